/*
 * Handles OK: it gives the callback the chosen preset key or the colors' string form, records
 * non-preset color sets in RecentColors, then closes the dialog.
 */
package com.solrinia.prefs;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {
    final ColorPickerDialog owner;

    SaveClickListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String newValue = owner.presetKey == null ? owner.colors.toString() : owner.presetKey;
        owner.callback.save(newValue, owner.key);
        if (owner.presetKey == null) {
            int[] colorSet = owner.colors.getColors();
            Integer[] savedColors = new Integer[colorSet.length];
            // E.g. slots [a, b, c] are recorded as [c, b, a].
            for (int n = 0; n < colorSet.length; n++) {
                // Colors are stored in reverse order.
                savedColors[colorSet.length - 1 - n] = colorSet[n];
            }
            RecentColors.add(owner.getContext(), savedColors);
        }
        owner.dismiss();
    }
}
