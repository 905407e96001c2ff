/*
 * Runs in the background to fetch a podcast RSS feed, turn each item into entries of parallel
 * lists, group items into series from their keyword tags, and download artwork for each newly seen
 * series. A start command launches DoBackgroundTask, which clears all shared state, parses the
 * feed and starts a DownloadImageTask for every series it registers. Each download calls
 * DownloadImage, which swaps the placeholder bitmap for the real one in the two featured-series
 * maps and in MainActivity.seriesBitmapArray. Results live in public static fields, announced by
 * an RSS_RETRIEVED broadcast after parsing and a GOT_NEW_RSS_IMAGE broadcast after each stored
 * image.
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
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Works only as a started service: onBind gives no binder, each start command triggers a fresh
 * feed fetch, and the feed task calls stopSelf once it finishes without handing off to a
 * replacement task.
 */
public class PodcastService extends Service
{
    /**
     * Describes the first registered series whose name is not "Stand Alone": key "Series" holds
     * the name, "Link" the image token from the keywords, and "Picture Data" the bitmap once
     * DownloadImage fetches that exact token. Cleared at the start of every feed parse.
     */
    public static HashMap<String, Object> currentSeriesInfoToPass = new HashMap<String, Object>();
    /**
     * Same keys as the first map, filled by the next registered non-"Stand Alone" series once the
     * first map is taken; it stays empty while the first map is empty.
     */
    public static HashMap<String, Object> secondSeriesInfoToPass = new HashMap<String, Object>();

    /**
     * One entry per feed item that has a title; its size is the target every other per-item list
     * is padded to when an item ends, so index i of each list refers to the same item as long as
     * each list got at most one value for that item.
     */
    public static List titles;
    public static List links;
    /**
     * Set false when a feed parse begins and true when the parse task finishes or any image is
     * stored.
     */
    public static boolean gotAllSermonInfo;
    /**
     * Decoded from a drawable at the start of each parse and stored as the bitmap slot of every
     * new series entry until that entry's download succeeds.
     */
    public static Bitmap placeholder;
    /**
     * Per-item lists are filled in document order and padded with defaults at each item's end;
     * listOfSeries instead holds each registered series name once, in the order first seen, while
     * series gets one entry per series-name keyword token, so an item with two name tokens adds
     * two.
     */
    public static List series, seriesImage, descriptions, speaker, lengths, dates, vimeoLink, bibleLink, listOfSeries, secondaryLink;
    public static Context context;
    /**
     * Raised for each series registered during parsing and lowered for each image stored by
     * DownloadImage.
     */
    int podcastPicCountdown = 0;

    /**
     * Parsing stops at the next item start once listOfSeries holds more than this many names, that
     * is 100 or more.
     */
    int maxSeries = 99;

    /**
     * Shadowed inside the keyword loop by a local variable of the same name, so the parse never
     * reads this field.
     */
    String seriesNameHere = "Stand Alone Sermons";
    String seriesImageHere = "StandAlone.jpg";
    String sermonNotes = "N/A";
    String sermonVideo = "N/A";
    String sermonDescription = "N/A";

    /**
     * Both formats are rebuilt for every pubDate tag just before use.
     */
    DateFormat df1;
    DateFormat df2;

    /**
     * Becomes true the first time an item's last keyword token is two characters or fewer, letting
     * that one item register a series; later items ending the same way are treated as already
     * seen. It is not reset by onStartCommand, so it holds for the life of this service instance.
     */
    boolean createdStandAlone = false;
    /**
     * Counts failed feed connections since the last start command and bounds how many replacement
     * feed tasks are started.
     */
    int feedRetrievalCount = 0;
    /**
     * Shared by every image download since the last start command, so all images together get a
     * limited number of retries rather than each image getting its own.
     */
    int overallRetryCounter = 0;

