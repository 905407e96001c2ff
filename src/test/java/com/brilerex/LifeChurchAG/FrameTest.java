/*
 * Tests the frame around the app's screens through Device: tapping tab bar positions, swipes, back
 * presses, launch actions, broadcasts, network changes, pushes and the options menu. Each test
 * then checks which fragment held in MainActivity's static fields is visible, which tab icon or
 * marker is selected, which services ran or which Intents went out. The helpers read
 * MainActivity.tagContents, whose rows give a tab's type at index 1 and two icon resource ids at 2
 * and 3, and they match the tab bar's views to those rows by tag. Other test classes reuse tapTab,
 * tabSelected and lastOutside.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import standin.Device;
import standin.FreshProcess;

/** The frame around the screens: tab bar, swipes, back, start actions, broadcasts, refresh, push, menu. */
@RunWith(FreshProcess.class)
public class FrameTest {
    /**
     * The trailing dot lets an action or service simple name be appended directly, as in PKG +
     * "OPEN_NOTES".
     */
    static final String PKG = "com.brilerex.LifeChurchAG.";
    /**
     * One hour in milliseconds, 3,600,000, the unit by which lastUpdate is moved back.
     */
    static final long HOUR = 60 * 60 * 1000;

    /** Taps the tab at this place of the tab bar (phone: Home, Photo, Calendar, Giving, Info). */
    static void tapTab(Device device, int place) {
        LinearLayout tabs = device.activity().findViewById(R.id.tabBarLinearLayout);
        // Tabs are picked by position in the bar, not by type; settle runs after the click, before
        // the caller reads the screen.
        tabs.getChildAt(place).performClick();
        device.settle();
    }

    /** Whether the tab of this type shows its selected (filled) icon. */
    static boolean tabSelected(Device device, int type) {
        MainActivity activity = (MainActivity) device.activity();
        LinearLayout tabs = activity.findViewById(R.id.tabBarLinearLayout);
        for (int i = 0; i < activity.tagContents.size(); i++) {
            Integer[] tab = activity.tagContents.get(i);
            // Only a tab whose two icon ids differ can show a selection, so the first such tab of
            // this type is checked. intValue() is needed because != on two Integer objects
            // compares references, while tab[1] == type unboxes against the int.
            if (tab[1] == type && tab[2].intValue() != tab[3].intValue()) {
                // The icon is tagged with its row index i (autoboxed to Integer); the tab counts
                // as selected when its drawable was created from the id at index 3.
                ImageView icon = tabs.findViewWithTag(i);
                return shadowOf(icon.getDrawable()).getCreatedFromResId() == tab[3];
            }
        }
        // Fails instead of returning false, so a mistyped type cannot pass an assertFalse.
        throw new AssertionError("no tab of type " + type);
    }

    /** Whether the selection marker under the tab of this type shows. */
    static boolean markerShown(Device device, int type) {
        MainActivity activity = (MainActivity) device.activity();
        LinearLayout markers = activity.findViewById(R.id.tabBarSelected);
        for (int i = 0; i < activity.tagContents.size(); i++) {
            if (activity.tagContents.get(i)[1] == type) {
                // Markers are tagged 200 plus the tab's row index, so row 3's marker carries tag
                // 203; only the first tab of the type is checked.
                return markers.findViewWithTag(200 + i).getVisibility() == View.VISIBLE;
            }
        }
        // Unlike tabSelected, a type with no tab reads as no marker shown.
        return false;
    }

    static String lastOutside(Device device) {
        Intent last = device.outside.get(device.outside.size() - 1);
        // Action and data joined by one space; an Intent without data gives "null" after the
        // space.
        return last.getAction() + " " + last.getDataString();
    }

