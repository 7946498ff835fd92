package com.solrinia.graphics.spline;

public final class Hermite{

    /**
     * Cubic Hermite from x at t=0 to y at t=1, with start tangent a and end tangent b. t above 1
     * is clamped, below 0 is not.
     */
    public static float calculate(float t, float a, float b, float x, float y) {
        if (t > 1) return y; //t must be in unit range

        float q = t * t;
        float r = q * t;

        return (r*2 - q*3 + 1) * x // + h1(t)
                + (r - q*2 + t) * a // + h2(t)
                + (-r*2 + q*3) * y // + h3(t)
                + (r - q) * b; // + h4(t)
    }

    public static float derivative(float t, float a, float b, float x, float y) {
        if (t > 1) return b; //t must be in unit range

        float q = t * t;

        return (q*6 - t*6) * x // + d_h1(t)
                + (q*3 - t*4 + 1) * a // + d_h2(t)
                + (-q*6 + t*6) * y // + d_h3(t)
                + (q*3 - t*2) * b; // + d_h4(t)
    }
}
