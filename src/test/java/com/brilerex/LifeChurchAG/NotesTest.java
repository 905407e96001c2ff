/*
 * Tests the sermon notes list opened from the home screen's Notes tile, whose rows follow
 * sermonDictionary one entry per row, with a footer after them. Helpers find a row by its entry
 * type, scroll it into view, read its text or note icon, open the note editor by tapping it, and
 * unwrap chooser intents. Personal notes live in SermonNotesListFragment.notesMap under "note"
 * plus the row position, next to a "dateOfSermon" key, and reach the "mosaicCincyNotes"
 * preferences when the activity pauses, which device.start(null) brings about. Later tests cover
 * dropping another sermon's notes, the A+ and A- zoom, and exporting by email and to a file.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Device;
import standin.FreshProcess;

/** The sermon notes list, reached from the home screen's Notes tile after the app starts. */
@RunWith(FreshProcess.class)
public class NotesTest {
    static final int NOTES_TILE = 220; // the id HomeFragment gives the Notes tile
    static final String LINK = "https://events.youversion.com/events/2222222"; // the event's website, which becomes the notes link

    static Device openNotes() {
        Device device = Device.launch();
        device.activity().findViewById(NOTES_TILE).performClick();
        device.settle();
        return device;
    }

    /** The list position of the first note of this type. */
    static int position(String type) {
        List<HashMap<String, Object>> notes = NewYouVersionScriptService.sermonDictionary;
        // Linear scan that returns the first match; types repeat (two "text" and two "reference"
        // entries), so with the list checked in the first test "text" gives 3 and "reference"
        // gives 5.
        for (int i = 0; i < notes.size(); i++) {
            if (type.equals(notes.get(i).get("type"))) {
                return i;
            }
        }
        // No match fails the test with the whole dictionary in the message instead of returning
        // -1.
        throw new AssertionError("no " + type + " note in " + notes);
    }

    /** Scrolls the list to this row and returns it. */
    static View row(Device device, int position) {
        ListView list = device.activity().findViewById(android.R.id.list);
        list.setSelection(position);
        device.settle();
        // A ListView keeps child views only for visible rows, so the child index is the position
        // minus the first visible one: position 9 with rows from 6 visible is child 3. If the row
        // is still off screen, getChildAt returns null and the caller fails on it.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String message(Device device, int position) {
        return ((TextView) row(device, position).findViewById(R.id.message)).getText().toString();
    }

    static boolean iconShown(Device device, int position) {
        return row(device, position).findViewById(R.id.noteIcon).getVisibility() == View.VISIBLE;
    }

    /** Taps a row's text, which opens the note editor for that row. */
    static void tapRow(Device device, int position) {
        // The click goes to the row's message view, not through the ListView's item click.
        row(device, position).findViewById(R.id.message).performClick();
        device.settle();
    }

    static boolean editorShown(Device device) {
        // The editor counts as open only while VISIBLE; INVISIBLE and GONE both read as closed.
        return device.activity().findViewById(R.id.notesViewContainer).getVisibility() == View.VISIBLE;
    }

    static String editorText(Device device) {
        return ((TextView) device.activity().findViewById(R.id.noteEditText)).getText().toString();
    }

