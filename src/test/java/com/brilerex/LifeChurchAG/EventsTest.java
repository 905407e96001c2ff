/*
 * Drives the app's events screen end to end: each test launches the app through Device, opens the
 * events list from the home tile, finds a row by its event title, and checks what the row shows or
 * which outgoing Intent its buttons record in device.outside. The helpers share that flow:
 * openEvents starts it, row scrolls to an event, tap clicks a button in the row and settles, and
 * last reads the newest recorded Intent. Times are asserted in UTC, so the default time zone is
 * reset before every test, and one test serves an extra calendar record from a temporary copy of
 * the server data.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import standin.Device;
import standin.FreshProcess;

/** Events: the Events tile opens the calendar's events; each row registers, informs, adds to the calendar. */
@RunWith(FreshProcess.class)
public class EventsTest {
    /**
     * View id that openEvents looks up in the launched activity and clicks.
     */
    static final int EVENTS_TILE = 231;

    /**
     * Runs before each test so formatted times such as "2:00 PM to 3:30 PM" and the day arithmetic
     * on begin times are both in UTC; under another default zone those assertions would shift by
     * its offset.
     */
    @Before
    public void utcDevice() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /** Launches the app and taps the home screen's Events tile. */
    static Device openEvents() {
        Device device = Device.launch();
        device.activity().findViewById(EVENTS_TILE).performClick();
        device.settle();
        return device;
    }

    /** Scrolls the events list to the first row of this event and returns it. */
    static View row(Device device, String title) {
        // ListView children are only the rows on screen, so after setSelection(i) the wanted row
        // is child i minus the first visible position: an event at adapter position 30 with row 28
        // first on screen is child 2. Only CalendarDetails items are matched, so the footer is
        // skipped, and the first row with the title wins.
        ListView list = device.activity().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CalendarDetails && title.equals(((CalendarDetails) item).eventTitle)) {
                list.setSelection(i);
                device.settle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Including device.texts() shows which titles were on screen when the event is missing.
        throw new AssertionError("no event row " + title + "\n" + device.texts());
    }

