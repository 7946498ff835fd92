/*
 * Builds a preference screen whose click fires an intent. The intent either views a URL or starts
 * a given activity class. buildScreen chooses the intent, sets key and title, and fills the
 * summary. updateSummary needs that screen; before it exists it only calls onPreferenceMissing.
 */
package com.solrinia.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.tordevan.coloredpaper.R;

import java.util.ArrayList;

public final class IntentPref extends Pref {

	PreferenceScreen screen;

	int urlResId;

	String url;

	int summaryResId;

	Class<? extends Activity> activityClass;
	
	/**
	 * For creating a PreferenceScreen to start an activity that isn't stored in
	 * the R.strings.xml file, use this constructor to specify a local activity
	 * as the target.
	 * 
	 * @param summaryMode
	 *            SummaryMode
	 * @param activity
	 *            The class representing the target activity.
	 */
	public IntentPref(SummaryMode summaryMode,
			Class<? extends Activity> activity) {
		// An empty key, a fixed palettes title and summaryResId 0 are preset, so only the summary
		// mode and the target activity vary.
		key = "";
		this.summaryMode = summaryMode;
		title = R.string.palettes;
		summaryResId = 0;
		activityClass = activity;
	}

	public final PreferenceScreen buildScreen(PreferenceActivity activity,
			SharedPreferences prefs, ArrayList<Pref> simplePrefsList) {

		attachPreferences(prefs);

		PreferenceManager pm = activity.getPreferenceManager();
		screen = pm.createPreferenceScreen(activity);
		preference = screen;

		screen.setKey(key);
		screen.setTitle(title);

		Intent intent;
		// Without an activity class, a view intent for the URL is used. The url field takes
		// precedence, and urlResId is read only when url is null.
		if (activityClass == null) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url == null ? activity
					.getString(urlResId) : url));
		} else
			intent = new Intent(activity, activityClass);

		screen.setIntent(intent);

		// The summary is set after the screen exists, so updateSummary writes to it instead of
		// calling onPreferenceMissing.
		updateSummary(activity, prefs);

		// Registration is skipped when the list is null.
		if (simplePrefsList != null)
			simplePrefsList.add(this);

		return screen;
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences prefs) {

		if (screen == null)
			onPreferenceMissing();
		else
			switch (summaryMode) {

			case NoneOrCustom:
				updateCustomSummary();
				break;

			case String:
				screen.setSummary(summaryResId);
				break;

			default:
				onUnknownSummaryMode();
				break;
			}
	}
}
