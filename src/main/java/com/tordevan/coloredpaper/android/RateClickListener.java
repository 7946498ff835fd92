/*
 * Click handler that records the rate press in the activity's preferences, then opens a market
 * details link built from the app's package name.
 */
package com.tordevan.coloredpaper.android;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens this app's store page from the rate row of {@link PrefsActivity}.
 */
final class RateClickListener implements Preference.OnPreferenceClickListener {
	
	final PrefsActivity activity;

	RateClickListener(PrefsActivity prefsActivity) {
		this.activity = prefsActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Once pressed, PrefsActivity leaves the rate row out the next time it opens.
		activity.prefs.edit().putBoolean("ratePressed", true).commit();
		// commit() writes synchronously, so the flag is already stored when the store page opens.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		// Returning true marks the click as handled.
		return true;
	}
}
