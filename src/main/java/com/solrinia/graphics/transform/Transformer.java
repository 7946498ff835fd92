/*
 * Contract for transforming float arrays and Matrix4 values, with an enabled flag.
 */
package com.solrinia.graphics.transform;

import com.badlogic.gdx.math.Matrix4;

public interface Transformer {
    public float[] transformValues(float[] values);
    public Matrix4 transformMatrix(Matrix4 matrix);
    public boolean isEnabled();
}
