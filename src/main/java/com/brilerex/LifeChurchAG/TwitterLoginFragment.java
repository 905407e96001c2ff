/*
 * Shows the login layout, gives its spacing view a fixed weight, and shows or hides a dimming
 * layer and progress spinner according to MainActivity.authenticatingTwitter. The views are
 * reached through getActivity(), so they are only available once the activity holds this layout.
 * onConfigurationChanged reapplies the same spacing params after a rotation, and the weight is 5
 * in both orientations.
 */
package com.brilerex.LifeChurchAG;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class TwitterLoginFragment extends Fragment {
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.twitter_login, container, false);
		return view;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		
		if(getActivity()!=null){
			// Orientation 1 is Configuration.ORIENTATION_PORTRAIT; both branches apply identical
			// params.
			if(getActivity().getResources().getConfiguration().orientation==1){
			LinearLayout tempLayout;
			LinearLayout.LayoutParams tempParams;
				// With a height of 0, the spacer's height comes from its weight when the parent
				// LinearLayout lays out vertically.
				tempParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0);
				tempLayout=(LinearLayout)getActivity().findViewById(R.id.twitterLoginSpacing);
				tempParams.weight=5;
				tempLayout.setLayoutParams(tempParams);
			}else{
				LinearLayout tempLayout;
				LinearLayout.LayoutParams tempParams;
					tempParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0);
					tempLayout=(LinearLayout)getActivity().findViewById(R.id.twitterLoginSpacing);
					tempParams.weight=5;
					tempLayout.setLayoutParams(tempParams);
			}
		}
		
	    
		// The flag is read each time the activity is created, so the overlay and spinner match the
		// current authentication state.
		if(MainActivity.authenticatingTwitter==false){
		ImageView blackLayer=(ImageView)getActivity().findViewById(R.id.twitterLoginProgressBackground);
		ProgressBar spinner=(ProgressBar)getActivity().findViewById(R.id.loadingTwitterLoginSpinner);
		
		blackLayer.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		}else{
		ImageView blackLayer=(ImageView)getActivity().findViewById(R.id.twitterLoginProgressBackground);
		ProgressBar spinner=(ProgressBar)getActivity().findViewById(R.id.loadingTwitterLoginSpinner);
		
		blackLayer.setVisibility(View.VISIBLE);
		spinner.setVisibility(View.VISIBLE);
		}
	}
	
public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// Orientation 2 is Configuration.ORIENTATION_LANDSCAPE.
	if(newConfig.orientation==2){
		LinearLayout tempLayout;
		LinearLayout.LayoutParams tempParams;
			tempParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			tempLayout=(LinearLayout)getActivity().findViewById(R.id.twitterLoginSpacing);
			tempParams.weight=5;
			tempLayout.setLayoutParams(tempParams);
		
	}else{
		LinearLayout tempLayout;
		LinearLayout.LayoutParams tempParams;
			tempParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			tempLayout=(LinearLayout)getActivity().findViewById(R.id.twitterLoginSpacing);
			tempParams.weight=5;
			tempLayout.setLayoutParams(tempParams);
	}

}

}
