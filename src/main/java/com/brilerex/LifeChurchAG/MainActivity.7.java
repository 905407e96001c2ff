package com.brilerex.LifeChurchAG;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts every screen by swapping fragments into R.id.replaceThisSilly. The fragments and selection
 * fields are static so fragments can read and set them directly, and they outlive this instance.
 */
public class MainActivity extends FragmentActivity {
	static F260ReadingFragment f260ReadingFragment;
	static F260ReadingDetails f260ReadingDetails;
	public static SermonNotesListFragment sermonNotesListFragment;
	/**
	 * Index into F260ReadingService.scriptures. The previous/next handlers keep it within 0 and
	 * size()-1 by falling back to the reading list at either end.
	 */
	public static int currentReadingInt; 
	/**
	 * Kept as a decimal string because it is saved under the "zoom" preference. It must always
	 * parse as an int, or the zoom handlers throw NumberFormatException.
	 */
	public static String zoomLevel = "0";
	public static int zoomLevelReading = 0;
	/**
	 * Slide distance in pixels for the sticker view. It must be set before backFromStickersPressed
	 * runs, or the view does not move.
	 */
	public static int Measuredheight;
	
	boolean hashtagSectionIsOpen;
	
	boolean podcastsShowing = false;
	boolean infoShowing = false;
	boolean playingSermon;
	public static boolean inDownloaded;
	public static boolean memoryVerseChosen;
	
	public static boolean sermonShowing;
	public static boolean photosShowing;
	
	public static DownloadedMediaSermonsFragment downloadedMediaSermonsFragment;
	/**
	 * Held statically across screens and emptied in onLowMemory, so readers must handle it being
	 * empty at any time.
	 */
	public static List<Object[]> bitmapPhotoArray = new ArrayList<Object[]>();
	
	public static HomeFragment homeFragment;
	public static MediaFragment mediaFragment;
	public static InfoFragment infoFragment;
	public static MediaSermonsFragment mediaSermonsFragment;
	public static DownloadedMediaFragment downloadedMediaFragment;
	
	/**
	 * Only emptiness is checked here: an empty or null map makes downloadsPressed show the "no
	 * sermons" dialog instead of the list.
	 */
	public static HashMap<String, ArrayList<HashMap<String, String>>> downloadSeriesBitmapArray= new HashMap<String, ArrayList<HashMap<String, String>>>();
	
	public static String chosenSermonVideo = "";
	public static String chosenSermonTitle = "";
	public static String chosenSermonAudio = "";	
	public static String selectedMapWebsiteUrl;
	public static String selectedMapCallNumber;
	public static String selectedMapEmailAddress;
	
	public static SocialFragment socialFragment;
	public static FacebookLoginFragment facebookLoginFragment;
	
	ImageView imageToFlip;
	ImageView imageToFlip2;

	public boolean isCamera;
	public String mCurrentPhotoPath;
	/**
	 * Asks for a camera or gallery source. Both paths use request code 0, so the result handler
	 * can only tell them apart through isCamera.
	 */
	private void takePicture() {
		
		ContextThemeWrapper ctw = null;
		// Holo dialog theme from Honeycomb on, with the older light theme as the fallback below
		// it.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);  
		} else {
			ctw = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
		}
		
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setCancelable(true);
        builder.setTitle("Please Choose A Picture Source");
        builder.setMessage("Would you like to take a new picture with your camera or use a picture already saved to this device's photo gallery?");
        
        builder.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
             	dialog.dismiss();  
             	
             	try{ 
	             	// Set before the activity launches so the result callback knows which source
	             	// produced the image.
	             	isCamera = true; 
	            	Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	
	                // Ensure that there's a camera activity to handle the intent
	                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
	            	    // Create the File where the photo should go
		                File photoFile = null;
		                Uri photoURI = null;
		                try {
		                    photoFile = createImageFileWith();
		                    photoURI = FileProvider.getUriForFile(MainActivity.this,
		                                                          "com.brilerex.LifeChurchAG.provider",
		                                                          photoFile);	                    
		                } catch (IOException ex) {
		                	Log.e("TakePicture", ex.getMessage());
		                }

		                // With EXTRA_OUTPUT the camera writes the full-size image to this
		                // FileProvider URI instead of returning only a thumbnail.
		                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		                
		                // Grant read and write access to the URI explicitly on Lollipop and older
		                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
		                	// On these releases the grant flags only reach URIs carried in
		                	// ClipData, not in extras. The URI is copied there so the camera app
		                	// can write to it.
		                	cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
		                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		                }

