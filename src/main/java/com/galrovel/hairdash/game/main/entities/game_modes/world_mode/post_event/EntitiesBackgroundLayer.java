/*
 * Fades a background actor in after a barrier. prepareAnimation hides the actor and gives it the
 * layer colour. startAnimation reads that colour's alpha as the fade target, so prepareAnimation
 * must be called first.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

final class EntitiesBackgroundLayer {
    private EntitiesBackgroundLayer() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    static CompletionBarrierAction startAnimation(Actor container, CompletionBarrierAction actionFinished) {
        // The actor is made visible at once, but its alpha is zeroed just below, so nothing shows
        // until the fade runs.
        container.setVisible(true);
        // The target alpha is whatever the current colour holds, normally the alpha set by
        // prepareAnimation.
        float maxAlpha = container.getColor().a;
        container.getColor().a = 0;
        CompletionBarrierAction backgroundAnimated = new CompletionBarrierAction(1);
        // Once the barrier is reached, the alpha rises to maxAlpha over 0.3 s with pow3In easing,
        // and then backgroundAnimated is reached.
        container.addAction(Actions.sequence(
                actionFinished.lock(),
                Actions.alpha(maxAlpha, 0.3f, Interpolation.pow3In),
                backgroundAnimated)
        );
        return backgroundAnimated;
    }

    static void prepareAnimation(Actor container) {
        container.setVisible(false);
        container.setColor(HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);
    }
}
