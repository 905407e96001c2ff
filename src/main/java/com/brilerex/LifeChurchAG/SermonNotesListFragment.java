/*
 * Shows the current sermon outline held in NewYouVersionScriptService.sermonDictionary as a list
 * and lets the user attach a personal note to any row through an overlay editor. Notes live in the
 * static notesMap under the key "note" plus the row index, which matches the dictionary index
 * because the list data is built with one entry per dictionary row, in the same order.
 * onActivityCreated loads stored notes, wires the editor buttons and builds the list, and
 * gotTwitterFeed rebuilds the list when called again. onItemClick and clickedRow open the editor,
 * while the save, delete, cancel and back paths close it with a 400 ms fade. emailNotes and
 * saveNotesWithPermission flatten the outline and its notes into plain text and either hand it to
 * a mail app or write it to a dated file in public external storage, the latter reached through
 * the permission check in saveNotesToFile.
 */
package com.brilerex.LifeChurchAG;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Registers itself as the list's item-click listener, so row taps arrive in onItemClick with
 * positions that include the footer row.
 */
public class SermonNotesListFragment extends ListFragment implements AdapterView.OnItemClickListener{

	boolean retrievingFeedFromPull = false;
		
    /**
     * Recreated on each list build; it wraps sermon_notes_data, which is the same list instance
     * every time.
     */
    SermonNotesArrayAdapter adapter;
    /**
     * Keeps the blank footer from being added a second time when the list is rebuilt.
     */
    boolean addedFooter = false;
    boolean addedAdapter = false;
    
    /**
     * Size bucket taken from the screen layout in onActivityCreated; the extra-large and unknown
     * buckets are folded into "large".
     */
    String screenSizeLocal = "Unknown";

	int tagInt = 0;
    
    EditText note;
    Button saveEmail;
    Button saveEmail2;

    Button deleteEmail;
    Button cancelEmail;
    Button cancelEmail2;
    View view;
    /**
     * True while the note editor is open. It returns to false only when a close path's delayed
     * step runs, 400 ms after the fade starts; being static, it is shared by every instance.
     */
    public static boolean takingNote;
    
    /**
     * Overlay holding the note editor and its buttons, kept hidden until a row is opened.
     */
    LinearLayout notesView;
    ProgressBar sermonSpinner;
    ProgressBar loadingSpinner;
    ImageView loadingSpinnerBG;
    Button zoomIn;
    Button zoomOut;
    ImageView zoomButtons;
    
    TextView touchAnywhereMessage;
    
    /**
     * Decoded once per view creation and reused as the image for every image or headerURL row that
     * has no bitmap of its own yet.
     */
    Bitmap placeholderBitmap;

	/**
	 * Holds each note under "note" plus its dictionary row index, and the current sermon link
	 * under "dateOfSermon"; being static, it outlives the fragment instance that filled it.
	 */
	public static HashMap<String, String> notesMap = new HashMap<String, String>();
	/**
	 * Limits the shared-preferences load to at most once per fragment instance.
	 */
	boolean loadedFromSharedPreferences = false;
	
	boolean hasStorage = false;
	
	/**
	 * Taken from the content of the last title row during saveNotesWithPermission and used as the
	 * folder name for the saved file.
	 */
	String sermonNameToUse = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	// Inflate the layout for this fragment
    	
