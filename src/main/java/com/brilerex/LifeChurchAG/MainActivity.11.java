package com.brilerex.LifeChurchAG;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

public class MainActivity extends FragmentActivity{

	public static boolean photosShowing;
	public static boolean sermonShowing;
	public static boolean socialShowing;
	boolean hashtagSectionIsOpen;
	
	boolean facebookShowing = false;
	
	// SOCIAL MEDIA STUFF
	/*** FACEBOOK STUFF ***/
	public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>();
	public static FacebookFragment facebookFragment;
	public static PhotoFragment photoFragment;
	public static SermonFragment sermonFragment;
	public static MediaFragment mediaFragment;
	public static MediaSermonsFragment mediaSermonsFragment;
	public static MediaSermonDetails mediaSermonDetails;
	public static DownloadedMediaFragment downloadedMediaFragment;
	public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
	public static SermonNotesListFragment sermonNotesListFragment;
	public static WatchLiveFragment watchLiveFragment;
	public static LifeGroupsFragment lifeGroupFragment;
	static TimeHopFragment timeHopFragment;
	static F260ReadingFragment f260ReadingFragment;
	static F260ReadingDetails f260ReadingDetails;
	static NotificationsFragment notificationsFragment;
	public int facebookFeedImageCount = 0;
	public int facebookAlbumImageCount = 0;
	boolean playingSermon;
	
	/*** TWITTER STUFF ***/
	public static String twitterUserKey = "";
	public static String twitterUserSecret = "";
	public static String CALLBACKURL = "x-oauthflow://mosaicCallback";
	public static boolean hasLoggedIntoTwitter = true;
			
	public static OAuthProvider httpOauthProvider = new DefaultOAuthProvider("https://api.twitter.com/oauth/request_token","https://api.twitter.com/oauth/access_token","https://api.twitter.com/oauth/authorize");
	public static CommonsHttpOAuthConsumer httpOauthConsumer = new CommonsHttpOAuthConsumer(twitterKey,twitterSecret);	
	
	// GEOLOCATION STUFF
	static double latitude,longitude;
	static boolean gotAddress;
	
