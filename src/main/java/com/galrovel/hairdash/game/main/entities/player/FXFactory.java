package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;

/**
 * Static builders for attack, dash and slide effect actors. Each one flips the actor to face left
 * with an x scale of -1 and positions it relative to a given point. The attack effect takes its
 * animation and clock from the caller, while the dash and slide effects build fixed three-frame
 * animations from skin regions.
 */
public final class FXFactory {

    private FXFactory() {
        // Throwing also blocks reflective instantiation.
        throw new UnsupportedOperationException("This is a utility class and cannot be " +
                "instantiated");
    }

    static CustomDurationAnimationActor createAttackFX(float x, float y, float scaleX, float scaleY, Direction dir, CustomDurationAnimation animation,
                                                       Supplier<Float> elapsedTimeSupplier) {
        CustomDurationAnimationActor fxActor = CustomDurationAnimationActor.createAnimationActor(animation, elapsedTimeSupplier);
        // Facing is applied first and the caller's scale multiplied in after, so a left attack
        // with scaleX 2 ends at -2.
        if (dir == Direction.LEFT) {
            fxActor.setScale(-1f, 1f);
        }
        fxActor.setScale(fxActor.getScaleX() * scaleX, fxActor.getScaleY() * scaleY);
        // Centers on x using the unscaled width, e.g. width 40 and x 100 give 80, and sits 7 units
        // below y.
        fxActor.setPosition(x - fxActor.getWidth() / 2f, y - 7);
        return fxActor;
    }

    public static AnimationActor createDashFX(float x, float y, Direction dir, Skin skin) {
        // Three frames at 0.1 s each, 0.3 s in all.
        AnimationActor fxDash = AnimationActor.createAnimationActor(new Animation<TextureRegion>(0.1f, skin.getRegion("Entities/FX/1_dash"), skin.getRegion("Entities/FX/2_dash"), skin.getRegion("Entities/FX/3_dash")));
        if (dir == Direction.LEFT) {
            fxDash.setScale(-1f, 1f);
        }
        // Only a left-facing dash is shifted back by half its width; a right-facing one starts at
        // x.
        fxDash.setPosition(dir == Direction.LEFT ? x - fxDash.getWidth() / 2f :
                x, y - 7);
        return fxDash;
    }

    public static AnimationActor createSlideFX(float x, float y, Direction dir, Skin skin) {
        // Three frames at 0.09 s each.
        AnimationActor fxSlide = AnimationActor.createAnimationActor(new Animation<TextureRegion>(0.09f,
                skin.getRegion("Entities/FX/1_enemyslide"), skin.getRegion("Entities/FX/2_enemyslide"), skin.getRegion("Entities/FX/3_enemyslide")));
        if (dir == Direction.LEFT) {
            fxSlide.setScale(-1f, 1f);
        }
        // Centered on the point in both axes, whatever the facing.
        fxSlide.setPosition(x - fxSlide.getWidth() / 2f,
                y - fxSlide.getHeight() / 2f);
        return fxSlide;
    }
}
