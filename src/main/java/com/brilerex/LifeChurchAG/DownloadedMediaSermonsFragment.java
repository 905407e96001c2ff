/*
 * Builds the screen that lists the downloaded sermons of one series. It reads the series from
 * MainActivity's static download maps, picked by chosenDownloadIndex through downloadSeriesKeys.
 * It fills a ScrollView with a banner image and one row per sermon. Tapping a row copies that
 * sermon's fields into MainActivity's static fields and broadcasts SERMON_DETAILS, while
 * horizontal swipes broadcast SWIPED_LEFT or SWIPED_RIGHT. onCreateView must inflate the layout
 * before onActivityCreated looks up its views through the activity. The two touch listeners share
 * the static scrolling flag and the scroll fields.
 */
package com.brilerex.LifeChurchAG;

import android.content.Intent;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;

/**
 * The fragment's own onTouch and onItemClick do nothing; all touch handling is done by the
 * anonymous listeners attached in onActivityCreated.
 */
public class DownloadedMediaSermonsFragment extends Fragment implements
		AdapterView.OnItemClickListener, OnTouchListener {
	/**
	 * The inflated root, kept only so onCreateView can return it.
	 */
	View view;

	/**
	 * Pixel thresholds computed in onActivityCreated; only the minimum distance is compared
	 * against finger travel in the listeners.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Counts rows as they are built, so each row's tag equals its index in tempSermons.
	 */
	int sermonTag;
	/**
	 * The ScrollView is created in code, and both touch listeners read its scroll offset.
	 */
	ScrollView sv;
	Button backToSermonsButton;
	public OnTouchListener gestureListener;
	Handler handler = new Handler();

	/**
	 * Static, so the flag is shared by the content and row listeners and by every instance; each
	 * ACTION_DOWN resets it.
	 */
	public static boolean scrolling;
	/**
	 * Scroll offset divided by the ScrollView's layout-params height, taken at ACTION_DOWN
	 * (oldScroll) and ACTION_UP (scrollPosition) to tell scrolling apart from swiping.
	 */
	float scrollPosition = 0,oldScroll = 0;

	/**
	 * The framework recreates fragments through an empty public constructor.
	 */
	public DownloadedMediaSermonsFragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.media_sermons_fragment, container,
				false);
		return view;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The banner is found by its fixed id 4000 in the activity. It is hidden in landscape and
		// shown again in portrait; any other orientation value leaves it as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((RelativeLayout) getActivity().findViewById(4000))
					.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			((RelativeLayout) getActivity().findViewById(4000))
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();

		// Swipe thresholds converted from dp to pixels
		REL_SWIPE_MIN_DISTANCE = (int) ((120.0f * dm.densityDpi) / 160.0f + 0.5);
		// Example at densityDpi 320: 120 × 320 / 160 + 0.5 = 240.5, which truncates to 240 px. The
		// same sums give 500 for 250 and 400 for 200. Adding 0.5 before the int cast rounds to the
		// nearest pixel.
		REL_SWIPE_MAX_OFF_PATH = (int) ((250.0f * dm.densityDpi) / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) ((200.0f * dm.densityDpi) / 160.0f + 0.5);

		final RelativeLayout mediaLayout = (RelativeLayout) getActivity()
				.findViewById(R.id.addToScrollActualMediaSermons);
		sv = new ScrollView(getActivity());
		sv.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sv.setBackgroundColor(Color.TRANSPARENT);
		sv.setVerticalFadingEdgeEnabled(false);

		final LinearLayout contentLayout;
		contentLayout = new LinearLayout(getActivity());

		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		sv.addView(contentLayout);

		final TextView seriesNameView = ((TextView) getActivity()
				.findViewById(R.id.seriesName));
		seriesNameView.setSingleLine(true);
		seriesNameView.setEllipsize(TextUtils.TruncateAt.END);
		// The series name comes from the first entry, so the chosen series must hold at least one
		// sermon or get(0) throws. capitalizeFully lowercases everything after each word's first
		// letter, so "the good news" becomes "THE GOOD NEWS" and then "The Good News".
		seriesNameView.setText(WordUtils.capitalizeFully(MainActivity.downloadSeriesBitmapArray
				.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
				.get(0).get("series").toString().toUpperCase()));
		float screenwidth;
		float screenheight;

		final float scale = getActivity().getResources().getDisplayMetrics().density;

		if (Build.VERSION.SDK_INT >= 13) {
			WindowManager wm = getActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			// The width and height are swapped outside portrait, so screenwidth is the portrait
			// width in either orientation. For example, a 1280×768 landscape display gives
			// screenwidth 768.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				screenwidth = size.x;
				screenheight = size.y;
			} else {
				screenwidth = size.y;
				screenheight = size.x;
			}

		} else {

			WindowManager wm = getActivity().getWindowManager();
			Display display = wm.getDefaultDisplay();
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				screenwidth = display.getWidth();
				screenheight = display.getHeight();
			} else {
				screenwidth = display.getHeight();
				screenheight = display.getWidth();
			}
		}

		final RelativeLayout r = new RelativeLayout(getActivity());
		final LinearLayout.LayoutParams v = new LinearLayout.LayoutParams(
				MainActivity.Measuredwidth, 250 * (int) (screenwidth) / 768);
		r.setBackgroundColor(Color.parseColor("#000000"));
		// The banner uses id 4000 so that onConfigurationChanged can find it and hide it in
		// landscape.
		r.setId(4000);
		// The image is given screenwidth × 390 / 768 px (390 at width 768), which is taller than
		// the 250 px banner, so the banner's bounds limit what shows.
		r.setClipChildren(true);
		contentLayout.addView(r, v);

		final ImageView bitmap = new ImageView(getActivity());
		final RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
				(int) screenwidth, (int) (screenwidth * 390 / 768));

		try {
			final Bitmap b;
			// decodeFile returns null for a missing or unreadable file, and any exception is
			// swallowed. In both cases the banner stays empty, and currentSeriesBitmap may be
			// null.
			b = BitmapFactory.decodeFile(MainActivity.downloadSeriesBitmapArray
					.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
					.get(0).get("bitmap"));
			bitmap.setImageBitmap(b);

			MainActivity.currentSeriesBitmap = b;
		} catch (Exception e) {
		}
		bitmap.setAdjustViewBounds(true);

		bitmap.setScaleType(ImageView.ScaleType.CENTER_CROP);

		r.addView(bitmap, r2);

		// Horizontal swipes broadcast navigation events unless the list was scrolled
		contentLayout.setOnTouchListener(new OnTouchListener() {
			// Per-gesture state. initialx is the x at ACTION_DOWN and currentx the latest x from
			// ACTION_MOVE.
			private int padding = 0;
			int initialx = 0;
			int currentx = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					padding = 0;
					scrolling = false;
					initialx = (int) event.getX();
					currentx = (int) event.getX();

					// Reset for every new gesture so a scroll seen in an earlier gesture cannot
					// block this swipe.
					oldScroll = sv.getScrollY() / (sv.getLayoutParams().height);
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					currentx = (int) event.getX();
				}
				// The ScrollView sends a cancel to its child when it takes over a vertical drag,
				// so a cancel is treated as scrolling.
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					scrolling = true;
					initialx = 0;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					
					scrollPosition = sv.getScrollY() / (sv.getLayoutParams().height);
					
					if (scrolling) {
						Log.v("Scroll Check", "Was Scrolling");
					}
					float checkIt =scrollPosition - oldScroll;
					// Uses the absolute change in the scaled scroll position. A change above 20
					// marks the gesture as a scroll, so no swipe is sent.
					if ((((checkIt) < 0) ? -(checkIt) : (checkIt)) > 20) {
						scrolling = true;
					}
					if (initialx == 0) {

						Log.v("Returned", "Falsed");
					}
					// Finger travel is initialx − currentx. At 320 dpi the threshold is 240 px, so
					// going from x=500 to x=200 (300) is a left swipe and x=200 to x=500 (−300) a
					// right swipe. A travel of 240 or less in either direction sends nothing.
					if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						Intent hideMediaReceiver = new Intent();
						hideMediaReceiver.setAction("SWIPED_LEFT");
						getActivity().sendBroadcast(hideMediaReceiver);
						padding = 0;
						initialx = 0;
						currentx = 0;

						return true;
					} else if (-(initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
						Log.v("Swiped Right", "Media Swiped Right");

						Intent hideMediaReceiver = new Intent();
						hideMediaReceiver.setAction("SWIPED_RIGHT");
						getActivity().sendBroadcast(hideMediaReceiver);
						padding = 0;
						initialx = 0;
						currentx = 0;
						return true;
					}
					if (scrolling) {
						Log.v("Flipped Scrolling", "Flipped");

					}
					padding = 0;
					initialx = 0;
					currentx = 0;
				}

				// Returning true consumes every event on the content area, including gestures that
				// are not swipes.
				return true;

			}
		});

		final View line = new View(getActivity());
		final LinearLayout.LayoutParams v2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		line.setBackgroundColor(Color.LTGRAY);
		contentLayout.addView(line, v2);

		// Each entry: title, speaker, date, audio, video, notes, description
		final List<Object[]> tempSermons = new ArrayList<Object[]>();

		Log.v("Here","Our Series for Downloads is: "+ MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex)).size());
		
		for (int x = 0; x < MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
				.size(); x++) {
			// Slot 3 holds fixed text rather than a value from the map, so chosenSermonAudio later
			// receives that text.
			Object[] something = { MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
					.get(x).get("title"),
					MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
					.get(x).get("speaker"),
					MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
							.get(x).get("date"), "Link Is Based On Date And Opened By Player Manager",
					MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
							.get(x).get("video"),
					MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
					.get(x).get("notes"),
					MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
					.get(x).get("description")};
			tempSermons.add(something);

		}

		// Like the series name, this reads the first entry and assumes the list is not empty.
		MainActivity.chosenSeries = MainActivity.downloadSeriesBitmapArray.get(MainActivity.downloadSeriesKeys.get(MainActivity.chosenDownloadIndex))
				.get(0).get("series");
		sermonTag = 0;
		for (int x = 0; x < tempSermons.size(); x++) {
			final RelativeLayout sermonLayout = new RelativeLayout(
					getActivity());
			// Phone rows are 80 dp and tablet rows 120 dp. At density 2.0 a phone row is 160 px
			// tall.
			if (!MainActivity.isTablet) {
				sermonLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (80.0f * scale)));
			} else {
				sermonLayout.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (120.0f * scale)));
			}

			sermonLayout.setBackgroundColor(Color.WHITE);
			sermonLayout.setTag(sermonTag);

			final TextView sermonTitle = new TextView(getActivity()
					.getBaseContext());
			// Every row reuses id 400. BELOW resolves among siblings inside one RelativeLayout, so
			// each date still sits under its own title.
			sermonTitle.setId(400);
			sermonTitle.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams t2;
			if (!MainActivity.isTablet) {
				t2 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (40.0f * scale));
				sermonTitle
						.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 - MainActivity.reduceFontBy);
				t2.setMargins((int) (10.0f * scale), (int) (8.0f * scale), (int) (10.0f * scale), 0);
			} else {
				t2 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (60.0f * scale));
				sermonTitle
						.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32 - MainActivity.reduceFontBy);
				t2.setMargins((int) (20.0f * scale), (int) (15.0f * scale), (int) (10.0f * scale), 0);
			}

			sermonTitle.setSingleLine(true);
			sermonTitle.setEllipsize(TextUtils.TruncateAt.END);
			sermonTitle.setText((String) tempSermons.get(x)[0]);
			sermonTitle.setTypeface(MainActivity.lightFontName);
			sermonTitle.setGravity(Gravity.CENTER | Gravity.LEFT);

			sermonLayout.addView(sermonTitle, t2);

			final TextView sermonDate = new TextView(getActivity()
					.getBaseContext());
			sermonDate.setTextColor(Color.GRAY);
			RelativeLayout.LayoutParams t3;
			if (!MainActivity.isTablet) {
				t3 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (40.0f * scale));
				sermonDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 - MainActivity.reduceFontBy);
				// The negative top margin (−15 dp, or −30 px at density 2.0) pulls the date up
				// toward the title so both fit in the row height.
				t3.setMargins((int) (10.0f * scale), (int) (-15.0f * scale), 0, 0);
			} else {
				t3 = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (60.0f * scale));
				sermonDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22 - MainActivity.reduceFontBy);
				t3.setMargins((int) (20.0f * scale), (int) (-25.0f * scale), 0, 0);
			}

			try {
				sermonDate
						.setText((String) tempSermons.get(x)[2]
								+ " | Overflow Church");
			} catch (Exception e) {
				sermonDate
						.setText((String) tempSermons.get(x)[2]
								+ " | Overflow Church");
			}
			sermonDate.setTypeface(MainActivity.lightFontName);
			sermonDate.setGravity(Gravity.CENTER | Gravity.LEFT);
			sermonDate.setBackgroundColor(Color.TRANSPARENT);
			t3.addRule(RelativeLayout.BELOW, 400);

			sermonLayout.addView(sermonDate, t3);

			final View line2 = new View(getActivity());
			final RelativeLayout.LayoutParams v3 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);

			// A 1 px divider pinned to the bottom of each row.
			v3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			line2.setBackgroundColor(Color.LTGRAY);
			sermonLayout.addView(line2, v3);
			sermonLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					// The tag is the row's index, so each field is read from the array built for
					// that row.
					MainActivity.chosenSermonTitle = (String) tempSermons.get((Integer) view
							.getTag())[0];
					MainActivity.chosenSermonVideo = (String) tempSermons.get((Integer) view
							.getTag())[4];
					MainActivity.chosenSermonNotes = (String) tempSermons.get((Integer) view
							.getTag())[5];
					MainActivity.chosenSermonAudio = (String) tempSermons.get((Integer) view
							.getTag())[3];
					MainActivity.chosenSermonDate = (String) tempSermons.get((Integer) view
							.getTag())[2];
					MainActivity.chosenSeriesDescription = (String) tempSermons.get((Integer) view
							.getTag())[6];
					MainActivity.chosenSermonSpeaker = (String) tempSermons.get((Integer) view
							.getTag())[1];
					Intent launchSermonDetailActivity = new Intent();
					launchSermonDetailActivity.setAction("SERMON_DETAILS");
					// The detail screen is not opened here. The broadcast is sent, and the
					// MainActivity fields set above carry the data.
					getActivity().sendBroadcast(launchSermonDetailActivity);
				}

			});
			// Same swipe logic as the content listener, except that it returns false when no swipe
			// was detected.
			sermonLayout.setOnTouchListener(new OnTouchListener() {
				private int padding = 0;
				int initialx = 0;
				int currentx = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						padding = 0;
						scrolling = false;
						initialx = (int) event.getX();
						currentx = (int) event.getX();

						oldScroll = sv.getScrollY() / (sv.getLayoutParams().height);
					}

					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						currentx = (int) event.getX();
					}
					if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						scrolling = true;
						initialx = 0;
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						
						scrollPosition = sv.getScrollY() / (sv.getLayoutParams().height);
						
						float checkIt =scrollPosition - oldScroll;
						if ((((checkIt) < 0) ? -(checkIt) : (checkIt)) > 20) {
							scrolling = true;
						}
						// When a swipe is detected, returning true on ACTION_UP keeps the row from
						// also handling the release, so no click fires.
						if ((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
							Intent hideMediaReceiver = new Intent();
							hideMediaReceiver.setAction("SWIPED_LEFT");
							getActivity().sendBroadcast(hideMediaReceiver);
							padding = 0;
							initialx = 0;
							currentx = 0;

							return true;
						} else if (-(initialx - currentx) > REL_SWIPE_MIN_DISTANCE && !scrolling) {
							Intent hideMediaReceiver = new Intent();
							hideMediaReceiver.setAction("SWIPED_RIGHT");
							getActivity().sendBroadcast(hideMediaReceiver);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						}
						padding = 0;
						initialx = 0;
						currentx = 0;
					}

					// Returning false lets the row's normal touch handling run, which is how
					// ordinary taps reach the click listener.
					return false;

				}
			});
			contentLayout.addView(sermonLayout);
			sermonTag++;
		}
		
		// The list is attached only after every row has been added.
		mediaLayout.addView(sv);

	}

	/**
	 * Routes back navigation through the activity's back button, so both paths run the same click
	 * handler.
	 */
	public void backIntercepted() {
		((Button) getActivity().findViewById(R.id.backToSeriesButton))
				.performClick();
	}

	public Bitmap getRoundedCornerBitmap(final Bitmap bitmap) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The corner radius is 14 dp, which is 28 px at density 2.0.
		final float roundPx = 14 * scale;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// Draws an opaque rounded rectangle that serves as a mask.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the bitmap's pixels only where the mask is drawn, which cuts the corners to
		// transparent. The result is a new ARGB_8888 bitmap the same size as the input.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View v, final int position,
			final long id) {

	}

	/**
	 * Returns false, so this fragment-level listener never consumes an event.
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {

		return false;

	}
}
