package com.brilerex.LifeChurchAG;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that calls its OnRefreshListener once when the list, scrolled to its top, is pulled
 * down by more than 80dp; it stays refreshing (no further calls) until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private float startY = -1; // y where the pull began at the top; -1 not at the top yet

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		listener = l;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	private boolean atTop() {
		// The list is at its top only while its first item shows and sits no higher than the top
		// padding. An empty list always counts as at its top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	// Seen before any touch listener or child, so the fragments' swipe listeners do not hide it.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// && binds tighter than ||. On a move with no start yet, the top is checked again, so a
		// list scrolled up to its top mid-gesture starts the pull from there.
		if (action == MotionEvent.ACTION_DOWN || startY < 0 && action == MotionEvent.ACTION_MOVE) {
			startY = atTop() ? ev.getY() : -1;
		} else if (action == MotionEvent.ACTION_MOVE && !refreshing && listener != null
				&& ev.getY() - startY > 80 * getResources().getDisplayMetrics().density) {
			refreshing = true;
			// This is above any y, so no later move passes the threshold. It is also not below 0,
			// so later moves do not start a new pull before the next down.
			startY = Float.MAX_VALUE; // once per gesture
			listener.onRefresh();
		}
		// The event always goes on to the list, so scrolling and taps still work during a pull.
		return super.dispatchTouchEvent(ev);
	}
}
