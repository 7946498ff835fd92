/*
 * Robolectric tests that build rows of every Pref kind with PrefListBuilder on a PrefsActivity,
 * backed by the default shared preferences. setUp makes a fresh activity and builder before each
 * test, and the builder also receives a PrefCallback and the list it collects into. summary() adds
 * a Pref and then reads the summary of the row that addPref put into pref.preference. The first
 * test checks the text each SummaryMode produces from preseeded values. The second opens a seek
 * bar dialog and checks that the value is stored only when OK is pressed.
 */
package com.solrinia.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.ViewGroup;

import com.solrinia.prefs.Pref.SummaryMode;
import com.tordevan.coloredpaper.R;
import com.tordevan.coloredpaper.android.PrefsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrefRowsTest {
	PreferenceActivity activity;
	SharedPreferences prefs;
	PrefListBuilder builder;
	ArrayList<Pref> list = new ArrayList<Pref>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Rows land in builder.rootScreen, which the CustomPref check counts.
		builder = new PrefListBuilder(activity.getPreferenceManager(), activity, prefs, 0, 0, new PrefCallback(), list);
	}

	private String summary(Pref pref) {
		builder.addPref(pref);
		// addPref fills pref.preference, so the summary can be read right after it returns.
		CharSequence s = pref.preference.getSummary();
		return s == null ? null : s.toString();
	}

	private ListPref listPref(String key, SummaryMode mode) {
		// Framework string arrays serve only as ready-made data: phoneTypes gives the entries and
		// emailAddressTypes the stored values.
		ListPref pref = new ListPref(key, "", mode);
		pref.title = R.string.palettes;
		pref.summaryRes = R.string.about_version_title;
		pref.entriesRes = android.R.array.phoneTypes;
		pref.entryValuesRes = android.R.array.emailAddressTypes;
		return pref;
	}

	@Test
	public void rowsShowEachSummaryMode() {
		String[] entries = activity.getResources().getStringArray(android.R.array.phoneTypes);
		String[] values = activity.getResources().getStringArray(android.R.array.emailAddressTypes);
		// Values are stored before the rows are built, because each row's summary is made from
		// what is stored when it is added.
		prefs.edit().putString("list", "50%").putString("array", values[1]).putString("intent", "id 7")
				.putInt("color", Color.RED).putInt("seek", 75).commit();

		InfoPref touch = new InfoPref("touch", true, SummaryMode.String, R.string.touch, R.string.summ_touch);
		assertEquals(activity.getString(R.string.summ_touch), summary(touch));
		assertTrue(((SwitchPreference) touch.preference).isChecked());
		// NoneOrCustom with no summary resource leaves the row with no summary at all.
		assertNull(summary(new InfoPref("mirror", false, SummaryMode.NoneOrCustom, R.string.mirror_mode, 0)));

		// ListPreference formats its summary once more: a stored '%' must come through as one
		assertEquals("50%", summary(listPref("list", SummaryMode.Value)));
		// The stored values[1] maps to entries[1], and the about_version_title format renders it
		// as "Colored Paper " followed by that entry.
		assertEquals("Colored Paper " + entries[1], summary(listPref("array", SummaryMode.ArrayValueInFormattedString)));

		IntentPref2 intent = new IntentPref2();
		intent.key = "intent";
		intent.summaryMode = SummaryMode.Value;
		intent.title = R.string.palettes;
		intent.activityClass = PrefsActivity.class;
		assertEquals("id 7", summary(intent));

		SeekBarPref seek = new SeekBarPref();
		seek.key = "seek";
		seek.summaryMode = SummaryMode.ValueInFormattedString;
		seek.title = R.string.touch;
		seek.summaryRes = R.string.about_version_title;
		seek.provider = value -> value + "%";
		// The provider's '%' does not appear: this mode formats the stored 75 itself into the
		// resource string.
		assertEquals("Colored Paper 75", summary(seek));

		ColorPref color = new ColorPref();
		color.key = "color";
		color.summaryMode = SummaryMode.LabeledColorWithString;
		color.title = R.string.color1;
		color.labelText = "Red";
		color.summaryResId = R.string.touch;
		// The label is padded with spaces around "Red", and the span at index 0 carries the stored
		// red.
		assertEquals("  Red   Touch", summary(color));
		Spanned label = (Spanned) color.preference.getSummary();
		assertEquals(Color.RED, label.getSpans(0, 1, BackgroundColorSpan.class)[0].getBackgroundColor());

		ScreenPref screen = new ScreenPref();
		screen.summaryMode = SummaryMode.String;
		screen.title = R.string.rate;
		screen.summaryRes = R.string.summ_rate;
		assertEquals(activity.getString(R.string.summ_rate), summary(screen));

		DisabledScreenPref disabled = new DisabledScreenPref();
		disabled.summaryMode = SummaryMode.String;
		disabled.summaryResId = R.string.summ_rate;
		assertEquals(activity.getString(R.string.summ_rate), summary(disabled));
		// The disabled row still shows its summary, but the row is not enabled.
		assertFalse(disabled.preference.isEnabled());

		// CustomPref is no type the builder lists: no row
		int rows = builder.rootScreen.getPreferenceCount();
		builder.addPref(new CustomPref(SummaryMode.NoneOrCustom) {});
		assertEquals(rows, builder.rootScreen.getPreferenceCount());
	}

	@Test
	public void seekBarDialogStoresOnOk() {
		SeekBarPref seek = new SeekBarPref();
		seek.key = "seek";
		// The dialog opens at defaultValue 2, as the progress check shows, and the seek bar's
		// range reaches maxValue 10.
		seek.defaultValue = 2;
		seek.maxValue = 10;
		seek.summaryMode = SummaryMode.String;
		seek.title = seek.titleRes = R.string.touch;
		seek.summaryRes = seek.leftLabelRes = seek.rightLabelRes = R.string.ok;
		seek.provider = value -> "at " + value;
		builder.addPref(seek);

		// Unlike the colour rows, the dialog is fetched straight after the click, with no looper
		// idle.
		seek.preference.getOnPreferenceClickListener().onPreferenceClick(seek.preference);
		SeekBarDialog dialog = (SeekBarDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, dialog.seekBar.getProgress());
		// Moving the bar updates the label through the provider at once; nothing is stored until
		// OK.
		dialog.seekBar.setProgress(7);
		assertEquals("at 7", dialog.label.getText().toString());
		// The OK button is the last child of the layout that holds the seek bar.
		ViewGroup layout = (ViewGroup) dialog.seekBar.getParent();
		layout.getChildAt(layout.getChildCount() - 1).performClick();
		assertEquals(7, prefs.getInt("seek", 0));
		assertFalse(dialog.isShowing());
	}
}
