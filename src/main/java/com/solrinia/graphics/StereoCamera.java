/*
 * Camera that rebuilds its projection, view and combined matrices on each updateMatrices call, and
 * can mirror the image horizontally for a second eye. For that eye the combined matrix is
 * mirrored, but frustum culling gets the unmirrored inverse, so both eyes cull the same objects.
 */
package com.solrinia.graphics;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public final class StereoCamera extends PerspectiveCamera {

    final Vector3 tmpPosition = new Vector3();
    final Matrix4 originalProjection = new Matrix4();
    final Matrix4 combinedRight = new Matrix4();

    public final void updateMatrices (boolean secondEye) {
        float aspect = viewportWidth / viewportHeight;
        float near = Math.abs(this.near);
        float far = Math.abs(this.far);

        //perspective projection built from the field of view
        projection.idt();
        // Converts degrees to radians, then takes 1/tan of half the field of view, so a 90 degree
        // field of view gives focal 1.
        float focal = (float) (1.0 / Math.tan(fieldOfView * 0.017453292519943295 / 2.0));
        float depth = 2.0F * far * near / (near - far);
        projection.val[0] = focal / aspect;
        projection.val[1] = 0.0F;
        projection.val[2] = 0.0F;
        projection.val[3] = 0.0F;
        projection.val[4] = 0.0F;
        projection.val[5] = focal;
        projection.val[6] = 0.0F;
        projection.val[7] = 0.0F;
        projection.val[8] = 0.0F;
        projection.val[9] = 0.0F;
        projection.val[10] = (far + near) / (near - far);
        projection.val[11] = -1.0F;
        projection.val[12] = 0.0F;
        projection.val[13] = 0.0F;
        projection.val[14] = depth;
        projection.val[15] = 0.0F;

        if (secondEye) {
            //keep the unmirrored projection, then mirror horizontally
            originalProjection.set(projection);
            // Negating the x scale flips the image left to right.
            projection.val[Matrix4.M00] *= -1;
            projection.val[Matrix4.M11] *= 1;
            projection.val[Matrix4.M22] *= 1;
        }

        view.setToLookAt(position, tmpPosition.set(position).add(direction), up);

        combined.set(projection);
        // Matrix4.mul stores the product in its first argument, so combined becomes projection
        // times view.
        Matrix4.mul(combined.val, view.val);

        invProjectionView.set(combined);
        Matrix4.inv(invProjectionView.val);

        if (! secondEye) {
            frustum.update(invProjectionView);
        } else {
            combinedRight.set(originalProjection);
            Matrix4.mul(combinedRight.val, view.val);
            // combinedRight is inverted in place, so it holds the unmirrored inverse
            // projection-view used for culling.
            Matrix4.inv(combinedRight.val);
            frustum.update(combinedRight);
        }
    }
}
