/*
 * Fetches a spreadsheet list feed of hashtag entries and parses it into five static lists that
 * other code reads by index: names, hashtags, links, bitmaps and loadedSticker. onStartCommand
 * launches DoBackgroundTask, which replaces the lists with new empty ones and reads the feed with
 * an XmlPullParser. At each entry's end it appends one element to every list, so all five stay the
 * same length and index i refers to the same entry in each. bitmaps starts with a placeholder and
 * loadedSticker with "NO" for each entry, for HashtagImageService to replace later. The service
 * stops itself once parsing ends.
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

public class HashtagService extends Service {
	/**
	 * Raw lists shared with other classes. Each run reassigns them rather than clearing them, so a
	 * reader holding an old reference keeps the previous data.
	 */
	public static List names;
	public static List hashtags;
	public static List links;
	public static List bitmaps;
	public static List loadedSticker;
	String currentSection;
	Bitmap placeholder;
	/**
	 * Field values of the entry being parsed. They are reset to "empty" at each entry start and
	 * copied into the lists at its end.
	 */
	String nameString = "";
	String hashtagString = "";
	String linkString = "";
	public static Context context;

	private class DoBackgroundTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... xmlURL) {
			
			names = new ArrayList();
			links = new ArrayList();
			hashtags = new ArrayList();
			bitmaps = new ArrayList();
			loadedSticker = new ArrayList();
			// A single decoded placeholder object is added to bitmaps for every entry.
			placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_sticker);
			currentSection = "";
			boolean getBool = false;
			
			URL url;
			
			try {
				url = new URL(xmlURL[0]);
			
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);
			XmlPullParser xpp = factory.newPullParser();
			
			InputStream stream = url.openConnection().getInputStream();
			xpp.setInput(stream, "UTF-8");
			int eventType;
			
			eventType = xpp.getEventType();
			
			// Tag names are compared without case. Only tags between an entry's start and end are
			// read, as tracked by getBool, so gsx fields outside an entry are ignored.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					if(xpp.getName().equalsIgnoreCase("entry")) {
						getBool = true;
						// An entry missing a field keeps "empty" for it; a row without a link, for
						// example, stores the string "empty" in links.
						nameString = "empty";
						hashtagString = "empty";
						linkString = "empty";
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:name")) {
						if(getBool) {

							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() call at the bottom of the loop moves past that
							// tag.
							nameString = xpp.nextText();
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:hashtag")) {
						if(getBool) {
			
							hashtagString = xpp.nextText();
						}
					}
					else if(xpp.getName().equalsIgnoreCase("gsx:link")) {
						if(getBool) {
				
							linkString = xpp.nextText();
						}
					}
				}
				
				else if (eventType == XmlPullParser.END_TAG) {
					// All five lists grow together here, which keeps their indexes aligned even
					// when an entry lacks fields.
					if(xpp.getName().equalsIgnoreCase("entry")) {
						getBool = false;
						names.add(nameString);
						links.add(linkString);
						hashtags.add(hashtagString);
						bitmaps.add(placeholder);
						loadedSticker.add("NO");
			
					}
			}
				eventType = xpp.next();
			}
			
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The result is the last entry's name and goes only to onPostExecute, which does not
			// use it.
			return nameString;
		} 
			protected void onPostExecute(String result) {
				try {
				Log.v("Album Count", "Number of Hashtag names: " + names.size());
				}
				catch(Exception e) {
					e.printStackTrace();
				}

				// The service ends once the lists are built, and a new start command runs the
				// whole parse again.
				HashtagService.this.stopSelf();
			}
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	Log.d("Starting Service", "Starting HASHTAG Image LC/MV Servie");
	String URL0 = "https://spreadsheets.google.com/feeds/list/HASHTAG_SPREADSHEET_ID/default/public/full";
	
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
