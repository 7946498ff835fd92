/*
 * Passes 3.2 to PaperTween; when triggered, it begins the segment of sheet 2.
 */
package com.tordevan.coloredpaper;

final class Sheet2FlipTimer extends PaperTween
{
	final PaperRibbon sheets;
	
	Sheet2FlipTimer(PaperRibbon sheets) {
		super(3.2f);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.segments[2].beginSegment();
	}
}
