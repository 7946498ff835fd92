package com.tordevan.coloredpaper;

import com.badlogic.gdx.math.Vector3;

/**
 * Each instance owns its own inner and outer points, pointV and pointW. x and y are separate fields,
 * not tied to them.
 */
public class PaperMotion {

    Vector3 pointV = new Vector3();
    Vector3 pointW = new Vector3();
    float x;
    float y;
}
