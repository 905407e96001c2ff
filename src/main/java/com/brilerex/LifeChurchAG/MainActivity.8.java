package com.brilerex.LifeChurchAG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Debug;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends FragmentActivity {

	public static boolean sermonShowing = false;

	public static MediaFragment mediaFragment;
	public static SocialFragment socialFragment;
	public static List<Integer[]> tagContents;
	public static boolean failedToGetPodcasts = false;
	boolean facebookShowing = false;
	boolean podcastsShowing = false;
	boolean infoShowing = false;

	public static boolean hasLoggedIntoTwitter = true;
	
	private boolean isResumed = false;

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
			new TwitterCallbackTask().execute(uri);
		}
		isResumed = true;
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

		final IntentFilter intentFilterwoooo = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkStateReceiver, intentFilterwoooo);
		long elapsedTime = System.currentTimeMillis() - MainActivity.lastUpdate;
		Log.v("Elapsed Time", "Elapsed Time: " + String.valueOf(elapsedTime));

		// refresh everything once more than two hours have passed
		if (elapsedTime > (2 * 60 * 60 * 1000)) {
			final ConnectivityManager cm = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
				connected = true;
			} else
				connected = false;
			if (connected) {
				waitingForConnection = false;
				MainActivity.lastUpdate = System.currentTimeMillis();
				MainActivity.newBlogMessages = 0;
				try {
					SharedPreferences settings = getSharedPreferences("painesvillePrefs", 0);
					String blogDate = settings.getString("lastBlogDate", "");
					Date date = new SimpleDateFormat("MM/dd/yyyy").parse(blogDate);
					MainActivity.blogDateToCompare = date;
				} catch (final Exception ohWell) {

				}
				try {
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
			failedToGetPodcasts = false;
			failedToRetrieveSermon = false;
			startService(new Intent(getBaseContext(), NewYouVersionService.class));
		}
	}

	public static TwitterLoginFragment twitterLoginFragment;
	public static boolean authenticatingTwitter;
	public static boolean callingBackFromTwitter;
	public static long lastUpdate;
	IntentFilter intentFilter;
	IntentFilter intentFilterFacebook;
	IntentFilter intentFilterVimeo;
	IntentFilter intentFilterRSS;
	IntentFilter intentFilterPhoto;
	IntentFilter intentFilterSermon;
	IntentFilter intentFilterNoSermon;
	IntentFilter intentFilterFailedSermon;
	IntentFilter intentFilterSwipeRight;
	IntentFilter intentFilterSwipeLeft;
	IntentFilter intentFilterBypassScript;
	IntentFilter intentFilterRSSImage;
	IntentFilter intentFilterSermonSeriesChosen;
	IntentFilter intentFilterRenewFailed;
	IntentFilter intentFilterSermonDetails;
	IntentFilter intentFilterWatchLive;

	IntentFilter intentFilterReloadServiceTimes;
	IntentFilter intentFilterOpenNotifications;
	IntentFilter intentFilterNewNotificationWarning;
	IntentFilter intentFilterOpenDailyFromNotification;
	IntentFilter intentFilterOpenNotesFromNotification;
	IntentFilter intentFilterOpenCalendarFromNotification;
	IntentFilter intentFilterOpenMediaFromNotification;
	IntentFilter intentFilterShowMediaDeep;
	IntentFilter intentFilterShowNotesDeep;
	IntentFilter intentFilterShowInfoDeep;
	IntentFilter intentFilterShowCalendarDeep;
	IntentFilter intentFilterCalendarLoaded;
	IntentFilter intentFilterShowPlayer;
	IntentFilter intentFilterDownloadedSeriesChosen;
	IntentFilter intentFilterDeletedFromDownloads;
	IntentFilter intentFilterUpdateDownloadStatus;
	IntentFilter intentFilterClickedSermonObject;
	IntentFilter intentFilterSermonNotesList;
	IntentFilter intentFilterGotStickerImage;
	IntentFilter intentFilterStickerMoving;
	IntentFilter intentFilterStickerStopped;
	IntentFilter intentFilterLoadedLifeGroupImage;
	IntentFilter intentFilterGivingOpenedFromHome;
	IntentFilter intentFilterLifeGroupsOpenedFromHome;
	IntentFilter intentFilterConnectOpenedFromHome;
	IntentFilter intentFilterEventsOpenedFromHome;
	IntentFilter intentFilterMediaOpenedFromHome;
	IntentFilter intentFilterNotesOpenedFromHome;
	IntentFilter intentFilterBibleOpenedFromHome;

	IntentFilter intentFilterF260Retrieved;
	IntentFilter intentFilterLoadReadingPlan;
	IntentFilter intentFilterChoseScripture;

	IntentFilter intentFilterReadingOpenedFromHome;

	IntentFilter intentFilterPhotosOpenedFromHome;
	
	IntentFilter intentFilterNewsletterOpenedFromHome;

	IntentFilter intentFilterResourcesOpenedFromHome;
	
	IntentFilter intentFilterConnectFormOpenedFromHome;
	
	IntentFilter intentFilterRequestAudioPermission;

	IntentFilter intentFilterRequestNotesPermission;

	ImageView imageToFlip2;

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
	private BroadcastReceiver intentReceiverReloadServiceTimes = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	boolean flippingSocial = false;

	Animation moveFlipperUp;

	public static String CALLBACKURL = "x-oauthflow://mosaicCallback";

	public static boolean socialShowing = false;

	public boolean failedToRetrieveSermon = false;

	public String currentTab;

	public static int newBlogMessages = 0;

	public static SermonFragment sermonFragment;
	public static CalendarListFragment calendarListFragment;

	public static Date blogDateToCompare = null;

	public static boolean twitterLoginShutDown;

	public boolean connected = false;
	public boolean waitingForConnection = false;
}
