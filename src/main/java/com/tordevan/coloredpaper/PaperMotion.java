package com.tordevan.coloredpaper;

import com.badlogic.gdx.math.Vector3;

/**
 * Each instance owns its own position and velocity vectors. x and y are separate fields, not tied
 * to position.
 */
public class PaperMotion {

    Vector3 position = new Vector3();
    Vector3 velocity = new Vector3();
    float x;
    float y;
}
