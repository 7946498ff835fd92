/*
 * Toggles the underline paint flag on a mode radio button as it becomes checked or unchecked, so
 * the slot being edited stands out; OR sets the flag and AND with its complement clears it,
 * keeping the other flags.
 */
package com.solrinia.prefs;

import android.graphics.Paint;
import android.widget.CompoundButton;

final class StrikeThroughListener implements CompoundButton.OnCheckedChangeListener {
    final ColorPickerDialog owner;

    StrikeThroughListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Underline the checked button's text.
        if (isChecked) {
            buttonView.setPaintFlags(buttonView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            buttonView.setPaintFlags(buttonView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
