/*
 * Builds, at runtime, a scrollable list of the sermons in the series named by
 * MainActivity.chosenSeries. The list is a 16:9 header image, a divider, then one white row for
 * each matching entry in VimeoService's parallel lists. Everything is built in onActivityCreated
 * and added to the activity's addToScrollActualMediaSermons container, so the inflated layout must
 * already be attached by then. Tapping a row copies that sermon's fields into MainActivity statics
 * and broadcasts SERMON_DETAILS. A horizontal drag over the list body or a row broadcasts
 * SWIPED_LEFT or SWIPED_RIGHT instead, unless the gesture counted as a vertical scroll. The header
 * gets id 4000 so onConfigurationChanged can hide it in landscape and show it in portrait.
 */
package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The two interface methods on the class itself do nothing; the touch handling that matters is in
 * the anonymous listeners attached in onActivityCreated.
 */
public class MediaSermonsFragment extends Fragment implements OnItemClickListener, OnTouchListener {

    View view;
    Handler handler = new Handler();
    Button backToSermonsButton;
    ScrollView sv;
    /**
     * Shared by both kinds of anonymous touch listener. It is reset to false on ACTION_DOWN and
     * set on ACTION_CANCEL or when the vertical scroll between down and up exceeds 20. While it is
     * true, no swipe broadcast is sent.
     */
    public static boolean scrolling;
    /**
     * Scroll readings taken at ACTION_UP and ACTION_DOWN; the listeners compare them to tell a
     * scroll from a swipe.
     */
    float scrollPosition = 0, oldScroll = 0;
    /**
     * Pixel thresholds derived from dp values in onActivityCreated; only the minimum distance is
     * compared against finger travel.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    public OnTouchListener gestureListener;
    /**
     * Used as the loop index when rows are built, and each row is tagged with its value at that
     * moment.
     */
    int sermonTag = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // Only the inflated root is kept here; every widget is later reached through
         // getActivity().findViewById, which needs this layout attached to the activity.
         view = inflater.inflate(R.layout.media_sermons_fragment, container, false);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // View 4000 is the header image container created in onActivityCreated
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){

            // The header is found by its numeric id because the container got id 4000 in code, not
            // in XML.
            View getTwo = getActivity().findViewById(4000);
            getTwo.setVisibility(View.GONE);

        }

        else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){

            View getTwo = getActivity().findViewById(4000);
            getTwo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Context context = getActivity();
        FlurryAgent.logEvent("Viewed_Sermon_From_Series_List");


        // DISPLAY METRICS HERE

        final DisplayMetrics dm=getResources().getDisplayMetrics();
        // Converts 120 dp to pixels and adds 0.5 so the int cast rounds to nearest. At 320 dpi
        // this gives 120*320/160 + 0.5 = 240.5, which becomes 240.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160 + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160 + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160 + 0.5);



        // The scroll view is added to this container only at the very end, after all its rows
        // exist.
        RelativeLayout place = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualMediaSermons);

        sv = new ScrollView(getActivity());
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        sv.setLayoutParams(scrollViewParams);
        sv.setBackgroundColor(Color.TRANSPARENT);
        sv.setVerticalFadingEdgeEnabled(false);

        // Make an Internal Layout

        final LinearLayout internal = new LinearLayout(
                getActivity());
        final RelativeLayout.LayoutParams internalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        internal.setLayoutParams(internalParams);
        internal.setBackgroundColor(Color.TRANSPARENT);
        internal.setOrientation(LinearLayout.VERTICAL);

        // The ScrollView holds a single child; all content goes into this vertical LinearLayout.
        sv.addView(internal);


        final TextView header = (TextView)getActivity().findViewById(R.id.seriesName);

        header.setSingleLine(true);
        header.setEllipsize(TextUtils.TruncateAt.END);

        header.setText(MainActivity.chosenSeries);

        // Make the image

        final float scale = getActivity().getResources().getDisplayMetrics().density;


        Point size = new Point();
        int width;
        int height;
        WindowManager w = getActivity().getWindowManager();

        // API 13+ reads the display size through getSize. Older versions fall back to the Display
        // width and height getters.
        if(Build.VERSION.SDK_INT>=13){
            w.getDefaultDisplay().getSize(size);

            // Swaps the axes in landscape so width always holds the portrait-orientation width.
            // For example, a 1280x720 landscape display gives width 720 and height 1280.
            if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                width=size.x;
                height=size.y;}
            else{
                width=size.y;
                height=size.x;}
        }else{Display d = w.getDefaultDisplay();

            if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
                width=d.getWidth();
                height=d.getHeight();}
            else{
                width=d.getHeight();
                height=d.getWidth();}
        }


        // 16:9 height for the portrait width
        int proportionalHeight = 1080*width/1920;

        // Create a RelativeLayout and add the views to it.

        final RelativeLayout container = new RelativeLayout(getActivity());

        // The multiply comes before the divide, so integer math keeps precision: with width 720,
        // proportionalHeight is 1080*720/1920 = 405. The container's width comes from
        // MainActivity.Measuredwidth, while the image inside uses the portrait width computed
        // above.
        final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(MainActivity.Measuredwidth, proportionalHeight);

        container.setBackgroundColor(Color.parseColor("#000000"));
        // This id is how onConfigurationChanged finds the header again.
        container.setId(4000);

        // A negative top margin of one dp in pixels (scale 2 gives -2) pulls the header up over
        // the view above it.
        final int dps = (int) (-1 * scale);
        containerParams.setMargins(0, dps, 0, 0);


        // With clipping on, the center-cropped image cannot draw outside the 16:9 box.
        container.setClipChildren(true);

        internal.addView(container, containerParams);


        final ImageView mediaSermons = new ImageView(getActivity());
        final RelativeLayout.LayoutParams mediaSermonsParams;
        mediaSermonsParams = new RelativeLayout.LayoutParams(width, proportionalHeight);

                // If currentSeriesBitmap is null, the log call throws before setImageBitmap. The
                // exception is swallowed and the header stays plain black.
                try{
                    Log.v("Technically", "Technically, Bitmap width is: " + MainActivity.currentSeriesBitmap.getWidth() +  " and measured width is: " + MainActivity.Measuredwidth + " and height: " + MainActivity.currentSeriesBitmap.getHeight());

                    mediaSermons.setImageBitmap(MainActivity.currentSeriesBitmap);


                }catch(Exception e){}


        mediaSermons.setAdjustViewBounds(true);
        // CENTER_CROP scales the bitmap to cover the whole box and trims what overflows, so no
        // letterboxing shows.
        mediaSermons.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container.addView(mediaSermons,mediaSermonsParams);

        // Initial X needed.

        internal.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state for the list-body listener: initialx is the x at ACTION_DOWN and
            // currentx the latest x seen.
            private int padding = 0;
            private int initialx = 0;
            private int currentx = 0;
            @Override public boolean onTouch(View v, MotionEvent event) {
                // A new gesture clears the scrolling flag and records where the finger started and
                // how far the list was scrolled.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    padding = 0;
                    scrolling = false;
                    initialx = (int)event.getX();
                    currentx = (int) event.getX();
                    // The scroll view's layout height is MATCH_PARENT (-1), so this integer
                    // quotient is the negated scroll offset in pixels. For example, scrollY 300
                    // gives -300.
                    oldScroll = sv.getScrollY()/sv.getLayoutParams().height;



                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    currentx = (int)event.getX();



                }

                // A parent such as the ScrollView sends ACTION_CANCEL when it takes over the
                // gesture to scroll, so the gesture is marked as a scroll and cannot fire a swipe.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {


                    scrolling = true;
                    initialx = 0;

                }

                if (event.getAction() == MotionEvent.ACTION_UP) {


                    // Same quotient as at ACTION_DOWN, so the two readings can be subtracted
                    // directly.
                    scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;

                    if(scrolling){Log.v("Scroll Check", "Was Scrolling");
                    }

                    // Takes the absolute difference. For example, down at scrollY 100 (-100) and
                    // up at scrollY 130 (-130) gives diff 30. That exceeds 20, so the gesture
                    // counts as a scroll.
                    float diff = scrollPosition - oldScroll;

                    if(scrollPosition - oldScroll < 0){

                        diff = -(scrollPosition - oldScroll);
                    }

                    // If the difference is larger than 20, scrolling to be registered as true.


                    if(diff > 20.0){scrolling = true;

                    }

                    if(initialx==0){Log.v("Returned","Falsed");}

                    // Leftward travel beyond the threshold sends SWIPED_LEFT. At 320 dpi the
                    // threshold is 240, so down at x 500 and up at x 200 (travel 300) qualifies.
                    if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling){

                        Intent swipedLeft = new Intent();
                        swipedLeft.setAction("SWIPED_LEFT");
                        getActivity().sendBroadcast(swipedLeft);

                        initialx = 0;
                        currentx = 0;
                        padding = 0;
                        return true;
                    }else if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling){
                        Log.v("Swiped Right", "Media Swiped Right");


                        Intent swipedLeft = new Intent();
                        swipedLeft.setAction("SWIPED_RIGHT");
                        getActivity().sendBroadcast(swipedLeft);

                        initialx = 0;
                        currentx = 0;
                        padding = 0;
                        return true;
                    }else{

                        if(scrolling){

                            Log.v("Flipped Scrolling", "Flipped");
                        }

                    }
                    padding = 0;
                    initialx = 0;
                    currentx = 0;


                }

                // The list body always consumes the event. Returning true on ACTION_DOWN is what
                // lets it keep receiving the MOVE and UP events of the same gesture.
                return true;
            }
        });

        // add a divider for title

        final View divider = new View(getActivity());
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        divider.setBackgroundColor(Color.LTGRAY);
        internal.addView(divider,dividerParams);

        // Declared final because each row's click listener reads records from it by the row's tag.
        final List<Object[]> tempSermonArray = new ArrayList<Object[]>();

        // VimeoService's lists are read at the same index i, so they must line up entry for entry.
        // chosenSeries must be non-null, since equals is called on it.
        for (int i=0; i<VimeoService.series.size(); i++) {

            if (MainActivity.chosenSeries.equals(VimeoService.series.get(i))) {

                // Record: title, speaker, date, link, vimeo link, bible link, description

                tempSermonArray.add(new Object[] { VimeoService.titles.get(i), VimeoService.speaker.get(i),
                        VimeoService.dates.get(i), VimeoService.links.get(i), VimeoService.vimeoLink.get(i), VimeoService.bibleLink.get(i), VimeoService.descriptions.get(i) });

            }
        }

        // We have the array of Sermons.

        // Create Relative Layout for Each Sermon :)


        for(sermonTag = 0; sermonTag < tempSermonArray.size(); sermonTag++){

            final RelativeLayout sermonLayout = new RelativeLayout(getActivity());

            // Row height is 80 dp on phones and 120 dp on tablets; scale converts dp to pixels.
            if(!MainActivity.isTablet){
                final RelativeLayout.LayoutParams sermonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(80*scale));
                sermonLayout.setLayoutParams(sermonLayoutParams);}
            else {
                final RelativeLayout.LayoutParams sermonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(120*scale));
                sermonLayout.setLayoutParams(sermonLayoutParams);
            }

            sermonLayout.setBackgroundColor(Color.WHITE);
            // The tag is this row's index into tempSermonArray, which onClick reads back to pick
            // the record.
            sermonLayout.setTag(sermonTag);

            final TextView title = new TextView(getActivity().getBaseContext());


            final RelativeLayout.LayoutParams titleParams;


            // Every row's title gets id 400. That works because the BELOW rule is resolved only
            // among siblings inside the same row.
            int titleId = 400;
            title.setId(titleId);


            title.setTextColor(Color.BLACK);

            if(!MainActivity.isTablet){
                titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(40*scale));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,23);

                final int dpsLeft2 = (int) (10*scale);
                final int dpsTop2 = (int) (8*scale);

                titleParams.setMargins(dpsLeft2, dpsTop2, dpsLeft2, 0);

            }
            else {
                titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(60*scale));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,32);

                final int dpsLeft2 = (int) (20*scale);
                final int dpsLeftt = (int) (10*scale);
                final int dpsTop2 = (int) (15*scale);

                titleParams.setMargins(dpsLeft2, dpsTop2, dpsLeftt, 0);
            }


            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText((String)tempSermonArray.get(sermonTag)[0]);
            title.setTypeface(MainActivity.openSans);

            title.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

            sermonLayout.addView(title,titleParams);

            // Add the Date and Author //

            TextView authorDate = new TextView(getActivity().getBaseContext());
            authorDate.setTextColor(Color.GRAY);
            final RelativeLayout.LayoutParams authorDateParams;

            if(!MainActivity.isTablet){
                authorDateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(40*scale));
                authorDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);

                final int dpsLeft2 = (int) (10*scale);
                // A negative top margin (-15 dp, -30 px at scale 2) pulls the date and speaker
                // line up under the title's 40 dp box.
                final int dpsRight2 = (int) (-15*scale);

                authorDateParams.setMargins(dpsLeft2, dpsRight2, 0, 0);
            }
            else {
                authorDateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(60*scale));
                authorDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);

                final int dpsLeft2 = (int) (20*scale);
                final int dpsRight2 = (int) (-25*scale);

                authorDateParams.setMargins(dpsLeft2, dpsRight2, 0, 0);
            }

            // If building the date and speaker line throws, the catch uses a fixed speaker name
            // after the date.
            try{
                authorDate.setText((String)tempSermonArray.get(sermonTag)[2] + " | " + (String)tempSermonArray.get(sermonTag)[1]);
            }catch(Exception e){authorDate.setText((String)tempSermonArray.get(sermonTag)[2] + " | Grace Chapel");}

            authorDate.setTypeface(MainActivity.openSans);

            authorDate.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

            authorDate.setBackgroundColor(Color.TRANSPARENT);

            // Places the line under this row's title, by the shared id 400.
            authorDateParams.addRule(RelativeLayout.BELOW, titleId);



            sermonLayout.addView(authorDate, authorDateParams);

            final View divider2 = new View(getActivity());
            final RelativeLayout.LayoutParams dividerParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            // A one-pixel line pinned to the row's bottom separates it from the next row.
            dividerParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            divider2.setBackgroundColor(Color.LTGRAY);


            sermonLayout.addView(divider2,dividerParams2);



            sermonLayout.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The tag set when the row was built picks the record. Video and audio both
                    // take index 3, notes index 5, and the series description index 6.
                    MainActivity.chosenSermonTitle = (String)tempSermonArray.get((int)v.getTag())[0];
                    MainActivity.chosenSermonVideo = (String)tempSermonArray.get((int)v.getTag())[3];
                    MainActivity.chosenSermonNotes = (String)tempSermonArray.get((int)v.getTag())[5];
                    MainActivity.chosenSermonAudio = (String)tempSermonArray.get((int)v.getTag())[3];
                    MainActivity.chosenSermonDate = (String)tempSermonArray.get((int)v.getTag())[2];
                    MainActivity.chosenSeriesDescription = (String)tempSermonArray.get((int)v.getTag())[6];
                    MainActivity.chosenSermonSpeaker = (String)tempSermonArray.get((int)v.getTag())[1];

                    Intent seriesIntent = new Intent();
                    seriesIntent.setAction("SERMON_DETAILS");
                    // The fragment does not navigate itself; it only broadcasts SERMON_DETAILS
                    // after setting the statics.
                    getActivity().sendBroadcast(seriesIntent);

                }

            });


            sermonLayout.setOnTouchListener(new OnTouchListener(){

                // Same gesture logic as the list body, except this listener returns false unless a
                // swipe fired.
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)event.getX();
                        currentx = (int) event.getX();
                        oldScroll = sv.getScrollY()/sv.getLayoutParams().height;



                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        currentx = (int)event.getX();



                    }

                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {


                        scrolling = true;
                        initialx = 0;
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {


                        scrollPosition = sv.getScrollY()/sv.getLayoutParams().height;


                        float diff = scrollPosition - oldScroll;

                        if(scrollPosition - oldScroll < 0){

                            diff = -(scrollPosition - oldScroll);
                        }

                        // If the difference is larger than 20, scrolling to be registered as true.


                        if(diff > 20.0){scrolling = true;

                        }

                        if(initialx-currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling){

                            Intent swipedLeft = new Intent();
                            swipedLeft.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(swipedLeft);

                            initialx = 0;
                            currentx = 0;
                            padding = 0;
                            // Consuming ACTION_UP after a swipe keeps the row's click listener
                            // from firing as well.
                            return true;
                        }else if(-initialx+currentx>REL_SWIPE_MIN_DISTANCE&&!scrolling){

                            Intent swipedLeft = new Intent();
                            swipedLeft.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(swipedLeft);

                            initialx = 0;
                            currentx = 0;
                            padding = 0;
                            return true;
                        }
                        padding = 0;
                        initialx = 0;
                        currentx = 0;


                    }

                    // Returning false lets the row's own touch handling run, so a plain tap still
                    // reaches the click listener.
                    return false;
                }
            });


            // Add Layout to InnerContainer


            internal.addView(sermonLayout);

        }

        // The scroll view is attached only after it is fully built.
        place.addView(sv);

    }

    /**
     * Delegates back handling to the backToSeriesButton's click listener, which must exist in the
     * activity layout.
     */
    public void backIntercepted(){

        final Button backToSections = (Button) getActivity().findViewById(R.id.backToSeriesButton);
        backToSections.performClick();
        return;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves events unconsumed for the view's normal handling.
        return false;
    }
    /**
     * Returns a copy of the bitmap, the same size in ARGB_8888, with corners rounded to a 10 dp
     * radius (20 px at scale 2).
     */
    public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        final float scale = getActivity().getResources().getDisplayMetrics().density;

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 10*scale;

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so the corners stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Draws the opaque rounded mask; only its alpha matters for the next step, not the gray
        // color.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, so the bitmap takes the
        // rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
