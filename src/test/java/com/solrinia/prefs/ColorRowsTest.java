/*
 * Robolectric tests that build one preference row at a time with PrefListBuilder, click it, and
 * drive the dialog it opens with synthetic touches and typed text. After OK, each test reads the
 * stored value back from the "rows" preferences file. Every dialog test follows the same order:
 * open(), edit, ok(), then check. Two further tests cover ColorSet's string form, which is a mode,
 * a colon and three hex colours, and one smoothing step of ColorSet.applyAll.
 */
package com.solrinia.prefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Color;
import com.tordevan.coloredpaper.R;
import com.tordevan.coloredpaper.android.ColorPalettePrefsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ColorRowsTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own activity and
	 * preferences.
	 */
	PreferenceActivity activity = Robolectric.buildActivity(ColorPalettePrefsActivity.class).setup().get();
	SharedPreferences prefs = activity.getSharedPreferences("rows", 0);

	/** Builds the row, clicks it and returns the dialog it opened, laid out. */
	Dialog open(Pref pref) {
		PrefListBuilder builder = new PrefListBuilder(activity.getPreferenceManager(), activity, prefs,
				0, R.string.choose_color, null, null);
		builder.addPref(pref);
		// The row added first is the only one in rootScreen, so it sits at index 0.
		Preference row = builder.rootScreen.getPreference(0);
		// The listener is called directly rather than through a view click, so no list layout is
		// needed.
		row.getOnPreferenceClickListener().onPreferenceClick(row);
		// Idling the main looper runs any posted work, such as showing the dialog, before the
		// latest dialog is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	static void touch(View v, int action, float x, float y) {
		// The event has down time 0, event time now and meta state 0; each touch builds a fresh
		// event.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** The OK button is the last view of each dialog's layout. */
	static void ok(Dialog d) {
		// The content view's first child is the dialog's own layout; if the OK button stops being
		// its last child, ok() clicks something else.
		ViewGroup layout = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		layout.getChildAt(layout.getChildCount() - 1).performClick();
	}

	@Test
	public void colorPrefDialogStoresPickedColorOnOk() {
		ColorPref pref = new ColorPref();
		pref.key = "accent";
		pref.title = R.string.color1;
		pref.summaryMode = Pref.SummaryMode.Color;
		pref.defaultColor = 0xff0000ff;
		ColorDialog d = (ColorDialog) open(pref);
		d.hexField.setText("@"); // a typed '@' alone is dropped
		assertEquals("", d.hexField.getText().toString());
		View p = d.picker;
		// A press and release at the picker's right edge, halfway down, must pick a colour other
		// than the default blue 0xff0000ff.
		touch(p, MotionEvent.ACTION_DOWN, p.getWidth() - 1, p.getHeight() / 2f);
		touch(p, MotionEvent.ACTION_UP, p.getWidth() - 1, p.getHeight() / 2f);
		int picked = d.picker.getColor();
		assertNotEquals(0xff0000ff, picked);
		// The swatch and the hex field both follow the pick, and the hex text is what
		// ColorPickerDialog.toHex gives for it.
		assertEquals(picked, ((ColorDrawable) d.swatch.getBackground()).getColor());
		assertEquals(ColorPickerDialog.toHex(picked), d.hexField.getText().toString());
		ok(d);
		assertEquals(picked, prefs.getInt("accent", 0));
		// OK both stores the colour and dismisses the dialog.
		assertFalse(d.isShowing());
	}

	@Test
	public void rotaryDialogStoresTurnedValueOnOk() {
		RotaryPref pref = new RotaryPref();
		pref.key = "angle";
		// The dialog title comes from titleRes, so both title fields are set.
		pref.title = pref.titleRes = R.string.ok;
		pref.summaryMode = Pref.SummaryMode.NoneOrCustom;
		pref.provider = value -> value + " degrees";
		RotaryDialog d = (RotaryDialog) open(pref);
		RotaryView r = d.rotary;
		// A press at the right edge, halfway down, reads as 90; the label shows the provider's
		// text for that value.
		touch(r, MotionEvent.ACTION_DOWN, r.getWidth(), r.getHeight() / 2f);
		assertEquals(90, r.getValue());
		assertEquals("90 degrees", d.label.getText().toString());
		ok(d);
		assertEquals(90, prefs.getInt("angle", 0));
	}

	@Test
	public void colorSetStringRoundTripAndBadInput() {
		// The set has mode 1 and a third colour with alpha 0x80, so the round trip has to keep
		// both the mode and the alpha.
		ColorSet set = ColorSet.fromColor(0xff336699);
		set.setMode(1);
		set.getColors()[2] = 0x80ffffff;
		ColorSet back = ColorSet.parse(set.toString());
		assertEquals(1, back.getMode());
		assertArrayEquals(set.getColors(), back.getColors());
		// fromValue of a ColorSet string gives back the same string.
		assertEquals(set.toString(), ColorSet.fromValue(back.toString()).toString());
		// Each bad input must throw IllegalArgumentException: an empty string, text that is not in
		// the form, mode 3, only two colours, and a colour that is not hex.
		for (String bad : new String[] { "", "red", "3:ff000000,ff000000,ff000000",
				"0:ff000000,ff000000", "0:ff000000,zz,ff000000" }) {
			try {
				ColorSet.parse(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void smoothApplyOnlyStartsTowardTheColour() {
		ColorSet plug = new ColorSet(2, 0xff000000);
		plug.getColors()[1] = 0xffffffff;
		HashMap<ColorSet, Color> map = new HashMap<ColorSet, Color>();
		map.put(plug, new Color(Color.WHITE));
		// Smooth: unplugged, the white only starts to move toward black.
		ColorSet.applyAll(map, 1f, false, true);
		// White's red channel starts at 1, so one step toward black by the fraction
		// ColorSet.smoothing leaves it at 1 - smoothing.
		assertEquals(1 - ColorSet.smoothing, map.get(plug).r, 0.001f);
	}
}
