package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

/**
 * An int preference from 0 to maxValue, picked in a SeekBarDialog that opens on click. It is saved
 * only when OK is pressed.
 */
public final class SeekBarPref extends Pref {
	
	public int defaultValue;
	int maxValue;
	SeekValueLabelProvider provider;
	int titleRes;
	int leftLabelRes;
	int rightLabelRes;
	int summaryRes;
	boolean showLabel;
	PreferenceScreen screen;
	
	public final PreferenceScreen createScreen(PreferenceManager manager, Context context,
			SharedPreferences preferences, ArrayList<Pref> allPrefs) {
		// This has to happen before any click. SeekBarDialogOkListener throws if getPreferences()
		// is still null.
		attachPreferences(preferences);
		
		screen = manager.createPreferenceScreen(context);
		preference = screen;
		screen.setTitle(title);
		
		screen.setOnPreferenceClickListener(new SeekBarPrefClickListener(this, context, preferences));
		
		updateSummary(context, preferences);
		
		//add this to the list of all prefs so the summary can be updated
		if(allPrefs != null) {
			allPrefs.add(this);
		}
		
		return screen;
	}

	@Override
	public final void updateSummary(Context context, SharedPreferences preferences) {
		if(screen == null) {
			onPreferenceMissing();
			return;
		}
        
        switch(summaryMode) {
            case NoneOrCustom:
                updateCustomSummary(); break;
            case Value:
                screen.setSummary(getValueLabel(preferences));
                break;
            // Both branches drop '%' from the label. For example, "75%" becomes "75" before it is
            // shown or formatted.
            case ValueInFormattedString:
            	if(summaryRes == 0) { //if there is a 0, just show the plain value
            		screen.setSummary(getValueLabel(preferences).replace("%", ""));
            		break;
            	} else {
            		screen.setSummary(String.format(context.getString(summaryRes), getValueLabel(preferences).replace("%", "")));
            		break;
            	}
            case String:
                screen.setSummary(summaryRes); break;
            // This is the last case, so it needs no break.
            default:
                onUnknownSummaryMode();
        }
	}

	/**
	 * The label comes from provider for the stored value, so provider must be set before a
	 * Value-type summary mode is used.
	 */
	private String getValueLabel(SharedPreferences preferences) {
		return provider.getLabel(preferences.getInt(key, defaultValue));
	}
}
