/*
 * Holds one fold of the paper ribbon: the two segments it joins, the radii used to place it, its
 * slot in the vertex data, and shading values that other code fills in. Only the links, radii and
 * index are fixed at construction. color and the float fields keep their defaults, null and 0,
 * until written.
 */
package com.tordevan.coloredpaper;

import com.badlogic.gdx.graphics.Color;

/**
 * The fold between segments first and second. PaperRibbon.update places it where a circle of
 * outerRadius around second meets a circle of innerRadius around first.
 */
public final class PaperJoint extends PaperMotion {

    final PaperFlutter first;
    final PaperFlutter second;
    final float innerRadius;
    final float outerRadius;
    /** The joint's position in PaperRibbon.joints, which places its block of 8 vertices. */
    final int index;
    Color color;

    // Shadow cast by the next joint on the inner (V) and outer (W) edge: where it starts and how
    // long its soft edge is.
    float occlusionVStart, occlusionVEnd, occlusionWStart, occlusionWEnd;
    // Fold angles mapped to [0, 1] and squared: this joint's, and the next joint's.
    float angleV, angleW, neighborAngleV, neighborAngleW;
    // 200 units as a fraction of the edge at the start and at the end of the joint.
    float startScaleV, startScaleW, endScaleV, endScaleW;

    public PaperJoint(PaperFlutter first, PaperFlutter second, float innerRadius, float outerRadius, int index) {
        this.first = first;
        this.second = second;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.index = index;
    }
}
