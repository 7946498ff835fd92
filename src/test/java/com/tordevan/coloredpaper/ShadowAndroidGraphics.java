/*
 * Robolectric shadow that replaces two AndroidGraphics methods: checkGL20 always reports support,
 * and destroy returns at once without waiting for a frame.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL and no GL thread: the GL 2.0 check passes, and destroy() does not wait
 * for a frame that never comes.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void destroy() {
	}
}
