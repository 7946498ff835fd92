/*
 * Empty click handler that ColorPickerDialog.updateButtons sets on each mode radio button.
 */
package com.solrinia.prefs;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final ColorPickerDialog owner;

    NoOpClickListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    // Consumes the click without doing anything.
    @Override
    public final void onClick(View v) {
    }
}
