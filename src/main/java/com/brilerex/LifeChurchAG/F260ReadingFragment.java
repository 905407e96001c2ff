/*
 * Builds and rebuilds the screen for one day of a weekly reading plan: a banner, a header, one
 * tappable row per scripture reference and a row for the week's memory verse, all inside a
 * ScrollView placed into the activity's layout. Reading data comes from static lists on
 * F260ReadingService and MemoryVerseService, and the current position and saved progress come from
 * static fields on MainActivity, keyed as week and day joined by a dash. Taps and horizontal
 * swipes become broadcasts (CHOSE_SCRIPTURE, SWIPED_LEFT, SWIPED_RIGHT, LOAD_READING_PLAN) for a
 * receiver elsewhere to act on. When every row of today's reading is checked, the stored today's
 * reading moves forward one day, wrapping after day 5 and week 52, and a dialog reports it.
 * onActivityCreated builds the first list and requests the plan if it is not loaded; blankVideos
 * clears the list and shows the spinner; refreshVideos rebuilds the list once data is in.
 */
package com.brilerex.LifeChurchAG;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment-level onItemClick and onTouch do nothing; the list's behaviour comes from the
 * anonymous listeners attached to each view built in onActivityCreated and refreshVideos.
 */
public class F260ReadingFragment extends Fragment implements OnItemClickListener, OnTouchListener {
    /**
     * Cleared on each touch-down and set when a gesture is cancelled or moves the scroll view more
     * than 20 pixels; a swipe is broadcast only while it is false. Being static, one flag is
     * shared by every listener here and by any other class.
     */
    public static boolean scrolling = false;
    /**
     * Set true only when a build finds the last day of week 52 finished, and reset to false before
     * each completion check; the dialog's Close handler reads this static field when tapped, not a
     * captured copy.
     */
    public static boolean completedPlan = false;
    Button backToSermonsButton;
    /**
     * Root inflated in onCreateView; the list itself is not put inside it but into a container
     * found through the activity.
     */
    View view;
    public static List<ImageView> vimeoImageViews;
    Handler handler;
    /**
     * Created and centred over the main layout in onActivityCreated, hidden at once if references
     * already exist, shown by blankVideos and hidden again by refreshVideos.
     */
    ProgressBar loadingSpinner;
    public OnTouchListener gestureListener;
    /**
     * Scroll readings taken at touch-up and touch-down by every touch listener in this fragment;
     * the size of their difference decides whether a gesture was a scroll rather than a swipe.
     */
    float scrollPosition = 0;
    float oldScroll = 0;
    /**
     * Passes the change to the superclass only; the banner's dependence on orientation is applied
     * when the list is built, not here.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    /**
     * Creating the Handler in the constructor binds it to the looper of the thread that constructs
     * the fragment.
     */
    public F260ReadingFragment() {
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.reading_plan_fragment, container, false);
        return view;
    }

    /**
     * Counter used to tag each reading row with its position; it is reset to 0 before each build
     * and advances with the loop, so row tags run 0, 1, 2 in step with the index.
     */
    int sermonTag;
    /**
     * Replaced by a new ScrollView on every build; touch listeners read its current scroll offset,
     * and blankVideos empties it, so it must be set by a build before blankVideos runs.
     */
    ScrollView sv;

    /**
     * Runs once the activity exists because the header labels, spinner parent and list container
     * are all looked up through getActivity(). It builds the whole list in one pass and may
     * advance and save the reading day before the list is shown.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean readingRetrieved = false;
        // If references is null, size() throws and the catch treats the plan as not yet loaded,
        // the same outcome as an empty list.
        try {
            if (F260ReadingService.references.size() > 0) {
                readingRetrieved = true;
            }
        } catch (Exception e) {

            readingRetrieved = false;
        }
        // Without loaded references the fragment asks by broadcast for the plan to be fetched; the
        // spinner added below then stays visible until refreshVideos hides it.
        if (!readingRetrieved) {
            //Request the reading plan.
            Intent i = new Intent();
            i.setAction("LOAD_READING_PLAN");
            getActivity().sendBroadcast(i);
        }
        // Progress is keyed by week and day joined with a dash, so week 3, day 2 gives 3-2; each
        // key maps to the row positions already read, stored as strings.
        String currentProgressKey = MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay;
        //See if we have done this day before.
        if (MainActivity.readingPlanProgress.containsKey(currentProgressKey)) {
            List<String> completedPositions = MainActivity.readingPlanProgress.get(currentProgressKey);

            for (int i = 0; i < completedPositions.size(); i++) {
            }
        }
        final Resources res = getResources();

        final DisplayMetrics dm = res.getDisplayMetrics();
        // Converts density-independent distances to pixels with rounding: on a 320 dpi screen the
        // minimum swipe is 120 * 320 / 160 + 0.5 = 240.5, cast to 240, so a finger must travel
        // more than 240 pixels sideways.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        // On API 11 and later the Holo light dialog theme is used, otherwise the older light
        // no-title theme; the spinner created next takes its look from this context.
        android.content.Context themeContext = this.getActivity();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            themeContext = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themeContext = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Light_NoTitleBar);
        }

        // The spinner sits centred over the activity's main layout rather than inside the
        // scrolling list, so it stays in view while the list is cleared and rebuilt.
        RelativeLayout mainLayout = (RelativeLayout) this.getActivity().findViewById(R.id.mainLayout);
        loadingSpinner = new ProgressBar(themeContext);
        RelativeLayout.LayoutParams spinner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        spinner.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(loadingSpinner, spinner);

        // With data already present there is nothing to wait for, so the spinner is removed from
        // layout entirely.
        if (readingRetrieved) {
            loadingSpinner.setVisibility(View.GONE);
        }

        RelativeLayout addToScroll = (RelativeLayout) this.getActivity().findViewById(R.id.addToScrollActualVideo);
        // Clearing the container first keeps a second build from stacking a new list over the old
        // one.
        addToScroll.removeAllViews();

        sv = new ScrollView(this.getActivity());
        sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);

        // ll is the single vertical column that receives every row built below, in display order.
        final LinearLayout ll = new LinearLayout(this.getActivity());
        ll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll.setBackgroundColor(Color.TRANSPARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        //Horizontal swipes broadcast a change of reading.
        ll.setOnTouchListener(new OnTouchListener() {
            // Per-gesture state: initialx holds x at touch-down and currentx the latest x seen on
            // a move; both return to 0 after each gesture ends.
            private int padding = 0;
            private int initialx = 0;
            private int currentx = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A new touch-down clears the shared scrolling flag and records the start x and
                // scroll reading, so each gesture is judged on its own.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    initialx = 0;
                    currentx = 0;
                    padding = 0;
                    F260ReadingFragment.scrolling = false;
                    initialx = (int) event.getX();
                    currentx = (int) event.getX();
                    // sv's layout height is FILL_PARENT, which is -1, so this integer division
                    // gives the scroll offset in pixels with its sign flipped; a scrollY of 150
                    // gives -150.
                    oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    currentx = (int) event.getX();
                }
                // A cancel arrives when an ancestor such as the ScrollView takes over the gesture
                // to scroll; marking it as scrolling keeps that gesture from counting as a swipe.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    F260ReadingFragment.scrolling = true;
                    initialx = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The difference of the two readings is the distance scrolled in pixels:
                    // offsets 100 at down and 150 at up give readings -100 and -150, a difference
                    // of 50, which exceeds 20 and marks the gesture as a scroll.
                    scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                    if (scrolling == true) {
                        Log.v("Scroll Check", "Was Scrolling");
                    }
                    float difference = scrollPosition - oldScroll;
                    if (difference < 0) {
                        difference = -difference;
                    }
                    if (difference > 20) {
                        F260ReadingFragment.scrolling = true;
                    }

                    // Logging only; no state changes when the start position is zero.
                    if (initialx == 0) {
                        Log.v("Returned", "Falsed");
                    }
                    // A leftward move longer than the threshold: with a 240-pixel threshold, down
                    // at x 700 and up at x 400 gives 300, so SWIPED_LEFT is broadcast and the
                    // handler returns before the right test.
                    if ((int) initialx - (int) currentx > REL_SWIPE_MIN_DISTANCE
                            && scrolling == false) {
                        Intent on = new Intent();
                        on.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(on);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    // Mirror test for a rightward move; both tests can never pass together, since
                    // the two differences are negatives of each other.
                    if (-(int) initialx + (int) currentx > REL_SWIPE_MIN_DISTANCE
                            && scrolling == false) {
                        Log.v("Swiped Right", "Media Swiped Right");
                        Intent on = new Intent();
                        on.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(on);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    if (scrolling == true) {
                        Log.v("Flipped Scrolling", "Flipped");
                    }
                    // Neither swipe matched, so the gesture state is cleared for the next touch.
                    padding = 0;
                    initialx = 0;
                    currentx = 0;
                }
                // Returning true for every event, including the down, makes ll the target for the
                // rest of the gesture and stops its default touch handling.
                return true;
            }

        });
        // A ScrollView holds one direct child, so every row goes through ll.
        sv.addView(ll);

        Point size = new Point();
        WindowManager display = this.getActivity().getWindowManager();
        float height = 0;
        float width = 0;
        // getSize is available from API 13; older releases read the display's width and height
        // directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
            // In landscape the two sides are swapped so width is always the portrait width: a 1920
            // by 1080 landscape display gives width 1080 and height 1920.
            if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = size.x;
                height = size.y;
            } else {
                height = size.x;
                width = size.y;
            }
        } else {
            width = display.getDefaultDisplay().getWidth();
            height = display.getDefaultDisplay().getHeight();
            if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = display.getDefaultDisplay().getWidth();
                height = display.getDefaultDisplay().getHeight();
            } else {
                height = display.getDefaultDisplay().getWidth();
                width = display.getDefaultDisplay().getHeight();
            }
        }

        // Any exception here, such as a null view when a label is not in the activity's layout, is
        // swallowed so the list still builds without the labels.
        try {
            TextView weekLabel = (TextView) this.getActivity().findViewById(R.id.weekLabel);
            weekLabel.setText("Week " + MainActivity.currentReadingWeek);
            // Tablets get light gray header text; phones keep the label's existing colour.
            if (MainActivity.isTablet) {
                weekLabel.setTextColor(Color.parseColor("#d6d6d6"));
            }
            TextView dayLabel = (TextView) this.getActivity().findViewById(R.id.dayLabel);
            dayLabel.setText(String.valueOf(MainActivity.currentReadingDay));
            if (MainActivity.isTablet) {
                dayLabel.setTextColor(Color.parseColor("#d6d6d6"));
            }
        } catch (Exception e) {

        }
        //Add the top banner.
        ImageView banner = new ImageView(this.getActivity());
        // The banner keeps a 1536 by 450 shape scaled to the portrait width, plus one pixel: width
        // 1080 gives 1080 * 450 / 1536 = 316 after integer division, so 317 pixels tall.
        int carouselHeight = ((int) (width) * 450 / 1536) + 1;
        LinearLayout.LayoutParams bannerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, carouselHeight);
        // A side margin of -1 extends the banner one pixel past each edge of the column.
        int carouselSidePadding = -1;
        int carouselVerticalPadding = 0;
        bannerParam.setMargins(carouselSidePadding, carouselVerticalPadding, carouselSidePadding, carouselVerticalPadding);
        banner.setImageResource(R.drawable.biblereading_banner);
        banner.setScaleType(ScaleType.FIT_XY);
        banner.setAdjustViewBounds(true);
        // The banner shows only in portrait; in landscape it is GONE and takes no space in the
        // column.
        if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
        banner.setId(4000);
        // Tapping the banner starts an ACTION_VIEW intent for its fixed web address, which the
        // system hands to a browser or other handler.
        banner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://readingplan.example/"));
                startActivity(intent);

            }

        });
        ll.addView(banner, bannerParam);

        // One-pixel light gray line separating the banner from the rows below.
        View dividerBar = new View(this.getActivity());
        RelativeLayout.LayoutParams param14 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        param14.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerBar.setBackgroundColor(Color.LTGRAY);
        ll.addView(dividerBar, param14);
        // Despite its name, densityDpi holds the display's scale factor, for example 2.0 on a 320
        // dpi screen, so 40 * densityDpi turns 40 dp into 80 pixels.
        float densityDpi = this.getActivity().getResources().getDisplayMetrics().density;


        // Reset before the loop so the first row is tagged 0.
        sermonTag = 0;

        // The header, reading rows, memory verse and completion check are built only when
        // scriptures has entries; otherwise the column holds just the banner and its divider.
        if (F260ReadingService.scriptures != null && F260ReadingService.scriptures.size() > 0) {
            //Add a label view for the reading of this day.
            TextView readingLabel = new TextView(this.getActivity().getBaseContext());
            RelativeLayout.LayoutParams readingLabelParams;

            // On phones the header width is the stored measured width less 100 dp, for example
            // 1080 - 100 * 3.0 = 780 pixels; on tablets it fills the width.
            if (!MainActivity.isTablet) {
                readingLabelParams = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth - (int) (100 * densityDpi), (int) (40 * densityDpi));
            } else {
                readingLabelParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
            }
            readingLabel.setTextColor(Color.BLACK);
            if (!MainActivity.isTablet) {
                readingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                readingLabel.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
            } else {
                readingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                readingLabel.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
            }
            // Single line with an end ellipsis so long text never grows the fixed-height row.
            readingLabel.setSingleLine(true);
            readingLabel.setEllipsize(TextUtils.TruncateAt.END);
            String readingText = "Reading for Day " + MainActivity.currentReadingDay + " of Week " + MainActivity.currentReadingWeek;
            readingLabel.setText(readingText);
            readingLabel.setTypeface(MainActivity.openSans);


            ll.addView(readingLabel, readingLabelParams);
            View dividerReading = new View(this.getActivity());
            LinearLayout.LayoutParams param1Reading = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
            dividerReading.setBackgroundColor(Color.LTGRAY);
            ll.addView(dividerReading, param1Reading);

            // Starts at the number of scriptures and drops by one for each checked row, but only
            // while today's reading is shown, so it reaches 0 only when every row of today's day
            // is checked.
            int remainingScriptures = F260ReadingService.scriptures.size();
            // Compares the shown week-day key with the stored today's reading, such as 3-2 against
            // 3-2; for any other day the count never drops, so browsing earlier days cannot
            // advance progress.
            final boolean todayFlag = MainActivity.todayReadingString.equals(MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay) ? true : false;
            // Each index i makes one row whose text is references at the same index, so references
            // must hold at least as many entries as scriptures.
            for (int i = 0; i < F260ReadingService.scriptures.size(); i++) {

                RelativeLayout outer = new RelativeLayout(this.getActivity());
                if (!MainActivity.isTablet) {
                    outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi)));
                } else {
                    outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi)));
                }
                outer.setBackgroundColor(Color.parseColor("#f3f3f3"));
                // The row's tag is its position, equal to i on every pass.
                outer.setTag(sermonTag);
                //See if we have done this day before.
                if (MainActivity.readingPlanProgress.containsKey(currentProgressKey)) {
                    List<String> completedPositions = MainActivity.readingPlanProgress.get(currentProgressKey);
                    // Positions are stored as strings, so the index is converted before the
                    // lookup; a match draws a check mark at the row's left edge.
                    if (completedPositions.contains(String.valueOf(i))) {
                        if (todayFlag) remainingScriptures--;
                        ImageView checkView = new ImageView(this.getActivity());
                        checkView.setId(400);
                        RelativeLayout.LayoutParams rel1;
                        if (MainActivity.isTablet) {
                            // The tablet check mark is 40 dp square with 10 dp above and below,
                            // filling the 60 dp row; the phone one is 30 dp with 5 dp margins,
                            // filling the 40 dp row.
                            rel1 = new RelativeLayout.LayoutParams((int) (40 * densityDpi), (int) (40 * densityDpi));
                            rel1.setMargins((int) (15 * densityDpi), (int) (10 * densityDpi), 0, (int) (10 * densityDpi));
                        } else {
                            rel1 = new RelativeLayout.LayoutParams((int) (30 * densityDpi), (int) (30 * densityDpi));
                            rel1.setMargins((int) (10 * densityDpi), (int) (5 * densityDpi), 0, (int) (5 * densityDpi));
                        }
                        checkView.setImageResource(R.drawable.checkmark);
                        checkView.setAdjustViewBounds(true);
                        checkView.setScaleType(ScaleType.FIT_XY);
                        //Check mark.
                        outer.addView(checkView, rel1);
                    }
                }

                final TextView reading = new TextView(this.getActivity().getBaseContext());
                reading.setId(400);
                // The tag carries the row's index so the shared click handler can tell which
                // scripture was picked.
                reading.setTag(i);
                RelativeLayout.LayoutParams readingParams;

                if (!MainActivity.isTablet) {
                    readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi));
                } else {
                    readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
                }
                reading.setTextColor(Color.BLACK);
                if (!MainActivity.isTablet) {
                    reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    // Left padding of 40 dp, or 60 dp on tablets, keeps the text clear of the
                    // check mark drawn over the row's left side.
                    reading.setPadding((int) (40 * densityDpi), 0, (int) (10 * densityDpi), 0);
                } else {
                    reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                    reading.setPadding((int) (60 * densityDpi), 0, (int) (10 * densityDpi), 0);
                }
                reading.setSingleLine(true);
                reading.setEllipsize(TextUtils.TruncateAt.END);
                reading.setText((String) F260ReadingService.references.get(i));
                reading.setTypeface(MainActivity.openSans);
                reading.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                reading.setBackgroundColor(Color.TRANSPARENT);
                // A tap stores the row index as the chosen reading and clears the memory-verse
                // flag before broadcasting CHOSE_SCRIPTURE, so both static fields are set before
                // any receiver reads them.
                reading.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Set the reading they chose.
                        MainActivity.currentReadingInt = (Integer) view.getTag();
                        MainActivity.memoryVerseChosen = false;
                        Intent i = new Intent();
                        i.setAction("CHOSE_SCRIPTURE");
                        getActivity().sendBroadcast(i);
                        Log.v("Touched Cell", "Tag: " + (Integer) view.getTag());
                    }
                });
                if (!MainActivity.isTablet) {
                    // Ten dp of margin on the left and right for both device types.
                    readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
                } else {
                    readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
                }
                outer.addView(reading, readingParams);
                // Setting any click listener makes the row clickable, so its default touch
                // handling accepts the down event and the touch listener below keeps receiving the
                // rest of the gesture.
                outer.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                    }
                });


                // Swipe detection for a single row, with the same thresholds and scroll test as
                // the column's listener; it shares the static scrolling flag and the fragment's
                // scroll readings with it.
                outer.setOnTouchListener(new OnTouchListener() {
                    private int padding = 0;
                    private int initialx = 0;
                    private int currentx = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            initialx = 0;
                            currentx = 0;
                            padding = 0;
                            F260ReadingFragment.scrolling = false;
                            initialx = (int) event.getX();
                            currentx = (int) event.getX();
                            // Scroll reading at touch-down, compared with the reading taken at
                            // touch-up.
                            oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                        }
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            currentx = (int) event.getX();
                        }
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            F260ReadingFragment.scrolling = true;
                            initialx = 0;
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // Scroll readings are compared as in the column listener; a change
                            // above 20 pixels cancels any swipe.
                            scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                            float difference = scrollPosition - oldScroll;
                            if (difference < 0) {
                                difference = -difference;
                            }
                            if (difference > 20) {
                                F260ReadingFragment.scrolling = true;
                            }

                            // Leftward travel beyond the threshold broadcasts SWIPED_LEFT and ends
                            // the gesture here.
                            if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                    && scrolling == false) {
                                Intent on = new Intent();
                                on.setAction("SWIPED_LEFT");
                                getActivity().sendBroadcast(on);
                                padding = 0;
                                initialx = 0;
                                currentx = 0;
                                return true;
                            }
                            // Rightward travel beyond the threshold broadcasts SWIPED_RIGHT.
                            if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                    && scrolling == false) {
                                Intent on = new Intent();
                                on.setAction("SWIPED_RIGHT");
                                getActivity().sendBroadcast(on);
                                padding = 0;
                                initialx = 0;
                                currentx = 0;
                                return true;
                            }
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                        }
                        // Returning false passes each event on to the row's normal touch handling
                        // after the swipe check.
                        return false;
                    }

                });
                // The row is added first and its one-pixel divider after it, so each reading sits
                // above its own separator.
                ll.addView(outer);

                //Add the separator below each reading.
                View dividerPage = new View(this.getActivity());
                LinearLayout.LayoutParams param1Page = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
                dividerPage.setBackgroundColor(Color.LTGRAY);
                ll.addView(dividerPage, param1Page);
                // Advances in step with i, so the next row gets the next tag.
                sermonTag++;
            }

            //Add the memory verse.
            TextView readingLabel2 = new TextView(this.getActivity().getBaseContext());
            RelativeLayout.LayoutParams readingLabelParams2;

            if (!MainActivity.isTablet) {
                readingLabelParams2 = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth - (int) (100 * densityDpi), (int) (40 * densityDpi));
            } else {
                readingLabelParams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
            }
            readingLabel2.setTextColor(Color.BLACK);
            if (!MainActivity.isTablet) {
                readingLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                readingLabel2.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
            } else {
                readingLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                readingLabel2.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
            }
            readingLabel2.setSingleLine(true);
            readingLabel2.setEllipsize(TextUtils.TruncateAt.END);
            // One memory verse per week: the header names only the week, and the verse text below
            // is looked up by week.
            String readingText2 = "Memory Verse for Week " + MainActivity.currentReadingWeek;
            readingLabel2.setText(readingText2);
            readingLabel2.setTypeface(MainActivity.openSans);


            ll.addView(readingLabel2, readingLabelParams2);
            View dividerReading2 = new View(this.getActivity());
            LinearLayout.LayoutParams param1Reading2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
            dividerReading2.setBackgroundColor(Color.LTGRAY);
            ll.addView(dividerReading2, param1Reading2);
            // Same row shape and background as the reading rows, without a check mark.
            RelativeLayout outer = new RelativeLayout(this.getActivity());
            if (!MainActivity.isTablet) {
                outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi)));
            } else {
                outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi)));
            }
            outer.setBackgroundColor(Color.parseColor("#f3f3f3"));


            final TextView reading = new TextView(this.getActivity().getBaseContext());
            reading.setId(400);
            RelativeLayout.LayoutParams readingParams;

            if (!MainActivity.isTablet) {
                readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi));
            } else {
                readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
            }
            reading.setTextColor(Color.BLACK);
            if (!MainActivity.isTablet) {
                reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                reading.setPadding((int) (40 * densityDpi), 0, (int) (10 * densityDpi), 0);
            } else {
                reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                reading.setPadding((int) (60 * densityDpi), 0, (int) (10 * densityDpi), 0);
            }
            reading.setSingleLine(true);
            reading.setEllipsize(TextUtils.TruncateAt.END);
            //Find the memory verse this week.
            int memoryVerseWeekIndex = MainActivity.currentReadingWeek - 1;
            // Weeks count from 1 and the list from 0, so week 1 reads entry 0 and week 52 reads
            // entry 51.
            reading.setText((String) MemoryVerseService.reference.get(memoryVerseWeekIndex));
            reading.setTypeface(MainActivity.openSans);
            reading.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            reading.setBackgroundColor(Color.TRANSPARENT);
            // A tap sets memoryVerseChosen to true and leaves currentReadingInt as it was, then
            // broadcasts CHOSE_SCRIPTURE like the reading rows.
            reading.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.memoryVerseChosen = true;
                    Intent i = new Intent();
                    i.setAction("CHOSE_SCRIPTURE");
                    getActivity().sendBroadcast(i);

                    // This cell has no tag, so the log line prints null.
                    Log.v("Touched Cell", "Tag: " + (Integer) view.getTag());
                }
            });
            if (!MainActivity.isTablet) {
                readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
            } else {
                readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
            }
            outer.addView(reading, readingParams);

            // The memory verse row gets no touch listener, so swipes over it reach only the views
            // that do have one.
            ll.addView(outer);

            //Add the separator below the memory verse.
            View dividerPageBottom = new View(this.getActivity());
            LinearLayout.LayoutParams param1PageBottom = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
            dividerPageBottom.setBackgroundColor(Color.LTGRAY);
            ll.addView(dividerPageBottom, param1PageBottom);

            //See if everything is complete.
            completedPlan = false;
            // Every scripture of today's reading is checked, so the day is advanced here.
            if (remainingScriptures == 0) {
                //Advance to the next day, rolling over to the next week after day 5.
                int newDay = MainActivity.currentReadingDay;
                int newWeek = MainActivity.currentReadingWeek;
                // For example 3-2 becomes 3-3, and 10-5 becomes 11-1 because day 6 passes 5.
                newDay += 1;
                if (newDay > 5) {
                    newWeek += 1;
                    // Past week 52 the plan is finished: saved progress is wiped and the next
                    // reading wraps to week 1, day 1.
                    if (newWeek > 52) {
                        //We have finished the reading plan.
                        completedPlan = true;
                        try {
                            //Reset the stored progress.
                            Map<String, List<String>> progressMap = (Map) MainActivity.readingPlanProgress;
                            // A fresh empty map replaces the shared progress, so no rows show a
                            // check mark at the next build; Gson writes it to the preferences as
                            // an empty JSON object.
                            progressMap = new HashMap<String, List<String>>();
                            MainActivity.readingPlanProgress = (HashMap) progressMap;
                            String updatedProgress = new Gson().toJson(progressMap);
                            SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE).edit();
                            editor.putString("readingPlanProgress", updatedProgress);
                            // commit writes at once; any exception in the reset is swallowed and
                            // the new week and day below are still stored.
                            editor.commit();
                        } catch (Exception e) {

                        }

                        newWeek = 1;
                        newDay = 1;

                    } else {
                        newDay = 1;
                    }
                }
                //Store the next reading as today's reading.
                MainActivity.todayReadingString = newWeek + "-" + newDay;

                // Only the new today's reading is saved; currentReadingWeek and currentReadingDay
                // in memory still name the day just finished, so the screen keeps showing it.
                SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE).edit();
                editor.putString("readingWeek", String.valueOf(newWeek));
                editor.putString("readingDay", String.valueOf(newDay));
                editor.putString("todayReadingString", MainActivity.todayReadingString);
                editor.commit();
                // The same theme choice as the spinner is reused for the completion dialog.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    themeContext = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                } else {
                    themeContext = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Light_NoTitleBar);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
                // Cancelable, so a back press closes the dialog without running the Close handler
                // below.
                builder.setCancelable(true);
                String titleString = "You Have Completed Today's Reading";
                String bodyString = "You can continue to the next reading now, or next time you open the app it will automatically take you to the next reading.";
                // The titles and body change only when the whole plan, not just the day, is
                // complete.
                if (completedPlan) {
                    titleString = "You Have Completed The F260 Reading Plan!";
                    bodyString = "Congratulations for completing the F260 Reading Plan! The plan will now reset so you can come back anytime and start again.";
                }
                builder.setTitle(titleString);
                builder.setMessage(bodyString);
                builder.setNegativeButton(
                        "Close", new DialogInterface.OnClickListener() {
                            // Reads completedPlan when tapped: after finishing the plan it moves
                            // the in-memory position to week 1, day 1 and asks for that plan;
                            // otherwise it only dismisses and the finished day stays on screen.
                            public void onClick(DialogInterface dialog, int id) {
                                //Set the current day to day 1 if completed the plan.
                                if (completedPlan) {
                                    MainActivity.currentReadingDay = 1;
                                    MainActivity.currentReadingWeek = 1;
                                    Intent i = new Intent();
                                    i.setAction("LOAD_READING_PLAN");
                                    getActivity().sendBroadcast(i);
                                }
                                dialog.dismiss();
                            }
                        }
                );

                AlertDialog alert = builder.create();
                alert.show();
            }
        }

        // The scroll view is attached last, after any completion dialog is shown, filling the
        // container cleared earlier.
        addToScroll.addView(sv);

    }

    /**
     * Empties the column and shows the spinner while new data loads; it needs sv from an earlier
     * build, or it fails on a null reference. refreshVideos then builds the new content and hides
     * the spinner.
     */
    public void blankVideos() {
        sv.removeAllViews();
        loadingSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the whole list for the current week and day. The day is marked complete only when
     * scriptures have loaded, as in onActivityCreated.
     */
    public void refreshVideos() {
        // INVISIBLE hides the spinner but keeps it in the main layout, ready for the next
        // blankVideos.
        loadingSpinner.setVisibility(View.INVISIBLE);
        final Resources res = getResources();

        final DisplayMetrics dm = res.getDisplayMetrics();
        // Thresholds are recomputed from the current density, as in onActivityCreated.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

        // Starts as the plain activity and is replaced with a themed wrapper only if the
        // completion dialog is shown; no spinner is created here.
        android.content.Context themeContext = this.getActivity();

        RelativeLayout addToScroll = (RelativeLayout) this.getActivity().findViewById(R.id.addToScrollActualVideo);
        // The old scroll view is removed before the new one is built, so only one list is ever
        // shown.
        addToScroll.removeAllViews();

        sv = new ScrollView(this.getActivity());
        sv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);

        final LinearLayout ll = new LinearLayout(this.getActivity());
        ll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll.setBackgroundColor(Color.TRANSPARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        //Horizontal swipes broadcast a change of reading.
        ll.setOnTouchListener(new OnTouchListener() {
            // Each build creates new views, so the column gets a new listener with the same swipe
            // and scroll rules as in onActivityCreated.
            private int padding = 0;
            private int initialx = 0;
            private int currentx = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    initialx = 0;
                    currentx = 0;
                    padding = 0;
                    F260ReadingFragment.scrolling = false;
                    initialx = (int) event.getX();
                    currentx = (int) event.getX();
                    // Scroll reading at touch-down; with the FILL_PARENT height of -1 it is the
                    // negated scroll offset in pixels.
                    oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    currentx = (int) event.getX();
                }
                // A cancel from an ancestor taking the gesture marks it as a scroll, so no swipe
                // is broadcast for it.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    F260ReadingFragment.scrolling = true;
                    initialx = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Scroll reading at touch-up; the two readings are compared against 20 pixels
                    // below.
                    scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                    if (scrolling == true) {
                        Log.v("Scroll Check", "Was Scrolling");
                    }
                    float difference = scrollPosition - oldScroll;
                    if (difference < 0) {
                        difference = -difference;
                    }
                    if (difference > 20) {
                        F260ReadingFragment.scrolling = true;
                    }

                    if (initialx == 0) {
                        Log.v("Returned", "Falsed");
                    }
                    // With a 120-pixel threshold at 160 dpi, down at x 300 and up at x 150 gives
                    // 150, which is enough for SWIPED_LEFT.
                    if ((int) initialx - (int) currentx > REL_SWIPE_MIN_DISTANCE
                            && scrolling == false) {
                        Intent on = new Intent();
                        on.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(on);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    // Rightward travel beyond the threshold broadcasts SWIPED_RIGHT.
                    if (-(int) initialx + (int) currentx > REL_SWIPE_MIN_DISTANCE
                            && scrolling == false) {
                        Log.v("Swiped Right", "Media Swiped Right");
                        Intent on = new Intent();
                        on.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(on);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    if (scrolling == true) {
                        Log.v("Flipped Scrolling", "Flipped");
                    }
                    padding = 0;
                    initialx = 0;
                    currentx = 0;
                }
                // Consumes every event so the column stays the target for the whole gesture.
                return true;
            }

        });
        sv.addView(ll);

        Point size = new Point();
        WindowManager display = this.getActivity().getWindowManager();
        float height = 0;
        float width = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
            // Landscape swaps the sides so width stays the portrait width used for the banner
            // height.
            if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = size.x;
                height = size.y;
            } else {
                height = size.x;
                width = size.y;
            }
        } else {
            width = display.getDefaultDisplay().getWidth();
            height = display.getDefaultDisplay().getHeight();
            if (this.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = display.getDefaultDisplay().getWidth();
                height = display.getDefaultDisplay().getHeight();
            } else {
                height = display.getDefaultDisplay().getWidth();
                width = display.getDefaultDisplay().getHeight();
            }
        }

        // As in onActivityCreated, a missing label only skips the header text; no tablet colour is
        // set here.
        try {
            TextView weekLabel = (TextView) this.getActivity().findViewById(R.id.weekLabel);
            weekLabel.setText("Week " + MainActivity.currentReadingWeek);

            TextView dayLabel = (TextView) this.getActivity().findViewById(R.id.dayLabel);
            dayLabel.setText(String.valueOf(MainActivity.currentReadingDay));
        } catch (Exception e) {

        }
        //Add the top banner.
        ImageView banner = new ImageView(this.getActivity());
        // Portrait width 720 gives 720 * 450 / 1536 = 210 after integer division, so the banner is
        // 211 pixels tall.
        int carouselHeight = ((int) (width) * 450 / 1536) + 1;
        LinearLayout.LayoutParams bannerParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, carouselHeight);
        int carouselSidePadding = -1;
        int carouselVerticalPadding = 0;
        bannerParam.setMargins(carouselSidePadding, carouselVerticalPadding, carouselSidePadding, carouselVerticalPadding);
        banner.setImageResource(R.drawable.biblereading_banner);
        banner.setScaleType(ScaleType.FIT_XY);
        banner.setAdjustViewBounds(true);

        banner.setId(4000);
        banner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the banner's fixed web address through the system, as in
                // onActivityCreated.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://readingplan.example/"));
                startActivity(intent);

            }

        });
        ll.addView(banner, bannerParam);

        View dividerBar = new View(this.getActivity());
        RelativeLayout.LayoutParams param14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
        param14.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dividerBar.setBackgroundColor(Color.LTGRAY);
        ll.addView(dividerBar, param14);
        // Scale factor, not dots per inch: 3.0 turns 60 dp into 180 pixels.
        float densityDpi = this.getActivity().getResources().getDisplayMetrics().density;


        // Reset so row tags start at 0 for this build.
        sermonTag = 0;


        //Add a label view for the reading of this day.
        TextView readingLabel = new TextView(this.getActivity().getBaseContext());
        RelativeLayout.LayoutParams readingLabelParams;

        if (!MainActivity.isTablet) {
            // Phone header width is the measured width less 100 dp; tablets fill the width.
            readingLabelParams = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth - (int) (100 * densityDpi), (int) (40 * densityDpi));
        } else {
            readingLabelParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
        }
        readingLabel.setTextColor(Color.BLACK);
        if (!MainActivity.isTablet) {
            readingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            readingLabel.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
        } else {
            readingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            readingLabel.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
        }
        readingLabel.setSingleLine(true);
        readingLabel.setEllipsize(TextUtils.TruncateAt.END);
        String readingText = "Reading for Day " + MainActivity.currentReadingDay + " of Week " + MainActivity.currentReadingWeek;

        readingLabel.setText(readingText);
        readingLabel.setTypeface(MainActivity.openSans);


        ll.addView(readingLabel, readingLabelParams);
        View dividerReading = new View(this.getActivity());
        LinearLayout.LayoutParams param1Reading = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        dividerReading.setBackgroundColor(Color.LTGRAY);
        ll.addView(dividerReading, param1Reading);
        // Logs today's key and the shown key for tracing; it changes nothing.
        Log.v("Details", "Here are the reading details: " + MainActivity.todayReadingString + " &&&& : " + MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay);
        // Expects scriptures and references to be loaded; with an empty list only the header and
        // memory verse rows are built, and the guarded check below keeps the day from advancing.
        int remainingScriptures = F260ReadingService.scriptures.size();
        // Viewing 5-1 while today's reading is 4-5 makes this false, so checked rows do not lower
        // the count.
        final boolean todayFlag = MainActivity.todayReadingString.equals(MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay) ? true : false;
        Log.v("Here", "Reference Count at Load is: " + F260ReadingService.references.size());
        // One row per scripture index, with the text from references at the same index.
        for (int i = 0; i < F260ReadingService.scriptures.size(); i++) {

            RelativeLayout outer = new RelativeLayout(this.getActivity());
            if (!MainActivity.isTablet) {
                outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi)));
            } else {
                outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi)));
            }
            outer.setBackgroundColor(Color.parseColor("#f3f3f3"));
            outer.setTag(sermonTag);
            // The key is the same for every row of this build, as it depends only on the shown
            // week and day.
            String currentProgressKey = MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay;
            //See if we have done this day before.
            if (MainActivity.readingPlanProgress.containsKey(currentProgressKey)) {
                List<String> completedPositions = MainActivity.readingPlanProgress.get(currentProgressKey);
                // A stored position matching this index marks the row as read with a check mark.
                if (completedPositions.contains(String.valueOf(i))) {
                    if (todayFlag) remainingScriptures--;
                    ImageView checkView = new ImageView(this.getActivity());
                    checkView.setId(400);
                    RelativeLayout.LayoutParams rel1;
                    if (MainActivity.isTablet) {
                        // Tablet check mark fills the 60 dp row with its 10 dp margins; the phone
                        // one fills the 40 dp row with 5 dp margins.
                        rel1 = new RelativeLayout.LayoutParams((int) (40 * densityDpi), (int) (40 * densityDpi));
                        rel1.setMargins((int) (15 * densityDpi), (int) (10 * densityDpi), 0, (int) (10 * densityDpi));
                    } else {
                        rel1 = new RelativeLayout.LayoutParams((int) (30 * densityDpi), (int) (30 * densityDpi));
                        rel1.setMargins((int) (10 * densityDpi), (int) (5 * densityDpi), 0, (int) (5 * densityDpi));
                    }
                    checkView.setImageResource(R.drawable.checkmark);
                    checkView.setAdjustViewBounds(true);
                    checkView.setScaleType(ScaleType.FIT_XY);
                    //Check mark.
                    outer.addView(checkView, rel1);
                }
            }

            final TextView reading = new TextView(this.getActivity().getBaseContext());
            reading.setId(400);
            // The index travels in the tag to the click handler below.
            reading.setTag(i);
            RelativeLayout.LayoutParams readingParams;

            if (!MainActivity.isTablet) {
                readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi));
            } else {
                readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
            }
            reading.setTextColor(Color.BLACK);
            if (!MainActivity.isTablet) {
                reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                reading.setPadding((int) (40 * densityDpi), 0, (int) (10 * densityDpi), 0);
            } else {
                reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                reading.setPadding((int) (60 * densityDpi), 0, (int) (10 * densityDpi), 0);
            }
            reading.setSingleLine(true);
            reading.setEllipsize(TextUtils.TruncateAt.END);
            reading.setText((String) F260ReadingService.references.get(i));
            reading.setTypeface(MainActivity.openSans);
            reading.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            reading.setBackgroundColor(Color.TRANSPARENT);
            // Sets the chosen reading and clears the memory-verse flag before the CHOSE_SCRIPTURE
            // broadcast.
            reading.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Set the reading they chose.
                    MainActivity.currentReadingInt = (Integer) view.getTag();
                    MainActivity.memoryVerseChosen = false;
                    Intent i = new Intent();
                    i.setAction("CHOSE_SCRIPTURE");
                    getActivity().sendBroadcast(i);

                    Log.v("Touched Cell", "Tag: " + (Integer) view.getTag());
                }
            });
            if (!MainActivity.isTablet) {
                readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
            } else {
                readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
            }
            outer.addView(reading, readingParams);
            // Makes the row clickable so it keeps receiving the move and up events its touch
            // listener needs.
            outer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                }
            });


            // Row-level swipe detection sharing the static scrolling flag and the fragment's
            // scroll readings with the column's listener.
            outer.setOnTouchListener(new OnTouchListener() {
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        initialx = 0;
                        currentx = 0;
                        padding = 0;
                        F260ReadingFragment.scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();
                        // Scroll reading at touch-down for the scroll test at touch-up.
                        oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        F260ReadingFragment.scrolling = true;
                        initialx = 0;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                        float difference = scrollPosition - oldScroll;
                        if (difference < 0) {
                            difference = -difference;
                        }
                        if (difference > 20) {
                            F260ReadingFragment.scrolling = true;
                        }

                        // Leftward travel beyond the threshold, with no scroll detected,
                        // broadcasts SWIPED_LEFT.
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE
                                && scrolling == false) {
                            Intent on = new Intent();
                            on.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(on);
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }
                        // Rightward travel beyond the threshold broadcasts SWIPED_RIGHT.
                        if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE
                                && scrolling == false) {
                            Intent on = new Intent();
                            on.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(on);
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }
                    // Returning false leaves the row's own touch handling to run after this
                    // listener.
                    return false;
                }

            });
            ll.addView(outer);

            //Add the separator below each reading.
            View dividerPage = new View(this.getActivity());
            LinearLayout.LayoutParams param1Page = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
            dividerPage.setBackgroundColor(Color.LTGRAY);
            ll.addView(dividerPage, param1Page);
            // Keeps the row tag in step with the loop index.
            sermonTag++;
        }

        //Add the memory verse.
        TextView readingLabel2 = new TextView(this.getActivity().getBaseContext());
        RelativeLayout.LayoutParams readingLabelParams2;

        if (!MainActivity.isTablet) {
            readingLabelParams2 = new RelativeLayout.LayoutParams(MainActivity.Measuredwidth - (int) (100 * densityDpi), (int) (40 * densityDpi));
        } else {
            readingLabelParams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
        }
        readingLabel2.setTextColor(Color.BLACK);
        if (!MainActivity.isTablet) {
            readingLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            readingLabel2.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
        } else {
            readingLabel2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            readingLabel2.setPadding((int) (25 * densityDpi), (int) (20 * densityDpi), (int) (10 * densityDpi), 0);
        }
        readingLabel2.setSingleLine(true);
        readingLabel2.setEllipsize(TextUtils.TruncateAt.END);
        // The header names only the week, matching the per-week lookup of the verse below.
        String readingText2 = "Memory Verse for Week " + MainActivity.currentReadingWeek;
        readingLabel2.setText(readingText2);
        readingLabel2.setTypeface(MainActivity.openSans);


        ll.addView(readingLabel2, readingLabelParams2);
        View dividerReading2 = new View(this.getActivity());
        LinearLayout.LayoutParams param1Reading2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        dividerReading2.setBackgroundColor(Color.LTGRAY);
        ll.addView(dividerReading2, param1Reading2);
        // Same row shape and background as the reading rows.
        RelativeLayout outer = new RelativeLayout(this.getActivity());
        if (!MainActivity.isTablet) {
            outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi)));
        } else {
            outer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi)));
        }
        outer.setBackgroundColor(Color.parseColor("#f3f3f3"));


        final TextView reading = new TextView(this.getActivity().getBaseContext());
        reading.setId(400);
        RelativeLayout.LayoutParams readingParams;

        if (!MainActivity.isTablet) {
            readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (40 * densityDpi));
        } else {
            readingParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (60 * densityDpi));
        }
        reading.setTextColor(Color.BLACK);
        if (!MainActivity.isTablet) {
            reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            reading.setPadding((int) (40 * densityDpi), 0, (int) (10 * densityDpi), 0);
        } else {
            reading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            reading.setPadding((int) (40 * densityDpi), 0, (int) (10 * densityDpi), 0);
        }
        reading.setSingleLine(true);
        reading.setEllipsize(TextUtils.TruncateAt.END);
        //Find the memory verse this week.
        int memoryVerseWeekIndex = MainActivity.currentReadingWeek - 1;
        // Week 5 reads entry 4 of the memory verse references.
        reading.setText((String) MemoryVerseService.reference.get(memoryVerseWeekIndex));
        reading.setTypeface(MainActivity.openSans);
        reading.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        reading.setBackgroundColor(Color.TRANSPARENT);
        // Selects the memory verse rather than a numbered reading, then broadcasts
        // CHOSE_SCRIPTURE.
        reading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.memoryVerseChosen = true;
                Intent i = new Intent();
                i.setAction("CHOSE_SCRIPTURE");
                getActivity().sendBroadcast(i);

                // The memory verse cell carries no tag, so this logs null.
                Log.v("Touched Cell", "Tag: " + (Integer) view.getTag());
            }
        });
        if (!MainActivity.isTablet) {
            readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
        } else {
            readingParams.setMargins((int) (10 * densityDpi), (int) (0 * densityDpi), (int) (10 * densityDpi), 0);
        }
        outer.addView(reading, readingParams);

        // The memory verse row and its divider close the column.
        ll.addView(outer);

        //Add the separator below the memory verse.
        View dividerPageBottom = new View(this.getActivity());
        LinearLayout.LayoutParams param1PageBottom = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        dividerPageBottom.setBackgroundColor(Color.LTGRAY);
        ll.addView(dividerPageBottom, param1PageBottom);

        //See if everything is complete.
        completedPlan = false;
        // Same day advance and 52-week wrap as in onActivityCreated. For example, 52-5 becomes 1-1
        // and clears progress, and 4-5 becomes 5-1. A failed fetch leaves no scriptures and
        // finishes nothing.
        if (remainingScriptures == 0 && F260ReadingService.scriptures.size() > 0) {
            //Advance to the next day, rolling over to the next week after day 5.
            int newDay = MainActivity.currentReadingDay;
            int newWeek = MainActivity.currentReadingWeek;
            // For example 7-3 becomes 7-4; only day 5 rolls over to a new week.
            newDay += 1;
            if (newDay > 5) {
                newWeek += 1;
                // Week 53 does not exist, so passing week 52 ends the plan and restarts at week 1,
                // day 1.
                if (newWeek > 52) {
                    //We have finished the reading plan.
                    completedPlan = true;
                    try {
                        //Reset the stored progress.
                        Map<String, List<String>> progressMap = (Map) MainActivity.readingPlanProgress;
                        // Clears all saved progress in memory and in preferences, so every check
                        // mark disappears at the next build.
                        progressMap = new HashMap<String, List<String>>();
                        MainActivity.readingPlanProgress = (HashMap) progressMap;
                        String updatedProgress = new Gson().toJson(progressMap);
                        SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE).edit();
                        editor.putString("readingPlanProgress", updatedProgress);
                        // A failure in the reset is swallowed; the week and day below are still
                        // saved.
                        editor.commit();
                    } catch (Exception e) {

                    }

                    newWeek = 1;
                    newDay = 1;

                } else {
                    newDay = 1;
                }
            }
            //Store the next reading as today's reading.
            MainActivity.todayReadingString = newWeek + "-" + newDay;

            // Saves the next reading as today's reading; the shown week and day in memory are not
            // changed here.
            SharedPreferences.Editor editor = this.getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE).edit();
            editor.putString("readingWeek", String.valueOf(newWeek));
            editor.putString("readingDay", String.valueOf(newDay));
            editor.putString("todayReadingString", MainActivity.todayReadingString);
            editor.commit();
            // Themed context for the dialog, chosen by API level as in onActivityCreated.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                themeContext = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            } else {
                themeContext = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_Light_NoTitleBar);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(themeContext);
            // A back press closes the dialog without running the Close handler.
            builder.setCancelable(true);
            String titleString = "You Have Completed Today's Reading";
            String bodyString = "You can continue to the next reading now, or next time you open the app it will automatically take you to the next reading.";
            if (completedPlan) {
                titleString = "You Have Completed The F260 Reading Plan!";
                bodyString = "Congratulations for completing the F260 Reading Plan! The plan will now reset so you can come back anytime and start again.";
            }
            builder.setTitle(titleString);
            builder.setMessage(bodyString);
            builder.setNegativeButton(
                    "Close", new DialogInterface.OnClickListener() {
                        // On a finished plan, moves to week 1, day 1 and requests that plan;
                        // otherwise only dismisses.
                        public void onClick(DialogInterface dialog, int id) {
                            //Set the current day to day 1 if completed the plan.
                            if (completedPlan) {
                                MainActivity.currentReadingDay = 1;
                                MainActivity.currentReadingWeek = 1;
                                Intent i = new Intent();
                                i.setAction("LOAD_READING_PLAN");
                                getActivity().sendBroadcast(i);
                            }
                            dialog.dismiss();
                        }
                    }
            );

            AlertDialog alert = builder.create();
            alert.show();
        }
        // The rebuilt scroll view is attached after any completion dialog is shown.
        addToScroll.addView(sv);
    }

    /**
     * Swipe thresholds in pixels, recomputed from the screen density at each build; at 240 dpi
     * they come to 180, 375 and 300.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

    /**
     * Sends a back press to the activity's back-to-series button by simulating a click, so that
     * button's own listener handles it; the button must exist in the activity's layout.
     */
    public void backIntercepted() {
        Button backButton = (Button) getActivity().findViewById(R.id.backToSeriesButton);
        backButton.performClick();
    }

    /**
     * Empty; item clicks have no effect in this fragment.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

    }

    /**
     * Does not consume touches; swipes and taps are handled by the listeners on the views built
     * above.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /**
     * Empty; calling it changes nothing.
     */
    public void changeImages() {

    }


}
