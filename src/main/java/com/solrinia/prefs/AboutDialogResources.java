/*
 * Builds the about row as a PreferenceScreen and hands its click to AboutClickListener together
 * with this object, whose resource ids describe the dialog. createScreen attaches the preferences
 * and stores the row in preference before updateSummary runs, so the summary step finds it. It
 * then adds this pref to allPrefs when a list is given.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tordevan.coloredpaper.R;

import java.util.ArrayList;

/**
 * The about row and the texts and icon of the dialog it opens. The dialog's title carries the
 * version where it can be read, otherwise titleRes.
 */
public final class AboutDialogResources extends Pref {

	int titleRes = R.string.about_title;
	int versionTitleRes = R.string.about_version_title;
	int messageRes = R.string.about_message;
	int iconRes = R.drawable.ic_about;
	int positiveButtonRes = R.string.ok;

	public AboutDialogResources() {
		key = "";
		summaryMode = SummaryMode.NoneOrCustom;
		title = R.string.about;
	}

	public final PreferenceScreen createScreen(PreferenceManager manager, Context context,
			SharedPreferences preferences, ArrayList<Pref> allPrefs) {
		attachPreferences(preferences);

		PreferenceScreen screen = manager.createPreferenceScreen(context);
		preference = screen;
		screen.setTitle(title);
		screen.setOnPreferenceClickListener(new AboutClickListener(this, context));

		updateSummary(context, preferences);

		if (allPrefs != null)
			allPrefs.add(this);

		return screen;
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences preferences) {
		// Only NoneOrCustom is set here, and this class is not a SummaryProvider, so the row keeps
		// no summary.
		if (preference == null)
			onPreferenceMissing();
		else if (summaryMode == SummaryMode.NoneOrCustom)
			updateCustomSummary();
		else
			onUnknownSummaryMode();
	}
}
