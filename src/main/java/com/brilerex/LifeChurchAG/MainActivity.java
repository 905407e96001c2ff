package com.brilerex.LifeChurchAG;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

/**
 * Single activity that hosts every screen in the R.id.replaceThisSilly container and switches
 * between them in response to local broadcasts. Most state is held in static fields so that
 * fragments and services can read and set it directly.
 */
public class MainActivity extends FragmentActivity {

    public static String CALLBACKURL = "x-oauthflow://mosaicCallback";
    public static int Measuredwidth;
    public static int Measuredheight;

    public static Bitmap currentSeriesBitmap;
    public static Bitmap currentSeriesCorneredBitmap;
    public static Bitmap currentSermon;
    public static boolean currentlyDownloadingSermon;
    public static CalendarFragment calendarFragment;
    public static CalendarListFragment calendarListFragment;
    public static MediaFragment mediaFragment;
    public static MediaSermonsFragment mediaSermonsFragment;
    public static BlankFragment blankFragment;
    public static DownloadedMediaFragment downloadedMediaFragment;
    public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
    public static SermonNotesListFragment sermonNotesListFragment;
    public static MediaSermonDetails mediaSermonDetails;
    public static boolean showingLifeGroupView;
    public static boolean viewNewNotifications;
    public static String notificationLinkString = "";
    public static InfoFragment infoFragment;
    public static LifeGroupsFragment lifeGroupFragment;
    static F260ReadingFragment f260ReadingFragment;
    static F260ReadingDetails f260ReadingDetails;
    static GivingFragment givingFragment;
    static TimeHopFragment timeHopFragment;
    public static PhotoFragment photoFragment;
    public static int currentReadingInt;
    public static int currentReadingDay;
    public static int currentReadingWeek;
    public static boolean inDownloaded;
    public static String watchLiveLink = "";
    public static String mailChimpLink = "";
    public static String vimeoNewsLink = "";
    public static String websiteToUse = "";
    public static boolean useWebsite;
    public static String informationToDisplay;
    public static String[] keys;
    public static HomeFragment homeFragment;
    public static String selectedMapCallNumber;
    public static String selectedMapEmailAddress;
    public static String selectedMapMapLat;
    public static String selectedMapMapLong;
    public static String selectedMapWebsiteUrl;
    public static Date blogDateToCompare;
    /**
     * Keyed by string; each value is a list of strings. Created once at class load, so it is never
     * null, but it survives only as long as the process does.
     */
    public static HashMap<String, ArrayList<String>> readingPlanProgress = new HashMap<>();
    /**
     * Static, so it is shared by every instance of this activity rather than owned by one.
     */
    private static ViewGroup m_contentView;
    public static int reduceFontBy;
    public static int selectedSermonNotesCell;
    public static boolean noLifeGroups;
    public static boolean renewalFailed;
    public static View selectedNotesView;
    public static int newBlogMessages;
    public static long lastUpdate;
    public static Date lastBlogDate;
    public static SermonFragment sermonFragment;
    public static WatchLiveFragment watchLiveFragment;
    public static String todayReadingString;
    public static String chosenSeriesDescription = "";
    public static String chosenSermonTitle = "";
    public static String chosenSeries;
    public static String chosenSermonSpeaker = "";
    public static String chosenSermonVideo = "";
    public static String chosenSermonAudio = "";
    public static String chosenSermonDate = "";
    public static String chosenSermonNotes = "";
    public static String chosenExtraLink = "N/A";
    public static String downloadingSermonDate = "";
    public static String urlFromNotification = "";
    public static boolean lowMemoryDevice;
    public static boolean failedToGetPodcasts;
    public static boolean whiteBackground = true;
    public static String zoomLevel = "0";
    public static int zoomLevelReading;

