/*
 * Opens PrefsActivity when the gesture fires, but only while ColorThemeManager.tripleTapEnabled is
 * set. FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an activity.
 */
package com.tordevan.coloredpaper.android;

import android.content.Context;
import android.content.Intent;

import com.solrinia.graphics.GestureListener;

public final class SettingsLauncher implements GestureListener {
	
	Context context;

	public SettingsLauncher(Context context) {
		this.context = context;
	}

	@Override
	public final void onGestureTriggered() {
		if (ColorThemeManager.tripleTapEnabled) {
			Intent intent = new Intent(context, PrefsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
	}
}