    @Override
    public IBinder onBind(final Intent intent)
    {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId)
    {
        Log.d("Starting Service", "Starting Podcast Servie");

        // Resetting both counters gives each start command a fresh retry budget for the feed and
        // for images.
        overallRetryCounter = 0;
        feedRetrievalCount = 0;

        // From API 11 plain execute runs tasks one at a time on a shared serial queue, so the
        // thread-pool executor is used there to let the feed task and the many image tasks run
        // side by side.
        if (Build.VERSION.SDK_INT >= 11)
        {
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://www.buzzsprout.com/48803.rss?limit=130");
        }
        else
        {
            new DoBackgroundTask().execute("http://www.buzzsprout.com/48803.rss?limit=130");
        }

        // Sticky means the system may recreate the service after killing it and call this method
        // again, which starts another full fetch.
        return Service.START_STICKY;
    }

    /**
     * Opens a GET request that follows redirects and returns the body stream only on HTTP 200; any
     * other status yields null, and any failure while connecting or reading the status is logged
     * and rethrown as a generic IOException.
     */
    private InputStream OpenHttpConnection(final String urlString) throws IOException
    {
        InputStream input = null;
        final int response;

        final URLConnection conn = new URL(urlString).openConnection();
        // Schemes such as file or ftp give a non-HTTP connection and are rejected before any
        // request is made.
        if (!(conn instanceof HttpURLConnection))
        {
            throw new IOException("Not an HTTP connection");
        }

        try
        {
            final HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            // Following redirects lets a moved resource still end in a 200 response.
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();

            if (response == HttpURLConnection.HTTP_OK)
            {
                input = httpConn.getInputStream();
            }
        }
        catch (final Exception ex)
        {
            Log.d("Networking", ex.getLocalizedMessage());

            throw new IOException("Error connection");
        }

        // Null here means the server answered with a status other than 200, so callers must check
        // for it.
        return input;
    }

