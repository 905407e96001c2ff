/*
 * Exercises the Twitter and Facebook feeds in MainActivity: openSocial reaches the Social screen
 * through the Home tab, a SWIPED_LEFT broadcast and a right swipe, and pull sends a
 * pull-to-refresh gesture that loads the list. The rows helper builds each adapter row afresh to
 * read one TextView from it, so every item is seen and not only those laid out. Tests check list
 * texts, link spans, background colours saved under the background preference, and intents taken
 * from device.outside. Several tests set static MainActivity flags such as hasLoggedIntoTwitter,
 * or edit a copy of the data, to steer what the feeds show.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Device;
import standin.FreshProcess;

@RunWith(FreshProcess.class)
public class SocialTest {

    /** Home tab, a swipe left (the Photo tab: the Facebook login screen), then a swipe right: Social. */
    private static void openSocial(Device device) {
        LinearLayout tabs = device.activity().findViewById(R.id.tabBarLinearLayout);
        tabs.getChildAt(0).performClick(); // the Home tab, "Social" in tabList
        device.settle();
        device.broadcast("SWIPED_LEFT"); // what a swipe on the home screen sends
        device.swipe("right");
    }

    /** Pulls the list down from its top by 300px, as a finger does. */
    private static void pull(Device device, ListView list) {
        // All events share down time t: ACTION_DOWN at y 5, then six moves every 20ms at y 55, 105
        // and on to 305, then ACTION_UP at y 305 after 200ms, at the list's horizontal middle.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 5 + 50 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 305, 0));
        device.settle();
    }

    /**
     * getView with a null convertView inflates every row afresh, so all adapter items are read;
     * rows lacking the id are skipped, so the result can be shorter than the count.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static Intent lastOutside(Device device) {
        // The most recent intent the app sent out.
        return device.outside.get(device.outside.size() - 1);
    }

    @Test
    @Config(qualifiers = "de")
    public void twitterFeedShowsTweetsOnADeviceInAnotherLanguage() {
        // The de qualifier runs this with a German locale, and the three tweets must still load
        // and show.
        Device device = Device.launch();
        openSocial(device);
        ListView list = MainActivity.socialFragment.getListView();
        pull(device, list);
        assertEquals(3, rows(list, R.id.message).size());
    }

    @Test
    public void twitterFeedShowsTweetsWithLinksAndTheNameOpensTheProfile() throws Exception {
        Device device = Device.launch();
        openSocial(device);
        assertTrue(device.texts().contains("@ExampleChurch"));
        ListView list = MainActivity.socialFragment.getListView();
        pull(device, list);

        assertEquals(Arrays.asList("Join us Sunday at 10am! https://t.co/abc123 #sundayfunday @JaneDoeExample",
                "Thanks to everyone who served at the picnic.", "Small groups start back next week #lifegroups"),
                rows(list, R.id.message));
        // getChildAt(0) is the first laid-out row, the only one whose spans and movement method
        // are checked.
        TextView first = list.getChildAt(0).findViewById(R.id.message);
        Spanned text = (Spanned) first.getText();
        List<String> links = new ArrayList<>();
        // The test expects the spans in text order: the plain link, the hashtag turned into a
        // search link, and the mention turned into a profile link.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            links.add(span.getURL());
        }
        assertEquals(Arrays.asList("https://t.co/abc123", "https://twitter.com/search?q=%23sundayfunday&src=hash",
                "http://twitter.com/JaneDoeExample"), links);
        // a tap on the #tag link: the row's LinkMovementMethod hands it to the link
        assertTrue(first.getMovementMethod() instanceof LinkMovementMethod);
        // Span 1 is the hashtag link; clicking it must send a view intent for the search address.
        text.getSpans(0, text.length(), URLSpan.class)[1].onClick(first);
        device.settle();
        assertEquals(Uri.parse("https://twitter.com/search?q=%23sundayfunday&src=hash"), lastOutside(device).getData());

        // Tapping the account handle must open the account's profile in a VIEW intent.
        device.tap("@ExampleChurch");
        assertEquals(Intent.ACTION_VIEW, lastOutside(device).getAction());
        assertEquals(Uri.parse("https://twitter.com/ExampleChurch"), lastOutside(device).getData());
    }

    @Test
    public void pullToRefreshBringsANewTweetAndLabelsItsAge() throws Exception {
        // Falls back to stubs/data when the property is unset; only top-level files are copied,
        // which covers the tweets file edited below.
        String stock = System.getProperty("standin.data", "stubs/data");
        Path data = Files.createTempDirectory("standin-data"); // the stand-in data, where a new tweet is posted
        for (File file : new File(stock).listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), data.resolve(file.getName()));
            }
        }
        System.setProperty("standin.data", data.toString());
        try {
            Device device = Device.launch();
            openSocial(device);
            ListView list = MainActivity.socialFragment.getListView();
            // Before any pull the loading spinner is shown, and the first pull must load three
            // tweets and hide it.
            assertTrue(MainActivity.socialFragment.loadingSpinner.isShown()); // no feed before the pull
            pull(device, list);
            assertFalse(MainActivity.socialFragment.loadingSpinner.isShown());
            assertEquals(3, rows(list, R.id.message).size());
            assertTrue(rows(list, R.id.date).get(0).matches("03/0[56]/2017")); // older than a day: its date

            // Appending a tweet created 2 hours and 1 minute ago puts it first after the next
            // pull, and its label counts whole hours: 7260 seconds reads as 2 hr.
            Files.write(data.resolve("tweets.txt"), ("\nuser: ExampleChurch\ncreated: "
                    + Instant.now().minusSeconds(2 * 3600 + 60) + "\ntext: Doors open at 9:30\n").getBytes(),
                    StandardOpenOption.APPEND);
            pull(device, list);
            assertEquals(Arrays.asList("Doors open at 9:30", "Join us Sunday at 10am! https://t.co/abc123 #sundayfunday @JaneDoeExample",
                    "Thanks to everyone who served at the picnic.", "Small groups start back next week #lifegroups"),
                    rows(list, R.id.message));
            assertEquals("2 hr", rows(list, R.id.date).get(0));
        } finally {
            // The property is restored and the copied files deleted before the directory itself,
            // which must be empty for delete to succeed.
            System.setProperty("standin.data", stock);
            for (File file : data.toFile().listFiles()) {
                file.delete();
            }
            data.toFile().delete();
        }
    }

    @Test
    public void backgroundToggleSwitchesTheFeedAndIsSaved() throws Exception {
        Device device = Device.launch();
        openSocial(device);
        ListView list = MainActivity.socialFragment.getListView();
        pull(device, list);
        SharedPreferences prefs = device.activity().getSharedPreferences("mosaicCincyPrefs", 0);
        assertFalse(MainActivity.whiteBackground);

        // Each tap toggles the feed: first to white, saved as white, with a white list background
        // and grey #595959 message text, then back to dark with a transparent background.
        device.tap("backgroundColorButtonTwitter");
        assertEquals("white", prefs.getString("background", ""));
        assertEquals(Color.WHITE, ((ColorDrawable) list.getBackground()).getColor());
        TextView message = list.getChildAt(0).findViewById(R.id.message);
        assertEquals(Color.parseColor("#595959"), message.getCurrentTextColor());

        device.tap("backgroundColorButtonTwitter");
        assertEquals("dark", prefs.getString("background", ""));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getBackground()).getColor());

        MainActivity.whiteBackground = true; // as a new process starts
        device.start(null); // the app started again reads the saved choice
        assertFalse(MainActivity.whiteBackground);
    }

    @Test
    public void twitterSignInThroughTheBrowserSavesTheUsersTokenAndLoadsTheFeed() throws Exception {
        Device device = Device.launch();
        MainActivity.hasLoggedIntoTwitter = false; // not signed in: nothing in the app clears it
        openSocial(device);
        assertTrue(device.texts().contains("Log in with Twitter"));

        // The login sends a VIEW intent to the authorize address carrying a request token, and
        // authenticatingTwitter is set until the callback returns.
        device.tap("Log in with Twitter");
        assertTrue(MainActivity.authenticatingTwitter);
        Uri authorize = lastOutside(device).getData();
        assertEquals("https://api.twitter.com/oauth/authorize", authorize.buildUpon().clearQuery().build().toString());
        assertNotNull(authorize.getQueryParameter("oauth_token"));

        device.browse(authorize); // signs in on the stand-in's page, which returns to x-oauthflow://mosaicCallback
        MainActivity activity = (MainActivity) device.activity();
        // The return reaches MainActivity as an intent whose data is the callback carrying the
        // oauth_token; handling it clears authenticatingTwitter, sets hasLoggedIntoTwitter, and
        // saves the token pair, with user_key copied to twitterUserKey.
        assertTrue(activity.getIntent().getData().toString().startsWith("x-oauthflow://mosaicCallback?oauth_token="));
        assertFalse(MainActivity.authenticatingTwitter);
        assertTrue(MainActivity.hasLoggedIntoTwitter);
        SharedPreferences prefs = activity.getSharedPreferences("mosaicCincyPrefs", 0);
        assertTrue(prefs.getString("user_key", "").startsWith("12345-")); // an access token of ExampleChurch
        assertFalse(prefs.getString("user_secret", "").isEmpty());
        assertEquals(prefs.getString("user_key", ""), MainActivity.twitterUserKey);
        assertTrue(MainActivity.socialFragment.isVisible());
        assertEquals(3, rows(MainActivity.socialFragment.getListView(), R.id.message).size());
        // the next onPause would call System.exit(0) (twitterLoginShutDown): the test ends here
        assertTrue(MainActivity.twitterLoginShutDown);
    }

    @Test
    public void facebookFeedShowsPostsWithTheirPicturesAndRefreshes() throws Exception {
        Device device = Device.launch();
        MainActivity activity = (MainActivity) device.activity();
        activity.variables.loggedIntoFacebook = true; // a Facebook session: the first commit has no way to make one
        openSocial(device);
        // With loggedIntoFacebook set, the Facebook button opens facebookFragment directly instead
        // of its login screen.
        device.tap("Facebook");
        device.settle();
        assertTrue(MainActivity.facebookFragment.isVisible());
        assertTrue(device.texts().contains("Example Church"));
        ListView list = MainActivity.facebookFragment.getListView();
        pull(device, list);

        assertEquals(Arrays.asList("Join us this Sunday at 10am! Details: https://www.church.example/sunday",
                "Thanks to everyone who served at the picnic.", "Small groups start back next week. Find one near you!"),
                rows(list, R.id.message));
        // Rows are inflated afresh to read the pictures: row 0 must hold the 320-pixel-wide
        // picture, and row 1 a drawable with no bitmap.
        Bitmap picture = ((BitmapDrawable) ((ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.picture)).getDrawable()).getBitmap();
        assertEquals(320, picture.getWidth()); // the s320x320 picture, not the "loading" placeholder
        assertNull(((BitmapDrawable) ((ImageView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.picture)).getDrawable()).getBitmap()); // a post without a picture

        // A second pull must not duplicate posts or the footer: still three rows and one footer
        // view.
        pull(device, list);
        assertEquals(3, rows(list, R.id.message).size());
        assertEquals(1, list.getFooterViewsCount());

        // Tapping the page name must open the page's Facebook address.
        device.tap("Example Church");
        assertEquals(Uri.parse("https://www.facebook.com/ExampleChurch"), lastOutside(device).getData());
    }

    @Test
    public void switchingBetweenTheFeedsAndTheFacebookLoginScreen() throws Exception {
        Device device = Device.launch();
        LinearLayout tabs = device.activity().findViewById(R.id.tabBarLinearLayout);
        tabs.getChildAt(0).performClick();
        device.settle();
        device.broadcast("SWIPED_LEFT");
        // the Photo tab's Facebook login screen has no Twitter button
        assertTrue(device.texts().contains("Log in with Facebook"));
        // find still returns the hidden button, so isShown decides: on the Photo tab's login
        // screen it is not shown, while on the one reached from Social it is.
        assertFalse(device.find("twitterButtonOnLogin").isShown());
        device.swipe("right");
        assertTrue(MainActivity.socialFragment.isVisible());

        device.tap("Facebook"); // facebookPressed: not signed in to Facebook, so its login screen
        assertTrue(MainActivity.facebookLoginFragment.isVisible());
        assertTrue(device.find("twitterButtonOnLogin").isShown());
        device.tap("Log in with Facebook"); // logTest
        assertTrue(MainActivity.facebookLoginFragment.isVisible());
        device.settle();
        device.tap("Twitter"); // twitterPressed
        assertTrue(MainActivity.socialFragment.isVisible());
        device.settle();
        device.tap("Facebook");
        device.tap("Back"); // PassBack
        assertTrue(MainActivity.socialFragment.isVisible());

        // With hasLoggedIntoTwitter cleared, the Twitter button leads to twitterLoginFragment
        // instead of the feed, and its Facebook button goes to the Facebook login screen.
        MainActivity.hasLoggedIntoTwitter = false;
        device.settle();
        device.tap("Facebook");
        device.settle();
        device.tap("Twitter"); // twitterPressed, not signed in to Twitter: its login screen
        assertTrue(MainActivity.twitterLoginFragment.isVisible());
        device.tap("Facebook"); // PassThis
        assertTrue(MainActivity.facebookLoginFragment.isVisible());
    }
}
