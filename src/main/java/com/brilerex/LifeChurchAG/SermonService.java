/*
 * Downloads a group's event page when the service starts, turns its sermon items into four-element
 * records {type, title, body, info} in the shared SermonServiceViaScript.sermonArrayList, and
 * reports the outcome by broadcast. readXML walks the XPath matches in document order, using
 * instance fields as a small state machine that gathers one item and flushes it when the next item
 * marker or the end arrives. Bible items without a recognized translation get a lookup URL that
 * GetVerse fetches through readJSONFeed, replacing it with the passage text. SERMON_RETRIEVED is
 * sent once no lookups remain pending.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SermonService extends Service {

    public static List<Object[]> sermonArrayListFinal = new ArrayList<Object[]>();
    public static Context context;
    public static JSONArray jsonArray;
    /**
     * Set true when the background parse starts, and set back to false only on the path where no
     * items are found.
     */
    public static boolean retrievingSermon = false;
    /**
     * Accumulators for the item being parsed: type is its marker's class value, title its first
     * node's text, body the reference or notes text, info the verse text or lookup URL; they
     * persist across nodes until the item is flushed.
     */
    String title = "",body="",type="",info="";
    /**
     * Translation flags for the current bible item, set from its reference text and cleared at
     * each new item marker; an else-if chain sets at most one per item.
     */
    boolean nivVerse;
    boolean esvVerse;
    boolean nasbVerse;
    boolean kjvVerse;
    boolean hcsbVerse;
    /**
     * Position of the current node within its item: 1 means title, above 1 means content.
     * bodyIndex stays 0 until a bible item's first content node has been trimmed, after which only
     * info is written.
     */
    int index=0;
    int timeout = 5;
    /**
     * Number of queued GetVerse lookups not yet finished.
     */
    int verseCount = 0;
    int bodyIndex=0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both lists are shared statics, so they are emptied before a new fetch to keep records
        // from an earlier run out of the results.
        SermonServiceViaScript.sermonArrayList.clear();
        sermonArrayListFinal.clear();
        verseCount = 0;
        timeout=5;
        // From API 11, execute() runs tasks one after another on a single thread; the thread pool
        // lets this fetch run alongside other tasks.
        if(Build.VERSION.SDK_INT >= 11) {
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://www.m.youversion.com/groups/overflow_dfw");
        }else{
            new DoBackgroundTask().execute("http://www.m.youversion.com/groups/overflow_dfw");
        }
        return START_STICKY;
    }

    private class DoBackgroundTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            retrievingSermon = true;
            return readXML(params[0]);
        }

        /**
         * The result string is ignored; the service asks to stop once parsing ends, and each
         * GetVerse task calls stopSelf again as it finishes.
         */
        protected void onPostExecute(String result) {
            stopSelf();
        }
    }

    public String readXML(String Url){

        // HtmlCleaner repairs the page into a tree so it can be serialized to a W3C DOM that
        // standard XPath can query.
        HtmlCleaner htmlCleaner = new HtmlCleaner();

        CleanerProperties props = htmlCleaner.getProperties();
        props.setAllowHtmlInsideAttributes(true);
        props.setAllowMultiWordAttributes(true);
        props.setRecognizeUnicodeChars(true);
        props.setOmitComments(true);
        props.setTranslateSpecialEntities(true);
        props.setTransResCharsToNCR(true);

        try {

            // connect to the website and read source code into TagNode
            URL url = new URL(Url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            TagNode node = htmlCleaner.clean(new InputStreamReader((InputStream) conn.getInputStream()));

            // convert TagNode to W3C Document Object
            Document doc = new DomSerializer(new CleanerProperties()).createDOM(node);
            // use XPath to extract the sermon items
            XPathFactory factory = XPathFactory.newInstance();
            XPath xPath = factory.newXPath();
            Node outerNode;

            // A union returns nodes in document order, so each item arrives as its class attribute
            // marker, followed by its strong heading, first paragraph and any em text; the event
            // title and date come as separate nodes.
            NodeList nodes = (NodeList) xPath.evaluate(
                    "//div[@class='event']/div/@class" +
                            " | //div[@class='item bible']/strong" +
                            " | //div[@class='item notes']/strong" +
                            " | //div[@class='item bible']/p[1]" +
                            " | //div[@class='item notes']/p[1]" +
                            " | //h3[@class='event_title']" +
                            " | //div[@class='event_date']" +
                            " | //div[@class='item bible']/em"
                    , doc, XPathConstants.NODESET);

            for(int i = 0; i < nodes.getLength(); i++) {

                outerNode = nodes.item(i);

                // Counted before any checks, so after a reset the following node is number 1.
                index++;

                // An event_date class attribute is taken back out of the count, so it never
                // becomes a title or body.
                if(outerNode.getTextContent().equals("event_date")){
                    index--;
                    outerNode.getTextContent();
                }

                // A class value of item notes or item bible starts a new item, so whatever was
                // gathered so far is flushed before the fields are reset.
                if(outerNode.getTextContent().equals("item notes") || outerNode.getTextContent().equals("item bible")){

                    if(title.length()>0){
                        // Whatever was gathered before the first marker is stored with type
                        // "title" rather than a marker's type.
                        if(SermonServiceViaScript.sermonArrayList.size()==0) {
                            Object[] objectWithIncoming = {"title", title, body, info};
                            SermonServiceViaScript.sermonArrayList.add(objectWithIncoming);
                            body = "";
                            type = "";
                            index = 0;
                        }else{
                            if(nivVerse || esvVerse || nasbVerse || kjvVerse || hcsbVerse){
                                if(info.contains("\n")){
                                    Log.v("Have space","Have ENTER in Info");
                                }
                                // keep line breaks through Html.fromHtml with a placeholder marker
                                info = info.replace("\n", "1983JCH");
                                // Html.fromHtml decodes tags and entities in the verse text, then
                                // the detected translation name is appended in parentheses.
                                if(nivVerse){
                                    info = Html.fromHtml(info)+"(NIV)";
                                }else if(esvVerse){
                                    info = Html.fromHtml(info)+"(ESV)";
                                }else if(nasbVerse){
                                    info = Html.fromHtml(info)+"(NASB)";
                                }else if(kjvVerse){
                                    info = Html.fromHtml(info)+"(KJV)";
                                }else if(hcsbVerse){
                                    info = Html.fromHtml(info)+"(HCSB)";
                                }
                                info = info.replace("1983JCH", "\n");
                            }else{
                                // Without a recognized translation the verse text is fetched
                                // later, so info becomes a lookup URL; "John 3:16" gives
                                // passage=John+3:16.
                                info = "http://labs.bible.org/api/?passage=" + body.replace(" ", "+");
                            }
                            if(type.equals("item bible")){
                                // Bible bodies are stored with plus signs for spaces; readJSONFeed
                                // turns them back into spaces.
                                body = body.replace(" ","+");
                            }
                            if(nivVerse) {
                                Log.v("Body Being Used", "Body is: " + body);
                            }
                            Object[] objectWithIncoming = {type,title,body,info};
                            SermonServiceViaScript.sermonArrayList.add(objectWithIncoming);
                        }
                    }
                    title = "";
                    body = "";

                    // The marker's class value becomes the new item's type; index is reset to 0
                    // although this node was already counted, so the next node becomes the title.
                    type = outerNode.getTextContent();
                    index=0;
                    bodyIndex=0;
                    Log.v("Resetting NIV", "Resetting NIV");
                    nivVerse=false;
                    esvVerse=false;
                    nasbVerse=false;
                    kjvVerse=false;
                    hcsbVerse=false;
                }
                nodes.getLength();

                if(index==1){
                    title = outerNode.getTextContent();
                }

                if(index>1) {
                    // For notes bodyIndex never moves, so every content node is appended to body.
                    // For a bible item the first content node is the reference; later nodes
                    // overwrite info with body plus their text only when a translation was
                    // detected.
                    if(nivVerse || nasbVerse || esvVerse || kjvVerse || hcsbVerse || bodyIndex==0) {
                        if(bodyIndex==0){
                            body += outerNode.getTextContent().replace("\n", "");
                        }else {
                            info = body + outerNode.getTextContent().replace("\n", "");
                        }
                    }
                    Log.v("Body has: ", "Verse Body is: " + body.replace("\n", ""));

                    // Runs once per bible item, on its first content node: it detects the
                    // translation named in the reference, then trims the reference.
                    if(type.equals("item bible") && bodyIndex==0) {
                        // The else-if order decides which flag wins if the text names more than
                        // one translation, with NIV tested first.
                        if (body.contains("NIV")) {
                            Log.v("Detected Verse","Detected NIV Verse");
                            nivVerse = true;
                        } else if (body.contains("ESV")) {
                            Log.v("Detected Verse", "Detected ESV Verse");
                            esvVerse = true;
                        } else if (body.contains("NASB")) {
                            Log.v("Detected Verse", "Detected NASB Verse");
                            nasbVerse = true;
                        } else if (body.contains("HCSB")) {
                            Log.v("Detected Verse", "Detected HCSB Verse");
                            hcsbVerse = true;
                        } else if (body.contains("KJV")) {
                            Log.v("Detected Verse", "Detected KJV Verse");
                            kjvVerse = true;
                        }
                        String cutJnk=body;
                        // Each colon part after the first is cut at its first space, which keeps
                        // "chapter:verse" and drops what follows. For "John 3:16 NIV", this gives
                        // "John 3:16". Each later part reads its own piece of spl.
                        String [] spl =body.split(":");
                        for(int i3 = 0;i3 < spl.length;i3++){
                            if(i3==0){
                                cutJnk = spl[0];
                            }else{
                                String[] cutEnd = spl[i3].split(" ");
                                cutJnk = cutJnk + ":" + cutEnd[0];
                                // With a translation the trimmed reference ends in a newline, so
                                // "John 3:16 NIV" becomes "John 3:16\n" and info built from it
                                // starts the verse text on its own line.
                                if(nivVerse || esvVerse || nasbVerse || kjvVerse || hcsbVerse){
                                    cutJnk = cutJnk + "\n";
                                }
                            }
                        }
                        body = cutJnk;
                        bodyIndex++;
                    }
                }
            }

            // Flushes the last item, which no following marker closes; here the item's own type is
            // used even if it is the only item.
            if(title.length()>0){
                Log.v("Using Checked NIV info", "Using checked NIV info");

                if(!nivVerse && !esvVerse && !nasbVerse && !kjvVerse && !hcsbVerse) {
                    // The literal text "item" is removed from body before the lookup URL is built.
                    info = "http://labs.bible.org/api/?passage=" + body.replace("item","").replace(" ", "+");
                }

                if(type.equals("item bible")){
                    body = body.replace("item","").replace(" ", "+");
                }else{
                    body.replace("item","");
                }

                Object[] objectWithIncoming = {type,title,body,info};
                SermonServiceViaScript.sermonArrayList.add(objectWithIncoming);
            }

            // No records means the page had no items; the no-sermon broadcast is sent only while
            // MainActivity.sermonShowing is true.
            if(SermonServiceViaScript.sermonArrayList.size()==0) {
                MainActivity.noSermonAvailable = true;
                retrievingSermon = false;
                if(MainActivity.sermonShowing) {
                    Intent NoSermonIntent = new Intent();
                    NoSermonIntent.setAction("NO_SERMON_TO_RETRIEVED");
                    getBaseContext().sendBroadcast(NoSermonIntent);
                }
            }else{
                MainActivity.noSermonAvailable = false;
            }

            boolean getVerseStarted = false;

            // Only bible records whose info holds a URL, meaning no translation was detected, need
            // a lookup; each starts its own GetVerse and raises verseCount.
            for(int i2 = 0;i2 < SermonServiceViaScript.sermonArrayList.size();i2++){

                if(String.valueOf(SermonServiceViaScript.sermonArrayList.get(i2)[0]).equals("item bible")) {
                    if (String.valueOf(SermonServiceViaScript.sermonArrayList.get(i2)[3]).contains("http")) {
                        Log.v("Retrieving With", "Getting Verse with: " + SermonServiceViaScript.sermonArrayList.get(i2)[3]);
                        getVerseStarted = true;
                        verseCount++;
                        new GetVerse().execute(SermonServiceViaScript.sermonArrayList.get(i2)[3].toString());
                    }
                }
            }

            // With no lookups started, nothing else would report the result, so SERMON_RETRIEVED
            // is sent here.
            if(getVerseStarted==false) {
                Intent SermonRetrievedIntent = new Intent();
                SermonRetrievedIntent.setAction("SERMON_RETRIEVED");
                getBaseContext().sendBroadcast(SermonRetrievedIntent);
            }

        }catch (Exception e) {
            // Any exception while fetching or parsing ends in this single failure broadcast;
            // records added before the error stay in the shared list.
            Intent FailedRetrievalIntent = new Intent();
            FailedRetrievalIntent.setAction("FAILED_TO_RETRIEVE_SERMON");
            getBaseContext().sendBroadcast(FailedRetrievalIntent);
        }

        return "Bummer";
    }

    private class GetVerse extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {
            // verseCount goes up when a task is queued and down in onPostExecute. When it returns
            // to 0, all lookups are done.
            return readJSONFeed(params[0]);
        }

        protected void onPostExecute(String result) {
            try{
                // Runs on the main thread; the broadcast fires when the count returns to 0, after
                // the last outstanding lookup completes.
                verseCount--;

                if(verseCount==0){
                    Intent GraphicNotesIntent = new Intent();
                    GraphicNotesIntent.setAction("SERMON_RETRIEVED");
                    getBaseContext().sendBroadcast(GraphicNotesIntent);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
            stopSelf();
        }
    }

    public String readJSONFeed(String URL) {
        StringBuilder stringBuilder = new StringBuilder();
        // Only a 200 response is read; other statuses and I/O errors leave the builder empty, and
        // lines are joined without their line breaks.
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(URL);
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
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
        try{
            // Bold tags are removed before the text is decoded with Html.fromHtml.
            String def = stringBuilder.toString().replace("<b>","").replace("</b>","");
            for(int i3 = 0;i3 < SermonServiceViaScript.sermonArrayList.size();i3++) {
                // Records are matched by their info URL, so every record still holding this URL
                // gets the text. The new info is the reference with spaces restored, a newline,
                // then the decoded passage without "(AV)"; after a failed request it holds only
                // the reference and newline.
                if (String.valueOf(SermonServiceViaScript.sermonArrayList.get(i3)[3]).equals(URL)) {
                    for (int i2 = 0; i2 <= 2; i2++) {
                        Object[] objectWithIncoming = {SermonServiceViaScript.sermonArrayList.get(i3)[0].toString(),
                                SermonServiceViaScript.sermonArrayList.get(i3)[1].toString(),
                                SermonServiceViaScript.sermonArrayList.get(i3)[2].toString(),
                                SermonServiceViaScript.sermonArrayList.get(i3)[2].toString().replace("+"," ")+"\n"+Html.fromHtml(def.replace("(AV)",""))};
                        SermonServiceViaScript.sermonArrayList.set(i3, objectWithIncoming);
                    }
                }
            }
        }catch (Exception e){
        }
        // The raw response text is returned, but GetVerse's onPostExecute does not use it.
        return stringBuilder.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through onStartCommand.
        return null;
    }

}
