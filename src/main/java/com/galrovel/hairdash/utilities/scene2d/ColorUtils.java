/*
 * Small helpers for libgdx Color: shift brightness, set alpha, build colors from 0-255 components
 * or a hex string, and format a color as RRGGBBAA hex. lighter, darker and alpha change the Color
 * they are given and return that same object.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;

public final class ColorUtils {
	private ColorUtils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	public static Color lighter(Color color, float amount) {
		// Color.add clamps each channel to 0..1, and alpha is left unchanged.
		return color.add(amount, amount, amount, 0);
	}

	public static Color darker(Color color, float amount) {
		return color.add(-amount, -amount, -amount, 0);
	}

	public static Color genColor255(int r, int g, int b) {
		// The Color constructor clamps alpha to 1, so the result is opaque; for example, (255,
		// 128, 0) gives (1, about 0.502, 0, 1).
		return new Color(r / 255f, g / 255f, b / 255f, 255f);
	}

	public static String asHexString(Color color) {
		// Channels are truncated, not rounded, so 0.5 becomes 127, written as 7F.
		return (
				String.format("%02X", (int) (color.r * 255))
						+ String.format("%02X", (int) (color.g * 255))
						+ String.format("%02X", (int) (color.b * 255))
						+ String.format("%02X", (int) (color.a * 255))
		);
	}

	public static Color alpha(Color color, float alpha) {
		color.a = alpha;
		return color;
	}

    /**
     * Reads only the first six hex digits after an optional '#', so any alpha digits are ignored.
     * Input shorter than six digits throws StringIndexOutOfBoundsException, and input that is not
     * hex throws NumberFormatException.
     */
    public static Color genColor(String hex) {
        if (hex.startsWith("#"))
            hex = hex.substring(1);

        int r = Integer.valueOf(hex.substring(0, 2), 16);
        int g = Integer.valueOf(hex.substring(2, 4), 16);
        int b = Integer.valueOf(hex.substring(4, 6), 16);

        return new Color(r / 255f, g / 255f, b / 255f, 255f);
    }
}
