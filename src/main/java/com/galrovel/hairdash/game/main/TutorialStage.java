package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;

/**
 * Topmost stage of the game screen, holding the tutorial overlays. Its virtual size is 480x320
 * times the multiplier, with up to 500 more units each way times the multiplier.
 */
public class TutorialStage extends AbstractStage {

    private final Layer layer = new Layer(Touchable.childrenOnly);

    TutorialStage(int resolutionMultiplier, Batch batch) {
        super(new ExtendViewport(480 * resolutionMultiplier, 320 * resolutionMultiplier,
                        480 * resolutionMultiplier + 500 * resolutionMultiplier,
                        320 * resolutionMultiplier + 500 * resolutionMultiplier),
                Utility.requireNonNull(batch));
        addActor(layer);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        layer.resize(getWidth(), getHeight());
    }

    /**
     * Adds the tutorial and shows it, which starts its first sequence.
     */
    public void addResizable(Layer.Resizable resizable) {
        layer.addResizable(resizable);
        resizable.show();
    }
}
