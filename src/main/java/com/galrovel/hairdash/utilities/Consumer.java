package com.galrovel.hairdash.utilities;

/**
 * Takes one value and returns nothing.
 */
public interface Consumer<T> {
    void accept(T t);
}
