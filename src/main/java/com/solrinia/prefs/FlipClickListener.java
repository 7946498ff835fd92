/*
 * Click handler on the saturation page that flips the dialog to its next page, the hex editor.
 */
package com.solrinia.prefs;

import android.view.View;

final class FlipClickListener implements View.OnClickListener {
    final ColorPickerDialog owner;

    FlipClickListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.flipper.showNext();
    }
}
