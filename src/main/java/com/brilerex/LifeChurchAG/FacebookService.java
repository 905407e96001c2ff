/*
 * Starts a background fetch of a Graph API page feed, passing the accessToken field as a query
 * parameter. The task reads the response body as text, parses the "data" array into the static
 * jsonArrayFacebook, and broadcasts FACEBOOK_RETRIEVED only when that parse succeeds. The service
 * stops itself after each fetch, whatever the outcome. The static stringToPassFacebook text
 * changes on start and on destroy, so other classes can see which of the two happened last.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookService extends Service{

	/**
	 * Sent as the access_token query parameter of the feed URL.
	 */
	String accessToken = "Fake";
	public static String stringToPassFacebook = "Pass this";
	/**
	 * Replaced only after a successful parse; a failed fetch leaves the previous array in place.
	 */
	public static JSONArray jsonArrayFacebook;
	
	@Override 
	public int onStartCommand(final Intent intent, int flags, int startId){
		stringToPassFacebook = "Pass this with started service";

        Log.d("Starting Facebook Service", "Facebook Retrieval Started?: " + accessToken);
        
        // Each start launches a new task on AsyncTask's default executor.
        new DoBackgroundTask().execute("https://graph.facebook.com/examplechurch/feed?access_token=" + accessToken);
		
		return Service.START_STICKY;
	}
	
	public void onDestroy(){
		super.onDestroy();
		stringToPassFacebook = "Pass this with service ended";
	}
	
	/**
	 * Returns the response body with its line breaks removed. For a status other than 200, or on a
	 * protocol or IO error, it returns the empty string.
	 */
	public String readJSONFeed(String uri) {
	      Log.e("JSON Facebook", "Started");
	    StringBuilder stringBuilder = new StringBuilder();
	                HttpClient httpClient = new DefaultHttpClient();
	                HttpGet httpGet = new HttpGet(uri);
	                try {
	                HttpResponse response = httpClient.execute(httpGet);
	                StatusLine statusLine = response.getStatusLine();
	                int statusCode = statusLine.getStatusCode();
	                if (statusCode == 200) {
	                  Log.e("JSON", "Good Facebook code status");
	                  HttpEntity entity = response.getEntity();
	                  InputStream inputStream = entity.getContent();
	                  BufferedReader reader = new BufferedReader(
	                  new InputStreamReader(inputStream));
	                  String line;
	                  while ((line = reader.readLine()) != null) {
	                  stringBuilder.append(line);
	                  }
	                } else {
	                  Log.e("JSON", "Failed to download file");
	                }
	      } catch (ClientProtocolException e) {
	              e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return stringBuilder.toString();
	    }
	
	private int DownloadFile(URL url) {
		return 100;
	}
	
	private class DoBackgroundTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			
			Log.i("Is Facebook Working?", "I H-A-T-E Facebook");
			
			return readJSONFeed(params[0]);
			
		}
		
		@Override
	    protected void onPostExecute(String result) 
	    {
	          try {
	        	  Log.i("JSON Object Gotten", ";-P");
	             // An empty or non-JSON result, or one without a "data" array, throws here; the
	             // catch then skips the broadcast.
	             JSONObject json_data = new JSONObject(result);
	             jsonArrayFacebook = json_data.getJSONArray("data");
	             Log.i("JSON", "Number of Facebook surveys in feed: " + jsonArrayFacebook.length());
	             
	             Intent intent = new Intent();
	     		 intent.setAction("FACEBOOK_RETRIEVED");
	     		 getBaseContext().sendBroadcast(intent);
	             
	          } catch (Exception e) 
	          {
	        	 Log.i("JSON error", "error here");
	             e.printStackTrace();
	             Log.i("JSON error", "error after");
	          }
	          
	          // Runs after both success and failure, so each fetch ends the service.
	          stopSelf();
	    }
		
		
	}
	
	@Override
	public IBinder onBind(final Intent arg0) {
			// Returns null, so the service cannot be bound and runs only through startService.
			return null;
	}

}
