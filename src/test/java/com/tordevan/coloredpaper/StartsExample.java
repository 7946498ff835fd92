/*
 * Starts each entry point as Android would and prints what it shows, for running by hand. The
 * launcher runs twice, first with no live wallpaper chooser and then with one registered, because
 * registering it changes how the launcher behaves. Next come the three list screens, with their
 * rows flattened to text by texts(). Last come the wallpaper, the daydream and the test activity,
 * each stepped in frames of 0.1 s with the palette and sheet angles printed.
 */
package com.tordevan.coloredpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tordevan.coloredpaper.android.ColorPalettePrefsActivity;
import com.tordevan.coloredpaper.android.ColorPalettesActivity;
import com.tordevan.coloredpaper.android.InfoActivity;
import com.tordevan.coloredpaper.android.PrefsActivity;
import com.tordevan.coloredpaper.android.TestActivity;
import com.tordevan.coloredpaper.android.WallpaperRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * README's start command (not a test: the normal test run skips it). Starts each part as Android
 * would and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartsExample {

	/** Runs frames as the GL thread would and prints the frames drawn, the palette and the sheets' angles. */
	static void frames(String name, WallpaperRun run, int count) {
		run.frames(count, 0.1f);
		// Reflection reads the engine's private listener field to reach the sheets.
		PaperRibbon sheets = ((PaperRenderer2) ReflectionHelpers.getField(run.engine, "listener")).sheets;
		PaperTextureSet p = PaletteManager.getCurrentPalette();
		StringBuilder angles = new StringBuilder();
		for (PaperFlutter sheet : sheets.segments)
			angles.append(String.format(" %.1f", sheet.x));
		System.out.printf("%s, %d frames of 0.1 s drawn: palette %s %s %s; sheets' angles%s%n", name, count,
				p.paperColor, p.backingColor, p.shadowColor, angles);
	}

	/** A row's texts; a colour label shows its colours. */
	static String texts(View v) {
		// Invisible views add nothing, and a group joins its children's texts in child order.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof ViewGroup) {
			String s = "";
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
			return s;
		}
		// Views that are not TextViews, and empty TextViews, add nothing.
		if (!(v instanceof TextView) || ((TextView) v).length() == 0)
			return "";
		String t = ((TextView) v).getText().toString();
		if (((TextView) v).getText() instanceof Spanned) {
			Spanned label = (Spanned) ((TextView) v).getText();
			// For each colour span, leading spaces are stripped and the colour is added as six hex
			// digits with alpha masked off. For example, "  Red   Touch" with a red span becomes
			// "Red   Touch #ff0000".
			for (BackgroundColorSpan c : label.getSpans(0, label.length(), BackgroundColorSpan.class))
				t = t.replaceFirst("^\\s+", "") + String.format(" #%06x", c.getBackgroundColor() & 0xffffff);
		}
		return " [" + t.trim() + "]";
	}

	static void rows(String name, ListActivity a) {
		ListAdapter rows = a.getListView().getAdapter();
		System.out.println(name + ":");
		// Each row is built with a null convertView, so every row is inflated anew.
		for (int i = 0; i < rows.getCount(); i++)
			System.out.println("  " + texts(rows.getView(i, null, a.getListView())).trim());
	}

	@Test
	public void startEach() {
		Activity launcher = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// No chooser is registered yet, so the launcher shows a toast and finishes.
		System.out.printf("launcher, no live wallpaper picker: toast \"%s\", finishing %b%n", ShadowToast.getTextOfLatestToast(), launcher.isFinishing());
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "Picker";
		// Once the chooser intent resolves, the next launcher starts the wallpaper preview.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), picker);
		launcher = Robolectric.buildActivity(InfoActivity.class).setup().get();
		Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.printf("launcher, with a picker: starts %s for %s, finishing %b%n", preview.getAction(),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT), launcher.isFinishing());

		rows("settings", Robolectric.buildActivity(PrefsActivity.class).setup().get());
		rows("palette list", Robolectric.buildActivity(ColorPalettesActivity.class).setup().get());
		// As the list's edit button starts it, for palette 0
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), ColorPalettePrefsActivity.class)
				.putExtra("com.tordevan.coloredpaper.android.palettenumber", 0);
		rows("palette editor", Robolectric.buildActivity(ColorPalettePrefsActivity.class, edit).setup().get());

		WallpaperRun wallpaper = WallpaperRun.start();
		frames("wallpaper", wallpaper, 50);
		// The same run continues, so this prints the state after 20 s in all.
		frames("wallpaper, then", wallpaper, 150);
		frames("daydream", WallpaperRun.daydream(), 50);
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The test activity's private engine is wrapped with a null first argument, and its
		// surface is sized before any frames are drawn.
		WallpaperRun inActivity = new WallpaperRun(null, ReflectionHelpers.getField(test, "engine"));
		inActivity.surface(1080, 1920);
		frames("test activity", inActivity, 50);
	}
}
