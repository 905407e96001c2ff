/*
 * Builds an information screen entirely in code and turns horizontal swipes on it into broadcasts.
 * onActivityCreated picks map coordinates, turns dp-based swipe thresholds into pixels, and
 * registers a one-time global layout listener on a container from the activity's layout. When that
 * container is first laid out, the listener builds a ScrollView holding one vertical LinearLayout:
 * a banner, three centred text lines, then a column of tappable rows separated by divider images.
 * Each row starts an external intent for a web page, social app, mail, dialer or maps. Each row's
 * touch listener, and the list's own listener, share the static scrolling flag and the
 * scrollPosition/oldScroll fields to tell a horizontal swipe from a vertical scroll.
 * onConfigurationChanged looks views up by id on rotation, including the banner built here with id
 * 4000, and hides or restores them.
 */
package com.brilerex.LifeChurchAG;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Most fields here are filled in two phases: onActivityCreated sets the coordinates and swipe
 * thresholds, and the layout listener later sets sv and screenSizeLocal. The touch listeners
 * created during the build then read those fields for the life of the view. So sv and
 * REL_SWIPE_MIN_DISTANCE must be set before any touch can reach the rows. The build order ensures
 * this, because the rows only exist once the listener has created sv.
 */
public class InfoFragment extends Fragment
{

    /**
     * Created inside the global layout listener and never replaced afterwards. Every row's touch
     * listener calls getScrollY and getLayoutParams on it, so it must not be null by the time a
     * row receives a touch. The build order guarantees this, because the rows are attached to sv's
     * child.
     */
    ScrollView sv;
    ImageView backRotater;
    ImageView frontRotater;
    int pictureInt = 0;
    boolean rotaterCreated = false;
    boolean switching = false;
    boolean hidingFragment = false;
    boolean fromPause = false;
    boolean waitingForRotation = false;
    /**
     * Swipe thresholds in physical pixels, derived in onActivityCreated from fixed dp amounts.
     * They remain 0 until that method runs. A 0 minimum distance would turn any small horizontal
     * drift on a row into a swipe, so the listener must not be built before onActivityCreated.
     */
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    int REL_SWIPE_MIN_DISTANCE;
    /**
     * Shared scroll readings. Each row listener writes oldScroll at ACTION_DOWN and scrollPosition
     * at ACTION_UP, and the magnitude of their difference decides whether the touch was a scroll.
     * They are fields rather than locals so that the list's own touch listener can reuse whatever
     * values the most recent row touch left behind.
     */
    float scrollPosition = 0;
    float oldScroll = 0;
    TextView lovelandServiceTimes;
    TextView milfordServiceTimes;
    RelativeLayout rl;
    Button callUs;
    Button emailUs;
    Button viewCalendar;
    Button requestPrayer;
    Button viewMap;
    /**
     * Size class chosen by the layout listener: "small", "normal", "large" or "huge". "Unknown"
     * holds only until the build starts. Every font size, margin and width choice in the build
     * compares against these exact strings, so a class outside the three sized ones gets no
     * size-specific settings.
     */
    String screenSizeLocal = "Unknown";
    Button visitSite;
    public View.OnTouchListener gestureListener;

    /**
     * Coordinates chosen in onActivityCreated. They are copied from MainActivity's static fields
     * when it reports an address, and otherwise come from fixed fallback values.
     */
    double latitude;
    double longitude;
    boolean gotAddress;

    /**
     * Static, so one flag is shared by every instance of this fragment and by every touch listener
     * built here. Each ACTION_DOWN clears it, and it is set by ACTION_CANCEL or by a scroll of
     * more than 20 pixels. Any code elsewhere that reads InfoFragment.scrolling sees the state
     * left by the latest touch.
     */
    public static boolean scrolling = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself. Passing true would attach it twice and throw. Passing container still lets the
        // layout's root take layout params from the parent type.
        View v = inflater.inflate(R.layout.info_fragment, container, false);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The density factor converts dp to pixels. At 2.0, for example, -30 dp becomes -60 px. It
        // is taken from the activity's resources, so this method relies on the fragment still
        // being attached when the configuration changes.
        float dp = getActivity().getResources().getDisplayMetrics().density;

        // Only LANDSCAPE and PORTRAIT are handled. Any other orientation value leaves all views
        // exactly as they were.
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
        {
            // The views are found through the activity, not this fragment's own view, so the ids
            // may belong to any part of the activity's hierarchy. Id 4000 is the banner built in
            // the layout listener. If a lookup finds nothing, setVisibility throws on null. The
            // empty catch then ends the branch silently, and the steps after the failing one are
            // skipped.
            try
            {
                ((ImageView)getActivity().findViewById(1501)).setVisibility(View.GONE);
                ((ImageView)getActivity().findViewById(4000)).setVisibility(View.GONE);

                // New LinearLayout.LayoutParams replace the view's old ones. Their gravity and
                // margins only take effect when the view with id 1500 sits inside a LinearLayout.
                RelativeLayout mainHome = (RelativeLayout)getActivity().findViewById(1500);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                // In landscape the view is pulled up by 30 dp and gets 20 dp of space below. At
                // density 2 that is a top margin of -60 px and a bottom margin of 40 px. The
                // negative top margin lets it overlap whatever sits above it.
                layoutParams.setMargins(0,(int)(-30*dp),0,(int)(20*dp));
                mainHome.setLayoutParams(layoutParams);
            }
            catch(Exception e){}
        }
        else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
        {
            try
            {
                ((ImageView)getActivity().findViewById(1501)).setVisibility(View.VISIBLE);
                ((ImageView)getActivity().findViewById(4000)).setVisibility(View.VISIBLE);

                RelativeLayout mainHome = (RelativeLayout)getActivity().findViewById(1500);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                // Portrait uses a deeper -60 dp top overlap and no bottom margin. At density 3 the
                // top margin is -180 px. The 20 dp bottom gap from landscape is dropped.
                layoutParams.setMargins(0,(int)(-60*dp), 0, 0);
                mainHome.setLayoutParams(layoutParams);
            }
            catch(Exception e){}
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.v("Firing","HERE");

        // The first coordinate choice: use MainActivity's address when it has one. The fallback
        // values here are replaced by the second assignment further down whenever no address is
        // known.
        if(MainActivity.gotAddress)
        {
            latitude = MainActivity.latitude;
            longitude = MainActivity.longitude;
        }
        else
        {
            latitude = 40.15307;
            longitude = -83.0159102;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts dp to px with the usual dpi/160 scale, then adds 0.5 so the int cast rounds to
        // nearest. At 480 dpi: 120 × 480 / 160 = 360, plus 0.5 gives 360.5, which casts to 360. At
        // 213 dpi: 159.75 + 0.5 = 160.25, which casts to 160. The other two thresholds follow the
        // same formula with 250 and 200.
        this.REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        this.REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        this.REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

        ((RelativeLayout)getActivity().findViewById(R.id.addToScrollActualVideo)).getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListenerHere);

        // This runs after the first block, so its fallback coordinates are the ones actually kept
        // when MainActivity has no address. When an address exists, both blocks copy the same
        // values and the result is unchanged.
        if(MainActivity.gotAddress)
        {
            latitude = MainActivity.latitude;
            longitude = MainActivity.longitude;
        }
        else
        {
            latitude = 41.703044;
            longitude = -81.246351;
        }


    }

