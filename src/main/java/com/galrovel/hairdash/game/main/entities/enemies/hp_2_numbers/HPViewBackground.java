/*
 * Builds a right-aligned stack holding a background image with a hidden flash overlay drawn on top
 * of it, and plays the flash when hitAnimation is called. The constructor creates both actors
 * before layoutActors runs, because the stack needs both of them. The Stack draws children in the
 * order they are added, so the flash always covers the background.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;

class HPViewBackground extends Container<Stack> {

    /**
     * bkg is the scaled image whose width sizes the content. flash comes from the HD skin and only
     * becomes visible once a hit plays.
     */
    private final Actor flash,bkg;
    HPViewBackground(String name) {
        HDSkin hdSkin = UIS.hdSkin();

        bkg = genImage(name);

        flash = actor(hdSkin, "Hd/UI/Enemies/Hps/blank_hp");

        setActor(layoutActors());
    }

    /**
     * Moves the flash up 30 units over 0.2s while it turns white and fades out over 0.1s. Both run
     * at once, then the flash goes back down for the next hit.
     */
    void hitAnimation() {
        // The closing moveBy has no duration, so it snaps back only after the 0.2s branch ends.
        // That way every hit starts from the same place. color(Color.WHITE) sets alpha back to 1
        // before each fade, which lets a faded flash show again on the next hit.
        flash.addAction(sequence(Actions.visible(true), parallel(Actions.moveBy(0, 30, 0.2f),
                sequence(color(Color.WHITE),fadeOut(0.1f))), Actions.moveBy(0, -30)));
    }

    /**
     * Returns the width of the background as scaled by genImage, not the width of the flash.
     */
    float getContentWidth() {
        return bkg.getWidth();
    }

    private Stack layoutActors() {
        Stack innerStack = new Stack();
        innerStack.add(container(bkg).right());
        innerStack.add(container(flash).right());
        // The flash stays hidden until hitAnimation makes it visible.
        flash.setVisible(false);
        return innerStack;
    }
    private Actor genImage(String name) {
        // The background image is looked up in the Skin registered with ServiceProvider, while the
        // flash is looked up in the HD skin.
        Skin skin =  ServiceProvider.get(Skin.class);
        Actor img = actor(skin, name);

        return scaleSize(img,4f);
    }

}
