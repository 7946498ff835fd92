/*
 * Opens ColorPalettePrefsActivity for palette 3, whose colours live in the ccSP3 preferences file,
 * and checks the three colour rows through the first colour span in each summary. A value written
 * while the screen is open updates its row at once and sets result code 1. Deleting through the
 * menu asks for confirmation and finishes with result code 2.
 */
package com.tordevan.coloredpaper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import com.tordevan.coloredpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The palette editor. */
@RunWith(RobolectricTestRunner.class)
public class PaletteEditorScreenTest {

	static int firstColor(CharSequence label) {
		// This throws if the summary is not Spanned or has no colour span.
		return ((Spanned) label).getSpans(0, label.length(), BackgroundColorSpan.class)[0].getBackgroundColor();
	}

	@Test
	public void rowsShowColoursFollowEditsAndDeleteFinishesWith2() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("ccSP3", Context.MODE_PRIVATE);
		// The value is mode 0 followed by three green colours, in ColorSet's string form.
		sp.edit().putString("color1", "0:ff00ff00,ff00ff00,ff00ff00").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPalettePrefsActivity.class)
				.putExtra("com.tordevan.coloredpaper.android.palettenumber", 3);
		ColorPalettePrefsActivity a = Robolectric.buildActivity(ColorPalettePrefsActivity.class, intent).setup().get();
		PreferenceScreen root = a.getPreferenceScreen();
		// The seeded color1 shows in row 1; rows 0 and 2 show the colours used when nothing is
		// stored.
		assertEquals(3, root.getPreferenceCount());
		assertEquals(-8334381, firstColor(root.getPreference(0).getSummary()));
		assertEquals(0xff00ff00, firstColor(root.getPreference(1).getSummary()));
		assertEquals(-1841447, firstColor(root.getPreference(2).getSummary()));

		sp.edit().putString("color2", "0:ff0000ff,ff0000ff,ff0000ff").commit();
		// Row 2 picks up the new value without reopening the screen.
		assertEquals(0xff0000ff, firstColor(root.getPreference(2).getSummary()));
		// An edit sets result code 1.
		assertEquals(1, shadowOf(a).getResultCode());

		shadowOf(a).clickMenuItem(R.id.delete);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(a.getString(R.string.delete_confirm), shadowOf(confirm).getMessage().toString());
		// The button's handler is delivered through the main looper, so idling it runs before the
		// finish checks.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(2, shadowOf(a).getResultCode());
	}
}
