/*
 * Hosts a single-activity app in which every screen is one of a set of static fragments swapped
 * into the replaceThisSilly container. The tab bar is built at run time, and dozens of broadcast
 * receivers let background services and fragments trigger navigation or refreshes. onCreate
 * restores preferences (zoom, reading plan, downloads, Twitter tokens), creates the shared
 * fragments while infoFragment is null, builds the tabs and, on the first run of the process,
 * starts the data services. onResume registers the receivers and onPause unregisters the same set,
 * so those broadcasts reach this activity only between the two calls. Most state is held in static
 * flags, currentTab, tabList and tagContents, which the receivers, swipe handlers and tab clicks
 * read and update. A photo-sharing flow runs from takePicture through onActivityResult to
 * shareHashtagPressed, and a Twitter OAuth login runs in two AsyncTasks joined by the callback
 * handled in onResume.
 */
package com.brilerex.LifeChurchAG;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.media.ExifInterface;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.MapView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

public class MainActivity extends FragmentActivity {

    /**
     * Custom-scheme callback address for the Twitter OAuth flow. TwitterLoginTask passes it to
     * retrieveRequestToken. onResume treats a launch intent whose data string starts with it as
     * the return from the browser, and then runs TwitterCallbackTask to finish the login.
     */
    public static String CALLBACKURL = "x-oauthflow://mosaicCallback";
    /**
     * Screen size in portrait terms, filled in near the end of onCreate. In landscape the two
     * display dimensions are swapped, so Measuredwidth holds the shorter side.
     * backFromStickersPressed uses Measuredheight as the distance the sticker panel slides.
     */
    public static int Measuredwidth = 0;
    public static int Measuredheight = 0;

    public static Bitmap currentSeriesBitmap;
    public static Bitmap currentSeriesCorneredBitmap;
    /**
     * Decoded once in onCreate from the sermon_banner drawable and kept in this static field for
     * the rest of the process.
     */
    public static Bitmap currentSermon;
    public static boolean currentlyDownloadingSermon;
    /**
     * Every fragment reference below is a static singleton, created together in onCreate while
     * infoFragment is still null, so a re-created activity reuses the same instances. Navigation
     * swaps one of them into the replaceThisSilly container, and receivers call their public
     * methods directly, mostly inside try/catch blocks that drop the exception.
     */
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
	/**
	 * Index of the passage open in f260ReadingDetails. The previous and next passage buttons
	 * compare it with 0 and with F260ReadingService.scriptures.size() - 1 to decide between
	 * stepping to another passage and returning to the reading list.
	 */
	public static int currentReadingInt;
    /**
     * Reading-plan position, loaded in onCreate from the readingDay and readingWeek preferences,
     * both 1 when nothing is saved. nextDayReading and previousDayReading keep the day in 1..5 and
     * the week in 1..52, wrapping at both ends.
     */
    public static int currentReadingDay;
    public static int currentReadingWeek;
    public static boolean inDownloaded;
    /**
     * URL read when watchLiveFragment is shown. The newsletter and connect-form receivers
     * overwrite it just before swapping that fragment in, so whichever one ran last decides what
     * it holds.
     */
    public static String watchLiveLink = "";
    public static String mailChimpLink = "";
    public static String vimeoNewsLink = "";
    public static String websiteToUse = "";
    public static boolean useWebsite;
    public static String informationToDisplay;
    public static String[] keys;
    /**
     * Fragments
     */
    public static HomeFragment homeFragment;
    /**
     * Details of the location picked on a map screen. The three map buttons build ACTION_VIEW,
     * ACTION_DIAL and mailto intents from these values, so they must be set before the buttons are
     * pressed; a null website URL would make Uri.parse throw.
     */
    public static String selectedMapCallNumber;
    public static String selectedMapEmailAddress;
    public static String selectedMapMapLat;
    public static String selectedMapMapLong;
    public static String selectedMapWebsiteUrl;
	/**
	 * Reference date for counting new blog posts. onCreate parses the lastBlogDate preference with
	 * the pattern MM/dd/yyyy and uses the current date when the preference is empty. A parse
	 * failure leaves the previous value, which is null on the first load.
	 */
	public static Date blogDateToCompare = null;
    /**
     * Reading-plan progress keyed by string, each value a list of strings. onCreate replaces this
     * empty map with the one Gson decodes from the readingPlanProgress preference when that
     * preference exists.
     */
    public static HashMap<String, ArrayList<String>> readingPlanProgress = new HashMap<>();
    /**
     * Root view of the activity, captured by the setContentView overrides so onDestroy can walk
     * the whole tree and drop drawables before clearing the reference.
     */
    private static ViewGroup m_contentView;
    /**
     * Set to 3 in onCreate on every launch.
     */
    public static int reduceFontBy;
    public static int selectedSermonNotesCell;
    public static boolean noLifeGroups;
    /**
     * Set by the RENEWAL_FAILED receiver, which also puts up a dialog that cannot be dismissed.
     */
    public static boolean renewalFailed;
    public static View selectedNotesView;
	/**
	 * Reset to 0 whenever the two-hour refresh in onResume runs while connected.
	 */
	public static int newBlogMessages = 0;
    /**
     * Time in milliseconds of the last full data refresh. onCreate sets it to now, so the first
     * onResume after launch finds little elapsed time. onResume refreshes once more than 7,200,000
     * ms (two hours) have passed, and networkStateReceiver resets it when it refreshes after a
     * reconnect.
     */
    public static long lastUpdate;
    public static Date lastBlogDate;
    public static SermonFragment sermonFragment;
    public static WatchLiveFragment watchLiveFragment;
    public static String todayReadingString;
    public static String chosenSeriesDescription = "";
    public static String chosenSermonTitle = "";
    public static String chosenSeries;
    public static String chosenSermonSpeaker = "";
    /**
     * sharePressed treats the value "N/A" as no video and shares chosenSermonAudio instead. Any
     * other value, including the initial empty string, is appended to a video watch link.
     */
    public static String chosenSermonVideo = "";
    public static String chosenSermonAudio = "";
    public static String chosenSermonDate = "";
    public static String chosenSermonNotes = "";
    public static String chosenExtraLink = "N/A";
    public static String downloadingSermonDate = "";
    /**
     * Extra "url" from the launch intent. onCreate opens it in a viewer 400 ms after start when it
     * contains "http".
     */
    public static String urlFromNotification = "";
    /**
     * Set in onCreate when the VM heap ceiling is below 50,000,000 bytes (about 47.7 MiB). Photos
     * are then switched off, and the Facebook receiver keeps picture URLs as they are instead of
     * rewriting them to the larger size.
     */
    public static boolean lowMemoryDevice = false;
	/**
	 * When set, onResume clears it and restarts NewYouVersionService, but only in the branch where
	 * the two-hour refresh is not due.
	 */
	public static boolean failedToGetPodcasts = false;
    /**
     * Overwritten in onCreate: true only when the background preference equals "white", false for
     * any other value including an empty one.
     */
    public static boolean whiteBackground = true;
	/**
	 * Notes zoom step, stored as a string. onCreate writes "2" to the zoom preference when it is
	 * empty. The zoom buttons parse it, add or subtract 1 and write it back with no upper or lower
	 * bound, so "2" becomes "3" after one zoom in.
	 */
	public static String zoomLevel = "0";
	/**
	 * Reading zoom step, loaded from the zoomLevelReading preference as an integer and initialised
	 * to 0 when the preference is empty.
	 */
	public static int zoomLevelReading = 0;

    static NotificationsFragment notificationsFragment;
    /**
     * One filter per receiver. onResume rebuilds each filter with a single action string every
     * time it runs, registers it with its receiver, and onPause unregisters the matching receiver.
     */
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
    /**
     * Set in onCreate from TelephonyManager: false when the phone type is PHONE_TYPE_NONE, true
     * otherwise. The value is left unchanged if the lookup throws.
     */
    static boolean hasPhone;
    public static boolean twitterLoginShutDown;
    public static FacebookFragment facebookFragment;
    public static SocialFragment socialFragment;
    public static FacebookLoginFragment facebookLoginFragment;
    public static TwitterLoginFragment twitterLoginFragment;
    /**
     * Name of the section the tab bar treats as current. The swipe receivers look it up in tabList
     * to find the neighbouring tab. A value that tabList does not hold, such as "Notes" or
     * "Connect" set by some receivers, makes a swipe match no entry, so the swipe does nothing.
     */
    public String currentTab;
    /**
     * Animations for facebook social fragments
     */
    Animation flip;
    Animation flipBack;
    /**
     * moveFlipperUp and moveFlipperDown slide the social cards in and out. Each is started on
     * flippingImage or flippingImage2 after a 400 ms delay, and the card is shown or hidden after
     * a further 400 ms.
     */
    Animation moveFlipperUp;
    Animation moveFlipperDown;
    /**
     * imageToFlip wraps flippingImage, the card used while the Facebook feed is shown;
     * imageToFlip2 wraps flippingImage2, the card used on the Twitter side. Both start GONE in
     * onCreate.
     */
    ImageView imageToFlip;
    ImageView imageToFlip2;
    FragmentTransaction ft;
    /**
     * Horizontal strip of stickers, rebuilt from HashtagService data every time a picture comes
     * back in onActivityResult.
     */
    HorizontalScrollView sv;
    /**
     * Tab names in the same left-to-right order as the tab views added in onCreate. The swipe
     * receivers move one index down or up in this list, wrapping at either end.
     */
    public List<Object> tabList;
    /**
     * Entries are {url, bitmap} pairs. bitmapArray collects feed images from DownloadImage and
     * bitmapPhotoArray collects album photos from DownloadPhoto. Receivers clear them before new
     * downloads, and onLowMemory empties bitmapPhotoArray.
     */
    public static List<Object[]> bitmapArray = new ArrayList<Object[]>();
    public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>();
    /**
     * One Integer[4] per tab in the order the tabs were added: [0] the view's tag plus one, [1] a
     * section id, [2] the idle drawable and [3] the selected drawable. The list index equals the
     * tab view's tag, so the highlight loops call findViewWithTag(i) and compare [1]. For example,
     * the first tab added gets tag 0 and the entry {1, 2, stroke, fill}.
     */
    public static List<Integer[]> tagContents;
    /**
     * Written by MyLocationListener whenever a non-null location arrives.
     */
    static boolean gotAddress;
	// GEOLOCATION STUFF
	static double latitude,longitude;
    /**
     * When true and SermonService.retrievingSermon is false, a swipe or notification toward the
     * sermon section shows a "no Live sermons" dialog instead of opening it.
     */
    public static boolean noSermonAvailable = false;
    int width;
    public static boolean notFacebookFirstRun;
    /**
     * Static, so it survives activity re-creation within one process. onCreate starts the
     * background data services only while it is false and then sets it, so those services start
     * once per process.
     */
    public static boolean notFirstRun = false;
    /**
     * True for LARGE and XLARGE screen layouts. Tablets get no Photo tab and keep
     * stickerPictureView in the layout; phones hide it.
     */
    public static boolean isTablet = false;
    /**
     * Typefaces created from assets in onCreate and shared statically with the fragments.
     */
    public static Typeface regularFontName;
    public static Typeface italicFontName;
    public static Typeface lightFontName;
    public static Typeface openSans;
    /**
     * photosShowing, sermonShowing and socialShowing are static, while facebookShowing,
     * podcastsShowing and infoShowing below are per instance. Together they record which section
     * is on screen. Receivers test them before refreshing a fragment, and onConfigurationChanged
     * swaps the splash image only when all six are false.
     */
    public static boolean photosShowing = false;
    public static boolean sermonShowing = false;
    public static boolean socialShowing = false;
    /**
     * While true, the previous and next passage buttons return to the reading list instead of
     * stepping through passages.
     */
    public static boolean memoryVerseChosen;
    public static boolean loggedIntoTwitterSession;
    /**
     * Starts true. onCreate sets it true again when both stored Twitter tokens are non-empty, and
     * TwitterCallbackTask sets it after a login. While it is true, the social tab shows
     * socialFragment and the refresh paths start TwitterService.
     */
    public static boolean hasLoggedIntoTwitter = true;
    public static boolean callingBackFromTwitter;
    /**
     * The signpost provider and consumer are static and shared by TwitterLoginTask and
     * TwitterCallbackTask. The consumer keeps the request token obtained by the first task, and
     * retrieveAccessToken needs that token when the second task exchanges the verifier. Replacing
     * either object between the two steps would lose the token.
     */
    public static OAuthProvider httpOauthProvider = new DefaultOAuthProvider(
            "https://api.twitter.com/oauth/request_token",
            "https://api.twitter.com/oauth/access_token",
            "https://api.twitter.com/oauth/authorize");
    public static String twitterKey = "YOUR_TWITTER_CONSUMER_KEY";
    public static String twitterSecret = "YOUR_TWITTER_CONSUMER_SECRET";
    /**
     * After retrieveAccessToken succeeds, getToken and getTokenSecret on this consumer return the
     * user's access pair, which TwitterCallbackTask saves.
     */
    public static CommonsHttpOAuthConsumer httpOauthConsumer = new CommonsHttpOAuthConsumer(
            twitterKey, twitterSecret);
	/*** TWITTER STUFF ***/
	public static String twitterUserKey = "";
    public static String twitterUserSecret = "";
    /**
     * Set while the browser login started by twitterLoginPressed is pending; onResume clears it
     * when the callback URI arrives.
     */
    public static boolean authenticatingTwitter;
    public static List<Object[]> seriesBitmapArray = new ArrayList<>();
	/**
	 * Downloaded sermons grouped by series name; each list element is a string map that includes a
	 * "bitmap" key. onCreate restores it from JSON in the downloadSeriesBitmapArray preference.
	 * Its keys and size decide which downloads screen downloadsPressed and the
	 * DELETED_FROM_DOWNLOADS receiver show.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray= new HashMap<String, ArrayList<HashMap<String, String>>>();
    /**
     * Series keys, restored in onCreate from JSON when the downloadSeriesKeys preference exists;
     * any failure during that load is ignored.
     */
    public static ArrayList<String> downloadSeriesKeys = new ArrayList<>();

    /**
     * Context of the last TWITTER_RETRIEVED broadcast, stored statically by intentReceiver.
     */
    static Context twitterArrayContext;
    /**
     * True after choosing Camera, false after choosing Gallery. onActivityResult uses it to pick
     * the image URI (the saved file path or the returned data), and handlePictureRotation uses it
     * to choose between EXIF and MediaStore orientation.
     */
    public boolean isCamera;
    /**
     * Holds the feature switches (hasTwitter, hasFacebook, hasCalendar, hasGiving, hasPhotos) that
     * decide which tabs onCreate builds, plus the Facebook login state in loggedIntoFacebook and
     * loggingIntoFacebook.
     */
    Variables variables = new Variables();

    private boolean isResumed = false;

    /**
     * Picture URLs collected by the FACEBOOK_RETRIEVED receiver. The list is cleared at the start
     * of each broadcast and its contents are then passed to DownloadImageTask.
     */
    public List<String> facebookPic = new ArrayList<String>();

    /**
     * Guard for the social card animation. facebookPressed and twitterPressed set it and clear it
     * 800 ms later, after two chained 400 ms delays. Tab clicks and most swipe branches check it
     * first and do nothing while it is true.
     */
    boolean flippingSocial = false;
    boolean facebookShowing = false;
    boolean podcastsShowing = false;
    boolean infoShowing = false;
    /**
     * Download counters. Each task resets its counter, increments it just before each download,
     * and the download method decrements it, posting a fragment refresh when it reaches 0. Because
     * increment and decrement alternate, the counter returns to 0 after every successful image, so
     * a refresh is posted once per image.
     */
    public int facebookFeedImageCount = 0;
    public int facebookAlbumImageCount = 0;
    public boolean updatingViaResumed = false;
    /**
     * connected mirrors the last network check. waitingForConnection is set when the two-hour
     * refresh was due while offline, and failedToRetrieveSermon is set by the failure broadcast.
     * Either one makes networkStateReceiver run the refresh on the next connection.
     */
    public boolean connected = false;
    public boolean waitingForConnection = false;
    public boolean failedToRetrieveSermon = false;
    /**
     * True while the sticker picture view is open; onBackPressed closes that view through
     * backFromStickersPressed instead of leaving the app.
     */
    boolean hashtagSectionIsOpen;
    /**
     * Makes the STICKER_STOPPED receiver show tutorialThree only the first time within this
     * activity instance.
     */
    boolean viewedHashtagTutorial;
    /**
     * Running count used for the ids of stickers placed on the picture (100000 plus the count).
     * onActivityResult resets it to 0 and removes previously placed stickers by their id range.
     */
    int hashtagTag;
    public Uri imageUri;
    IntentFilter filter;
    /**
     * The first tab click only sets this flag. Later clicks on the home, calendar and info tabs
     * also clear and hide the default splash image.
     */
    boolean secondTransaction = false;
    /**
     * "file:" plus the absolute path of the file created for the camera shot. Uri.parse in
     * onActivityResult turns it into a file URI, whose getPath handlePictureRotation passes to
     * ExifInterface.
     */
    public String mCurrentPhotoPath;
    /**
     * Request code 0 is used for both the camera and the gallery launch; onActivityResult handles
     * only that code.
     */
    protected static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
    protected static final int SELECT_PICTURE = 10;
    /**
     * Decides the sticker size: 180 x 101 dp for portrait pictures and 120 x 68 dp for landscape
     * ones. The same sizes apply to the ghost preview and to stickers added to the picture.
     */
    public boolean landscapePicture = false;

    /**
     * Space-separated hashtags of the stickers placed on the picture, each added once.
     * shareHashtagPressed sends it as the share text, and onActivityResult resets it for every new
     * picture.
     */
    public String shareImageHashtagString = "";
    boolean playingSermon;

    /**
     * On SERMON_NOTES_NEW_RETRIEVED, asks sermonNotesListFragment to redraw its list. Any
     * exception from that call is dropped silently.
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

    /**
     * On CLICKED_SERMON_ROW, forwards the row click to sermonNotesListFragment and logs any
     * failure.
     */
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
     * On HOME_TO_READING, slides f260ReadingFragment in from the right and marks the info section
     * as showing; currentTab becomes "Notes", which tabList does not hold.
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
                // commit() only schedules the transaction, so the flags below describe the new
                // screen before it is actually attached.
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
     * On HOME_TO_GIVING, highlights the tab whose section id is 7 and shows givingFragment.
     */
    private BroadcastReceiver intentReceiverGivingOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LinearLayout tab = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                // Tab views are tagged 0..n-1 in the order they were added, which is also their
                // index in tagContents. The tab whose section id [1] matches gets its selected
                // drawable [3], and the rest get their idle drawable [2]. With home, photo,
                // calendar, giving and info tabs, only the fourth entry (id 7) turns selected.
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
     * On HOME_TO_PHOTOS, opens the picture-source dialog. From Android 6.0 the storage permission
     * is checked first; if it is missing it is requested with code 3, and
     * onRequestPermissionsResult calls takePicture once it is granted.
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
     * On F260_RETRIEVED, lets the reading fragment refresh its videos; a failure is only logged.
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
     * On LOAD_READING_PLAN, starts F260ReadingService; failures are ignored.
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
    /**
     * On CHOSE_SCRIPTURE, shows the passage details fragment without touching the section flags or
     * currentTab.
     */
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
    /**
     * On CALENDAR_RETRIEVED, asks calendarListFragment to redraw with the new data.
     */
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
     * On SHOW_AUDIO_DEEP, jumps to the media section. It moves the selection marker row instead of
     * swapping tab drawables.
     */
    private BroadcastReceiver intentReceiverShowMediaDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                currentTab = "Media";


