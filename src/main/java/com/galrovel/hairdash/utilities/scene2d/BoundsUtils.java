package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Rectangles given by their bottom-left corner and size, and tests on them.
 */
public final class BoundsUtils {

    private BoundsUtils() {
    }

    /**
     * A rectangle read through getters, so an implementation may follow a moving object.
     */
    public interface Bounds {
        float getX();

        float getY();

        float getWidth();

        float getHeight();
    }

    /**
     * Plain mutable rectangle.
     */
    public static class BoundsImpl implements Bounds {
        public float x, y, width, height;

        public BoundsImpl() {
        }

        public BoundsImpl(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public float getX() {
            return x;
        }

        @Override
        public float getY() {
            return y;
        }

        @Override
        public float getWidth() {
            return width;
        }

        @Override
        public float getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "Bounds(" + x + ", " + y + ", " + width + ", " + height + ")";
        }
    }

    /**
     * A copy of the actor's current bounds in its parent's coordinates; it does not follow the
     * actor afterwards.
     */
    public static Bounds bounds(Actor actor) {
        return new BoundsImpl(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
    }

    /**
     * Whether x lies in [left, right], both ends included.
     */
    public static boolean isXInside(float x, float left, float right) {
        return x >= left && x <= right;
    }
}
