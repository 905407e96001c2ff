/*
 * Fetches a user timeline from the Twitter REST API in two chained background steps and hands the
 * result to the app through a static field and a broadcast. onStartCommand starts
 * DoBackgroundTask, which posts the app credentials to the OAuth2 token endpoint and stores
 * "Bearer <token>" in the bearer field. Its onPostExecute starts DoBackgroundTask2, so the token
 * step always finishes before the timeline GET sends that header. The second task parses the body
 * into the static jsonArray and broadcasts TWITTER_RETRIEVED, so receivers should read jsonArray
 * after that broadcast. readJSONFeed is a separate path that signs a GET with the user's OAuth key
 * and secret held in MainActivity.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Base64;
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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterService extends Service {

	public static String stringToPass="Pass this";
	/**
	 * Holds "Bearer " plus the access token after getBearer succeeds, or "empty" if the response
	 * had no parsable token.
	 */
	public String bearer; //Oauth for Twitter
	public JSONObject jOB;
	public static Context context;
	/**
	 * Replaced only when the second task's body parses as a JSON array; a "fail" result or a JSON
	 * object leaves the earlier value in place.
	 */
	public static JSONArray jsonArray;
	public String urlToUse;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		stringToPass="Pass this with started service";
		Log.d("Starting Twitter Service", "Work better than Toast?");
		new DoBackgroundTask().execute("https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=ExampleChurch");
		// START_STICKY asks the system to restart the service after it is killed; the restart
		// calls onStartCommand again with a null intent, which this method never reads.
		return START_STICKY;
	}

	public void onDestroy() {
		super.onDestroy();
		stringToPass="Pass this with service ended";
		
	}

	private int DownloadFile(URL url)
	{
		return (100);
		
		
	}
	
	
	
	
	/**
	 * Reads the whole response line by line, appending "\n" after each line, whatever the HTTP
	 * status.
	 */
	public String useBearer(String urlToUse) throws ClientProtocolException, IOException{
		String twitterTimeLine = "empty";
		HttpParams params=new BasicHttpParams();
        DefaultHttpClient client=new DefaultHttpClient(params);
        HttpGet httpGet2=new HttpGet("https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=ExampleChurch");
        // Depends on getBearer having filled the bearer field first.
        httpGet2.setHeader("Authorization", bearer);
    	httpGet2.setHeader("Content-type", "application/json");
    	HttpResponse response2 = client.execute(httpGet2);
        HttpEntity entity2 = response2.getEntity();
        InputStream instream2 = entity2.getContent();
        BufferedReader reader2 = new BufferedReader(new InputStreamReader(instream2, "UTF-8"), 8);
        StringBuilder sb2 = new StringBuilder();
        String line2 = null;
        while ((line2 = reader2.readLine()) != null)
        {
                sb2.append(line2 + "\n");
        }
        String result2 = sb2.toString();
        twitterTimeLine=result2;
        Log.v("Twitter Info", "Twitter: "+result2);
        return twitterTimeLine;
	}
		
	public String getBearer(String toUse) throws ClientProtocolException, IOException{
		Log.v("Trying Bearer", "Trying Bearer");
		HttpParams params=new BasicHttpParams();
        DefaultHttpClient client=new DefaultHttpClient(params);
        HttpPost httpPost=new HttpPost("https://api.twitter.com/oauth2/token");
        // Client-credentials grant: Basic auth over the Base64 of key and secret joined by ':';
        // NO_WRAP keeps the encoded value free of line breaks, which a header must not contain.
        httpPost.setHeader("Authorization", "Basic "+Base64.encodeToString("YOUR_CONSUMER_KEY:YOUR_CONSUMER_SECRET".getBytes(), Base64.NO_WRAP));
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		httpPost.setEntity(new StringEntity("grant_type=client_credentials"));
		HttpResponse response = client.execute(httpPost);
        HttpEntity entity = response.getEntity();
        InputStream instream = entity.getContent();
        BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"), 8);
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null)
        {
                sb.append(line + "\n");
        }
        
        String result = sb.toString();
        // Reset before parsing so a failed parse leaves "empty" rather than an older token.
        bearer="empty";
        try {
             jOB = new JSONObject(result);
             bearer="Bearer " + jOB.getString("access_token");
             
             		}
        catch (JSONException e) {
        	Log.v("JSON Fail", "JSON!!!!!!!!!!");
            e.printStackTrace();
            }
        // Logs only whether a token arrived, never the token itself.
        Log.v("Got Bearer", "Bearer: " + ("empty".equals(bearer) ? "empty" : "received"));

        // The token travels through the bearer field; the caller's onPostExecute ignores this
        // return value.
        return "bearer";
	}
	 
	 
	 /**
	  * The user token is applied to MainActivity's OAuth consumer, and any signing exception is
	  * swallowed, so the request may go out unsigned. The body is collected only on status 200;
	  * other statuses and I/O errors return "". Lines are joined with no separators.
	  */
	 public String readJSONFeed(String URL) {    
	        
		 	StringBuilder stringBuilder = new StringBuilder();
	        HttpClient client = new DefaultHttpClient();
	        HttpGet httpGet = new HttpGet(URL);
	        
	        BasicHttpParams params = new BasicHttpParams();
	        // Turns off the Expect: 100-continue handshake for this request.
	        HttpProtocolParams.setUseExpectContinue(params, false);
	        httpGet.setParams(params);
	        
	        try {	        
	        String userKey = MainActivity.twitterUserKey; 
	        String userSecret = MainActivity.twitterUserSecret;
	 
	        try {
	 
	        	MainActivity.httpOauthConsumer.setTokenWithSecret(userKey, userSecret);
	 
	      // Sign the request for GET
	        	MainActivity.httpOauthConsumer.sign(httpGet);
	 
	        } catch (Exception e) {
	 
	        }
	        HttpResponse response = client.execute(httpGet);
	      StatusLine statusLine = response.getStatusLine();
	      int statusCode = statusLine.getStatusCode();
	      if(statusCode == 200){
	        HttpEntity entity = response.getEntity();
	        InputStream content = entity.getContent();
	        BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	        String line;
	      while((line = reader.readLine()) != null){
	        stringBuilder.append(line);
	      }
	    }

	  } catch (ClientProtocolException e) {
	    e.printStackTrace();
	  } catch (IOException e) {
	    e.printStackTrace();
	  }
	  return stringBuilder.toString();
	
	 }
	 
	 
	 private class DoBackgroundTask extends AsyncTask<String, Void, String> { 
	     @Override
	     protected String doInBackground(String... url) {
	        try {
	    		
				return getBearer(url[0]);
			} catch (ClientProtocolException e) {
				Log.v("Failed in Do Background","Bearer fail");
				e.printStackTrace();
			} catch (IOException e) {
				Log.v("Failed in Do Background","Bearer fail 2");
				e.printStackTrace();
			} 
				// Reached after an exception; onPostExecute still starts the timeline fetch with
				// whatever bearer holds.
				return "fail"; 
	     }
	     

	     @Override
	     protected void onPostExecute(String receivedJsonFeed) {
	    	 try{
	    		 new DoBackgroundTask2().execute("https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=ExampleChurch");
	    	 }catch(Exception e){
	    		 e.printStackTrace();
	    	 }
	    	
	    	// Runs while DoBackgroundTask2 is still working; that task continues on its own thread
	    	// and calls stopSelf again when it finishes.
	    	stopSelf();
	     }

	   }
	 
	 
	 private class DoBackgroundTask2 extends AsyncTask<String, Void, String> { 
	     @Override
	     protected String doInBackground(String... url) {
	        try {
	        	Log.v("Using Bearer", "Using Bearer: "+("empty".equals(bearer) ? "empty" : "received"));
				return useBearer(url[0]);
			} catch (ClientProtocolException e) {
				Log.v("Failed in Do Background","Bearer fail");
				e.printStackTrace();
			} catch (IOException e) {
				Log.v("Failed in Do Background","Bearer fail 2");
				e.printStackTrace();
			} 
				return "fail"; 
	     }

	     @Override
	     protected void onPostExecute(String receivedJsonFeed) {
	    	 try{
	    		 // A "fail" result or a non-array body throws here, which skips both the
	    		 // assignment and the broadcast.
	    		 jsonArray = new JSONArray(receivedJsonFeed);
	    		 Intent intent=new Intent();
				intent.setAction("TWITTER_RETRIEVED");
				getBaseContext().sendBroadcast(intent);
	    	 }catch (Exception e){ 
	    		 e.printStackTrace();
	    	 } 
	    	stopSelf();
	     }
	   }
}