    @Test
    public void tabsOpenTheirScreensAndSelectTheirIcons() {
        Device device = Device.launch();
        // Type 2 is selected at launch and after the Home tab; the Calendar, Giving and Info tabs
        // select types 5, 7 and 6.
        assertTrue(tabSelected(device, 2));
        tapTab(device, 2);
        assertTrue(MainActivity.calendarListFragment.isVisible());
        assertTrue(tabSelected(device, 5));
        assertFalse(tabSelected(device, 2));
        tapTab(device, 3);
        assertTrue(MainActivity.givingFragment.isVisible());
        assertTrue(tabSelected(device, 7));
        assertFalse(tabSelected(device, 5));
        tapTab(device, 4);
        assertTrue(MainActivity.infoFragment.isVisible());
        assertTrue(tabSelected(device, 6));
        assertFalse(tabSelected(device, 7));
        tapTab(device, 0);
        assertTrue(MainActivity.homeFragment.isVisible());
        assertTrue(tabSelected(device, 2));
        assertFalse(tabSelected(device, 6));
        tapTab(device, 1);
        // The Photo tab first asks for a permission with request code 3; granting it brings up the
        // picture-source dialog.
        assertEquals(3, shadowOf(device.activity()).getLastRequestedPermission().requestCode);
        device.answerPermission(true);
        assertTrue(device.texts().contains("Please Choose A Picture Source"));
    }

    @Test
    public void swipesMoveBetweenSections() {
        Device device = Device.launch();
        tapTab(device, 4); // Info, the last section
        device.swipe("right"); // onto Giving: offers the giving page and stays
        // Swiping right from Info reaches Giving as a dialog that offers its page, while the Info
        // screen stays visible.
        assertTrue(device.texts().contains("Visit Example Church's Giving Page?"));
        device.tap("Give");
        assertEquals(Intent.ACTION_VIEW + " https://www.mysimplegive.com/SG/sfDonate.jspx?uq=0000000000000&id=examplechurch",
                lastOutside(device));
        assertTrue(MainActivity.infoFragment.isVisible());
        // Sections wrap, so swiping left from the last one goes to the first.
        device.swipe("left"); // round to the first section: Social
        assertTrue(MainActivity.socialFragment.isVisible());
        assertTrue(tabSelected(device, 2));

        tapTab(device, 0); // Home stands in the Social section; its tiles leave swipes to the gaps between them
        device.broadcast("SWIPED_RIGHT"); // round to the last section
        assertTrue(MainActivity.infoFragment.isVisible());
        assertTrue(tabSelected(device, 6));
        tapTab(device, 0);
        device.broadcast("SWIPED_LEFT"); // Photo: the Facebook login first
        assertTrue(MainActivity.facebookLoginFragment.isVisible());
    }

    @Test
    public void backKeyAndBackButtonsReturnToTheScreenBefore() {
        Device device = Device.launch();
        HomeTest.tapTile(device, HomeTest.READING);
        // f260ReadingFragment is the screen the Reading tile opens; the back key returns to Home.
        assertTrue(MainActivity.f260ReadingFragment.isVisible());
        device.back();
        assertTrue(MainActivity.homeFragment.isVisible());

        HomeTest.tapTile(device, HomeTest.EVENTS);
        // The on-screen back button, found by its name, returns like the back key.
        device.tap("backToSeriesButton");
        assertTrue(MainActivity.homeFragment.isVisible());

        tapTab(device, 4);
        device.tap("Notification Settings");
        assertTrue(MainActivity.notificationsFragment.isVisible());
        device.back();
        assertTrue(MainActivity.infoFragment.isVisible());

        tapTab(device, 0);
        device.back(); // on the home screen the back key asks to leave
        assertTrue(device.texts().contains("Exit this application?"));
        device.tap("Cancel");
        // Cancel keeps the activity running; only Exit finishes it.
        assertFalse(device.activity().isFinishing());
        device.back();
        device.tap("Exit");
        assertTrue(device.activity().isFinishing());
    }

    @Test
    public void startActionsOpenTheirScreens() {
        // The launch action opens its screen directly; later start calls send further actions to
        // the running app.
        Device device = Device.launch(PKG + "OPEN_NOTES");
        assertTrue(MainActivity.sermonNotesListFragment.isVisible());
        device.start(PKG + "OPEN_PODCAST");
        assertTrue(MainActivity.mediaFragment.isVisible());
        device.start(PKG + "OPEN_CALENDAR");
        assertTrue(MainActivity.calendarListFragment.isVisible());
        // Opening the calendar by action also selects the Calendar tab.
        assertTrue(tabSelected(device, 5));
        device.start(PKG + "OPEN_CAMERA");
        assertEquals(3, shadowOf(device.activity()).getLastRequestedPermission().requestCode);
        device.answerPermission(true);
        assertTrue(device.texts().contains("Please Choose A Picture Source"));
    }

