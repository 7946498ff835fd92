package com.tordevan.coloredpaper.android;

import android.widget.AbsListView;

/**
 * Listens for scroll events on the ListView and pauses the
 * SwipeDismissTouchListener while the list is scrolled by touch.
 */
final class DismissScrollListener implements AbsListView.OnScrollListener {
	
	final SwipeDismissTouchListener owner;
	
	DismissScrollListener(SwipeDismissTouchListener swipeDismissTouchListener) {
		owner = swipeDismissTouchListener;
	}
    
	@Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    	// Only a touch scroll pauses swiping. Fling and idle states both count as idle here.
    	owner.setScrollIdle(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

	/**
	 * Scroll position is not needed here.
	 */
	@Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
