/*
 * Downloads a sticker image for every link in HashtagService's shared lists and writes each result
 * back into those lists. onStartCommand starts one DownloadImageTask per link, and each task calls
 * DownloadImage on a background thread. DownloadImage fetches and decodes the image, stores the
 * bitmap at every index whose link matches, marks that index "YES" in loadedSticker and broadcasts
 * the index. It relies on HashtagService having filled links, bitmaps and loadedSticker to the
 * same length first. A URL whose download throws an I/O error is retried once, and retriedUrls
 * tracks which URLs have had their retry.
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
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HashtagImageService extends Service {
	public static Context context;
	/**
	 * URLs that have already been retried after an I/O failure. The set is synchronized because
	 * DownloadImage runs on several pool threads at once, and each may add to it.
	 */
	private final Set<String> retriedUrls = Collections.synchronizedSet(new HashSet<String>());


	private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {
		/**
		 * Downloads each URL in turn on the task's thread. The returned string and the empty
		 * progress and post-execute hooks carry no result; results reach the app only through
		 * HashtagService's lists and the broadcast.
		 */
		protected String doInBackground(String... urls) {
			for (int i=0 ; i<urls.length ; i++) {
				DownloadImage(urls[i]);
			}
			return "Done";
		}

		protected void onProgressUpdate(Bitmap... progress) {

		}

		protected void onPostExecute(String result) {

		}
	}

	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // If HashtagService.links is still null, the first call in the loop throws. The catch
        // below swallows that exception, so no download starts.
        try {
        for(int i=0; i<HashtagService.links.size(); i++) {
        	// From API 11, plain execute runs tasks one at a time, so executeOnExecutor with the
        	// thread pool is used to fetch all links in parallel. Older versions only offer
        	// execute.
        	if (Build.VERSION.SDK_INT >= 11){
                new DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HashtagService.links.get(i).toString());
            }else{
                new DownloadImageTask().execute(HashtagService.links.get(i).toString());
            }
        }
        
        }
        catch(Exception e) {
        	
        }
        
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and restarts a download for every link.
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
	private Object[] DownloadImage(String URL)
	{        

		Bitmap bitmap = null;
	
		
		try
		
		{
			HttpGet httpRequest = null;
			 
			httpRequest = new HttpGet(URL);
			 
			 // Timeouts are in milliseconds: 3 s to connect and 5 s between reads. Hitting either
			 // throws an IOException, which the retry branch below handles.
			 int CONNECTION_TIMEOUT = 3000;
			 int SOCKET_TIMEOUT = 5000;

			 HttpParams httpParameters = new BasicHttpParams();
			 HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
			 HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);

			 HttpClient httpclient = new DefaultHttpClient(httpParameters);
			 
			 HttpResponse response = httpclient
					 .execute(httpRequest);

			 
			 HttpEntity entity = response.getEntity();
			 // BufferedHttpEntity buffers the body in memory, so decodeStream reads from that
			 // buffer.
			 BufferedHttpEntity b_entity = new BufferedHttpEntity(entity);
			 InputStream input = b_entity.getContent();
			
			 // decodeStream returns null for bytes it cannot decode, and that null still reaches
			 // the store loop below.
			 bitmap = BitmapFactory.decodeStream(input);
			 input.close();
		}
		catch (IOException e1)
		{
			 // On an I/O failure a fresh task retries the same URL once, so a URL that
			 // keeps failing is not retried again while the service runs.
			 Log.d("NetworkingActivity", e1.getLocalizedMessage() + "Fail Here and retry");
			 // add records the URL and reports whether it was new in one atomic step on the
			 // synchronized set, so two failing tasks for the same URL cannot both schedule a
			 // retry.
			 if (!retriedUrls.add(URL)) {
				 // Already retried once.
			 } else if (Build.VERSION.SDK_INT >= 11){
	                new HashtagImageService.DownloadImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL);
	            }else{
	                new HashtagImageService.DownloadImageTask().execute(URL);
	            }
			 Object[] intarray = new Object[2];
			 intarray[0] = URL;
			 intarray[1] = URL;
			return intarray;
		}
		catch (Exception e2)
		{
			
		}

		// Every index whose link equals the URL is updated. A link listed at both 0 and 3 gets the
		// same bitmap in both slots and two broadcasts, first with index 0 and then with 3. An
		// exception other than IOException above skips the retry and arrives here with bitmap
		// still null.
		for(int i=0; i<HashtagService.links.size(); i++) {
			if(HashtagService.links.get(i).equals(URL)) {
				HashtagService.bitmaps.set(i, bitmap);
				HashtagService.loadedSticker.set(i, "YES");
				Intent myIntent = new Intent();
				myIntent.putExtra("index", i);
				// The index extra tells a receiver which slot of bitmaps and loadedSticker
				// changed.
				myIntent.setAction("GOT_STICKER_IMAGE");
				this.getBaseContext().sendBroadcast(myIntent);
			}
		}

		if(bitmap != null) {
			Log.d("Good Bitmap In Array?", "YES");
		}
		
		 Object[] intarray = new Object[2];
		 intarray[0] = URL;
		 intarray[1] = URL;
		 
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
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
