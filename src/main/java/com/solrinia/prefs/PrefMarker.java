package com.solrinia.prefs;

/**
 * Marker interface; declares no members.
 */
public interface PrefMarker {}
