/*
 * Defers a call to Ornament.resetToStart behind the Runnable interface, so the reset can run at a
 * later point chosen by whoever holds this object. It carries the same six scene objects that the
 * opening runnable uses.
 */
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
    private final ScalableLabel nameLabel;
    private final ScalableLabel rarityLabel;
    private final TextureActor background;
    private final TextureActor leftOrnament;
    private final TextureActor rightOrnament;

    public OrnamentsReset(Ornament ornament, Skin skin, ScalableLabel nameLabel, ScalableLabel rarityLabel, TextureActor background, TextureActor leftOrnament, TextureActor rightOrnament) {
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
        // Each run forwards the stored references unchanged, so running it twice resets the same
        // ornament and actors twice.
        ornament.resetToStart(skin, nameLabel, rarityLabel, background, leftOrnament, rightOrnament);
    }
}
