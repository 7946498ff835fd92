/*
 * Draws a hue-by-saturation plane at full value and turns touches into a colour. onTouchEvent maps
 * the finger to hue and saturation in hsv, redraws the selector and reports Color.HSVToColor(hsv)
 * to listener. The two gradients are rebuilt in onSizeChanged so they span the current size.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picker's second page: every hue from left to right, from full saturation at the top to white
 * at the bottom, at full value. A touch picks the color under the finger.
 */
public final class SaturationView extends View {

	ColorViewListener listener;

	/**
	 * Hue stops every 60 degrees, ending on red again, as in HsvColorPickerView.
	 */
	private final int[] hueColors = { 0xffff0000, 0xffffff00, 0xff00ff00,
			0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000 };

	/**
	 * Hue in degrees, then saturation, then value; value always stays 1.
	 */
	private float[] hsv = { 0, 1, 1 };

	private float density;
	private Paint huePaint, whitePaint, selectorPaint;

	SaturationView(Context context) {
		super(context, null, 0);

		density = context.getResources().getDisplayMetrics().density;

		huePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		whitePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

		selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectorPaint.setColor(Color.WHITE);
		selectorPaint.setStyle(Style.STROKE);
		selectorPaint.setStrokeWidth(2 * density);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		// Drawn over the hues: transparent at the top, white at the bottom.
		canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
		// The inverse of the touch mapping: hue 180 sits at mid-width, and saturation 1 at the
		// top.
		canvas.drawCircle(hsv[0] / 360 * getWidth(), (1 - hsv[1]) * getHeight(),
				3 * density, selectorPaint);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Moving focus here makes the hex field lose it, so the keyboard hides.
			requestFocus();
		}
		// Before layout the size is 0. The mapping is then skipped, and the listener still
		// receives the previous colour.
		if (getWidth() > 0 && getHeight() > 0) {
			// Clamped to the view, so hue stays within 0..360 and saturation within 0..1.
			float x = Math.max(0, Math.min(event.getX(), getWidth()));
			float y = Math.max(0, Math.min(event.getY(), getHeight()));
			// For example, width 560 and x 140 give hue 90, and a touch a quarter of the way down
			// gives saturation 0.75.
			hsv[0] = x / getWidth() * 360;
			hsv[1] = 1 - y / getHeight();
			invalidate();
		}
		// Notified after every event, as HsvColorPickerView does.
		if (listener != null)
			listener.onColorChanged(Color.HSVToColor(hsv), this);
		return true;
	}

	/**
	 * The default size is 280 x 215 dp, like the hue page.
	 */
	@Override
	protected final void onMeasure(int widthSpecs, int heightSpecs) {
		setMeasuredDimension(resolveSize((int) (280 * density), widthSpecs),
				resolveSize((int) (215 * density), heightSpecs));
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With null positions, the seven hue stops are spaced evenly, one every sixth of the
		// width.
		huePaint.setShader(new LinearGradient(0, 0, w, 0, hueColors, null, TileMode.CLAMP));
		whitePaint.setShader(new LinearGradient(0, 0, 0, h, 0x00ffffff, Color.WHITE, TileMode.CLAMP));
	}
}
