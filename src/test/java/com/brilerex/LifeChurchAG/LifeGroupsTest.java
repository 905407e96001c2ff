/*
 * Checks the Life Groups screen on a launched app: each test opens it through openLifeGroups, then
 * reads the list text, the row pictures, the markers kept in LifeGroupsFragment.mapMarkers and the
 * view holding the group buttons. Call, Email and Sign up taps are checked through last, which
 * reads the newest intent in device.outside, so each assertion sees only what the latest tap sent.
 * The final test points the standin.data system property at a copied data folder whose life groups
 * sheet lists no groups, then restores the property in a finally block.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Device;
import standin.FreshProcess;

/** Life groups: the Life Groups tile opens the groups' list and map; a selected group can be called, emailed, joined. */
@RunWith(FreshProcess.class)
public class LifeGroupsTest {
    static final int LIFE_GROUPS_TILE = 210;

    /** Launches the app and taps the home screen's Life Groups tile. */
    static Device openLifeGroups() {
        Device device = Device.launch();
        device.activity().findViewById(LIFE_GROUPS_TILE).performClick();
        device.settle();
        return device;
    }

    /**
     * Its visibility and top margin tell whether the group buttons have slid in.
     */
    static View buttons(Device device) {
        return device.activity().findViewById(R.id.mapButtonsContainer);
    }

    static Intent last(Device device) {
        // Newest intent the app sent out; on an empty list the index is -1 and get throws
        // IndexOutOfBoundsException, so call it only after a tap that sends an intent.
        return device.outside.get(device.outside.size() - 1);
    }

    @Test
    public void tileListsGroupsWithPicturesAndPinsOnTheMap() {
        Device device = openLifeGroups();
        String texts = device.texts();
        assertTrue(texts, texts.contains("A. Young Adults\nTuesdays 7:00 PM\nB. Families\nSundays 5:00 PM\nC. Men's Breakfast\nSaturdays 8:00 AM\n"));
        for (int i = 0; i < 3; i++) {
            // Rows are found by ids 100 to 102 and each row's picture by id 1400; assertNotSame
            // compares references, so the check passes only when a row shows a bitmap object other
            // than LifeGroupService.placeholder.
            ImageView picture = device.activity().findViewById(100 + i).findViewById(1400);
            assertNotSame(LifeGroupService.placeholder, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        }
        assertEquals(3, LifeGroupsFragment.mapMarkers.size());
        assertTrue(device.find("Families").isShown()); // the pin, titled with the group's name
        // Index 1 is the second group; coordinates match within 1e-4 degrees, so 33.88045 would
        // pass and 33.8806 would fail.
        assertEquals(33.8804, LifeGroupsFragment.mapMarkers.get(1).getPosition().latitude, 1e-4);
        assertEquals(-86.1056, LifeGroupsFragment.mapMarkers.get(1).getPosition().longitude, 1e-4);
        assertFalse(buttons(device).isShown());
    }

    @Test
    public void tappingARowSelectsItsPinAndSlidesTheButtonsIn() {
        Device device = openLifeGroups();
        device.tap("B. Families");
        assertTrue(device.find("Families").isSelected()); // its pin's info window
        assertTrue(buttons(device).isShown());
        float density = device.activity().getResources().getDisplayMetrics().density;
        // The buttons sit 194 dp down, turned into pixels and truncated by the cast: at density
        // 1.5 that is 291, at 2.625 it is (int) 509.25 = 509.
        assertEquals((int) (194 * density), ((ViewGroup.MarginLayoutParams) buttons(device).getLayoutParams()).topMargin);
    }

    @Test
    public void tappingAPinSlidesTheButtonsInForItsGroup() {
        Device device = openLifeGroups();
        // The pin's title, without the list's letter prefix, also selects its group, and Call then
        // dials that group's number.
        device.tap("Men's Breakfast");
        assertTrue(buttons(device).isShown());
        device.tap("Call");
        assertEquals(Intent.ACTION_DIAL, last(device).getAction());
        assertEquals("tel:555-0102", last(device).getDataString());
    }

    @Test
    public void buttonsCallEmailAndSignUpForTheSelectedGroup() {
        Device device = openLifeGroups();
        device.tap("A. Young Adults");
        device.tap("Call");
        assertEquals(Intent.ACTION_DIAL, last(device).getAction());
        assertEquals("tel:555-0100", last(device).getDataString());
        device.tap("Email");
        assertEquals(Intent.ACTION_SENDTO, last(device).getAction());
        assertEquals("youngadults@church.example", last(device).getData().getSchemeSpecificPart());
        assertEquals("Contacting About Life Groups", last(device).getStringExtra(Intent.EXTRA_SUBJECT));
        device.tap("Sign up");
        assertEquals(Intent.ACTION_VIEW, last(device).getAction());
        assertEquals("https://www.church.example/groups/young-adults", last(device).getDataString());
    }

    @Test
    public void outOfSeasonTileShowsBackSoonDialog() throws Exception {
        String data = System.getProperty("standin.data");
        Path offSeason = EventsTest.standInDataCopy();
        // The copied sheet is overwritten with a single line starting with #, so no groups are
        // read from it.
        Files.writeString(offSeason.resolve("sheets/LIFEGROUP_SPREADSHEET_ID.txt"), "# Life groups sheet, out of season: no groups.\n");
        System.setProperty("standin.data", offSeason.toString());
        try {
            Device device = openLifeGroups();
            String texts = device.texts();
            assertTrue(texts, texts.contains("We'll Be Back Soon!"));
            // With no groups the dialog opens over the home screen rather than moving to the
            // groups screen.
            assertTrue(MainActivity.homeFragment.isVisible());
            device.tap("Close");
            assertFalse(device.texts().contains("We'll Be Back Soon!"));
        } finally {
            System.setProperty("standin.data", data);
        }
    }
}
