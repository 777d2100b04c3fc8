package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * A Runnable that stores its references at construction and forwards them to
 * openOrnaments. Unlike OrnamentsClosing, it carries no rarity.
 */
public final  class OrnamentsOpening implements Runnable {
    private final Ornament ornament;
    private final Skin skin;
    private final ScalableLabel firstLabel;
    private final ScalableLabel secondLabel;
    private final TextureActor firstActor;
    private final TextureActor secondActor;
    private final TextureActor thirdActor;

    public OrnamentsOpening(Ornament ornament, Skin skin, ScalableLabel firstLabel, ScalableLabel secondLabel, TextureActor firstActor, TextureActor secondActor, TextureActor thirdActor) {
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
        // Argument order must match the target method's parameter order.
        ornament.openOrnaments(skin, firstLabel, secondLabel, firstActor, secondActor, thirdActor);
    }
}
