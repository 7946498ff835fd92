/*
 * Lists the default palette followed by every user palette, and lets the user add, edit, enable or
 * delete them. User palette ids are stored as one space-separated string under palettesSaved. Each
 * palette's colors live in its own private file, "ccSP" plus the id. Each enabled flag is stored
 * in the default preferences as "paletteEnabled" plus the id, and a missing flag means enabled.
 * loadPalettes turns this storage into PaletteColorSet objects, while onCreate, the add menu item
 * and deletePalette keep the id string, the per-palette files and the list adapter in step.
 */
package com.tordevan.coloredpaper.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.tordevan.coloredpaper.R;
import com.solrinia.prefs.ColorPref;
import com.solrinia.prefs.ColorSet;
import com.solrinia.prefs.CategoryPref;
import com.solrinia.prefs.ListPref;
import com.solrinia.prefs.Pref.SummaryMode;
import com.solrinia.prefs.SummaryPref;

import java.util.ArrayList;
import java.util.List;

public class ColorPalettesActivity extends PreferenceActivity{
	public static SummaryPref palettesPref = new ListPref("palettesSaved", "", SummaryMode.NoneOrCustom);
	/**
	 * Built from the same three values that ColorPalettePrefsActivity gives its category prefs as
	 * defaults.
	 */
	static final CharSequence defaultPaletteTitle = TextUtils.concat(
			ColorPref.createColorLabel(-8334381, null),
			" ",
			ColorPref.createColorLabel(-9879782, null),
			" ",
			ColorPref.createColorLabel(-1841447, null));
	/**
	 * Id -1 stands for the built-in palette; its colors come from the file "ccSP-1".
	 */
	static final PaletteItem defaultPalette = new PaletteItem(false, true, defaultPaletteTitle, -1);
	PaletteItem selectedPalette;
	
	static void setPaletteEnabled(ColorPalettesActivity activity, int paletteId, boolean enabled) {
		// commit writes synchronously, so the flag is stored before this returns.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("paletteEnabled" + paletteId, enabled).commit();
	}
	
	static void removePalette(ColorPalettesActivity activity, PaletteItem p) {
		activity.deletePalette(p);
	}
	
	private static List<Integer> loadPaletteIds(SharedPreferences sp) {
		List<Integer> ids = new ArrayList<Integer>();
		
		// Splits on single spaces and drops every token that is not an integer, including the
		// empty token from the empty default: "0 2 5" gives [0, 2, 5] and "" gives [].
		for(String num : palettesPref.getValue(sp).split(" ")) {
			try {
				int idx = Integer.parseInt(num);
				ids.add(idx);
			} catch(NumberFormatException e) {
				
			}
		}
		
		return ids;
	}
	
	public static ArrayList<PaletteColorSet> loadPalettes(Context c, SharedPreferences sp) {
		List<Integer> paletteIds = loadPaletteIds(sp);
		// The default palette is always checked last, after the user palettes in stored order.
		paletteIds.add(-1); // default
		
		ArrayList<PaletteColorSet> ret = new ArrayList<PaletteColorSet>();
		
		for (int i : paletteIds) {
			// A missing flag counts as enabled; if every palette is disabled, the returned list is
			// empty.
			if (sp.getBoolean("paletteEnabled" + Integer.toString(i), true)) {
				SharedPreferences sharedPreferences = c.getSharedPreferences("ccSP" + i, Context.MODE_PRIVATE);
				
				PaletteColorSet cc = new PaletteColorSet();
				cc.firstColor = ColorPalettePrefsActivity.backgroundPref.getColor(sharedPreferences);
				cc.secondColor = ColorPalettePrefsActivity.color1Pref.getColor(sharedPreferences);
				cc.thirdColor = ColorPalettePrefsActivity.color2Pref.getColor(sharedPreferences);
				ret.add(cc);
			}
		}
		
		return ret;
	}
	
	private CharSequence buildPaletteSummary(int paletteId) {
		SharedPreferences paletteSp = this.getSharedPreferences("ccSP" + paletteId, Context.MODE_PRIVATE);
		
		ColorSet background = ColorSet.fromValue(ColorPalettePrefsActivity.backgroundPref.getValue(paletteSp));
		ColorSet first = ColorSet.fromValue(ColorPalettePrefsActivity.color1Pref.getValue(paletteSp));
		ColorSet second = ColorSet.fromValue(ColorPalettePrefsActivity.color2Pref.getValue(paletteSp));
		
		return TextUtils.concat(
				CategoryPref.createSummary(background, 2),
				" ",
				CategoryPref.createSummary(first,2),
				" ",
				CategoryPref.createSummary(second, 2));
	}
	
