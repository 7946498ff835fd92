/*
 * Builds a PreferenceScreen that, when opened, starts activityClass with the extras key, cur and
 * info, and then adds itself to allPrefs so its summary can be refreshed later. updateSummary
 * picks the summary text by summaryMode, from the stored string value or from summaryRes. Until
 * createScreen has run, screen is null and updateSummary only calls onPreferenceMissing.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

/*
 * Summary Modes: None, Value, ValueInFormattedString, String; use default value if necessary.
 */
public final class IntentPref2 extends SummaryPref {
	int summaryRes;
	String info;
	Class activityClass;
	PreferenceScreen screen;

	public final PreferenceScreen createScreen(PreferenceManager manager, Context context,
			SharedPreferences preferences, ArrayList<Pref> allPrefs) {
		attachPreferences(preferences);
		
		screen = manager.createPreferenceScreen(context);
		// Mirrors screen into the inherited preference field.
		preference = screen;
		screen.setKey(key);
		screen.setTitle(title);

		Intent intent = new Intent(context, activityClass);
		intent.putExtra("key", key);
		// The cur extra carries defaultValue, not the value currently stored under key.
		intent.putExtra("cur", defaultValue);
		intent.putExtra("info", info);

		screen.setIntent(intent);
	
		updateSummary(context, preferences);

		//add this to the list of all prefs so the summary can be updated
		if(allPrefs != null) {
			allPrefs.add(this);
		}
		
		return screen;
	}

	@Override
	public final void updateSummary(Context context,
			SharedPreferences preferences) {
		if(screen == null) {
			onPreferenceMissing();
			return;
		}
		
		switch (summaryMode) {
		case NoneOrCustom:
			updateCustomSummary();
			break;
		case Value:
			// A missing key shows defaultValue.
			screen.setSummary(preferences.getString(key, defaultValue));
			break;
		case String:
			screen.setSummary(summaryRes);
			break;
		case ValueInFormattedString:
			// summaryRes must hold a format with one slot, which the stored value or defaultValue
			// fills.
			screen.setSummary(String.format(context.getString(summaryRes), preferences.getString(key,
					defaultValue)));
			break;
		default:
			onUnknownSummaryMode();
			break;
		}
	}
}
