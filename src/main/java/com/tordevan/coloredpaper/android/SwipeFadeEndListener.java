/*
 * Shrinks a row that has slid out and faded down to 1 pixel high over the owner's
 * animationDuration. The height animator drives HeightUpdateListener each frame and
 * DismissCollapseListener at the end, which receives the starting height for restoring the row.
 */
package com.tordevan.coloredpaper.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class SwipeFadeEndListener extends AnimatorListenerAdapter {
	
	final SwipeDismissTouchListener owner;
	final View view;
	final int position;

	SwipeFadeEndListener(SwipeDismissTouchListener dismissTouchListener,
			View view, int dismissPosition) {
		super();
		this.owner = dismissTouchListener;
		this.view = view;
		this.position = dismissPosition;
	}

	@Override
    public final void onAnimationEnd(Animator animator) {
    	// Collapse the swiped row and queue it as a pending dismissal
    	final ViewGroup.LayoutParams lp = view.getLayoutParams();
    	final int originalHeight = view.getHeight();

    	ValueAnimator rowAnimator = ValueAnimator.ofInt(originalHeight, 1).setDuration(owner.animationDuration);
    	rowAnimator.addListener(new DismissCollapseListener(owner, originalHeight));
    	rowAnimator.addUpdateListener(new HeightUpdateListener(owner, lp, view));

    	// Queued before start, so the entry is already in pendingDismissals when
    	// DismissCollapseListener counts down.
    	owner.pendingDismissals.add(new PendingDismiss(owner, position, view));
    	rowAnimator.start();
    }
}
