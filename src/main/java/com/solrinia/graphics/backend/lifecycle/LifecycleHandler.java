/*
 * Ties the rotation sensor to a pair of calls: resume registers the listener and pause unregisters
 * it. Readings arrive only between the two, so each resume should be matched by a pause.
 */
package com.solrinia.graphics.backend.lifecycle;

import android.content.Context;

import com.solrinia.graphics.backend.RotationSensor;

/** The rotation sensor for an activity: listens between resume() and pause(). **/
public final class LifecycleHandler extends RotationSensor {

    public LifecycleHandler(Context context) {
        super(context);
    }

    public void resume() {
        startListening();
    }

    public void pause() {
        stopListening();
    }
}