    	view = inflater.inflate(R.layout.sermon_notes_new_fragment, container, false);
    	// Must run before any list build, since both builders hand this bitmap to image rows.
    	placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notes_image_loading);
    	return view;
    }
    
    @Override
	public void onConfigurationChanged(Configuration paramConfiguration){
      super.onConfigurationChanged(paramConfiguration);
    }
	
	@Override 
	 public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		// Checked once here, so a storage change later is only seen when the fragment is
		// recreated; saveNotesWithPermission relies on this snapshot.
		hasStorage = isExternalStorageWritable();

		
		Context local_context = getActivity();
		
		
		try{
			if(loadedFromSharedPreferences == false){
				// Set before the read so that a failure inside the try still counts as the one
				// attempt.
				loadedFromSharedPreferences = true;
				// Replaces the static map with every stored entry, including the sermon tag stored
				// with them.
				notesMap = (HashMap<String, String>) getActivity().getSharedPreferences("mosaicCincyNotes", getActivity().MODE_PRIVATE).getAll();
				for(String innerCurrent : notesMap.keySet()) {
				}
			}
		}
		catch(Exception e){
			
		}
		
		// Notes belong to a single sermon; drop them when the sermon has changed
		if(NewYouVersionService.newYouVersionLinkToUse.equals(notesMap.get("dateOfSermon")) == false) {
			// When no tag was stored, get returns null and the equals test fails, so a first run
			// also clears both the preferences file and the map.
			getActivity().getSharedPreferences("mosaicCincyNotes", getActivity().MODE_PRIVATE).edit().clear().commit();
			notesMap.clear();	
			
		}
		
		// Tags the map with the current link so the next creation can compare against it.
		notesMap.put("dateOfSermon", NewYouVersionService.newYouVersionLinkToUse);
		
		
		tagInt = 0;
		
		try{
			// The editor and its buttons are looked up in the activity's layout, not this
			// fragment's view; a missing view throws, and the rest of this block is then skipped.
			note = (EditText) getActivity().findViewById(R.id.noteEditText);
			note.setClickable(true);
			note.setFocusable(true);
			
			saveEmail = (Button) getActivity().findViewById(R.id.saveEmail);
			saveEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Perform action on click
						if(note.getText().toString().equals("")){
							Log.v("YIKES", "Deleting Notes!?!?");
							if(notesMap.containsKey("note" + currentNote)){
								notesMap.remove("note" + currentNote);
							}
							
							if(MainActivity.selectedNotesView != null){
								MainActivity.selectedNotesView.setVisibility(View.GONE);
							}
						}
						else{
							notesMap.put("note" + currentNote, note.getText().toString());
							
							if(MainActivity.selectedNotesView != null){
								MainActivity.selectedNotesView.setVisibility(View.VISIBLE);
							}
							
						}
						
						// The row type is read from the entry at
						// MainActivity.selectedSermonNotesCell. For any type other than
						// description, the view with id 1000 plus the row index is shown or hidden
						// to match the editor text; any exception here, such as no view having
						// that id, is ignored.
						try{
							if(NewYouVersionScriptService.sermonDictionary.get(MainActivity.selectedSermonNotesCell).get("type").equals("description") == false){ 
								ImageView imageView = (ImageView) getActivity().findViewById(1000 + currentNote);
								if(note.getText().toString().equals("")){
									imageView.setVisibility(View.GONE);
								}
								else{
									imageView.setVisibility(View.VISIBLE);
								}
							}
						
						
						}
						catch(Exception e){
							
						}
						
					
						// The keyboard is hidden first, using the editor's window token.
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
					
					    
					    // A fade alone leaves the view visible once the animation ends, so
					    // visibility and text are reset in a runnable posted for the same 400 ms.
					    // Clearing the text any earlier would blank the editor while it is still
					    // fading.
					    AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
					    animation1.setDuration(400);
					   
					    notesView.startAnimation(animation1);
			    		
					    notesView.postDelayed(new Runnable() {
							public void run() {
								notesView.setVisibility(View.GONE);
								note.setText("");
								takingNote = false;
								
							}
						}, 400);
				    
					    
				}
			});	
			
			// Delete removes the row's note whatever the editor holds, then closes the overlay the
			// same way save does.
			deleteEmail = (Button) getActivity().findViewById(R.id.deleteEmail);
			deleteEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Perform action on click
							if(notesMap.containsKey("note" + currentNote)){
								notesMap.remove("note" + currentNote);
							}
							
							if(MainActivity.selectedNotesView != null){
								MainActivity.selectedNotesView.setVisibility(View.GONE);
							}
							
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
							
						    
						    AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
						    animation1.setDuration(400);
						   
						    notesView.startAnimation(animation1);
				    		
						    notesView.postDelayed(new Runnable() {
								public void run() {
									notesView.setVisibility(View.GONE);
									note.setText("");
									takingNote = false;
									
								}
							}, 400);
							        
				}
			});	
		}
		catch(Exception e){
			
		}
			
		if(MainActivity.isTablet){
			try{
				saveEmail2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Perform action on click
						
							Log.v("Clicked Save Button", "Should Close");
							
							
							if(notesMap.get("note" + currentNote).toString().matches("") == false){
								String localStringNoSpace = String.valueOf(Html.fromHtml(notesMap.get("note" + currentNote).toString())).replace(" ", "");
								
								notesMap.put(String.valueOf(localStringNoSpace), note.getText().toString());
								
							}
							
							
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
						    
						    
						    AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
						    animation1.setDuration(400);
						   
						    notesView.startAnimation(animation1);
				    		
						    notesView.postDelayed(new Runnable() {
								public void run() {
									notesView.setVisibility(View.GONE);
									note.setText("");
									takingNote = false;
									
								}
							}, 400);
						
					}
				});	
			}
			catch(Exception e){
				
			}
		}
			
		try{
			// Cancel writes nothing to notesMap in either branch, so a note already stored for the
			// row keeps its old value; both branches only hide the keyboard and fade the overlay
			// out.
			cancelEmail = (Button) getActivity().findViewById(R.id.cancelEmail);
			cancelEmail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Perform action on click
					
						
						Log.v("Clicked Cancel Button", "Should Close");
						if(note.getText().toString().matches("")){
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
							
							
							AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
						    animation1.setDuration(400);
						   
						    notesView.startAnimation(animation1);
				    		
						    notesView.postDelayed(new Runnable() {
								public void run() {
									notesView.setVisibility(View.GONE);
									note.setText("");
									takingNote = false;
									
								}
							}, 400);
							
							
						}
						else{
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
							
							AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
						    animation1.setDuration(400);
						   
						    notesView.startAnimation(animation1);
				    		
						    notesView.postDelayed(new Runnable() {
								public void run() {
									notesView.setVisibility(View.GONE);
									note.setText("");
									takingNote = false;
									
								}
							}, 400);
							
							
						}
					
				}
			});	
		}
		catch(Exception e){
			
		}
			
		if(MainActivity.isTablet){
			try{
				cancelEmail2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Perform action on click
							
							Log.v("Clicked Cancel Button", "Should Close 2!!!!!!!");
							if(note.getText().toString().matches("")){
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
								
								AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
							    animation1.setDuration(400);
							   
							    notesView.startAnimation(animation1);
					    		
							    notesView.postDelayed(new Runnable() {
									public void run() {
										notesView.setVisibility(View.GONE);
										note.setText("");
										takingNote = false;
										
									}
								}, 400);
								
							}
							else{
								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
								
								AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
							    animation1.setDuration(400);
							   
							    notesView.startAnimation(animation1);
					    		
							    notesView.postDelayed(new Runnable() {
									public void run() {
										notesView.setVisibility(View.GONE);
										note.setText("");
										takingNote = false;
										
									}
								}, 400);
								
								
							}
						
					}
				});	
			}
			catch(Exception e){
				
			}
		}
			
		try{
			// The button listeners above read this field only when clicked, so assigning it after
			// them is enough. It starts GONE so the overlay stays hidden until a row is opened.
			notesView = (LinearLayout)getActivity().findViewById(R.id.notesViewContainer);
			notesView.setVisibility(View.GONE);
		} catch(Exception e){
			
		}
		
		
		
		
		try{
		
        // The mask keeps only the size bits of screenLayout; for example, a device reporting the
        // large bucket yields SCREENLAYOUT_SIZE_LARGE and sets "large".
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                Log.v("LARGE SCREEN", "We have a large screen");
                screenSizeLocal = "large";
                break;
                
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
               Log.v("NORMAL SCREEN", "We have a normal screen");
               screenSizeLocal = "normal";
               break;
               
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
              Log.v("SMALL SCREEN", "We have a small screen");
              screenSizeLocal = "small";
              break;
              
            // 4 is the value of the extra-large bucket, which is also mapped to "large".
            case 4:
                Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                screenSizeLocal = "large";
                break;
                
            // Covers the undefined bucket and any other value.
            default:
            	screenSizeLocal = "large";
               break;
               
       }
	}
	catch(Exception e){
		
	}
		
	    
		// The spinner is added, centred, to the activity's main layout and is shown further down
		// only while the dictionary has no rows.
		RelativeLayout relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);		
		
		Context wrapper = null;
		// Holo dialog styling exists from API 11 on, so older devices give the spinner the legacy
		// light theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
        }
	    sermonSpinner = new ProgressBar(wrapper);	    
	    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT);									      
	    relativeLayout.addView(sermonSpinner, params);
     
        ListView list = (ListView) getActivity().findViewById(android.R.id.list);
		
        try{
        	// With no outline rows yet, the zoom buttons and the hint text are hidden;
        	// gotTwitterFeed makes them visible again.
        	if(NewYouVersionScriptService.sermonDictionary.size() == 0){
        		zoomButtons = (ImageView) getActivity().findViewById(R.id.zoomButtons);
        		zoomButtons.setVisibility(View.INVISIBLE);	
        		
        		touchAnywhereMessage = (TextView) getActivity().findViewById(R.id.addTextBarTop);
        		touchAnywhereMessage.setVisibility(View.INVISIBLE);	
        		
        	}
        }
    	catch(Exception e){
    		
    	}
        
        
        try{
        	
        	// Cleared first so a rebuild replaces rows instead of appending a second copy. Each
        	// pass of the loop adds exactly one entry, so index i here matches index i in the
        	// dictionary, which the note keys rely on.
        	sermon_notes_data.clear();
        	for(int i = 0; i<NewYouVersionScriptService.sermonDictionary.size(); i++){
        		String localContent = "";
        		String localLabel = "Website";

        		
        		// Text-like rows use their content as is. A reference row uses its fetched verse
        		// once actualVerse exists; otherwise it shows a loading line built from netURL
        		// with '+' turned into spaces and the passage-API prefix removed, so a passage
        		// part "John+3:16" shows as "Loading John 3:16". Image, headerURL and other types
        		// keep empty content.
        		if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("url") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("text") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("announcement") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("description") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("title")){
					   localContent = (String) NewYouVersionScriptService.sermonDictionary.get(i).get("content");
				   }
				   else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("reference") && NewYouVersionScriptService.sermonDictionary.get(i).containsKey("actualVerse")){
					  localContent = (String) NewYouVersionScriptService.sermonDictionary.get(i).get("actualVerse");
				   }
				   else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("reference")){
					  localContent = "Loading " + NewYouVersionScriptService.sermonDictionary.get(i).get("netURL").toString().replace("+", " ").replace("http://labs.bible.org/api/?passage=", "");
				   }
			   
        		
        		// Only url rows can replace the default "Website" label.
        		if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("url") && NewYouVersionScriptService.sermonDictionary.get(i).containsKey("label")){
        			localLabel = NewYouVersionScriptService.sermonDictionary.get(i).get("label").toString();
        		}
        		   
			   Log.v("Adding", "Adding This Much: BEFORE " + sermon_notes_data.size());
				// A row's own bitmap wins; image and headerURL rows without one get the
				// placeholder, and every other row gets no image.
				if(NewYouVersionScriptService.sermonDictionary.get(i).containsKey("bitmap") == true){
					   sermon_notes_data.add(new SermonNotesDetails((Bitmap) NewYouVersionScriptService.sermonDictionary.get(i).get("bitmap"), localContent, "", (String) NewYouVersionScriptService.sermonDictionary.get(i).get("type"), localLabel));
				}
				else{
					if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("image") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("headerURL")){
						 sermon_notes_data.add(new SermonNotesDetails(placeholderBitmap, localContent, "", (String) NewYouVersionScriptService.sermonDictionary.get(i).get("type"), localLabel));
					}
					else{
						sermon_notes_data.add(new SermonNotesDetails(null, localContent, "", (String) NewYouVersionScriptService.sermonDictionary.get(i).get("type"), localLabel));																  
					}

				}
				Log.v("Adding", "Adding This Much: AFTER " + sermon_notes_data.size());

                
        	}
        	
            adapter = new SermonNotesArrayAdapter(getActivity(), R.layout.sermon_notes_list_view, sermon_notes_data);

            
    		Log.v("Adding", "Adding This Much: " + sermon_notes_data.size());

            
    		// Any scroll callback marks a scroll in progress, which blocks the swipe test below
    		// until a touch release clears it.
    		list.setOnScrollListener(new AbsListView.OnScrollListener() {

    			@Override
    			public void onScrollStateChanged(AbsListView arg0, int arg1) {
    			}
    			
    			@Override
    			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    				TwitterArrayAdapter.scrolling = true;
    			}
    		 });
    		
    		
    		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    		
    		// Converts density-independent distances to pixels with rounding. On a 480 dpi screen
    		// the minimum swipe is 120 × 480 / 160 + 0.5 = 360.5, cast to 360 px; on a 160 dpi
    		// screen it stays 120.
    		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * displayMetrics.densityDpi / 160.0f + 0.5);
       	 	REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * displayMetrics.densityDpi / 160.0f + 0.5);
       	 	REL_SWIPE_THRESHOLD_VELOCITY = (int)(200 * displayMetrics.densityDpi / 160.0f +0.5);
            
       	 	// Horizontal swipes on the list are broadcast as SWIPED_LEFT / SWIPED_RIGHT
       	 	gestureListener = new View.OnTouchListener(){
       	 		private int padding = 0;
       	 		private int initialx = 0;
       	 		private int currentx = 0;
       	 		

       	 	@Override
           	 	public boolean onTouch(View v, MotionEvent event) {
               		
       	        // Down records the start point and each move updates only currentx, so only
       	        // horizontal travel is measured.
       	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
       	        	padding = 0;
       	        	initialx = (int)event.getX();
       	        	currentx = (int)event.getX();
       	        }
       	        
       	        if(event.getAction() == MotionEvent.ACTION_MOVE){
       	        	currentx = (int)event.getX();

       	        }
       	        
       	     // A cancelled gesture marks scrolling so it cannot end as a swipe, and returns false
       	     // to leave the event to the list.
       	     if (event.getAction() == MotionEvent.ACTION_CANCEL) {
       	    	TwitterArrayAdapter.scrolling = true;
    	        	initialx = 0;
    	        	return false;
    	        }
       	        
       	        // Example at 160 dpi: down at x 500 and release at x 300 gives 200, which is over
       	        // the 120 px minimum, so SWIPED_LEFT is sent and the release is consumed. A 100 px
       	        // move falls through and the list handles it as usual.
       	        if (event.getAction() == MotionEvent.ACTION_UP) {
       	        	int finalx = initialx;
       	        	
       	        	if((initialx - currentx > REL_SWIPE_MIN_DISTANCE) && TwitterArrayAdapter.scrolling == false){

       	        		Intent intent = new Intent();
                       	intent.setAction("SWIPED_LEFT");
                       	getActivity().sendBroadcast(intent);
                       	
                       	padding = 0;
                    	initialx = 0;
                    	currentx = 0;
                    	return true;
       	        	}
       	        	else if((initialx - currentx < -REL_SWIPE_MIN_DISTANCE) && TwitterArrayAdapter.scrolling == false){
       	        		
       	        		Intent intent = new Intent();
                       	intent.setAction("SWIPED_RIGHT");
                       	getActivity().sendBroadcast(intent);
                       	padding = 0;
                       	initialx = 0;
                       	currentx = 0;
                       	return true;
       	        	}
       	        	else if(TwitterArrayAdapter.scrolling == true){
       	        			TwitterArrayAdapter.scrolling = false;
       	        		
       	        	}
   
                   	padding = 0;
                	initialx = 0;
                	currentx = 0;
       	        }
       	     // Returning false for every other event keeps the list's own scrolling and item
       	     // clicks working.
       	     return false;
           	 	}
       	 		
       	 	};
       	 	
            list.setOnTouchListener(gestureListener);
            
			// The footer is added before setAdapter, which older Android versions require for
			// header and footer views. Its row position equals the dictionary size, which
			// onItemClick ignores.
			addedFooter = true;
	        View ftView = getActivity().getLayoutInflater().inflate(  R.layout.blank_footer, null );
	        list.addFooterView(ftView);
      		
    		addedAdapter = true;
       		list.setAdapter(adapter);
       		list.setFocusable(false);
       		list.setItemsCanFocus(false);
       		list.setClickable(false);
      		list.setOnItemClickListener(this);
      		

        }
        catch (Exception e){
        	e.printStackTrace();
        }
        
        
        // The spinner shows only for an empty outline; gotTwitterFeed hides it.
        int TEST_VALUE = NewYouVersionScriptService.sermonDictionary.size();
        
      try{
        if(TEST_VALUE < 1){
        	sermonSpinner.bringToFront();
        	sermonSpinner.setVisibility(View.VISIBLE);
        }
        else{
        	sermonSpinner.setVisibility(View.GONE);
        }
      } catch(Exception e){
    	  
      }
        
	}
	

	 
	 /**
	  * Rebuilds the list from the dictionary's current contents using the same steps as
	  * onActivityCreated, and shows the zoom buttons and hint that an empty outline hid. Here the
	  * list is found through this fragment's root view rather than through the activity.
	  */
	 public void gotTwitterFeed(){
		 
		 try{
			 zoomButtons = (ImageView) getActivity().findViewById(R.id.zoomButtons);
	    	zoomButtons.setVisibility(View.VISIBLE);	
	    	
	    	touchAnywhereMessage = (TextView) getActivity().findViewById(R.id.addTextBarTop);
    		touchAnywhereMessage.setVisibility(View.VISIBLE);	
		 } catch(Exception e){
			 
		 }
		 
		 
	    	 
	    try {
			// A rebuilt outline replaces the loading spinner.
			sermonSpinner.setVisibility(View.GONE);
		} catch (Exception e) {
			
		}
		  
		      	Log.v("Reloading Not", "Reloading Not Empty YES");

	              
	              ListView list = (ListView) view.findViewById(android.R.id.list);
	              
		          try{
		        	
		        sermon_notes_data.clear();
		        	for(int i = 0; i<NewYouVersionScriptService.sermonDictionary.size(); i++){
		        		String localContent = "";
		        		String localLabel = "Website";
		        		
		        		// Same content rules as the first build, so a reference row switches from
		        		// its loading line to the verse once actualVerse has been filled in.
		        		if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("url") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("text") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("announcement") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("description") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("title")){
        		   
							   localContent = (String) NewYouVersionScriptService.sermonDictionary.get(i).get("content");
		        			   Log.v("Text", "Text to use in Adapter is: " + localContent);
		        		   }
		        		   else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("reference") && NewYouVersionScriptService.sermonDictionary.get(i).containsKey("actualVerse")){
		        			  localContent = (String) NewYouVersionScriptService.sermonDictionary.get(i).get("actualVerse");
		        		   }
		        		   else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("reference")){
		        			  localContent = "Loading " + NewYouVersionScriptService.sermonDictionary.get(i).get("netURL").toString().replace("+", " ").replace("http://labs.bible.org/api/?passage=", "");
		        		   }
		        		   
		        		   
		        		if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("url") && NewYouVersionScriptService.sermonDictionary.get(i).containsKey("label")){
		        			localLabel = NewYouVersionScriptService.sermonDictionary.get(i).get("label").toString();
		        		   }
		        		
						if(NewYouVersionScriptService.sermonDictionary.get(i).containsKey("bitmap") == true){
							   sermon_notes_data.add(new SermonNotesDetails((Bitmap) NewYouVersionScriptService.sermonDictionary.get(i).get("bitmap"), localContent, "", (String) NewYouVersionScriptService.sermonDictionary.get(i).get("type"), localLabel));
		        		   }
		        		   else{
		        			  if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("image") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").equals("headerURL")){
		        				 sermon_notes_data.add(new SermonNotesDetails(placeholderBitmap, localContent, "", (String) NewYouVersionScriptService.sermonDictionary.get(i).get("type"), localLabel));
		        			  }
		        			  else{
		        				  sermon_notes_data.add(new SermonNotesDetails(null, localContent, "", (String) NewYouVersionScriptService.sermonDictionary.get(i).get("type"), localLabel));								
		        			  }
		        			   
		        		   }

		                
		        	}
		        	
		            adapter = new SermonNotesArrayAdapter(getActivity(), R.layout.sermon_notes_list_view, sermon_notes_data);

		            
		    		list.setOnScrollListener(new AbsListView.OnScrollListener() {

		    			@Override
		    			public void onScrollStateChanged(AbsListView arg0, int arg1) {
		    			}
		    			
		    			@Override
		    			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		    				TwitterArrayAdapter.scrolling = true;
		    			}
		    		 });
		    		
		    		
		       DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		    		
		    		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * displayMetrics.densityDpi / 160.0f + 0.5);
		       	 	REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * displayMetrics.densityDpi / 160.0f + 0.5);
		       	 	REL_SWIPE_THRESHOLD_VELOCITY = (int)(200 * displayMetrics.densityDpi / 160.0f +0.5);
		            
		       	 	// A fresh listener replaces the earlier one and starts with zeroed positions.
		       	 	gestureListener = new View.OnTouchListener(){
		       	 		private int padding = 0;
		       	 		private int initialx = 0;
		       	 		private int currentx = 0;
		       	 		

		       	 	@Override
		           	 	public boolean onTouch(View v, MotionEvent event) {
		               		
		       	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
		       	        	padding = 0;
		       	        	initialx = (int)event.getX();
		       	        	currentx = (int)event.getX();
		       	        }
		       	        
		       	        if(event.getAction() == MotionEvent.ACTION_MOVE){
		       	        	currentx = (int)event.getX();

		       	        }
		       	        
		       	     if (event.getAction() == MotionEvent.ACTION_CANCEL) {
		       	    	TwitterArrayAdapter.scrolling = true;
		    	        	initialx = 0;
		    	        	return false;
		    	        }
		       	        
		       	        if (event.getAction() == MotionEvent.ACTION_UP) {
		       	        	
		       	        	int finalx = initialx;
		       	        	
		       	        	if((initialx - currentx > REL_SWIPE_MIN_DISTANCE) && TwitterArrayAdapter.scrolling == false){

		       	        		Intent intent = new Intent();
		                       	intent.setAction("SWIPED_LEFT");
		                       	getActivity().sendBroadcast(intent);
		                       	
		                       	padding = 0;
		                    	initialx = 0;
		                    	currentx = 0;
		                    	return true;
		       	        	}
		       	        	else if((initialx - currentx < -REL_SWIPE_MIN_DISTANCE) && TwitterArrayAdapter.scrolling == false){
		       	        		
		       	        		Intent intent = new Intent();
		                       	intent.setAction("SWIPED_RIGHT");
		                       	getActivity().sendBroadcast(intent);
		                       	padding = 0;
		                       	initialx = 0;
		                       	currentx = 0;
		                       	return true;
		       	        	}
		       	        	else if(TwitterArrayAdapter.scrolling == true){
		       	        			TwitterArrayAdapter.scrolling = false;
		       	        		
		       	        	}
		   
		                   	padding = 0;
		                	initialx = 0;
		                	currentx = 0;
		       	        }
		       	     return false;
		           	 	}
		       	 		
		       	 	};
		       	 	
		            list.setOnTouchListener(gestureListener);
		            
		            // The footer from an earlier build stays attached, so a second addFooterView
		            // would add another blank row.
		            if(addedFooter == false){
						addedFooter = true;
			            View ftView = getActivity().getLayoutInflater().inflate(  R.layout.blank_footer, null );
			            list.addFooterView(ftView);
	            }
		      
		    		addedAdapter = true;
		       		list.setAdapter(adapter);
		       		
		       		list.setFocusable(false);
		       		// Unlike the first build, this build marks the list clickable.
		       		list.setClickable(true);
		      		list.setOnItemClickListener(this);

		        }
		        catch (Exception e){
		        	e.printStackTrace();
		        }
		        
		      
		  
	 }
	 
	/**
	 * One display entry per dictionary row, in dictionary order; it is shared by both list builds
	 * and wrapped by each new adapter.
	 */
	ArrayList<SermonNotesDetails> sermon_notes_data = new ArrayList<SermonNotesDetails>();
	
	/**
	 * Makes a bitmap background of the view tile in both directions.
	 * @param view
	 */
	public static void fixBackgroundRepeat(View view) {
	    // Only a BitmapDrawable background is changed; a null background or any other drawable is
	    // left as it is.
	    Drawable bg = view.getBackground();
	    if(bg != null) {
	        if(bg instanceof BitmapDrawable) {
	            BitmapDrawable bmp = (BitmapDrawable) bg;
	            bmp.mutate(); // make sure that we aren't sharing state anymore
	            bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        }
	    }
	}

	/**
	 * Dictionary index of the row whose note is being edited; the close paths store or remove the
	 * note under this index.
	 */
	int currentNote;
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// Positions at or past the dictionary size belong to the footer and are ignored.
		if(position >= NewYouVersionScriptService.sermonDictionary.size()){
			return;
		}
		
		
		/////////To Open sermon notes Links in Browser
		if(NewYouVersionScriptService.sermonDictionary.get(position).get("type").equals("url") && NewYouVersionScriptService.sermonDictionary.get(position).containsKey("url")){
			try{
			    Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse((String) NewYouVersionScriptService.sermonDictionary.get(position).get("url")));
			    startActivity(Intent.createChooser(i, "View Website With..."));
				return;
			}
			catch(Exception e){
				
			}
		}
		///////
		
		Log.v("Detected Touch", "Touched ListView at: " + position);
		
		// Header and email rows take no note.
		if(NewYouVersionScriptService.sermonDictionary.get(position).get("type").equals("headerURL")){
			
			return;
		}
		else if(NewYouVersionScriptService.sermonDictionary.get(position).get("type").equals("emailNotes")){
			
			return;
		}
		else if(NewYouVersionScriptService.sermonDictionary.get(position).get("type").equals("text")){
			
			Log.v("Got this", "Here are the details: " + position);

			View v;
			// Looks for the marker view tagged 5000 plus the position inside the tapped row, so
			// that save and back can show or hide it. findViewWithTag compares with equals, so
			// only an Integer tag of that same value matches.
			int tagInt = 5000 + position;

			v = arg1.findViewWithTag(tagInt);
			
			MainActivity.selectedNotesView = (ImageView) v;
			
		}
		
		takingNote = true;
		
	        currentNote = position;
	        
	        
         	// Loads a stored note; without one, the editor keeps its text, which every close path
         	// clears to empty.
         	if(notesMap.containsKey("note" + position)){
        		note.setText(notesMap.get("note" + position));
    			note.setSelection(note.getText().length());
    			
        	}
	     
         	// Brought to the front so the overlay draws above the list, then faded in over 400 ms.
         	notesView.bringToFront();
         				        
         	notesView.setVisibility(View.VISIBLE);
	        
         	AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
	        animation1.setDuration(400);
	       
	        notesView.startAnimation(animation1);
    		
	        note.requestFocus();
 		
			// The keyboard is forced up after the fade-in finishes, using the application window
			// token.
			notesView.postDelayed(new Runnable() {
				public void run() {
				
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
					
				}
			}, 400);
		
	}
	
	/**
	 * Opens the note editor for the row at MainActivity.selectedSermonNotesCell with the same
	 * steps as onItemClick, but without the footer, url or row-type checks and without looking up
	 * a note marker.
	 */
	public void clickedRow() {
		currentNote = MainActivity.selectedSermonNotesCell;
		
		Log.v("Touched List View", "Touched ListView at: " + MainActivity.selectedSermonNotesCell);
	    
		takingNote = true;
	    
		currentNote = MainActivity.selectedSermonNotesCell;
        
		Log.v("Touched List View", "Touched ListView at BEFORE: " + MainActivity.selectedSermonNotesCell);

	    
     	if(notesMap.containsKey("note" + MainActivity.selectedSermonNotesCell)){
			Log.v("Setting Test", "Settinging Text: " + notesMap.get("note" + MainActivity.selectedSermonNotesCell));
    		note.setText(notesMap.get("note" + MainActivity.selectedSermonNotesCell));
			note.setSelection(note.getText().length());
			
    	}
     	
     	Log.v("Touched List View", "Touched ListView at AFTER: " + MainActivity.selectedSermonNotesCell);


     	notesView.bringToFront();
     				        
     	notesView.setVisibility(View.VISIBLE);

        
     	AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(400);
       
        notesView.startAnimation(animation1);
		
        note.requestFocus();
			
		notesView.postDelayed(new Runnable() {
			public void run() {
			
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.toggleSoftInputFromWindow(note.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				
			}
		}, 400);
		
	}
	
	/**
	 * Swipe distances in pixels, recomputed from the screen density on each list build.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	
	/**
	 * Horizontal-swipe listener attached to the list and replaced on each list build.
	 */
	public View.OnTouchListener gestureListener;


	
	 /**
	  * Flattens the outline and its notes into one plain-text body and offers it to a mail app.
	  * headerURL, emailNotes and url rows add nothing, and neither does any unlisted type. Every
	  * written row is followed by six newlines, and a stored note for that row follows it between
	  * two lines of asterisks under a PERSONAL NOTE heading.
	  */
	 public void emailNotes(){
		 
		String localSermonText = "";
		 
		// Newlines are swapped for "06161983" around Html.fromHtml so they survive the conversion
		for(int i = 0; i<NewYouVersionScriptService.sermonDictionary.size(); i++){
			if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("headerURL") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("emailNotes") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("url")){
			}
			else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("reference")){
				String localSermonTextRaw = "";
				if(NewYouVersionScriptService.sermonDictionary.get(i).containsKey("actualVerse")){
					// A reference row uses its fetched verse when present, otherwise its raw
					// content.
					localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("actualVerse").toString().replace("\n", "06161983");
				}
				else{
					localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("content").toString().replace("\n", "06161983");
				}
				
				if(localSermonText.length() == 0){
					localSermonText = String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				else{
					localSermonText = localSermonText + String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				
				if(notesMap.containsKey("note" + i)){
					// The note's newlines get the same marker treatment, so a multi-line note
					// keeps its line breaks.
					String notesVal = notesMap.get("note" + i).toString().replace("\n", "06161983");
					localSermonText = localSermonText + "********************\nPERSONAL NOTE:\n" + String.valueOf(Html.fromHtml(notesVal)).replace("06161983", "\n") + "\n********************\n\n\n\n\n";
				}

			}
			else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("text") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("announcement") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("title") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("description")){

				String localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("content").toString().replace("\n", "06161983");
				
				if(localSermonText.length() == 0){
					localSermonText = String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				else{
					localSermonText = localSermonText + String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				
				if(notesMap.containsKey("note" + i)){
					String notesVal = notesMap.get("note" + i).toString().replace("\n", "06161983");
					localSermonText = localSermonText + "********************\nPERSONAL NOTE:\n" + String.valueOf(Html.fromHtml(notesVal)).replace("06161983", "\n") + "\n********************\n\n\n\n\n";
				}
			}
			else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("image")){
				// An image row contributes its content as a line prefixed "LINK TO IMAGE: ".
				String localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("content").toString();
				
				if(localSermonText.length() == 0){
					localSermonText = "LINK TO IMAGE: " + String.valueOf(Html.fromHtml(localSermonTextRaw)) + "\n\n\n\n\n\n";
				}
				else{
					localSermonText = localSermonText + "LINK TO IMAGE: " + String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				
				if(notesMap.containsKey("note" + i)){
					String notesVal = notesMap.get("note" + i).toString().replace("\n", "06161983");
					localSermonText = localSermonText + "********************\nPERSONAL NOTE:\n" + String.valueOf(Html.fromHtml(notesVal)).replace("06161983", "\n") + "\n********************\n\n\n\n\n";
				}
			}
			
		}
		
	 	// A mailto URI with an empty address leaves the recipient to the user; the subject and
	 	// body come prefilled.
	 	Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","", null));
	    i.putExtra(Intent.EXTRA_SUBJECT, "Sermon");
	    i.putExtra(Intent.EXTRA_TEXT   , localSermonText);
	    startActivity(Intent.createChooser(i, "Send email with..."));

	 }
	
	/**
	 * Continues the save once storage permission is available, by running saveNotesWithPermission.
	 */
	public void gotNotesPermission() {
		saveNotesWithPermission();
	}
	
	/**
	 * Builds the same text as emailNotes, and also takes the last title row's content as the
	 * folder name. It writes the text through getSermonStorageDir when external storage was found
	 * writable at creation; a dialog then reports where the file went, or that no card is
	 * available.
	 */
	public void saveNotesWithPermission() {
		Log.v("Firing", "We should be saving notes???");
		String localSermonText = "";
		
		for(int i = 0; i<NewYouVersionScriptService.sermonDictionary.size(); i++){
			if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("headerURL") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("emailNotes") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("url")){
			}
			else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("reference")){
				String localSermonTextRaw = "";
				if(NewYouVersionScriptService.sermonDictionary.get(i).containsKey("actualVerse")){
					localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("actualVerse").toString().replace("\n", "06161983");
				}
				else{
					localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("content").toString().replace("\n", "06161983");
				}
				
				if(localSermonText.length() == 0){
					localSermonText = String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				else{
					localSermonText = localSermonText + String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				
				if(notesMap.containsKey("note" + i)){
					String notesVal = notesMap.get("note" + i).toString().replace("\n", "06161983");
					localSermonText = localSermonText + "********************\nPERSONAL NOTE:\n" + String.valueOf(Html.fromHtml(notesVal)).replace("06161983", "\n") + "\n********************\n\n\n\n\n";
				}

			}
			else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("text") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("announcement") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("title") || NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("description")){
				
				// The last title row with content wins; with no title row, the name from an
				// earlier save, or the initial value, stays.
				if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("title") && NewYouVersionScriptService.sermonDictionary.get(i).containsKey("content")){
					sermonNameToUse = (String) NewYouVersionScriptService.sermonDictionary.get(i).get("content");
				}
				
				String localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("content").toString().replace("\n", "06161983");
				
				if(localSermonText.length() == 0){
					localSermonText = String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				else{
					localSermonText = localSermonText + String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				
				if(notesMap.containsKey("note" + i)){
					String notesVal = notesMap.get("note" + i).toString().replace("\n", "06161983");
					localSermonText = localSermonText + "********************\nPERSONAL NOTE:\n" + String.valueOf(Html.fromHtml(notesVal)).replace("06161983", "\n") + "\n********************\n\n\n\n\n";
				}
			}
			else if(NewYouVersionScriptService.sermonDictionary.get(i).get("type").toString().equals("image")){
				String localSermonTextRaw = NewYouVersionScriptService.sermonDictionary.get(i).get("content").toString();
				
				if(localSermonText.length() == 0){
					localSermonText = "LINK TO IMAGE: " + String.valueOf(Html.fromHtml(localSermonTextRaw)) + "\n\n\n\n\n\n";
				}
				else{
					localSermonText = localSermonText + "LINK TO IMAGE: " + String.valueOf(Html.fromHtml(localSermonTextRaw)).replace("06161983", "\n") + "\n\n\n\n\n\n";
				}
				
				if(notesMap.containsKey("note" + i)){
					String notesVal = notesMap.get("note" + i).toString().replace("\n", "06161983");
					localSermonText = localSermonText + "********************\nPERSONAL NOTE:\n" + String.valueOf(Html.fromHtml(notesVal)).replace("06161983", "\n") + "\n********************\n\n\n\n\n";
				}
			}
			
		}
		
		// The dialog is shown only when the file was written. A rejected name or a failed write
		// is only printed here.
		if (hasStorage) {
			try {
				// The returned file is not used; the dialog title rebuilds the path as text.
				getSermonStorageDir(localSermonText, sermonNameToUse);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			Context wrapper = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
			}
			
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(wrapper);
			localBuilder.setCancelable(true);
			
			// The date is formatted again for the title and follows the same month-day-year
			// pattern as the file name.
			java.text.SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
			String datetime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			
			localBuilder.setTitle("Sermon saved at: " + "\n" + "sdcard/Sermons/" + sermonNameToUse + "/" + datetime);
			localBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog localAlertDialog = localBuilder.create();
			localAlertDialog.show();
		
		}
		else{
			Context wrapper = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			} else {
				wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
			}
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(wrapper);
			localBuilder.setCancelable(true);
			// Reached when storage was not mounted writable at creation; nothing is written.
			localBuilder.setTitle("There is no SD Card available for saving");
			localBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog localAlertDialog = localBuilder.create();
			localAlertDialog.show();
		}
	}

	
	/**
	 * Entry point for saving. On API 23 and later, the runtime storage permission is checked
	 * first; older versions grant it at install, so the save runs directly.
	 */
	public void saveNotesToFile(){
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
	        	// The activity asks for the permission and calls gotNotesPermission
	        	Intent intent = new Intent();
	        	intent.setAction("NOTES_PERMISSION");
	        	getActivity().sendBroadcast(intent);
	        }
	        else{
	        	saveNotesWithPermission();
	        }
		}
		else{
			saveNotesWithPermission();
		}
		
	}
	
	/**
	 * Counts only fully mounted storage as writable; a read-only mount or a removed card returns
	 * false.
	 */
	public boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	    	
	        return true;
	    }
	    return false;
	}

	/**
	 * Returns the written file. A name whose canonical path leaves the Sermons folder, such as one
	 * starting with "../", is refused with a FileNotFoundException carrying the name. Any failure
	 * while opening or writing is rethrown as a FileNotFoundException carrying the file path, with
	 * the original exception as its cause.
	 */
	public File getSermonStorageDir(String sermonContent, String sermonName) throws FileNotFoundException {
	    // Sermons/<sermon name> in public external storage, one file per date
	    File sermonsDir = Environment.getExternalStoragePublicDirectory("Sermons");
	    File file = new File(sermonsDir, sermonName);
	    if (!isInsideFolder(sermonsDir, file)) {
	    	throw new FileNotFoundException(sermonName);
	    }
	    if (!file.mkdirs()) {
	    }
	    if (!file.mkdirs()) {
	    }
	    
	    java.text.SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
	    String datetime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
	    
	    // Opening without append truncates, so a second save on the same day replaces that day's
	    // file.
	    File file2 = new File(file, datetime);
		
		FileOutputStream fOut;
		try {
			fOut = new FileOutputStream(file2);
			
			OutputStreamWriter outWriter = new OutputStreamWriter(fOut);
			
			outWriter.write(sermonContent);
			outWriter.flush();
			outWriter.close();
		} catch (Exception e) {
			FileNotFoundException failure = new FileNotFoundException(file2.getPath());
			failure.initCause(e);
			throw failure;
		}

	    return file2;
	}

	/**
	 * Compares canonical paths, which resolve "..", "." and symbolic links, so the test sees where
	 * a path really points.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The separator stops a sibling with a longer name from passing: "/x/Sermons2" starts
			// with "/x/Sermons" but not with "/x/Sermons/". The equality branch lets through a
			// name such as "." that resolves to the folder itself.
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			// If a canonical path cannot be computed, the target counts as outside, so the caller
			// refuses it.
			return false;
		}
	}
	
	/**
	 * Closes the editor when back is pressed, keeping the note as save does: text is stored under
	 * the current row, and empty text removes the note. Here the marker and the overlay end
	 * INVISIBLE rather than GONE.
	 */
	public void backIntercepted(){
		
		if (note.getText().toString().matches("") == false && note != null) {
			
			// Non-empty text is stored under currentNote and the row's marker is shown, matching
			// save.
			notesMap.put("note" + currentNote, note.getText().toString());
			
			if(MainActivity.selectedNotesView != null){
				MainActivity.selectedNotesView.setVisibility(View.VISIBLE);
			}
			
			
			} else {
			
				if (notesMap.containsKey("note" + currentNote)) {
					notesMap.remove("note" + currentNote);
				}
				
				if(MainActivity.selectedNotesView != null){
					MainActivity.selectedNotesView.setVisibility(View.INVISIBLE);
				}
				
			}
			
			
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(note.getWindowToken(), 0);
			
      			AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
      		    animation1.setDuration(400);
      		   
      		    notesView.startAnimation(animation1);
		    		
      		    notesView.postDelayed(new Runnable() {
						public void run() {
							// The overlay ends INVISIBLE, which backIntercepted2 reads to decide
							// where the next back press goes.
							notesView.setVisibility(View.INVISIBLE);
							note.setText("");
							takingNote = false;
							
						}
					}, 400);
      			
		}
	
	/**
	 * Routes a back press: an open editor is closed through backIntercepted; otherwise the
	 * activity's back-to-series button is clicked in code. After a close finishes, the overlay is
	 * INVISIBLE, so the next back press goes to the button.
	 */
	public void backIntercepted2(){
		
		if(notesView.getVisibility() == View.VISIBLE){
			backIntercepted();
		}
		else{
			Button backButton = (Button) getActivity().findViewById(R.id.backToSeriesButton);
			backButton.performClick();
		}
		
	}

}