    /**
     * Fetches one image using the keyword token as its URL and, on success, writes the bitmap
     * wherever that token is recorded, then broadcasts. Every path returns the URL twice, which
     * DownloadImageTask ignores. Failures schedule a new DownloadImageTask for the same URL
     * instead of looping here.
     */
    private Object[] DownloadImage(final String URL)
    {
        Bitmap bitmap = null;
        try
        {
            final HttpGet httpRequest = new HttpGet(URL);
            final BasicHttpParams httpParameters = new BasicHttpParams();
            // Connections give up after 3 seconds and stalled reads after 5, so a slow host fails
            // into the retry path instead of holding a pool thread indefinitely.
            final int timeoutConnection = 3000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            final int timeoutSocket = 5000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

            final HttpClient httpClient = new DefaultHttpClient(httpParameters);
            final HttpResponse response = httpClient.execute(httpRequest);

            final HttpEntity entity = response.getEntity();
            // BufferedHttpEntity reads the whole response into memory first, so the decoder gets a
            // complete stream.
            final BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
            final InputStream input = b_entity.getContent();

            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        }
        catch (final IOException e)
        {
            // Network errors, timeouts included, are logged and counted against the shared retry
            // budget.
            Log.d("NetworkingActivity", e.getLocalizedMessage() + " YIKES!!!! Going to try " + URL + " again!");
            overallRetryCounter++;
            // With the counter starting at 0, failures 1 through 19 each start a new attempt, and
            // the 20th failure across all images ends retrying for this start command.
            if (overallRetryCounter < 20)
            {
                if (Build.VERSION.SDK_INT >= 11)
                {
                    new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
                }
                else
                {
                    new DownloadImageTask().execute(URL);
                }
            }
            // Returns right away; the scheduled task, if any, does the storing when it succeeds.
            return new Object[]{URL, URL};
        }
        catch (final Exception e)
        {
            // Other exceptions leave bitmap null and fall through, and the next block turns that
            // null into a retry.
            Log.v("Other Exception type for photos", "Catch?");
        }

        try
        {
            // Calling toString on a null bitmap throws, so this log also acts as the null check;
            // BitmapFactory returns null when the bytes are not a decodable image, which therefore
            // triggers a retry just like a network error.
            Log.v("Adding Bitmap", "Adding Bitmap of length: " + bitmap.toString().length() + " for URL: " + URL);
        }
        catch (final Exception e)
        {
            Log.d("Bitmap Issue", e.getLocalizedMessage() + " YIKES!!!! Going to try " + URL + " again!");
            overallRetryCounter++;
            if (overallRetryCounter < 20)
            {
                if (Build.VERSION.SDK_INT >= 11)
                {
                    new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
                }
                else
                {
                    new DownloadImageTask().execute(URL);
                }
            }
            return new Object[]{URL, URL};
        }

        // The featured maps are matched by exact string equality against the token they stored, so
        // a download of any other URL leaves them untouched.
        if (URL.equals(currentSeriesInfoToPass.get("Link")))
        {
            currentSeriesInfoToPass.put("Picture Data", bitmap);
        }

        if (URL.equals(secondSeriesInfoToPass.get("Link")))
        {
            secondSeriesInfoToPass.put("Picture Data", bitmap);
        }

        // Every slot whose key matches is replaced, not just the first, and each keeps its series
        // name at index 2.
        for (int q = 0; q < MainActivity.seriesBitmapArray.size(); q++)
        {
            if (MainActivity.seriesBitmapArray.get(q)[0].equals(URL)) //If the image is found, set that slot to have the new bitmap
            {
                final Object[] seriesInfoHere = {URL, bitmap, MainActivity.seriesBitmapArray.get(q)[2]};
                MainActivity.seriesBitmapArray.set(q, seriesInfoHere);
            }
        }

        Log.v("Got to end of retrieval", "For url: " + URL);
        // Counts this image as done.
        podcastPicCountdown--;

        // Set after each stored image as well as after parsing, so it can turn true while the feed
        // parse is still running and before RSS_RETRIEVED has been sent.
        gotAllSermonInfo = true;

        // Each stored image sends its own GOT_NEW_RSS_IMAGE broadcast through the base context.
        final Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("GOT_NEW_RSS_IMAGE");
        getBaseContext().sendBroadcast(broadcastIntent);

        return new Object[]{URL, URL};
    }

    /**
     * Returns the raw stream for the URL, or null if opening or reading it fails, so callers must
     * handle null.
     */
    public InputStream getInputStream(final URL url)
    {
        try
        {
            return url.openConnection().getInputStream();
        }
        catch (final IOException e)
        {
            return null;
        }
    }

    /**
     * Downloads and parses the feed named by its first argument, fills the static lists, registers
     * series and starts their image downloads; a connection failure is handled by starting a
     * replacement task rather than retrying in place.
     */
    private class DoBackgroundTask extends AsyncTask<String, Void, String>
    {
        /**
         * Returns "retrying" after handing off to a replacement, "nothing" on final connection
         * failure or when the series cap is hit, and otherwise the titles list as text.
         */
        protected String doInBackground(final String... urls)
        {
            // New lists are created on every run, so each run, including a replacement after a
            // failed connection, starts from empty lists.
            titles = new ArrayList();
            links = new ArrayList();
            descriptions = new ArrayList();
            lengths = new ArrayList();
            dates = new ArrayList();
            series = new ArrayList();
            seriesImage = new ArrayList();
            speaker = new ArrayList();
            vimeoLink = new ArrayList();
            bibleLink = new ArrayList();
            listOfSeries = new ArrayList();
            secondaryLink = new ArrayList();

            gotAllSermonInfo = false;
            placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.overflow_church_placeholder);

            // Clearing the maps and the bitmap table before parsing is what lets the isEmpty
            // checks below pick the first two series of this run.
            currentSeriesInfoToPass.clear();
            secondSeriesInfoToPass.clear();

