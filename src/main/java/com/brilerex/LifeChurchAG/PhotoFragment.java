/*
 * Shows a fixed 25-cell grid of photo thumbnails taken from MainActivity.bitmapPhotoArray, opens a
 * tapped photo in an enlarged overlay that fades in and out, and turns horizontal swipes on the
 * grid into SWIPED_LEFT or SWIPED_RIGHT broadcasts. onCreateView inflates the layout, and
 * onActivityCreated then looks up the views, wires the listeners and derives the swipe distance
 * thresholds, so those fields stay null until it has run. Screen orientation decides whether the
 * top bar is shown and, on non-tablets, whether the close button sits beside or below the enlarged
 * photo. viewingBigPhoto is shared by the grid click listener and the close button so that a
 * second photo cannot open over the first. Until more than 24 bitmaps are available, every cell
 * and the enlarged view show a loading image.
 */
package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PhotoFragment extends Fragment{
	
	View view;
	//Whether the enlarged photo is currently shown
	boolean viewingBigPhoto = false;
	ImageView bigPhoto;
	/**
	 * Layout that is faded in and out around the enlarged photo; the click listeners toggle its
	 * visibility, not bigPhoto's.
	 */
	RelativeLayout fadeInLayout;
	Button closePhoto;
	GridView photoGrid;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.photo_fragment, container, false);
		return view;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
 
        // Repeats the landscape placement that onActivityCreated applies, so rotating gives the
        // same layout as starting in that orientation; on tablets only the top bar changes.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			RelativeLayout.LayoutParams buttonParams;
        	boolean isTablet = MainActivity.isTablet;
        	ImageView topBar = (ImageView)getActivity().findViewById(R.id.photoTopBar);
			topBar.setVisibility(View.GONE);
			if(!isTablet){
				float scale = getActivity().getResources().getDisplayMetrics().density;
				// The button is 160x45 dp converted to pixels; at density 2.0 that is 320x90 px,
				// and the 10 dp left margin becomes 20 px.
				buttonParams = new RelativeLayout.LayoutParams((int)(160*scale), (int)(45*scale));
				Button closePhoto = (Button)getActivity().findViewById(R.id.closePhoto);
				buttonParams.addRule(RelativeLayout.RIGHT_OF, R.id.bigPhoto);
				buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
				buttonParams.setMargins((int)(10*scale), 0, 0, 0);
				closePhoto.setLayoutParams(buttonParams);
			}
			
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
        	RelativeLayout.LayoutParams buttonParams;
        	boolean isTablet = MainActivity.isTablet;
        	ImageView topBar = (ImageView)getActivity().findViewById(R.id.photoTopBar);
			topBar.setVisibility(View.VISIBLE);
			if(!isTablet){
				float scale = getActivity().getResources().getDisplayMetrics().density;
				buttonParams = new RelativeLayout.LayoutParams((int)(160*scale), (int)(45*scale));
				Button closePhoto = (Button)getActivity().findViewById(R.id.closePhoto);
				// Portrait puts the close button below the photo, horizontally centred, with a 20
				// dp top margin instead of the landscape side placement.
				buttonParams.addRule(RelativeLayout.BELOW, R.id.bigPhoto);
				buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				buttonParams.setMargins(0, (int)(20*scale), 0, 0);
				closePhoto.setLayoutParams(buttonParams);
			}
        }
}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	 
	    if(getActivity() != null){
		    RelativeLayout.LayoutParams buttonParams;
			// In portrait the close button keeps the layout params it was inflated with; only
			// landscape on a non-tablet rewrites them.
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				ImageView topBar = (ImageView)getActivity().findViewById(R.id.photoTopBar);
				topBar.setVisibility(View.VISIBLE);
			} else{
				ImageView topBar = (ImageView)getActivity().findViewById(R.id.photoTopBar);
				topBar.setVisibility(View.GONE);
				boolean isTablet = MainActivity.isTablet;
				if(!isTablet){
					float scale = getActivity().getResources().getDisplayMetrics().density;
					buttonParams = new RelativeLayout.LayoutParams((int)(160*scale), (int)(45*scale));
					Button closePhoto = (Button)getActivity().findViewById(R.id.closePhoto);
					buttonParams.addRule(RelativeLayout.RIGHT_OF, R.id.bigPhoto);
					buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
					buttonParams.setMargins((int)(10*scale), 0, 0, 0);
					closePhoto.setLayoutParams(buttonParams);
				}
			}
	    }
			
    	//Finds the background linear layout and tiles the background
    	final LinearLayout tiledPhotoBackground = (LinearLayout)getActivity().findViewById(R.id.tiledPhotoBackground);
    	fixBackgroundRepeat(tiledPhotoBackground);
    	
    	//Sets viewing big photo to false since we are coming from a different view
    	viewingBigPhoto = false;
    	bigPhoto = (ImageView)getActivity().findViewById(R.id.bigPhoto);
    	fadeInLayout = (RelativeLayout)getActivity().findViewById(R.id.fadeInPhoto);
    	//Hides the layout that fades in with the big photo
    	fadeInLayout.setVisibility(View.INVISIBLE);
    	closePhoto = (Button)getActivity().findViewById(R.id.closePhoto);
    	
    	//Sets a listener to close the big photo and change viewingBigPhoto to false
    	closePhoto.setOnClickListener(new View.OnClickListener() {
	 		
	 		@Override
	 		public void onClick(View v) {
	 			// Fades the overlay from fully opaque to transparent over 400 ms.
	 			AlphaAnimation alphaAnimation= new AlphaAnimation(1f, 0f);
	 			alphaAnimation.setDuration(400);
	 			fadeInLayout.startAnimation(alphaAnimation);
	 			// Hides the layout at 399 ms, just before the 400 ms animation ends; no fill-after
	 			// is set, so the view would return to full opacity when the animation stops, and
	 			// hiding it first avoids that flash. viewingBigPhoto becomes false only here, so
	 			// grid taps during the fade-out are still ignored.
	 			fadeInLayout.postDelayed(new Runnable() {
			        public void run() {
					 	fadeInLayout.setVisibility(View.INVISIBLE);
					 	viewingBigPhoto = false;
			        }
			    }, 399); 
	 			
	 		}
	 	});

		photoGrid = (GridView)getActivity().findViewById(R.id.photoGrid);
		//Sets a custom adapter for the photoGrid and sets it
        ImageAdapter imageAdapter = new ImageAdapter(getActivity());
        // The grid always has 25 cells, however many photos have loaded; see ImageAdapter.
        photoGrid.setAdapter(imageAdapter);
        //Fix BackGround Repeat
        fixBackgroundRepeat(photoGrid);
    	
    	//Sets the gesture sensitivity
    	// Gets the devices density to use screen density independent pixels
    	DisplayMetrics metrics = this.getResources().getDisplayMetrics();	
    	// Converts dp to pixels as value * densityDpi / 160, rounded by adding 0.5 before
    	// truncating. At 320 dpi the minimum swipe distance is 120 * 320 / 160 + 0.5 = 240.5,
    	// stored as 240 px.
    	REL_SWIPE_MIN_DISTANCE = (int) (120.0f * metrics.densityDpi / 160.0f + 0.5);
    	REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * metrics.densityDpi / 160.0f + 0.5);
    	REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * metrics.densityDpi / 160.0f + 0.5);  	  	
    	
    	
    	// Records the x position at ACTION_DOWN, updates it on each ACTION_MOVE and classifies the
    	// gesture on ACTION_UP or ACTION_CANCEL.
    	gestureListener = new View.OnTouchListener() {
    	    // These lines set up some useful variables for us
    	    private int padding = 0;
    	    private int initialx = 0;
    	    private int currentx = 0;
    	    public boolean onTouch(View v, MotionEvent event) {
    	    	
    	    	//if down is pressed, start tracking x position
    	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	        	Log.v("Touched Down", "Touched Down in media");
    	        	padding = 0;
        	        initialx = (int) event.getX();
        	        currentx = (int) event.getX();
    	        }
    	        
    	        //if moved then track the x position
    	        if(event.getAction() == MotionEvent.ACTION_MOVE)
    	        {     
        	        currentx = (int) event.getX();
    	        }

    	        //if the finger was released, do something
    	        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) 
    	        {
	                //touch up finger, if the difference between our start and stop positions is more than
	                //the minimum swipe distance we can assume they swiped left.
	                if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE)
	                {
	                	Log.v("Swiped Left", "Media Swiped Left");
	                	Intent swipeLeftIntent = new Intent();
	                	swipeLeftIntent.setAction("SWIPED_LEFT");
						getActivity().sendBroadcast(swipeLeftIntent);
	                    padding = 0;
	                    initialx = 0;
	                    currentx = 0;
	                    // Returning true consumes the up event, so the grid does not also treat
	                    // the swipe as a tap on an item.
	                    return true;
	                }
	                
	                //touch up finger, if the difference between our start and stop positions was less than
	                //the negative minimum swipe distance we can assume the finger swiped right.
	                if((initialx - currentx) < -REL_SWIPE_MIN_DISTANCE)
	                {
	                	Log.v("Swiped Right", "Media Swiped Right");
	                	Intent swipeRightIntent = new Intent();
						swipeRightIntent.setAction("SWIPED_RIGHT");
						getActivity().sendBroadcast(swipeRightIntent);
	                    padding = 0;
	                    initialx = 0;
	                    currentx = 0;
	                    return true;
	                }
	                // A movement shorter than the threshold in either direction only resets
	                // tracking and falls through to return false.
	                padding = 0;
	                initialx = 0;
	                currentx = 0;
    	        }
    	        
    	        if (padding > 75) {
    	        	Log.v("Positive", "Positive Swipe");
    	        }
    	        if (padding < -75) {
    	        	Log.v("Negative", "Negative Swipe");
    	        }
    	        // Returning false lets the GridView handle the event itself, so scrolling and item
    	        // clicks keep working.
    	        return false;
    	    }
    	};
    	
        photoGrid.setOnTouchListener(gestureListener);
        //This selects a photo
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            	//Makes sure the user isn't already viewing a bigPhoto
            	if(!viewingBigPhoto){
	            	viewingBigPhoto = true;
	                // The position is logged 1-based.
	                Log.i("Selected Photo", "Photo #: " + (position + 1));
	                
	                //Sets the bigPhoto ImageView to the clicked image from the photo array
	    			if(MainActivity.bitmapPhotoArray.size() > 24){
	    				bigPhoto.setImageBitmap((Bitmap) MainActivity.bitmapPhotoArray.get(position)[1]);
	    			} else{
	    				bigPhoto.setImageResource(R.drawable.loading_polaroid);
	    			}
	                // The layout is made visible before the animation starts so the 0-to-1 alpha
	                // fade is actually drawn.
	                fadeInLayout.setVisibility(View.VISIBLE);
	                AlphaAnimation alphaAnimation= new AlphaAnimation(0f, 1f);
	                alphaAnimation.setDuration(400);
	                fadeInLayout.startAnimation(alphaAnimation);

            	}
            }
        });
	}
	
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    public View.OnTouchListener gestureListener;
	
	/**
	 * Setting a new adapter makes the grid rebuild every cell and pick up bitmaps that arrived
	 * after the first load. photoGrid is assigned only in onActivityCreated, so this must run
	 * after that.
	 */
	public void refreshPhotos() {
        //Sets a custom adapter for the photoGrid and sets it
        ImageAdapter imageAdapter = new ImageAdapter(this.getActivity());
        photoGrid.setAdapter(imageAdapter);
	}
	
	/**
	 * Tiles a BitmapDrawable background in both directions; null backgrounds and other drawable
	 * types are left unchanged.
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
	 * Serves 25 square thumbnail ImageViews and reads each bitmap from
	 * MainActivity.bitmapPhotoArray by position.
	 */
	public class ImageAdapter extends BaseAdapter
	{
	    private Context context;
	    
	    public ImageAdapter(Context context) 
	    {
	        this.context = context;
	    }
	
	    //---returns the number of images---
	    public int getCount() {
	        // Fixed at 25, matching the size > 24 check in getView.
	        return (25);
	    }
	
	    //---returns the ID of an item---
	    public Object getItem(int position) {
	        return position;
	    }
	
	    public long getItemId(int position) {
	        return position;
	    }
	
	    //---returns an ImageView view---
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {
		    // Cells are 140 dp square on tablets and 100 dp elsewhere, with 5 dp padding on each
		    // side; at density 1.5 a phone cell is 150 px with 7 px padding (7.5 truncated).
		    final float scale = getResources().getDisplayMetrics().density;
		    final float padding = scale * 5;
	        ImageView imageView;
	        // Size, scale type and padding are set only on newly created views; a recycled
	        // convertView already carries them.
	        if (convertView == null) {
	            imageView = new ImageView(context);
	            if(MainActivity.isTablet){
	            	imageView.setLayoutParams(new AbsListView.LayoutParams((int)(140*scale), (int)(140*scale)));
	            } else {
	            	imageView.setLayoutParams(new AbsListView.LayoutParams((int)(100*scale), (int)(100*scale)));
	            }
            	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            imageView.setPadding((int)padding, (int)padding, (int)padding, (int)padding);
	        }
	        else {
	            imageView = (ImageView) convertView;
	        }
	        
		    // Same gate as the enlarged view: until more than 24 entries exist, each cell shows
		    // the loading image.
		    if(MainActivity.bitmapPhotoArray.size() > 24)
		    {
	        	Log.v("Photo Array Size", String.valueOf(MainActivity.bitmapPhotoArray.size()));
	        	imageView.setImageBitmap((Bitmap) MainActivity.bitmapPhotoArray.get(position)[1]);
		    } else{
		    	imageView.setImageResource(R.drawable.loading_polaroid);
		    }
	        return imageView;
	    }
	}
}
