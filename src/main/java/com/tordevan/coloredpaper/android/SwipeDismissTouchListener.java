package com.tordevan.coloredpaper.android;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch listener to be applied to a ListView that lets the user swipe
 * items horizontally to dismiss them. A {@link DismissCallback} decides
 * which positions can be dismissed and receives the dismissed positions.
 *
 * <p>Call {@link #setScrollIdle(boolean)} when the scroll state of the
 * ListView changes, so that swiping is ignored while the list is being
 * scrolled by touch.</p>
 *
 * <p>The callback is informed of dismissed items but does not have
 * to remove them; the views are reset once all pending animations
 * are finished.</p>
 */
public final class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * Starts at 1 so that onTouch reads the real width. It is re-read while below 2, for example
     * when the list is still 0 wide before layout.
     */
    private int listWidth;
    private int touchSlop;
    long animationDuration;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private View downView;
    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    int downPosition;
    private int swipeOffset;
    private boolean touchScrolling; // Set while the list is scrolled by touch; swipes are ignored then
    ListView listView;
    DismissCallback callback;
    
    /**
     * pendingCount counts rows whose dismissal has started but whose collapse has not ended.
     * Dismissals are reported only when it drops back to 0.
     */
    List<PendingDismiss> pendingDismissals;
    int pendingCount;
    
    /**
     * Constructs a new swipe-to-dismiss touch listener for the given list view.
     *
     * @param listView The list view whose items should be dismissable.
     * @param dismissCallback Receives callback information regarding selected entry.
     */
    public SwipeDismissTouchListener(ListView listView, DismissCallback dismissCallback) {
    	this.listWidth = 1;
    	this.pendingDismissals = new ArrayList<PendingDismiss>();
    	this.pendingCount = 0;
    	
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        this.touchSlop = vc.getScaledTouchSlop();
        // Sixteen times the system minimum fling speed, so only fast flicks count. For example, 50
        // px/s becomes 800 px/s.
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // The same short duration is used for the slide, fade and collapse animations.
        this.animationDuration = listView.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callback = dismissCallback;
    }
    
    /** Sets whether the ListView is currently idle (not scrolling). */
    public void setScrollIdle(boolean scrollIdle) {
    	touchScrolling = ! scrollIdle;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        
    	boolean consumeTouch = false;
    	
    	if (listWidth < 2) {
            listWidth = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
            		// A touch that starts during a touch scroll gets no tracker, so its MOVE and
            		// UP events are ignored.
            		if (!touchScrolling) {
	            	Rect touchedRect = new Rect();
		            final int childCount = listView.getChildCount();
		            final int[] listViewCoordinates = new int[2];
		            listView.getLocationOnScreen(listViewCoordinates);
		            // Raw screen coordinates minus the list's screen position give list-local
		            // points, which can be compared with the child hit rects.
		            int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
		            int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
		            for (int i = 0; i < childCount; i++) {
		                View child = listView.getChildAt(i);
		                child.getHitRect(touchedRect);
		                if (touchedRect.contains(x, y)) {
		                    downView = child;
		                    break;
		                }
		            }
		            if (downView != null) {
		                downX = motionEvent.getRawX();
		                downY = motionEvent.getRawY();
		                downPosition = listView.getPositionForView(downView);
		                // Rows that cannot be dismissed get no tracker, so the rest of the gesture
		                // leaves them alone.
		                if (callback.canDismiss(downPosition)) {
		                    velocityTracker = VelocityTracker.obtain();
		                    velocityTracker.addMovement(motionEvent);
		                }
		                else {
		                    downView = null;
		                }
		            }
            	}
	            break;
            }
            case MotionEvent.ACTION_UP: {
                // A non-null tracker marks a gesture that started on a dismissable row.
                if (velocityTracker != null) {
                    float deltaX = motionEvent.getRawX() - downX;
                    velocityTracker.addMovement(motionEvent);
                    // Units of 1000 give pixels per second, the same units as the fling limits.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float absVelocityX = Math.abs(velocityX);
                    float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                    boolean dismiss = false;
                    boolean dismissRight = false; //only used if dismiss
                    // Dragging past half the list width dismisses the row. The check uses integer
                    // division, so a 1080 px list needs more than 540 px.
                    if (Math.abs(deltaX) > listWidth / 2 && swiping) {
                        dismiss = true;
                        dismissRight = deltaX > 0;
                    } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                            && absVelocityY < absVelocityX && swiping) {
                        // dismiss only if flinging in the same direction as dragging
                        dismiss = (velocityX < 0) == (deltaX < 0);
                        dismissRight = velocityTracker.getXVelocity() > 0;
                    }
                    // Dismisses only when the down position was valid; otherwise the row slides
                    // back.
                    if (dismiss && downPosition != ListView.INVALID_POSITION) {
                        // dismiss
                        final View dismissedView = downView; // downView gets null'd before animation ends
                        final int dismissPosition = downPosition;
                        // Incremented before the animation starts. DismissCollapseListener
                        // decrements it once the collapse ends.
                        pendingCount++;
                        // Slides the row a full list width off in the swipe direction while fading
                        // it out.
                        downView.animate()
                                .translationX(dismissRight ? listWidth : -listWidth)
                                .alpha(0)
                                .setDuration(animationDuration)
                                .setListener(new SwipeFadeEndListener(this, dismissedView, dismissPosition));
                    } else {
                        // cancel
                        downView.animate()
                                .translationX(0)
                                .alpha(1)
                                .setDuration(animationDuration)
                                .setListener(null);
                    }
                    // Resets all gesture state so that the next DOWN starts clean. The tracker is
                    // returned to its pool.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    downX = 0;
                    downY = 0;
                    downView = null;
                    downPosition = ListView.INVALID_POSITION;
                    swiping = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null && !touchScrolling) {
                    velocityTracker.addMovement(motionEvent);
                    float deltaX = motionEvent.getRawX() - downX;
                    float deltaY = motionEvent.getRawY() - downY;
                    // A swipe starts when horizontal travel exceeds touchSlop and vertical travel
                    // is under half of it. With slop 24, dx 30 and dy 14 start a swipe; dy 15 does
                    // not.
                    if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        swiping = true;
                        // Offset so the view doesn't jump by the touch slop when swiping starts
                        swipeOffset = (deltaX > 0 ? touchSlop : -touchSlop);
                        // Stops the list from taking over the gesture as a scroll.
                        listView.requestDisallowInterceptTouchEvent(true);

                        // Cancel ListView's touch (un-highlighting the item)
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        // Keeps the original pointer index in the cancel action.
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (motionEvent.getActionIndex()
                                        << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        listView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    if (swiping) {
                        downView.setTranslationX(deltaX - swipeOffset);
                        // Alpha is 1 - 2|dx|/width, clamped to 0..1, so the row is fully
                        // transparent at half the width. For example, width 1000 and dx 250 give
                        // 0.5.
                        downView.setAlpha(Math.max(0f, Math.min(1f,
                                1f - 2f * Math.abs(deltaX) / listWidth)));
                        // The touch is consumed only while swiping, so taps and scrolls still
                        // reach the list.
                        consumeTouch = true;
                    }
                }
                break;
            }
            
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    // Snaps back only a row that had started moving.
                    if (downView != null && swiping) {
                        // cancel
                        downView.animate()
                                .translationX(0)
                                .alpha(1)
                                .setDuration(animationDuration)
                                .setListener(null);
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                    downX = 0;
                    downY = 0;
                    downView = null;
                    downPosition = ListView.INVALID_POSITION;
                    swiping = false;
                }
                break;
            }
        }
        
        return consumeTouch;
    }

   
}
