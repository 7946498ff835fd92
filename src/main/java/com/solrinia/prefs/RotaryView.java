/*
 * Draws a circular dial with a pointer and turns touches into an angle. onTouchEvent computes the
 * finger's angle around the centre, stores it through setValue, which redraws, and then tells the
 * listener. setValue does not notify by itself, so only touches reach the listener.
 */
package com.solrinia.prefs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.View;

/**
 * A dial. The value is its angle in degrees, 0 to 359, clockwise from the top; a touch turns the
 * dial to point at the finger.
 */
public final class RotaryView extends View {

	private int value;
	private RotaryChangeListener listener;
	private float density;
	private Paint dialPaint, pointerPaint;

	RotaryView(Context context) {
		super(context, null, 0);

		density = context.getResources().getDisplayMetrics().density;

		dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dialPaint.setColor(Color.GRAY);
		dialPaint.setStyle(Style.STROKE);
		dialPaint.setStrokeWidth(2 * density);

		pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pointerPaint.setColor(Color.WHITE);
		pointerPaint.setStrokeWidth(4 * density);
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
		invalidate();
	}

	public final void setOnRotaryChangeListener(RotaryChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Inset by 4 dp so the stroke stays inside the view.
		float radius = Math.min(cx, cy) - 4 * density;
		canvas.drawCircle(cx, cy, radius, dialPaint);
		double angle = Math.toRadians(value);
		// Screen y grows downward, hence the minus cos: value 90 points the line right and value
		// 180 points it straight down.
		canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * radius,
				cy - (float) Math.cos(angle) * radius, pointerPaint);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// atan2 of (x, -y) gives 0 at the top, growing clockwise.
			double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
					getHeight() / 2f - event.getY()));
			// atan2 gives -180 to 180, and adding 360 then taking the remainder maps that to 0 to
			// 359. For example, -90 (finger left of centre) becomes 270, and a rounded 360 becomes
			// 0.
			int newValue = ((int) Math.round(degrees) + 360) % 360;
			if (newValue != value) {
				setValue(newValue);
				if (listener != null)
					listener.onRotaryChanged();
			}
		}
		// Consuming every event, the down included, keeps the move events coming.
		return true;
	}

	/**
	 * The default size is a 200 dp square.
	 */
	@Override
	protected final void onMeasure(int widthSpecs, int heightSpecs) {
		setMeasuredDimension(resolveSize((int) (200 * density), widthSpecs),
				resolveSize((int) (200 * density), heightSpecs));
	}
}
