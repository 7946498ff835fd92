/*
 * Caches one row's child views and its two click listeners so PaletteItemAdapter can reuse a row
 * without new lookups or new listeners.
 */
package com.tordevan.coloredpaper.android;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

final class PaletteItemViewHolder {
	
	final PaletteItemAdapter adapter;
	TextView titleView;
	CheckBox checkBox;
	View editContainer;
	PaletteEditClickListener editListener;
	PaletteCheckClickListener checkListener;

	PaletteItemViewHolder(PaletteItemAdapter paletteItemAdapter) {
		this.adapter = paletteItemAdapter;
	}

}
