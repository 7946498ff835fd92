/*
 * Passes 4 to PaperTween; when triggered, it begins the segment of sheet 1.
 */
package com.tordevan.coloredpaper;

final class Sheet1FlipTimer extends PaperTween
{
	final PaperRibbon sheets;
	
	Sheet1FlipTimer(PaperRibbon sheets) {
		super(4f);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.segments[1].beginSegment();
	}
}
