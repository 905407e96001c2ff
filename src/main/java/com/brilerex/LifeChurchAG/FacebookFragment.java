/*
 * Shows a list of page posts taken from the shared JSON array FacebookService.jsonArrayFacebook.
 * Only posts from one named page are kept, each with a date label, a message turned into HTML
 * links, and a cached or placeholder image. onActivityCreated sets header visibility for the
 * orientation, wires the background toggle and pull-to-refresh, and builds the list once;
 * gotFacebookFeed rebuilds the same rows later and refills the existing adapter through reload.
 * Each build makes two passes over the array: the first counts page posts and makes date labels,
 * the second fills a FacebookDetails array of that size, so the i-th label belongs to the i-th
 * page post. State is shared through static fields of MainActivity (background choice, low-memory
 * flag, bitmap cache) and through FacebookArrayAdapter.scrolling, which the touch listener reads
 * to tell horizontal swipes, sent as broadcasts, apart from list scrolls.
 */
package com.brilerex.LifeChurchAG;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Keeps the list state that the first build and later rebuilds share; the OnScrollListener methods
 * it implements are empty.
 */
public class FacebookFragment extends ListFragment implements AbsListView.OnScrollListener {
	
	/**
	 * Number of page posts found in the date pass; it sizes the posts array, so it is reset to
	 * zero before each build.
	 */
	int mosaicPostCount = 0; 
	/**
	 * Write index into the posts array and read index into the dates list during the second pass;
	 * after a build it equals the number of rows filled.
	 */
	int mosaicDetailCount = 0;
	/**
	 * Created on the first build and afterwards refilled through reload rather than replaced, so
	 * the list keeps the same adapter instance.
	 */
	FacebookArrayAdapter adapter;
	/**
	 * Found in onActivityCreated; gotFacebookFeed hides these without a null check, so it relies
	 * on onActivityCreated having run first.
	 */
	ProgressBar loadingSpinner;                   
	ImageView loadingSpinnerBG;
	View rootView; 
	
	/**
	 * Swipe thresholds in pixels, scaled from density-independent values on each build; the touch
	 * listener compares travel against REL_SWIPE_MIN_DISTANCE.
	 */
	int REL_SWIPE_MIN_DISTANCE; 
	int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
	
	/**
	 * Guards that attach the footer and the adapter to the list once across rebuilds.
	 */
	boolean addedFooter = false; 
	/**
	 * Set when a pull starts a refresh, so that gotFacebookFeed ends the pull animation and then
	 * clears it.
	 */
	boolean retrievingFeedFromPull = false; 
	
	boolean addedAdapter = false; 
	
	 @Override
     public View onCreateView(LayoutInflater inflator, ViewGroup parent, Bundle data)
     {
		 // Inflated with attachToRoot false, since the fragment framework adds the returned view
		 // to parent itself; rootView is kept so click handlers can find the list later.
		 rootView = inflator.inflate(R.layout.facebook_fragment, parent, false);
		 return rootView;
     }	
	 
