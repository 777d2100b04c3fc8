package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;

/**
 * High-resolution stage of the development preview screens, with the virtual size of the
 * HIGH_RES stages: 1920x1280 up to 3920x3280.
 */
public class DebugHighResolutionStage extends AbstractStage {

    public DebugHighResolutionStage(Batch batch) {
        super(new ExtendViewport(HighResolutionStage.HIGH_RES * 480, HighResolutionStage.HIGH_RES * 320,
                        HighResolutionStage.HIGH_RES * 480 + HighResolutionStage.HIGH_RES * 500,
                        HighResolutionStage.HIGH_RES * 320 + HighResolutionStage.HIGH_RES * 500),
                Utility.requireNonNull(batch));
    }
}
