/*
 * Checks the info, notification settings, giving, newsletter and watch-live screens after
 * launching through Device and broadcasting the action that opens each one. Most checks tap a cell
 * by its shown text and compare the single Intent that tap records in device.outside. One test
 * first registers several packages with Robolectric's package manager, so the same cells switch to
 * app links. Swipes are checked through the broadcasts the application sent.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.Device;
import standin.FreshProcess;

@RunWith(FreshProcess.class)
public class InfoTest {

    /**
     * Expected both in MainActivity.mailChimpLink after launch and as the page loaded in the web
     * view.
     */
    private static final String NEWSLETTER = "http://us3.campaign-archive2.com/?u=MAILCHIMP_USER_ID&id=0a1b2c3d4e";

    private static String tapFor(Device device, String cell) {
        // Exactly one new Intent must follow the tap, and the cell's text names it in the failure
        // message; the Intent is read at index before, the first one added.
        int before = device.outside.size();
        device.tap(cell);
        assertEquals(cell, before + 1, device.outside.size());
        Intent intent = device.outside.get(before);
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void infoPageShowsChurchAndItsCellsOpenTheirPages() {
        Device device = Device.launch();
        device.broadcast("HOME_TO_CONNECT");
        assertTrue(MainActivity.infoFragment.isVisible());
        String texts = device.texts();
        // The church's name, address and phone number appear as consecutive lines in the screen
        // text.
        assertTrue(texts, texts.contains("Harbor Chapel\n100 Example Road, Sampletown\n555-555-0100\n"));

        String view = Intent.ACTION_VIEW + " ";
        assertEquals(view + "http://www.harborchapel.example/membership.html", tapFor(device, "Join The Family"));
        assertEquals(view + "http://www.harborchapel.example/serve.html", tapFor(device, "Serve"));
        assertEquals(view + "http://www.harborchapel.example/ministries.html", tapFor(device, "Ministries"));
        assertEquals(view + "http://www.harborchapel.example/staff.html", tapFor(device, "Staff"));
        assertEquals(view + "https://www.facebook.com/HarborChapelExample/", tapFor(device, "Like Us On Facebook"));
        assertEquals(view + "https://www.instagram.com/harborchapel_example", tapFor(device, "View On Instagram"));
        assertEquals(view + "https://twitter.com/harborchapel_example", tapFor(device, "Follow Us On Twitter"));
        // The call cell uses ACTION_DIAL with a tel: URI of the listed number.
        assertEquals(Intent.ACTION_DIAL + " tel:555-555-0100", tapFor(device, "Call Harbor Chapel"));
        assertEquals(view + "http://maps.google.com?daddr=40.000000, -75.000000", tapFor(device, "Get Directions"));
        // Without the maps app installed, the directions Intent names no component;
        // installedAppsGetTheirOwnLinks checks the opposite case.
        assertEquals(null, device.outside.get(device.outside.size() - 1).getComponent());

        tapFor(device, "Share This App");
        // The share and email cells each record a wrapping Intent; the mail Intent itself is in
        // EXTRA_INTENT.
        Intent share = device.outside.get(device.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto:", share.getAction() + " " + share.getDataString());
        assertEquals("Check Out The Harbor Chapel App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the share text is fixed: it must close with the app link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://harborchapel.example/app"));

        tapFor(device, "Email Harbor Chapel");
        Intent email = device.outside.get(device.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@harborchapel.example", email.getData().getSchemeSpecificPart());
        assertEquals("Question for Harbor Chapel", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void installedAppsGetTheirOwnLinks() {
        Device device = Device.launch();
        // Registered on the application's package manager before the info screen opens, so the
        // cells see them installed.
        for (String pkg : new String[] {"com.facebook.katana", "com.instagram.android",
                "com.twitter.android", "com.google.android.apps.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        device.broadcast("HOME_TO_CONNECT");
        assertTrue(tapFor(device, "Like Us On Facebook")
                .endsWith(" fb://facewebmodal/f?href=https://www.facebook.com/HarborChapelExample/"));
        assertTrue(tapFor(device, "View On Instagram").endsWith(" http://instagram.com/_u/harborchapel_example"));
        // The photo app's link is also restricted to that app's package.
        assertEquals("com.instagram.android", device.outside.get(device.outside.size() - 1).getPackage());
        assertTrue(tapFor(device, "Follow Us On Twitter").endsWith(" twitter://user?screen_name=harborchapel_example"));
        tapFor(device, "Get Directions");
        // With the maps app present, directions target its activity class explicitly.
        assertEquals("com.google.android.maps.MapsActivity",
                device.outside.get(device.outside.size() - 1).getComponent().getClassName());
    }

    @Test
    public void notificationSettingsOpenFromInfoAndComeBack() {
        Device device = Device.launch();
        device.broadcast("HOME_TO_CONNECT");
        device.tap("Notification Settings");
        assertTrue(MainActivity.notificationsFragment.isVisible());
        assertTrue(device.texts().contains("Prayer team"));

        // The screen's back button returns to the info page, whose cells show again.
        device.tap("backToSeriesButton");
        assertTrue(MainActivity.infoFragment.isVisible());
        assertTrue(device.texts().contains("Get Directions"));

        device.tap("Notification Settings");
        // The back key also returns, and it removes the settings fragment instead of only hiding
        // it.
        device.back();
        assertTrue(MainActivity.infoFragment.isVisible());
        assertFalse(MainActivity.notificationsFragment.isAdded());
        assertTrue(device.texts().contains("Get Directions"));
    }

    @Test
    public void givingPageOpensTheDonatePage() {
        Device device = Device.launch();
        device.broadcast("HOME_TO_GIVING");
        assertTrue(MainActivity.givingFragment.isVisible());
        assertEquals(Intent.ACTION_VIEW + " http://giving.example/donate", tapFor(device, "Give Online"));
    }

    @Test
    public void newsletterShowsTheArchivesNewestCampaign() {
        Device device = Device.launch();
        // Already set during launch, before the newsletter screen is opened.
        assertEquals(NEWSLETTER, MainActivity.mailChimpLink);
        device.broadcast("HOME_TO_NEWSLETTER");
        assertTrue(MainActivity.watchLiveFragment.isVisible());
        // Views are found by name, and the newsletter screen's title reads "The Current".
        assertEquals("The Current", ((TextView) device.find("title")).getText().toString());
        assertEquals(NEWSLETTER, shadowOf((WebView) device.find("webview")).getLastLoadedUrl());
    }

    @Test
    public void watchLiveShowsItsLinkAndSwipesAway() {
        Device device = Device.launch();
        device.broadcast("WATCH_LIVE");
        assertTrue(MainActivity.watchLiveFragment.isVisible());
        assertEquals("News", ((TextView) device.find("title")).getText().toString());
        assertEquals(MainActivity.watchLiveLink,
                shadowOf((WebView) device.find("webview")).getLastLoadedUrl());

        // Robolectric records every broadcast the application sends; the count before the swipe
        // marks where new ones begin.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int before = sent.size();
        device.swipe("left");
        boolean swiped = false;
        for (Intent intent : sent.subList(before, sent.size())) {
            // Any SWIPED_LEFT among the broadcasts sent after the swipe passes, and |= keeps a
            // match once it is found.
            swiped |= "SWIPED_LEFT".equals(intent.getAction());
        }
        assertTrue(swiped);
    }
}
