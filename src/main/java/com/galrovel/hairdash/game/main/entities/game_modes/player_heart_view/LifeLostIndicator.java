/*
 * A floating loss marker: a minus sign left of a HeartsLayout for the lost life. It flashes, pops
 * in scale, drifts up, fades and then removes itself.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class LifeLostIndicator extends Container<Stack> implements LayoutActors {

    private final HeartsLayout hearts;
    private final MinusSign minusSign;

    LifeLostIndicator(int life) {
        hearts = new HeartsLayout(life);
        minusSign = new MinusSign();
        layoutActors();
    }


    @Override
    public void layoutActors() {
        Stack stack = new Stack();
        // Hearts are padded past the minus sign's width plus a 10-unit gap, so both can sit
        // left-aligned in one Stack without overlapping.
        stack.add(Layouts.container(hearts).left().padLeft(minusSign.getWidth() + 10));
        stack.add(Layouts.container(minusSign).left());
        setActor(stack);
        validate();
    }


    void startAnimation() {
        hearts.flash();
        minusSign.flash();
        // The fade ends at 0.7s and the 18.5-unit rise ends at 0.6s, so removal follows the longer
        // branch.
        addAction(Actions.sequence(Actions.parallel(
                    Actions.delay(0.5f, Actions.fadeOut(0.2f)),
                    Actions.sequence(
                        Actions.moveBy(0, 12.5f, 0.4f),
                        Actions.moveBy(0, 6, 0.2f)
                    )
            ),
                Actions.removeActor()
        ));

        setTransform(true);
        setOrigin(Align.center);
        // Scale starts at 1.4, jumps to 2.4 and settles at 1.3 within 0.4s, alongside the rise.
        setScale(1.4f);
        addAction(Actions.sequence(
            Actions.scaleTo(2.4f, 2.4f, 0.2f, Interpolation.bounceOut),
            Actions.scaleTo(1.3f, 1.3f, 0.2f, Interpolation.bounceOut))
        );
    }

    static class MinusSign extends TextureActor {

        MinusSign() {
            super(UIS.hdSkin().getRegion("Hd/UI/Icons/hypercasual_heart_minus_sign"));
        }

        void flash() {
            // The sign shares the quarters' flash, so it ends in the heart red.
            HeartContent.flashAnimation(this);
        }
    }
}
