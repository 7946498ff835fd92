/*
 * Reacts when a mode radio button is checked: updateButtons gives the buttons ids from 1, so
 * checked id 2 makes the dialog edit slot 1, and that slot's color is shown in the swatch and hex
 * field.
 */
package com.solrinia.prefs;

import android.widget.RadioGroup;

final class ColorModeListener implements RadioGroup.OnCheckedChangeListener {
    final ColorPickerDialog owner;

    ColorModeListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.selectedIndex = checkedId - 1;
        int color = owner.colors.getColors()[owner.selectedIndex];
        // The null checks cover the first updateButtons call in onCreate, which runs before the
        // swatch and hex field exist.
        if (owner.swatch != null) {
            owner.swatch.setColor(color);
        }
        if (owner.hexField != null) {
            owner.hexField.setText("@" + ColorPickerDialog.toHex(color));
        }
    }
}
