package com.brilerex.LifeChurchAG;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root activity. It builds the bottom tab bar from the feature switches in Variables and swaps
 * fragments into R.id.replaceThisSilly. Most state is static, so it outlives a recreation of this
 * activity within the same process.
 */
public class MainActivity extends FragmentActivity {


    public List<Object> tabList;

    /**
     * Starts true, and onCreate only ever sets it to true again, never back to false.
     */
    public static boolean hasLoggedIntoTwitter = true;
    public static String twitterUserKey = "";
    public static String twitterUserSecret = "";

    public static Typeface openSans, regularFontName, lightFontName, italicFontName;

    public static int reduceFontBy;

    public static boolean photosShowing = false;
    public static boolean socialShowing = false;
    public static boolean sermonShowing = false;
    public static HashMap<String, ArrayList<HashMap<String,String>>> downloadSeriesBitmapArray = new HashMap<>();
    public static ArrayList<String> downloadSeriesKeys = new ArrayList<>();
    public static HashMap <String, ArrayList<String>> readingPlanProgress = new HashMap<>();

    public String currentTab;

    /**
     * Always holds portrait dimensions. onCreate swaps x and y when the device is in landscape, so
     * Measuredwidth is the shorter side on a typical phone.
     */
    public static int Measuredwidth = 0;
    public static int Measuredheight = 0;

    public static long lastUpdate;

    public static boolean lowMemoryDevice = false;

    /**
     * Static, so it survives activity recreation. Once set, the background services in onCreate
     * are not started again for the life of the process.
     */
    public static boolean notFirstRun = false;

    public boolean isCamera;

    /**
     * The fragment singletons are static and are created together only when infoFragment is null.
     * Recreating the activity reuses the same instances.
     */
    public static BlankFragment blankFragment;
    public static CalendarFragment calendarFragment;
    public static CalendarListFragment calendarListFragment;
    public static DownloadedMediaFragment downloadedMediaFragment;
    public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
    static F260ReadingDetails f260ReadingDetails;
    static F260ReadingFragment f260ReadingFragment;
    public static FacebookFragment facebookFragment;
    public static FacebookLoginFragment facebookLoginFragment;
    static GivingFragment givingFragment;
    public static HomeFragment homeFragment;
    public static InfoFragment infoFragment;
    public static LifeGroupsFragment lifeGroupFragment;
    public static MediaFragment mediaFragment;
    public static MediaSermonDetails mediaSermonDetails;
    public static MediaSermonsFragment mediaSermonsFragment;
    static NotificationsFragment notificationsFragment;
    public static PhotoFragment photoFragment;
    public static SermonFragment sermonFragment;
    public static SermonNotesListFragment sermonNotesListFragment;
    public static SocialFragment socialFragment;
    static TimeHopFragment timeHopFragment;
    public static TwitterLoginFragment twitterLoginFragment;
    public static WatchLiveFragment watchLiveFragment;

    // Per tab: {tag + 1, tab type, unselected drawable, selected drawable}
    public static List<Integer[]> tagContents;

    Variables variables = new Variables();

    Animation flip, flipBack, moveFlipperUp, moveFlipperDown;

    ImageView imageToFlip, imageToFlip2;
    boolean flippingSocial = false, facebookShowing = false, podcastsShowing = false, infoShowing = false;

    public static Bitmap currentSermon;
    public static String zoomLevel = "0", todayReadingString;
    public static String urlFromNotification = "";
    public static int zoomLevelReading;
    public static Date blogDateToCompare;
    public static int currentReadingWeek, currentReadingDay;

    public boolean failedToRetrieveSermon = false;
    static boolean hasPhone;


    public static boolean whiteBackground = true;

    int width;
    /**
     * Stays false until the first tab click. That first click only sets it. Every later click also
     * clears and hides the default splash image.
     */
    boolean secondTransaction = false;

    public static boolean isTablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. setContentView must run before any findViewById below, and the fragment
        // singletons must exist before the transaction that shows homeFragment.
        super.onCreate(savedInstanceState);
        //Set Navigation Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This nested check always passes inside the outer M check, so the white status bar
            // and light grey navigation bar are what get applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.parseColor("#ffffff"));
                window.setNavigationBarColor(Color.parseColor("#efefef"));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.overflow_blue));
                window.setNavigationBarColor(ContextCompat.getColor(this,R.color.overflow_blue));
            }
        }
        // The light status and navigation bar flags switch the system icons to dark, so they stay
        // visible on the white and light grey bars set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Log.d("Here", "WHAT! Reloading on Create");

        boolean notFirstRun = MainActivity.notFirstRun;

        setContentView(R.layout.activity_main_second);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
// The id of the channel.
        String id = "my_notification_channel";
// The user-visible name of the channel.
        CharSequence name = "My Notifications";
