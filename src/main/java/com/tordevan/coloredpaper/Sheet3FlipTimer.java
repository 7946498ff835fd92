/*
 * Passes 2.4 to PaperTween; when triggered, it begins the segment of sheet 3.
 */
package com.tordevan.coloredpaper;

final class Sheet3FlipTimer extends PaperTween
{
	final PaperRibbon sheets;
	
	Sheet3FlipTimer(PaperRibbon sheets) {
		super(2.4f);
		this.sheets = sheets;
	}

	@Override
	final void trigger()
	{
		sheets.segments[3].beginSegment();
	}
}
