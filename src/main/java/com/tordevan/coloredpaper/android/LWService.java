/*
 * Hosts the paper renderer as a live wallpaper. onCreateApplication builds an 8-bit RGBA, 4-sample
 * configuration without audio or sensors. It creates a WallpaperHelper and a ColorThemeManager
 * from the default preferences, then starts a WallpaperEngine around PaperRenderer2. Preference
 * changes are forwarded to the engine until onDestroy unregisters the listener.
 */
package com.tordevan.coloredpaper.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.tordevan.coloredpaper.PaperRenderer2;
import com.solrinia.graphics.backend.WallpaperEngine;
import com.solrinia.graphics.backend.service.WallpaperHelper;

public class LWService extends AndroidLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	public final void onCreateApplication() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
	    config.disableAudio = true;
	    config.numSamples = 4;
	    config.useAccelerometer = false;
	    config.useCompass = false;
	    config.r = 8; config.g = 8; config.b = 8; config.a = 8;
	    // The helper is passed to PaperRenderer2 as its second argument, which Daydream leaves
	    // out.
	    rotationSensor = new WallpaperHelper(this);
	    prefs.registerOnSharedPreferenceChangeListener(this);
	    settings = new ColorThemeManager(getApplicationContext(), prefs);
	    
	    // Same engine setup as Daydream, apart from the helper and the last engine argument, 40
	    // here and 100 there.
	    engine = new WallpaperEngine(new PaperRenderer2(settings, rotationSensor), new SettingsLauncher(this.getBaseContext()), this.getBaseContext(), 40);
	    
	    initialize(engine, config);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// have to unregister it whenever the wallpaper service exits
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}
	
	WallpaperEngine engine;
	ColorThemeManager settings;
	WallpaperHelper rotationSensor;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		engine.onSharedPreferenceChanged(prefs, key);
	}
}