    @Test
    public void urlExtraOpensThatPage() {
        // The extra is given as key=value; a url extra hands that page to an outside viewer while
        // the home screen stays.
        Device device = Device.launch(null, "url=http://www.church.example/easter");
        assertEquals(Intent.ACTION_VIEW + " http://www.church.example/easter", lastOutside(device));
        assertTrue(MainActivity.homeFragment.isVisible());
    }

    @Test
    public void deepLinkBroadcastsOpenTheirScreens() {
        Device device = Device.launch();
        device.broadcast("SHOW_AUDIO_DEEP");
        assertTrue(MainActivity.mediaFragment.isVisible());
        device.broadcast("SHOW_EVENTS_DEEP");
        assertTrue(MainActivity.calendarListFragment.isVisible());
        // Deep links move the marker under the tabs: events mark the type-2 tab, and info moves
        // the mark to type 6 and clears type 2.
        assertTrue(markerShown(device, 2));
        device.broadcast("SHOW_INFO_DEEP");
        assertTrue(MainActivity.infoFragment.isVisible());
        assertTrue(markerShown(device, 6));
        assertFalse(markerShown(device, 2));
        device.broadcast("SHOW_NOTES_DEEP");
        assertTrue(MainActivity.sermonFragment.isVisible());
    }

    @Test
    public void notificationBroadcastsOpenTheirScreens() {
        Device device = Device.launch();
        device.broadcast("OPEN_MEDIA_FROM_NOTIFICATION");
        assertTrue(MainActivity.mediaFragment.isVisible());
        device.broadcast("OPEN_CALENDAR_FROM_NOTIFICATION");
        assertTrue(MainActivity.calendarListFragment.isVisible());
        assertTrue(tabSelected(device, 5));
        device.broadcast("OPEN_DAILY_FROM_NOTIFICATION");
        assertTrue(MainActivity.infoFragment.isVisible());
        device.broadcast("OPEN_NOTIFICATIONS");
        assertTrue(MainActivity.notificationsFragment.isVisible());
        device.broadcast("OPEN_NOTES_FROM_NOTIFICATION");
        assertTrue(MainActivity.sermonFragment.isVisible());

        // A static flag read when these broadcasts arrive; with it set, both the media and notes
        // requests end with the no-live-sermon message and the media screen.
        MainActivity.noSermonAvailable = true; // the sermon service found no live sermon
        device.broadcast("OPEN_MEDIA_FROM_NOTIFICATION");
        device.broadcast("OPEN_NOTES_FROM_NOTIFICATION");
        assertTrue(device.texts().contains("There are currently no Live sermons."));
        assertTrue(MainActivity.mediaFragment.isVisible());
    }

    @Test
    public void homeShortcutBroadcastsOpenTheirScreens() {
        Device device = Device.launch();
        device.broadcast("HOME_TO_BIBLE");
        assertTrue(MainActivity.f260ReadingFragment.isVisible());
        device.broadcast("HOME_TO_NEWSLETTER");
        assertTrue(MainActivity.watchLiveFragment.isVisible());
        // The newsletter link is already filled at launch, and opening the newsletter puts it in
        // the same link field the watch-live screen uses.
        assertFalse(MainActivity.mailChimpLink.isEmpty());
        assertEquals(MainActivity.mailChimpLink, MainActivity.watchLiveLink);
        device.broadcast("HOME_TO_RESOURCES");
        assertTrue(MainActivity.notificationsFragment.isVisible());
        device.broadcast("HOME_TO_CONNECT_FORM");
        assertTrue(MainActivity.watchLiveFragment.isVisible());
        // The contact form reuses that fragment with its own link.
        assertEquals("http://www.church.example/Contact/", MainActivity.watchLiveLink);
    }

