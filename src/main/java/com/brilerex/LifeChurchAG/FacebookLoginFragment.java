/*
 * Shows the facebook_login layout and sizes its spacer by orientation and device type. The spacer
 * has a fixed weight of 5 in portrait, and in landscape 4 on phones or 5.2 on tablets
 * (MainActivity.isTablet). The same weights are applied again when the configuration changes
 * without the fragment being recreated. The static hideTwitterButton flag chooses whether the
 * Twitter button is shown, and it is read only when the activity is created.
 */
package com.brilerex.LifeChurchAG;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FacebookLoginFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.facebook_login, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		if(getActivity()!=null){
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		    {
		    	// A height of 0 with a weight makes the spacer's height its share of the parent's
		    	// free space, so the weight alone sets the spacing.
		    	LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0);
				LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.facebookLoginSpacing);
				parms.weight = 5;
				layout.setLayoutParams(parms);
		    } else {
		    	LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0);
				LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.facebookLoginSpacing);
				// In landscape, tablets get a larger spacer weight (5.2) than phones (4).
				if(!MainActivity.isTablet) parms.weight = 4;
				else parms.weight = 5.2f;
				layout.setLayoutParams(parms);
		    }
		} // End if activity not null
		
		// Show or hide the Twitter button on the login screen
		if(FacebookLoginFragment.hideTwitterButton){
			((ImageView) getActivity().findViewById(R.id.twitterButtonOnLogin)).setVisibility(View.GONE);
		} else {
			((ImageView) getActivity().findViewById(R.id.twitterButtonOnLogin)).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		/* adjust the spacing weight for the new orientation */
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {	    	
	    	LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0);
			LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.facebookLoginSpacing);
			if(!MainActivity.isTablet) parms.weight = 4;
			else parms.weight = 5.2f;
			layout.setLayoutParams(parms);
	    } else {	    	
	    	LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0);
			LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.facebookLoginSpacing);
			parms.weight = 5;
			layout.setLayoutParams(parms);
	    }
	}
	
	/**
	 * The lifecycle overrides only log, after calling the superclass as Fragment requires.
	 */
	public void onDestroy(){
		super.onDestroy();
		Log.v("On Destroy FB Login", "Destroy FB Login");
	}
	
	public void onStop(){
		super.onStop();
		Log.v("On Stop FB Login", "Stop FB Login");
	}
	
	public void onPause(){
		super.onPause();
		Log.v("On Pause FB Login", "Pause FB Login");
	}
	
	/**
	 * Must be set before onActivityCreated runs; changing it later has no effect until the
	 * fragment's activity is created again.
	 */
	public static boolean hideTwitterButton = false;
}
