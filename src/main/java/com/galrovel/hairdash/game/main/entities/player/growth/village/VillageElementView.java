/*
 * Wraps a village building or figure with its shadow in a libGDX Stack. The shadow is drawn first
 * and bottom-aligned, and the figure sits over it, lifted 6 pixels and shifted by the given
 * offsets. Locked status shows as a black tint on the figure instead of white.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class VillageElementView extends Stack {

    /**
     * Only the figure is tinted; the shadow keeps its own color and alpha.
     */
    private final Actor actor;

    VillageElementView(final Actor actor, final Actor shadow, final int xOffset, final int shadowAdditionalOffset, final boolean locked) {
        this.actor = actor;
        add(Layouts.container(shadow).bottom());
        add(Layouts.container(actor).bottom().padBottom(6).padLeft(xOffset).padRight(shadowAdditionalOffset));
        if (locked) {
            lock();
        } else {
            unlock();
        }
    }

    void lock() {
        actor.setColor(Color.BLACK);
    }

    void unlock() {
        actor.setColor(Color.WHITE);
    }

    public void toggleLock(final boolean locked) {
        if (locked) lock();
        else unlock();
    }
}
