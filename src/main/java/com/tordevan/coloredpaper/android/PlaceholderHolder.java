/*
 * Declares an empty public final class with no fields or methods.
 */
package com.tordevan.coloredpaper.android;

public final class PlaceholderHolder {
}
