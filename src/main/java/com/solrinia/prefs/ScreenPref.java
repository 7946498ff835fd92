/*
 * Creates a PreferenceScreen with a title and summary, keeps the manager and preferences passed
 * in, and adds itself to allPrefs for later summary refreshes. Only the NoneOrCustom and String
 * summary modes are handled, and any other mode goes to onUnknownSummaryMode. A
 * NullPointerException during creation is logged and then rethrown.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import java.util.ArrayList;

public final class ScreenPref extends Pref {
	
	int summaryRes;
	PreferenceScreen screen;
	SharedPreferences preferences;
	PreferenceManager manager;
	
	public final PreferenceScreen createScreen(PreferenceManager manager, Context context, SharedPreferences preferences, ArrayList<Pref> allPrefs) {
		try {
			// Stores preferences in its own field rather than through attachPreferences.
			this.preferences = preferences;
			this.manager = manager;
			screen = manager.createPreferenceScreen(context);
			preference = screen;
			screen.setTitle(this.title);
			updateSummary(context, preferences);
			
			if (allPrefs != null) {
				allPrefs.add(this);
			}
			
			return screen;
			
		} catch (NullPointerException e) {
			Log.e("PrefScreen",
					"Failed to create pref screen. Did you forget to call prepareForChildren() on the parent?");
			// Rethrowing means the caller still gets the failure after the log line.
			throw e;
		}
	}

	@Override
	public final void updateSummary(Context context,
			SharedPreferences preferences) {
		// Before createScreen has run, there is no screen to update.
		if (screen == null) {
			onPreferenceMissing();
			return;
		}
		
		switch (summaryMode) {
		case NoneOrCustom:
			updateCustomSummary();
			break;
		case String:
			screen.setSummary(summaryRes);
			break;
		default:
			onUnknownSummaryMode();
			break;
		}
	}

}
