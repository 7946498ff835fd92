/*
 * Turns the rotation vector sensor's readings into orientation angles and a rotation matrix for
 * the Transformer interface. Subclasses choose when to call startListening and stopListening.
 * Between those calls, onSensorChanged stores a copy of each reading in rotationVector.
 * transformValues and transformMatrix convert the latest copy on demand. Both transforms need a
 * reading, so callers check isEnabled first.
 */
package com.solrinia.graphics.backend;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Matrix4;
import com.solrinia.graphics.transform.Transformer;

/** The device's rotation vector sensor as a Transformer, shared by the wallpaper and activity helpers. **/
public abstract class RotationSensor implements Transformer, SensorEventListener {
    SensorManager sensorManager;
    Sensor sensor;
    /** The latest rotation vector; null until the first reading. */
    float[] rotationVector;
    /**
     * Scratch space for transformValues. With 16 entries, Android writes the 4x4 form, which
     * getOrientation also accepts.
     */
    final float[] rotationMatrix = new float[16];

    protected RotationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    protected void startListening() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    protected void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public boolean isEnabled() {
        return rotationVector != null;
    }

    /** Writes azimuth, pitch and roll in radians. */
    @Override
    public float[] transformValues(float[] values) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
        return SensorManager.getOrientation(rotationMatrix, values);
    }

    @Override
    public Matrix4 transformMatrix(Matrix4 matrix) {
        // Android fills the 16 values row by row, while Matrix4.val is read column by column. The
        // Matrix4 therefore holds the transpose of Android's matrix, which for a rotation is its
        // inverse. Every entry is overwritten, translation included.
        SensorManager.getRotationMatrixFromVector(matrix.val, rotationVector);
        return matrix;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The event's array is reused by the system, so the reading is copied.
        rotationVector = event.values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