    /** A copy of the stand-in servers' data (-Dstandin.data), for a test that has them serve other records. */
    static Path standInDataCopy() throws IOException {
        // Files.walk yields the root first, hence skip(1), and yields each directory before its
        // contents, so Files.copy creates every directory (empty) before files are copied into it.
        // Paths are resolved as strings against a fresh temporary directory, so no copy meets an
        // existing target.
        Path data = Paths.get(System.getProperty("standin.data")), copy = Files.createTempDirectory("standin-data");
        try (Stream<Path> files = Files.walk(data)) {
            List<Path> all = files.skip(1).collect(Collectors.toList());
            for (Path p : all) Files.copy(p, copy.resolve(data.relativize(p).toString()));
        }
        return copy;
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(Device device, View row, int id) {
        row.findViewById(id).performClick();
        device.settle();
    }

    /**
     * The newest outgoing Intent; throws IndexOutOfBoundsException when nothing has been recorded
     * yet.
     */
    static Intent last(Device device) {
        return device.outside.get(device.outside.size() - 1);
    }

    @Test
    public void eventsTileListsTheCalendarsEvents() {
        Device device = openEvents();
        ListView list = device.activity().findViewById(android.R.id.list);
        assertEquals(50 + 1, list.getAdapter().getCount()); // every event served (maxResults=50), then the footer
        View sunday = row(device, "Sunday Worship Gathering");
        assertTrue(sunday.isShown());
        assertEquals("2:00 PM to 3:30 PM", text(sunday, R.id.date));
        // Only the shape is fixed: a capitalised three-letter month and a one- or two-digit day.
        assertTrue(text(sunday, R.id.bigMonth).matches("[A-Z][a-z]{2}") && text(sunday, R.id.bigDay).matches("\\d{1,2}"));
        View prayer = row(device, "Midweek Prayer");
        // An event that crosses midnight still shows both ends as times of day, with no date.
        assertEquals("11:30 PM to 12:30 AM", text(prayer, R.id.date));
        assertTrue(device.texts().contains("Midweek Prayer"));
    }

    @Test
    public void registerOpensTheEventsPageOnlyForRsvpEvents() {
        Device device = openEvents();
        View sunday = row(device, "Sunday Worship Gathering");
        assertEquals(View.VISIBLE, sunday.findViewById(R.id.registerButton).getVisibility());
        tap(device, sunday, R.id.registerButton);
        assertEquals(Intent.ACTION_VIEW, last(device).getAction());
        assertEquals("https://www.church.example/register", last(device).getDataString());
        View prayer = row(device, "Midweek Prayer");
        assertEquals(View.GONE, prayer.findViewById(R.id.registerButton).getVisibility());
    }

    @Test
    public void infoDialogOffersEmailAndWebsite() {
        Device device = openEvents();
        tap(device, row(device, "Midweek Prayer"), R.id.informationButton);
        // Everything shown from the first "[dialog]" marker on; with no dialog indexOf returns -1
        // and substring throws, failing the test there.
        String dialog = device.texts().substring(device.texts().indexOf("[dialog]"));
        assertTrue(dialog, dialog.contains("Prayer together in the chapel"));
        assertFalse(dialog, dialog.contains("all are welcome")); // cut at its one " - "
        assertTrue(dialog, dialog.contains("Email") && dialog.contains("Website") && dialog.contains("Close"));
        device.tap("Email");
        // The Email button records a wrapping Intent whose EXTRA_INTENT holds the SENDTO Intent;
        // for a mailto URI the scheme-specific part is the bare address.
        Intent email = last(device).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("prayer@church.example", email.getData().getSchemeSpecificPart());
        assertEquals("Question about Midweek Prayer", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The info dialog is opened again before its Website button is tapped.
        tap(device, row(device, "Midweek Prayer"), R.id.informationButton);
        device.tap("Website");
        assertEquals("Open Website With...", last(device).getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent site = last(device).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.church.example/prayer", site.getDataString());

        tap(device, row(device, "Sunday Worship Gathering"), R.id.informationButton); // an RSVP event: "RSVP"
        device.tap("RSVP");
        assertEquals("RSVP With...", last(device).getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
    }

    @Test
    public void addToCalendarHandsTheEventToTheCalendarApp() {
        Device device = openEvents();
        View sunday = row(device, "Sunday Worship Gathering");
        tap(device, sunday, R.id.addToCalButton);
        Intent add = last(device);
        assertEquals(Intent.ACTION_EDIT, add.getAction());
        assertEquals("vnd.android.cursor.item/event", add.getType());
        assertEquals("Sunday Worship Gathering", add.getStringExtra(CalendarContract.Events.TITLE));
        long begin = add.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // begin modulo one day is its UTC time of day in milliseconds; subtracting 14 hours leaves
        // 0 only for a 2:00 PM start, for example midnight plus 50,400,000 ms.
        assertEquals(0, begin % (24 * 3600_000L) - 14 * 3600_000L);
        // 3:30 PM minus 2:00 PM is 90 minutes, 5,400,000 ms.
        assertEquals(90 * 60_000L, add.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);
        assertFalse(add.hasExtra(CalendarContract.EXTRA_EVENT_ALL_DAY));
    }

    @Test
    public void allDayEventShowsAsAllDayAndIsAddedAsAllDay() throws Exception {
        // The original property value is kept so that finally can restore it whether the
        // assertions pass or fail.
        String data = System.getProperty("standin.data");
        Path withFast = standInDataCopy();
        // The appended record starts with a newline so it begins on its own line after the file's
        // last record; it recurs weekly on Fridays with at: allday.
        Files.writeString(withFast.resolve("calendar.txt"), "\ncalendar: YOUR_CALENDAR_ID@import.calendar.google.com\nid: fast\nevery: week\non: FRI\n"
                + "at: allday\nsummary: Day of Prayer and Fasting\ndescription: A day set apart.\n", StandardOpenOption.APPEND);
        // Set before openEvents so the launched app reads the copy that holds the extra record.
        System.setProperty("standin.data", withFast.toString());
        try {
            Device device = openEvents();
            View fast = row(device, "Day of Prayer and Fasting");
            assertEquals("This Is An All Day Event", text(fast, R.id.date));
            tap(device, fast, R.id.addToCalButton);
            Intent add = last(device);
            assertTrue(add.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
            // A default of 1 makes a missing extra fail the midnight check below instead of
            // passing as 0.
            long begin = add.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 1);
            // An all-day event begins exactly at UTC midnight, and its end extra equals its begin.
            assertEquals(0, begin % (24 * 3600_000L));
            assertEquals(begin, add.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        } finally {
            System.setProperty("standin.data", data);
        }
    }
}
