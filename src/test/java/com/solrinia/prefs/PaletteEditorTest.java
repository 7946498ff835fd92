/*
 * Robolectric tests of the colour picker opened from the first row of ColorPalettePrefsActivity.
 * One test switches the mode, edits two colours through the hex field and presses OK. It then
 * checks the ColorSet stored under backgroundColor in ccSP1, the coloured spans in the row's
 * summary, and the recentColors list in the default preferences. The other test checks how the hex
 * field filters what is typed, and that showing a colour in the field does not overwrite the
 * colour with alpha.
 */
package com.solrinia.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.tordevan.coloredpaper.android.ColorPalettePrefsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaletteEditorTest {

	ColorPalettePrefsActivity activity = Robolectric.buildActivity(ColorPalettePrefsActivity.class).setup().get();
	/**
	 * The tests take the screen's first row to be the background colour row.
	 */
	Preference row = activity.getPreferenceScreen().getPreference(0);

	/** Clicks the background colour row and returns the picker it opened. */
	ColorPickerDialog open() {
		row.getOnPreferenceClickListener().onPreferenceClick(row);
		shadowOf(Looper.getMainLooper()).idle();
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void rowPickerStoresBatterySetAndSummaryShowsIt() {
		ColorPickerDialog d = open();
		ViewGroup layout = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		// The mode RadioGroup is the first child of the dialog layout, and its first child is a
		// Spinner; selecting item 1 gives the stored mode 1.
		RadioGroup modes = (RadioGroup) layout.getChildAt(0);
		((Spinner) modes.getChildAt(0)).setSelection(1);
		// The spinner delivers its selection callback later, so the looper is idled before typing.
		shadowOf(Looper.getMainLooper()).idle();
		d.hexField.setText("00ff00");
		// After check(2), the hex field edits the second colour, as the stored colours[1] shows.
		modes.check(2);
		d.hexField.setText("0000ff");
		ColorRowsTest.ok(d);

		SharedPreferences sp = activity.getSharedPreferences("ccSP1", 0);
		ColorSet stored = ColorSet.parse(sp.getString("backgroundColor", null));
		assertEquals(1, stored.getMode());
		assertEquals(0xff00ff00, stored.getColors()[0]);
		assertEquals(0xff0000ff, stored.getColors()[1]);
		Spanned summary = (Spanned) row.getSummary();
		BackgroundColorSpan[] spans = summary.getSpans(0, summary.length(), BackgroundColorSpan.class);
		// The summary's first span shows the first colour and its last span the last colour.
		assertEquals(0xff00ff00, spans[0].getBackgroundColor());
		assertEquals(0xff0000ff, spans[spans.length - 1].getBackgroundColor());
		// Newest first: the colours were handed over reversed.
		assertEquals(0xff00ff00 + "," + 0xff0000ff + "," + -8334381,
				PreferenceManager.getDefaultSharedPreferences(activity).getString("recentColors", null));
	}

	@Test
	public void hexFieldFiltersTypingAndDoesNotParseItsEcho() {
		ColorPickerDialog d = open();
		// Everything but hex digits is dropped, leaving 00FF00, which is stored as opaque green.
		d.hexField.setText("@0g0-F*F00");
		assertEquals("00FF00", d.hexField.getText().toString());
		assertEquals(0xff00ff00, d.colors.getColors()[0]);
		// A colour from the swatch is echoed with '@'; parsed back, its alpha would be lost.
		d.onColorChanged(0x80123456, d.swatch);
		assertEquals("123456", d.hexField.getText().toString());
		assertEquals(0x80123456, d.colors.getColors()[0]);
	}
}
