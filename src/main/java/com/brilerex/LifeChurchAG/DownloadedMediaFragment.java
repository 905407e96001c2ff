/*
 * Builds a scrolling list of sermon-series rows in the activity's addToScrollActualMedia container
 * and turns horizontal swipes on it into SWIPED_LEFT or SWIPED_RIGHT broadcasts. onActivityCreated
 * fills the list from MainActivity's downloaded series data. refreshPlayer, once PodcastService
 * reports all sermon info loaded, replaces the ScrollView with one built from
 * MainActivity.seriesBitmapArray, placed under a two-image banner. The touch listeners share the
 * static scrolling flag and the scroll samples, so a vertical scroll suppresses swipes. Thumbnails
 * go into the static imageViews list in row order, which changeImages indexes, and helpers format
 * times and reshape bitmaps.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;

/**
 * The list rows do not go through these interfaces; each row and the inner LinearLayout get their
 * own anonymous touch and click listeners.
 */
public class DownloadedMediaFragment extends Fragment implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener{
	
	Handler handler = new Handler();
	MediaPlayer mediaPlayer;
	boolean playingNow, movingSlider, wasPlaying, fragmentHidden, preparing;
	ImageView playButton, pauseButton, playPauseButton, rewindButton, fastForwardButton, slider, currentSeries, secondSeries;
	/**
	 * Thumbnail views in the order their rows were added, so index i matches row i. It is
	 * recreated in onActivityCreated and cleared then refilled by refreshPlayer, and being static
	 * it outlives this instance.
	 */
	public static List<ImageView> imageViews;
	TextView title, currentTime, endTime;
	ProgressBar timeline, loadingSpinner;
	/**
	 * Reused by getTimeString, which empties it with setLength(0) before each format instead of
	 * allocating a new buffer.
	 */
	StringBuffer buf;
	int progressInt = 0, trackPosition = 0, positionToSwitchTo = 0, locationMovingTo = 0, seriesTag, timelineWidth, fastForwardIterations = 0, rewindIterations = 0;
	int searchSpeed = 1000;
	String playTime, lengthTime;
	RelativeLayout.LayoutParams rlParams;
	VideoView videoView;
	ScrollView sv;
	MediaController mediaController;
	boolean fastForwardPressed, rewindPressed, timerCreated, movedSlider, buffering;
	ProgressBar preppingPodcastSpinner;
	View view;
	public View.OnTouchListener gestureListener;
	/**
	 * Swipe thresholds in pixels, scaled from density-independent values; of the three, only
	 * REL_SWIPE_MIN_DISTANCE is read by the swipe checks in this class.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Set false on every ACTION_DOWN and true on ACTION_CANCEL or when the list moved more than 20
	 * units between down and up; while true, no swipe broadcast is sent. Static, so the value is
	 * shared by every listener.
	 */
	public static boolean scrolling;
	/**
	 * Scroll samples taken at ACTION_UP and ACTION_DOWN respectively; their difference decides
	 * whether a gesture counts as a scroll.
	 */
	float scrollPosition = 0;
	float oldScroll = 0;
    
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// attachToRoot is false because the fragment machinery adds the returned view to the
    	// container itself.
    	view = inflater.inflate(R.layout.downloaded_media_fragment, container, false);

