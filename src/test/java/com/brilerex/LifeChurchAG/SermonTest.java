/*
 * Exercises the live sermon notes screen: tests launch the app through Device, send a broadcast
 * such as SHOW_NOTES_DEEP to open SermonFragment, and check the outline texts, the note editor,
 * the row icons and the intents handed to a chooser. Helpers walk the view tree from the window's
 * decor view to find shown texts, click the nearest clickable ancestor of a row, and locate views
 * by fixed ids. Notes live in the static SermonFragment.notesMap, and zoom is held in
 * MainActivity.zoomLevel and the zoom preference. One test points standin.data at an edited copy
 * of the data and restores it afterwards.
 */
package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.Stream;

import standin.Device;
import standin.FreshProcess;

/**
 * The live sermon: SermonFragment, which the SHOW_NOTES_DEEP and
 * OPEN_NOTES_FROM_NOTIFICATION entry points open, on the outline the sermon services fetched at start.
 */
@RunWith(FreshProcess.class)
public class SermonTest {
    // the outline's rows (SermonServiceViaScript.sermonArrayList) on the stand-in data
    static final int POINT = 1, TWEET = 2, KJV_VERSE = 3, NET_VERSE = 4;

    static Device openSermon() {
        Device device = Device.launch();
        device.broadcast("SHOW_NOTES_DEEP");
        return device;
    }

    /**
     * Depth-first search in child order that returns the first shown TextView whose text begins
     * with start; views hidden themselves or through an ancestor are skipped even when their text
     * matches, and null means no match anywhere below view.
     */
    static TextView textStartingWith(View view, String start) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textStartingWith(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView text(Device device, String start) {
        // The search starts at the activity window's decor view, so texts in other windows such as
        // dialogs are not found; on no match it fails with the full screen text for diagnosis.
        TextView found = textStartingWith(device.activity().getWindow().getDecorView(), start);
        if (found == null) {
            throw new AssertionError("no text " + start + "\n" + device.texts());
        }
        return found;
    }

    /** Taps the row showing a text that starts so. */
    static void tapRow(Device device, String start) {
        View view = text(device, start);
        // Row click listeners can sit on a container rather than the text, so the walk climbs to
        // the first clickable ancestor before clicking.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        device.settle();
    }

    static boolean editorShown(Device device) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as a closed editor.
        return device.activity().findViewById(R.id.notesViewContainer).getVisibility() == View.VISIBLE;
    }

    static String editorText(Device device) {
        return ((TextView) device.activity().findViewById(R.id.noteEditText)).getText().toString();
    }

    static int iconOf(Device device, int row) {
        // Row icons use id 1000 plus the row's outline index, so POINT (1) maps to id 1001; the
        // result is a visibility constant such as VISIBLE or GONE.
        return device.activity().findViewById(1000 + row).getVisibility();
    }

    /** The email (left) or save (right) button under the outline, beside the spacer (id 100110011). */
    static View button(Device device, boolean email) {
        // Child 1 of the spacer's parent is taken as the email button and child 2 as save, so this
        // relies on the layout adding them in that order.
        return ((ViewGroup) device.activity().findViewById(100110011).getParent()).getChildAt(email ? 1 : 2);
    }