                // Selection markers in the tab bar are tagged 200 + tab index
                LinearLayout tab = (LinearLayout) findViewById(R.id.tabBarSelected);
                // Only the marker of a tab with section id 3 becomes visible; every other marker
                // is set INVISIBLE.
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

    /**
     * On CHOSE_DOWNLOADED_SERIES, shows the sermons of the chosen downloaded series.
     */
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


    /**
     * On UPDATE_DOWNLOAD, lets mediaSermonDetails update its download status image.
     */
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
     * On DELETED_FROM_DOWNLOADS, chooses where to go back to after a deletion, using the
     * show_twitter/hide_facebook animations.
     */
    private BroadcastReceiver intentReceiverDeletedFromDownloads = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction ft;
                ft = getSupportFragmentManager()
                        .beginTransaction();
                ft.setCustomAnimations(R.anim.show_twitter,
                        R.anim.hide_facebook);

                // chosenSeries still in the map shows its remaining downloaded sermons. Otherwise
                // an empty map shows the online mediaFragment, and a map with other series left
                // shows the list of downloaded series.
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
     * On HOME_TO_LIFE_GROUPS, shows lifeGroupFragment, or an out-of-season dialog instead when
     * noLifeGroups is set.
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
                    // The Holo dialog theme is used from Honeycomb (API 11) on, and a plain light
                    // theme before it; every dialog in this class makes the same choice.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ctw = new ContextThemeWrapper(
                                MainActivity.this,
                                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    } else {
                        ctw = new ContextThemeWrapper(MainActivity.this,
                                android.R.style.Theme_Light_NoTitleBar);
                    }
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ctw);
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
     * On HOME_TO_CONNECT, shows infoFragment and marks info as showing.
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
     * On HOME_TO_CALENDAR, highlights section id 5 and shows the events list. The Calendar and
     * Photo tabs both carry id 5, but the Photo entry uses the same drawable in both slots, so
     * only Calendar visibly changes.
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

    /**
     * On OPEN_NOTES_FROM_NOTIFICATION, shows the no-sermon dialog when no sermon exists and none
     * is being fetched. Otherwise it highlights section 1 and opens sermonFragment.
     */
    private BroadcastReceiver intentReceiverOpenNotesFromNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if (noSermonAvailable && !SermonService.retrievingSermon) {
                    ContextThemeWrapper ctw;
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

                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                    for (int i = 0; i < tagContents.size(); i++) {
                        ImageView imageView = (ImageView) linearLayout.findViewWithTag(i);
                        if (tagContents.get(i)[1] == 1) {
                            imageView.setImageResource(tagContents.get(i)[3]);
                        } else {
                            imageView.setImageResource(tagContents.get(i)[2]);
                        }
                    }

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.sermonFragment);
                    fragmentTransaction.commit();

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
    /**
     * On OPEN_DAILY_FROM_NOTIFICATION, shows infoFragment with currentTab set to "Info", but
     * leaves infoShowing false.
     */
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
    /**
     * On OPEN_CALENDAR_FROM_NOTIFICATION, highlights section 5 and opens the events list.
     */
    private BroadcastReceiver intentReceiverOpenCalendarFromNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MainActivity.this.currentTab = "Calendar";

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView imageView = (ImageView) linearLayout.findViewWithTag(i);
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
    /**
     * On OPEN_MEDIA_FROM_NOTIFICATION, highlights section 3 and opens mediaFragment.
     */
    private BroadcastReceiver intentReceiverOpenMediaFromNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MainActivity.this.currentTab = "Media";

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                for (int i = 0; i < tagContents.size(); i++) {
                    ImageView imageView = (ImageView) linearLayout.findViewWithTag(i);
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
            Log.v("Got Sermon Broadcast", "Work?");
            // Clearing this flag lets the no-sermon checks fire again; they are suppressed while a
            // fetch is in progress.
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
            // failedToRetrieveSermon makes networkStateReceiver start the sermon services again on
            // the next connectivity change.
            failedToRetrieveSermon = true;
            SermonService.retrievingSermon = false;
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
            // Registered in onResume for the CHOOSE_SERMON action.
            startService(new Intent(getBaseContext(), SermonService.class));
        }

    };
    /**
     * On GOT_NEW_RSS_IMAGE, tells mediaFragment to swap in newly loaded artwork, logging the
     * failure if it throws.
     */
    private BroadcastReceiver intentReceiverRSSImage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Log.v("Should change image", "Image Fail NOT");
                mediaFragment.changeImages();
            } catch (Exception e) {
                Log.v("Failed with image", "Image Fail");
                e.printStackTrace();
            }

        }

    };
    /**
     * On GOT_NEW_LIFEGROUP_IMAGE, does the same for lifeGroupFragment.
     */
    private BroadcastReceiver intentReceiverLoadedLifeGroupImage = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                lifeGroupFragment.changeImages();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    };
    /**
     * On CHOSE_SERIES, opens the sermon list of the selected series.
     */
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
    /**
     * On SERMON_DETAILS, opens mediaSermonDetails.
     */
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
    /**
     * On WATCH_LIVE, opens watchLiveFragment with whatever watchLiveLink currently holds.
     */
    private BroadcastReceiver intentReceiverWatchLive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                fragmentTransaction.replace(R.id.replaceThisSilly, MainActivity.watchLiveFragment);
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * On HOME_TO_RESOURCES, opens notificationsFragment and marks the info section as showing.
     */
    private BroadcastReceiver intentReceiverResourcesOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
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
                MainActivity.this.infoShowing = true;
                MainActivity.this.podcastsShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * On HOME_TO_BIBLE, opens the reading plan fragment, the same target as HOME_TO_READING.
     */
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
    /**
     * On HOME_TO_NOTES, opens the sermon notes list.
     */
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
    /**
     * On HOME_TO_MEDIA, opens mediaFragment but records the section as info rather than podcasts.
     */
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
    /**
     * On HOME_TO_NEWSLETTER, points watchLiveLink at mailChimpLink before opening
     * watchLiveFragment; the link must be set before the fragment comes up.
     */
    private BroadcastReceiver intentReceiverNewsletterOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                MainActivity.this.currentTab = "Notes";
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
    /**
     * On HOME_TO_CONNECT_FORM, points watchLiveLink at the fixed contact page before opening
     * watchLiveFragment.
     */
    private BroadcastReceiver intentReceiverConnectFormOpenedFromHome = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                MainActivity.this.currentTab = "Notes";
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
    /**
     * Registered for GOT_SERVICE_TIMES, but takes no action.
     */
    private BroadcastReceiver intentReceiverReloadServiceTimes = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * On AUDIO_PERMISSION, requests storage write access with code 1. A grant makes
     * onRequestPermissionsResult call mediaSermonDetails.gotDownloadPermission.
     */
    private BroadcastReceiver intentReceiverRequestAudioPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * On NOTES_PERMISSION, makes the same request with code 2, which leads to
     * sermonNotesListFragment.gotNotesPermission when granted.
     */
    private BroadcastReceiver intentReceiverRequestNotesPermission = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * On SHOW_INFO_DEEP, moves the selection marker to section 6 and opens infoFragment.
     */
    private BroadcastReceiver intentReceiverShowInfoDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                MainActivity.this.currentTab = "Info";

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarSelected);
                for (int i = 0; i < tagContents.size(); i++) {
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
    /**
     * On SHOW_NOTES_DEEP, opens sermonFragment with the marker on section 1. It resets
     * SermonFragment.takingNote, so the next back press is not routed to note editing.
     */
    private BroadcastReceiver intentReceiverShowNotesDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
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
    /**
     * On SHOW_EVENTS_DEEP, puts the marker on section 2 while opening the events list, and sets
     * currentTab to "Social".
     */
    private BroadcastReceiver intentReceiverShowCalendarDeep = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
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
    /**
     * Listens for CONNECTIVITY_ACTION. When a connection is up and a refresh is owed
     * (waitingForConnection or failedToRetrieveSermon), it starts the data services again and
     * resets lastUpdate, so onResume will not refresh again for two hours; a visible sermon screen
     * also reloads.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w("Network Listener", "Network Type Changed");
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when no network is active, which counts as
            // disconnected.
            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isConnected()) {
                MainActivity.this.connected = true;
                Log.v("We're Connected", "Connected :D");
                if (waitingForConnection || failedToRetrieveSermon) {
                    waitingForConnection = false;

                    lastUpdate = System.currentTimeMillis();

                    startService(new Intent(getBaseContext(), NotificationService.class));
                    if (hasLoggedIntoTwitter) {
                        startService(new Intent(getBaseContext(), TwitterService.class));
                    }
                    startService(new Intent(getBaseContext(), VimeoService.class));

                    failedToRetrieveSermon = false;
                    startService(new Intent(getBaseContext(), NewYouVersionService.class));
                    if (sermonShowing)
                        sermonFragment.refreshingAfterElapsedTime();
                }
            } else {
                MainActivity.this.connected = false;
            }
        }
    };
    /**
     * On OPEN_NEW_NOTIFICATIONS, reloads the notifications list; errors are ignored.
     */
    private BroadcastReceiver intentReceiverNewNotificationWarning = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                MainActivity.notificationsFragment.reloadNotifications();
            } catch (Exception e) {

            }
        }
    };
    /**
     * On OPEN_NOTIFICATIONS, opens notificationsFragment and clears the section flags.
     */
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






    /**
     * On SWIPED_RIGHT, moves to the tab before currentTab in tabList. Each branch mirrors that
     * tab's click handler: it sets currentTab and the tab drawables, swaps the fragment with the
     * show_twitter/hide_facebook animations and, when leaving social, slides the visible social
     * card away.
     */
    private BroadcastReceiver intentReceiverSwipeRight = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Received Swipe", "Passed Swipe Right");

            Log.v("Memory Usage", "Total Memory: " + Runtime.getRuntime().totalMemory() +
                    "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) +
                    "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());

            // Makes sure only the first tabList entry that matches currentTab is acted on.
            boolean passedSwipe = false;

            for (int i = 0; i < tabList.size(); i++) {
                if (String.valueOf(tabList.get(i)).equals(currentTab) && passedSwipe == false) { //Finds the current tab in the list so that we can go to the previous one.
                    //If the current tab is the first tab, wrap around to the end of the list.
                    int switchToIndex;
                    if (i == 0) {
                        // On the first tab this wraps to the last entry. With five entries, i = 0
                        // gives switchToIndex = 4.
                        switchToIndex = tabList.size() - 1;
                    } else {
                        switchToIndex = i - 1;
                    }

                    // Moving toward a sermon tab while no sermon exists and none is loading shows
                    // a dialog and returns without changing tabs.
                    if (noSermonAvailable && !SermonService.retrievingSermon && (tabList.get(switchToIndex).equals("Sermon"))) {

                        ContextThemeWrapper ctw;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        } else {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                        }
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ctw);

                        alert.setCancelable(true);
                        alert.setTitle("There are currently no Live sermons.");

                        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                        alert.create().show();
                        return;
                    }

                    if (tabList.get(switchToIndex).equals("Social")) {
                        // Entering social does anything only when social is not already showing.
                        if (!socialShowing) {
                            socialShowing = true; //We are showing it now.

                            if (!flippingSocial) {

                                variables.loggingIntoFacebook = false;

                                imageToFlip.setVisibility(View.GONE);
                                ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                defaultImage.setImageDrawable(null); //Just to be sure.
                                defaultImage.setVisibility(View.GONE);

                                currentTab = "Social";

                                //Changes the tabs to the correct states.
                                LinearLayout tabBarLayout;
                                tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                for (int l = 0; l < tagContents.size(); l++) {
                                    ImageView tabImage = (ImageView) tabBarLayout.findViewWithTag(l);

                                    if (tagContents.get(l)[1] == 2) {
                                        tabImage.setImageResource(tagContents.get(l)[3]);
                                    } else {
                                        tabImage.setImageResource(tagContents.get(l)[2]);
                                    }
                                }

                                FragmentManager fm = getSupportFragmentManager();

                                FragmentTransaction ft = fm.beginTransaction();

                                ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                                // Fragment choice in priority order: a Twitter session shows
                                // socialFragment, a Facebook login alone shows facebookFragment,
                                // and otherwise the Twitter login screen is shown.
                                if (hasLoggedIntoTwitter) {
                                    ft.replace(R.id.replaceThisSilly, socialFragment);

                                } else if (variables.loggedIntoFacebook) {
                                    ft.replace(R.id.replaceThisSilly, facebookFragment);
                                } else {
                                    ft.replace(R.id.replaceThisSilly, twitterLoginFragment);
                                }
                                ft.commit();

                                photosShowing = false;
                                sermonShowing = false;

                                // After 400 ms the Twitter card is made visible and slides up; 400
                                // ms after that, flippingSocial is cleared.
                                imageToFlip2.postDelayed(new Runnable() {
                                    public void run() {
                                        imageToFlip2.setVisibility(View.VISIBLE);
                                        ImageView imageToFlip3;
                                        imageToFlip3 = (ImageView) findViewById(R.id.flippingImage2);
                                        imageToFlip3.startAnimation(moveFlipperUp);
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
                    } else if (tabList.get(switchToIndex).equals("Media")) {
                        if (!flippingSocial) {

                            variables.loggingIntoFacebook = false;


                            ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                            defaultImage.setImageDrawable(null); //Just to be sure.
                            defaultImage.setVisibility(View.GONE);

                            currentTab = "Media";

                            //Changes the tabs to the correct states.
                            LinearLayout tabBarLayout;
                            tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                            for (int l = 0; l < tagContents.size(); l++) {
                                ImageView tabImage = (ImageView) tabBarLayout.findViewWithTag(l);

                                if (tagContents.get(l)[1] == 3) {
                                    tabImage.setImageResource(tagContents.get(l)[3]);
                                } else {
                                    tabImage.setImageResource(tagContents.get(l)[2]);
                                }
                            }

                            FragmentManager fm = getSupportFragmentManager();

                            FragmentTransaction ft = fm.beginTransaction();

                            ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                            ft.replace(R.id.replaceThisSilly, mediaFragment);
                            ft.commit();

                            photosShowing = false;
                            sermonShowing = false;
                            infoShowing = false;
                            podcastsShowing = true;

                            // When leaving social, the card that is up slides down after 400 ms
                            // and is hidden 400 ms later. That is flippingImage2 for Twitter, or
                            // flippingImage when facebookShowing was set, which is also cleared.
                            if (socialShowing) {
                                socialShowing = false;

                                if (!facebookShowing) { //We are Twitter.

                                    imageToFlip2.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage2);
                                            imageToFlip3.startAnimation(moveFlipperDown);
                                            imageToFlip2.postDelayed(new Runnable() {
                                                public void run() {
                                                    flippingSocial = false;
                                                    imageToFlip2.setVisibility(View.GONE);

                                                }
                                            }, 400);
                                        }
                                    }, 400);

                                } else { //We are Facebook

                                    facebookShowing = false;

                                    imageToFlip.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage);
                                            imageToFlip3.startAnimation(moveFlipperDown);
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
                    } else if (tabList.get(switchToIndex).equals("Blog")) {
                        if (!flippingSocial) {

                            variables.loggingIntoFacebook = false;


                            ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                            defaultImage.setImageDrawable(null); //Just to be sure.
                            defaultImage.setVisibility(View.GONE);

                            currentTab = "Blog";

                            //Changes the tabs to the correct states.
                            LinearLayout tabBarLayout;
                            tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                            for (int l = 0; l < tagContents.size(); l++) {
                                ImageView tabImage = (ImageView) tabBarLayout.findViewWithTag(l);

                                if (tagContents.get(l)[1] == 4) {
                                    tabImage.setImageResource(tagContents.get(l)[3]);
                                } else {
                                    tabImage.setImageResource(tagContents.get(l)[2]);
                                }
                            }

                            FragmentManager fm = getSupportFragmentManager();

                            FragmentTransaction ft = fm.beginTransaction();

                            ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                            // The Blog entry shows notificationsFragment.
                            ft.replace(R.id.replaceThisSilly, notificationsFragment);

                            ft.commit();

                            photosShowing = false;
                            sermonShowing = false;
                            infoShowing = false;
                            podcastsShowing = false;

                            if (socialShowing) {
                                socialShowing = false;

                                if (!facebookShowing) { //We are Twitter.

                                    imageToFlip2.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage2);
                                            imageToFlip3.startAnimation(moveFlipperDown);
                                            imageToFlip2.postDelayed(new Runnable() {
                                                public void run() {
                                                    flippingSocial = false;
                                                    imageToFlip2.setVisibility(View.GONE);

                                                }
                                            }, 400);
                                        }
                                    }, 400);

                                } else { //We are Facebook

                                    facebookShowing = false;

                                    imageToFlip.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage);
                                            imageToFlip3.startAnimation(moveFlipperDown);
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
                    } else if (tabList.get(switchToIndex).equals("Calendar")) {
                        if (!flippingSocial) {

                            variables.loggingIntoFacebook = false;

                            ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                            defaultImage.setImageDrawable(null); //Just to be sure.
                            defaultImage.setVisibility(View.GONE);

                            currentTab = "Calendar";

                            //Changes the tabs to the correct states.
                            LinearLayout tabBarLayout;
                            tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                            for (int l = 0; l < tagContents.size(); l++) {
                                ImageView tabImage = (ImageView) tabBarLayout.findViewWithTag(l);

                                if (tagContents.get(l)[1] == 5) {
                                    tabImage.setImageResource(tagContents.get(l)[3]);
                                } else {
                                    tabImage.setImageResource(tagContents.get(l)[2]);
                                }
                            }

                            FragmentManager fm = getSupportFragmentManager();

                            FragmentTransaction ft = fm.beginTransaction();

                            ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                            ft.replace(R.id.replaceThisSilly, calendarListFragment);
                            ft.commit();

                            photosShowing = false;
                            sermonShowing = false;
                            infoShowing = false;
                            podcastsShowing = false;


                            if (socialShowing) {
                                socialShowing = false;

                                if (!facebookShowing) { //We are Twitter.

                                    imageToFlip2.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage2);
                                            imageToFlip3.startAnimation(moveFlipperDown);
                                            imageToFlip2.postDelayed(new Runnable() {
                                                public void run() {
                                                    flippingSocial = false;
                                                    imageToFlip2.setVisibility(View.GONE);

                                                }
                                            }, 400);
                                        }
                                    }, 400);

                                } else { //We are Facebook

                                    facebookShowing = false;

                                    imageToFlip.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage);
                                            imageToFlip3.startAnimation(moveFlipperDown);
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
                    } else if (tabList.get(switchToIndex).equals("Photo")) {
                        if (!flippingSocial) {

                            variables.loggingIntoFacebook = false;

                            ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                            defaultImage.setImageDrawable(null); //Just to be sure.
                            defaultImage.setVisibility(View.GONE);

                            currentTab = "Photo";

                            //Changes the tabs to the correct states.
                            LinearLayout tabBarLayout;
                            tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                            for (int l = 0; l < tagContents.size(); l++) {
                                ImageView tabImage = (ImageView) tabBarLayout.findViewWithTag(l);

                                // The Photo branch highlights section id 5, the id it shares with
                                // Calendar.
                                if (tagContents.get(l)[1] == 5) {
                                    tabImage.setImageResource(tagContents.get(l)[3]);
                                } else {
                                    tabImage.setImageResource(tagContents.get(l)[2]);
                                }
                            }

                            FragmentManager fm = getSupportFragmentManager();

                            FragmentTransaction ft = fm.beginTransaction();

                            ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                            // Without a Facebook login, the login fragment is shown with its
                            // Twitter button hidden and loggingIntoFacebook set, which also keeps
                            // onPause from ending the process. With a login, the photo grid is
                            // shown.
                            if (!variables.loggedIntoFacebook) {
                                variables.loggingIntoFacebook = true;
                                ft.replace(R.id.replaceThisSilly, facebookLoginFragment);
                                FacebookLoginFragment.hideTwitterButton = true;
                            } else {
                                variables.loggingIntoFacebook = false;
                                ft.replace(R.id.replaceThisSilly, photoFragment);
                            }
                            ft.commit();

                            photosShowing = true;
                            sermonShowing = false;
                            infoShowing = false;
                            podcastsShowing = false;

                            if (socialShowing) {
                                socialShowing = false;

                                if (!facebookShowing) { //We are Twitter.

                                    imageToFlip2.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage2);
                                            imageToFlip3.startAnimation(moveFlipperDown);
                                            imageToFlip2.postDelayed(new Runnable() {
                                                public void run() {
                                                    flippingSocial = false;
                                                    imageToFlip2.setVisibility(View.GONE);

                                                }
                                            }, 400);
                                        }
                                    }, 400);

                                } else { //We are Facebook

                                    facebookShowing = false;

                                    imageToFlip.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage);
                                            imageToFlip3.startAnimation(moveFlipperDown);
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

                    } else if (tabList.get(switchToIndex).equals("Info")) {
                        if (!flippingSocial) {

                            variables.loggingIntoFacebook = false;

                            ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                            defaultImage.setImageDrawable(null); //Just to be sure.
                            defaultImage.setVisibility(View.GONE);

                            currentTab = "Info";

                            //Changes the tabs to the correct states.
                            LinearLayout tabBarLayout;
                            tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                            for (int l = 0; l < tagContents.size(); l++) {
                                ImageView tabImage = (ImageView) tabBarLayout.findViewWithTag(l);

                                if (tagContents.get(l)[1] == 6) {
                                    tabImage.setImageResource(tagContents.get(l)[3]);
                                } else {
                                    tabImage.setImageResource(tagContents.get(l)[2]);
                                }
                            }

                            FragmentManager fm = getSupportFragmentManager();

                            FragmentTransaction ft = fm.beginTransaction();

                            ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                            ft.replace(R.id.replaceThisSilly, infoFragment);
                            ft.commit();

                            photosShowing = false;
                            sermonShowing = false;
                            infoShowing = true;
                            podcastsShowing = false;


                            if (socialShowing) {
                                socialShowing = false;

                                if (!facebookShowing) { //We are Twitter.

                                    imageToFlip2.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage2);
                                            imageToFlip3.startAnimation(moveFlipperDown);
                                            imageToFlip2.postDelayed(new Runnable() {
                                                public void run() {
                                                    flippingSocial = false;
                                                    imageToFlip2.setVisibility(View.GONE);

                                                }
                                            }, 400);
                                        }
                                    }, 400);

                                } else { //We are Facebook

                                    facebookShowing = false;

                                    imageToFlip.postDelayed(new Runnable() {
                                        public void run() {

                                            ImageView imageToFlip3;
                                            imageToFlip3 = (ImageView) findViewById(R.id.flippingImage);
                                            imageToFlip3.startAnimation(moveFlipperDown);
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

                    } else if (tabList.get(switchToIndex).equals("Giving")) {
                        // The Giving entry does not switch tabs. It asks whether to open the
                        // external giving page in a browser.
                        if (!flippingSocial) {


                            variables.loggingIntoFacebook = false;



                            ContextThemeWrapper ctw;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            } else {
                                ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                            }
                            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ctw);

                            alert.setCancelable(true);
                            alert.setTitle("Visit Example Church's Giving Page?");

                            alert.setPositiveButton("Give", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();

                                    Intent websiteLauncher = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mysimplegive.com/SG/sfDonate.jspx?uq=0000000000000&id=examplechurch"));
                                    startActivity(websiteLauncher);

                                }
                            });

                            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            alert.create().show();



                        }
                    }
                    // Set after handling so that later iterations skip. currentTab now names the
                    // new tab, which can appear later in tabList and would otherwise match again.
                    passedSwipe = true;
                }
            }

        }
    };

	/**
	 * On SWIPED_LEFT, mirrors the right swipe: moves to the next entry of tabList, wrapping from
	 * the last to the first, and uses the slide_in_right/slide_out_left animations.
	 */
	private BroadcastReceiver intentReceiverSwipeLeft = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
    		Log.v("Received Swipe", "Passed Swipe Left");
    		
    		// Heap figures are only logged.
    		long freeMemory = Runtime.getRuntime().freeMemory();
    		long totalMemory = Runtime.getRuntime().totalMemory();
    		long allocatedMemory = totalMemory-freeMemory;
    		long nativeAllocatedMemory = Debug.getNativeHeapAllocatedSize();
    		Log.v("Memory Usage", "Total Memory: " + totalMemory + "  Allocated Memory: " + allocatedMemory + "   Native Allocated Memory: " + nativeAllocatedMemory);

    		//When reaching the end of the tab bar, switch to the beginning
    		
			boolean match=false;
			for (int i=0;i<tabList.size();i++) {
				Log.v("Tab List", String.valueOf(tabList.get(i)));
				if (String.valueOf(tabList.get(i)).equals(currentTab)) {
					if(!match){
						int tabToOpen;
						// After the last entry of tabList the swipe wraps to index 0. With five
						// entries, index 4 wraps to 0.
						if (i==tabList.size()-1) {
							tabToOpen=0;
						} else {
							tabToOpen=i+1;
						} 

						Log.v("TAB TO OPEN", String.valueOf(tabList.get(tabToOpen)));
						
						if(noSermonAvailable && !SermonService.retrievingSermon && (tabList.get(tabToOpen).equals("Sermon"))) {
							AlertDialog.Builder alertBuilder;
							if (Build.VERSION.SDK_INT >= 11) alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
							else alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar));
							alertBuilder.setCancelable(true);
							alertBuilder.setTitle("There are currently no Live sermons.");
							alertBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog alertDialog = alertBuilder.create();
							alertDialog.show();
							return;
						}
						
						// match is set after the sermon check, so the loop handles at most one
						// entry even though currentTab changes below and may name a later tabList
						// entry.
						match=true;
						// A sermon target that passes the dialog check has no action here.
						if (tabList.get(tabToOpen).equals("Sermon")) {
							
						}else if (tabList.get(tabToOpen).equals("Social")) {
							if (!socialShowing) {
								socialShowing = true;
								
								//Lay out the "flipping" card
								if (!flippingSocial) {
									variables.loggingIntoFacebook=false;
									
									imageToFlip.setVisibility(View.GONE);
									ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
									defaultImage.setImageDrawable(null);
									defaultImage.setVisibility(View.GONE);
									currentTab = "Social";
									
									LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
									
									for(int iii=0;iii<tagContents.size();iii++) {
										ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
										if(tagContents.get(iii)[1]==2) {
											currentImage.setImageResource(tagContents.get(iii)[3]);
										} else {
											currentImage.setImageResource(tagContents.get(iii)[2]);
										}
									}
									
									FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
									transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
									
									if(hasLoggedIntoTwitter) {//Twitter Social connection has been established, so show stream
										transaction.replace(R.id.replaceThisSilly, socialFragment);
									}
									else if(variables.loggedIntoFacebook) {//have only logged into Facebook,
										transaction.replace(R.id.replaceThisSilly, facebookFragment);
									}	
									else {
										transaction.replace(R.id.replaceThisSilly, twitterLoginFragment);
									}
									transaction.commit();
									
									photosShowing=false;
									sermonShowing=false;
									
									
									// This branch picks the card that matches the fragment: the
									// Facebook card when only Facebook is logged in, and the
									// Twitter card otherwise, setting facebookShowing for the
									// former.
									if(!hasLoggedIntoTwitter && variables.loggedIntoFacebook) {
										facebookShowing=true;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												imageToFlip.setVisibility(View.VISIBLE);
												findViewById(R.id.flippingImage).startAnimation(moveFlipperUp);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.VISIBLE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												imageToFlip2.setVisibility(View.VISIBLE);
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperUp);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.VISIBLE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
							
						}else if (tabList.get(tabToOpen).equals("Media")) {
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;

								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Media";
								
								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==3) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, mediaFragment);
								
								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=true;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						else if (tabList.get(tabToOpen).equals("Blog")) {
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;

								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Blog";

								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==4) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, notificationsFragment);

								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						else if (tabList.get(tabToOpen).equals("Calendar")) {
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;

								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Calendar";

								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==5) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, calendarListFragment);
								
								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						else if (tabList.get(tabToOpen).equals("Photo")) {
							if (!flippingSocial) {

								variables.loggingIntoFacebook=false;
								
								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Photo";
								
								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==5) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								// Same login-or-photos choice as the right swipe, again hiding the
								// Twitter button on the login fragment.
								if(!variables.loggedIntoFacebook) {
									variables.loggingIntoFacebook=true;
									transaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
									FacebookLoginFragment.hideTwitterButton=true;
								}
								
								else {
									variables.loggingIntoFacebook=false;
									transaction.replace(R.id.replaceThisSilly, photoFragment);
								}
								
								transaction.commit();
								
								photosShowing=true;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						
						else if (tabList.get(tabToOpen).equals("Info")) {
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;
								
								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Info";

								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==6) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
				                   
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, infoFragment);
								
								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=true;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
							
						} else if (tabList.get(tabToOpen).equals("Giving")) {
							// Giving again only offers the external giving page in a confirmation
							// dialog.
							if (!flippingSocial) {
								variables.loggingIntoFacebook=false;
								
								AlertDialog.Builder alertBuilder;
								if (Build.VERSION.SDK_INT >= 11) alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
								else alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar));
								alertBuilder.setCancelable(true);
								alertBuilder.setTitle("Visit Example Church's Giving Page?");
								alertBuilder.setPositiveButton("Give", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://giving.example/donate?id=examplechurch"));
										startActivity(i);
									}
								});
								
								alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						    	    @Override
						    	    public void onClick(DialogInterface dialog, int which) {
									    dialog.dismiss();
						    	    }
						    	});
								
								AlertDialog alertDialog = alertBuilder.create();
								alertDialog.show();
							}
						}
					}
				}
			}

	    }
	};

    /**
     * Downloads album photos on a background thread. Bitmaps accumulate in bitmapPhotoArray
     * through DownloadPhoto, which posts photoFragment.refreshPhotos to the main thread when its
     * counter reaches 0.
     */
    private class DownloadPhotoTask extends AsyncTask<String, Bitmap, String > {

        protected String doInBackground(String... urls) {
            try {
                // The counter is reset per batch; DownloadPhoto decrements it only for images that
                // decode.
                facebookAlbumImageCount = 0;
                for(int i = 0 ; i < urls.length ; i++){
                    facebookAlbumImageCount++;
                    DownloadPhoto(urls[i]);
                }

                return("");
            }
            catch (Exception e) {
                // A failure mid-batch ends the loop; photos already downloaded stay in
                // bitmapPhotoArray.
                Log.v("Photo exception",e.toString());
                Object[] result = new Object[1];
                result[0] = "";
                return("");
            }
        }

        protected void onProgressUpdate (Bitmap... bitmaps) {
        }

        protected void onPostExecute (Object[] o) {

            Log.d("Photo Result",(String) bitmapPhotoArray.get(4)[0]);

            if(photosShowing == true){
                //Finally set up the photos
                photoFragment.refreshPhotos();
            }

        }
    }

    /**
     * Feed counterpart of DownloadPhotoTask. It downloads each picture URL through DownloadImage,
     * which appends to bitmapArray and refreshes facebookFragment on the main thread while the
     * Facebook feed is visible.
     */
    private class DownloadImageTask extends AsyncTask<String, Bitmap, String > {

        protected String doInBackground(String... urls) {
            facebookFeedImageCount = 0;
            for(int i = 0 ; i < urls.length ; i++){
                facebookFeedImageCount++;
                DownloadImage(urls[i]);
            }

            return("");
        }


        protected void onProgressUpdate (Bitmap... bitmaps) {
        }

        protected void onPostExecute (Object[] o) {
            if(facebookShowing == true && socialShowing == true){
                facebookFragment.gotFacebookFeed();
            }

        }
    }

    /**
     * On RENEWAL_FAILED, sets renewalFailed and shows a dialog that cannot be cancelled. Its key
     * listener consumes every key, including back, so the dialog stays on screen.
     */
    private BroadcastReceiver intentReceiverRenewFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try{
                renewalFailed = true;

                ContextThemeWrapper ctw;
                if (Build.VERSION.SDK_INT >= 11){
                    ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                } else {
                    ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                }
                AlertDialog.Builder nodialog = new AlertDialog.Builder(ctw);

                nodialog.setCancelable(false);
                nodialog.setTitle("The Harbor Chapel app is currently disabled.");
                nodialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        Log.v("Fail","Fail");

                        return true;
                    }
                });
                nodialog.create().show();

            } catch (Exception e){
                e.printStackTrace();
            }



        }
    };

    /**
     * This only acts while socialShowing is false. It then switches to the media tab, but
     * only when the sermon tab is showing and no social flip is in progress.
     */
    private BroadcastReceiver intentReceiverNoSermon = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.v("Got NO Sermon Broadcast","No Sermon Fired in Main Activity");

            SermonService.retrievingSermon = false;

            if(socialShowing == false){

                if(!flippingSocial && sermonShowing == true){

                    currentTab = "Social";


                    ContextThemeWrapper ctw;
                    if (Build.VERSION.SDK_INT >= 11){
                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    } else {
                        ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    }
                    AlertDialog.Builder nodialog = new AlertDialog.Builder(ctw);

                    nodialog.setCancelable(true);
                    nodialog.setTitle("There are currently no Live sermons.");
                    nodialog.setNegativeButton("Close", new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    nodialog.create().show();

                    // After the dialog, the media tab (id 3) is highlighted and mediaFragment
                    // replaces the sermon screen.
                    variables.loggingIntoFacebook = false;
                    imageToFlip.setVisibility(View.GONE);

                    LinearLayout ll = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

                    for (int j = 0; j < tagContents.size(); j++) {
                        ImageView tempTab = (ImageView) ll.findViewWithTag(j);

                        if(tagContents.get(j)[1] == 3){
                            tempTab.setImageResource(tagContents.get(j)[3]);
                        } else {
                            tempTab.setImageResource(tagContents.get(j)[2]);
                        }
                    }


                    FragmentManager fm3 = getSupportFragmentManager();
                    FragmentTransaction ft3 = fm3.beginTransaction();


                    ft3.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    ft3.replace(R.id.replaceThisSilly, mediaFragment);
                    ft3.commit();

                    photosShowing = false;
                    sermonShowing = false;
                }
            }


        }
    };
    /**
     * On TWITTER_RETRIEVED, keeps the broadcast context and refreshes socialFragment when the
     * social section is showing Twitter rather than Facebook.
     */
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            twitterArrayContext = context;
            if(facebookShowing == false && socialShowing == true){
                socialFragment.gotTwitterFeed();
            }
        }
    };
    /**
     * Registered for VIMEO_RETRIEVED, but does nothing.
     */
    private BroadcastReceiver intentReceiverVimeo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
    /**
     * On RSS_RETRIEVED, refreshes mediaFragment's player list.
     */
    private BroadcastReceiver intentReceiverRSS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try{
                mediaFragment.refreshPlayer();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    /**
     * On PHOTO_RETRIEVED, drops earlier photos, copies PhotoService.links into a string array and
     * downloads them with DownloadPhotoTask.
     */
    private BroadcastReceiver intentReceiverPhoto = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bitmapPhotoArray.clear();
            try {
                String[] links = new String[PhotoService.links.size()];

                for (int val = 0; val < PhotoService.links.size(); val++) {
                    links[val] = PhotoService.links.get(val).toString();
                }

                new DownloadPhotoTask().execute(links);

            } catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    /**
     * On FACEBOOK_RETRIEVED, refreshes a visible feed at once with the text data, then collects
     * picture URLs of matching posts and downloads them in the background.
     */
    private BroadcastReceiver intentReceiverFacebook = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Start the Image Downloader

            bitmapArray.clear();
            facebookPic.clear();

            Log.v("Facebook Retrieved Should Fire in Main","Facebook Retrieved Should Fire in Main");

            if(facebookShowing == true && socialShowing == true){
                facebookFragment.gotFacebookFeed();
            }

            try {
                String picName;

                for (int i = 0; i < FacebookService.jsonArrayFacebook.length(); i++) {

                    //Get Name from JSON
                    JSONObject jsonObj2 = FacebookService.jsonArrayFacebook.getJSONObject(i);

                    JSONObject jsonObj3 = jsonObj2.optJSONObject("from");

                    String checkName = jsonObj3 == null ? "" : String.valueOf(jsonObj3.getString("name"));

                    // Only posts whose author name contains the organisation's own name are kept.
                    // A post without a "from" object gets an empty name and is skipped.
                    if(checkName.contains("Riverbend Fellowship")){
                        if(jsonObj2.isNull("picture")==false){
                            picName = jsonObj2.getString("picture");

                            // Rewrites the picture URL to a larger variant: "_s." becomes "_n.",
                            // and "/s320x320" is inserted after path segment 3. For
                            // "p0/p1/p2/p3/p4" the result is "p0/p1/p2/p3/s320x320/p4". In an
                            // absolute URL the scheme and the empty segment after it count as
                            // segments 0 and 1.
                            if(lowMemoryDevice == false) {
                                picName = picName.replace("_s.","_n.");
                                String[] temp = picName.split("/");
                                StringBuilder sb = new StringBuilder();
                                for(int s = 0; s < temp.length; s++)
                                {
                                    if (s == 0) {
                                        sb.append(temp[0]);
                                    }
                                    else if (s != 3) {
                                        sb.append("/");
                                        sb.append(temp[s]);
                                    }
                                    else if (s == 3) {
                                        sb.append("/");
                                        sb.append(temp[s]);
                                        sb.append("/s320x320");
                                    }
                                }

                                picName = sb.toString();
                            }

                            Log.v("Pic String","Pic: " + picName);
                            facebookPic.add(picName);

                        }
                    }

                }




            } catch (Exception j) {

                // A JSON error stops the scan, but the URLs gathered so far are still downloaded
                // below.
                j.printStackTrace();

            }

            String[] pics = new String[facebookPic.size()];

            for (int val = 0; val < facebookPic.size(); val++) {
                pics[val] = facebookPic.get(val);
            }

            // Starts the background download even when no URL was found; the task then has nothing
            // to do.
            new DownloadImageTask().execute(pics);

        }
    };
    /**
     * On STICKER_MOVED, hides tutorialTwo; a missing view is ignored.
     */
    private BroadcastReceiver intentReceiverStickerMoving = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                RelativeLayout tutorial = (RelativeLayout) findViewById(R.id.tutorialTwo);
                tutorial.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
    };

    /**
     * On STICKER_STOPPED, shows tutorialThree, but only the first time.
     */
    private BroadcastReceiver intentReceiverStickerStopped = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                if(viewedHashtagTutorial == false){
                    viewedHashtagTutorial = true;
                    RelativeLayout tutorialRL = (RelativeLayout) findViewById(R.id.tutorialThree);
                    tutorialRL.setVisibility(View.VISIBLE);
                }

            } catch (Exception g){
                //No view? That's OK
            }

        }
    };

    /**
     * On GOT_STICKER_IMAGE, fills the strip cell for the sticker at the "index" extra, which
     * defaults to 0. onActivityResult gave that sticker's image and spinner the ids 5000 + index
     * and 6000 + index. This receiver sets the bitmap, restores full opacity and hides the
     * spinner; if the strip is not built, the exception is ignored.
     */
    private BroadcastReceiver intentReceiverGotStickerImage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                int loc = intent.getIntExtra("index",0);

                Log.v("Got it!","Got sticker named: " + HashtagService.names.get(loc));

                //Sticker image views use ids of 5000 plus their index
                ImageView sticker = (ImageView) findViewById(5000 + loc);
                sticker.setImageBitmap((Bitmap) HashtagService.bitmaps.get(loc));

                if (android.os.Build.VERSION.SDK_INT >= 13){
                    sticker.setAlpha(1f);
                } else {
                    sticker.setAlpha(1000);
                }

                //Hide the loading spinner for this sticker
                ProgressBar loading = (ProgressBar) findViewById(6000 + loc);
                loading.setVisibility(View.GONE);

            } catch (Exception g){
                //No view? That's OK
            }

        }
    };

    /**
     * Sets up the whole activity: window colours and notification channel, preferences, shared
     * fragments, the tab bar and, on the first run in this process, the background services. It
     * ends by honouring the OPEN_NOTES, OPEN_PODCAST, OPEN_CALENDAR and OPEN_CAMERA launch
     * actions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set Navigation Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0, the status bar is drawn white and the navigation bar light grey
            // with the light-bar flags, so their icons are dark. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            // is required for the colour setters to take effect.
            Window window = this.getWindow();

// clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.parseColor("#ffffff"));
                window.setNavigationBarColor(Color.parseColor("#efefef"));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.overflow_blue));
                window.setNavigationBarColor(ContextCompat.getColor(this,R.color.overflow_blue));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Log.d("Here", "WHAT! Reloading on Create");

        boolean notFirstRun = MainActivity.notFirstRun;

        // The overridden setContentView inflates the layout and records its root in m_contentView.
        setContentView(R.layout.activity_main_second);

        // On Android 8.0 and later, a channel with id my_notification_channel is created.
        // MyFirebaseMessagingService creates the same id, and creating an existing channel again
        // does not reset the user's settings for it. The vibration pattern means wait 0 ms,
        // vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
// The id of the channel.
        String id = "my_notification_channel";
// The user-visible name of the channel.
        CharSequence name = "My Notifications";
// The user-visible description of the channel.
        String description = "Channel description";
        int importance = NotificationManager.IMPORTANCE_MAX;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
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
        // A url extra containing "http" is opened in a viewer after 400 ms; the value is also kept
        // in urlFromNotification.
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


        reduceFontBy = 3;

        // tabList is rebuilt on every onCreate, in step with the tab views added below.
        tabList = new ArrayList<>();

        //SEE IF DEVICE MEETS MEMORY REQUIREMENTS
        try
        {
            // maxMemory is the VM heap ceiling in bytes. Below 50,000,000, photos are switched off
            // and the feed keeps its small picture URLs.
            if (Runtime.getRuntime().maxMemory() < 50000000) {
                Log.v("Memory Too Low", "Photos Not Supported");
                lowMemoryDevice = true;
                variables.hasPhotos = false;
            }
        } catch(Exception ignored){
            Log.v("Issue Reading Memory", "Couldn't read Memory");
        }

        // Masking screenLayout leaves only the size class. LARGE and XLARGE count as tablets and
        // SMALL and NORMAL as phones; an undefined size leaves isTablet unchanged.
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

        // The splash image is chosen by orientation; unbindDrawables first detaches the old
        // background's callback.
        if (getBaseContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ImageView defaultImageView = (ImageView) findViewById(R.id.defaultImage);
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

        // Preferences file opened in mode 0, which is MODE_PRIVATE.
        SharedPreferences settings = getSharedPreferences("mosaicCincyPrefs", 0);
        String resumePointString = settings.getString("background", "");

        if (resumePointString.equals("white")) {
            whiteBackground = true;
        } else {
            whiteBackground = false;
        }

        Log.v("Zoom Level", "Zoom Level: " + settings.getString("zoom", ""));
        // A missing zoom preference is initialised to "2" and saved.
        if (settings.getString("zoom", "").length() < 1) {
            Log.v("We have no zoom", "Set Zoom to 0");
            zoomLevel = "2";

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("zoom", "2");
            editor.commit();

        } else {
            zoomLevel = settings.getString("zoom", "");
        }
        // zoomLevelReading is stored as a numeric string; a non-numeric value would make
        // Integer.parseInt throw here.
        if (settings.getString("zoomLevelReading", "").length() < 1) {
            Log.v("We have no zoom", "Set Zoom to 0");
            zoomLevelReading = 0;

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("zoomLevelReading", "0");
            editor.commit();

        } else {
            zoomLevelReading = Integer.parseInt(settings.getString("zoomLevelReading", ""));
        }

        // Restores downloaded series from JSON. The logging loop reads element 0 of each list, so
        // every stored list must be non-empty or get(0) throws.
        if (settings.contains("downloadSeriesBitmapArray")) {
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .setPrettyPrinting()
                    .create();
            Log.v("Trying", "Counter Here Object");
            String retrievedHashMap = settings.getString("downloadSeriesBitmapArray", "");
            Log.v("Trying", "Counter Here Object with String Length: "+ retrievedHashMap.length());
            // TypeToken carries the nested generic type that a plain Class cannot express, so Gson
            // builds HashMaps of ArrayLists of HashMaps.
            Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String,String>>>>(){}.getType();
            downloadSeriesBitmapArray = gson.fromJson(retrievedHashMap, type);
            String [] sermonsFromHashMap = new String[downloadSeriesBitmapArray.size()];
            int counter = 0;

            for(Map.Entry<String, ArrayList<HashMap<String,String>>> entry : downloadSeriesBitmapArray.entrySet()) {

                sermonsFromHashMap[counter] = entry.getKey();
                Log.v("Got Key", "Counter Here Object Got Key: "+ entry.getKey());
                Log.v("Got Sermon", "Counter Here Object Got Image: "+ downloadSeriesBitmapArray.get(entry.getKey()).get(0).get("bitmap"));
                counter++;
            }
        }
        if (settings.contains("downloadSeriesKeys")) {
            try {
                Gson gsonKeys = new GsonBuilder()
                        .enableComplexMapKeySerialization()
                        .setPrettyPrinting()
                        .create();
                String retrievedKeys = settings.getString("downloadSeriesKeys", "");
                Type type = new TypeToken<ArrayList<String>>(){}.getType();
                // The get(0) logging sits inside the try, so an empty or missing list is
                // tolerated.
                downloadSeriesKeys = gsonKeys.fromJson(retrievedKeys, type);
                Log.v("Got Keys", "Keys at load are: " + downloadSeriesKeys.get(0));
            } catch (Exception ignored) {}
        }

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        // An empty lastBlogDate means no saved reference date, so the current date is used.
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
        // An empty readingWeek means no saved plan: week 1, day 1 and "1-1" are written as the
        // starting point.
        if (settings.getString("readingWeek", "").length() < 1) {
            Log.v("We have no reading plan data", "Set plan to day 1");
            currentReadingDay = 1;
            currentReadingWeek = 1;
            todayReadingString = "1-1";

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("readingWeek", "1");
            editor.putString("readingDay", "1");
            editor.putString("todayReadingString", "1-1");

            editor.commit();

        } else {
            todayReadingString = settings.getString("todayReadingString", "");
            // This branch parses readingDay as well, so it must be present whenever readingWeek
            // is.
            currentReadingDay = Integer.parseInt(settings.getString("readingDay", ""));
            currentReadingWeek = Integer.parseInt(settings.getString("readingWeek", ""));
        }

        if (settings.contains("readingPlanProgress")) {
            Gson gson = new Gson();

            String savedHashMap = settings.getString("readingPlanProgress", "oopsDintWork");

            Type type = new TypeToken<HashMap<String,ArrayList<String>>>(){}.getType();
            // The saved JSON replaces the default empty map.
            readingPlanProgress = gson.fromJson(savedHashMap, type);
            Log.v("Check", "Checking Stored Hashmap: " + readingPlanProgress.size());
        }

        twitterUserKey = settings.getString("user_key", "");
        twitterUserSecret = settings.getString("user_secret", "");

        // Both tokens must be non-empty. Otherwise hasLoggedIntoTwitter keeps its current value.
        if (twitterUserKey.length() > 0 && twitterUserSecret.length() > 0) {
            Log.v("Has Logged into Twitter", "Twitter is good");
            hasLoggedIntoTwitter = true;
        } else {
            Log.v("Has NOT logged into Twitter", "Twitter needs logging");
        }

        // lastUpdate is set to now, so the first onResume after launch does not trigger the
        // two-hour refresh.
        lastUpdate = System.currentTimeMillis();
        ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);

        // Touches on the fragment container go to ActivitySwipeDetector; the SWIPED_LEFT and
        // SWIPED_RIGHT receivers carry out tab changes.
        LinearLayout theMainLayout = (LinearLayout) findViewById(R.id.replaceThisSilly);
        theMainLayout.setOnTouchListener(activitySwipeDetector);

        try {

            TelephonyManager manager = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            /* Tablet, TV, etc */
                hasPhone = false;
            } else {
             /* Phone */
                hasPhone = true;
            }

        } catch (Exception ignored) {}

        // Both social cards start hidden; the flip and slide animations reveal them.
        imageToFlip = (ImageView) findViewById(R.id.flippingImage);
        imageToFlip2 = (ImageView) findViewById(R.id.flippingImage2);

        imageToFlip.setVisibility(View.GONE);
        imageToFlip2.setVisibility(View.GONE);

        moveFlipperUp = AnimationUtils.loadAnimation(this, R.anim.show_flipper);
        moveFlipperDown = AnimationUtils.loadAnimation(this, R.anim.hide_flipper);

        flip = AnimationUtils.loadAnimation(this, R.anim.rotate_right);

        // When flip ends, flippingImage is cleared and hidden; flipBack's listener does the same
        // for flippingImage2.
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

        // Phones hide the sticker preview placeholder up front; on tablets it stays in the layout.
        if (!isTablet) {
            try {
                RelativeLayout theStickerPlaceholder = (RelativeLayout) findViewById(R.id.stickerPictureView);
                theStickerPlaceholder.setVisibility(View.GONE);
            } catch (Exception ignored) {}
        }

        RelativeLayout resize = (RelativeLayout) findViewById(R.id.resizeThis);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels*2;


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction =  manager.beginTransaction();


        if (socialFragment == null) {
            Log.v("Social was Null", "NULL SOCIAL");
        }

        //SET AS DEFAULT
        if (infoFragment == null) {
            // All fragments are created in one block keyed on infoFragment being null, so they are
            // made once per process and reused when the activity is re-created.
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

        // homeFragment is the first screen on every create.
        transaction.replace(R.id.replaceThisSilly, homeFragment);
        transaction.commit();

        final LinearLayout theInfoLayout = (LinearLayout) findViewById(R.id.moveThis);

        resize.bringToFront();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);

        // upTo is the tag of the next tab view. Each tab takes upTo as its tag, then upTo is
        // incremented and used as element 0 of its tagContents entry, which therefore equals the
        // tag plus one.
        Integer upTo = 0;
        tagContents = new ArrayList<>();

        // Home tab (section id 2), added first when Twitter or Facebook is enabled. Its click
        // shows homeFragment and sets currentTab to "Social".
        if (variables.hasTwitter || variables.hasFacebook) {
            ImageView ivConnect = new ImageView(this);

            ivConnect.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    if (!flippingSocial) {
                        variables.loggingIntoFacebook = false;

                        // The first click only sets secondTransaction; the splash image is hidden
                        // from the second click on.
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

            Integer[] newIntegers = {upTo, 2, R.drawable.home_tab_stroke_android, R.drawable.home_tab_fill_android};
            tagContents.add(newIntegers);
            linearLayout.addView(ivConnect);
            tabList.add("Social");
        }

        //IF NOT TABLET SCREENSIZE
        if (!isTablet) {
            // Phones get a Photo tab that opens the picture-source dialog. Its entry uses the same
            // drawable for idle and selected, and section id 5 like Calendar.
            ImageView ivPhotos = new ImageView(this);
            ivPhotos.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    if (!flippingSocial) {
                        variables.loggingIntoFacebook = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            // Without the storage permission, it is requested with code 3 and the
                            // click returns; takePicture follows from onRequestPermissionsResult
                            // once granted.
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
            Integer[] newIntegers = {upTo, 5, R.drawable.share_tab_stroke_android, R.drawable.share_tab_stroke_android};
            tagContents.add(newIntegers);
            linearLayout.addView(ivPhotos);
            tabList.add("Photo");
        }

        if (variables.hasCalendar) {
            // Calendar tab (section 5). It opens the events list and, like the swipe branches,
            // slides away a visible social card.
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

                        // Leaving social: the card that is up slides down after 400 ms and is
                        // hidden 400 ms later.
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

        // Giving tab (section 7), which opens givingFragment.
        if (variables.hasGiving) {
            ImageView ivMedia = new ImageView(this);
            ivMedia.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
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

        // Initial highlight: the tab with section id 2, the home tab, is shown as selected.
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
                    // popBackStack with null and POP_BACK_STACK_INCLUSIVE removes every entry from
                    // the fragment back stack.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    System.gc();

                    photosShowing = false;
                    sermonShowing = false;
                    infoShowing = true;
                    podcastsShowing = false;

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
        ivInfo.setTag(upTo);

        // The Info entry uses upTo + 1 without incrementing upTo, which keeps element 0 as the tag
        // plus one. With home, photo, calendar and giving tabs before it, Info gets tag 4 and the
        // entry {5, 6, stroke, fill}.
        Integer[] infoIntegers = {upTo + 1, 6, R.drawable.connect_tab_stroke_android, R.drawable.connect_tab_fill_android};
        tagContents.add(infoIntegers);
        linearLayout.addView(ivInfo);
        tabList.add("Info");

        //SELECTION INDICATORS, TAGGED FROM 200
        LinearLayout selectedLayout = (LinearLayout) findViewById(R.id.tabBarSelected);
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

        // Measured sizes are normalised to portrait: in landscape, a 1920 x 1080 display gives
        // Measuredwidth 1080 and Measuredheight 1920.
        Point size = new Point();
        WindowManager w = getWindowManager();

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


        // Starts the data services only on the first onCreate of the process.
        // failedToRetrieveSermon is cleared before the sermon services start, so a later failure
        // broadcast is a fresh one.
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
            startService(new Intent(getBaseContext(), SermonServiceViaScript.class));
            startService(new Intent(getBaseContext(), NewYouVersionService.class));

            MainActivity.notFirstRun = true;
        }


        //SHOW IF WE HAVE OPENED NOTES
        if (getIntent().getAction() != null) {
            // OPEN_NOTES opens the notes list directly with sermonShowing set. transaction2 is a
            // second transaction from the same manager, committed after the home screen's.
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
            // OPEN_PODCAST opens mediaFragment and marks podcasts as showing.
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
            // OPEN_CALENDAR highlights section 5 and opens the events list.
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
            // OPEN_CAMERA: on Android 6.0 and later, the permission is checked and the source
            // dialog shown. On older versions the camera is launched directly with the output
            // file, without the dialog.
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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        int writeExternalStorage = ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                            return;
                        }

                        takePicture();
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            Uri photoUri = null;
                            try {
                                // The FileProvider authority must match the provider declared for
                                // the app; a file-creation failure leaves photoUri null.
                                photoUri = FileProvider.getUriForFile(MainActivity.this, "com.brilerex.LifeChurchAG.provider", createImageFileWith());
                            } catch (IOException ex) {Log.e("TakePicture", ex.getMessage());}
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            // Up to Lollipop, the URI grant travels through ClipData plus the read
                            // and write flags so the camera app may write the file.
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

	/**
	 * Offers Camera, Gallery or Cancel. Both sources launch with request code 0, and isCamera
	 * records which one was chosen for onActivityResult.
	 */
	private void takePicture() {
		
		ContextThemeWrapper ctw = null;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);  
		} else {
			ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
		}
		
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setCancelable(true);
        builder.setTitle("Please Choose A Picture Source");
        builder.setMessage("Would you like to take a new picture with your camera or use a picture already saved to this device's photo gallery?");
        
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
             	dialog.dismiss();  
             	
             	try{ 
	             	isCamera = true; 
	            	Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	
	                // Ensure that there's a camera activity to handle the intent
	                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
	            	    // Create the File where the photo should go
		                File photoFile = null;
		                // createImageFileWith also stores mCurrentPhotoPath, which
		                // onActivityResult reads for camera results.
		                Uri photoURI = null;
		                try {
		                    photoFile = createImageFileWith();
		                    photoURI = FileProvider.getUriForFile(MainActivity.this,
		                                                          "com.brilerex.LifeChurchAG.provider",
		                                                          photoFile);	                    
		                } catch (IOException ex) {
		                	Log.e("TakePicture", ex.getMessage());
		                }

		                // EXTRA_OUTPUT tells the camera app to write the full-size image to
		                // photoURI.
		                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		                
		                // Grant read and write access to the URI explicitly on Lollipop and older
		                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
		                	cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
		                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		                }

		                startActivityForResult(cameraIntent, 0);
	                }
             	} catch (Exception e){
             	}
            }
        });
        
        builder.setNeutralButton("Gallery", new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
             	dialog.dismiss();  
             	
            	// With isCamera false, onActivityResult takes the picked image from the result's
            	// data URI.
            	isCamera = false; 
            	Intent cameraIntent  = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Check whether there's an activity to handle the intent
            	if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            	    // Create the File where the photo should go
	                File photoFile = null;
	                Uri photoURI = null;
	                try {
	                    photoFile = createImageFileWith();
	                    photoURI = FileProvider.getUriForFile(MainActivity.this,
	                                                          "com.brilerex.LifeChurchAG.provider",
	                                                          photoFile);
	                    
	                } catch (IOException ex) {
	                	Log.e("TakePicture", ex.getMessage());
	                }

	                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
	                
	                // Grant read and write access to the URI explicitly on Lollipop and older
	                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
	                	cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
	                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION); 
	                }
                }

                startActivityForResult(cameraIntent, 0);
            }
        });
        
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
        	@Override
            public void onClick(DialogInterface dialog, int which) {
             	dialog.dismiss();   
            }
        });
        
        AlertDialog alert = builder.create();
		alert.show();
        
	}
	
	 /**
	  * Creates an empty temp file in the public DCIM/Camera folder, named JPEG_ plus a
	  * yyyyMMdd_HHmmss stamp, an underscore, random digits and .jpg, and records its path.
	  */
	 private File createImageFileWith() throws IOException {
	        // Create an image file name
	        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	        String imageFileName = "JPEG_" + timeStamp + "_";
	        
	        // createTempFile throws IOException when the file cannot be created in that folder,
	        // for example when it does not exist.
	        File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
	        File image = File.createTempFile(imageFileName,  /* prefix */
	                                         ".jpg",         /* suffix */
	                                         imageFolder /* directory */);
	        // Remember the file: path of the new image
	        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
	        return image;
	    }
	 
	
	/**
	 * Slides the sticker picture view down out of sight and clears its image.
	 */
	public void backFromStickersPressed(View v){

	    // Clearing hashtagSectionIsOpen first means back presses stop routing here while the panel
	    // is still sliding.
	    hashtagSectionIsOpen = false;
	    
		RelativeLayout r = (RelativeLayout) findViewById(R.id.stickerPictureView); 
		
		// The anonymous Animation shifts the panel's margins by Measuredheight times
		// interpolatedTime over 400 ms. At 0.5 with Measuredheight 1920, the top margin is 960 and
		// the bottom margin -960.
		final Animation a = new Animation() {
		    @Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
		    	
		    	float scale = getResources().getDisplayMetrics().density;

		    	RelativeLayout r = (RelativeLayout) findViewById(R.id.stickerPictureView); 
		    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) r.getLayoutParams();
		    	
		    	params.topMargin = (int)(Measuredheight * interpolatedTime);
		    	params.bottomMargin = -(int)(Measuredheight * interpolatedTime);
		    	
		    	r.setLayoutParams(params);
		    	
		    	// At the end, the margins are reset for the next opening, the panel is hidden and
		    	// its bitmap released.
		    	if(interpolatedTime == 1){
		    		params.topMargin = 0;
		    		params.bottomMargin = 0;  		
		    		
		    		r.setVisibility(View.GONE); 
		    		ImageView stickerPicture = (ImageView) findViewById(R.id.stickerPicture);
		    		stickerPicture.setImageBitmap(null);
		    		
		    	}
		    }
		};
		a.setDuration(400); // slide out over 400 ms
		r.startAnimation(a);
	}
	
	
	/**
	 * Returns to the home screen.
	 */
	public void backFromYouVersion(View v){
		try{
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
			ft2.replace(R.id.replaceThisSilly, homeFragment);          
			ft2.commit();
		} catch(Exception e){
			Log.v( "Failed", "Couldn't Show Fragment???");
		}
	}
	
	/**
	 * Returns from the notifications screen to the info screen.
	 */
	public void backToInfoFromNotificationsPressed(View v){

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
		ft2.replace(R.id.replaceThisSilly, infoFragment);          
		ft2.commit();
		
		MainActivity.photosShowing = false;
		MainActivity.sermonShowing = false;
		infoShowing = true;
		podcastsShowing = false;
		
		playingSermon = false; 
	}
	
	/**
	 * Starts F260ReadingService again to reload the reading plan.
	 */
	public void loadNow(){
		startService(new Intent(getBaseContext(), F260ReadingService.class)); 
	}
	
	public void zoomInReadingPlan(View v){ 
		Log.v("Zooming", "Zooming 0.5: " + zoomLevelReading);
		f260ReadingDetails.zoomIn();
	}
	
	public void zoomOutReadingPlan(View v){ 
		
		f260ReadingDetails.zoomOut();
	}

	public void previousPassageReadingPlan(View v){ 

		// Steps back one passage when currentReadingInt is above 0 and no memory verse is chosen.
		// At index 0, or with a memory verse, it returns to the reading list.
		if(currentReadingInt > 0 & memoryVerseChosen == false){ 
			f260ReadingDetails.previousPassage();
		} else { 

			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft2 = fragmentManager.beginTransaction();
				ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
				ft2.replace(R.id.replaceThisSilly, f260ReadingFragment);          
				ft2.commit();
			} catch (Exception w) {
				
			}
		}
	}
	
	public void nextPassageReadingPlan(View v){ 
		// Steps forward while currentReadingInt is below the last index of
		// F260ReadingService.scriptures. With 5 passages, index 4 returns to the list instead.
		if(currentReadingInt < F260ReadingService.scriptures.size()-1 & memoryVerseChosen == false){ 
			f260ReadingDetails.nextPassage();
		} else { 
			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft2 = fragmentManager.beginTransaction();
				ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
				ft2.replace(R.id.replaceThisSilly, f260ReadingFragment);          
				ft2.commit();
			} catch (Exception w) {
				
			}
		}
	}
	
	
	/**
	 * Opens the selected location's link.
	 */  
	public void mapMapButtonPressed(View v){  

		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedMapWebsiteUrl));
		startActivity(i);
	}
	
	/**
	 * Opens the dialer with the selected phone number.
	 */
	public void mapCallButtonPressed(View v){
		
		// ACTION_DIAL only fills in the dialer, so no call permission is needed.
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ selectedMapCallNumber));
		startActivity(i); 
	}
	
	/**
	 * Opens an e-mail to the selected address.
	 */
	public void mapWebsiteButtonPressed(View v){
		
		// Despite its name, this builds a mailto intent for selectedMapEmailAddress with a fixed
		// subject.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", selectedMapEmailAddress, null));
		i.putExtra(Intent.EXTRA_SUBJECT, "Contacting About Life Groups"); 
		startActivity(i);
		
	}
	
	public void zoomInNotesPressed(View v){
		
		// Parses zoomLevel, adds 1, saves it under zoom and redraws the notes list. There is no
		// upper limit, so presses go "2", "3", "4" and on.
		zoomLevel = ((Integer)(Integer.parseInt(zoomLevel) +1)).toString();
		
		SharedPreferences settings = getBaseContext().getSharedPreferences("mosaicCincyPrefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("zoom", zoomLevel);
		editor.commit();  

		sermonNotesListFragment.gotTwitterFeed();
	}
	
	public void zoomOutNotesPressed(View v){
		
		// Same as zoom in but downward, with no lower limit, so repeated presses reach negative
		// values.
		zoomLevel = ((Integer)(Integer.parseInt(zoomLevel) -1)).toString();
		
		
		SharedPreferences settings = getBaseContext().getSharedPreferences("mosaicCincyPrefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("zoom", zoomLevel);
		editor.commit();  
		
		sermonNotesListFragment.gotTwitterFeed();
	}
	
	public void emailNotesPressed(View v){
		
		try{
			// Delegates to the notes list; errors are dropped.
			sermonNotesListFragment.emailNotes();
		} catch (Exception w){
			
		}
	}
	
	public void backToReadingFragment(View v){
		
		try{
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
			ft2.replace(R.id.replaceThisSilly, f260ReadingFragment);          
			ft2.commit();
			
		} catch (Exception w){
			
			w.printStackTrace();
		}
	}
	
	public void saveNotesPressed(View v){
		
		try{
			// Delegates saving to the notes list; errors are dropped.
			sermonNotesListFragment.saveNotesToFile();
		} catch (Exception w){
			
		}
	}
	
	
	/**
	 * Returns from the downloads screen to the series list.
	 */
	public void backToSeriesFromDownloadsPressed(View v){  
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
		ft2.replace(R.id.replaceThisSilly, mediaFragment);          
		ft2.commit();

		MainActivity.photosShowing = false;
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	/**
	 * Returns to the series list, either the online or the downloaded one.
	 */
	public void backToSeriesPressed(View v){  
		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 
		// inDownloaded chooses between the online and the downloaded series list.
		if(inDownloaded == false){
			ft2.replace(R.id.replaceThisSilly, mediaFragment); 
		} else { 
			ft2.replace(R.id.replaceThisSilly, downloadedMediaFragment); 
		}
		ft2.commit();
		MainActivity.photosShowing = false;
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	public void backToSermonsFragmentPressed(View v){ 
			
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	 
		// inDownloaded likewise chooses between the online and downloaded sermon lists.
		if(inDownloaded == false){
			ft2.replace(R.id.replaceThisSilly, mediaSermonsFragment); 
		} else { 
			ft2.replace(R.id.replaceThisSilly, downloadedMediaSermonsFragment); 
		}
		ft2.commit();
		
		MainActivity.photosShowing = false; 
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	public void backToNewsFragmentPressed(View v){  
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
		// Despite the name, this returns to homeFragment and marks podcasts as showing.
		ft2.replace(R.id.replaceThisSilly, homeFragment);           
		ft2.commit();
		
		MainActivity.photosShowing = false; 
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	/**
	 * Opens the giving page in the browser.
	 */
	public void viewGivingPagePressed(View v){  
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://giving.example/donate"));
		startActivity(i);
	}
	
	
	/**
	 * Shows the downloaded sermons, or a dialog when there are none.
	 */
	public void downloadsPressed(View v){ 
		
		// A null or empty download map leads to the dialog instead of the downloads screen.
		if(downloadSeriesBitmapArray != null && downloadSeriesBitmapArray.size() != 0){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left); 
			ft2.replace(R.id.replaceThisSilly, downloadedMediaFragment);          
			ft2.commit();   
			
		} else {  
		
			ContextThemeWrapper ctw = null;
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
				ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);  
			} else {
				ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
			}
		
		    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		    builder.setCancelable(true);
		    builder.setTitle("There are currently no sermons downloaded to this device.");
		    
		    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {  
		    	public void onClick(DialogInterface dialog, int which) {
		         	dialog.dismiss();   
		        }
		    });
		    
		    AlertDialog alert = builder.create();
			alert.show();
	  }
	}
	

	public void sharePressed(View v){ 

		// Logs a Flurry event, then shares text: the audio URL when chosenSermonVideo is "N/A",
		// otherwise a mobile YouTube watch link built from that id, with the sermon title as
		// subject.
		FlurryAgent.logEvent("Share_Podcast_Pressed");  
		
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		String message = "Here's a message I like from Riverside Fellowship: "; 
		if(chosenSermonVideo.equals("N/A")){
			message += chosenSermonAudio;
		} else { 
			message += "http://m.youtube.com/watch?v="+ chosenSermonVideo;
		}		
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "Riverside Fellowship Sermon: " + chosenSermonTitle); 
		share.putExtra(Intent.EXTRA_TEXT, message); 
		
		startActivity(Intent.createChooser(share, "Share message with...")); 
	}
	
	public void showFlipperOne(){ 		 
		imageToFlip.setVisibility(View.VISIBLE);  
	}   
	
	public void showFlipperTwo(){ 	 
		imageToFlip2.setVisibility(View.VISIBLE); 	
	} 
	
	public void PassThis(View v) {           
      	FragmentManager fragmentManager = getSupportFragmentManager();
     	FragmentTransaction ft2 = fragmentManager.beginTransaction();
     	
     	ft2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
     	// Shows the Facebook login fragment.
     	ft2.replace(R.id.replaceThisSilly, facebookLoginFragment);

     	ft2.commit();
	}
	
	public void PassBack(View v) {     
     	FragmentManager fragmentManager = getSupportFragmentManager();
  	   	FragmentTransaction ft2 = fragmentManager.beginTransaction();
  	   	ft2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
  	   	// Shows socialFragment.
  	   	ft2.replace(R.id.replaceThisSilly, socialFragment); 

  	   	ft2.commit();
	}  	

	public void onLowMemory(){
		super.onLowMemory();
		
		Log.v( "Low memory!!!", "Memory Critical so clearing photos"); 
		
		// Under memory pressure the album photos are dropped; feed images in bitmapArray are kept.
		bitmapPhotoArray.clear();
	}
	
	@Override
	public void onStart() {  
		super.onStart();
		
		// A Flurry session is opened here and closed in onStop, bracketing the visible lifetime.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
	}
	
	@Override
	public void onStop() {  
		super.onStop();
		
		FlurryAgent.onEndSession(this); 
		Log.v("On Stop Firing", "On Stop");
	}

	/**
	 * Registers every receiver (onPause unregisters the same set), finishes a Twitter login when
	 * the activity was opened through the OAuth callback, and refreshes data when more than two
	 * hours have passed.
	 */
	@Override
	public void onResume() {
		System.gc();
		super.onResume();
		Log.v("Actual Memory Usage", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());
		intentFilter = new IntentFilter();
		intentFilter.addAction("TWITTER_RETRIEVED");
		registerReceiver(intentReceiver, intentFilter);
		Log.v("On Resume Actual", "Resuming MAIN");
		final Uri uri = getIntent().getData();
		// The launch intent's data is the OAuth callback when the browser returns to the app. It
		// is ignored while Facebook, podcasts or info are showing.
		if (uri != null && uri.toString().startsWith(CALLBACKURL) && !facebookShowing && !podcastsShowing && !infoShowing) {
			authenticatingTwitter = false;
			twitterLoginShutDown = true;
			final ImageView loadingImage = (ImageView) findViewById(R.id.defaultImage);
			loadingImage.setImageDrawable(null);
			loadingImage.setVisibility(View.GONE);
			socialShowing = true;
			Log.v("Redirected here from Twitter", "Save Key and Secret");
			callingBackFromTwitter = true;
			final LinearLayout today = (LinearLayout) findViewById(R.id.tabBarSelected);
			for (int counter = 0; counter < tagContents.size(); counter++) {
				final ImageView tabContent = (ImageView) today.findViewWithTag(200 + counter);
				// only the Social tab (content id 2) is marked as selected
				if (tagContents.get(counter)[1] == 2) {
					tabContent.setVisibility(View.VISIBLE);
				} else {
					tabContent.setVisibility(View.INVISIBLE);
				}
			}
			currentTab = "Social";
			final FragmentManager manager = getSupportFragmentManager();
			final FragmentTransaction transaction = manager.beginTransaction();
			transaction.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
			transaction.replace(R.id.replaceThisSilly, socialFragment);
			// Detaching twitterLoginFragment in the same transaction takes the login screen down
			// as socialFragment comes in.
			transaction.detach(twitterLoginFragment);
			transaction.commit();
			imageToFlip2.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					imageToFlip2.setVisibility(View.VISIBLE);
					findViewById(R.id.flippingImage2).startAnimation(moveFlipperUp);
					imageToFlip2.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							flippingSocial = false;
							imageToFlip2.setVisibility(View.VISIBLE);
						}
					}, 400);
					
				}
			}, 400);
			// The verifier exchange runs off the main thread. TwitterCallbackTask saves the tokens
			// and starts TwitterService.
			new TwitterCallbackTask().execute(uri);
		}
		isResumed = true;
		// Each filter is rebuilt with one action and paired with its receiver. Adding a receiver
		// here needs the matching unregisterReceiver in onPause, since unregistering a receiver
		// that was never registered throws IllegalArgumentException.
		intentFilterFacebook = new IntentFilter();
		intentFilterFacebook.addAction("FACEBOOK_RETRIEVED");
		registerReceiver(intentReceiverFacebook, intentFilterFacebook);
		intentFilterVimeo = new IntentFilter();
		intentFilterVimeo.addAction("VIMEO_RETRIEVED");
		registerReceiver(intentReceiverVimeo, intentFilterVimeo);
		intentFilterRSS = new IntentFilter();
		intentFilterRSS.addAction("RSS_RETRIEVED");
		registerReceiver(intentReceiverRSS, intentFilterRSS);
		intentFilterPhoto = new IntentFilter();
		intentFilterPhoto.addAction("PHOTO_RETRIEVED");
		registerReceiver(intentReceiverPhoto, intentFilterPhoto);
		intentFilterSermon = new IntentFilter();
		intentFilterSermon.addAction("SERMON_RETRIEVED");
		registerReceiver(intentReceiverSermon, intentFilterSermon);
		intentFilterNoSermon = new IntentFilter();
		intentFilterNoSermon.addAction("NO_SERMON_TO_RETRIEVED");
		registerReceiver(intentReceiverNoSermon, intentFilterNoSermon);
		intentFilterFailedSermon = new IntentFilter();
		intentFilterFailedSermon.addAction("FAILED_TO_RETRIEVE_SERMON");
		registerReceiver(intentReceiverFailedSermon, intentFilterFailedSermon);
		intentFilterSwipeRight = new IntentFilter();
		intentFilterSwipeRight.addAction("SWIPED_RIGHT");
		registerReceiver(intentReceiverSwipeRight, intentFilterSwipeRight);
		intentFilterSwipeLeft = new IntentFilter();
		intentFilterSwipeLeft.addAction("SWIPED_LEFT");
		registerReceiver(intentReceiverSwipeLeft, intentFilterSwipeLeft);
		intentFilterBypassScript = new IntentFilter();
		intentFilterBypassScript.addAction("CHOOSE_SERMON");
		registerReceiver(intentReceiverBypassScript, intentFilterBypassScript);
		intentFilterRSSImage = new IntentFilter();
		intentFilterRSSImage.addAction("GOT_NEW_RSS_IMAGE");
		registerReceiver(intentReceiverRSSImage, intentFilterRSSImage);
		intentFilterSermonSeriesChosen = new IntentFilter();
		intentFilterSermonSeriesChosen.addAction("CHOSE_SERIES");
		registerReceiver(intentReceiverSermonSeriesChosen, intentFilterSermonSeriesChosen);
		intentFilterRenewFailed = new IntentFilter();
		intentFilterRenewFailed.addAction("RENEWAL_FAILED");
		registerReceiver(intentReceiverRenewFailed, intentFilterRenewFailed);
		intentFilterSermonDetails = new IntentFilter();
		intentFilterSermonDetails.addAction("SERMON_DETAILS");
		registerReceiver(intentReceiverSermonDetails, intentFilterSermonDetails);
		intentFilterWatchLive = new IntentFilter();
		intentFilterWatchLive.addAction("WATCH_LIVE");
		registerReceiver(intentReceiverWatchLive, intentFilterWatchLive);
		intentFilterReloadServiceTimes = new IntentFilter();
		intentFilterReloadServiceTimes.addAction("GOT_SERVICE_TIMES");
		registerReceiver(intentReceiverReloadServiceTimes, intentFilterReloadServiceTimes);
		intentFilterOpenNotifications = new IntentFilter();
		intentFilterOpenNotifications.addAction("OPEN_NOTIFICATIONS");
		registerReceiver(intentReceiverOpenNotifications, intentFilterOpenNotifications);
		intentFilterNewNotificationWarning = new IntentFilter();
		intentFilterNewNotificationWarning.addAction("OPEN_NEW_NOTIFICATIONS");
		registerReceiver(intentReceiverNewNotificationWarning, intentFilterNewNotificationWarning);
		intentFilterOpenDailyFromNotification = new IntentFilter();
		intentFilterOpenDailyFromNotification.addAction("OPEN_DAILY_FROM_NOTIFICATION");
		registerReceiver(intentReceiverOpenDailyFromNotification, intentFilterOpenDailyFromNotification);
		intentFilterOpenNotesFromNotification = new IntentFilter();
		intentFilterOpenNotesFromNotification.addAction("OPEN_NOTES_FROM_NOTIFICATION");
		registerReceiver(intentReceiverOpenNotesFromNotification, intentFilterOpenNotesFromNotification);
		intentFilterOpenCalendarFromNotification = new IntentFilter();
		intentFilterOpenCalendarFromNotification.addAction("OPEN_CALENDAR_FROM_NOTIFICATION");
		registerReceiver(intentReceiverOpenCalendarFromNotification, intentFilterOpenCalendarFromNotification);
		intentFilterOpenMediaFromNotification = new IntentFilter();
		intentFilterOpenMediaFromNotification.addAction("OPEN_MEDIA_FROM_NOTIFICATION");
		registerReceiver(intentReceiverOpenMediaFromNotification, intentFilterOpenMediaFromNotification);
		intentFilterShowMediaDeep = new IntentFilter();
		intentFilterShowMediaDeep.addAction("SHOW_AUDIO_DEEP");
		registerReceiver(intentReceiverShowMediaDeep, intentFilterShowMediaDeep);
		intentFilterShowNotesDeep = new IntentFilter();
		intentFilterShowNotesDeep.addAction("SHOW_NOTES_DEEP");
		registerReceiver(intentReceiverShowNotesDeep, intentFilterShowNotesDeep);
		intentFilterShowInfoDeep = new IntentFilter();
		intentFilterShowInfoDeep.addAction("SHOW_INFO_DEEP");
		registerReceiver(intentReceiverShowInfoDeep, intentFilterShowInfoDeep);
		intentFilterShowCalendarDeep = new IntentFilter();
		intentFilterShowCalendarDeep.addAction("SHOW_EVENTS_DEEP");
		registerReceiver(intentReceiverShowCalendarDeep, intentFilterShowCalendarDeep);
		intentFilterCalendarLoaded = new IntentFilter();
		intentFilterCalendarLoaded.addAction("CALENDAR_RETRIEVED");
		registerReceiver(intentReceiverCalendarLoaded, intentFilterCalendarLoaded);
		intentFilterShowPlayer = new IntentFilter();
		intentFilterShowPlayer.addAction("SHOW_PLAYER");
		registerReceiver(intentReceiverShowPlayer, intentFilterShowPlayer);
		intentFilterDownloadedSeriesChosen = new IntentFilter();
		intentFilterDownloadedSeriesChosen.addAction("CHOSE_DOWNLOADED_SERIES");
		registerReceiver(intentReceiverDownloadedSeriesChosen, intentFilterDownloadedSeriesChosen);
		intentFilterDeletedFromDownloads = new IntentFilter();
		intentFilterDeletedFromDownloads.addAction("DELETED_FROM_DOWNLOADS");
		registerReceiver(intentReceiverDeletedFromDownloads, intentFilterDeletedFromDownloads);
		intentFilterUpdateDownloadStatus = new IntentFilter();
		intentFilterUpdateDownloadStatus.addAction("UPDATE_DOWNLOAD");
		registerReceiver(intentReceiverUpdateDownloadStatus, intentFilterUpdateDownloadStatus);
		intentFilterClickedSermonObject = new IntentFilter();
		intentFilterClickedSermonObject.addAction("CLICKED_SERMON_ROW");
		registerReceiver(intentReceiverClickedSermonObject, intentFilterClickedSermonObject);
		intentFilterSermonNotesList = new IntentFilter();
		intentFilterSermonNotesList.addAction("SERMON_NOTES_NEW_RETRIEVED");
		registerReceiver(intentReceiverSermonNotesList, intentFilterSermonNotesList);
		intentFilterGotStickerImage = new IntentFilter();
		intentFilterGotStickerImage.addAction("GOT_STICKER_IMAGE");
		registerReceiver(intentReceiverGotStickerImage, intentFilterGotStickerImage);
		intentFilterStickerMoving = new IntentFilter();
		intentFilterStickerMoving.addAction("STICKER_MOVED");
		registerReceiver(intentReceiverStickerMoving, intentFilterStickerMoving);
		intentFilterStickerStopped = new IntentFilter();
		intentFilterStickerStopped.addAction("STICKER_STOPPED");
		registerReceiver(intentReceiverStickerStopped, intentFilterStickerStopped);
		intentFilterLoadedLifeGroupImage = new IntentFilter();
		intentFilterLoadedLifeGroupImage.addAction("GOT_NEW_LIFEGROUP_IMAGE");
		registerReceiver(intentReceiverLoadedLifeGroupImage, intentFilterLoadedLifeGroupImage);
		intentFilterGivingOpenedFromHome = new IntentFilter();
		intentFilterGivingOpenedFromHome.addAction("HOME_TO_GIVING");
		registerReceiver(intentReceiverGivingOpenedFromHome, intentFilterGivingOpenedFromHome);
		intentFilterLifeGroupsOpenedFromHome = new IntentFilter();
		intentFilterLifeGroupsOpenedFromHome.addAction("HOME_TO_LIFE_GROUPS");
		registerReceiver(intentReceiverLifeGroupsOpenedFromHome, intentFilterLifeGroupsOpenedFromHome);
		intentFilterConnectOpenedFromHome = new IntentFilter();
		intentFilterConnectOpenedFromHome.addAction("HOME_TO_CONNECT");
		registerReceiver(intentReceiverConnectOpenedFromHome, intentFilterConnectOpenedFromHome);
		intentFilterEventsOpenedFromHome = new IntentFilter();
		intentFilterEventsOpenedFromHome.addAction("HOME_TO_CALENDAR");
		registerReceiver(intentReceiverEventsOpenedFromHome, intentFilterEventsOpenedFromHome);
		intentFilterMediaOpenedFromHome = new IntentFilter();
		intentFilterMediaOpenedFromHome.addAction("HOME_TO_MEDIA");
		registerReceiver(intentReceiverMediaOpenedFromHome, intentFilterMediaOpenedFromHome);
		intentFilterNotesOpenedFromHome = new IntentFilter();
		intentFilterNotesOpenedFromHome.addAction("HOME_TO_NOTES");
		registerReceiver(intentReceiverNotesOpenedFromHome, intentFilterNotesOpenedFromHome);
		intentFilterBibleOpenedFromHome = new IntentFilter();
		intentFilterBibleOpenedFromHome.addAction("HOME_TO_BIBLE");
		registerReceiver(intentReceiverBibleOpenedFromHome, intentFilterBibleOpenedFromHome);

		intentFilterNewsletterOpenedFromHome = new IntentFilter();
		intentFilterNewsletterOpenedFromHome.addAction("HOME_TO_NEWSLETTER");
		registerReceiver(intentReceiverNewsletterOpenedFromHome, intentFilterNewsletterOpenedFromHome);
		

		intentFilterResourcesOpenedFromHome = new IntentFilter();
		intentFilterResourcesOpenedFromHome.addAction("HOME_TO_RESOURCES");
		registerReceiver(intentReceiverResourcesOpenedFromHome, intentFilterResourcesOpenedFromHome);

		intentFilterConnectFormOpenedFromHome = new IntentFilter();
		intentFilterConnectFormOpenedFromHome.addAction("HOME_TO_CONNECT_FORM");
		registerReceiver(intentReceiverConnectFormOpenedFromHome, intentFilterConnectFormOpenedFromHome);

		intentFilterF260Retrieved = new IntentFilter();
		intentFilterF260Retrieved.addAction("F260_RETRIEVED");
		registerReceiver(intentReceiverF260Retrieved, intentFilterF260Retrieved);

		intentFilterLoadReadingPlan = new IntentFilter();
		intentFilterLoadReadingPlan.addAction("LOAD_READING_PLAN");
		registerReceiver(intentReceiverLoadReadingPlan, intentFilterLoadReadingPlan);

		intentFilterChoseScripture = new IntentFilter();
		intentFilterChoseScripture.addAction("CHOSE_SCRIPTURE");
		registerReceiver(intentReceiverChoseScripture, intentFilterChoseScripture);

		intentFilterPhotosOpenedFromHome = new IntentFilter();
		intentFilterPhotosOpenedFromHome.addAction("HOME_TO_PHOTOS");
		registerReceiver(intentReceiverPhotosOpenedFromHome, intentFilterPhotosOpenedFromHome);
		intentFilterReadingOpenedFromHome = new IntentFilter();
		intentFilterReadingOpenedFromHome.addAction("HOME_TO_READING");
		registerReceiver(intentReceiverReadingOpenedFromHome, intentFilterReadingOpenedFromHome);
		intentFilterRequestAudioPermission = new IntentFilter();
		intentFilterRequestAudioPermission.addAction("AUDIO_PERMISSION");
		registerReceiver(intentReceiverRequestAudioPermission, intentFilterRequestAudioPermission);
		intentFilterRequestNotesPermission = new IntentFilter();
		intentFilterRequestNotesPermission.addAction("NOTES_PERMISSION");
		registerReceiver(intentReceiverRequestNotesPermission, intentFilterRequestNotesPermission);

		// System connectivity changes go to networkStateReceiver.
		final IntentFilter intentFilterwoooo = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkStateReceiver, intentFilterwoooo);
		// elapsedTime is compared with 7,200,000 ms: a lastUpdate three hours old refreshes
		// everything, one an hour old does not.
		long elapsedTime = System.currentTimeMillis() - MainActivity.lastUpdate;
		Log.v("Elapsed Time", "Elapsed Time: " + String.valueOf(elapsedTime));

		// refresh everything once more than two hours have passed
		if (elapsedTime > (2 * 60 * 60 * 1000)) {
			final ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			// Being offline at that moment only records waitingForConnection and resets
			// lastUpdate; networkStateReceiver performs the refresh when the network returns.
			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
				connected = true;
			} else
				connected = false;
			if (connected) {
				waitingForConnection = false;
				MainActivity.lastUpdate = System.currentTimeMillis();
				MainActivity.newBlogMessages = 0;
				try {
					// The blog reference date is read from the painesvillePrefs file here; a
					// missing or unparsable value leaves blogDateToCompare as it was.
					SharedPreferences settings = getSharedPreferences("painesvillePrefs", 0);
					String blogDate = settings.getString("lastBlogDate", "");
					Date date = new SimpleDateFormat("MM/dd/yyyy").parse(blogDate);
					MainActivity.blogDateToCompare = date;
				} catch (final Exception ohWell) {

				}
				try {
					// Fragments are asked to redraw or blank their lists; exceptions are ignored.
					MainActivity.calendarListFragment.gotTwitterFeed();
				} catch (Exception e) {
				}
				try {
					MainActivity.mediaFragment.blankList();
				} catch (Exception e) {
				}
				startService(new Intent(getBaseContext(), MailChimpService.class));
				startService(new Intent(getBaseContext(), SermonBannerService.class));
				startService(new Intent(getBaseContext(), NotificationService.class));
				startService(new Intent(getBaseContext(), VimeoNewsService.class));

				startService(new Intent(getBaseContext(), CalendarService.class));
				if (hasLoggedIntoTwitter)
					startService(new Intent(getBaseContext(), TwitterService.class));
				startService(new Intent(getBaseContext(), VimeoService.class));
				failedToRetrieveSermon = false;
				startService(new Intent(getBaseContext(), NewYouVersionService.class));
				if (MainActivity.sermonShowing)
					sermonFragment.refreshingAfterElapsedTime();
			} else if (!connected) {
				MainActivity.lastUpdate = System.currentTimeMillis();
				waitingForConnection = true;
			}
		}
		else if (failedToGetPodcasts) {
			// Between refreshes, a recorded podcast failure triggers one retry of
			// NewYouVersionService.
			failedToGetPodcasts = false;
			failedToRetrieveSermon = false;
			startService(new Intent(getBaseContext(), NewYouVersionService.class));
		}
	}

    /**
     * Saves notes, may end the process after a Twitter callback, and unregisters every receiver
     * that onResume registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.v("On Pause Firing","On Pause");

        // The notes file is cleared before rewriting, so notes removed from notesMap are removed
        // from storage too.
        SharedPreferences sharedPrefs = this.getBaseContext().getSharedPreferences("mosaicCincyNotes", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPrefs.edit();
        editor2.clear();
        for (String key: SermonNotesListFragment.notesMap.keySet()) {
            String value = SermonNotesListFragment.notesMap.get(key);
            editor2.putString(key, value);
        }
        editor2.commit();

        // After returning from the Twitter callback, the process ends here unless a Facebook login
        // is under way; System.exit skips the unregister calls below.
        if (twitterLoginShutDown && !variables.loggingIntoFacebook) {
            System.exit(0);
        }
        isResumed = false;

        unregisterReceiver(intentReceiver);
        unregisterReceiver(intentReceiverFacebook);
        unregisterReceiver(intentReceiverVimeo);
        unregisterReceiver(intentReceiverRSS);
        unregisterReceiver(intentReceiverPhoto);
        unregisterReceiver(intentReceiverSermon);
        unregisterReceiver(intentReceiverNoSermon);
        unregisterReceiver(intentReceiverFailedSermon);
        unregisterReceiver(networkStateReceiver);
        unregisterReceiver(intentReceiverSwipeRight);
        unregisterReceiver(intentReceiverSwipeLeft);
        unregisterReceiver(intentReceiverBypassScript);
        unregisterReceiver(intentReceiverRSSImage);
        unregisterReceiver(intentReceiverSermonSeriesChosen);
        unregisterReceiver(intentReceiverSermonDetails);
        unregisterReceiver(intentReceiverWatchLive);
        unregisterReceiver(intentReceiverReloadServiceTimes);
        unregisterReceiver(intentReceiverOpenNotifications);
        unregisterReceiver(intentReceiverNewNotificationWarning);
        unregisterReceiver(intentReceiverOpenDailyFromNotification);
        unregisterReceiver(intentReceiverOpenCalendarFromNotification);
        unregisterReceiver(intentReceiverOpenNotesFromNotification);
        unregisterReceiver(intentReceiverOpenMediaFromNotification);
        unregisterReceiver(intentReceiverShowMediaDeep);
        unregisterReceiver(intentReceiverShowCalendarDeep);
        unregisterReceiver(intentReceiverShowInfoDeep);
        unregisterReceiver(intentReceiverShowNotesDeep);
        unregisterReceiver(intentReceiverRenewFailed);
        unregisterReceiver(intentReceiverCalendarLoaded);
        unregisterReceiver(intentReceiverShowPlayer);
        unregisterReceiver(intentReceiverDownloadedSeriesChosen);
        unregisterReceiver(intentReceiverUpdateDownloadStatus);
        unregisterReceiver(intentReceiverDeletedFromDownloads);
        unregisterReceiver(intentReceiverClickedSermonObject);
        unregisterReceiver(intentReceiverSermonNotesList);
        unregisterReceiver(intentReceiverGotStickerImage);
        unregisterReceiver(intentReceiverStickerMoving);
        unregisterReceiver(intentReceiverStickerStopped);
        unregisterReceiver(intentReceiverConnectOpenedFromHome);
        unregisterReceiver(intentReceiverEventsOpenedFromHome);
        unregisterReceiver(intentReceiverBibleOpenedFromHome);
        unregisterReceiver(intentReceiverMediaOpenedFromHome);
        unregisterReceiver(intentReceiverNotesOpenedFromHome);
        unregisterReceiver(intentReceiverNewsletterOpenedFromHome);
        unregisterReceiver(intentReceiverResourcesOpenedFromHome);
        unregisterReceiver(intentReceiverConnectFormOpenedFromHome);
        unregisterReceiver(intentReceiverGivingOpenedFromHome);
        unregisterReceiver(intentReceiverLoadReadingPlan);
        unregisterReceiver(intentReceiverChoseScripture);
        unregisterReceiver(intentReceiverF260Retrieved);
        unregisterReceiver(intentReceiverLifeGroupsOpenedFromHome);
        unregisterReceiver(intentReceiverLoadedLifeGroupImage);
        unregisterReceiver(intentReceiverPhotosOpenedFromHome);
        unregisterReceiver(intentReceiverReadingOpenedFromHome);
        unregisterReceiver(intentReceiverRequestAudioPermission);
        unregisterReceiver(intentReceiverRequestNotesPermission);

        System.gc();

    }



    /**
     * Advances the plan by one day. Days run 1..5 and weeks 1..52, so day 5 of week 52 becomes day
     * 1 of week 1. The video list is blanked and F260ReadingService reloads for the new position.
     */
    public void nextDayReading(View v) {
        currentReadingDay++;
        if (currentReadingDay > 5) {
            currentReadingDay = 1;
            currentReadingWeek++;
            if (currentReadingWeek > 52) {
                currentReadingWeek = 1;
            }
        }
        try {
            f260ReadingFragment.blankVideos();
        } catch (Exception e) {

        }
        startService(new Intent(getBaseContext(), F260ReadingService.class));
    }

    /**
     * Goes back one day with the same bounds: day 1 of week 1 becomes day 5 of week 52.
     */
    public void previousDayReading(View v) {
        currentReadingDay--;
        if (currentReadingDay < 1) {
            currentReadingDay = 5;
            currentReadingWeek--;
            if (currentReadingWeek < 1) {
                currentReadingWeek = 52;
            }
        }
        try {
            f260ReadingFragment.blankVideos();
        } catch (Exception e) {

        }
        startService(new Intent(getBaseContext(), F260ReadingService.class));
    }
    /**
     * Returns to the home fragment
     *
     */
    public void backToHomePressed(View view) {
        showingLifeGroupView = false;
        FragmentManager fm112 = getSupportFragmentManager();
        FragmentTransaction ft112 = fm112.beginTransaction();
        ft112.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
        ft112.replace(R.id.replaceThisSilly,homeFragment);
        ft112.commit();

        photosShowing = false;
        sermonShowing = false;
        infoShowing = false;
        podcastsShowing = false;
        playingSermon = false;

    }
    /**
     * Buttons pressed on the Social fragment
     */
    public void facebookPressed(View v) {
        if (!flippingSocial) {
            // flippingSocial blocks other social and tab actions until the 800 ms flip sequence
            // finishes.
            flippingSocial = true;
            facebookShowing = true;
            FragmentManager fm112 = getSupportFragmentManager();
            FragmentTransaction ft112 = fm112.beginTransaction();
            ft112.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            // Without a Facebook login, the login fragment shows its Twitter button, and
            // loggingIntoFacebook keeps onPause from ending the process.
            if (!variables.loggedIntoFacebook) {
                variables.loggingIntoFacebook = true;
                ft112.replace(R.id.replaceThisSilly,facebookLoginFragment);
                FacebookLoginFragment.hideTwitterButton = false;
            } else {
                variables.loggingIntoFacebook = false;
                ft112.replace(R.id.replaceThisSilly,facebookFragment);
            }
            ft112.commit();

            // After 400 ms, flipBack runs on the Twitter card, and its end listener hides that
            // card. After another 400 ms, the Facebook card is shown and the guard cleared.
            imageToFlip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.flippingImage2).startAnimation(flipBack);
                    imageToFlip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flippingSocial = false;
                            imageToFlip.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                }
            }, 400);
        }
    }


    public void twitterLoginPressed(View view) {
        Log.v("Twitter Login Pressed","Yup, it was pressed");
        // Shows the login spinner and starts TwitterLoginTask, which opens the authorization page
        // in a browser.
        authenticatingTwitter = true;
        ImageView iv = (ImageView) findViewById(R.id.twitterLoginProgressBackground);
        ProgressBar pb = (ProgressBar) findViewById(R.id.loadingTwitterLoginSpinner);
        iv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        new TwitterLoginTask().execute(view);

    }

    public void twitterPressed(View v) {
        // Mirror of facebookPressed: it shows the Twitter feed or its login screen, runs flip on
        // the Facebook card, which is hidden when the animation ends, and then shows the Twitter
        // card.
        if (!flippingSocial) {
            flippingSocial = true;
            facebookShowing = false;
            FragmentManager fm112 = getSupportFragmentManager();
            FragmentTransaction ft112 = fm112.beginTransaction();
            ft112.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
            variables.loggingIntoFacebook = false;
            if (hasLoggedIntoTwitter) {
                ft112.replace(R.id.replaceThisSilly,socialFragment);
            } else {
                ft112.replace(R.id.replaceThisSilly,twitterLoginFragment);
            }

            ft112.commit();

            imageToFlip2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.flippingImage).startAnimation(flip);
                    imageToFlip2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flippingSocial = false;
                            imageToFlip2.setVisibility(View.VISIBLE);
                        }
                    }, 400);
                }
            }, 400);
        }

    }
    public void logTest(View view) {
        // Opens the Facebook login fragment and marks a login as in progress.
        variables.loggingIntoFacebook = true;
        FragmentManager fm112 = getSupportFragmentManager();
        FragmentTransaction ft112 = fm112.beginTransaction();
        ft112.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        ft112.replace(R.id.replaceThisSilly,facebookLoginFragment);

        ft112.commit();
    }

    public void showNotificationOptions(View v) {
        try {
            FragmentManager fm112 = getSupportFragmentManager();
            FragmentTransaction ft112 = fm112.beginTransaction();
            ft112.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft112.replace(R.id.replaceThisSilly,notificationsFragment);
            ft112.commit();
            photosShowing = false;
            sermonShowing = false;
            infoShowing = false;
            socialShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeTimeHopPressed(View v) {
        try {
            FragmentManager fm112 = getSupportFragmentManager();
            FragmentTransaction ft112 = fm112.beginTransaction();
            ft112.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
            // Closes the time-hop screen and returns to the reading plan.
            ft112.replace(R.id.replaceThisSilly,f260ReadingFragment);
            ft112.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTimeHopPressed(View v) {
        try {
            FragmentManager fm112 = getSupportFragmentManager();
            FragmentTransaction ft112 = fm112.beginTransaction();
            ft112.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft112.replace(R.id.replaceThisSilly,timeHopFragment);
            ft112.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the MediaStore ORIENTATION column, in degrees, for a content URI, and returns -1
     * unless exactly one row comes back. A null cursor makes getCount throw, which
     * handlePictureRotation catches.
     */
    public static int getOrientation(Context context, Uri bringInPhoto) {
        Cursor cursor = context.getContentResolver().query(bringInPhoto,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor.getCount() != 1) {
            return -1;
        }

        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    /**
     * Returns the picture rotated upright and sets landscapePicture. Gallery images use the
     * MediaStore orientation, and camera images use the EXIF tag read from imageUri's path, so
     * isCamera and imageUri must be set first.
     */
    public Bitmap handlePictureRotation(Bitmap img) throws IOException {
        ExifInterface exif = new ExifInterface(imageUri.getPath());

        Log.v("Here", "Here is our image orientation: " + exif.getAttribute(ExifInterface.TAG_ORIENTATION));
        landscapePicture = false;

        Matrix matrix = new Matrix();

        try {
            Log.v("Orientation", "Secondary Orientation Method: " + getOrientation(this, imageUri));
        } catch (Exception e) {

        }

        try {
            // For gallery images the orientation decides the flag: 0 and 180 count as landscape,
            // 90 and 270 as portrait. The size check below overrides this.
            if (!isCamera) {
                switch (getOrientation(this, imageUri)) {

                    // No Change
                    case 0:
                        landscapePicture = true;
                        break;
                    // Needs to turn 90*
                    case 90:
                        landscapePicture = false;
                        break;

                    // Needs to turn 180*
                    case 180:
                        landscapePicture = true;
                        break;

                    // Needs to turn 270*
                    case 270:
                        landscapePicture = false;
                        break;
                }
            }
            // Any non-zero gallery orientation becomes the rotation angle; 90 turns the bitmap a
            // quarter turn clockwise.
            if (getOrientation(this, imageUri) != 0 && !isCamera) {
                matrix.setRotate(getOrientation(this, imageUri));
            }
            if (!isCamera) {
                // A wider-than-tall gallery image is landscape unless it will be rotated by 90 or
                // 270. A 4000 x 3000 image at 0 degrees is landscape; at 90 degrees it is
                // portrait.
                if ((img.getWidth() > img.getHeight()) && getOrientation(this, imageUri) != 90 && getOrientation(this, imageUri) != 270) {
                    landscapePicture = true;
                } else {
                    landscapePicture = false;
                }
            }
        } catch (Exception e6) {
        }

        // Camera images: width greater than height first marks the image landscape, then the EXIF
        // orientation picks the transform, and rotations by 90 or 270 set it back to portrait.
        // NORMAL and unrecognised values return the input unchanged.
        if (isCamera) {
            if (img.getWidth() > img.getHeight()) {
                landscapePicture = true;
            }
            // The EXIF orientation tag must be present; a missing tag gives null, and
            // Integer.parseInt then throws NumberFormatException to the caller.
            switch (Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                case ExifInterface.ORIENTATION_NORMAL://1
                    return img;
                case ExifInterface.ORIENTATION_ROTATE_90://6
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 2 (THIS FIRES FOR PORTRAIT???)");
                    landscapePicture = false;
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180://3
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270://8
                    matrix.setRotate(-90);
                    landscapePicture = false;
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 4 (THIS FIRES FOR PORTRAIT???)");
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // left right reversed mirror
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL: // upside down mirror
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE: // flipped about top-left <--> bottom-right axis
                    matrix.setRotate(90);
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 1");
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE: // flipped about top-right <--> bottom-left axis
                    matrix.setRotate(-90);
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 3");
                    matrix.postScale(-1, 1);
                    break;
                default:
                    return img;

            }
        }
        // rotated bitmap
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    /**
     * Handles the picture result (request code 0 with RESULT_OK only). It opens the sticker panel,
     * loads and halves the image, corrects its rotation, sizes the ghost preview and builds a
     * scrolling strip of stickers from HashtagService.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 0) {
                try {

                    hashtagSectionIsOpen = true;

                    // Gallery results carry the picked URI in data; camera results are read from
                    // the file whose path was recorded before launch.
                    if (!isCamera) {
                        imageUri = (data == null ? null : data.getData());
                    } else {
                        imageUri = Uri.parse(mCurrentPhotoPath);
                    }

                    shareImageHashtagString = "";

                    float scale = getResources().getDisplayMetrics().density;

                    RelativeLayout shareView = (RelativeLayout) findViewById(R.id.stickerPictureView);
                    shareView.setVisibility(View.VISIBLE);

                    Log.v("Check", "This is image 1: " + imageUri);

                    RelativeLayout relativePicture = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
                    // Stickers placed on an earlier picture have ids from 100000 up, so children
                    // with ids between 99999 and 999999 are removed. The walk goes backwards so
                    // removals do not shift children not yet visited.
                    for (int i = relativePicture.getChildCount() -1; i >= 0; i--) {
                        View childView = relativePicture.getChildAt(i);
                        Log.v("Check", "Our Child ID is: " + childView.getId());
                        if (childView.getId() > 99999 && childView.getId() < 999999) {
                            relativePicture.removeView(childView);
                        }
                    }

                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),imageUri);

                    Log.v("Check","This is image 2: " + imageUri);

                    int ghostImageSize = 4; //The bigger this is, the smaller the picture will be.

                    // Width and height are multiplied by 2 and divided by ghostImageSize 4,
                    // halving each side: 4000 x 3000 becomes 2000 x 1500, a quarter of the pixels.
                    mBitmap = Bitmap.createScaledBitmap(mBitmap,mBitmap.getWidth()*2/ghostImageSize,mBitmap.getHeight()*2/ghostImageSize,false);

                    // Rotation is corrected for camera shots and for any source on API 21 or
                    // lower.
                    if (isCamera || Build.VERSION.SDK_INT <= 21) {
                        Log.v("Check", "This is image 3: " + imageUri);

                        mBitmap = handlePictureRotation(mBitmap);
                    }

                    ImageView ghostImage = (ImageView) MainActivity.this.findViewById(R.id.pictureExample);
                    RelativeLayout.LayoutParams ghostParam = (RelativeLayout.LayoutParams) ghostImage.getLayoutParams();

                    // The ghost preview takes the sticker size that matches the picture's
                    // orientation.
                    if (!landscapePicture) {
                        ghostParam.width = (int) (180*scale);
                        ghostParam.height = (int) (101*scale);
                    } else {
                        ghostParam.width = (int) (120*scale);
                        ghostParam.height = (int) (68*scale);
                    }

                    ghostImage.setLayoutParams(ghostParam);

                    // The tutorial overlays are reset: the first one shows, and the drag and final
                    // ones are hidden.
                    RelativeLayout extraTutorialOne = (RelativeLayout) findViewById(R.id.tutorialTwo);
                    extraTutorialOne.setVisibility(View.GONE);

                    RelativeLayout extraTutorialTwo = (RelativeLayout) findViewById(R.id.tutorialThree);
                    extraTutorialTwo.setVisibility(View.GONE);

                    RelativeLayout tutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
                    tutorialOne.setVisibility(View.VISIBLE);

                    ImageView pictureImage = (ImageView) MainActivity.this.findViewById(R.id.stickerPicture);

                    if (!landscapePicture) {
                        Log.v("is","Sticker isn't Landscape");
                        pictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        pictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }

                    pictureImage.setImageBitmap(mBitmap);

                    RelativeLayout bottomContent = (RelativeLayout) findViewById(R.id.bottomContent);
                    // Any previous strip is removed before the new one is added.
                    bottomContent.removeAllViews();

                    /** SCROLLVIEW **/
                    sv = new HorizontalScrollView(this);
                    sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    sv.setBackgroundColor(Color.WHITE);
                    sv.setHorizontalScrollBarEnabled(false);

                    /** HORIZONTAL LINEAR LAYOUT **/
                    LinearLayout hll = new LinearLayout(this.getBaseContext());
                    // Each cell is 150 dp wide and 90 dp tall, and the inner row is as wide as all
                    // cells together; 6 stickers at density 2 make 6 x 300 = 1800 px.
                    float itemWidth = 150*scale;
                    int bottomViewHeight = (int) (90*scale);
                    int width = (int) itemWidth;
                    hll.setLayoutParams(new ViewGroup.LayoutParams((int)(HashtagService.names.size()*itemWidth), bottomViewHeight));
                    hll.setBackgroundColor(Color.WHITE);
                    hll.setOrientation(LinearLayout.HORIZONTAL);
                    sv.addView(hll);

                    /** VERTICAL LINEAR LAYOUTS **/
                    int i = 0;
                    hashtagTag = 0;
                    while (i < HashtagService.names.size()) {
                        RelativeLayout vll = new RelativeLayout(this);
                        LinearLayout.LayoutParams vllp = new LinearLayout.LayoutParams(width, bottomViewHeight);
                        // Cells alternate between two greys by index parity.
                        if (i % 2 == 0) {
                            vll.setBackgroundColor(Color.parseColor("#d3d3d3"));
                        } else {
                            vll.setBackgroundColor(Color.parseColor("#e3e3e3"));
                        }
                        // Cell id 10000 + i lets the click handler recover the sticker index as id
                        // - 10000.
                        int vllId = 10000+i;
                        vll.setId(vllId);
                        vll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int hashtagReference = v.getId() - 10000;
                                RelativeLayout tutorialOne = (RelativeLayout) findViewById(R.id.tutorialOne);
                                RelativeLayout tutorialTwo = (RelativeLayout) findViewById(R.id.tutorialTwo);
                                RelativeLayout tutorialThree = (RelativeLayout) findViewById(R.id.tutorialThree);
                                // A sticker is added only while tutorialTwo and tutorialThree are
                                // both hidden. Adding one shows tutorialTwo, so a second tap does
                                // nothing until that overlay is hidden again.
                                if (tutorialTwo.getVisibility() != View.VISIBLE && tutorialThree.getVisibility() != View.VISIBLE) {
                                    MainActivity.this.hashtagTag++;
                                    tutorialOne.setVisibility(View.GONE);
                                    tutorialTwo.setVisibility(View.VISIBLE);
                                    float scale = getResources().getDisplayMetrics().density;
                                    RelativeLayout relativePicture = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
                                    ImageView n = new ImageView(MainActivity.this.getBaseContext());
                                    n.setId(100000+MainActivity.this.hashtagTag);
                                    n.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtagReference));

                                    RelativeLayout.LayoutParams rlp;

                                    // The new sticker is centred on the picture: x is the
                                    // container width / 2 minus half the sticker width. A 720 px
                                    // container at density 2 puts a 360 px wide sticker at 360 -
                                    // 180 = 180 px.
                                    if (!MainActivity.this.landscapePicture) {
                                        rlp = new RelativeLayout.LayoutParams((int) (180 * scale), (int) (101 * scale));

                                        n.setX((relativePicture.getWidth() / 2) - (90 * scale));
                                        n.setY((relativePicture.getHeight() / 2) - (50 * scale));
                                    } else {
                                        rlp = new RelativeLayout.LayoutParams((int) (120 *scale), (int) (68*scale));

                                        n.setX((relativePicture.getWidth() / 2) - (60 * scale));
                                        n.setY((relativePicture.getHeight() / 2) - (34 * scale));
                                    }

                                    n.setOnTouchListener(new MyScaleGestures(MainActivity.this.getBaseContext()));
                                    ImageView ghostImage = (ImageView) findViewById(R.id.pictureExample);
                                    ghostImage.setImageBitmap((Bitmap) HashtagService.bitmaps.get(hashtagReference));

                                    // Each hashtag is appended once, separated from the previous
                                    // one by a single space.
                                    if (!MainActivity.this.shareImageHashtagString.contains(HashtagService.hashtags.get(hashtagReference).toString())) {
                                        if (MainActivity.this.shareImageHashtagString.length() == 0) {
                                            MainActivity.this.shareImageHashtagString = HashtagService.hashtags.get(hashtagReference).toString();
                                        } else {
                                            MainActivity.this.shareImageHashtagString = MainActivity.this.shareImageHashtagString + " " + HashtagService.hashtags.get(hashtagReference).toString();
                                        }
                                    }
                                    relativePicture.addView(n, rlp);
                                }
                            }
                        });
                        hll.addView(vll, vllp);

                        TextView hashtagName = new TextView(this);
                        RelativeLayout.LayoutParams hashtagNameParams = new RelativeLayout.LayoutParams(width, (int)(30*scale));
                        hashtagName.setGravity(1);
                        // Every name label gets id 9999. Each cell is its own RelativeLayout, so
                        // the BELOW rule of that cell's spinner resolves to the label in the same
                        // cell.
                        hashtagName.setId(9999);
                        hashtagName.setTextColor(Color.BLACK);
                        hashtagName.setText(HashtagService.names.get(i).toString());
                        hashtagNameParams.setMargins(0, (int)(5*scale), 0, 0);

                        vll.addView(hashtagName, hashtagNameParams);

                        ImageView hashtagImage = new ImageView(this);
                        RelativeLayout.LayoutParams hashtagImageParams = new RelativeLayout.LayoutParams((int)(110*scale), (int)(62*scale));
                        // Image ids 5000 + i and spinner ids 6000 + i are the ones the
                        // GOT_STICKER_IMAGE receiver looks up.
                        hashtagImage.setId(5000+i);

                        hashtagImageParams.setMargins((int)(20*scale), (int)(25*scale), (int)(20*scale), 0);
                        hashtagImage.setImageBitmap((Bitmap) HashtagService.bitmaps.get(i));
                        hashtagImage.setAdjustViewBounds(true);
                        hashtagImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Stickers not yet loaded, except the first one, are drawn at 10% opacity
                        // with a spinner until their image arrives.
                        if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0) {
                            if (Build.VERSION.SDK_INT >= 13) {
                                hashtagImage.setAlpha(0.1f);
                            } else {
                                hashtagImage.setAlpha(100);
                            }
                        }

                        vll.addView(hashtagImage, hashtagImageParams);

                        if (HashtagService.loadedSticker.get(i).equals("NO") && i > 0) {
                            ContextThemeWrapper ctw;

                            if (Build.VERSION.SDK_INT >= 11) {
                                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            } else {
                                ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
                            }

                            ProgressBar hashtagItemLoadIndicator = new ProgressBar(ctw);
                            hashtagItemLoadIndicator.setId(6000 + i);
                            RelativeLayout.LayoutParams hashtagItemLoadIndicatorParams = new RelativeLayout.LayoutParams((int) (30 * scale), (int) (30 * scale));
                            hashtagItemLoadIndicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            hashtagItemLoadIndicatorParams.addRule(RelativeLayout.BELOW, 9999);
                            hashtagItemLoadIndicatorParams.setMargins(0, (int) (5 * scale), 0, 0);

                            vll.addView(hashtagItemLoadIndicator, hashtagItemLoadIndicatorParams);
                        }
                        i++;
                    }

                    bottomContent.addView(sv);
                    // When the first sticker is not loaded either, HashtagImageService is started
                    // to fetch the images.
                    if (HashtagService.loadedSticker.get(0).equals("NO")) {
                        Intent intent = new Intent(this.getBaseContext(),HashtagImageService.class);
                        this.startService(intent);
                    }
                } catch (Exception e) {
                    // Any failure is logged and leaves the panel as far as it was built.
                    Log.v("Here","Here is our image exception?: " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    public void endTutorial(View view) {
        try {
            RelativeLayout tutorialThree = (RelativeLayout) findViewById(R.id.tutorialThree);
            tutorialThree.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Registers a JPEG at filePath in the external images table, with the current time as
     * DATE_TAKEN, and returns the new row's URI, or null when the insert is refused.
     */
    public static Uri addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void shareHashtagPressed(View view) {

        // Renders the picture with its stickers to a bitmap and writes it as a quality-100 JPEG to
        // a ChurchApp_Pics folder on external storage, named with the current milliseconds. It
        // then inserts a copy into MediaStore and shares that copy's URI with the hashtag text.
        // Any failure is dropped silently.
        RelativeLayout topContent = (RelativeLayout) findViewById(R.id.pictureContainerToShare);
        Bitmap viewBitmap = getBitmapFromView(topContent);

        File storePath = Environment.getExternalStorageDirectory();

        File outDir = new File(storePath.getAbsolutePath() + "/ChurchApp_Pics/");
        outDir.mkdirs();

        //create a new file, specifying the path, and the filename
        //which we want to save the file as.
        File file = new File(outDir, "churchappimage_" + System.currentTimeMillis() + ".jpg");

        // create a stream
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

            // compress the bitmap to the file stream
            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            outputStream.flush();
            outputStream.close();

            // The shared URI comes from insertImage, not from the file written above.
            String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), viewBitmap, "ChurchAppImage", null);
            Uri bmpUri = Uri.parse(pathofBmp);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, this.shareImageHashtagString);
            startActivity(Intent.createChooser(shareIntent, "Share with..."));
        } catch (Exception e) {
        }
    }

    /**
     * Requires a laid-out view: a zero width or height makes createBitmap throw
     * IllegalArgumentException. The background, or white when there is none, is painted before the
     * view itself.
     */
    public static Bitmap getBitmapFromView(RelativeLayout view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Drops drawables under resizeThis and then across the whole content tree, before clearing the
     * static root reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("On Destroy","From Main Activity");

        View viewTree = findViewById(R.id.resizeThis);
        unbindDrawables(viewTree);

        nullViewDrawablesRecursive(m_contentView);
        m_contentView = null;
        System.gc();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflates without a parent and hands the root to the View overload, so content set
        // through any overload is recorded in m_contentView.
        ViewGroup contentView = (ViewGroup)LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        m_contentView = (ViewGroup)view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        m_contentView = (ViewGroup)view;
    }

    /**
     * Depth-first: children are cleared before their parent. Casting a plain View to ViewGroup
     * throws, and the throw is caught, so leaves go straight to nullViewDrawable.
     */
    private void nullViewDrawablesRecursive(View view)
    {
        Log.v("UNBINDING DRAWABLES RECURSIVE", "IS THIS IT???");
        if (view != null)
        {
            try {
                ViewGroup viewGroup = (ViewGroup)view;
                int childCount = viewGroup.getChildCount();
                for (int index = 0; index < childCount; ++index)
                {
                    View child = viewGroup.getChildAt(index);
                    nullViewDrawablesRecursive(child);
                }
            } catch (Exception e) {

            }
            nullViewDrawable(view);
        }
    }

    /**
     * Removes the background with setBackground from Jelly Bean (API 16) on, and with the
     * deprecated setBackgroundDrawable before it. ImageViews also lose their image drawable; other
     * views fail the cast and are skipped.
     */
    private void nullViewDrawable(View view)
    {
        int sdk = Build.VERSION.SDK_INT;
        boolean versionCheck = true;

        if(sdk < Build.VERSION_CODES.JELLY_BEAN) {
            versionCheck = false;
        }
        try {
            if (versionCheck) {
                view.setBackground(null);
            }
            else {
                view.setBackgroundDrawable(null);
            }
        } catch (Exception e) {

        }

        try {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
            if (versionCheck) {
                imageView.setBackground(null);
            }
            else {
                imageView.setBackgroundDrawable(null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Detaches every background drawable's callback in the subtree, then removes all children of
     * each group. On a plain view such as the splash ImageView, only its background callback is
     * cleared.
     */
    private void unbindDrawables(View view) {
        Log.v("UNBINDING DRAWABLES", "IS THIS IT???");
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Same as unbindDrawables at the top level, recursing through unbindDrawables for the
     * children.
     */
    private void unbindResourceImage(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens a GET connection that follows redirects and returns its stream only for HTTP 200;
     * other statuses return null. Non-HTTP URLs and connection errors surface as IOException.
     */
    private InputStream OpenHttpConnection(String urlString) throws IOException {
        InputStream in = null;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }
        }
        catch (Exception ex)
        {
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }
        return in;
    }

    /**
     * Runs on the DownloadImageTask thread. It downloads and decodes one feed image and appends
     * {url, bitmap} to bitmapArray even when that fails, with a null bitmap. When the counter
     * drops to 0 and the Facebook feed is visible, the refresh is posted to the main thread, where
     * views may be touched.
     */
    private Object[] DownloadImage(String URL)
    {
        Object[] tempBitmapHolder = null;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenHttpConnection(URL);
            // A null stream from a non-200 response decodes to null, and closing that null stream
            // throws; the generic catch absorbs it.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e1) {
            Log.d("NetworkingActivity", e1.getLocalizedMessage());
        } catch (Exception e1) {
            Log.v("Other Exception type for photos", "Catch?");
        }
        tempBitmapHolder = new Object[]{URL,bitmap};
        bitmapArray.add(tempBitmapHolder);
        Object loadedImage = tempBitmapHolder[1];
        facebookFeedImageCount--;
        if (facebookFeedImageCount == 0 && facebookShowing && socialShowing) {
            runOnUiThread(new Runnable() {
                public void run() {
                    facebookFragment.gotFacebookFeed();
                }
            });
        }
        return tempBitmapHolder;
    }

    /**
     * Same as OpenHttpConnection, used for album photos.
     */
    private InputStream OpenPhotoHttpConnection(String urlString) throws IOException {
        InputStream in = null;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }
        }
        catch (Exception ex)
        {
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }
        return in;
    }

    /**
     * Album counterpart of DownloadImage. A null bitmap returns an empty array without adding an
     * entry or decrementing facebookAlbumImageCount. With URLs a, b, c where b fails: a takes the
     * counter 1 → 0 and posts a refresh, b leaves it at 1, and c goes 2 → 1, so no refresh follows
     * c.
     */
    private Object[] DownloadPhoto(String URL)
    {
        Object[] tempBitmapHolder = null;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenPhotoHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) in.close();
        } catch (IOException e1) {
            Log.d("NetworkingActivity", e1.getLocalizedMessage());
        }

        if (bitmap == null) {
            return new Object[]{};
        } else if (bitmap.toString().length() < 30) {
            DownloadPhoto(URL);
            return new Object[]{};
        } else {
            tempBitmapHolder = new Object[]{URL,bitmap};

            bitmapPhotoArray.add(tempBitmapHolder);
            Object loadedImage = tempBitmapHolder[1];
            facebookAlbumImageCount--;
            if (facebookAlbumImageCount == 0 && photosShowing) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        photoFragment.refreshPhotos();
                    }
                });
            }
            return tempBitmapHolder;
        }
    }

    /**
     * With no section showing, the splash image is swapped for the new orientation; otherwise the
     * splash image is cleared.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (!facebookShowing && !socialShowing && !photosShowing && !sermonShowing && !podcastsShowing && !infoShowing) {
            Log.v("Flipping Default","Flipping Default");
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
                unbindDrawables(imageView);
                imageView.setImageDrawable(null);
                System.gc();
                imageView.setImageResource(R.drawable.default_mosaic_landscape);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
                imageView.setImageDrawable(null);
                unbindDrawables(imageView);
                System.gc();
                imageView.setImageResource(R.drawable.android_splash);
            }
        } else {
            Log.v("Not Flipping","Not Flipping Default");
            ImageView imageView = (ImageView) findViewById(R.id.defaultImage);
            imageView.setImageDrawable(null);
            System.gc();
        }

        Log.v("Memory Usage", "Total Memory: " + Runtime.getRuntime().totalMemory() + "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());

    }
	
	/**
	 * Back is first offered to note editing and the sticker panel, then to each listed fragment.
	 * The exit dialog appears only when all twelve fragment calls throw.
	 */
	@Override
	public void onBackPressed(){
		
		// TRY TO INTERCEPT IT ELSE WHERE IF POSSIBLE //
		boolean canGoBack = true;
		// 1) IF TAKING A NOTE - KIND OF "HARDCODED" SEMI-FORCIBLY
		if(sermonShowing && SermonFragment.takingNote){
			Log.v("Intercepting Sermon Back","INTERCEPTION!");
			sermonFragment.backIntercepted();
			canGoBack = false;
		}
		// 2) IF HAS A HASHTAG FLYOUT OPEN
		else if(hashtagSectionIsOpen){
			backFromStickersPressed(null);
			canGoBack = false;
		// 3) IF TAKING A NOTE IN THE NOTES LIST
		}else if(sermonShowing && SermonNotesListFragment.takingNote){
			Log.v("Intercepting Sermon LIST Back","INTERCEPTION!");
			sermonNotesListFragment.backIntercepted();
			canGoBack = false;
		}else{
			// 4) LET EACH FRAGMENT TRY; ONE THAT FAILS (E.G. NOT CREATED) COUNTS AS NOT HANDLED
			int exceptionCount = 0;
			try{mediaSermonDetails.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{mediaSermonsFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{watchLiveFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{downloadedMediaFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{downloadedMediaSermonsFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{notificationsFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{f260ReadingFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{f260ReadingDetails.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{lifeGroupFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{sermonNotesListFragment.backIntercepted2();}catch(Exception e){exceptionCount++;}
			try{timeHopFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{mediaFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			// canGoBack is true only when exceptionCount reaches 12, that is, every
			// backIntercepted call threw; one call that completes keeps the app open.
			canGoBack = exceptionCount > 11;
		}
		
		// NOTHING HANDLED IT: ASK WHETHER TO EXIT THE APP
		if(canGoBack){
			
			final AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= 11)
			  builder = new AlertDialog.Builder(new ContextThemeWrapper(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
			else
			  builder = new AlertDialog.Builder(new ContextThemeWrapper(this,android.R.style.Theme_Light_NoTitleBar));
			builder.setCancelable(true);
			builder.setTitle("Exit this application?");
			
			builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Before finishing, notes are written to the mosaicCincyNotes file; unlike
					// onPause, existing entries are not cleared first.
					sermonShowing = false;
					playingSermon = false;
					((ImageView)findViewById(R.id.defaultImage)).setImageDrawable(null);
			    	
			    	// SAVE CURRENT NOTES DATA TO STORAGE//
			    	SharedPreferences prefs = getBaseContext().getSharedPreferences("mosaicCincyNotes", android.content.Context.MODE_PRIVATE); 
					SharedPreferences.Editor editor = prefs.edit();
					// LIST OF ALL NOTE NAMES AND THEIR CORRESPONDING NOTES
					for(String tempNoteName : SermonNotesListFragment.notesMap.keySet()){
						editor.putString(tempNoteName, SermonNotesListFragment.notesMap.get(tempNoteName));
					}
					editor.commit();
			    	
			    	finish();
					dialog.dismiss();
				}
			});
			
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			
			AlertDialog alert = builder.create();

			alert.show();
		}
	}
	
	public void PassThisUp(View v){
		
	}
	
	/**
	 * An intent delivered to the running activity is ignored, and getIntent() keeps returning the
	 * one that created it, so launch actions and OAuth callback data are read only from that
	 * original intent.
	 */
	@Override
	protected void onNewIntent(Intent intent){
		
	}
	
	/**
	 * Display width in pixels, through getSize above API 11 and the deprecated getWidth otherwise;
	 * returns 0 if the latter throws.
	 */
	@SuppressWarnings("deprecation")
	public static int getWidth(Context currentContext){
		// TESTING FOR DEVICES OLDER THAN API LEVEL 11. DISPLAY_WIDTH IS DEPRECATED!!
		WindowManager wm = (WindowManager) currentContext.getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = 0;
		if(Build.VERSION.SDK_INT > 11){
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		}else{
			try{
				width = display.getWidth();
			}catch(Exception e){
				Log.v("Tried Deprecated Method","Couldn't Use");
			}
		}
		return width;
	}
	
	/**
	 * Height counterpart of getWidth, with the same version split and the same 0 fallback.
	 */
	@SuppressWarnings("deprecation")
	public static int getHeight(Context currentContext){
		// TESTING FOR DEVICES OLDER THAN API LEVEL 11. DISPLAY_HEIGHT IS DEPRECATED!!
		WindowManager wm = (WindowManager) currentContext.getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = 0;
		if(Build.VERSION.SDK_INT > 11){
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		}else{
			try{
				height = display.getHeight();
			}catch(Exception e){
				Log.v("Tried Deprecated Method","Couldn't Use");
			}
		}
		return height;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
    
    /** Permission Result **/
    // FOR ALLOWING PERMISSIONS FOR THINGS LIKE: FILES/STORAGE/CAMERA //
    @Override
    public void onRequestPermissionsResult(int requestCode,
    	String permissions[], int[] grantResults) {
    	
    	Log.v("Anything","Are we firing permissions?: Request Code: " + requestCode);
    	
    	// Routes results by request code: 1 is storage for a sermon download, 2 for notes, 3 for
    	// the picture flow. A cancelled request arrives with empty arrays and does nothing.
    	switch (requestCode) {
    		case 1: {
				// If request is cancelled, the result arrays are empty. //
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
				       // permission was granted: download the sermon //
					mediaSermonDetails.gotDownloadPermission();
				}
				return;
			}
    		case 2: {
			   // If request is cancelled, the result arrays are empty. //
			   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
			       // permission was granted: continue with the notes //
				   sermonNotesListFragment.gotNotesPermission();
			   }
			   return;
    		}
    		case 3: {
			   // If request is cancelled, the result arrays are empty. //
			   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
			       // permission was granted: take the picture //
				   takePicture();
			   }
			   return;
    		}
		}
	}
    
    /*** C L A S S E S ***/
    
    public static class MyFirebaseMessagingService extends FirebaseMessagingService {
    	private static final String TAG = "FCM Service";
    	
    	/**
    	 * Posts a notification built from the data payload's title and body, with the default
    	 * notification sound. It always uses notification id 1, so a new message replaces the
    	 * previous one. On Android 8.0 and later the channel is created first, because the
    	 * notification must name it.
    	 */
    	@Override
    	public void onMessageReceived(RemoteMessage message) {
    		Log.v("Do we go here", "Do we ever fire notification");
    		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		if (Build.VERSION.SDK_INT >= 26) {
    			NotificationChannel channel = new NotificationChannel("my_notification_channel", "My Notifications", NotificationManager.IMPORTANCE_MAX);
    			channel.setDescription("Channel description");
    			channel.enableLights(true);
    			channel.setLightColor(Color.RED);
    			channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
    			channel.enableVibration(true);
    			notificationManager.createNotificationChannel(channel);
    		}
    		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    		notificationManager.notify(1, inChannel(new NotificationCompat.Builder(getApplicationContext())
    				.setSmallIcon(getNotificationIcon())
    				.setContentTitle(message.getData().get("title"))
    				.setContentText(message.getData().get("body"))
    				.setAutoCancel(true)
    				.setSound(soundUri)
    				.setStyle(new NotificationCompat.BigTextStyle().bigText(message.getData().get("body")))
    				.build()));
    	}
    	
    	/**
    	 * On API 26 and later, rebuilds the notification through recoverBuilder to attach the
    	 * channel id; older versions get it back unchanged.
    	 */
    	private Notification inChannel(Notification notification) {
    		if (Build.VERSION.SDK_INT >= 26) {
    			return Notification.Builder.recoverBuilder(getApplicationContext(), notification).setChannelId("my_notification_channel").build();
    		}
    		return notification;
    	}
    	
    	/**
    	 * Returns the same small icon on every version.
    	 */
    	private int getNotificationIcon() {
    		if (Build.VERSION.SDK_INT >= 21) {}
    		return R.drawable.pw_notification;
    	}
    }
 
	/**
	 * Stores the last non-null location in the static latitude and longitude and sets gotAddress;
	 * status and provider callbacks are ignored.
	 */
	private class MyLocationListener implements LocationListener{
	    @Override
	    public void onLocationChanged(Location location) {
	    	
	    	if(location != null){
		        latitude = location.getLatitude();
		        longitude = location.getLongitude();
		        Log.v("Location is","Lat: " + String.valueOf(latitude) + " Long: " + String.valueOf(longitude));
		        gotAddress = true;
		        return;
	    	}
	    }
	
	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	    @Override
	    public void onProviderEnabled(String provider) {}
	
	    @Override
	    public void onProviderDisabled(String provider) {}
	}
	
	/**
	 * Mutable float pair. It is an inner (non-static) class, so each instance holds a reference to
	 * its MainActivity.
	 */
	public class PointF {
	    public float x=0, y=0;
	    public PointF(){
	    	
	    }
	    public PointF(float x, float y) {
	        this.x = x;
	        this.y = y;
	    }
	}
	
	/***\ TWITTER LOGIN CALLBACKTASK \***/
	private class TwitterCallbackTask extends AsyncTask<Uri, String, String> {
		/**
		 * Exchanges the oauth_verifier from the callback URI for the user's access token and
		 * secret, saves them in mosaicCincyPrefs, marks Twitter as logged in and starts
		 * TwitterService. If the exchange throws, a second attempt takes the values straight from
		 * the URI text.
		 */
		protected String doInBackground(Uri... params) {
			
			Log.v("Trying to login to Twitter in Background","Woot");
			
			Uri uri = params[0];
			String verifier = uri.getQueryParameter("oauth_verifier");
			try{
				httpOauthProvider.retrieveAccessToken(httpOauthConsumer, verifier);
				String user_key = httpOauthConsumer.getToken();
				String user_secret = httpOauthConsumer.getTokenSecret();
			
				SharedPreferences prefs = getBaseContext().getSharedPreferences("mosaicCincyPrefs", android.content.Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("user_key", user_key);
				editor.putString("user_secret", user_secret);
				editor.commit();
                
				twitterUserKey = user_key;
				twitterUserSecret = user_secret;
				hasLoggedIntoTwitter = true;
				
				// CALL AND START UP TWITTER AGAIN //
				startService(new Intent(getBaseContext(), TwitterService.class));
			}catch (Exception e){
				Log.v("Couldn't save Twitter info", "FAILED TO SAVE TWITTER INFO: " + e.toString() + " -- GOING TO TRY MANUAL SPLIT --");
				// ONE MORE TRY //
				try{
					// GETS THE URL FROM THE URI AND SPLITS BY = //
					String[] correctStrings = uri.toString().split("=");
					// SPLIT FIRST STRING BY &
					String[] firstSplit = correctStrings[1].split("&");
					// SET FIRST SPLIT TO USER KEY
					String user_key = firstSplit[0];
					// SET SECONDSPLIT TO USER SECRET
					String user_secret = correctStrings[2];
					
					// The fallback splits the URI on "=" and "&": for "...?a=T&b=V" the pieces are
					// ["...?a", "T&b", "V"], so the key is T and the secret is V. It saves them in
					// the twitterPrefs file.
					SharedPreferences prefs = getBaseContext().getSharedPreferences("twitterPrefs", android.content.Context.MODE_PRIVATE); 
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("user_key", user_key);
					editor.putString("user_secret", user_secret);
					editor.commit();
	                
					twitterUserKey = user_key;
					twitterUserSecret = user_secret;
					hasLoggedIntoTwitter = true;
					
					// CALL AND START UP TWITTER AGAIN //
					startService(new Intent(getBaseContext(), TwitterService.class));
				}catch(Exception es){
					Log.v("Failed at manually splitting Twitter Info",es.toString());
				}
			}
			// The returned string is not read by anything.
			return "Random String";
		}
	}
	
	/***\ TWITTER LOGIN TASK \***/
	private class TwitterLoginTask extends AsyncTask<View, String, String> {
		/**
		 * Asks the provider for a request token with CALLBACKURL, then opens the returned
		 * authorization URL. The activity is started from the base context, which is not an
		 * Activity, so FLAG_ACTIVITY_NEW_TASK is required.
		 */
		protected String doInBackground(View... v) {
			
			Log.v("Trying to login to Twitter in Background","Woot");
			
			try {
	            String authUrl = MainActivity.httpOauthProvider.retrieveRequestToken(MainActivity.httpOauthConsumer, MainActivity.CALLBACKURL);
	            Log.v("Got Token","Token Retrieved");
	            
	            getBaseContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}catch (Exception e) {
	            Log.v("OAuth Failed",e.toString());
	        }
			
			return "Random String";
		}
	}
}
