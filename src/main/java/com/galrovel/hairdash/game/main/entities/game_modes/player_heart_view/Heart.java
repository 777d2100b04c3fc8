/*
 * One heart of the life display: a Stack that layers a half-transparent black heart background
 * under the HeartContent quarters, with a looping scale pulse and a flash.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class Heart extends Container<Stack> implements LayoutActors{

    private final TextureActor background = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/hypercasual_blank_heart_bkg").color(new Color(0, 0, 0, .5f));
    private final HeartContent heartContent;


    Heart(int size) {
        heartContent = new HeartContent(size);
        layoutActors();
    }


    /**
     * Clearing and resetting scale first keeps repeated calls from stacking pulses. Transform must
     * be on for scale to render, and the centered origin makes it grow in place. One cycle scales
     * to 1.4 over 0.3s and back over 0.6s.
     */
    void bumpAnimation() {
        Stack actor = getActor();
        actor.clearActions();
        actor.setScale(1);
        actor.setTransform(true);
        actor.setOrigin(Align.center);
        actor.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1.4f, 1.4f, .3f),
                Actions.scaleTo(1, 1, .6f)
        )));
    }

    int getSize() {
        return heartContent.getSize();
    }

    void noBump() {
        Stack actor = getActor();
        actor.clearActions();
        actor.setScale(1);
        // With scale back at 1, transform can be turned off so the children draw without the extra
        // transform.
        actor.setTransform(false);
    }

    @Override
    public void layoutActors() {
        Stack backContainer = new Stack();
        backContainer.add(Layouts.container(background));
        backContainer.add(Layouts.container(heartContent));
        setActor(backContainer);
        validate();
    }

    void newSizeAnimation(int size) {
        heartContent.newSizeAnimation(size);
    }

    void flash() {
        // The background stays opaque black afterwards; only the quarters return to red.
        background.setColor(Color.BLACK);
        heartContent.flash();
    }
}
