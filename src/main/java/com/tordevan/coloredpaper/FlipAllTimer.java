package com.tordevan.coloredpaper;

/**
 * Passes 5.5 to PaperTween; trigger flips every sheet.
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
		sheets.flipAll();
	}
}
