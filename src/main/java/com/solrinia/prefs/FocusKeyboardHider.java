/*
 * Hides the soft keyboard when the dialog's hex field loses focus. Gaining focus, or a focus
 * change on any other view, does nothing.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

final class FocusKeyboardHider implements OnFocusChangeListener {

	final ColorDialog dialog;

	FocusKeyboardHider(ColorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		if (v == dialog.hexField && !hasFocus) {
			final InputMethodManager imm = ((InputMethodManager) dialog
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(dialog.hexField.getWindowToken(), 0);
		}
	}
}
