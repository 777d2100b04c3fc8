package com.galrovel.hairdash.game.main.tests_screen;

import com.galrovel.hairdash.game.main.background.BackgroundLayer;
import com.galrovel.hairdash.utilities.graphics.Viewports;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;

/**
 * Low-resolution scene of the preview screens: one background layer, with the camera put on the
 * position the preview scrolls to.
 */
class TestStage extends AbstractStage {

    TestStage(BackgroundLayer background) {
        super(Viewports.createExtendedViewport());
        addActor(background);
    }

    /**
     * Centres the camera on (x, y) before acting, so the parallax layers act against the new
     * position.
     */
    void act(float delta, float x, float y) {
        getCamera().position.set(x, y, 0);
        getCamera().update();
        act(delta);
    }
}
