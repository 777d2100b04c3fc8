package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * A Runnable that keeps the references given at construction and later passes them to
 * closeOrnaments. Changes made to those objects afterwards are still seen, but the
 * references themselves never change.
 */
public final  class OrnamentsClosing implements Runnable {
    private final Ornament ornament;
    private final Skin skin;
    private final ScalableLabel firstLabel;
    private final ScalableLabel secondLabel;
    private final TextureActor firstActor;
    private final TextureActor secondActor;
    private final TextureActor thirdActor;
    private final CharacterCustomizationData.SetRarity rarity;

    public OrnamentsClosing(Ornament ornament, Skin skin, ScalableLabel firstLabel, ScalableLabel secondLabel, TextureActor firstActor, TextureActor secondActor, TextureActor thirdActor, CharacterCustomizationData.SetRarity rarity) {
        this.ornament = ornament;
        this.skin = skin;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstActor = firstActor;
        this.secondActor = secondActor;
        this.thirdActor = thirdActor;
        this.rarity = rarity;
    }

    @Override
    public final void run() {
        // Arguments are forwarded unchanged and in constructor order, including rarity.
        ornament.closeOrnaments(skin, firstLabel, secondLabel, firstActor, secondActor, thirdActor, rarity);
    }
}
