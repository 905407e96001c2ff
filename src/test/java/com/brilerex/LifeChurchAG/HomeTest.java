/*
 * Taps the home screen's grid tiles after a launch through Device and checks the result: which
 * fragment in MainActivity's static fields becomes visible, which tab is selected, which Intent is
 * recorded in device.outside, or which dialog text appears. Tiles are reached by their position in
 * the grid, so the constants below must follow the order in which the grid is filled. One test
 * runs on an xlarge screen through Robolectric's Config qualifiers. Two tests change app state
 * partway through: a service's static field, and the packages the package manager reports as
 * installed.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import standin.Device;
import standin.FreshProcess;

/**
 * The home screen's tiles, each tapped as a person does after the app starts. The Life
 * Groups, Notes, Reading plan and Messages tiles start the first test of their
 * screen: LifeGroupsTest, NotesTest, ReadingPlanTest, MediaTest.
 */
@RunWith(FreshProcess.class)
public class HomeTest {
    // the tiles in the order HomeFragment adds them to its grid
    static final int BANNER = 0, GUEST_CARD = 1, PRAY_FIRST = 2, SERVE = 3, LIFE_GROUPS = 4, SHARE = 5,
            LIFE_MOMENT = 6, NOTES = 7, WORSHIP = 8, READING = 9, MESSAGES = 10, EVENTS = 11, GIVING = 12;

    /** Taps the home tile at this place of the grid. */
    static void tapTile(Device device, int tile) {
        // The grid sits two levels inside the addToScrollActualMedia view, as its first child's
        // first child; the tiles are its children by index.
        ViewGroup media = device.activity().findViewById(R.id.addToScrollActualMedia);
        ViewGroup grid = (ViewGroup) ((ViewGroup) media.getChildAt(0)).getChildAt(0);
        grid.getChildAt(tile).performClick();
        device.settle();
    }

    @Test
    public void connectBannerOpensInfo() {
        Device device = Device.launch();
        tapTile(device, BANNER);
        assertTrue(MainActivity.infoFragment.isVisible());
        assertFalse(MainActivity.homeFragment.isVisible());
    }

    @Test
    public void guestCardPrayFirstAndServeOpenTheirPages() {
        Device device = Device.launch();
        tapTile(device, GUEST_CARD);
        // Each of these tiles hands its page to an outside viewer as ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " http://www.congregation.example/guestcard.html", FrameTest.lastOutside(device));
        tapTile(device, PRAY_FIRST);
        assertEquals(Intent.ACTION_VIEW + " http://www.congregation.example/prayfirst.html", FrameTest.lastOutside(device));
        tapTile(device, SERVE);
        assertEquals(Intent.ACTION_VIEW + " http://www.congregation.example/serve.html", FrameTest.lastOutside(device));
    }


    @Test
    public void sharePhotoTileAsksForStorageThenOffersCameraOnPhones() throws Exception {
        Device device = Device.launch();
        tapTile(device, SHARE);
        // On phones the tile first asks for permission with request code 3; once that is granted,
        // the picture-source dialog offers Camera, which sends an image-capture Intent.
        assertEquals(3, shadowOf(device.activity()).getLastRequestedPermission().requestCode);
        device.answerPermission(true);
        assertTrue(device.texts().contains("Please Choose A Picture Source"));
        device.tap("Camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, device.outside.get(device.outside.size() - 1).getAction());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void sharePhotoTileOnTabletsSaysNotSupported() {
        Device device = Device.launch();
        tapTile(device, SHARE);
        assertTrue(device.texts().contains("This Feature Is Not Supported On This Device"));
        assertEquals(null, shadowOf(device.activity()).getLastRequestedPermission());
    }

    @Test
    public void lifeMomentTilePlaysTheNewsVideoOrSaysItIsStillLoading() {
        // Read before launch, so it holds the value the process starts with, from before the news
        // video service answers.
        String beforeAnswer = VimeoNewsService.newsVideoLocation; // as the fresh process holds it
        Device device = Device.launch();
        tapTile(device, LIFE_MOMENT);
        assertEquals(Intent.ACTION_VIEW + " http://www.youtube.com/embed/NEWSvid0001", FrameTest.lastOutside(device));

        // Saved so the check below can show that the second tap sent nothing out.
        int started = device.outside.size();
        VimeoNewsService.newsVideoLocation = beforeAnswer; // tapped before VimeoNewsService answers
        tapTile(device, LIFE_MOMENT);
        assertTrue(device.texts().contains("Still Loading Life Moment Video"));
        assertEquals(started, device.outside.size());
    }


    @Test
    public void worshipTileOpensSpotifyOrOffersItInTheStore() {
        Device device = Device.launch();
        tapTile(device, WORSHIP);
        // Without the music app installed, the tile offers its store page.
        assertTrue(device.texts().contains("You Must Download Spotify To Access The Worship Playlist"));
        device.tap("View App");
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=com.spotify.music&hl=en",
                FrameTest.lastOutside(device));

        // Registering the package with the shadow package manager makes the next tap open the
        // playlist link in the app instead.
        PackageInfo spotify = new PackageInfo();
        spotify.packageName = "com.spotify.music";
        shadowOf(device.activity().getPackageManager()).installPackage(spotify);
        tapTile(device, WORSHIP);
        assertEquals(Intent.ACTION_VIEW + " spotify://user/hbi3dz7tujmww2pqajtig3bd3/playlist/3HtnvUyuR5WKawEpUMrv2S",
                FrameTest.lastOutside(device));
    }



    @Test
    public void eventsTileOpensEventsAndSelectsItsTab() {
        Device device = Device.launch();
        tapTile(device, EVENTS);
        assertTrue(MainActivity.calendarListFragment.isVisible());
        // Opening events from Home selects the Calendar tab, type 5, and deselects Home's type 2,
        // as FrameTest checks for the tab itself.
        assertTrue(FrameTest.tabSelected(device, 5));
        assertFalse(FrameTest.tabSelected(device, 2));
    }

    @Test
    public void givingTileOpensGivingAndSelectsItsTab() {
        Device device = Device.launch();
        tapTile(device, GIVING);
        assertTrue(MainActivity.givingFragment.isVisible());
        // Giving selects type 7 in the same way.
        assertTrue(FrameTest.tabSelected(device, 7));
        assertFalse(FrameTest.tabSelected(device, 2));
    }
}
