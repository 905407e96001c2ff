/*
 * Lets the user pick a reading week (1 to 52) and a day (1 to 5) from two spinners, then stores
 * that choice as the current reading position. Once the activity exists, both spinners are filled
 * and preselected from MainActivity's static reading fields. The set button's click copies the
 * spinner positions back into those fields, empties F260ReadingService's reference and scripture
 * lists, and saves the values to shared preferences. It then simulates a click on the activity's
 * back-to-series button. Every view is looked up through getActivity(), so these steps need the
 * activity's view tree to already contain this fragment's layout.
 */
package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TimeHopFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

	View view;
	Spinner weekSpinner;
	Spinner daySpinner;
	Button backToSermonsButton;
	Handler handler=new Handler();
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.time_hop_fragment, container, false);
		return view;

	}

	@Override
	public boolean onTouch(View touchedView, MotionEvent event) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

	}

	/**
	 * Index i of each adapter holds week or day i+1, so a stored one-based value maps to selection
	 * value-1; for example, week 10 selects index 9.
	 */
	public void addItemsOnWeekSpinner() {

		weekSpinner =(Spinner)getActivity().findViewById(R.id.weekSpinner);
		List<String> list = new ArrayList<String>();

		// The bound 53 is exclusive, so there are 52 entries, Week 1 through Week 52.
		for(int i=1;i<53;i++){
			list.add("  Week "+ i);
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
		weekSpinner.setAdapter(dataAdapter);

		daySpinner =(Spinner)getActivity().findViewById(R.id.daySpinner);
		List<String> list2 = new ArrayList<String>();

		// Gives five entries, Day 1 through Day 5.
		for(int i=1;i<6;i++){
			list2.add("  Day "+ i);
		}

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list2);
		dataAdapter2.setDropDownViewResource(R.layout.spinner_drop_down);
		daySpinner.setAdapter(dataAdapter2);
		// Stored values outside 1..5 and 1..52 give an index with no matching entry.
		daySpinner.setSelection(MainActivity.currentReadingDay-1);
		weekSpinner.setSelection(MainActivity.currentReadingWeek-1);


	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	/**
	 * The spinners are filled before the click listener is attached, so the listener always reads
	 * populated spinners.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView sermonSetButton=(TextView)getActivity().findViewById(R.id.setButton);
		
		addItemsOnWeekSpinner();

		

		sermonSetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				F260ReadingService.references.clear();
				F260ReadingService.scriptures.clear();
				
				// Spinner positions are zero-based, so adding 1 turns index 0 back into Day 1 or
				// Week 1.
				MainActivity.currentReadingDay=daySpinner.getSelectedItemPosition()+1;
				MainActivity.currentReadingWeek=weekSpinner.getSelectedItemPosition()+1;
				// Builds the week-day key; for example, week 3 and day 2 give "3-2".
				MainActivity.todayReadingString=MainActivity.currentReadingWeek+"-"+MainActivity.currentReadingDay;
				updatePreferences();
				
				((Button)getActivity().findViewById(R.id.backToSeriesButton)).performClick();

			}
		});

	}

	/**
	 * Stores all three values as strings; commit() writes synchronously on the calling thread,
	 * here the UI thread.
	 */
	private void updatePreferences() {
		Context context=getActivity();
		SharedPreferences settings;
		settings=context.getSharedPreferences("mosaicCincyPrefs", 0);
		SharedPreferences.Editor editor=settings.edit();
		editor.putString("readingWeek", String.valueOf(MainActivity.currentReadingWeek));
		editor.putString("readingDay", String.valueOf(MainActivity.currentReadingDay));
		editor.putString("todayReadingString", MainActivity.todayReadingString);
		editor.commit();
	}

	/**
	 * A back press takes the same exit the set button uses after saving, but without saving.
	 */
	public void backIntercepted(){
		Button backToSeriesButton=(Button)getActivity().findViewById(R.id.backToSeriesButton);
		 backToSeriesButton.performClick();

	}

}
