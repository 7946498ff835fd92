package com.tordevan.coloredpaper;

/**
 * Passes 5.5 to PaperTween; trigger starts the shuffle.
 */
final class FlipAllTimer extends PaperTween
{
	final PaperRibbon sheets;

	FlipAllTimer(PaperRibbon sheets) {
		super(5.5f);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.startShuffle();
	}
}
