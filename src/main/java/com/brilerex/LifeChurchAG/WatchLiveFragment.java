/*
 * Shows MainActivity.watchLiveLink in a WebView inside the activity layout, with a centered
 * spinner that is hidden 2.5 seconds after each page finishes loading. Setup runs in
 * onActivityCreated because every view is looked up through getActivity() rather than the
 * fragment's own view. The screen title is chosen from the link. A touch listener on the WebView
 * turns a horizontal drag longer than the scaled minimum distance into a "SWIPED_LEFT" or
 * "SWIPED_RIGHT" broadcast, unless the gesture was marked as scrolling.
 */
package com.brilerex.LifeChurchAG;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class WatchLiveFragment extends Fragment implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {


	View view;

	/**
	 * Vertical scroll values, each getScrollY divided by the WebView's layout height, taken at
	 * touch down and touch up.
	 */
	float scrollPosition = 0;
	float oldScroll = 0;
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Set when a gesture counts as scrolling (cancelled, or scroll value changed by more than 20);
	 * a scrolling gesture never sends a swipe broadcast.
	 */
	public static boolean scrolling;
	public View.OnTouchListener gestureListener;
	ProgressBar loadingCalendarSpinner;

	public WatchLiveFragment() {


	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.watch_live_fragment, container, false);
		
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getActivity();
		// Swipe distances scaled from dp to pixels
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Computed as dp * densityDpi / 160, rounded: at 320 dpi the 120 dp minimum is
		// 120*320/160+0.5 = 240.5, so 240 pixels.
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

		RelativeLayout rl = (RelativeLayout)getActivity().findViewById(R.id.mainLayout);

		// The spinner is built with a themed context so it takes the Holo dialog style on API 11
		// and later and the older light theme below that.
		ContextThemeWrapper ctw;
		if (android.os.Build.VERSION.SDK_INT >= 11)
		{
			ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar); 
		} else {
			ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar); 
		}

		loadingCalendarSpinner = new ProgressBar(ctw);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added to the activity's mainLayout, not the fragment view, and centered in it.
		rl.addView(loadingCalendarSpinner,params);

		LinearLayout vimeoCover = (LinearLayout) getActivity().findViewById(R.id.vimeoCover);
		vimeoCover.setVisibility(View.GONE);
		
		TextView title = (TextView) getActivity().findViewById(R.id.title);
		// mailChimpLink gives "The Current", a link containing "getintheflow" gives "Connect", and
		// any other link gives "News".
		if(MainActivity.watchLiveLink.equals(MainActivity.mailChimpLink)) {
			title.setText("The Current");
		}
		else if(MainActivity.watchLiveLink.contains("getintheflow")) {
			title.setText("Connect");
		}
		else {
			title.setText("News");
		}
		
		// The cover is hidden above, so this only acts if something shows it again; it opens the
		// link in an app the user picks.
		vimeoCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.watchLiveLink));
				startActivity(Intent.createChooser(intent, "View Harbor Chapel's News With..."));
			}

		});

		final WebView calendar = (WebView) getActivity().findViewById(R.id.webview);
		calendar.loadUrl(MainActivity.watchLiveLink);
		calendar.getSettings().setJavaScriptEnabled(true);

		calendar.setOnTouchListener(new View.OnTouchListener() {

			// Per-gesture state; padding is always 0, so these are raw x coordinates.
			private int padding = 0, initialx = 0, currentx = 0;


			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					padding = 0;
					scrolling = false;
					initialx = (int) (event.getX()+padding);
					currentx = (int) (event.getX()+padding);
					// Starting scroll value, compared at ACTION_UP to tell a vertical scroll from
					// a swipe.
					oldScroll =  (calendar.getScrollY() / calendar.getLayoutParams().height);
				}

				if(event.getAction()==MotionEvent.ACTION_MOVE) {
					currentx = (int) (event.getX() + padding);
				}

				// A cancelled gesture is marked as scrolling and its starting x is cleared.
				if(event.getAction()==MotionEvent.ACTION_CANCEL) {
					scrolling = true;
					initialx = 0;
				}
				if(event.getAction()==MotionEvent.ACTION_UP) {


					scrollPosition = (calendar.getScrollY() / calendar.getLayoutParams().height);

					if(scrolling) {
						Log.v("Scroll Check","Was Scrolling");
					}

					// Absolute change in the scroll value between touch down and touch up.
					float dif =(scrollPosition-oldScroll)<0?-(scrollPosition-oldScroll):(scrollPosition-oldScroll);
					if(dif>20)
						scrolling = true;

					if(initialx==0)
						Log.v("Returned","Falsed");

					// Left swipe when x fell by more than the minimum: starting at 500 and ending
					// at 200 gives 300 > 240 at 320 dpi. Returning true keeps this ACTION_UP from
					// reaching the WebView.
					if ((initialx-currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						Intent intent = new Intent();
						intent.setAction("SWIPED_LEFT");

						getActivity().sendBroadcast(intent);
						
						padding = 0;
						initialx = 0;
						currentx = 0;
						
						return true;
					} else if ((-initialx+currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						Log.v("Swiped Right","Media Swiped Right");
						Intent intent = new Intent();
						intent.setAction("SWIPED_RIGHT");

						getActivity().sendBroadcast(intent);
						padding = 0;
						initialx = 0;
						currentx = 0;

						return true;
					} else if(scrolling) {
						Log.v("Flipped Scrolling","Flipped");
					}
					padding = 0;
					initialx = 0;
					currentx = 0;

				}
				int padding = this.padding;
				int initialx = this.padding;
				int currentx = this.padding;
				// Returning false lets the WebView handle every other event, so its own scrolling
				// and taps still work.
				return false;
			}

		});
		calendar.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				view.loadUrl(url);
				return true;
			}
			
			// Called after each page load; the spinner is hidden 2500 ms later, and any exception
			// on the way is caught.
			public void onPageFinished(WebView view, String url) {
				try {
					Log.v("URL","LOADEDED URL: "+url);
					loadingCalendarSpinner.postDelayed(new Runnable() {

						@Override
						public void run() {
							try {
								loadingCalendarSpinner.setVisibility(View.GONE);
							}catch(Exception e){
								Log.v("Crash Point","Crasher Point for Calendar");
							}
						}
					}, 2500);

				}catch(Exception e){
				}

			}
		});



	}

	/**
	 * Required by the implemented interfaces but takes no action; the fragment's own onTouch below
	 * likewise returns false so events pass through.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {




	}
	
	/**
	 * Back presses are forwarded by clicking backToSeriesButton in the activity layout; that
	 * button must be present there, or the cast call fails with a NullPointerException.
	 */
	public void backIntercepted() {
		((Button)getActivity().findViewById(R.id.backToSeriesButton)).performClick();
	}
	
	@Override
	public boolean onTouch(View touchedView, MotionEvent event) {
		return false;
	}

}
