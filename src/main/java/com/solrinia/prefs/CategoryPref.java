/*
 * Describes a colour-set row. createScreen builds a PreferenceScreen whose click opens the colour
 * picker through CategoryPrefClickListener, and updateSummary draws the stored set as colour
 * blocks. The value is the text form of a ColorSet, read by getValue and parsed by getColor. The
 * dialog writes new values through save, which commits to the preferences attached in
 * createScreen, so createScreen must run first.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A ColorSet stored as a String under key, edited in a {@link ColorPickerDialog} that opens on
 * click. The value is written only when the dialog's OK is pressed.
 */
public final class CategoryPref extends Pref implements ColorSaver {

	/**
	 * Battery mode uses two colours, empty and full; the palette list's summaries show two too.
	 */
	static final int batteryColors = 2;

	/**
	 * Its text form is what getValue returns while nothing is stored under key.
	 */
	ColorSet defaultValue;

	/**
	 * The built row, the same object as preference; null until createScreen runs.
	 */
	PreferenceScreen screen;

	/**
	 * The char is not used by this row.
	 */
	public CategoryPref(String key, ColorSet defaultValue, SummaryMode summaryMode, int titleRes, char unused) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.summaryMode = summaryMode;
		this.title = titleRes;
	}

	public final PreferenceScreen createScreen(PreferenceManager manager,
			Context context, SharedPreferences preferences,
			PrefCallback callback, ArrayList<Pref> allPrefs) {
		// Stored first: save commits through getPreferences().
		attachPreferences(preferences);

		screen = manager.createPreferenceScreen(context);
		preference = screen;
		screen.setTitle(title);

		screen.setOnPreferenceClickListener(new CategoryPrefClickListener(this, context, callback));

		updateSummary(context, preferences);

		if (allPrefs != null)
			allPrefs.add(this);

		return screen;
	}

	public final String getValue(SharedPreferences prefs) {
		return prefs.getString(key, defaultValue.toString());
	}

	/**
	 * A new ColorSet on every call.
	 */
	public final ColorSet getColor(SharedPreferences prefs) {
		// ColorSet.parse throws IllegalArgumentException when the stored text is not in ColorSet
		// form.
		return ColorSet.parse(getValue(prefs));
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences preferences) {
		if (screen == null) {
			onPreferenceMissing();
			return;
		}

		switch (summaryMode) {
		case NoneOrCustom:
			updateCustomSummary();
			break;
		case AdvancedColor:
			screen.setSummary(createSummary(getColor(preferences), batteryColors));
			break;
		default:
			onUnknownSummaryMode();
			break;
		}
	}

	/**
	 * One block for a single colour, a gradient from empty to full (n battery colours) for battery
	 * mode, and an unplugged and a plugged block for mode 2.
	 */
	public static CharSequence createSummary(ColorSet colorSet, int n) {
		int[] c = colorSet.getColors();
		switch (colorSet.getMode()) {
		case 1:
			// c[n - 1] is the last battery colour. With n = 2, as updateSummary passes, the
			// gradient runs from c[0] to c[1]; with n = 3 it runs from c[0] to c[2].
			return ColorPref.createGradientLabel(c[0], c[n - 1], null);
		case 2:
			return TextUtils.concat(ColorPref.createColorLabel(c[0], null),
					ColorPref.createColorLabel(c[1], null));
		default:
			return ColorPref.createColorLabel(c[0], null);
		}
	}

	/**
	 * Called by SaveClickListener with the dialog's value; commit writes it before returning.
	 */
	@Override
	public final void save(String value, String key) {
		// The key argument, not the field, chooses where the value is written.
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		editor.commit();
	}
}
