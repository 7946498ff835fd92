/*
 * Runs the paper renderer in a libGDX AndroidApplication activity, wiring a ColorThemeManager, a
 * LifecycleHandler and a SettingsLauncher into a WallpaperEngine. onCreate configures an 8-bit
 * RGBA surface with 4 samples and no audio, accelerometer or compass, then initializes the engine.
 * While the activity is registered, preference changes are forwarded to the engine. The
 * LifecycleHandler is resumed and paused with the activity.
 */
package com.tordevan.coloredpaper.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.tordevan.coloredpaper.PaperRenderer2;
import com.solrinia.graphics.backend.WallpaperEngine;
import com.solrinia.graphics.backend.lifecycle.LifecycleHandler;

public class TestActivity extends AndroidApplication
	implements SharedPreferences.OnSharedPreferenceChangeListener {

	WallpaperEngine engine;
	LifecycleHandler rotationSensor;
	ColorThemeManager settings;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.disableAudio = true;
		// Requests 4 samples per pixel for a multisampled surface.
		cfg.numSamples = 4;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
		// RGBA Color bits
        cfg.r = 8;
        cfg.g = 8;
        cfg.b = 8;
        cfg.a = 8;
        
        prefs.registerOnSharedPreferenceChangeListener(this);
        // settings and rotationSensor must exist before PaperRenderer2 is constructed, because it
        // receives both.
        settings = new ColorThemeManager(getApplicationContext(), prefs);
        rotationSensor = new LifecycleHandler(this);
		engine = new WallpaperEngine(new PaperRenderer2(settings, rotationSensor), new SettingsLauncher(this.getBaseContext()), getBaseContext(), 40);
		this.initialize(engine, cfg);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		rotationSensor.resume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		rotationSensor.pause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	      // Unregisters from the default SharedPreferences that onCreate registered with;
	      // getDefaultSharedPreferences returns the same cached instance for the same context's
	      // package.
	      PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		engine.onSharedPreferenceChanged(prefs, key);
	}
}
