package com.galrovel.hairdash.utilities;

/**
 * Maps two values to a result.
 */
public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
