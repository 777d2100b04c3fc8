package com.galrovel.hairdash.utilities;

import lombok.Value;

/**
 * An immutable pair of ints.
 */
@Value
public class IntCouple {
    int x;
    int y;

    public static IntCouple of(int x, int y) {
        return new IntCouple(x, y);
    }
}
