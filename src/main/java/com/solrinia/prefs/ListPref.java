package com.solrinia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.Log;

import java.util.ArrayList;

/**
 * Wraps a ListPreference. Because the key is set on it, the list saves its own choice; this class
 * only builds the row and keeps its summary current.
 */
public final class ListPref extends SummaryPref {
	int entriesRes;
	int entryValuesRes;
	int summaryRes;
	ListPreference listPref;

	/**
	 * Construct a list preference. Sets the resource values to 0.
	 * 
	 * @param key
	 *            The persisted preferences key
	 * @param defaultValue
	 *            The default value if not present in preferences
	 * @param summaryMode
	 *            Choose what is displayed in the list preference's summary
	 *            field
	 */
	public ListPref(String key, String defaultValue, SummaryMode summaryMode) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.summaryMode = summaryMode;
		
		//zero out other params
		this.title = 0;
		// Every resource field left at 0 must be set before createListPref. setEntries,
		// setEntryValues and String-type summaries read them as resource ids.
		this.summaryRes = 0;
		this.entriesRes = 0;
		this.entryValuesRes = 0;
	}

	/**
	 * The preferences are attached first, then the list is built and its summary filled. After
	 * that, the pref is registered so later summary refreshes reach it.
	 */
	public final ListPreference createListPref(Context context,
			SharedPreferences preferences, ArrayList<Pref> allPrefs) {
		attachPreferences(preferences);
		
		listPref = new ListPreference(context);
		preference = listPref;
		listPref.setEntries(entriesRes);
		listPref.setEntryValues(entryValuesRes);
		listPref.setDialogTitle(title);
		// This must be the same key that updateSummary reads, or the summary won't follow the
		// user's choice.
		listPref.setKey(key);
		listPref.setTitle(title);

		updateSummary(context, preferences);

		// add this to the list of all prefs so the summary can be updated
		if (allPrefs != null) {
			allPrefs.add(this);
		}

		return listPref;
	}

	@Override
	public final void updateSummary(Context context,
			SharedPreferences preferences) {
		if(listPref == null) {
			onPreferenceMissing();
			return;
		}
		
		switch (summaryMode) {
		case NoneOrCustom:
			updateCustomSummary();
			break;
		// ListPreference.getSummary passes the summary through String.format, so '%' is doubled to
		// survive it. A stored "50%" is set as "50%%" and shown as "50%".
		case Value:
			listPref.setSummary(preferences.getString(key, defaultValue).replace("%", "%%"));
			break;
		case ValueInFormattedString:
			// The value is formatted into summaryRes with its '%' already doubled. getSummary's
			// own format pass then turns each pair back into one.
			listPref.setSummary(String.format(context.getString(summaryRes),
					preferences.getString(key, defaultValue).replace("%", "%%")));
			break;
		case ArrayValue:
			listPref.setSummary(getSelectedEntry(context, preferences).replace("%", "%%"));
			break;
		case ArrayValueInFormattedString:
			listPref.setSummary(String.format(context.getString(summaryRes),
					getSelectedEntry(context, preferences).replace("%", "%%")));
			break;
		case String:
			listPref.setSummary(summaryRes);
			break;
		default:
			onUnknownSummaryMode();
			break;
		}
	}

	/**
	 * entryValues[i] is paired with entries[i], so the two arrays must be in the same order.
	 * entryValues must be at least as long as entries. If several values match, the first one
	 * wins. With no match, this returns "" and logs a warning.
	 */
	private String getSelectedEntry(Context context, SharedPreferences preferences) {
		String[] entries = context.getResources().getStringArray(entriesRes);
		String[] entryValues = context.getResources().getStringArray(
				entryValuesRes);
		String value = getValue(preferences);
		String returned = "<null>";
		
		boolean noMatchFound = true;

		// cycle through the entries values until a match is found
		for (int i = 0; i < entries.length; i++) {
			if (value.equals(entryValues[i])) {
				returned = entries[i];
				noMatchFound = false;
				break;
			}
		}
		
		if(noMatchFound) {
			//warn if there was no match
			returned = "";
			Log.w(this.getClass().getName(), "No choice found to match value. Returning blank choice.");
		}

		return returned;
	}
}