		                // Runs only if some activity resolves the capture intent, so a device with
		                // no camera app just closes the dialog.
		                startActivityForResult(cameraIntent, 0);
	                }
             	} catch (Exception e){
             	}
            }
        });
        
        builder.setNeutralButton("Gallery", new DialogInterface.OnClickListener() {
        	@Override
            public void onClick(DialogInterface dialog, int which) {
             	dialog.dismiss();  
             	
            	// Marks the image as coming from the gallery for the shared request code 0.
            	isCamera = false; 
            	Intent cameraIntent  = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Check whether there's an activity to handle the intent
            	if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            	    // Create the File where the photo should go
	                File photoFile = null;
	                Uri photoURI = null;
	                try {
	                    photoFile = createImageFileWith();
	                    photoURI = FileProvider.getUriForFile(MainActivity.this,
	                                                          "com.brilerex.LifeChurchAG.provider",
	                                                          photoFile);
	                    
	                } catch (IOException ex) {
	                	Log.e("TakePicture", ex.getMessage());
	                }

	                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
	                
	                // Grant read and write access to the URI explicitly on Lollipop and older
	                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
	                	cameraIntent.setClipData(ClipData.newRawUri("", photoURI));
	                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION); 
	                }
                }

                // Sits outside the resolve check, so the pick intent launches whether or not a
                // handler was found.
                startActivityForResult(cameraIntent, 0);
            }
        });
        
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
        	@Override
            public void onClick(DialogInterface dialog, int which) {
             	dialog.dismiss();   
            }
        });
        
        AlertDialog alert = builder.create();
		alert.show();
        
	}
	
	 /**
	  * Builds a unique target file such as "JPEG_yyyyMMdd_HHmmss_<random>.jpg" in DCIM/Camera.
	  * createTempFile adds the random part, so two calls in the same second do not collide. It
	  * throws IOException if the folder is missing or cannot be written.
	  */
	 private File createImageFileWith() throws IOException {
	        // Create an image file name
	        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	        String imageFileName = "JPEG_" + timeStamp + "_";
	        
	        File imageFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
	        File image = File.createTempFile(imageFileName,  /* prefix */
	                                         ".jpg",         /* suffix */
	                                         imageFolder /* directory */);
	        // Remember the file: path of the new image
	        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
	        return image;
	    }
	 
	
	/**
	 * Slides the sticker picture view down out of sight and clears its image.
	 */
	public void backFromStickersPressed(View v){

	    hashtagSectionIsOpen = false;
	    
		RelativeLayout r = (RelativeLayout) findViewById(R.id.stickerPictureView); 
		
		// Pushes the view down by Measuredheight * time. The bottom margin is the negative of the
		// top, so the view keeps its height while it moves. With Measuredheight 800 at time 0.5,
		// the top is 400 and the bottom is -400.
		final Animation a = new Animation() {
		    @Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
		    	
		    	float scale = getResources().getDisplayMetrics().density;

		    	RelativeLayout r = (RelativeLayout) findViewById(R.id.stickerPictureView); 
		    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) r.getLayoutParams();
		    	
		    	params.topMargin = (int)(Measuredheight * interpolatedTime);
		    	params.bottomMargin = -(int)(Measuredheight * interpolatedTime);
		    	
		    	r.setLayoutParams(params);
		    	
		    	// On the last frame the margins go back to 0 so the next opening starts in place.
		    	// The view is hidden, and its bitmap is released to free memory.
		    	if(interpolatedTime == 1){
		    		params.topMargin = 0;
		    		params.bottomMargin = 0;  		
		    		
		    		r.setVisibility(View.GONE); 
		    		ImageView stickerPicture = (ImageView) findViewById(R.id.stickerPicture);
		    		stickerPicture.setImageBitmap(null);
		    		
		    	}
		    }
		};
		// The slide runs for 400 ms.
		a.setDuration(400); // slide out over 400 ms
		r.startAnimation(a);
	}
	
	
	/**
	 * Returns to the home screen.
	 */
	public void backFromYouVersion(View v){
		try{
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
			// homeFragment is a shared static instance, so it must already exist when this runs.
			// Failures are logged, not thrown.
			ft2.replace(R.id.replaceThisSilly, homeFragment);          
			ft2.commit();
		} catch(Exception e){
			Log.v( "Failed", "Couldn't Show Fragment???");
		}
	}
	
	/**
	 * Returns from the notifications screen to the info screen.
	 */
	public void backToInfoFromNotificationsPressed(View v){

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
		ft2.replace(R.id.replaceThisSilly, infoFragment);          
		ft2.commit();
		
		// These flags track which section is on screen. Every back handler resets all of them
		// together so that only one stays true.
		MainActivity.photosShowing = false;
		MainActivity.sermonShowing = false;
		infoShowing = true;
		podcastsShowing = false;
		
		playingSermon = false; 
	}
	
	public void loadNow(){
		startService(new Intent(getBaseContext(), F260ReadingService.class)); 
	}
	
	public void zoomInReadingPlan(View v){ 
		Log.v("Zooming", "Zooming 0.5: " + zoomLevelReading);
		f260ReadingDetails.zoomIn();
	}
	
	public void zoomOutReadingPlan(View v){ 
		
		f260ReadingDetails.zoomOut();
	}

	public void previousPassageReadingPlan(View v){ 

		// Moves back a passage only when one exists and a memory verse is not being viewed.
		// Otherwise it returns to the reading list. The single & evaluates both sides, which is
		// harmless because neither has side effects.
		if(currentReadingInt > 0 & memoryVerseChosen == false){ 
			f260ReadingDetails.previousPassage();
		} else { 

			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft2 = fragmentManager.beginTransaction();
				ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
				ft2.replace(R.id.replaceThisSilly, f260ReadingFragment);          
				ft2.commit();
			} catch (Exception w) {
				
			}
		}
	}
	
	public void nextPassageReadingPlan(View v){ 
		// The last valid index is size()-1. With an empty scripture list that is -1, so this
		// always returns to the list.
		if(currentReadingInt < F260ReadingService.scriptures.size()-1 & memoryVerseChosen == false){ 
			f260ReadingDetails.nextPassage();
		} else { 
			try{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft2 = fragmentManager.beginTransaction();
				ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
				ft2.replace(R.id.replaceThisSilly, f260ReadingFragment);          
				ft2.commit();
			} catch (Exception w) {
				
			}
		}
	}
	
	
	/**
	 * Opens the selected location's link.
	 */  
	public void mapMapButtonPressed(View v){  

		// selectedMapWebsiteUrl must be set by the map screen first, because Uri.parse throws on
		// null.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedMapWebsiteUrl));
		startActivity(i);
	}
	
	/**
	 * Opens the dialer with the selected phone number.
	 */
	public void mapCallButtonPressed(View v){
		
		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ selectedMapCallNumber));
		startActivity(i); 
	}
	
	/**
	 * Opens an e-mail to the selected address.
	 */
	public void mapWebsiteButtonPressed(View v){
		
		// Uri.fromParts encodes the address, so characters such as '+' survive in the mailto URI.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", selectedMapEmailAddress, null));
		i.putExtra(Intent.EXTRA_SUBJECT, "Contacting About Life Groups"); 
		startActivity(i);
		
	}
	
	public void zoomInNotesPressed(View v){
		
		// No bound is applied, so repeated presses can drive the value negative or large. The
		// notes view must cope with any integer.
		zoomLevel = ((Integer)(Integer.parseInt(zoomLevel) +1)).toString();
		
		SharedPreferences settings = getBaseContext().getSharedPreferences("mosaicCincyPrefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("zoom", zoomLevel);
		// commit() writes synchronously, so the new zoom is stored before the notes redraw.
		editor.commit();  

		// Redraws the notes list so the new zoom level takes effect right away.
		sermonNotesListFragment.gotTwitterFeed();
	}
	
	public void zoomOutNotesPressed(View v){
		
		zoomLevel = ((Integer)(Integer.parseInt(zoomLevel) -1)).toString();
		
		
		SharedPreferences settings = getBaseContext().getSharedPreferences("mosaicCincyPrefs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("zoom", zoomLevel);
		editor.commit();  
		
		sermonNotesListFragment.gotTwitterFeed();
	}
	
	public void emailNotesPressed(View v){
		
		try{
			sermonNotesListFragment.emailNotes();
		} catch (Exception w){
			
		}
	}
	
	public void backToReadingFragment(View v){
		
		try{
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
			ft2.replace(R.id.replaceThisSilly, f260ReadingFragment);          
			ft2.commit();
			
		} catch (Exception w){
			
			w.printStackTrace();
		}
	}
	
	public void saveNotesPressed(View v){
		
		try{
			sermonNotesListFragment.saveNotesToFile();
		} catch (Exception w){
			
		}
	}
	
	
	/**
	 * Returns from the downloads screen to the series list.
	 */
	public void backToSeriesFromDownloadsPressed(View v){  
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
		ft2.replace(R.id.replaceThisSilly, mediaFragment);          
		ft2.commit();

		MainActivity.photosShowing = false;
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	/**
	 * Returns to the series list, either the online or the downloaded one.
	 */
	public void backToSeriesPressed(View v){  
		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 
		// inDownloaded picks which series list to return to, either the online one or the
		// downloaded one.
		if(inDownloaded == false){
			ft2.replace(R.id.replaceThisSilly, mediaFragment); 
		} else { 
			ft2.replace(R.id.replaceThisSilly, downloadedMediaFragment); 
		}
		ft2.commit();
		MainActivity.photosShowing = false;
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	public void backToSermonsFragmentPressed(View v){ 
			
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	 
		// The same inDownloaded flag decides between the online and the downloaded sermon list.
		if(inDownloaded == false){
			ft2.replace(R.id.replaceThisSilly, mediaSermonsFragment); 
		} else { 
			ft2.replace(R.id.replaceThisSilly, downloadedMediaSermonsFragment); 
		}
		ft2.commit();
		
		MainActivity.photosShowing = false; 
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	public void backToNewsFragmentPressed(View v){  
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		ft2.setCustomAnimations(R.anim.show_twitter, R.anim.hide_facebook); 	
		ft2.replace(R.id.replaceThisSilly, homeFragment);           
		ft2.commit();
		
		MainActivity.photosShowing = false; 
		MainActivity.sermonShowing = false;
		infoShowing = false;
		podcastsShowing = true;
		
		playingSermon = false; 
	}
	
	/**
	 * Opens the giving page in the browser.
	 */
	public void viewGivingPagePressed(View v){  
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://giving.example/donate"));
		startActivity(i);
	}
	
	
	/**
	 * Shows the downloaded sermons, or a dialog when there are none.
	 */
	public void downloadsPressed(View v){ 
		
		// Opens the downloads list only when at least one series has been downloaded.
		if(downloadSeriesBitmapArray != null && downloadSeriesBitmapArray.size() != 0){
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft2 = fragmentManager.beginTransaction();
			ft2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left); 
			ft2.replace(R.id.replaceThisSilly, downloadedMediaFragment);          
			ft2.commit();   
			
		} else {  
		
			ContextThemeWrapper ctw = null;
			// Same version-dependent dialog theme as the picture-source dialog.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
				ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);  
			} else {
				ctw = new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
			}
		
		    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		    builder.setCancelable(true);
		    builder.setTitle("There are currently no sermons downloaded to this device.");
		    
		    builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {  
		    	public void onClick(DialogInterface dialog, int which) {
		         	dialog.dismiss();   
		        }
		    });
		    
		    AlertDialog alert = builder.create();
			alert.show();
	  }
	}
	

	public void sharePressed(View v){ 

		FlurryAgent.logEvent("Share_Podcast_Pressed");  
		
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		String message = "Here's a message I like from Riverside Fellowship: "; 
		// "N/A" marks a sermon with no video, so the audio link is shared instead. Otherwise the
		// value is treated as a YouTube video id.
		if(chosenSermonVideo.equals("N/A")){
			message += chosenSermonAudio;
		} else { 
			message += "http://m.youtube.com/watch?v="+ chosenSermonVideo;
		}		
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "Riverside Fellowship Sermon: " + chosenSermonTitle); 
		share.putExtra(Intent.EXTRA_TEXT, message); 
		
		startActivity(Intent.createChooser(share, "Share message with...")); 
	}
	
	/**
	 * imageToFlip must be assigned before this is called, or it throws NullPointerException.
	 */
	public void showFlipperOne(){ 		 
		imageToFlip.setVisibility(View.VISIBLE);  
	}   
	
	public void showFlipperTwo(){ 	 
		imageToFlip2.setVisibility(View.VISIBLE); 	
	} 
	
	/**
	 * Both handlers replace whatever is in the container, so the login and social fragments must
	 * already exist.
	 */
	public void PassThis(View v) {           
      	FragmentManager fragmentManager = getSupportFragmentManager();
     	FragmentTransaction ft2 = fragmentManager.beginTransaction();
     	
     	ft2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
     	ft2.replace(R.id.replaceThisSilly, facebookLoginFragment);

     	ft2.commit();
	}
	
	public void PassBack(View v) {     
     	FragmentManager fragmentManager = getSupportFragmentManager();
  	   	FragmentTransaction ft2 = fragmentManager.beginTransaction();
  	   	ft2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
  	   	ft2.replace(R.id.replaceThisSilly, socialFragment); 

  	   	ft2.commit();
	}  	

	public void onLowMemory(){
		super.onLowMemory();
		
		Log.v( "Low memory!!!", "Memory Critical so clearing photos"); 
		
		// Drops the cached photo entries so the system can reclaim memory. Screens that show
		// photos must reload them.
		bitmapPhotoArray.clear();
	}
	
	@Override
	public void onStart() {  
		super.onStart();
		
		// Each session opened in onStart is paired with onEndSession in onStop, so the two calls
		// must stay in these matching lifecycle methods.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY"); 
	}
	
	@Override
	public void onStop() {  
		super.onStop();
		
		FlurryAgent.onEndSession(this); 
		Log.v("On Stop Firing", "On Stop");
	}    
	}
