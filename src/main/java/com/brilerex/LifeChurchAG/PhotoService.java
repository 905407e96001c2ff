/*
 * Downloads a JSON photo feed on a background thread, collects each photo's "source" URL into the
 * static links list with its size tag rewritten to s320x320, then broadcasts PHOTO_RETRIEVED and
 * stops itself. onStartCommand starts the task, readJSONFeed runs inside doInBackground, and
 * parsing happens in onPostExecute on the main thread.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoService extends Service {
	
	//Photo Service that loads the photo feed from facebook
	String accessToken = "Fake";
	// Photo Service that receives JSONStrings and coverts them into JSONArrays...
    // These can then be used to get the source link.
	public static JSONArray jsonArrayFacebook;
	/**
	 * Replaced with a new empty list at the start of each download, so readers see it empty until
	 * onPostExecute fills it.
	 */
	public static List links;
	public static Context context;
	
	@Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//Fetches the photo feed from facebook
		Log.d("Starting Photo Service", "Work better than Toast?");

		// The download starts only when MainActivity.loggedIntoTwitterSession is false; otherwise
		// no broadcast is sent and nothing here stops the service.
		if(!MainActivity.loggedIntoTwitterSession){
			new DoBackgroundTask().execute("https://graph.facebook.com/PAGE_ID/photos?access_token=" + accessToken);
		}
		return START_STICKY;
	}
	
	/**
	 * Performs a blocking HTTP GET, so it must be called off the main thread, as doInBackground
	 * does. Lines are joined without separators; a non-200 status or an exception returns whatever
	 * was read, often an empty string.
	 */
	public String readJSONFeed(String URL) {
		Log.e("JSON Photos", "Started");
	    StringBuilder stringBuilder = new StringBuilder();
	    HttpClient client = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(URL);
	    try {
	        HttpResponse response = client.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
	        int statusCode = statusLine.getStatusCode();
	        if (statusCode == 200) {
		        Log.e("JSON", "Good Facebook Photos code status");
	            HttpEntity entity = response.getEntity();
	            InputStream inputStream = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                stringBuilder.append(line);
	            }
	        } else {
		        Log.e("JSON", "Failed to download Photos file");
	        }
	    } catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return stringBuilder.toString();
	}
	
	private class DoBackgroundTask extends AsyncTask<String, Void, String>{
    		
    	@Override
		protected String doInBackground(String... passing) {
			links = new ArrayList();
			Log.i("Is Facebook Photos Working?", "STILL H-A-T-E Facebook");
			return readJSONFeed(passing[0]);
			
		}
		  
		@Override
		protected void onPostExecute(String feed) {
			try{
				// An empty or malformed feed makes the JSON parsing throw; the catch then leaves
				// links empty or partly filled, and the broadcast below is still sent.
				JSONObject jsonObjectFacebook = new JSONObject(feed);
				jsonArrayFacebook = jsonObjectFacebook.getJSONArray("data");
				
				for(int i=0; i < jsonArrayFacebook.length(); i++){
					String facebookLink = jsonArrayFacebook.getJSONObject(i).get("source").toString();						
					//Sets the URL to a smaller image (s320x320)
					facebookLink = facebookLink.replace("s2048x2048", "s320x320");
					facebookLink = facebookLink.replace("s720x720", "s320x320");
					facebookLink = facebookLink.replace("s600x600", "s320x320");
					facebookLink = facebookLink.replace("s480x480", "s320x320");
					links.add(facebookLink);
				}
			}
			catch(Exception jsonException){
				jsonException.printStackTrace();
			}
			
			//Sends a broadcast that can be handled anywhere.
            Intent sendPhotoIntent = new Intent();
            sendPhotoIntent.setAction("PHOTO_RETRIEVED");
            // Sent after every attempt, whether it succeeded or failed, and then the service stops
            // itself.
            getBaseContext().sendBroadcast(sendPhotoIntent);
            stopSelf();
		}
	}	
}
