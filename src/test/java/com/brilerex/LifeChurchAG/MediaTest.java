/*
 * Exercises the app's media section from the home screen: the list of series built from playlist
 * data, a single series and a sermon's details, the outgoing intents for the video, share and
 * Facebook links, downloaded sermons read from shared preferences, saving audio after a storage
 * permission prompt, the audio player service and how rotation affects the banner. Each test
 * starts with openMedia, moves through screens by tapping visible text, and then checks the joined
 * screen text, the latest outgoing intent from last, or static fields of the app's classes. Some
 * tests also set up state before launch or during the run: saved preferences, a file on external
 * storage or the data directory system property.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.Device;
import standin.FreshProcess;

@RunWith(FreshProcess.class)
public class MediaTest {

    /** Launches the app and taps the Messages tile of the home screen. */
    private static Device openMedia() {
        // The home screen is launched, the view with id 230 is clicked, and settle runs before the
        // device is returned, so callers get the screen the click leads to.
        Device device = Device.launch();
        device.activity().findViewById(230).performClick();
        device.settle();
        return device;
    }

    private static Intent last(Device device) {
        // Returns the newest recorded outgoing intent. With three recorded it reads index 2, so
        // callers must trigger at least one intent before calling this.
        return device.outside.get(device.outside.size() - 1);
    }

    /** A download saved on the device by an earlier run: the series Thirst with one sermon. */
    private static void saveDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The PNG goes into the app's private files directory, and its absolute path is later
        // written into the saved JSON as the sermon's bitmap.
        File picture = new File(app.getFilesDir(), "thirst.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64x36 ARGB bitmap is enough, since no test here checks the picture's pixels.
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Two keys are written. One maps each series name to a JSON list of sermon objects, and
        // the other is a JSON array of the series names. commit() writes synchronously, so the app
        // sees both keys when a test launches it right after this call.
        app.getSharedPreferences("mosaicCincyPrefs", 0).edit()
                .putString("downloadSeriesBitmapArray", "{\"Thirst\":[{\"title\":\"Living Water\",\"speaker\":\"Pastor Jane Doe\","
                        + "\"date\":\"Mar 05 2017\",\"video\":\"SERMONvid01\",\"notes\":\"N/A\",\"description\":\"<p>Week 2 of Thirst.</p>\","
                        + "\"bitmap\":\"" + picture + "\",\"series\":\"Thirst\"}]}")
                .putString("downloadSeriesKeys", "[\"Thirst\"]").commit();
    }

    @Test
    public void seriesListShowsPlaylistSeriesWithThumbnailsAndBannerOpensFacebook() {
        Device device = openMedia();
        String texts = device.texts();
        assertTrue(texts, texts.contains("Thirst\nGrace Notes"));
        // One thumbnail for each of the two series listed above. MediaFragment keeps these in a
        // static list.
        assertEquals(2, MediaFragment.imageViews.size());
        for (ImageView thumbnail : MediaFragment.imageViews) { // the playlist's pictures, 320x240 as served
            assertEquals(320, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }

        device.activity().findViewById(4000).performClick();
        device.settle();
        assertEquals(Intent.ACTION_VIEW, last(device).getAction());
        assertEquals("https://www.facebook.com/ExampleCongregation/", last(device).getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(device.activity().getPackageManager()).installPackage(facebook);
        device.activity().findViewById(4000).performClick();
        device.settle();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/ExampleCongregation/", last(device).getDataString());
    }

    @Test
    public void aShortVideoTitleStandsAloneAndTheOthersKeepTheirDates() throws Exception {
        // The current data directory property is kept so the finally block can restore it for
        // later tests.
        String data = System.getProperty("standin.data");
        Path withShort = EventsTest.standInDataCopy();
        String videos = Files.readString(withShort.resolve("youtube.txt"));
        // Adds a video titled Welcome to the same playlist, just before the entry for SERMONvid01,
        // in a copy of the data. The original files stay untouched.
        Files.writeString(withShort.resolve("youtube.txt"), videos.replace("playlist: PLUPWJRU8rS2Pf9MfxVNRGfFn8z79Tu3q6\nvideo: SERMONvid01",
                "playlist: PLUPWJRU8rS2Pf9MfxVNRGfFn8z79Tu3q6\nvideo: SERMONvid00\npublished: 2017-03-12T15:00:00Z\ntitle: Welcome\n"
                + "description: A word of welcome.\n\nplaylist: PLUPWJRU8rS2Pf9MfxVNRGfFn8z79Tu3q6\nvideo: SERMONvid01"));
        System.setProperty("standin.data", withShort.toString());
        try {
            Device device = openMedia();
            // With the short-titled video present, a Stand Alone entry heads the series list. The
            // check in the next lines then confirms that the Grace Notes sermons still show their
            // dates.
            assertTrue(device.texts(), device.texts().contains("Stand Alone\nThirst\nGrace Notes"));
            device.tap("Grace Notes");
            assertTrue(device.texts(), device.texts().contains("Grace Upon Grace\n02/19/2017 | Grace Hall\nAmazing Grace\n02/12/2017 | Grace Hall"));
        } finally {
            System.setProperty("standin.data", data);
        }
    }

    @Test
    public void seriesShowsOnlyItsSermons() {
        Device device = openMedia();
        device.tap("Grace Notes");
        String texts = device.texts();
        // Only the chosen series' sermons are listed. Each row pairs its date with a place name.
        assertTrue(texts, texts.contains("Grace Notes\nGrace Upon Grace\n02/19/2017 | Grace Hall\nAmazing Grace\n02/12/2017 | Grace Hall"));
        assertFalse(texts.contains("Living Water"));
        // The tapped series name is stored in a static field of MainActivity.
        assertEquals("Grace Notes", MainActivity.chosenSeries);
    }

    @Test
    public void sermonShowsItsDetails() {
        Device device = openMedia();
        device.tap("Thirst");
        device.tap("The Empty Cup");
        String texts = device.texts();
        // The detail screen shows the title twice, around the Share label, then the series, place,
        // date and description.
        assertTrue(texts, texts.contains("The Empty Cup\nShare\nThe Empty Cup\nThirst\nGrace Hall\n02/26/2017\nWeek 1 of our series Thirst."));
        assertTrue(device.find("shareButton").isShown());
    }

    @Test
    public void watchVideoOffersTheSermonsVideo() {
        Device device = openMedia();
        device.tap("Grace Notes");
        device.tap("Amazing Grace");
        // The click produces a chooser intent, not a direct view intent. The inner ACTION_VIEW
        // carries the sermon's mobile YouTube watch URL, built from its video id.
        device.activity().findViewById(900).performClick();
        device.settle();
        Intent chooser = last(device);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://m.youtube.com/watch?v=SERMONvid04", view.getDataString());
    }

    @Test
    public void shareSendsTheSermonsLink() {
        Device device = openMedia();
        device.tap("Thirst");
        device.tap("Living Water");
        device.tap("Share");
        // The share intent is unwrapped from the chooser's EXTRA_INTENT. Its subject and text both
        // combine a fixed congregation name with the sermon title or watch URL.
        Intent share = last(device).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Riverside Fellowship Sermon: Living Water", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Here's a message I like from Riverside Fellowship: http://m.youtube.com/watch?v=SERMONvid01",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void downloadsWithNothingSavedSaySo() {
        Device device = openMedia();
        device.tap("Downloads");
        // With nothing saved, the Downloads tap opens a dialog instead of a list. Closing it
        // leaves the media fragment visible.
        assertTrue(device.texts().contains("[dialog]\nThere are currently no sermons downloaded to this device.\nClose"));
        device.tap("Close");
        assertFalse(device.texts().contains("There are currently no sermons downloaded"));
        assertTrue(MainActivity.mediaFragment.isVisible());
    }

    @Test
    public void downloadsShowSavedSeriesTheirSermonsAndDetails() throws Exception {
        saveDownloads();
        Device device = openMedia();
        device.tap("Downloads");
        // The saved series from saveDownloads is listed under a back entry.
        assertTrue(device.texts().startsWith("Back to series\nThirst\n"));
        device.tap("Thirst");
        // The row's second line pairs the saved date with a place name, not with the saved
        // speaker.
        assertTrue(device.texts(), device.texts().startsWith("Back\nThirst\nLiving Water\nMar 05 2017 | Overflow Church\n"));
        device.tap("Living Water");
        // The HTML paragraph tags of the saved description are not shown, only its text.
        assertTrue(device.texts(), device.texts().startsWith("Back\nLiving Water\nLiving Water\nThirst\nPastor Jane Doe\nMar 05 2017\nWeek 2 of Thirst.\n"));
        // Downloaded sermons hide the share button, while streamed ones show it (see
        // sermonShowsItsDetails).
        assertFalse(device.find("shareButton").isShown());
        // The chosen video id is taken from the saved sermon's video field.
        assertEquals("SERMONvid01", MainActivity.chosenSermonVideo);
    }

    @Test
    public void downloadAsksForStorageThenSavesTheSermon() throws Exception {
        Device device = openMedia();
        device.tap("Thirst");
        device.tap("Living Water");
        // The app holds no audio link for a playlist sermon (chosenSermonAudio is its video id):
        // the podcast's file of the same sermon stands in for it.
        MainActivity.chosenSermonAudio = "http://www.buzzsprout.com/48803/111112-living-water.mp3";
        // This is the path the download is expected to write to, under the external storage root.
        File saved = new File(Environment.getExternalStorageDirectory(), "ChurchApp/03/05/2017.mp3");

        device.broadcast("AUDIO_PERMISSION");
        // Denying the permission leaves no file behind.
        device.answerPermission(false);
        assertFalse(saved.exists());

        device.broadcast("AUDIO_PERMISSION");
        // The second broadcast asks for the permission again, using request code 1. Granting it
        // starts the download.
        assertEquals(1, shadowOf(device.activity()).getLastRequestedPermission().requestCode);
        device.answerPermission(true);
        try (InputStream served = new URL(MainActivity.chosenSermonAudio).openStream()) {
            // The saved file must match the served file byte for byte.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // When the download finishes, progress reads 100, the downloading flag is cleared and the
        // series keys are saved to preferences.
        assertEquals(100, AudioDownloadManager.downloadProgress);
        assertFalse(MainActivity.currentlyDownloadingSermon);
        assertTrue(device.activity().getSharedPreferences("mosaicCincyPrefs", 0).contains("downloadSeriesKeys"));
    }

    @Test
    public void playerStreamsTheSermonOrPlaysItsSavedFile() throws Exception {
        Device device = openMedia();
        device.tap("Thirst");
        device.tap("Living Water");
        Application app = RuntimeEnvironment.getApplication();

        app.startService(new Intent(app, AudioPlayerManager.class));
        device.settle();
        assertEquals(Intent.ACTION_VIEW, last(device).getAction());
        assertEquals(MainActivity.chosenSermonAudio, last(device).getDataString()); // the stream
        assertEquals("audio/*", last(device).getType());

        File saved = new File(Environment.getExternalStorageDirectory(), "ChurchApp/03/05/2017.mp3");
        // The parent directory may not exist yet. Three bytes are enough, since only the presence
        // of the file is checked.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[] {1, 2, 3});
        app.startService(new Intent(app, AudioPlayerManager.class));
        device.settle();
        // Once the file exists, the service plays it through a file URI built from its absolute
        // path instead of streaming.
        assertEquals("file://" + saved.getAbsolutePath(), last(device).getDataString());
        assertEquals("audio/*", last(device).getType());
        // the player app takes over, so the service does not linger
        assertTrue(shadowOf(Robolectric.buildService(AudioPlayerManager.class).create().startCommand(0, 1).get()).isStoppedBySelf());
    }

    @Test
    public void rotationHidesAndShowsTheBannersOfSeriesAndDownloadedSermons() throws Exception {
        saveDownloads();
        Device device = openMedia();
        // The banner is held across both rotations, so its visibility can be read after each one.
        View banner = device.activity().findViewById(4000);
        rotate(device, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, banner.getVisibility());
        rotate(device, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, banner.getVisibility());

        device.tap("Downloads");
        device.tap("Thirst");
        // Looked up again after moving to the downloaded series, since that screen has its own
        // view under the same id.
        banner = device.activity().findViewById(4000);
        rotate(device, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, banner.getVisibility());
        rotate(device, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** Turns the device: the activity handles orientation changes itself (manifest configChanges). */
    private static void rotate(Device device, int orientation) {
        // Copies the current configuration so that only the orientation changes. The callback is
        // then called directly, and settle lets its effects finish before the caller checks
        // visibility.
        Configuration config = new Configuration(device.activity().getResources().getConfiguration());
        config.orientation = orientation;
        device.activity().onConfigurationChanged(config);
        device.settle();
    }
}
