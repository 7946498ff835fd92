package com.tordevan.coloredpaper.android;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.solrinia.graphics.backend.WallpaperEngine;
import com.tordevan.coloredpaper.GlStandIn;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side host: starts LWService as Android does (service, engine, surface), then calls the
 * engine's ApplicationListener the way libGDX's GL thread would, on the GL stand-in.
 */
public final class WallpaperRun {
	public final LWService service;
	public final WallpaperEngine engine;

	WallpaperRun(LWService service) {
		this.service = service;
		this.engine = service.backend;
	}

	/** The service, its engine and the engine's surface; then create and resize on the GL stand-in. */
	public static WallpaperRun start() {
		LWService service = Robolectric.buildService(LWService.class).create().get();
		WallpaperService.Engine wallpaper = service.onCreateEngine();
		SurfaceHolder holder = wallpaper.getSurfaceHolder();
		wallpaper.onCreate(holder);
		wallpaper.onSurfaceCreated(holder);
		WallpaperRun run = new WallpaperRun(service);
		run.surface(1080, 1920);
		return run;
	}

	/** What the GL thread does when a surface appears: create, then resize. */
	public void surface(int width, int height) {
		GlStandIn.install();
		engine.create();
		engine.resize(width, height);
	}

	/** One frame of the given length: input events are processed, then the listener renders. */
	public void frame(float delta) {
		ReflectionHelpers.setField(Gdx.graphics, "deltaTime", delta);
		((DefaultAndroidInput) Gdx.input).processEvents();
		engine.render();
	}

	public void frames(int count, float delta) {
		for (int i = 0; i < count; i++)
			frame(delta);
	}

	/** A finger down (or up) at the given pixel, as the view hands it to libGDX's input. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((DefaultAndroidInput) Gdx.input).onTouch(null, event);
		event.recycle();
	}
}
