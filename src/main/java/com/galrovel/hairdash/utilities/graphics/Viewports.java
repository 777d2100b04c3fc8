package com.galrovel.hairdash.utilities.graphics;

import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.utilities.constants.Constants;

/**
 * Viewports shared by the low resolution stages.
 */
public class Viewports {

    /**
     * Minimum world 480x320 (the virtual size), extended by up to 500 on each axis: 980x820.
     */
    public static ExtendViewport createExtendedViewport() {
        return new ExtendViewport(Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT,
                Constants.VIRTUAL_WIDTH + 500, Constants.VIRTUAL_HEIGHT + 500);
    }
}