    static NotificationsFragment notificationsFragment;
    IntentFilter intentFilter;
    IntentFilter intentFilterGivingOpenedFromHome;
    IntentFilter intentFilterNotesOpenedFromHome;
    IntentFilter intentFilterLifeGroupsOpenedFromHome;
    IntentFilter intentFilterResourcesOpenedFromHome;
    IntentFilter intentFilterEventsOpenedFromHome;
    IntentFilter intentFilterNewsletterOpenedFromHome;
    IntentFilter intentFilterConnectOpenedFromHome;
    IntentFilter intentFilterConnectFormOpenedFromHome;
    IntentFilter intentFilterMediaOpenedFromHome;
    IntentFilter intentFilterReadingOpenedFromHome;
    IntentFilter intentFilterPhotosOpenedFromHome;
    IntentFilter intentFilterLoadReadingPlan;
    IntentFilter intentFilterF260Retrieved;
    IntentFilter intentFilterSermonSeriesChosen;
    IntentFilter intentFilterSermonDetails;
    IntentFilter intentFilterSermonNotesList;
    IntentFilter intentFilterDownloadedSeriesChosen;
    IntentFilter intentFilterClickedSermonObject;
    IntentFilter intentFilterChoseScripture;
    IntentFilter intentFilterCalendarLoaded;
    IntentFilter intentFilterShowMediaDeep;
    IntentFilter intentFilterShowCalendarDeep;
    IntentFilter intentFilterShowInfoDeep;
    IntentFilter intentFilterShowNotesDeep;
    IntentFilter intentFilterShowPlayer;
    IntentFilter intentFilterCloseNotifications;
    IntentFilter intentFilterOpenNotifications;
    IntentFilter intentFilterNewNotificationWarning;
    IntentFilter intentFilterBibleOpenedFromHome;
    IntentFilter intentFilterOpenMediaFromNotification;
    IntentFilter intentFilterOpenCalendarFromNotification;
    IntentFilter intentFilterOpenDailyFromNotification;
    IntentFilter intentFilterOpenNotesFromNotification;
    IntentFilter intentFilterBypassScript;
    IntentFilter intentFilterUpdateDownloadStatus;
    IntentFilter intentFilterRequestAudioPermission;
    IntentFilter intentFilterRequestNotesPermission;
    IntentFilter intentFilterDeletedFromDownloads;
    IntentFilter intentFilterNoSermon;
    IntentFilter intentFilterFailedSermon;
    IntentFilter intentFilterSermon;
    IntentFilter intentFilterPhoto;
    IntentFilter intentFilterWatchLive;
    IntentFilter intentFilterFacebook;
    IntentFilter intentFilterGotStickerImage;
    IntentFilter intentFilterLoadedLifeGroupImage;
    IntentFilter intentFilterRSS;
    IntentFilter intentFilterRSSImage;
    IntentFilter intentFilterReloadServiceTimes;
    IntentFilter intentFilterRenewFailed;
    IntentFilter intentFilterStickerMoving;
    IntentFilter intentFilterStickerStopped;
    IntentFilter intentFilterSwipeLeft;
    IntentFilter intentFilterSwipeRight;
    IntentFilter intentFilterVimeo;

