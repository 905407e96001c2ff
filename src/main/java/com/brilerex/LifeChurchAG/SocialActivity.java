/*
 * Supplies a Fragment showing the social_fragment layout, inflated unattached to the container
 * because the fragment manager adds the returned view.
 */
package com.brilerex.LifeChurchAG;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SocialActivity extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.social_fragment, container, false);
	}

}
