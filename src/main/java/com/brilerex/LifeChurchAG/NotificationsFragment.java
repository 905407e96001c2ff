/*
 * Keeps a notification settings screen in step with both the system notification permission and
 * the per-group push topics. When the activity is created, the main switch is set from
 * NotificationManagerCompat and the group-choices container is faded to match. Turning that switch
 * by hand opens the system settings screen, since the app cannot change the permission itself;
 * toggleNotifications later resyncs it and uses the fromNotificationsToggling flag so that resync
 * does not reopen settings. Each group switch subscribes or unsubscribes a Firebase Messaging
 * topic and records YES or NO in shared preferences, which are read back to restore the switches.
 * followNotificationURL routes a stored notification link to an in-app section broadcast or an
 * external viewer.
 */
package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;

public class NotificationsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

    View view;
    ScrollView sv;
    Button backToSermonsButton;
    TextView newNotificationCount;
    Handler handler = new Handler();
    float scrollPosition = 0;
    float oldScroll = 0;
    public static boolean scrolling;
    public View.OnTouchListener gestureListener;
    int sermonTag;
    /**
     * Set by toggleNotifications just before it changes the main switch in code, and cleared by
     * the switch listener on its next call, so that one programmatic change skips opening the
     * settings screen.
     */
    boolean fromNotificationsToggling;
    /**
     * Swipe limits in pixels, derived from fixed dp sizes and the screen density when the activity
     * is created.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    public NotificationsFragment() {
        // Required empty public constructor
    }

    public void reloadNotifications(){

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.notifications_fragment, container, false);


        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Initialize Notifications Fragment

        NotificationManagerCompat compat = NotificationManagerCompat.from(getActivity());
        getActivity();
        Switch mainSwitch = ((Switch)getActivity().findViewById(R.id.mainSwitch));

        // The switch follows the real system permission, not a saved preference, so a permission
        // changed outside the app is picked up each time this runs.
        if(compat.areNotificationsEnabled()){
            if(!mainSwitch.isChecked()){
                final LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                // Fades the choices in over 400 ms: applyTransformation receives interpolatedTime
                // running from 0 to 1, used directly as alpha, and looks the container up again on
                // each frame.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        buttonChoices.setAlpha(interpolatedTime);
                    }
                };
                animation.setDuration(400);
                buttonChoices.startAnimation(animation);
            }
            mainSwitch.setChecked(true);
        }else{
            if(mainSwitch.isChecked()){
                final LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                // Mirror of the fade-in: alpha is 1 minus interpolatedTime, so it goes from 1 down
                // to 0 over the same 400 ms.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        buttonChoices.setAlpha(1-interpolatedTime);
                    }
                };
                animation.setDuration(400);
                buttonChoices.startAnimation(animation);
            }
                mainSwitch.setChecked(false);

        }

        // Sets the final alpha outright so the container ends in the right state even when no
        // animation was started because the switch already matched.
        final LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
        if(!mainSwitch.isChecked()){
            buttonChoices.setAlpha(0);
        }else{
            buttonChoices.setAlpha(1);
        }


        mainSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A change made by the user opens the system notification screen for this app; a
                // change made by toggleNotifications only clears the flag, so exactly one
                // programmatic change is absorbed.
                if(!fromNotificationsToggling) {
                    // On API 21 and above the app notification settings action is used, with both
                    // the older app_package and app_uid extras and the standard EXTRA_APP_PACKAGE;
                    // on API 19 the general app details screen is opened from a package: URI
                    // instead; other versions open nothing.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getActivity().getPackageName());
                        intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                        startActivity(intent);
                    } else if (Build.VERSION.SDK_INT == 19) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    }
                }else{
                    fromNotificationsToggling = false;
                }

                // The fade follows the switch's new state no matter who changed it, so the choices
                // stay in step with the switch.
                if(b==true) {

                    final LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);

                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                            buttonChoices.setAlpha(interpolatedTime);
                        }
                    };
                    animation.setDuration(400);
                    buttonChoices.startAnimation(animation);
                }else{


                    final LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                            buttonChoices.setAlpha(1-interpolatedTime);
                        }
                    };
                    animation.setDuration(400);
                    buttonChoices.startAnimation(animation);

                }
            }
        });

        // Converts dp to pixels as dp * densityDpi / 160, rounded by adding 0.5 before truncation;
        // at densityDpi 320 this gives 240, 500 and 400 pixels for 120, 250 and 200 dp.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * displayMetrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * displayMetrics.densityDpi / 160.0f + 0.5);


        FlurryAgent.logEvent("Viewed_Notifications_In_App");

        // The same preferences file is read here and written by each group switch listener below.
        SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);

        // Each group switch is restored before its listener is attached, so restoring does not
        // resubscribe or rewrite the preference; only the exact string YES counts as on, so a
        // missing key leaves the switch off.
        Switch kidsSwitch = (Switch)getActivity().findViewById(R.id.kidsSwitch);
        if(prefs.getString("kidsNotifications", "").equals("YES")){
            kidsSwitch.setChecked(true);
        }else {
            kidsSwitch.setChecked(false);
        } kidsSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Subscribe and the preference write happen together, so the stored value tracks
                // the last topic request made; commit writes synchronously before returning.
                if (b == true) {
                    FirebaseMessaging.getInstance().subscribeToTopic("LifeKids");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("kidsNotifications", "YES");
                    editor.commit();
                }else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("LifeKids");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("kidsNotifications", "NO");
                    editor.commit();
                }

            }
        });
        // Same pattern as the kids switch, with its own preference key and topic.
        Switch studentSwitch = (Switch)getActivity().findViewById(R.id.studentSwitch);
        if(prefs.getString("studentNotifications", "").equals("YES")){
            studentSwitch.setChecked(true);
        }else {
            studentSwitch.setChecked(false);
        } studentSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b==true) {
                    FirebaseMessaging.getInstance().subscribeToTopic("R3Students");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("studentNotifications", "YES");
                    editor.commit();
                }else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("R3Students");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("studentNotifications", "NO");
                    editor.commit();
                }
            }
        });
        // Same pattern again, for the young adults preference key and its topic.
        Switch yaSwitch = (Switch)getActivity().findViewById(R.id.youngAdultsSwitch);
        if(prefs.getString("yaNotifications", "").equals("YES")){
            yaSwitch.setChecked(true);
        }else {
            yaSwitch.setChecked(false);
        } yaSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b==true) {
                    FirebaseMessaging.getInstance().subscribeToTopic("InTheLoop");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("yaNotifications", "YES");
                    editor.commit();
                }else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("InTheLoop");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("yaNotifications", "NO");
                    editor.commit();
                }
            }
        });

        // Same pattern for the prayer preference key and its topic.
        Switch prayerSwitch = (Switch)getActivity().findViewById(R.id.prayerSwitch);
        if(prefs.getString("prayerNotifications", "").equals("YES")){
            prayerSwitch.setChecked(true);
        }else {
            prayerSwitch.setChecked(false);
        } prayerSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b==true) {
                    FirebaseMessaging.getInstance().subscribeToTopic("PrayerTeam");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prayerNotifications", "YES");
                    editor.commit();
                }else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("PrayerTeam");
                    SharedPreferences prefs = getActivity().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("prayerNotifications", "NO");
                    editor.commit();
                }
            }
        });


    }

    /**
     * Brings the main switch back in line with the current system permission, usually after the
     * user may have changed it in settings; the flag is set only when the switch will actually
     * change, because setChecked with an unchanged value does not call the listener and the flag
     * would otherwise stay set for a later user toggle.
     */
    public void toggleNotifications(){
        Log.v("Should", "Should Toggle This");


        NotificationManagerCompat compat = NotificationManagerCompat.from(getActivity());
        Switch mainSwitch = (Switch)getActivity().findViewById(R.id.mainSwitch);

        // Example: permission now granted while the switch is off, so the flag is set, the choices
        // fade in, and setChecked(true) reaches the listener, which clears the flag instead of
        // opening settings.
        if(compat.areNotificationsEnabled()){
            if(!mainSwitch.isChecked()){
                fromNotificationsToggling = true;
                final LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        buttonChoices.setAlpha(interpolatedTime);
                    }
                };
                animation.setDuration(400);
                buttonChoices.startAnimation(animation);
            }
            mainSwitch.setChecked(true);
        }else{
            // Example: permission revoked while the switch is on, so the flag is set, the choices
            // fade out, and setChecked(false) reaches the listener, which clears the flag.
            if(mainSwitch.isChecked()){
                fromNotificationsToggling = true;
                final LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        LinearLayout buttonChoices = (LinearLayout) getActivity().findViewById(R.id.buttonChoicesContainer);
                        buttonChoices.setAlpha(1-interpolatedTime);
                    }
                };
                animation.setDuration(400);
                buttonChoices.startAnimation(animation);
            }
            mainSwitch.setChecked(false);

        }
    }


    /**
     * Hands back navigation to the activity's back-to-series button by simulating a click, so that
     * button's own click handling decides what happens.
     */
    public void backIntercepted(){
        ((Button)getActivity().findViewById(R.id.backToSeriesButton)).performClick();
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's normal handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return false;
    }


    /**
     * Reads the link stored on MainActivity and picks a target: only the three exact spellings
     * shown for each keyword match, so a value like mEdia falls through to the URI branch.
     */
    public void followNotificationURL() {
        Log.v("Notification", "Notification Link String: " + MainActivity.notificationLinkString);
        // Section keywords are sent as broadcasts whose action names the section to open; no
        // extras are attached.
        if(MainActivity.notificationLinkString.equals("Media") || MainActivity.notificationLinkString.equals("MEDIA") || MainActivity.notificationLinkString.equals("media")){
            Intent intent = new Intent();
            intent.setAction("OPEN_MEDIA_FROM_NOTIFICATION");

            getActivity().sendBroadcast(intent);
        }else if(MainActivity.notificationLinkString.equals("Notes") || MainActivity.notificationLinkString.equals("NOTES") || MainActivity.notificationLinkString.equals("notes")){
            Intent intent = new Intent();
            intent.setAction("OPEN_NOTES_FROM_NOTIFICATION");

            getActivity().sendBroadcast(intent);
        }else if(MainActivity.notificationLinkString.equals("Calendar") || MainActivity.notificationLinkString.equals("CALENDAR") || MainActivity.notificationLinkString.equals("calendar")){
            Intent intent = new Intent();
            intent.setAction("OPEN_CALENDAR_FROM_NOTIFICATION");

            getActivity().sendBroadcast(intent);
        } else if(MainActivity.notificationLinkString.equals("Daily") || MainActivity.notificationLinkString.equals("DAILY") || MainActivity.notificationLinkString.equals("daily")){
            Intent intent = new Intent();
            intent.setAction("OPEN_DAILY_FROM_NOTIFICATION");

            getActivity().sendBroadcast(intent);
        } else if(MainActivity.notificationLinkString.equals("Info") || MainActivity.notificationLinkString.equals("INFO") || MainActivity.notificationLinkString.equals("info")){
            Intent intent = new Intent();
            intent.setAction("OPEN_DAILY_FROM_NOTIFICATION");

            getActivity().sendBroadcast(intent);
        }else{
            // Any other value is parsed as a URI and offered through a chooser, so the user picks
            // which app opens the link.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.notificationLinkString));
            startActivity(Intent.createChooser(intent, "Open Notification Link With..."));
        }
    }
}
