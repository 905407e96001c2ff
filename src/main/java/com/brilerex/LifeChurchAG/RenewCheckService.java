/*
 * Fetches one line of text from a fixed renewal URL each time the service is started, and
 * broadcasts RENEWAL_FAILED when that line equals a fixed value. onStartCommand launches
 * DoBackgroundTask. Its doInBackground stores the line in the shared renewalString field, and its
 * onPostExecute, which runs afterwards on the main thread, does the comparison. The service is
 * sticky and cannot be bound.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class RenewCheckService extends Service {

    public RenewCheckService() {
    }
    /**
     * Starts as "blank" and lives on the service instance, so after a failed fetch the comparison
     * sees either this value or the line from an earlier run; nothing resets it.
     */
    String renewalString = "blank";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("Starting Renew Check", "Checking for renewal status");

        // executeOnExecutor exists only from Honeycomb on. The thread pool lets this task run
        // alongside other AsyncTasks instead of queuing behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://renewals.example/aiinfo/renew_check.php?renewal_key=com.brilerex.LifeChurchAG");
        } else {
            new DoBackgroundTask().execute("http://renewals.example/aiinfo/renew_check.php?renewal_key=com.brilerex.LifeChurchAG");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public class DoBackgroundTask extends AsyncTask<String, Void, String> {
        /** The system calls this to perform work in a worker thread and
         * delivers it the parameters given to AsyncTask.execute() */
        protected String doInBackground(String... urls) {
            try {
                final URL url = new URL(urls[0]);
                final BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                // Only the first line of the response is kept. At end of stream readLine returns
                // null, the toString call throws, and the catch below leaves renewalString as it
                // was.
                renewalString = in.readLine().toString();
                Log.v("Renew Check Result", "1: " + renewalString);
                Log.v("Renew Check Result", "2");
                in.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // The return value is not used; onPostExecute reads renewalString instead.
            return "Filler";
        }

        /** The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground() */
        protected void onPostExecute(String result) {

            // The field never holds null, because a null line throws before it is assigned, so
            // this equals call cannot fail.
            if(renewalString.equals("SampleOwner041418")) {
                Intent intent = new Intent();
                intent.setAction("RENEWAL_FAILED");
                getBaseContext().sendBroadcast(intent);
            }
        }
    }
}
