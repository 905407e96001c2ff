/*
 * Builds and runs a scrollable list of sermon series from MainActivity.seriesBitmapArray once
 * VimeoService.gotAllVideoInfo is true. The list has a banner that opens a Facebook page, then one
 * cell per series with its thumbnail and title. onActivityCreated and refreshPlayer build the same
 * view tree inside R.id.addToScrollActualMedia, blankList removes it, and changeImages swaps new
 * bitmaps into the thumbnails kept in the static imageViews list. Tapping a cell stores the chosen
 * series in static MainActivity fields and then broadcasts CHOSE_SERIES. A horizontal drag that is
 * not a scroll broadcasts SWIPED_LEFT or SWIPED_RIGHT, and all touch listeners share the static
 * scrolling flag and the scroll fields.
 */
package com.brilerex.LifeChurchAG;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is registered for item clicks, playback completion and touch, but those three
 * callbacks do nothing or return a fixed value. The list's behaviour comes from the anonymous
 * listeners created while the list is built.
 */
public class MediaFragment extends Fragment implements AdapterView.OnItemClickListener, OnCompletionListener, OnTouchListener{
	/**
	 * Holds the thumbnail ImageViews in list order, so changeImages can put bitmap i on view i. It
	 * is static, so every instance shares it, and each run of onActivityCreated replaces it.
	 */
	public static List<ImageView> imageViews;
	VideoView videoView;
    StringBuffer buf;
	MediaController mediaController;
	boolean wasPlaying, playingNow;
    boolean movedSlider, movingSlider, timerCreated, fragmentHidden;
	ImageView playPauseButton, playButton, pauseButton, slider, fastForwardButton, rewindButton;
	ImageView currentSeries, secondSeries;
	LayoutParams rlParams;
	TextView currentTime, endTime, title;
	ProgressBar timeline, preppingPodcastSpinner, loadingSpinner;
	Handler handler = new Handler();
	/**
	 * Every ACTION_DOWN sets this false. It becomes true on ACTION_CANCEL, or when the scroll
	 * offset changed by more than 20 pixels between down and up. While it is true, an up event is
	 * not taken as a swipe. It is public and static, so every listener reads and writes the same
	 * flag.
	 */
	public static boolean scrolling;
	String playTime, lengthTime;
	int timelineWidth, progressInt=0, trackPosition = 0, positionToSwitchTo=0, locationMovingTo=0, searchSpeed=1000;
    int seriesTag;
    MediaPlayer mediaPlayer;
	View view;
	boolean preparing, buffering, fastForwardPressed, rewindPressed;
	int fastForwardIterations=0, rewindIterations=0;
	/**
	 * oldScroll is read on ACTION_DOWN and scrollPosition on ACTION_UP. Both are fields shared by
	 * all listeners, so a gesture's down and up readings may be written by different listeners.
	 */
	float scrollPosition = 0, oldScroll = 0;
	/**
	 * The ScrollView that hosts the list. Listeners read this field when each event arrives, not
	 * when they are created.
	 */
	ScrollView sv;
	
	/**
	 * Swipe thresholds in pixels. They are converted from dp by multiplying by densityDpi/160 and
	 * rounding.
	 */
	int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

