/*
 * Builds a home screen of a banner and a three-column grid of rounded picture tiles inside a
 * ScrollView, attaches it to a container found in the activity, and turns horizontal swipes into
 * broadcasts. onCreateView only inflates the layout; onActivityCreated does all the building and
 * needs the activity's view tree, including addToScrollActualMedia, to exist by then. Most tiles
 * either send a broadcast with a named action or open a web page through ACTION_VIEW, while three
 * first check a condition and show an AlertDialog when it fails. A touch listener on the inner
 * layout compares the start and end X of each gesture and, unless the ScrollView scrolled,
 * broadcasts SWIPED_LEFT or SWIPED_RIGHT. getRoundedCornerBitmap masks every tile picture to
 * rounded corners before it is shown.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * The three listener interfaces are met by the onTouch stub and two empty methods at the end of
 * the class; the swipe logic that runs lives in the anonymous listener set on the inner layout.
 */
public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {

	/**
	 * Set in onActivityCreated; the swipe listener reads its scroll offset on each touch-down and
	 * touch-up.
	 */
	ScrollView sv;
	/**
	 * Swipe thresholds in pixels, converted from density-independent values in onActivityCreated.
	 */
	int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * Scroll values sampled at touch-down and touch-up; their difference decides whether a gesture
     * counts as a scroll rather than a swipe.
     */
    float scrollPosition = 0.0f;
    float oldScroll = 0.0f;

    View view;
    public View.OnTouchListener gestureListener;
    /**
     * Static, so one flag is shared by every HomeFragment instance; it is set when the gesture is
     * cancelled or the scroll moved past the limit, and cleared on each new touch-down.
     */
    public static boolean scrolling = false;

	/**
	 * Only inflates home_fragment; the content is built later in onActivityCreated, once the
	 * activity's view tree can be searched.
	 */
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    		
		//INFLATING XML LAYOUT
		view = inflater.inflate(R.layout.home_fragment, container, false);
		
		return view;
    }
	/**
	 * Runs after onCreateView, so the inflated layout is attached and addToScrollActualMedia can
	 * be found through the activity. Builds the ScrollView, the inner RelativeLayout, the banner
	 * and twelve tiles, and adds the ScrollView to that container only at the end.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//SWIPE DETECTION STUFF
		DisplayMetrics dm = this.getActivity().getResources().getDisplayMetrics();
	      float dpi = dm.densityDpi;
	      // Converts dp to px as dp * densityDpi / 160, adding 0.5 before the int cast to round;
	      // at 320 dpi the minimum swipe distance is 120 * 2 + 0.5 = 240.5, stored as 240.
	      REL_SWIPE_MIN_DISTANCE = (int)(120.0f*dpi/160.0f+0.5);
	      REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dpi /160.0f+0.5);
	      REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f*dpi/160.0f+0.5);		
		
		// Looked up through the activity rather than through view; if no view with this id exists,
		// the addView call at the end throws a NullPointerException.
		final RelativeLayout addToScrollActualMedia = (RelativeLayout)this.getActivity().findViewById(R.id.addToScrollActualMedia);
		
		//CREATING INNER LAYOUT
        sv = new ScrollView(this.getActivity());
        // The ScrollView fills its container with a transparent background, and the fading edge is
        // off so no fade is drawn over the tiles at the scroll edges.
        sv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);
        
        final RelativeLayout rl = new RelativeLayout(this.getActivity());
        // Height wraps the content, so the layout can grow taller than the screen and the
        // ScrollView has something to scroll.
        final RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);   
        rl.setLayoutParams(rlParams);
        rl.setBackgroundColor(Color.TRANSPARENT);
        // Receives only touches that no child tile consumes, such as drags that start in the gaps
        // between tiles, since each tile has a click listener and takes its own touches.
        rl.setOnTouchListener(new View.OnTouchListener() {
		
			// Per-gesture state kept in the listener object; initialx and currentx are reset after
			// each touch-up so the next gesture starts from zero.
			private int padding = 0;
			private int initialx = 0;
			private int currentx = 0;
			
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

            	// A new gesture clears the scrolling flag and records the start X and the scroll
            	// sample to compare against at touch-up.
            	if(event.getAction() == MotionEvent.ACTION_DOWN) {
            		this.padding = 0;
            		scrolling = false;
            		initialx = (int) event.getX();
    				currentx = (int) event.getX();
    				oldScroll = sv.getScrollY() / sv.getLayoutParams().height;

            	}
            	
            	// Only the latest X is kept; the path in between is not examined, so just the net
            	// horizontal distance matters.
            	if(event.getAction() == MotionEvent.ACTION_MOVE) {
            		currentx = (int) event.getX();
            	}
            	
            	// A ScrollView sends ACTION_CANCEL to its child when it takes over a vertical
            	// drag, so the gesture is recorded as a scroll and no swipe is reported for it.
            	if(event.getAction() == MotionEvent.ACTION_CANCEL) {
            		scrolling = true;
            		initialx = 0;
            	}
                
            	// At touch-up the scroll sample is compared with the one from touch-down; a change
            	// of more than 20 in either direction marks the gesture as scrolling, which blocks
            	// both swipe broadcasts.
            	if(event.getAction() == MotionEvent.ACTION_UP) {
            		
            		scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
            		if(scrolling == true) {
            			Log.v("Scroll Check", "Was Scrolling");
            		}
            		if(scrollPosition - oldScroll < 0) {
            			if((-1 * (scrollPosition - oldScroll)) > 20) {
            				scrolling = true;
            			}
            		}
            		else if(scrollPosition - oldScroll > 20){
            			scrolling = true;
            		}
            		if(initialx ==  0) {
    					Log.v("Returned","Falsed");
    				}	
        			// A left swipe needs the finger to end more than REL_SWIPE_MIN_DISTANCE left
        			// of where it began; at 320 dpi a drag from x=600 to x=300 gives 300 > 240 and
        			// sends SWIPED_LEFT. The early return resets the same fields itself, so the
        			// shared reset below is not needed.
        			if((initialx - currentx) > (REL_SWIPE_MIN_DISTANCE) && scrolling == false) {
        				Intent i = new Intent();
        				i.setAction("SWIPED_LEFT");
        				((Activity)getActivity()).sendBroadcast(i);
        				initialx = 0;
        				currentx = 0;
        				padding = 0;
        				return true;
        			}
        			else if(((-1)*initialx + currentx) > (REL_SWIPE_MIN_DISTANCE) && scrolling == false) {
        				// Mirror case: currentx - initialx above the threshold, for example a drag
        				// from x=100 to x=400, sends SWIPED_RIGHT.
        				Log.v("Swiped Right","Media Swiped Right");
        				Intent i = new Intent();
        				i.setAction("SWIPED_RIGHT");
        				((Activity)getActivity()).sendBroadcast(i);
        				initialx = 0;
        				currentx = 0;
        				padding = 0;
        				return true;
        			}
        			if(scrolling == true) {
        				Log.v("Flipped Scrolling", "Flipped");
        			}
        			// Reached for a tap, a drag shorter than the threshold or a scroll; state is
        			// cleared and no broadcast is sent.
        			initialx = 0;
    				currentx = 0;
    				padding = 0;
            	}	
            	
            	padding = padding + 0;
            	currentx = currentx + 0;
            	initialx = initialx + 0;
            	// Returning true for every action, ACTION_DOWN included, keeps this layout
            	// receiving the rest of the gesture; false on the down event would stop MOVE and
            	// UP from arriving.
            	return true;
            }});
        // The inner layout is the one direct child a ScrollView accepts; every tile is added to
        // it, never to the ScrollView.
        sv.addView(rl);
        
        Display display;
        Point size = new Point();
        WindowManager w = this.getActivity().getWindowManager();
        int tempDisplayWidth = 0;
        int tempDisplayHeight = 0;

        // Display.getSize() needs API 13; older versions fall back to the deprecated getWidth()/getHeight()
        if (Build.VERSION.SDK_INT >= 13){
            w.getDefaultDisplay().getSize(size);
            if(this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                tempDisplayWidth = size.x;
                tempDisplayHeight = size.y;
            }
            else
            {
                tempDisplayWidth = size.y;
                tempDisplayHeight = size.x;
            }
        }
        else{
            display = w.getDefaultDisplay();
            if(this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                tempDisplayWidth = display.getWidth();
                tempDisplayHeight = display.getHeight();
            }
            else
            {
                tempDisplayWidth = display.getHeight();
                tempDisplayHeight = display.getWidth();
            }
        }
        
        // Tile margin in pixels from 10dp; at density 2.0 it is 20.
        float scale = this.getActivity().getResources().getDisplayMetrics().density;       
        int padding = (int) (10 * scale);
        // Three tiles per row, each with a left margin of padding, plus one padding left over at
        // the right edge; with Measuredwidth 720 and padding 20, (720 - 80) / 3 = 213, and a row
        // spans 3 * (20 + 213) = 699 pixels.
        int smallWidth = (MainActivity.Measuredwidth - (4 * padding))/3;
        
        final ImageView image = new ImageView(this.getActivity());
        // Id 200 is the anchor that the first row of tiles uses with RelativeLayout.BELOW.
        image.setId(200);
        // Banner height keeps a 320:150 ratio to the width measured in MainActivity; a width of
        // 720 gives 150 * 720 / 320 = 337.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (150 * MainActivity.Measuredwidth)/320);
        
    	image.setImageResource(R.drawable.app_home_banner);
    	image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setAction("HOME_TO_CONNECT");
				((Activity)getActivity()).sendBroadcast(i);
			}
		});
    	image.setAdjustViewBounds(true);
    	// FIT_XY stretches the picture to the view's exact bounds, so the banner fills the
    	// computed height whatever the image's own ratio.
    	image.setScaleType(ImageView.ScaleType.FIT_XY);
    	rl.addView(image, imageParams);
    	
    	// Each tile is a square RelativeLayout holding one ImageView that fills it; the layout
    	// takes the clicks and the image only shows the rounded picture, and all twelve tiles
    	// repeat this pattern.
    	final RelativeLayout contactCardTile = new RelativeLayout(this.getActivity());
    	contactCardTile.setId(201);
        final RelativeLayout.LayoutParams contactCardTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        contactCardTileParams.setMargins(padding, padding, 0, 0);
        // Tiles are placed by id rules: the first tile of a row goes BELOW a tile of the row above
        // and has no RIGHT_OF, so it sits at the left edge, and the others chain RIGHT_OF the tile
        // before them.
        contactCardTileParams.addRule(RelativeLayout.BELOW, 200);
        contactCardTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
       			Intent connectLoc = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.congregation.example/guestcard.html"));
       			startActivity(connectLoc);				
			}
		});

    	final ImageView contactCardImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams contactCardImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // decodeResource yields the full picture, which is copied onto a new bitmap with rounded
        // corners before it is shown.
        contactCardImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.connectcard_sqtile)));
        contactCardImage.setAdjustViewBounds(true);
        contactCardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        contactCardTile.addView(contactCardImage, contactCardImageParams);
    	rl.addView(contactCardTile, contactCardTileParams);
    	
    	final RelativeLayout prayFirstTile = new RelativeLayout(	this.getActivity());
    	prayFirstTile.setId(202);
        final RelativeLayout.LayoutParams prayFirstTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        prayFirstTileParams.setMargins(padding, padding, 0, 0);
        prayFirstTileParams.addRule(RelativeLayout.BELOW, 200);
        // RIGHT_OF 201 puts the second tile beside the first, with its own left margin supplying
        // the gap between them.
        prayFirstTileParams.addRule(RelativeLayout.RIGHT_OF, 201);
        prayFirstTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
       			Intent connectLoc = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.congregation.example/prayfirst.html"));
       			startActivity(connectLoc);				

			}
		});

    	final ImageView prayFirstImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams prayFirstImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        prayFirstImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.prayfirst_sqtile)));
        prayFirstImage.setAdjustViewBounds(true);
        prayFirstImage.setScaleType(ImageView.ScaleType.FIT_XY);
        prayFirstTile.addView(prayFirstImage, prayFirstImageParams);
    	rl.addView(prayFirstTile, prayFirstTileParams);
    	
    	// The third tile of each row gets no id because no layout rule refers to it.
    	final RelativeLayout serveTile = new RelativeLayout(this.getActivity());
        final RelativeLayout.LayoutParams serveTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        serveTileParams.setMargins(padding, padding, 0, 0);
        serveTileParams.addRule(RelativeLayout.BELOW, 200);
        serveTileParams.addRule(RelativeLayout.RIGHT_OF, 202);
        serveTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
       			Intent connectLoc = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.congregation.example/serve.html"));
       			startActivity(connectLoc);				

			}
		});

    	final ImageView serveImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams serveImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        serveImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.serve_sqtile)));
        serveImage.setAdjustViewBounds(true);
        serveImage.setScaleType(ImageView.ScaleType.FIT_XY);
        serveTile.addView(serveImage, serveImageParams);
    	rl.addView(serveTile, serveTileParams);
    	
    	final RelativeLayout lifeGroupTile = new RelativeLayout(	this.getActivity());
    	lifeGroupTile.setId(210);
        final RelativeLayout.LayoutParams lifeGroupTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        lifeGroupTileParams.setMargins(padding, padding, 0, 0);
        // The second row anchors BELOW tile 201; all tiles share one size, so any tile of the row
        // above gives the same top edge.
        lifeGroupTileParams.addRule(RelativeLayout.BELOW, 201);
        lifeGroupTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
        		Intent i = new Intent();
				i.setAction("HOME_TO_LIFE_GROUPS");
				((Activity)getActivity()).sendBroadcast(i);
			}
		});

    	final ImageView lifeGroupImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams lifeGroupImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lifeGroupImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.lifegroups_sqtile)));
        lifeGroupImage.setAdjustViewBounds(true);
        lifeGroupImage.setScaleType(ImageView.ScaleType.FIT_XY);
        lifeGroupTile.addView(lifeGroupImage, lifeGroupImageParams);
    	rl.addView(lifeGroupTile, lifeGroupTileParams);
    	
    	final RelativeLayout sharePhotoTile = new RelativeLayout(	this.getActivity());
    	sharePhotoTile.setId(211);
        final RelativeLayout.LayoutParams sharePhotoTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        sharePhotoTileParams.setMargins(padding, padding, 0, 0);
        sharePhotoTileParams.addRule(RelativeLayout.BELOW, 201);
        sharePhotoTileParams.addRule(RelativeLayout.RIGHT_OF, 210);
        sharePhotoTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// isTablet is read from MainActivity; phones get a HOME_TO_PHOTOS broadcast,
				// tablets only a dialog saying the feature is unavailable.
				if(!MainActivity.isTablet) {
	        		Intent i = new Intent();
					i.setAction("HOME_TO_PHOTOS");
					((Activity)getActivity()).sendBroadcast(i);
				}
				else {
					ContextThemeWrapper cw;
					
					// Holo themes exist only from API 11, so older versions fall back to a plain
					// light theme without a title bar; the other two dialogs make the same choice.
					if(Build.VERSION.SDK_INT >= 11) {
						cw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					}
					else {
						cw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
					}
					// The dialog is built on the ContextThemeWrapper, so its look follows the
					// chosen theme rather than the activity's own theme.
					AlertDialog.Builder pDialog = new AlertDialog.Builder(cw);
					// Cancelable, so the back key closes it as well as the Close button.
					pDialog.setCancelable(true);
        			pDialog.setTitle("This Feature Is Not Supported On This Device");
                    pDialog.setMessage("The Photos feature is not supported on Android tablets at this time.");
                               
                    pDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                        	  dialog.dismiss();
                          }});
            
                    AlertDialog aDialog = pDialog.create();
                    aDialog.show();
				}
			}
		});

    	final ImageView sharePhotoImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams sharePhotoImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sharePhotoImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.share_sqtile)));
        sharePhotoImage.setAdjustViewBounds(true);
        sharePhotoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        sharePhotoTile.addView(sharePhotoImage, sharePhotoImageParams);
    	rl.addView(sharePhotoTile, sharePhotoTileParams);
    	
    	final RelativeLayout lifeMomentTile = new RelativeLayout(	this.getActivity());
        final RelativeLayout.LayoutParams lifeMomentTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        lifeMomentTileParams.setMargins(padding, padding, 0, 0);
        lifeMomentTileParams.addRule(RelativeLayout.BELOW, 201);
        lifeMomentTileParams.addRule(RelativeLayout.RIGHT_OF, 211);
        lifeMomentTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// newsVideoLocation is a static field of VimeoNewsService; until it holds a
				// non-empty string the tile shows a still-loading dialog instead of opening the
				// video.
				if(VimeoNewsService.newsVideoLocation != null && VimeoNewsService.newsVideoLocation.length() > 0) {
					Intent countdown = new Intent(Intent.ACTION_VIEW, Uri.parse(VimeoNewsService.newsVideoLocation));
	       			startActivity(countdown);					
				}
				else {
					ContextThemeWrapper cw;
					
					if(Build.VERSION.SDK_INT >= 11) {
						cw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					}
					else {
						cw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
					}
					AlertDialog.Builder pDialog = new AlertDialog.Builder(cw);
					pDialog.setCancelable(true);
        			pDialog.setTitle("Still Loading Life Moment Video");
                    pDialog.setMessage("The Life Moment video is still loading. Please try again in a few seconds.");
                               
                    pDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                        	  dialog.dismiss();
                          }});
            
                    AlertDialog aDialog = pDialog.create();
                    aDialog.show();

				}
			}
		});

    	final ImageView lifeMomentImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams lifeMomentImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lifeMomentImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.lifemoment_sqtile)));
        lifeMomentImage.setAdjustViewBounds(true);
        lifeMomentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        lifeMomentTile.addView(lifeMomentImage, lifeMomentImageParams);
    	rl.addView(lifeMomentTile, lifeMomentTileParams);
    	
    	final RelativeLayout notesTile = new RelativeLayout(	this.getActivity());
    	notesTile.setId(220);
    	final RelativeLayout.LayoutParams notesTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
    	notesTileParams.setMargins(padding, padding, 0, 0);
    	// The third row anchors BELOW 211, the second tile of row two, whose top equals that of
    	// 210.
    	notesTileParams.addRule(RelativeLayout.BELOW, 211);
    	notesTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setAction("HOME_TO_NOTES");
				((Activity)getActivity()).sendBroadcast(i);
			}
		});

    	final ImageView notesImage = new ImageView(this.getActivity());
    	final RelativeLayout.LayoutParams notesImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	notesImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.notes_sqtile)));
    	notesImage.setAdjustViewBounds(true);
    	notesImage.setScaleType(ImageView.ScaleType.FIT_XY);
    	notesTile.addView(notesImage, notesImageParams);
    	rl.addView(notesTile, notesTileParams);
    	
    	final RelativeLayout worshipTile = new RelativeLayout(	this.getActivity());
    	worshipTile.setId(221);
    	final RelativeLayout.LayoutParams worshipTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
    	worshipTileParams.setMargins(padding, padding, 0, 0);
    	worshipTileParams.addRule(RelativeLayout.BELOW, 211);
    	worshipTileParams.addRule(RelativeLayout.RIGHT_OF, 220);
    	worshipTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final PackageManager pm = getActivity().getPackageManager();
	    		try {
	                // getPackageInfo throws NameNotFoundException when the named package is not
	                // installed, so the call acts as an installation check before the playlist URI
	                // is opened.
	                pm.getPackageInfo("com.spotify.music", PackageManager.GET_ACTIVITIES);
	                Intent worship = new Intent(Intent.ACTION_VIEW, Uri.parse("spotify://user/hbi3dz7tujmww2pqajtig3bd3/playlist/3HtnvUyuR5WKawEpUMrv2S"));
	       			startActivity(worship);
	            } catch (PackageManager.NameNotFoundException e) {
	            	// Reached only when the package lookup failed; the dialog offers the store
	            	// page or Close.
	            	ContextThemeWrapper cw;
	            	
					if(Build.VERSION.SDK_INT >= 11) {
						cw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					}
					else {
						cw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
					}
					
					AlertDialog.Builder delDialog = new AlertDialog.Builder(cw);
					delDialog.setCancelable(true);
					delDialog.setTitle("You Must Download Spotify To Access The Worship Playlist");
					delDialog.setMessage("Once you have downloaded the free Spotify app and set up a free account, this button will allow you to directly access our Worship Playlist. Would you like to view the Spotify app on Google Play so you can download it?");
					// The positive button opens the store listing through ACTION_VIEW and then
					// dismisses the dialog.
					delDialog.setPositiveButton("View App", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent appDownload = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.spotify.music&hl=en"));
							startActivity(appDownload);
							dialog.dismiss();}});
	
					delDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							dialog.dismiss(); } });
	
					AlertDialog delAlertDialog = delDialog.create();
					delAlertDialog.show();
	            }
			}
		});

    	final ImageView worshipImage = new ImageView(this.getActivity());
    	final RelativeLayout.LayoutParams worshipImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	worshipImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.worship_sqtile)));
    	worshipImage.setAdjustViewBounds(true);
    	worshipImage.setScaleType(ImageView.ScaleType.FIT_XY);
    	worshipTile.addView(worshipImage, worshipImageParams);
    	rl.addView(worshipTile, worshipTileParams);
    	
    	final RelativeLayout readingPlanTile = new RelativeLayout(this.getActivity());
        final RelativeLayout.LayoutParams readingPlanTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        readingPlanTileParams.setMargins(padding, padding, 0, 0);
        readingPlanTileParams.addRule(RelativeLayout.BELOW, 211);
        readingPlanTileParams.addRule(RelativeLayout.RIGHT_OF, 221);
        readingPlanTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
        		Intent i = new Intent();
				i.setAction("HOME_TO_READING");
				((Activity)getActivity()).sendBroadcast(i);
			}
		});

    	final ImageView readingPlanImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams readingPlanImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        readingPlanImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.readingplan_sqtile)));
        readingPlanImage.setAdjustViewBounds(true);
        readingPlanImage.setScaleType(ImageView.ScaleType.FIT_XY);
        readingPlanTile.addView(readingPlanImage, readingPlanImageParams);
    	rl.addView(readingPlanTile, readingPlanTileParams);
    	
    	final RelativeLayout mediaTile = new RelativeLayout(	this.getActivity());
    	mediaTile.setId(230);
        final RelativeLayout.LayoutParams mediaTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        mediaTileParams.setMargins(padding, padding, 0, 0);
        // The fourth row anchors BELOW 221 from the third row.
        mediaTileParams.addRule(RelativeLayout.BELOW, 221);
        mediaTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setAction("HOME_TO_MEDIA");
				((Activity)getActivity()).sendBroadcast(i);
			}
		});

    	final ImageView mediaImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams mediaImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mediaImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.messages_sqtile)));
        mediaImage.setAdjustViewBounds(true);
        mediaImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaTile.addView(mediaImage, mediaImageParams);
    	rl.addView(mediaTile, mediaTileParams);
    	
    	final RelativeLayout calendarTile = new RelativeLayout(	this.getActivity());
    	calendarTile.setId(231);
        final RelativeLayout.LayoutParams calendarTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
        calendarTileParams.setMargins(padding, padding, 0, 0);
        calendarTileParams.addRule(RelativeLayout.BELOW, 221);
        calendarTileParams.addRule(RelativeLayout.RIGHT_OF, 230);
        calendarTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                Intent i = new Intent();
				i.setAction("HOME_TO_CALENDAR");
				((Activity)getActivity()).sendBroadcast(i);
			}
		});

    	final ImageView calendarImage = new ImageView(this.getActivity());
        final RelativeLayout.LayoutParams calendarImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        calendarImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.events_sqtile)));
        calendarImage.setAdjustViewBounds(true);
        calendarImage.setScaleType(ImageView.ScaleType.FIT_XY);
        calendarTile.addView(calendarImage, calendarImageParams);
    	rl.addView(calendarTile, calendarTileParams);
    	
    	// Last tile of the grid; it sits RIGHT_OF 231 in the fourth row.
    	final RelativeLayout givingTile = new RelativeLayout(	this.getActivity());
    	final RelativeLayout.LayoutParams givingTileParams = new RelativeLayout.LayoutParams(smallWidth, smallWidth);
    	givingTileParams.setMargins(padding, padding, 0, 0);
    	givingTileParams.addRule(RelativeLayout.BELOW, 221);
    	givingTileParams.addRule(RelativeLayout.RIGHT_OF, 231);
    	givingTile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setAction("HOME_TO_GIVING");
				((Activity)getActivity()).sendBroadcast(i);
			}
		});

    	final ImageView givingImage = new ImageView(this.getActivity());
    	final RelativeLayout.LayoutParams givingImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        givingImage.setImageBitmap(getRoundedCornerBitmap(BitmapFactory.decodeResource(this.getActivity().getResources(), R.drawable.giving_sqtile)));
    	givingImage.setAdjustViewBounds(true);
        givingImage.setScaleType(ImageView.ScaleType.FIT_XY);
        givingTile.addView(givingImage, givingImageParams);
    	rl.addView(givingTile, givingTileParams);
    	
    	// Transparent strip of height padding below the last row, so the grid ends with the same
    	// gap it has between rows when scrolled to the bottom.
    	final RelativeLayout bottomPadding = new RelativeLayout(this.getActivity());
    	bottomPadding.setBackgroundColor(Color.TRANSPARENT);
    	// Its width is MainActivity.Measuredwidth, the same width used to size the tiles.
    	final RelativeLayout.LayoutParams bottomPaddingParams = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth, padding);
    	bottomPaddingParams.addRule(RelativeLayout.BELOW, 231);
    	rl.addView(bottomPadding, bottomPaddingParams);
    	
        // The finished ScrollView joins the activity's view tree only here, after every tile has
        // been added.
        addToScrollActualMedia.addView(sv);
	}
	/**
	 * Returns false, so the fragment does not consume touches passed to it; swipe handling is done
	 * by the inner layout's own listener.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
    /**
     * Empty body: item clicks are ignored, as is media completion below.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
	@Override
	public void onCompletion(MediaPlayer arg0) {
	}
    /**
     * Returns a new ARGB_8888 bitmap the size of the input with transparent rounded corners; the
     * input bitmap is only read, never drawn on.
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		float scale = this.getActivity().getResources().getDisplayMetrics().density;

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int color = 0xff424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        // Corner radius is 5dp converted with density, for example 10 pixels at density 2.0,
        // measured in bitmap pixels before any FIT_XY scaling.
        float roundPx = (float) (5*scale);

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so everything outside the rounded rectangle
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Paints an opaque rounded rectangle as the mask; with SRC_IN only its alpha matters, so
        // the grey colour never shows.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque, so the picture
        // lands inside the rounded rectangle and is cut off at the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
