/*
 * On OK, reads the SeekBar's progress, writes it as an int under the pref's key in the pref's
 * SharedPreferences, commits it and closes the dialog.
 */
package com.solrinia.prefs;

import android.content.SharedPreferences;
import android.view.View;

final class SeekBarDialogOkListener implements View.OnClickListener {
	final SeekBarDialog dialog;
	
	SeekBarDialogOkListener(SeekBarDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		SeekBarPref pref = dialog.pref;
		int value = dialog.seekBar.getProgress();
		// If no preferences are attached, this throws before anything is written, and the dialog
		// stays open.
		if (pref.getPreferences() == null) {
			throw new UnsupportedOperationException("Cannot use this setValue method before initialized. Use the version with the SharedPreferences argument.");
		}
		SharedPreferences.Editor edit = pref.getPreferences().edit();
		edit.putInt(pref.key, value);
		// commit() writes synchronously, before the dismiss.
		edit.commit();
		
		dialog.dismiss();
	}
}
