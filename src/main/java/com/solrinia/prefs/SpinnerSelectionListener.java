/*
 * Applies a spinner choice to the dialog: positions 0 to 2 clear any preset and switch colors to
 * mode 0, 1 or 2, while higher positions look up a preset key in the map built by createSpinner.
 * refresh() runs only when the choice differs from the current state, so selecting the current
 * entry again, as the setSelection at the end of onCreate may do, does not rebuild the buttons.
 */
package com.solrinia.prefs;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ColorPickerDialog owner;
    final HashMap<Integer, String> presetKeys;

    SpinnerSelectionListener(ColorPickerDialog owner, HashMap<Integer, String> presetKeys) {
        this.owner = owner;
        this.presetKeys = presetKeys;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String value;
        switch (position) {
            case 0:
            {
                int mode = owner.colors.getMode();
                if (owner.presetKey != null || mode != 0) {
                    // Clearing presetKey leaves colors as they were, so leaving a preset brings
                    // back the colors edited before.
                    owner.presetKey = null;
                    owner.colors.setMode(0);
                    owner.refresh();
                }
                break;
            }
            case 1:
            {
                int mode = owner.colors.getMode();
                if (owner.presetKey != null || mode != 1) {
                    owner.presetKey = null;
                    owner.colors.setMode(1);
                    owner.refresh();
                }
                break;
            }
            case 2:
            {
                int mode = owner.colors.getMode();
                if (owner.presetKey != null || mode != 2) {
                    owner.presetKey = null;
                    owner.colors.setMode(2);
                    owner.refresh();
                }
                break;
            }
            default:
            {
                // The map holds positions from 3 upward, one per preset.
                value = presetKeys.get(position);
                if (owner.presetKey == null || !owner.presetKey.equals(value)) {
                    owner.presetKey = value;
                    owner.refresh();
                }
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
