/*
 * Passes 1.6 to PaperTween; when triggered, it begins the segment of sheet 4.
 */
package com.tordevan.coloredpaper;

final class Sheet4FlipTimer extends PaperTween
{
	final PaperRibbon sheets;
	
	Sheet4FlipTimer(PaperRibbon sheets) {
		super(1.6f);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.segments[4].beginSegment();
	}
}
