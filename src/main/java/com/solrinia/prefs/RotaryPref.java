package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

/**
 * An int preference under key, picked in a RotaryDialog that opens on click. The value is written
 * only when OK is pressed.
 */
public final class RotaryPref extends Pref {

	public int defaultValue;
	ValueLabelProvider provider;
	int titleRes;
	int summaryRes;
	boolean showValue;
	PreferenceScreen screen;

	public final PreferenceScreen createScreen(PreferenceManager manager,
			Context context, final SharedPreferences preferences,
			ArrayList<Pref> allPrefs) {
		// The preferences must be stored before any click, because RotaryDialogOkListener commits
		// through getPreferences().
		attachPreferences(preferences);

		screen = manager.createPreferenceScreen(context);
		preference = screen;
		screen.setTitle(title);

		screen.setOnPreferenceClickListener(new RotaryPrefClickListener(this, context, preferences));

		updateSummary(context, preferences);

		// add this to the list of all prefs so the summary can be updated
		if (allPrefs != null) {
			allPrefs.add(this);
		}

		return screen;
	}

	@Override
	public final void updateSummary(Context context,
			SharedPreferences preferences) {
		if (screen == null) {
			onPreferenceMissing();
			return;
		}

		switch (summaryMode) {
		case NoneOrCustom:
			updateCustomSummary();
			break;
		case Value:
			screen.setSummary(getValueLabel(preferences));
			break;
		case ValueInFormattedString:
			// Both branches strip '%' from the label, so "50%" shows as "50". With summaryRes 0
			// the bare label is used and no format string is read.
			if (summaryRes == 0) {
				screen.setSummary(getValueLabel(preferences).replace("%", ""));
				break;
			} else {
				screen.setSummary(String.format(context.getString(summaryRes),
						getValueLabel(preferences).replace("%", "")));
				break;
			}
		case String:
			screen.setSummary(summaryRes);
			break;
		default:
			onUnknownSummaryMode();
			break;
		}
	}

	/**
	 * The summary text comes from provider for the stored value, so provider must be set before a
	 * Value-type summary mode is used.
	 */
	private String getValueLabel(SharedPreferences preferences) {
		return provider.getLabel(preferences.getInt(key, defaultValue));
	}
}
