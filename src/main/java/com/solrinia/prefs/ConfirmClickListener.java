/*
 * On confirm, passes the picker's color with the dialog's key to the callback, adds it to
 * RecentColors, then dismisses the dialog.
 */
package com.solrinia.prefs;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	final ColorDialog dialog;

	ConfirmClickListener(ColorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		final int selectedColor = dialog.picker.getColor();
		dialog.callback.onColorChosen(selectedColor, dialog.key);
		RecentColors.add(dialog.getContext(), selectedColor);
		dialog.dismiss();
	}
}
