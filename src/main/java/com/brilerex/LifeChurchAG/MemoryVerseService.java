/*
 * Each start of the service fetches a public spreadsheet list feed over HTTP on an AsyncTask and
 * parses its Atom entries into three static lists: week, reference and passage. Values are
 * appended in document order as their tags appear inside an entry. The lists are replaced with
 * empty ones at the start of each fetch and filled from the background thread, and other code
 * reads them as statics. After parsing, or after a failed connection, onPostExecute stops the
 * service. The class also holds two HTTP helper methods, but the fetch opens its own connection.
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
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MemoryVerseService extends Service{

    String buildingWeek = "";
    /**
     * These raw lists are swapped for new empty ones at the start of every fetch, then grow one
     * value per matching tag.
     */
    public static List week;
    public static List reference;
    public static List passage;

    String buildingPassage = "";
    String buildingReference = "";

    int iterationCount = 0;
    DateFormat df1;
    DateFormat df2;
    public static Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("Starting Service","Starting MV Servie");


        // On API 11+, executeOnExecutor runs the task on the thread pool instead of the single
        // serial queue that execute() uses there.
        if(Build.VERSION.SDK_INT>=11){
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/default/public/full");
        }
        else {
            new DoBackgroundTask().execute("https://spreadsheets.google.com/feeds/list/SPREADSHEET_ID/default/public/full");
        }


        // START_STICKY asks the system to restart the service if it is killed. The intent is never
        // read, so a restart just fetches again.
        return START_STICKY;
    }


    private class DoBackgroundTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... params) {

            // Reset before the network call, so a failed fetch leaves empty lists rather than the
            // previous data.
            week = new ArrayList();
            reference = new ArrayList();
            passage = new ArrayList();

            XmlPullParserFactory factory;
            XmlPullParser parser;

            try {
                URL url = new URL(params[0]);
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                parser = factory.newPullParser();

                InputStream stream;

                try{
                    HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    stream = connection.getInputStream();
                    // On any IOException the task returns early with empty lists; onPostExecute
                    // still runs and stops the service.
                    parser.setInput(stream, "UTF-8");}catch(IOException e){Log.v("Failed","Failed to get Podcast Feed");

                    return "nothing";}


                // Starting at -1 matches no event type, so the first pass does nothing but call
                // parser.next().
                int eventType = -1;

                boolean isEvent=false;

                while (eventType != XmlPullParser.END_DOCUMENT){
                    if (eventType == XmlPullParser.START_TAG){
                        if (parser.getName().equalsIgnoreCase("entry")){


                            // Fields are recorded only between an entry's start and end tags, so
                            // matching tags outside entries are ignored.
                            isEvent = true;

                        }

                        else if (parser.getName().equalsIgnoreCase("gsx:week")){
                            if(isEvent){
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, which the loop's next() then steps past.
                                week.add(parser.nextText());
                            }
                        }

                        else if (parser.getName().equalsIgnoreCase("gsx:reference")){
                            if(isEvent){
                                reference.add(parser.nextText());
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("gsx:passage")){
                            if(isEvent){
                                passage.add(parser.nextText());
                            }

                        }

                    }
                    else if(eventType == XmlPullParser.END_TAG){
                        if(parser.getName().equalsIgnoreCase("entry")){
                            // Counts completed entries; it is not reset between fetches.
                            iterationCount++;
                            isEvent = false;

                        }
                    }

                    eventType = parser.next();
                }

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // The list's string form is passed to onPostExecute, which does not use it.
            return week.toString();

        }

        @Override
        protected void onPostExecute(String restx) {

            // Runs on the main thread once parsing is done, so the service stops after every
            // fetch.
            stopSelf();

        }


    }

    /**
     * Returns the body stream only for HTTP 200 and null for any other status. A non-HTTP URL or
     * any failure during connect becomes an IOException.
     */
    private InputStream OpenHttpConnection(String urlString)
            throws IOException{
        InputStream in = null;
        int response = -1;

        URL url  = new URL(urlString);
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
            if (response == HttpURLConnection.HTTP_OK){
                in = httpConn.getInputStream();
            }
        }
        catch (Exception ex){
            Log.d("Networking", ex.getLocalizedMessage());
            throw new IOException("Error connection");
        }

        return in;
    }

    /**
     * Returns null instead of throwing when the connection or stream cannot be opened.
     */
    public InputStream getInputStream(URL url) {
        try {
            return url.openConnection().getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
