/*
 * Checks that the renderer draws frames both in the daydream and in TestActivity, by reading the
 * sheets' baseX through three reflection steps. It also checks that TestActivity registers its
 * rotation sensor listener while resumed and removes it on pause.
 */
package com.tordevan.coloredpaper.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The same renderer in the daydream and in the test activity. */
@RunWith(RobolectricTestRunner.class)
public class DreamAndTestActivityTest {

	/** The sheets' fan angle, eased every frame. */
	static float fan(WallpaperRun run) {
		// The chain is the engine's listener, then its sheets, then the sheets' baseX; renaming
		// any of these fields breaks the lookup.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(run.engine, "listener"), "sheets"), "baseX");
	}

	static void drawsFrames(WallpaperRun run) {
		// 16 frames is 1.6 s.
		run.frames(16, 0.1f); // the opening settle
		float fan = fan(run);
		run.frames(3, 0.1f);
		// In the next 0.3 s, the fan angle must move by more than 1.
		assertNotEquals(fan, fan(run), 1f);
	}

	@Test
	public void theDaydreamAndTheTestActivityDrawFrames() {
		drawsFrames(WallpaperRun.daydream());

		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity is built, so it already exists when the activity
		// resumes.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		ActivityController<TestActivity> activity = Robolectric.buildActivity(TestActivity.class).setup();
		assertTrue(shadowOf(sensors).hasListener(activity.get().rotationSensor)); // resumed: the sensor is read
		WallpaperRun run = new WallpaperRun(null, activity.get().engine);
		// The surface is sized before frames are drawn on this run.
		run.surface(1080, 1920);
		drawsFrames(run);
		activity.pause();
		// After pause, the listener is no longer registered.
		assertFalse(shadowOf(sensors).hasListener(activity.get().rotationSensor));
	}
}
