package com.brilerex.LifeChurchAG;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.List;

/**
 * Hosts the tab bar; a swipe-left broadcast advances to the next tab by name. Fragments and most
 * showing flags are static, so they are shared by every instance of this activity.
 */
public class MainActivity extends FragmentActivity{

	public String currentTab;
	public static InfoFragment infoFragment;
	public static CalendarListFragment calendarListFragment;
	public static boolean sermonShowing;
	public static SocialFragment socialFragment;
	public static PhotoFragment photoFragment;
	public static FacebookFragment facebookFragment;
	public static FacebookLoginFragment facebookLoginFragment;
	public static MediaFragment mediaFragment;
	public static TwitterLoginFragment twitterLoginFragment;
	public static boolean hasLoggedIntoTwitter=true;
	public static boolean socialShowing;
	public static List<Integer[]> tagContents;
	public static boolean noSermonAvailable;
	static NotificationsFragment notificationsFragment;

	public List<Object> tabList;
	public static boolean photosShowing;
	Variables variables = new Variables();
	
	boolean flippingSocial=false;
	Animation moveFlipperUp, moveFlipperDown;
	ImageView imageToFlip;
	ImageView imageToFlip2;
	boolean facebookShowing=false;
	boolean podcastsShowing=false;
	boolean infoShowing=false;

	private BroadcastReceiver intentReceiverSwipeLeft = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
    		Log.v("Received Swipe", "Passed Swipe Left");
    		
    		// These memory figures are only logged and do not affect tab switching.
    		long freeMemory = Runtime.getRuntime().freeMemory();
    		long totalMemory = Runtime.getRuntime().totalMemory();
    		long allocatedMemory = totalMemory-freeMemory;
    		long nativeAllocatedMemory = Debug.getNativeHeapAllocatedSize();
    		Log.v("Memory Usage", "Total Memory: " + totalMemory + "  Allocated Memory: " + allocatedMemory + "   Native Allocated Memory: " + nativeAllocatedMemory);

    		//When reaching the end of the tab bar, switch to the beginning
    		
