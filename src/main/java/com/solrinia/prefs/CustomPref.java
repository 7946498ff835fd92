/*
 * Gives app-defined prefs a summary step that handles only NoneOrCustom, filling it from
 * SummaryProvider when the subclass is one. Unlike the other prefs shown, subclasses may override
 * it.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of prefs the app defines itself. PrefListBuilder builds no row for them.
 */
public abstract class CustomPref extends Pref {

	public CustomPref(SummaryMode summaryMode) {
		this.summaryMode = summaryMode;
	}

	@Override
	public void updateSummary(Context context, SharedPreferences preferences) {
		if (preference == null)
			onPreferenceMissing();
		else if (summaryMode == SummaryMode.NoneOrCustom)
			updateCustomSummary();
		else
			onUnknownSummaryMode();
	}
}
