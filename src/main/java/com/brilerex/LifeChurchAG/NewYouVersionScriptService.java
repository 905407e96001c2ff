/*
 * Downloads a sermon-notes XML feed on a background task, turns each note into a key/value map and
 * appends the maps, in feed order, to the static sermonDictionary list, while dated events go to
 * sermonArrayList. Scripture reference notes are parsed into a book, chapter and verse range, and
 * a JSON verse lookup (DBT or NET) fills in an actualVerse key on the matching map later. Image
 * notes and the header image are downloaded on their own tasks and stored as a bitmap key. Every
 * task that finishes sends the SERMON_NOTES_NEW_RETRIEVED broadcast so the activity can re-read
 * the shared lists, and calls stopSelf.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Started service only: onBind returns null, each onStartCommand resets the shared lists and
 * starts one parse task, and the tasks call stopSelf when they finish.
 */
public class NewYouVersionScriptService extends Service {

    /**
     * Shared by the parse, image and verse tasks and read after each broadcast; each map carries
     * type, content, url, label, dbtURL and netURL, and some also get index, bibleVersion,
     * actualVerse or bitmap.
     */
    public static List<HashMap<String, Object>> sermonDictionary = new ArrayList<HashMap<String,Object>>();
    /**
     * Each entry is a four-slot array {"title", title, body, ""} added once per date tag.
     */
    public static List<Object[]> sermonArrayList = new ArrayList<Object[]>();

    //Bible version checks
    public static List<String> bibleVersions = new ArrayList<String>();
    boolean nasbVerse;
    boolean esvVerse;
    boolean kjvVerse;
    boolean nivVerse;
    boolean hcsbVerse;
    boolean netVerse;

    /**
     * The map for the note being parsed; several tags fill it in one after another, so it must
     * survive from the note start tag to its end tag.
     */
    public static HashMap<String, Object> singleNoteObject = new HashMap<String, Object>();
    public static String notesTitle = "";
    public static String notesDescription = "";
    public static String urlForNotesHeader = "";
    public static JSONArray jsonArray;
    public static boolean retrievingSermon;
    public static boolean useWebsite = false;

    /**
     * Not set by the parser; its value goes into the second slot of each sermonArrayList entry and
     * is cleared after every date tag.
     */
    String title  = "";
    String body = "";
    /**
     * The type attribute of the note now open; "" means no note is open, which is what lets a note
     * start tag build a fresh map, and it is reset to "" at each note end tag.
     */
    String type = "";
    String info = "";

    /**
     * Counts verse lookups started, raised once in each verse task's background method.
     */
    int verseCount = 0;

    /**
     * Set back to 3 on every start command.
     */
    int retryCount = 3;

    DateFormat df1;
    DateFormat df2;

    Context context = this;

