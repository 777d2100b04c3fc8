/*
 * Supplies the screen's safe-area insets; nullImpl returns fixed insets of 88, 88, 0 and 0,
 * building a new SafeAreaBounds on each call.
 */
package com.galrovel.hairdash.utilities.manager;

import com.galrovel.hairdash.utilities.SafeAreaBounds;

public interface ScreenResolution {
    static ScreenResolution nullImpl() {
        return () -> new SafeAreaBounds(88, 88, 0, 0);
    }

    SafeAreaBounds getSafeAreaInsets();
}
