package com.tordevan.coloredpaper.android;

/**
 * Callback interface that the {@link SwipeDismissTouchListener} uses
 * to determine whether the given position can be dismissed and to inform about 
 * performed dismissals.
 */
public interface DismissCallback {
	
    /**
     * Called to determine whether the given position can be dismissed.
     */
	boolean canDismiss(int position);

    /**
     * Called with the dismissed positions, sorted in descending order.
     */
    void onDismiss(int[] reverseSortedPositions);
}
