/*
 * Passes 0.8 to PaperTween, the smallest of the five sheet values; when triggered, it begins sheet
 * 5's segment.
 */
package com.tordevan.coloredpaper;

final class Sheet5FlipTimer extends PaperTween
{
	final PaperRibbon sheets;

	Sheet5FlipTimer(PaperRibbon sheets) {
		super(.8f);
		this.sheets = sheets;
	}
	@Override
	final void trigger()
	{
		sheets.segments[5].beginSegment();
	}
}