	private void deletePalette(PaletteItem p) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		List<Integer> ids = loadPaletteIds(sp);
		// The cast selects remove(Object), so the first matching id is deleted rather than the
		// element at that position.
		ids.remove((Object)p.paletteIndex);
		
		StringBuilder newIds = new StringBuilder();
		// Rejoins the ids without a trailing space, so [0, 5] gives "0 5".
		for(int i = 0; i < ids.size(); i++) {
			newIds.append(ids.get(i).toString());
			if(i != ids.size()-1)
				newIds.append(' ');
		}
		palettesPref.setValue(newIds.toString(), sp);
		// The palette's color file is emptied and its enabled flag removed, so a later palette
		// that reuses this id starts with an empty file and no flag.
		getSharedPreferences("ccSP" + p.paletteIndex, Context.MODE_PRIVATE).edit().clear().commit();
		sp.edit().remove("paletteEnabled" + p.paletteIndex).commit();
		
		((PaletteItemAdapter)getListAdapter()).remove(p);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// The action bar may be missing
			this.getActionBar().setDisplayHomeAsUpEnabled(true);
		} catch(NullPointerException e) {}
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		PaletteItemAdapter cca = new PaletteItemAdapter(this, this);
		
		List<PaletteItem> colorSets = new ArrayList<PaletteItem>();
		// defaultPalette is a single static object, so its checked state is reloaded from
		// preferences on every creation.
		defaultPalette.checked = sp.getBoolean("paletteEnabled" + defaultPalette.paletteIndex, true);
		colorSets.add(defaultPalette);
		
		// User palettes follow the default item in stored id order, each titled from its own color
		// file.
		for(int i : loadPaletteIds(sp)) {
			boolean enabled = sp.getBoolean("paletteEnabled" + Integer.toString(i), true);
			
			colorSets.add(new PaletteItem(true, enabled, buildPaletteSummary(i), i));
		}
		
		cca.addAll(colorSets);
		setListAdapter(cca);
		
		ListView listView = getListView();
		
		SwipeDismissTouchListener touchListener =
				new SwipeDismissTouchListener(
						listView,
						new PaletteSelectionCallback(this));
		
		// Row swipes go through SwipeDismissTouchListener to PaletteSelectionCallback, and the
		// scroll listener gets the same touch listener.
		listView.setOnTouchListener(touchListener);
		listView.setOnScrollListener(new DismissScrollListener(touchListener));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 is set by ColorPalettePrefsActivity on any change and result 2 by its
		// finishDeleted.
		if(requestCode == 1) {
			switch(resultCode) {
			case 1: 
				// an edit was made to the preferences for a palette
				if(selectedPalette != null) {
					selectedPalette.title = buildPaletteSummary(selectedPalette.paletteIndex);
					((PaletteItemAdapter)getListAdapter()).notifyDataSetChanged();
				}
				break;
			case 2:
				// the palette was deleted
				if(selectedPalette != null)
					deletePalette(selectedPalette);
				// deletePalette also removes the item from the adapter, so no separate refresh is
				// needed for this case.
				break;
			}
		}
		
		// storing a new random value makes the shared preference listeners fire
		SharedPreferences dummyPref = PreferenceManager.getDefaultSharedPreferences(this);
		// This write runs for every request and result code, including a cancelled edit.
		dummyPref.edit().putFloat("com.tordevan.coloredpaper.android.ColorPalettesActivity$DummyFloat", (float) Math.random()).commit();
	 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.color_palletes_activity, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.add:
			// We allocate a palette index for the palette.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			
			List<Integer> paletteIndexes = loadPaletteIds(prefs);
			
			// Picks the smallest non-negative id not in use, so ids [0, 1, 3] give 2 and ids freed
			// by deletePalette are reused.
			int i = 0;
			while(true) {
				if(!paletteIndexes.contains(i))
					break;
				i += 1;
			}
			
			// Appended at the end, so the stored order is creation order, such as "0 1 3 2",
			// rather than sorted.
			paletteIndexes.add(i);
			
			StringBuilder newPaletteEntry = new StringBuilder();
			for(int j = 0; j < paletteIndexes.size(); j++) {
				newPaletteEntry.append(paletteIndexes.get(j).toString());
				
				if(j != paletteIndexes.size()-1)
					newPaletteEntry.append(' ');
			}
			palettesPref.setValue(newPaletteEntry.toString(), prefs);
			PaletteItemAdapter adapter = (PaletteItemAdapter)getListAdapter();
			
			// The new palette has no stored colors, so it shows the default title until an edit
			// result retitles it.
			PaletteItem newPalette = new PaletteItem(true, true, defaultPaletteTitle, i);
			adapter.add(newPalette);
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
