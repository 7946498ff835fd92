/*
 * Shows one colour in three linked views built in code by onCreate: an HSV picker, a swatch and a
 * hex field. The picker reports through onColorChanged, which repaints the swatch and echoes the
 * hex text prefixed with '@'. Typed text goes through HexColorWatcher, focus changes through
 * FocusKeyboardHider, and the OK button through ConfirmClickListener. The constructor only stores
 * its arguments, so the view fields are null until onCreate.
 */
package com.solrinia.prefs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks one color: the HSV picker, a swatch showing the color and its hex field. OK reports it to
 * callback under key (ConfirmClickListener).
 */
public final class ColorDialog extends Dialog implements ColorViewListener {

	HsvColorPickerView picker;
	View swatch;
	EditText hexField;
	ColorKeyListener callback;
	String key;
	int color;
	int titleRes;

	public ColorDialog(Context context, ColorKeyListener callback, int color,
			String key, int titleRes) {
		super(context);

		this.callback = callback;
		this.color = color;
		this.key = key;
		this.titleRes = titleRes;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are given in dp and scaled by density: at density 2 the padding is 8 px and the
		// swatch is 96 by 64 px.
		int pad = (int) (4 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		picker = new HsvColorPickerView(context);
		picker.setColor(color);
		LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pickerParams.setMargins(pad, pad, pad, pad);
		picker.setLayoutParams(pickerParams);
		picker.listener = this;
		// Focus moves here on touch, so the hex field loses it and FocusKeyboardHider runs.
		picker.setFocusableInTouchMode(true);
		layout.addView(picker);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		swatch = new View(context);
		LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(
				(int) (48 * density), (int) (32 * density));
		// Four times the padding on the right leaves space between the swatch and the '#' label.
		swatchParams.setMargins(pad, pad, pad * 4, pad);
		swatch.setLayoutParams(swatchParams);
		swatch.setBackgroundColor(color);
		row.addView(swatch);
		TextView tag = new TextView(context);
		tag.setText("#");
		row.addView(tag);
		hexField = new EditText(context);
		// Set before the watcher is attached, so the initial value is not parsed back.
		hexField.setText(ColorPickerDialog.toHex(color));
		hexField.setHint("RRGGBB");
		hexField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		hexField.setOnFocusChangeListener(new FocusKeyboardHider(this));
		hexField.addTextChangedListener(new HexColorWatcher(this));
		row.addView(hexField);
		layout.addView(row);

		Button okay = new Button(context, null, android.R.attr.borderlessButtonStyle);
		okay.setText(android.R.string.ok);
		okay.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		okay.setOnClickListener(new ConfirmClickListener(this));
		layout.addView(okay);

		setTitle(titleRes);
	}

	/**
	 * Only the picker reports here. The '@' tells HexColorWatcher to strip it and not parse the
	 * echoed value back.
	 */
	@Override
	public final void onColorChanged(int color, View sender) {
		// The swatch follows every picker change, even when the hex text stays the same.
		swatch.setBackgroundColor(color);
		String hex = ColorPickerDialog.toHex(color);
		// Text already equal to the picker's colour is left alone, so the field is not rewritten
		// when nothing changed.
		if (!hex.equals(hexField.getText().toString()))
			hexField.setText("@" + hex);
	}
}
