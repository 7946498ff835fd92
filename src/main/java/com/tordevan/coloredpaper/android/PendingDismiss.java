/*
 * Pairs a dismissed row view with its list position; compareTo puts larger positions first, so
 * sorting a list of these yields descending positions.
 */
package com.tordevan.coloredpaper.android;

import android.view.View;

final class PendingDismiss implements Comparable<PendingDismiss> {
	
	final SwipeDismissTouchListener owner;
	public int position;
	public View view;
	
	@Override
	public final int compareTo(PendingDismiss another) {
		return another.position - position;
	}
	
	public PendingDismiss(SwipeDismissTouchListener swipeDismissTouchListener, int dismissPosition, View view) {
		this.owner = swipeDismissTouchListener;
		this.position = dismissPosition;
		this.view = view;
	}
}
