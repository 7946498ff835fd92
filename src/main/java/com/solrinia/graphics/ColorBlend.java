/*
 * Blends two packed ARGB colors at fraction t. Red, green, blue and alpha are mixed linearly, then
 * the result goes through HSV so that its saturation can be replaced by a linear mix of the two
 * inputs' saturations. The static hsvBuffer is scratch space that every call shares.
 */
package com.solrinia.graphics;

import com.badlogic.gdx.graphics.Color;

public final class ColorBlend {

    public static Color tmpColor = new Color();
    static float[] hsvBuffer = new float[3];

    private static int extractRed(int color){
        return (color >> 16) & 0xFF;
    }

    private static int extractGreen(int color){
        return (color >> 8) & 0xFF;
    }

    public static int lerpColor(int c1, int c2, float t) {

        int r1 = extractRed(c1);
        int r2 = extractRed(c2);
        int g1 = extractGreen(c1);
        int g2 = extractGreen(c2);


        int r = (int)(r1 * (1 - t) + r2 * t);
        int g = (int)(g1 * (1 - t) + g2 * t);

        ColorUtils.rgbToHsv(c1, hsvBuffer);
        float sat1 = hsvBuffer[1];

        ColorUtils.rgbToHsv(c2, hsvBuffer);
        float sat2 = hsvBuffer[1];


        int a = (int)((c1 >>> 24) * (1 - t) + (c2 >>> 24) * t);
        int b = (int)((c1 & 0xFF) * (1 - t) + (c2 & 0xFF) * t);

        ColorUtils.rgbToHsv(ColorUtils.pack(a, r, g, b), hsvBuffer);
        hsvBuffer[1] = sat1 * (1 - t) + sat2 * t; //lerp between the saturations of the 2

        // Masks off the opaque alpha that hsvToRgb packs and puts the blended alpha back in its
        // place.
        return ColorUtils.hsvToRgb(hsvBuffer) & 0xFFFFFF | a << 24;
    }
}
