/*
 * Reads an RSS feed and publishes the link of its first item to MainActivity.mailChimpLink.
 * onStartCommand starts DoBackgroundTask, which parses the feed in the background and keeps the
 * text of the first link element found inside an item element. onPostExecute then copies that
 * value over on the main thread. If the feed yields no item link, the value kept from before,
 * initially "blank", is published.
 */
package com.brilerex.LifeChurchAG;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MailChimpService extends Service {
/**
 * Kept across runs and not reset in doInBackground, so a failed or empty fetch publishes the
 * previous link again.
 */
String renewalString = "blank";
int itemCount = 0;

public class DoBackgroundTask extends AsyncTask<String, Void, String> {
    protected String doInBackground(String... xmlURL) {
    

	
	try {
		// Reset on each run so the first-item check counts only this feed's item links.
		itemCount = 0;
		URL url0 = new URL(xmlURL[0]);
	
	
	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	factory.setNamespaceAware(false);
	XmlPullParser xpp = factory.newPullParser();
	
	
	InputStream stream = url0.openConnection().getInputStream();
	xpp.setInput(stream, "UTF-8");
	
	int eventType;
	
	eventType = xpp.getEventType();
	boolean itemBool = false;
	
	while (eventType != XmlPullParser.END_DOCUMENT) {
		if(eventType == XmlPullParser.START_TAG) {
			// The channel's own link sits outside any item, so itemBool is false there and that
			// link is skipped.
			if(xpp.getName().equalsIgnoreCase("item")) {
				itemBool = true;
			}
				
			else if(xpp.getName().equalsIgnoreCase("link")) {
				if(itemBool) {
					try {
					// With items A and B, A's link raises the count to 1 and is kept, while B's
					// raises it to 2 and is ignored.
					itemCount++;
					if(itemCount == 1) { //Only the first item's link is kept
						renewalString = xpp.nextText();
					}
					}
					catch(Exception e) {
						
					}
				}
			}
			
		}
		
		else if (eventType == XmlPullParser.END_TAG) {
			if(xpp.getName().equalsIgnoreCase("item")) {
				itemBool = false;
	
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
	
	
	return "Filler";
} 
    protected void onPostExecute(String result) {
    	Log.v("MailChimp Link", "MailChimp Link: " + renewalString);
    	// This runs even when parsing failed, because doInBackground catches its exceptions.
    	MainActivity.mailChimpLink = renewalString;
    }
}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	Log.v("Starting MailChimp Check", "Checking for MailChimp Link");
	String URL0 = "http://us3.campaign-archive2.com/feed?u=MAILCHIMP_USER_ID&id=MAILCHIMP_LIST_ID";
    
	if (Build.VERSION.SDK_INT >= 11){
        new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL0);
    }else{
        new DoBackgroundTask().execute(URL0);
    }
	return START_STICKY;
    }


	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

}
