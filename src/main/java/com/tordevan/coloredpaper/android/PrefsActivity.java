/*
 * Builds the wallpaper's settings screen in code and holds preference definitions that other
 * classes read. onCreate resolves the theme's preference child layout and fills a PrefListBuilder
 * with a developer link, a rate entry shown until ratePressed is set, and a general category with
 * the mirror, touch and triple-tap switches. It then adds a palettes category and an about
 * category before installing the builder's root screen. The static InfoPref fields carry key,
 * default, summary mode and string ids, and ColorThemeManager.reset reads them. getPaletteStrings
 * lazily builds one shared PrefCallback of palette string ids.
 */
package com.tordevan.coloredpaper.android;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import com.tordevan.coloredpaper.R;
import com.solrinia.prefs.AboutDialogResources;
import com.solrinia.prefs.IntentPref;
import com.solrinia.prefs.InfoPref;
import com.solrinia.prefs.Pref.SummaryMode;
import com.solrinia.prefs.PrefCallback;
import com.solrinia.prefs.PrefListBuilder;

import java.util.ArrayList;

public class PrefsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	static PrefCallback paletteStrings;
	
	/**
	 * Key mirrorMode with default false; ColorThemeManager.reset copies its value into
	 * PaletteManager.mirrorMode.
	 */
	public static InfoPref mirrorModePref = 
			new InfoPref("mirrorMode", false, SummaryMode.NoneOrCustom, 
					R.string.mirror_mode, 0);
	/**
	 * Default true, so PaletteManager.touchEnabled is on after reset until the user turns it off.
	 */
	public static InfoPref touchPref =
			new InfoPref("touch", true, SummaryMode.String,
					R.string.touch, R.string.summ_touch);
	/**
	 * Default false here, while ColorThemeManager.tripleTapEnabled starts true until the first
	 * reset reads this value.
	 */
	public static InfoPref tripleTapPref =
			new InfoPref("tripleTap", false, SummaryMode.String,
					R.string.triple_tap, R.string.summ_triple_tap);
	
	public static AboutDialogResources aboutPref = new AboutDialogResources();
	
	SharedPreferences prefs;
	private ArrayList prefList = new ArrayList();
	private ArrayList extraPrefs = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		TypedArray styledAttrs = obtainStyledAttributes(PreferenceAttrs.preferenceLayoutChildAttr);
		// Falls back to 0 when the theme defines no preferenceLayoutChild attribute.
		int preferenceLayoutResId = styledAttrs.getResourceId(0, 0);
		prefList.clear();
		PrefListBuilder prefBuilder = new PrefListBuilder(getPreferenceManager(), this,
				prefs, preferenceLayoutResId, R.string.choose_color,getPaletteStrings(), prefList);
		
    	// Developer link
        Preference toolsPref = new Preference(this);
        toolsPref.setLayoutResource(R.layout.solrinia_link_pref);
        toolsPref.setOnPreferenceClickListener(new LinkClickListener(this));
        
        // Rate button
        Preference ratePref = new Preference(this);
        ratePref.setTitle(R.string.rate);
        ratePref.setSummary(R.string.summ_rate);
        ratePref.setOnPreferenceClickListener(new RateClickListener(this));
        
        prefBuilder.addPreference(toolsPref);
		// Hide rate button if the user has already pressed it
        if (!prefs.getBoolean("ratePressed", false)) {
        	prefBuilder.addPreference(ratePref);
        }
		
		// General Category
		PreferenceCategory generalCategory = new PreferenceCategory(this);
		generalCategory.setTitle(R.string.cat_general);
		prefBuilder.addCategory(generalCategory);
		
	    prefBuilder.addPref(mirrorModePref);
	    prefBuilder.addPref(touchPref);
	    prefBuilder.addPref(tripleTapPref);
		
		// Palettes category
		PreferenceCategory paletteCategory = new PreferenceCategory(this);
		paletteCategory.setTitle(R.string.cat_palettes);
		prefBuilder.addCategory(paletteCategory);
		
		prefBuilder.addPref(new IntentPref(SummaryMode.NoneOrCustom, ColorPalettesActivity.class));
		prefBuilder.addPref(new ColorPalettePref(this, SummaryMode.NoneOrCustom));
		
		// About category
		PreferenceCategory aboutCategory = new PreferenceCategory(this);
		aboutCategory.setTitle(R.string.cat_about);
		prefBuilder.addCategory(aboutCategory);
		
		prefBuilder.addPref(aboutPref);
		
		// Recycled only after getResourceId, since a recycled TypedArray can no longer be read.
		styledAttrs.recycle();
		
		setPreferenceScreen(prefBuilder.rootScreen);
		// Registered once the screen is built and unregistered in onDestroy;
		// onSharedPreferenceChanged does nothing with the changes it receives.
		prefs.registerOnSharedPreferenceChangeListener(this);
		}
    
    @Override
    protected void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
	{
	}
	
	static PrefCallback getPaletteStrings() {
		// Built on first call and cached in the static field, so every caller, including the
		// builder in onCreate, shares one PrefCallback.
		if (paletteStrings == null) {
			paletteStrings = new PrefCallback();
			paletteStrings.chooseColorTitle = R.string.choose_color;
			paletteStrings.colorModeTitle = R.string.color_mode;
			paletteStrings.batteryColors = R.string.battery_colors;
			paletteStrings.singleColors = R.string.single_colors;
			paletteStrings.pluggedColors = R.string.plugged_colors;
			paletteStrings.constantColorSelected = R.string.constant_color_selected;
			paletteStrings.batteryEmptySelected = R.string.battery_empty_selected;
			paletteStrings.batteryFullSelected = R.string.battery_full_selected;
			paletteStrings.batteryMiddleSelected = R.string.battery_middle_selected;
			paletteStrings.pluggedSelected = R.string.plugged_selected;
			paletteStrings.unpluggedSelected = R.string.unplugged_selected;
		}
		return paletteStrings;
	}
}
