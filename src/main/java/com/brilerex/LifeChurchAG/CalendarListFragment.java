/*
 * Shows the calendar events held in CalendarService.calendarArray as a list, and turns horizontal
 * drags on that list into broadcasts. onActivityCreated and gotTwitterFeed run the same build.
 * Each clears sermon_notes_data, turns every map in the array into a CalendarDetails with parsed
 * start and end times, wraps the list in a new CalendarArrayAdapter and installs scroll and touch
 * listeners. The two listeners talk through the static TwitterArrayAdapter.scrolling flag, so a
 * lift that ends a scroll is not read as a swipe. A centered spinner shows while the array is
 * empty, and gotTwitterFeed hides it once data has arrived.
 */
package com.brilerex.LifeChurchAG;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Also handles item clicks on its own list. The hosting activity must provide the mainLayout and
 * backToSeriesButton views that this class looks up.
 */
public class CalendarListFragment extends ListFragment    implements AdapterView.OnItemClickListener{
	
	/**
	 * Replaced by a new instance on every build, and always wraps sermon_notes_data.
	 */
	CalendarArrayAdapter adapter;
    boolean retrievingFeedFromPull = false;
	/**
	 * Root inflated in onCreateView. gotTwitterFeed finds the list through it rather than through
	 * the activity.
	 */
	View view;
	/**
	 * Set once the blank footer is on the list, so gotTwitterFeed does not add a second footer
	 * after onActivityCreated has added one.
	 */
	boolean addedFooter = false;
	boolean addedAdapter = false;
	/**
	 * Stays Unknown only if reading the configuration throws in onActivityCreated.
	 */
	String screenSizeLocal = "Unknown";
	/**
	 * Static, so this flag and notesMap below are shared by every instance and outlive any one
	 * fragment.
	 */
	static public boolean takingNote = false;
	EditText note;
	ImageView zoomButtons;
	LinearLayout notesView;
	static public HashMap<String,String> notesMap = new HashMap<String,String>();
	int currentNote;
	Button zoomIn;
	Button zoomOut;
	int tagInt = 0;
	boolean loadedFromSharedPreferences = false;
	Bitmap placeholderBitmap;
	boolean hasStorage = false;
	Button cancelEmail;
	Button cancelEmail2;
	Button saveEmail;
	Button saveEmail2;
	Button deleteEmail;
	String sermonNameToUse = "";
	ProgressBar sermonSpinner;
	ProgressBar loadingSpinner;
	ImageView loadingSpinnerBG;
	TextView touchAnywhereMessage;
	/**
	 * Backing list for the adapter, cleared and refilled in place. Each entry carries the index of
	 * its map in CalendarService.calendarArray.
	 */
	ArrayList<CalendarDetails> sermon_notes_data = new ArrayList<CalendarDetails>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Kept in the view field because gotTwitterFeed, which can run later, looks up the
		// ListView inside it.
		view = inflater.inflate(R.layout.calendar_list_view, container, false);
		
	    // Decoded on each view creation and held in a field for the life of the fragment.
	    placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notes_image_loading);
	    
	    

		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}
	
	/**
	 * Swipe limits in pixels, recomputed from the screen density each time the list is built.
	 */
	int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;


