/*
 * Fetches one page of up to 50 items from a YouTube Data API playlist feed and turns them into
 * static lists that other screens read by index. onStartCommand resets every list and clears
 * MainActivity.seriesBitmapArray. DoBackgroundTask then downloads the text with readJSONFeed and
 * hands it to DoBackgroundParsing, which runs parseJSONFeed, sets gotAllVideoInfo and broadcasts
 * "RSS_RETRIEVED". While parsing, each newly seen series gets an entry with a placeholder bitmap,
 * and DownloadImageTask swaps in the real image and broadcasts "GOT_NEW_RSS_IMAGE". The lists are
 * parallel: index i in titles, series, dates, descriptions, links and the padded lists describes
 * the same video.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VimeoService extends Service {

	
    /**
     * Per-video parallel lists filled by parseJSONFeed, except listOfSeries, which holds each
     * distinct series name once in the order it was first seen; all are raw lists of strings and
     * are reassigned on every start.
     */
    public static List titles, links, descriptions, lengths, dates, series, seriesImage, speaker, listOfSeries;
    public static List vimeoLink, bibleLink;
    /**
     * Reset to false on each start and set to true once parsing ends, whether or not it succeeded.
     */
    public static boolean gotAllVideoInfo;
    public static JSONArray jsonArray;
    public static List<HashMap<String, Object>> videoArray = new ArrayList<HashMap<String, Object>>();
    public static Context context;
    /**
     * Status text that follows the service lifecycle: it is replaced on start and again on
     * destroy.
     */
    public static String stringToPass = "Pass this";
    /**
     * Default series image decoded in onStartCommand; each new seriesBitmapArray entry holds it
     * until that series' real image is downloaded.
     */
    Bitmap placeholder;
    
    @Override
    public IBinder onBind(Intent intent) {
            // Started-only service, so binding is refused by returning null.
            return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // New lists on every start, so a second start does not append another copy of the feed to
        // the old ones.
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
        stringToPass = "Pass this with started service";
        Log.d("Starting Vimeo Service", "VIMEO Work better than Toast?");
        // Series entries are appended during parsing, so they are cleared here to match the new,
        // empty listOfSeries.
        MainActivity.seriesBitmapArray.clear();

        // Decoded before the tasks start because parseJSONFeed copies this reference into every
        // new series entry.
        placeholder = BitmapFactory.decodeResource(getResources(),
                R.drawable.lifechurch_placeholder);

        gotAllVideoInfo = false;


        // From API 11, AsyncTask.execute runs tasks one at a time; the thread pool executor lets
        // this task run alongside others such as image downloads.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PLUPWJRU8rS2Pf9MfxVNRGfFn8z79Tu3q6&key=YOUR_API_KEY");
        } else {
            new DoBackgroundTask().execute("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PLUPWJRU8rS2Pf9MfxVNRGfFn8z79Tu3q6&key=YOUR_API_KEY");
        }
        // START_STICKY asks the system to recreate the service if it is killed; parseJSONFeed
        // stops the service itself when parsing is done.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stringToPass = "Pass this with service ended";
    }

    // Background task that downloads the JSON feed
    private class DoBackgroundTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {
            // params comes from the execute() call: params[0] is the url.
            return readJSONFeed(urls[0]);
        }

        /**
         * Runs on the main thread, so parsing is handed to a second background task instead of
         * being done here.
         */
        protected void onPostExecute(String result) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new DoBackgroundParsing().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, result);
            } else {
                new DoBackgroundParsing().execute(result);
            }
        }
    }

    // Background Parsing Tasks for JSON
    private class DoBackgroundParsing extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {
            // params[0] is the downloaded JSON text.
            return parseJSONFeed(urls[0]);
        }

        /**
         * Runs after parseJSONFeed has finished and called stopSelf; the broadcast tells listeners
         * the lists are ready, and any exception while sending it is swallowed.
         */
        protected void onPostExecute(String result) {

            try {

                gotAllVideoInfo = true;
        		Intent intent = new Intent();
        		intent.setAction("RSS_RETRIEVED");
        		getBaseContext().sendBroadcast(intent);
            }catch(Exception e) {
            }
        }
    }

    /**
     * Joins the response lines with no separator, which does not affect JSON. On an IOException it
     * logs and returns whatever was read, possibly an empty string; that text then makes the
     * JSONObject constructor in parseJSONFeed throw, leaving the lists empty.
     */
    public String
    readJSONFeed(String URL) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            URL url = new URL(URL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setAllowUserInteraction(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    // Method for all parsing stuff
    public String parseJSONFeed(String jsonString) {
        // Any exception in here, such as a malformed feed, a missing field or an unparseable date,
        // ends the whole loop; items already parsed stay in the lists, and gotAllVideoInfo is
        // still set below.
        try {

            JSONObject object = new JSONObject(jsonString);

            Log.v("Item Count", "Array Items Here: " + object.getJSONArray("items").length());


            // Each pass handles one playlist item and must leave every parallel list exactly one
            // entry longer; the padding at the end of the loop ensures this.
            for (int r = 0; r < object.getJSONArray("items").length(); r++) {
                
                // Name used for series de-duplication below; it stays "Stand Alone" unless the
                // title carries a series part.
                String temptSeriesName = "Stand Alone";
                
                // publishedAt has the shape yyyy-MM-ddTHH:mm:ss.000Z; replacing T with a space and
                // removing .000Z gives yyyy-MM-dd HH:mm:ss, which the formatter below parses, and
                // the date is then reformatted as MM/dd/yyyy.
                String dateStr =  object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").get("publishedAt").toString().replace("T", " ").replace(".000Z", "");
            	DateFormat formatter;
            	Date date;       	
            		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            		date = formatter.parse(dateStr);
            	SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
                String dateString = dateformat.format(date);
                
                // A formatted MM/dd/yyyy date is 10 characters, so this normally adds it;
                // otherwise the padding step adds "N/A".
                if(dateString.length()>6 && dateString != null) {
    				dates.add(dateString);
                }

                Log.v("Check Date", "Date is: " + dateString);
                // Titles of 8 characters or fewer are kept whole and filed under "Stand Alone", so
                // every item adds one entry to titles.
                if (object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").get("title").toString().length() > 8) {
                    // Titles look like "Lesson | Series"
                    String[] lessonParts = object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").get("title").toString().split("\\s\\|\\s");
                	// Splitting on " | " turns "Faith Walk | Hope" into title "Faith Walk" and
                	// series "Hope"; any parts after the second are ignored.
                	if(lessonParts.length > 1) {
             		titles.add(lessonParts[0]);
                    series.add(lessonParts[1]);
                    temptSeriesName = lessonParts[1]; 	
                	}
                	else if(lessonParts.length>0) {
                		titles.add(lessonParts[0]);
                		series.add("Stand Alone");
                        temptSeriesName = "Stand Alone"; 	
                	}
                	else {
                		// split drops trailing empty strings, so a title made only of separators
                		// yields an empty array and is stored as "No Title".
                		titles.add("No Title");
                		series.add("Stand Alone");
                         temptSeriesName = "Stand Alone";
                	} 
                    

                    Log.v("Check Date", "Temp Series Name Is: " + temptSeriesName);
                } else {
                    // Short titles skip splitting, and temptSeriesName keeps "Stand Alone".
                    titles.add(object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").get("title").toString());
                    series.add("Stand Alone");
                }

                String tempSeriesImageString = "";
                // Items without a "standard" thumbnail throw here; the catch leaves the URL empty,
                // so that series keeps its placeholder and no download starts.
                try {
                    if (object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("standard").get("url").toString().length() > 6) {
                        tempSeriesImageString = object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("standard").get("url").toString();
                    }
                } catch (Exception e) {

                }
                Log.v("Check Date", "Temp Series Name Is IL: " + tempSeriesImageString);

                // Descriptions of 6 characters or fewer are skipped here and become "N/A" in the
                // padding step.
                if (object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").get("description") != null && object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").get("description").toString().length() > 6) {
                    descriptions.add(object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").get("description").toString());
                }
                // The value is a bare video ID; the replace only matters if a full gdata video
                // address prefix is present. IDs of 6 characters or fewer get the default link
                // during padding.
                if (object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").getJSONObject("resourceId").get("videoId").toString().replace("http://gdata.youtube.com/feeds/api/videos/", "") != null && object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").getJSONObject("resourceId").get("videoId").toString().replace("http://gdata.youtube.com/feeds/api/videos/", "").toString().length() > 6) {
                    links.add(object.getJSONArray("items").getJSONObject(r).getJSONObject("snippet").getJSONObject("resourceId").get("videoId").toString().replace("http://gdata.youtube.com/feeds/api/videos/", ""));

                } 
                
                // titles always holds this item's entry by this point.
                Log.v("Check Date", "Temp Series Name Is LINK: " + titles.get(titles.size()-1));

                // Linear scan, so each series name is added once, and the series' image URL comes
                // from the first video seen in that series.
                boolean doesExist = false;
                for (int s = 0; s < listOfSeries.size(); s++) {
                    if (listOfSeries.get(s).equals(temptSeriesName)) {
                        doesExist = true;
                    }
                }

                if (doesExist == false) {
                    Log.v("And we'll add new series", "Series: " + temptSeriesName);
                    listOfSeries.add(temptSeriesName);
                    // Entry layout: [0] image URL (possibly empty), [1] bitmap, first the
                    // placeholder, [2] series name. DownloadImage finds entries by matching [0].
                    Object[] seriesBitmapArrayHolder = new Object[3];
                    seriesBitmapArrayHolder[0] = tempSeriesImageString;
                    seriesBitmapArrayHolder[1] = placeholder;
                    seriesBitmapArrayHolder[2] = temptSeriesName;
                    MainActivity.seriesBitmapArray.add(seriesBitmapArrayHolder);

                    // An empty URL means no thumbnail was found, so no download is started.
                    if (tempSeriesImageString.length() > 6) {

                        if (android.os.Build.VERSION.SDK_INT >= 11) {
                            new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tempSeriesImageString);
                        } else {
                            new DownloadImageTask().execute(tempSeriesImageString);
                        }
                    }
                }

                // Pad every list with defaults so all keep the same length as titles
                
                if(descriptions.size()<titles.size())
                	descriptions.add("N/A");
                // Nothing in the parsing fills lengths, so every entry here is "N/A".
                if(lengths.size()<titles.size())
                	lengths.add("N/A");
                if(dates.size()<titles.size())
                	dates.add("N/A");
                // A missing or short video ID leaves a general web address as this item's link.
                if(links.size()<titles.size())
                	links.add("http://www.google.com");
                if(series.size()<titles.size())
                	series.add("Stand Alone");
                if(speaker.size()<titles.size())
                	speaker.add("Grace Hall");
                if(vimeoLink.size()<titles.size())
                	vimeoLink.add("N/A");
                if(bibleLink.size()<titles.size())
                	bibleLink.add("N/A");
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // Set whether or not parsing succeeded; the broadcast follows in
        // DoBackgroundParsing.onPostExecute.
        gotAllVideoInfo = true;

        // Stops the service once parsing is done; image download tasks already started keep
        // running.
        this.stopSelf();
        // DoBackgroundParsing.onPostExecute ignores this value.
        return "unused string";
    }
    
    /**
     * Downloads each given URL in turn; the storing and broadcasting happen inside DownloadImage,
     * so the other callbacks do nothing.
     */
    private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {

        protected String doInBackground(String... urls) {
            int count = urls.length;

            for (int i = 0; i < count; i++) {
                DownloadImage(urls[i]);
            }

            return "";
        }

        protected void onPostExecute(Object[] fieldAssign) {

        }

        protected void onProgressUpdate(Bitmap... progress) {

        }
    }
    
    /**
     * Downloads and decodes one image, then writes it into every seriesBitmapArray entry whose [0]
     * matches the URL. If the download or decode fails, bitmap stays null and null replaces the
     * placeholder in those entries. The "GOT_NEW_RSS_IMAGE" broadcast is sent in both cases.
     */
    private Object[] DownloadImage(String URL) {

        Bitmap bitmap = null;
        InputStream in = null;

        try {
            URL url = new URL(URL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);

            urlConnection.connect();
            in = urlConnection.getInputStream();

            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            Log.d("NetworkingActivity", "catch here?: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Log.v("Other Exception type", "Catch here too?");
        }

        // Store the downloaded bitmap on every series entry using this image URL
        for (int r = 0; r < MainActivity.seriesBitmapArray.size(); r++) {
            if (MainActivity.seriesBitmapArray.get(r)[0].equals(URL)) {

                // The entry is replaced with a new array rather than changed in place, keeping the
                // series name from [2].
                Object[] seriesBitmapArrayHolder = new Object[3];
                seriesBitmapArrayHolder[0] = URL;
                seriesBitmapArrayHolder[1] = bitmap;
                seriesBitmapArrayHolder[2] = MainActivity.seriesBitmapArray.get(r)[2];

                MainActivity.seriesBitmapArray.set(r,seriesBitmapArrayHolder);

            }
        }

        Intent intent = new Intent();
        intent.setAction("GOT_NEW_RSS_IMAGE");

        getBaseContext().sendBroadcast(intent);

        // DownloadImageTask does not use this returned array.
        return new Object[]{URL, URL};
    }
    
    private int DownloadFile(URL url) {
        return 100;
    }



}
