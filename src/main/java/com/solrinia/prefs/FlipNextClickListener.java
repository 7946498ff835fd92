/*
 * Click handler on the hex page; showNext wraps from this last page back to the hue page.
 */
package com.solrinia.prefs;

import android.view.View;

final class FlipNextClickListener implements View.OnClickListener {
    final ColorPickerDialog owner;

    FlipNextClickListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.flipper.showNext();
    }
}
