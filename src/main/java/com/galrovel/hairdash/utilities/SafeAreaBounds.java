package com.galrovel.hairdash.utilities;

import lombok.Value;

/**
 * The screen insets, in pixels, that the UI must keep clear of (notch, rounded corners).
 */
@Value
public class SafeAreaBounds {
    int left;
    int right;
    int top;
    int bottom;
}
