/*
 * Converts between packed ARGB ints and HSV floats, repacks byte components, and keeps a table of
 * named colors. The HSV layout is hue in degrees, then saturation and value from 0 to 1, held in a
 * caller-owned array of at least three floats.
 */
package com.solrinia.graphics;

import java.util.HashMap;

public final class ColorUtils {

    /**
     * Maps lowercase color names to opaque ARGB Integer values.
     */
    private static final HashMap namedColors = new HashMap();

    static {
        namedColors.put("black", 0xFF000000);
        namedColors.put("darkgray", 0xFF444444);
        namedColors.put("gray", 0xFF888888);
        namedColors.put("lightgray", 0xFFCCCCCC);
        namedColors.put("white", 0xFFFFFFFF);
        namedColors.put("red", 0xFFFF0000);
        namedColors.put("green", 0xFF00FF00);
        namedColors.put("blue", 0xFF0000FF);
        namedColors.put("yellow", 0xFFFFFF00);
        namedColors.put("cyan", 0xFF00FFFF);
        namedColors.put("magenta", 0xFFFF00FF);
    }

    public static int argbToRgba(int argb) {
        // Moves the alpha byte from the top to the bottom, so 0xFF102030 becomes 0x102030FF.
        return ((argb >> 24) & 0xFF) | (argb << 8 & 0xFFFFFF00);
    }

    public static int pack(int a, int r, int g, int b) {
        // Components are not masked, so each must already be in 0..255 or it spills into its
        // neighbours.
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static void rgbToHsv(int rgb, float[] hsv) {

        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;

        if (hsv.length < 3) throw new RuntimeException("3 components required for hsv");

        float h, s;

        int max = Math.max(r, Math.max(g,b));
        int min = Math.min(r, Math.min(g,b));
        int chroma = max - min;

        // Hue
        if(max == min) {
            h = 0;
        } else {
            if (max == r) {
                // The remainder is taken after the division and can be negative. For r=255, g=0,
                // b=128 this gives about -0.5, which becomes -30 degrees and is wrapped to about
                // 330 below.
                h = (g - b) / (float) chroma % 6;
            } else if (max == g) {
                h = (b - r) / (float) chroma + 2;
            } else { //(max == b)
                h = (r - g) / (float) chroma + 4;
            }

            h *= 60;
            if (h < 0) h = 360 + h;
        }

        //Saturation
        if(max == min) s = 0;
        else s = (float)chroma/max;

        hsv[0] = h; hsv[1] = s; hsv[2] = max/255f;
    }

    public static int hsvToRgb(float[] hsv) {

        float r, g, b;

        if (hsv.length < 3) throw new RuntimeException("3 components required for hsv");

        float    chroma = hsv[2] * hsv[1];
        float    x = chroma * (1 - Math.abs((hsv[0]/60)%2 - 1));

        // Picks the hue sector. A hue of 360 or more takes the last branch and ends up gray, at
        // value minus chroma.
        if ( hsv[0] < 60 ) { r = chroma; g = x; b = 0; }
        else if ( hsv[0] < 120 ) { r = x; g = chroma; b = 0; }
        else if ( hsv[0] < 180 ) { r = 0; g = chroma; b = x; }
        else if ( hsv[0] < 240 ) { r = 0; g = x; b = chroma; }
        else if ( hsv[0] < 300 ) { r = x; g = 0; b = chroma; }
        else if ( hsv[0] < 360 ) { r = chroma; g = 0; b = x; }
        else { r = 0; g = 0; b = 0; }

        r += hsv[2] - chroma;
        g += hsv[2] - chroma;
        b += hsv[2] - chroma;

        return pack(255, (int)(r*255), (int)(g*255), (int)(b*255));
    }
}
