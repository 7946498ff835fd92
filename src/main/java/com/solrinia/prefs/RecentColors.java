/*
 * Keeps a short most-recent-first list of colours in the default SharedPreferences. add reads the
 * list, moves the given colours to the front and writes back at most ten.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * Keeps the last chosen colors, newest first, as a comma separated list of ints under
 * "recentColors" in the app's default preferences.
 */
public final class RecentColors {

	static final String key = "recentColors";
	static final int max = 10;

	public static void add(Context context, int color) {
		add(context, new Integer[] { color });
	}

	/**
	 * Each color in turn goes to the front, so the last one given ends up first. A color already
	 * listed moves instead of repeating.
	 */
	public static void add(Context context, Integer[] colors) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		ArrayList<Integer> recent = new ArrayList<Integer>();
		// An empty stored string splits into one empty part, which is skipped here.
		for (String s : prefs.getString(key, "").split(","))
			if (s.length() > 0)
				recent.add(Integer.valueOf(s));
		for (Integer c : colors) {
			// c is an Integer, so remove(Object) drops a matching value rather than the entry at
			// that index. With "5,7" stored, adding {7, 9} gives 7,5 and then 9,7,5.
			recent.remove(c);
			recent.add(0, c);
		}
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < recent.size() && i < max; i++) {
			if (i > 0)
				value.append(',');
			value.append(recent.get(i));
		}
		prefs.edit().putString(key, value.toString()).commit();
	}
}
