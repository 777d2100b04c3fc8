package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * One star slot of StarsView: the empty star, the earned star over it, and the threshold text
 * below. The earned star stays hidden until stamped in.
 */
class StarView extends Table {

    private final Actor star;

    StarView(String threshold) {
        final HDSkin skin = ServiceProvider.get(HDSkin.class);
        final Actor background = Layouts.actor(skin, "Hd/UI/GameOver/complete_star_bg");
        star = Layouts.actor(skin, "Hd/UI/GameOver/complete_star");

        final Stack stack = new Stack();
        stack.add(background);
        stack.add(star);

        add(stack).row();
        add(UIS.semiBoldText40(threshold, UIS.BEIGE_LABEL_COLOR));

        star.getColor().a = 0;
    }

    /**
     * Stamps the earned star in after delay seconds, then runs onEnd.
     */
    void stampAppear(Runnable onEnd, float delay) {
        ActionBuilders.prepareStamp(star, 2f);
        star.addAction(Actions.sequence(Actions.delay(delay), ActionBuilders.stamp(onEnd)));
    }

    void flash() {
        star.addAction(ActionBuilders.blinkAndJump(Color.WHITE));
    }
}