	@Override
  	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates without attaching to the container. The series list is added to
    // R.id.addToScrollActualMedia later, once the activity's views exist.
    view=inflater.inflate(R.layout.media_fragment, container, false);
    return view;
	}
	
	/**
	 * In landscape this hides the view with id 1501 and the banner with id 4000, and in portrait
	 * it shows them again. Each lookup has its own try block. If a view is not in the layout,
	 * findViewById returns null and setVisibility throws; that failure only logs and does not skip
	 * the other steps.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
           super.onConfigurationChanged(newConfig);

           try{

		           if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		        		 ((ImageView) getActivity().findViewById(1501)).setVisibility(View.GONE);

		           }
           }catch(Exception c){
        	  Log.v("Couldn't hide shadow","No shadow hidden");
           }

           try{

		           if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		        	   ((ImageView) getActivity().findViewById(1501)).setVisibility(View.VISIBLE);		      

		           }
           }catch(Exception c){
        	  Log.v("Couldn't unhide shadow","No shadow unhidden");
           }
           
           try{

        	   if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        		   
        		   ((ImageView) getActivity().findViewById(4000)).setVisibility(View.GONE);
		        	   

		        	   
		           } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		        	
		        	   ((ImageView) getActivity().findViewById(4000)).setVisibility(View.VISIBLE);		      

		           }
           } catch (Exception c){
           }
        }
	
    @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	             super.onActivityCreated(savedInstanceState);
	             
	            // Marks the downloaded view as inactive. refreshPlayer does nothing while this
	            // flag is true.
	            MainActivity.inDownloaded = false;
	             
	             // A new list for each creation. Thumbnails are appended below in the same order
	             // as the series array.
	             imageViews = new ArrayList<ImageView>();
	             
	             
	             getActivity();
				RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);
	             
	             
	             // The spinner takes its look from a wrapper theme. API 11 and later get the Holo
	             // light dialog theme; older versions get the plain light no-title theme.
	             ContextThemeWrapper wrapper;
				
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						wrapper = new ContextThemeWrapper(getActivity(),
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					} else {
						wrapper = new ContextThemeWrapper(getActivity(),
								android.R.style.Theme_Light_NoTitleBar);
		
					}
				
	             
	             // The spinner is centred over the main layout and never removed. It is hidden
	             // once the data is ready and shown again by blankList or refreshPlayer.
	             loadingSpinner = new ProgressBar(wrapper);
	             LayoutParams spinnerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	             spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	             mainLayout.addView(loadingSpinner, spinnerParams);
	             
	             FlurryAgent.logEvent("Viewed_Sermon_Series_List");
	             
	             DisplayMetrics metrics = getResources().getDisplayMetrics();
		            // Converts dp to pixels with rounding. At densityDpi 480, 120 * 480 / 160 =
		            // 360.0; adding 0.5 and truncating gives 360. At 240 dpi the result is 180.
		            REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5); // 120dp
		            REL_SWIPE_MAX_OFF_PATH = (int)(250 * metrics.densityDpi / 160.0f + 0.5); // 250dp
		            REL_SWIPE_THRESHOLD_VELOCITY = (int)(200 * metrics.densityDpi / 160.0f + 0.5); // 200dp
		            
	             
	             // The list is built only after VimeoService reports that all video info is
	             // loaded. Otherwise only the spinner is added here, and refreshPlayer builds the
	             // list later.
	             if(VimeoService.gotAllVideoInfo){
                 	
                 	loadingSpinner.setVisibility(View.INVISIBLE);
                 	
                 	RelativeLayout laySV = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMedia);
                	
                	// A transparent ScrollView wraps a vertical LinearLayout. That layout stacks
                	// the banner, its divider, and one cell per series, in that order.
                	sv = new ScrollView (getActivity());
                	RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
                			RelativeLayout.LayoutParams.MATCH_PARENT,
                			RelativeLayout.LayoutParams.MATCH_PARENT);
                	sv.setLayoutParams(svParams);
                	sv.setBackgroundColor(0);
                	sv.setVerticalFadingEdgeEnabled(false);
                    
                	LinearLayout seriesLayout = new LinearLayout(getActivity());
                	RelativeLayout.LayoutParams seriesLayoutParams = new RelativeLayout.LayoutParams(
                			RelativeLayout.LayoutParams.MATCH_PARENT,
                			RelativeLayout.LayoutParams.WRAP_CONTENT);
                	seriesLayout.setLayoutParams(seriesLayoutParams);
                	seriesLayout.setBackgroundColor(0);
                	seriesLayout.setOrientation(LinearLayout.VERTICAL);
                	
                	// Swipe detector for the list background. It ends with return true, so every
                	// event that reaches the layout is consumed. padding, initialx and currentx
                	// belong to this one listener.
                	seriesLayout.setOnTouchListener(new OnTouchListener() {
                		
                		private int padding = 0;
                		private int initialx = 0;
                	    private int currentx = 0;

                		@Override
                		public boolean onTouch(View v, MotionEvent event) {

                			// A down event starts a gesture. It clears the shared scrolling flag
                			// and records the start x as both the initial and the current
                			// position.
                			if(event.getAction() == MotionEvent.ACTION_DOWN){
                				padding = 0;
                				scrolling = false;
                				
                				
                        		initialx = (int) event.getX();
                        		currentx = (int) event.getX();
                        			
                        		// sv's layout height is the MATCH_PARENT constant -1, so this
                        		// integer quotient is the scroll offset with its sign flipped.
                        		// Only the size of the change between down and up is used.
                        		oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                        			
                				
                			}
                			
                			if(event.getAction() == MotionEvent.ACTION_MOVE){
                				currentx = (int) event.getX();
                			}
                			
                			// A cancel arrives when a parent such as the ScrollView takes over the
                			// gesture. Marking the gesture as scrolling and zeroing initialx stops
                			// a later up from counting as a swipe.
                			if(event.getAction() == MotionEvent.ACTION_CANCEL){
                				scrolling = true;
                				initialx = 0;
                			}
                			
                			if(event.getAction() == MotionEvent.ACTION_UP){
        						scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
        						
        						if(scrolling){
        							Log.v("Scroll Check","Was Scrolling");
        						}
        						
        						float scrollMovement;
        						
        						// Takes the absolute change. For example, scrollY 0 at down and
        						// 300 at up give oldScroll 0 and scrollPosition -300. The movement
        						// is 300, which is above 20, so the gesture counts as a scroll.
        						if(scrollPosition-oldScroll < 0){
        							scrollMovement = -(scrollPosition-oldScroll);
        						} else {
        							scrollMovement = (scrollPosition-oldScroll);
        						}
        						
        						if(scrollMovement > 20){
        							scrolling = true;
        						}
        						
        						if(initialx == 0){
        							Log.v("Returned", "Falsed");
        						}
        			            // A leftward drag is when start x minus end x is above the minimum
        			            // distance. For example, from 600 to 200 is 400, which is above
        			            // 360 at 480 dpi. Returning early skips the reset below, so the
        			            // fields are reset here too.
        			            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
        			            	
        			            	Intent i = new Intent();
      									       	 
    									i.setAction("SWIPED_LEFT");
      									getActivity().sendBroadcast(i);
    									
        			                padding = 0;
        			                initialx = 0;
        			                currentx = 0;
        			                return true;

        			            }  else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){
        			            	
        			            	Log.v("Swiped Right","Media Swiped Right");
        			            	
        			            	Intent i = new Intent();
     									       	 
									i.setAction("SWIPED_RIGHT");
     									getActivity().sendBroadcast(i);
									
        			            	
        			                padding = 0;
        			                initialx = 0;
        			                currentx = 0;
        			                return true;

        			            } else if(scrolling){
        			            	
        			            	Log.v("Flipped Scrolling", "Flipped");
        			            	
        			            }
        			            
        			            // Resets after every up. A later up without a fresh down then
        			            // compares 0 with 0, which never passes the distance test.
        			            padding = 0;
        			            initialx = 0;
        			            currentx = 0;
                			}
                			
                			return true;
                		}

                	});
                	
        			sv.addView(seriesLayout);
                	
                	
                	// Width is always taken as the portrait width: in landscape the two display
                	// sides are swapped. Display.getSize exists from API 13; older versions read
                	// getWidth and getHeight instead.
                	Point size = new Point();
					Display display = getActivity().getWindowManager().getDefaultDisplay();
					int width = 0;
					int height = 0;
					
					if (Build.VERSION.SDK_INT >= 13){
						display.getSize(size);
						
						if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	                		   width = size.x;
	                		   height = size.y;
	                		  
	                	   } else {
	                		   width = size.y;
	                		   height = size.x;
	                	   }
					} else {

						if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	                		   width = display.getWidth();
	                		   height = display.getHeight();
	                	   } else {
	                		   width = display.getHeight();
	                		   height = display.getWidth();
	                	   }
					}
					
					
                	// Density converts the dp sizes below to pixels. At density 2.0, a phone cell
                	// of 70dp is 140 pixels tall.
                	float scale = this.getActivity().getResources().getDisplayMetrics().density;
                	
                	
							
										// The banner and its divider are added only when at least
										// one series exists. With an empty array the spinner is
										// shown again and the loop below adds no cells.
										if(MainActivity.seriesBitmapArray.size() > 0){
			                    	
			                        	ImageView listBanner = new ImageView(getActivity());
			                            // The banner height keeps a 450:1536 ratio to the portrait
			                            // width. A width of 1080 gives 486000 / 1536 = 316 in
			                            // integer division, plus 1, which is 317 pixels. The -1
			                            // side margins push it one pixel past each edge.
			                            LinearLayout.LayoutParams listBannerParams = new LinearLayout.LayoutParams(
			                                  LinearLayout.LayoutParams.MATCH_PARENT, 
			                                  ((450 * width) / 1536 + 1 ));
			                            // This is the id that onConfigurationChanged looks up to
			                            // hide the banner in landscape.
			                            listBanner.setId(4000);
			                            listBannerParams.setMargins(-1, 0, -1, 0);
			                            listBanner.setImageResource(R.drawable.messages_banner);
			                            listBanner.setScaleType(ImageView.ScaleType.FIT_XY );
			                            listBanner.setAdjustViewBounds( true );
			                            
			                            listBanner.setOnClickListener(new OnClickListener(){
			                                @Override
			                                public void onClick(View v) {
			                                	
			                                	PackageManager packageManager = getActivity().getPackageManager();
			                                	 
			                                    String FACEBOOK_PAGE_ID = "ExampleCongregation";
			                                    String FACEBOOK_URL = "https://www.facebook.com/" + FACEBOOK_PAGE_ID + "/";
			                                    String FACEBOOK_PAGE_URL = "";
			                             
			                                    try {
			                                        packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			                                        FACEBOOK_PAGE_URL = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
			                                    } catch (NameNotFoundException e) {
			                                        FACEBOOK_PAGE_URL = FACEBOOK_URL; //normal web url
			                                    }
			                                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
			                                    facebookIntent.setData(Uri.parse(FACEBOOK_PAGE_URL));
			                                    
			                                    
			                                    startActivity(facebookIntent);
			                                    
			                                    
			                                	
			                                }
			                                
			                                
			                            });
			                            
			                            seriesLayout.addView(listBanner,listBannerParams);
			                            
			    						// A full-width, one-pixel light gray divider under the
			    						// banner.
			    						View listFooter = new View(getActivity());
			    			            RelativeLayout.LayoutParams listFooterParams = new RelativeLayout.LayoutParams(
			    			                  RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			    			            listFooterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    			            listFooter.setBackgroundColor(Color.LTGRAY);
			    						seriesLayout.addView(listFooter, listFooterParams);
			    						
			    						
			                        } else{
			                        	loadingSpinner.setVisibility(View.VISIBLE);
			                        }
						
					// Counts cells from 0, so each cell's tag equals its index in
					// seriesBitmapArray. The click listener reads the tag back to pick the series.
					seriesTag = 0;
					
                	for(int i = 0; i < MainActivity.seriesBitmapArray.size(); i++){

                		// Tablet cells are 120dp tall and phone cells 70dp. Thumbnails are
                		// 211x100dp on tablets and 115x50dp on phones, with 10dp margins on the
                		// left, top and bottom.
                		RelativeLayout listCell = new RelativeLayout(getActivity());
            			RelativeLayout.LayoutParams listCellParams;
						if(MainActivity.isTablet){
						    listCellParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (120f * scale));
						} else{	
							listCellParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (70f * scale));
						}
            			listCell.setBackgroundColor(Color.WHITE);
            			listCell.setTag(seriesTag);
            			
            			ImageView listItemImage = new ImageView(getActivity());						
            			
            			RelativeLayout.LayoutParams listItemImageParams;
            			
						if(MainActivity.isTablet){
            			listItemImageParams = new RelativeLayout.LayoutParams((int) (211 * scale), (int) (100f * scale));
						} else{	
							listItemImageParams = new RelativeLayout.LayoutParams((int) (115f * scale), (int) (50f * scale));
						}
            			
            			listItemImageParams.setMargins((int) (10f * scale), (int) (10f * scale), 0, (int) (10f * scale));
            			// In each array entry, element [1] is the thumbnail Bitmap and element [2]
            			// is the title. The casts throw if an entry holds other types.
            			listItemImage.setImageBitmap(((Bitmap) MainActivity.seriesBitmapArray.get(i)[1]));
        			    listItemImage.setAdjustViewBounds(true);
        			    listItemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            			// Every thumbnail gets id 400, but each sits in its own cell. The title's
            			// RIGHT_OF 400 rule therefore resolves against the image in the same
            			// RelativeLayout.
            			listItemImage.setId(400);
            			
            			// The position in imageViews matches the array index, which changeImages
            			// relies on.
            			imageViews.add(listItemImage);
            			
            			listCell.addView(listItemImage, listItemImageParams);
            			
            			final TextView listItemTitle = new TextView(getActivity().getBaseContext());
            			
            			listItemTitle.setTextColor(Color.BLACK);
            			

        			    listItemTitle.setSingleLine(true);
        			    listItemTitle.setEllipsize(TruncateAt.END);
        			    RelativeLayout.LayoutParams listItemTitleParams;
						
        			    if(!MainActivity.isTablet){
        			    	// Both branches give the title a 60dp-tall box, vertically centred in
        			    	// the cell. Only the text size differs: 18dp on phones and 32dp on
        			    	// tablets. Long titles stay on one line and are cut off with an
        			    	// ellipsis at the end.
        			    	listItemTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60f * scale));
        			    	listItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18); 
        			    } else{	
        			        listItemTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60f * scale));
        			        listItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32); 
        			    }
        			    listItemTitle.setText(MainActivity.seriesBitmapArray.get(i)[2].toString());
        			    listItemTitle.setTypeface(MainActivity.openSans);
        			    listItemTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        			    listItemTitle.setPadding((int) (10f * scale), 0, 0, 0);
        			    
        			    
        			    listItemTitleParams.addRule(RelativeLayout.RIGHT_OF,400);
        			    listItemTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        			    
        			    
            			listCell.addView(listItemTitle, listItemTitleParams);
            			
    					// A one-pixel light gray line along the bottom edge of each cell separates
    					// it from the next one.
    					View cellFooter = new View(getActivity());
    		            RelativeLayout.LayoutParams cellFooterParams = new RelativeLayout.LayoutParams(
    		                  RelativeLayout.LayoutParams.MATCH_PARENT, 1);
    		            cellFooterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		            cellFooter.setBackgroundColor(Color.LTGRAY);
    					listCell.addView(cellFooter, cellFooterParams);
            			
            			// A tap stores the chosen title and index in MainActivity. It then builds
            			// a banner-sized copy and a rounded-corner copy of the series bitmap.
            			// CHOSE_SERIES is broadcast only after that, so receivers find all of
            			// these fields already set.
            			listCell.setOnClickListener(new OnClickListener() {
            	
	            			@Override
		            		public void onClick(View v) {
			            		
			            		// The (int) cast unboxes the Integer tag that came from seriesTag,
			            		// and that index selects the array entry.
			            		MainActivity.chosenSeries = (String) MainActivity.seriesBitmapArray.get((int) v.getTag())[2];
			            		MainActivity.chosenSeriesInt = (int) v.getTag();
									

			            		
								MainActivity.currentSeriesBitmap = scaleBitmap((Bitmap) MainActivity.seriesBitmapArray.get(MainActivity.chosenSeriesInt)[1]);
								MainActivity.currentSeriesCorneredBitmap = getRoundedCornerBitmap((Bitmap) MainActivity.seriesBitmapArray.get(MainActivity.chosenSeriesInt)[1]);
								
								Intent i = new Intent();
								       	 
		            			i.setAction("CHOSE_SERIES");
								getActivity().sendBroadcast(i);

		            		}
        				});
            			
            			// Runs the same swipe test as the background listener, with its own start
            			// and current x. It returns false except on an up that is a swipe, so the
            			// cell's own click handling still sees a plain tap and fires onClick.
            			// Returning true on a swiping up keeps that up from the cell, so a swipe
            			// does not also select the series.
            			listCell.setOnTouchListener(new OnTouchListener() {
                    		
                    		private int padding = 0;
                    		private int initialx = 0;
                    	    private int currentx = 0;

                    		@Override
                    		public boolean onTouch(View v, MotionEvent event) {

                    			if(event.getAction() == MotionEvent.ACTION_DOWN){
                    				padding = 0;
                    				scrolling = false;
                    				
                    				
                            		initialx = (int) event.getX();
                            		currentx = (int) event.getX();
                            		
                            		Log.v("Touched Down", "Touched Down in media cell: " + currentx + " " + initialx);
                            			
                            		oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                            			
                    				
                    			}
                    			
                    			if(event.getAction() == MotionEvent.ACTION_MOVE){
                    				currentx = (int) event.getX();
                    			}
                    			
                    			if(event.getAction() == MotionEvent.ACTION_CANCEL){
                    				scrolling = true;
                    				initialx = 0;
                    			}
                    			
                    			if(event.getAction() == MotionEvent.ACTION_UP){
                    				
                            		Log.v("Touched Up", "Touched Down in media: " + currentx + " " + initialx);

            						// Uses the same scroll quotient as on down, so only the
            						// absolute change below matters.
            						scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
            						
            						float scrollMovement;
            						
            						if(scrollPosition-oldScroll < 0){
            							scrollMovement = -(scrollPosition-oldScroll);
            						} else {
            							scrollMovement = (scrollPosition-oldScroll);
            						}
            						
            						if(scrollMovement > 20){
            							scrolling = true;
            						}
            						
            			            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
            			            	
            			            	Intent i = new Intent();
          									       	 
        									i.setAction("SWIPED_LEFT");
          									getActivity().sendBroadcast(i);
        									
            			                padding = 0;
            			                initialx = 0;
            			                currentx = 0;
            			                return true;

            			            }  else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){
            			            	
            			            	Intent i = new Intent();
		            					       	 
	            						i.setAction("SWIPED_RIGHT");
		            					getActivity().sendBroadcast(i);
            			            	
            			                padding = 0;
            			                initialx = 0;
            			                currentx = 0;
            			                return true;

            			            }
            			            
            			            padding = 0;
            			            initialx = 0;
            			            currentx = 0;
                    			}
                    			
                    			return false;
                    		}

                    	});
            			
            			// Each cell is added after the earlier ones, so its vertical position
            			// matches its tag and array index.
            			seriesLayout.addView(listCell, listCellParams);
            			
            			seriesTag++;
            		
            			
                	}
                	
                	// The ScrollView is added once here. refreshPlayer removes it before adding a
                	// new one.
                	laySV.addView(sv);
                }
	 }

	@Override
	 public void onResume() {
	    super.onResume();
	 }
	
	/**
	 * Releasing and then nulling the player makes a second call do nothing.
	 */
	public void destroyMediaPlayer(){
		
		if(mediaPlayer != null){
				mediaPlayer.release();
		        mediaPlayer = null;
		        

		}
		 
		
	}
	
    /**
     * Formats a duration as zero-padded HH:MM:SS in the reused field buf. For example, 3725000 ms
     * is 1 hour; the 125000 ms left over is 2 minutes; the final 5000 ms is 5 seconds; the result
     * is "01:02:05". %02d only pads, so 100 hours or more print three digits. toString copies the
     * text before the next call clears the buffer.
     */
    private String getTimeString(long millis) {
        
        if (buf == null)
                buf = new StringBuffer();
        else
                buf.setLength(0);
        
        int hours = (int) (millis/(1000*60*60));
        int minutes = (int) ((millis%(1000*60*60))/(1000*60));
        int seconds = (int) (((millis%(1000*60*60))%(1000*60))/1000);
       
        buf
                        .append(String.format("%02d", hours))
                        .append(":")
                        .append(String.format("%02d", minutes))
                        .append(":")
                        .append(String.format("%02d", seconds));
       
        return buf.toString();       
        
    }
    
	
    /**
     * Only records the flag; no view is changed here.
     */
    public void hideFragment(){
		fragmentHidden = true;
	}
	
	/**
	 * Removes every child of the list container, sv included, and shows the spinner. It needs
	 * loadingSpinner, which onActivityCreated creates, and an attached activity. refreshPlayer
	 * builds the list again afterwards.
	 */
	public void blankList(){

		RelativeLayout laySV = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMedia);
	            
	       
	    laySV.removeAllViews();
	    
	    
	    loadingSpinner.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Rebuilds the whole list the same way onActivityCreated does. It does nothing while the
	 * downloaded view is active. If video info is not complete, it only shows the spinner.
	 */
	public void refreshPlayer(){
		
		if(MainActivity.inDownloaded){
			
		} else{

			if(!VimeoService.gotAllVideoInfo){
				loadingSpinner.setVisibility(View.VISIBLE);
				
			} else {
                // The thresholds are recomputed from the current density, with the same
                // dp-to-pixel formula as in onActivityCreated.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
	            REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5); // 120dp
	            REL_SWIPE_MAX_OFF_PATH = (int)(250 * metrics.densityDpi / 160.0f + 0.5); // 250dp
	            REL_SWIPE_THRESHOLD_VELOCITY = (int)(200 * metrics.densityDpi / 160.0f + 0.5); // 200dp
			
			// Cleared before the new thumbnails are appended, so index i again matches array entry
			// i.
			imageViews.clear();
	    	
	    	// Unlike onActivityCreated, an empty series array here leaves the spinner hidden and
	    	// adds only an empty ScrollView.
	    	loadingSpinner.setVisibility(View.INVISIBLE);
	    	
	    	RelativeLayout laySV = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMedia);
	    	
	    	// A new ScrollView replaces the field, and the earlier one is removed first. The touch
	    	// listeners read sv when an event arrives, so the old ones measure this new view.
	    	laySV.removeView(sv);
	    	sv = new ScrollView (getActivity());
	    	RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
	    			RelativeLayout.LayoutParams.MATCH_PARENT,
	    			RelativeLayout.LayoutParams.MATCH_PARENT);
	    	sv.setLayoutParams(svParams);
	    	sv.setBackgroundColor(0);
	    	sv.setVerticalFadingEdgeEnabled(false);
	        
	    	LinearLayout seriesLayout = new LinearLayout(getActivity());
	    	RelativeLayout.LayoutParams seriesLayoutParams = new RelativeLayout.LayoutParams(
	    			RelativeLayout.LayoutParams.MATCH_PARENT,
	    			RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	seriesLayout.setLayoutParams(seriesLayoutParams);
	    	seriesLayout.setBackgroundColor(0);
	    	seriesLayout.setOrientation(LinearLayout.VERTICAL);
	    	
	    	// Same swipe detector as the one built in onActivityCreated. It consumes every event
	    	// and broadcasts on a horizontal drag that is not a scroll.
	    	seriesLayout.setOnTouchListener(new OnTouchListener() {
	    		
	    		private int padding = 0;
	    		private int initialx = 0;
	    	    private int currentx = 0;

	    		@Override
	    		public boolean onTouch(View v, MotionEvent event) {

	    			if(event.getAction() == MotionEvent.ACTION_DOWN){
	    				padding = 0;
	    				scrolling = false;
	    				
	    				
	            		initialx = (int) event.getX();
	            		currentx = (int) event.getX();
	            			
	            		// The layout height is again -1, so the sign of this reading is flipped,
	            		// as on the up event below.
	            		oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
	            			
	    				
	    			}
	    			
	    			if(event.getAction() == MotionEvent.ACTION_MOVE){
	    				currentx = (int) event.getX();
	    			}
	    			
	    			if(event.getAction() == MotionEvent.ACTION_CANCEL){
	    				scrolling = true;
	    				initialx = 0;
	    			}
	    			
	    			if(event.getAction() == MotionEvent.ACTION_UP){
						scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
						
						if(scrolling){
							Log.v("Scroll Check","Was Scrolling");
						}
						
						float scrollMovement;
						
						if(scrollPosition-oldScroll < 0){
							scrollMovement = -(scrollPosition-oldScroll);
						} else {
							scrollMovement = (scrollPosition-oldScroll);
						}
						
						if(scrollMovement > 20){
							scrolling = true;
						}
						
						if(initialx == 0){
							Log.v("Returned", "Falsed");
						}
			            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
			            	
			            	Intent i = new Intent();
							       	 
							i.setAction("SWIPED_LEFT");
							getActivity().sendBroadcast(i);
							
			                padding = 0;
			                initialx = 0;
			                currentx = 0;
			                return true;

			            }  else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){
			            	
			            	Log.v("Swiped Right","Media Swiped Right");
			            	
			            	Intent i = new Intent();
			            	       	 
							i.setAction("SWIPED_RIGHT");
							getActivity().sendBroadcast(i);
							
			            	
			                padding = 0;
			                initialx = 0;
			                currentx = 0;
			                return true;

			            } else if(scrolling){
			            	
			            	Log.v("Flipped Scrolling", "Flipped");
			            	
			            }
			            
			            padding = 0;
			            initialx = 0;
			            currentx = 0;
	    			}
	    			
	    			return true;
	    		}

	    	});
	    	
			sv.addView(seriesLayout);
	    	
	    	
	    	// Width becomes the portrait width again, so the banner keeps the same height
	    	// whichever way the device is turned.
	    	Point size = new Point();
			WindowManager w = getActivity().getWindowManager();
			int width = 0;
			int height = 0;
			
			if (Build.VERSION.SDK_INT >= 13){
				w.getDefaultDisplay().getSize(size);
				
				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            		   width = size.x;
            		   height = size.y;
            		  
            	   } else {
            		   width = size.y;
            		   height = size.x;
            	   }
			} else {
				Display d = w.getDefaultDisplay();

				if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            		   width = d.getWidth();
            		   height = d.getHeight();
            	   } else {
            		   width = d.getHeight();
            		   height = d.getWidth();
            	   }
			}
			
        	float scale = this.getActivity().getResources().getDisplayMetrics().density;
        	
					
										if(MainActivity.seriesBitmapArray.size() > 0){
			            	
			            	ImageView listBanner = new ImageView(getActivity());
			                LinearLayout.LayoutParams listBannerParams = new LinearLayout.LayoutParams(
			                      LinearLayout.LayoutParams.MATCH_PARENT, 
			                      ((450 * width) / 1536 + 1 ));
			                listBanner.setId(4000);
			                listBannerParams.setMargins(-1, 0, -1, 0);
			                listBanner.setImageResource(R.drawable.messages_banner);
			                listBanner.setScaleType(ImageView.ScaleType.FIT_XY );
			                listBanner.setAdjustViewBounds( true );
			                
			                listBanner.setOnClickListener(new OnClickListener(){
			                    @Override
			                    public void onClick(View v) {
			                    	
			                    	PackageManager packageManager = getActivity().getPackageManager();
			                    	 
			                        String FACEBOOK_PAGE_ID = "ExampleCongregation";
			                        String FACEBOOK_URL = "https://www.facebook.com/" + FACEBOOK_PAGE_ID + "/";
			                        String FACEBOOK_PAGE_URL = "";
			                 
			                        try {
			                            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
			                            FACEBOOK_PAGE_URL = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
			                        } catch (NameNotFoundException e) {
			                            FACEBOOK_PAGE_URL = FACEBOOK_URL; //normal web url
			                        }
			                        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
			                        facebookIntent.setData(Uri.parse(FACEBOOK_PAGE_URL));
			                        
			                        
			                        startActivity(facebookIntent);
			                        
			                        
			                    	
			                    }
			                    
			                    
			                });
			                
			                seriesLayout.addView(listBanner,listBannerParams);
			    	    		
			    			View listFooter = new View(getActivity());
			    	        RelativeLayout.LayoutParams listFooterParams = new RelativeLayout.LayoutParams(
			    	              RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			    	        listFooterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    	        listFooter.setBackgroundColor(Color.LTGRAY);
			    			seriesLayout.addView(listFooter, listFooterParams);
			    			
			    			
			            } 
		
						seriesTag = 0;

	    	// Tags are again assigned from 0, because seriesTag was reset just above. This keeps
	    	// each tag equal to its array index after a rebuild.
	    	for(int i = 0; i < MainActivity.seriesBitmapArray.size(); i++){

	    		RelativeLayout listCell = new RelativeLayout(getActivity());
	    		RelativeLayout.LayoutParams listCellParams;
				if(MainActivity.isTablet){
				    listCellParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (120f * scale));
				} else{	
					listCellParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (70f * scale));
				}
	    		listCell.setBackgroundColor(Color.WHITE);
	    		listCell.setTag(seriesTag);
	    		
	    		ImageView listItemImage = new ImageView(getActivity());						
	    		
	    		RelativeLayout.LayoutParams listItemImageParams;
	    		
				if(MainActivity.isTablet){
	    		listItemImageParams = new RelativeLayout.LayoutParams((int) (211 * scale), (int) (100f * scale));
				} else{	
					listItemImageParams = new RelativeLayout.LayoutParams((int) (115f * scale), (int) (50f * scale));
				}
	    		
	    		listItemImageParams.setMargins((int) (10f * scale), (int) (10f * scale), 0, (int) (10f * scale));
	    		listItemImage.setImageBitmap(((Bitmap) MainActivity.seriesBitmapArray.get(i)[1]));
			    listItemImage.setAdjustViewBounds(true);
			    listItemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    		listItemImage.setId(400);
	    		
	    		imageViews.add(listItemImage);
	    		
	    		listCell.addView(listItemImage, listItemImageParams);
	    		
	    		final TextView listItemTitle = new TextView(getActivity().getBaseContext());
	    		
	    		listItemTitle.setTextColor(Color.BLACK);
	    		

			    listItemTitle.setSingleLine(true);
			    listItemTitle.setEllipsize(TruncateAt.END);
			    RelativeLayout.LayoutParams listItemTitleParams;
				
			    if(!MainActivity.isTablet){
			    	listItemTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60f * scale));
			    	listItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18); 
			    } else{	
			        listItemTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60f * scale));
			        listItemTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32); 
			    }
			    listItemTitle.setText(MainActivity.seriesBitmapArray.get(i)[2].toString());
			    listItemTitle.setTypeface(MainActivity.openSans);
			    listItemTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			    listItemTitle.setPadding((int) (10f * scale), 0, 0, 0);
			    
			    
			    listItemTitleParams.addRule(RelativeLayout.RIGHT_OF,400);
			    listItemTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			    
			    
	    		listCell.addView(listItemTitle, listItemTitleParams);
	    		
				View cellFooter = new View(getActivity());
		        RelativeLayout.LayoutParams cellFooterParams = new RelativeLayout.LayoutParams(
		              RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		        cellFooterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        cellFooter.setBackgroundColor(Color.LTGRAY);
				listCell.addView(cellFooter, cellFooterParams);
	    		
	    		// The order matches the first build: the chosen series and both bitmap copies are
	    		// stored before CHOSE_SERIES is broadcast.
	    		listCell.setOnClickListener(new OnClickListener() {
	    	
	    			@Override
	        		public void onClick(View v) {
	            		
	            		for(int i = 0; i< VimeoService.series.size(); i++){
	            			 VimeoService.series.get(i).equals(MainActivity.seriesBitmapArray.get((int) v.getTag())[2]);
	            		}
	            		
	            		MainActivity.chosenSeries = (String) MainActivity.seriesBitmapArray.get((int) v.getTag())[2];
	            		MainActivity.chosenSeriesInt = (int) v.getTag();
	            
	            		
	
								
	            		
						MainActivity.currentSeriesBitmap = scaleBitmap((Bitmap) MainActivity.seriesBitmapArray.get(MainActivity.chosenSeriesInt)[1]);
						MainActivity.currentSeriesCorneredBitmap = getRoundedCornerBitmap((Bitmap) MainActivity.seriesBitmapArray.get(MainActivity.chosenSeriesInt)[1]);
				
						Intent i = new Intent();
					       	 
				    	i.setAction("CHOSE_SERIES");
						getActivity().sendBroadcast(i);

	        		}
						});
	    		
	    		// Returns false except on an up that is a swipe, so a plain tap still reaches the
	    		// cell's click listener.
	    		listCell.setOnTouchListener(new OnTouchListener() {
	        		
	        		private int padding = 0;
	        		private int initialx = 0;
	        	    private int currentx = 0;

	        		@Override
	        		public boolean onTouch(View v, MotionEvent event) {

	        			if(event.getAction() == MotionEvent.ACTION_DOWN){
	        				padding = 0;
	        				scrolling = false;
	        				
	        				
	                		initialx = (int) event.getX();
	                		currentx = (int) event.getX();
	                			
	                		oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
	                			
	        				
	        			}
	        			
	        			if(event.getAction() == MotionEvent.ACTION_MOVE){
	        				currentx = (int) event.getX();
	        			}
	        			
	        			if(event.getAction() == MotionEvent.ACTION_CANCEL){
	        				scrolling = true;
	        				initialx = 0;
	        			}
	        			
	        			if(event.getAction() == MotionEvent.ACTION_UP){
	        				
							scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
							
							float scrollMovement;
							
							if(scrollPosition-oldScroll < 0){
								scrollMovement = -(scrollPosition-oldScroll);
							} else {
								scrollMovement = (scrollPosition-oldScroll);
							}
							
							if(scrollMovement > 20){
								scrolling = true;
							}
							
	        			            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
	        			            	
	        			            	Intent i = new Intent();
										       	 
										i.setAction("SWIPED_LEFT");
										getActivity().sendBroadcast(i);
										
				                		padding = 0;
				                        initialx = 0;
				                        currentx = 0;
	        			                return true;

	        			            }  else if(-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling){
	        			            	
	        			            	Intent i = new Intent();
					       	 
										i.setAction("SWIPED_RIGHT");
										getActivity().sendBroadcast(i);
			            			            	
	    			                	padding = 0;
	    			                    initialx = 0;
	    			                    currentx = 0;
	        			                return true;

	        			            }
	        			            
	        			        padding = 0;
		                        initialx = 0;
		                        currentx = 0;
	        			}
	        			
	        			return false;
	        		}

	        	});
	    		
	    		seriesLayout.addView(listCell, listCellParams);
	    		
	    		seriesTag++;
	    		

	    	}
	    	
	    	// The new ScrollView takes the place of the one removed above.
	    	laySV.addView(sv);
			}
		}
	}
	
	/**
	 * Needs imageViews to hold at least as many entries as seriesBitmapArray, in the same order.
	 * That holds while the array has not grown since the list was last built; otherwise get(i)
	 * throws IndexOutOfBoundsException.
	 */
	public void changeImages(){
		for(int i = 0; i < MainActivity.seriesBitmapArray.size(); i++){
			imageViews.get(i).setImageBitmap(((Bitmap) MainActivity.seriesBitmapArray.get(i)[1]));
		}
	}
	
	/**
	 * Passes the back action to the activity by simulating a click on its back-to-series button.
	 * That button must exist in the current layout, or the call throws.
	 */
	public void backIntercepted(){
		((Button) getActivity().findViewById(R.id.backToSeriesButton)).performClick();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		
	}

	@Override
	public
	void onCompletion(MediaPlayer mediaPlayer) {
		
	}
	
	/**
	 * Sets repeat tiling on both axes of a bitmap background. A null background, or one that is
	 * not a BitmapDrawable, is left unchanged.
	 */
	public static void fixBackgroundRepeat(View view) {
	    Drawable bg = view.getBackground();
	    if(bg != null) {
	        if(bg instanceof BitmapDrawable) {
	            BitmapDrawable bmp = (BitmapDrawable) bg;
	            bmp.mutate(); // make sure that we aren't sharing state anymore
	            bmp.setTileModeXY(TileMode.REPEAT,TileMode.REPEAT);
	        }
	    }
	}
	
	/**
	 * Consumes every event passed to it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
	/**
	 * Returns a copy with rounded corners of radius 10dp, which is 20 pixels at density 2.0. First
	 * an opaque round rectangle is drawn on a transparent canvas of the same size. Then SRC_IN
	 * draws the source only where that shape has alpha, so the corners stay transparent and the
	 * gray paint colour never shows.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		
		
		float scale = this.getActivity().getResources().getDisplayMetrics().density;
		
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
	            .getHeight(), Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 10f * scale;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	  } 

	/**
	 * Scales the bitmap to fit inside a box as wide as MainActivity.Measuredwidth and 250/768 of
	 * that in height, keeping the aspect ratio. For example, a width of 768 gives a 768x250 box,
	 * and a 1536x500 bitmap scales by 0.5 to fill it exactly.
	 */
	public Bitmap scaleBitmap(Bitmap bm) {

		Matrix mat = new Matrix();
		
		mat.setRectToRect(new RectF(0, 0, bm.getWidth(),bm.getHeight()),new RectF(0, 0, MainActivity.Measuredwidth,MainActivity.Measuredwidth*250/768), ScaleToFit.CENTER);

        // createBitmap is static. Passing true turns on filtering, which smooths the scaled
        // pixels.
        return bm.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mat, true);
		

		}

}
