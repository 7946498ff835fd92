/*
 * Turns a stored integer color into a preference-screen entry that opens a ColorDialog when
 * clicked and shows the color in its summary. buildScreen creates the screen, attaches a
 * ColorPrefClickListener, and fills the summary. The dialog reports its pick back through
 * onColorChosen, which writes it under the given key. updateSummary needs the screen that
 * buildScreen creates; before that it only calls onPreferenceMissing.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.solrinia.graphics.ColorBlend;

import java.util.ArrayList;

/**
 * Contains data and methods for showing a {@link ColorDialog} from a
 * preference screen.
 */
public final class ColorPref extends Pref implements ColorKeyListener {

	public int defaultColor;

	PreferenceScreen screen;

	int summaryResId;

	String labelText;

	/**
	 * Sets the screen field before updateSummary runs, because updateSummary has nothing to write
	 * to without it. A null simplePrefsList skips registration.
	 */
	public final PreferenceScreen buildScreen(PreferenceManager pm,
			Context context, SharedPreferences prefs, int titleRes,
			ArrayList<Pref> simplePrefsList) {

		attachPreferences(prefs);

		screen = pm.createPreferenceScreen(context);
		preference = screen;
		screen.setTitle(title);

		screen.setOnPreferenceClickListener(new ColorPrefClickListener(this,
				context, prefs, titleRes));

		updateSummary(context, prefs);

		if (simplePrefsList != null)
			simplePrefsList.add(this);

		return screen;
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences prefs) {

		if (screen == null) {
			onPreferenceMissing();
		} else {

			// The String modes use summaryResId, and the Labeled modes add labelText. The combined
			// modes put the color label, a space and the string in one CharSequence.
			switch (summaryMode) {
			case NoneOrCustom:

				updateCustomSummary();
				break;

			case String:
				screen.setSummary(summaryResId);
				break;

			case Color:
				screen.setSummary(summaryText(false, prefs));
				break;

			case LabeledColor:
				screen.setSummary(summaryText(true, prefs));
				break;

			case ColorWithString:
				screen.setSummary(TextUtils.concat(summaryText(false, prefs),
						" ", context.getString(summaryResId)));
				break;

			case LabeledColorWithString:
				screen.setSummary(TextUtils.concat(summaryText(true, prefs),
						" ", context.getString(summaryResId)));
				break;

			default:
				onUnknownSummaryMode();
				break;
			}
		}
	}

	/**
	 * Formats a color label with white on dark colors, black on light colors.
	 * 
	 * @param addText
	 *            Whether to add the color name, if available, to the label.
	 */
	private CharSequence summaryText(boolean addText, SharedPreferences prefs) {

		// Falls back to defaultColor when nothing is stored under key.
		final int color = prefs.getInt(key, defaultColor);

		return createColorLabel(color, addText ? labelText : null);

	}

	/**
	 * Pads the label with two spaces on each side, or uses six spaces when it is null, so a swatch
	 * is always visible. Text is white when the HSV value is below 0.3: 0xff202020 has value about
	 * 0.125, so it gets white.
	 */
	public static CharSequence createColorLabel(int color, String labelText) {

		Spannable spanText = new SpannableString(labelText != null ? "  "
				+ labelText + "  " : "      ");
		spanText.setSpan(new BackgroundColorSpan(color), 0, spanText.length(),
				0);

		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		spanText.setSpan(new ForegroundColorSpan(hsv[2] < 0.3f ? Color.WHITE
				: Color.BLACK), 0, spanText.length(), 0);

		return spanText;
	}

	/**
	 * Builds " " + label + six spaces, so a null label becomes " " and the text is length+7 long.
	 * The space and label get leftColor, the next five cells get blends at 1/6 to 5/6, and the
	 * last cell gets rightColor. For label "A", indices 0–1 are left, 2–6 are blends and 7 is
	 * right. Text contrast follows leftColor only.
	 */
	public static CharSequence createGradientLabel(int leftColor,
			int rightColor, String labelText) {

		if (labelText == null)
			labelText = " ";

		Spannable spanText = new SpannableString(" " + labelText + "      ");
		int[] gradient = new int[6];
		for (int i = 0; i < gradient.length; i++)
			gradient[i] = ColorBlend.lerpColor(leftColor, rightColor, i / 6f);

		// 1st color
		spanText.setSpan(new BackgroundColorSpan(leftColor), 0,
				1 + labelText.length(), 0);

		// Gradient
		for (int i = 1; i < gradient.length; i++)
			spanText.setSpan(new BackgroundColorSpan(gradient[i]),
					i + labelText.length(), i + labelText.length() + 1, 0);

		// 2nd color
		spanText.setSpan(new BackgroundColorSpan(rightColor),
				spanText.length() - 1, spanText.length(), 0);

		float[] hsv = new float[3];
		Color.colorToHSV(leftColor, hsv);
		spanText.setSpan(new ForegroundColorSpan(hsv[2] < 0.3f ? Color.WHITE
				: Color.BLACK), 0, spanText.length(), 0);

		return spanText;
	}

	/**
	 * commit writes synchronously, so the new value is readable as soon as this returns.
	 */
	@Override
	public final void onColorChosen(int color, String prefKey) {

		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(prefKey, color);
		editor.commit();
	}
}
