package com.galrovel.hairdash.utilities;

/**
 * Gives a value on each call.
 */
public interface Supplier<T> {
    T get();
}
