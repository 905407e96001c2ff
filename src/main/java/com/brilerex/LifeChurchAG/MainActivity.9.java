package com.brilerex.LifeChurchAG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import java.io.IOException;

public class MainActivity extends FragmentActivity {

    public static boolean twitterLoginShutDown;

    ImageView imageToFlip;
    /**
     * Animations for facebook social fragments
     */
    Animation flip;
    Animation flipBack;
    // whether the activity is in the foreground
    private boolean isResumed = false;

    boolean flippingSocial = false;

    boolean facebookShowing = false;
    boolean podcastsShowing = false;
    boolean infoShowing = false;
    public static boolean photosShowing;
    public static boolean sermonShowing;
    public static int currentReadingDay;
    public static int currentReadingWeek;
    boolean playingSermon;

    /**
     * Fragments
     */
    public static HomeFragment homeFragment;
    static F260ReadingFragment f260ReadingFragment;
    public static SocialFragment socialFragment;
    public static FacebookFragment facebookFragment;
    public static FacebookLoginFragment facebookLoginFragment;

    public static boolean hasLoggedIntoTwitter = true;
    Variables variables = new Variables();
    public static boolean authenticatingTwitter;
    public static boolean showingLifeGroupView;

    /**
     * The receivers below forward broadcasts to fragments that may not have been created or
     * attached yet. Exceptions are caught so that a broadcast arriving in that state does not
     * crash the activity.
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

    private BroadcastReceiver intentReceiverF260Retrieved = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                f260ReadingFragment.refreshVideos();
            } catch (Exception e) {
                Log.v("Vimeo View Closed", "Not opened to won't refresh");
            }
        }
    };

    /**
     * A broadcast asking for the reading plan restarts F260ReadingService, which loads the current
     * day and week.
     */
    private BroadcastReceiver intentReceiverLoadReadingPlan = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                startService(new Intent(getBaseContext(), F260ReadingService.class));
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