    static Intent chosen(Device device, String title) {
        // Takes the last intent sent out, checks it is a chooser with the given title, and returns
        // the intent the chooser wraps.
        Intent chooser = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void liveSermonShowsTheOutlineWithVersesAndBanner() {
        Device device = openSermon();
        // Opening through SHOW_NOTES_DEEP must make the static sermonFragment visible, and the
        // texts then list the outline rows in order.
        assertTrue(MainActivity.sermonFragment.isVisible());
        String texts = device.texts();
        assertTrue(texts, texts.contains("Touch Any Section To Take A Note\nLiving Water\nSunday, March 5, 2017\n"
                + "God meets us in our thirst\nGod meets us in our thirst. He gives living water.\n"
                + "Tweet This\nWhoever drinks the water Jesus gives will never thirst. #LivingWater\n"));
        // a verse the feed carries in its version, and one looked up at labs.bible.org (NET)
        assertTrue(texts, texts.contains("John 4:13-14 \n Jesus answered and said unto her, Whosoever drinketh of this water shall thirst again:"));
        // Each verse row ends with its version tag in parentheses, directly followed by the next
        // row's reference.
        assertTrue(texts, texts.contains("springing up into everlasting life. (KJV)\nJohn 4:10\n4:10 Jesus told her, If you knew the gift of God"));
        assertTrue(texts, texts.contains("he would have given you living water. (NET)\nAnnouncement\nBaptism Sunday is March 19. Sign up in the lobby.\n"));
        // the series banner SermonBannerService fetched (320x240), not the 64x36 placeholder
        ImageView banner = device.activity().findViewById(4000);
        assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutTheScriptTheYouVersionPageGivesTheOutline() {
        Device device = Device.launch();
        device.broadcast("CHOOSE_SERMON"); // what SermonServiceViaScript sends when its event list stays empty
        // The CHOOSE_SERMON path must fill sermonArrayList with six rows before SHOW_NOTES_DEEP
        // opens the screen on them.
        assertEquals(6, SermonServiceViaScript.sermonArrayList.size());
        device.broadcast("SHOW_NOTES_DEEP");
        String texts = device.texts();
        assertTrue(texts, texts.contains("Living Water\nSunday, March 5, 2017\nGod meets us in our thirst\n"));
        assertTrue(texts, texts.contains("John 4:10\n4:10 Jesus told her, If you knew the gift of God")); // looked up by SermonService
    }

    @Test
    public void withNoLiveSermonTheNotesNotificationSaysSo() throws Exception {
        // a week with no live event in the group and no notes link: a copy of the stand-in's data
        Path data = Files.createTempDirectory("standin-data");
        // Files.walk visits the tree in pre-order, so each directory is created before the files
        // inside it are copied.
        Path from = Paths.get(System.getProperty("standin.data"));
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        Path sermons = data.resolve("sermons.txt");
        // Renaming the group and replacing the notes sheet id with a comment leaves no live event
        // and no notes link, which the launch must report through noSermonAvailable and
        // failedToRetrieveSermon.
        Files.write(sermons, new String(Files.readAllBytes(sermons)).replace("group: overflow_dfw", "group: elsewhere").getBytes());
        Files.write(data.resolve("sheets/NOTES_SPREADSHEET_ID.txt"), "# no notes link this week\n".getBytes());
        String before = System.getProperty("standin.data");
        // The swap is undone in finally so the rest of the process sees the usual data even when
        // an assertion fails.
        System.setProperty("standin.data", data.toString());
        try {
            Device device = Device.launch();
            assertTrue(MainActivity.noSermonAvailable);
            assertTrue(((MainActivity) device.activity()).failedToRetrieveSermon); // SermonService found no page either
            // With no live sermon the notification entry shows a dialog instead of the notes,
            // leaving sermonShowing false and the home fragment visible.
            device.broadcast("OPEN_NOTES_FROM_NOTIFICATION");
            assertTrue(device.texts().contains("[dialog]\nThere are currently no Live sermons.\nClose\n"));
            assertFalse(MainActivity.sermonShowing);
            assertTrue(MainActivity.homeFragment.isVisible());
        } finally {
            System.setProperty("standin.data", before);
        }
    }

    @Test
    public void noteIsTakenSavedReopenedDeletedOrCancelledOnARow() {
        Device device = openSermon();
        // Tapping the point row opens the editor; saveEmail stores the note, closes the editor and
        // shows the row's icon, and reopening loads the saved text.
        device.tap("God meets us in our thirst");
        assertTrue(editorShown(device));
        device.type("noteEditText", "Ask for living water");
        device.tap("saveEmail");
        assertFalse(editorShown(device));
        assertEquals(View.VISIBLE, iconOf(device, POINT));
        device.tap("God meets us in our thirst");
        assertEquals("Ask for living water", editorText(device));
        // deleteEmail removes the note from notesMap and hides the icon again.
        device.tap("deleteEmail");
        assertFalse(editorShown(device));
        assertEquals(View.GONE, iconOf(device, POINT));
        assertFalse(SermonFragment.notesMap.containsValue("Ask for living water"));

        // The verse row is clicked through tapRow so the click reaches its clickable container.
        tapRow(device, "John 4:10");
        device.type("noteEditText", "Gift of God");
        // cancelEmail discards the typed text: nothing is stored, and the editor reopens empty.
        device.tap("cancelEmail");
        assertFalse(SermonFragment.notesMap.containsValue("Gift of God"));
        tapRow(device, "John 4:10");
        assertEquals("", editorText(device));
        device.type("noteEditText", "Gift of God");
        device.back(); // the back key keeps the note and closes the editor
        assertFalse(editorShown(device));
        assertTrue(MainActivity.sermonFragment.isVisible());
        tapRow(device, "John 4:10");
        assertEquals("Gift of God", editorText(device));
    }

    @Test
    public void tweetThisRowIsSharedInsteadOfNoted() {
        Device device = openSermon();
        // The Tweet This row opens a chooser over a plain-text ACTION_SEND of the tweet text
        // instead of the note editor, so takingNote stays false.
        device.tap("Tweet This");
        Intent share = chosen(device, "Share with...");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Whoever drinks the water Jesus gives will never thirst. #LivingWater", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(editorShown(device));
        assertFalse(SermonFragment.takingNote);
    }

    @Test
    @Config(qualifiers = "large")
    public void zoomRebuildsTheOutlineLargerAndIsSaved() {
        Device device = openSermon();
        // The body text size at the saved zoom is the base; one zoomIn must add exactly one dp in
        // pixels, so at density 1.5 a 24px size becomes 25.5px.
        float size = text(device, "God meets us in our thirst.").getTextSize();
        String zoom = MainActivity.zoomLevel;
        device.tap("zoomIn");
        assertEquals(String.valueOf(Integer.parseInt(zoom) + 1), MainActivity.zoomLevel);
        assertEquals(MainActivity.zoomLevel, RuntimeEnvironment.getApplication().getSharedPreferences("mosaicCincyPrefs", 0).getString("zoom", null));
        float density = device.activity().getResources().getDisplayMetrics().density;
        assertEquals(size + density, text(device, "God meets us in our thirst.").getTextSize(), 0.01);
        // the rebuilt email and save buttons keep their place under the outline
        for (boolean email : new boolean[] {true, false}) {
            // After each rebuild both buttons must sit 30dp below the outline, converted as an
            // int, so density 1.5 gives a 45px top margin.
            assertEquals((int) (30 * density), ((RelativeLayout.LayoutParams) button(device, email).getLayoutParams()).topMargin);
        }
        // Two zoomOut taps from one above the start land one below it, and the size at base minus
        // one density.
        device.tap("zoomOut");
        device.tap("zoomOut");
        assertEquals(String.valueOf(Integer.parseInt(zoom) - 1), MainActivity.zoomLevel);
        assertEquals(size - density, text(device, "God meets us in our thirst.").getTextSize(), 0.01);
    }

    @Test
    public void emailSendsTheOutlineWithPersonalNotes() {
        Device device = openSermon();
        device.tap("God meets us in our thirst");
        device.type("noteEditText", "Ask for living water");
        device.tap("saveEmail");
        // button(true) is the email button; its chooser must wrap an ACTION_SENDTO intent to
        // mailto: with the subject Sermon.
        button(device, true).performClick();
        device.settle();
        Intent email = chosen(device, "Send email with...");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Sermon", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body opens with the title, gives each row's heading between --- markers, and puts a
        // personal note after its row framed by lines of asterisks.
        assertTrue(body, body.startsWith("Living Water\n\n\n\n\n\n--- God meets us in our thirst ---\n\nGod meets us in our thirst. He gives living water.\n\n\n\n\n"
                + "********************\nPERSONAL NOTE:\nAsk for living water\n********************\n"));
        assertTrue(body, body.contains("--- Tweet This ---\n\nWhoever drinks the water Jesus gives will never thirst. #LivingWater\n"));
        assertTrue(body, body.contains("John 4:10\n4:10 Jesus told her") && body.contains("--- Announcement ---\n\nBaptism Sunday is March 19."));
    }

    @Test
    public void saveWritesTheOutlineWithNotesToAFile() throws Exception {
        Device device = openSermon();
        tapRow(device, "John 4:13-14");
        device.type("noteEditText", "Never thirst again");
        device.tap("saveEmail");
        button(device, false).performClick();
        device.settle();
        // The file is named by the current date in MM-dd-yyyy form, inside a folder named after
        // the title in the public Sermons directory, and the dialog shows that path.
        String day = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        assertTrue(device.texts().contains("[dialog]\nSaved at: sdcard/Sermons/Living Water/" + day + "\n"));
        File file = new File(new File(Environment.getExternalStoragePublicDirectory("Sermons"), "Living Water"), day);
        String saved = new String(Files.readAllBytes(file.toPath()));
        assertTrue(saved, saved.startsWith("Living Water\n"));
        // The note on the verse row is written after that verse's text, in the same asterisk frame
        // as the email.
        assertTrue(saved, saved.contains("shall be in him a well of water springing up into everlasting life. (KJV)\n\n\n\n\n"
                + "********************\nPERSONAL NOTE:\nNever thirst again\n********************\n"));
    }
}