    /**
     * Uses PackageManager.getPackageInfo as an existence test. That call throws
     * NameNotFoundException for a package that is not installed, and that exception is the only
     * path to false. The GET_ACTIVITIES flag only adds detail to the returned info, which is
     * ignored. The method needs an attached activity, because getActivity() is dereferenced
     * directly.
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

    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared on every resume and set again in onPause, so hidingFragment is true exactly
        // while the fragment is paused.
        hidingFragment = false;

        // The flags only change when no rotation cycle is marked as created or pending. A second
        // resume therefore cannot mark a second cycle as waiting.
        if(!rotaterCreated)
        {
            if(!waitingForRotation)
            {
                waitingForRotation = true;
            }
        }
    }

    public void refreshServiceTimes()
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Marks the fragment as hidden. A rotation cycle that reads this flag will stop
        // rescheduling itself.
        this.hidingFragment = true;
        fromPause = true;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    private Runnable rotater = new Runnable()
    {
        @Override
        public void run()
        {
            rotaterCreated = true;

            if(!hidingFragment)
            {
                final Integer[] pics = new Integer[]
                        {
                                R.drawable.android_icon,
                                R.drawable.android_icon,
                                R.drawable.android_icon
                        };

                pictureInt++;
                if(pictureInt>2)
                    pictureInt = 0;

                frontRotater.setImageResource(pics[pictureInt]);
                frontRotater.setVisibility(View.VISIBLE);
                switching = true;
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(1000);
                frontRotater.startAnimation(anim);

                frontRotater.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        switching = false;
                        backRotater.setImageResource(pics[pictureInt]);
                        frontRotater.setVisibility(View.INVISIBLE);
                    }
                },1000);
            }

            waitingForRotation = false;

            if(!hidingFragment)
            {
                waitingForRotation = true;
                frontRotater.postDelayed(rotater, 5000);
            }
            else
            {
                rotaterCreated = false;
            }
        }
    };

    public void backIntercepted()
    {

    }

    /**
     * Makes a bitmap background tile in both directions instead of stretching. Only a
     * BitmapDrawable background is changed. A null background or any other drawable type leaves
     * the view untouched. The method is static and needs nothing from the fragment, so any view
     * can be passed.
     */
    public static void fixBackgroundRepeat(View view)
    {
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                // Setting the tile mode after mutate affects only this view's drawable. REPEAT on
                // both axes tiles the bitmap across the whole view.
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    /**
     * Builds the whole scrollable list the first time the container is laid out. The container's
     * measured height, the display size and the screen-size class together determine every size
     * used. It is public and held in a field so the same instance can be both added in
     * onActivityCreated and removed here.
     */
    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListenerHere = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            // Looked up through the activity with the same id used when the listener was
            // registered. Looking it up again here, rather than capturing it, keeps the listener
            // free of references to views from before the layout pass.
            final RelativeLayout addToScrollView = (RelativeLayout)getActivity().findViewById(R.id.addToScrollActualVideo);
            Log.v("Home Height","INFOrlrl Content Height: "+addToScrollView.getHeight());
            // The listener removes itself before doing any work. Otherwise the layout pass
            // triggered by addView(sv) at the end would call it again and stack a second
            // ScrollView into the container. The removal method was renamed in API 16, so older
            // devices use the earlier removeGlobalOnLayoutListener name.
            if(Build.VERSION.SDK_INT<16)
                addToScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListenerHere);
            else
                addToScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListenerHere);
            float dp = getResources().getDisplayMetrics().density;

            // After this block, height is the larger of the container's two sides. A 1080×1920
            // portrait container keeps 1920. A 1920×1080 landscape one takes its width, 1920.
            // Percentage margins therefore stay the same in both orientations.
            int height = addToScrollView.getHeight();

            if(height<addToScrollView.getWidth())
            {
                height = addToScrollView.getHeight();
                height = addToScrollView.getWidth();
            }

            // Both dimensions are MATCH_PARENT, which matters later: the row listeners divide
            // getScrollY() by this params height, and MATCH_PARENT is the constant -1.
            // setFillViewport(true) stretches the child to the viewport when the content is
            // shorter, so the list's own touch listener still covers the whole visible area.
            sv = new ScrollView(getActivity());
            ViewGroup.LayoutParams svparams = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            sv.setLayoutParams(svparams);
            sv.setBackgroundColor(Color.TRANSPARENT);
            sv.setVerticalFadingEdgeEnabled(false);
            sv.setFillViewport(true);

            // The single vertical column that holds every row in the order they are added below.
            // It is the only direct child of sv, which ScrollView requires.
            LinearLayout nextRl = new LinearLayout(getActivity());
            ViewGroup.LayoutParams nextRlParams = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            nextRl.setLayoutParams(nextRlParams);
            nextRl.setBackgroundColor(Color.TRANSPARENT);
            nextRl.setOrientation(LinearLayout.VERTICAL);
            // Horizontal swipes are broadcast so the activity can switch pages
            nextRl.setOnTouchListener(new View.OnTouchListener()
            {
                // Per-listener gesture state. Each anonymous listener has its own copy, so a swipe
                // on one view is measured independently of another. initialx is the x position at
                // ACTION_DOWN and currentx the latest ACTION_MOVE x, both in the view's own
                // coordinates. padding is only ever reset.
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    // A new gesture starts: the shared scrolling flag is cleared and both x
                    // positions are set to the touch point. A tap with no movement therefore has a
                    // horizontal distance of 0 and can never count as a swipe.
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    // A cancel usually means an ancestor, such as the ScrollView, has taken over
                    // the gesture, typically for a vertical drag. Marking it as scrolling, and
                    // zeroing initialx, keeps a later ACTION_UP from being read as a swipe.
                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        if(scrolling)
                            Log.v("Scroll Check","Was Scrolling");
                        // This listener never updates scrollPosition or oldScroll itself. It
                        // compares the values last written by whichever row listener ran most
                        // recently. The magnitude of their difference must exceed 20 for the touch
                        // to count as a scroll.
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        if(initialx==0)
                        {
                            Log.v("Returned","Falsed");
                        }
                        // A left swipe is a leftward movement longer than the pixel threshold
                        // while not scrolling. At 320 dpi the threshold is 240. Down at x=600 and
                        // up at x=300 gives 300 > 240, so SWIPED_LEFT is broadcast.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            // An implicit broadcast with only an action set. Any receiver
                            // registered for "SWIPED_LEFT" in this process or elsewhere can
                            // receive it. Nothing in this class waits for a result.
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            // The state is reset and the event consumed once a swipe is reported,
                            // so the same release cannot also be treated as a right swipe.
                            return true;
                        }

                        // The mirror test for rightward movement, rearranged as currentx −
                        // initialx. Down at x=100 and up at x=400 at a 240 px threshold gives 300
                        // > 240, so SWIPED_RIGHT is broadcast.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Log.v("Swiped Right", "Media Swiped Right");
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        if(scrolling)
                        {
                            Log.v("Flipped Scrolling", "Flipped");
                        }
                        // A release that was neither swipe still clears the x positions. This
                        // keeps stale values from leaking into the next gesture if an ACTION_DOWN
                        // is missed.
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Always returning true claims every event of the gesture for this list.
                    // Because of that, MOVE and UP keep arriving here after DOWN.
                    return true;
                }

            });
            // Putting the column in the ScrollView makes all rows scroll together. sv is attached
            // to the container only at the very end, once the column is complete.
            sv.addView(nextRl);





            try
            {
                // The mask keeps only the size bits of screenLayout. Other bits in the same field,
                // such as aspect or layout direction, would otherwise make every case fail.
                int sizeLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                // Set to "large" in advance so that if anything in the block throws, the build
                // still uses the large layout.
                screenSizeLocal = "large";
                switch (sizeLayout)
                {

                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        Log.v("LARGE SCREEN", "We have a large screen");
                        screenSizeLocal = "large";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        Log.v("NORMAL SCREEN", "We have a normal screen");
                        screenSizeLocal = "normal";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        Log.v("SMALL SCREEN", "We have a small screen");
                        screenSizeLocal = "small";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                        // The XLARGE class is mapped to the string "huge", which is what every
                        // later size check tests for.
                        screenSizeLocal = "huge";
                        break;
                    // An undefined size bucket falls back to the large layout.
                    default:
                        screenSizeLocal = "large";
                }
            }
            catch(Exception ee)
            {}


            Point localPoint = new Point();
            int squareLocalDimentions;
            WindowManager wm = getActivity().getWindowManager();
            // Display.getSize exists from API 13 (HONEYCOMB_MR2). Older devices take the else
            // branch and use the deprecated getWidth and getHeight.
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                wm.getDefaultDisplay().getSize(localPoint);
                // Uses the x size in portrait and the y size in landscape. On a 1080×1920 portrait
                // display this gives 1080; on the same display turned to 1920×1080 it also gives
                // 1080. It becomes the base for the banner height and the wide row widths.
                if(getActivity().getResources().getConfiguration().orientation==android.content.res.Configuration.ORIENTATION_PORTRAIT)
                {
                    squareLocalDimentions = localPoint.x;
                    int squareLocalDimentions2 = localPoint.y;
                }
                else
                {
                    squareLocalDimentions = localPoint.y;
                    int squareLocalDimentions2 = localPoint.x;
                }
            }
            else
            {
                // Same selection as above through the pre-API-13 accessors, so both paths give the
                // same value on the same display.
                Display display = wm.getDefaultDisplay();
                if(getActivity().getResources().getConfiguration().orientation==android.content.res.Configuration.ORIENTATION_PORTRAIT)
                {
                    squareLocalDimentions = display.getWidth();
                    int squareLocalDimentions2 = display.getHeight();
                }
                else
                {
                    squareLocalDimentions = display.getHeight();
                    int squareLocalDimentions2 = display.getWidth();
                }
            }

            ImageView connect = new ImageView(getActivity());
            // The banner height is a fixed proportion of squareLocalDimentions, computed in int
            // arithmetic. For 1080: 450 × 1080 = 486000, and 486000 / 1536 truncates to 316, plus
            // 1 gives 317 px. The +1 keeps a result that truncates to 0 on very narrow displays at
            // least 1 px tall.
            LinearLayout.LayoutParams connectParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)((450*squareLocalDimentions/1536)+1));
            // onConfigurationChanged finds the banner by this id and hides it in landscape, then
            // shows it again in portrait. Changing the id would break that.
            connect.setId(4000);
            // Negative side margins let the banner overhang each edge of the column by 2 px. With
            // FIT_XY scaling the image fills that full width.
            connectParams.setMargins(-2,0,-2,0);
            connect.setImageResource(R.drawable.connect_banner);
            connect.setScaleType(ImageView.ScaleType.FIT_XY);
            connect.setAdjustViewBounds(true);
            nextRl.addView(connect, connectParams);

            TextView pastorName = new TextView(getActivity().getBaseContext());
            LinearLayout.LayoutParams pastorNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pastorName.setText("Harbor Chapel");
            pastorName.setTextColor(Color.parseColor("#000000"));
            // Font sizes exist only for "normal", "large" and "huge". On a "small" screen none of
            // these match, so the text keeps the TextView default size.
            if(screenSizeLocal.equals("normal"))
                pastorName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            if(screenSizeLocal.equals("large"))
                pastorName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            if(screenSizeLocal.equals("huge"))
                pastorName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56);

            // The top margin is 4% of the larger container side. For 1920 that is 76.8, truncated
            // to 76 px. The three branches are identical, and a "small" screen matches none, so
            // its margin stays 0.
            if(screenSizeLocal.equals("normal"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                pastorNameParams.setMargins(leftMargin1, (int)(height*.04), leftMargin1, leftMargin1);
            }
            if(screenSizeLocal.equals("large"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                pastorNameParams.setMargins(leftMargin1, (int)(height*.04), leftMargin1, leftMargin1);
            }
            if(screenSizeLocal.equals("huge"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                pastorNameParams.setMargins(leftMargin1,(int)(height*.04), leftMargin1, leftMargin1);
            }

            pastorName.setTextColor(Color.parseColor("#000000"));
            pastorName.setGravity(Gravity.CENTER);
            nextRl.addView(pastorName, pastorNameParams);

            TextView address_label = new TextView(getActivity().getBaseContext());
            LinearLayout.LayoutParams address_labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Shown in a lighter grey than the name above it, with a top gap of 1% of height (19
            // px for 1920).
            address_label.setText("100 Example Road, Sampletown");
            address_label.setTextColor(Color.parseColor("#aaaaaa"));
            if(screenSizeLocal.equals("normal"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                // Each size class pairs its font size with the same 1% top margin. As with the
                // name, "small" falls through every branch and keeps zero margins and the default
                // size.
                address_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                address_labelParams.setMargins(leftMargin1, (int)(height*.01), leftMargin1, leftMargin1);
            }
            if(screenSizeLocal.equals("large"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                address_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                address_labelParams.setMargins(leftMargin1, (int)(height*.01), leftMargin1, leftMargin1);
            }
            if(screenSizeLocal.equals("huge"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                address_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                address_labelParams.setMargins(leftMargin1, (int)(height*.01),leftMargin1, leftMargin1);
            }
            address_label.setTypeface(Typeface.SANS_SERIF);
            address_label.setGravity(Gravity.CENTER);
            nextRl.addView(address_label, address_labelParams);

            TextView inner_label = new TextView(getActivity().getBaseContext());
            LinearLayout.LayoutParams inner_labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            inner_label.setText("555-555-0100");
            inner_label.setTextColor(Color.parseColor("#aaaaaa"));
            if(screenSizeLocal.equals("normal"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                inner_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // No top gap. The bottom margin is 0.005 dp converted to pixels and truncated,
                // which is 0 for any density below 200. In effect the label has no margins, and
                // the spacer below supplies the gap.
                inner_labelParams.setMargins(leftMargin1, (int)(height*.000), leftMargin1, (int)(.005*dp));
            }
            if(screenSizeLocal.equals("large"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                inner_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                inner_labelParams.setMargins(leftMargin1, (int)(height*.000), leftMargin1, (int)(.005*dp));
            }
            if(screenSizeLocal.equals("huge"))
            {
                int leftMargin1;
                leftMargin1 = (int)(0*dp);
                inner_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
                inner_labelParams.setMargins(leftMargin1, (int)(height*.000), leftMargin1, (int)(.005*dp));
            }
            inner_label.setTypeface(Typeface.SANS_SERIF);
            inner_label.setGravity(Gravity.CENTER);
            nextRl.addView(inner_label, inner_labelParams);

            ImageView spacer = new ImageView(getActivity());
            // A transparent 280×7 dp block used only as vertical space. At density 2 it takes
            // 560×14 px. As an ImageView without an image it draws nothing beyond its background
            // colour.
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams((int)(280*dp), (int)(7*dp));
            spacer.setBackgroundColor(Color.TRANSPARENT);
            nextRl.addView(spacer, spacerParams);

            ImageView button_divider = new ImageView(getActivity());
            LinearLayout.LayoutParams buttion_dividerParams = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            // Only this first divider gets a top margin, 4% of height (76 px for 1920). This
            // separates the header text from the list of rows. The later dividers sit directly
            // against the rows' own 1.5% margins.
            buttion_dividerParams.setMargins(0, (int)(.04*height), 0, 0);
            button_divider.setImageResource(R.drawable.blog_divider);
            buttion_dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider, buttion_dividerParams);

            RelativeLayout cell = new RelativeLayout(getActivity());
            // On normal and small screens the row wraps its content. On large and huge screens it
            // is a fixed 73% of squareLocalDimentions: for 1536 that is 1121.28, truncated to 1121
            // px. Centring then gives the wide rows equal side gaps.
            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                cellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            cellParams.gravity = Gravity.CENTER_HORIZONTAL;
            // A tap opens a web page with an implicit ACTION_VIEW intent, so whatever browser the
            // user has chosen handles it. The click only fires when the touch listener below
            // returns false for the release.
            cell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.harborchapel.example/membership.html"));
                    startActivity(browserIntent);
                    Log.v("Touched Cell", "Tag: "+(Integer)view.getTag());
                }
            });
            // Every row gets this same swipe detector. It returns false for ordinary touches so
            // the View's own handling, and with it the click listener, still runs. It returns true
            // only for a release recognised as a swipe, which stops that release from also
            // producing a click.
            cell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // The scroll view's layout height is MATCH_PARENT, which is -1, so the int
                        // division gives the negated scroll offset in pixels. A view scrolled 300
                        // px stores -300. Only the difference between DOWN and UP is used, and the
                        // sign cancels out there.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    // If the ScrollView intercepts a vertical drag, this row receives
                    // ACTION_CANCEL and never sees ACTION_UP. The shared flag then stays true
                    // until the next ACTION_DOWN anywhere.
                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // Read with the same -1 divisor as at ACTION_DOWN. Scrolling from 300 to
                        // 340 px gives -340 − (-300) = -40, magnitude 40. That exceeds 20, so the
                        // release is treated as a scroll and not as a swipe.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // Same left-swipe rule as the list's listener. x comes from this row's own
                        // coordinates, which only changes the origin, not the difference.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            // Returning true here keeps View.onTouchEvent from seeing the
                            // ACTION_UP. The row therefore does not report a click for a gesture
                            // already reported as a swipe.
                            return true;
                        }

                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // False lets the row's standard touch handling run for every event that is not
                    // a swipe-ending release. That handling includes pressed state and click
                    // detection.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                cellParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Both branches apply the same margins: 1.5% of the larger container side above and
            // below the row. For 1920 that is 28.8, truncated to 28 px each.
            if(screenSizeLocal.equals("huge"))
                cellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                cellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            cell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView cellImage = new ImageView(getActivity());
            // Every row image uses id 500. Each row is its own RelativeLayout, so the label's
            // RIGHT_OF rule resolves within the row and the shared id causes no cross-row
            // confusion.
            cellImage.setId(500);
            RelativeLayout.LayoutParams cellImageParams;
            // Icons are 90 dp square on large and huge screens, 60 dp otherwise. At density 2 that
            // is 180 px or 120 px. The larger screens also get a 20 dp left inset, and every size
            // keeps 10 dp between icon and label.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                cellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            else
                cellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                cellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                cellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            cellImage.setImageResource(R.drawable.jointhefamily_button);
            cell.addView(cellImage, cellImageParams);

            final TextView cellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams cellLabelParams;
            // On normal screens the label is fixed at 225 dp, so long text wraps within that
            // width. Other classes let the label take its natural width, bounded by the row.
            if(screenSizeLocal.equals("normal"))
                cellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                cellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            cellLabel.setText("Join The Family");
            cellLabel.setBackgroundColor(Color.TRANSPARENT);
            cellLabel.setTypeface(MainActivity.openSans);
            cellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                cellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            if(screenSizeLocal.equals("large"))
                cellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            if(screenSizeLocal.equals("huge"))
                cellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            // The label is centred vertically in the row and placed to the right of id 500. The
            // icon with that id must be added to the same row, as it is just above, for the rule
            // to find it.
            cellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            cellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            cell.addView(cellLabel, cellLabelParams);

            // This is the first row added to the column. The column's order of addView calls is
            // the on-screen order from top to bottom.
            nextRl.addView(cell, cellParams);

            ImageView button_divider2 = new ImageView(getActivity());
            // Later dividers have no top margin. The 1.5% margins of the rows on each side provide
            // the spacing around the 1 dp line.
            LinearLayout.LayoutParams buttion_divider2Params = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            button_divider2.setImageResource(R.drawable.blog_divider);
            buttion_divider2Params.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider2, buttion_divider2Params);

            RelativeLayout viewOnSpotify = new RelativeLayout(getActivity());
            LinearLayout.LayoutParams viewOnSpotifyParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same width rule as the first row. On large and huge screens, 73% of
            // squareLocalDimentions: 1080 gives 788.4, truncated to 788 px.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                viewOnSpotifyParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            viewOnSpotifyParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Opens another page of the same site through ACTION_VIEW. The row's touch listener
            // decides whether a release reaches this click.
            viewOnSpotify.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.harborchapel.example/serve.html"));
                    startActivity(browserIntent);
                    Log.v("Touched Cell", "Tag: "+(Integer)view.getTag());
                }
            });
            viewOnSpotify.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Captures the scroll baseline at the moment of touch. With the -1
                        // divisor, a scroll offset of 120 is stored as -120.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The release measures the same quantity again. If the list did not move,
                        // the difference is 0 and the swipe tests below decide.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // A leftward drag longer than REL_SWIPE_MIN_DISTANCE, with no scroll,
                        // broadcasts SWIPED_LEFT. A 160 dpi screen needs more than 120 px.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // The rightward counterpart. On a 160 dpi screen the drag must also exceed
                        // 120 px to the right.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Non-swipe events go on to the row's normal touch handling, which turns a
                    // plain tap into the click above.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                viewOnSpotifyParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Identical margins in both branches: 1.5% of height above and below. For 1280 that is
            // 19.2, truncated to 19 px.
            if(screenSizeLocal.equals("huge"))
                viewOnSpotifyParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                viewOnSpotifyParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            viewOnSpotify.setBackgroundColor(Color.TRANSPARENT);

            final ImageView viewOnSpotifyImage = new ImageView(getActivity());
            // The same id 500 as the first row's icon. RIGHT_OF only looks among this row's
            // children, so the label still aligns to this icon.
            viewOnSpotifyImage.setId(500);
            RelativeLayout.LayoutParams viewOnSpotifyImageParams;
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                viewOnSpotifyImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            else
                viewOnSpotifyImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                viewOnSpotifyImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                viewOnSpotifyImageParams.setMargins(0, 0, (int)(10*dp), 0);
            viewOnSpotifyImage.setImageResource(R.drawable.serve_button);
            viewOnSpotify.addView(viewOnSpotifyImage, viewOnSpotifyImageParams);

            final TextView viewOnSpotifyLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams viewOnSpotifyLabelParams;
            // The label is fixed at 225 dp only on normal screens. At density 1.5 that is 337.5,
            // truncated to 337 px.
            if(screenSizeLocal.equals("normal"))
                viewOnSpotifyLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                viewOnSpotifyLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            viewOnSpotifyLabel.setText("Serve");
            viewOnSpotifyLabel.setBackgroundColor(Color.TRANSPARENT);
            viewOnSpotifyLabel.setTypeface(MainActivity.openSans);
            viewOnSpotifyLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                viewOnSpotifyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            if(screenSizeLocal.equals("large"))
                viewOnSpotifyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            if(screenSizeLocal.equals("huge"))
                viewOnSpotifyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            // Vertical centring keeps the single-line label aligned with the middle of the 60 or
            // 90 dp icon.
            viewOnSpotifyLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            viewOnSpotifyLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            viewOnSpotify.addView(viewOnSpotifyLabel, viewOnSpotifyLabelParams);

            nextRl.addView(viewOnSpotify, viewOnSpotifyParams);

            ImageView button_divider3 = new ImageView(getActivity());
            LinearLayout.LayoutParams buttion_divider3Params = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            button_divider3.setImageResource(R.drawable.blog_divider);
            buttion_divider3Params.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider3, buttion_divider3Params);

            RelativeLayout iTunesMusic = new RelativeLayout(getActivity());
            LinearLayout.LayoutParams iTunesMusicParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The same size-dependent width rule again, so all wide rows line up at one width and
            // share a left edge after centring.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                iTunesMusicParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            iTunesMusicParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Opens a third page of the site. An implicit ACTION_VIEW intent lets the system pick
            // the handling app.
            iTunesMusic.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.harborchapel.example/ministries.html"));
                    startActivity(browserIntent);
                    Log.v("Touched Cell", "Tag: "+(Integer)view.getTag());
                }
            });
            iTunesMusic.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // The baseline for this gesture. It overwrites whatever oldScroll a
                        // previous row left, so each touch compares only against its own start.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The scroll check here uses the same ±20 px band as every other row.
                        // Movements of 20 px or less are tolerated as jitter during a horizontal
                        // swipe.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // The left swipe is decided only from the DOWN position and the last MOVE
                        // position; timing and vertical movement are not considered.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // The right swipe is tested after the left one. A single release can never
                        // satisfy both, because each requires the difference to have a different
                        // sign.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // Clearing the positions after an ordinary release keeps the next gesture
                        // from starting with this one's values.
                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                iTunesMusicParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The same 1.5% top and bottom margins as the other rows. A 2560 height gives 38.4,
            // truncated to 38 px.
            if(screenSizeLocal.equals("huge"))
                iTunesMusicParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                iTunesMusicParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            iTunesMusic.setBackgroundColor(Color.TRANSPARENT);

            final ImageView iTunesMusicImage = new ImageView(getActivity());
            iTunesMusicImage.setId(500);
            RelativeLayout.LayoutParams iTunesMusicImageParams;
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                iTunesMusicImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            else
                iTunesMusicImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                iTunesMusicImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                iTunesMusicImageParams.setMargins(0, 0, (int)(10*dp), 0);
            iTunesMusicImage.setImageResource(R.drawable.ministries_button);
            iTunesMusic.addView(iTunesMusicImage, iTunesMusicImageParams);

            final TextView iTunesMusicLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams iTunesMusicLabelParams;
            // Both operands test "normal", so the fixed 225 dp label width applies only to that
            // class, the same as for the other rows.
            if(screenSizeLocal.equals("normal")||screenSizeLocal.equals("normal"))
                iTunesMusicLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                iTunesMusicLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            iTunesMusicLabel.setText("Ministries");
            iTunesMusicLabel.setBackgroundColor(Color.TRANSPARENT);
            iTunesMusicLabel.setTypeface(MainActivity.openSans);
            iTunesMusicLabel.setTextColor(Color.parseColor("#333333"));
            // Font sizes by class: 23, 33 or 43 dip for normal, large and huge. "small" keeps the
            // default size.
            if(screenSizeLocal.equals("normal"))
                iTunesMusicLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            if(screenSizeLocal.equals("large"))
                iTunesMusicLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            if(screenSizeLocal.equals("huge"))
                iTunesMusicLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            iTunesMusicLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iTunesMusicLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            iTunesMusic.addView(iTunesMusicLabel, iTunesMusicLabelParams);

            nextRl.addView(iTunesMusic, iTunesMusicParams);

            ImageView button_divider4 = new ImageView(getActivity());
            LinearLayout.LayoutParams buttion_divider4Params = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            button_divider4.setImageResource(R.drawable.blog_divider);
            buttion_divider4Params.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider4, buttion_divider4Params);

            RelativeLayout testUs = new RelativeLayout(getActivity());
            LinearLayout.LayoutParams testUsParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The row's width follows the same rule as above: 73% of squareLocalDimentions on
            // large and huge screens, otherwise wrapped to content.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                testUsParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            testUsParams.gravity = Gravity.CENTER_HORIZONTAL;
            // This row's click opens a web page but writes no log line, unlike some of the other
            // rows.
            testUs.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.harborchapel.example/staff.html"));
                    startActivity(browserIntent);
                }
            });
            testUs.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Captures the scroll start as a negated pixel offset. If the list is at
                        // the top this is 0.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // Compared with the ACTION_DOWN value: going from the top to 15 px gives a
                        // magnitude of 15. That is not over 20, so the swipe tests still apply.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // Left swipe for this row. The broadcast goes out before the release is
                        // consumed, so any receiver can react while this row returns true.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // Right swipe for this row, under the same distance and scroll rules.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Returning false passes the event on to the row's default handling so taps
                    // still become clicks.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                testUsParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                testUsParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                testUsParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            testUs.setBackgroundColor(Color.TRANSPARENT);

            final ImageView testUsImage = new ImageView(getActivity());
            testUsImage.setId(500);
            RelativeLayout.LayoutParams testUsImageParams;
            // Both branches produce a 60 dp square. The size-class check below replaces the params
            // with a 90 dp square on large and huge screens, so this comparison does not change
            // the final size.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                testUsImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                testUsImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                testUsImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            // The margins are set on whichever params object won above, so the 90 dp icon also
            // gets the 20 dp left inset. At density 3 that is 60 px.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                testUsImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                testUsImageParams.setMargins(0, 0, (int)(10*dp), 0);
            testUsImage.setImageResource(R.drawable.staff_button);
            testUs.addView(testUsImage, testUsImageParams);

            final TextView testUsLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams testUsLabelParams;
            // The 225 dp fixed width on normal screens is 675 px at density 3.
            if(screenSizeLocal.equals("normal"))
                testUsLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                testUsLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            testUsLabel.setText("Staff");
            testUsLabel.setBackgroundColor(Color.TRANSPARENT);
            testUsLabel.setTypeface(MainActivity.openSans);
            testUsLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                testUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            if(screenSizeLocal.equals("large"))
                testUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            if(screenSizeLocal.equals("huge"))
                testUsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            // The label sits to the right of this row's icon, centred vertically, like every other
            // row.
            testUsLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            testUsLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            testUs.addView(testUsLabel, testUsLabelParams);

            nextRl.addView(testUs, testUsParams);

            ImageView button_divider5 = new ImageView(getActivity());
            LinearLayout.LayoutParams buttion_divider5Params = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            button_divider5.setImageResource(R.drawable.blog_divider);
            buttion_divider5Params.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider5, buttion_divider5Params);

            RelativeLayout facebookCell = new RelativeLayout(getActivity());
            LinearLayout.LayoutParams facebookCellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Wide rows again use 73% of squareLocalDimentions. For 720 that is 525.6, truncated
            // to 525 px.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                facebookCellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            facebookCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            facebookCell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Checks for the Facebook app before choosing a URI. If the package is
                    // missing, getPackageInfo throws NameNotFoundException and the outer catch
                    // opens the regular web address instead.
                    PackageManager packageManager = getActivity().getPackageManager();
                    try
                    {
                        packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                        // An app-specific URI scheme that the installed app can open directly.
                        String URL = "fb://facewebmodal/f?href=https://www.facebook.com/HarborChapelExample/";
                        // If no component accepts the app URI, startActivity throws. The inner
                        // catch then falls back to the web address, so an installed but
                        // incompatible app still leads somewhere.
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/HarborChapelExample/"));
                            startActivity(browserIntent);
                        }
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        // Reached only when the package is not installed. It uses the same web
                        // address as the inner fallback.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/HarborChapelExample/"));
                        startActivity(browserIntent);
                    }
                }
            });
            facebookCell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Baseline scroll reading for this row; it replaces the shared value
                        // written by any earlier touch.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The magnitude test over 20 px works the same here as in every row.
                        // Scrolling 25 px between DOWN and UP sets the flag and blocks both swipe
                        // broadcasts.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // Left swipe: at 240 dpi the threshold is 180 px, so a 200 px leftward
                        // drag qualifies.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // Right swipe, using the same 180 px threshold at 240 dpi.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // False for all other events keeps this row's click behaviour intact.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                facebookCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                facebookCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                facebookCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            facebookCell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView facebookCellImage = new ImageView(getActivity());
            facebookCellImage.setId(500);
            RelativeLayout.LayoutParams facebookCellImageParams;
            // Both branches yield 60 dp. The size-class test below decides whether that becomes 90
            // dp.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                facebookCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                facebookCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                facebookCellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                facebookCellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                facebookCellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            facebookCellImage.setImageResource(R.drawable.facebook_button);
            facebookCell.addView(facebookCellImage, facebookCellImageParams);

            final TextView facebookCellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams facebookCellLabelParams;
            if(screenSizeLocal.equals("normal"))
                facebookCellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                facebookCellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            facebookCellLabel.setText("Like Us On Facebook");
            facebookCellLabel.setBackgroundColor(Color.TRANSPARENT);
            facebookCellLabel.setTypeface(MainActivity.openSans);
            facebookCellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                facebookCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // This label uses 31 dip on large screens instead of the 33 used by the first four
            // rows; normal and huge stay at 23 and 43.
            if(screenSizeLocal.equals("large"))
                facebookCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            if(screenSizeLocal.equals("huge"))
                facebookCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            facebookCellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            facebookCellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            facebookCell.addView(facebookCellLabel, facebookCellLabelParams);

            nextRl.addView(facebookCell, facebookCellParams);

            ImageView button_divider6 = new ImageView(getActivity());
            LinearLayout.LayoutParams buttion_divider6Params = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            button_divider6.setImageResource(R.drawable.blog_divider);
            buttion_divider6Params.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider6, buttion_divider6Params);

            RelativeLayout instagramCell = new RelativeLayout(getActivity());
            LinearLayout.LayoutParams instagramCellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same width rule as the other rows, keeping this row's left edge aligned with theirs.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                instagramCellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            instagramCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            instagramCell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The same installed-package test as the Facebook row, here for the Instagram
                    // app's package.
                    PackageManager packageManager = getActivity().getPackageManager();
                    try
                    {
                        packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                        String URL = "http://instagram.com/_u/harborchapel_example";
                        try
                        {
                            // setPackage restricts the intent to the Instagram app. If that app
                            // cannot handle the URI, startActivity throws and the catch below
                            // opens the web profile in any browser instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(URL));
                            intent.setPackage("com.instagram.android");
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/harborchapel_example"));
                            startActivity(browserIntent);
                        }
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        // Used when the app is not installed at all.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/harborchapel_example"));
                        startActivity(browserIntent);
                    }
                }
            });
            instagramCell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Scroll baseline for this row, negated by the -1 layout height.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // If the release reading differs by more than 20 px from the baseline, the
                        // touch counts as a scroll.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // Left-swipe test for this row: currentx must end more than the threshold
                        // to the left of initialx.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // Right-swipe test; both tests require that no scroll was detected.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Ordinary taps pass through to the click listener, which performs the
                    // app-or-web selection above.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                instagramCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                instagramCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                instagramCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            instagramCell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView instagramCellImage = new ImageView(getActivity());
            instagramCellImage.setId(500);
            RelativeLayout.LayoutParams instagramCellImageParams;
            // Both branches give 60 dp; on large and huge screens the check below replaces this
            // with 90 dp.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                instagramCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                instagramCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                instagramCellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                instagramCellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                instagramCellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            instagramCellImage.setImageResource(R.drawable.instagram_button);
            instagramCell.addView(instagramCellImage, instagramCellImageParams);

            final TextView instagramCellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams instagramCellLabelParams;
            if(screenSizeLocal.equals("normal"))
                instagramCellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                instagramCellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instagramCellLabel.setText("View On Instagram");
            instagramCellLabel.setBackgroundColor(Color.TRANSPARENT);
            instagramCellLabel.setTypeface(MainActivity.openSans);
            instagramCellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                instagramCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // Large screens use 31 dip here, matching the Facebook label.
            if(screenSizeLocal.equals("large"))
                instagramCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            if(screenSizeLocal.equals("huge"))
                instagramCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            instagramCellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            instagramCellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            instagramCell.addView(instagramCellLabel, instagramCellLabelParams);

            nextRl.addView(instagramCell, instagramCellParams);

            ImageView button_divider7 = new ImageView(getActivity());
            LinearLayout.LayoutParams buttion_divider7Params = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            button_divider7.setImageResource(R.drawable.blog_divider);
            buttion_divider7Params.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider7, buttion_divider7Params);

            RelativeLayout twitterCell = new RelativeLayout(getActivity());

            LinearLayout.LayoutParams twitterCellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The same width rule once more, so the wide rows share a width.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                twitterCellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            twitterCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            twitterCell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Only a missing package falls back to the web page here. When the app is
                    // installed, the app-scheme intent is started directly without an inner catch.
                    PackageManager packageManager = getActivity().getPackageManager();
                    try
                    {
                        packageManager.getPackageInfo("com.twitter.android", PackageManager.GET_ACTIVITIES);
                        String URL = "twitter://user?screen_name=harborchapel_example";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                        startActivity(intent);
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/harborchapel_example"));
                        startActivity(browserIntent);
                    }
                    // Logs after either branch. The row has no tag set, so the logged tag is null.
                    Log.v("Touched Cell", "Tag: "+(Integer)view.getTag());
                }
            });
            twitterCell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Start of this gesture's scroll measurement.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The end reading. A distance between baseline and release over 20 px
                        // means the gesture was a scroll.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // A left swipe reported from this row is broadcast with the same action as
                        // from every other row, so receivers cannot tell which row was swiped.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // The same holds for right swipes: the broadcast carries only its action.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Non-swipe events keep flowing to the row's click handling.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                twitterCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                twitterCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                twitterCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            twitterCell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView twitterCellImage = new ImageView(getActivity());
            twitterCellImage.setId(500);
            RelativeLayout.LayoutParams twitterCellImageParams;
            // Both branches yield 60 dp; large and huge screens get 90 dp from the check below.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                twitterCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                twitterCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                twitterCellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                twitterCellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                twitterCellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            twitterCellImage.setImageResource(R.drawable.twitter_button);
            twitterCell.addView(twitterCellImage, twitterCellImageParams);

            final TextView twitterCellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams twitterCellLabelParams;
            if(screenSizeLocal.equals("normal"))
                twitterCellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                twitterCellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            twitterCellLabel.setText("Follow Us On Twitter");
            twitterCellLabel.setBackgroundColor(Color.TRANSPARENT);
            twitterCellLabel.setTypeface(MainActivity.openSans);
            twitterCellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                twitterCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // Large screens use 31 dip here, in line with the other social-link labels.
            if(screenSizeLocal.equals("large"))
                twitterCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            if(screenSizeLocal.equals("huge"))
                twitterCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            twitterCellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            twitterCellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            twitterCell.addView(twitterCellLabel, twitterCellLabelParams);

            nextRl.addView(twitterCell, twitterCellParams);

            ImageView button_divider10 = new ImageView(getActivity());
            LinearLayout.LayoutParams buttion_divider10Params = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            button_divider10.setImageResource(R.drawable.blog_divider);
            buttion_divider10Params.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(button_divider10, buttion_divider10Params);

            RelativeLayout shareCell = new RelativeLayout(getActivity());

            LinearLayout.LayoutParams shareCellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Width is 73% of squareLocalDimentions on large and huge screens; a 2048 value gives
            // 1495.04, truncated to 1495 px.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                shareCellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            shareCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            shareCell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // SENDTO with a mailto URI matches only apps that handle mail addresses, so
                    // the chooser lists mail apps rather than every sharing target. The text and
                    // subject extras prefill the message.
                    Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "", null));
                    localIntent.putExtra("android.intent.extra.TEXT", "You should check out the Harbor Chapel mobile app, there is no better way to connect with Harbor Chapel! Download it here: https://harborchapel.example/app");
                    localIntent.putExtra("android.intent.extra.SUBJECT", "Check Out The Harbor Chapel App");
                    // createChooser shows the picker every time instead of reusing a default app.
                    // The title string is what the chooser displays.
                    startActivity(Intent.createChooser(localIntent, "Send email with..."));
                }
            });
            shareCell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Scroll baseline for the share row.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The release reading; together with the baseline it gives the distance
                        // scrolled during this touch.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // Left-swipe detection is identical to the other rows, so a swipe that
                        // starts on this row does not open the mail chooser.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // Right-swipe detection, consumed the same way so that no click follows.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Plain taps continue to the click listener.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                shareCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                shareCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                shareCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            shareCell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView shareCellImage = new ImageView(getActivity());
            shareCellImage.setId(500);
            RelativeLayout.LayoutParams shareCellImageParams;
            // Both branches give 60 dp; the large/huge check below overrides it to 90 dp.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                shareCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                shareCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                shareCellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                shareCellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                shareCellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            shareCellImage.setImageResource(R.drawable.share_button);
            shareCell.addView(shareCellImage, shareCellImageParams);

            final TextView shareCellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams shareCellLabelParams;
            if(screenSizeLocal.equals("normal"))
                shareCellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                shareCellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            shareCellLabel.setText("Share This App");
            shareCellLabel.setBackgroundColor(Color.TRANSPARENT);
            shareCellLabel.setTypeface(MainActivity.openSans);
            shareCellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                shareCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // 31 dip on large screens, like the other lower rows.
            if(screenSizeLocal.equals("large"))
                shareCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            if(screenSizeLocal.equals("huge"))
                shareCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            shareCellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            shareCellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            shareCell.addView(shareCellLabel, shareCellLabelParams);

            nextRl.addView(shareCell, shareCellParams);

            ImageView shareCell_divider = new ImageView(getActivity());
            LinearLayout.LayoutParams shareCellLabel_dividerParams = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            shareCell_divider.setImageResource(R.drawable.blog_divider);
            shareCellLabel_dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(shareCell_divider, shareCellLabel_dividerParams);

            RelativeLayout emailCell = new RelativeLayout(getActivity());

            LinearLayout.LayoutParams emailCellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same wide-row sizing as above.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                emailCellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            emailCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            emailCell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Here the mailto URI carries a recipient, so the chosen mail app opens with
                    // the address filled in. Only a subject extra is added.
                    Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "info@harborchapel.example", null));
                    localIntent.putExtra("android.intent.extra.SUBJECT", "Question for Harbor Chapel");
                    startActivity(Intent.createChooser(localIntent, "Send email with..."));
                }
            });
            emailCell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Baseline for this row's scroll check.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The distance measured since ACTION_DOWN is compared with 20 px just
                        // below.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // Left swipe: the threshold is in pixels from onActivityCreated, so a drag
                        // of the same physical length qualifies on any density.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // Right swipe under the same rule.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // False for the remaining events so the mail click still fires on a tap.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                emailCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                emailCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                emailCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            emailCell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView emailCellImage = new ImageView(getActivity());
            emailCellImage.setId(500);
            RelativeLayout.LayoutParams emailCellImageParams;
            // Both branches give 60 dp; the size check below changes it for large and huge
            // screens.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                emailCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                emailCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                emailCellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                emailCellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                emailCellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            emailCellImage.setImageResource(R.drawable.email_button);
            emailCell.addView(emailCellImage, emailCellImageParams);

            final TextView emailCellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams emailCellLabelParams;
            if(screenSizeLocal.equals("normal"))
                emailCellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                emailCellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            emailCellLabel.setText("Email Harbor Chapel");
            emailCellLabel.setBackgroundColor(Color.TRANSPARENT);
            emailCellLabel.setTypeface(MainActivity.openSans);
            emailCellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                emailCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // 31 dip on large screens for this label.
            if(screenSizeLocal.equals("large"))
                emailCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            if(screenSizeLocal.equals("huge"))
                emailCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            emailCellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            emailCellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            emailCell.addView(emailCellLabel, emailCellLabelParams);

            nextRl.addView(emailCell, emailCellParams);

            ImageView emailCell_divider = new ImageView(getActivity());
            LinearLayout.LayoutParams emailCellLabel_dividerParams = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            emailCell_divider.setImageResource(R.drawable.blog_divider);
            emailCellLabel_dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(emailCell_divider, emailCellLabel_dividerParams);

            RelativeLayout callCell = new RelativeLayout(getActivity());

            LinearLayout.LayoutParams callCellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Wide-row sizing for the call row.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                callCellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            callCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            callCell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user. Because of that it needs no call permission.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"555-555-0100"));
                    startActivity(phoneIntent);
                }
            });
            callCell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Scroll baseline for the call row.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The release reading; a change of more than 20 px marks the touch as a
                        // scroll.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // A leftward drag past the threshold sends the broadcast instead of
                        // opening the dialer.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // A rightward drag past the threshold does the same with SWIPED_RIGHT.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Taps go on to the dial click.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                callCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                callCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                callCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            callCell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView callCellImage = new ImageView(getActivity());
            callCellImage.setId(500);
            RelativeLayout.LayoutParams callCellImageParams;
            // Both branches give 60 dp; the size-class override follows.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                callCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                callCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                callCellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                callCellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                callCellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            callCellImage.setImageResource(R.drawable.call_button);
            callCell.addView(callCellImage, callCellImageParams);

            final TextView callCellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams callCellLabelParams;
            if(screenSizeLocal.equals("normal"))
                callCellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                callCellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            callCellLabel.setText("Call Harbor Chapel");
            callCellLabel.setBackgroundColor(Color.TRANSPARENT);
            callCellLabel.setTypeface(MainActivity.openSans);
            callCellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                callCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // This label uses 33 dip on large screens, like the first four rows.
            if(screenSizeLocal.equals("large"))
                callCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            if(screenSizeLocal.equals("huge"))
                callCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            callCellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            callCellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            callCell.addView(callCellLabel, callCellLabelParams);

            nextRl.addView(callCell, callCellParams);

            ImageView callCell_divider = new ImageView(getActivity());
            LinearLayout.LayoutParams callCellLabel_dividerParams = new LinearLayout.LayoutParams((int)(280*dp), (int)(1*dp));
            callCell_divider.setImageResource(R.drawable.blog_divider);
            callCellLabel_dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            nextRl.addView(callCell_divider, callCellLabel_dividerParams);

            RelativeLayout directionsCell = new RelativeLayout(getActivity());

            LinearLayout.LayoutParams directionsCellParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Sizing for the last row, the same as every other wide row.
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                directionsCellParams = new LinearLayout.LayoutParams((int)(squareLocalDimentions*.73f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            directionsCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            directionsCell.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Without the maps app this is a plain web URL that any handler for it can
                    // open. If isAppInstalled finds the maps package, setClassName pins the intent
                    // to that app's map activity so it opens directions in the app. If no activity
                    // handles the intent, startActivity throws.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com?daddr=40.000000, -75.000000"));
                    if (isAppInstalled("com.google.android.apps.maps")) {
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    }
                    startActivity(intent);
                }
            });
            directionsCell.setOnTouchListener(new View.OnTouchListener()
            {
                int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1)
                {
                    if(arg1.getAction()==MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)arg1.getX();
                        currentx = (int)arg1.getX();
                        // Scroll baseline for the directions row.
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)arg1.getX();
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(arg1.getAction()==MotionEvent.ACTION_UP)
                    {
                        // The end-of-touch reading for the 20 px scroll test.
                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;
                        float checkScroll = scrollPosition-oldScroll;
                        if(checkScroll<0)
                            checkScroll = -checkScroll;
                        if(checkScroll>20)
                            scrolling = true;

                        // Left swipe from the directions row; it broadcasts rather than starting
                        // navigation.
                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        // Right swipe from the directions row.
                        if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling)
                        {
                            Intent NavDrawerSwipeIndent = new Intent();
                            NavDrawerSwipeIndent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(NavDrawerSwipeIndent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Ordinary taps reach the directions click.
                    return false;
                }

            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                directionsCellParams.gravity = Gravity.CENTER_HORIZONTAL;
            if(screenSizeLocal.equals("huge"))
                directionsCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            else
                directionsCellParams.setMargins((int)(0*dp), (int)(.015*height), 0, (int)(.015*height));
            directionsCell.setBackgroundColor(Color.TRANSPARENT);

            final ImageView directionsCellImage = new ImageView(getActivity());
            directionsCellImage.setId(500);
            RelativeLayout.LayoutParams directionsCellImageParams;
            // Both branches give 60 dp; 90 dp applies on large and huge screens.
            if(getResources().getConfiguration().screenLayout==Configuration.SCREENLAYOUT_SIZE_XLARGE)
                directionsCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            else
                directionsCellImageParams = new RelativeLayout.LayoutParams((int)(60*dp), (int)(60*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                directionsCellImageParams = new RelativeLayout.LayoutParams((int)(90*dp), (int)(90*dp));
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large"))
                directionsCellImageParams.setMargins((int)(20*dp), 0, (int)(10*dp), 0);
            else
                directionsCellImageParams.setMargins(0, 0, (int)(10*dp), 0);
            directionsCellImage.setImageResource(R.drawable.location_button);
            directionsCell.addView(directionsCellImage, directionsCellImageParams);

            final TextView directionsCellLabel = new TextView(getActivity());
            RelativeLayout.LayoutParams directionsCellLabelParams;
            if(screenSizeLocal.equals("normal"))
                directionsCellLabelParams = new RelativeLayout.LayoutParams((int)(225*dp), RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                directionsCellLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            directionsCellLabel.setText("Get Directions");
            directionsCellLabel.setBackgroundColor(Color.TRANSPARENT);
            directionsCellLabel.setTypeface(MainActivity.openSans);
            directionsCellLabel.setTextColor(Color.parseColor("#333333"));
            if(screenSizeLocal.equals("normal"))
                directionsCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            // 33 dip on large screens for this label.
            if(screenSizeLocal.equals("large"))
                directionsCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            if(screenSizeLocal.equals("huge"))
                directionsCellLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43);
            directionsCellLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
            directionsCellLabelParams.addRule(RelativeLayout.RIGHT_OF, 500);
            directionsCell.addView(directionsCellLabel, directionsCellLabelParams);

            // The last row added; after it the column holds its full order, from banner to
            // directions.
            nextRl.addView(directionsCell, directionsCellParams);

            // Attaching the finished ScrollView is the final step. It triggers another layout
            // pass, but this listener has already removed itself, so the build is not repeated.
            addToScrollView.addView(sv);
        }
    };





}
