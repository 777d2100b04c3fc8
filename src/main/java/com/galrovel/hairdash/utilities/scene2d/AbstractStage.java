package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.galrovel.hairdash.utilities.graphics.Viewports;

/**
 * Stage that follows the screen size: resize updates its viewport and keeps the camera centred on
 * the world. Without a viewport it uses the game's extended viewport.
 */
public class AbstractStage extends Stage {

    public AbstractStage() {
        this(Viewports.createExtendedViewport());
    }

    public AbstractStage(Viewport viewport) {
        super(viewport);
    }

    public AbstractStage(Viewport viewport, Batch batch) {
        super(viewport, batch);
    }

    /**
     * Called by the screen with the new size in pixels; getWidth/getHeight then give the new world
     * size.
     */
    public void resize(int width, int height) {
        getViewport().update(width, height, true);
    }
}
