/*
 * Describes a switch row. createScreen gives a SwitchPreference the pref's key and default, so the
 * framework stores the toggled boolean. getValue reads the same key with the same default, so both
 * agree before the first toggle. The row is stored in preference before updateSummary runs. In
 * String mode that shows summaryRes; in NoneOrCustom it shows nothing, since this class is not a
 * SummaryProvider.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;

import java.util.ArrayList;

/**
 * An on/off switch row. The switch saves its own state under key.
 */
public final class InfoPref extends Pref {

	boolean defaultValue;

	int summaryRes;

	public InfoPref(String key, boolean defaultValue, SummaryMode summaryMode, int titleRes, int summaryRes) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.summaryMode = summaryMode;
		this.title = titleRes;
		this.summaryRes = summaryRes;
	}

	public final SwitchPreference createScreen(PreferenceActivity activity,
			SharedPreferences preferences, ArrayList<Pref> allPrefs) {
		attachPreferences(preferences);

		SwitchPreference switchPref = new SwitchPreference(activity);
		preference = switchPref;
		switchPref.setKey(key);
		switchPref.setDefaultValue(defaultValue);
		switchPref.setTitle(title);

		updateSummary(activity, preferences);

		if (allPrefs != null)
			allPrefs.add(this);

		return switchPref;
	}

	public final boolean getValue(SharedPreferences preferences) {
		return preferences.getBoolean(key, defaultValue);
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences preferences) {
		if (preference == null) {
			onPreferenceMissing();
			return;
		}

		switch (summaryMode) {
		case NoneOrCustom:
			updateCustomSummary();
			break;
		case String:
			preference.setSummary(summaryRes);
			break;
		default:
			onUnknownSummaryMode();
			break;
		}
	}
}
