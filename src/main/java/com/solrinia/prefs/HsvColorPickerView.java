/*
 * Draws a vertical hue bar on the left and a saturation/value area to its right, and keeps the
 * selection in an HSV array. onMeasure computes the geometry and gradient shaders that onDraw and
 * onTouchEvent rely on; until it runs, these sizes are zero. Touches on either area update the HSV
 * values, and every touch event reports the current color to listener. setColor lets outside code,
 * such as a hex entry, move the selection when no drag is in progress.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;
import android.view.MotionEvent;
import android.view.View;

public final class HsvColorPickerView extends View {

	ColorViewListener listener;

	private int sliderLeft;
	private int barWidth;
	private int padding;
	private int barTop;
	private int barHeight;
	private int saturationWidth;

	private boolean draggingHue;
	private boolean draggingSatVal;

	/**
	 * Hue stops from red through the spectrum and back to red, spread top to bottom over the bar.
	 */
	private final int[] hueColors = { 0xffff0000, 0xffffff00, 0xff00ff00,
			0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000 };
	private int[] saturationColors = { Color.WHITE, Color.BLACK };
	/**
	 * Overlaid on the saturation area, transparent at the top to black at the bottom, to darken it
	 * by value.
	 */
	private final int[] valueColors = { 0x00000000, Color.BLACK };

	private float[] hsv = { 0, 0, 0 };

	private float density;
	private Paint hueBarPaint, saturationPaint, valuePaint, indicatorPaint,
			selectorPaint;

	HsvColorPickerView(Context context) {
		super(context, null, 0);

		// Starts at 0xffff00ff, which is hue 300 with full saturation and value.
		Color.colorToHSV(0xffff00ff, hsv);

		Resources r = context.getResources();
		density = r.getDisplayMetrics().density;

		hueBarPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		hueBarPaint.setStyle(Paint.Style.STROKE);

		saturationPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		saturationPaint.setStyle(Style.STROKE);

		valuePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		valuePaint.setStyle(Style.STROKE);

		indicatorPaint = new Paint(0);
		indicatorPaint.setColor(Color.WHITE);

		selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectorPaint.setColor(Color.WHITE);
		selectorPaint.setStyle(Style.STROKE);
		selectorPaint.setStrokeWidth(2 * density);

	}

	public final int getColor() {
		// HSVToColor always returns an opaque color.
		return Color.HSVToColor(hsv);
	}

	/**
	 * External updates are ignored during a drag so they cannot pull the selection away from the
	 * finger.
	 */
	public final void setColor(int color) {

		// Ignore external updates while the user is dragging.
		if (!draggingHue && !draggingSatVal) {
			Color.colorToHSV(color, hsv);
			setHue(hsv[0]);
			invalidate();
		}
	}

	/**
	 * Rebuilds the saturation shader from white to the fully saturated hue. It depends on
	 * saturationWidth, which is why onMeasure calls it again.
	 */
	private void setHue(float hue) {

		hsv[0] = hue;

		float[] h = { hue, 1.0f, 1.0f };
		saturationColors[1] = Color.HSVToColor(h);

		LinearGradient gradient = new LinearGradient(0, 0, saturationWidth, 0,
				saturationColors, null, TileMode.CLAMP);
		saturationPaint.setShader(gradient);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// Each translate moves the origin. The hue bar is centered at sliderLeft/2, and the
		// indicator strip, sliderLeft wide and 2·density tall, sits at the hue's height. The
		// saturation stroke is barHeight thick along the middle of its area. The value stroke is
		// saturationWidth wide down its center. The selector is drawn from the area's top-left
		// corner.
		canvas.translate(sliderLeft / 2, barTop);
		canvas.drawLine(0, 0, 0, barHeight, hueBarPaint);

		float hY = ((hsv[0] / 360) * barHeight);
		canvas.drawLine(0, hY - density, 0, hY + density, indicatorPaint);

		canvas.translate(sliderLeft / 2 + padding, barHeight / 2);
		canvas.drawLine(0, 0, saturationWidth, 0, saturationPaint);

		canvas.translate(saturationWidth / 2, -barHeight / 2);
		canvas.drawLine(0, 0, 0, barHeight, valuePaint);

		canvas.translate(-saturationWidth / 2, 0);
		canvas.drawCircle(hsv[1] * saturationWidth, (1 - hsv[2]) * barHeight,
				3 * density, selectorPaint);

	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			requestFocus();

			// The hue bar takes x between padding and sliderLeft. The saturation/value area takes
			// anything right of sliderLeft+padding. Touches elsewhere start no drag.
			draggingHue = (x > padding && x <= sliderLeft && y <= barHeight);
			draggingSatVal = (!draggingHue && x >= sliderLeft + padding
					&& y <= barHeight);

			if (draggingHue) {
				// Maps y linearly to degrees: with barHeight 200, y = barTop+50 gives hue 90. The
				// down position is not clamped.
				setHue(((y - barTop) / barHeight) * 360);
				invalidate();
			} else if (draggingSatVal) {
				hsv[1] = (x - sliderLeft - padding) / saturationWidth;
				hsv[2] = 1 - ((y - barTop) / barHeight);
				invalidate();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (draggingHue) {
				// Clamps y to the bar so hue stays in 0..360 while dragging.
				y = y < barTop ? barTop : y > barHeight + barTop ? barHeight
						+ barTop : y;

				setHue(((y - barTop) / barHeight) * 360);
				invalidate();

			} else if (draggingSatVal) {
				// Clamps x and y to the area, so saturation and value stay in 0..1.
				x = x < sliderLeft + padding ? sliderLeft + padding
						: x > sliderLeft + padding + saturationWidth
								? sliderLeft + padding + saturationWidth : x;

				y = y < barTop ? barTop : y > barHeight + barTop ? barHeight
						+ barTop : y;

				hsv[1] = (x - sliderLeft - padding) / saturationWidth;
				hsv[2] = 1 - ((y - barTop) / barHeight);

				invalidate();

			}
			break;

		case MotionEvent.ACTION_UP:
			if (draggingHue) {
				draggingHue = false;
				invalidate();
			}
			if (draggingSatVal) {
				draggingSatVal = false;
				invalidate();
			}
			break;
		}

		// Runs for every event, including up and touches outside both areas, so the listener may
		// receive an unchanged color.
		if (listener != null)
			listener.onColorChanged(Color.HSVToColor(hsv), this);
		return true;
	}

	@Override
	protected final void onMeasure(int widthSpecs, int heightSpecs) {
		int w = 0;
		int mode = MeasureSpec.getMode(widthSpecs);
		int h = MeasureSpec.getSize(widthSpecs);
		switch (mode) {
		case MeasureSpec.AT_MOST:
			// Width is capped at 280dp. At density 2 with AT_MOST 1000 this gives 560, sliderLeft
			// 96, padding 8, barWidth 80 and saturationWidth 448. Height is capped at 215dp (430),
			// giving barTop 8 and barHeight 414.
			w = Math.min((int) (280 * density), h);
			break;
		case MeasureSpec.EXACTLY:
			w = h;
			break;
		case MeasureSpec.UNSPECIFIED:
			w = (int) (280 * density);
			break;
		}

		sliderLeft = (int) (48 * density); // total width of hue slider
		padding = (int) (4 * density); // padding around bars

		barWidth = sliderLeft - 2 * padding; // width of hue bar
		saturationWidth = w - sliderLeft - 2 * padding;

		mode = MeasureSpec.getMode(heightSpecs);
		h = MeasureSpec.getSize(heightSpecs);
		switch (mode) {
		case MeasureSpec.AT_MOST:
			h = Math.min((int) (215 * density), h);
			break;
		case MeasureSpec.EXACTLY:
			break;
		case MeasureSpec.UNSPECIFIED:
			h = (int) (215 * density);
			break;
		}

		barTop = (int) (4 * density);
		barHeight = h - (2 * barTop);

		/*
		 * Set the shader and strokeWidth for the gradient paints.
		 */

		LinearGradient gradient = new LinearGradient(0, 0, 0, barHeight,
				hueColors, null, TileMode.CLAMP);

		hueBarPaint.setShader(gradient);
		hueBarPaint.setStrokeWidth(barWidth);
		saturationPaint.setStrokeWidth(barHeight);
		setHue(hsv[0]);

		gradient = new LinearGradient(0, 0, 0, barHeight, valueColors, null,
				TileMode.CLAMP);
		valuePaint.setShader(gradient);
		valuePaint.setStrokeWidth(saturationWidth);
		indicatorPaint.setStrokeWidth(sliderLeft);

		setMeasuredDimension(w, h);
	}
}
