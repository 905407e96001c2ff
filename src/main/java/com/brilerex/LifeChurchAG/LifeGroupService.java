/*
 * Loads the life group spreadsheet feed into parallel static lists and downloads each group's
 * picture. The lists hold names, times, locations, contact details, coordinates, signup links,
 * image URLs and images. DoBackgroundTask parses the feed and appends each field to its own list
 * as soon as its tag is read. At each entry's end, any list still shorter than names gets a
 * default value. Each picture URL gets a placeholder image and starts its own DownloadImageTask
 * while parsing continues; DownloadImage then swaps in the decoded bitmap and broadcasts. A shared
 * counter caps how many failed image downloads are retried per start command.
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LifeGroupService extends Service {
	public static Context context;
	/**
	 * Lists shared with other classes. Each run replaces them with new empty lists before parsing.
	 */
	public static List names;
	public static List times;
	String serviceTimeHere = "";
	public static List emailAddresses;
	public static List images;
	public static List imageURLS;
	public static List phoneNumbers;
	public static List locations;
	public static List latitudes;

	public static List longitudes;
	public static List signupURLs;
	/**
	 * Default image that fills an entry's slot in images until its download finishes. The same
	 * object is used for every slot.
	 */
	public static Bitmap placeholder;

	/**
	 * Incremented once per parsed entry and not reset between runs.
	 */
	int iterationCount;
	/**
	 * Counts failed image downloads since the last start command, across all URLs, and is reset in
	 * onStartCommand.
	 */
	int overallRetryCounter = 0;
	
	private class DoBackgroundTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... xmlURL) {
			
			names = new ArrayList();
			times = new ArrayList();
			emailAddresses = new ArrayList();
			phoneNumbers = new ArrayList();
			locations = new ArrayList();
			images = new ArrayList();
			imageURLS = new ArrayList();
			longitudes = new ArrayList();
			latitudes = new ArrayList();
			signupURLs = new ArrayList();
			
			placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.lifegroup_placeholder);

			boolean getBool = false;
			
			URL url;
			
			try {
				url = new URL(xmlURL[0]);
			
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser xpp = factory.newPullParser();
			
			// Both timeouts are 5000 ms. If connecting or reading fails here, the task returns
			// "nothing" early, every list stays empty, and the noLifeGroups check at the end is
			// skipped.
			try {
				
	            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	            urlConnection.setConnectTimeout(5000);
	            urlConnection.setReadTimeout(5000);
	           
	            urlConnection.setRequestMethod("GET");
	            urlConnection.connect();
	            
	      		// The encoding name passed to the parser is "UTF-8", not the standard name
	      		// "UTF-8".
	      		xpp.setInput(urlConnection.getInputStream(), "UTF-8");
	
	        } catch (IOException e) {
	        	Log.v("Failed", "Failed to get Podcast Feed");
	        	return "nothing";
	        }
			
			
			
			
			int eventType;
			
			eventType = xpp.getEventType();
			
			// Tag names are matched without case, and only inside an entry element, as tracked by
			// getBool.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					Log.v("Pased while", "Start checkpoint");
					if(xpp.getName().equalsIgnoreCase("entry")) {
						getBool = true;
						Log.v("Inside", "Inside Start Tag");
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:name")) {
						if(getBool) {

							// Each field is appended as soon as its tag is read, so the lists line
							// up again only after the padding at the entry's end.
							names.add(xpp.nextText());
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:time")) {
						if(getBool) {
			
							times.add(xpp.nextText());
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:location")) {
						if(getBool) {
				
							locations.add(xpp.nextText());
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:signup")) {
						if(getBool) {
				
							signupURLs.add(xpp.nextText());
						}
					}
					
					else if(xpp.getName().equalsIgnoreCase("gsx:latitude")) {
						if(getBool) {
				
							latitudes.add(xpp.nextText());
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:longitude")) {
						if(getBool) {
				
							longitudes.add(xpp.nextText());
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:phone")) {
						if(getBool) {
				
							phoneNumbers.add(xpp.nextText());
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:picture")) {
						if(getBool) {
							// The URL and the placeholder are appended together so imageURLS and
							// images share an index. The download then starts on the pool while
							// parsing continues.
							String imageURLHere = xpp.nextText();
							imageURLS.add(imageURLHere);
							images.add(placeholder);
								if (Build.VERSION.SDK_INT >= 11){
					                    new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageURLHere);
					                }else{
					                    new DownloadImageTask().execute(imageURLHere);
					                }
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:email")) {
						if(getBool) {
				
							emailAddresses.add(xpp.nextText());
						}
					}
				}
				
				else if (eventType == XmlPullParser.END_TAG) {
					// At an entry's end, each list shorter than names gets one default value. For
					// example, an entry with a name but no phone puts "N/A" in phoneNumbers at
					// that entry's index. Coordinates get fixed number strings, and signup gets a
					// fixed URL.
					if(xpp.getName().equalsIgnoreCase("entry")) {
						getBool = false;
						iterationCount++;

						if(times.size() < names.size()) { //Error check for size
							times.add("N/A");
						}
						if(emailAddresses.size() < names.size()) { //Error check for size
							emailAddresses.add("N/A");
						}
						if(locations.size() < names.size()) { //Error check for size
							locations.add("N/A");
						}
						if(phoneNumbers.size() < names.size()) { //Error check for size
							phoneNumbers.add("N/A");
						}
						if(latitudes.size() < names.size()) { //Error check for size
							latitudes.add( "12.345678");
						}
						if(longitudes.size() < names.size()) { //Error check for size
							longitudes.add("-98.765432");
						}
						if(signupURLs.size() < names.size()) { //Error check for size
							signupURLs.add("http://www.google.com");
						}
						// An entry without a picture gets "N/A" as its URL and a placeholder
						// image, and no download starts for it.
						if(imageURLS.size() < names.size()) { //Error check for size
							imageURLS.add("N/A");
						}
						if(images.size() < names.size()) { //Error check for size
							images.add(placeholder);
						}
			
					}
			}
				eventType = xpp.next();
			}
			Log.v("Pased while", "Passed WHile loop for checkpoint");
			} catch (MalformedURLException e) {
				Log.v("Failed because of malformed URL Exception:", "Malformed Exception: " + e.toString());
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				Log.v("Failed because of pull parser Exception:", "Pull Parser Exception: " + e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.v("Failed because of IO Exception:", "IO Exception: " + e.toString());
				e.printStackTrace();
			}
			
			// Flags MainActivity when the feed produced no named entry, including when parsing
			// failed before the first name.
			if(names.size() == 0) {
				MainActivity.noLifeGroups = true;
			}
			return times.toString();
		}
		
		
		
		
		/**
		 * Logs every image URL and then stops the service. Downloads already started run as
		 * separate tasks and are not cancelled here.
		 */
		protected void onPostExecute(String result) {
			try {
			for(int i=0; i<imageURLS.size(); i++) {
				Log.v("Notification Data", "Life Group Images Info: New: " + imageURLS.get(i));

			}
			}
			catch(Exception e) {
				e.printStackTrace();
			}

			LifeGroupService.this.stopSelf();
		}
	}
	
	
	
	private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {
	    @Override
	    protected String doInBackground(String... strings) {
	    	// Downloads each URL in turn; the result reaches the app only through images and the
	    	// broadcast.
	    	for(int i=0; i<strings.length; i++) {
	    		DownloadImage(strings[i]);
	    	}
	        return "";
	    }
	
	    @Override
	    protected void onProgressUpdate(Bitmap... values) {
			}
	
	    protected void onPostExecute(Object[] params) {
			
	    }
    }
	
	private Object[] DownloadImage(String URL)
	{        

		Bitmap bitmap = null;

		
		try
		
		{
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(URL).openConnection();

		        urlConnection.setDoInput(true);
		        urlConnection.connect();
		        InputStream input = urlConnection.getInputStream();
		        // decodeStream returns null for undecodable data, and an I/O error also leaves
		        // bitmap null. The toString call below turns either case into the retry path.
		        bitmap = BitmapFactory.decodeStream(input);
		        input.close();
		      
		        
		}
		catch (IOException e1)
		{
			 Log.d("NetworkingActivity", "catch here Events?: " + e1.getLocalizedMessage());
		}
		catch (Exception e2)
		{
			Log.v("Other Exception type", "Catch here Events too?");
		}
		
		 

		// A null bitmap fails here and triggers a limited number of retries
		try {
 		Log.v("Adding Bitmap", "Adding Bitmap of length: " + bitmap.toString().length() + " for URL: " + URL);

		
	} catch (Exception e2) {
		Log.d("Bitmap Issue", e2.getLocalizedMessage() + " YIKES!!!! Going to try "+URL+" again!");
		// The counter is shared across URLs, so at most 19 retries run in total per start command:
		// the 20th failure raises it to 20, and no further retry starts.
		overallRetryCounter++;
		if(overallRetryCounter < 20) {

		if (Build.VERSION.SDK_INT >= 11){
            new LifeGroupService.DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
        }else{
            new LifeGroupService.DownloadImageTask().execute(URL);
        }
		}
		Object[] intarray = new Object[2];
		 intarray[0] = URL;
		 intarray[1] = URL;
		return intarray;
					}
		Object[] intarray = new Object[2];
		 intarray[0] = URL;
		 intarray[1] = URL;
		// Every slot whose URL matches gets the bitmap, so two groups that share a picture URL are
		// both updated by one download.
		for(int i=0; i<imageURLS.size(); i++) {

		if(imageURLS.get(i).equals(URL)) {
			
			images.set(i, bitmap);
			}
		}
		// This broadcast carries no index extra, so it only signals that some entry in images
		// changed.
		Intent myIntent = new Intent();
		myIntent.setAction("GOT_NEW_LIFEGROUP_IMAGE");
		this.getBaseContext().sendBroadcast(myIntent);
		return intarray;
	 }
	
	
	public InputStream getInputStream(URL url) {
	    try {
	        return url.openConnection().getInputStream();
	    } catch (IOException e) {
	        return null;
	    }
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Resetting here gives each start command a fresh retry budget.
    	overallRetryCounter = 0;
	Log.d("Starting Service", "Starting Notification Servie");
	String URL0 = "https://spreadsheets.google.com/feeds/list/LIFEGROUP_SPREADSHEET_ID/default/public/full";
	if (Build.VERSION.SDK_INT >= 11){
        new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL0);
    }else{
        new DoBackgroundTask().execute(URL0);
    }
	
	return START_STICKY;
    }



	private InputStream OpenHttpConnection(String urlString) 
	throws IOException
	{
		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString); 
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
			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();                                 
			}                     
		}
		catch (Exception ex)
		{
			Log.d("Networking", ex.getLocalizedMessage());
			throw new IOException("Error connection");
		}                 
		return in;     
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
