/*
 * Starts receiving rotation readings from construction, once the base constructor has looked up
 * the sensor it registers for.
 */
package com.solrinia.graphics.backend.service;

import android.content.Context;

import com.solrinia.graphics.backend.RotationSensor;

/** The rotation sensor for a live wallpaper: listens from when it is built. **/
public final class WallpaperHelper extends RotationSensor {

    public WallpaperHelper(Context context) {
        super(context);
        startListening();
    }
}
