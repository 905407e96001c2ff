/*
 * Saves MainActivity.downloadSeriesBitmapArray and MainActivity.downloadSeriesKeys as JSON strings
 * in the "mosaicCincyPrefs" preferences on a worker thread, then stops the service. onStartCommand
 * starts the task, doInBackground serializes with Gson and commits both strings, and onPostExecute
 * logs the count and calls stopSelf.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadSermonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The "NOTHING" argument is ignored by doInBackground.
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"NOTHING");
        } else {
            new DoBackgroundTask().execute("NOTHING");
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }



    private class DoBackgroundTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            //Save the downloaded series and their keys as JSON in the preferences
            Gson mGson = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create();
            // enableComplexMapKeySerialization writes a map whose keys are not strings as an array
            // of key-value pairs, and pretty printing adds whitespace to the stored text.
            String jsonLongImagesAlsoBroken = mGson.toJson(MainActivity.downloadSeriesBitmapArray, HashMap.class);
            String jsonKeysAlsoBroken = mGson.toJson(MainActivity.downloadSeriesKeys, ArrayList.class);

            Log.v("Step One","GSON 3: "+jsonLongImagesAlsoBroken.length());
            SharedPreferences settings = getBaseContext().getSharedPreferences("mosaicCincyPrefs", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("downloadSeriesBitmapArray",jsonLongImagesAlsoBroken);
            editor.putString("downloadSeriesKeys",jsonKeysAlsoBroken);
            // commit writes synchronously, which is acceptable here because this runs on the
            // worker thread.
            editor.commit();      // Apply the edits!

            return "nope";
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                // The try keeps a failing size() call from skipping stopSelf.
                Log.v("Saved","Number of saved downloads: "+MainActivity.downloadSeriesBitmapArray.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopSelf();
        }

    }


}