        return view;
    }
    
    /**
     * Hides the views with ids 1501 and 4000 in landscape and shows them again in portrait. Each
     * lookup sits in its own try block, so a view that is not found or a fragment without an
     * activity skips only that one step.
     */
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);

	      // 2 is Configuration.ORIENTATION_LANDSCAPE, and the 1 below is ORIENTATION_PORTRAIT.
	      if( newConfig.orientation == 2 ) {
	    	  
	    		try{
	    			  ImageView shadow = (ImageView) getActivity().findViewById(1501);
		    		  shadow.setVisibility(View.GONE);
	    				 }
	    		catch(Exception e){
	    			Log.v("Couldn't hide shadow", "No shadow hidden");
	    		}
	    			try{
	    				// Id 4000 is the banner row that refreshPlayer creates; before the first
	    				// refresh it does not exist yet, and the catch absorbs the failed lookup.
	    				RelativeLayout addToScrollNavRel = (RelativeLayout) getActivity().findViewById(4000);
	    				addToScrollNavRel.setVisibility(View.GONE);
	    			}
	    			catch(Exception e){
	    			
	    			}
	      }
	      else if(newConfig.orientation == 1 ){
	    			
	    			try{
	    				  ImageView shadow = (ImageView) getActivity().findViewById(1501);
	    		    	  shadow.setVisibility(View.VISIBLE);
	    				 }
	    		catch(Exception e){
	    			Log.v("Couldn't unhide shadow", "No shadow unhidden");
	    		}
	    		try{
	    			RelativeLayout addToScrollNavRel = (RelativeLayout) getActivity().findViewById(4000);
	    			addToScrollNavRel.setVisibility(View.VISIBLE);
	    		}
	    		catch(Exception e){
	    			
	    		}
	      }
	}

    /**
     * Builds the first version of the list from the downloaded series and marks
     * MainActivity.inDownloaded. It runs after the activity's views exist, which every
     * findViewById call on the activity here depends on.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
    	 super.onActivityCreated(savedInstanceState);
    	 MainActivity.inDownloaded = true;

    	     // A fresh list on each creation; the loop below appends thumbnails in the same order
    	     // it adds rows to the layout.
    	     imageViews = new ArrayList<ImageView>();
    	     
    	     final Activity a = getActivity();
    	        DisplayMetrics dm = a.getResources().getDisplayMetrics();
	
	    	        // Converts dp to pixels as dp * densityDpi / 160, with +0.5 rounding to the
	    	        // nearest pixel: at 320 dpi, 120 dp gives (int)(240 + 0.5) = 240 px, and at
	    	        // 240 dpi it gives 180 px.
	    	        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
	    	        REL_SWIPE_MAX_OFF_PATH = (int)(250 * dm.densityDpi / 160.0f + 0.5);
	    	        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200 * dm.densityDpi / 160.0f + 0.5);
    	    
    	    loadingSpinner = (ProgressBar)getActivity().findViewById(R.id.loadingRSSSpinner);
    		// Hides the shared loading spinner; blankList and refreshPlayer show it again while
    		// data is pending.
    		loadingSpinner.setVisibility(View.INVISIBLE);
    		
    		RelativeLayout addToScrollRel = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualMedia);
    		
    		// The ScrollView wraps a vertical LinearLayout holding one row per series; it is
    		// attached to addToScrollRel only after every row exists.
    		sv = new ScrollView(getActivity());
    		RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.MATCH_PARENT);
    		sv.setLayoutParams(svParams);
    		sv.setBackgroundColor(Color.TRANSPARENT);
    		sv.setVerticalFadingEdgeEnabled(false);
    		
    		LinearLayout ll = new LinearLayout(getActivity());
    		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.WRAP_CONTENT);
    		ll.setLayoutParams(llParams);
    		ll.setBackgroundColor(Color.TRANSPARENT);
    		ll.setOrientation(LinearLayout.VERTICAL);
    		
    		 // Swipe detector for touches that reach the list container itself rather than a row.
    		 // It returns true for every event, so it keeps receiving the whole gesture.
    		 ll.setOnTouchListener(new View.OnTouchListener() {
    			 
    			int padding = 0;
    			int initialx = 0;
    			int currentx = 0;
    			
    		    @Override
    		    public boolean onTouch(View v, MotionEvent event) {
    		    	
    		    	// A new gesture: clear the scroll flag and record the start x; currentx starts
    		    	// equal to initialx, so a tap without movement has zero travel.
    		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		    		
    		    		padding = 0;
    		    		scrolling = false;
    		    		initialx = (int)event.getX();
    		    		currentx = (int)event.getX();
 	    				// getScrollY is divided by the layout height as integers before the float
 	    				// cast. That height is the MATCH_PARENT constant set on sv, -1, so the
 	    				// stored value is the scroll offset with its sign flipped, e.g. an offset
 	    				// of 150 gives -150.
 	    				oldScroll = (float)(sv.getScrollY() / sv.getLayoutParams().height);
    		    	}  	    		    	
    		    	
    		    	if(event.getAction() == MotionEvent.ACTION_MOVE) {
    		    		currentx = (int)event.getX();
    		    	}
    		    	
    		    	// The ScrollView sends CANCEL to its child when it takes over a vertical drag,
    		    	// so the gesture is marked as a scroll and the flag stays true until the next
    		    	// ACTION_DOWN.
    		    	if(event.getAction() == MotionEvent.ACTION_CANCEL){
    		    		scrolling = true;
    		    		initialx = 0;
    		    	
    		    	}
    		    	
    		    	if(event.getAction() == MotionEvent.ACTION_UP) {
    		    		
    		    		// On release the scroll position is sampled again, with the same integer
    		    		// division, for comparison with the value stored at ACTION_DOWN.
    		    		scrollPosition = (float)(sv.getScrollY() / sv.getLayoutParams().height);
    		    		
    		    		if(scrolling == true){
    		    			Log.v("Scroll Check", "Was Scrolling");
    		    		}
    		    		
    		    		// More than 20 pixels of vertical scroll between down and up turns the
    		    		// gesture into a scroll; scrolling from offset 0 to 40 gives |-40 - 0| =
    		    		// 40.
    		    		if(Math.abs(scrollPosition - oldScroll) > 20){
    		    			scrolling = true;
    		    		}
    		    		
    		    		if(initialx == 0)
    		    			Log.v("Returned", "Falsed");

     		    		// Finger moved left: start x minus end x must exceed the threshold, e.g.
     		    		// down at 500 and up at 200 gives 300, above the 240 px threshold at 320
     		    		// dpi. The broadcast leaves the reaction to whichever receiver handles
     		    		// SWIPED_LEFT.
     		    		if(initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){

     		    			Intent newLeftIntent = new Intent();
     		    			newLeftIntent.setAction("SWIPED_LEFT");
  	    		    		getActivity().sendBroadcast(newLeftIntent);
    		    			
  	    		    		padding = 0;
  	    		    		initialx = 0;
  	    		    		currentx = 0;
     		    			
    		    		return true;
      		    	}
      		    		
        		    else if((-initialx) + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){

      		    			// Mirror case for a rightward move: end x minus start x must exceed
      		    			// the threshold, e.g. 100 to 400 gives 300.
      		    			Log.v("Swiped Right", "Media Swiped Right");
      		    			Intent newRightIntent = new Intent();
      		    			newRightIntent.setAction("SWIPED_RIGHT");
   	    		    		getActivity().sendBroadcast(newRightIntent);


    		    			// Left to right swipe
    		    	
     		    			padding = 0;
   		    				initialx = 0;
   		    				currentx = 0;
    		    		
     		    			return true;
     		    			}
     		        		
        		        	else{

    	        			if(scrolling == true){
    	        				Log.v("Flipped Scrolling", "Flipped");
    	        			}
    		    			
    		        		// Neither direction passed the threshold, or the gesture was a scroll:
    		        		// the positions are cleared and nothing is broadcast.
    		        		padding = 0;
    		        		initialx = 0;
    		        		currentx = 0;
    	    			}
    		        	
    		    }
    		    	
	    		int newpad = padding + 0;
	    		padding = newpad;
	   			    		    		
	   		    		int newnewpad = padding + currentx;
	   		    		padding = newnewpad;
	    	
	   		    		int newnewpad2 = padding + initialx;
	   		    		padding = newnewpad2;
   		    	
    		    	return true;	
    		    }
    		    
    		});
    		
    		sv.addView(ll);
    		
    		 Point size = new Point();
    		 int screenWidth = 0, screenHeight = 0;
    	    	WindowManager w = getActivity().getWindowManager();

    	    	// In landscape the two sizes are swapped, so screenWidth holds the display's
    	    	// vertical extent there, the value portrait reports as its width. Display.getSize
    	    	// needs API 13, so older releases read getWidth and getHeight instead.
    	    	if(Build.VERSION.SDK_INT >= 13){

    	    		w.getDefaultDisplay().getSize(size);

    	    		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    	    			screenWidth = size.x;
    	    			screenHeight = size.y;
    	    		}
    	    		else{
    	    			screenWidth = size.y;
    	    			screenHeight = size.x;
    	    		}
    	    		
    	    	}

    	    	else{

    	     		Display d = w.getDefaultDisplay();

    	    		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    	    			screenWidth = d.getWidth();
    	    			screenHeight = d.getHeight();

    	    		}

    	    		else{
    	    			screenWidth = d.getHeight();
    	    			screenHeight = d.getWidth();

    	    		}

    	    	}
    	    	
    	     float density = getActivity().getResources().getDisplayMetrics().density;
            
    	     // seriesTag numbers rows from 0 and is stored as each row's tag, which the click
    	     // listener reads back as the chosen index.
    	     seriesTag = 0;
	       	    	// One row per key in downloadSeriesKeys; each key maps in
	       	    	// downloadSeriesBitmapArray to a list whose first element holds the row's
	       	    	// "bitmap" and "series" values.
	       	    	for(int count = 0; count < MainActivity.downloadSeriesKeys.size(); count++){
	       	    		
	       	    		
	       	    		RelativeLayout rl = new RelativeLayout(getActivity());
    					RelativeLayout.LayoutParams rlParams;
	       	    		
	       	    		// Tablets get rows and thumbnails twice the phone size: 120 dp tall versus
	       	    		// 60 dp, with thumbnails 329 dp wide versus 165 dp.
	       	    		if(MainActivity.isTablet)
    					rlParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(120.0f * density));
	       	    		
    					else
    						rlParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(60.0f * density));
    					
    					rl.setBackgroundColor(Color.WHITE);
    					rl.setTag(seriesTag);
	       	    		
	       	    		ImageView thumbnail = new ImageView(getActivity());
	       	    		// Every row reuses id 400 for its thumbnail; RelativeLayout resolves the
	       	    		// RIGHT_OF rule below among the row's own children, so the same id in
	       	    		// other rows does not interfere.
	       	    		thumbnail.setId(400);
	       	    		RelativeLayout.LayoutParams imageParams;
	       	    		
	       	    		if(MainActivity.isTablet)
	       	    			imageParams = new RelativeLayout.LayoutParams((int)(329.0f * density), (int)(120.0f * density));
	       	    		else
	       	    			imageParams = new RelativeLayout.LayoutParams((int)(165.0f * density), (int)(60.0f * density));
	       	    		
	       	    		// The negative left margin pulls the thumbnail 4 px past the row's left
	       	    		// edge.
	       	    		imageParams.setMargins(-(int)4, 0, 0, 0);
	       	    		
	       	    		// The "bitmap" entry is a file path decoded here; BitmapFactory.decodeFile
	       	    		// returns null when the file cannot be decoded, which leaves the thumbnail
	       	    		// blank.
	       	    		Bitmap sermonImage = BitmapFactory.decodeFile(MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(count)).get(0).get("bitmap"));
	       	    		thumbnail.setImageBitmap(sermonImage);
	       	    		
	       	    		
	       	    		thumbnail.setAdjustViewBounds(true);
	       	    		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		       	    	   
	       	    		imageViews.add(thumbnail);
	       	    		
	       	    		rl.addView(thumbnail, imageParams);
	       	    		
	       	    		TextView seriesTV = new TextView(getActivity().getBaseContext());
	       	    		seriesTV.setTextColor(Color.BLACK);
	       	    		seriesTV.setSingleLine(true);
	       	    		seriesTV.setEllipsize(TextUtils.TruncateAt.END);
	       	    		RelativeLayout.LayoutParams seriesParams;
	       	    		
	       	    		if(MainActivity.isTablet){
	       	    		seriesParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(60.0f * density));
        	    		// Text size in dp is 32 on tablets and 18 on phones, each lowered by
        	    		// MainActivity.reduceFontBy.
        	    		seriesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32-MainActivity.reduceFontBy);
	       	    		}
	       	    		else{
	       	    		seriesParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(60.0f * density));
	       	    		seriesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18-MainActivity.reduceFontBy);
	       	    		}
		       	    		
	       	    		// Upper-casing first and then capitalizeFully gives title case: "grace
	       	    		// WORKS" becomes "GRACE WORKS" and then "Grace Works".
	       	    		seriesTV.setText(WordUtils.capitalizeFully(MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(count)).get(0).get("series").toString().toUpperCase()));
	       	    		seriesTV.setTypeface(MainActivity.lightFontName);
	       	    		seriesTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	       	    		seriesTV.setPadding((int)(10.0f * density), 0, 0, 0);
	       	 	        
	       	    		seriesParams.addRule(RelativeLayout.RIGHT_OF, 400);
	       	    		seriesParams.addRule(RelativeLayout.CENTER_VERTICAL);
	       	 	   	    rl.addView(seriesTV, seriesParams);
	       	 	   	
	       		    View line = new View(getActivity());
	       		    // A 1 px light grey divider pinned to the bottom of each row.
	       		    RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)1);
	       		    lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	       		    line.setBackgroundColor(Color.LTGRAY);
	       		    rl.addView(line, lineParams);
	       		    
	       		    // On tap, the row's tag, which is its position in downloadSeriesKeys, is
	       		    // stored as MainActivity.chosenDownloadIndex before CHOSE_DOWNLOADED_SERIES is
	       		    // broadcast, so receivers find the index already set.
	       		    rl.setOnClickListener(new OnClickListener(){
	   					
		           		 
	   					@Override
	   					public void onClick(View v){

	   						MainActivity.chosenDownloadIndex = (Integer)v.getTag();
	   						
	   						Intent newDownIntent2 = new Intent();
	   						newDownIntent2.setAction("CHOSE_DOWNLOADED_SERIES");
		    		    	getActivity().sendBroadcast(newDownIntent2);
	   						
	   						
	   					}
	   					
	   		        	});
	       		    
	       		 // Same swipe detection as the container's listener, but it returns false except
	       		 // when a swipe is sent. False lets the row's normal touch handling run, so a
	       		 // plain tap still reaches onClick; true on a swipe consumes the ACTION_UP, so no
	       		 // click fires.
	       		 rl.setOnTouchListener(new View.OnTouchListener() {
		           		 
	       			int padding = 0;
	       			int initialx = 0;
	       			int currentx = 0;
	       				
	        		    @Override
	        		    public boolean onTouch(View v, MotionEvent event) {
	        		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        		    		padding = 0;
	        		    		scrolling = false;
	        		    		initialx = (int)event.getX();
	        		    		currentx = (int)event.getX();
	        		    		Log.v("Touched Down", "Touched Down in media cell: "+currentx+" "+initialx);
	        		    		oldScroll = (float)(sv.getScrollY() / sv.getLayoutParams().height);
	        		    	}

	        		    	if(event.getAction() == MotionEvent.ACTION_MOVE) {
	        		    		currentx = (int)event.getX();
	        		    	}

	        		    	if(event.getAction() == MotionEvent.ACTION_CANCEL){
	        		    		scrolling = true;
	        		    		initialx = 0;

	        		    	}

	        		    	if(event.getAction() == MotionEvent.ACTION_UP) {
	        		    		
	        		    			Log.v("Touched Up", "Touched Down in media: "+currentx+" "+initialx);
	        		    			
	        		    			scrollPosition = (float)(sv.getScrollY() / sv.getLayoutParams().height);
	        		    			
		    		    			if(Math.abs(scrollPosition - oldScroll) > 20)
		    		    				scrolling = true;
		    		    			
	        		    			if(initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){

	        		    					Intent newDownLeftIntent = new Intent();
	        		    					newDownLeftIntent.setAction("SWIPED_LEFT");
	     	    		    		getActivity().sendBroadcast(newDownLeftIntent);

	     	    		    		padding = 0;
		    		    						initialx = 0;
		    		    						currentx = 0;
	        		    				
		    		    						return true;
	        		    		}

	        		    	else if((-initialx) + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){

	        		    				
	        		    				Intent newDownRightIntent = new Intent();
	        		    				newDownRightIntent.setAction("SWIPED_RIGHT");
	     	    		    		getActivity().sendBroadcast(newDownRightIntent);
	        		    				
	     	    		    		padding = 0;
	     	    						initialx = 0;
	     	    						currentx = 0;
	        		    			
	     	    						return true;
	        		    				}

	        		    			else{

	        		    				if(scrolling == true){
	        		    					
	        		    				}

	        		    				padding = 0;
	        		    				initialx = 0;
	        		    				currentx = 0;
	        		    			}


		 		    	}
	        		    	
	        		    	int newpad = padding + 0;
					    	padding = newpad;
			   			    		    		
			   		    	int newnewpad = padding + currentx;
			   		    	padding = newnewpad;
			    	
			   		    	int newnewpad2 = padding + initialx;
			   		    	padding = newnewpad2;
			   		    	
			   		    	return false;
	        		    	
	        		    }
	        		    
	        		});
	       	 	    // rlParams here is the local variable declared in the loop, not the field of
	       	 	    // the same name.
	       	 	    ll.addView(rl, rlParams);
	       	 	    
	       	 	    seriesTag++;
	       			    
	       	    	}
	       	    	
       		    	// The ScrollView joins the container only once every row is in place.
       		    	addToScrollRel.addView(sv);


	
		
    }
    
    public void onResume(){
    	
    	super.onResume();
      
    }
   
    /**
     * Releases the player and clears the field, so a second call, or a call before any player
     * exists, does nothing.
     */
    public void destroyMediaPlayer(){
    	if(mediaPlayer != null){
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}

    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		
	}
	
	/**
	 * Formats a duration as HH:MM:SS with two-digit zero padding, e.g. 3,725,000 ms gives 1 h, 2
	 * min, 5 s and "01:02:05". Hours are not wrapped, so 100 hours or more prints three or more
	 * digits, and negative input gives negative fields.
	 */
	private String getTimeString(long millis) {
		
		if (buf == null) {
            buf = new StringBuffer();
        } else {
            buf.setLength(0);
        }
		
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        
        buf.append(String.format("%02d", hours))
        .append(":")
        .append(String.format("%02d", minutes))
        .append(":")
        .append(String.format("%02d", seconds));
        
      return buf.toString();
        
}
	
	/**
	 * Only records the hidden state in fragmentHidden.
	 */
	public void hideFragment(){
		
		fragmentHidden = true;
	}
	
	/**
	 * Empties the list by removing the LinearLayout from the current ScrollView, which stays
	 * attached, and shows the loading spinner until refreshPlayer replaces the ScrollView.
	 */
	public void blankList(){

		sv.removeAllViews();
    	loadingSpinner = (ProgressBar)getActivity().findViewById(R.id.loadingRSSSpinner);
		loadingSpinner.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Rebuilds the list from MainActivity.seriesBitmapArray, or only shows the spinner while
	 * PodcastService.gotAllSermonInfo is false. It needs the imageViews list created by
	 * onActivityCreated and an attached activity, since every view lookup goes through
	 * getActivity().
	 */
	public void refreshPlayer(){
		
		if(!PodcastService.gotAllSermonInfo){
			loadingSpinner = (ProgressBar)getActivity().findViewById(R.id.loadingRSSSpinner);
    		loadingSpinner.setVisibility(View.VISIBLE);

    	}
	       else{
	       	
	       	final Activity a = getActivity();
	        DisplayMetrics dm = a.getResources().getDisplayMetrics();
	
	        // Thresholds are recomputed with the same dp-to-pixel formula as in onActivityCreated.
	        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
	        REL_SWIPE_MAX_OFF_PATH = (int)(250 * dm.densityDpi / 160.0f + 0.5);
	        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200 * dm.densityDpi / 160.0f + 0.5);

	       	// Cleared so the thumbnails added below take indices from 0 in row order again.
	       	imageViews.clear();
    		
	       	loadingSpinner = (ProgressBar)getActivity().findViewById(R.id.loadingRSSSpinner);
    		loadingSpinner.setVisibility(View.INVISIBLE);
    		
    		RelativeLayout addToScrollRel = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualMedia);
    		
    		// A new ScrollView is added to addToScrollRel each refresh, and the earlier one is
    		// removed here first.
    		addToScrollRel.removeView(sv);
    		sv = new ScrollView(getActivity());
    		RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.MATCH_PARENT);
    		sv.setLayoutParams(svParams);
    		sv.setBackgroundColor(Color.TRANSPARENT);
    		sv.setVerticalFadingEdgeEnabled(false);
    		
    		LinearLayout ll = new LinearLayout(getActivity());
    		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
    				LayoutParams.WRAP_CONTENT);
    		ll.setLayoutParams(llParams);
    		ll.setBackgroundColor(Color.TRANSPARENT);
    		ll.setOrientation(LinearLayout.VERTICAL);
    		
    		 // A copy of the container swipe listener from onActivityCreated; it reads sv through
    		 // the field at event time, so it measures the ScrollView built in this refresh.
    		 ll.setOnTouchListener(new View.OnTouchListener() {
    			 
    			int padding = 0;
    			int initialx = 0;
    			int currentx = 0;
    			
    		    @Override
    		    public boolean onTouch(View v, MotionEvent event) {
    		    	
    		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		    		
    		    		padding = 0;
    		    		scrolling = false;
    		    		initialx = (int)event.getX();
    		    		currentx = (int)event.getX();
 	    				oldScroll = (float)(sv.getScrollY() / sv.getLayoutParams().height);
    		    	}  	    		    	
    		    	
    		    	if(event.getAction() == MotionEvent.ACTION_MOVE) {
    		    		currentx = (int)event.getX();
    		    	}
    		    	
    		    	if(event.getAction() == MotionEvent.ACTION_CANCEL){
    		    		scrolling = true;
    		    		initialx = 0;
    		    	
    		    	}
    		    	
    		    	if(event.getAction() == MotionEvent.ACTION_UP) {
    		    		
    		    		scrollPosition = (float)(sv.getScrollY() / sv.getLayoutParams().height);
    		    		
    		    		if(scrolling == true){
    		    			Log.v("Scroll Check", "Was Scrolling");
    		    		}
    		    		
    		    		if(Math.abs(scrollPosition - oldScroll) > 20){
    		    			scrolling = true;
    		    		}
    		    		
    		    		if(initialx == 0)
    		    			Log.v("Returned", "Falsed");

     		    		if(initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){
     		    			Intent newLeftIntent = new Intent();
     		    			newLeftIntent.setAction("SWIPED_LEFT");
  	    		    		getActivity().sendBroadcast(newLeftIntent);
  	    		    		
  	    		    		padding = 0;
  	    		    		initialx = 0;
  	    		    		currentx = 0;
     		    			
    		    		return true;
      		    	}
      		    		
        		    else if((-initialx) + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){

      		    			Log.v("Swiped Right", "Media Swiped Right");
      		    			Intent newRightIntent = new Intent();
      		    			newRightIntent.setAction("SWIPED_RIGHT");
   	    		    		getActivity().sendBroadcast(newRightIntent);
   	    		    		
     		    			
    		    			// Left to right swipe
    		    	
     		    			padding = 0;
   		    				initialx = 0;
   		    				currentx = 0;
    		    		
     		    			return true;
     		    			}
     		        		
        		        	else{

    	        			if(scrolling == true){
    	        				Log.v("Flipped Scrolling", "Flipped");
    	        			}
    		    			
    		        		padding = 0;
    		        		initialx = 0;
    		        		currentx = 0;
        		        		
    	    			}
    		    }
	    		int newpad = padding + 0;
	    		padding = newpad;
	   			    		    		
	   		    		int newnewpad = padding + currentx;
	   		    		padding = newnewpad;
	    	
	   		    		int newnewpad2 = padding + initialx;
	   		    		padding = newnewpad2;
   		    	
    		    	return true;	
    		    }
    		    
    		});
    		
    		sv.addView(ll);
    		
    		 Point size = new Point();
    		 int screenWidth = 0, screenHeight = 0;
    	    	WindowManager w = getActivity().getWindowManager();

    	    	// In landscape the sizes are swapped, so screenWidth is the display's vertical
    	    	// extent there and the banner sizes below keep their portrait values after
    	    	// rotation. Display.getSize needs API 13; older releases use getWidth and
    	    	// getHeight.
    	    	if(Build.VERSION.SDK_INT >= 13){

    	    		w.getDefaultDisplay().getSize(size);

    	    		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    	    			screenWidth = size.x;
    	    			screenHeight = size.y;
    	    		}
    	    		else{
    	    			screenWidth = size.y;
    	    			screenHeight = size.x;
    	    		}
    	    		
    	    	}

    	    	else{

    	     		Display d = w.getDefaultDisplay();

    	    		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
    	    			screenWidth = d.getWidth();
    	    			screenHeight = d.getHeight();

    	    		}

    	    		else{
    	    			screenWidth = d.getHeight();
    	    			screenHeight = d.getWidth();

    	    		}

    	    	}
    	    	
    	     float density = getActivity().getResources().getDisplayMetrics().density;
            
    	 	double buttonWidth = (double)screenWidth;
    		// The banner height is 93/320 of screenWidth, computed in double and then truncated:
    		// at 720 px, 720 * 93 / 320 = 209.25, so 209 px.
    		int buttonHeight = (int)(buttonWidth* 93)/320;
    	
    		// The banner row is added only when there is at least one series.
    		if(MainActivity.seriesBitmapArray.size() > 0){
    	
						    		RelativeLayout rl = new RelativeLayout(getActivity());
						    		LinearLayout.LayoutParams rlParams;
						    		
						    			rlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
						    		
						    		rl.setBackgroundColor(Color.parseColor("#DDDDDD"));
						    		// onConfigurationChanged looks up id 4000 to hide this banner
						    		// in landscape and show it in portrait; here it starts visible
						    		// only in portrait.
						    		rl.setId(4000);
						    		
						    		if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
						    			rl.setVisibility(View.VISIBLE);
						    		}
						    		else{
						    			rl.setVisibility(View.GONE);
						    		}
						    		
									ll.addView(rl, rlParams);
						    		
						    		RelativeLayout thumbnail = new RelativeLayout(getActivity());
						            RelativeLayout.LayoutParams imageParams;
						            
						            
						                // Each half of the banner is a container half the screen
						                // width wide; the second one is placed right of id 908,
						                // the first.
						                imageParams = new RelativeLayout.LayoutParams((int)(screenWidth * .5), buttonHeight);
						                
						            thumbnail.setId(908);
						            thumbnail.setBackgroundColor(Color.TRANSPARENT);
						            
						            rl.addView(thumbnail, imageParams);
						            
						            Log.v("Our Measured Width", "Measured Widtgh To Check: "+screenWidth);
						    		
						            currentSeries =  new ImageView(getActivity());
						            // Images are 45% of the width and 83/320 of it tall, e.g. 324
						            // x 186 px at a width of 720.
						            RelativeLayout.LayoutParams seriesParams = new RelativeLayout.LayoutParams((int)(screenWidth * .45), ((screenWidth * 83) / 320));
						            currentSeries.setAdjustViewBounds(true);
						            currentSeries.setScaleType(ImageView.ScaleType.FIT_XY);
						            
						            // Tapping the left image broadcasts WATCH_LIVE.
						            currentSeries.setOnClickListener(new OnClickListener(){
						      			  
							      			 public void onClick(View v){
							      				 
							      				Intent newIntent = new Intent();
						             			newIntent.setAction("WATCH_LIVE");
							      				getActivity().sendBroadcast(newIntent);
							      				 
							      			 }
							      			});
						           
						            // The left margin is about 1/30 of the width, and the top and
						            // bottom margins are 5/320 of it (11 px at 720). The right
						            // margin is density * 0.01667, which truncates to 0 for any
						            // density below about 60.
						            seriesParams.setMargins((int)(screenWidth * .03333), (screenWidth * 5)/320, (int)(density*.01667), (screenWidth * 5)/320);
						            
						            thumbnail.addView(currentSeries, seriesParams);
    					 
    					 RelativeLayout thumbnail2 = new RelativeLayout(getActivity());
    			            RelativeLayout.LayoutParams imageParams2;
    			            
    			            
    			                imageParams2 = new RelativeLayout.LayoutParams((int)(screenWidth * .5), buttonHeight);
    			                
    			            thumbnail2.setBackgroundColor(Color.TRANSPARENT);
    			            
    			            imageParams2.addRule(RelativeLayout.RIGHT_OF, 908);
    			            rl.addView(thumbnail2, imageParams2);
    			    		
    			            // currentSeries and secondSeries are kept in fields; this method sets
    			            // no image on either.
    			            secondSeries =  new ImageView(getActivity());
    			            RelativeLayout.LayoutParams seriesParams2 = new RelativeLayout.LayoutParams((int)(screenWidth * .45), (screenWidth * 83) / 320);
    			            secondSeries.setAdjustViewBounds(true);
    			            secondSeries.setScaleType(ImageView.ScaleType.FIT_XY);
    			            
    			            secondSeries.setOnClickListener(new OnClickListener(){
    			      			  
    				      			 public void onClick(View v){
    				      				 
    				      			 }
    				      			});
    			            
    			            // Mirrors the left image's margins: 1/60 of the width on the left, and
    			            // density * 0.03333 on the right, which truncates to 0 for densities
    			            // below 30.
    			            seriesParams2.setMargins((int)(screenWidth * .01667), (screenWidth * 5)/320, (int)(density*.03333), (screenWidth * 5)/320);
    			            
    			            thumbnail2.addView(secondSeries, seriesParams2);
    		    }
    	    	
    	    	seriesTag = 0;
    	    	// One row per entry; each entry is an array whose element 1 is the thumbnail
    	    	// Bitmap and element 2 the series name.
    	    	for(int count = 0; count < MainActivity.seriesBitmapArray.size(); count++){
    	       		    		
    	       	    		RelativeLayout rl = new RelativeLayout(getActivity());
    						RelativeLayout.LayoutParams rlParams;
    	       	    		
    	       	    		if(MainActivity.isTablet)
    						rlParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(120.0f * density));
    	       	    		
    						else
    							rlParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(60.0f * density));
        					
    						rl.setBackgroundColor(Color.WHITE);
    						rl.setTag(seriesTag);
    	       	    		
    	       	    		ImageView thumbnail = new ImageView(getActivity());
    	       	    		thumbnail.setId(400);
    	       	    		RelativeLayout.LayoutParams imageParams;
    	       	    		
    	       	    		if(MainActivity.isTablet)
    	       	    			imageParams = new RelativeLayout.LayoutParams((int)(329.0f * density), (int)(120.0f * density));
    	       	    		else
    	       	    			imageParams = new RelativeLayout.LayoutParams((int)(165.0f * density), (int)(60.0f * density));
    	       	    		
    	       	    		imageParams.setMargins(-(int)4, 0, 0, 0);
    	       	    		
    	       	    		// Unlike onActivityCreated, the bitmap arrives already decoded and is
    	       	    		// cast from element 1 of the entry.
    	       	    		thumbnail.setImageBitmap((Bitmap) MainActivity.seriesBitmapArray.get(count)[1]);
    	       	    		
    	       	    		
    	       	    		thumbnail.setAdjustViewBounds(true);
    	       	    		thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
    		       	    	   
    	       	    		imageViews.add(thumbnail);
    	       	    		
    	       	    		rl.addView(thumbnail, imageParams);
    	       	    		
    	       	    		TextView seriesTV = new TextView(getActivity().getBaseContext());
    	       	    		seriesTV.setTextColor(Color.BLACK);
    	       	    		seriesTV.setSingleLine(true);
    	       	    		seriesTV.setEllipsize(TextUtils.TruncateAt.END);
    	       	    		RelativeLayout.LayoutParams seriesParams;
    	       	    		
    	       	    		if(MainActivity.isTablet){
    	       	    		seriesParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(60.0f * density));
            	    		seriesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32-MainActivity.reduceFontBy);
    	       	    		}
    	       	    		else{
    	       	    		seriesParams = new RelativeLayout.LayoutParams((int)(LayoutParams.MATCH_PARENT), (int)(60.0f * density));
    	       	    		seriesTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18-MainActivity.reduceFontBy);
    	       	    		}
    		       	    		
    	       	    		seriesTV.setText(WordUtils.capitalizeFully(MainActivity.seriesBitmapArray.get(count)[2].toString().toUpperCase()));
    	       	    		seriesTV.setTypeface(MainActivity.lightFontName);
    	       	    		seriesTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	       	    		seriesTV.setPadding((int)(10.0f * density), 0, 0, 0);
    	       	 	        
    	       	    		seriesParams.addRule(RelativeLayout.RIGHT_OF, 400);
    	       	    		seriesParams.addRule(RelativeLayout.CENTER_VERTICAL);
    	       	 	   	    rl.addView(seriesTV, seriesParams);
    	       	 	   	
    	       		    View line = new View(getActivity());
    	       		    RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)1);
    	       		    lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	       		    line.setBackgroundColor(Color.LTGRAY);
    	       		    rl.addView(line, lineParams);
    	       		    
    	       		    rl.setOnClickListener(new OnClickListener(){
    	   					
    		           		 
    	   					@Override
    	   					public void onClick(View v){
    	   						
    	   					}
    	   					
    	   		        	});
    	       		    
    	       		 // Returns false except on a swipe, so an ordinary tap continues to the row's
    	       		 // click listener above.
    	       		 rl.setOnTouchListener(new View.OnTouchListener() {
    		           		 
    	       			int padding = 0;
    	       			int initialx = 0;
    	       			int currentx = 0;
    	       				
    	        		    @Override
    	        		    public boolean onTouch(View v, MotionEvent event) {
    	        		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	        		    		padding = 0;
    	        		    		scrolling = false;
    	        		    		initialx = (int)event.getX();
    	        		    		currentx = (int)event.getX();
    	        		    		oldScroll = (float)(sv.getScrollY() / sv.getLayoutParams().height);  	    		    	
    	        		    	}

    	        		    	if(event.getAction() == MotionEvent.ACTION_MOVE) {
    	        		    		currentx = (int)event.getX();
    	        		    	}

    	        		    	if(event.getAction() == MotionEvent.ACTION_CANCEL){
    	        		    		scrolling = true;
    	    		    			initialx = 0;
    	        		    		
    	        		    	}

    	        		    	if(event.getAction() == MotionEvent.ACTION_UP) {
    	        		    			
    	        		    			scrollPosition = (float)(sv.getScrollY() / sv.getLayoutParams().height);
        		    		    		
        		    		    		if(Math.abs(scrollPosition - oldScroll) > 20){
        		    		    			scrolling = true;
        		    		    		}
        		    		    		
    	        		    			if(initialx - currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){

    	        		    					Intent newDownLeftIntent = new Intent();
     		    			newDownLeftIntent.setAction("SWIPED_LEFT");
  	    		    		getActivity().sendBroadcast(newDownLeftIntent);
    	     		    			
  	    		    		padding = 0;
  	    		    		initialx = 0;
  	    		    		currentx = 0;
    	        		    				
    		    				return true;
    	        		    				}

    	        		    	else if((-initialx) + currentx > REL_SWIPE_MIN_DISTANCE && scrolling == false){

    	        		    				
    	        		    				Intent newDownRightIntent = new Intent();
    	        		    				newDownRightIntent.setAction("SWIPED_RIGHT");
    	     	    		    		getActivity().sendBroadcast(newDownRightIntent);
    		    		    		
    	     		    			
    	    		    			// Left to right swipe
    	    		    	
    	     		    			padding = 0;
    	   		    				initialx = 0;
    	   		    				currentx = 0;
    	    		    		
    	     		    			return true;
    	        		    			}

    	        		    			else{

    	        		    				if(scrolling == true){
    	        		    					
    	        		    				}

    	        		    				padding = 0;
    	        		    				initialx = 0;
    	        		    				currentx = 0;
    	        		    			}


    		 		    	}
    	        		    	
    	        		    	int newpad = padding + 0;
    					    	padding = newpad;
    			   			    		    		
    			   		    	int newnewpad = padding + currentx;
    			   		    	padding = newnewpad;
    			    	
    			   		    	int newnewpad2 = padding + initialx;
    			   		    	padding = newnewpad2;
    			   		    	
    			   		    	return false;
    	        		    	
    	        		    }
    	        		    
    	        		});
    	       	 	    ll.addView(rl, rlParams);
    	       	 	    
    	       	 	    seriesTag++;
    	       			    
    	       	    	}
    	    	
			// The new ScrollView is attached last, after the banner and every row are in place.
			addToScrollRel.addView(sv);

    	}
	}
	
	/**
	 * Puts each current bitmap from seriesBitmapArray into the thumbnail at the same index. It
	 * relies on imageViews holding at least as many views as seriesBitmapArray has entries, in the
	 * same order, as refreshPlayer leaves it; with fewer views, imageViews.get throws
	 * IndexOutOfBoundsException.
	 */
	public void changeImages(){
		
		
		for(int count = 0; count < MainActivity.seriesBitmapArray.size(); count++){
			imageViews.get(count).setImageBitmap((Bitmap) MainActivity.seriesBitmapArray.get(count)[1]);
		}
		
		
	}
	
	/**
	 * Makes a bitmap background tile on both axes; a null or non-bitmap background is left
	 * unchanged.
	 */
	public static void fixBackgroundRepeat(View view) {

        Drawable bg = view.getBackground();

        if (bg != null) {

            if (bg instanceof BitmapDrawable) {

                BitmapDrawable bmp = (BitmapDrawable) bg;

                bmp.mutate(); // make sure that we aren't sharing state anymore

                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            }

        }

    }
	
	/**
	 * Handles a back press by clicking backToSeriesButton in code, which runs whatever click
	 * listener that button has; the button must be in the activity's current layout.
	 */
	public void backIntercepted(){
		
		Button submissionButton = (Button)getActivity().findViewById(R.id.backToSeriesButton);
		submissionButton.performClick();
	}

	 /**
	  * Returns a copy of the bitmap with its corners rounded to 10 dp (20 px at density 2). A
	  * rounded rectangle is drawn first, and SRC_IN then keeps the source pixels only where that
	  * shape lies, leaving the corners transparent.
	  */
	 public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		 
		 final Activity a = getActivity();
	        DisplayMetrics dm = a.getResources().getDisplayMetrics();
	        float densityStorer = dm.density;
	        
	    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
	    	.getHeight(), Bitmap.Config.ARGB_8888);
	    	Canvas canvas = new Canvas(output);

	    	// Only the alpha of this opaque colour matters for the SRC_IN mask; its RGB values are
	    	// replaced by the bitmap's.
	    	final int color = 0xff424242;
	    	final Paint paint = new Paint();
	    	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap
	    	.getHeight());
	    	final RectF rectF = new RectF(rect);
	    	final float roundPx = 10 * densityStorer;

	    	paint.setAntiAlias(true);
	    	// Starts from a fully transparent canvas, so the areas outside the rounded rectangle
	    	// stay clear.
	    	canvas.drawARGB(0, 0, 0, 0);
	    	paint.setColor(color);
	    	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    	canvas.drawBitmap(bitmap, rect, rect, paint);

	    	return output;
	    	}
	 
	 /**
	  * Scales the bitmap to fit within MainActivity.Measuredwidth wide by Measuredwidth * 250 /
	  * 768 tall, keeping its aspect ratio. ScaleToFit.CENTER picks the smaller of the two ratios:
	  * into 768 x 250, a 1000 x 500 bitmap takes min(0.768, 0.5) = 0.5 and becomes 500 x 250.
	  * createBitmap applies the matrix with filtering and returns a new bitmap.
	  */
	 public Bitmap scaleBitmap(Bitmap storedBitmap){

		
	    	  RectF inRect = new RectF(0, 0, storedBitmap.getWidth(), storedBitmap.getHeight()); 
			  RectF outRect = new RectF(0, 0, MainActivity.Measuredwidth,  ((MainActivity.Measuredwidth * 250) / 768) );    	  
			  Matrix m = new Matrix();
			  m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
			  storedBitmap = Bitmap.createBitmap(storedBitmap, 0, 0, storedBitmap.getWidth(), storedBitmap.getHeight(), m, true); 
			  
			  return storedBitmap;
		}

	 /**
	  * Consumes every event passed to it by returning true.
	  */
	 @Override
	    public boolean onTouch(View v, MotionEvent event) { 

	        return true;
	    } 
	 
	 @Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		 
		 
		 
	 }

	
   
}
