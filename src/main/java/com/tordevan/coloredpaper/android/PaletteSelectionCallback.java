package com.tordevan.coloredpaper.android;

/**
 * Swipe-to-dismiss callback that hands each dismissed palette item to the activity.
 * @see ColorPalettesActivity
 */
final class PaletteSelectionCallback implements DismissCallback {
	
	final ColorPalettesActivity activity;
	
	/** Constructs a swipe-to-dismiss callback for {@link ColorPalettesActivity}. */
	PaletteSelectionCallback(ColorPalettesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean canDismiss(int position) {
		return position != 0; // The first item can't be dismissed
	}

	@Override
	public final void onDismiss(int[] dismissPositions) {
		// Positions arrive sorted in descending order. Each one is looked up in the adapter as it
		// stands when the loop reaches it.
		for (int position : dismissPositions) {
			PaletteItem dismissedItem = ((PaletteItemAdapter) activity.getListAdapter()).getItem(position);
			ColorPalettesActivity.removePalette(activity, dismissedItem);
		}
	}
}
