/*
 * Builds one root PreferenceScreen, created in the constructor, from Pref objects. addPref checks
 * the runtime type and calls that subtype's own builder. Each builder gets the shared manager,
 * activity and preferences, and the result is appended to the root in call order. addCategory and
 * addPreference append prebuilt preferences directly and register nothing in prefList.
 */
package com.solrinia.prefs;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import java.util.ArrayList;

/**
 * Creates a PreferenceScreen from a list of Pref objects.
 */
public final class PrefListBuilder {

	PreferenceManager preferenceManager;

	public PreferenceActivity activity;

	public SharedPreferences preferences;

	public int layoutResId;

	public int colorTitleRes;

	/**
	 * Passed only to CategoryPref builders.
	 */
	public PrefCallback callback;

	/**
	 * Handed to most builders, which can register their Pref in it.
	 */
	public ArrayList<Pref> prefList;

	public PreferenceScreen rootScreen;

	public PrefListBuilder(PreferenceManager preferenceManager,
			PreferenceActivity activity, SharedPreferences preferences,
			int layoutResId, int colorTitleRes, PrefCallback callback,
			ArrayList<Pref> prefList) {
		this.preferenceManager = preferenceManager;
		this.activity = activity;
		this.preferences = preferences;
		this.layoutResId = layoutResId;
		this.colorTitleRes = colorTitleRes;
		this.callback = callback;
		this.prefList = prefList;
		// Every add method appends to this screen, so the first item added appears first.
		rootScreen = preferenceManager.createPreferenceScreen(activity);
	}

	/**
	 * Checks the type of the given Pref and adds the preference it creates to
	 * the root screen. Unknown types are ignored.
	 */
	public final void addPref(final Pref pref) {

		// The first matching instanceof check wins, so a type that matches several branches takes
		// the earliest one. A StringSummaryPref is only logged and never added. A
		// DisabledScreenPref gets no prefList. Types that match no branch are dropped silently.
		// colorTitleRes reaches ColorPref only.
		if (pref instanceof AboutDialogResources)
			rootScreen.addPreference(((AboutDialogResources) pref)
					.createScreen(preferenceManager, activity, preferences,
							prefList));

		else if (pref instanceof InfoPref)
			rootScreen.addPreference(((InfoPref) pref).createScreen(activity,
					preferences, prefList));

		else if (pref instanceof ColorPref)
			rootScreen.addPreference(((ColorPref) pref).buildScreen(
					preferenceManager, activity, preferences, colorTitleRes, prefList));

		else if (pref instanceof StringSummaryPref)
			Log.w("PrefRoot", "Cannot add DialogPref using this method");

		else if (pref instanceof ScreenPref)
			rootScreen.addPreference(((ScreenPref) pref).createScreen(
					preferenceManager, activity, preferences, prefList));

		else if (pref instanceof ListPref)
			rootScreen.addPreference(((ListPref) pref).createListPref(activity,
					preferences, prefList));

		else if (pref instanceof IntentPref2)
			rootScreen.addPreference(((IntentPref2) pref).createScreen(
					preferenceManager, activity, preferences, prefList));

		else if (pref instanceof DisabledScreenPref)
			rootScreen.addPreference(((DisabledScreenPref) pref).buildScreen(
					preferenceManager, activity, preferences));

		else if (pref instanceof SeekBarPref)
			rootScreen.addPreference(((SeekBarPref) pref).createScreen(
					preferenceManager, activity, preferences, prefList));

		else if (pref instanceof RotaryPref)
			rootScreen.addPreference(((RotaryPref) pref).createScreen(
					preferenceManager, activity, preferences, prefList));

		else if (pref instanceof IntentPref)
			rootScreen.addPreference(((IntentPref) pref).buildScreen(activity,
					preferences, prefList));

		else if (pref instanceof CategoryPref)
			rootScreen.addPreference(((CategoryPref) pref).createScreen(
					preferenceManager, activity, preferences, callback,
					prefList));
	}

	/**
	 * Adds a category to the root screen.
	 */
	public final void addCategory(PreferenceCategory category) {
		rootScreen.addPreference(category);
	}

	/**
	 * Adds a preference to the root screen.
	 */
	public final void addPreference(Preference pref) {
		// Nothing is recorded in prefList for preferences added this way.
		rootScreen.addPreference(pref);
	}
}