    public static int chosenSeriesInt;
    public static int chosenDownloadIndex;
    static boolean hasPhone;
    public static boolean twitterLoginShutDown;
    public static FacebookFragment facebookFragment;
    public static SocialFragment socialFragment;
    public static FacebookLoginFragment facebookLoginFragment;
    public static TwitterLoginFragment twitterLoginFragment;
    public String currentTab;
    Animation flip;
    Animation flipBack;
    Animation moveFlipperUp;
    Animation moveFlipperDown;
    ImageView imageToFlip;
    ImageView imageToFlip2;
    FragmentTransaction ft;
    HorizontalScrollView sv;
    public List<Object> tabList;
    /**
     * Created at class load and shared by every instance and fragment, so entries added here
     * outlive any single screen.
     */
    public static List<Object[]> bitmapArray = new ArrayList<>();
    public static List<Object[]> bitmapPhotoArray = new ArrayList<>();
    /**
     * Each entry describes one tab. Index 1 is the section number the receivers compare against (3
     * for media, 5 for events, 7 for giving). Index 2 is the image resource shown when the tab is
     * not selected, and index 3 is the one shown when it is. The list position i is also the view
     * tag of that tab's icon, and 200 + i is the tag of its selection marker.
     */
    public static List<Integer[]> tagContents;
    static boolean gotAddress;
    static double latitude;
    static double longitude;
    public static boolean noSermonAvailable;
    int width;
    public static boolean notFacebookFirstRun;
    public static boolean notFirstRun;
    public static boolean isTablet;
    public static Typeface regularFontName;
    public static Typeface italicFontName;
    public static Typeface lightFontName;
    public static Typeface openSans;
    public static boolean photosShowing;
    public static boolean sermonShowing;
    public static boolean socialShowing;
    public static boolean memoryVerseChosen;
    public static boolean loggedIntoTwitterSession;
    public static boolean hasLoggedIntoTwitter = true;
    public static boolean callingBackFromTwitter;
    public static OAuthProvider httpOauthProvider = new DefaultOAuthProvider(
            "https://api.twitter.com/oauth/request_token",
            "https://api.twitter.com/oauth/access_token",
            "https://api.twitter.com/oauth/authorize");
    public static String twitterKey = "YOUR_TWITTER_CONSUMER_KEY";
    public static String twitterSecret = "YOUR_TWITTER_CONSUMER_SECRET";
    public static CommonsHttpOAuthConsumer httpOauthConsumer = new CommonsHttpOAuthConsumer(
            twitterKey, twitterSecret);
    public static String twitterUserKey = "";
    public static String twitterUserSecret = "";
    public static boolean authenticatingTwitter;
    public static List<Object[]> seriesBitmapArray = new ArrayList<>();
    /**
     * Keyed by series name. The deleted-from-downloads receiver treats an empty map as meaning
     * nothing is downloaded, and a missing key as meaning the chosen series has no downloads left.
     */
    public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray = new HashMap<>();
    public static ArrayList<String> downloadSeriesKeys = new ArrayList<>();

    static Context twitterArrayContext;
    public boolean isCamera;
    Variables variables = new Variables();

    /**
     * Starts false for every new instance of the activity.
     */
    private boolean isResumed = false;

    public List<String> facebookPic = new ArrayList<>();

    boolean flippingSocial = false;
    boolean facebookShowing = false;
    boolean podcastsShowing = false;
    boolean infoShowing = false;
    public int facebookFeedImageCount = 0;
    public int facebookAlbumImageCount = 0;
    public boolean updatingViaResumed = false;
    public boolean connected = false;
    public boolean waitingForConnection = false;
    public boolean failedToRetrieveSermon = false;
    boolean hashtagSectionIsOpen;
    boolean viewedHashtagTutorial;
    int hashtagTag;
    public Uri imageUri;
    IntentFilter filter;
    boolean secondTransaction = false;
    public String mCurrentPhotoPath;
    /**
     * Request codes for the camera and picture-picker results. They must stay distinct so each
     * result can be told apart.
     */
    protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
    protected static final int SELECT_PICTURE = 10;
    public boolean landscapePicture = false;

    public String shareImageHashtagString = "";
    boolean playingSermon;

