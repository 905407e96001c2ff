/*
 * Shows the social feed held in the static TwitterService.jsonArray as a pull-to-refresh list.
 * Each entry becomes a TwitterDetails row with an age label and HTML anchors for links, @mentions
 * and #hashtags. onActivityCreated shows or hides the header views by orientation, wires a
 * background toggle that saves "background" in SharedPreferences and flips
 * MainActivity.whiteBackground, starts TwitterService on pull, and builds the first adapter.
 * gotTwitterFeed repeats the row building and reloads the same adapter, using the fields view,
 * adapter, addedFooter, loadingSpinner and gettingFeedFromPull set earlier, so it must run after
 * onActivityCreated. Both methods install a touch listener that turns horizontal swipes into
 * SWIPED_LEFT or SWIPED_RIGHT broadcasts, gated by the static TwitterArrayAdapter.scrolling flag
 * that the scroll listener sets.
 */
package com.brilerex.LifeChurchAG;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SocialFragment extends ListFragment{
	
	/**
	 * Root view inflated in onCreateView; the list and its click handlers look up
	 * android.R.id.list through it.
	 */
	View view;
	
	/**
	 * addedFooter keeps the blank footer from being added twice, and gettingFeedFromPull tells
	 * gotTwitterFeed to end the pull-to-refresh indicator.
	 */
	boolean gettingFeedFromPull = false, addedFooter = false, addedAdapter = false;
	//detect swipe methods
	int REL_SWIPE_MIN_DISTANCE; 
    /**
     * These pixel thresholds are recomputed from screen density each time a touch listener is
     * built.
     */
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    
    /**
     * Replaced with a new instance on every build, so each build starts its swipe tracking from
     * zero.
     */
    public View.OnTouchListener gestureListener;
	
	/**
	 * Stays null until the first successful build; gotTwitterFeed then reuses it and reloads its
	 * rows.
	 */
	TwitterArrayAdapter adapter;
	ProgressBar loadingSpinner;
	ImageView loadingSpinnerBG;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanteState){
		Log.d("Social", "Creating");
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		view = inflater.inflate(R.layout.social_fragment, container, false);
		return view;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {    
        super.onConfigurationChanged(newConfig);

        // Landscape hides the top bar, name bar, shadow and colour button. Portrait shows them
        // again, and any other orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
           
        	((ImageView) getActivity().findViewById(R.id.twitterTopBar)).setVisibility(View.GONE);
			RelativeLayout twitterNameBar = (RelativeLayout) getActivity().findViewById(R.id.twitterNameBar);
			ImageView twitterShadow = (ImageView) getActivity().findViewById(R.id.twitterShadow);
			twitterNameBar.setVisibility(View.GONE);
			twitterShadow.setVisibility(View.GONE);
			
			((ImageView) getActivity().findViewById(R.id.backgroundColorButtonTwitter)).setVisibility(View.GONE);
        } 
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
           ((ImageView) getActivity().findViewById(R.id.twitterTopBar)).setVisibility(View.VISIBLE);
 			RelativeLayout twitterNameBar = (RelativeLayout) getActivity().findViewById(R.id.twitterNameBar);
 			ImageView twitterShadow = (ImageView) getActivity().findViewById(R.id.twitterShadow);
 			twitterNameBar.setVisibility(View.VISIBLE);
 			twitterShadow.setVisibility(View.VISIBLE);
 			// Brings the shadow to the front so it draws above the views it overlaps once it is
 			// visible again.
 			twitterShadow.bringToFront();
 			
 			((ImageView) getActivity().findViewById(R.id.backgroundColorButtonTwitter)).setVisibility(View.VISIBLE);
 			
        }
        
         
    }


	/*
	 * Sets the adapter to the current tweets
	 */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("Social Activity", "Creating");
        if(getActivity()!=null){
        	int orientation = getActivity().getResources().getConfiguration().orientation;
        	// Any value other than portrait, including undefined, takes the hiding branch here.
        	if(orientation == Configuration.ORIENTATION_PORTRAIT){
        		((ImageView) getActivity().findViewById(R.id.twitterTopBar)).setVisibility(View.VISIBLE);
     			RelativeLayout twitterNameBar = (RelativeLayout) getActivity().findViewById(R.id.twitterNameBar);
     			ImageView twitterShadow = (ImageView) getActivity().findViewById(R.id.twitterShadow);
     			twitterNameBar.setVisibility(View.VISIBLE);
     			twitterShadow.setVisibility(View.VISIBLE);
     			twitterShadow.bringToFront();
     			
     			((ImageView) getActivity().findViewById(R.id.backgroundColorButtonTwitter)).setVisibility(View.VISIBLE);
     			
        	}else{
        		((ImageView) getActivity().findViewById(R.id.twitterTopBar)).setVisibility(View.GONE);
     			RelativeLayout twitterNameBar = (RelativeLayout) getActivity().findViewById(R.id.twitterNameBar);
     			ImageView twitterShadow = (ImageView) getActivity().findViewById(R.id.twitterShadow);
     			twitterNameBar.setVisibility(View.GONE);
     			twitterShadow.setVisibility(View.GONE);
     			
     			((ImageView) getActivity().findViewById(R.id.backgroundColorButtonTwitter)).setVisibility(View.GONE);
        	}
        	
        	
        }
        
        LinearLayout bgholder = (LinearLayout) getActivity().findViewById(R.id.tiledTwitterBackground);
		// Sets the tiled backdrop's bitmap to repeat instead of stretch.
		fixBackgroundRepeat(bgholder);
		final ImageView flippingImage = (ImageView) getActivity().findViewById(R.id.flippingImage);
		final ImageView flippingImage2 = (ImageView) getActivity().findViewById(R.id.flippingImage2);
		final ImageView backgroundColorButton = (ImageView) getActivity().findViewById(R.id.backgroundColorButtonTwitter);
        
        backgroundColorButton.setOnClickListener(new View.OnClickListener(){
        	
        	@Override
        	public void onClick(View v) {
        		
        		// These lookups run at click time and work on the views as they are then.
        		ListView listView = (ListView) view.findViewById(android.R.id.list);
        		ImageView flippingImage = (ImageView) getActivity().findViewById(R.id.flippingImage);
        		ImageView flippingImage2 = (ImageView) getActivity().findViewById(R.id.flippingImage2);
        		//change the listview background
        		if(MainActivity.whiteBackground){
        			// The prefs file is opened in mode 0, which is private. commit writes
        			// synchronously before the flag is flipped.
        			SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
        			
        			SharedPreferences.Editor editor = prefs.edit();
        			//Set the values
        			editor.putString("background", "dark");
        		    editor.commit();
        			// The static flag is shared with MainActivity, so it must match the saved
        			// preference.
        			MainActivity.whiteBackground = false;
        			listView.setBackgroundColor(Color.TRANSPARENT);
        			fixBackgroundRepeat(listView);
        			((ImageView) getActivity().findViewById(R.id.backgroundColorButtonTwitter)).setImageResource(R.drawable.background_color_white);
        			flippingImage2.setImageResource(R.drawable.twit_face_flipper);
        			flippingImage.setImageResource(R.drawable.twit_face_flipper_flipped);
        			// Rebuilds and reloads the rows so the list redraws after the switch.
        			gotTwitterFeed();
        		
        		}else{
        			SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
         			
         			SharedPreferences.Editor editor = prefs.edit();
         			//Set the values
         			editor.putString("background", "white");
         		    editor.commit();
         			MainActivity.whiteBackground = true;
         			listView.setBackgroundColor(Color.WHITE);
         			((ImageView) getActivity().findViewById(R.id.backgroundColorButtonTwitter)).setImageResource(R.drawable.background_color_dark);
         			flippingImage2.setImageResource(R.drawable.twit_face_flipper_dark);
         			flippingImage.setImageResource(R.drawable.twit_face_flipper_flipped_dark);
         			gotTwitterFeed();
        		}
        	}
        });
        
        TextView twitterName = (TextView) getActivity().findViewById(R.id.twitterName);
        twitterName.setText("@ExampleChurch");
        twitterName.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// ACTION_VIEW on an https URI opens the profile in whatever handles web links.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleChurch"));
				startActivity(browserIntent);
				
			}});
 
        ListView listView = (ListView)view.findViewById(android.R.id.list);
        
        // The button shows the colour a click would switch to: a white list gets the dark icon,
        // and the reverse.
        if(MainActivity.whiteBackground){
			backgroundColorButton.setImageResource(R.drawable.background_color_dark);
			flippingImage2.setImageResource(R.drawable.twit_face_flipper_dark);
			flippingImage.setImageResource(R.drawable.twit_face_flipper_flipped_dark);
			listView.setBackgroundColor(Color.WHITE);
		}else{
			backgroundColorButton.setImageResource(R.drawable.background_color_white);
			listView.setBackgroundColor(Color.TRANSPARENT);
			fixBackgroundRepeat(listView);
			flippingImage2.setImageResource(R.drawable.twit_face_flipper);
    		flippingImage.setImageResource(R.drawable.twit_face_flipper_flipped);
		}
		
		
        //Setting on Pull to Refresh listener
		((PullToRefreshListView) getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

		    @Override
		    public void onRefresh() {
		    	// Set before the service starts, so that when gotTwitterFeed runs it also calls
		    	// onRefreshComplete.
		    	gettingFeedFromPull = true;
		    	getActivity().startService(new Intent(getActivity().getBaseContext(), TwitterService.class));
		    }
		});
        
		
		// Holds one label per feed entry, in the same order, for the rows built below.
		List<String> dateSubtitles = new ArrayList<String>();
		try{
			for(int x=0; x<TwitterService.jsonArray.length(); x++){
				JSONObject jsonObj = TwitterService.jsonArray.getJSONObject(x);
				// Locale.ENGLISH lets the English day and month names in created_at parse on any
				// device locale. The short date uses the device default time zone.
				DateFormat hourDateFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZ yyyy", Locale.ENGLISH);
				DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
				
			    //get difference between the two
			  	long diff = ((new Date()).getTime() - hourDateFormatter.parse(jsonObj.getString("created_at")).getTime());
			  	// 3600000 ms is one hour and 86400000 ms is one day. A diff of 9,000,000 ms gives
			  	// 9000000/3600000 = 2, so "2 hr". Timestamps in the future give a negative diff
			  	// and also show "Now".
			  	if(diff<3600000){
			  		dateSubtitles.add("Now");
			  	}else if(diff < 86400000){
			  		dateSubtitles.add(((int)(diff/3600000))+" hr");
			  	}else{
			  		dateSubtitles.add(dateFormatter.format(hourDateFormatter.parse(jsonObj.getString("created_at"))));
			  	}
				
				
			}
		}catch(Exception e){
			// If one entry fails, the labels stop short. The dateSubtitles.get(x) below then
			// throws, and its catch leaves the list without an adapter.
			e.printStackTrace();
		}
    
        /*Adapter for Feed*/
        
        loadingSpinner = (ProgressBar) getActivity().findViewById(R.id.loadingTwitterSpinner);
        loadingSpinnerBG = (ImageView) getActivity().findViewById(R.id.twitterProgressBackground);
        try{
        	// A null jsonArray throws here, and the catch shows the spinner. An empty array leaves
        	// the spinner as the layout set it.
        	if(TwitterService.jsonArray.length()>0){
        		loadingSpinner.setVisibility(ProgressBar.INVISIBLE);
        		loadingSpinnerBG.setVisibility(ImageView.INVISIBLE);
        	}
        }catch(Exception e){
        	loadingSpinner.setVisibility(ProgressBar.VISIBLE);
    		loadingSpinnerBG.setVisibility(ImageView.VISIBLE);
        }
        
        try {
        	// One slot per entry; every slot is filled below, or the whole build is abandoned by
        	// the catch.
        	TwitterDetails[] twitterDetails = new TwitterDetails[TwitterService.jsonArray.length()];
        	
        	//build the details for each tweet
        	for(int x=0; x<TwitterService.jsonArray.length(); x++){
        		JSONObject jsonObj = TwitterService.jsonArray.getJSONObject(x);
        		
        		String tweetText = jsonObj.getString("text");
        		
        		//search text for link, @, or #
        		Matcher matcher = Pattern.compile("([hH][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])").matcher(tweetText);
        		
        		while (matcher.find()) {
        			
        			String web = matcher.group(1);
        			tweetText = tweetText.replace(matcher.group(1), "<a href=\""+web+"\">"+web+"</a>");	
        		}
        		
        		matcher = Pattern.compile("(@[a-zA-Z0-9_]+)").matcher(tweetText);
        		
        		while (matcher.find()) {
        			
        			String name = matcher.group(1);
        			name = name.replace("@", "");
        			tweetText = tweetText.replace(matcher.group(1), "<a href=\"http://twitter.com/"+name+"\">"+matcher.group(1)+"</a>");	
        		}
        		
        		// "#news" becomes a link to search?q=%23news&src=hash, where %23 is the
        		// URL-encoded '#'.
        		matcher = Pattern.compile("(#[a-zA-Z0-9_]+)").matcher(tweetText);
        		
        		while (matcher.find()) {
        			String pound = matcher.group(1);
        			pound = pound.replace("#", "");
        			tweetText = tweetText.replace(matcher.group(1), "<a href=\"https://twitter.com/search?q=%23"+pound+"&src=hash\">"+matcher.group(1)+"</a>");	
        		}
				
				
        		// Every row uses the same icon drawable; only the text and age label differ.
        		twitterDetails[x] = new TwitterDetails(R.drawable.mosaic_facebook_twitter_icon, tweetText, dateSubtitles.get(x));
        		
        	}
			
			
			// Built once here; later refreshes go through reload in gotTwitterFeed.
			adapter = new TwitterArrayAdapter(getActivity(), R.layout.twitter_list_view, twitterDetails);
			
			listView.setOnScrollListener(new AbsListView.OnScrollListener(){

				@Override
				public void onScroll(AbsListView arg0, int arg1, int arg2,
						int arg3) {
					// Every scroll callback marks the list as scrolling, and the touch listener
					// then ignores horizontal movement as a swipe.
					TwitterArrayAdapter.scrolling = true;
					
				}

				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {
					
				}});
			
			if(MainActivity.whiteBackground){
				listView.setBackgroundColor(Color.WHITE);
			}else{
				listView.setBackgroundColor(Color.TRANSPARENT);
			}
			
				DisplayMetrics metrics = getResources().getDisplayMetrics();
		    	// Converts dp to pixels with rounding. At densityDpi 320, the minimum distance is
		    	// 120*320/160 + 0.5 = 240.5, so 240 px.
		    	REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5);
		        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
		        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * metrics.densityDpi / 160.0f + 0.5);
		    	
		    	gestureListener = new View.OnTouchListener(){
		    		// Per-listener touch state: initialx is where the finger went down and
		    		// currentx is its latest position.
		    		private int padding = 0;
		    	    private int initialx = 0;
		    	    private int currentx = 0;
		    	    
		    		@Override
				    public boolean onTouch(View v, MotionEvent event) {
				            
				    		// getAction() is compared unmasked, so secondary-pointer events match
				    		// none of these branches. A new touch clears the scrolling flag so it
				    		// can count as a swipe.
				    		if(event.getAction() == MotionEvent.ACTION_DOWN){
				    			Log.v("Touched Down", "Touched Down in media");
				    			padding = 0;
				    			TwitterArrayAdapter.scrolling = false;
				    			initialx = (int) event.getX();
				    			currentx = (int) event.getX();
				    		}
				    		
				    		if(event.getAction() == MotionEvent.ACTION_MOVE ){			    			
				    			currentx = (int) event.getX();
				    		}
				    			
				    		if(event.getAction() == MotionEvent.ACTION_CANCEL ){
				    			Log.v("Return", "False");
				    			// On cancel, the listener marks the list as scrolling and gives up
				    			// the gesture without consuming it.
				    			TwitterArrayAdapter.scrolling = true;
				    			//set up values for new touch
				    			initialx = 0;
				    			return false;
				    			
				    		}
				    		
				    		if(event.getAction() == MotionEvent.ACTION_UP){
				    			if(initialx == 0 || TwitterArrayAdapter.scrolling){
				    				Log.v("Returned", "Falsed");
				    				
				    			}
				    			//check for swipe left
				    			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE  && !TwitterArrayAdapter.scrolling) {
				    	            
				    				
				    				Intent intent = new Intent();
				    				intent.setAction("SWIPED_LEFT");
  				    				// The broadcast carries only an action string; handling it is
  				    				// up to whatever receiver listens for it.
  				    				getActivity().sendBroadcast(intent); 
				    				
				    	            //set up values for new touch
				    				padding = 0;
				    				initialx = 0;
				    				currentx = 0;
				    	            
				    	            //Rid anything remaining in motionevent
				    	            return true;
				    	        }  
				    			//check for swipe right
				    			else if (initialx - currentx < -REL_SWIPE_MIN_DISTANCE  && !TwitterArrayAdapter.scrolling) {
				    				Log.v("Swiped Right", "Media Swiped Right Parent");
				    				
				    				Intent intent = new Intent();
				    				intent.setAction("SWIPED_RIGHT");
  				    				getActivity().sendBroadcast(intent); 
				    				
				    				
				    				//set up values for new touch
				    				padding = 0;
				    				initialx = 0;
				    				currentx = 0;
				    				
				    				// Returning true consumes the UP event, so the list does not
				    				// also treat the swipe as a row tap.
				    				return true;
				    	        }   
				    			else{
				    				// A short or vertical gesture clears the flag so the next
				    				// touch can swipe.
				    				if(TwitterArrayAdapter.scrolling){
				    					TwitterArrayAdapter.scrolling = false;
				    					
				    				}
				    				
				    				
				    			}

				    			
				    			//set up values for new touch
				    			padding = 0;
				    			initialx = 0;
				    			currentx = 0;
				    			
				    			
				    		}
				    		
				    			
				    		if(padding>75){
				    			Log.v("Positive", "Positive Swipe");
				    			
				    		
				    			
				    		}
				    		
				    		if(padding<-75){
				    			Log.v("Negative", "Negative Swipe");
				    			
				    		
				    		
				    		}
	
				    		// Returning false lets the ListView go on scrolling and handling taps
				    		// for every unconsumed event.
				    		return false;
			    			
				    }
		    	};
	    	listView.setOnTouchListener(gestureListener);
	    
	    	
	    	// The footer is added before setAdapter, which older ListView versions require. The
	    	// flag stops gotTwitterFeed from adding a second footer.
	    	addedFooter=true;
	    	View footerView = ((LayoutInflater) getActivity().getLayoutInflater()).inflate(R.layout.blank_footer, null);
        	listView.addFooterView(footerView);
        	addedAdapter = true;
			// Any exception above skips this line and leaves the list with no adapter.
			listView.setAdapter(adapter);
			Log.d("Social", "Added Adapter in Activity Initiation");
	    	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        /*end adapter*/
        
        
		Log.v("Finished Creating Social", "Finished Here");
    }
        
    
    /**
     * Rebuilds all rows from the current jsonArray with the same labelling and link markup as
     * onActivityCreated, then reloads the adapter or creates it if the first build failed. It must
     * run after onActivityCreated, because it relies on the view and spinner fields set there.
     */
    public void gotTwitterFeed(){
    	Log.v("Finished Getting Twitter Feed", "Starting to Show");
    	
    	//set each date block
    	List<String> dateSubtitles = new ArrayList<String>();
		try{
			for(int x=0; x<TwitterService.jsonArray.length(); x++){
				JSONObject jsonObj = TwitterService.jsonArray.getJSONObject(x);
				DateFormat hourDateFormatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZ yyyy", Locale.ENGLISH);
				DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
				
			    //get difference between the two
			  	long diff = ((new Date()).getTime() - hourDateFormatter.parse(jsonObj.getString("created_at")).getTime());
			  	if(diff<3600000){
			  		dateSubtitles.add("Now");
			  	}else if(diff < 86400000){
			  		dateSubtitles.add(((int)(diff/3600000))+" hr");
			  	}else{
			  		dateSubtitles.add(dateFormatter.format(hourDateFormatter.parse(jsonObj.getString("created_at"))));
			  	}
				
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
        
        try {
        	// As before, a short dateSubtitles list makes get(x) throw, and the catch below skips
        	// the adapter update.
        	TwitterDetails[] twitterDetails = new TwitterDetails[TwitterService.jsonArray.length()];
        	
        	//build the details for each tweet
        	for(int x=0; x<TwitterService.jsonArray.length(); x++){
        		JSONObject jsonObj = TwitterService.jsonArray.getJSONObject(x);
        		
        		String tweetText = jsonObj.getString("text");
        		
        		//search text for link, @, or #
        		Matcher matcher = Pattern.compile("([hH][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])").matcher(tweetText);
        		
        		while (matcher.find()) {
        			
        			String web = matcher.group(1);
        			tweetText = tweetText.replace(matcher.group(1), "<a href=\""+web+"\">"+web+"</a>");	
        		}
        		
        		matcher = Pattern.compile("(@[a-zA-Z0-9_]+)").matcher(tweetText);
        		
        		while (matcher.find()) {
        			
        			String name = matcher.group(1);
        			name = name.replace("@", "");
        			tweetText = tweetText.replace(matcher.group(1), "<a href=\"http://twitter.com/"+name+"\">"+matcher.group(1)+"</a>");	
        		}
        		
        		matcher = Pattern.compile("(#[a-zA-Z0-9_]+)").matcher(tweetText);
        		
        		while (matcher.find()) {
        			String pound = matcher.group(1);
        			pound = pound.replace("#", "");
        			tweetText = tweetText.replace(matcher.group(1), "<a href=\"https://twitter.com/search?q=%23"+pound+"&src=hash\">"+matcher.group(1)+"</a>");	
        		}
				
				
        		twitterDetails[x] = new TwitterDetails(R.drawable.mosaic_facebook_twitter_icon, tweetText, dateSubtitles.get(x));
        		
        	}
			
			ListView listView = (ListView)view.findViewById(android.R.id.list);
			
			// Runs for both background colours; it only changes a view whose background is a
			// bitmap.
			fixBackgroundRepeat(listView);
			
			DisplayMetrics metrics = getResources().getDisplayMetrics();
	    	REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5);
	        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
	        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * metrics.densityDpi / 160.0f + 0.5);
	    	
	    	// A fresh listener replaces the one from onActivityCreated, with its own zeroed touch
	    	// state.
	    	gestureListener = new View.OnTouchListener(){
	    		private int padding = 0;
	    	    private int initialx = 0;
	    	    private int currentx = 0;
	    	    
	    		@Override
			    public boolean onTouch(View v, MotionEvent event) {
			            
			    		// Unlike the first listener, this one leaves TwitterArrayAdapter.scrolling
			    		// as it is on ACTION_DOWN. A flag left true by onScroll blocks the swipe
			    		// until the next ACTION_UP clears it.
			    		if(event.getAction() == MotionEvent.ACTION_DOWN){
			    			Log.v("Touched Down", "Touched Down in media");
			    			padding = 0;
			    			initialx = (int) event.getX();
			    			currentx = (int) event.getX();
			    		}
			    		
			    		if(event.getAction() == MotionEvent.ACTION_MOVE ){			    			
			    			currentx = (int) event.getX();
			    		}
			    			
			    		if(event.getAction() == MotionEvent.ACTION_CANCEL ){
			    			Log.v("Return", "False");
			    			TwitterArrayAdapter.scrolling = true;
			    			//set up values for new touch
			    			initialx = 0;
			    			return false;
			    			
			    		}
			    		
			    		if(event.getAction() == MotionEvent.ACTION_UP){
			    			if(initialx == 0){
			    				Log.v("Returned", "Falsed");
			    				
			    			}
			    			//check for swipe left
			    			if (initialx - currentx > REL_SWIPE_MIN_DISTANCE  && !TwitterArrayAdapter.scrolling) {
			    	            
			    				
			    				Intent intent = new Intent();
			    				intent.setAction("SWIPED_LEFT");
				    				getActivity().sendBroadcast(intent); 
			    				
			    	            //set up values for new touch
			    				padding = 0;
			    				initialx = 0;
			    				currentx = 0;
			    	            
			    	            //Rid anything remaining in motionevent
			    	            return true;
			    	        }  
			    			//check for swipe right
			    			else if (initialx - currentx < -REL_SWIPE_MIN_DISTANCE  && !TwitterArrayAdapter.scrolling) {
			    				Log.v("Swiped Right", "Media Swiped Right Parent");
			    				
			    				Intent intent = new Intent();
			    				intent.setAction("SWIPED_RIGHT");
				    				getActivity().sendBroadcast(intent); 
			    				
			    				
			    				//set up values for new touch
			    				padding = 0;
			    				initialx = 0;
			    				currentx = 0;
			    				
			    				return true;
			    	        }  
			    			else{
			    				if(TwitterArrayAdapter.scrolling){
			    					TwitterArrayAdapter.scrolling = false;
			    					
			    				}
			    				
			    				
			    			}

			    			
			    			//set up values for new touch
			    			padding = 0;
			    			initialx = 0;
			    			currentx = 0;
			    			
			    			
			    		}
			    		
			    			
			    		if(padding>75){
			    			Log.v("Positive", "Positive Swipe");
			    			
			    		
			    			
			    		}
			    		
			    		if(padding<-75){
			    			Log.v("Negative", "Negative Swipe");
			    			
			    		
			    		
			    		}

			    		return false;
		    			
			    }
	    	};
	    	listView.setOnTouchListener(gestureListener);
			// Adds the footer only if onActivityCreated did not get as far as adding it.
			if(!addedFooter){
				addedFooter=true;
				View footerView = ((LayoutInflater) getActivity().getLayoutInflater()).inflate(R.layout.blank_footer, null);
	        	listView.addFooterView(footerView);
			}
			
			// Adapter is null only if the first build threw before creating it. Otherwise reload
			// swaps in the new rows and notifyDataSetChanged redraws them.
			if(adapter == null){
				adapter = new TwitterArrayAdapter(getActivity(), R.layout.twitter_list_view, twitterDetails);
				listView.setAdapter(adapter);
			}else{
				adapter.reload(twitterDetails);
				adapter.notifyDataSetChanged();
			}
			
			// loadingSpinner is assigned in onActivityCreated. If it is still null, this throws
			// after the rows are already updated, and the catch absorbs it.
			loadingSpinner.setVisibility(ProgressBar.INVISIBLE);
    		loadingSpinnerBG.setVisibility(ImageView.INVISIBLE);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        //stop refreshing progress wheel
        if(gettingFeedFromPull){
			((PullToRefreshListView) getListView()).onRefreshComplete();
			// Cleared so that later calls not started by a pull, such as the background toggle, do
			// not end a refresh.
			gettingFeedFromPull = false;
		}
        
		
    }
    
    
  //fix the background
  	public static void fixBackgroundRepeat(View view) {
  	   // Only a BitmapDrawable background is changed; a null or colour background is left
  	   // untouched.
  	   Drawable bg = view.getBackground();
  	   if(bg != null) {
  	      if(bg instanceof BitmapDrawable) {
  	         BitmapDrawable bmp = (BitmapDrawable) bg;
  	         bmp.mutate(); // make sure that we aren't sharing state anymore
  	         // REPEAT on both axes tiles the bitmap at its own size to fill the view instead of
  	         // stretching it.
  	         bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
  	      }
  	   }
  	}
}
