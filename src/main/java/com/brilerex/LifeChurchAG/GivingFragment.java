/*
 * Inflates the giving_fragment layout and keeps its root in view. The item-click, media-completion
 * and touch callbacks it implements do nothing, and onTouch returns false. backIntercepted turns a
 * back press into a click on the activity's backToSeriesButton.
 */
package com.brilerex.LifeChurchAG;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

public class GivingFragment extends Fragment implements AdapterView.OnItemClickListener,
		MediaPlayer.OnCompletionListener, View.OnTouchListener {
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.giving_fragment, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		getActivity();
	}

	/**
	 * The activity's current layout must contain backToSeriesButton, because findViewById returns
	 * null otherwise and the cast call then throws.
	 */
	public void backIntercepted(){
		((Button) getActivity().findViewById(R.id.backToSeriesButton)).performClick();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}

	// Gesture Listener stuff
	public static boolean scrolling = false;

	float scrollPosition = 0.0f;
	float oldScroll = 0.0f;

	// Gesture detection
	public View.OnTouchListener gestureListener;

	int REL_SWIPE_MIN_DISTANCE;

	int REL_SWIPE_MAX_OFF_PATH;

	int REL_SWIPE_THRESHOLD_VELOCITY;
}
