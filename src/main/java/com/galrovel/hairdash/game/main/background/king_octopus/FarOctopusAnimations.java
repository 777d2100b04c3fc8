package com.galrovel.hairdash.game.main.background.king_octopus;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.BackgroundAnimatedComponentsStage;
import com.galrovel.hairdash.game.main.background.BackgroundAnimation;
import com.galrovel.hairdash.game.main.background.BackgroundAnimationSequencer;
import com.galrovel.hairdash.game.main.background.BackgroundLayer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;

/**
 * <p>
 * Animation scripts for the far king octopus, played as a {@link BackgroundAnimation} behind the
 * far towers: it surfaces from the sea next to the ship, stays a while and goes down again.
 */
public class FarOctopusAnimations {
    private static final float FRAME_DURATION = 0.1f;
    private static final float DURATION_UP = 1.2f;
    private static final float DURATION_STAY = 3f;
    private static final float DURATION_DOWN = 1f;

    /**
     * Everything a script needs: the view and where to report completion.
     */
    public static class FarOctopusParameter {
        final AnimationActor octopus;
        final BackgroundAnimation animation;
        final BackgroundAnimationSequencer sequencer;

        FarOctopusParameter(AnimationActor octopus, BackgroundAnimation animation, BackgroundAnimationSequencer sequencer) {
            this.octopus = octopus;
            this.animation = animation;
            this.sequencer = sequencer;
        }
    }

    /**
     * Surfaces from below the sea line, stays, sinks back and reports finished.
     */
    public static Consumer<FarOctopusParameter> far() {
        return p -> {
            AnimationActor octopus = p.octopus;
            float moveDown = octopus.getHeight();
            octopus.moveBy(0, -moveDown);
            octopus.addAction(Actions.sequence(
                    Actions.moveBy(0, moveDown, DURATION_UP, Interpolation.sineOut),
                    Actions.delay(DURATION_STAY),
                    Actions.moveBy(0, -moveDown, DURATION_DOWN, Interpolation.sineIn),
                    CloseOctopusAnimations.clean(p.sequencer, p.animation)));
        };
    }

    /**
     * The view rests on the sea line; its x is set by the stage that puts it next to the ship.
     */
    public static BackgroundAnimation createKingOctopusFar(Skin skin, Consumer<FarOctopusParameter> animationScript, BackgroundAnimationSequencer sequence) {
        AnimationActor octopus = new AnimationActor(new Animation<>(FRAME_DURATION,
                MidOctopusAnimations.frames(skin, AssetsConstants.BACKGROUND_KO_FAT_PREFIX), Animation.PlayMode.LOOP));
        octopus.setY(BackgroundAnimatedComponentsStage.SEA_Y);

        return new BackgroundAnimation() {

            @Override
            public void addToBackground(BackgroundLayer layer) {
                layer.addToLayer(this, BackgroundLayer.Layer.BEHIND_FAR_TOWERS);
            }

            @Override
            public AnimationActor getView() {
                return octopus;
            }

            @Override
            public void remove() {
                octopus.remove();
            }

            @Override
            public void start() {
                animationScript.accept(new FarOctopusParameter(octopus, this, sequence));
            }
        };
    }
}
