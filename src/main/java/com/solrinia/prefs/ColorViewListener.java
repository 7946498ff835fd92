/*
 * Receives color changes from a view, together with the sending view.
 */
package com.solrinia.prefs;

import android.view.View;

public interface ColorViewListener {
	void onColorChanged(int color, View sender);
}