			boolean match=false;
			// Entries are compared through String.valueOf, so tabList may hold non-String objects
			// whose text equals a tab name. If currentTab matches nothing, the swipe does nothing.
			for (int i=0;i<tabList.size();i++) {
				Log.v("Tab List", String.valueOf(tabList.get(i)));
				if (String.valueOf(tabList.get(i)).equals(currentTab)) {
					// match makes sure only the first entry equal to currentTab is acted on, even
					// if the name appears more than once in tabList.
					if(!match){
						int tabToOpen;
						// The wrap happens at size()-2, not size()-1, so the last entry of tabList
						// is never opened by a swipe; after the second-to-last tab the swipe goes
						// to index 0. With five entries, index 3 wraps to 0 and index 4 is
						// skipped.
						if (i==tabList.size()-2) {
							tabToOpen=0;
						} else {
							tabToOpen=i+1;
						} 

						Log.v("TAB TO OPEN", String.valueOf(tabList.get(tabToOpen)));
						
						// A Sermon tab with no live sermon shows a dialog and returns before match
						// is set and before any state changes. While SermonService is still
						// fetching, the swipe falls through to the Sermon branch, which does
						// nothing.
						if(noSermonAvailable && !SermonService.retrievingSermon && (tabList.get(tabToOpen).equals("Sermon"))) {
							AlertDialog.Builder alertBuilder;
							// Holo dialog themes exist from API 11 on; older devices get the plain
							// light theme.
							if (Build.VERSION.SDK_INT >= 11) alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
							else alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar));
							alertBuilder.setCancelable(true);
							alertBuilder.setTitle("There are currently no Live sermons.");
							alertBuilder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog alertDialog = alertBuilder.create();
							alertDialog.show();
							return;
						}
						
						match=true;
						// Moving onto Sermon changes nothing here: currentTab stays as it was, so
						// the next swipe starts again from the same tab.
						if (tabList.get(tabToOpen).equals("Sermon")) {
							
						}else if (tabList.get(tabToOpen).equals("Social")) {
							// Swiping onto Social while it is already showing does nothing, which
							// avoids running the flip-in animation twice.
							if (!socialShowing) {
								socialShowing = true;
								
								//Lay out the "flipping" card
								if (!flippingSocial) {
									variables.loggingIntoFacebook=false;
									
									imageToFlip.setVisibility(View.GONE);
									ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
									defaultImage.setImageDrawable(null);
									defaultImage.setVisibility(View.GONE);
									currentTab = "Social";
									
									LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
									
									// Each tab icon is found by its view tag, which is its index
									// in tagContents. Index 1 of each entry is compared with a
									// per-tab id, and it gets the image at index 3 when it matches
									// and index 2 otherwise. For example, an entry {?,2,a,b} shows
									// b only while Social is current.
									for(int iii=0;iii<tagContents.size();iii++) {
										ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
										if(tagContents.get(iii)[1]==2) {
											currentImage.setImageResource(tagContents.get(iii)[3]);
										} else {
											currentImage.setImageResource(tagContents.get(iii)[2]);
										}
									}
									
									FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
									transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
									
									// Twitter login takes priority. Facebook alone shows the
									// Facebook stream, and with neither logged in the Twitter
									// login screen is shown.
									if(hasLoggedIntoTwitter) {//Twitter Social connection has been established, so show stream
										transaction.replace(R.id.replaceThisSilly, socialFragment);
									}
									else if(variables.loggedIntoFacebook) {//have only logged into Facebook,
										transaction.replace(R.id.replaceThisSilly, facebookFragment);
									}	
									else {
										transaction.replace(R.id.replaceThisSilly, twitterLoginFragment);
									}
									transaction.commit();
									
									photosShowing=false;
									sermonShowing=false;
									
									
									// The Facebook-only case animates the first flipping image;
									// every other Social case uses the second. facebookShowing
									// records which one went up, so the leaving branches bring the
									// same image down.
									if(!hasLoggedIntoTwitter && variables.loggedIntoFacebook) {
										facebookShowing=true;
										// Each flip waits 400 ms, then runs moveFlipperUp, then
										// waits 400 ms more before clearing flippingSocial. Tab
										// changes are therefore blocked for about 800 ms.
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												imageToFlip.setVisibility(View.VISIBLE);
												findViewById(R.id.flippingImage).startAnimation(moveFlipperUp);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.VISIBLE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												imageToFlip2.setVisibility(View.VISIBLE);
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperUp);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.VISIBLE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
							
						}else if (tabList.get(tabToOpen).equals("Media")) {
							// Non-Social tabs are ignored while the social card is still flipping.
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;

								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Media";
								
								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==3) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, mediaFragment);
								
								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=true;
								// Leaving Social lowers whichever flipping image was raised, again
								// over two 400 ms delays, and hides it at the end.
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						else if (tabList.get(tabToOpen).equals("Blog")) {
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;

								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Blog";

								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==4) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, notificationsFragment);

								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						else if (tabList.get(tabToOpen).equals("Calendar")) {
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;

								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Calendar";

								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==5) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, calendarListFragment);
								
								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						else if (tabList.get(tabToOpen).equals("Photo")) {
							if (!flippingSocial) {

								variables.loggingIntoFacebook=false;
								
								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Photo";
								
								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									// Photo checks for the id value 5, the same value Calendar
									// uses, so it highlights whichever icon carries that value.
									if(tagContents.get(iii)[1]==5) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								// Without a Facebook session, Photo opens the Facebook login
								// screen instead and hides its Twitter button. loggingIntoFacebook
								// records that a login is in progress; every other branch clears
								// it.
								if(!variables.loggedIntoFacebook) {
									variables.loggingIntoFacebook=true;
									transaction.replace(R.id.replaceThisSilly, facebookLoginFragment);
									// hideTwitterButton is a static field on the class, so it is
									// set independently of the fragment instance being placed in
									// the transaction.
									FacebookLoginFragment.hideTwitterButton=true;
								}
								
								else {
									variables.loggingIntoFacebook=false;
									transaction.replace(R.id.replaceThisSilly, photoFragment);
								}
								
								transaction.commit();
								
								photosShowing=true;
								sermonShowing=false;
								infoShowing=false;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
						}
						
						
						else if (tabList.get(tabToOpen).equals("Info")) {
							if (!flippingSocial) {
								
								variables.loggingIntoFacebook=false;
								
								ImageView defaultImage = (ImageView) findViewById(R.id.defaultImage);
								defaultImage.setImageDrawable(null);
								defaultImage.setVisibility(View.GONE);
								currentTab = "Info";

								LinearLayout tabBarLinearLayout = (LinearLayout)findViewById(R.id.tabBarLinearLayout);
								
								for(int iii=0;iii<tagContents.size();iii++) {
									ImageView currentImage=(ImageView)tabBarLinearLayout.findViewWithTag(iii);
									if(tagContents.get(iii)[1]==6) {
										currentImage.setImageResource(tagContents.get(iii)[3]);
									} else {
										currentImage.setImageResource(tagContents.get(iii)[2]);
									}
								}
				                   
								FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
								transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
								
								transaction.replace(R.id.replaceThisSilly, infoFragment);
								
								transaction.commit();
								
								photosShowing=false;
								sermonShowing=false;
								infoShowing=true;
								podcastsShowing=false;
								if(socialShowing) {
									socialShowing=false;
									
									if(!facebookShowing) {
										imageToFlip2.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage2).startAnimation(moveFlipperDown);
												imageToFlip2.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip2.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
									else {
										facebookShowing=false;
										imageToFlip.postDelayed(new Runnable() {
											@Override
											public void run() {
												findViewById(R.id.flippingImage).startAnimation(moveFlipperDown);
												imageToFlip.postDelayed(new Runnable() {
													@Override
													public void run() {
														flippingSocial=false;
														imageToFlip.setVisibility(View.GONE);
													}
												}, 400);
											}
										}, 400);
									}
								}
							}
							
						} else if (tabList.get(tabToOpen).equals("Giving")) {
							// Giving does not change currentTab, the fragment or any flags; it
							// only offers to open the giving page in an external viewer. Because
							// currentTab stays the same, the next swipe starts from the previous
							// tab again.
							if (!flippingSocial) {
								variables.loggingIntoFacebook=false;
								
								AlertDialog.Builder alertBuilder;
								if (Build.VERSION.SDK_INT >= 11) alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
								else alertBuilder=new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Light_NoTitleBar));
								alertBuilder.setCancelable(true);
								alertBuilder.setTitle("Visit Example Church's Giving Page?");
								alertBuilder.setPositiveButton("Give", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// startActivity throws ActivityNotFoundException if no app
										// can handle the VIEW intent for this URL.
										Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://giving.example/donate?id=examplechurch"));
										startActivity(i);
									}
								});
								
								alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						    	    @Override
						    	    public void onClick(DialogInterface dialog, int which) {
									    dialog.dismiss();
						    	    }
						    	});
								
								AlertDialog alertDialog = alertBuilder.create();
								alertDialog.show();
							}
						}
					}
				}
			}

	    }
	};
}