    private BroadcastReceiver intentReceiverNewNotificationWarning = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                notificationsFragment.reloadNotifications();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Clearing retrievingSermon allows SermonService to start another retrieval.
     */
    private BroadcastReceiver intentReceiverSermon = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Got Sermon Broadcast", "Work?");
            SermonService.retrievingSermon = false;
        }
    };

    /**
     * When this broadcast arrives, the sermon is fetched again through SermonService.
     */
    private BroadcastReceiver intentReceiverBypassScript = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Use YouVersion", "Scipt not working, Bypassing");
            startService(new Intent(getBaseContext(), SermonService.class));
        }
    };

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

    private BroadcastReceiver intentReceiverReloadServiceTimes = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver intentReceiverVimeo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver intentReceiverRSS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                mediaFragment.refreshPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The tutorial overlay is hidden as soon as a sticker starts moving. The lookup is guarded
     * because the view exists only in layouts that contain it.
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

    @Override
    public void onPause() {
        super.onPause();
        Log.v("On Pause Firing","On Pause");

        // Stored notes are rebuilt from SermonNotesListFragment.notesMap on every pause. clear()
        // runs first, so after commit the "mosaicCincyNotes" preferences hold exactly the map's
        // entries: a key removed from the map disappears here too, and an empty map leaves the
        // file empty.
        SharedPreferences sharedPrefs = this.getBaseContext().getSharedPreferences("mosaicCincyNotes", MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sharedPrefs.edit();
        editor2.clear();
        for (String key: SermonNotesListFragment.notesMap.keySet()) {
            String value = SermonNotesListFragment.notesMap.get(key);
            editor2.putString(key, value);
        }
        // commit() writes synchronously rather than in the background like apply(). That
        // guarantees the notes reach storage before the System.exit below can end the process.
        editor2.commit();

        // The process is only killed when the Twitter login flag is set and no Facebook login is
        // in progress. Facebook login setters (facebookPressed, logTest) set loggingIntoFacebook
        // so leaving for that flow does not terminate the app.
        if (twitterLoginShutDown && !variables.loggingIntoFacebook) {
            System.exit(0);
        }
        isResumed = false;

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not currently
        // registered. Every receiver listed here must have been registered before this pause, and
        // a receiver added to or removed from registration has to be matched in this list.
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
     * The reading plan runs 5 days per week over 52 weeks. Day 5 of week 52 advances to day 1 of
     * week 1, and day 5 of week 10 advances to day 1 of week 11.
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
        // The fragment may not exist yet. The failure is ignored so the service still loads the
        // new day.
        try {
            f260ReadingFragment.blankVideos();
        } catch (Exception e) {

        }
        startService(new Intent(getBaseContext(), F260ReadingService.class));
    }

    /**
     * This is the inverse of nextDayReading. Day 1 of week 1 wraps back to day 5 of week 52.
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
        // Returning home resets every "showing" flag so that other screens do not act as if they
        // were still visible.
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
        // flippingSocial blocks repeated taps while the flip runs. It is cleared after two chained
        // 400 ms delays, about 800 ms after the tap, and both the Facebook and Twitter buttons
        // share this guard.
        if (!flippingSocial) {
            flippingSocial = true;
            facebookShowing = true;
            FragmentManager fm112 = getSupportFragmentManager();
            FragmentTransaction ft112 = fm112.beginTransaction();
            ft112.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            // Without a Facebook session the login fragment is shown, and loggingIntoFacebook is
            // set so that onPause does not exit the process while login is in progress.
            if (!variables.loggedIntoFacebook) {
                variables.loggingIntoFacebook = true;
                ft112.replace(R.id.replaceThisSilly,facebookLoginFragment);
                FacebookLoginFragment.hideTwitterButton = false;
            } else {
                variables.loggingIntoFacebook = false;
                ft112.replace(R.id.replaceThisSilly,facebookFragment);
            }
            ft112.commit();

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
        // The overlay and spinner are shown before the task starts so the screen is covered while
        // login runs off the main thread.
        authenticatingTwitter = true;
        ImageView iv = (ImageView) findViewById(R.id.twitterLoginProgressBackground);
        ProgressBar pb = (ProgressBar) findViewById(R.id.loadingTwitterLoginSpinner);
        iv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        new TwitterLoginTask().execute(view);

    }

    public void twitterPressed(View v) {
        if (!flippingSocial) {
            flippingSocial = true;
            facebookShowing = false;
            FragmentManager fm112 = getSupportFragmentManager();
            FragmentTransaction ft112 = fm112.beginTransaction();
            ft112.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);
            variables.loggingIntoFacebook = false;
            // hasLoggedIntoTwitter starts true, so the feed fragment is shown unless something
            // clears the flag.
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
    /**
     * This opens the Facebook login screen directly, without the flip animation or the
     * flippingSocial guard.
     */
    public void logTest(View view) {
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
     * Reads the MediaStore orientation column for the image, in degrees (0, 90, 180 or 270). The
     * result is -1 when the query does not return exactly one row, for example a uri the provider
     * does not index.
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
     * Returns the bitmap turned upright and sets landscapePicture. Gallery images (isCamera false)
     * use the MediaStore orientation in degrees. Camera images use the EXIF orientation tag of the
     * file at imageUri's path.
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

        // Any exception in the gallery branch is swallowed. The matrix then keeps whatever
        // rotation was set so far, possibly none, and landscapePicture keeps its last assigned
        // value.
        try {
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
            // A MediaStore value of -1 also passes this test, so a failed lookup rotates by -1
            // degree.
            if (getOrientation(this, imageUri) != 0 && !isCamera) {
                matrix.setRotate(getOrientation(this, imageUri));
            }
            if (!isCamera) {
                // The final landscape decision for gallery images overrides the switch above. The
                // picture is landscape only when the raw bitmap is wider than tall and will not be
                // turned a quarter. For example, 4000x3000 at 0 or 180 is landscape, while
                // 4000x3000 at 90 is portrait after rotation.
                if ((img.getWidth() > img.getHeight()) && getOrientation(this, imageUri) != 90 && getOrientation(this, imageUri) != 270) {
                    landscapePicture = true;
                } else {
                    landscapePicture = false;
                }
            }
        } catch (Exception e6) {
        }

        if (isCamera) {
            // For camera images a wide bitmap starts as landscape. The quarter-turn cases below
            // reset it to false, since rotating by 90 swaps width and height.
            if (img.getWidth() > img.getHeight()) {
                landscapePicture = true;
            }
            // getAttribute returns null when the tag is absent, and parseInt then throws
            // NumberFormatException out of this method.
            switch (Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION))) {
                case ExifInterface.ORIENTATION_NORMAL://1
                    // Normal and unknown orientations return the original bitmap object without
                    // copying it.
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
                    // -90 is the same turn as 270.
                    matrix.setRotate(-90);
                    landscapePicture = false;
                    Log.v("is", "Here is our image orientation: Sticker is Landscape 4 (THIS FIRES FOR PORTRAIT???)");
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // left right reversed mirror
                    matrix.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL: // upside down mirror
                    matrix.setRotate(180);
                    // postScale applies after the rotation, so the mirror is done in the already
                    // rotated frame.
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
}
