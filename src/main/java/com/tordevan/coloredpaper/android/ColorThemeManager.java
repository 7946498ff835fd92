/*
 * Rebuilds the wallpaper's palette colors from saved preferences and keeps them tinted by battery
 * level and charging state. reset reads the triple-tap, mirror and touch switches, loads the
 * palettes, creates three fresh Color objects per palette, hands them to PaletteManager as
 * PaperTextureSet entries and records in colorMap which ColorSet drives each Color. update
 * advances the battery monitor and then reapplies every ColorSet to its Color with smoothApply
 * true, while reset applies them once with it false. colorMap is empty until reset fills it.
 */
package com.tordevan.coloredpaper.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.Color;
import com.tordevan.coloredpaper.PaletteManager;
import com.tordevan.coloredpaper.PaperListener;
import com.tordevan.coloredpaper.PaperTextureSet;
import com.solrinia.graphics.backend.BatteryMonitor;
import com.solrinia.prefs.ColorSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the palettes and preferences of the live wallpaper and
 * sets the palette colors from the battery state.
 */
public final class ColorThemeManager implements PaperListener{
	
	/**
	 * Static so SettingsLauncher can read it without an instance; it is true until the first
	 * reset, which overwrites it with the tripleTapPref value.
	 */
	public static boolean tripleTapEnabled = true;
	
	Context context;
	SharedPreferences prefs;
	BatteryMonitor batteryMonitor;
	/**
	 * Cleared and refilled on each reset; each value is the same Color instance that was passed to
	 * a PaperTextureSet constructor.
	 */
	Map<ColorSet, Color> colorMap = new HashMap<ColorSet, Color>(); //Map of ColorSets to Colors to link blend data to rendering information
	
	public ColorThemeManager(Context context, SharedPreferences settings) {
		this.context = context;
		this.prefs = settings;
		batteryMonitor = new BatteryMonitor(context);
	}
	
	@Override
	public final void reset() {
		tripleTapEnabled = PrefsActivity.tripleTapPref.getValue(prefs);
		ArrayList<PaletteColorSet> palettes = ColorPalettesActivity.loadPalettes(context, prefs);
		ArrayList<PaperTextureSet> paperSets = new ArrayList<PaperTextureSet>();
		// Cleared first so ColorSets from the previous palette list no longer drive Colors that
		// have been replaced.
		colorMap.clear();
		for (PaletteColorSet colorSets : palettes) {
			Color color1 = new Color();
			Color color2 = new Color();
			Color color3 = new Color();
			paperSets.add(new PaperTextureSet(color1, color2, color3));
			colorMap.put(colorSets.firstColor, color1);
			colorMap.put(colorSets.secondColor, color2);
			colorMap.put(colorSets.thirdColor, color3);
		}
		PaperTextureSet[] newSet = paperSets.toArray(new PaperTextureSet[paperSets.size()]);
		PaletteManager.setPalettes(newSet);
		
		applyColors(false);
		PaletteManager.mirrorMode = PrefsActivity.mirrorModePref.getValue(prefs);
		PaletteManager.touchEnabled = PrefsActivity.touchPref.getValue(prefs);
	}
	
	private void applyColors(boolean smoothApply) {
		ColorSet.applyAll(colorMap, batteryMonitor.getBatteryLevel(), batteryMonitor.isPlugged(), smoothApply);
	}
	
	@Override
	public final void update(float deltaTime) {
		batteryMonitor.tick(deltaTime);
		applyColors(true);
	}
}
