/*
 * InfoActivity always finishes. When nothing resolves the live wallpaper chooser intent, it shows
 * the no_live_wallpapers_toast message and starts nothing. When a chooser resolves, it starts
 * ACTION_CHANGE_LIVE_WALLPAPER with this app's LWService as the component extra.
 */
package com.tordevan.coloredpaper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.tordevan.coloredpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void opensThePreviewWhereAChooserExistsElseToastsAndFinishes() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(Robolectric.buildActivity(InfoActivity.class).setup().get().isFinishing());
		assertEquals(app.getString(R.string.no_live_wallpapers_toast), ShadowToast.getTextOfLatestToast());
		// No activity was started in the no-chooser case.
		assertNull(shadowOf(app).getNextStartedActivity());

		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "Chooser";
		// The package manager now resolves the chooser intent, which switches the launcher to the
		// preview path.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
		assertTrue(Robolectric.buildActivity(InfoActivity.class).setup().get().isFinishing());
		Intent preview = shadowOf(app).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		// The component extra names LWService in this app's package.
		assertEquals(new ComponentName(app, LWService.class), preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}
}
