/*
 * Runs when one dismissed row's collapse animation ends and acts only once it is the last such
 * animation still running. At that point it reports every queued dismissal to the callback and
 * restores the rows. It shares pendingCount, pendingDismissals, downPosition, listView and
 * callback with its SwipeDismissTouchListener owner. The owner raises pendingCount when a dismiss
 * animation starts, and SwipeFadeEndListener queues each row.
 */
package com.tordevan.coloredpaper.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Collections;

final class DismissCollapseListener extends AnimatorListenerAdapter {
	
	final SwipeDismissTouchListener owner;
	final int targetHeight;

	DismissCollapseListener(SwipeDismissTouchListener owner, int targetHeight) {
		super();
		this.owner = owner;
		this.targetHeight = targetHeight;
	}

	@Override
    public final void onAnimationEnd(Animator animator) {
    	// Each ended collapse lowers the count, and dismissals are delivered only at zero, so rows
    	// swiped in quick succession are reported together in one onDismiss call.
    	--owner.pendingCount;
        if (owner.pendingCount == 0) {
            // No active animations, process all pending dismissals.
            
            // Sort by descending position
        	Collections.sort(owner.pendingDismissals);

            // PendingDismiss.compareTo puts larger positions first, so queued positions 2, 5, 3
            // become {5, 3, 2}, the descending order DismissCallback promises.
            int[] dismissPositions = new int[owner.pendingDismissals.size()];
            for (int i = owner.pendingDismissals.size() - 1; i >= 0; i--) {
            	dismissPositions[i] = owner.pendingDismissals.get(i).position;
            }
            
            owner.callback.onDismiss(dismissPositions);

            owner.downPosition = ListView.INVALID_POSITION;
            for (PendingDismiss pendingDismiss : owner.pendingDismissals) {
                // Reset view presentation
                pendingDismiss.view.setAlpha(1f);
                pendingDismiss.view.setTranslationX(0);
                ViewGroup.LayoutParams lp = pendingDismiss.view.getLayoutParams();
                // targetHeight is the height captured by the SwipeFadeEndListener that created
                // this listener, undoing the collapse to 1 pixel before the view is reused.
                lp.height = targetHeight;
                pendingDismiss.view.setLayoutParams(lp);
            }
            
            //Interrupts any pressed view when the listView is repopulated 
            //because it won't be tracking that view after rebuild.
            //Otherwise a single view will remain highlighted.
            long uptime = SystemClock.uptimeMillis();
		    MotionEvent event = MotionEvent.obtain(uptime, uptime,
		            MotionEvent.ACTION_CANCEL, 0, 0, 0);
		    owner.listView.dispatchTouchEvent(event);

            // Cleared only after the views are reset, so the next swipe starts with an empty
            // queue.
            owner.pendingDismissals.clear();
        }
    }
}
