/*
 * Toggles one palette row's enabled state on click, mirrors it on the check box and saves it
 * through ColorPalettesActivity.setPaletteEnabled. PaletteItemAdapter.getView sets item and
 * checkBox before the row is shown.
 */
package com.tordevan.coloredpaper.android;

import android.view.View;
import android.widget.CheckBox;

final class PaletteCheckClickListener implements View.OnClickListener {
	
	final PaletteItemAdapter adapter;
	PaletteItem item;
	CheckBox checkBox;

	PaletteCheckClickListener(PaletteItemAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View v) {
		item.checked = ! item.checked;
		checkBox.setChecked(item.checked);
		ColorPalettesActivity.setPaletteEnabled(adapter.activity, item.paletteIndex, item.checked);
	}
}
