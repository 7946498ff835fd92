/*
 * Opens ColorPalettePrefsActivity for the clicked row. It first stores the item as the activity's
 * selectedPalette, then passes its paletteIndex as the palettenumber extra and starts the editor
 * for a result with request code 1.
 */
package com.tordevan.coloredpaper.android;

import android.content.Intent;
import android.view.View;

final class PaletteEditClickListener implements View.OnClickListener {
	
	final PaletteItemAdapter adapter;
	PaletteItem item;

	PaletteEditClickListener(PaletteItemAdapter paletteItemAdapter) {
		this.adapter = paletteItemAdapter;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.selectedPalette = item;
		Intent newIntent = new Intent(adapter.activity, ColorPalettePrefsActivity.class);
		newIntent.putExtra("com.tordevan.coloredpaper.android.palettenumber", item.paletteIndex);
		adapter.activity.startActivityForResult(newIntent, 1);
	}
}
