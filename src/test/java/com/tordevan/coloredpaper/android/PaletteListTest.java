/*
 * Drives the palette list activity under Robolectric: each test seeds the default shared
 * preferences, builds the activity, then works its rows, menu, editor results and swipe gestures.
 * Each test checks both the adapter and the stored preferences afterwards. The space-separated id
 * string under "palettesSaved" is the shared state the tests write first and read back. Adapter
 * position 0 always holds the built-in palette, and the stored palettes follow it in saved order.
 */
package com.tordevan.coloredpaper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tordevan.coloredpaper.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The palette list. */
@RunWith(RobolectricTestRunner.class)
public class PaletteListTest {

	/** A finger dragged across the row's title, through the activity's window. */
	static void swipe(ColorPalettesActivity a, int row) {
		ListView list = a.getListView();
		View title = list.getChildAt(row).findViewById(R.id.textview);
		int[] at = new int[2];
		title.getLocationInWindow(at);
		// The point is two pixels in from the title's left edge and at its vertical middle, in
		// window coordinates, because the events enter through the activity's dispatchTouchEvent
		// and not the list's.
		float x = at[0] + 2, y = at[1] + title.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves 40 ms apart each go a further 20% of the list width, so the finger has
		// travelled 80% of the width when the up arrives at 200 ms, on the same spot as the last
		// move.
		for (int i = 1; i <= 4; i++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x + list.getWidth() * 0.2f * i, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + list.getWidth() * 0.8f, y, 0));
		// Idling the main looper for two simulated seconds lets whatever the gesture posted finish
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void listAddCheckEditResultsAndSwipe() {
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		// Two stored palettes, ids 0 and 2, with palette 2 unchecked, so the list should show the
		// built-in row plus two.
		sp.edit().putString("palettesSaved", "0 2").putBoolean("paletteEnabled2", false).commit();

		ColorPalettesActivity a = Robolectric.buildActivity(ColorPalettesActivity.class).setup().get();
		PaletteItemAdapter adapter = (PaletteItemAdapter) a.getListAdapter();
		assertEquals(3, adapter.getCount());
		assertSame(ColorPalettesActivity.defaultPalette, adapter.getItem(0));
		assertEquals(0, adapter.getItem(1).paletteIndex);
		assertEquals(2, adapter.getItem(2).paletteIndex);
		assertFalse(adapter.getItem(2).checked);

		// The check box area of palette 0's row
		a.getListView().getChildAt(1).findViewById(R.id.main).performClick();
		// Clicking the main area of row 1 unchecks palette 0, and the check is stored under that
		// palette's id.
		assertFalse(sp.getBoolean("paletteEnabled0", true));

		shadowOf(a).clickMenuItem(R.id.add);
		// The new palette gets id 1, the gap between 0 and 2, but it is appended at the end of the
		// saved order rather than sorted in.
		assertEquals("0 2 1", sp.getString("palettesSaved", null));
		assertEquals(1, adapter.getItem(3).paletteIndex);

		// Edit palette 2, change its colour, come back with result 1: the row's title follows
		a.getListView().getChildAt(2).findViewById(R.id.edit_button).performClick();
		// The edit button starts the editor for a result with request code 1 and passes the
		// palette id, 2 here, not the row position.
		IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, edit.requestCode);
		assertEquals(2, edit.intent.getIntExtra("com.tordevan.coloredpaper.android.palettenumber", -9));
		// The new colour is written straight into palette 2's own preference file, standing for
		// the editor's save, before the result arrives.
		c.getSharedPreferences("ccSP2", Context.MODE_PRIVATE).edit().putString("backgroundColor", "0:ff112233,ff112233,ff112233").commit();
		// The value is read before the result because the test expects result 1 to write a
		// different float under this key.
		float nudge = sp.getFloat("com.tordevan.coloredpaper.android.ColorPalettesActivity$DummyFloat", -1);
		shadowOf(a).receiveResult(edit.intent, 1, null);
		assertEquals(0xff112233, PaletteEditorScreenTest.firstColor(adapter.getItem(2).title));
		assertNotEquals(nudge, sp.getFloat("com.tordevan.coloredpaper.android.ColorPalettesActivity$DummyFloat", -1), 0f);

		// Result 2: the editor deleted it
		shadowOf(a).receiveResult(edit.intent, 2, null);
		// Result 2 removes id 2 from the saved order, "0 2 1" becoming "0 1", and the count drops
		// from 4 to 3.
		assertEquals("0 1", sp.getString("palettesSaved", null));
		assertEquals(3, adapter.getCount());

		// Idling first lets the list lay out its rows after the removal, so swipe reads current
		// child positions.
		shadowOf(Looper.getMainLooper()).idle();
		swipe(a, 1);
		// Swiping row 1 removes palette 0, leaving only id 1 saved.
		assertEquals("1", sp.getString("palettesSaved", null));
		assertEquals(2, adapter.getCount());
		swipe(a, 0);
		// A swipe on row 0 leaves the count at 2, so the built-in palette is not removed.
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void builtInRowShowsItsStoredCheck() {
		// The built-in palette keeps its check under id -1.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("paletteEnabled-1", false).commit();
		ColorPalettesActivity a = Robolectric.buildActivity(ColorPalettesActivity.class).setup().get();
		assertFalse(((PaletteItemAdapter) a.getListAdapter()).getItem(0).checked);
	}

	@Test
	public void reusedIdStartsWithTheDefaults() {
		Context c = RuntimeEnvironment.getApplication();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
		sp.edit().putString("palettesSaved", "0 1").putBoolean("paletteEnabled1", false).commit();
		// Palette 1 gets a custom background in its own file so the test can tell whether a later
		// palette with the same id inherits it.
		c.getSharedPreferences("ccSP1", Context.MODE_PRIVATE).edit().putString("backgroundColor", "0:ff0000ff,ff0000ff,ff0000ff").commit();
		ColorPalettesActivity a = Robolectric.buildActivity(ColorPalettesActivity.class).setup().get();
		// Position 2 is palette id 1.
		ColorPalettesActivity.removePalette(a, ((PaletteItemAdapter) a.getListAdapter()).getItem(2));
		shadowOf(a).clickMenuItem(R.id.add); // takes id 1 again
		List<PaletteColorSet> palettes = ColorPalettesActivity.loadPalettes(c, sp);
		assertEquals(3, palettes.size());
		// Position 1 is palette 0, which was never given a colour, so equal first colours mean the
		// reused id 1 started from defaults and not from the leftover custom colour.
		assertEquals(palettes.get(2).firstColor.toString(), palettes.get(1).firstColor.toString());
	}
}
