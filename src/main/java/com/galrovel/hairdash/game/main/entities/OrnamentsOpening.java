/*
 * Packages one call to Ornament.openOrnaments with its six arguments into a Runnable, so the
 * opening can be queued wherever a Runnable is accepted and performed later.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * A Runnable that stores its references at construction and forwards them to
 * openOrnaments. Unlike OrnamentsClosing, it carries no rarity.
 */
public final  class OrnamentsOpening implements Runnable {
    /**
     * Fixed at construction: every run call hands these same objects to the ornament, so any state
     * they gain in between is what the open sees.
     */
    private final Ornament ornament;
    private final Skin skin;
    private final ScalableLabel nameLabel;
    private final ScalableLabel rarityLabel;
    private final TextureActor background;
    private final TextureActor leftOrnament;
    private final TextureActor rightOrnament;

    public OrnamentsOpening(Ornament ornament, Skin skin, ScalableLabel nameLabel, ScalableLabel rarityLabel, TextureActor background, TextureActor leftOrnament, TextureActor rightOrnament) {
        this.ornament = ornament;
        this.skin = skin;
        this.nameLabel = nameLabel;
        this.rarityLabel = rarityLabel;
        this.background = background;
        this.leftOrnament = leftOrnament;
        this.rightOrnament = rightOrnament;
    }

    @Override
    public final void run() {
        // Nothing stops a second run, which repeats the open with the same arguments.
        ornament.openOrnaments(skin, nameLabel, rarityLabel, background, leftOrnament, rightOrnament);
    }
}
