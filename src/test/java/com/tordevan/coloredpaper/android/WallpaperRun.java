package com.tordevan.coloredpaper.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.service.dreams.DreamService;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.solrinia.graphics.backend.WallpaperEngine;
import com.tordevan.coloredpaper.GlStandIn;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test-side host: starts LWService as Android does (service, engine, surface), then calls the
 * engine's ApplicationListener the way libGDX's GL thread would, on the GL stand-in.
 */
public final class WallpaperRun {
	/**
	 * Null when the run comes from daydream(), which has no wallpaper service.
	 */
	public final LWService service;
	public final WallpaperEngine engine;

	/** Frames for any engine the latest initialize() set up (service is null but for the wallpaper). */
	public WallpaperRun(LWService service, WallpaperEngine engine) {
		this.service = service;
		this.engine = engine;
	}

	/** The service, its engine and the engine's surface; then create and resize on the GL stand-in. */
	public static WallpaperRun start() {
		LWService service = Robolectric.buildService(LWService.class).create().get();
		WallpaperService.Engine wallpaper = service.onCreateEngine();
		// The wrapper is attached before onCreate so that anything the engine reads from
		// isPreview() during creation finds one.
		attach(wallpaper);
		SurfaceHolder holder = wallpaper.getSurfaceHolder();
		wallpaper.onCreate(holder);
		wallpaper.onSurfaceCreated(holder);
		// service.engine is read only after the surface exists, since it is set during the
		// engine's creation.
		WallpaperRun run = new WallpaperRun(service, service.engine);
		// The default size is portrait 1080 by 1920 pixels.
		run.surface(1080, 1920);
		return run;
	}

	/**
	 * Android attaches each engine to its IWallpaperEngineWrapper, which isPreview() reads. Robolectric
	 * 4.18.1 cannot build one at SDK 35 (its WallpaperManager shadow needs an SDK 36 class), so a bare
	 * wrapper stands in: not a preview, the home screen.
	 */
	static void attach(WallpaperService.Engine wallpaper) {
		try {
			Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
			unsafe.setAccessible(true);
			// allocateInstance builds the wrapper without running any constructor, so every one of
			// its fields holds its default value.
			Object wrapper = unsafe.getType().getMethod("allocateInstance", Class.class).invoke(unsafe.get(null),
					Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
			ReflectionHelpers.setField(wallpaper, "mIWallpaperEngine", wrapper);
		} catch (ReflectiveOperationException e) {
			// A reflection failure fails the test at once instead of running on without a wrapper.
			throw new AssertionError(e);
		}
	}

	/** The daydream attached to a window as Android attaches a dream; then create and resize. */
	public static WallpaperRun daydream() {
		Daydream dream = Robolectric.buildService(Daydream.class).create().get();
		PhoneWindow window = new PhoneWindow(dream);
		window.setWindowManager((WindowManager) dream.getSystemService(Context.WINDOW_SERVICE), null, "dream", true);
		// A no-op replaces the runnable the dream would run after attachment, so onWindowCreated
		// has nothing further to dispatch here.
		ReflectionHelpers.setField(DreamService.class, dream, "mDispatchAfterOnAttachedToWindow", (Runnable) () -> {});
		ReflectionHelpers.callInstanceMethod(DreamService.class, dream, "onWindowCreated", ClassParameter.from(Window.class, window));
		dream.getWindowManager().addView(window.getDecorView(), window.getAttributes());
		// Idling the main looper runs what adding the decor view posted, before dream.engine is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		WallpaperRun run = new WallpaperRun(null, dream.engine);
		run.surface(1080, 1920);
		return run;
	}

	/** What the GL thread does when a surface appears: create, then the size, then resize. */
	public void surface(int width, int height) {
		Context app = RuntimeEnvironment.getApplication();
		// A device always has a sticky battery state, read on create; a test may have sent its own.
		if (app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null)
			app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("scale", 100).putExtra("plugged", 0));
		GlStandIn.install();
		engine.create();
		// Width and height are written into Gdx.graphics after create and before resize, so the
		// sizes code reads from Gdx.graphics agree with the resize arguments.
		ReflectionHelpers.setField(Gdx.graphics, "width", width);
		ReflectionHelpers.setField(Gdx.graphics, "height", height);
		engine.resize(width, height);
	}

	/** One frame of the given length: input events are processed, then the listener renders. */
	public void frame(float delta) {
		// The listener reads its frame time from Gdx.graphics, so this sets the delta every render
		// sees.
		ReflectionHelpers.setField(Gdx.graphics, "deltaTime", delta);
		((DefaultAndroidInput) Gdx.input).processEvents();
		// Events queued by touch() reach the input processor just before this render, so they
		// count in this frame.
		engine.render();
	}

	public void frames(int count, float delta) {
		for (int i = 0; i < count; i++)
			frame(delta);
	}

	/** A finger down (or up) at the given pixel, as the view hands it to libGDX's input. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are the same instant and the meta state is 0, and the
		// event is recycled once onTouch returns.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((DefaultAndroidInput) Gdx.input).onTouch(null, event);
		event.recycle();
	}
}
