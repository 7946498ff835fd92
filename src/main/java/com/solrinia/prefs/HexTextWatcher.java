package com.solrinia.prefs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class HexTextWatcher implements TextWatcher {
    final ColorPickerDialog owner;
    /**
     * Set while the dialog's own "@" text is stripped, so that the resulting six digits are not
     * parsed back into onColorChanged.
     */
    boolean suppressHash = false;

    HexTextWatcher(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any other edit than the '@'-prefixed text set by the dialog re-enables parsing.
        if (s.length() != 6 && s.length() > 0 && s.charAt(0) != '@') {
            suppressHash = false;
        }
        if (s.length() == 6 && !suppressHash) {
            try {
                // Adds the "#" that parseColor requires.
                int color = Color.parseColor("#" + s.toString());
                owner.onColorChanged(color, owner.hexField);
            } catch (IllegalArgumentException ex) {
                // Clear input that is not a valid color.
                s.replace(0, s.length(), "");
            }
        } else if (s.length() > 0 && s.charAt(0) == '@') {
            // Text set by the dialog: strip the '@' and skip parsing it.
            suppressHash = true;
            // The replace fires afterTextChanged again with six characters, which suppressHash
            // then skips.
            s.replace(0, s.length(), s.subSequence(1, 7));
            // Stripped and skipped: the next six digits, typed or pasted, are parsed again.
            suppressHash = false;
        } else if (s.length() > 6) {
            // Text longer than six characters is cut to its first six.
            s.replace(0, s.length(), s.subSequence(0, 6));
        }
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
