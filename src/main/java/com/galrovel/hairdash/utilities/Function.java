package com.galrovel.hairdash.utilities;

/**
 * Maps one value to a result.
 */
public interface Function<T, R> {
    R apply(T t);
}
