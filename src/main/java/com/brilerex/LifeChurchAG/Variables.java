/*
 * Holds hand-set flags for which services the app offers, plus three Facebook login status flags,
 * as package-private instance fields of an Activity subclass.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;

public class Variables extends Activity{
	//manually set variables to reflect available services
	
	boolean hasPhotos=false;
	
	boolean hasTwitter=true;
	
	boolean hasFacebook=true;
	
	boolean hasYouVersion=true;
	
	boolean hasYouTube=false;
	
	boolean hasVimeo=false;
	
	boolean hasBlog=false;
	
	boolean hasGiving=true;
	
	boolean hasPodcastFeed=true;
	
	boolean hasCalendar=true;
	
	
	
	//status of Facebook
	boolean loggingIntoFacebook=false;
	boolean loggedIntoFacebook=false;
	boolean gotFacebookFeed=false;
}
