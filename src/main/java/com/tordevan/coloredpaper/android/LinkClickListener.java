/*
 * Click handler that turns the developer_url string resource into a VIEW intent and starts it
 * through the PrefsActivity it was built with.
 */
package com.tordevan.coloredpaper.android;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.tordevan.coloredpaper.R;

/**
 * Opens the developer's page from the link row of {@link PrefsActivity}.
 */
final class LinkClickListener implements Preference.OnPreferenceClickListener {
	
	final PrefsActivity activity;

	LinkClickListener(PrefsActivity prefsActivity) {
		this.activity = prefsActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.developer_url))));
		// Returning true marks the click as handled.
		return true;
	}
}