    /**
     * Fragment references are static and may still be null when a broadcast arrives. Every
     * receiver wraps its work in try/catch so that a broadcast arriving at the wrong moment cannot
     * crash the activity. Some receivers discard the exception silently; others print the stack
     * trace.
     */
    private BroadcastReceiver intentReceiverSermonNotesList = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                sermonNotesListFragment.gotTwitterFeed();
            } catch (Exception e) {

            }

        }
    };

    private BroadcastReceiver intentReceiverClickedSermonObject = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                sermonNotesListFragment.clickedRow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the reading plan screen. currentTab is set to "Notes" and infoShowing is set to true,
     * not a reading-specific flag, so code that reads those values will treat this screen as the
     * notes/info section.
     */
    private BroadcastReceiver intentReceiverReadingOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                currentTab = "Notes";

                FragmentTransaction pickDate;
                pickDate = getSupportFragmentManager().beginTransaction();
                pickDate.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                pickDate.replace(R.id.replaceThisSilly, f260ReadingFragment);
                pickDate.commit();
                // The four showing flags are set together so that at most one of them is true
                // after a switch. Every screen switch has to set all four, or a stale flag will
                // remain true.
                photosShowing = false;
                sermonShowing = false;
                infoShowing = true;
                podcastsShowing = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Before showing the giving screen, redraws every tab icon. Only the tab whose section number
     * is 7 gets its selected image from index 3; all others revert to index 2. An icon view
     * missing for some index throws, and the catch block then skips the fragment switch entirely.
     */
    private BroadcastReceiver intentReceiverGivingOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LinearLayout tab = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView tempImage = (ImageView) tab.findViewWithTag(i);
                    if (tagContents.get(i)[1] == 7) {
                        tempImage.setImageResource(tagContents.get(i)[3]);
                    } else {

                        tempImage.setImageResource(tagContents.get(i)[2]);
                    }


                }
                FragmentTransaction pickDate;
                pickDate = getSupportFragmentManager().beginTransaction();
                pickDate.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                pickDate.replace(R.id.replaceThisSilly, givingFragment);
                pickDate.commit();
                photosShowing = false;
                sermonShowing = false;
                infoShowing = false;
                podcastsShowing = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * On API 23 and above, storage permission must be granted at runtime before the camera flow
     * can write the image. If it is not yet granted, only the request is sent here. Request code 3
     * identifies the result, which is handled elsewhere, so the picture is not taken in this call.
     * Below API 23 the permission granted at install time is enough, and takePicture runs
     * directly.
     */
    private BroadcastReceiver intentReceiverPhotosOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check Permissions Now
                    if (ContextCompat.checkSelfPermission(getBaseContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // ask for permission
                        requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                3);

                    } else {
                        takePicture();
                    }
                } else {
                    takePicture();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    };
    /**
     * Refreshes only if the reading fragment exists. If it is null or not attached, the exception
     * is logged and ignored rather than rethrown.
     */
    private BroadcastReceiver intentReceiverF260Retrieved = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                f260ReadingFragment.refreshVideos();
            } catch (Exception e) {
                Log.v("Vimeo View Closed",
                        "Not opened to won't refresh");
            }

        }
    };
    /**
     * Starts the reading-plan service. The service's own broadcast (F260 retrieved) later triggers
     * the refresh above.
     */
    private BroadcastReceiver intentReceiverLoadReadingPlan = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                startService(new Intent(getBaseContext(),
                        F260ReadingService.class));

            } catch (Exception e) {

            }

        }
    };
    private BroadcastReceiver intentReceiverChoseScripture = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction pickDate;
                pickDate = getSupportFragmentManager().beginTransaction();
                pickDate.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                pickDate.replace(R.id.replaceThisSilly,
                        f260ReadingDetails);
                pickDate.commit();

            } catch (Exception e) {

            }

        }
    };
    private BroadcastReceiver intentReceiverCalendarLoaded = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                calendarListFragment.gotTwitterFeed();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Deep link into media. The selection markers are updated by visibility rather than by image
     * swap: the marker whose tab section number is 3 is made visible, and every other marker is
     * set to INVISIBLE. INVISIBLE keeps the marker's space in the layout, so the tab bar width
     * does not change. For example, with four tabs the markers are tagged 200 to 203.
     */
    private BroadcastReceiver intentReceiverShowMediaDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                currentTab = "Media";


                // Selection markers in the tab bar are tagged 200 + tab index
                LinearLayout tab = (LinearLayout) findViewById(R.id.tabBarSelected);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView tempImage = (ImageView) tab.findViewWithTag(200
                            + i);
                    if (tagContents.get(i)[1] == 3) {
                        tempImage.setVisibility(View.VISIBLE);
                    } else {
                        tempImage.setVisibility(View.INVISIBLE);
                    }
                }

                FragmentTransaction pickDate;
                pickDate = getSupportFragmentManager().beginTransaction();
                pickDate.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                pickDate.replace(R.id.replaceThisSilly, mediaFragment);
                pickDate.commit();
                photosShowing = false;
                sermonShowing = false;
                infoShowing = false;
                // Unlike the other switches, this one marks the podcasts screen as the one
                // showing.
                podcastsShowing = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private BroadcastReceiver intentReceiverShowPlayer = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();

                ft2.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                ft2.commit();

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver intentReceiverDownloadedSeriesChosen = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction pickDate;
                pickDate = getSupportFragmentManager().beginTransaction();
                pickDate.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                pickDate.replace(R.id.replaceThisSilly,
                        downloadedMediaSermonsFragment);
                pickDate.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    private BroadcastReceiver intentReceiverUpdateDownloadStatus = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mediaSermonDetails.updateImageStatus();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * Picks where to land after a download is deleted. If the chosen series still has downloads,
     * its list is shown. If no downloads remain at all, the app falls back to the online media
     * screen. Otherwise the list of downloaded series is shown. For example, deleting the last
     * sermon of the only downloaded series empties the map, so mediaFragment is shown.
     */
    private BroadcastReceiver intentReceiverDeletedFromDownloads = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction ft;
                ft = getSupportFragmentManager()
                        .beginTransaction();
                // Uses the show/hide slide animations rather than the left/right slide used by the
                // other receivers.
                ft.setCustomAnimations(R.anim.show_twitter,
                        R.anim.hide_facebook);

                if (downloadSeriesBitmapArray.containsKey(chosenSeries)) {
                    ft.replace(R.id.replaceThisSilly,
                            downloadedMediaSermonsFragment);
                } else {
                    if (downloadSeriesBitmapArray.size() == 0) {
                        ft.replace(R.id.replaceThisSilly,
                                mediaFragment);
                    } else {
                        ft.replace(R.id.replaceThisSilly,
                                downloadedMediaFragment);
                    }
                }

                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    /**
     * When noLifeGroups is set, no fragment switch happens. A dialog is shown instead, and the
     * current screen and the showing flags are left unchanged.
     */
    private BroadcastReceiver intentReceiverLifeGroupsOpenedFromHome = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!noLifeGroups) {
                    FragmentTransaction pickDate;
                    pickDate = getSupportFragmentManager().beginTransaction();
                    pickDate.setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    pickDate.replace(R.id.replaceThisSilly,
                            lifeGroupFragment);
                    pickDate.commit();
                    photosShowing = false;
                    sermonShowing = false;
                    infoShowing = false;
                    podcastsShowing = false;

                } else {

                    ContextThemeWrapper ctw;
                    // The Holo dialog theme exists only from Honeycomb (API 11) on. Older devices
                    // get the plain light theme instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ctw = new ContextThemeWrapper(
                                MainActivity.this,
                                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    } else {
                        ctw = new ContextThemeWrapper(MainActivity.this,
                                android.R.style.Theme_Light_NoTitleBar);
                    }
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ctw);
                    // The dialog can be dismissed with the back button as well as with the Close
                    // button.
                    builder1.setCancelable(true);
                    builder1.setTitle("We'll Be Back Soon!");
                    builder1.setMessage(
                            "We have seasonal Small Groups that are currently out of season but they will be back soon! We can't wait to have you join us!");
                    builder1.setNegativeButton(
                            "Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert11 = builder1.create();
                    alert11.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the info screen under the "Connect" tab name.
     */
    private BroadcastReceiver intentReceiverConnectOpenedFromHome = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                currentTab = "Connect";
                FragmentTransaction pickDate;
                pickDate = getSupportFragmentManager()
                        .beginTransaction();
                pickDate.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                pickDate.replace(R.id.replaceThisSilly, infoFragment);
                pickDate.commit();
                photosShowing = false;
                sermonShowing = false;
                infoShowing = true;
                podcastsShowing = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the event list. The tab whose section number is 5 is highlighted by image swap, as in
     * the giving receiver. currentTab is set to "Connect" and infoShowing is set to true, so the
     * events screen counts as part of the connect section for any code that reads those values.
     */
    private BroadcastReceiver intentReceiverEventsOpenedFromHome = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                currentTab = "Connect";
                LinearLayout tab = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView tempImage = (ImageView) tab.findViewWithTag(i);
                    if (tagContents.get(i)[1] == 5) {
                        tempImage.setImageResource(tagContents.get(i)[3]);
                    } else {

                        tempImage.setImageResource(tagContents.get(i)[2]);
                    }


                }
                FragmentTransaction pickDate;
                pickDate = getSupportFragmentManager().beginTransaction();
                pickDate.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                pickDate.replace(R.id.replaceThisSilly, calendarListFragment);
                pickDate.commit();
                photosShowing = false;
                sermonShowing = false;
                infoShowing = true;
                podcastsShowing = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
