/*
 * Drives the reading-plan screen end to end through a Device helper that launches MainActivity,
 * taps views by their text or id, and reads back the shown texts, dialogs and the intents sent
 * out. Each test except the last reaches the plan with openPlan, then checks the visible texts,
 * the check-mark images on reading rows, and the strings written to the mosaicCincyPrefs shared
 * preferences. Progress is kept as a JSON map from a week-day key such as 1-1 to the indices of
 * the readings done, and finishing a day moves todayReadingString and readingDay on. The last test
 * points the standin.data property at an empty directory so the plan fetch fails, restoring it in
 * a finally block.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Device;
import standin.FreshProcess;

/** The reading plan, opened from its home tile, on the stand-in plan and memory verse sheet. */
@RunWith(FreshProcess.class)
public class ReadingPlanTest {

    /** Launches the app and taps the reading-plan tile (the tile after the worship tile, id 221). */
    private static Device openPlan() {
        Device device = Device.launch();
        View worship = device.activity().findViewById(221);
        // The tiles are located relative to the worship tile: its parent holds them in order, so
        // the child at the next index is taken as the reading-plan tile, and a change in tile
        // order would open a different screen.
        ViewGroup tiles = (ViewGroup) worship.getParent();
        tiles.getChildAt(tiles.indexOfChild(worship) + 1).performClick();
        // Settling after the click lets the opened screen be in place before the caller reads it.
        device.settle();
        return device;
    }

