/*
 * Builds a scrolling list of groups over a map, one row and one lettered map marker per entry in
 * LifeGroupService's parallel static lists (names, images, times, phone numbers, emails,
 * coordinates, signup URLs). Tapping a row or a marker copies that group's contact and location
 * strings into MainActivity's static fields, scrolls the row into view and slides the map button
 * bar down. A later user scroll slides the bar back up. onActivityCreated builds the rows and
 * registers a one-shot layout listener, which then requests the map and adds markers in list
 * order, so index i names the same group in every list, row and marker. The flags buttonsShowing,
 * tappedCell and scrolledToClose are shared by the click, marker and scroll callbacks and decide
 * when the bar opens or closes.
 */
package com.brilerex.LifeChurchAG;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class LifeGroupsFragment extends Fragment implements OnItemClickListener, OnTouchListener {

	View view;
	public View.OnTouchListener gestureListener;
	Button backToSermonsButton;
	GoogleMap mapActual;
	SupportMapFragment mapFrag;
	/**
	 * Static, so every instance shares it. onGlobalLayout clears it and onMapReady refills it in
	 * the same order as LifeGroupService.names, so entry i is the marker for row i; until the map
	 * is ready it is empty.
	 */
	public static ArrayList<Marker> mapMarkers = new ArrayList();

	/**
	 * One picture per row, in row order; changeImages indexes into it with the same positions.
	 */
	public static List<ImageView> vimeoImageViews;
	/**
	 * Pixel thresholds set in onActivityCreated from dp values; of the three, only
	 * REL_SWIPE_MIN_DISTANCE is read in this class.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	ProgressBar loadingSpinner;

	int sermonTag;

	/**
	 * Static. Reset on ACTION_DOWN, set on ACTION_CANCEL or when the scroll value moved by more
	 * than 20 during the gesture; while it is set, a horizontal drag sends no swipe broadcast.
	 */
	public static boolean scrolling;
	/**
	 * View id of the row to scroll to, always 100 plus the list index, matching the ids given to
	 * rows in onActivityCreated.
	 */
	public static int scrollToMapItem;
	/**
	 * True for 600 ms after a row or marker selection, so the scroll started by that selection
	 * does not trigger the close animation in the scroll listener.
	 */
	boolean tappedCell;
	/**
	 * True while the close animation runs; row and marker selections are ignored until the
	 * animation reaches its end and clears it.
	 */
	boolean scrolledToClose;

	Handler handler = new Handler();
	ScrollView sv;
	float scrollPosition = 0;
	float oldScroll = 0;
	/**
	 * Whether the map button bar is in its lowered, open position; it keeps the open animation
	 * from running twice.
	 */
	boolean buttonsShowing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.life_groups_fragment, container, false);
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			try {
				// The view with id 4000 is hidden in landscape and shown in portrait; when no such
				// view exists, findViewById returns null and the resulting exception is swallowed.
				ImageView eulaImage = (ImageView) getActivity().findViewById(4000);
				eulaImage.setVisibility(View.GONE);
			} catch (Exception e) { } // view not found
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			try {
				ImageView eulaImage = (ImageView) getActivity().findViewById(4000);
				eulaImage.setVisibility(View.VISIBLE);
			} catch (Exception e) { } // view not found
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The button bar starts hidden; the layout listener later sets it to GONE and a selection
		// makes it visible again.
		getActivity().findViewById(R.id.mapButtonsContainer).setVisibility(View.INVISIBLE);
		vimeoImageViews = new ArrayList();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts dp to pixels with a 160 dpi baseline and rounds by adding 0.5 before
		// truncation. Example: densityDpi 320 gives 120 * 320 / 160 + 0.5 = 240.5, stored as 240.
		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
		// The scroll listener only closes the button bar while this flag is true.
		MainActivity.showingLifeGroupView = true;
		buttonsShowing = false;
		tappedCell = false;
		scrolledToClose = false;

		final RelativeLayout addToScrollActualVideo = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualVideo);
		// Map setup waits for this listener, which runs after the first layout pass and removes
		// itself, so the map is requested once per onActivityCreated.
		addToScrollActualVideo.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListenerHere);
		setupMapWithRL(addToScrollActualVideo);

		sv = new ScrollView(getActivity());
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		sv.setLayoutParams(parms);
		sv.setBackgroundColor(Color.TRANSPARENT);
		sv.setVerticalFadingEdgeEnabled(false);

		LinearLayout container = new LinearLayout(getActivity());
		RelativeLayout.LayoutParams containerParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(containerParms);
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setOrientation(LinearLayout.VERTICAL);

		// Detects horizontal swipes over the whole list. It records the x position at ACTION_DOWN,
		// updates it on ACTION_MOVE and decides at ACTION_UP; it returns true for every event so
		// the container keeps receiving the rest of the gesture.
		container.setOnTouchListener(new OnTouchListener() {

			private int initialx = 0;
			private int currentx = 0;
			private int padding = 0;

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN)
				{
					padding = 0;
					scrolling = false;
					initialx = (int)event.getX();
					currentx = (int)event.getX();
					// The value at touch start is kept in oldScroll so ACTION_UP can compare it
					// with the value at release.
					float scrollY = sv.getScrollY() / sv.getLayoutParams().height;
					oldScroll = scrollY;
				}
				if(action == MotionEvent.ACTION_MOVE)
				{
					currentx = (int)event.getX();
				}
				if(action == MotionEvent.ACTION_CANCEL)
				{
					scrolling = true;
					initialx = 0;
				}

				if(action == MotionEvent.ACTION_UP)
				{
					float scrollY = sv.getScrollY() / sv.getLayoutParams().height;
					scrollPosition = scrollY;
					if(scrolling)
					{
						Log.v("Scroll Check", "Was Scrolling");
					}
					float diff;
					// Absolute difference between the release and start values; a difference above
					// 20 marks the gesture as a scroll, which suppresses both swipe broadcasts.
					if((scrollPosition - oldScroll) < 0)
					{
						diff = -(scrollPosition - oldScroll);
					}
					else
					{
						diff = (scrollPosition - oldScroll);
					}
					if(diff > 20)
					{
						scrolling = true;
					}

					if(initialx == 0)
					{
						Log.v("Returned","Falsed");
					}
					// A leftward drag longer than REL_SWIPE_MIN_DISTANCE broadcasts SWIPED_LEFT;
					// with a 240 px threshold, down at x 400 and up at x 100 gives 300, which
					// qualifies. The rightward case mirrors this with SWIPED_RIGHT.
					if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling)
					{
						Intent sendPlayer = new Intent();
						sendPlayer.setAction("SWIPED_LEFT");
						getActivity().sendBroadcast(sendPlayer);
						padding = 0;
						initialx = 0;
						currentx = 0;
						return true;
					}
					else if((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling)
					{
						Log.v("Swiped Right", "Media Swiped Right");
						Intent sendPlayer = new Intent();
						sendPlayer.setAction("SWIPED_RIGHT");
						getActivity().sendBroadcast(sendPlayer);
						padding = 0;
						initialx = 0;
						currentx = 0;
						return true;
					}
					else if(scrolling)
					{
						Log.v("Flipped Scrolling", "Flipped");
					}
					// Every ACTION_UP that sends no broadcast still clears the stored positions,
					// so the next gesture starts from fresh values.
					padding = 0;
					initialx = 0;
					currentx = 0;
				}

				return true;
			}
		});

		sv.addView(container);
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		View divider = new View(getActivity());
		RelativeLayout.LayoutParams topDividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		divider.setBackgroundColor(Color.LTGRAY);
		// The top divider is 1 px tall, which places the first row at y 1; the scroll code below
		// treats y 1 as the first row.
		container.addView(divider,topDividerParams);
		sermonTag = 0;
		// One row per name. The loop reads images and times at the same index, so those lists must
		// hold at least as many entries as names.
		for(int i = 0; i < LifeGroupService.names.size(); i++)
		{
			RelativeLayout cell = new RelativeLayout(getActivity());
			cell.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Row ids are 100 plus the index so scrollToMapItem can find a row with findViewById;
			// the tag holds the plain index for the click handler.
			cell.setId(100+i);
			cell.setBackgroundColor(Color.WHITE);
			cell.setTag(sermonTag);

			ImageView picture = new ImageView(getActivity());
			picture.setId(1400);
			// Picture is 107 by 60 dp with a 10 dp margin; at density 2 that is 214 by 120 px with
			// 20 px margins.
			int width = (int) (107 * scale);
			int height = (int) (60 * scale);
			RelativeLayout.LayoutParams pictureParms = new RelativeLayout.LayoutParams(width,height);
			int margin = (int) (10 * scale);
			pictureParms.setMargins(margin, margin, margin, margin);
			pictureParms.addRule(RelativeLayout.CENTER_VERTICAL);
			picture.setImageBitmap((Bitmap)LifeGroupService.images.get(i));
			picture.setAdjustViewBounds(true);
			picture.setScaleType(ScaleType.CENTER_CROP);
			vimeoImageViews.add(picture);
			cell.addView(picture,pictureParms);


			TextView title = new TextView(getActivity().getBaseContext());
			// The ids 1400, 401 and 400 repeat in every row; the RIGHT_OF and BELOW rules resolve
			// among siblings inside one row, so the repetition does not mix rows.
			title.setId(401);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			title.setTextColor(Color.BLACK);
			if(!MainActivity.isTablet)
			{
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
			}
			else
			{
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0f);
			}
			// Labels rows with a letter, for example index 3 gives "D. " followed by the name; the
			// same index picks the marker pin in imageWithIndex.
			title.setText(letterWithIndex(i) + ". " + LifeGroupService.names.get(i));
			title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			int titleMargin = (int) (0 * scale);
			// A 15 dp gap used as the title's top margin and the date's bottom margin, giving the
			// row equal padding above and below the text.
			int day = (int) (15 * scale);

			titleParams.setMargins(titleMargin, day, margin, titleMargin);
			titleParams.addRule(RelativeLayout.RIGHT_OF, 1400);
			cell.addView(title,titleParams);

			TextView date = new TextView(getActivity().getBaseContext());
			date.setId(400);
			RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			date.setTextColor(Color.LTGRAY);
			if(!MainActivity.isTablet)
			{
				date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
			}
			else
			{
				date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
			}
			date.setText((String)LifeGroupService.times.get(i));
			date.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			dateParams.setMargins(titleMargin, titleMargin, margin, day);
			dateParams.addRule(RelativeLayout.RIGHT_OF, 1400);
			dateParams.addRule(RelativeLayout.BELOW, 401);
			cell.addView(date,dateParams);

			View divider2 = new View(getActivity());
			// A transparent 1 dp spacer under the date, while divider3 draws the visible 1 px gray
			// line pinned to the row's bottom edge.
			RelativeLayout.LayoutParams bottomDividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (1 * scale));
			bottomDividerParams.addRule(RelativeLayout.BELOW, 400);
			divider2.setBackgroundColor(Color.TRANSPARENT);
			cell.addView(divider2,bottomDividerParams);

			View divider3 = new View(getActivity());
			RelativeLayout.LayoutParams bottomDividerParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
			bottomDividerParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			divider3.setBackgroundColor(Color.LTGRAY);
			cell.addView(divider3,bottomDividerParams2);

			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the close animation runs, taps on rows do nothing.
					if(scrolledToClose)
					{

					}
					else
					{
						int index = ((Integer)v.getTag()).intValue();
						// Copies the chosen group's five strings into MainActivity statics; the
						// phone, email, coordinate and URL lists must hold an entry at this index
						// or get throws.
						MainActivity.selectedMapCallNumber = (String)LifeGroupService.phoneNumbers.get(index);
						MainActivity.selectedMapEmailAddress = (String)LifeGroupService.emailAddresses.get(index);
						MainActivity.selectedMapMapLat = (String)LifeGroupService.latitudes.get(index);
						MainActivity.selectedMapMapLong = (String)LifeGroupService.longitudes.get(index);
						MainActivity.selectedMapWebsiteUrl = (String)LifeGroupService.signupURLs.get(index);
						// This relies on mapMarkers being filled in list order. A tap before the
						// map is ready finds the list empty or short, so the marker step is skipped.
						if(mapActual != null && index < mapMarkers.size())
						{
							Marker marker = mapMarkers.get(index);
							marker.showInfoWindow();
							mapActual.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 250, null);
						}
						// Blocks the scroll listener for 600 ms so the smooth scroll started below
						// does not close the bar it is about to open.
						tappedCell = true;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								tappedCell = false;
							}
						}, 600);
						scrollToMapItem = index + 100;
						// Posted to the scroll view's queue so the scroll runs after the current
						// event is done and reads the row's laid-out y position.
						sv.post(new Runnable() {
							@Override
							public void run() {
								final float scale = getResources().getDisplayMetrics().density;
								View targetView = sv.findViewById(scrollToMapItem);
								// Any row other than the first (y 1) is scrolled to. Example at
								// density 2: rows count as 160 px each, so 10 rows give 1600; with
								// a 1000 px view and a 100 px bar, 1600 exceeds 1100, so padding
								// is removed and the scroll stops 100 px above the row. Otherwise
								// a 49 dp top padding is set and the scroll goes to the row's y.
								// The first row gets only the padding.
								if((int)targetView.getY() != 1)
								{
									int cellHeight = (int) (80 * scale);
									int totalHeight = LifeGroupService.times.size() * cellHeight;
									int displayHeight = sv.getHeight();
									int buttonsHeight = (int) (50 * scale);
									if(totalHeight > (displayHeight + buttonsHeight))
									{
										sv.setPadding(0,(int) (0 * scale),0,0);
										sv.smoothScrollTo(0, ((int)targetView.getY()) - buttonsHeight);
									}
									else if((int)targetView.getY() != 1)
									{
										sv.setPadding(0,(int) (49 * scale),0,0);
										sv.smoothScrollTo(0, (int)targetView.getY());
									}
									else
									{
										sv.setPadding(0,(int) (49 * scale),0,0);
									}
								}
								else if((int)targetView.getY() != 1)
								{
									sv.setPadding(0,(int) (49 * scale),0,0);
									sv.smoothScrollTo(0, (int)targetView.getY());
								}
								else
								{
									sv.setPadding(0,(int) (49 * scale),0,0);
								}
							}
						});
						Log.v("Touched Cell","Tag: " + (Integer)v.getTag());

						// Opens the bar only when it is not already open, so repeated selections
						// do not restart the animation.
						if(!buttonsShowing)
						{
							buttonsShowing = true;
							final View vv = getActivity().findViewById(R.id.mapButtonsContainer);
							vv.setVisibility(View.VISIBLE);
							// Slides the map buttons down into view
							Animation a = new Animation() {
								@Override
								protected void applyTransformation(float interpolatedTime, Transformation t) {
									final float scale = getActivity().getResources().getDisplayMetrics().density;
									View vv = getActivity().findViewById(R.id.mapButtonsContainer);
									ViewGroup.MarginLayoutParams marg = (RelativeLayout.LayoutParams)
											vv.getLayoutParams();
									if(!MainActivity.isTablet)
									{
										// Moves the top margin from 144 dp to 194 dp over 400 ms
										// (300 to 350 dp on tablets). At density 2 it runs from
										// 288 px at the start to 388 px at the end.
										marg.topMargin = (int) (((int)(144 * scale)) + (((int)(50 * scale)) * interpolatedTime));
									}
									else
									{
										marg.topMargin = (int) (((int)(300 * scale)) + (((int)(50 * scale)) * interpolatedTime));
									}
									vv.setLayoutParams(marg);
								}
							};
							a.setDuration(400);
							vv.startAnimation(a);
						}

					}
				}
			});
			container.addView(cell);
			sermonTag++;
		}

		sv.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {

				// Any scroll closes an open bar unless a selection happened in the last 600 ms, a
				// close is already running, or the group view is no longer shown.
				if(buttonsShowing && !tappedCell && !scrolledToClose && MainActivity.showingLifeGroupView)
				{
					scrolledToClose = true;
					// Removes the top padding that a selection may have added, so the list returns
					// to its unpadded position as the bar closes.
					sv.setPadding(0,0,0,0);
					final View vv = getActivity().findViewById(R.id.mapButtonsContainer);
					vv.setVisibility(View.VISIBLE);
					// Slides the map buttons back up and marks them hidden when done
					Animation a = new Animation() {
						@Override
						protected void applyTransformation(float interpolatedTime, Transformation t) {
							final float scale = getActivity().getResources().getDisplayMetrics().density;
							View vv = getActivity().findViewById(R.id.mapButtonsContainer);
							ViewGroup.MarginLayoutParams marg = (RelativeLayout.LayoutParams)
									vv.getLayoutParams();
							if(!MainActivity.isTablet)
							{
								// Reverse of the open animation: 194 dp down to 144 dp (350 to 300
								// dp on tablets) over 400 ms.
								marg.topMargin = (int) (((int)(194 * scale)) - (((int)(50 * scale)) * interpolatedTime));
							}
							else
							{
								marg.topMargin = (int) (((int)(350 * scale)) - (((int)(50 * scale)) * interpolatedTime));
							}
							vv.setLayoutParams(marg);

							// At the animation's end both flags are cleared, which re-enables
							// selections and allows the next open.
							if(interpolatedTime == 1)
							{
								buttonsShowing = false;
								scrolledToClose = false;
							}
						}
					};
					a.setDuration(400);
					vv.startAnimation(a);
				}
			}
		});


		addToScrollActualVideo.addView(sv);
	}
	public OnGlobalLayoutListener onGlobalLayoutListenerHere = new OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {

			getActivity().findViewById(R.id.mapButtonsContainer).setVisibility(View.GONE);
			final RelativeLayout addToScrollActualVideo = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualVideo);
			Log.v("Home Height","INFOrlrl Content Height: " + addToScrollActualVideo.getHeight());
			// Removes itself after the first call; API levels below 16 only have the older method
			// name.
			if(Build.VERSION.SDK_INT < 16)
			{
				addToScrollActualVideo.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListenerHere);
			}
			else
			{
				addToScrollActualVideo.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListenerHere);
			}

			final float scale = getResources().getDisplayMetrics().density;
			int width;
			if(addToScrollActualVideo.getHeight() < addToScrollActualVideo.getWidth())
			{
				width = addToScrollActualVideo.getHeight();
			}
			else
			{
				width = addToScrollActualVideo.getWidth();
			}

			// Cleared before the async request so the ready callback refills it from index 0 in
			// list order.
			mapMarkers.clear();
			// The layout must hold a SupportMapFragment with id mapview among this fragment's
			// children; the cast fails otherwise.
			mapFrag=(SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.mapview);
			mapFrag.getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap googleMap) {
					mapActual = googleMap;
					UiSettings settings = googleMap.getUiSettings();
					settings.setMyLocationButtonEnabled(false);
					googleMap.setMyLocationEnabled(false);
					MapsInitializer mapsInitializer = null;
					try {
						mapsInitializer.initialize(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Adds markers in the same order as the rows. Float.parseFloat throws
					// NumberFormatException when a latitude or longitude string is not a number,
					// which stops the loop with the markers added so far.
					for(int i = 0; i < LifeGroupService.names.size(); i++)
					{
						BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(imageWithIndex(i));
						MarkerOptions markOp = new MarkerOptions()
								.position(new LatLng(Float.parseFloat((String)LifeGroupService.latitudes.get(i)), Float.parseFloat((String)LifeGroupService.longitudes.get(i))))
								.title((String)LifeGroupService.names.get(i))
								.icon(icon);
						Marker marker = googleMap.addMarker(markOp);
						mapMarkers.add(marker);
					}
					googleMap.setOnMarkerClickListener(new OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							Log.v("Marker","Marker Touched: " + marker.getTitle());
							// Finds the row by comparing the marker title with each name; with
							// duplicate names the last match wins, and with no match
							// scrollToMapItem keeps the value from an earlier selection.
							for(int i = 0; i < LifeGroupService.names.size(); i++)
							{
								if(marker.getTitle().equals(LifeGroupService.names.get(i)))
								{
									scrollToMapItem = 100 + i;
								}
							}
							sv.post(new Runnable() {
								@Override
								public void run() {
									if(scrolledToClose)
									{

									}
									else
									{
										// Reverses the 100 offset from the row ids to get the list
										// index for the parallel lists.
										int index = scrollToMapItem - 100;
										MainActivity.selectedMapCallNumber = (String)LifeGroupService.phoneNumbers.get(index);
										MainActivity.selectedMapEmailAddress = (String)LifeGroupService.emailAddresses.get(index);
										MainActivity.selectedMapMapLat = (String)LifeGroupService.latitudes.get(index);
										MainActivity.selectedMapMapLong = (String)LifeGroupService.longitudes.get(index);
										MainActivity.selectedMapWebsiteUrl = (String)LifeGroupService.signupURLs.get(index);
										tappedCell = true;
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												tappedCell = false;
											}
										}, 600);

										if(!buttonsShowing)
										{
											buttonsShowing = true;
											final View vv = getActivity().findViewById(R.id.mapButtonsContainer);
											vv.setVisibility(View.VISIBLE);
											// Slides the map buttons down into view
											Animation a = new Animation() {
												@Override
												protected void applyTransformation(float interpolatedTime, Transformation t) {
													final float scale = getActivity().getResources().getDisplayMetrics().density;
													View vv = getActivity().findViewById(R.id.mapButtonsContainer);
													ViewGroup.MarginLayoutParams marg = (RelativeLayout.LayoutParams)
															vv.getLayoutParams();
													if(!MainActivity.isTablet)
													{
														marg.topMargin = (int) (((int)(144 * scale)) + (((int)(50 * scale)) * interpolatedTime));
													}
													else
													{
														marg.topMargin = (int) (((int)(300 * scale)) + (((int)(50 * scale)) * interpolatedTime));
													}
													vv.setLayoutParams(marg);
												}
											};
											a.setDuration(400);
											vv.startAnimation(a);
										}

										// The same scroll rules as a row tap: scroll to any row
										// other than the first, allowing for the bar's height when
										// the list is taller than the view plus the bar.
										final float scale = getResources().getDisplayMetrics().density;
										View targetView = sv.findViewById(scrollToMapItem);
										if((int)targetView.getY() != 1)
										{
											int cellHeight = (int) (80 * scale);
											int totalHeight = LifeGroupService.times.size() * cellHeight;
											int displayHeight = sv.getHeight();
											int buttonsHeight = (int) (50 * scale);
											if(totalHeight > (displayHeight + buttonsHeight))
											{
												sv.setPadding(0,(int) (0 * scale),0,0);
												sv.smoothScrollTo(0, ((int)targetView.getY()) - buttonsHeight);
											}
											else if((int)targetView.getY() != 1)
											{
												sv.setPadding(0,(int) (49 * scale),0,0);
												sv.smoothScrollTo(0, (int)targetView.getY());
											}
											else
											{
												sv.setPadding(0,(int) (49 * scale),0,0);
											}
										}
										else if((int)targetView.getY() != 1)
										{
											sv.setPadding(0,(int) (49 * scale),0,0);
											sv.smoothScrollTo(0, (int)targetView.getY());
										}
										else
										{
											sv.setPadding(0,(int) (49 * scale),0,0);
										}
									}
								}
							});
							// Returning false lets the map run its default marker handling, which
							// shows the info window and moves the camera to the marker.
							return false;
						}
					});

					// The camera starts at a fixed point at zoom 8.4, whatever the positions of
					// the markers.
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(33.937176, -86.069118),6.4f + 2.0f));
				}
			});
		}

	};

	public void setupMapWithRL(RelativeLayout addToScrollActualVideo)
	{

	}
	public void refreshVideos()
	{

	}
	public void blankVideos()
	{

	}
	public void backIntercepted()
	{
		// Back handling is passed on by clicking the back button in the activity's layout, so that
		// button's listener decides what happens.
		Button button = (Button)getActivity().findViewById(R.id.backToSeriesButton);
		button.performClick();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	public void changeImages() {
		// Replaces each row's bitmap with the current image at the same index; vimeoImageViews
		// must already hold one view per name, which onActivityCreated ensures unless names has
		// grown since.
		for(int i = 0; i < LifeGroupService.names.size(); i++)
		{
			Bitmap bitmap = (Bitmap)LifeGroupService.images.get(i);
			vimeoImageViews.get(i).setImageBitmap(bitmap);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	/**
	 * Maps 0 to "A" through 24 to "Y"; every other value, including negative numbers and 25 or
	 * more, yields "Z", so rows past the 26th share the label.
	 */
	public String letterWithIndex(int index)
	{
		String number;
		if(index == 0)
		{
			number = "A";
		}
		else if(index == 1)
		{
			number = "B";
		}
		else if(index == 2)
		{
			number = "C";
		}
		else if(index == 3)
		{
			number = "D";
		}
		else if(index == 4)
		{
			number = "E";
		}
		else if(index == 5)
		{
			number = "F";
		}
		else if(index == 6)
		{
			number = "G";
		}
		else if(index == 7)
		{
			number = "H";
		}
		else if(index == 8)
		{
			number = "I";
		}
		else if(index == 9)
		{
			number = "J";
		}
		else if(index == 10)
		{
			number = "K";
		}
		else if(index == 11)
		{
			number = "L";
		}
		else if(index == 12)
		{
			number = "M";
		}
		else if(index == 13)
		{
			number = "N";
		}
		else if(index == 14)
		{
			number = "O";
		}
		else if(index == 15)
		{
			number = "P";
		}
		else if(index == 16)
		{
			number = "Q";
		}
		else if(index == 17)
		{
			number = "R";
		}
		else if(index == 18)
		{
			number = "S";
		}
		else if(index == 19)
		{
			number = "T";
		}
		else if(index == 20)
		{
			number = "U";
		}
		else if(index == 21)
		{
			number = "V";
		}
		else if(index == 22)
		{
			number = "W";
		}
		else if(index == 23)
		{
			number = "X";
		}
		else if(index == 24)
		{
			number = "Y";
		}
		else
		{
			number = "Z";
		}
		return number;
	}
	/**
	 * Uses the same index ladder as letterWithIndex and returns a drawable resource id; indexes
	 * outside 0 to 24 all get the last pin, so row i and marker i always take the same position in
	 * both ladders.
	 */
	public int imageWithIndex(int index)
	{
		int number;
		if(index == 0)
		{
			number = R.drawable.a_pin;
		}
		else if(index == 1)
		{
			number = R.drawable.b_pin;
		}
		else if(index == 2)
		{
			number = R.drawable.c_pin;
		}
		else if(index == 3)
		{
			number = R.drawable.d_pin;
		}
		else if(index == 4)
		{
			number = R.drawable.e_pin;
		}
		else if(index == 5)
		{
			number = R.drawable.f_pin;
		}
		else if(index == 6)
		{
			number = R.drawable.g_pin;
		}
		else if(index == 7)
		{
			number = R.drawable.h_pin;
		}
		else if(index == 8)
		{
			number = R.drawable.i_pin;
		}
		else if(index == 9)
		{
			number = R.drawable.j_pin;
		}
		else if(index == 10)
		{
			number = R.drawable.k_pin;
		}
		else if(index == 11)
		{
			number = R.drawable.l_pin;
		}
		else if(index == 12)
		{
			number = R.drawable.m_pin;
		}
		else if(index == 13)
		{
			number = R.drawable.n_pin;
		}
		else if(index == 14)
		{
			number = R.drawable.o_pin;
		}
		else if(index == 15)
		{
			number = R.drawable.p_pin;
		}
		else if(index == 16)
		{
			number = R.drawable.q_pin;
		}
		else if(index == 17)
		{
			number = R.drawable.r_pin;
		}
		else if(index == 18)
		{
			number = R.drawable.s_pin;
		}
		else if(index == 19)
		{
			number = R.drawable.t_pin;
		}
		else if(index == 20)
		{
			number = R.drawable.u_pin;
		}
		else if(index == 21)
		{
			number = R.drawable.v_pin;
		}
		else if(index == 22)
		{
			number = R.drawable.w_pin;
		}
		else if(index == 23)
		{
			number = R.drawable.x_pin;
		}
		else if(index == 24)
		{
			number = R.drawable.y_pin;
		}
		else
		{
			number = R.drawable.z_pin;
		}
		return number;
	}
}