            MainActivity.seriesBitmapArray.clear();

            try
            {
                final URL url = new URL(urls[0]);

                final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                final XmlPullParser parser = factory.newPullParser();

                try
                {
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 5 seconds. A failure while connecting
                    // or opening the stream takes the retry path below, while a read failure later
                    // in parsing reaches the outer IOException handler and keeps whatever was
                    // parsed.
                    conn.setConnectTimeout(10000 / 2);
                    conn.setReadTimeout(10000 / 2);
                    conn.setRequestMethod("GET");
                    conn.connect();

                    final InputStream is = conn.getInputStream();

                    parser.setInput(is, "UTF-8");
                }
                catch (final IOException ioe)
                {
                    Log.v("Failed", "Failed to get Podcast Feed");

                    // With the counter reset to 0 on start, failures 1 through 5 each start a
                    // replacement task and the 6th gives up, so the feed is tried at most six
                    // times per start command.
                    feedRetrievalCount++;
                    if (feedRetrievalCount < 6)
                    {
                        if (Build.VERSION.SDK_INT >= 11)
                        {
                            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://www.buzzsprout.com/48803.rss?limit=100");
                        }
                        else
                        {
                            new DoBackgroundTask().execute("http://www.buzzsprout.com/48803.rss?limit=100");
                        }
                        // The retry task broadcasts RSS_RETRIEVED and calls stopSelf when it ends.
                        return "retrying";
                    }
                    else
                    {
                        Log.v("Failed Retrieval Altogether", "We timed out 5 times for feed retrieval and gave up!");
                    }

                    // After the last failed attempt this task reaches onPostExecute, so
                    // RSS_RETRIEVED is broadcast and stopSelf is called.
                    MainActivity.failedToGetPodcasts = true;
                    return "nothing";
                }

                // Walks the feed as a stream of pull events; only start and end tags are acted on,
                // and text is pulled on demand with nextText.
                int eventType = parser.getEventType();
                // True only between an item's start and end tags, so channel-level title and
                // description tags before the first item are ignored.
                boolean foundDescription = false;
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        if (parser.getName().equalsIgnoreCase("item"))
                        {
                            foundDescription = true;

                            // Checked at each item start: with maxSeries at 99 the parse stops
                            // once 100 series are registered, returning before the failure flag at
                            // the end is updated, so that flag keeps whatever value it had.
                            if (listOfSeries.size() > maxSeries)
                            {
                                return "nothing";
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("title"))
                        {
                            if (foundDescription)
                            {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag, so the next event is past this element.
                                titles.add(parser.nextText());
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("description"))
                        {
                            if (foundDescription)
                            {
                                // The lazy pattern removes each tag separately, so "<p>Hi
                                // <b>all</b></p>" becomes "Hi all".
                                descriptions.add(parser.nextText().replaceAll("<(.*?)\\>", ""));
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("itunes:duration"))
                        {
                            if (foundDescription)
                            {
                                lengths.add(parser.nextText());
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("comments")) //BuzzSprout's way of storing a second link
                        {
                            if (foundDescription)
                            {
                                secondaryLink.add(parser.nextText());
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("itunes:author"))
                        {
                            if (foundDescription)
                            {
                                speaker.add(parser.nextText());
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("itunes:keywords"))
                        {
                            if (foundDescription)
                            {
                                // Spaces and commas both act as separators: "Grace_Life, art.jpg"
                                // becomes "Grace_Life,,art.jpg" and splits into "Grace_Life", an
                                // empty token and "art.jpg"; empty and short tokens are still
                                // counted below.
                                final String keywordSplit[] = parser.nextText().replace(" ", ",").split(",");

                                // Defaults for an item whose keywords hold no series name or
                                // image; the image token then stays "none".
                                String seriesNameHere = "Stand Alone", seriesImageHere = "none";
                                // Every branch below adds 1 to number for each token, so number
                                // equals maxNumberHere only on the last token, and series
                                // registration happens at most once per item, after earlier tokens
                                // have set the name and image. alreadyFoundOlder becomes 1 when a
                                // name token matches a registered series, or in the short-token
                                // branch when the stand-alone case is already used.
                                int number = 0, alreadyFoundOlder = 0, maxNumberHere = keywordSplit.length;
                                for (int r = 0; r < keywordSplit.length; r++) //Go through each set of keywords
                                {
                                    // An image token becomes the series image; if it is also the
                                    // last token and the series is new, the series is registered
                                    // here.
                                    if (keywordSplit[r].contains(".jpg") || keywordSplit[r].contains(".png"))
                                    {
                                        seriesImageHere = keywordSplit[r];
                                        number++;
                                        if (alreadyFoundOlder == 0 && number == maxNumberHere)
                                        {
                                            // Registering means adding the name to listOfSeries,
                                            // adding an {image token, placeholder, name} slot to
                                            // MainActivity.seriesBitmapArray, claiming the first
                                            // or second featured map if free, and starting the
                                            // image download; the other branches repeat these
                                            // steps.
                                            listOfSeries.add(seriesNameHere);

                                            Object[] infoAboutSeries = {seriesImageHere, placeholder, seriesNameHere};
                                            MainActivity.seriesBitmapArray.add(infoAboutSeries);

                                            podcastPicCountdown++;

                                            // Only the first empty map of the two is considered,
                                            // so a "Stand Alone" series arriving while the first
                                            // map is empty leaves both maps unchanged.
                                            if (currentSeriesInfoToPass.isEmpty()) //If we haven't assigned a series yet
                                            {
                                                Log.v("Found Empty Current Series", "Current Series Is Empty!");

                                                if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                {
                                                    try
                                                    {
                                                        currentSeriesInfoToPass.put("Series", seriesNameHere);
                                                        currentSeriesInfoToPass.put("Link", seriesImageHere);
                                                    }
                                                    catch (final Exception e)
                                                    {
                                                    }
                                                }
                                            }//If the current series is empty
                                            else if (secondSeriesInfoToPass.isEmpty())
                                            {
                                                Log.v("Found Empty Second Series", "Current Series Is Empty!");

                                                if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                {
                                                    try
                                                    {
                                                        secondSeriesInfoToPass.put("Series", seriesNameHere);
                                                        secondSeriesInfoToPass.put("Link", seriesImageHere);
                                                    }
                                                    catch (final Exception e)
                                                    {
                                                    }
                                                }
                                            }

                                            if (Build.VERSION.SDK_INT >= 11)
                                            {
                                                // The download URL is the raw keyword token, which
                                                // is "none" when the item gave no image token before
                                                // or at its last token.
                                                new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, seriesImageHere);
                                            }
                                            else
                                            {
                                                new DownloadImageTask().execute(seriesImageHere);
                                            }
                                        }
                                    }
                                    else if (keywordSplit[r].contains("vimeo.com"))
                                    {
                                        vimeoLink.add(keywordSplit[r]);
                                        number++;
                                        if (alreadyFoundOlder == 0 && number == maxNumberHere)
                                        {
                                            Log.v("And we'll add new series", "Series: " + seriesNameHere);
                                            listOfSeries.add(seriesNameHere);

                                            Object[] infoAboutSeries = {seriesImageHere, placeholder, seriesNameHere};

                                            MainActivity.seriesBitmapArray.add(infoAboutSeries);

                                            podcastPicCountdown++;

                                            if (currentSeriesInfoToPass.isEmpty()) //If we haven't assigned a series yet
                                            {
                                                Log.v("Found Empty Current Series", "Current Series Is Empty!");

                                                if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                {
                                                    try
                                                    {
                                                        currentSeriesInfoToPass.put("Series", seriesNameHere);
                                                        currentSeriesInfoToPass.put("Link", seriesImageHere);
                                                    }
                                                    catch (final Exception e)
                                                    {
                                                    }
                                                }
                                            }//If the current series is empty
                                            else if (secondSeriesInfoToPass.isEmpty())
                                            {
                                                Log.v("Found Empty Second Series", "Current Series Is Empty!");

                                                if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                {
                                                    try
                                                    {
                                                        secondSeriesInfoToPass.put("Series", seriesNameHere);
                                                        secondSeriesInfoToPass.put("Link", seriesImageHere);
                                                    }
                                                    catch (final Exception e)
                                                    {
                                                    }
                                                }
                                            }

                                            if (Build.VERSION.SDK_INT >= 11)
                                            {
                                                new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, seriesImageHere);
                                            }
                                            else
                                            {
                                                new DownloadImageTask().execute(seriesImageHere);
                                            }
                                        }
                                    }
                                    else if (!keywordSplit[r].contains("church-site.example/messages/notes") && !keywordSplit[r].contains("bible.com"))
                                    {
                                        // Any other token that matches neither link pattern is a
                                        // series name when longer than two characters; shorter
                                        // tokens, including the empty ones left by ", ", go to the
                                        // else branch below.
                                        if (keywordSplit[r].length() > 2)
                                        {
                                            number++;
                                            // Underscores stand for spaces in names, so
                                            // "Grace_Life" is stored and compared as "Grace Life".
                                            seriesNameHere = keywordSplit[r].replace("_", " ");

                                            series.add(keywordSplit[r].replace("_", " "));

                                            // Compared against every series registered so far in
                                            // this run; one match marks the whole item as
                                            // belonging to an older series.
                                            for (int d = 0; d < listOfSeries.size(); d++) //If it matches one, set this to "true"
                                            {
                                                if (listOfSeries.get(d).equals(keywordSplit[r].replace("_", " ")))
                                                {
                                                    alreadyFoundOlder = 1;
                                                }
                                            }
                                            // Registers only when this name token is also the
                                            // item's last token.
                                            if (alreadyFoundOlder == 0 && number == maxNumberHere)
                                            {
                                                Log.v("And we'll add new series", "Series: " + seriesNameHere);
                                                listOfSeries.add(seriesNameHere);

                                                Object[] infoAboutSeries = {seriesImageHere, placeholder, seriesNameHere};

                                                MainActivity.seriesBitmapArray.add(infoAboutSeries);

                                                podcastPicCountdown++;

                                                if (currentSeriesInfoToPass.isEmpty()) //If we haven't assigned a series yet
                                                {
                                                    Log.v("Found Empty Current Series", "Current Series Is Empty!");

                                                    if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                    {
                                                        try
                                                        {
                                                            currentSeriesInfoToPass.put("Series", seriesNameHere);
                                                            currentSeriesInfoToPass.put("Link", seriesImageHere);
                                                        }
                                                        catch (final Exception e)
                                                        {
                                                        }
                                                    }
                                                }//If the current series is empty
                                                else if (secondSeriesInfoToPass.isEmpty())
                                                {
                                                    Log.v("Found Empty Second Series", "Current Series Is Empty!");

                                                    if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                    {
                                                        try
                                                        {
                                                            secondSeriesInfoToPass.put("Series", seriesNameHere);
                                                            secondSeriesInfoToPass.put("Link", seriesImageHere);
                                                        }
                                                        catch (final Exception e)
                                                        {
                                                        }
                                                    }
                                                }

                                                if (Build.VERSION.SDK_INT >= 11)
                                                {
                                                    new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, seriesImageHere);
                                                }
                                                else
                                                {
                                                    new DownloadImageTask().execute(seriesImageHere);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // A short last token decides the stand-alone case: the
                                            // first time it happens createdStandAlone is set and
                                            // the item may register under the current name, which
                                            // is still "Stand Alone" if no name token came first;
                                            // on later items it marks the series as already found.
                                            number++;

                                            // For keywords "a.jpg, x" the split gives "a.jpg", ""
                                            // and "x", so maxNumberHere is 3; the empty token
                                            // brings number to 2 and "x" brings it to 3, which is
                                            // when this check matters.
                                            if (number == maxNumberHere && !createdStandAlone)
                                            {
                                                createdStandAlone = true;
                                            }
                                            else if (number == maxNumberHere)
                                            {
                                                alreadyFoundOlder = 1;
                                            }

                                            if (alreadyFoundOlder == 0 && number == maxNumberHere)
                                            {
                                                Log.v("And we'll add new series", "Series: " + seriesNameHere);
                                                listOfSeries.add(seriesNameHere);

                                                Object[] infoAboutSeries = {seriesImageHere, placeholder, seriesNameHere};
                                                MainActivity.seriesBitmapArray.add(infoAboutSeries);

                                                podcastPicCountdown++;

                                                if (currentSeriesInfoToPass.isEmpty()) //If we haven't assigned a series yet
                                                {
                                                    Log.v("Found Empty Current Series", "Current Series Is Empty!");

                                                    if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                    {
                                                        try
                                                        {
                                                            currentSeriesInfoToPass.put("Series", seriesNameHere);
                                                            currentSeriesInfoToPass.put("Link", seriesImageHere);
                                                        }
                                                        catch (final Exception e)
                                                        {
                                                        }
                                                    }
                                                }//If the current series is empty
                                                else if (secondSeriesInfoToPass.isEmpty())
                                                {
                                                    Log.v("Found Empty Second Series", "Current Series Is Empty!");

                                                    if (!seriesNameHere.equals("Stand Alone")) //If this isn't a standalone
                                                    {
                                                        try
                                                        {
                                                            secondSeriesInfoToPass.put("Series", seriesNameHere);
                                                            secondSeriesInfoToPass.put("Link", seriesImageHere);
                                                        }
                                                        catch (final Exception e)
                                                        {
                                                        }
                                                    }
                                                }

                                                // No image download is started for the "Stand Alone"
                                                // name, so its slot keeps the placeholder bitmap.
                                                if (!seriesNameHere.equals("Stand Alone"))
                                                {
                                                    if (Build.VERSION.SDK_INT >= 11)
                                                    {
                                                        new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, seriesImageHere);
                                                    }
                                                    else
                                                    {
                                                        new DownloadImageTask().execute(seriesImageHere);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Tokens matching either link pattern are kept in
                                        // bibleLink; registering from this branch does not fill
                                        // the featured maps.
                                        bibleLink.add(keywordSplit[r]);
                                        number++;
                                        if (alreadyFoundOlder == 0 && number == maxNumberHere)
                                        {
                                            Log.v("And we'll add new series", "Series: " + seriesNameHere);
                                            listOfSeries.add(seriesNameHere);

                                            Object[] infoAboutSeries = {seriesImageHere, placeholder, seriesNameHere};
                                            MainActivity.seriesBitmapArray.add(infoAboutSeries);

                                            podcastPicCountdown++;

                                            if (Build.VERSION.SDK_INT >= 11)
                                            {
                                                new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, seriesImageHere);
                                            }
                                            else
                                            {
                                                new DownloadImageTask().execute(seriesImageHere);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("pubDate"))
                        {
                            if (foundDescription)
                            {
                                try
                                {
                                    // Feed dates are parsed in the US locale with a zone offset
                                    // and reformatted as month, day and year in the device's
                                    // default locale.
                                    df1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US);
                                    df2 = new SimpleDateFormat("MMM dd yyyy");
                                    // If parsing fails nothing is added, and the padding at the
                                    // item's end fills in "N/A".
                                    dates.add(df2.format(df1.parse(parser.nextText())));
                                }
                                catch (final Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        else if (parser.getName().equalsIgnoreCase("enclosure"))
                        {
                            if (foundDescription)
                            {
                                // The media URL comes from the url attribute; a missing attribute
                                // adds null, which the padding step does not replace because the
                                // list length already matches.
                                links.add(parser.getAttributeValue(null, "url"));
                            }
                        }

                    }
                    else if (eventType == XmlPullParser.END_TAG)
                    {
                        // At each item end every per-item list shorter than titles gets one
                        // default value, keeping the lists aligned when an item lacks a tag; each
                        // list gains at most one entry here, and a list that is already longer is
                        // left as is.
                        if (parser.getName().equalsIgnoreCase("item"))
                        {
                            if (descriptions.size() < titles.size())
                            {
                                descriptions.add("N/A");
                            }
                            if (lengths.size() < titles.size())
                            {
                                lengths.add("N/A");
                            }
                            if (dates.size() < titles.size())
                            {
                                dates.add("N/A");
                            }
                            if (links.size() < titles.size())
                            {
                                // A fixed placeholder link stands in for a missing enclosure.
                                links.add("http://www.google.com");
                            }
                            if (series.size() < titles.size())
                            {
                                series.add("Stand Alone");
                            }
                            if (speaker.size() < titles.size())
                            {
                                // A fixed default speaker name is used when the item has no author
                                // tag.
                                speaker.add("Harbor Fellowship");
                            }
                            if (vimeoLink.size() < titles.size())
                            {
                                vimeoLink.add("N/A");
                            }
                            if (bibleLink.size() < titles.size())
                            {
                                bibleLink.add("N/A");
                            }
                            if (secondaryLink.size() < titles.size())
                            {
                                secondaryLink.add("N/A");
                            }

                            // Closes the item so tags between items are ignored again.
                            foundDescription = false;
                        }
                    }

                    // Advances to the next event; the loop ends at the end of the document.
                    eventType = parser.next();
                }
            }

            catch (final MalformedURLException e)
            {
                // Parse errors are only logged, so whatever was collected before the error is kept
                // and judged by the title count below.
                e.printStackTrace();
            }
            catch (final XmlPullParserException e)
            {
                e.printStackTrace();
            }
            catch (final IOException e)
            {
                e.printStackTrace();
            }

            // No titles at all, including after a parse error before the first title, marks the
            // fetch as failed.
            if (titles.size() < 1)
            {
                MainActivity.failedToGetPodcasts = true;
            }
            else
            {
                MainActivity.failedToGetPodcasts = false;
            }

            // The returned text only matters to onPostExecute when it is "retrying".
            return titles.toString();
        }

        /**
         * Runs on the main thread after the parse; it does nothing for a task that handed off to a
         * replacement, otherwise it announces the results and stops the service.
         */
        protected void onPostExecute(final String result)
        {
            // The replacement task will broadcast and stop the service itself, so doing it here
            // too would signal completion while the lists are still empty.
            if ("retrying".equals(result))
            {
                return;
            }

            try
            {
                gotAllSermonInfo = true;

                final Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("RSS_RETRIEVED");
                getBaseContext().sendBroadcast(broadcastIntent);

                Log.v("Series Count", "Series: " + series.size());
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }

            // Stops the service once results are announced; image tasks already started are not
            // waited for.
            stopSelf();
        }
    }

    /**
     * Runs DownloadImage for each URL passed in, one after another on its own worker thread;
     * results are stored by DownloadImage itself, so the returned value is empty.
     */
    private class DownloadImageTask extends AsyncTask<String, Bitmap, String>
    {
        protected String doInBackground(final String... urls)
        {
            for (int z = 0; z < urls.length; z++)
            {
                DownloadImage(urls[z]);
            }

            return "";
        }

        protected void onProgressUpdate(final Bitmap... progress)
        {
        }

        protected void onPostExecute(final Object result[])
        {

        }
    }
}
