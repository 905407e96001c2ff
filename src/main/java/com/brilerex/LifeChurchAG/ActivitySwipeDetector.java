/*
 * Turns a touch gesture into a swipe by saving the down position and comparing it with the up
 * position. A horizontal move longer than MIN_DISTANCE pixels broadcasts a left or right swipe
 * action through the given activity. The vertical callbacks only log. The down coordinates stay in
 * fields between the two events, so each up event is measured against the most recent down.
 */
package com.brilerex.LifeChurchAG;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ActivitySwipeDetector implements View.OnTouchListener {

    static final String logTag = "ActivitySwipeDetector";
    private Activity activity;
    /**
     * Minimum travel, in raw touch pixels and not scaled for density, for an up event to count as
     * a swipe.
     */
    static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;

    public ActivitySwipeDetector(Activity activity) {
        this.activity = activity;
    }
    /**
     * Sends a broadcast with action SWIPED_LEFT through the activity, for any receiver registered
     * for that action.
     */
    public void onRightToLeftSwipe() {
        Log.i(logTag, "RightToLeftSwipe!");
        Intent swipeIntent = new Intent();
        swipeIntent.setAction("SWIPED_LEFT");
        activity.sendBroadcast(swipeIntent);

    }

    /**
     * Sends a broadcast with action SWIPED_RIGHT through the activity, mirroring
     * onRightToLeftSwipe.
     */
    public void onLeftToRightSwipe() {
        Log.i(logTag, "LeftToRightSwipe!");
        Intent swipeIntent = new Intent();
        swipeIntent.setAction("SWIPED_RIGHT");
        activity.sendBroadcast(swipeIntent);
    }

    public void onTopToBottomSwipe() {
        Log.i(logTag, "onTopToBottomSwipe!");
    }

    public void onBottomToTopSwipe() {
        Log.i(logTag, "onBottomToTopSwipe!");
    }
    public boolean onTouch(View v, MotionEvent event) {
        Log.v("Registered TOuch","Registered");
        // Only down and up are handled; move, cancel and other actions fall through to return
        // false.
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Consuming the down event keeps the view delivering the rest of the gesture,
                // including the up event that gets measured.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Delta is down minus up, so a positive value means the finger moved left or up.
                // Example: down at x=300 and up at x=150 give deltaX=150, which is over 100, so
                // onRightToLeftSwipe fires.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if(Math.abs(deltaX) > MIN_DISTANCE){
                    // left or right

                    if(deltaX < 0) { onLeftToRightSwipe(); return true; }
                    if(deltaX > 0) { onRightToLeftSwipe(); return true; }
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                    return false; // We don't consume the event
                }

                // swipe vertical?
                if(Math.abs(deltaY) > MIN_DISTANCE){
                    // top or down
                    if(deltaY < 0) { onTopToBottomSwipe(); return true; }
                    if(deltaY > 0) { onBottomToTopSwipe(); return true; }
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                    return false; // We don't consume the event
                }
            }
        }
        return false;
    }
}