	@Override
	public void onBackPressed(){
		
		// TRY TO INTERCEPT IT ELSE WHERE IF POSSIBLE //
		boolean canGoBack = true;
		// 1) IF TAKING A NOTE - KIND OF "HARDCODED" SEMI-FORCIBLY
		if(sermonShowing && SermonFragment.takingNote){
			Log.v("Intercepting Sermon Back","INTERCEPTION!");
			sermonFragment.backIntercepted();
			canGoBack = false;
		}
		// 2) IF HAS A HASHTAG FLYOUT OPEN
		else if(hashtagSectionIsOpen){
			backFromStickersPressed(null);
			canGoBack = false;
		// 3) IF TAKING A NOTE IN THE NOTES LIST
		}else if(sermonShowing && SermonNotesListFragment.takingNote){
			Log.v("Intercepting Sermon LIST Back","INTERCEPTION!");
			sermonNotesListFragment.backIntercepted();
			canGoBack = false;
		}else{
			// 4) LET EACH FRAGMENT TRY; ONE THAT FAILS (E.G. NOT CREATED) COUNTS AS NOT HANDLED
			int exceptionCount = 0;
			try{mediaSermonDetails.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{mediaSermonsFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{watchLiveFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{downloadedMediaFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{downloadedMediaSermonsFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{notificationsFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{f260ReadingFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{f260ReadingDetails.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{lifeGroupFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{sermonNotesListFragment.backIntercepted2();}catch(Exception e){exceptionCount++;}
			try{timeHopFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			try{mediaFragment.backIntercepted();}catch(Exception e){exceptionCount++;}
			canGoBack = exceptionCount > 11;
		}
		
		// NOTHING HANDLED IT: ASK WHETHER TO EXIT THE APP
		if(canGoBack){
			
			final AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= 11)
			  builder = new AlertDialog.Builder(new ContextThemeWrapper(this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
			else
			  builder = new AlertDialog.Builder(new ContextThemeWrapper(this,android.R.style.Theme_Light_NoTitleBar));
			builder.setCancelable(true);
			builder.setTitle("Exit this application?");
			
			builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					sermonShowing = false;
					playingSermon = false;
					((ImageView)findViewById(R.id.defaultImage)).setImageDrawable(null);
			    	
			    	// SAVE CURRENT NOTES DATA TO STORAGE//
			    	SharedPreferences prefs = getBaseContext().getSharedPreferences("mosaicCincyNotes", android.content.Context.MODE_PRIVATE); 
					SharedPreferences.Editor editor = prefs.edit();
					// LIST OF ALL NOTE NAMES AND THEIR CORRESPONDING NOTES
					for(String tempNoteName : SermonNotesListFragment.notesMap.keySet()){
						editor.putString(tempNoteName, SermonNotesListFragment.notesMap.get(tempNoteName));
					}
					editor.commit();
			    	
			    	finish();
					dialog.dismiss();
				}
			});
			
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			
			AlertDialog alert = builder.create();

			alert.show();
		}
	}
	
	public void PassThisUp(View v){
		
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		
	}
	
	@SuppressWarnings("deprecation")
	public static int getWidth(Context currentContext){
		// TESTING FOR DEVICES OLDER THAN API LEVEL 11. DISPLAY_WIDTH IS DEPRECATED!!
		WindowManager wm = (WindowManager) currentContext.getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = 0;
		if(Build.VERSION.SDK_INT > 11){
			Point size = new Point();
			display.getSize(size);
			width = size.x;
		}else{
			try{
				width = display.getWidth();
			}catch(Exception e){
				Log.v("Tried Deprecated Method","Couldn't Use");
			}
		}
		return width;
	}
	
	@SuppressWarnings("deprecation")
	public static int getHeight(Context currentContext){
		// TESTING FOR DEVICES OLDER THAN API LEVEL 11. DISPLAY_HEIGHT IS DEPRECATED!!
		WindowManager wm = (WindowManager) currentContext.getSystemService(android.content.Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = 0;
		if(Build.VERSION.SDK_INT > 11){
			Point size = new Point();
			display.getSize(size);
			height = size.y;
		}else{
			try{
				height = display.getHeight();
			}catch(Exception e){
				Log.v("Tried Deprecated Method","Couldn't Use");
			}
		}
		return height;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
    
    /** Permission Result **/
    // FOR ALLOWING PERMISSIONS FOR THINGS LIKE: FILES/STORAGE/CAMERA //
    @Override
    public void onRequestPermissionsResult(int requestCode,
    	String permissions[], int[] grantResults) {
    	
    	Log.v("Anything","Are we firing permissions?: Request Code: " + requestCode);
    	
    	switch (requestCode) {
    		case 1: {
				// If request is cancelled, the result arrays are empty. //
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
				       // permission was granted: download the sermon //
					mediaSermonDetails.gotDownloadPermission();
				}
				return;
			}
    		case 2: {
			   // If request is cancelled, the result arrays are empty. //
			   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
			       // permission was granted: continue with the notes //
				   sermonNotesListFragment.gotNotesPermission();
			   }
			   return;
    		}
    		case 3: {
			   // If request is cancelled, the result arrays are empty. //
			   if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
			       // permission was granted: take the picture //
				   takePicture();
			   }
			   return;
    		}
		}
	}
    
    /*** C L A S S E S ***/
    
    public static class MyFirebaseMessagingService extends FirebaseMessagingService {
    	private static final String TAG = "FCM Service";
    	
    	@Override
    	public void onMessageReceived(RemoteMessage message) {
    		Log.v("Do we go here", "Do we ever fire notification");
    		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		if (Build.VERSION.SDK_INT >= 26) {
    			NotificationChannel channel = new NotificationChannel("my_notification_channel", "My Notifications", NotificationManager.IMPORTANCE_MAX);
    			channel.setDescription("Channel description");
    			channel.enableLights(true);
    			channel.setLightColor(Color.RED);
    			channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
    			channel.enableVibration(true);
    			notificationManager.createNotificationChannel(channel);
    		}
    		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    		notificationManager.notify(1, new NotificationCompat.Builder(getApplicationContext())
    				.setSmallIcon(getNotificationIcon())
    				.setContentTitle(message.getData().get("title"))
    				.setContentText(message.getData().get("body"))
    				.setAutoCancel(true)
    				.setSound(soundUri)
    				.setStyle(new NotificationCompat.BigTextStyle().bigText(message.getData().get("body")))
    				.build());
    	}
    	
    	private int getNotificationIcon() {
    		if (Build.VERSION.SDK_INT >= 21) {}
    		return R.drawable.pw_notification;
    	}
    }
 
	private class MyLocationListener implements LocationListener{
	    @Override
	    public void onLocationChanged(Location location) {
	    	
	    	if(location != null){
		        latitude = location.getLatitude();
		        longitude = location.getLongitude();
		        Log.v("Location is","Lat: " + String.valueOf(latitude) + " Long: " + String.valueOf(longitude));
		        gotAddress = true;
		        return;
	    	}
	    }
	
	    @Override
	    public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	    @Override
	    public void onProviderEnabled(String provider) {}
	
	    @Override
	    public void onProviderDisabled(String provider) {}
	}
	
	private class DownloadPhotoTask extends AsyncTask<String, Bitmap, String> {
        
		protected String doInBackground(String... address) {
        	try{
        		facebookAlbumImageCount = 0;
            	for(int i = 0; i < address.length; i++){
            		facebookAlbumImageCount++;
            		DownloadPhoto(address[i]);
            	}
            }catch(Exception e){Log.v("Photo exception",e.toString());}
	        return "";
        }
        ////////////////////////////
        // IF NEED ANY THREADSAFE STUFF DONE (OUTAHEAR)
        ////////////////////////////
        protected void onPostExecute(Object m[]) {
        	Log.d("Photo Result", (String) bitmapPhotoArray.get(4)[0]);
        	if(photosShowing)
        		photoFragment.refreshPhotos();
        }
        
		@Override
		protected void onProgressUpdate(Bitmap... currentImage){
			
		}
	}
	
	private class DownloadImageTask extends AsyncTask<String, Bitmap, String> {
        protected String doInBackground(String... address) {
        	facebookFeedImageCount = 0;
        	for(int i = 0; i < address.length; i++){
        		facebookFeedImageCount++;
        		DownloadImage(address[i]);
        	}
	        return "";
        }
        
        protected void onPostExecute(Object m[]) {
        	if(facebookShowing && socialShowing)
        		facebookFragment.gotFacebookFeed();
        }
        
		@Override
		protected void onProgressUpdate(Bitmap... currentImage){
			
		}
	}
	
	public class PointF {
	    public float x=0, y=0;
	    public PointF(){
	    	
	    }
	    public PointF(float x, float y) {
	        this.x = x;
	        this.y = y;
	    }
	}
	
	/***\ TWITTER LOGIN CALLBACKTASK \***/
	private class TwitterCallbackTask extends AsyncTask<Uri, String, String> {
		protected String doInBackground(Uri... params) {
			
			Log.v("Trying to login to Twitter in Background","Woot");
			
			Uri uri = params[0];
			String verifier = uri.getQueryParameter("oauth_verifier");
			try{
				httpOauthProvider.retrieveAccessToken(httpOauthConsumer, verifier);
				String user_key = httpOauthConsumer.getToken();
				String user_secret = httpOauthConsumer.getTokenSecret();
			
				SharedPreferences prefs = getBaseContext().getSharedPreferences("mosaicCincyPrefs", android.content.Context.MODE_PRIVATE); 
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("user_key", user_key);
				editor.putString("user_secret", user_secret);
				editor.commit();
                
				twitterUserKey = user_key;
				twitterUserSecret = user_secret;
				hasLoggedIntoTwitter = true;
				
				// CALL AND START UP TWITTER AGAIN //
				startService(new Intent(getBaseContext(), TwitterService.class));
			}catch (Exception e){
				Log.v("Couldn't save Twitter info", "FAILED TO SAVE TWITTER INFO: " + e.toString() + " -- GOING TO TRY MANUAL SPLIT --");
				// ONE MORE TRY //
				try{
					// GETS THE URL FROM THE URI AND SPLITS BY = //
					String[] correctStrings = uri.toString().split("=");
					// SPLIT FIRST STRING BY &
					String[] firstSplit = correctStrings[1].split("&");
					// SET FIRST SPLIT TO USER KEY
					String user_key = firstSplit[0];
					// SET SECONDSPLIT TO USER SECRET
					String user_secret = correctStrings[2];
					
					SharedPreferences prefs = getBaseContext().getSharedPreferences("twitterPrefs", android.content.Context.MODE_PRIVATE); 
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("user_key", user_key);
					editor.putString("user_secret", user_secret);
					editor.commit();
	                
					twitterUserKey = user_key;
					twitterUserSecret = user_secret;
					hasLoggedIntoTwitter = true;
					
					// CALL AND START UP TWITTER AGAIN //
					startService(new Intent(getBaseContext(), TwitterService.class));
				}catch(Exception es){
					Log.v("Failed at manually splitting Twitter Info",es.toString());
				}
			}
			return "Random String";
		}
	}
	
	/***\ TWITTER LOGIN TASK \***/
	private class TwitterLoginTask extends AsyncTask<View, String, String> {
		protected String doInBackground(View... v) {
			
			Log.v("Trying to login to Twitter in Background","Woot");
			
			try {
	            String authUrl = MainActivity.httpOauthProvider.retrieveRequestToken(MainActivity.httpOauthConsumer, MainActivity.CALLBACKURL);
	            Log.v("Got Token","Token Retrieved");
	            
	            getBaseContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}catch (Exception e) {
	            Log.v("OAuth Failed",e.toString());
	        }
			
			return "Random String";
		}
	}
		
}
