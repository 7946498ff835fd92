/*
 * Runs the paper renderer as an Android daydream. Once attached to a window, it turns off
 * interaction and configures an 8-bit RGBA surface with 4 samples and no audio or sensors. It then
 * starts a WallpaperEngine that wraps a PaperRenderer2 built on a ColorThemeManager. It listens to
 * the default shared preferences, forwards each change to the engine, and unregisters in
 * onDestroy.
 */
package com.tordevan.coloredpaper.android;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidDaydream;
import com.tordevan.coloredpaper.PaperListener;
import com.tordevan.coloredpaper.PaperRenderer2;
import com.solrinia.graphics.backend.WallpaperEngine;

@TargetApi(17)
public class Daydream extends AndroidDaydream implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A non-interactive dream is dismissed by the system on user input instead of receiving
		// touches.
		setInteractive(false);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
	    config.disableAudio = true;
	    config.numSamples = 4;
	    config.useAccelerometer = false;
	    config.useCompass = false;
	    config.r = 8; config.g = 8; config.b = 8; config.a = 8;
	    
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    prefs.registerOnSharedPreferenceChangeListener(this);
	    settings = new ColorThemeManager(getApplicationContext(), prefs);
	    // Unlike LWService, the renderer gets no rotation helper, and the engine receives 100
	    // where the wallpaper passes 40.
	    engine = new WallpaperEngine(new PaperRenderer2(settings), new SettingsLauncher(this.getBaseContext()), this.getBaseContext(), 100);
	      
	    initialize(engine, config);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}
	
	WallpaperEngine engine;
	PaperListener settings;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		engine.onSharedPreferenceChanged(prefs, key);
	}
}
