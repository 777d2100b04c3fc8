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
    private final ScalableLabel nameLabel;
    private final ScalableLabel rarityLabel;
    private final TextureActor background;
    private final TextureActor leftOrnament;
    private final TextureActor rightOrnament;
    private final CharacterCustomizationData.SetRarity rarity;

    public OrnamentsClosing(Ornament ornament, Skin skin, ScalableLabel nameLabel, ScalableLabel rarityLabel, TextureActor background, TextureActor leftOrnament, TextureActor rightOrnament, CharacterCustomizationData.SetRarity rarity) {
        this.ornament = ornament;
        this.skin = skin;
        this.nameLabel = nameLabel;
        this.rarityLabel = rarityLabel;
        this.background = background;
        this.leftOrnament = leftOrnament;
        this.rightOrnament = rightOrnament;
        this.rarity = rarity;
    }

    @Override
    public final void run() {
        // Arguments are forwarded unchanged and in constructor order, including rarity.
        ornament.closeOrnaments(skin, nameLabel, rarityLabel, background, leftOrnament, rightOrnament, rarity);
    }
}
