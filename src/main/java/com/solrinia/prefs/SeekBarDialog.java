/*
 * Builds a dialog in code. It stacks an optional value label, a SeekBar from 0 to maxValue
 * starting at value, a row with left and right labels, a divider on Honeycomb and later, and an OK
 * button. The label follows the bar through onProgressChanged, and OK is handled by
 * SeekBarDialogOkListener, which saves the bar's progress. On devices before Honeycomb, onStart
 * gives the window an explicit width.
 */
package com.solrinia.prefs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	SeekBarPref pref;
	SeekBar seekBar;
	TextView label;
	SeekValueLabelProvider provider;
	int titleRes;
	int leftLabelRes;
	int rightLabelRes;
	int value;
	int maxValue;
	boolean showLabel;
	/**
	 * SeekBarPrefClickListener passes the same SeekBarPref as both owner and pref, and the OK
	 * listener saves through pref.
	 */
	final SeekBarPref owner;

	public SeekBarDialog(SeekBarPref thisPref, Context context,
			SeekBarPref pref, SeekValueLabelProvider provider, int titleRes,
			int leftLabelRes, int rightLabelRes, int value, int maxValue,
			boolean showLabel) {
		super(context);

		this.owner = thisPref;
		this.pref = pref;
		this.provider = provider;
		this.titleRes = titleRes;
		this.leftLabelRes = leftLabelRes;
		this.rightLabelRes = rightLabelRes;
		this.value = value;
		this.maxValue = maxValue;
		this.showLabel = showLabel;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//calculate density once, to prevent repeated calculations later
		float density = getContext().getResources().getDisplayMetrics().density;
		
		//build-specific settings
		int sdk = Build.VERSION.SDK_INT;
		// Chooses the divider and the borderless button, both used only from Honeycomb on.
		boolean isHoneycombOrHigher = sdk >= Build.VERSION_CODES.HONEYCOMB;
		
		//define constants
		int padding = (int) (16 * density);
		// Density-scaled pixels: at density 2.0, padding is 32 px and smallPadding is 16 px.
		int smallPadding = (int) (8 * density);
		
		//layout params
		ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams fillWrapParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 on both side labels splits the row evenly, and the one params object is shared
		// by both TextViews.
		LinearLayout.LayoutParams sharedParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(fillWrapParams);
		this.setContentView(layout);

		this.label = new TextView(getContext());
		label.setLayoutParams(wrapParams);
		label.setText(provider.getLabel(value));
		label.setVisibility(showLabel ? View.VISIBLE : View.GONE);
		// The label has padding on the left, right and top so it lines up with the bar below it.
		label.setPadding(padding, padding, padding, 0);
		layout.addView(label);
		
		this.seekBar = new SeekBar(getContext());
		seekBar.setLayoutParams(fillWrapParams);
		// The bar's range is 0 to maxValue, so a saved value cannot exceed maxValue.
		seekBar.setMax(maxValue);
		// Set after setMax so the stored value is not limited by the default maximum.
		seekBar.setProgress(this.value);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setPadding(padding, smallPadding, padding, 0);
		layout.addView(seekBar);

		//add left and right labels in a horizontal layout
		LinearLayout labelLayout = new LinearLayout(getContext());
		labelLayout.setOrientation(LinearLayout.HORIZONTAL);
		labelLayout.setGravity(Gravity.CENTER_VERTICAL);
		labelLayout.setLayoutParams(fillWrapParams);
		labelLayout.setPadding(padding, smallPadding, padding, smallPadding);
		layout.addView(labelLayout);
		TextView lLabel = new TextView(getContext());
		lLabel.setLayoutParams(sharedParams);
		lLabel.setText(leftLabelRes);
		// The left and right labels sit at opposite ends of the row.
		lLabel.setGravity(Gravity.LEFT);
		labelLayout.addView(lLabel);
		TextView rLabel = new TextView(getContext());
		rLabel.setLayoutParams(sharedParams);
		rLabel.setText(rightLabelRes);
		rLabel.setGravity(Gravity.RIGHT);
		labelLayout.addView(rLabel);
		
		if(isHoneycombOrHigher) {
			//add divider
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(1 * density));
			dividerParams.weight = 0;
			View divider = new View(getContext());
			divider.setLayoutParams(dividerParams);
			divider.setBackgroundColor(0x26FFFFFF);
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
		button.setOnClickListener(new SeekBarDialogOkListener(this));

		// titleRes is a string resource id.
		this.setTitle(titleRes);
	}

	@Override
	public final void onStart() {
		super.onStart();
		
		//fix dialog width for pre-honeycomb devices
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { 
			float density = getContext().getResources().getDisplayMetrics().density;
			
			WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			int width = LinearLayout.LayoutParams.FILL_PARENT;
			// With density 1.5 and an 800 px display, 800 ≥ 720, so width becomes 696 px. A 320 px
			// display at density 1.0 stays FILL_PARENT.
			if(manager.getDefaultDisplay().getWidth() >= (480 * density)) {
				//wider than 480dp
				width = (int) (464 * density);
			}
			// Runs after super.onStart(), so the window exists and this layout replaces the
			// default size.
			this.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * fromUser is ignored; the label shows provider's text for the new progress. Dragging changes
	 * only the label and saves nothing.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		label.setText(provider.getLabel(progress));
	}

	/**
	 * Required by the listener interface; no action is needed because the label follows
	 * onProgressChanged.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