// The user-visible description of the channel.
        String description = "Channel description";
        int importance = NotificationManager.IMPORTANCE_MAX;
        // Notification channels exist only from API 26. Creating a channel with an id that already
        // exists does not create a second one, so running this on every onCreate is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            // Vibration pattern in milliseconds, alternating off and on: wait 0, vibrate 1000,
            // pause 500, vibrate 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        //Init MAPS
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MapView mapView = new MapView(getApplicationContext());
                    mapView.onCreate(null);
                    mapView.onPause();
                    mapView.onDestroy();
                } catch (Exception ignored) {

                }
            }
        }).start();

        //NOTIFICATION URL
        Bundle bundle  = getIntent().getExtras();
        // The "url" extra arrives with a notification. The browser is opened only when it contains
        // "http", and only after a 400 ms delay on the main thread, so this activity finishes its
        // own setup first.
        if(bundle != null) {
            urlFromNotification = bundle.getString("url");
            if (urlFromNotification!= null && urlFromNotification.contains("http")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFromNotification));
                        startActivity(intent);
                    }
                }, 400);
            }
        }
        //END URL

        //SETUP FONTS
        openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
        regularFontName = Typeface.createFromAsset(getAssets(),  "fonts/Merriweather-Regular.otf");
        lightFontName = Typeface.createFromAsset(getAssets(),  "fonts/Merriweather-Light.otf");
        italicFontName = Typeface.createFromAsset(getAssets(),  "fonts/Merriweather-LightItalic.otf");


        // A fixed shift that other screens subtract from their font sizes.
        reduceFontBy = 3;

        tabList = new ArrayList<>();

        //SEE IF DEVICE MEETS MEMORY REQUIREMENTS
        try
        {
            // maxMemory is in bytes, so the limit is 50,000,000 bytes, about 47.7 MiB of heap.
            // Below that, photos are switched off for this launch.
            if (Runtime.getRuntime().maxMemory() < 50000000) {
                Log.v("Memory Too Low", "Photos Not Supported");
                lowMemoryDevice = true;
                variables.hasPhotos = false;
            }
        } catch(Exception ignored){
            Log.v("Issue Reading Memory", "Couldn't read Memory");
        }

        // Masking screenLayout leaves only the size class. LARGE and XLARGE count as tablets. Any
        // other value, such as UNDEFINED, matches no case, so isTablet keeps its earlier static
        // value.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                Log.v("LARGE SCREEN", "We have a large screen");
                isTablet = true;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                Log.v("NORMAL SCREEN", "We have a normal screen");
                isTablet = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                Log.v("SMALL SCREEN", "We have a small screen");
                isTablet = false;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                isTablet = true;
                break;
        }

        if (getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ImageView defaultImageView = (ImageView) findViewById(R.id.defaultImage);
            // The old drawable is released before the splash image for the current orientation is
            // loaded, so two large bitmaps are not held at once.
            unbindDrawables(defaultImageView);
            System.gc();
            defaultImageView.setImageResource(R.drawable.android_splash);
        } else {
            ImageView defaultImageView = (ImageView) findViewById(R.id.defaultImage);
            unbindDrawables(defaultImageView);
            System.gc();
            defaultImageView.setImageResource(R.drawable.default_mosaic_landscape);
        }

        currentSermon = BitmapFactory.decodeResource(getResources(),   R.drawable.sermon_banner);

        // Mode 0 is MODE_PRIVATE. Every setting below comes from this one file.
        SharedPreferences settings = getSharedPreferences("mosaicCincyPrefs", 0);
        String resumePointString = settings.getString("background", "");

        // Any stored value other than "white", including a missing key, selects the non-white
        // background.
        if (resumePointString.equals("white")) {
            whiteBackground = true;
        } else {
            whiteBackground = false;
        }

        Log.v("Zoom Level", "Zoom Level: " + settings.getString("zoom", ""));
        // A missing zoom level is written back as "2", so from then on the else branch reads the
        // stored value.
        if (settings.getString("zoom", "").length() < 1) {
            Log.v("We have no zoom", "Set Zoom to 0");
            zoomLevel = "2";

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("zoom", "2");
            editor.commit();

        } else {
            zoomLevel = settings.getString("zoom", "");
        }
        if (settings.getString("zoomLevelReading", "").length() < 1) {
            Log.v("We have no zoom", "Set Zoom to 0");
            zoomLevelReading = 0;

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("zoomLevelReading", "0");
            editor.commit();

        } else {
            // The stored value must be a decimal integer string. Anything else makes parseInt
            // throw, and the exception escapes onCreate.
            zoomLevelReading = Integer.parseInt(settings.getString("zoomLevelReading", ""));
        }

        // Restores the downloaded-series map that was stored as JSON. The loop builds an array of
        // keys and logs each one. It reads get(0) of every list, which assumes each series has at
        // least one entry.
        if (settings.contains("downloadSeriesBitmapArray")) {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create();
            Log.v("Trying", "Counter Here Object");
            String retrievedHashMap = settings.getString("downloadSeriesBitmapArray", "");
            Log.v("Trying", "Counter Here Object with String Length: "+ retrievedHashMap.length());
            Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String,String>>>>(){}.getType();
            downloadSeriesBitmapArray = gson.fromJson(retrievedHashMap, type);
            // The array is sized to the map, so counter never runs past the end while iterating
            // that same map.
            String [] sermonsFromHashMap = new String[downloadSeriesBitmapArray.size()];
            int counter = 0;

            for(Map.Entry<String, ArrayList<HashMap<String,String>>> entry : downloadSeriesBitmapArray.entrySet()) {

                sermonsFromHashMap[counter] = entry.getKey();
                Log.v("Got Key", "Counter Here Object Got Key: "+ entry.getKey());
                Log.v("Got Sermon", "Counter Here Object Got Image: "+ downloadSeriesBitmapArray.get(entry.getKey()).get(0).get("bitmap"));
                counter++;
            }
        }
        // Restores the ordered list of downloaded series keys. Any failure is ignored, including
        // get(0) on an empty list, so the list loaded before that point stays in place.
        if (settings.contains("downloadSeriesKeys")) {
            try {
                Gson gsonKeys = new GsonBuilder()
                        .enableComplexMapKeySerialization()
                        .setPrettyPrinting()
                        .create();
                String retrievedKeys = settings.getString("downloadSeriesKeys", "");
                Type type = new TypeToken<ArrayList<String>>(){}.getType();
                downloadSeriesKeys = gsonKeys.fromJson(retrievedKeys, type);
                Log.v("Got Keys", "Keys at load are: " + downloadSeriesKeys.get(0));
            } catch (Exception ignored) {}
        }

        // lastBlogDate is stored as MM/dd/yyyy, for example "03/07/2020". A missing value falls
        // back to now. A value that cannot be parsed leaves blogDateToCompare unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        if (settings.getString("lastBlogDate", "").length() < 1) {
            blogDateToCompare = new Date();
            Log.v("Setting Date", "HUH! Notification blogDateToCompare is: " + "NOT RETRIEVABLE>>>!!!");
        } else {
            try {
                blogDateToCompare = formatter.parse(settings.getString("lastBlogDate", ""));
                Log.v("Setting Date", "Notification blogDateToCompare is: " + settings.getString("lastBlogDate", ""));
            } catch (Exception e) {
                Log.v("Setting Date", "Notification blogDateToCompare is: " + "NOT RETRIEVABLE>>>!!!");
            }
        }
        // The reading plan is keyed on readingWeek. When it is missing, week 1 day 1 ("1-1") is
        // both used and saved. When it is present, readingDay must also hold an integer string, or
        // parseInt throws.
        if (settings.getString("readingWeek", "").length() < 1) {
            Log.v("We have no reading plan data", "Set plan to day 1");
            currentReadingDay = 1;
            currentReadingWeek = 1;
            // The format is "week-day". For example, week 3 day 5 is "3-5".
            todayReadingString = "1-1";

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("readingWeek", "1");
            editor.putString("readingDay", "1");
            editor.putString("todayReadingString", "1-1");

            editor.commit();

        } else {
            todayReadingString = settings.getString("todayReadingString", "");
            currentReadingDay = Integer.parseInt(settings.getString("readingDay", ""));
            currentReadingWeek = Integer.parseInt(settings.getString("readingWeek", ""));
        }

        // The map is replaced only when the key exists. Otherwise it keeps its static content,
        // which is empty on a fresh process.
        if (settings.contains("readingPlanProgress")) {
            Gson gson = new Gson();

            String savedHashMap = settings.getString("readingPlanProgress", "oopsDintWork");

            Type type = new TypeToken<HashMap<String,ArrayList<String>>>(){}.getType();
            readingPlanProgress = gson.fromJson(savedHashMap, type);
            Log.v("Check", "Checking Stored Hashmap: " + readingPlanProgress.size());
        }

        twitterUserKey = settings.getString("user_key", "");
        twitterUserSecret = settings.getString("user_secret", "");

        // Both the key and the secret must be non-empty. Nothing here resets the flag when they
        // are empty.
        if (twitterUserKey.length() > 0 && twitterUserSecret.length() > 0) {
            Log.v("Has Logged into Twitter", "Twitter is good");
            hasLoggedIntoTwitter = true;
        } else {
            Log.v("Has NOT logged into Twitter", "Twitter needs logging");
        }

        lastUpdate = System.currentTimeMillis();
        // Swipes are detected on the fragment container itself.
        ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);

        LinearLayout theMainLayout = (LinearLayout) findViewById(R.id.replaceThisSilly);
        theMainLayout.setOnTouchListener(activitySwipeDetector);

        try {

            // The whole lookup sits inside try, so when it fails hasPhone keeps its previous
            // static value.
            TelephonyManager manager = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            /* Tablet, TV, etc */
                hasPhone = false;
            } else {
             /* Phone */
                hasPhone = true;
            }

        } catch (Exception ignored) {}

        imageToFlip = (ImageView) findViewById(R.id.flippingImage);
        imageToFlip2 = (ImageView) findViewById(R.id.flippingImage2);

        imageToFlip.setVisibility(View.GONE);
        imageToFlip2.setVisibility(View.GONE);

        moveFlipperUp = AnimationUtils.loadAnimation(this, R.anim.show_flipper);
        moveFlipperDown = AnimationUtils.loadAnimation(this, R.anim.hide_flipper);

        // Each flip animation hides its own image view when it ends. flip drives imageToFlip and
        // flipBack drives imageToFlip2.
        flip = AnimationUtils.loadAnimation(this, R.anim.rotate_right);

        flip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageToFlip.clearAnimation();
                imageToFlip.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        flipBack = AnimationUtils.loadAnimation(this, R.anim.rotate_left);

        flipBack.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageToFlip2.clearAnimation();
                imageToFlip2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The sticker area is shown only on tablets. The try covers layouts that have no such view
        // or a different view type.
        if (!isTablet) {
            try {
                RelativeLayout theStickerPlaceholder = (RelativeLayout) findViewById(R.id.stickerPictureView);
                theStickerPlaceholder.setVisibility(View.GONE);
            } catch (Exception ignored) {}
        }

        RelativeLayout resize = (RelativeLayout) findViewById(R.id.resizeThis);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Twice the screen width in pixels. For example, a 1080 px wide screen gives 2160.
        width = metrics.widthPixels*2;


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction =  manager.beginTransaction();


        if (socialFragment == null) {
            Log.v("Social was Null", "NULL SOCIAL");
        }

        //SET AS DEFAULT
        if (infoFragment == null) {
            Log.v("Info was Null", "NULL INFO");

            mediaSermonDetails = new MediaSermonDetails();
            downloadedMediaFragment = new DownloadedMediaFragment();
            downloadedMediaSermonsFragment = new DownloadedMediaSermonsFragment();

            socialFragment = new SocialFragment();
            infoFragment = new InfoFragment();
            facebookLoginFragment = new FacebookLoginFragment();
            facebookFragment = new FacebookFragment();
            mediaFragment = new MediaFragment();
            photoFragment = new PhotoFragment();
            sermonFragment = new SermonFragment();
            twitterLoginFragment = new TwitterLoginFragment();
            blankFragment = new BlankFragment();

            mediaSermonsFragment = new MediaSermonsFragment();
            mediaSermonDetails = new MediaSermonDetails();

            watchLiveFragment = new WatchLiveFragment();

            calendarFragment = new CalendarFragment();
            calendarListFragment = new CalendarListFragment();

            notificationsFragment = new NotificationsFragment();
            sermonNotesListFragment = new SermonNotesListFragment();
            homeFragment = new HomeFragment();
            f260ReadingFragment = new F260ReadingFragment();
            f260ReadingDetails = new F260ReadingDetails();
            timeHopFragment = new TimeHopFragment();
            lifeGroupFragment = new LifeGroupsFragment();
            givingFragment = new GivingFragment();

        }

        // Home is always the first screen. The intent actions handled at the end of onCreate may
        // then replace it with a second transaction.
        transaction.replace(R.id.replaceThisSilly, homeFragment);
        transaction.commit();

        final LinearLayout theInfoLayout = (LinearLayout) findViewById(R.id.moveThis);

        resize.bringToFront();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

        // The view tag of each tab is its position in the tab bar and its index in tagContents.
        // Every added tab increments upTo right after setTag, which keeps the two in step.
        Integer upTo = 0;
        tagContents = new ArrayList<>();

        if (variables.hasTwitter || variables.hasFacebook) {
            ImageView ivConnect = new ImageView(this);

            ivConnect.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    // No tab click does anything while a social flip animation is still running.
                    if (!flippingSocial) {
                        variables.loggingIntoFacebook = false;

                        if (!secondTransaction) {
                            secondTransaction = true;
                        } else {
                            ImageView ivImage = (ImageView) findViewById(R.id.defaultImage);
                            ivImage.setImageDrawable(null);
                            ivImage.setVisibility(View.GONE);
                        }

                        currentTab = "Social";

                        LinearLayout linearLayoutLocal;
                        linearLayoutLocal = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                        // Shows the filled drawable on type-2 tabs and the outline drawable on all
                        // others. findViewWithTag(i) matches the Integer tags set with
                        // setTag(upTo).
                        for (int i = 0; i < tagContents.size(); i++) {

                            ImageView newImage = linearLayoutLocal.findViewWithTag(i);

                            if (tagContents.get(i)[1] == 2) {
                                newImage.setImageResource(tagContents.get(i)[3]);
                            } else {
                                newImage.setImageResource(tagContents.get(i)[2]);
                            }

                        }

                        FragmentManager manager;

                        manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        transaction.replace(R.id.replaceThisSilly, homeFragment);
                        transaction.commit();

                        photosShowing = false;
                        sermonShowing = false;
                        infoShowing = false;
                        podcastsShowing = false;
                    }
                }

            });

            ivConnect.setImageResource(R.drawable.home_tab_stroke_android);
            ivConnect.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            ivConnect.setTag(upTo);
            upTo++;

            // upTo has already been incremented, so element 0 is this tab's tag plus one. For
            // example, the first tab gets tag 0 and stores 1.
            Integer[] newIntegers = {upTo, 2, R.drawable.home_tab_stroke_android, R.drawable.home_tab_fill_android};
            tagContents.add(newIntegers);
            linearLayout.addView(ivConnect);
            tabList.add("Social");
        }

        //IF NOT TABLET SCREENSIZE
        if (!isTablet) {
            ImageView ivPhotos = new ImageView(this);
            ivPhotos.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    if (!flippingSocial) {
                        variables.loggingIntoFacebook = false;
                        // Without the storage permission, this click only asks for it (request
                        // code 3) and returns, so no picture is taken on this click.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            int writeExternalStorage = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        3);
                                return;
                            }

                            takePicture();
                        } else {
                            takePicture();
                        }
                    }
                }

            });
            ivPhotos.setImageResource(R.drawable.share_tab_stroke_android);
            ivPhotos.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            ivPhotos.setTag(upTo);
            upTo++;
            // Type 5 is shared with the calendar tab, and both drawables are the same outline.
            // That means selecting Calendar also redraws this tab with the outline image.
            Integer[] newIntegers = {upTo, 5, R.drawable.share_tab_stroke_android, R.drawable.share_tab_stroke_android};
            tagContents.add(newIntegers);
            linearLayout.addView(ivPhotos);
            tabList.add("Photo");
        }

        if (variables.hasCalendar) {
            ImageView ivCalendar = new ImageView(this);

            ivCalendar.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    if (!flippingSocial) {
                        variables.loggingIntoFacebook = false;

                        if (!secondTransaction) {
                            secondTransaction = true;
                        } else {
                            ImageView ivImage = (ImageView) findViewById(R.id.defaultImage);
                            ivImage.setImageDrawable(null);
                            ivImage.setVisibility(View.GONE);
                        }

                        currentTab = "Calendar";

                        LinearLayout linearLayoutLocal;
                        linearLayoutLocal = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                        for (int i = 0; i < tagContents.size(); i++) {

                            ImageView newImage = linearLayoutLocal.findViewWithTag(i);

                            // Type 5 selects both the calendar tab and the photo tab.
                            if (tagContents.get(i)[1] == 5) {
                                newImage.setImageResource(tagContents.get(i)[3]);
                            } else {
                                newImage.setImageResource(tagContents.get(i)[2]);
                            }

                        }

                        FragmentManager manager;

                        manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        transaction.replace(R.id.replaceThisSilly, calendarListFragment);
                        transaction.commit();

                        // Leaving the social screen slides the visible flipper image down. The
                        // chained 400 ms delays clear flippingSocial about 800 ms after the click:
                        // 400 ms before the animation starts, then 400 ms more.
                        if (socialShowing) {
                            socialShowing = false;

                            if (!facebookShowing) {
                                imageToFlip2.postDelayed(new Runnable() {
                                    public void run() {
                                        View view = findViewById(R.id.flippingImage2);
                                        view.startAnimation(moveFlipperDown); //Set animation to your ImageView
                                        imageToFlip2.postDelayed(new Runnable() {
                                            public void run() {
                                                flippingSocial = false;
                                                imageToFlip2.setVisibility(View.GONE);
                                            }
                                        }, 400);

                                    }
                                }, 400);
                            } else {
                                facebookShowing = false;

                                imageToFlip.postDelayed(new Runnable() {
                                    public void run() {
                                        View view = findViewById(R.id.flippingImage);
                                        view.startAnimation(moveFlipperDown); //Set animation to your ImageView
                                        imageToFlip.postDelayed(new Runnable() {
                                            public void run() {
                                                flippingSocial = false;

                                                imageToFlip.setVisibility(View.GONE);
                                            }
                                        }, 400);

                                    }
                                }, 400);
                            }
                        }
                    }
                }

            });

            ivCalendar.setImageResource(R.drawable.events_tab_stroke_android);
            ivCalendar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            ivCalendar.setTag(upTo);
            upTo++;
            Integer[] newIntegers = {upTo, 5, R.drawable.events_tab_stroke_android, R.drawable.events_tab_fill_android};
            tagContents.add(newIntegers);
            linearLayout.addView(ivCalendar);
            tabList.add("Calendar");
        }

        // Each side joins a value with its own negation, so this condition is false and this
        // social tab is never added.
        if (!variables.hasTwitter && variables.hasTwitter || !variables.hasFacebook && variables.hasFacebook) {
            //HIDE MEDIA
            mediaFragment.fragmentHidden = true;
            //SHOW SOCIAL
            ImageView ivMedia = new ImageView(this);
            ivMedia.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    if (!socialShowing) {
                        socialShowing = true;
                        if (!flippingSocial) {
                            variables.loggingIntoFacebook = false;

                            imageToFlip.setVisibility(View.GONE);

                            if (!secondTransaction) {
                                secondTransaction = true;
                            } else {
                                ImageView ivImage = (ImageView) findViewById(R.id.defaultImage);
                                ivImage.setImageDrawable(null);
                                ivImage.setVisibility(View.GONE);
                            }

                            currentTab = "Social";

                            LinearLayout linearLayoutAlt;
                            linearLayoutAlt = (LinearLayout) findViewById(R.id.tabBarSelected);
                            for (int i = 0; i < tagContents.size(); i++) {

                                // The selection indicators are the views tagged 200 + i in
                                // tabBarSelected. They are created further down, at the end of
                                // onCreate.
                                ImageView newImage = linearLayoutAlt.findViewWithTag(200 + i);

                                if (tagContents.get(i)[1] == 2) {
                                    newImage.setVisibility(View.VISIBLE);
                                } else {
                                    newImage.setVisibility(View.INVISIBLE);
                                }

                            }


                            FragmentManager manager;
                            manager = getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                            Log.v("Should Show Social", "And we will show...?");

                            if (hasLoggedIntoTwitter) {
                                Log.v("Should Show Twitter", "And we will show...?");
                                transaction.replace(R.id.replaceThisSilly, socialFragment);
                            } else if (variables.loggedIntoFacebook) {
                                Log.v("Should Show Facebook", "And we will show...?");
                                transaction.replace(R.id.replaceThisSilly, facebookFragment);
                            } else {
                                Log.v("Should Show Twitter LOGIN", "And we will show...?");
                                transaction.replace(R.id.replaceThisSilly, twitterLoginFragment);
                            }
                            transaction.commit();

                            photosShowing = false;
                            sermonShowing = false;

                            infoShowing = false;
                            podcastsShowing = false;

                            // The Facebook image flips up only when Twitter is not logged in and
                            // Facebook is. In every other case the second image is used.
                            if (!hasLoggedIntoTwitter && variables.loggedIntoFacebook) {
                                facebookShowing = true;

                                imageToFlip.postDelayed(new Runnable() {
                                    public void run() {

                                        imageToFlip.setVisibility(View.VISIBLE);
                                        View view = findViewById(R.id.flippingImage);
                                        view.startAnimation(moveFlipperUp); //Set animation to your ImageView
                                        imageToFlip.postDelayed(new Runnable() {
                                            public void run() {
                                                flippingSocial = false;
                                                imageToFlip.setVisibility(View.VISIBLE);
                                            }
                                        }, 400);
                                    }
                                }, 400);
                            } else {
                                imageToFlip2.postDelayed(new Runnable() {
                                    public void run() {

                                        imageToFlip2.setVisibility(View.VISIBLE);
                                        View view = findViewById(R.id.flippingImage2);
                                        view.startAnimation(moveFlipperUp); //Set animation to your ImageView
                                        imageToFlip2.postDelayed(new Runnable() {
                                            public void run() {
                                                flippingSocial = false;
                                                imageToFlip2.setVisibility(View.VISIBLE);
                                            }
                                        }, 400);

                                    }
                                }, 400);
                            }
                        }
                    }
                }

            });

            ivMedia.setImageResource(R.drawable.android_social_tab);
            ivMedia.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            ivMedia.setTag(upTo);
            upTo++;

            Integer[] newIntegers = {upTo, 2, R.drawable.android_social_tab, R.drawable.android_social_tab_selected_gradient};
            tagContents.add(newIntegers);

            linearLayout.addView(ivMedia);
            tabList.add("Social");
        }

        if (variables.hasGiving) {
            ImageView ivMedia = new ImageView(this);
            ivMedia.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    // Giving does not touch secondTransaction, currentTab or the social flip
                    // state, unlike the other tabs.
                    if (!flippingSocial) {
                        variables.loggingIntoFacebook = false;
                        LinearLayout linearLayoutAlt;
                        linearLayoutAlt = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                        for (int i = 0; i < tagContents.size(); i++) {

                            ImageView newImage = linearLayoutAlt.findViewWithTag(i);

                            if (tagContents.get(i)[1] == 7) {
                                newImage.setImageResource(tagContents.get(i)[3]);
                            } else {
                                newImage.setImageResource(tagContents.get(i)[2]);
                            }

                        }


                        FragmentManager manager;

                        manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                        transaction.replace(R.id.replaceThisSilly, givingFragment);
                        transaction.commit();

                        photosShowing = false;
                        sermonShowing = false;

                        infoShowing = false;
                        podcastsShowing = false;
                    }
                }

            });

            ivMedia.setImageResource(R.drawable.giving_tab_stroke_android);
            ivMedia.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            ivMedia.setTag(upTo);
            upTo++;

            Integer[] newIntegers = {upTo, 7, R.drawable.giving_tab_stroke_android, R.drawable.giving_tab_fill_android};
            tagContents.add(newIntegers);

            linearLayout.addView(ivMedia);
            tabList.add("Giving");
        }

        // Marks type-2 tabs as selected at startup, to match homeFragment being shown.
        LinearLayout linearLayoutAlt;
        linearLayoutAlt = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
        for (int i = 0; i < tagContents.size(); i++) {

            ImageView newImage = linearLayoutAlt.findViewWithTag(i);

            if (tagContents.get(i)[1] == 2) {
                newImage.setImageResource(tagContents.get(i)[3]);
            } else {
                newImage.setImageResource(tagContents.get(i)[2]);
            }

        }

        //INFO TAB
        ImageView ivInfo = new ImageView(this);
        ivInfo.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                if (!flippingSocial) {
                    variables.loggingIntoFacebook = false;

                    if (!secondTransaction) {
                        secondTransaction = true;
                    } else {
                        ImageView ivImage = (ImageView) findViewById(R.id.defaultImage);
                        ivImage.setImageDrawable(null);
                        ivImage.setVisibility(View.GONE);
                    }

                    currentTab = "Info";

                    LinearLayout linearLayoutLocal;
                    linearLayoutLocal = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                    for (int i = 0; i < tagContents.size(); i++) {

                        ImageView newImage = linearLayoutLocal.findViewWithTag(i);

                        if (tagContents.get(i)[1] == 6) {
                            newImage.setImageResource(tagContents.get(i)[3]);
                        } else {
                            newImage.setImageResource(tagContents.get(i)[2]);
                        }

                    }

                    FragmentManager manager;

                    manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    transaction.replace(R.id.replaceThisSilly, infoFragment);
                    transaction.commit();
                    // Clears the whole back stack, so Back from the Info tab does not return
                    // through earlier screens.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    System.gc();

                    photosShowing = false;
                    sermonShowing = false;
                    infoShowing = true;
                    podcastsShowing = false;

                    // Same slide-down sequence as the calendar tab, so flippingSocial clears about
                    // 800 ms after the click.
                    if (socialShowing) {
                        socialShowing = false;

                        if (!facebookShowing) {
                            imageToFlip2.postDelayed(new Runnable() {
                                public void run() {
                                    View view = findViewById(R.id.flippingImage2);
                                    view.startAnimation(moveFlipperDown); //Set animation to your ImageView
                                    imageToFlip2.postDelayed(new Runnable() {
                                        public void run() {
                                            flippingSocial = false;
                                            imageToFlip2.setVisibility(View.GONE);
                                        }
                                    }, 400);

                                }
                            }, 400);
                        } else {
                            facebookShowing = false;

                            imageToFlip.postDelayed(new Runnable() {
                                public void run() {
                                    View view = findViewById(R.id.flippingImage);
                                    view.startAnimation(moveFlipperDown); //Set animation to your ImageView
                                    imageToFlip.postDelayed(new Runnable() {
                                        public void run() {
                                            flippingSocial = false;

                                            imageToFlip.setVisibility(View.GONE);
                                        }
                                    }, 400);

                                }
                            }, 400);
                        }
                    }
                }
            }

        });

        ivInfo.setImageResource(R.drawable.connect_tab_stroke_android);
        ivInfo.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        // The Info tab is always added last. upTo is not incremented after it, and its stored
        // value upTo + 1 follows the same tag-plus-one rule as the other tabs.
        ivInfo.setTag(upTo);

        Integer[] infoIntegers = {upTo + 1, 6, R.drawable.connect_tab_stroke_android, R.drawable.connect_tab_fill_android};
        tagContents.add(infoIntegers);
        linearLayout.addView(ivInfo);
        tabList.add("Info");

        //SELECTION INDICATORS, TAGGED FROM 200
        LinearLayout selectedLayout = (LinearLayout) findViewById(R.id.tabBarSelected);
        // One invisible indicator is added per tab, tagged from 200. For example, four tabs give
        // tags 200 to 203, matched by position to tagContents.
        int selectedTag = 200;
        for (int i = 0; i < tagContents.size(); i++) {
            ImageView selectedImage = new ImageView(this);
            selectedImage.setVisibility(View.INVISIBLE);
            selectedImage.setImageResource(R.drawable.android_selected_10);
            selectedImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            selectedImage.setAdjustViewBounds(true);
            selectedImage.setScaleType(ImageView.ScaleType.FIT_XY);
            selectedImage.setTag(selectedTag);
            selectedTag++;
            selectedLayout.addView(selectedImage);
        }

        Point size = new Point();
        WindowManager w = getWindowManager();

        // getSize exists from API 13. Older devices fall back to the Display width and height
        // getters. Both branches store portrait-order values.
        if (Build.VERSION.SDK_INT >= 13) {
            w.getDefaultDisplay().getSize(size);

            if (getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Measuredwidth = size.x;
                Measuredheight = size.y;
            } else {
                Measuredwidth = size.y;
                Measuredheight = size.x;
            }
        } else {
            Display d = w.getDefaultDisplay();
            if (getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Measuredwidth = d.getWidth();
                Measuredheight = d.getHeight();
            } else {
                Measuredwidth = d.getHeight();
                Measuredheight = d.getWidth();
            }
        }


        // The background services start only on the first onCreate of the process.
        // failedToRetrieveSermon is reset just before the sermon-related service starts.
        if (!MainActivity.notFirstRun) {
            startService(new Intent(getBaseContext(), RenewCheckService.class));
            startService(new Intent(getBaseContext(), HashtagService.class));
            startService(new Intent(getBaseContext(), SermonBannerService.class));
            startService(new Intent(getBaseContext(), MailChimpService.class));
            startService(new Intent(getBaseContext(), NotificationService.class));
            startService(new Intent(getBaseContext(), VimeoNewsService.class));
            startService(new Intent(getBaseContext(), CalendarService.class));

            startService(new Intent(getBaseContext(), MemoryVerseService.class));
            startService(new Intent(getBaseContext(), LifeGroupService.class));

            startService(new Intent(getBaseContext(), VimeoService.class));
            failedToRetrieveSermon = false;
            startService(new Intent(getBaseContext(), NewYouVersionService.class));

            MainActivity.notFirstRun = true;
        }


        //SHOW IF WE HAVE OPENED NOTES
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("com.brilerex.LifeChurchAG.OPEN_NOTES")) {
                currentTab = "Sermon";

                LinearLayout linearLayoutLocal;
                linearLayoutLocal = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView newImage = linearLayoutLocal.findViewWithTag(i);

                    if (tagContents.get(i)[1] == 2) {
                        newImage.setImageResource(tagContents.get(i)[3]);
                    } else {
                        newImage.setImageResource(tagContents.get(i)[2]);
                    }

                }

                // The notes list replaces home without animation. The tab highlight stays on the
                // type-2 tabs.
                FragmentTransaction transaction2 = manager.beginTransaction();
                transaction2.replace(R.id.replaceThisSilly, sermonNotesListFragment);
                transaction2.commit();
                SermonFragment.takingNote = false;

                photosShowing = false;
                infoShowing = false;
                podcastsShowing = false;
                sermonShowing = true;
            }
        }
        //END

        //SHOW IF WE HAVE OPENED PODCAST
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("com.brilerex.LifeChurchAG.OPEN_PODCAST")) {
                currentTab = "Media";

                LinearLayout linearLayoutLocal;
                linearLayoutLocal = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView newImage = linearLayoutLocal.findViewWithTag(i);

                    if (tagContents.get(i)[1] == 2) {
                        newImage.setImageResource(tagContents.get(i)[3]);
                    } else {
                        newImage.setImageResource(tagContents.get(i)[2]);
                    }

                }

                FragmentTransaction transaction2 = manager.beginTransaction();
                transaction2.replace(R.id.replaceThisSilly, mediaFragment);
                transaction2.commit();

                photosShowing = false;
                sermonShowing = false;
                infoShowing = false;
                podcastsShowing = true;
            }
        }
        //END

        //SHOW IF WE HAVE OPENED CALENDAR
        if (getIntent().getAction() != null) {
            // Highlights the type-5 tabs and sets infoShowing rather than a calendar flag.
            // currentTab is left unchanged.
            if (getIntent().getAction().equals("com.brilerex.LifeChurchAG.OPEN_CALENDAR")) {

                LinearLayout linearLayoutLocal;
                linearLayoutLocal = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView newImage = linearLayoutLocal.findViewWithTag(i);

                    if (tagContents.get(i)[1] == 5) {
                        newImage.setImageResource(tagContents.get(i)[3]);
                    } else {
                        newImage.setImageResource(tagContents.get(i)[2]);
                    }

                }

                FragmentTransaction transaction2 = manager.beginTransaction();
                transaction2.replace(R.id.replaceThisSilly, calendarListFragment);
                transaction2.commit();

                photosShowing = false;
                sermonShowing = false;
                infoShowing = true;
                podcastsShowing = false;
            }
        }
        //END

        //SHOW IF WE HAVE OPENED CAMERA
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals("com.brilerex.LifeChurchAG.OPEN_CAMERA")) {

                LinearLayout linearLayoutLocal;
                linearLayoutLocal = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {

                    ImageView newImage = linearLayoutLocal.findViewWithTag(i);

                    if (tagContents.get(i)[1] == 2) {
                        newImage.setImageResource(tagContents.get(i)[3]);
                    } else {
                        newImage.setImageResource(tagContents.get(i)[2]);
                    }

                }

                try {
                    isCamera = true;
                    // When the permission is missing, the request returns early. Because this is
                    // the end of onCreate, nothing else is skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        int writeExternalStorage = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                            return;
                        }

                        takePicture();
                    } else {
                        // Before M, the camera intent is built inline. The output file is shared
                        // through the FileProvider authority. If the file cannot be created,
                        // photoUri stays null and the camera still starts.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            Uri photoUri = null;
                            try {
                                photoUri = FileProvider.getUriForFile(MainActivity.this, "com.brilerex.LifeChurchAG.provider", createImageFileWith());
                            } catch (IOException ex) {Log.e("TakePicture", ex.getMessage());}
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            // On Lollipop and earlier, the read and write grants are attached
                            // through ClipData, so the camera app can access the FileProvider URI.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setClipData(ClipData.newRawUri("", photoUri));
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            startActivityForResult(intent, 0);
                        }
                    }

                } catch (Exception ignored) {
                }

            }
        }
        //END

    }


}
