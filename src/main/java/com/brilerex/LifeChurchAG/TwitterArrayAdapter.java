/*
 * Turns an array of TwitterDetails into list rows showing an icon, an HTML-rendered message with
 * tappable links, and a date. Each getView call inflates a fresh row and attaches a new touch
 * listener to the row's three child views. The listener tracks horizontal finger travel and
 * broadcasts SWIPED_LEFT or SWIPED_RIGHT when that travel passes a density-scaled distance. The
 * static scrolling flag is shared by every instance: ACTION_CANCEL sets it, which blocks the swipe
 * check on the next ACTION_UP, and that ACTION_UP clears it again.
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

public class TwitterArrayAdapter extends ArrayAdapter<TwitterDetails> {
	 
    Context context;
    int layoutResourceId;
    /**
     * getView and getCount read this field instead of the superclass's list, so reload can replace
     * the rows.
     */
    TwitterDetails data[] = null;
    
    public static boolean scrolling;
    int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	public View.OnTouchListener gestureListener;
	
    public TwitterArrayAdapter(Context context, int layoutResourceId, TwitterDetails[] data) {
        super(context, layoutResourceId, data);
        this.context=context;
        this.layoutResourceId = layoutResourceId;
        this.data=data;
    }
 
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row=convertView;
		TwitterHolder holder = null;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to pixels as dp × densityDpi / 160, rounding by adding 0.5; at 320 dpi, 120
        // dp becomes (int)(240 + 0.5) = 240 px.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);
        // A new listener is built per call, so each row keeps its own start and current x; the
        // field only ever holds the most recent one.
        gestureListener=(new View.OnTouchListener() {
        	private int padding = 0;
            private int initialx=0;
            private int currentx=0;
            
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		// ACTION_DOWN records where the finger started; ACTION_MOVE keeps updating the
        		// current x.
        		if(event.getAction()==MotionEvent.ACTION_DOWN){
	        		Log.v("Touched Down","Touched Down in media");
	        		padding=0;
	            	initialx=(int)event.getX();
	            	currentx=(int)event.getX();
        		}
        		
        		if(event.getAction()==MotionEvent.ACTION_MOVE){
        			currentx=(int)event.getX();
        		}
        		
        		// The parent sends ACTION_CANCEL when it takes over the gesture, for example when
        		// the list starts scrolling, so the next ACTION_UP must not count as a swipe.
        		if(event.getAction()==MotionEvent.ACTION_CANCEL){
        			Log.v("Return","False");
        			initialx=0;
        			scrolling=true;
        			return false;
        		}
        		
	            if(event.getAction()==MotionEvent.ACTION_UP){
	            	if(initialx==0){
	            		Log.v("Returned","Falsed");
	            	}
	            	// Start x minus end x above the threshold means the finger moved left; at 160
	            	// dpi the threshold is 120 px, so going down at x=300 and up at x=150 gives
	            	// 150 > 120 and sends SWIPED_LEFT. Returning true consumes the up event.
	            	if(initialx-currentx>REL_SWIPE_MIN_DISTANCE && !scrolling){
		            		Intent intent=new Intent();
		    				intent.setAction("SWIPED_LEFT");
		    				context.sendBroadcast(intent);
		    				
		            	padding=0;
		            	initialx=0;
		            	currentx=0;
		            	return true;
	            	}else if(initialx-currentx<-REL_SWIPE_MIN_DISTANCE && !scrolling){
		            	Log.v("Swiped Right","Media Swiped Right Child");
	            		Intent intent=new Intent();
	    				intent.setAction("SWIPED_RIGHT");
	    				context.sendBroadcast(intent);
	    				
		            	padding=0;
		            	initialx=0;
		            	currentx=0;
		            	return true;
	            	}
	            	if(scrolling){
	            		scrolling=false;
	            	}
	            	padding=0;
	            	initialx=0;
	            	currentx=0;
	            }
	        	

	        	padding=padding;
	        	if(padding>75){
	        		Log.v("Positive", "Positive Swipe");
	        	}
	        	if(padding<-75){
	        		Log.v("Negative", "Negative Swipe");
	        	}
	        	
	        	// Returning false lets the touched view still handle the event itself, such as
	        	// link taps in the message.
	        	return false;
	        }
        });
        
        // The context must be an Activity for this cast; convertView is ignored, so each call
        // inflates a new row.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);
         
        holder = new TwitterHolder();
        holder.imgIcon = (ImageView)row.findViewById(R.id.symbol);
        holder.message = (TextView)row.findViewById(R.id.message);
        holder.date = (TextView)row.findViewById(R.id.date);
        
        // On a white background, darker text colours and the white-theme icon are used, and the
        // item's own icon is not applied below.
        if(MainActivity.whiteBackground==true){
        	Log.v("Changing to White", "White Background");
        	holder.message.setTextColor(Color.parseColor("#595959"));
        	holder.date.setTextColor(Color.parseColor("#787878"));
        	holder.imgIcon.setImageResource(R.drawable.mosaic_facebook_twitter_icon_white);

        
        }
        
        holder.imgIcon.setOnTouchListener(gestureListener);
        holder.message.setOnTouchListener(gestureListener);
        holder.date.setOnTouchListener(gestureListener);
        row.setTag(holder);
        
        final TwitterDetails twitter = data[position];
        if(MainActivity.whiteBackground==false){
        	holder.imgIcon.setImageResource(twitter.icon);
        }
        
        // LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());
        holder.message.setText(Html.fromHtml(twitter.message));
        holder.date.setText(twitter.date);
         
        return row;
    }
    

    /**
     * Swaps the array that getView and getCount read.
     */
    public void reload(TwitterDetails[] data2){
    	Log.v("Reloading", "Reloading Twitter Details");
    	data=data2;
    }

    @Override
    public int getCount(){
    	// Counts the current array, which after reload may differ from the one passed to the
    	// superclass.
    	return data.length;
    }
    
    static class TwitterHolder
    {
        ImageView imgIcon;
        TextView message;
        TextView date;
    }

}
