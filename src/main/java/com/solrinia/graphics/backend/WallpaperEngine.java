package com.solrinia.graphics.backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.solrinia.graphics.GestureListener;
import com.solrinia.graphics.WallpaperListener;

public final class WallpaperEngine implements SharedPreferences.OnSharedPreferenceChangeListener, ApplicationListener, AndroidWallpaperListener {

	public static float doubleTapWindow = 0.35f; //time interval between first and second tap
	public static float tapResetTime = 0.6f; //if no tap for this amount of time, reset tap count
	public static float tapSlopDp = 80f; //finger movement tolerance for a tap

	//Scrolling smoothing:
	private float delta, diff, velocity = 0, speedFactor=1.5f, easing=0.4f, previousTarget=0.5f; //The way the wallpaper smoothes offset changes
	protected float offsetY, displayOffset, smoothedTarget;
	protected float targetOffsetX=0.5f, currentScroll=0.5f;
	float targetScroll=0.5f;
	private boolean snapping =false;
	float tapSlopPx, tapStartX, tapStartY, lastTouchX, density; //display density
	int tapCount=0, targetFps;
	float timeSinceTap =0;
	private boolean settingsChanged=false; //Used to signal that a preference has changed since the last frame render
	WallpaperListener listener;
	GestureListener gestureListener;

	public WallpaperEngine(WallpaperListener listener, GestureListener gestureListener, Context context, int targetFps) {
		this.listener = listener;
		this.gestureListener = gestureListener;
		this.targetFps = targetFps;

		this.density = context.getResources().getDisplayMetrics().density;
		// 80 dp at density 2 gives 160 px.
		this.tapSlopPx = tapSlopDp* density;
	}

	@Override
	public final void dispose() {
		listener.onPause();
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// The reload waits for the next frame, so several changed keys cause one reload.
			settingsChanged = true;
	}

	@Override
	public final void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		targetOffsetX = xOffset;
		offsetY = yOffset;
	}
	
	@Override
	public final void previewStateChange(boolean isPreview) {
	}

	@Override
	public final void iconDropped(int x, int y) {
	}

	@Override
	public final void create() {
		listener.onResume();
	}

	@Override
	public final void resize(int width, int height) {
		listener.onResize(width, height);
	}

	@Override
	public final void render() {
		long renderStart = System.currentTimeMillis();

		if(settingsChanged){
			settingsChanged= false;
			listener.reloadSettings();
		}
		
		// Scroll and page offset both ease toward their targets. The constant easing term keeps
		// them moving as diff nears zero.
		diff = targetScroll - currentScroll;
		velocity = speedFactor * MathUtils.sin(diff * MathUtils.PI);
		if(diff<0){
			velocity += -easing;
		} else if(diff>0){
			velocity += easing;
		}

		delta = velocity * Gdx.graphics.getDeltaTime();
		
		// A step past the target lands on it instead of oscillating.
		if(Math.abs(delta) >= Math.abs(diff)){
			currentScroll = targetScroll;
		} else {
			currentScroll += delta;
		}

		diff = targetOffsetX - smoothedTarget;
		velocity = speedFactor * MathUtils.sin(diff * MathUtils.PI);
		if(diff<0){
			velocity += -easing;
		} else if(diff>0){
			velocity += easing;
		}

		delta = velocity * Gdx.graphics.getDeltaTime();

		if(Math.abs(delta) >= Math.abs(diff)){
			smoothedTarget = targetOffsetX;
			snapping = false;
		} else {
			smoothedTarget += delta;
		}

		//check for multi-scroll
		if (!snapping){
			float scroll = targetOffsetX - previousTarget;

			// A jump of 0.9 or more in one frame, e.g. from the first page to the last, is eased
			// instead of shown at once.
			if (scroll >= 0.9f || -scroll >= 0.9f){
				snapping=true;
			}
		}

		if (!snapping){ //is making 1:1 representation of target
			displayOffset = targetOffsetX;
		} else {
			// This diff comes from the offset smoothing above.
			if (diff == 0){ //end of multi snap
				displayOffset = targetOffsetX;
				snapping = false;
			} else {
				displayOffset = smoothedTarget; //snapping has launched
			}
		}

		// Must come after the jump check, which compares against the previous frame.
		previousTarget = targetOffsetX;

		Input input = Gdx.input;

		if(input.justTouched()){
			// Taps beyond the slop from the first are ignored but do not reset the count. The
			// third counted tap fires the gesture.
			if(tapCount == 0){ //first tap to this point
				timeSinceTap = 0;
				tapStartX = input.getX();
				tapStartY = input.getY();
				tapCount = 1;
			} else if(Math.abs(tapStartX - input.getX()) > tapSlopPx || Math.abs(tapStartY - input.getY()) > tapSlopPx){
				//touch moved too far from the first tap to count
			} else{ //valid tap
				tapCount++;

				if (tapCount == 2 && timeSinceTap <= doubleTapWindow){
					//double tap triggers no action
				}

				if (tapCount == 3){
					if (gestureListener != null)
						gestureListener.onGestureTriggered();
				}
			}
			// Seeds the drag origin so the first drag frame does not jump.
			lastTouchX = input.getX(0);
		}

		// Single-finger drag scrolls, scaled by display density
		if (input.isTouched(0) && !input.isTouched(1)){
			// 750 dp of drag spans the whole 0..1 range. Dragging left increases it.
			float velocity = (lastTouchX - input.getX()) / density / 750;
			targetScroll += velocity;
			if (targetScroll < 0){
				targetScroll = 0;
			} else if (targetScroll > 1){
				targetScroll = 1;
			}
			lastTouchX = input.getX();
		}

		timeSinceTap += Gdx.graphics.getDeltaTime();
		// The timer restarts only on a first tap, so all three taps must land within 0.6 s of it.
		if (timeSinceTap >= tapResetTime)
			tapCount=0; //tap expired, go back to first state
		
		listener.update(Gdx.graphics.getDeltaTime());

		if (targetFps < 60){
			// targetFps must be positive. At 30, a 10 ms frame sleeps 23 ms.
			int frametime = 1000/targetFps; //value of time interval corresponding to frames per second (input)
			long renderDelta = System.currentTimeMillis()-renderStart; //time spent in last frame render
			if (renderDelta < frametime){
				try {
					Thread.sleep(frametime - renderDelta); //render only as fast as specified FPS
				} catch (InterruptedException e) {}
			}
		}
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void resume() {
		listener.dispose();
	}
}
