package com.tordevan.coloredpaper.android;

/**
 * Attribute arrays to be passed to {@code obtainStyledAttributes}.
 */
public final class PreferenceAttrs {
	
    /**
     * There is a single entry, so index 0 of the returned TypedArray is preferenceLayoutChild.
     */
    public static final int[] preferenceLayoutChildAttr = new int[] {
        android.R.attr.preferenceLayoutChild
    };
    
	
}
