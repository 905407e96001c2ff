package com.brilerex.LifeChurchAG;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.List;

public class MainActivity extends FragmentActivity {
    /**
     * Time in milliseconds of the last refresh started by the network receiver.
     */
    public static long lastUpdate;
    /**
     * Starts true, so the Twitter service is started on reconnect unless something clears this
     * flag.
     */
    public static boolean hasLoggedIntoTwitter = true;
    public static boolean noSermonAvailable;
    public static boolean sermonShowing;
    public static boolean socialShowing;
    public static boolean photosShowing;
    /**
     * Each entry is an Integer array: element 1 identifies the tab, elements 2 and 3 are the image
     * resources for its normal and highlighted icon.
     */
    public static List<Integer[]> tagContents;
    /**
     * Address loaded by the watch-live fragment; several receivers rewrite it before showing that
     * fragment.
     */
    public static String watchLiveLink = "";
    public static String mailChimpLink = "";
    /**
     * Fragments are held in static fields so every receiver swaps in the same shared instances.
     */
    public static SermonFragment sermonFragment;
    public static SermonNotesListFragment sermonNotesListFragment;
    public static InfoFragment infoFragment;
    public static CalendarListFragment calendarListFragment;
    public static WatchLiveFragment watchLiveFragment;
    public static MediaFragment mediaFragment;
    public static MediaSermonsFragment mediaSermonsFragment;
    public static MediaSermonDetails mediaSermonDetails;
    public static LifeGroupsFragment lifeGroupFragment;
    static NotificationsFragment notificationsFragment;
    static F260ReadingFragment f260ReadingFragment;
    boolean podcastsShowing = false;
    boolean infoShowing = false;
    public String currentTab;
    public boolean connected = false;
    public boolean waitingForConnection = false;
    public boolean failedToRetrieveSermon = false;
    private BroadcastReceiver intentReceiverOpenNotesFromNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // The "no sermon" dialog is shown only when no sermon exists and no retrieval is
                // still running; while SermonService is fetching, the sermon tab opens so its own
                // loading state can show.
                if (noSermonAvailable && !SermonService.retrievingSermon) {
                    ContextThemeWrapper ctw;
                    // Pre-Honeycomb devices lack the Holo themes, so the dialog falls back to a
                    // plain light theme there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ctw = new ContextThemeWrapper(MainActivity.this,
                                android.R.style.Theme_Light_NoTitleBar);
                    } else {
                        ctw = new ContextThemeWrapper(MainActivity.this,
                                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    }
                    AlertDialog.Builder ad = new AlertDialog.Builder(ctw);
                    ad.setCancelable(true);
                    ad.setTitle("There are currently no Live sermons.");
                    ad.setNegativeButton("Close", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    AlertDialog alertDialog = ad.create();
                    alertDialog.show();
                } else {
                    MainActivity.this.currentTab = "Sermon";

                    // Each tab icon in the bar is found by its view tag, which equals its index in
                    // tagContents, so the list order and the tags set on the bar must match or
                    // findViewWithTag returns null and the cast or setImageResource throws into
                    // the catch below.
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                    for (int i = 0; i < tagContents.size(); i++) {
                        ImageView imageView = (ImageView) linearLayout.findViewWithTag(i);
                        // Element 1 of each tagContents entry identifies the tab; the entry whose
                        // element 1 is 1 gets its element 3 image and every other entry gets its
                        // element 2 image. For example, with three entries whose element 1 values
                        // are 1, 3 and 5, only the first switches to element 3.
                        if (tagContents.get(i)[1] == 1) {
                            imageView.setImageResource(tagContents.get(i)[3]);
                        } else {
                            imageView.setImageResource(tagContents.get(i)[2]);
                        }
                    }

                    // Every navigation handler swaps the single container R.id.replaceThisSilly
                    // with one of the shared static fragments, using the same right-to-left slide
                    // animation.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.sermonFragment);
                    fragmentTransaction.commit();

                    // After each swap the visibility flags are reset so that only the flag for the
                    // fragment now shown stays true; other receivers read sermonShowing to decide
                    // whether to touch sermonFragment.
                    photosShowing = false;
                    sermonShowing = true;
                    MainActivity.this.infoShowing = false;
                    socialShowing = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver intentReceiverOpenDailyFromNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MainActivity.this.currentTab = "Info";

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.infoFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = false;
                socialShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver intentReceiverOpenCalendarFromNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MainActivity.this.currentTab = "Calendar";

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView imageView = (ImageView) linearLayout.findViewWithTag(i);
                    // Same highlighting rule as the sermon handler, selecting the entry whose
                    // element 1 is 5.
                    if (tagContents.get(i)[1] == 5) {
                        imageView.setImageResource(tagContents.get(i)[3]);
                    } else {
                        imageView.setImageResource(tagContents.get(i)[2]);
                    }
                }

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly,
                        MainActivity.calendarListFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = false;
                socialShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver intentReceiverOpenMediaFromNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MainActivity.this.currentTab = "Media";

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView imageView = (ImageView) linearLayout.findViewWithTag(i);
                    // Same highlighting rule, selecting the entry whose element 1 is 3.
                    if (tagContents.get(i)[1] == 3) {
                        imageView.setImageResource(tagContents.get(i)[3]);
                    } else {
                        imageView.setImageResource(tagContents.get(i)[2]);
                    }
                }

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.mediaFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = false;
                socialShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The broadcast receiver that receives that the sermon has been
     * fetched. It marks the sermon retrieval as finished.
     */
    private BroadcastReceiver intentReceiverSermon = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing retrievingSermon lets the notification handler above show the "no sermon"
            // dialog again when noSermonAvailable is set.
            Log.v("Got Sermon Broadcast", "Work?");
            SermonService.retrievingSermon = false;
        }

    };

    /**
     * The broadcast receiver that catches a broadcast that the sermon fetching
     * attempt has failed. It flags the failure and hides the loading wheel
     * when the sermon is showing.
     */
    private BroadcastReceiver intentReceiverFailedSermon = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Failed to get Sermon Broadcast", "Faield to get Sermon Fired in Main Activity");
            // Setting this flag makes the network receiver retry all fetches on the next
            // connectivity broadcast that reports a connection.
            failedToRetrieveSermon = true;
            SermonService.retrievingSermon = false;
            // hideLoadingWheel is called only while the sermon fragment is showing, since that is
            // when its wheel is on screen.
            if (sermonShowing)
                sermonFragment.hideLoadingWheel();
        }

    };

    /**
     * Starts the sermon service directly when the script does not work.
     */
    private BroadcastReceiver intentReceiverBypassScript = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Use YouVersion", "Scipt not working, Bypassing");
            // The service is started with the base context rather than the activity.
            startService(new Intent(getBaseContext(), SermonService.class));
        }

    };
    private BroadcastReceiver intentReceiverRSSImage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Log.v("Should change image", "Image Fail NOT");
                // The image reload runs inside try/catch because the media fragment may not have
                // its views yet; any failure is only logged.
                mediaFragment.changeImages();
            } catch (Exception e) {
                Log.v("Failed with image", "Image Fail");
                e.printStackTrace();
            }

        }

    };
    private BroadcastReceiver intentReceiverLoadedLifeGroupImage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Any exception from the life group fragment's reload is caught and printed so the
                // broadcast never crashes the activity.
                lifeGroupFragment.changeImages();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    private BroadcastReceiver intentReceiverSermonSeriesChosen = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly,
                        MainActivity.mediaSermonsFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = false;
                socialShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private BroadcastReceiver intentReceiverSermonDetails = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction
                        .replace(R.id.replaceThisSilly, MainActivity.mediaSermonDetails);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = false;
                socialShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private BroadcastReceiver intentReceiverWatchLive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                // Unlike the other navigation handlers, this one leaves currentTab and the
                // visibility flags unchanged.
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.watchLiveFragment);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private BroadcastReceiver intentReceiverResourcesOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // currentTab is set to "Notes" for several home shortcuts, including resources,
                // reading, newsletter and contact; each receiver picks the fragment it shows.
                MainActivity.this.currentTab = "Notes";

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly,
                        MainActivity.notificationsFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                // These home shortcuts set infoShowing to true and podcastsShowing to false, and
                // leave socialShowing as it was.
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private BroadcastReceiver intentReceiverBibleOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                MainActivity.this.currentTab = "Notes";

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly,
                        MainActivity.f260ReadingFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private BroadcastReceiver intentReceiverNotesOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                MainActivity.this.currentTab = "Notes";

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly,
                        MainActivity.sermonNotesListFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private BroadcastReceiver intentReceiverMediaOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                MainActivity.this.currentTab = "Connect";

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.mediaFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver intentReceiverNewsletterOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                MainActivity.this.currentTab = "Notes";
                // The watch-live fragment shows whatever watchLiveLink holds, so the link must be
                // assigned before the transaction that displays it.
                watchLiveLink = mailChimpLink;

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.watchLiveFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver intentReceiverConnectFormOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                MainActivity.this.currentTab = "Notes";
                // The contact form reuses the watch-live fragment with a fixed page address
                // written into watchLiveLink before the swap.
                watchLiveLink = "http://www.church.example/Contact/";

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.watchLiveFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver intentReceiverReloadServiceTimes = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    private BroadcastReceiver intentReceiverRequestAudioPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Request code 1 marks the audio request and 2 the notes request, so the
                // permission result can tell the two apart although both ask for
                // WRITE_EXTERNAL_STORAGE.
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private BroadcastReceiver intentReceiverRequestNotesPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Same permission as the audio request, told apart only by request code 2.
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private BroadcastReceiver intentReceiverShowInfoDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                MainActivity.this.currentTab = "Info";

                // This layout differs from the tab bar above: its marker views carry tags offset
                // by 200, so entry 0 maps to tag 200, entry 1 to tag 201, and so on.
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarSelected);
                for (int i = 0; i < tagContents.size(); i++) {
                    // Exactly the marker whose entry has element 1 equal to 6 is made visible; the
                    // rest become INVISIBLE rather than GONE so the bar keeps its layout widths.
                    ImageView imageView = (ImageView) linearLayout.findViewWithTag(200 + i);
                    if (tagContents.get(i)[1] == 6) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.infoFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private BroadcastReceiver intentReceiverShowNotesDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The deep link to notes highlights the entry whose element 1 is 1, matching the
                // sermon tab.
                MainActivity.this.currentTab = "Sermon";

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarSelected);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView imageView = (ImageView) linearLayout.findViewWithTag(200 + i);
                    if (tagContents.get(i)[1] == 1) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.sermonFragment);
                fragmentTransaction.commit();
                // takingNote is cleared so the sermon fragment opens in its normal view rather
                // than note entry.
                SermonFragment.takingNote = false;

                photosShowing = false;
                MainActivity.this.infoShowing = false;
                MainActivity.this.podcastsShowing = false;
                sermonShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private BroadcastReceiver intentReceiverShowCalendarDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The calendar deep link sets currentTab to "Social" and highlights the entry
                // whose element 1 is 2.
                MainActivity.this.currentTab = "Social";

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarSelected);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView imageView = (ImageView) linearLayout.findViewWithTag(200 + i);
                    if (tagContents.get(i)[1] == 2) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly,
                        MainActivity.calendarListFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = false;
                MainActivity.this.podcastsShowing = false;
                socialShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w("Network Listener", "Network Type Changed");
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo is called twice; the null check keeps isConnected from running
            // when no network is active.
            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isConnected()) {
                MainActivity.this.connected = true;
                Log.v("We're Connected", "Connected :D");
                // Services are restarted only on the transition out of a waiting or failed state,
                // so repeated connectivity broadcasts while already connected do not launch them
                // again.
                if (waitingForConnection || failedToRetrieveSermon) {
                    waitingForConnection = false;

                    // lastUpdate is stamped before the services start, so any check against it
                    // sees the refresh as already begun.
                    lastUpdate = System.currentTimeMillis();

                    startService(new Intent(getBaseContext(), NotificationService.class));
                    if (hasLoggedIntoTwitter) {
                        startService(new Intent(getBaseContext(), TwitterService.class));
                    }
                    startService(new Intent(getBaseContext(), VimeoService.class));

                    // The failure flag is cleared before the sermon service is started, so a
                    // failure broadcast arriving from that new attempt sets it again instead of
                    // being overwritten here.
                    failedToRetrieveSermon = false;
                    startService(new Intent(getBaseContext(), NewYouVersionService.class));
                    // The sermon fragment is told to refresh only when it is on screen;
                    // sermonShowing is the flag the tab handlers keep for this.
                    if (sermonShowing)
                        sermonFragment.refreshingAfterElapsedTime();
                }
            } else {
                MainActivity.this.connected = false;
            }
        }
    };
    private BroadcastReceiver intentReceiverNewNotificationWarning = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Failures are swallowed silently here, for instance when the notifications
                // fragment has not been created yet.
                MainActivity.notificationsFragment.reloadNotifications();
            } catch (Exception e) {

            }
        }
    };
    private BroadcastReceiver intentReceiverOpenNotifications = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly,
                        MainActivity.notificationsFragment);
                fragmentTransaction.commit();

                photosShowing = false;
                sermonShowing = false;
                MainActivity.this.infoShowing = false;
                socialShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
