package com.tordevan.coloredpaper.android;

import android.content.DialogInterface;

/** Dialog click listener of {@link ColorPalettePrefsActivity} that triggers the activity's action. */
final class PaletteDialogOkListener implements DialogInterface.OnClickListener {
	
	final ColorPalettePrefsActivity activity;
	
	PaletteDialogOkListener(ColorPalettePrefsActivity colorPalettePrefsActivity) {
		activity = colorPalettePrefsActivity;
	}

	/**
	 * Any click on this button reports the palette as deleted and closes the activity. The value of
	 * which is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ColorPalettePrefsActivity.finishDeleted(activity);
	}
}
