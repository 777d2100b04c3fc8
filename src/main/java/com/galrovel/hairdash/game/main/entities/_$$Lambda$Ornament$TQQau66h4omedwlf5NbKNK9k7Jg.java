package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * A Runnable that stores its references at construction and forwards them to
 * _lambda$new$2$Ornament. Unlike the $0 variant, it carries no rarity.
 */
public final  class _$$Lambda$Ornament$TQQau66h4omedwlf5NbKNK9k7Jg implements Runnable {
    private final Ornament ornament;
    private final Skin skin;
    private final ScalableLabel firstLabel;
    private final ScalableLabel secondLabel;
    private final TextureActor firstActor;
    private final TextureActor secondActor;
    private final TextureActor thirdActor;

    public _$$Lambda$Ornament$TQQau66h4omedwlf5NbKNK9k7Jg(Ornament ornament, Skin skin, ScalableLabel firstLabel, ScalableLabel secondLabel, TextureActor firstActor, TextureActor secondActor, TextureActor thirdActor) {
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
        ornament._lambda$new$2$Ornament(skin, firstLabel, secondLabel, firstActor, secondActor, thirdActor);
    }
}
