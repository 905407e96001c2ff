/*
 * Looks up the first video of a YouTube playlist and publishes its embed address in the static
 * newsVideoLocation. onStartCommand clears gotAllVideoInfo and starts DoBackgroundTask, which
 * downloads the playlist JSON. Its onPostExecute starts DoBackgroundParsing, which extracts the
 * first item's video id and stops the service, then sets gotAllVideoInfo on the main thread. That
 * flag turns true whether or not parsing succeeded, so it marks completion, not success.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class VimeoNewsService extends Service {
	public static String stringToPass = "Pass this";
	public static JSONArray jsonArray;
	public static Context context;
	/**
	 * Set true only when a run finishes parsing, failed or not.
	 */
	public static boolean gotAllVideoInfo;
	/**
	 * Stays empty until a playlist item has been parsed; a later failed run keeps the earlier
	 * URL.
	 */
	public static String newsVideoLocation = "";
	int videoImageCount = 0;
	
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		videoImageCount = 0; // reset video count when service starts
		stringToPass = "Pass this with started service";
		Log.d("Starting Vimeo Service", "Work better than Toast?");
		gotAllVideoInfo = false;

		//get news video playlist only
		if (Build.VERSION.SDK_INT >= 11) {
			new DoBackgroundTask()
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							"https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=YOUR_PLAYLIST_ID&key=YOUR_API_KEY");
		} else {
			new DoBackgroundTask()
					.execute("https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=YOUR_PLAYLIST_ID&key=YOUR_API_KEY");
		}

		return START_STICKY;
	}

	public void onDestroy() {
		super.onDestroy();
		stringToPass = "Pass this with service ended";
	}

	/**
	 * Lines are joined without separators. An IOException, which getInputStream also throws on an
	 * HTTP error status, returns whatever was read so far, often "".
	 */
	public String readJSONFeed(String URL) {

		StringBuilder stringBuilder = new StringBuilder();

		try {
			URL url = new URL(URL);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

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

	private int DownloadFile(URL url) {
		return (100);
	}

	public String parseJSONFeed(String jsonFeed) {

		try {
			JSONObject jsonObject = new JSONObject(jsonFeed);

			JSONArray thumbnailsArray = jsonObject.getJSONArray("items");
			// only the first playlist item is used
			for (int i = 0; i < 1; i++) {
				// The item's snippet.resourceId.videoId is appended to the embed path.
				newsVideoLocation = "http://www.youtube.com/embed/"
						+ thumbnailsArray.getJSONObject(i)
								.getJSONObject("snippet")
								.getJSONObject("resourceId").get("videoId")
								.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stops the service from the worker thread once parsing ends, whether it succeeded or not.
		stopSelf(); // stop the background service

		return "unused string";
	}

	private class DoBackgroundTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... url) {
			return readJSONFeed(url[0]);
		}

		@Override
		protected void onPostExecute(String receivedJsonFeed) {
			if (Build.VERSION.SDK_INT >= 11) {

				new DoBackgroundParsing().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, receivedJsonFeed);
			} else {
				new DoBackgroundParsing().execute(receivedJsonFeed);
			}

		}
	}

	private class DoBackgroundParsing extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... jsonFeeds) {
			return parseJSONFeed(jsonFeeds[0]);
		}

		@Override
		protected void onPostExecute(String receivedJsonFeed) {
			try {
				// Runs on the main thread after parseJSONFeed returns, so readers on that thread
				// see the flag only after newsVideoLocation is written.
				gotAllVideoInfo = true;
			} catch (Exception e) {

			}

		}

	}

}
