/*
 * Edits the three colors of one palette. The palette number arrives as an intent extra and selects
 * the private preferences file "ccSP" plus that number. The screen is built from the three static
 * category prefs, which ColorPalettesActivity also reads when it loads palettes. Any change
 * refreshes every summary and sets result code 1, while finishDeleted sets result code 2;
 * ColorPalettesActivity treats these codes as an edit and a deletion. The change listener is
 * registered at the end of onCreate and removed in onDestroy.
 */
package com.tordevan.coloredpaper.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.tordevan.coloredpaper.R;
import com.solrinia.prefs.CategoryPref;
import com.solrinia.prefs.ColorSet;
import com.solrinia.prefs.Pref;
import com.solrinia.prefs.Pref.SummaryMode;
import com.solrinia.prefs.PrefListBuilder;

import java.util.ArrayList;

public class ColorPalettePrefsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private ArrayList<Pref> allPrefs = new ArrayList<Pref>();
	SharedPreferences prefs;
	
	/**
	 * The default colors are the same three values that ColorPalettesActivity uses for
	 * defaultPaletteTitle.
	 */
	public static CategoryPref
		backgroundPref = new CategoryPref("backgroundColor", ColorSet.fromColor(-8334381), SummaryMode.AdvancedColor, R.string.background_color, '\0'),
		color1Pref = new CategoryPref("color1", ColorSet.fromColor(-9879782), SummaryMode.AdvancedColor, R.string.color1, '\0'),
		color2Pref = new CategoryPref("color2", ColorSet.fromColor(-1841447), SummaryMode.AdvancedColor, R.string.color2, '\0')
		;
	
	// Reports the palette as deleted and closes the activity
	static void finishDeleted(ColorPalettePrefsActivity activity) {
		activity.setResult(2);
		activity.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The action bar may be missing
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
		} catch(NullPointerException e) {}
		
		// Set the prefs 
		int paletteNumber = getIntent().getIntExtra("com.tordevan.coloredpaper.android.palettenumber", 1);
		// Without the extra, palette number 1 is used, so the file is "ccSP1".
		prefs = getSharedPreferences("ccSP" + paletteNumber, Context.MODE_PRIVATE);
		
		TypedArray attrs = obtainStyledAttributes(PreferenceAttrs.preferenceLayoutChildAttr);
		int resId = attrs.getResourceId(0, 0);
		
		// Emptied before the builder receives it, because refreshSummaries later iterates this
		// same list.
		allPrefs.clear();
		PrefListBuilder builder = new PrefListBuilder(getPreferenceManager(), this, prefs, resId, 
				R.string.choose_color, PrefsActivity.getPaletteStrings(), allPrefs);
		
		builder.addPref(backgroundPref);
		builder.addPref(color1Pref);
		builder.addPref(color2Pref);
		
		attrs.recycle();
		setPreferenceScreen(builder.rootScreen);
		
		// compute summary text
		refreshSummaries();
		// Paired with the unregister in onDestroy, which must run before super.onDestroy.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onDestroy() {
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	private void refreshSummaries() {
		for(Pref pref : allPrefs)
			pref.updateSummary(this, prefs);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.color_pallete_prefs_activity, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.delete:
			// Deletion waits for confirmation in a dialog; both buttons get listeners that are
			// given this activity.
			AlertDialog.Builder delete = new AlertDialog.Builder(this);
			delete.setMessage(R.string.delete_confirm);
			delete.setPositiveButton(R.string.ok, new PaletteDialogOkListener(this));
			delete.setNegativeButton(R.string.cancel, new PaletteDialogCancelListener(this));
			delete.show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// just refresh the summary text
		refreshSummaries();
		// Code 1 tells the caller that this palette's colors changed; finishDeleted later replaces
		// it with 2.
		setResult(1);
	}
}