    /**
     * Treats a row as checked when the reference view's direct parent holds any ImageView; an
     * image elsewhere does not count, and a row with no image gives false.
     */
    private static boolean checked(Device device, String reference) {
        ViewGroup row = (ViewGroup) device.find(reference).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof ImageView) return true;
        }
        return false;
    }

    /** The passage text the details screen shows last. */
    private static TextView passage(Device device) {
        RelativeLayout scroll = device.activity().findViewById(R.id.addToScrollActualVideo);
        // The last child of the details container is taken, then its first child and that child's
        // first child; the tests expect that TextView to hold the reference, a newline and the
        // passage text.
        ViewGroup sv = (ViewGroup) scroll.getChildAt(scroll.getChildCount() - 1);
        return (TextView) ((ViewGroup) sv.getChildAt(0)).getChildAt(0);
    }

    private static SharedPreferences prefs(Device device) {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the file the app writes, or every
        // getString below returns the empty default.
        return device.activity().getSharedPreferences("mosaicCincyPrefs", 0);
    }

    @Test
    public void todaysReadingsShowWithCheckMarksAndMemoryVerse() {
        Device device = openPlan();
        String texts = device.texts();
        // The checks rely on texts() listing shown texts in order, one per line, so this proves
        // the week label is directly followed by day 1; passing texts as the message prints the
        // whole screen on failure.
        assertTrue(texts, texts.contains("Week 1\n1\n"));
        assertTrue(texts, texts.contains("Reading for Day 1 of Week 1\nMatthew 1:1-2\nPsalm 1:1-2\nMemory Verse for Week 1\nJohn 3:16\n"));
        assertFalse(checked(device, "Matthew 1:1-2"));

        // Opening a reading and coming back marks only that row: Matthew gains a check mark while
        // the Psalm row stays without one.
        device.tap("Matthew 1:1-2");
        device.tap("Back");
        assertTrue(checked(device, "Matthew 1:1-2"));
        assertFalse(checked(device, "Psalm 1:1-2"));
        assertTrue(device.texts().contains("Memory Verse for Week 1\nJohn 3:16\n"));
    }

    @Test
    public void passageOpensZoomsAndStepsToNeighbours() {
        Device device = openPlan();
        device.tap("Matthew 1:1-2");
        assertTrue(passage(device).getText().toString().startsWith("Matthew 1:1-2\n1 The book of the generation of Jesus Christ"));
        // The base size is read before zooming so both steps compare against it: A+ must enlarge
        // the text and save level 1, and A- must return to the same size within 0.01 and save
        // level 0.
        float size = passage(device).getTextSize();
        device.tap("A+");
        assertTrue(passage(device).getTextSize() > size);
        assertEquals("1", prefs(device).getString("zoomLevelReading", ""));
        device.tap("A-");
        assertEquals(size, passage(device).getTextSize(), 0.01f);
        assertEquals("0", prefs(device).getString("zoomLevelReading", ""));

        // Previous on the day's first reading leaves the details screen for the day list, so the
        // Matthew row is tapped again before Next steps on to the second reading and Previous
        // back.
        device.tap("Previous");
        assertTrue(device.texts(), device.texts().contains("Reading for Day 1 of Week 1"));
        device.tap("Matthew 1:1-2");
        device.tap("Next");
        assertTrue(passage(device).getText().toString().startsWith("Psalm 1:1-2\n1 Blessed is the man"));
        device.tap("Previous");
        assertTrue(passage(device).getText().toString().startsWith("Matthew 1:1-2\n"));

        device.tap("Back");
        // The memory verse is opened on its own: Next from it returns to the day list rather than
        // opening another passage.
        device.tap("John 3:16");
        assertTrue(passage(device).getText().toString().startsWith("John 3:16\nFor God so loved the world"));
        device.tap("Next");
        assertTrue(device.texts().contains("Memory Verse for Week 1"));
    }

    @Test
    public void finishingTodaySavesProgressAndAdvancesTheDay() {
        Device device = openPlan();
        // Reading the second passage first records index 1 under key 1-1; the list keeps indices
        // in the order read, so after Matthew it becomes 1 then 0.
        device.tap("Psalm 1:1-2");
        assertEquals("{\"1-1\":[\"1\"]}", prefs(device).getString("readingPlanProgress", ""));
        device.tap("Back");
        assertEquals(1, device.dialogs().size());
        device.tap("Matthew 1:1-2");
        device.tap("Back");
        assertTrue(device.texts(), device.texts().contains("[dialog]\nYou Have Completed Today's Reading"));
        // Finishing the second reading completes day 1, so todayReadingString becomes 1-2 and
        // readingDay 2, both saved as strings.
        assertEquals("{\"1-1\":[\"1\",\"0\"]}", prefs(device).getString("readingPlanProgress", ""));
        assertEquals("1-2", prefs(device).getString("todayReadingString", ""));
        assertEquals("2", prefs(device).getString("readingDay", ""));

        // Starting the activity again checks that the saved day, key and progress map are read
        // back into MainActivity's static fields.
        device.start(null);
        assertEquals(2, MainActivity.currentReadingDay);
        assertEquals("1-2", MainActivity.todayReadingString);
        assertEquals(2, MainActivity.readingPlanProgress.get("1-1").size());
    }

    @Test
    public void finishingWeek52ResetsThePlan() {
        Device device = openPlan();
        // Previous Day from week 1 day 1 wraps back to week 52 day 5; the two Next taps step
        // through that day's readings and must not finish the plan by themselves.
        device.tap("Previous Day");
        device.tap("Revelation 22:1-2");
        device.tap("Next");
        device.tap("Next");
        assertFalse(device.texts().contains("You Have Completed"));
        // week 52 day 5, read in full, made today: its reload finishes the plan
        device.tap("Pick Day");
        device.tap("setButton");
        String texts = device.texts();
        assertTrue(texts, texts.contains("[dialog]\nYou Have Completed The F260 Reading Plan!"));
        // Completing the last day clears the progress map to an empty JSON object and resets today
        // to 1-1.
        assertEquals("{}", prefs(device).getString("readingPlanProgress", ""));
        assertEquals("1-1", prefs(device).getString("todayReadingString", ""));

        // After Close the plan shows week 1 day 1 again, and Matthew has no check mark because the
        // progress was cleared.
        device.tap("Close");
        texts = device.texts();
        assertTrue(texts, texts.contains("Week 1\n1\n"));
        assertTrue(texts, texts.contains("Reading for Day 1 of Week 1\nMatthew 1:1-2\n"));
        assertFalse(checked(device, "Matthew 1:1-2"));
    }

    @Test
    public void nextAndPreviousDayLoadTheirReadingsAndWrapTheYear() {
        Device device = openPlan();
        device.tap("Next Day");
        String texts = device.texts();
        assertTrue(texts, texts.contains("Week 1\n2\n"));
        assertTrue(texts, texts.contains("Reading for Day 2 of Week 1\nMatthew 2:1-2\nPsalm 2:1-2\n"));

        // From day 2 the first Previous Day goes to day 1 and the second wraps across the year to
        // week 52 day 5, the plan's last day; Next Day from there wraps forward to 1-1.
        device.tap("Previous Day");
        device.tap("Previous Day");
        texts = device.texts();
        assertTrue(texts, texts.contains("Week 52\n5\n"));
        assertTrue(texts, texts.contains("Reading for Day 5 of Week 52\nRevelation 22:1-2\n"));
        assertTrue(texts, texts.contains("Memory Verse for Week 52\n"));
        device.tap("Next Day");
        assertTrue(device.texts().contains("Reading for Day 1 of Week 1\nMatthew 1:1-2\n"));
        assertEquals("1-1", MainActivity.todayReadingString);
    }

    @Test
    public void pickingWeekAndDayJumpsThereAndBackCloses() {
        Device device = openPlan();
        device.tap("Pick Day");
        Spinner week = (Spinner) device.find("weekSpinner");
        Spinner day = (Spinner) device.find("daySpinner");
        assertEquals(0, week.getSelectedItemPosition());
        assertEquals(0, day.getSelectedItemPosition());
        // Spinner positions are zero-based, so positions 11 and 2 pick week 12 and day 3, saved as
        // 12-3 with readingWeek 12.
        week.setSelection(11);
        day.setSelection(2);
        device.tap("setButton");
        String texts = device.texts();
        assertTrue(texts, texts.contains("Week 12\n3\n"));
        assertTrue(texts, texts.contains("Reading for Day 3 of Week 12\n"));
        assertTrue(texts, texts.contains("Memory Verse for Week 12\n"));
        assertEquals("12-3", prefs(device).getString("todayReadingString", ""));
        assertEquals("12", prefs(device).getString("readingWeek", ""));

        // Reopening the picker shows the current week selected, and Back closes it without
        // changing the day.
        device.tap("Pick Day");
        assertEquals(11, ((Spinner) device.find("weekSpinner")).getSelectedItemPosition());
        device.tap("Back");
        assertTrue(device.texts().contains("Reading for Day 3 of Week 12\n"));
    }

    @Test
    public void bannerOpensThePlanWebsite() {
        Device device = openPlan();
        // View id 4000 is the plan banner; its click should send a VIEW intent, read from the last
        // entry of device.outside.
        device.activity().findViewById(4000).performClick();
        device.settle();
        Intent web = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://readingplan.example/", web.getDataString());
    }

    @Test
    public void failedFetchLeavesTheDayUnfinished() throws Exception {
        Device device = Device.launch();
        // The original property value is kept so the finally block can restore it even if the
        // broadcast throws.
        String data = System.getProperty("standin.data");
        // A fresh temp directory holds no plan data, so the fetch behind the HOME_TO_READING
        // broadcast fails.
        System.setProperty("standin.data", Files.createTempDirectory("no-plan").toString());
        try {
            device.broadcast("HOME_TO_READING");
        } finally {
            System.setProperty("standin.data", data);
        }
        // A failed fetch must not count as finishing: no completion dialog appears, today stays
        // 1-1 and readingDay stays 1.
        assertFalse(device.texts(), device.texts().contains("You Have Completed"));
        assertEquals("1-1", prefs(device).getString("todayReadingString", ""));
        assertEquals("1", prefs(device).getString("readingDay", ""));
    }
}
