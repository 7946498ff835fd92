/*
 * Builds the settings activity and taps its rows by list position, as a user would. It then checks
 * the switch values written to the activity's prefs, the view intents for the link and Rate rows
 * and the start of the palettes screen. It also checks the title of the about dialog and that a
 * second build drops the Rate row once it has been pressed.
 */
package com.tordevan.coloredpaper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	/**
	 * Appends every top-level preference title followed by '|', so a null title reads as "null"
	 * and one string comparison checks both the order and the count of rows.
	 */
	static String titles(PreferenceScreen screen) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			b.append(screen.getPreference(i).getTitle()).append('|');
		return b.toString();
	}

	@Test
	public void rowsSwitchesRateLinkAndPalettes() {
		PrefsActivity a = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		// The click positions below index into this order: 0 is the untitled link row, 1 Rate, 3
		// Mirror mode, 4 Touch, 7 the second Palettes and 9 the second About.
		assertEquals("null|Rate|General|Mirror mode|Touch|Triple tap|Palettes|Palettes|About|About|",
				titles(a.getPreferenceScreen()));

		// Rows are clicked through the list, as a tap would.
		a.getListView().performItemClick(null, 3, 0);
		a.getListView().performItemClick(null, 4, 0);
		SharedPreferences sp = a.prefs;
		// The asserts expect one click each to leave mirrorMode stored true and touch stored
		// false.
		assertTrue(sp.getBoolean("mirrorMode", false));
		assertFalse(sp.getBoolean("touch", true));

		a.getListView().performItemClick(null, 0, 0);
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(a.getString(com.tordevan.coloredpaper.R.string.developer_url), link.getDataString());

		a.getListView().performItemClick(null, 1, 0);
		Intent rate = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.tordevan.coloredpaper.android", rate.getDataString());
		// Pressing Rate also records ratePressed in the prefs, which the next build reads.
		assertTrue(sp.getBoolean("ratePressed", false));

		a.getListView().performItemClick(null, 7, 0);
		assertEquals(ColorPalettesActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		a.getListView().performItemClick(null, 9, 0);
		assertEquals("Colored Paper 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		PrefsActivity again = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		// Once ratePressed is set, a fresh screen has no Rate row, so every later position shifts
		// up by one.
		assertEquals("null|General|Mirror mode|Touch|Triple tap|Palettes|Palettes|About|About|",
				titles(again.getPreferenceScreen()));
	}
}
