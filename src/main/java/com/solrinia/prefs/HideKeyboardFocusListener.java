/*
 * Hides the soft keyboard when the dialog's hex field loses focus, using the field's window token;
 * gaining focus and events from other views are ignored.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardFocusListener implements View.OnFocusChangeListener {
    final ColorPickerDialog owner;

    HideKeyboardFocusListener(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (v == owner.hexField && !hasFocus) {
            ((InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(owner.hexField.getWindowToken(), 0);
        }
    }
}
