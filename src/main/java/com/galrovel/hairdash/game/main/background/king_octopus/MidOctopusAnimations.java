package com.galrovel.hairdash.game.main.background.king_octopus;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.background.BackgroundAnimation;
import com.galrovel.hairdash.game.main.background.BackgroundAnimationSequencer;
import com.galrovel.hairdash.game.main.background.BackgroundLayer;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.UniqueParallaxLayerActor;

/**
 * <p>
 * Animation scripts for the king octopus in the middle distance, played as a
 * {@link BackgroundAnimation} behind the middle bridge: it rises near the player, charges across
 * the view and sinks again.
 */
public class MidOctopusAnimations {
    private static final float FRAME_DURATION = 0.08f;
    private static final float CHARGE_DISTANCE = 300f;
    private static final float CHARGE_DURATION = 1.6f;
    private static final float REST_Y = 160f;
    /**
     * Farther than the close octopus (0.9), so it follows the camera a little more.
     */
    private static final float PARALLAX_RATIO = 0.95f;

    /**
     * Everything a script needs: the view, the layer it is placed with, the tracked player and
     * where to report completion.
     */
    public static class MidOctopusParameter {
        final PlayerViewActor.Tracked tracked;
        final AnimationActor octopus;
        final BackgroundAnimation animation;
        final UniqueParallaxLayerActor layer;
        final BackgroundAnimationSequencer sequencer;

        MidOctopusParameter(PlayerViewActor.Tracked tracked, AnimationActor octopus, BackgroundAnimation animation, UniqueParallaxLayerActor layer, BackgroundAnimationSequencer sequencer) {
            this.tracked = tracked;
            this.octopus = octopus;
            this.animation = animation;
            this.layer = layer;
            this.sequencer = sequencer;
        }
    }

    /**
     * Rises left of the player and charges right, past him.
     */
    public static Consumer<MidOctopusParameter> chargeRight() {
        return charges(1);
    }

    /**
     * Rises right of the player and charges left, past him.
     */
    public static Consumer<MidOctopusParameter> chargeLeft() {
        return charges(-1);
    }

    /**
     * Charges left past the player, turns and charges back right.
     */
    public static Consumer<MidOctopusParameter> chargeLeftRight() {
        return charges(-1, 1);
    }

    /**
     * One charge of CHARGE_DISTANCE per direction (1 right, -1 left). The octopus starts half a
     * charge away from the player, on the side the first charge comes from.
     */
    private static Consumer<MidOctopusParameter> charges(int... directions) {
        return p -> {
            AnimationActor octopus = p.octopus;
            float moveDown = octopus.getHeight() * 1.1f;
            octopus.moveBy(0, -moveDown);

            SequenceAction script = Actions.sequence(CloseOctopusAnimations.moveUp(moveDown));
            for (int direction : directions) {
                script.addAction(Actions.run(() -> face(octopus, direction)));
                script.addAction(Actions.moveBy(direction * CHARGE_DISTANCE, 0, CHARGE_DURATION, Interpolation.pow2In));
            }
            script.addAction(CloseOctopusAnimations.moveDownAndClean(p.sequencer, p.animation, moveDown));
            octopus.addAction(script);
            p.layer.setParralaxedX(p.tracked.getX() - directions[0] * CHARGE_DISTANCE / 2f);
        };
    }

    /**
     * The charge frames look left; looking right mirrors them.
     */
    private static void face(AnimationActor octopus, int direction) {
        octopus.setScaleX(direction > 0 ? -1 : 1);
    }

    /**
     * The frames prefix_1, prefix_2 ... as far as the skin has them. The first one must exist.
     */
    static Array<TextureRegion> frames(Skin skin, String prefix) {
        Array<TextureRegion> frames = new Array<>();
        TextureRegion frame = skin.getRegion(prefix + "_1");
        for (int i = 2; frame != null; i++) {
            frames.add(frame);
            frame = skin.optional(prefix + "_" + i, TextureRegion.class);
        }
        return frames;
    }

    public static BackgroundAnimation createKingOctopusMid(Skin skin, Consumer<MidOctopusParameter> animationScript, PlayerViewActor.Tracked tracked, BackgroundAnimationSequencer sequence) {
        AnimationActor octopus = new AnimationActor(new Animation<>(FRAME_DURATION,
                frames(skin, AssetsConstants.BACKGROUND_KO_CHARGE_PREFIX), Animation.PlayMode.LOOP));
        octopus.setOrigin(Align.center);
        octopus.setY(REST_Y);
        UniqueParallaxLayerActor layer = new UniqueParallaxLayerActor(octopus, PARALLAX_RATIO);

        return new BackgroundAnimation() {

            @Override
            public void addToBackground(BackgroundLayer layer) {
                layer.addToLayer(this, BackgroundLayer.Layer.BEHIND_MIDDLE_BRIDGE);
            }

            @Override
            public UniqueParallaxLayerActor getView() {
                return layer;
            }

            @Override
            public void remove() {
                layer.remove();
            }

            @Override
            public void start() {
                // setParralaxedX reads the stage's camera, so the view must be on the stage.
                if (getView().getStage() == null) {
                    throw new IllegalStateException("This has to be added to the stage before calling start.");
                }
                animationScript.accept(new MidOctopusParameter(tracked, octopus, this, layer, sequence));
            }
        };
    }
}
