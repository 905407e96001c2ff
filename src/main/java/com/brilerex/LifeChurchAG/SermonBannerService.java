/*
 * Downloads one banner image from a fixed URL on a background task, publishes the decoded bitmap
 * through the static MainActivity.currentSermon, and broadcasts SERMON_RETRIEVED once it is
 * stored. onStartCommand starts a DownloadImageTask, whose doInBackground calls DownloadImage for
 * every URL it is given. When the download or the decode fails, DownloadImage starts a fresh task
 * for the same URL. Retries are limited by overallRetryCounter, which is shared by all tasks of
 * this service instance and is never reset.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class SermonBannerService extends Service {
    public SermonBannerService() {
    }

    /**
     * Counts failures across every task of this service instance. Each failure increments it
     * before the check against 20, so the first 19 failures start a retry and the 20th does not.
     * Later calls to onStartCommand still make their first attempt, but any failure they hit no
     * longer retries.
     */
    int overallRetryCounter = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String bannerURL = "";
        bannerURL = "http://www.church.example/resources/currentseries.jpg";
        Log.d("Starting Service", "Starting Sermon Banner Servie");
        if (Build.VERSION.SDK_INT >= 11) {
            new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bannerURL);
        } else {
            new DownloadImageTask().execute(bannerURL);
        }

        return START_STICKY;
    }

    private Object[] DownloadImage(String URL) {

        Log.v("NEW URL", "NEWA URLA!: "+URL);
        Bitmap bitmap = null;
        try {
            HttpGet request = new HttpGet(URL.toString());
            BasicHttpParams my_httpParams = new BasicHttpParams();
            // Connection setup may take up to 3000 ms and each socket read up to 5000 ms; a
            // timeout surfaces as an IOException and takes the retry path below.
            HttpConnectionParams.setConnectionTimeout(my_httpParams, 3000);
            HttpConnectionParams.setSoTimeout(my_httpParams, 5000);
            HttpClient httpclient = new DefaultHttpClient(my_httpParams);

            HttpResponse response = httpclient.execute(request);
            HttpEntity entity = response.getEntity();

            // BufferedHttpEntity reads the whole body into memory first, so decodeStream works on
            // a complete copy rather than on the live connection.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);

            InputStream ims = bufHttpEntity.getContent();
            // decodeStream returns null for data it cannot decode. That null makes
            // bitmap.toString() throw below, which sends an undecodable response down the retry
            // path.
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();

        } catch (IOException e) {
            Log.d("NetworkingActivity", e.getLocalizedMessage()+" YIKES!!!! Going to try " + URL + " again!");
            overallRetryCounter++;
            if(overallRetryCounter<20) {
                if (Build.VERSION.SDK_INT >= 11) {
                    new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
                } else {
                    new DownloadImageTask().execute(URL);
                }
            }
            // The returned array is ignored by doInBackground.
            Object[] params = {URL, URL};
            return params;
        } catch(Exception ee) {
            // Any other exception leaves bitmap null, so the next block throws too and the same
            // retry is taken there.
            Log.v("Other Exception type for photos", "Catch?");
        }
        try {

            Log.v("Adding Bitmap", "Adding Bitmap of length: "+bitmap.toString().length()+" for URL: "+URL);
            // The bitmap is handed over through a static field of MainActivity and is set before
            // the broadcast, so a receiver of SERMON_RETRIEVED can read it.
            MainActivity.currentSermon = bitmap;
        } catch(Exception bit) {
            Log.d("Bitmap Issue", bit.getLocalizedMessage()+" YIKES!!!! Going to try " + URL + " again!");
            overallRetryCounter++;
            if(overallRetryCounter<20) {
                if (Build.VERSION.SDK_INT >= 11) {
                    new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
                } else {
                    new DownloadImageTask().execute(URL);
                }
            }
            Object[] params = {URL, URL};
            return params;
        }
        Log.v("Got to end of retrieval", "For url: "+URL);

        Intent intent = new Intent();
        intent.setAction("SERMON_RETRIEVED");
        getBaseContext().sendBroadcast(intent);

        Object[] params = {URL, URL};
        return params;
    }



    public InputStream getInputStream(URL url) {

        try
        {
            // Returns null instead of throwing when the connection or stream cannot be opened.
            return url.openConnection().getInputStream();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DownloadImageTask extends AsyncTask<String,Bitmap,String> {


        @Override
        protected String doInBackground(String... urls) {
            // URLs are processed one after another on this task's worker thread; retries run on
            // new tasks, not in this loop.
            for (int i = 0; i<urls.length; i++) {
                Log.v("Trying to download", "Image We Are Attempting: "+urls[i]);

                DownloadImage(urls[i]);
            }
            return "";

        }

        protected void onPostExecute(Object[] outcome) {
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
        }
    }
}
