/*
 * Checks LWService's triple tap, its settings reload, its battery-driven palette colours and its
 * sensor-driven camera, all through WallpaperRun. The tests write the same default shared
 * preferences the service reads, then step frames so the service picks the changes up. Battery
 * state comes from sticky broadcasts the service reads on create and on later frames. The colour
 * map and the camera are read back from the service's settings and the engine's listener.
 */
package com.tordevan.coloredpaper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.solrinia.prefs.ColorSet;
import com.tordevan.coloredpaper.PaletteManager;
import com.tordevan.coloredpaper.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Triple tap, settings, battery colours and orientation through LWService as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	static void tripleTap(WallpaperRun run) {
		// Three down and up pairs, each followed by a 0.05 s frame, with the finger lifting 10 px
		// to the right of where it went down, spanning 0.3 s in all.
		for (int i = 0; i < 3; i++) {
			run.touch(MotionEvent.ACTION_DOWN, 500, 900);
			run.frame(0.05f);
			run.touch(MotionEvent.ACTION_UP, 510, 900);
			run.frame(0.05f);
		}
	}

	@Test
	public void tripleTapOpensTheSettingsOnlyWhenOn() {
		prefs.edit().putBoolean("tripleTap", true).commit();
		WallpaperRun run = WallpaperRun.start();
		tripleTap(run);
		assertEquals(PrefsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		prefs.edit().putBoolean("tripleTap", false).commit();
		run.frames(10, 0.1f); // the reload, and the tap count expires
		tripleTap(run);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aChangedSettingReloadsOnTheNextFrame() {
		WallpaperRun run = WallpaperRun.start();
		run.frame(0.1f);
		// The test keeps this map and checks it after the reload, so it relies on the reload
		// filling the same map instance.
		Map colours = run.service.settings.colorMap;
		assertEquals(3, colours.size()); // the built-in palette
		// The palette is added through the real activity, which writes the prefs the service
		// watches.
		shadowOf(Robolectric.buildActivity(ColorPalettesActivity.class).setup().get()).clickMenuItem(R.id.add);
		prefs.edit().putBoolean("mirrorMode", true).putBoolean("touch", false).commit();
		// A committed change has no effect until the next frame.
		assertFalse(PaletteManager.mirrorMode);
		run.frame(0.1f);
		// The built-in palette's three colours plus three from the added palette make six.
		assertEquals(6, colours.size());
		assertTrue(PaletteManager.mirrorMode);
		assertFalse(PaletteManager.touchEnabled);
	}

	static Color colour(WallpaperRun run, int mode) {
		// Returns the colour of the first entry whose ColorSet key has the given mode, or null
		// when none does.
		for (Object e : run.service.settings.colorMap.entrySet())
			if (((ColorSet) ((Map.Entry) e).getKey()).getMode() == mode)
				return (Color) ((Map.Entry) e).getValue();
		return null;
	}

	void battery(int level, int plugged) {
		// With a scale of 200, a level of 50 means 25% and a level of 150 means 75%.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 200).putExtra("plugged", plugged));
	}

	@Test
	public void batteryLevelAndPlugStateSetThePaletteColours() {
		prefs.edit().putString("palettesSaved", "0").commit();
		app.getSharedPreferences("ccSP0", Context.MODE_PRIVATE).edit()
				.putString("backgroundColor", "1:ff000000,ffffffff,ffffffff") // black when empty, white when full
				.putString("color1", "2:ffff0000,ff0000ff,ff0000ff").commit(); // red unplugged, blue plugged
		battery(50, 0);
		WallpaperRun run = WallpaperRun.start();
		// The level is read on create: 50 of 200 is 0.25, and a blend from black to white at 0.25
		// gives a red component of 0.25.
		assertEquals(0.25f, colour(run, 1).r, 0.01f);
		// A plugged value of 0 selects the unplugged colour, red.
		assertEquals(Color.RED, colour(run, 2));
		battery(150, 2);
		run.frames(150, 0.1f); // the level is read every 10 s, the plug every 0.5 s; colours ease in
		// After 15 simulated seconds, more than one 10 s level read, the red component has eased
		// from 0.25 to 150 of 200, which is 0.75.
		assertEquals(0.75f, colour(run, 1).r, 0.01f);
		// A nonzero plugged value selects the plugged colour, blue.
		assertEquals(1, colour(run, 2).b, 0.01f);
	}

	@Test
	public void aRotationReadingTurnsTheCameraNoneLeavesIt() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensors).addSensor(rotation);
		WallpaperRun run = WallpaperRun.start();
		// The camera is taken by reflection from the engine's private listener field.
		Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(run.engine, "listener"), "camera");
		Vector3 direction = camera.direction.cpy();
		run.frames(3, 0.1f);
		// With no sensor reading yet, three frames leave the view direction as it was.
		assertEquals(direction, camera.direction);
		// 45 degrees about the device's x axis, as a unit quaternion (x, y, z, w)
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
				.setValues(new float[] {0.38268343f, 0, 0, 0.9238795f}).setTimestamp(1).build());
		run.frame(0.1f);
		// Rotating a direction of (0, 0, -1) by 45° about x gives (0, sin 45°, -cos 45°), that is
		// (0, 0.7071, -0.7071), one frame after the reading.
		assertTrue(camera.direction.epsilonEquals(0, 0.70710677f, -0.70710677f, 1e-4f));
	}
}
