/*
 * Converts a Color to hue, saturation and lightness once, in the constructor, and keeps them in
 * final fields. adjustHSL scales the three values, clamps each to 0 to 1 and converts back to RGB
 * with the original alpha, so one instance can give any number of shades.
 */
package HSL;

import java.awt.Color;

/**
 * A colour held as hue, saturation and lightness (each from 0 to 1), from which shades are
 * derived by scaling those three values.
 */
public class HSLColor {

    private final float hue;
    private final float saturation;
    private final float lightness;
    private final int alpha;

    public HSLColor(Color color) {
        float r = color.getRed() / 255f;
        float g = color.getGreen() / 255f;
        float b = color.getBlue() / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float chroma = max - min;

        lightness = (max + min) / 2;
        // A grey has no hue, so hue and saturation are both 0; this also avoids dividing by zero
        // for black and white.
        if (chroma == 0) {
            hue = 0;
            saturation = 0;
        } else {
            saturation = chroma / (1 - Math.abs(2 * lightness - 1));
            float h;
            // Adding 6 keeps the sector positive when g is below b: magenta (1, 0, 1) gives (0 -
            // 1) / 1 + 6 = 5, hue 5/6.
            if (max == r) h = ((g - b) / chroma + 6) % 6;
            else if (max == g) h = (b - r) / chroma + 2;
            else h = (r - g) / chroma + 4;
            hue = h / 6;
        }
        alpha = color.getAlpha();
    }

    /**
     * The colour with its hue, saturation and lightness multiplied by the factors (each result
     * kept within 0 to 1), with the same alpha.
     */
    public Color adjustHSL(float hueFactor, float saturationFactor, float lightnessFactor) {
        return toColor(clamp(hue * hueFactor), clamp(saturation * saturationFactor),
                clamp(lightness * lightnessFactor), alpha);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private static Color toColor(float h, float s, float l, int alpha) {
        float chroma = (1 - Math.abs(2 * l - 1)) * s;
        float h6 = h * 6;
        float x = chroma * (1 - Math.abs(h6 % 2 - 1));
        float r, g, b;
        // Hue 0.5 gives h6 = 3 and x = chroma, so cyan. Hue 1 gives h6 = 6, the last branch with x
        // = 0, so red, as for hue 0.
        if (h6 < 1) { r = chroma; g = x; b = 0; }
        else if (h6 < 2) { r = x; g = chroma; b = 0; }
        else if (h6 < 3) { r = 0; g = chroma; b = x; }
        else if (h6 < 4) { r = 0; g = x; b = chroma; }
        else if (h6 < 5) { r = x; g = 0; b = chroma; }
        else { r = chroma; g = 0; b = x; }
        float m = l - chroma / 2;
        return new Color(channel(r + m), channel(g + m), channel(b + m), alpha);
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255)));
    }
}