public View.OnTouchListener gestureListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.getActivity();
		this.tagInt = 0;
		try{
			// The mask keeps only the size bits of screenLayout. Large, xlarge and any
			// unrecognised value all map to large.
			int screenSize = this.getResources().getConfiguration().screenLayout &
		            Configuration.SCREENLAYOUT_SIZE_MASK;

		switch(screenSize) {
		   case Configuration.SCREENLAYOUT_SIZE_LARGE:
		       Log.v("LARGE SCREEN","We have a large screen");
		       this.screenSizeLocal = "large";
		       break;
		   case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		       Log.v("NORMAL SCREEN","We have a normal screen");
		       this.screenSizeLocal = "normal";
		       break;
		   case Configuration.SCREENLAYOUT_SIZE_SMALL:
		       Log.v("SMALL SCREEN","We have a small screen");
		       this.screenSizeLocal = "small";
		       break;
		   case Configuration.SCREENLAYOUT_SIZE_XLARGE:
		       Log.v("XLARGE SCREEN","We have a XLARGE screen");
		       this.screenSizeLocal = "large";
		       break;
		   default:
			   this.screenSizeLocal = "large";

		}
		}
		catch(Exception e){

		}



		// The activity layout must contain mainLayout. This lookup and the spinner setup sit
		// outside any try, so a missing view ends onActivityCreated with an exception.
		RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);

		android.content.Context ctw;
		// Holo dialog styling exists only from Honeycomb on, so older systems get the plain light
		// theme for the spinner.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ctw = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		}
		else{
			ctw = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar);		
		}
		

		this.sermonSpinner = new ProgressBar(ctw);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Centers the spinner over the whole main layout rather than over the list.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		rl.addView(this.sermonSpinner,params);

		final ListView listView = (ListView) getActivity().findViewById(android.R.id.list);
		// Any exception in this block ends it: for example, a map missing one of the Time, end,
		// start or endForCal keys. The remaining rows are skipped, the listeners, footer and
		// adapter stay unset, and the error is only printed.
		try{
			this.sermon_notes_data.clear();
			for (int i = 0; i < CalendarService.calendarArray.size(); i++) {
				String time = CalendarService.calendarArray.get(i).get("Time").toString() + " to " + CalendarService.calendarArray.get(i).get("end").toString();
				// Time and end are joined as, say, 9:00 AM to 10:30 AM. Only an exact
				// midnight-to-midnight pair is replaced by the all-day text.
				if(time.equals("12:00 AM to 12:00 AM")){
					time = "This Is An All Day Event";
				}
				String timeString = CalendarService.calendarArray.get(i).get("start").toString();

				String timeString2 = CalendarService.calendarArray.get(i).get("endForCal").toString();

				long startDate = 0;
				long endDate = 0;
				boolean problemException = false;
				try{
					String startTime = timeString;
					String endTime = timeString2;
					// Expects a short weekday, a month name, a two-digit day, the year and a
					// 24-hour time. SimpleDateFormat uses the default locale, so day and month
					// names are read in that language.
					SimpleDateFormat df = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");							

					Date timeDateStamp = df.parse(startTime);
					Date timeDateStamp2 = df.parse(endTime);
					Log.v("Start Time Before","Here we go: " + timeDateStamp);   				
					
					startDate = timeDateStamp.getTime();
					endDate = timeDateStamp2.getTime();
				}
				catch(Exception e){
					

					problemException = true; 	

				}
				// Reached when either full parse failed. If the start string also fails the
				// date-only parse, startDate and endDate stay 0.
				if(problemException == true){
					// Date-only fallback: the event ends on its start date
					try{
						String startTime = timeString;
						SimpleDateFormat df = new SimpleDateFormat("EEE, MMM dd, yyyy");							
	
						Date timeDateStamp = df.parse(startTime);
						Date timeDateStamp2 = df.parse(startTime);
						Log.v("Start Time Before","Here we go: " + timeDateStamp);   				
						
						startDate = timeDateStamp.getTime();
						endDate = timeDateStamp2.getTime();
					}
					catch(Exception e){
						
	
	
					}					
				}
				
				// An absent key or an empty value gives the literal none.
				String eventURLToUse = "none";
				if(CalendarService.calendarArray.get(i).containsKey("event url")){
					if(CalendarService.calendarArray.get(i).get("event url").length()>0){
						eventURLToUse = CalendarService.calendarArray.get(i).get("event url");
					}
				}
				
				
				// Same rule as the url: an absent key or an empty value gives none.
				String eventEmailToUse = "none";
				if(CalendarService.calendarArray.get(i).containsKey("event email")){
					if(CalendarService.calendarArray.get(i).get("event email").length()>0){
						eventEmailToUse = CalendarService.calendarArray.get(i).get("event email");
					}
				}
				
				
				// Only the exact, case-sensitive value YES turns RSVP on. Values such as yes or Y
				// stay NO.
				String rsvpToUse = "NO";
				
				if(CalendarService.calendarArray.get(i).containsKey("RSVP")){
					if(CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
						rsvpToUse = "YES";
						
					}
				}
				
					// Passes i so each row can be traced back to its map in calendarArray. Title,
					// month, day, DayOfWeek and details are passed as stored, without checks.
					sermon_notes_data.add(new CalendarDetails(CalendarService.calendarArray.get(i).get("title"), time,CalendarService.calendarArray.get(i).get("month"),CalendarService.calendarArray.get(i).get("day"),CalendarService.calendarArray.get(i).get("DayOfWeek"),CalendarService.calendarArray.get(i).get("details"),startDate,endDate,i,eventURLToUse,eventEmailToUse,rsvpToUse));
					Log.v("Adding", "Adding This Much: AFTER " + sermon_notes_data.size() );
			}

			adapter = new CalendarArrayAdapter(getActivity(),R.layout.calendar_list_view_cell,sermon_notes_data);
			Log.v("Adding", "Adding This Much: " + sermon_notes_data.size() );


		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Any scroll callback marks the list as scrolling. The touch listener clears the
				// mark on the next lift that is not a swipe.
				TwitterArrayAdapter.scrolling = true;  
			}
		});
		
		
		

        // REL_SWIPE_MIN_DISTANCE - минимальное расстояние,
        // на которое нужно сдвинуть палец, чтобы инициировать жест
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 120, 250 and 200 density-independent units to pixels, adding 0.5 so the cast
        // rounds. At densityDpi 240, 240 × 120 / 160 = 180, plus 0.5, gives a minimum swipe of 180
        // pixels; at 320 it is 240.
        REL_SWIPE_MIN_DISTANCE = (int) (metrics.densityDpi * 120.0f / 160f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (metrics.densityDpi * 250.0f / 160f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (metrics.densityDpi * 200.0f / 160f + 0.5);
        // The tracked x positions live inside the anonymous listener, so each build starts a fresh
        // tracker.
        gestureListener = new View.OnTouchListener() {
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {

            // Action 0 is ACTION_DOWN: both the starting point and the current point reset to the
            // touch x.
            if(event.getAction()==0){
                padding = 0;
                initialx = (int)event.getX();
                currentx = (int)event.getX();
            }
            // Action 2 is ACTION_MOVE. Only the latest x is kept; the path in between is ignored.
            if(event.getAction()==2){
                         currentx = (int)event.getX();
            }
            // Action 3 is ACTION_CANCEL. It marks the list as scrolling, so no swipe can fire
            // until a later non-swipe lift clears the flag.
            if(event.getAction()==3){
            	TwitterArrayAdapter.scrolling = true;
            	initialx = 0;
            	return false;
            }
            
            // Action 1 is ACTION_UP, and initialx minus currentx is positive for a leftward drag.
            // With a 180-pixel limit, down at 400 and up at 150 gives 250, so SWIPED_LEFT is
            // broadcast. Down at 400 and up at 600 gives -200, so SWIPED_RIGHT is broadcast.
            if(event.getAction()==1){
                final int swipe = initialx;
                if (swipe - currentx > REL_SWIPE_MIN_DISTANCE && TwitterArrayAdapter.scrolling == false) {
                        padding = swipe - currentx;
                    	Intent intent = new Intent();
                    	intent.setAction("SWIPED_LEFT");
                    	getActivity().sendBroadcast(intent);
                        initialx = 0;
                        currentx = 0;
                        padding = 0;

                        // Returning true consumes the lift, so the list does not also treat it as
                        // a tap on a row.
                        return true;

                }
                else if(swipe - currentx < -REL_SWIPE_MIN_DISTANCE && TwitterArrayAdapter.scrolling == false){
                        padding = swipe - currentx;
                    	Intent intent = new Intent();
                    	intent.setAction("SWIPED_RIGHT");
                    	getActivity().sendBroadcast(intent);
                        initialx = 0;
                        currentx = 0;
                        padding = 0;

                        return true;

                }
                else{
                    // A lift that is not a swipe ends any scroll in progress. It returns false so
                    // the list handles it normally.
                    if(TwitterArrayAdapter.scrolling == true){
                    	TwitterArrayAdapter.scrolling = false;
                    }
                    
                    initialx = 0;
                    currentx = 0;
                    padding = 0;
                    return false;
                }
            }
            int x = padding;
            int y = padding;
            int z = padding;
            return false;
                }
        };
        listView.setOnTouchListener(gestureListener);
        


			// The footer and its flag are set together so gotTwitterFeed sees that the footer is
			// already present.
			addedFooter = true; 
			LayoutInflater inflater2 = getActivity().getLayoutInflater();
			View footerView = inflater2.inflate(R.layout.blank_footer,null);
			
	
			// Added before setAdapter, because older Android versions reject addFooterView once an
			// adapter is set.
			listView.addFooterView(footerView);			
			addedAdapter = true;
			listView.setAdapter(adapter);
			// Turns off list focus and row focus. Here the list is also made non-clickable, unlike
			// in gotTwitterFeed.
			listView.setFocusable(false);
			listView.setItemsCanFocus(false);
			listView.setClickable(false);
			listView.setOnItemClickListener(this);			
		}catch(Exception e){
			e.printStackTrace();

		}
		
		// An empty array means no data yet, so the spinner is brought above the list and shown.
		// gotTwitterFeed hides it later.
		if(CalendarService.calendarArray.size()<1){
			try{
				this.sermonSpinner.bringToFront();
				this.sermonSpinner.setVisibility(View.VISIBLE);
			}
			catch(Exception e){
				

			}
		}
		else{
			try{
				this.sermonSpinner.setVisibility(View.GONE);
			}
			catch(Exception e){
				

			}
			
		}

	}
	/**
	 * Rebuilds the list from the current calendarArray once new data has arrived, hiding the
	 * spinner first. The steps match onActivityCreated, with three differences: the list is found
	 * through the view field, the footer is added only if none was added before, and the list is
	 * left clickable.
	 */
	public void gotTwitterFeed(){
		
		try{
			this.sermonSpinner.setVisibility(View.GONE);
		}
		catch(Exception e){
			

		}
		Log.v("Reloading Not","Reloading Not Empty YES");  			

		// Found through the fragment's own view, which must already exist, so this cannot run
		// before onCreateView.
		ListView listView = (ListView) this.view.findViewById(android.R.id.list);

		try{
			this.sermon_notes_data.clear();
			for (int i = 0; i < CalendarService.calendarArray.size(); i++) {
				String time = CalendarService.calendarArray.get(i).get("Time").toString() + " to " + CalendarService.calendarArray.get(i).get("end").toString();
				if(time.equals("12:00 AM to 12:00 AM")){
					time = "This Is An All Day Event";
				}
				String timeString = CalendarService.calendarArray.get(i).get("start").toString();

				String timeString2 = CalendarService.calendarArray.get(i).get("endForCal").toString();

				long startDate = 0;
				long endDate = 0;
				boolean problemException = false;
				try{
					String startTime = timeString;
					String endTime = timeString2;
					SimpleDateFormat df = new SimpleDateFormat("EEE, MMM dd, yyyy HH:mm");							

					Date timeDateStamp = df.parse(startTime);
					Date timeDateStamp2 = df.parse(endTime);
					Log.v("Start Time Before","Here we go: " + timeDateStamp);   				
					
					startDate = timeDateStamp.getTime();
					endDate = timeDateStamp2.getTime();
				}
				catch(Exception e){
					

					problemException = true; 	

				}
				if(problemException == true){
					// Date-only fallback: the event ends on its start date
					try{
						String startTime = timeString;
						SimpleDateFormat df = new SimpleDateFormat("EEE, MMM dd, yyyy");							
	
						Date timeDateStamp = df.parse(startTime);
						Date timeDateStamp2 = df.parse(startTime);
						Log.v("Start Time Before","Here we go: " + timeDateStamp);   				
						
						startDate = timeDateStamp.getTime();
						endDate = timeDateStamp2.getTime();
					}
					catch(Exception e){
						
	
	
					}					
				}
				
				String eventURLToUse = "none";
				if(CalendarService.calendarArray.get(i).containsKey("event url")){
					if(CalendarService.calendarArray.get(i).get("event url").length()>0){
						eventURLToUse = CalendarService.calendarArray.get(i).get("event url");
					}
				}
				
				
				String eventEmailToUse = "none";
				if(CalendarService.calendarArray.get(i).containsKey("event email")){
					if(CalendarService.calendarArray.get(i).get("event email").length()>0){
						eventEmailToUse = CalendarService.calendarArray.get(i).get("event email");
					}
				}
				
				
				String rsvpToUse = "NO";
				
				if(CalendarService.calendarArray.get(i).containsKey("RSVP")){
					if(CalendarService.calendarArray.get(i).get("RSVP").equals("YES")){
						rsvpToUse = "YES";
						
					}
				}
					sermon_notes_data.add(new CalendarDetails(CalendarService.calendarArray.get(i).get("title"), time,CalendarService.calendarArray.get(i).get("month"),CalendarService.calendarArray.get(i).get("day"),CalendarService.calendarArray.get(i).get("DayOfWeek"),CalendarService.calendarArray.get(i).get("details"),startDate,endDate,i,eventURLToUse,eventEmailToUse,rsvpToUse));
					Log.v("Adding", "Adding This Much: AFTER " + sermon_notes_data.size() );
			}

			// A new adapter is built and set in place of the old one, rather than the old one
			// being notified of the change.
			adapter = new CalendarArrayAdapter(getActivity(),R.layout.calendar_list_view_cell,sermon_notes_data);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {


				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			           
                    TwitterArrayAdapter.scrolling = true;

				

				}
			});
			
			

	        // REL_SWIPE_MIN_DISTANCE - минимальное расстояние,
	        // на которое нужно сдвинуть палец, чтобы инициировать жест
	        DisplayMetrics metrics = getResources().getDisplayMetrics();
	        // Same pixel conversion as in onActivityCreated: at densityDpi 240 the minimum swipe
	        // is again 180 pixels.
	        REL_SWIPE_MIN_DISTANCE = (int) (metrics.densityDpi * 120.0f / 160f + 0.5);
	        REL_SWIPE_MAX_OFF_PATH = (int) (metrics.densityDpi * 250.0f / 160f + 0.5);
	        REL_SWIPE_THRESHOLD_VELOCITY = (int) (metrics.densityDpi * 200.0f / 160f + 0.5);
	        // Same gesture rules as the listener built in onActivityCreated. This instance
	        // replaces that one on the list, and its tracked positions start from zero.
	        gestureListener = new View.OnTouchListener() {
	                private int padding = 0;
	                private int initialx = 0;
	                private int currentx = 0;
	                @Override
	                public boolean onTouch(View v, MotionEvent event) {

	            if(event.getAction()==0){
	                padding = 0;
	                initialx = (int)event.getX();
	                currentx = (int)event.getX();
	            }
	            if(event.getAction()==2){
	                         currentx = (int)event.getX();
	            }
	            if(event.getAction()==3){
	            	TwitterArrayAdapter.scrolling = true;
	            	initialx = 0;
	            	return false;
	            }
	            
	            if(event.getAction()==1){
	                final int swipe = initialx;
	                if (swipe - currentx > REL_SWIPE_MIN_DISTANCE && TwitterArrayAdapter.scrolling == false) {
	                        padding = swipe - currentx;
	                    	Intent intent = new Intent();
	                    	intent.setAction("SWIPED_LEFT");
	                    	getActivity().sendBroadcast(intent);
	                        initialx = 0;
	                        currentx = 0;
	                        padding = 0;

	                        return true;

	                }
	                else if(swipe - currentx < -REL_SWIPE_MIN_DISTANCE && TwitterArrayAdapter.scrolling == false){
	                        padding = swipe - currentx;
	                    	Intent intent = new Intent();
	                    	intent.setAction("SWIPED_RIGHT");
	                    	getActivity().sendBroadcast(intent);
	                        initialx = 0;
	                        currentx = 0;
	                        padding = 0;

	                        return true;

	                }
	                else{
	                    if(TwitterArrayAdapter.scrolling == true){
	                    	TwitterArrayAdapter.scrolling = false;
	                    }
	                    
	                    initialx = 0;
	                    currentx = 0;
	                    padding = 0;
	                    return false;
	                }
	            }
	            int x = padding;
	            int y = padding;
	            int z = padding;
	            return false;
	                }
	        };
	        listView.setOnTouchListener(gestureListener);
	        
			// Adds the footer only when onActivityCreated did not get that far, so repeated calls
			// still leave a single footer.
			if(addedFooter == false){
				addedFooter = true; 
				LayoutInflater inflater2 = getActivity().getLayoutInflater();
				View footerView = inflater2.inflate(R.layout.blank_footer,null); 				
				listView.addFooterView(footerView);			
			}
			addedAdapter = true;
			listView.setAdapter(adapter);
			listView.setFocusable(false);
			listView.setClickable(true);
			listView.setOnItemClickListener(this);			
		}catch(Exception e){
			e.printStackTrace();

		}
	}
	
		/**
		 * Makes a bitmap background tile in both directions. A null background, or any drawable
		 * that is not a BitmapDrawable, is left as it is.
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {		
		
		if(position>=NewYouVersionScriptService.sermonDictionary.size()){
			return;
		}
	
	
	}
	/**
	 * Forwards a back press by clicking the activity's backToSeriesButton. That button must be in
	 * the activity layout, or the cast result is null and the click throws.
	 */
	public void backIntercepted(){
		((Button) getActivity().findViewById(R.id.backToSeriesButton)).performClick();
	}
}