	 /**
	  * Landscape hides the header image, name bar, shadow and colour button; portrait shows them
	  * again. Any other orientation value leaves them as they were.
	  */
	 public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 
		 if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			 ((ImageView) getActivity().findViewById(R.id.facebookTopBar)).setVisibility(View.GONE);
			 RelativeLayout nameLayout = ((RelativeLayout) getActivity().findViewById(R.id.facebookNameBar));
			 ImageView shadowImage = ((ImageView) getActivity().findViewById(R.id.facebookShadow));
			 nameLayout.setVisibility(View.GONE);
			 shadowImage.setVisibility(View.GONE);
			 ((ImageView) getActivity().findViewById(R.id.backgroundColorButton)).setVisibility(View.GONE);
			 
			
		 } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				 ((ImageView) getActivity().findViewById(R.id.facebookTopBar)).setVisibility(View.VISIBLE);
				 RelativeLayout nameLayout = ((RelativeLayout) getActivity().findViewById(R.id.facebookNameBar));
				 ImageView shadowImage = ((ImageView) getActivity().findViewById(R.id.facebookShadow));
				 nameLayout.setVisibility(View.VISIBLE);
				 shadowImage.setVisibility(View.VISIBLE);
				 // Raised above its siblings so the shadow draws over the views it overlaps
				 // instead of under them.
				 shadowImage.bringToFront();
				 ((ImageView) getActivity().findViewById(R.id.backgroundColorButton)).setVisibility(View.VISIBLE);

		 }
		    
	 }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(getActivity() != null) {
			// Same visibility rule as onConfigurationChanged, read from the current configuration,
			// because a fragment created in landscape gets no change callback for its starting
			// state; here every orientation other than portrait hides the header views.
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			 ((ImageView) getActivity().findViewById(R.id.facebookTopBar)).setVisibility(View.VISIBLE);
			 RelativeLayout nameLayout = ((RelativeLayout) getActivity().findViewById(R.id.facebookNameBar));
			 ImageView shadowImage = ((ImageView) getActivity().findViewById(R.id.facebookShadow));
			 nameLayout.setVisibility(View.VISIBLE);
			 shadowImage.setVisibility(View.VISIBLE);
			 shadowImage.bringToFront();
			 ((ImageView) getActivity().findViewById(R.id.backgroundColorButton)).setVisibility(View.VISIBLE);

			} else {
			 ((ImageView) getActivity().findViewById(R.id.facebookTopBar)).setVisibility(View.GONE);
			 RelativeLayout nameLayout = ((RelativeLayout) getActivity().findViewById(R.id.facebookNameBar));
			 ImageView shadowImage = ((ImageView) getActivity().findViewById(R.id.facebookShadow));
			 nameLayout.setVisibility(View.GONE);
			 shadowImage.setVisibility(View.GONE);
			 ((ImageView) getActivity().findViewById(R.id.backgroundColorButton)).setVisibility(View.GONE);
			
			}
		}
		
        /* Reset counts */
        mosaicPostCount = 0; 
        mosaicDetailCount = 0; 
        
        /* Resolve background */
        LinearLayout tiledBackground = (LinearLayout) getActivity().findViewById(R.id.tiledFacebookBackground);
        // Makes the page background bitmap tile instead of stretch; see fixBackgroundRepeat.
        fixBackgroundRepeat(tiledBackground);
        
        /* Page name opens the Facebook page */
        TextView name = (TextView) getActivity().findViewById(R.id.facebookName);
        // Page name shown above the list; tapping it sends an ACTION_VIEW intent for the page's
        // web address, and startActivity throws ActivityNotFoundException if no installed app
        // handles it.
        name.setText("Example Church");
        name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExampleChurch"));
				startActivity(viewIntent);	
				
			}
        });
        
        // Flip images for the pull-to-refresh header; each background mode uses its own pair of
        // drawables.
        final ImageView pullImage = (ImageView) getActivity().findViewById(R.id.flippingImage);
    	final ImageView pullImage2 = (ImageView) getActivity().findViewById(R.id.flippingImage2);
        
        ImageView colorButton = ((ImageView) getActivity().findViewById(R.id.backgroundColorButton));
        colorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ListView listView = (ListView) rootView.findViewById(android.R.id.list);
		        final ImageView pullImage = (ImageView) getActivity().findViewById(R.id.flippingImage);
		    	final ImageView pullImage2 = (ImageView) getActivity().findViewById(R.id.flippingImage2);
		        
				// Each tap switches mode: it stores the new choice under the "background" key,
				// flips MainActivity.whiteBackground, swaps the button and flip images to the
				// other pair, and rebuilds the rows through gotFacebookFeed so they follow the new
				// mode.
				if(MainActivity.whiteBackground) {
				    /* Save Background Preference */
				    SharedPreferences sp = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
				    SharedPreferences.Editor ed;
				    ed = sp.edit();
				    ed.putString("background", "dark");
				    // commit writes synchronously and returns once the value is stored, so the
				    // choice is saved before the rebuild starts.
				    ed.commit();
					MainActivity.whiteBackground = false;
					// Colour 0 is fully transparent, letting the tiled background behind the list
					// show through in dark mode.
					listView.setBackgroundColor(0);
					
					/* Fix Background to Repeat */
					fixBackgroundRepeat(listView);
					
		            ((ImageView) getActivity().findViewById(R.id.backgroundColorButton)).setImageResource(R.drawable.background_color_white);
		            pullImage2.setImageResource(R.drawable.twit_face_flipper);
		            pullImage.setImageResource(R.drawable.twit_face_flipper_flipped);
		            
		            gotFacebookFeed();


				} else {
				    /* Save Background Preference */
				    SharedPreferences sp = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
				    SharedPreferences.Editor ed;
				    ed = sp.edit();
				    ed.putString("background", "white");
				    ed.commit();
					MainActivity.whiteBackground = true;
					listView.setBackgroundColor(Color.WHITE);
		            ((ImageView) getActivity().findViewById(R.id.backgroundColorButton)).setImageResource(R.drawable.background_color_dark);
		            pullImage2.setImageResource(R.drawable.twit_face_flipper_dark);
		            pullImage.setImageResource(R.drawable.twit_face_flipper_flipped_dark);
		            
		            gotFacebookFeed();

				}
			}
        	
        });

		ListView listView = (ListView) rootView.findViewById(android.R.id.list);
		// Applies the saved mode without a rebuild; in each mode the button shows the image of the
		// mode a tap switches to.
		if(MainActivity.whiteBackground) {
            ((ImageView) getActivity().findViewById(R.id.backgroundColorButton)).setImageResource(R.drawable.background_color_dark);
            pullImage2.setImageResource(R.drawable.twit_face_flipper_dark);
            pullImage.setImageResource(R.drawable.twit_face_flipper_flipped_dark);
            listView.setBackgroundColor(Color.WHITE);
		} else {
			colorButton.setImageResource(R.drawable.background_color_white);
			listView.setBackgroundColor(0);
			fixBackgroundRepeat(listView);
			pullImage2.setImageResource(R.drawable.twit_face_flipper);
            pullImage.setImageResource(R.drawable.twit_face_flipper_flipped);
            
		}
		
        // The cast requires the list in the layout to be a PullToRefreshListView; it sits outside
        // any try, so another list type throws ClassCastException here.
        PullToRefreshListView pullListView = (PullToRefreshListView) getListView();
        pullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {		
            	// The flag is set before the service starts so that the next gotFacebookFeed call
            	// ends the refresh animation.
            	retrievingFeedFromPull = true;
            	getActivity().startService(new Intent(getActivity().getBaseContext(), FacebookService.class));
            }
        });
		
		// One label per page post, in array order; the second pass reads it by mosaicDetailCount,
		// so both passes must use the same filter in the same order.
		final List<String> dates = new ArrayList<String>();

        // Any exception while reading the shared array, including a null array, ends this pass
        // with only the labels made so far.
        try {
        	
        	/* Get Date */
            for (int x = 0; x < FacebookService.jsonArrayFacebook.length(); x++) {
            	// Only posts whose "from.name" contains this text are shown. A post with no "from"
            	// object is skipped.
            	if(isPagePost(FacebookService.jsonArrayFacebook.getJSONObject(x))) {
            		mosaicPostCount++; 
            		
            		/* Date stuff */
                    JSONObject dateObject = FacebookService.jsonArrayFacebook.getJSONObject(x);
            		// "ZZZZ" lets SimpleDateFormat accept an RFC 822 offset such as "+0000". If a
            		// value fails to parse, that post gets an empty date label.
            		DateFormat facebookFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
            		// Output format for posts a day old or more.
            		DateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy");
            		try {
                    // diff is the current time minus the post time in milliseconds; a post stamped
                    // in the future gives a negative diff and so also falls into "Now".
                    Date postDate = facebookFormat.parse(dateObject.getString("created_time"));
                    Date todaysDate = new Date();
                    long diff = todaysDate.getTime() - postDate.getTime();
                    // Example: a diff of 5,400,000 ms (90 minutes) is not under 3,600,000 but is
                    // under 86,400,000, and 5,400,000 / 3,600,000 truncates to 1, giving "1 hr"; a
                    // post two days old gets its calendar date instead.
                    if (diff < 60 * 60 * 1000) {
                        dates.add("Now");
                    } else if (diff < 24 * 60 * 60 * 1000) {
                        dates.add((int) (diff / (60 * 60 * 1000)) + " hr");
                    } else {
                        dates.add(timeFormat.format(facebookFormat.parse(dateObject.getString("created_time"))));
                    }
            		} catch (Exception e) {
            			// An empty label keeps dates aligned with the posts, since every page post
            			// must add exactly one entry.
            			dates.add("");
            		}
                    /* End Date Stuff */
                        
            	} 
            }
            

         } catch (Exception e) {
         	e.printStackTrace();
         }
        
        loadingSpinner = (ProgressBar) getActivity().findViewById(R.id.loadingFacebookSpinner);   
        loadingSpinnerBG =  (ImageView) getActivity().findViewById(R.id.facebookProgressBackground);

		try {
			// The spinner is hidden only when posts have already arrived; an empty array leaves it
			// as the layout set it, and a null array throws, is caught, and forces it visible.
			if(FacebookService.jsonArrayFacebook.length() > 0) {
				loadingSpinner.setVisibility(ProgressBar.INVISIBLE);
				loadingSpinnerBG.setVisibility(ImageView.INVISIBLE);
			} 
		} catch (Exception e) {
			loadingSpinner.setVisibility(ProgressBar.VISIBLE);
			loadingSpinnerBG.setVisibility(ImageView.VISIBLE);
		}

        try {
            // Sized by the first pass's count and filled in the same order.
            FacebookDetails posts[] = new FacebookDetails[mosaicPostCount];

            for (int x = 0; x < FacebookService.jsonArrayFacebook.length(); x++) {
            	if(isPagePost(FacebookService.jsonArrayFacebook.getJSONObject(x))) {
                    String message = ""; 
                    
                    // isNull is true for a missing key as well as an explicit JSON null; either
                    // way the row text stays empty.
                    if(!FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                        
                    	message = FacebookService.jsonArrayFacebook.getJSONObject(x).getString("message");
                        
                        /* Linkify URLs */
            	        Pattern patternUrl = Pattern.compile("([hH][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])");
            	        Matcher matcherUrl = patternUrl.matcher(message);
            	        
            	        // Check all occurances
            	        while (matcherUrl.find()) {
            	        	String url = matcherUrl.group(1);
            	        	// String.replace swaps every literal occurrence of the matched text in
            	        	// the message, not only this match.
            	        	message = message.replace(matcherUrl.group(1), "<a href=\"" + url + "\">" + matcherUrl.group(1) + "</a>");
            	        }            
      
            	        /* Linkify @user tweets */
            	        Pattern patternHandle = Pattern.compile("(@[a-zA-Z0-9_]+)");
            	        Matcher matcherHandle = patternHandle.matcher(message);
            	        while (matcherHandle.find()) {
            	            String handleWithoutAt = matcherHandle.group(1).replace("@", "");
            	            message = message.replace(matcherHandle.group(1), "<a href=\"http://twitter.com/" + handleWithoutAt + "\">" + matcherHandle.group(1) + "</a>");
            	        }
            	        
            	        /* Linkify hashtags tweets */
            	        Pattern patternHashTag = Pattern.compile("(#[a-zA-Z0-9_]+)");
            	        Matcher matcherHashTag = patternHashTag.matcher(message);
            	        while (matcherHashTag.find()) {
            	            String hashTerm = matcherHashTag.group(1).replace("#", "");
            	            message = message.replace(matcherHashTag.group(1), "<a href=\"https://twitter.com/search?q=%23" + hashTerm + "&src=hash\">" + matcherHashTag.group(1) + "</a>");
            	        }            
                    
                    }
            		
            		
                    ImageView profileImage = new ImageView(getActivity().getBaseContext());
                    
                    boolean imageExists = false;
                    boolean noImage = false;
                    int counter = 0;
                    int bitMapCount = 0;
                    
                    // A missing or null "picture" marks the post as having no image, which later
                    // gives the row a null bitmap.
                    if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("picture")) {
                    	noImage = true;
                    } else {
                    	String imageSource = FacebookService.jsonArrayFacebook.getJSONObject(x).getString("picture");

                    	if(MainActivity.lowMemoryDevice == false) {
                	        String replacedSource = imageSource.replace("_s.", "_n.");
                	        String[] checkHi;
                	        String delimiter="/";
                	        checkHi = replacedSource.split(delimiter);
                	        for(int i =0; i < checkHi.length; i++) {
                	        	if(i==0) {
                	        		replacedSource = checkHi[0];
                	        	} else if (i!=3) {
                	        		replacedSource += "/" + checkHi[i];
                	        	} else if (i==3) {
                	        		replacedSource += "/" + checkHi[i] + "/s320x320";
                	        	}
                	        }
                	        imageSource = replacedSource;
                    	
                    	}
                    	
                    	
                        // Cache lookup: element 0 of each entry is compared as text and element 1
                        // holds the Bitmap. The loop does not stop at a hit, so when several keys
                        // contain the address the last one wins; the address, rewritten or not,
                        // must appear inside a stored key to count.
                        for(counter = 0; counter< MainActivity.bitmapArray.size(); counter++) {
                        	if(String.valueOf(MainActivity.bitmapArray.get(counter)[0]).contains(imageSource)) {
                        		imageExists = true;
                        		bitMapCount = counter;
                        		profileImage.setImageBitmap((Bitmap) MainActivity.bitmapArray.get(counter)[1]);
                        	}
                        }
                    }
                    
                    // Three cases pick the row image: the cached bitmap, null when the post has no
                    // picture, or the bundled loading image when the picture is not yet cached. A
                    // null message gives empty text in each case.
                    if(imageExists == true) {
                    	if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, "", dates.get(mosaicDetailCount) , (Bitmap) MainActivity.bitmapArray.get(bitMapCount)[1]);
                    	} else {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, message , dates.get(mosaicDetailCount) , (Bitmap) MainActivity.bitmapArray.get(bitMapCount)[1]);
                    	}
                    } else if (noImage == true) {
                    	if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, "", dates.get(mosaicDetailCount) , null);
                    	} else {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, message , dates.get(mosaicDetailCount) , null);
                    	}
                    } else { 
                    	if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, "", dates.get(mosaicDetailCount) , BitmapFactory.decodeResource(getResources(), R.drawable.loading));
                    	} else {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, message , dates.get(mosaicDetailCount) , BitmapFactory.decodeResource(getResources(), R.drawable.loading));
                    	}
                    }
            		
            		// Advances only for page posts, keeping it in step with the dates list.
            		mosaicDetailCount++; 
            	}            	
            }            
            
            adapter = new FacebookArrayAdapter(getActivity(), R.layout.facebook_list_view, posts);
            
            // Any scroll movement marks the adapter as scrolling; the touch listener clears the
            // mark on each ACTION_DOWN, so a gesture that scrolled the list is not taken as a
            // swipe.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                	FacebookArrayAdapter.scrolling = true;
                }
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });
            
            if(MainActivity.whiteBackground) {
    			listView.setBackgroundColor(Color.WHITE);
    		} else {
    			listView.setBackgroundColor(0);
    		} 
            
            /* Gesture Crap */
            DisplayMetrics dm = getResources().getDisplayMetrics();
			// Density scaling with rounding: at 320 dpi, 120 * 320 / 160 + 0.5 = 240.5, cast down
			// to 240 px; at 160 dpi the values stay 120, 250 and 200.
			REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
            REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
            REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5); 
           
            // Tracks one touch's horizontal travel: DOWN records the start x, MOVE updates the
            // latest x, and UP compares them with REL_SWIPE_MIN_DISTANCE. A left or right swipe
            // sends a SWIPED_LEFT or SWIPED_RIGHT broadcast and returns true to consume the event;
            // every other path returns false so the list still handles taps and scrolls.
            gestureListener = new View.OnTouchListener() {
            	private int padding = 0; 
            	private int initialx = 0; 
            	private int currentx = 0; 
                public boolean onTouch(View v, MotionEvent event) {
                	
                	if(event.getAction() == MotionEvent.ACTION_DOWN) {
                		
                		Log.v("Touched Down", "Touched Down in media");
                		padding = 0; 
                		// Clears the scroll mark so that only scrolling during this gesture can
                		// block a swipe.
                		FacebookArrayAdapter.scrolling = false; 
                		initialx = (int) event.getX(); 
                		currentx = (int) event.getX();
                	}
                	
                	if(event.getAction() == MotionEvent.ACTION_MOVE) {	   
                		currentx = (int) event.getX(); 
                	}

                	// On cancel the start is cleared and the gesture marked as scrolling, so no
                	// swipe fires until the next DOWN.
                	if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                		Log.v("Return", "False");
                		FacebookArrayAdapter.scrolling = true;
                		initialx = 0;                		
                		return false; 
                	}
                	
                	if(event.getAction() == MotionEvent.ACTION_UP) {
                		
                		/* Left Swipe */
                		if(initialx == 0 || FacebookArrayAdapter.scrolling) {
                			Log.v("Returned", "Falsed");
                		}
                		
                		// Example: with a 240 px threshold, a finger going down at x 600 and up at
                		// x 300 gives 300 > 240, a left swipe; going from 300 to 600 gives -300 <
                		// -240, a right swipe.
                		if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && FacebookArrayAdapter.scrolling == false) {
            				Intent i = new Intent();
            				i.setAction("SWIPED_LEFT");
            				// The broadcast carries only the action string; what a swipe does is
            				// left to any receiver for that action.
            				getActivity().sendBroadcast(i);
    	        			padding = 0; 
    	        			initialx = 0; 
    	        			currentx = 0; 

                			return true; 
                		}
                		
                		/* Right Swipe */
                		else if((initialx - currentx) < -REL_SWIPE_MIN_DISTANCE && FacebookArrayAdapter.scrolling == false) {
            				Intent i = new Intent();
            				i.setAction("SWIPED_RIGHT");
            				getActivity().sendBroadcast(i);
    	        			padding = 0; 
    	        			initialx = 0; 
    	        			currentx = 0; 

                			return true; 
                		} else {
                			// Neither threshold reached: the tracking state resets for the next
                			// gesture and the event is passed on.
                			if(FacebookArrayAdapter.scrolling == true) {
                				FacebookArrayAdapter.scrolling = false; 
                			}
            				padding = 0; 
                			initialx = 0; 
                			currentx = 0; 
                		}
                		
                	}
                			
                	@SuppressWarnings("unused")
					int orientationX = padding; 
                	if(padding > 75) {
                		Log.v("Positive", "Positive Swipe");
                	} if(padding < -75) {
                		Log.v("Negative", "Negative Swipe");
                	} 
                	
					return false; 
                	
                }
            };           
            
            listView.setOnTouchListener(gestureListener);
            
        	
        	// The footer is added before setAdapter because older Android versions reject
        	// addFooterView on a list that already has an adapter.
        	listView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.blank_footer, null));
        	addedAdapter = true; 
			listView.setAdapter(adapter);
			
			// addedFooter is set here only when rows were built; gotFacebookFeed checks this flag
			// before adding its own footer.
			if(mosaicDetailCount > 0) {
				addedFooter = true; 
			}
			

        } catch(Exception e) {
        	e.printStackTrace(); 
        } 
	}
	
	/**
	 * Sets repeat tiling in both directions on a view's bitmap background; a null background, or
	 * one that is not a BitmapDrawable, is left untouched.
	 */
	public static void fixBackgroundRepeat(View view) {
	    Drawable bg = view.getBackground();
	    if(bg != null) {
	        if(bg instanceof BitmapDrawable){
	            BitmapDrawable bmp = (BitmapDrawable) bg;
	            bmp.mutate(); // make sure that we aren't sharing state anymore
	            bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        }
	    }
	}
	
	/* Gesturey stuff */ 
    // Called when the user swipes the screen
    public View.OnTouchListener gestureListener;
	
	/**
	 * Page filter used by every pass: optJSONObject gives null when "from" is missing or not an
	 * object, and optString does not throw when "name" is missing, so such posts simply fail the
	 * test. The match is a case-sensitive substring test.
	 */
	private static boolean isPagePost(JSONObject post) {
		JSONObject from = post.optJSONObject("from");
		return from != null && from.optString("name").contains("Mosaic Cincinnati");
	}
	
	
	
	/* Method to update the list with a new saved feed */ 
	public void gotFacebookFeed() {
		
		// Rebuilds every row from the current shared array with the same two passes as
		// onActivityCreated, then refills the existing adapter or creates one. The counts are
		// reset first because they size and index the new array.
		mosaicPostCount = 0; 
		mosaicDetailCount = 0; 
		
		// Hidden whatever the array holds; these fields are assigned in onActivityCreated, which
		// must have run before this call.
		loadingSpinner.setVisibility(ProgressBar.INVISIBLE);
		loadingSpinnerBG.setVisibility(ImageView.INVISIBLE);
		
		final List<String> dates = new ArrayList<String>();
		
        try {
        	
        	/* Get Date */
            for (int x = 0; x < FacebookService.jsonArrayFacebook.length(); x++) {
            	if(isPagePost(FacebookService.jsonArrayFacebook.getJSONObject(x))) {
            		mosaicPostCount++; 
            		
            		/* Date stuff */
                    JSONObject dateObject = FacebookService.jsonArrayFacebook.getJSONObject(x);
            		// Same label rules as the first build: under an hour "Now", under a day whole
            		// hours, otherwise MM/dd/yyyy; a parse failure adds an empty label so the list
            		// stays aligned.
            		DateFormat facebookFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZ");
            		DateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy");
            		try {
                    Date postDate = facebookFormat.parse(dateObject.getString("created_time"));
                    Date todaysDate = new Date();
                    long diff = todaysDate.getTime() - postDate.getTime();
                    if (diff < 60 * 60 * 1000) {
                        dates.add("Now");
                    } else if (diff < 24 * 60 * 60 * 1000) {
                        dates.add((int) (diff / (60 * 60 * 1000)) + " hr");
                    } else {
                        dates.add(timeFormat.format(facebookFormat.parse(dateObject.getString("created_time"))));
                    }
            		} catch (Exception e) {
            			dates.add("");
            		}
                        
            	} 
            }
            

         } catch (Exception e) {
         	e.printStackTrace();
         }

        try {
            // Sized by this call's count, so the rows reflect only the page posts present in the
            // array now.
            FacebookDetails posts[] = new FacebookDetails[mosaicPostCount];

            for (int x = 0; x < FacebookService.jsonArrayFacebook.length(); x++) {
            	if(isPagePost(FacebookService.jsonArrayFacebook.getJSONObject(x))) {
                    String message = ""; 
                    
                    if(!FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                        
                    	message = FacebookService.jsonArrayFacebook.getJSONObject(x).getString("message");
                        
                        /* Linkify URLs */
            	        Pattern patternUrl = Pattern.compile("([hH][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])");
            	        Matcher matcherUrl = patternUrl.matcher(message);
            	        
            	        // Check all occurances
            	        while (matcherUrl.find()) {
            	        	String url = matcherUrl.group(1);
            	        	message = message.replace(matcherUrl.group(1), "<a href=\"" + url + "\">" + matcherUrl.group(1) + "</a>");
            	        }            
      
            	        /* Linkify @user tweets */
            	        Pattern patternHandle = Pattern.compile("(@[a-zA-Z0-9_]+)");
            	        Matcher matcherHandle = patternHandle.matcher(message);
            	        while (matcherHandle.find()) {
            	            String handleWithoutAt = matcherHandle.group(1).replace("@", "");
            	            message = message.replace(matcherHandle.group(1), "<a href=\"http://twitter.com/" + handleWithoutAt + "\">" + matcherHandle.group(1) + "</a>");
            	        }
            	        
            	        /* Linkify hashtags tweets */
            	        Pattern patternHashTag = Pattern.compile("(#[a-zA-Z0-9_]+)");
            	        Matcher matcherHashTag = patternHashTag.matcher(message);
            	        while (matcherHashTag.find()) {
            	            String hashTerm = matcherHashTag.group(1).replace("#", "");
            	            message = message.replace(matcherHashTag.group(1), "<a href=\"https://twitter.com/search?q=%23" + hashTerm + "&src=hash\">" + matcherHashTag.group(1) + "</a>");
            	        }            
                    
                    }
            		
            		
                    ImageView profileImage = new ImageView(getActivity().getBaseContext());
                    
                    boolean imageExists = false;
                    boolean noImage = false;
                    int counter = 0;
                    int bitMapCount = 0;
                    
                    if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("picture")) {
                    	noImage = true;
                    } else {
                    	String imageSource = FacebookService.jsonArrayFacebook.getJSONObject(x).getString("picture");

                    	// Same larger-image address rewrite as the first build, skipped on
                    	// low-memory devices.
                    	if(MainActivity.lowMemoryDevice == false) {
                	        String replacedSource = imageSource.replace("_s.", "_n.");
                	        String[] checkHi;
                	        String delimiter="/";
                	        checkHi = replacedSource.split(delimiter);
                	        for(int i =0; i < checkHi.length; i++) {
                	        	if(i==0) {
                	        		replacedSource = checkHi[0];
                	        	} else if (i!=3) {
                	        		replacedSource += "/" + checkHi[i];
                	        	} else if (i==3) {
                	        		replacedSource += "/" + checkHi[i] + "/s320x320";
                	        	}
                	        }
                	        imageSource = replacedSource;
                    	
                    	}
                    	
                    	
                        for(counter = 0; counter< MainActivity.bitmapArray.size(); counter++) {
                        	if(String.valueOf(MainActivity.bitmapArray.get(counter)[0]).contains(imageSource)) {
                        		imageExists = true;
                        		bitMapCount = counter;
                        		profileImage.setImageBitmap((Bitmap) MainActivity.bitmapArray.get(counter)[1]);
                        	}
                        }
                    }
                    
                    // Same three image cases as the first build: cached bitmap, null for no
                    // picture, loading image otherwise.
                    if(imageExists == true) {
                    	if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, "", dates.get(mosaicDetailCount) , (Bitmap) MainActivity.bitmapArray.get(bitMapCount)[1]);
                    	} else {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, message , dates.get(mosaicDetailCount) , (Bitmap) MainActivity.bitmapArray.get(bitMapCount)[1]);
                    	}
                    } else if (noImage == true) {
                    	if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, "", dates.get(mosaicDetailCount) , null);
                    	} else {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, message , dates.get(mosaicDetailCount) , null);
                    	}
                    } else { 
                    	if(FacebookService.jsonArrayFacebook.getJSONObject(x).isNull("message")) {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, "", dates.get(mosaicDetailCount) , BitmapFactory.decodeResource(getResources(), R.drawable.loading));
                    	} else {
                            posts[mosaicDetailCount] = new FacebookDetails(R.drawable.mosaic_facebook_twitter_icon, message , dates.get(mosaicDetailCount) , BitmapFactory.decodeResource(getResources(), R.drawable.loading));
                    	}
                    }
                    
            		mosaicDetailCount++; 
            	}            	
            }
            
            /* Set Adapter */
            if(adapter == null) {
            	/* Just create new adapter */            
            	adapter = new FacebookArrayAdapter(getActivity(), R.layout.facebook_list_view, posts);
            } else {
	        	// Refilling keeps the adapter already attached to the list; notifyDataSetChanged
	        	// makes the list redraw its rows from the new array.
	        	adapter.reload(posts);
	        	adapter.notifyDataSetChanged();
            }
            
			/* Setting list view stuff */
            ListView listView = (ListView) rootView.findViewById(android.R.id.list);
            fixBackgroundRepeat(listView);
            
            // A view holds one scroll listener and one touch listener, so these replace the ones
            // set by earlier builds.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override 
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                	FacebookArrayAdapter.scrolling = true;
                }
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });
            
            if(MainActivity.whiteBackground) {
    			listView.setBackgroundColor(Color.WHITE);
    		} else {
    			listView.setBackgroundColor(0);
    		} 
            
            /* Gesture Crap */
            DisplayMetrics dm = getResources().getDisplayMetrics();
			// Recomputed on each rebuild; with an unchanged density the results match the first
			// build.
			REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
            REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
            REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5); 
           
            // Same swipe tracking as in onActivityCreated; the new listener starts with fresh x
            // positions.
            gestureListener = new View.OnTouchListener() {
            	private int padding = 0; 
            	private int initialx = 0; 
            	private int currentx = 0; 
                public boolean onTouch(View v, MotionEvent event) {
                	
                	if(event.getAction() == MotionEvent.ACTION_DOWN) {
                		
                		Log.v("Touched Down", "Touched Down in media");
                		padding = 0; 
                		FacebookArrayAdapter.scrolling = false; 
                		initialx = (int) event.getX(); 
                		currentx = (int) event.getX();
                	}
                	
                	if(event.getAction() == MotionEvent.ACTION_MOVE) {	   
                		currentx = (int) event.getX(); 
                	}

                	if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                		Log.v("Return", "False");
                		FacebookArrayAdapter.scrolling = true;
                		initialx = 0;                		
                		return false; 
                	}
                	
                	if(event.getAction() == MotionEvent.ACTION_UP) {
                		
                		/* Left Swipe */
                		if(initialx == 0 || FacebookArrayAdapter.scrolling) {
                			Log.v("Returned", "Falsed");
                		}
                		
                		if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && FacebookArrayAdapter.scrolling == false) {
            				Intent i = new Intent();
            				i.setAction("SWIPED_LEFT");
            				getActivity().sendBroadcast(i);
    	        			padding = 0; 
    	        			initialx = 0; 
    	        			currentx = 0; 

                			return true; 
                		}
                		
                		/* Right Swipe */
                		else if((initialx - currentx) < -REL_SWIPE_MIN_DISTANCE && FacebookArrayAdapter.scrolling == false) {
            				Intent i = new Intent();
            				i.setAction("SWIPED_RIGHT");
            				getActivity().sendBroadcast(i);
    	        			padding = 0; 
    	        			initialx = 0; 
    	        			currentx = 0; 

                			return true; 
                		} else {
                			if(FacebookArrayAdapter.scrolling == true) {
                				FacebookArrayAdapter.scrolling = false; 
                			}
            				padding = 0; 
                			initialx = 0; 
                			currentx = 0; 
                		}
                		
                	}
                			
                	@SuppressWarnings("unused")
					int orientationX = padding; 
                	if(padding > 75) {
                		Log.v("Positive", "Positive Swipe");
                	} if(padding < -75) {
                		Log.v("Negative", "Negative Swipe");
                	} 
                	
					return false; 
                	
                }
            };           
            
            listView.setOnTouchListener(gestureListener);
            
            // Each guard runs its step once per fragment instance, so repeated refreshes reuse the
            // footer and adapter already attached.
            if(addedFooter == false) {
            	addedFooter = true;
            	listView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.blank_footer, null));
            }
            
            	if(addedAdapter == false) {
                	addedAdapter = true; 
            		listView.setAdapter(adapter);
            	}

        } catch(Exception e) {
        	e.printStackTrace(); 
        } 
        
        // Ends the pull animation only for refreshes started by a pull, then clears the flag so a
        // rebuild from the colour toggle leaves the header alone.
        if(retrievingFeedFromPull) {
        	((PullToRefreshListView) getListView()).onRefreshComplete();   
        	retrievingFeedFromPull = false; 
        }
		
        
	}


	/**
	 * Required by AbsListView.OnScrollListener and left empty; the shown code sends the list's
	 * scroll events to the listeners set during each build.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}


	/**
	 * Also empty; scroll state changes cause no action here.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
} // end class.
