/*
 * Downloads a notifications spreadsheet feed, fills public static lists with the messages, urls
 * and dates of its entries, then broadcasts OPEN_NEW_NOTIFICATIONS and stops. onStartCommand
 * launches DoBackgroundTask. Before parsing, doInBackground replaces the four lists and clears the
 * two series maps. Lists are filled in entry order, so index i refers to the same entry in each
 * list; at every entry's end, urlLinks is padded to stay level with messages. onPostExecute runs
 * on the main thread after parsing finishes or fails, and broadcasts in either case.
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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NotificationService extends Service {
    int iterationCount = 0;
    String messageNameHere = "";
    String urlsHere = "";
    String dateHere = "";

    /**
     * One item per gsx:message read inside an entry.
     */
    public static List messages;
    public static List urlLinks;
    public static List dates;
    /**
     * One "NO" is added for each date read, so this list keeps the same length as dates.
     */
    public static List isNew;

    /**
     * Cleared in place at the start of each run.
     */
    public static HashMap<String, Object> currentSeriesInfoToPass = new HashMap();
    public static HashMap<String, Object> secondSeriesInfoToPass = new HashMap();
    DateFormat df1;
    DateFormat df2;
    public static Context context;
    


    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        Log.d("Starting Service", "Starting Notification Servie");

        if (Build.VERSION.SDK_INT >= 11)
        {
            // On API 11 and later, the thread-pool executor keeps this task from queuing behind
            // other AsyncTasks; older versions fall back to execute.
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://spreadsheets.google.com/feeds/list/NOTIFICATIONS_SPREADSHEET_ID/default/public/full");
        }
        else
        {
            new DoBackgroundTask().execute("https://spreadsheets.google.com/feeds/list/NOTIFICATIONS_SPREADSHEET_ID/default/public/full");
        }

        // The system may recreate the service after it is killed; the task calls stopSelf once
        // parsing ends.
        return START_STICKY;

    }


    /**
     * Returns the stream only for HTTP 200 and null for other codes; any failure during the
     * request becomes a generic IOException.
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
     * Returns null instead of throwing when the stream cannot be opened.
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

            // New list objects are assigned, so any code still holding a previous list keeps its
            // old contents.
            messages = new ArrayList();
            urlLinks = new ArrayList();
            dates = new ArrayList();
            isNew = new ArrayList();

            currentSeriesInfoToPass.clear();
            secondSeriesInfoToPass.clear();


            try {

                URL url = new URL(urls[0]);
                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser parser = pullParserFactory.newPullParser();

                try
                {
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Five-second limits. On failure the task returns "nothing" with empty lists,
                    // and the broadcast is still sent.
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

                // True only between an entry's start and end tags, so elements outside entries are
                // skipped.
                boolean startTag = false;


                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if(eventType == XmlPullParser.START_TAG)
                    {

                        if(parser.getName().equalsIgnoreCase("entry"))
                        {
                            startTag = true;

                        }
                        else if(parser.getName().equalsIgnoreCase("gsx:url"))
                        {
                            if(startTag == true)
                            {
                                // nextText reads the element's text and moves the parser to its
                                // end tag.
                                urlLinks.add(parser.nextText());
                            }
                        }
                        else if(parser.getName().equalsIgnoreCase("gsx:message"))
                        {
                            if(startTag == true) {

                                messages.add(parser.nextText());
                            }
                        }

                        else if(parser.getName().equalsIgnoreCase("gsx:date"))
                        {
                            if(startTag == true)
                            {
                                // An empty date is stored as a single space, so dates still gets
                                // exactly one item per gsx:date; isNew receives "NO" in both
                                // branches.
                                String dateCheck = parser.nextText();

                                if(dateCheck.length() > 0) {
                                    dates.add(dateCheck);
                                    isNew.add("NO");
                                }

                                else
                                {
                                    dates.add(" ");
                                    isNew.add("NO");
                                }
                            }
                        }

                    }

                    else if(eventType == XmlPullParser.END_TAG)
                    {
                        if(parser.getName().equalsIgnoreCase("entry"))
                        {

                            // Counts entries closed since this service object was created; nothing
                            // here resets it. Example: an entry with a message but no url leaves
                            // messages at 3 and urlLinks at 2, so an empty url is added below.
                            iterationCount++;
                            startTag = false;
                            // Keep urlLinks aligned with messages when an entry has no url
                            if(urlLinks.size() < messages.size())
                                urlLinks.add("");
                        }
                    }

                    // Advances to the next event; the loop ends at END_DOCUMENT.
                    eventType = parser.next();
                }
            }
            catch (MalformedURLException e)
            {
                // Errors are only printed; any entries parsed before the failure stay in the
                // lists.
                e.printStackTrace();
            }
            catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }


            // onPostExecute does not use this value.
            return messages.toString();
        }

        protected void onPostExecute(String result) {
            try {

                // Tells receivers that the lists have been rebuilt. It is sent even when the
                // download failed, in which case the lists are empty.
                Intent intent2 = new Intent();
                intent2.setAction("OPEN_NEW_NOTIFICATIONS");

                getBaseContext().sendBroadcast(intent2);


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Stops the service after each run.
            stopSelf();

        }

    }


}
