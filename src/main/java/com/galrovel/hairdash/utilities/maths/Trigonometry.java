package com.galrovel.hairdash.utilities.maths;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Plane angle helpers.
 */
public class Trigonometry {

    /**
     * Angle in radians of the vector (dx, dy) from the x axis, in [-PI, PI].
     */
    public static float computeAngle(float dx, float dy) {
        return MathUtils.atan2(dy, dx);
    }

    /**
     * Rotates point in place by degrees (counter-clockwise) around (centerX, centerY) and returns
     * it.
     */
    public static Vector2 rotatePoint(Vector2 point, float degrees, float centerX, float centerY) {
        return point.sub(centerX, centerY).rotateDeg(degrees).add(centerX, centerY);
    }
}
