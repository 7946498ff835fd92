/*
 * Click handler on the hue page: it installs the slide animations on the dialog's flipper, then
 * moves to the saturation page. The flipper keeps these animations for later page changes too.
 */
package com.solrinia.prefs;

import android.view.View;
import android.view.animation.Animation;

final class FlipNextListener implements View.OnClickListener {
    final ColorPickerDialog owner;
    final Animation inAnimation;
    final Animation outAnimation;

    FlipNextListener(ColorPickerDialog owner, Animation inAnimation, Animation outAnimation) {
        this.owner = owner;
        this.inAnimation = inAnimation;
        this.outAnimation = outAnimation;
    }

    @Override
    public final void onClick(View v) {
        owner.flipper.setInAnimation(inAnimation);
        owner.flipper.setOutAnimation(outAnimation);
        owner.flipper.showNext();
    }
}