    static Intent chosen(Device device, String title) {
        // Takes the newest outgoing intent, insists it is a chooser with this title, and returns
        // the intent wrapped inside, so callers check the real target; an empty outside list makes
        // get throw.
        Intent chooser = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static SharedPreferences storedNotes() {
        // Reading the preferences straight from the application shows what was written out, not
        // what the in-memory map holds.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mosaicCincyNotes", Context.MODE_PRIVATE);
    }

    @Test
    public void notesTileListsTheEventWithVersesAndImages() {
        Device device = openNotes();
        ListView list = device.activity().findViewById(android.R.id.list);
        // Expected types in order; index i here is also row i, which the message(device, i) and
        // row(device, i) calls below rely on.
        String[] types = {"title", "description", "headerURL", "text", "text", "reference", "reference", "image", "announcement", "url", "emailNotes"};
        // Eleven entries plus the footer give twelve adapter items.
        assertEquals(types.length + 1, list.getAdapter().getCount()); // the notes, then the footer
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], NewYouVersionScriptService.sermonDictionary.get(i).get("type"));
        }
        assertEquals("Living Water", message(device, 0));
        assertEquals("Week 2 of our series Thirst.", message(device, 1));
        assertEquals("God meets us in our thirst.\n\nHe gives living water.", message(device, 3));
        String kjv = message(device, 5); // John 4:13-14 in KJV, which DBT holds
        // A verse row holds the reference, a newline and the passage, ending with the translation
        // in parentheses; only its start and end are checked.
        assertTrue(kjv, kjv.startsWith("John 4:13-14\n13 Jesus answered and said unto her") && kjv.endsWith("everlasting life. (KJV)"));
        String net = message(device, 6); // John 4:10 in NIV, which DBT lacks: the NET text instead
        assertTrue(net, net.startsWith("John 4:10\n4:10 Jesus told her") && net.endsWith("living water. (NET)"));
        assertEquals("Baptism Sunday is March 19.\nSign up in the lobby.", message(device, 8));
        for (int image : new int[] {2, 7}) { // the header and the slide, downloaded (320x240), not the 48x48 placeholder
            ImageView symbol = row(device, image).findViewById(R.id.symbol);
            assertEquals(View.VISIBLE, symbol.getVisibility());
            assertEquals(320, ((BitmapDrawable) symbol.getDrawable()).getBitmap().getWidth());
        }
        // The url row shows its message and button label but keeps the email buttons GONE; only
        // the emailNotes row at 10 shows them.
        View link = row(device, 9);
        assertEquals("Give online", ((TextView) link.findViewById(R.id.urlMessage)).getText().toString());
        assertEquals("Giving", ((TextView) link.findViewById(R.id.urlButton)).getText().toString());
        assertEquals(View.GONE, link.findViewById(R.id.emailButtonRow).getVisibility());
        assertEquals(View.VISIBLE, row(device, 10).findViewById(R.id.emailButtonRow).getVisibility());
        assertTrue(device.texts().contains("Email Notes\nSave Notes"));
    }

    @Test
    public void linkRowOpensItsWebsite() {
        Device device = openNotes();
        ListView list = device.activity().findViewById(android.R.id.list);
        int link = position("url");
        // performItemClick passes the row's position as its id as well.
        list.performItemClick(row(device, link), link, link);
        device.settle();
        Intent view = chosen(device, "View Website With...");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.church.example/give"), view.getData());
        // Opening a website goes through a chooser and must leave the note editor closed.
        assertFalse(editorShown(device));
        int header = position("headerURL"); // the header picture takes no note
        list.performItemClick(row(device, header), header, header);
        device.settle();
        assertFalse(editorShown(device));
    }

    @Test
    public void noteIsTakenCancelledSavedDeletedAndKeptAcrossRestarts() {
        Device device = openNotes();
        int text = position("text");
        tapRow(device, text);
        assertTrue(editorShown(device));
        device.type("noteEditText", "draft");
        // Cancel keeps nothing: no key reaches notesMap, and reopening the same row starts with
        // empty text.
        device.tap("Cancel");
        assertFalse(editorShown(device));
        assertFalse(SermonNotesListFragment.notesMap.containsKey("note" + text));
        tapRow(device, text);
        assertEquals("", editorText(device));
        device.type("noteEditText", "Ask and you will receive");
        device.tap("Save");
        assertFalse(editorShown(device));
        // A saved note turns on its row's note icon.
        assertTrue(iconShown(device, text));
        int verse = position("reference");
        tapRow(device, verse);
        device.type("noteEditText", "Living water lasts");
        device.back(); // the back key saves the note and closes the editor
        assertFalse(editorShown(device));
        // Stored under "note" plus the verse row's position, which is "note5" for the list checked
        // above.
        assertEquals("Living water lasts", SermonNotesListFragment.notesMap.get("note" + verse));

        // a restart: the system pauses and ends the activity, then the app starts in a new
        // process, which holds no notes and a new notes screen until it reads them back
        device.start(null);
        SermonNotesListFragment.notesMap = new HashMap<String, String>();
        MainActivity.sermonNotesListFragment = new SermonNotesListFragment();
        device.activity().findViewById(NOTES_TILE).performClick();
        device.settle();
        assertTrue(iconShown(device, text));
        assertTrue(iconShown(device, verse));
        // The next row is another text entry with no note, so the icon follows each row's own key,
        // not its type.
        assertFalse(iconShown(device, text + 1));
        tapRow(device, text);
        assertEquals("Ask and you will receive", editorText(device));
        device.tap("Delete");
        assertFalse(editorShown(device));
        assertFalse(iconShown(device, text));
        // Pausing again writes the map out: the deleted key is gone from the preferences while the
        // verse row's note stays.
        device.start(null);
        assertFalse(storedNotes().contains("note" + text));
        assertEquals("Living water lasts", storedNotes().getString("note" + verse, null));
    }

    @Test
    public void notesOfAnotherSermonAreDroppedWhenTheListOpens() {
        // Seeds preferences as if an earlier sermon with a different link had left a note on row
        // 3; opening the list must compare links and drop it.
        storedNotes().edit().putString("dateOfSermon", "https://events.youversion.com/events/1111111")
                .putString("note3", "last week's note").commit();
        Device device = openNotes();
        assertFalse(SermonNotesListFragment.notesMap.containsKey("note3"));
        // Row 3 would show the icon had the stale note survived.
        assertFalse(iconShown(device, 3));
        assertEquals(LINK, SermonNotesListFragment.notesMap.get("dateOfSermon"));
        device.start(null); // paused: the stored notes are now this sermon's
        assertEquals(LINK, storedNotes().getString("dateOfSermon", null));
        assertFalse(storedNotes().contains("note3"));
    }

    @Test
    public void zoomChangesTheTextSizeAndIsSaved() {
        Device device = openNotes();
        int text = position("text");
        float size = ((TextView) row(device, text).findViewById(R.id.message)).getTextSize();
        // zoomLevel is a number held as a string: from "3", A+ makes "4" and the text one dp
        // larger (2 px at density 2), and two A- taps end at "2", one dp below where it began.
        String zoom = MainActivity.zoomLevel;
        device.tap("A+");
        assertEquals(String.valueOf(Integer.parseInt(zoom) + 1), MainActivity.zoomLevel);
        // The new level is written under "zoom" at once, before any pause.
        assertEquals(MainActivity.zoomLevel, RuntimeEnvironment.getApplication().getSharedPreferences("mosaicCincyPrefs", 0).getString("zoom", null));
        float density = device.activity().getResources().getDisplayMetrics().density;
        assertEquals(size + density, ((TextView) row(device, text).findViewById(R.id.message)).getTextSize(), 0.01);
        device.tap("A-");
        device.tap("A-");
        assertEquals(String.valueOf(Integer.parseInt(zoom) - 1), MainActivity.zoomLevel);
        assertEquals(size - density, ((TextView) row(device, text).findViewById(R.id.message)).getTextSize(), 0.01);
    }

    @Test
    public void emailSendsTheNotesWithPersonalNotes() {
        Device device = openNotes();
        int text = position("text");
        tapRow(device, text);
        device.type("noteEditText", "Ask and you will receive");
        device.tap("Save");
        // Scrolls the emailNotes row into view so its Email Notes button exists to be tapped.
        row(device, position("emailNotes"));
        device.tap("Email Notes");
        Intent email = chosen(device, "Send email with...");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Sermon", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // Entries are joined by six newlines; the body opens with the title, the description and
        // the first text entry in that order.
        assertTrue(body, body.startsWith("Living Water\n\n\n\n\n\nWeek 2 of our series Thirst.\n\n\n\n\n\nGod meets us in our thirst.\n\nHe gives living water."));
        int note = body.indexOf("\n********************\nPERSONAL NOTE:\nAsk and you will receive\n********************\n");
        // The personal note, framed by lines of twenty asterisks, follows its own row's text and
        // comes before the later passage text.
        assertTrue(body, note > body.indexOf("He gives living water.") && note < body.indexOf("Whoever drinks the water"));
        assertTrue(body, body.contains("everlasting life. (KJV)") && body.contains("living water. (NET)"));
        assertTrue(body, body.contains("LINK TO IMAGE: http://img.example/notes/slide1.jpg"));
        // Image rows become a LINK TO IMAGE line with their URL, while the url row and the header
        // picture are left out of the body.
        assertFalse(body, body.contains("Give online") || body.contains("thirst-header.jpg"));
    }

    @Test
    public void saveAsksForStorageThenWritesTheNotesFile() throws Exception {
        Device device = openNotes();
        int text = position("text");
        tapRow(device, text);
        device.type("noteEditText", "Ask and you will receive");
        device.tap("Save");
        // Brings the Save Notes button into view before it is tapped.
        row(device, position("emailNotes"));
        device.tap("Save Notes");
        ShadowActivity.PermissionsRequest request = shadowOf(device.activity()).getLastRequestedPermission();
        // Save asks for storage with request code 2; after a denial no file may appear.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        device.answerPermission(false);
        File file = new File(new File(Environment.getExternalStoragePublicDirectory("Sermons"), "Living Water"),
                new SimpleDateFormat("MM-dd-yyyy").format(new Date()));
        assertFalse(file.exists());
        device.tap("Save Notes");
        device.answerPermission(true);
        // Once granted, the dialog reports the path relative to sdcard, with the same date-based
        // name.
        assertTrue(device.texts().contains("[dialog]\nSermon saved at: \nsdcard/Sermons/Living Water/" + file.getName()));
        String saved = new String(Files.readAllBytes(file.toPath()));
        assertTrue(saved, saved.startsWith("Living Water\n"));
        assertTrue(saved, saved.contains("PERSONAL NOTE:\nAsk and you will receive\n"));
    }
}
