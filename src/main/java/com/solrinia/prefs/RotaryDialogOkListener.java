/*
 * On OK, writes the rotary's current value as an int under the pref's key in the pref's
 * SharedPreferences, commits it and closes the dialog.
 */
package com.solrinia.prefs;

import android.content.SharedPreferences;
import android.view.View;

final class RotaryDialogOkListener implements View.OnClickListener {
	final RotaryDialog dialog;
	
	RotaryDialogOkListener(RotaryDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		RotaryPref pref = dialog.pref;
		int value = dialog.rotary.getValue();
		
		SharedPreferences.Editor edit = pref.getPreferences().edit();
		edit.putInt(pref.key, value);
		// commit() writes synchronously, before the dialog is dismissed.
		edit.commit();
		
		dialog.dismiss();
	}
}
