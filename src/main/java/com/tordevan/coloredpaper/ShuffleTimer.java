package com.tordevan.coloredpaper;

/**
 * Passes 12 to PaperTween; trigger starts the settle.
 */
final class ShuffleTimer extends PaperTween
{
	final PaperRibbon sheets;

	ShuffleTimer(PaperRibbon sheets) {
		super(12f);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.startSettle();
	}
}
