package com.tordevan.coloredpaper.android;

import android.content.DialogInterface;

/** Dialog click listener of {@link ColorPalettePrefsActivity} that triggers the activity's action. */
final class PaletteDialogOkListener implements DialogInterface.OnClickListener {
	
	final ColorPalettePrefsActivity activity;
	
	PaletteDialogOkListener(ColorPalettePrefsActivity colorPalettePrefsActivity) {
		activity = colorPalettePrefsActivity;
	}

	/**
	 * Any click on this button flushes the activity's screen. The value of which is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.flushScreen();
	}
}
