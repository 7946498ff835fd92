/*
 * Receives the saved color string or preset key together with the preference key when OK is
 * pressed.
 */
package com.solrinia.prefs;

public interface ColorSaver {
    public void save(String value, String key);
}
