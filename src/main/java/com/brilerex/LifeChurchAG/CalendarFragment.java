/*
 * Shows a scrollable list of calendar events read from CalendarService.calendarArray, one row per
 * entry, with a weekday image, month and day text, title, time range and two image buttons.
 * onActivityCreated adds a centered loading spinner and builds the list at once when
 * CalendarService.gotCalendar is set; otherwise only the spinner shows. blankCalendar empties the
 * list container and shows the spinner, and refreshCalendar hides it and builds the list again, so
 * both need the spinner that onActivityCreated creates. Every touch listener in the list shares
 * the static scrolling flag and the oldScroll and scrollPosition fields. Each one turns a
 * horizontal drag wider than REL_SWIPE_MIN_DISTANCE into a SWIPED_LEFT or SWIPED_RIGHT broadcast
 * unless the list scrolled vertically. The row buttons find their entry through numeric tags and
 * open a details dialog or an edit-event intent.
 */
package com.brilerex.LifeChurchAG;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment that hosts the event list. The MediaPlayer, AdapterView and View touch callbacks it
 * declares at the bottom have empty or false-returning bodies, so the list's behaviour comes from
 * the anonymous listeners attached while each row is built.
 */
public class CalendarFragment extends Fragment implements AdapterView.OnItemClickListener,
        MediaPlayer.OnCompletionListener, View.OnTouchListener {

    /**
     * Root view inflated from calendar_fragment in onCreateView. The list container, the spinner's
     * parent and the back button are all looked up through getActivity().findViewById, not through
     * this view.
     */
    View view;
    /**
     * Minimum horizontal travel in pixels for a touch to count as a swipe. It is set in
     * onActivityCreated from 120 density-independent units: at 320 dpi, 120 * 320 / 160 + 0.5 =
     * 240.5, which truncates to 240.
     */
    int REL_SWIPE_MIN_DISTANCE;
    /**
     * Scaled from 250 the same way as REL_SWIPE_MIN_DISTANCE, which gives 500 pixels at 320 dpi
     * and 250 at 160 dpi.
     */
    int REL_SWIPE_MAX_OFF_PATH;
    /**
     * Scaled from 200 the same way, which gives 400 pixels at 320 dpi and 200 at 160 dpi.
     */
    int REL_SWIPE_THRESHOLD_VELOCITY;
    Handler handler = new Handler();
    /**
     * ScrollView that currently holds the list. Each refreshCalendar call replaces it, and every
     * touch listener reads this field when it runs, so listeners attached during an earlier build
     * measure the newest ScrollView.
     */
    ScrollView sv;

    MediaPlayer mediaPlayer;

    ProgressBar timeline;
    ProgressBar preppingPodcastSpinner;
    ProgressBar loadingSpinner;
    RelativeLayout.LayoutParams rlParams;
    ImageView slider;
    int progressInt = 0;
    /**
     * Row counter stored as each row's tag. It is reset to 0 before every build and incremented
     * after each row is added, so a row's tag equals its index in calendarArray.
     */
    int seriesTag;
    /**
     * Index of the row whose button was clicked last, recovered from that button's tag. The click
     * handlers read calendarArray at this index.
     */
    int chosenCell;

    int timelineWidth;
    int trackPosition = 0;
    int positionToSwitchTo = 0;
    int locationMovingTo = 0;
    int searchSpeed = 1000;

    MediaController mediaController;
    VideoView videoView;

    TextView currentTime;
    TextView endTime;

    boolean timerCreated;

    // Pause and play button
    ImageView playPauseButton;
    ImageView pauseButton;
    ImageView playButton;

    ImageView rewindButton;
    ImageView fastForwardButton;

    StringBuffer buf;
    String lengthTime;
    String playTime;

    boolean buffering;
    boolean preparing;
    boolean wasPlaying;
    boolean playingNow;

    public View.OnTouchListener gestureListener;

    /**
     * Weekday images decoded once in onActivityCreated. Every row's day picture shares them,
     * including rows that refreshCalendar builds later.
     */
    Bitmap monday;
    Bitmap tuesday;
    Bitmap wednesday;
    Bitmap thursday;
    Bitmap friday;
    Bitmap saturday;
    Bitmap sunday;

    Bitmap bar;

    boolean movingSlider;
    boolean movedSlider;

    int fastForwardIterations = 0;
    int rewindIterations = 0;

    boolean fastForwardPressed;
    boolean rewindPressed;
    /**
     * Scroll reading taken on ACTION_UP, in the same units as oldScroll, so that their difference
     * is the vertical travel during the gesture.
     */
    float scrollPosition = 0;

    /**
     * Static, so it is shared by every touch listener of every instance of this fragment. Each
     * ACTION_DOWN clears it. ACTION_CANCEL sets it, and so does a release after more than 20
     * pixels of vertical scroll. While it is set, neither swipe branch can fire.
     */
    public static boolean scrolling;
    /**
     * Scroll reading taken on ACTION_DOWN: sv.getScrollY() divided by the ScrollView's layout
     * height. That height is MATCH_PARENT, which is -1, so the field holds the scroll offset in
     * pixels with its sign flipped.
     */
    float oldScroll = 0;

    /**
     * Copied from MainActivity in onActivityCreated only when MainActivity.gotAddress is set;
     * otherwise it keeps its default of 0.
     */
    double longitude;
    double latitude;

    boolean fragmentHidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.calendar_fragment, container, false);

        return view;
    }

    /**
     * Hides the list banner (view id 4000) in landscape and shows it again in portrait. The banner
     * exists only after a list has been built; before that findViewById returns null, and the
     * empty catch blocks swallow the resulting NullPointerException.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
                ImageView test = (ImageView) getActivity().findViewById(4000);
                test.setVisibility(View.GONE);
            } catch (Exception e) {

            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                ImageView test = (ImageView) getActivity().findViewById(4000);
                test.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Copies the location, computes the swipe thresholds, decodes the weekday images and adds the
     * loading spinner, then builds the list if the calendar data is already present. The spinner
     * created here is the one blankCalendar and refreshCalendar show and hide, so this method has
     * to run before either of them.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (MainActivity.gotAddress) {
            latitude = MainActivity.latitude;
            longitude = MainActivity.longitude;

            Log.v("Success Comparison", "Lat: " + latitude + " vs " + MainActivity.latitude);
        }

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Converts dp to pixels by densityDpi / 160, adding 0.5 before the int cast so the value
        // rounds to the nearest pixel. At 480 dpi this gives 120 * 3 + 0.5 = 360.5, which becomes
        // 360.
        REL_SWIPE_MIN_DISTANCE = (int) (1.0f * 120
                * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (1.0f * 250
                * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (1.0f * 200
                * metrics.densityDpi / 160.0f + 0.5);

        // An analytics event is logged each time the hosting activity is created with this
        // fragment.
        FlurryAgent.logEvent("Opened_Calendar");

        monday = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_monday);
        tuesday = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_tuesday);
        wednesday = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_wednesday);
        thursday = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_thursday);
        friday = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_friday);
        saturday = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_saturday);
        sunday = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_sunday);

        bar = BitmapFactory.decodeResource(getResources(),
                R.drawable.gcal_bar);

        // The spinner goes into the activity's mainLayout, while the list goes into
        // addToScrollActualMedia. Emptying the list container therefore leaves the spinner in
        // place.
        final RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(
                R.id.mainLayout);

        ContextThemeWrapper context = null;
        // Uses the Holo light dialog theme on API 11 and later, and the light no-title theme
        // before that. The details dialog picks its theme the same way.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            context = new ContextThemeWrapper(getActivity(),
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            context = new ContextThemeWrapper(getActivity(),
                    android.R.style.Theme_Light_NoTitleBar);
        }
        // The spinner is built with the themed wrapper, so its style follows the theme chosen
        // above.
        loadingSpinner = new ProgressBar(context);
        RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Centred in mainLayout with wrap-content size, above any list content added later.
        spinnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(loadingSpinner, spinnerParams);

        // If the calendar has not arrived yet, no list is built here and the spinner stays
        // visible.
        if (CalendarService.gotCalendar) {
            // INVISIBLE rather than GONE, so the spinner keeps its place in the layout and
            // blankCalendar can simply make it visible again.
            loadingSpinner.setVisibility(View.INVISIBLE);

            final RelativeLayout mediaLayout = (RelativeLayout) getActivity()
                    .findViewById(R.id.addToScrollActualMedia);
            // The MATCH_PARENT height given below is the value the touch listeners later divide
            // by, because getLayoutParams().height returns -1.
            sv = new ScrollView(getActivity());
            RelativeLayout.LayoutParams mediaListParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            sv.setLayoutParams(mediaListParams);
            sv.setBackgroundColor(Color.TRANSPARENT);
            sv.setVerticalFadingEdgeEnabled(false);

            // A ScrollView takes a single child, so the banner and every row go into this vertical
            // LinearLayout.
            LinearLayout parentLayout = new LinearLayout(getActivity());
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            parentLayout.setLayoutParams(parentParams);
            parentLayout.setBackgroundColor(Color.TRANSPARENT);
            parentLayout.setOrientation(LinearLayout.VERTICAL);

            // Swipe detector for the list as a whole. It returns true for every event. Once it
            // receives ACTION_DOWN, either directly or because a row passed the down on, it keeps
            // the whole gesture. The ScrollView can still take the gesture over for scrolling by
            // sending ACTION_CANCEL.
            parentLayout.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;

                // initialx is the x position of ACTION_DOWN and currentx the latest x position,
                // both relative to this layout. Both are zeroed when a gesture ends.
                private int initialx = 0;
                private int currentx = 0;

                public boolean onTouch(View view, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();

                        // Integer division by the -1 layout height: a scrollY of 300 stores -300
                        // here.
                        oldScroll = sv.getScrollY()
                                / sv.getLayoutParams().height;
                    }

                    // Only the horizontal position is tracked; vertical movement is measured
                    // through the ScrollView's offset instead.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }

                    // The ScrollView sends ACTION_CANCEL when it intercepts the gesture to scroll.
                    // The gesture is then marked as scrolling, and initialx is zeroed so no later
                    // swipe test can succeed.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        scrolling = true;
                        initialx = 0;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        scrollPosition = sv.getScrollY()
                                / sv.getLayoutParams().height;

                        if (scrolling) {
                            Log.v("Scroll Check", "Was Scrolling");
                        }

                        // Absolute vertical travel in pixels. A down at scrollY 300 (-300) and an
                        // up at 250 (-250) give 50, which is above 20 and marks the gesture as a
                        // scroll.
                        float value = scrollPosition - oldScroll;

                        if (value < 0) {

                            value = -value;

                        }

                        if (value > 20) {
                            scrolling = true;
                        }

                        int diffY = padding;

                        // initialx is 0 after a cancel or when the touch started at the left edge.
                        // This only logs; the swipe tests below still run.
                        if (initialx == 0) {
                            Log.v("Returned", "Falsed");
                        }

                        // A left swipe is a leftward move larger than the threshold. For example,
                        // a down at x=400 and an up at x=100 at 320 dpi give 300 > 240, so
                        // SWIPED_LEFT is sent as a system broadcast with no extras.
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);

                            // The position fields are reset here because the early return skips
                            // the reset at the end of the ACTION_UP block.
                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            // The mirror case: a down at 100 and an up at 400 give -100 + 400 =
                            // 300, so SWIPED_RIGHT is sent. A move of exactly the threshold sends
                            // neither broadcast, because both tests use a strict greater-than.
                            Log.v("Swiped Right", "Media Swiped Right");

                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        }

                        if (scrolling) {
                            Log.v("Flipped Scrolling", "Flipped");
                        }

                        // A release that is not a swipe clears the gesture state so the next
                        // ACTION_DOWN starts fresh.
                        padding = 0;

                        initialx = 0;
                        currentx = 0;

                    }

                    switch (padding) {
                        case 0: {

                            break;
                        }
                        case 1: {

                            break;
                        }
                        case 2: {

                            break;
                        }
                    }

                    // Returning true consumes every event that reaches this layout, so it never
                    // falls back to the layout's default touch handling.
                    return true;
                }
            });

            sv.addView(parentLayout);

            // Banner at the top of the list, with the id 4000 that onConfigurationChanged looks
            // up. Its height is a quarter of MainActivity.Measuredwidth in integer arithmetic: a
            // width of 1080 gives 384 * 1080 / 1536 = 270.
            ImageView iv = new ImageView(getActivity());
            //384/1536 = 0.25
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (384*MainActivity.Measuredwidth/1536));
            iv.setId(4000);
            // Negative side margins of one pixel stretch the banner one pixel past each edge of
            // the list.
            ivParams.setMargins(-1, 0, -1, 0);

            if (MainActivity.isTablet) {
                iv.setImageResource(R.drawable.calendar_banner);
            } else {
                iv.setImageResource(R.drawable.calendar_banner);
            }

            iv.setAdjustViewBounds(true);
            // FIT_XY stretches the image to the full width and the computed height, so the image's
            // own aspect ratio is ignored.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            parentLayout.addView(iv, ivParams);

            // Display density (1.0 at 160 dpi, 2.0 at 320 dpi), used to turn every fixed dp size
            // in the rows into pixels.
            float scale = getActivity().getResources().getDisplayMetrics().density;
            seriesTag = 0;

            // Builds one row per calendarArray entry, in list order. An empty array leaves only
            // the banner in the list.
            for (int i = 0; i < CalendarService.calendarArray.size(); i++) {
                RelativeLayout mediaPiece = new RelativeLayout(getActivity());

                RelativeLayout.LayoutParams mediaPieceParams;

                // Both branches produce full-width, wrap-content rows; the tablet flag only
                // changes the sizes of the child views.
                if (!MainActivity.isTablet) {
                    mediaPieceParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    mediaPieceParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

                mediaPiece.setTag(seriesTag);

                ImageView dayPic = new ImageView(getActivity());
                // The child ids 400 to 405 and 500 repeat in every row. RelativeLayout resolves
                // RIGHT_OF and BELOW rules only among its own children, so each row's rules refer
                // to that row's views.
                dayPic.setId(400);
                RelativeLayout.LayoutParams dayPicParams;
                if (!MainActivity.isTablet) {
                    // 25 by 84 dp on a phone and 40 by 133.5 dp on a tablet; at scale 2.0 the
                    // phone picture is 50 by 168 pixels.
                    dayPicParams = new RelativeLayout.LayoutParams(
                            (int) (25 * scale), (int) (84 * scale));
                } else {
                    dayPicParams = new RelativeLayout.LayoutParams(
                            (int) (40 * scale), (int) (133.5 * scale));
                }

                // A shared 10 dp spacing unit, reused as the picture's left margin, the text
                // padding and the separator width. At scale 2.0 it is 20 pixels.
                int margin = (int) (10 * scale);

                dayPicParams.setMargins(margin, 0, 0, 0);

                // Compares DayOfWeek with three-letter English abbreviations. Any other value
                // leaves the picture empty, and a null value throws NullPointerException from
                // equals.
                if (CalendarService.calendarArray.get(i).get("DayOfWeek")
                        .equals("Mon")) {
                    dayPic.setImageBitmap(monday);
                } else if (CalendarService.calendarArray.get(i)
                        .get("DayOfWeek").equals("Tue")) {
                    dayPic.setImageBitmap(tuesday);
                } else if (CalendarService.calendarArray.get(i)
                        .get("DayOfWeek").equals("Wed")) {
                    dayPic.setImageBitmap(wednesday);
                    // Wednesday is the only day that also gets a top margin of one spacing unit.
                    dayPicParams.setMargins(margin, margin, 0, 0);
                } else if (CalendarService.calendarArray.get(i)
                        .get("DayOfWeek").equals("Thu")) {
                    dayPic.setImageBitmap(thursday);
                } else if (CalendarService.calendarArray.get(i)
                        .get("DayOfWeek").equals("Fri")) {
                    dayPic.setImageBitmap(friday);
                } else if (CalendarService.calendarArray.get(i)
                        .get("DayOfWeek").equals("Sat")) {
                    dayPic.setImageBitmap(saturday);
                } else if (CalendarService.calendarArray.get(i)
                        .get("DayOfWeek").equals("Sun")) {
                    dayPic.setImageBitmap(sunday);
                }

                mediaPiece.addView(dayPic, dayPicParams);

                TextView monthTextView = new TextView(
                        getActivity().getBaseContext());
                monthTextView.setId(401);

                final RelativeLayout.LayoutParams monthTextViewParams;
                monthTextView.setTextColor(Color.BLACK);

                // Each text size is a base dp value minus MainActivity.reduceFontBy. With
                // reduceFontBy at 3, for example, the phone month text is 25 - 3 = 22 dp.
                if (!MainActivity.isTablet) {
                    monthTextViewParams = new RelativeLayout.LayoutParams(
                            (int) (60 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                    monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            25 - MainActivity.reduceFontBy);
                } else {
                    monthTextViewParams = new RelativeLayout.LayoutParams(
                            (int) (85 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                    monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            42 - MainActivity.reduceFontBy);
                }

                monthTextView.setTypeface(MainActivity.lightFontName);
                monthTextView.setText(CalendarService.calendarArray.get(i)
                        .get("month").toString());

                monthTextView.setGravity(Gravity.CENTER);
                monthTextView.setPadding(0, 0, 0, 0);
                // Placed to the right of the day picture; the negative left margin of 5 dp below
                // pulls it back toward the picture.
                monthTextViewParams.addRule(RelativeLayout.RIGHT_OF, 400);

                // The top margin is 11 dp here; refreshCalendar gives the same view 6 dp.
                monthTextViewParams.setMargins((int) (-5 * scale), (int) (11 * scale), 0,
                        (int) (5 * scale));

                mediaPiece.addView(monthTextView, monthTextViewParams);

                TextView dayTextView = new TextView(getActivity()
                        .getBaseContext());
                dayTextView.setId(402);

                final RelativeLayout.LayoutParams dayTextViewParams;
                dayTextView.setTextColor(Color.BLACK);

                if (!MainActivity.isTablet) {
                    dayTextViewParams = new RelativeLayout.LayoutParams(
                            (int) (60 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            45 - MainActivity.reduceFontBy);
                } else {
                    dayTextViewParams = new RelativeLayout.LayoutParams(
                            (int) (85 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                    dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            65 - MainActivity.reduceFontBy);
                }

                dayTextView.setTypeface(MainActivity.lightFontName);
                dayTextView.setText(CalendarService.calendarArray.get(i)
                        .get("day").toString());

                dayTextView.setGravity(Gravity.CENTER);
                dayTextView.setPadding(0, 0, 0, 0);
                dayTextViewParams.addRule(RelativeLayout.RIGHT_OF, 400);
                // The day number sits below the month text and right of the picture, so month and
                // day form one column.
                dayTextViewParams.addRule(RelativeLayout.BELOW, 401);

                // The negative top margin of 12 dp pulls the day number up against the month text;
                // refreshCalendar uses 15 dp.
                dayTextViewParams.setMargins((int) (-5 * scale), (int) (-12 * scale), 0, 0);

                mediaPiece.addView(dayTextView, dayTextViewParams);

                // A coloured bar 5 dp wide to the right of the month column. In (int) (46 / 2 *
                // scale), 46 / 2 is integer division giving 23, so the top margin is 23 dp, or 46
                // pixels at scale 2.0.
                TextView lineView = new TextView(getActivity());
                lineView.setId(403);
                RelativeLayout.LayoutParams lineViewParams;
                if (!MainActivity.isTablet) {
                    // The bar is 100 * scale / 2, that is 50 dp, tall on a phone; on a tablet it
                    // is 100 dp tall and uses the spacing unit as its left margin.
                    lineViewParams = new RelativeLayout.LayoutParams(
                            (int) (5 * scale), (int) (100 * scale / 2));
                    lineViewParams.setMargins((int) (2 * scale),
                            (int) (46 / 2 * scale), 0, 0);
                } else {
                    lineViewParams = new RelativeLayout.LayoutParams(
                            (int) (5 * scale), (int) (100 * scale));
                    lineViewParams.setMargins(margin,
                            (int) (46 / 2 * scale), 0, 0);
                }

                lineView.setBackgroundColor(Color.parseColor("#7d91a0"));

                lineViewParams.addRule(RelativeLayout.RIGHT_OF, 401);

                mediaPiece.addView(lineView, lineViewParams);

                TextView titleTextView = new TextView(getActivity()
                        .getBaseContext());
                titleTextView.setTextColor(Color.BLACK);
                titleTextView.setId(404);
                RelativeLayout.LayoutParams titleTextViewParams;
                // The title is limited to two lines, with an ellipsis at the end when it is
                // longer.
                titleTextView.setMaxLines(2);
                titleTextView.setEllipsize(TextUtils.TruncateAt.END);
                if (!MainActivity.isTablet) {
                    titleTextViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            23 - MainActivity.reduceFontBy);
                } else {
                    titleTextViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            32 - MainActivity.reduceFontBy);
                }

                titleTextView.setTypeface(MainActivity.lightFontName);
                titleTextView.setText(CalendarService.calendarArray.get(i)
                        .get("title").toString());

                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setPadding(margin, 0, margin, 0);
                // The title and the time line both sit to the right of the bar, and the time line
                // goes below the title (id 404).
                titleTextViewParams.addRule(RelativeLayout.RIGHT_OF, 403);
                titleTextViewParams.setMargins(0, (int) (13 * scale), 0, 0);

                mediaPiece.addView(titleTextView, titleTextViewParams);

                TextView timeTextView = new TextView(getActivity()
                        .getBaseContext());

                timeTextView.setTextColor(Color.DKGRAY);
                timeTextView.setId(405);
                final RelativeLayout.LayoutParams dateTextViewParams;

                if (!MainActivity.isTablet) {
                    dateTextViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            18 - MainActivity.reduceFontBy);
                } else {
                    dateTextViewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            27 - MainActivity.reduceFontBy);
                }

                timeTextView.setTypeface(MainActivity.lightFontName);
                // Shows the Time and end values joined by " to ". The add-to-calendar button
                // parses the start and endForCal values instead.
                timeTextView.setText(CalendarService.calendarArray.get(i)
                        .get("Time").toString() + " to " + CalendarService.calendarArray.get(i).get("end").toString());

                timeTextView.setGravity(Gravity.CENTER);
                timeTextView.setPadding(margin, 0, margin, 0);
                dateTextViewParams.addRule(RelativeLayout.RIGHT_OF, 403);
                dateTextViewParams.addRule(RelativeLayout.BELOW, 404);

                mediaPiece.addView(timeTextView, dateTextViewParams);

                // Button strip below the time text and to the right of the day number. A
                // transparent separator (id 500) is centred in it, with the details button to its
                // right and the calendar button to its left.
                RelativeLayout holderLayout = new RelativeLayout(getActivity());

                RelativeLayout.LayoutParams holderLayoutParams;

                if (!MainActivity.isTablet) {
                    holderLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, (int) (100 * scale / 2));
                } else {
                    holderLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, (int) (160 * scale / 2));
                }

                TextView separator = new TextView(
                        getActivity().getBaseContext());

                separator.setId(500);
                RelativeLayout.LayoutParams separatorParams;

                // The separator's width is the spacing unit, which sets the gap between the two
                // buttons.
                if (!MainActivity.isTablet) {
                    separatorParams = new RelativeLayout.LayoutParams(
                            margin, (int) (90 * scale / 2));
                } else {
                    separatorParams = new RelativeLayout.LayoutParams(
                            margin, (int) (80 * scale / 2));
                }

                separator.setBackgroundColor(Color.TRANSPARENT);

                separatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                holderLayout.addView(separator, separatorParams);

                Button detailsButton = new Button(getActivity());

                // The tag 350 + row index lets the shared click code find its row: row 3 gets 353,
                // and the click subtracts 350 to get 3 back. calendarArray is read at click time,
                // so the result is only correct if the array has not changed order or size since
                // this row was built.
                detailsButton.setTag(350 + i);
                RelativeLayout.LayoutParams detailsButtonParams;

                if (!MainActivity.isTablet) {
                    detailsButtonParams = new RelativeLayout.LayoutParams(
                            (int) (206 * scale / 2), (int) (84 * scale / 2));

                    detailsButton.setBackgroundResource(R.drawable.gcal_get_directions_big);
                } else {
                    detailsButtonParams = new RelativeLayout.LayoutParams(
                            (int) (388 * scale / 2), (int) (158 * scale / 2));

                    detailsButton.setBackgroundResource(R.drawable.gcal_get_directions_big);
                }

                // RIGHT_OF the centred separator, so this button starts just right of the middle
                // of the strip.
                detailsButtonParams.addRule(RelativeLayout.RIGHT_OF, 500);

                // Opens a cancelable dialog showing the entry's title and details. Any exception
                // while building it, such as a null value from calendarArray, is swallowed and no
                // dialog appears.
                detailsButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View locationButtonView) {

                        int tag = (Integer) locationButtonView.getTag() - 350;

                        Log.v("Pressed this Details", "Deatails is: " + tag);

                        // Kept in the field, so the dialog code below reads the same row as the
                        // clicked button.
                        chosenCell = tag;

                        FlurryAgent.logEvent("Viewed_Additional_Calendar_Details");

                        try {

                            ContextThemeWrapper context = null;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                context = new ContextThemeWrapper(getActivity(),
                                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            } else {
                                context = new ContextThemeWrapper(getActivity(),
                                        android.R.style.Theme_Light_NoTitleBar);
                            }

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                            alertDialogBuilder.setCancelable(true);

                            alertDialogBuilder.setTitle(CalendarService.calendarArray.get(chosenCell).get("title").toString());

                            alertDialogBuilder.setMessage(CalendarService.calendarArray.get(chosenCell).get("details").toString());

                            // The single Close button only dismisses the dialog; the dialog can
                            // also be cancelled with back or an outside touch because
                            // setCancelable is true.
                            alertDialogBuilder.setNegativeButton("Close",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int arg1) {
                                            dialog.dismiss();
                                        }
                                    });

                            alertDialogBuilder.create().show();

                        } catch (Exception e) {

                        }
                    }
                });

                // Uses the same swipe test as the list listener, but returns false unless a swipe
                // fires. Returning false on ACTION_DOWN lets the Button's own handling take the
                // gesture, so a plain tap still clicks. Returning true on a swipe's ACTION_UP
                // skips that handling, so a swipe across the button does not also open the dialog.
                detailsButton.setOnTouchListener(new View.OnTouchListener() {
                    private int padding = 0;

                    private int initialx = 0;
                    private int currentx = 0;

                    public boolean onTouch(View view, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            padding = 0;
                            // Clears the shared flag for all listeners, because scrolling is
                            // static.
                            scrolling = false;
                            initialx = (int) event.getX();
                            currentx = (int) event.getX();

                            oldScroll = sv.getScrollY()
                                    / sv.getLayoutParams().height;
                        }

                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            currentx = (int) event.getX();
                        }

                        // Arrives when the ScrollView takes the gesture over for scrolling, which
                        // blocks the swipe tests on a later release.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            scrolling = true;
                            initialx = 0;
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            scrollPosition = sv.getScrollY()
                                    / sv.getLayoutParams().height;

                            float value = scrollPosition - oldScroll;

                            if (value < 0) {

                                value = -value;

                            }

                            // More than 20 pixels of vertical travel marks the gesture as a scroll
                            // and blocks both swipe branches.
                            if (value > 20) {
                                scrolling = true;
                            }

                            int diffY = padding;

                            // The swipe directions match the list listener; x positions are
                            // relative to this button, but only their difference matters.
                            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                    && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_LEFT");
                                getActivity().sendBroadcast(intent);

                                padding = 0;
                                initialx = 0;
                                currentx = 0;

                                return true;
                            } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                    && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_RIGHT");
                                getActivity().sendBroadcast(intent);

                                padding = 0;
                                initialx = 0;
                                currentx = 0;

                                return true;
                            }

                            if (scrolling) {

                            }

                            padding = 0;

                            initialx = 0;
                            currentx = 0;

                        }

                        switch (padding) {
                            case 0: {

                                break;
                            }
                            case 1: {

                                break;
                            }
                            case 2: {

                                break;
                            }
                        }

                        // Returning false lets the Button process the event itself, which keeps
                        // its pressed state and click working.
                        return false;
                    }
                });

                detailsButton.setText("");

                if (!MainActivity.isTablet) {
                    detailsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    detailsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                }

                // In (int) (4 / 2 * scale), 4 / 2 is integer 2, so the top padding is 2 dp.
                detailsButton.setPadding(0, (int) (4 / 2 * scale), 0, 0);

                holderLayout.addView(detailsButton, detailsButtonParams);

                Button calendarButton = new Button(getActivity());

                // The tag 1350 + index keeps these tags apart from the details tags, which start
                // at 350; row 0 gets 1350.
                calendarButton.setTag(1350 + i);
                RelativeLayout.LayoutParams calendarButtonParams;

                if (!MainActivity.isTablet) {
                    calendarButtonParams = new RelativeLayout.LayoutParams(
                            (int) (206 * scale / 2), (int) (84 * scale / 2));

                    calendarButton.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
                } else {
                    calendarButtonParams = new RelativeLayout.LayoutParams(
                            (int) (388 * scale / 2), (int) (158 * scale / 2));

                    calendarButton.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
                }

                // LEFT_OF the centred separator, which mirrors the details button around the
                // middle of the strip.
                calendarButtonParams.addRule(RelativeLayout.LEFT_OF, 500);

                // Opens the system's new-event editor filled in with the entry's title and start
                // and end times.
                calendarButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View locationButtonView) {

                        int tag = (Integer) locationButtonView.getTag() - 1350;

                        Log.v("Pressed this Calendar", "Cal is: " + tag);

                        chosenCell = tag;

                        // start and endForCal have to match the date pattern below; the displayed
                        // Time and end values are not used for the event.
                        String start = CalendarService.calendarArray
                                .get(chosenCell).get("start").toString();
                        String end = CalendarService.calendarArray
                                .get(chosenCell).get("endForCal").toString();

                        FlurryAgent.logEvent("Added_Event_To_Calendar");

                        // Both times stay 0 if either parse throws, because the assignments come
                        // after both parse calls. The editor then opens with both times at 0 epoch
                        // milliseconds.
                        long startTime = 0l;
                        long endTime = 0l;

                        try {
                            // The pattern is day name, month name, day, year and 24-hour time. It
                            // is parsed with the default locale and time zone, so the names must
                            // be spelled as that locale spells them.
                            SimpleDateFormat format = new SimpleDateFormat(
                                    "EEE, MMM dd, yyyy HH:mm");

                            Date startDate = format.parse(start);
                            Date endDate = format.parse(end);

                            Log.v("Start Time Before", "Here we go: "
                                    + startDate);

                            startTime = startDate.getTime();
                            endTime = endDate.getTime();
                        } catch (Exception e) {

                        }

                        // ACTION_EDIT with the event item MIME type asks a calendar app for its
                        // event editor. beginTime and endTime are given in epoch milliseconds.
                        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
                        calendarIntent.setType("vnd.android.cursor.item/event");

                        Log.v("Start Time", "Both times: " + startTime + " "
                                + endTime);

                        // Both branches add the same three extras, so the SDK level does not
                        // change the intent.
                        if (android.os.Build.VERSION.SDK_INT >= 14) {
                            calendarIntent.putExtra("beginTime", startTime);
                            calendarIntent.putExtra("endTime", endTime);
                            calendarIntent
                                    .putExtra(
                                            "title",
                                            CalendarService.calendarArray
                                                    .get(chosenCell)
                                                    .get("title").toString());
                        } else {
                            calendarIntent.putExtra("beginTime", startTime);
                            calendarIntent.putExtra("endTime", endTime);
                            calendarIntent
                                    .putExtra(
                                            "title",
                                            CalendarService.calendarArray
                                                    .get(chosenCell)
                                                    .get("title").toString());
                        }

                        startActivity(calendarIntent);
                    }
                });

                // Behaves like the details button listener: it returns false for ordinary taps so
                // the click fires, and true after a detected swipe so the click does not fire.
                calendarButton.setOnTouchListener(new View.OnTouchListener() {
                    private int padding = 0;

                    private int initialx = 0;
                    private int currentx = 0;

                    public boolean onTouch(View view, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            padding = 0;
                            scrolling = false;
                            initialx = (int) event.getX();
                            currentx = (int) event.getX();

                            oldScroll = sv.getScrollY()
                                    / sv.getLayoutParams().height;
                        }

                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            currentx = (int) event.getX();
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            scrolling = true;
                            initialx = 0;
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {

                            scrollPosition = sv.getScrollY()
                                    / sv.getLayoutParams().height;

                            float value = scrollPosition - oldScroll;

                            if (value < 0) {

                                value = -value;

                            }

                            if (value > 20) {
                                scrolling = true;
                            }

                            int diffY = padding;

                            // A leftward swipe across the calendar button is broadcast like one
                            // anywhere else in the list.
                            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                    && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_LEFT");
                                getActivity().sendBroadcast(intent);

                                padding = 0;
                                initialx = 0;
                                currentx = 0;

                                return true;
                            } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                    && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_RIGHT");
                                getActivity().sendBroadcast(intent);

                                padding = 0;
                                initialx = 0;
                                currentx = 0;

                                return true;
                            }

                            if (scrolling) {

                            }

                            padding = 0;

                            initialx = 0;
                            currentx = 0;

                        }

                        switch (padding) {
                            case 0: {

                                break;
                            }
                            case 1: {

                                break;
                            }
                            case 2: {

                                break;
                            }
                        }

                        return false;
                    }
                });

                calendarButton.setText("");

                if (!MainActivity.isTablet) {
                    calendarButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    calendarButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                }

                // In (int) (2 / 2 * scale), 2 / 2 is integer 1, so the top padding is 1 dp, half
                // that of the details button.
                calendarButton.setPadding(0, (int) (2 / 2 * scale), 0, 0);

                holderLayout.addView(calendarButton, calendarButtonParams);

                // The strip sits below the time text and to the right of the day number, leaving
                // the weekday and date column free on the left.
                holderLayoutParams.addRule(RelativeLayout.RIGHT_OF, 402);
                holderLayoutParams.addRule(RelativeLayout.BELOW, 405);

                mediaPiece.addView(holderLayout, holderLayoutParams);

                // Row-level detector. It returns false on ACTION_DOWN, and a RelativeLayout
                // without a click listener does not claim the touch either. The down therefore
                // passes to parentLayout, whose listener receives the rest of the gesture. This
                // listener mostly records the start position and logs.
                mediaPiece.setOnTouchListener(new View.OnTouchListener() {
                    private int padding = 0;

                    private int initialx = 0;
                    private int currentx = 0;

                    public boolean onTouch(View view, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            padding = 0;
                            scrolling = false;
                            initialx = (int) event.getX();
                            currentx = (int) event.getX();

                            // Logs the start x twice, since both fields have just been set to the
                            // same value.
                            Log.v("Touched Down",
                                    "Touched Down in media cell: " + currentx
                                            + " " + initialx);

                            oldScroll = sv.getScrollY()
                                    / sv.getLayoutParams().height;
                        }

                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            currentx = (int) event.getX();
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            scrolling = true;
                            initialx = 0;
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Log.v("Touched Up",
                                    "Touched Down in media: " + currentx + " "
                                            + initialx);

                            scrollPosition = sv.getScrollY()
                                    / sv.getLayoutParams().height;

                            float value = scrollPosition - oldScroll;

                            if (value < 0) {

                                value = -value;

                            }

                            if (value > 20) {
                                scrolling = true;
                            }

                            int diffY = padding;

                            // This only fires if the row still receives the release, which happens
                            // only when no other listener took the gesture at ACTION_DOWN.
                            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                    && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_LEFT");
                                getActivity().sendBroadcast(intent);

                                padding = 0;
                                initialx = 0;
                                currentx = 0;

                                return true;
                            } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                    && !scrolling) {
                                Intent intent = new Intent();
                                intent.setAction("SWIPED_RIGHT");
                                getActivity().sendBroadcast(intent);

                                padding = 0;
                                initialx = 0;
                                currentx = 0;

                                return true;
                            }

                            if (scrolling) {

                            }

                            padding = 0;

                            initialx = 0;
                            currentx = 0;

                        }

                        switch (padding) {
                            case 0: {

                                break;
                            }
                            case 1: {

                                break;
                            }
                            case 2: {

                                break;
                            }
                        }

                        return false;
                    }
                });

                // A one-pixel light-gray divider pinned to the bottom edge of each row.
                View line = new View(getActivity());

                RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                line.setBackgroundColor(Color.LTGRAY);
                mediaPiece.addView(line, lineParams);

                // Rows stack vertically in parentLayout below the banner.
                parentLayout.addView(mediaPiece, mediaPieceParams);

                // Keeps the next row's tag equal to its index i.
                seriesTag++;
            }

            // Added without new layout params, so sv keeps the MATCH_PARENT params set above,
            // which the touch listeners rely on.
            mediaLayout.addView(sv);
        }
    }

    /**
     * Empties the list container and makes the spinner visible; mainLayout and the spinner inside
     * it are left alone. loadingSpinner is created in onActivityCreated, so calling this method
     * before then throws NullPointerException.
     */
    public void blankCalendar() {
        final RelativeLayout mediaLayout = (RelativeLayout) getActivity().findViewById(
                R.id.addToScrollActualMedia);

        mediaLayout.removeAllViews();

        loadingSpinner.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the spinner and builds a new ScrollView with the banner and one row per calendarArray
     * entry inside addToScrollActualMedia. It does not remove existing children, so an earlier
     * list stays stacked underneath unless blankCalendar emptied the container first. The rows
     * match those of onActivityCreated except for the month's top margin, the day number's top
     * margin and the analytics event name for details.
     */
    public void refreshCalendar() {

        Log.v("Fired Refesh", "Fired Refresh Calendar IN Calendar");
        loadingSpinner.setVisibility(View.INVISIBLE);

        // Despite its name, this is the list container addToScrollActualMedia, not the layout that
        // holds the spinner.
        final RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(
                R.id.addToScrollActualMedia);

        // Replaces the sv field, so every listener that reads it, including listeners from older
        // rows, now measures this ScrollView.
        sv = new ScrollView(getActivity());
        RelativeLayout.LayoutParams mediaListParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(mediaListParams);
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);

        LinearLayout parentLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentLayout.setLayoutParams(parentParams);
        parentLayout.setBackgroundColor(Color.TRANSPARENT);
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        // Consumes every event, like the list listener in onActivityCreated, and sends the same
        // swipe broadcasts.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            private int padding = 0;

            private int initialx = 0;
            private int currentx = 0;

            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    padding = 0;
                    scrolling = false;
                    initialx = (int) event.getX();
                    currentx = (int) event.getX();

                    // Divides by the -1 MATCH_PARENT height, so this stores the scroll offset with
                    // its sign flipped.
                    oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    currentx = (int) event.getX();
                }

                // The ScrollView's intercept ends the gesture here and blocks a swipe on it.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrolling = true;
                    initialx = 0;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    scrollPosition = sv.getScrollY()
                            / sv.getLayoutParams().height;

                    if (scrolling) {
                        Log.v("Scroll Check", "Was Scrolling");
                    }

                    // Vertical travel since ACTION_DOWN in pixels; more than 20 marks the gesture
                    // as a scroll.
                    float value = scrollPosition - oldScroll;

                    if (value < 0) {

                        value = -value;

                    }

                    if (value > 20) {
                        scrolling = true;
                    }

                    int diffY = padding;

                    if (initialx == 0) {
                        Log.v("Returned", "Falsed");
                    }

                    // A leftward move larger than REL_SWIPE_MIN_DISTANCE without scrolling sends
                    // SWIPED_LEFT.
                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                            && !scrolling) {
                        Intent intent = new Intent();
                        intent.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(intent);

                        padding = 0;
                        initialx = 0;
                        currentx = 0;

                        return true;
                    } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                            && !scrolling) {
                        // A rightward move larger than the threshold sends SWIPED_RIGHT instead.
                        Log.v("Swiped Right", "Media Swiped Right");

                        Intent intent = new Intent();
                        intent.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(intent);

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

                switch (padding) {
                    case 0: {

                        break;
                    }
                    case 1: {

                        break;
                    }
                    case 2: {

                        break;
                    }
                }

                // Keeps the gesture for this layout, so ACTION_MOVE and ACTION_UP arrive here
                // after the down.
                return true;
            }
        });

        sv.addView(parentLayout);

        ImageView iv = new ImageView(getActivity());
        // A quarter of MainActivity.Measuredwidth, computed in int before the cast: a width of 720
        // gives 384 * 720 / 1536 = 180.
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (384*MainActivity.Measuredwidth/1536));
        // The same id 4000 as the first build, so the orientation handler finds this banner; if an
        // older list is still present, findViewById returns the first match.
        iv.setId(4000);
        ivParams.setMargins(-1, 0, -1, 0);
        if (MainActivity.isTablet) {
            iv.setImageResource(R.drawable.calendar_banner);
        } else {
            iv.setImageResource(R.drawable.calendar_banner);
        }

        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        parentLayout.addView(iv, ivParams);

        // The density is read again, so a configuration change between builds is reflected in the
        // new rows.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        seriesTag = 0;

        // As in onActivityCreated, the list order and size come from calendarArray at the moment
        // of this call.
        for (int i = 0; i < CalendarService.calendarArray.size(); i++) {
            RelativeLayout mediaPiece = new RelativeLayout(getActivity());

            RelativeLayout.LayoutParams mediaPieceParams;

            if (!MainActivity.isTablet) {
                mediaPieceParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                mediaPieceParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            // seriesTag was reset to 0 above, so the tags again run from 0 in this build.
            mediaPiece.setTag(seriesTag);

            ImageView dayPic = new ImageView(getActivity());
            dayPic.setId(400);
            RelativeLayout.LayoutParams dayPicParams;
            if (!MainActivity.isTablet) {
                dayPicParams = new RelativeLayout.LayoutParams(
                        (int) (25 * scale), (int) (84 * scale));
            } else {
                dayPicParams = new RelativeLayout.LayoutParams(
                        (int) (40 * scale), (int) (133.5 * scale));
            }

            int margin = (int) (10 * scale);

            dayPicParams.setMargins(margin, 0, 0, 0);

            // Unknown or null DayOfWeek values behave as in the first build: no image, or a
            // NullPointerException for null.
            if (CalendarService.calendarArray.get(i).get("DayOfWeek")
                    .equals("Mon")) {
                dayPic.setImageBitmap(monday);
            } else if (CalendarService.calendarArray.get(i)
                    .get("DayOfWeek").equals("Tue")) {
                dayPic.setImageBitmap(tuesday);
            } else if (CalendarService.calendarArray.get(i)
                    .get("DayOfWeek").equals("Wed")) {
                dayPic.setImageBitmap(wednesday);
                dayPicParams.setMargins(margin, margin, 0, 0);
            } else if (CalendarService.calendarArray.get(i)
                    .get("DayOfWeek").equals("Thu")) {
                dayPic.setImageBitmap(thursday);
            } else if (CalendarService.calendarArray.get(i)
                    .get("DayOfWeek").equals("Fri")) {
                dayPic.setImageBitmap(friday);
            } else if (CalendarService.calendarArray.get(i)
                    .get("DayOfWeek").equals("Sat")) {
                dayPic.setImageBitmap(saturday);
            } else if (CalendarService.calendarArray.get(i)
                    .get("DayOfWeek").equals("Sun")) {
                dayPic.setImageBitmap(sunday);
            }

            mediaPiece.addView(dayPic, dayPicParams);

            TextView monthTextView = new TextView(
                    getActivity().getBaseContext());
            monthTextView.setId(401);

            final RelativeLayout.LayoutParams monthTextViewParams;
            monthTextView.setTextColor(Color.BLACK);

            if (!MainActivity.isTablet) {
                monthTextViewParams = new RelativeLayout.LayoutParams(
                        (int) (60 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        25 - MainActivity.reduceFontBy);
            } else {
                monthTextViewParams = new RelativeLayout.LayoutParams(
                        (int) (85 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                monthTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        42 - MainActivity.reduceFontBy);
            }

            monthTextView.setTypeface(MainActivity.lightFontName);
            monthTextView.setText(CalendarService.calendarArray.get(i)
                    .get("month").toString());

            monthTextView.setGravity(Gravity.CENTER);
            monthTextView.setPadding(0, 0, 0, 0);
            monthTextViewParams.addRule(RelativeLayout.RIGHT_OF, 400);

            // A top margin of 6 dp, compared with 11 dp in onActivityCreated, sits this month text
            // higher in the row.
            monthTextViewParams.setMargins((int) (-5 * scale), (int) (6 * scale), 0,
                    (int) (5 * scale));

            mediaPiece.addView(monthTextView, monthTextViewParams);

            TextView dayTextView = new TextView(getActivity()
                    .getBaseContext());
            dayTextView.setId(402);

            final RelativeLayout.LayoutParams dayTextViewParams;
            dayTextView.setTextColor(Color.BLACK);

            if (!MainActivity.isTablet) {
                dayTextViewParams = new RelativeLayout.LayoutParams(
                        (int) (60 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        45 - MainActivity.reduceFontBy);
            } else {
                dayTextViewParams = new RelativeLayout.LayoutParams(
                        (int) (85 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);

                dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        65 - MainActivity.reduceFontBy);
            }

            dayTextView.setTypeface(MainActivity.lightFontName);
            dayTextView.setText(CalendarService.calendarArray.get(i)
                    .get("day").toString());

            dayTextView.setGravity(Gravity.CENTER);
            dayTextView.setPadding(0, 0, 0, 0);
            dayTextViewParams.addRule(RelativeLayout.RIGHT_OF, 400);
            dayTextViewParams.addRule(RelativeLayout.BELOW, 401);

            // A top margin of -15 dp, compared with -12 dp in onActivityCreated, pulls the day
            // number closer under the month text.
            dayTextViewParams.setMargins((int) (-5 * scale), (int) (-15 * scale), 0, 0);

            mediaPiece.addView(dayTextView, dayTextViewParams);

            TextView lineView = new TextView(getActivity());
            lineView.setId(403);
            RelativeLayout.LayoutParams lineViewParams;
            if (!MainActivity.isTablet) {
                lineViewParams = new RelativeLayout.LayoutParams(
                        (int) (5 * scale), (int) (100 * scale / 2));
                lineViewParams.setMargins((int) (2 * scale),
                        (int) (46 / 2 * scale), 0, 0);
            } else {
                lineViewParams = new RelativeLayout.LayoutParams(
                        (int) (5 * scale), (int) (100 * scale));
                lineViewParams.setMargins(margin,
                        (int) (46 / 2 * scale), 0, 0);
            }

            lineView.setBackgroundColor(Color.parseColor("#7d91a0"));

            // The bar again sits right of the month column (401), and the title and time line are
            // placed against it.
            lineViewParams.addRule(RelativeLayout.RIGHT_OF, 401);

            mediaPiece.addView(lineView, lineViewParams);

            TextView titleTextView = new TextView(getActivity()
                    .getBaseContext());
            titleTextView.setTextColor(Color.BLACK);
            titleTextView.setId(404);
            RelativeLayout.LayoutParams titleTextViewParams;
            titleTextView.setMaxLines(2);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            if (!MainActivity.isTablet) {
                titleTextViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        23 - MainActivity.reduceFontBy);
            } else {
                titleTextViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        32 - MainActivity.reduceFontBy);
            }

            titleTextView.setTypeface(MainActivity.lightFontName);
            titleTextView.setText(CalendarService.calendarArray.get(i)
                    .get("title").toString());

            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setPadding(margin, 0, margin, 0);
            titleTextViewParams.addRule(RelativeLayout.RIGHT_OF, 403);
            titleTextViewParams.setMargins(0, (int) (13 * scale), 0, 0);

            mediaPiece.addView(titleTextView, titleTextViewParams);

            TextView timeTextView = new TextView(getActivity()
                    .getBaseContext());

            timeTextView.setTextColor(Color.DKGRAY);
            timeTextView.setId(405);
            final RelativeLayout.LayoutParams dateTextViewParams;

            if (!MainActivity.isTablet) {
                dateTextViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        18 - MainActivity.reduceFontBy);
            } else {
                dateTextViewParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        27 - MainActivity.reduceFontBy);
            }

            timeTextView.setTypeface(MainActivity.lightFontName);
            // The displayed range joins the Time and end values; the editor intent uses start and
            // endForCal.
            timeTextView.setText(CalendarService.calendarArray.get(i)
                    .get("Time").toString() + " to " + CalendarService.calendarArray.get(i).get("end").toString());

            timeTextView.setGravity(Gravity.CENTER);
            timeTextView.setPadding(margin, 0, margin, 0);
            dateTextViewParams.addRule(RelativeLayout.RIGHT_OF, 403);
            dateTextViewParams.addRule(RelativeLayout.BELOW, 404);

            mediaPiece.addView(timeTextView, dateTextViewParams);

            // The strip has the same layout as before: the details button right of the centred
            // separator and the calendar button left of it.
            RelativeLayout holderLayout = new RelativeLayout(getActivity());

            RelativeLayout.LayoutParams holderLayoutParams;

            if (!MainActivity.isTablet) {
                holderLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, (int) (100 * scale / 2));
            } else {
                holderLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, (int) (160 * scale / 2));
            }

            TextView separator = new TextView(
                    getActivity().getBaseContext());

            separator.setId(500);
            RelativeLayout.LayoutParams separatorParams;

            if (!MainActivity.isTablet) {
                separatorParams = new RelativeLayout.LayoutParams(
                        margin, (int) (90 * scale / 2));
            } else {
                separatorParams = new RelativeLayout.LayoutParams(
                        margin, (int) (80 * scale / 2));
            }

            separator.setBackgroundColor(Color.TRANSPARENT);

            separatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            holderLayout.addView(separator, separatorParams);

            Button detailsButton = new Button(getActivity());

            // Row i gets tag 350 + i, and the click handler subtracts 350 to recover i.
            detailsButton.setTag(350 + i);
            RelativeLayout.LayoutParams detailsButtonParams;

            if (!MainActivity.isTablet) {
                detailsButtonParams = new RelativeLayout.LayoutParams(
                        (int) (206 * scale / 2), (int) (84 * scale / 2));

                detailsButton.setBackgroundResource(R.drawable.gcal_get_directions_big);
            } else {
                detailsButtonParams = new RelativeLayout.LayoutParams(
                        (int) (388 * scale / 2), (int) (158 * scale / 2));

                detailsButton.setBackgroundResource(R.drawable.gcal_get_directions_big);
            }

            detailsButtonParams.addRule(RelativeLayout.RIGHT_OF, 500);

            // Same dialog as the first build, built from the title and details of the clicked row,
            // with exceptions swallowed.
            detailsButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View locationButtonView) {

                    int tag = (Integer) locationButtonView.getTag() - 350;

                    Log.v("Pressed this Details", "Deatails is: " + tag);

                    chosenCell = tag;

                    // The event name differs from the one logged by the details button in
                    // onActivityCreated.
                    FlurryAgent.logEvent("Viewed_More_Details_Calendar");

                    try {

                        ContextThemeWrapper context = null;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            context = new ContextThemeWrapper(getActivity(),
                                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        } else {
                            context = new ContextThemeWrapper(getActivity(),
                                    android.R.style.Theme_Light_NoTitleBar);
                        }

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                        alertDialogBuilder.setCancelable(true);

                        alertDialogBuilder.setTitle(CalendarService.calendarArray.get(chosenCell).get("title").toString());

                        alertDialogBuilder.setMessage(CalendarService.calendarArray.get(chosenCell).get("details").toString());

                        alertDialogBuilder.setNegativeButton("Close",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int arg1) {
                                        dialog.dismiss();
                                    }
                                });

                        alertDialogBuilder.create().show();

                    } catch (Exception e) {

                    }
                }
            });

            // Returns false for taps so the button still clicks, and true after a swipe so it does
            // not.
            detailsButton.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;

                private int initialx = 0;
                private int currentx = 0;

                public boolean onTouch(View view, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();

                        oldScroll = sv.getScrollY()
                                / sv.getLayoutParams().height;
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }

                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        scrolling = true;
                        initialx = 0;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        scrollPosition = sv.getScrollY()
                                / sv.getLayoutParams().height;

                        float value = scrollPosition - oldScroll;

                        if (value < 0) {

                            value = -value;

                        }

                        if (value > 20) {
                            scrolling = true;
                        }

                        int diffY = padding;

                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        }

                        if (scrolling) {

                        }

                        padding = 0;

                        initialx = 0;
                        currentx = 0;

                    }

                    switch (padding) {
                        case 0: {

                            break;
                        }
                        case 1: {

                            break;
                        }
                        case 2: {

                            break;
                        }
                    }

                    // Leaves the event to the Button's own handling, which produces the click on
                    // release.
                    return false;
                }
            });

            detailsButton.setText("");

            if (!MainActivity.isTablet) {
                detailsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else {
                detailsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            }

            // 4 / 2 is integer 2, which gives 2 dp of top padding.
            detailsButton.setPadding(0, (int) (4 / 2 * scale), 0, 0);

            holderLayout.addView(detailsButton, detailsButtonParams);

            Button calendarButton = new Button(getActivity());

            // Row i gets tag 1350 + i, and the click handler subtracts 1350 to recover i.
            calendarButton.setTag(1350 + i);
            RelativeLayout.LayoutParams calendarButtonParams;

            if (!MainActivity.isTablet) {
                calendarButtonParams = new RelativeLayout.LayoutParams(
                        (int) (206 * scale / 2), (int) (84 * scale / 2));

                calendarButton.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
            } else {
                calendarButtonParams = new RelativeLayout.LayoutParams(
                        (int) (388 * scale / 2), (int) (158 * scale / 2));

                calendarButton.setBackgroundResource(R.drawable.gcal_add_to_calendar_big);
            }

            calendarButtonParams.addRule(RelativeLayout.LEFT_OF, 500);

            // Builds the same editor intent as the first build, from start, endForCal and title.
            calendarButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View locationButtonView) {

                    int tag = (Integer) locationButtonView.getTag() - 1350;

                    Log.v("Pressed this Calendar", "Cal is: " + tag);

                    chosenCell = tag;

                    String start = CalendarService.calendarArray
                            .get(chosenCell).get("start").toString();
                    String end = CalendarService.calendarArray
                            .get(chosenCell).get("endForCal").toString();

                    FlurryAgent.logEvent("Added_Event_To_Calendar");

                    // Zero is the fallback start and end time if either date string fails to
                    // parse.
                    long startTime = 0l;
                    long endTime = 0l;

                    try {
                        SimpleDateFormat format = new SimpleDateFormat(
                                "EEE, MMM dd, yyyy HH:mm");

                        // Parsing uses the default locale and the pattern defined above; a
                        // mismatch throws ParseException, which the empty catch swallows.
                        Date startDate = format.parse(start);
                        Date endDate = format.parse(end);

                        Log.v("Start Time Before", "Here we go: "
                                + startDate);

                        startTime = startDate.getTime();
                        endTime = endDate.getTime();
                    } catch (Exception e) {

                    }

                    // Shows the calendar app's new-event editor; no event is saved until the user
                    // confirms it there.
                    Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
                    calendarIntent.setType("vnd.android.cursor.item/event");

                    Log.v("Start Time", "Both times: " + startTime + " "
                            + endTime);

                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        calendarIntent.putExtra("beginTime", startTime);
                        calendarIntent.putExtra("endTime", endTime);
                        calendarIntent
                                .putExtra(
                                        "title",
                                        CalendarService.calendarArray
                                                .get(chosenCell)
                                                .get("title").toString());
                    } else {
                        calendarIntent.putExtra("beginTime", startTime);
                        calendarIntent.putExtra("endTime", endTime);
                        calendarIntent
                                .putExtra(
                                        "title",
                                        CalendarService.calendarArray
                                                .get(chosenCell)
                                                .get("title").toString());
                    }

                    startActivity(calendarIntent);
                }
            });

            // Same tap-versus-swipe split as the details button listener.
            calendarButton.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;

                private int initialx = 0;
                private int currentx = 0;

                public boolean onTouch(View view, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();

                        oldScroll = sv.getScrollY()
                                / sv.getLayoutParams().height;
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }

                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        scrolling = true;
                        initialx = 0;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        scrollPosition = sv.getScrollY()
                                / sv.getLayoutParams().height;

                        float value = scrollPosition - oldScroll;

                        if (value < 0) {

                            value = -value;

                        }

                        if (value > 20) {
                            scrolling = true;
                        }

                        int diffY = padding;

                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        }

                        if (scrolling) {

                        }

                        padding = 0;

                        initialx = 0;
                        currentx = 0;

                    }

                    switch (padding) {
                        case 0: {

                            break;
                        }
                        case 1: {

                            break;
                        }
                        case 2: {

                            break;
                        }
                    }

                    // False keeps the button's pressed state and click working for ordinary taps.
                    return false;
                }
            });

            calendarButton.setText("");

            if (!MainActivity.isTablet) {
                calendarButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else {
                calendarButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            }

            // 2 / 2 is integer 1, which gives 1 dp of top padding.
            calendarButton.setPadding(0, (int) (2 / 2 * scale), 0, 0);

            holderLayout.addView(calendarButton, calendarButtonParams);

            // Below the time text (405) and right of the day number (402).
            holderLayoutParams.addRule(RelativeLayout.RIGHT_OF, 402);
            holderLayoutParams.addRule(RelativeLayout.BELOW, 405);

            mediaPiece.addView(holderLayout, holderLayoutParams);

            // Like the row listener in onActivityCreated, it returns false on ACTION_DOWN, so
            // parentLayout's listener usually handles the rest of the gesture.
            mediaPiece.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;

                private int initialx = 0;
                private int currentx = 0;

                public boolean onTouch(View view, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();

                        Log.v("Touched Down",
                                "Touched Down in media cell: " + currentx
                                        + " " + initialx);

                        oldScroll = sv.getScrollY()
                                / sv.getLayoutParams().height;
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }

                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        scrolling = true;
                        initialx = 0;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.v("Touched Up",
                                "Touched Down in media: " + currentx + " "
                                        + initialx);

                        scrollPosition = sv.getScrollY()
                                / sv.getLayoutParams().height;

                        float value = scrollPosition - oldScroll;

                        if (value < 0) {

                            value = -value;

                        }

                        if (value > 20) {
                            scrolling = true;
                        }

                        int diffY = padding;

                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                && !scrolling) {
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;

                            return true;
                        }

                        if (scrolling) {

                        }

                        padding = 0;

                        initialx = 0;
                        currentx = 0;

                    }

                    switch (padding) {
                        case 0: {

                            break;
                        }
                        case 1: {

                            break;
                        }
                        case 2: {

                            break;
                        }
                    }

                    // Returning false passes events on rather than claiming them for the row.
                    return false;
                }
            });

            // Divider line one pixel tall at the bottom of the row.
            View line = new View(getActivity());

            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            line.setBackgroundColor(Color.LTGRAY);
            mediaPiece.addView(line, lineParams);

            // Rows stack vertically under the banner in the order of calendarArray.
            parentLayout.addView(mediaPiece, mediaPieceParams);

            seriesTag++;
        }

        // The new ScrollView is added on top of whatever the container still holds.
        mainLayout.addView(sv);
    }

    /**
     * Reports whether a package is installed. getPackageInfo throws NameNotFoundException for a
     * package name the PackageManager does not know, which maps to false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Handles a back press by clicking the activity's backToSeriesButton, so that button's own
     * click listener decides what happens.
     */
    public void backIntercepted() {

        Button backButton = (Button) getActivity().findViewById(R.id.backToSeriesButton);

        backButton.performClick();

    }

    /**
     * MediaPlayer completion callback; no action is taken.
     */
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Returning false lets any view that uses this listener fall back to its normal touch
     * handling; the list views use their own anonymous listeners instead.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * AdapterView item clicks cause no action here.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
