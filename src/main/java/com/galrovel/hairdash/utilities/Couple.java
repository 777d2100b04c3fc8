package com.galrovel.hairdash.utilities;

import lombok.Value;

/**
 * An immutable pair of two values.
 */
@Value
public class Couple<T, V> {
    T t;
    V v;

    public static <T, V> Couple<T, V> couple(T t, V v) {
        return new Couple<>(t, v);
    }
}
