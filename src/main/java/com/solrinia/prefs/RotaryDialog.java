/*
 * Builds a dialog in code. It stacks a value label that can be hidden, a RotaryView, a divider on
 * Honeycomb and later, and an OK button. The label shows provider's text for the starting value
 * and is rewritten on each rotary change through onRotaryChanged. OK is handled by
 * RotaryDialogOkListener, which reads rotary and saves the value. The constructor only stores its
 * arguments, and onCreate builds the views from them when the dialog is first shown.
 */
package com.solrinia.prefs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RotaryDialog extends Dialog implements RotaryChangeListener {

	RotaryPref pref;
	RotaryView rotary;
	TextView label;
	ValueLabelProvider provider;
	int titleRes;
	int value;
	boolean showLabel;
	/**
	 * RotaryPrefClickListener passes the same RotaryPref as both owner and pref, and the OK
	 * listener saves through pref.
	 */
	final RotaryPref owner;

	public RotaryDialog(RotaryPref thisPref, Context context,
			RotaryPref pref, ValueLabelProvider provider, int titleRes,
			int value, boolean showLabel) {
		super(context);

		this.owner = thisPref;
		this.pref = pref;
		this.provider = provider;
		this.titleRes = titleRes;
		this.value = value;
		this.showLabel = showLabel;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//calculate density once, to prevent repeated calculations later
		float density = getContext().getResources().getDisplayMetrics().density;
		
		//build-specific settings
		int sdk = Build.VERSION.SDK_INT;
		// Chooses the divider and the borderless button style, both available only from Honeycomb
		// on.
		boolean isHoneycombOrHigher = sdk >= Build.VERSION_CODES.HONEYCOMB;
		
		//define constants
		int padding = (int) (16 * density);
		
		//layout params
		ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Height 0 with weight 1 lets the rotary take all vertical space left after the label,
		// divider and button.
		LinearLayout.LayoutParams expandingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
		expandingParams.weight = 1.0f;

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(wrapParams);
		this.setContentView(layout);
		
		this.label = new TextView(getContext());
		label.setLayoutParams(wrapParams);
		label.setText(provider.getLabel(value));
		// GONE keeps a hidden label from taking space, and onRotaryChanged still updates its text.
		label.setVisibility(showLabel ? View.VISIBLE : View.GONE);
		label.setPadding(0, padding, 0, 0);
		layout.addView(label);

		rotary = new RotaryView(getContext());
		rotary.setLayoutParams(expandingParams);
		// Starts the rotary at the value read from preferences when the dialog was opened.
		rotary.setValue(this.value);
		rotary.setOnRotaryChangeListener(this);
		layout.addView(rotary);
		
		if(isHoneycombOrHigher) {
			//add divider
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(1 * density));
			dividerParams.weight = 0;
			View divider = new View(getContext());
			divider.setLayoutParams(dividerParams);
			// The divider is one density-scaled pixel high, using a platform drawable as its
			// background.
			divider.setBackgroundDrawable(getContext().getResources().getDrawable(android.R.drawable.divider_horizontal_textfield));
			layout.addView(divider);
		}

		//add the button
		Button button;
		if(isHoneycombOrHigher) {
			//use borderless button
			button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
		} else {
			//fall back to default
			button = new Button(getContext());
		}
		button.setText(android.R.string.ok);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 0;
		button.setLayoutParams(buttonParams);

		layout.addView(button);
		// The OK listener reads rotary and pref from this dialog, so both must be set before the
		// button can be pressed.
		button.setOnClickListener(new RotaryDialogOkListener(this));

		this.setTitle(titleRes);
	}

	@Override
	public final void onRotaryChanged() {
		// Reads the rotary's live value; the value field keeps only the starting value.
		label.setText(provider.getLabel(rotary.getValue()));
	}
}
