/*
 * Robolectric tests that drive the wallpaper's PaperRenderer2 frame by frame through WallpaperRun,
 * with the GL calls served by the test setup. The renderer is read from the engine's private
 * listener field, and each test starts its own run after @Before saves one extra palette. Frames
 * are 0.1 s each, so a frame count is the time advanced times ten. The tests check the timed cycle
 * of flip-all, shuffle, settle and page turn, touch curling, mirror mode, the Hermite ease, and
 * where the joints sit.
 */
package com.tordevan.coloredpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.solrinia.graphics.spline.Hermite;
import com.tordevan.coloredpaper.android.WallpaperRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The paper scene through WallpaperEngine as LWService builds it, on the GL stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaperSceneTest {

	@Before
	public void savedPalette() {
		// One saved palette besides the built-in one, so the settle has another palette to show.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("palettesSaved", "0").commit();
	}

	static PaperRenderer2 scene(WallpaperRun run) {
		// Reflection reads the field by name, so renaming "listener" breaks every test here.
		return ReflectionHelpers.getField(run.engine, "listener");
	}

	@Test
	public void framesRunTheCycle() {
		WallpaperRun run = WallpaperRun.start();
		PaperRibbon sheets = scene(run).sheets;
		// 20 frames is 2 s.
		run.frames(20, 0.1f); // the opening settle is over: flip-all
		float angle = sheets.segments[0].x;
		PaperTextureSet palette = PaletteManager.getCurrentPalette();
		PaperSprite page = sheets.renderer.nextLayer;
		// 175 frames is 17.5 s, which is exactly the 5.5 s flip-all plus the 12 s shuffle, so at
		// 19.5 s the settle has begun.
		run.frames(175, 0.1f); // flip-all 5.5 s, shuffle 12 s: the settle has begun
		// The first sheet's angle must have moved by more than 1.
		assertNotEquals(angle, sheets.segments[0].x, 1f);
		assertNotSame(palette, PaletteManager.getCurrentPalette());
		assertTrue(sheets.renderer.turning);
		// The layer saved earlier as nextLayer is now currentLayer, lying 1400 to the right of the
		// pivot and level with it.
		run.frames(15, 0.1f); // the page has turned in, exactly where the old one lay
		assertFalse(sheets.renderer.turning);
		assertSame(page, sheets.renderer.currentLayer);
		assertEquals(sheets.renderer.pivot.x + 1400, page.getPosition().x, 1e-3f);
		assertEquals(sheets.renderer.pivot.y, page.getPosition().y, 1e-3f);
		// This is 7 s more.
		run.frames(70, 0.1f); // the second flip-all folded the sheets; 2 s into the second shuffle
		PaperFlutter[] sheet = sheets.segments;
		// Sheet 5 is folded, with baseCurl equal to its size, while sheet 1 still holds exactly
		// flatCurl.
		assertEquals(sheet[5].size, sheet[5].baseCurl, 1e-3f);
		assertEquals(sheet[1].flatCurl, sheet[1].baseCurl, 0);
		run.frames(40, 0.1f); // sheets 5 to 1 have flipped, one by one
		// Index 0 is not checked; sheets 1 to 5 all end folded.
		for (int i = 1; i < 6; i++) assertEquals(sheet[i].size, sheet[i].baseCurl, 1e-3f);
		run.engine.dispose(); // the textures go with the sheets
		// The textures are released on dispose, so their handles read 0.
		assertEquals(0, scene(run).paperTexture.getTextureObjectHandle());
		assertEquals(0, scene(run).shadowTexture.getTextureObjectHandle());
	}

	@Test
	public void touchCurlsTheSheetUnderIt() {
		WallpaperRun run = WallpaperRun.start();
		PaperRenderer2 scene = scene(run);
		PaperFlutter sheet = scene.sheets.segments[3];
		// 130 frames is 13 s.
		run.frames(130, 0.1f); // mid shuffle: the sheets barely move
		// The screen point over the middle of sheet 3, at the camera's distance from the centre.
		float angle = (scene.sheets.segments[2].x + sheet.x) / 2;
		// The point is rotated by that many degrees about z, at the camera's distance from the
		// origin, and then projected to screen coordinates.
		Vector3 point = scene.camera.project(new Vector3(scene.cameraPosition.len(), 0, 0).rotate(angle, 0, 0, 1));
		// project() gives y from the bottom, while touches count from the top, so y is flipped
		// against the 1920 surface height.
		run.touch(MotionEvent.ACTION_DOWN, point.x, 1920 - point.y);
		run.frame(0.1f);
		float curl = sheet.previousAngle;
		assertTrue(sheet.curled);
		// The curl must be more than 0.1 away from 0.
		assertNotEquals(0, curl, 0.1f);
		assertFalse(scene.sheets.segments[2].curled || scene.sheets.segments[4].curled);
		run.touch(MotionEvent.ACTION_UP, point.x, 1920 - point.y);
		run.frame(0.1f);
		assertFalse(sheet.curled);
		// Within 0.2 of the curl, the uncurl starts where the curl left off and does not jump.
		assertEquals(curl, sheet.previousAngle, 0.2f); // the uncurl starts where the curl was
		run.frames(3, 0.1f);
		// Three frames later the curl is exactly 0.
		assertEquals(0, sheet.previousAngle, 0);
	}

	@Test
	public void mirrorModeMirrorsTheProjection() {
		WallpaperRun run = WallpaperRun.start();
		// The same Matrix4 is updated in place, so the reference taken here sees later frames.
		Matrix4 projection = scene(run).camera.projection;
		run.frame(0.1f);
		assertTrue(projection.val[Matrix4.M00] > 0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("mirrorMode", true).commit();
		// The preference change takes effect on the very next frame, and the x scale becomes
		// negative.
		run.frame(0.1f);
		assertTrue(projection.val[Matrix4.M00] < 0);
	}

	@Test
	public void hermiteEase() {
		// From 105 to 165 with start slope 60 and end slope 4.5: the flip-all ease.
		assertEquals(105, Hermite.calculate(0, 60, 4.5f, 105, 165), 1e-4f);
		// With both slopes 0, t = 0.5 lands halfway, at 135.
		assertEquals(135, Hermite.calculate(0.5f, 0, 0, 105, 165), 1e-4f);
		assertEquals(165, Hermite.calculate(1, 60, 4.5f, 105, 165), 1e-4f);
		// Past t = 1 the value holds exactly at the end value, and the derivative holds at the end
		// slope.
		assertEquals(165, Hermite.calculate(1.5f, 60, 4.5f, 105, 165), 0);
		assertEquals(60, Hermite.derivative(0, 60, 4.5f, 105, 165), 1e-4f);
		assertEquals(4.5f, Hermite.derivative(1, 60, 4.5f, 105, 165), 1e-4f);
		assertEquals(4.5f, Hermite.derivative(1.5f, 60, 4.5f, 105, 165), 0);
	}

	@Test
	public void jointsSitWhereTheirCirclesMeet() {
		WallpaperRun run = WallpaperRun.start();
		PaperRibbon sheets = scene(run).sheets;
		run.frames(20, 0.1f);
		for (PaperJoint joint : sheets.joints) {
			// Each joint is the upper meeting point of two circles centred on the x axis, at
			// first.x with innerRadius and at second.x with outerRadius.
			assertTrue(joint.y > 0);
			assertEquals(joint.outerRadius, Math.hypot(joint.x - joint.second.x, joint.y), 1e-3);
			assertEquals(joint.innerRadius, Math.hypot(joint.x - joint.first.x, joint.y), 1e-3);
		}
	}
}
