package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * Same shape as OrnamentsOpening, but it forwards to resetToStart. The references are
 * fixed when the object is built.
 */
public final  class OrnamentsReset implements Runnable {
    private final Ornament ornament;
    private final Skin skin;
    private final ScalableLabel firstLabel;
    private final ScalableLabel secondLabel;
    private final TextureActor firstActor;
    private final TextureActor secondActor;
    private final TextureActor thirdActor;

    public OrnamentsReset(Ornament ornament, Skin skin, ScalableLabel firstLabel, ScalableLabel secondLabel, TextureActor firstActor, TextureActor secondActor, TextureActor thirdActor) {
        this.ornament = ornament;
        this.skin = skin;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstActor = firstActor;
        this.secondActor = secondActor;
        this.thirdActor = thirdActor;
    }

    @Override
    public final void run() {
        // Arguments are passed in constructor order with nothing added.
        ornament.resetToStart(skin, firstLabel, secondLabel, firstActor, secondActor, thirdActor);
    }
}
