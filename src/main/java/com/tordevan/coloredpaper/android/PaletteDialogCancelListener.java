/*
 * Keeps the ColorPalettePrefsActivity it is given, but onClick ignores the dialog and which, so a
 * click changes no state.
 */
package com.tordevan.coloredpaper.android;

import android.content.DialogInterface;

/** Dialog click listener of {@link ColorPalettePrefsActivity} that does nothing. */
final class PaletteDialogCancelListener implements DialogInterface.OnClickListener {
	
	final ColorPalettePrefsActivity activity;
	
	PaletteDialogCancelListener(ColorPalettePrefsActivity colorPalettePrefsActivity) {
		activity = colorPalettePrefsActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
