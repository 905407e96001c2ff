/*
 * Runs as a started service that downloads the reading-plan XML feed for the week and day held in
 * MainActivity, then parses it on a background AsyncTask. The parser fills the static references
 * list and builds the static scriptures list, one assembled verse string per BibleVerse element.
 * It then broadcasts F260_RETRIEVED and stops, so receivers should read the static lists only
 * after that broadcast. A separate image task can download bitmaps from maps carrying "Link" and
 * "Index" and append them to the static bitmaps list. Two helper methods open raw input streams
 * for a URL.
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class F260ReadingService extends Service {
	// Keep an array of references with associated scripture
	public static List references;
	/**
	 * Holds one verse string per closing BibleVerse tag, in document order; the parse task
	 * replaces it with a new list at the start of each run.
	 */
	public static List scriptures;
	/**
	 * Collects verse numbers and verse text between BibleVerse end tags; it is reset to empty each
	 * time a finished verse is added to scriptures.
	 */
	public String buildingVerseString = "";
	/**
	 * Counts END_TAG events the parser handles; it is only ever incremented and is never reset
	 * between runs.
	 */
	int iterationCount = 0;
	public static Context context;
	
	/**
	 * Grows by one map per successfully decoded image, holding the bitmap under "image" and the
	 * caller's index under "index"; entries are never removed here.
	 */
	public static ArrayList<HashMap<String,Object>> bitmaps = new ArrayList<HashMap<String,Object>>();

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so clients cannot bind; the service only runs through startService and
		// onStartCommand.
		return null;
	}
	
	@Override 
	public int onStartCommand(final Intent intent, int flags, int startId){
		// Each start launches a new fetch, and the URL carries MainActivity.currentReadingWeek and
		// currentReadingDay as query parameters, so those values must be set before the service is
		// started.
		Log.d("Starting Service", "Starting F260 Servie HERERERE");
		
		/* Get the xml feed from online source */
		if(Build.VERSION.SDK_INT >= 11){
			// Honeycomb
			new DoBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://readingplan.example/feeds/f260.xml?week="+MainActivity.currentReadingWeek+"&day="+MainActivity.currentReadingDay);
		} else {
			// executeOnExecutor exists only from API 11, so older platforms fall back to plain
			// execute; both branches request the same URL.
			new DoBackgroundTask().execute("https://readingplan.example/feeds/f260.xml?week="+MainActivity.currentReadingWeek+"&day="+MainActivity.currentReadingDay);
		}
						
		// With START_STICKY the system may recreate the service after killing it, and a new fetch
		// then starts; the intent is not read here, so a null redelivery does no harm.
		return Service.START_STICKY;
	}
	
	/**
	 * Takes maps that hold a "Link" URL and an "Index" value and downloads each image on the
	 * background thread; results go into the static bitmaps list, not through the AsyncTask
	 * result.
	 */
	private class DownloadImageTask extends AsyncTask<HashMap<String,Object>, Bitmap, String> {        
        @Override
        protected String doInBackground(HashMap<String,Object>... urls) {
            
            // Downloads run one after another, so bitmaps receives entries in the order the maps
            // were passed, skipping any that fail.
            for (int i = 0; i < urls.length; i++) {    //Loop through all urls and download bitmaps
                DownloadImage(urls[i]);
            }
            
            return "";
        }

        @Override
        protected void onProgressUpdate(Bitmap... values) {
            
        }

        protected void onPostExecute(Object[] result) {}
    }
    
    // Download an image from a passed URL
    private Object[] DownloadImage(HashMap<String,Object> linkMap){
        // Get the link from the HashMap
    	String link = "";
    	// A missing key leaves link as the empty string, and a value that is not a String fails
    	// the cast, which the empty catch swallows.
    	try{
    		link = (String) linkMap.get("Link");
    	} catch (Exception e){}
    	
    	Bitmap bm = null;
        try {
                // The Apache client fetches the URL, and BufferedHttpEntity reads the whole
                // response body into memory before BitmapFactory decodes it.
                HttpGet httpGet = new HttpGet(link);
                HttpClient httpClient = new DefaultHttpClient();
                HttpEntity entity = httpClient.execute(httpGet).getEntity();
                InputStream is = new BufferedHttpEntity(entity).getContent();
                // decodeStream returns null for data it cannot decode, which leaves bm null, so
                // nothing is stored for this link.
                bm = BitmapFactory.decodeStream(is);
                is.close();
        } catch (IOException e) {
                
        } catch (Exception e){
                Log.v("Other Exception type for photos", "Catch?");
        }
        
        Log.v("Got to end of retrieval", "For url: " + link);
        
        // Data has been retrieved, put it into the bitmap array
        if(bm != null){
                Log.d("Good Bitmap In Array?", "YES");
                Log.v("Adding Small Group Bitmap", "Adding Small Group Bitmap for Index: " + linkMap.get("Index"));
                // The stored map uses lowercase keys ("image", "index"), while the input map uses
                // "Link" and "Index"; readers must use the lowercase ones.
                HashMap<String, Object> bitmapMap = new HashMap<String, Object>();
                bitmapMap.put("image", bm);
                bitmapMap.put("index", linkMap.get("Index"));
                // bitmaps is static and append-only, so entries from repeated downloads
                // accumulate; consumers should match images by the "index" value rather than by
                // list position.
                bitmaps.add(bitmapMap);
                Log.v("Image", "Got Image for Index" + linkMap.get("index"));
        }
        
        // Both array slots hold the link; DownloadImageTask ignores this return value.
        return new Object[] {link,link};
    }
    
    /**
     * Returns the response stream only for HTTP 200 and returns null for any other status.
     * Failures while connecting are logged and rethrown as a generic IOException.
     */
    private InputStream OpenHttpConnection(String urlString)
            throws IOException
        {
            InputStream in = null;
            int response = -1;
                
            URL url = new URL(urlString); 
            URLConnection conn = url.openConnection();
                 
            // URLs with a scheme that does not produce an HttpURLConnection, such as file:, are
            // rejected before any connection is attempted.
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
            // Callers must check for null, which is returned when the server answers with any
            // status other than 200.
            return in;     
        }
	
	/**
	 * Returns null when opening the connection or its stream throws IOException; the exception
	 * itself is discarded.
	 */
	public InputStream getInputStream(final URL url){
		InputStream stream = null; 
		try{
			stream = url.openConnection().getInputStream();
		} catch(java.io.IOException e){}
		
		return stream;
	}
	
	/**
	 * Fetches and parses the reading feed. The pull parser walks the events once: Reference start
	 * tags add to references, VerseNumber and the text that follows build buildingVerseString, and
	 * BibleVerse end tags commit that string to scriptures.
	 */
	private class DoBackgroundTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			// Fresh lists on every run mean receivers see only this run's data; any code still
			// holding the old list objects keeps the old contents.
			references = new ArrayList();
			scriptures = new ArrayList();
			try{
				URL url = new URL(params[0]);
				
				XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
				pullParserFactory.setNamespaceAware(false);
				XmlPullParser parser = pullParserFactory.newPullParser();
				
				// Try and get a connection to the reading feed
				try{
	    			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	    			// The connect and read timeouts are each 5000 ms, so a stalled feed fails with
	    			// an IOException instead of blocking the task indefinitely.
	    			urlConnection.setConnectTimeout(5000);
	    			urlConnection.setReadTimeout(5000);
	    			urlConnection.setRequestMethod("GET");
	    			urlConnection.connect();
	    			// The feed is decoded as UTF-8 whatever charset the server declares.
	    			parser.setInput(urlConnection.getInputStream(), "UTF-8");
				} catch (IOException e){
					Log.v("Failed", "Failed to get Podcast Feed");
					// On a connection failure the task returns early with empty lists;
					// onPostExecute still runs, so the broadcast is sent and the service stops.
					return "nothing";
				}
				
				// Parse the xml file for references and verses
	            int eventType = parser.getEventType();
	            
	            // Set after a VerseNumber so that the TEXT events which follow are appended to the
	            // verse; a Reference or Verse start tag clears it.
	            boolean justFinishedVerseContent = false;
	            
	            while(eventType != XmlPullParser.END_DOCUMENT){ 

	                if(eventType == XmlPullParser.START_TAG ){
	                	Log.v("Pased while", "Start checkpoint");
	                   if(parser.getName().equalsIgnoreCase("Reference")){
	                	   // nextText consumes the element's text and its end tag, but eventType
	                	   // still holds START_TAG, so that end tag never reaches the END_TAG
	                	   // branch below.
	                	   references.add(parser.nextText());
	                	   justFinishedVerseContent = false;
	                   } else if(parser.getName().equalsIgnoreCase("VerseNumber")){
	                	   // Example: VerseNumber "1", then text "In the beginning", then
	                	   // VerseNumber "2", then text "And the earth" build "1 In the beginning
	                	   // 2 And the earth".
	                	   String verseNumber = parser.nextText().trim(); 
	                	   if(buildingVerseString.length()==0) buildingVerseString = verseNumber;
	                	   else buildingVerseString += " " + verseNumber;
	                	   // The VerseNumber end tag was already consumed by nextText, so the flag
	                	   // that lets later text join the verse is set here.
	                	   justFinishedVerseContent = true;
	                   } else if(parser.getName().equalsIgnoreCase("Verse")){
	                	   Log.v("Checking", "Verse Gives: "+ parser.getText());
	                	   justFinishedVerseContent = false;
	                   }
	               }
	                if(eventType == XmlPullParser.TEXT){
	                	// Text that is only whitespace, such as indentation between tags, is
	                	// skipped, so it adds no stray spaces to the verse.
	                	if(justFinishedVerseContent && parser.getText().trim().length()>0){
	                		// It's content - build the verse
        				   buildingVerseString += " " + parser.getText().trim();
        				   Log.v("Checking", "Verse NEW Content: " + parser.getText().trim());
        			   }
	                	
	                } else if(eventType == XmlPullParser.END_TAG ){
        			   Log.v("Stuff", "What are we ending: " + parser.getName() + " &&& check out content: " + parser.getText());
        			   if(parser.getName().equalsIgnoreCase("VerseNumber")){
        				   Log.v("Stuff", "What are we ending");
        				   justFinishedVerseContent = true;
        			   }
        			   // A closing BibleVerse commits whatever has been built, even an empty
        			   // string, and resets the buffer for the next verse.
        			   if(parser.getName().equalsIgnoreCase("BibleVerse")){
        				   scriptures.add(buildingVerseString);
        				   buildingVerseString = "";
        			   }
        			   iterationCount++;
        	      }
	                
	                eventType = parser.next();
	                
	                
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

			
			// The returned string is not used by onPostExecute; the results reach other code only
			// through the static lists.
			return references.toString();
		}
		
		@Override
	    protected void onPostExecute(String result) 
	    {
	          try {
	        	  Intent intent = new Intent();
	        	  intent.setAction("F260_RETRIEVED");
	        	  // The broadcast is sent whether or not the fetch or parse succeeded, so
	        	  // receivers must handle empty or partial lists.
	        	  getBaseContext().sendBroadcast(intent);
				 
				// Each scripture is logged with the reference at the same position, which pairs
				// the two lists by index.
				for(int i = 0; i<scriptures.size(); i++){
					Log.v("Inside", "Verse finished with Reference: " + references.get(i) + " &&& " + scriptures.get(i));
				}
				
	             
	          } catch (Exception e) 
	          {
	             e.printStackTrace();
	          }
	          
	          // stopSelf with no start id stops the service as soon as any one fetch finishes,
	          // even if a later start is still running.
	          stopSelf();
	    }
		
		
	}

}
