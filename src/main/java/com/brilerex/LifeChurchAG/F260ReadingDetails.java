/*
 * Shows one reading-plan passage or memory verse as scrollable black text inside the activity's
 * container view. It also records the reading as done in a shared progress map, which it saves as
 * JSON to shared preferences. Horizontal swipes on the text are turned into SWIPED_LEFT or
 * SWIPED_RIGHT broadcasts. All reading state lives in static fields of MainActivity: the week, day
 * and reading index, the memory-verse flag, the zoom level and the progress map. The passage text
 * comes from the lists held by F260ReadingService and MemoryVerseService. onActivityCreated builds
 * the view first, and the navigation and zoom methods then change MainActivity state and call
 * refreshVideos, which repeats the same recording and view building.
 */
package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item-click and touch listener interfaces, but gesture handling runs through the
 * listeners attached to the inner LinearLayout on each build.
 */
public class F260ReadingDetails extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * Static, so every swipe listener instance shares it. It is set false on ACTION_DOWN, and set
     * true on ACTION_CANCEL or when the scroll offset changed by more than 20 between down and up.
     * While it is true, a release sends no swipe broadcast.
     */
    public static boolean scrolling;
    public View.OnTouchListener gestureListener;
    /**
     * Minimum horizontal travel in pixels for a swipe: 120 dp scaled by densityDpi/160 and rounded
     * by adding 0.5. On a 320 dpi screen that is 120*2+0.5 = 240.5, truncated to 240.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    int sermonTag;
    public static List<ImageView> vimeoImageViews;
    Handler handler = new Handler();
    /**
     * Replaced by a new instance on each build; the touch listeners read this field when an event
     * arrives rather than holding their own reference.
     */
    ScrollView sv;
    ProgressBar loadingSpinner;
    Button backToSermonsButton;
    /**
     * Sampled by the swipe listener at ACTION_UP and ACTION_DOWN; the size of their difference
     * decides whether the gesture counts as a scroll.
     */
    float scrollPosition = 0;
    float oldScroll = 0;
    View view;

    /**
     * Only inflates the layout; the passage text is added later in onActivityCreated, once the
     * activity's view tree is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.reading_plan_details, container, false);

        return view;

    }

    /**
     * Only defers to the superclass; the passage view is not rebuilt when the configuration
     * changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        
    }

    /**
     * Records the current reading as read, then builds a ScrollView holding a vertical
     * LinearLayout holding a TextView, and adds it to the activity's container.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        getActivity();

        // Memory verses are not tracked; only plan readings go into the progress map.
        if (!MainActivity.memoryVerseChosen) {
            // Progress is keyed by week and day, so week 3 day 2 gives "3-2". Each value lists
            // reading indices stored as strings.
            String key = MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay;

            if (MainActivity.readingPlanProgress.containsKey(key)) {
                ArrayList<String> temp = MainActivity.readingPlanProgress.get(key);

                // The contains check keeps each index once per key, so reopening a reading adds no
                // duplicate.
                if (!temp.contains(String.valueOf(MainActivity.currentReadingInt))) {
                    temp.add(String.valueOf(MainActivity.currentReadingInt));
                    MainActivity.readingPlanProgress.put(key, temp);
                }

            } else {
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(String.valueOf(MainActivity.currentReadingInt));
                MainActivity.readingPlanProgress.put(key, temp);
            }

            // The whole map is serialized with Gson and written synchronously with commit under
            // "readingPlanProgress". Any exception is swallowed, so the in-memory map can hold
            // entries the stored copy lacks.
            try {
                Gson gson = new Gson();
                String temp = gson.toJson(MainActivity.readingPlanProgress);
                SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("readingPlanProgress", temp);
                edit.commit();
            } catch (Exception e) {
            }
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        // The other two thresholds use the same dp-to-pixel conversion, from 250 dp and 200 dp.
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

        // Looked up through the activity, so the id must be in the attached view tree; the
        // finished ScrollView is appended to it at the end of this method.
        final RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
        sv = new ScrollView(getActivity());
        RelativeLayout.LayoutParams sparams=new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(sparams);
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);

        final LinearLayout insv = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams inparams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        insv.setLayoutParams(inparams);
        insv.setBackgroundColor(Color.TRANSPARENT);
        insv.setOrientation(LinearLayout.VERTICAL);

        // Detects horizontal swipes and broadcasts them to the activity
        insv.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener gesture state: the x where the finger went down and the latest x seen
            // while moving.
            int padding = 0;
            int initialx=0;
            int currentx=0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN, as the final return does, keeps MOVE and UP
                // events coming to this view.
                if (event.getAction()== MotionEvent.ACTION_DOWN)
                {
                    padding = 0;
                    scrolling = false;
                    initialx = (int) event.getX();
                    currentx = (int) event.getX();
                    oldScroll=sv.getScrollY() /  sv.getLayoutParams().height;
                }
                if (event.getAction()== MotionEvent.ACTION_MOVE)
                {
                    currentx=(int) event.getX();
                }
                // When the ScrollView takes over a vertical drag, the child receives ACTION_CANCEL
                // instead of UP. The gesture is therefore marked as a scroll, and the start x is
                // cleared.
                if (event.getAction()== MotionEvent.ACTION_CANCEL)
                {
                    scrolling = true;
                    initialx = 0;
                }
                if (event.getAction()== MotionEvent.ACTION_UP)
                {
                    scrollPosition=sv.getScrollY() /  sv.getLayoutParams().height;
                    if (scrolling)
                        Log.v("Scroll Check", "Was Scrolling");

                    float scrollDiff = scrollPosition-oldScroll>=0?scrollPosition-oldScroll:-(scrollPosition-oldScroll);

                    // A scroll change above 20 between down and up also counts as scrolling, so a
                    // drag that moved the page sends no swipe broadcast.
                    if (scrollDiff > 20)
                        scrolling = true;

                    if (initialx == 0)
                        Log.v("Returned","Falsed");

                    // The finger moved left. With a 240 px threshold, down at 500 and up at 200
                    // gives 300 > 240, so SWIPED_LEFT is broadcast and the coordinates reset.
                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling)
                    {
                        Intent refresh = new Intent();
                        refresh.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(refresh);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling)
                    {
                        Log.v("Swiped Right", "Media Swiped Right");
                        Intent refresh = new Intent();
                        refresh.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(refresh);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    else
                    {
                        // Neither threshold was met, so the state is reset and the event is still
                        // consumed by the final return.
                        if (scrolling)
                            Log.v("Flipped Scrolling", "Flipped");
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }
                }
                int margin = padding;
                int bottomMargin = padding;
                int rightMargin = padding;

                return true;
            }
        });

        sv.addView(insv);

        // Screen size in pixels, read with getSize from API 13 on and with the older
        // getWidth/getHeight before that.
        Point size = new Point();
        WindowManager w = getActivity().getWindowManager();

        int screenWidth = 0;
        int screenHeight = 0;

        if(android.os.Build.VERSION.SDK_INT >= 13)
        {
            w.getDefaultDisplay().getSize(size);
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                screenHeight = size.y;
                screenWidth = size.x;
            }
        }
        else
        {
            Display d = w.getDefaultDisplay();
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = d.getWidth();
                screenHeight = d.getHeight();
            } else {
                screenHeight = d.getHeight();
                screenWidth = d.getWidth();
            }
        }

        // Sets the header title from the same lists as the body text; a missing view or an
        // out-of-range index is silently ignored here.
        try {
            TextView videosName = (TextView)getActivity().findViewById(R.id.videosName);
            if (MainActivity.memoryVerseChosen) {
                // Memory verses are indexed by week minus one, so week 1 reads element 0, while
                // plan readings use currentReadingInt directly.
                videosName.setText((String) MemoryVerseService.reference.get(MainActivity.currentReadingWeek-1));
            } else {
                videosName.setText((String) F260ReadingService.references.get(MainActivity.currentReadingInt));
            }
        } catch (Exception e) {}

        // Logical density, for example 2.0 on a 320 dpi screen, used to turn the dp padding below
        // into pixels.
        final float density = getActivity().getResources().getDisplayMetrics().density;

        TextView sText = new TextView(getActivity().getBaseContext());
        RelativeLayout.LayoutParams textParams = null;
        if (!MainActivity.isTablet)
            textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sText.setTextColor(Color.BLACK);

        // Phones use 18 dip plus the zoom level and tablets use 25 dip plus the zoom level, so
        // zoom 2 gives 20 dip on a phone. Padding is 25/20/40/20 dp, with a right padding of 60 on
        // tablets, so at density 2.0 a phone gets 50, 40, 80 and 40 px.
        if (!MainActivity.isTablet) {
            sText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 + MainActivity.zoomLevelReading);
            sText.setPadding((int)(25 * density), (int)(20 * density), (int)(40 * density), (int)(20 * density));
        }
        else {
            sText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 + MainActivity.zoomLevelReading);
            sText.setPadding((int)(25 * density), (int)(20 * density), (int)(60 * density), (int)(20 * density));
        }

        // Body text is the reference, a newline, then the passage. This lookup is outside any try,
        // so an index beyond either list throws from here.
        if (MainActivity.memoryVerseChosen)
            sText.setText(MemoryVerseService.reference.get(MainActivity.currentReadingWeek-1) + "\n" + MemoryVerseService.passage.get(MainActivity.currentReadingWeek-1));
        else
            sText.setText(F260ReadingService.references.get(MainActivity.currentReadingInt) + "\n" + F260ReadingService.scriptures.get(MainActivity.currentReadingInt));

        // Line spacing multiplier of 1.35 with no extra added spacing.
        sText.setLineSpacing(0, (float)1.35);
        sText.setTypeface(Typeface.SANS_SERIF);

        insv.addView(sText, textParams);

        // Attaching last adds the fully built ScrollView as a new child of the container.
        rl.addView(sv);

    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }

    /**
     * Returns false, leaving the event unconsumed.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        return false;
    }

    /**
     * Steps back one reading and rebuilds. The only check is that the scripture list is non-empty,
     * and refreshVideos also records the new index as read.
     */
    public void previousPassage() {
        if (F260ReadingService.scriptures.size() > 0) {
            MainActivity.currentReadingInt--;
            refreshVideos();
        }
    }

    /**
     * Same as previousPassage, moving forward one reading.
     */
    public void nextPassage() {
        if (F260ReadingService.scriptures.size() > 0) {
            MainActivity.currentReadingInt++;
            refreshVideos();
        }
    }

    /**
     * Raises the text size by one dip, stores the level as a string under "zoomLevelReading" with
     * a synchronous commit, then rebuilds so the new size applies.
     */
    public void zoomIn() {

        if (F260ReadingService.scriptures.size() > 0) {
            MainActivity.zoomLevelReading++;
            Log.v("Zooming", "Zooming 1: " + MainActivity.zoomLevelReading);
            SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("zoomLevelReading", String.valueOf(MainActivity.zoomLevelReading));
            edit.commit();
            refreshVideos();
        }
    }

    /**
     * Mirror of zoomIn, lowering the level by one before storing it and rebuilding.
     */
    public void zoomOut() {

        if (F260ReadingService.scriptures.size() > 0) {
            MainActivity.zoomLevelReading--;
            SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("zoomLevelReading", String.valueOf(MainActivity.zoomLevelReading));
            edit.commit();
            refreshVideos();
        }
    }

    /**
     * Empties the current ScrollView without replacing it or adding new content.
     */
    public void blankVideos() {

        sv.removeAllViews();
        // This screen creates no spinner of its own.
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the display for the current MainActivity state after navigation or zoom. It uses sv
     * straight away, so onActivityCreated must have run first.
     */
    public void refreshVideos() {

        // Clears the old ScrollView's contents before a new one is created and assigned to sv
        // below.
        sv.removeAllViews();

        // Same progress recording as in onActivityCreated, so navigating to a passage marks it
        // read.
        if (!MainActivity.memoryVerseChosen) {
            String key = MainActivity.currentReadingWeek + "-" + MainActivity.currentReadingDay;

            if (MainActivity.readingPlanProgress.containsKey(key)) {
                ArrayList<String> temp = MainActivity.readingPlanProgress.get(key);

                if (!temp.contains(String.valueOf(MainActivity.currentReadingInt))) {
                    temp.add(String.valueOf(MainActivity.currentReadingInt));
                    MainActivity.readingPlanProgress.put(key, temp);
                }

            } else {
                ArrayList<String> temp = new ArrayList<String>();
                temp.add(String.valueOf(MainActivity.currentReadingInt));
                MainActivity.readingPlanProgress.put(key, temp);

            }

            // The full map is saved again after each change, with exceptions swallowed as in the
            // first build.
            try {
                Gson gson = new Gson();
                String temp = gson.toJson(MainActivity.readingPlanProgress);
                SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("readingPlanProgress", temp);
                edit.commit();
            } catch (Exception e) {
            }
        }

        // Thresholds are recomputed on each rebuild from the current display density.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

        final float density = getActivity().getResources().getDisplayMetrics().density;

        final RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
        sv = new ScrollView(getActivity());
        RelativeLayout.LayoutParams sparams=new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(sparams);
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);

        final LinearLayout insv = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams inparams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        insv.setLayoutParams(inparams);
        insv.setBackgroundColor(Color.TRANSPARENT);
        insv.setOrientation(LinearLayout.VERTICAL);

        // Detects horizontal swipes and broadcasts them to the activity
        insv.setOnTouchListener(new View.OnTouchListener()
        {
            // A fresh listener and gesture state come with each rebuild; the static scrolling flag
            // is the only state shared with earlier listeners.
            int padding = 0;
            int initialx = 0;
            int currentx = 0;

            // Uses the same swipe rules as the listener in onActivityCreated. On release, a
            // horizontal move beyond REL_SWIPE_MIN_DISTANCE with no scroll detected broadcasts
            // SWIPED_LEFT or SWIPED_RIGHT.
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction()== MotionEvent.ACTION_DOWN)
                {
                    padding = 0;
                    scrolling = false;
                    initialx = (int)event.getX();
                    currentx = (int)event.getX();
                    oldScroll=sv.getScrollY() /  sv.getLayoutParams().height;
                }
                if (event.getAction()== MotionEvent.ACTION_MOVE)
                {
                    currentx=(int)event.getX();
                }
                if (event.getAction()== MotionEvent.ACTION_CANCEL)
                {
                    scrolling = true;
                    initialx = 0;
                }
                if (event.getAction()== MotionEvent.ACTION_UP)
                {
                    scrollPosition=sv.getScrollY() /  sv.getLayoutParams().height;
                    if (scrolling)
                        Log.v("Scroll Check", "Was Scrolling");

                    float scrollDiff = scrollPosition-oldScroll>=0?scrollPosition-oldScroll:-(scrollPosition-oldScroll);

                    if (scrollDiff > 20)
                        scrolling = true;

                    if (initialx == 0)
                        Log.v("Returned","Falsed");

                    if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling)
                    {
                        Intent refresh = new Intent();
                        refresh.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(refresh);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling)
                    {
                        Log.v("Swiped Right", "Media Swiped Right");
                        Intent refresh = new Intent();
                        refresh.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(refresh);
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                        return true;
                    }
                    else
                    {
                        if (scrolling)
                            Log.v("Flipped Scrolling", "Flipped");
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }
                }
                int margin = padding;
                int bottomMargin = padding;
                int rightMargin = padding;

                return true;
            }
        });

        sv.addView(insv);

        Point size = new Point();
        WindowManager w = getActivity().getWindowManager();

        int screenWidth = 0;
        int screenHeight = 0;

        if(android.os.Build.VERSION.SDK_INT >= 13)
        {
            w.getDefaultDisplay().getSize(size);
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                screenHeight = size.y;
                screenWidth = size.x;
            }
        }
        else
        {
            Display d = w.getDefaultDisplay();
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenWidth = d.getWidth();
                screenHeight = d.getHeight();
            } else {
                screenHeight = d.getHeight();
                screenWidth = d.getWidth();
            }
        }

        // Unlike onActivityCreated, this method updates only the body text, not the header title.
        TextView sText = new TextView(getActivity().getBaseContext());
        RelativeLayout.LayoutParams textParams = null;
        if (!MainActivity.isTablet)
            textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sText.setTextColor(Color.BLACK);

        // Zoom changes take effect here: zoomIn from 0 to 1 gives a phone text size of 19 dip.
        if (!MainActivity.isTablet) {
            sText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 + MainActivity.zoomLevelReading);
            sText.setPadding((int)(25 * density), (int)(20 * density), (int)(40 * density), (int)(20 * density));
        }
        else {
            sText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 + MainActivity.zoomLevelReading);
            sText.setPadding((int)(25 * density), (int)(20 * density), (int)(60 * density), (int)(20 * density));
        }

        if (MainActivity.memoryVerseChosen)
            sText.setText(MemoryVerseService.reference.get(MainActivity.currentReadingWeek-1) + "\n" + MemoryVerseService.passage.get(MainActivity.currentReadingWeek-1));
        else
            sText.setText(F260ReadingService.references.get(MainActivity.currentReadingInt) + "\n" + F260ReadingService.scriptures.get(MainActivity.currentReadingInt));

        sText.setLineSpacing(0, (float)1.35);
        sText.setTypeface(Typeface.SANS_SERIF);

        insv.addView(sText, textParams);

        // The new ScrollView is added to the container as in the first build.
        rl.addView(sv);
    }

    /**
     * Handles a back press by simulating a tap on the activity's backToSeriesButton, so back
     * follows that button's click handler. The button must be in the activity's layout when this
     * runs.
     */
    public void backIntercepted() {
        final Button backToSeriesButton = (Button)getActivity().findViewById(R.id.backToSeriesButton);
        backToSeriesButton.performClick();
    }

    public void changeImages() {

    }
}