    @Test
    public void watchLivePlayerAndDeletedDownloadBroadcasts() {
        Device device = Device.launch();
        device.broadcast("WATCH_LIVE");
        assertTrue(MainActivity.watchLiveFragment.isVisible());
        device.broadcast("SHOW_PLAYER"); // a transaction with nothing in it: the screen stays
        assertTrue(MainActivity.watchLiveFragment.isVisible());
        device.broadcast("DELETED_FROM_DOWNLOADS"); // nothing is left downloaded: back to the series
        assertTrue(MainActivity.downloadSeriesBitmapArray.isEmpty());
        assertTrue(MainActivity.mediaFragment.isVisible());
    }

    @Test
    public void resumingAfterTwoHoursStartsTheServicesAgain() {
        Device device = Device.launch();
        // Cleared after launch so only services started by the later steps are counted.
        device.ranServices.clear();
        device.away(); // back within two hours: nothing to refresh
        assertEquals(Arrays.asList(), device.ranServices);
        MainActivity.lastUpdate -= 2 * HOUR; // the last refresh was two hours ago (the host's wall clock cannot be moved)
        device.away();
        // containsAll checks that these services started, in any order and alongside any others.
        assertTrue(device.ranServices.containsAll(Arrays.asList(PKG + "MailChimpService", PKG + "SermonBannerService",
                PKG + "NotificationService", PKG + "VimeoNewsService", PKG + "CalendarService", PKG + "TwitterService",
                PKG + "VimeoService", PKG + "NewYouVersionService")));
    }

    @Test
    public void reconnectingAfterAFailureStartsTheServicesAgain() {
        // Unlike the two-hour refresh, a reconnect must start these four services first and in
        // this order; subList(0, 4) checks that and throws if fewer started.
        List<String> restarted = Arrays.asList(PKG + "NotificationService", PKG + "TwitterService",
                PKG + "VimeoService", PKG + "NewYouVersionService");
        Device device = Device.launch();
        device.ranServices.clear();
        device.network(true); // connected and nothing failed: nothing to redo
        assertEquals(Arrays.asList(), device.ranServices);

        // Going offline first makes the due refresh wait instead of running.
        device.network(false);
        MainActivity.lastUpdate -= 2 * HOUR;
        device.away(); // the refresh is due but waits for the network
        assertEquals(Arrays.asList(), device.ranServices);
        device.network(true);
        // Reconnecting runs the refresh that was held back.
        assertEquals(restarted, device.ranServices.subList(0, 4));

        device.ranServices.clear();
        // A failed sermon fetch leaves work to redo, so the next connected report restarts the
        // same services without any two-hour gap.
        device.broadcast("FAILED_TO_RETRIEVE_SERMON"); // the sermon fetch failed
        device.network(true);
        assertEquals(restarted, device.ranServices.subList(0, 4));
    }

    @Test
    public void pushMessagePostsANotification() {
        Device device = Device.launch();
        // Message fields are passed as key=value; the title and body become the notification's
        // title and text.
        device.push("title=Service times", "body=Join us Sunday at 9 and 11.");
        NotificationManager manager =
                (NotificationManager) device.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Service times", shadowOf(notification).getContentTitle().toString());
        assertEquals("Join us Sunday at 9 and 11.", shadowOf(notification).getContentText().toString());
        // The small icon is checked by resource id; the channel must exist on the manager, and the
        // notification must name it.
        assertEquals(R.drawable.pw_notification, notification.getSmallIcon().getResId());
        assertTrue(manager.getNotificationChannel("my_notification_channel") != null);
        assertEquals("my_notification_channel", notification.getChannelId());
    }

    @Test
    public void optionsMenuHoldsItsItems() {
        Device device = Device.launch();
        // The menu is read from the first ActionMenuView found in the window's view tree.
        ActionMenuView bar = find(device.activity().getWindow().getDecorView(), ActionMenuView.class);
        Menu menu = bar.getMenu();
        assertEquals(1, menu.size());
        assertEquals("Settings", menu.getItem(0).getTitle().toString());
        assertTrue(menu.getItem(0).isVisible());
    }

    /**
     * Depth-first search in pre-order: returns the view itself if it has the type, else the first
     * match among its children in index order, or null when none has it.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
