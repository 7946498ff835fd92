/*
 * Builds the rows of the palette list. Each row shows a palette's title and checked state, plus an
 * edit area while the item is visible. A row is inflated once, with a check listener on its main
 * area and an edit listener on its edit button. Both listeners are kept in a PaletteItemViewHolder
 * stored as the view's tag. When a row is reused, the holder hands them back and only the item and
 * check box they point at are updated.
 */
package com.tordevan.coloredpaper.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordevan.coloredpaper.R;

final class PaletteItemAdapter extends ArrayAdapter<PaletteItem> {
	
	final ColorPalettesActivity activity;
	private LayoutInflater inflater;

	/**
	 * Constructs an adapter for the palette list of {@link ColorPalettesActivity}.
	 * @param activity The activity that the item listeners act on.
	 * @param context The context used to inflate the item views.
	 */
	public PaletteItemAdapter(ColorPalettesActivity activity, Context context) {
		// Resource id 0 because getView inflates its own layout, so ArrayAdapter never uses it.
		super(context, 0);
		this.activity = activity;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		View view;
		TextView textView;
		CheckBox checkBox;
		View editContainer;
		PaletteEditClickListener editClickListener;
		PaletteCheckClickListener checkClickListener;
		
		PaletteItem item = getItem(position);
		
		// Reuse views...
		if (convertView == null) {	
			view = inflater.inflate(R.layout.color_palette_item, parent, false);
			View main = view.findViewById(R.id.main);
			textView = (TextView) view.findViewById(R.id.textview);
			checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			checkClickListener = new PaletteCheckClickListener(this);
			main.setOnClickListener(checkClickListener);
			editContainer = view.findViewById(R.id.edit);
			Button editButton = (Button) view.findViewById(R.id.edit_button);
			editClickListener = new PaletteEditClickListener(this);
			editButton.setOnClickListener(editClickListener);
			PaletteItemViewHolder holder = new PaletteItemViewHolder(this);
			holder.titleView = textView;
			holder.checkBox = checkBox;
			holder.editContainer = editContainer;
			holder.editListener = editClickListener;
			holder.checkListener = checkClickListener;
			view.setTag(holder);
		} else {
			view = convertView;
			// The holder tag set when this view was inflated; this relies on convertView having
			// come from this adapter.
			PaletteItemViewHolder holder = (PaletteItemViewHolder) convertView.getTag();
			textView = holder.titleView;
			checkBox = holder.checkBox;
			editContainer = holder.editContainer;
			editClickListener = holder.editListener;
			checkClickListener = holder.checkListener;
		}
		
		textView.setText(item.title);
		checkBox.setChecked(item.checked);
		editContainer.setVisibility(item.visible ? View.VISIBLE : View.GONE);
		// The listeners belong to the recycled view, so they must be pointed at this position's
		// item every time; otherwise a click would act on the item the view showed before.
		editClickListener.item = item;
		checkClickListener.item = item;
		checkClickListener.checkBox = checkBox;
		
		return view;
	}
}
