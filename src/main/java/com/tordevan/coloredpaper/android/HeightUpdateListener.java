/*
 * Copies each integer value of a height animation into the held layout params and sets them back
 * on the view, so a dismissed row shrinks frame by frame.
 */
package com.tordevan.coloredpaper.android;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	final SwipeDismissTouchListener owner;
	final ViewGroup.LayoutParams lp;
	final View view;

	HeightUpdateListener(SwipeDismissTouchListener owner, ViewGroup.LayoutParams lp, View view) {
		this.owner = owner;
		this.lp = lp;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The cast expects an animator built with ValueAnimator.ofInt, as SwipeFadeEndListener
		// creates it.
		lp.height = (Integer) valueAnimator.getAnimatedValue();
		view.setLayoutParams(lp);
	}
}
