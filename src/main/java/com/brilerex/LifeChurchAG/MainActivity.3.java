package com.brilerex.LifeChurchAG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.List;

// Holds the swipe-right receiver, which moves to the previous tab, updates the tab bar icons,
// swaps the shown fragment and runs the social flip animations.
public class MainActivity extends FragmentActivity {

    /**
     * This starts true, so Social opens the social feed until something clears it.
     */
    public static boolean hasLoggedIntoTwitter = true;

    /**
     * When this is true and no sermon is being fetched, swipes onto the Sermon tab are refused
     * with a dialog.
     */
    public static boolean noSermonAvailable = false;
    /**
     * Each entry is tag index to {?, tab number, normal icon, selected icon}. Only indexes 1 to 3
     * are read here.
     */
    public static List<Integer[]> tagContents;
    public static boolean socialShowing = false;
    public static boolean sermonShowing = false;
    public static boolean photosShowing = false;

    Variables variables = new Variables();

    public static FacebookLoginFragment facebookLoginFragment;
    public static TwitterLoginFragment twitterLoginFragment;
    public static SocialFragment socialFragment;
    static NotificationsFragment notificationsFragment;
    public static CalendarListFragment calendarListFragment;
    public static PhotoFragment photoFragment;
    public static FacebookFragment facebookFragment;
    public static InfoFragment infoFragment;
    public static MediaFragment mediaFragment;

    Animation moveFlipperDown;
    Animation moveFlipperUp;
    ImageView imageToFlip;
    ImageView imageToFlip2;

    /**
     * While true, every tab branch except the Sermon check ignores swipes.
     */
    boolean flippingSocial = false;

    boolean facebookShowing = false;


    boolean podcastsShowing = false;
    boolean infoShowing = false;

    public String currentTab;
    /**
     * This is the tab order used for swiping. Entries are compared through their string form, and
     * the names must match the branch names exactly.
     */
    public List<Object> tabList;






    /**
     * This is a receiver for a swipe-right broadcast that moves the user to the previous entry in
     * tabList. It runs on the main thread, so the views and fragment manager can be touched
     * directly. tabList, tagContents and currentTab must be set before the first broadcast
     * arrives.
     */
    private BroadcastReceiver intentReceiverSwipeRight = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("Received Swipe", "Passed Swipe Right");

            // This logs Java heap use, which is total minus free, along with the native heap size
            // on each swipe, to track memory while fragments are swapped.
            Log.v("Memory Usage", "Total Memory: " + Runtime.getRuntime().totalMemory() +
                    "  Allocated Memory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) +
                    "   Native Allocated Memory: " + Debug.getNativeHeapAllocatedSize());

            boolean passedSwipe = false;

