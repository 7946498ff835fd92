package com.tordevan.coloredpaper;

/**
 * Passes 1.5 to PaperTween; trigger starts the flip-all.
 */
final class SettleTimer extends PaperTween
{
	final PaperRibbon sheets;

	SettleTimer(PaperRibbon sheets) {
		super(1.5f);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.startFlipAll();
	}
}
