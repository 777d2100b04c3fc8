package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * Same shape as the $2 variant, but it forwards to _lambda$new$1$Ornament. The references are
 * fixed when the object is built.
 */
public final  class _$$Lambda$Ornament$oA3kS5WLDYT5V6VXY_oRfqXIrOU implements Runnable {
    private final Ornament ornament;
    private final Skin skin;
    private final ScalableLabel firstLabel;
    private final ScalableLabel secondLabel;
    private final TextureActor firstActor;
    private final TextureActor secondActor;
    private final TextureActor thirdActor;

    public _$$Lambda$Ornament$oA3kS5WLDYT5V6VXY_oRfqXIrOU(Ornament ornament, Skin skin, ScalableLabel firstLabel, ScalableLabel secondLabel, TextureActor firstActor, TextureActor secondActor, TextureActor thirdActor) {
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
        ornament._lambda$new$1$Ornament(skin, firstLabel, secondLabel, firstActor, secondActor, thirdActor);
    }
}
