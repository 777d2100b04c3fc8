package com.galrovel.hairdash.utilities;

/**
 * Factories that build a fresh object on each call.
 */
public class Builders {
    public interface Builder<T> {
        T create();
    }
}
