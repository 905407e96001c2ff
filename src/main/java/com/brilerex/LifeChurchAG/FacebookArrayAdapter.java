/*
 * Adapts an array of FacebookDetails to list rows showing an icon, an HTML message with clickable
 * links, a date and a picture, styled for the white theme when MainActivity.whiteBackground is
 * set. Each row's views share a touch listener that measures horizontal travel between finger down
 * and finger up. It broadcasts SWIPED_LEFT or SWIPED_RIGHT past a distance threshold scaled by
 * screen density. The static scrolling flag, set when a touch is cancelled, stops the next release
 * from counting as a swipe.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class FacebookArrayAdapter extends ArrayAdapter<FacebookDetails>  {

	/**
	 * Must be an Activity, because getView casts it to get the layout inflater; the swipe
	 * broadcasts are also sent through it.
	 */
	Context context;
	int layoutResourceId;
	FacebookDetails[] data = null;
	
	public FacebookArrayAdapter(Context context, int layoutResourceId, FacebookDetails[] data){
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}
	
	public void reload(FacebookDetails[] data){
		Log.v("Reloading", "Reloading Details");
		// Only the array field changes (getView and getCount read it); the list view is not
		// notified here.
		this.data = data;
	}
	
	@Override
	public int getCount(){
		return data.length;
	}
	
	/**
	 * Shared by every adapter instance and listener; it is set on ACTION_CANCEL, which happens
	 * when a parent such as the list takes over the touch, and cleared on the following ACTION_UP.
	 */
	public static boolean scrolling = false;
	
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		// Prepare for the gesture listener
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		// Converts density-independent units to pixels with rounding: at 320 dpi, 120 × 320 / 160
		// = 240, and adding 0.5 before the int cast gives 240 px.
		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
		
		// A new listener is built on every getView call and replaces the field, and the views of
		// each row keep the instance created for them.
		gestureListener = new View.OnTouchListener(){
			private int padding = 0;
			private int initialx = 0;
			private int currentx = 0;
			public boolean onTouch(View v, MotionEvent event){
			if(event.getAction()==MotionEvent.ACTION_DOWN) {
				Log.v("Touched Down", "Touched Down in media");
				padding = 0;
			   // Coordinates are relative to the touched view, so the swipe distance is measured
			   // within that child view.
			   initialx = (int) event.getX();
			   currentx = (int) event.getX();
			   
			}
			if(event.getAction()==MotionEvent.ACTION_MOVE) {	   
				currentx = (int) event.getX();	   
			}
			// Returns false so the cancel is not consumed, and marks scrolling so the gesture that
			// the list took over is not read as a swipe.
			if(event.getAction()==MotionEvent.ACTION_CANCEL){
				Log.v("Return", "False");
				scrolling = true;
				initialx = 0;
				return false;
			}
			if(event.getAction()==MotionEvent.ACTION_UP){
				if(initialx == 0) Log.v("Returned", "Falsed");
				// Example at a 240 px threshold: down at x=400 and up at x=100 gives 300 > 240, so
				// SWIPED_LEFT; up at x=700 gives -300 < -240, so SWIPED_RIGHT.
				if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
					Intent intent = new Intent();
					intent.setAction("SWIPED_LEFT");
					((Context) context).sendBroadcast(intent);
					padding = 0;
					initialx = 0;
					currentx = 0;
					// Returning true consumes the release, so the view does not also handle it as
					// a tap.
					return true;
				} else if (initialx - currentx < -REL_SWIPE_MIN_DISTANCE && !scrolling){
					Intent intent = new Intent();
					intent.setAction("SWIPED_RIGHT");
					((Context) context).sendBroadcast(intent);
					padding = 0;
					initialx = 0;
					currentx = 0;
					return true;
				}
				// A release after a cancel only clears the flag, so the next gesture can count as
				// a swipe again.
				if(scrolling) scrolling = false;
				padding = 0;
				initialx = 0;
				currentx = 0;
			}
			int paddingNeeded = padding;
			if(padding>75){
				Log.v("Positive", "Positive Swipe");
			}
			if(padding<-75){
				Log.v("Negative", "Negative Swipe");
			}
			// Returning false for all other events leaves them to the view's own handling, such as
			// the clickable links in the message.
			return false;
			}
		};
		
		// A new row is inflated on every call and convertView is ignored, so holder setup and
		// theming run again for each row shown.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(layoutResourceId, parent, false);
		
		FacebookHolder holder = new FacebookHolder();
		holder.imgIcon = (ImageView) row.findViewById(R.id.symbol);
		holder.message = (TextView) row.findViewById(R.id.message);
		holder.date = (TextView) row.findViewById(R.id.date);
		holder.img = (ImageView) row.findViewById(R.id.picture);
		
		// In the white theme, fixed grey text colours and a white-theme icon override the layout
		// defaults, and the per-item icon below is skipped.
		if(MainActivity.whiteBackground){
			Log.v("Changing to White", "White Background");
			holder.message.setTextColor(Color.parseColor("#595959"));
			holder.date.setTextColor(Color.parseColor("#787878"));
			holder.imgIcon.setImageResource(R.drawable.mosaic_facebook_twitter_icon_white);
		}
		
		holder.imgIcon.setOnTouchListener(gestureListener);
		holder.message.setOnTouchListener(gestureListener);
		holder.date.setOnTouchListener(gestureListener);
		holder.img.setOnTouchListener(gestureListener);
		
		row.setTag(holder);
		
		// Reads from the array last set by reload.
		FacebookDetails facebook = data[position];
		if(!MainActivity.whiteBackground) holder.imgIcon.setImageResource(facebook.icon);
		 holder.message.setMovementMethod(LinkMovementMethod.getInstance()); 
		 // The message is parsed as HTML, and LinkMovementMethod set just above makes the links in
		 // it respond to taps.
		 holder.message.setText(Html.fromHtml(facebook.message));
		holder.date.setText(facebook.date);
		holder.img.setImageBitmap(facebook.img);

		return row;
		
	}
	
	public View.OnTouchListener gestureListener; 
	
	/**
	 * Keeps the four looked-up child views together and is stored as the row's tag.
	 */
	static class FacebookHolder{
		ImageView imgIcon;
		TextView message;
		TextView date;
		ImageView img;
	}
}
