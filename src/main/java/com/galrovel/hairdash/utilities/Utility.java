package com.galrovel.hairdash.utilities;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.structures.MapUtils;

import java.util.Map;

/**
 * Shared helpers: argument checks, no-op callbacks, callback chaining, distances and loggers.
 */
public class Utility {

    private static final Runnable NULL_RUNNABLE = () -> {
    };

    private Utility() {
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException("Argument must not be null.");
        }
        return object;
    }

    /**
     * Rejects negative values only, so 0 passes.
     */
    public static int requirePositive(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("Value must not be negative: " + value);
        }
        return value;
    }

    /**
     * Returns value if it lies in [min, max], else throws.
     */
    public static float checkBounds(float value, float min, float max) {
        if (value < min || value > max) {
            throw new IllegalArgumentException("Value " + value + " is out of bounds [" + min + ", " + max + "].");
        }
        return value;
    }

    public static Runnable nullRunnable() {
        return NULL_RUNNABLE;
    }

    public static <T> Consumer<T> nullConsumer() {
        return t -> {
        };
    }

    public static <T, U> BiConsumer<T, U> nullBiConsumer() {
        return (t, u) -> {
        };
    }

    /**
     * A function that ignores its argument and always returns result.
     */
    public static <T, R> Function<T, R> nullFunction(R result) {
        return t -> result;
    }

    /**
     * Returns a runnable that runs first, then second.
     */
    public static Runnable wrap(Runnable first, Runnable second) {
        requireNonNull(first);
        requireNonNull(second);
        return () -> {
            first.run();
            second.run();
        };
    }

    /**
     * Returns a consumer that hands the same arguments to first, then to second.
     */
    public static <T, U> BiConsumer<T, U> wrap(BiConsumer<T, U> first, BiConsumer<T, U> second) {
        requireNonNull(first);
        requireNonNull(second);
        return (t, u) -> {
            first.accept(t, u);
            second.accept(t, u);
        };
    }

    /**
     * Horizontal distance, always positive or 0.
     */
    public static float dist(float x1, float x2) {
        return Math.abs(x1 - x2);
    }

    /**
     * Horizontal distance between the two actors' x positions.
     */
    public static float dist(Actor a, Actor b) {
        return dist(a.getX(), b.getX());
    }

    /**
     * Reads the array at index, clamped to the array's bounds, so an index past the end gives the
     * last element.
     */
    public static <T> T get(T[] array, int index) {
        return array[Math.max(0, Math.min(index, array.length - 1))];
    }

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        return MapUtils.getOrDefault(map, key, defaultValue);
    }

    /**
     * A logger tagged with the class name that only prints errors.
     */
    public static Logger debugLog(Class<?> clazz) {
        return debugLog(clazz, false);
    }

    /**
     * A logger tagged with the class name; debug turns on every level, else only errors print.
     */
    public static Logger debugLog(Class<?> clazz, boolean debug) {
        return new Logger(clazz.getSimpleName(), debug ? Logger.DEBUG : Logger.ERROR);
    }
}
