package com.tordevan.coloredpaper;

/**
 * Passes 1.5 to PaperTween; trigger ends the settle.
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
		sheets.endSettle();
	}
}
