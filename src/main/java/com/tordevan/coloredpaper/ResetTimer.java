/*
 * Passes 0 to PaperTween; when triggered, it starts the ribbon's animation.
 */
package com.tordevan.coloredpaper;

final class ResetTimer extends PaperTween
{
	final PaperRibbon sheets;

	ResetTimer(PaperRibbon sheets) {
		super(0);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.startAnimation();
	}
}
