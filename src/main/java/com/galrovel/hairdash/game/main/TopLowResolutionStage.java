/*
 * A single-layer stage whose extend viewport scales the 480x320 base by the given factor. Every
 * resizable added joins that layer and is shown at once, and resize keeps the layer matched to the
 * stage's new world size.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;

/**
 * Stage using an extend viewport whose size is scaled by the given resolution factor.
 */
public class TopLowResolutionStage extends AbstractStage {

    static final int LOW_RES = 1;

    private static final int HIGH_RES = 1;
    /**
     * With childrenOnly, the layer itself ignores touches while its children still receive them.
     */
    private final Layer layer = new Layer(Touchable.childrenOnly);

    TopLowResolutionStage(int highResolutionScale, Batch batch) {
        // Minimum world is 480x320 times the scale, and the maximum adds 500 times the scale on
        // each axis. For example, scale 2 gives 960x640 up to 1960x1640.
        super(new ExtendViewport(480 * highResolutionScale, 320 * highResolutionScale,
                        480 * highResolutionScale + 500 * highResolutionScale,
                        320 * highResolutionScale + 500 * highResolutionScale),
                Utility.requireNonNull(batch));
        addActor(layer);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        float w = getWidth();
        float h = getHeight();
        layer.resize(w, h);
    }

    public void addResizable(Layer.Resizable resizable) {
        layer.addResizable(resizable);
        // Shown as soon as it is added, with no wait for a later resize.
        resizable.show();
    }


}
