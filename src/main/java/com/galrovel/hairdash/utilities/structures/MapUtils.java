/*
 * Static map-lookup helpers that either fall back to a default or compute a missing value once and
 * store it, with an IntMap overload of the compute path.
 */
package com.galrovel.hairdash.utilities.structures;

import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.utilities.Function;

import java.util.Map;

public class MapUtils {

    public static <T, R> R getOrDefault(Map<T, R> map, T key, R defaultValue) {
        // A key present with a null value returns null, not the default.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public static <T, R> R getOrCompute(Map<T, R> map, T key, Function<T, R> function) {
        R result = map.get(key);
        // A stored null counts as missing, so the function runs again and its result is stored.
        if (result != null) return result;
        result = function.apply(key);
        map.put(key, result);
        return result;
    }

    /*
    IntMap implementation
     */
    public static <R> R getOrCompute(IntMap<R> map, int key, Function<Integer, R> function) {
        R result = map.get(key);
        if (result != null) return result;
        // The int key is boxed to Integer for the function.
        result = function.apply(key);
        map.put(key, result);
        return result;
    }
}