            for (int i = 0; i < tabList.size(); i++) {
                // String.valueOf is used because tabList holds Objects; an entry matches only if
                // its string form equals currentTab exactly. Once a tab is handled, passedSwipe
                // stops later entries from matching again in the same pass, even though currentTab
                // has already changed.
                if (String.valueOf(tabList.get(i)).equals(currentTab) && passedSwipe == false) { //Finds the current tab in the list so that we can go to the previous one.
                    //If the current tab is the first tab, wrap around to the end of the list.
                    int switchToIndex;
                    if (i == 0) {
                        // On the first tab this wraps to the entry two from the end, not the last
                        // one, so the final entry of tabList is never reached by this wrap. With
                        // five entries, i = 0 gives switchToIndex = 3.
                        switchToIndex = tabList.size() - 2;
                    } else {
                        switchToIndex = i - 1;
                    }

                    // The Sermon tab is blocked only when no sermon is available and none is being
                    // fetched. While SermonService.retrievingSermon is true, the swipe goes on to
                    // the branch checks, and there is no Sermon branch below.
                    if (noSermonAvailable && !SermonService.retrievingSermon && (tabList.get(switchToIndex).equals("Sermon"))) {

                        ContextThemeWrapper ctw;
                        // Holo dialog themes exist only from Honeycomb on, so older devices get
                        // the plain light theme instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        } else {
                            ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                        }
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(ctw);

                        // The dialog can be dismissed with back or an outside tap, just like the
                        // Close button.
                        alert.setCancelable(true);
                        alert.setTitle("There are currently no Live sermons.");

                        alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                        alert.create().show();
                        // Returning here leaves currentTab, the tab icons and the fragment
                        // unchanged, so the user stays on the current tab after closing the
                        // dialog.
                        return;
                    }

                    if (tabList.get(switchToIndex).equals("Social")) {
                        // A swipe onto Social while socialShowing is already true does nothing,
                        // which keeps the flip animation from running twice.
                        if (!socialShowing) {
                            socialShowing = true; //We are showing it now.

                            // flippingSocial is cleared only by the delayed runnables below. While
                            // it is true, the other tab branches also skip their whole body, so
                            // swipes are ignored until the animation finishes.
                            if (!flippingSocial) {

                                // Leaving for any tab other than Photo ends any pending Facebook
                                // login state.
                                variables.loggingIntoFacebook = false;

                                imageToFlip.setVisibility(View.GONE);
                                ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
                                // The default image is cleared and hidden so that its drawable
                                // does not sit behind the incoming fragment.
                                defaultImage.setImageDrawable(null); //Just to be sure.
                                defaultImage.setVisibility(View.GONE);

                                currentTab = "Social";

                                //Changes the tabs to the correct states.
                                LinearLayout tabBarLayout;
                                tabBarLayout = (LinearLayout) findViewById(R.id.tabBarLinearLayout);
                                // Each tagContents entry is indexed by its tab's view tag. Index 1
                                // holds a tab number, index 2 the normal icon and index 3 the
                                // selected icon. Only the entry whose number matches this branch
                                // gets index 3. Every tag from 0 to size() - 1 must exist in the
                                // tab bar, or findViewWithTag returns null here.
                                for (int l = 0; l < tagContents.size(); l++) {
                                    ImageView tabImage = (ImageView) tabBarLayout.findViewWithTag(l);

                                    // Tab number 2 marks the Social tab's selected icon.
                                    if (tagContents.get(l)[1] == 2) {
                                        tabImage.setImageResource(tagContents.get(l)[3]);
                                    } else {
                                        tabImage.setImageResource(tagContents.get(l)[2]);
                                    }
                                }

                                FragmentManager fm = getSupportFragmentManager();

                                FragmentTransaction ft = fm.beginTransaction();

                                // Every tab change uses the same enter and exit animations,
                                // whatever the direction.
                                ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                                // The fragment is chosen in this order: the social feed if Twitter
                                // is logged in, otherwise the Facebook feed if Facebook is logged
                                // in, otherwise the Twitter login screen.
                                if (hasLoggedIntoTwitter) {
                                    ft.replace(R.id.replaceThisSilly, socialFragment);

                                } else if (variables.loggedIntoFacebook) {
                                    ft.replace(R.id.replaceThisSilly, facebookFragment);
                                } else {
                                    ft.replace(R.id.replaceThisSilly, twitterLoginFragment);
                                }
                                // commit() only schedules the transaction, so the flags below
                                // change before the new fragment is actually attached.
                                ft.commit();

                                // Only photosShowing and sermonShowing are cleared when going to
                                // Social. infoShowing and podcastsShowing keep their old values.
                                photosShowing = false;
                                sermonShowing = false;

                                // The two 400 ms delays give the fragment animation time to start
                                // before the flipper moves up, and then time for that animation
                                // before the flip ends. The flipper appears about 400 ms after the
                                // swipe and settles at about 800 ms.
                                imageToFlip2.postDelayed(new Runnable() {
                                    public void run() {
                                        imageToFlip2.setVisibility(View.VISIBLE);
                                        ImageView imageToFlip3;
                                        imageToFlip3 = (ImageView) findViewById(R.id.flippingImage2);
                                        imageToFlip3.startAnimation(moveFlipperUp);
                                        imageToFlip2.postDelayed(new Runnable() {
                                            public void run() {
                                                // flippingSocial is never set true in this receiver,
                                                // so here it only resets state that other code sets.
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

                                // Tab number 3 marks the Media tab's selected icon.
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
                            // podcastsShowing stands for the Media tab being shown.
                            podcastsShowing = true;

                            // The flipper only needs to move down when leaving Social.
                            // facebookShowing decides which of the two flipper images is animated
                            // away.
                            if (socialShowing) {
                                socialShowing = false;

                                // When Twitter was showing, the second flipper image slides down
                                // and is then hidden after a further 400 ms.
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

                                    // This is cleared right away, not after the animation, so a
                                    // later swipe will treat the social view as Twitter.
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

                                // Tab number 4 marks the Blog tab's selected icon.
                                if (tagContents.get(l)[1] == 4) {
                                    tabImage.setImageResource(tagContents.get(l)[3]);
                                } else {
                                    tabImage.setImageResource(tagContents.get(l)[2]);
                                }
                            }

                            FragmentManager fm = getSupportFragmentManager();

                            FragmentTransaction ft = fm.beginTransaction();

                            ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                            // The Blog tab shows notificationsFragment.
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

                                // Tab number 5 marks the Calendar tab's selected icon.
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

                                // The Photo branch also highlights the entry whose tab number is
                                // 5.
                                if (tagContents.get(l)[1] == 5) {
                                    tabImage.setImageResource(tagContents.get(l)[3]);
                                } else {
                                    tabImage.setImageResource(tagContents.get(l)[2]);
                                }
                            }

                            FragmentManager fm = getSupportFragmentManager();

                            FragmentTransaction ft = fm.beginTransaction();

                            ft.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook);

                            // Photos need a Facebook login. Without one, the Facebook login screen
                            // is shown with its Twitter button hidden, and loggingIntoFacebook
                            // stays true so that other code can tell a login is in progress.
                            if (!variables.loggedIntoFacebook) {
                                variables.loggingIntoFacebook = true;
                                ft.replace(R.id.replaceThisSilly, facebookLoginFragment);
                                // This is a static flag on the fragment class, so it stays set for
                                // later uses of FacebookLoginFragment until something else resets
                                // it.
                                FacebookLoginFragment.hideTwitterButton = true;
                            } else {
                                variables.loggingIntoFacebook = false;
                                ft.replace(R.id.replaceThisSilly, photoFragment);
                            }
                            ft.commit();

                            // photosShowing is set true here even when the login screen is shown
                            // instead of the photos.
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

                                // Tab number 6 marks the Info tab's selected icon.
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
                        // Giving never switches tabs: currentTab, the tab icons and the fragment
                        // stay as they were. The swipe only offers to open the giving page in a
                        // browser.
                        if (!flippingSocial) {


                            variables.loggingIntoFacebook = false;



                            ContextThemeWrapper ctw;
                            // The same theme fallback as the no-sermon dialog is used for the same
                            // API reason.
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

                                    // ACTION_VIEW with an https Uri hands the page to whatever
                                    // browser the device resolves. If no activity can handle the
                                    // Intent, startActivity throws.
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
                    // This is set only after a branch runs to the end. The Sermon dialog returns
                    // early instead, and a target with no branch here still ends the scan without
                    // changing currentTab.
                    passedSwipe = true;
                }
            }

        }
    };

}