    /**
     * Parses the event feed in one pass, building note maps, then appends a final emailNotes entry
     * and broadcasts whether or not parsing failed.
     */
    public class DoBackgroundTask2 extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... prams) {
            try {
                // prams[0] is the event URL built in onStartCommand.
                URL url = new URL( prams[0] );
                XmlPullParserFactory factory = null;
                factory = XmlPullParserFactory.newInstance();
                // With namespaces off, getName returns the tag text as written, which the checks
                // below compare ignoring case.
                factory.setNamespaceAware( false );
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput( url.openConnection().getInputStream(), "UTF-8" );

                int eventType = xpp.getEventType();
                // Title, usewebsite, websitetouse, bibleVersionsDBP, description, headimage and
                // date tags are only read while inside an event element.
                boolean inEvent = false;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if(eventType == XmlPullParser.START_TAG) {
                        // A note start tag builds a new six-key map only when no note is open; the
                        // later note branch of the chain then reads its type attribute.
                        if(xpp.getName().equalsIgnoreCase("note")){
                            //Create a new version of the Object Notes HashMap
                            if(type.equals("")){
                                singleNoteObject = new HashMap<String, Object>();
                                singleNoteObject.put("type", "");
                                singleNoteObject.put("content", "");
                                singleNoteObject.put("url", "");
                                singleNoteObject.put("label", "");
                                singleNoteObject.put("dbtURL", " ");
                                singleNoteObject.put("netURL", " ");
                            }
                        }
                        // Marks the event block as open until its end tag at the bottom of the
                        // loop.
                        if(xpp.getName().equalsIgnoreCase("event")){
                            inEvent = true;
                        }
                        else if(xpp.getName().equalsIgnoreCase("title")){
                            if(inEvent == true) {

                                //Create a new version of the Object Notes HashMap
                                singleNoteObject = new HashMap<String, Object>();
                                singleNoteObject.put("type", "");
                                singleNoteObject.put("content", "");
                                singleNoteObject.put("url", "");
                                singleNoteObject.put("label", "");
                                singleNoteObject.put("dbtURL", " ");
                                singleNoteObject.put("netURL", " ");

                                // nextText returns the element text and leaves the parser on its
                                // end tag, so the next call to next moves past it.
                                notesTitle = xpp.nextText();
                                //Fill the note object and add it to the sermonDictionary
                                singleNoteObject.put("type", "title");
                                singleNoteObject.put("content", notesTitle);
                                // Title entries are added at once rather than at a note end tag.
                                sermonDictionary.add(singleNoteObject);

                                Log.v("Type Check", "YouVersion After The Fact with size: " + sermonDictionary.size() + " AND type: " + sermonDictionary.get(sermonDictionary.size() - 1).get("type")
                                + " AND the content is: " + sermonDictionary.get(sermonDictionary.size() - 1).get("content"));
                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("usewebsite")){
                            if(inEvent == true) {
                                String useURL = xpp.nextText(); //move to next element

                                // Only the exact text "no" turns the website off; any other text,
                                // including empty, turns it on.
                                if (useURL.equals("no")) {
                                    MainActivity.useWebsite = false;
                                } else {
                                    MainActivity.useWebsite = true;
                                }

                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("websitetouse")){
                            if(inEvent == true) {
                                // Also copied into NewYouVersionService.newYouVersionLinkToUse,
                                // the field onStartCommand appends to the request URL, so later
                                // starts use this value.
                                MainActivity.websiteToUse = xpp.nextText(); //move to next element
                                NewYouVersionService.newYouVersionLinkToUse = MainActivity.websiteToUse;
                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("bibleVersionsDBP")){
                            if(inEvent == true) {
                                String theVersions = xpp.nextText(); //move to next element

                                // Split on commas with no trimming: "ESV, NIV" adds "ESV" and "
                                // NIV" with its leading space, and getVerseDetails matches these
                                // strings exactly. The list is never cleared, so it grows across
                                // runs.
                                String[] versionsSplit = theVersions.split(",");

                                for(int i = 0; i < versionsSplit.length; i++){
                                    bibleVersions.add(versionsSplit[i]);
                                }
                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("description")){
                            if(inEvent == true) {

                                //Create a new version of the Object Notes HashMap
                                singleNoteObject = new HashMap<String, Object>();
                                singleNoteObject.put("type", "");
                                singleNoteObject.put("content", "");
                                singleNoteObject.put("url", "");
                                singleNoteObject.put("label", "");
                                singleNoteObject.put("dbtURL", " ");
                                singleNoteObject.put("netURL", " ");

                                notesDescription = xpp.nextText(); //move to next element

                                //Fill the note object and add it to the sermonDictionary
                                singleNoteObject.put("type", "description");
                                singleNoteObject.put("content", notesDescription);

                                // Empty descriptions are dropped instead of adding a blank entry.
                                if(notesDescription.length() > 0) {
                                    sermonDictionary.add(singleNoteObject);
                                }

                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("headimage")){
                            if(inEvent == true) {

                                //Create a new version of the Object Notes HashMap
                                singleNoteObject = new HashMap<String, Object>();
                                singleNoteObject.put("type", "");
                                singleNoteObject.put("content", "");
                                singleNoteObject.put("url", "");
                                singleNoteObject.put("label", "");
                                singleNoteObject.put("dbtURL", " ");
                                singleNoteObject.put("netURL", " ");

                                urlForNotesHeader = "http://" + xpp.nextText(); //move to next element

                                singleNoteObject.put("type", "headerURL");
                                singleNoteObject.put("content", urlForNotesHeader);
                                if(urlForNotesHeader.length() > 10) {
                                    // The entry is added before the download starts so
                                    // DownloadImage can find it by its content.
                                    sermonDictionary.add(singleNoteObject);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        // From Honeycomb on, execute would queue tasks one at a
                                        // time, so the thread pool executor is used to let
                                        // downloads run alongside the parse.
                                        new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlForNotesHeader);
                                    }
                                    else{
                                        new DownloadImageTask().execute(urlForNotesHeader);
                                    }
                                }

                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("date")){
                            if(inEvent == true) {

                                body = xpp.nextText();

                                // Example: "A, B, c d e f g, h i j" splits into "A", " B", " c d e
                                // f g" and " h i j"; the third part splits on spaces to "", "c",
                                // "d", "e", "f", "g" so houses[5] is "g", and the fourth gives
                                // minutes "", "h", "i", "j", making body "A B to g h i".
                                String[] dateSite = body.split(",");

                                try {
                                    if(dateSite.length > 2){
                                        // Concatenating keeps the leading space of the second
                                        // part, so "A" and " B" become "A B".
                                        String month_day = dateSite[0] + dateSite[1];

                                        String[] houses = dateSite[2].split(" ");
                                        if(houses.length > 4){
                                            String to_theHouse = "to " + houses[5];

                                            String[] minutes = dateSite[3].split(" ");
                                            if(minutes.length > 1){
                                                body = month_day + " " + to_theHouse + " " + minutes[1] + " " + minutes[2];
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    //Fall back to the second part of the date
                                    if(dateSite.length > 1){
                                        // Any exception, such as a split part that is not there,
                                        // sets body to the second comma part, leading space
                                        // included.
                                        body = dateSite[1];
                                    }
                                }

                                //Grab date and event name and store into string array
                                Log.v("Got Sermon Title", "Sermon NameNDate: " + body);

                                // The date text goes into slot 2 and the title field into slot 1.
                                Object[] newInfo1 = {"title", title, body, ""};
                                sermonArrayList.add(newInfo1);

                                title = "";
                                body = "";

                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("note")){
                            // A missing or empty type attribute leaves type unchanged, which right
                            // after a note end tag is "".
                            if(xpp.getAttributeValue(null, "type") != null && xpp.getAttributeValue(null, "type").isEmpty() == false) {
                                type = xpp.getAttributeValue(null, "type");
                            }

                            Log.v("Got Type:", "Got Note Type: " + type);
                        }
                        else if(xpp.getName().equalsIgnoreCase("caption")){
                            // For link notes the caption text becomes the shown content and the
                            // url tag below supplies the address.
                            if(type.equals("url")) {
                                String theURL = xpp.nextText(); //move to next element
                                // The "\\n\\n" literal matches a backslash-n pair written as text
                                // in the feed, not real line breaks.
                                theURL = theURL.replace("<div><br></div>", "<br><br>").replace("</div><div>", "<br>").replace("\\n\\n", "<br>");

                                if(type.equals("url")) {
                                    //Add the URL to the Dictionary
                                     singleNoteObject.put("type", type);
                                     singleNoteObject.put("content", theURL.replace("</div>", ""));

                                    Log.v("Got Link Text:", "Got YouVersion Link URL: " + singleNoteObject.get("content"));
                                }
                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("urlheader")){
                            // Only link notes take a label; for other types this tag is skipped.
                            if(type.equals("url")) {
                                String theLabel = xpp.nextText(); //move to next element

                                if(type.equals("url")) {
                                     singleNoteObject.put("type", type);
                                     singleNoteObject.put("label", theLabel);

                                    Log.v("Got Link Text:", "Got YouVersion Link Label: " + singleNoteObject.get("label"));
                                }
                            }
                        }
                        else if(xpp.getName().equalsIgnoreCase("content")){
                            // The content tag means different things by note type: text, an image
                            // address, announcement text, a link address or a scripture reference.
                            if(type.equals("text")) {
                                String noteText = xpp.nextText(); //move to next element

                                noteText = noteText.replace("<div><br></div>", "<br><br>").replace("</div><div>", "<br>").replace("\\n\\n", "<br>");

                                if(type.equals("text")) {

                                    //Add the noteText to the Dictionary
                                    singleNoteObject.put("type", type);
                                    // Closing div tags left after the replacements above are
                                    // dropped.
                                    singleNoteObject.put("content", noteText.replace("</div>", ""));


                                    Log.v("Got Note Text:", "Got YouVersion Note Text: " + singleNoteObject.get("content"));
                                }
                            }
                            if(type.equals("image")) {
                                String imageURL = xpp.nextText(); //move to next element

                                //Add the imageURL to the Dictionary
                                singleNoteObject.put("type", type);
                                // The feed gives the image address without a scheme; the prefixed
                                // value is what DownloadImage later matches against.
                                singleNoteObject.put("content", "http://" + imageURL);

                                Log.v("Got Image URL:", "Got YouVersion Image URL: " + singleNoteObject.get(type));
                            }
                            else if(type.equals("announcement")) {
                                String announcementText = xpp.nextText(); //move to next element

                                // Replacements are applied in order, so "\\n\\n" text and empty
                                // div pairs each become one break.
                                announcementText = announcementText.replace("op>", "b>").replace("\\n\\n", "<br>").replace("<div></div>", "<br>");

                                //Add the announcementText to the Dictionary
                                singleNoteObject.put("type", type);
                                singleNoteObject.put("content", announcementText);

                                Log.v("Got Announcement Text:", "Got YouVersion Announcement Text: " + singleNoteObject.get(type));
                            }
                            else if(type.equals("url")) {
                                //Add the URL to the Dictionary
                                singleNoteObject.put("type", type);
                                // Link notes keep the address under url, leaving content for the
                                // caption text.
                                singleNoteObject.put("url", xpp.nextText());

                                Log.v("Got Link URL:", "Got YouVersion Link URL: " + singleNoteObject.get("url"));

                             }
                            else if(type.equals("reference")) {
                                String refText = xpp.nextText(); //move to next element

                                //Store the original verse reference in the note object
                                singleNoteObject.put("type", type);
                                singleNoteObject.put("content", refText);
                                // index is the list size before this note is added, which is the
                                // slot the end tag below adds it to: with 4 entries already
                                // present, index is 4 and the note lands at position 4.
                                singleNoteObject.put("index", sermonDictionary.size());

                                Log.v("Got Verse Reference:", "Got YouVersion Verse Reference: " + refText);
                            }
                        }
                    }
                    else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("event")) {
                        // Closes the event block so later title, date or description tags are
                        // ignored until another event opens.
                        inEvent = false;
                    }
                    else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("note")) {
                        // Plan notes are parsed but never added to the list.
                        if(type.equals("plan") == false) {
                            sermonDictionary.add(singleNoteObject);
                        }
                        // Runs after the add above because getVerseDetails reads sermonDictionary
                        // at the stored index.
                        if(type.equals("reference")) {
                            //Now to parse the actual verse lookup request
                            getVerseDetails(singleNoteObject);
                        }

                        // Started after the add so the finished download can find this entry by
                        // its content address.
                        if(type.equals("image")){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) singleNoteObject.get("content"));
                            }
                            else{
                                new DownloadImageTask().execute((String) singleNoteObject.get("content"));
                            }
                        }

                        // Clearing type lets the next note start tag build a new map instead of
                        // writing into this one.
                        type = "";

                        Log.v("Type Check", "YouVersion After The Fact with size: " + sermonDictionary.size() + " AND type: " + sermonDictionary.get(sermonDictionary.size() - 1).get("type")
                                + " AND the content is: " + sermonDictionary.get(sermonDictionary.size() - 1).get("content"));
                    }

                    eventType = xpp.next();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //Finally add an emailNotes entry at the end of the notes
            singleNoteObject = new HashMap<String, Object>();
            // Added even when parsing stopped on a caught exception, so the list always ends with
            // this entry.
            singleNoteObject.put("type", "emailNotes");
            singleNoteObject.put("content", "");
            singleNoteObject.put("url", "");
            singleNoteObject.put("label", "");
            singleNoteObject.put("dbtURL", " ");
            singleNoteObject.put("netURL", " ");

            sermonDictionary.add(singleNoteObject);

            //Send a Intent Broadcast to the Mainactivity To begin parsing the dictionary
            Intent broad = new Intent();
            broad.setAction("SERMON_NOTES_NEW_RETRIEVED");
            // Tells listeners the lists changed; verse and image tasks send the same action when
            // they fill in data later.
            getBaseContext().sendBroadcast(broad);

            // The return value is not used; onPostExecute ignores it.
            return "Filler";
        }

        protected void onPostExecute(String result) {
            try {
                //Fall back to the website when no notes were found
                if(sermonDictionary.size() <= 1){

                    MainActivity.useWebsite = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //End the Service
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Logs each start command.
        Log.v("Starting New YouVersion Script", "Starting New YouVersion Script");

        // Cleared here rather than in the task, so entries are gone before the background parse
        // writes new ones.
        sermonArrayList.clear();

        retryCount = 3;

        sermonDictionary.clear();

        // Reset so the activity does not keep showing a no-sermon state from a previous run.
        MainActivity.noSermonAvailable = false;

        //Now turn on the service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The event id comes from NewYouVersionService.newYouVersionLinkToUse, which a
            // websitetouse tag in an earlier feed may have set.
            new DoBackgroundTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://sermon-notes.example/yvl/youversion_live_20.php?mode=getEvent&yv_event=" + NewYouVersionService.newYouVersionLinkToUse);
        }
        else{
            new DoBackgroundTask2().execute("http://sermon-notes.example/yvl/youversion_live_20.php?mode=getEvent&yv_event=" + NewYouVersionService.newYouVersionLinkToUse);
        }

        //Tell the system to keep the service alive
        return Service.START_STICKY;
    }

    /**
     * Splits a reference note's content, such as "John 3:16-18\n\nESV" with the \n pair as literal
     * text, into book, chapter and verses, builds a DBT and a NET lookup URL, stores them on the
     * entry at its index and starts one lookup task.
     */
    public String getVerseDetails(HashMap<String, Object> commandObject){

        String index = "";
        int finalIndex;

        // Needs the index key set when the reference content was read; toString on a missing key
        // would throw.
        index = commandObject.get("index").toString();
        finalIndex = Integer.parseInt(index);
        Log.v("Got", "Need to retrieve YouVersion verse at index: " + commandObject.get("content"));

        String tempComman = commandObject.get("content").toString();

        //The reference and the version are separated by a double newline
        String[] commands = tempComman.replace("\\n\\n", "987654321JOHN").split("987654321JOHN");

        // Content without exactly one separator, or with more than one, is left as it is and no
        // lookup starts.
        if(commands.length == 2){
            String bibleVersion = Html.fromHtml(commands[1]).toString();

            //Check to see if it's a valid version
            if(bibleVersions.contains(bibleVersion) == false){
                bibleVersion = "ESV";
            }

            String theVerseString = Html.fromHtml(commands[0]).toString();

            // "John 3:16-18" splits into "John 3" and "16-18"; with no colon there is only one
            // part and nothing more is done.
            String[] verseSplit = theVerseString.split(":");

            if(verseSplit.length > 1) {

                //Grab the book
                String[] bookSplit = Html.fromHtml(verseSplit[0]).toString().split(" ");
                String book = "";
                // The book is every word but the last, since the last word is the chapter: "1 John
                // 2" gives book "1 John".
                for (int i = 0; i < bookSplit.length - 1; i++) {

                    if (i > 0) {
                        book = book + " " + bookSplit[i];
                    } else {
                        book = bookSplit[i];
                    }

                }

                Log.v("Got", "Need to retrieve YouVersion verse at index: " + finalIndex + " with BOOK: " + book + " and version: " + bibleVersion);

                //Grab the start and end verse
                String[] verseNumber = Html.fromHtml(verseSplit[1]).toString().split("-");

                String startVerse = "";
                String endVerse = "";

                if(verseNumber.length > 0){

                    //Get the start Verse
                    String[] currentVerse = Html.fromHtml(verseNumber[0]).toString().split(", ");
                    if(currentVerse.length > 0){
                        startVerse = currentVerse[0];
                    }

                    //Get the end Verse
                    currentVerse = Html.fromHtml(verseNumber[verseNumber.length - 1]).toString().split(", ");
                    if(currentVerse.length > 0){
                        endVerse = currentVerse[currentVerse.length - 1];
                    }
                }

                String shortBook = "";
                boolean findNetVerse = false;

                //Get short name of book of the bible & testament at the same time
                String testament = "";
                try {
                    // Any exception here switches to the NET lookup instead of DBT.
                    HashMap<String, String> returnedValues = getShortBookOfBible(book);

                    shortBook = returnedValues.get("shortName");
                    testament = returnedValues.get("testament");

                }catch (Exception e){
                    findNetVerse = true;
                    Log.v("Oh Noes!!!!", "Couldn't get short book and testament info");
                }

                //Now try to get the actual chapter
                String chapter = "";
                // The chapter is the last word of the book part; for "John 3:16-18" the DBT URL
                // gets dam_id ENGESVN2ET, book_id John, chapter_id 3, verse_start 16 and verse_end
                // 18.
                try{
                    //Try to grab the chapter number
                    chapter = bookSplit[bookSplit.length - 1];
                }catch (Exception e){
                    Log.v("Oh Noes!!!!", "Couldn't get chapter info");
                }

                //Now set up the DBT verse lookup
                String nextURL = "http://dbt.io/text/verse?key=YOUR_DBT_API_KEY&" + "dam_id=ENG" + bibleVersion + testament + "2ET&book_id=" + shortBook + "&chapter_id=" + chapter + "&verse_start=" + startVerse + "&verse_end=" + endVerse + "&v=2";

                //Build the NET lookup URL
                String orderedVerses = "";
                // A single verse, where end equals start, is written alone; otherwise start and
                // end are joined as "16-18".
                if(startVerse.length() > 0 && endVerse.equals(startVerse) == false){
                    orderedVerses = startVerse + "-" + endVerse;
                }
                else{
                    orderedVerses = startVerse;
                }

                String NETnextURL = "http://labs.bible.org/api/?passage=" + book + " " + chapter + ":" + orderedVerses;

                //Switch out the spaces with URL-friendly plus signs
                NETnextURL = NETnextURL.replace(" ","+");

                //Replace the value back in the dictionary
                try {
                    // The map at finalIndex is the same object added by the parser, so this
                    // updates it in place; the lookup tasks find it again by comparing dbtURL or
                    // netURL.
                    HashMap<String, Object> newDictionary = sermonDictionary.get(finalIndex);
                    newDictionary.put("dbtURL", nextURL);
                    newDictionary.put("netURL", NETnextURL);
                    newDictionary.put("bibleVersion", bibleVersion);
                    sermonDictionary.set(finalIndex, newDictionary);
                } catch (Exception e) {
                    Log.v("ISSUE!", "Had issue replacing the dbtURL!");
                }

                //Get the real verse
                if(findNetVerse == true){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new GetNETVerse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NETnextURL);
                    }
                    else{
                        new GetNETVerse().execute(NETnextURL);
                    }
                }
                else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new GetDBTVerse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nextURL);
                    }
                    else{
                        new GetDBTVerse().execute(nextURL);
                    }
                }

                Log.v("Got", "Need to retrieve YouVersion verse at index: " + finalIndex + "and DBT URL: " + nextURL + " && netURL: " + NETnextURL + " && with DETAILS: " + book + " " + chapter + ":" + startVerse + "-" + endVerse + " (" + bibleVersion + ")" );
            }

            }

        // Constant return; the caller does not use it.
        return "string";
    }

    /**
     * Runs the DBT lookup off the main thread, then broadcasts so the activity picks up the
     * actualVerse text.
     */
    private class GetDBTVerse extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            verseCount++;
            return readDBTJSONFeed(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                //Send a Intent Broadcast to the Mainactivity To begin parsing the dictionary
                Intent broadcastNotes = new Intent();
                broadcastNotes.setAction("SERMON_NOTES_NEW_RETRIEVED");
                getBaseContext().sendBroadcast(broadcastNotes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each finished verse lookup asks the service to stop.
            stopSelf();
        }

    }

    /**
     * Runs the NET lookup, either picked directly by getVerseDetails or started as a fallback from
     * readDBTJSONFeed.
     */
    private class GetNETVerse extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            verseCount++;

            return readNETJSONFeed(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                //Send a Intent Broadcast to the Mainactivity To begin parsing the dictionary
                Intent broadcastNotes = new Intent();
                broadcastNotes.setAction("SERMON_NOTES_NEW_RETRIEVED");
                getBaseContext().sendBroadcast(broadcastNotes);

            } catch (Exception e) {
                e.printStackTrace();
            }

            stopSelf();
        }

    }



    /**
     * Maps a full book name to the short id and testament letter ("O" or "N") used in the DBT URL.
     * The checks are separate ifs on exact, case-sensitive text, with extra entries for alternate
     * spellings and Roman-numeral prefixes, so "I Samuel" and "1 Samuel" both give 1Sam with
     * testament O. Names not listed keep shortName "emptyValue" and get no testament key.
     */
    public HashMap<String,String> getShortBookOfBible(String theBook){

        HashMap<String,String> bookInfo = new HashMap<String,String>();

        bookInfo.put("shortName","emptyValue");

        if(theBook.equals("Genesis")){
            bookInfo.put("shortName","Gen");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Exodus")){
            bookInfo.put("shortName","Exod");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Leviticus")){
            bookInfo.put("shortName","Lev");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Numbers")){
            bookInfo.put("shortName","Num");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Deuteronomy")){
            bookInfo.put("shortName","Deut");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Joshua")){
            bookInfo.put("shortName","Josh");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Judges")){
            bookInfo.put("shortName","Judg");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Ruth")){
            bookInfo.put("shortName","Ruth");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("1 Samuel")){
            bookInfo.put("shortName","1Sam");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("I Samuel")){
            bookInfo.put("shortName","1Sam");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("2 Samuel")){
            bookInfo.put("shortName","2Sam");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("II Samuel")){
            bookInfo.put("shortName","2Sam");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("1 Kings")){
            bookInfo.put("shortName","1Kgs");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("I Kings")){
            bookInfo.put("shortName","1Kgs");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("2 Kings")){
            bookInfo.put("shortName","2Kgs");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("II Kings")){
            bookInfo.put("shortName","2Kgs");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("1 Chronicles")){
            bookInfo.put("shortName","1Chr");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("I Chronicles")){
            bookInfo.put("shortName","1Chr");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("2 Chronicles")){
            bookInfo.put("shortName","2Chr");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("II Chronicles")){
            bookInfo.put("shortName","2Chr");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Ezra")){
            bookInfo.put("shortName","Ezra");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Nehemiah")){
            bookInfo.put("shortName","Neh");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Esther")){
            bookInfo.put("shortName","Esth");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Job")){
            bookInfo.put("shortName","Job");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Psalms")){
            bookInfo.put("shortName","Ps");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Psalm")){
            bookInfo.put("shortName","Ps");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Proverbs")){
            bookInfo.put("shortName","Prov");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Proverb")){
            bookInfo.put("shortName","Prov");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Ecclesiastes")){
            bookInfo.put("shortName","Eccl");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Song of Solomon")){
            bookInfo.put("shortName","Song");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("The Song of Solomon")){
            bookInfo.put("shortName","Song");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("The Songs of Solomon")){
            bookInfo.put("shortName","Song");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Songs of Solomon")){
            bookInfo.put("shortName","Song");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Song of Songs")){
            bookInfo.put("shortName","Song");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Songs of Songs")){
            bookInfo.put("shortName","Song");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Isaiah")){
            bookInfo.put("shortName","Isa");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Jeremiah")){
            bookInfo.put("shortName","Jer");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Lamentations")){
            bookInfo.put("shortName","Lam");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Lamentation")){
            bookInfo.put("shortName","Lam");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Ezekiel")){
            bookInfo.put("shortName","Ezek");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Daniel")){
            bookInfo.put("shortName","Dan");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Hosea")){
            bookInfo.put("shortName","Hos");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Joel")){
            bookInfo.put("shortName","Joel");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Amos")){
            bookInfo.put("shortName","Amos");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Obadiah")){
            bookInfo.put("shortName","Obad");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Jonah")){
            bookInfo.put("shortName","Jonah");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Micah")){
            bookInfo.put("shortName","Mic");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Nahum")){
            bookInfo.put("shortName","Nah");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Habakkuk")){
            bookInfo.put("shortName","Hab");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Zephaniah")){
            bookInfo.put("shortName","Zeph");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Haggai")){
            bookInfo.put("shortName","Hag");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Zechariah")){
            bookInfo.put("shortName","Zech");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Malachi")){
            bookInfo.put("shortName","Mal");
            bookInfo.put("testament", "O");
        }
        if(theBook.equals("Matthew")){
            bookInfo.put("shortName","Matt");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Mark")){
            bookInfo.put("shortName","Mark");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Luke")){
            bookInfo.put("shortName","Luke");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("John")){
            bookInfo.put("shortName","John");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Acts")){
            bookInfo.put("shortName","Acts");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Acts of the Apostles")){
            bookInfo.put("shortName","Acts");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Romans")){
            bookInfo.put("shortName","Rom");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Roman")){
            bookInfo.put("shortName","Rom");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("1 Corinthians")){
            bookInfo.put("shortName","1Cor");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("I Corinthians")){
            bookInfo.put("shortName","1Cor");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("2 Corinthians")){
            bookInfo.put("shortName","2Cor");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("II Corinthians")){
            bookInfo.put("shortName","2Cor");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Galatians")){
            bookInfo.put("shortName","Gal");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Ephesians")){
            bookInfo.put("shortName","Eph");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Philippians")){
            bookInfo.put("shortName","Phil");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Colossians")){
            bookInfo.put("shortName","Col");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("I Thessalonians")){
            bookInfo.put("shortName","1Thess");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("1 Thessalonians")){
            bookInfo.put("shortName","1Thess");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("2 Thessalonians")){
            bookInfo.put("shortName","2Thess");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("II Thessalonians")){
            bookInfo.put("shortName","2Thess");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("1 Timothy")){
            bookInfo.put("shortName","1Tim");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("I Timothy")){
            bookInfo.put("shortName","1Tim");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("2 Timothy")){
            bookInfo.put("shortName","2Tim");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("II Timothy")){
            bookInfo.put("shortName","2Tim");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Titus")){
            bookInfo.put("shortName","Titus");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Philemon")){
            bookInfo.put("shortName","Phlm");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Hebrews")){
            bookInfo.put("shortName","Heb");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("James")){
            bookInfo.put("shortName","Jas");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("1 Peter")){
            bookInfo.put("shortName","1Pet");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("I Peter")){
            bookInfo.put("shortName","1Pet");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("2 Peter")){
            bookInfo.put("shortName","2Pet");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("II Peter")){
            bookInfo.put("shortName","2Pet");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("1 John")){
            bookInfo.put("shortName","1John");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("I John")){
            bookInfo.put("shortName","1John");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("2 John")){
            bookInfo.put("shortName","2John");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("II John")){
            bookInfo.put("shortName","2John");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("3 John")){
            bookInfo.put("shortName","3John");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("III John")){
            bookInfo.put("shortName","3John");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Jude")){
            bookInfo.put("shortName","Jude");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Revelation")){
            bookInfo.put("shortName","Rev");
            bookInfo.put("testament", "N");
        }
        if(theBook.equals("Revelations")){
            bookInfo.put("shortName","Rev");
            bookInfo.put("testament", "N");
        }

        // Returns a new map on each call, filled only with the keys set above.
        return bookInfo;
    }

    /**
     * Downloads each given image address on a background thread; DownloadImage attaches the
     * bitmaps to the shared list.
     */
    private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {

        @Override
        protected String doInBackground(String... urls) {
            for (int i = 0; i < urls.length; i++) {
                // The per-image result is not used; everything is stored by DownloadImage.
                DownloadImage(urls[i]);
            }
            return "";
        }

        protected void onPostExecute(Object[] resultObj) {
        }

        protected void onProgressUpdate(Bitmap... progress) {
        }

    }

    /**
     * Fetches one image with a 3000 ms connect and 5000 ms read timeout, decodes it, and stores it
     * under bitmap on every list entry whose content equals the address, broadcasting once per
     * match.
     */
    private Object[] DownloadImage(String URL) {
        InputStream in = null;
        Bitmap bitmap = null;

        try {
            Log.v("Trying for image", "Trying for notes image: " + URL);

            HttpGet httpGet = new HttpGet(URL);
            BasicHttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(
                    httpParameters, timeoutConnection);
            int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters,
                    timeoutSocket);
            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

            //Set up the httpent
            HttpEntity httpEntity = client.execute(httpGet)
                    .getEntity();

            //Set up the buffered version
            BufferedHttpEntity httpEntityBuffer = new BufferedHttpEntity(
                    httpEntity);

            //Get the content from the buffered version
            in = httpEntityBuffer.getContent();

            // decodeStream returns null when the bytes are not an image, and that null is still
            // stored below.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            Log.d("NetworkingActivity", e.getLocalizedMessage() + " YIKES!!!! Going to try (IMAGE) " + URL + " again!");
            // On a network failure it returns at once, so no entry gets a bitmap and no broadcast
            // is sent.
            return new Object[]{URL, URL};
        }
        catch (Exception e){
            // Other failures are only logged; the loop below still runs with bitmap still null.
            Log.v("Other Exception type for photos", "Catch? (IMAGE)");
        }

        //Go through the Dictionary and save it in place of the img
        for(int i = 0; i < sermonDictionary.size(); i++){

            if(sermonDictionary.get(i).containsKey("content")){
                if(sermonDictionary.get(i).get("content").equals(URL)){
                    Log.v("Found it!", "Found our dictionary slot for the IMAGE: " + URL);
                    try {
                        //Replace the value back in the dictionary
                        HashMap<String, Object> newDictionary = sermonDictionary.get(i);
                        // The map is changed in place; the set call puts the same object back.
                        newDictionary.put("bitmap", bitmap);
                        sermonDictionary.set(i, newDictionary);

                        //Send a Intent
                        Intent broadcast = new Intent();
                        broadcast.setAction("SERMON_NOTES_NEW_RETRIEVED");
                        getBaseContext().sendBroadcast(broadcast);
                    } catch (Exception e) {
                        Log.v("Issue", "Had issue adding verse to dict");
                    }
                }
            }
        }

        Log.v("Got to end of retrieval", "For url: " + URL);

        // Both slots hold the address; DownloadImageTask ignores this result.
        Object[] tempObj = new Object[2];
        tempObj[0] = URL;
        tempObj[1] = URL;

        return tempObj;
    }

    //Get the verse
    public String readDBTJSONFeed(String URL) {
        // Fetches the DBT JSON, builds a heading plus numbered verse text and stores it as
        // actualVerse on every entry whose dbtURL equals this URL. A failed or too-short reply
        // starts the NET lookup instead.
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(URL);

        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Only a 200 reply's body is read; lines are joined with no separator.
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            else{
                // On any other status, each entry with this dbtURL and a netURL starts a NET
                // lookup.
                for(int i = 0; i < sermonDictionary.size(); i++){

                    if(sermonDictionary.get(i).containsKey("dbtURL")){
                        if(sermonDictionary.get(i).get("dbtURL").equals(URL)){
                            try {
                                HashMap<String, Object> newDictionary = sermonDictionary.get(i);

                                //Now initialize the GetNETVerse
                                if(newDictionary.containsKey("netURL")){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        new GetNETVerse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) newDictionary.get("netURL"));
                                    }
                                    else{
                                        new GetNETVerse().execute((String) newDictionary.get("netURL"));
                                    }
                                }
                            } catch (Exception e) {
                                Log.v("Issue", "Had issue adding verse to dict");
                            }
                        }
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {

            String fullContent = stringBuilder.toString();

            String actualContent = fullContent;

            // A reply under 5 characters, including the empty body left after a failed request,
            // also starts the NET lookup.
            if(fullContent.length() < 5){
                for(int i = 0; i < sermonDictionary.size(); i++){

                    if(sermonDictionary.get(i).containsKey("dbtURL")){
                        if(sermonDictionary.get(i).get("dbtURL").equals(URL)){
                            try {
                                HashMap<String, Object> newDictionary = sermonDictionary.get(i);

                                //Now initialize the GetNETVerse
                                if(newDictionary.containsKey("netURL")){
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        new GetNETVerse().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) newDictionary.get("netURL"));
                                    }
                                    else{
                                        new GetNETVerse().execute((String) newDictionary.get("netURL"));
                                    }
                                }
                            } catch (Exception e) {
                                Log.v("Issue", "Had issue adding verse to dict");
                            }
                        }
                    }
                }
            }

            // Empty or non-array text throws here and the outer catch drops it, so no actualVerse
            // is set from DBT.
            JSONArray verse = new JSONArray(actualContent);

            //Go through the info array looking for the information
            String verseRef = "";
            // With verse ids 16, 17 and 18 the reference is "16-18"; a one-element array gives
            // "16".
            if(verse.length() > 1){
                verseRef = (String) verse.getJSONObject(0).get("verse_id") + "-" + (String) verse.getJSONObject(verse.length() - 1).get("verse_id");
            }
            else{
                verseRef = (String) verse.getJSONObject(0).get("verse_id");
            }

            String theVersesComplete = "";
            for(int i = 0; i < verse.length(); i++){

                if(i == 0){
                    // The first verse adds a heading such as "John 3:16-18<br>16 text", and each
                    // later verse adds " 17 text" to it.
                    theVersesComplete = (String) verse.getJSONObject(i).get("book_name") + " " + (String) verse.getJSONObject(i).get("chapter_id") + ":" + verseRef + "<br>" + (String) verse.getJSONObject(i).get("verse_id") + " " + verse.getJSONObject(i).get("verse_text").toString().trim();
                }
                else{
                    theVersesComplete = theVersesComplete + " " + (String) verse.getJSONObject(i).get("verse_id") + " " + verse.getJSONObject(i).get("verse_text").toString().trim();
                }
            }

            for(int i = 0; i < sermonDictionary.size(); i++){

                if(sermonDictionary.get(i).containsKey("dbtURL")){
                    if(sermonDictionary.get(i).get("dbtURL").equals(URL)){
                        try {
                            //Replace the value back in the dictionary
                            HashMap<String, Object> newDictionary = sermonDictionary.get(i);

                            // Uses the version stored by getVerseDetails, with ESV when that key
                            // is missing, so the stored text ends with " (ESV)" or the chosen
                            // code.
                            String version_code = "ESV";
                            if(sermonDictionary.get(i).containsKey("bibleVersion")){
                                version_code = (String) sermonDictionary.get(i).get("bibleVersion");
                            }

                            newDictionary.put("actualVerse", theVersesComplete + " (" + version_code + ")");
                            sermonDictionary.set(i, newDictionary);
                        } catch (Exception e) {
                            Log.v("Issue", "Had issue adding verse to dict");
                        }
                    }
                }

            }
        } catch (Exception e) {
        }

        // Constant return; GetDBTVerse ignores it.
        return "STRING";
    }

    //Get net verse
    public String readNETJSONFeed(String URL) {
        // Fetches the NET passage text and stores it as actualVerse, with a heading built from the
        // URL, on every entry whose netURL equals this URL.
        StringBuilder stringBuilder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(URL);

        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any status but 200 leaves the body empty, and the entry then gets just the heading
            // and " (NET)".
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {

            // Bold tags are removed before the text is turned into plain text below.
            String fullContent = stringBuilder.toString().replace("<b>","").replace("</b>","");

            for(int i = 0; i < sermonDictionary.size(); i++){

                if(sermonDictionary.get(i).containsKey("netURL")){
                    if(sermonDictionary.get(i).get("netURL").equals(URL)){
                        try {
                            //Replace the value back in the dictionary
                            HashMap<String, Object> newDictionary = sermonDictionary.get(i);
                            // For "...passage=John+3:16-18" the heading is "John 3:16-18", then
                            // "<br>", the passage as plain text with "(AV)" removed, and " (NET)".
                            newDictionary.put("actualVerse", URL.replace("+", " ").replace("http://labs.bible.org/api/?passage=","") + "<br>" + Html.fromHtml(fullContent.replace("(AV)","")) + " (NET)");
                            sermonDictionary.set(i, newDictionary);
                        } catch (Exception e) {
                            Log.v("Issue", "Had issue adding verse to dict");
                        }
                    }
                }

            }

        } catch (Exception e) {
        }

        // Constant return; GetNETVerse ignores it.
        return "STRING";
    }



    /**
     * Returns the connection's input stream, or null if opening it throws an IOException.
     */
    public InputStream getInputStream(URL url)
    {
        try
        {
            return url.openConnection().getInputStream();
        }
        catch (IOException e)
        {
            return null;
        }
    }
}
