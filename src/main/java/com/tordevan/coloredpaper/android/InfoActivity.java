/*
 * Tells InfoActivityBase that the live wallpaper class is named LWService.
 */
package com.tordevan.coloredpaper.android;

import com.solrinia.graphics.backend.InfoActivityBase;

public class InfoActivity extends InfoActivityBase {
	@Override
	protected final String getWallpaperClassName() {
		return "LWService";
		
	}

}
