package com.lorritia.gdx.typinglabel.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

/**
 * Converts between HSV, with hue 0-360 and saturation and value 0-100, and libGDX Color, whose
 * channels are 0-1.
 */
public class ColorUtils {

    /**
     * Convert the given HSV and given alpha to a {@link Color}.
     * @param hue Hue component of the color, in the range 0-360.
     * @param saturation Saturation component of the color, in the range 0-100.
     * @param value Value component of the color, in the range 0-100.
     * @param alpha Alpha component of the color, in the range 0f-1f.
     * @return Color object referring to the given HSV color.
     */
    public static Color HSVtoRGB(float hue, float saturation, float value, float alpha){
        // The three-argument overload returns a newly made Color, so setting alpha here touches no
        // other object.
        Color c = HSVtoRGB(hue, saturation, value);
        c.a = alpha;
        return c;
    }

    /**
     * Convert the given HSV to a {@link Color}.
     * @param hue Hue component of the color, in the range 0-360.
     * @param saturation Saturation component of the color, in the range 0-100.
     * @param value Value component of the color, in the range 0-100.
     * @return Color object referring to the given HSV color.
     */
    public static Color HSVtoRGB(float hue, float saturation, float value){
        // New colour with alpha 1, which the conversion keeps.
        Color color = new Color(1, 1, 1, 1);
        return HSVtoRGB(hue, saturation, value, color);
    }

    /**
     * Convert the given HSV to a RGB {@link Color}.
     *
     * @param hue Hue component of the color, in the range 0-360.
     * @param saturation Saturation component of the color, in the range 0-100.
     * @param value Value component of the color, in the range 0-100.
     * @return Color object referring to the given HSV color.
     */
    public static Color HSVtoRGB(float hue, float saturation, float value, Color color) {
        //Deal with extreme values
        hue = Math.max(0, Math.min(360, hue == 360 ? 359 : hue));
        saturation = Math.max(0, Math.min(100, saturation));
        value = Math.max(0, Math.min(100, value));

        float s = saturation / 100f;
        float v = value / 100f;

        // After clamping, sector is 0-5 and f is the position inside it. Example: hue 150 gives h
        // 2.5, sector 2 and f 0.5.
        float h = hue / 60;
        int sector = MathUtils.floor(h);
        float f = h - sector;
        // p, q and t are the lowest, falling and rising channel levels within the sector.
        float p = (1f - s) * v;
        float q = (1f - s * f) * v;
        float t = (1f - s * (1f - f)) * v;

        int r, g, b;
        switch (sector) {
            case 0:
                r = MathUtils.round(v * 255);
                g = MathUtils.round(t * 255);
                b = MathUtils.round(p * 255);
                break;
            case 1:
                r = MathUtils.round(q * 255);
                g = MathUtils.round(v * 255);
                b = MathUtils.round(p * 255);
                break;
            case 2:
                r = MathUtils.round(p * 255);
                g = MathUtils.round(v * 255);
                b = MathUtils.round(t * 255);
                break;
            case 3:
                r = MathUtils.round(p * 255);
                g = MathUtils.round(q * 255);
                b = MathUtils.round(v * 255);
                break;
            case 4:
                r = MathUtils.round(t * 255);
                g = MathUtils.round(p * 255);
                b = MathUtils.round(v * 255);
                break;
            // Covers sector 5 (hue 300 up to 359), since 360 was mapped to 359 above.
            default:
                r = MathUtils.round(v * 255);
                g = MathUtils.round(p * 255);
                b = MathUtils.round(q * 255);
                break;
        }

        // Writes into the given Color and keeps its alpha, so the caller's object is changed and
        // returned.
        color.set(r / 255f, g / 255f, b / 255f, color.a);
        return color;
    }

    /**
     * Convert the given RGB color into a HSV array, in the order (hue, saturation, value).<br>
     * The array will contain the values in the range 0-360, 0-100, and 0-100.
     * @param color Color to convert to HSV
     * @return array of three values corresponding to the HSV components of the color in the order (hue, saturation, value),
     * and in the range 0-360, 0-100, and 0-100.
     */
    public static int[] RGBtoHSV(Color color){
        return RGBtoHSV(color.r, color.g, color.b);
    }

    /**
     * Convert the given RGB color into a HSV array, in the order (hue, saturation, value).<br>
     * The array will contain the values in the range 0-360, 0-100, and 0-100.
     * @return array of three values corresponding to the HSV components of the color in the order (hue, saturation, value),
     * and in the range 0-360, 0-100, and 0-100.
     */
    public static int[] RGBtoHSV(float r, float g, float b) {

        // Channels are expected in 0-1. Value is max * 100, so larger inputs push it past 100.
        float min, max, delta;

        min = Math.min(Math.min(r, g), b);
        max = Math.max(Math.max(r, g), b);

        float hue = 0;
        float saturation = 0;
        float value = max;

        delta = max - min;
        // Black (max 0) would divide by zero in delta / max, so hue and saturation stay 0.
        if( max != 0 ){
            // Grey (all channels equal) has no hue, which also avoids dividing by a zero delta.
            if( delta == 0 )
                hue = 0;
            else if( r == max )
                hue = (g - b) / delta;
            else if( g == max )
                hue = 2 + (b - r) / delta;
            else
                hue = 4 + (r - g) / delta;

            hue *= 60;
            // With red as the maximum and blue above green the ratio is negative. Example: -0.5 *
            // 60 = -30 wraps to 330.
            if (hue < 0) {
                hue += 360;
            }
            saturation = delta / max;
        }
        else {
            hue = 0;
            saturation = 0;
        }

        // Each result is rounded to an int, so a hue just under 360 can come back as 360. Example:
        // (1, 0.5, 0) gives delta 1, hue 0.5 * 60 = 30, saturation 100 and value 100.
        return new int[] {MathUtils.round(hue), MathUtils.round(saturation * 100f), MathUtils.round(value * 100f)};
    }
}
