package com.solrinia.prefs;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class HexColorWatcher implements TextWatcher {

	final ColorDialog dialog;
	/**
	 * Set once an '@'-prefixed entry is trimmed, so the six characters left behind are not parsed
	 * again as a color.
	 */
	boolean atPrefixed;

	HexColorWatcher(ColorDialog dialog) {
		this.dialog = dialog;
		atPrefixed = false;
	}

	@Override
	public final void afterTextChanged(Editable s) {

		// Clear the '@' flag once the text is neither a full code nor
		// '@'-prefixed.

		if (s.length() != 6 && s.length() > 0 && s.charAt(0) != '@')
			atPrefixed = false;

		if (s.length() == 6 && !atPrefixed) {

			try {
				// Six characters form a full code, and parseColor needs the '#' prefix.
				int c = Color.parseColor("#" + s.toString());
				dialog.picker.setColor(c);
				dialog.swatch.setBackgroundColor(c);
			} catch (IllegalArgumentException e) {
				// Clearing the text re-enters this method with empty input, which changes nothing.
				s.replace(0, s.length(), "");
			}
		} else if (s.length() > 0 && s.charAt(0) == '@') {
			atPrefixed = true;
			// Drops the '@' and keeps up to six characters after it. The edit re-enters this method
			// with atPrefixed already set.
			s.replace(0, s.length(), s.subSequence(1, Math.min(7, s.length())));
			// Trimmed and skipped: the next six characters, typed or pasted, are parsed again.
			atPrefixed = false;
		} else if (s.length() > 6)
			s.replace(0, s.length(), s.subSequence(0, 6));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {}

}
