/*
 * Looks up a notes link in a spreadsheet list feed and starts NewYouVersionScriptService when one
 * is found. onStartCommand resets the public static flags and the link, then runs DoBackgroundTask
 * off the main thread. doInBackground downloads the feed and stores the text of gsx:noteslink
 * found inside an entry into newYouVersionLinkToUse. onPostExecute then runs on the main thread:
 * it clears findingLink, sets foundLink and starts the script service when the link is long
 * enough, and stops this service. The static fields are shared state, so their values reflect the
 * most recent run only.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewYouVersionService extends Service {
    int iterationCount = 0;
    /**
     * Replaced with an empty list on each run; its string form is the task's result.
     */
    public static List serviceTime;
    public static Context context;
    /**
     * True from the start of a lookup until onPostExecute runs.
     */
    public static boolean findingLink = false;
    public static boolean foundLink = false;
    /**
     * Holds the link from the last run; it stays empty when the feed fails or has no link.
     */
    public static String newYouVersionLinkToUse = "";


    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        // Reset before the task starts, so a result from an earlier run is not reported as
        // current.
        findingLink = true;
        foundLink = false;

        newYouVersionLinkToUse = "";

        Log.d("Starting Service", "Starting Notification Servie");

        // On API 11 and later, the thread-pool executor runs this task alongside other AsyncTasks
        // instead of queuing it behind them; older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= 11)
        {
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://spreadsheets.google.com/feeds/list/NOTES_SPREADSHEET_ID/default/public/full");
        }
        else
        {
            new DoBackgroundTask().execute("https://spreadsheets.google.com/feeds/list/NOTES_SPREADSHEET_ID/default/public/full");
        }

        // START_STICKY asks the system to recreate the service if it is killed; the task itself
        // calls stopSelf when it finishes.
        return START_STICKY;

    }


    /**
     * Returns the response stream only for HTTP 200 and null for other codes. Any failure during
     * the request is rethrown as a generic IOException.
     */
    private InputStream OpenHttpConnection(String urlString) throws IOException {
        InputStream in = null;
        int response = -1;
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            }

        } catch (Exception ex) {
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }
        return in;
    }
    /**
     * Returns null instead of throwing when the stream cannot be opened, so callers must check the
     * result for null.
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
    private class DoBackgroundTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {

            serviceTime = new ArrayList();


            try {

                URL url = new URL(urls[0]);
                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser parser = pullParserFactory.newPullParser();

                try
                {
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Five-second connect and read limits. Any IOException here returns "nothing"
                    // early and leaves the link empty, so onPostExecute reports that no link was
                    // found.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    InputStream stream = urlConnection.getInputStream();
                    parser.setInput(stream, "UTF-8");
                }
                catch (IOException a)
                {
                    Log.v("Failed", "Failed to get Podcast Feed");
                    return "nothing";
                }

                int eventType = parser.getEventType();

                // Becomes true after an entry start tag, so a noteslink element is read only
                // inside an entry.
                boolean startTag = false;

                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if(eventType == XmlPullParser.START_TAG)
                    {
                        Log.v("Pased while", "Start checkpoint");
                        // Namespace awareness is off, so names keep their "gsx:" prefix and are
                        // matched literally, ignoring case.
                        if(parser.getName().equalsIgnoreCase("entry"))
                        {
                            Log.v("Inside", "Inside Start Tag");
                            startTag = true;

                        }
                        else if(parser.getName().equalsIgnoreCase("gsx:noteslink"))
                        {
                            if(startTag == true)
                            {
                                // nextText reads the element's text and moves to its end tag. Each
                                // later entry overwrites the value. Example: with three entries,
                                // the third entry's link is kept.
                                newYouVersionLinkToUse = parser.nextText();

                            }
                            Log.v("Got Service Item", "Got Service Item");
                        }
                        else if(eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("entry"))
                        {

                            iterationCount++;
                            startTag = false;

                        }

                    }

                    // Advances to the next parse event; the loop ends at END_DOCUMENT.
                    eventType = parser.next();
                }


                Log.v("Pased while", "Passed WHile loop for checkpoint");
            }
            catch (MalformedURLException e)
            {
                // Parse and network errors are only logged, and control falls through to return
                // whatever was gathered.
                Log.v("Failed because of malformed URL Exception:", "Malformed Exception: " + e.toString());
                e.printStackTrace();
            }
            catch (XmlPullParserException e) {
                Log.v("Failed because of pull parser Exception:", "Pull Parser Exception: " + e.toString());
                e.printStackTrace();
            }
            catch (IOException e)
            {
                Log.v("Failed because of IO Exception:", "IO Exception: " + e.toString());
                e.printStackTrace();
            }

            Log.v("RSS is here?", "Services: " + serviceTime.toString());


            // onPostExecute ignores this value and reads the static link field instead.
            return serviceTime.toString();
        }

        protected void onPostExecute(String result) {
            try
            {
                findingLink = false;

                // A link of five characters or fewer, including the empty string, counts as not
                // found.
                if(newYouVersionLinkToUse.length() > 5)
                {
                    Log.v("Found Link", "We found the YouVersion Link: " + newYouVersionLinkToUse);

                    foundLink = true;
                    // Starts the script service only after foundLink is set, so the flag is
                    // already true when that service starts.
                    startService(new Intent(getBaseContext(), NewYouVersionScriptService.class));
                }
                else
                {
                    Log.v("No Link", "No YouVersion Link Found");

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // Stops the service after every run, whether or not a link was found.
            stopSelf();

        }

    }


}
