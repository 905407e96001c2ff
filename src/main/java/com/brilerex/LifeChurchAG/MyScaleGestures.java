/*
 * Lets the user drag, pinch-resize and drop a view inside a RelativeLayout by handling its raw
 * touch events. With one pointer, ACTION_DOWN records where the finger grabbed the view and
 * broadcasts STICKER_MOVED. ACTION_MOVE shifts the view by the finger's offset. ACTION_UP
 * broadcasts STICKER_STOPPED and removes the view when its center ends up outside the parent. With
 * more pointers, the view is scaled by the ratio of the current distance between the first two
 * pointers to the distance captured at the start of the pinch. The inScaleTouch flag, set when a
 * pinch starts, blocks dragging until the next ACTION_UP.
 */
package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

public class MyScaleGestures implements
        View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener
{

	private ScaleGestureDetector gestureScale;

	/**
	 * Running scale kept by onScale, clamped to at least 0.5 and truncated to two decimals.
	 */
	private float scaleFactor = 1.f;

	public Context thisContext;

	public boolean scaleTrackingOn;

	/**
	 * Pinch baseline in dp, already divided by the view's scale at pinch start; 0 means it has not
	 * been captured yet.
	 */
	public double originalDistance;

	public boolean inScaleTouch;

	public boolean inScale;

	private View view;

	public boolean inMovingSticker;

	public MyScaleGestures(Context context)
	{
		this.thisContext = context;
		gestureScale = new ScaleGestureDetector(context, this);
	}


	@Override public boolean onTouch(View view, MotionEvent event)
	{
		// Kept so that ACTION_UP and the scale callbacks can reach the view being touched.
		this.view = view;

		if (event.getPointerCount() == 1)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
			{
				if (inScaleTouch == false)
				{
					// Event coordinates are relative to the view, so DownPT is the grab point
					// inside the view.
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(view.getX(), view.getY());

					Intent intent = new Intent();
					intent.setAction("STICKER_MOVED");
					thisContext.sendBroadcast(intent);
				}
			}
			break;

			case MotionEvent.ACTION_MOVE:
			{

				if (inScaleTouch == false)
				{
					// Because the view moves with the finger, this offset is only the step since
					// the last move. Example: grab at (20,30) with the view at (100,100); a move
					// reported at (25,28) puts the view at (105,98).
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
					view.setX((int) (StartPT.x + mv.x));
					view.setY((int) (StartPT.y + mv.y));
					// StartPT must be refreshed after every step, because the next offset is
					// measured against the view's new position.
					StartPT = new PointF(view.getX(), view.getY());
				}

			}
			break;

			case MotionEvent.ACTION_UP:
			{

				inScaleTouch = false;
				Intent intent = new Intent();
				intent.setAction("STICKER_STOPPED");
				thisContext.sendBroadcast(intent);

				// The parent must be a RelativeLayout, or this cast throws ClassCastException.
				RelativeLayout parent = (RelativeLayout) this.view.getParent();

				// Drop the sticker when its center was released outside the parent
				if (isViewContained(parent, (int) (view.getX() + view.getWidth() / 2),
						(int) (view.getY() + view.getHeight() / 2)) == false)
				{
					parent.removeView(view);

				}
			}
			break;
			}

		}
		else
		{
			// Dividing by density puts the baseline and the new distance in the same dp units.
			float density = thisContext.getResources().getDisplayMetrics().density;
			int action = (event.getAction());

			// This raw action value starts a pinch. It turns tracking on, resets the baseline so
			// the next event captures it, and blocks dragging.
			if (action == 0x105)
			{
				Log.v("lots of stuff", "Here is the Scale Down");
				scaleTrackingOn = true;
				originalDistance = 0;

				inScaleTouch = true;
			}
			else if (action == 0x106)
			{
				Log.v("lots of stuff", "Here is the Scale Up");
				// Only tracking stops here; inScaleTouch stays set, so leftover single-finger
				// moves do not drag the view.
				scaleTrackingOn = false;
			}
			else
			{
				if (scaleTrackingOn == true)
				{
					if (originalDistance == 0)
					{
						// Dividing by the current scaleX makes the pinch continue from the view's
						// present size. Example: at scale 2 with the fingers 200dp apart the
						// baseline is 100, so spreading them to 300dp gives scale 3.
						originalDistance =
								getScreenDistance(event.getX(0), event.getY(0), event.getX(1),
										event.getY(1)) / density / this.view.getScaleX();

					}
					else
					{

						double newDistance =
								getScreenDistance(event.getX(0), event.getY(0), event.getX(1),
										event.getY(1)) / density;

						float scale = (float) (newDistance / this.originalDistance);

						// Ratios of 0.6 or less are ignored, and the view keeps its last scale.
						// Example: baseline 100 and distance 50 give 0.5, so nothing changes.
						if (scale > 0.6)
						{

							this.view.setScaleX((float) (newDistance / this.originalDistance));
							this.view.setScaleY((float) (newDistance / this.originalDistance));

						}
					}
				}
			}
		}

		return true;
	}


	/**
	 * Euclidean distance between two points; the abs calls do not change the result because each
	 * difference is squared.
	 */
	public double getScreenDistance(double x1, double y1, double x2, double y2)
	{

		double z = Math.sqrt(Math.pow(Math.abs(x1 - x2), 2) + Math.pow((Math.abs(y1 - y2)), 2));
		return z;
	}


	@Override public boolean onScale(ScaleGestureDetector detector)
	{
		// Multiplies the running factor by the detector's step change, so the steps compound.
		// Example: 1.0 × 1.1 × 1.1 = 1.21.
		scaleFactor *= detector.getScaleFactor();
		// Don't let the object get too small.
		scaleFactor = (scaleFactor < 0.5f ? 0.5f : scaleFactor);
		// Truncates toward zero to two decimals. Example: 1.237 becomes 1.23.
		scaleFactor = ((int) (scaleFactor * 100) / 100f);

		view.setScaleX(scaleFactor);
		view.setScaleY(scaleFactor);

		return true;
	}

	/**
	 * Blocks dragging in the same way as the manual pinch path.
	 */
	@Override public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		inScale = true;
		inScaleTouch = true;
		return true;
	}

	@Override public void onScaleEnd(ScaleGestureDetector detector)
	{
		// Only inScale is cleared; inScaleTouch stays set until the next ACTION_UP.
		inScale = false;

	}

	PointF DownPT = new PointF(); // Touch position when pressed down

	PointF StartPT = new PointF(); // Position of the view when the drag step started


	/**
	 * rx and ry are the sticker center in the parent's coordinates, so the point counts as inside
	 * when it lies between 0 and the parent's width and height, with the edges included. Example:
	 * a parent 400 wide and a center at x 410 give false.
	 */
	private boolean isViewContained(RelativeLayout view, int rx, int ry)
	{
		int[] l = new int[2];
		view.getLocationOnScreen(l);
		int x = l[0];
		int y = l[1];
		int w = view.getWidth();
		int h = view.getHeight();

		if (rx < 0 || rx > w || ry < 0 || ry > h)
		{
			return false;
		}
		return true;
	}


	/**
	 * Mutable float pair used for the drag points.
	 */
	public class PointF
	{
		public float x = 0;

		public float y = 0;

		public PointF()
		{

		}

		public PointF(float X, float Y)
		{
			x = X;
			y = Y;
		}
	}
}
