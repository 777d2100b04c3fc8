/*
 * Lays out the hearts row in the top-left corner of its parent and drives two entrance animations
 * for it. Both animations start the hearts at 2.5 times their size, away from the corner. They
 * play the hearts' scale-appear effect and hold the sequence on a completion barrier until it
 * finishes. showAnimation then slides and shrinks the hearts back to their place and bumps the
 * last heart, while specialShowAnimation fades them out instead. Both return a final barrier that
 * callers can lock on, and both need a parent, because the start position is computed from its
 * size.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.BaseResizableLayout;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class PlayerLifeResizableLayout extends BaseResizableLayout {

    private final HeartsLayout heartsLayout;

    PlayerLifeResizableLayout(int startingLives) {
        heartsLayout = new HeartsLayout(startingLives);
        heartsLayout.stopBumping();
        layoutActors();
        settingUpAnimation();
    }

    @Override
    public void layoutActors() {
        setFillParent(true);
        top().left();

        stack(Layouts.container(Layouts.container(heartsLayout))
                .top().left().padTop(80).padLeft(20)).grow();
        validate();
    }

    @Override
    protected void settingUpAnimation() {
        heartsLayout.prepareScaleAppearAction();
    }

    /**
     * Clamps the value before forwarding it, so a report of -3 reaches the hearts as 0.
     */
    void updateLife(int newLife) {
        int actualLife = Math.max(0, newLife); // the life can not be negative
        heartsLayout.updateLife(actualLife);
    }

    CompletionBarrierAction showAnimation() {
        CompletionBarrierAction heartsScaleAppear = new CompletionBarrierAction(1);
        CompletionBarrierAction hide = new CompletionBarrierAction(1);

        // With a 1000x800 parent and a 200x100 hearts row, x = (1000-200)/2 - 20 = 380 and y =
        // -(800-100)/2 = -350. The next line raises y by 200 to -150.
        float xPos = (getParent().getWidth() - heartsLayout.getWidth()) / 2 - 20;
        float yPos = -(getParent().getHeight() - heartsLayout.getHeight()) / 2;

        heartsLayout.setPosition(xPos, yPos + 200);
        // Transform must be on for the 2.5 scale around the centre origin to be drawn. Later,
        // moveTo and scaleTo bring the hearts back to local (0, 0) and scale 1.
        heartsLayout.setTransform(true);
        heartsLayout.setOrigin(Align.center);
        heartsLayout.setScale(2.5f);
        // The returned barrier's lock holds the sequence after heartsScaleAppear, which comes
        // after the first 0.1 s delay.
        CompletionBarrierAction completionBarrierAction = heartsLayout.scaleAppearAction(heartsScaleAppear, true);
        heartsLayout.addAction(Actions.sequence(
                Actions.delay(0.1f),
                heartsScaleAppear,
                completionBarrierAction.lock(),
                Actions.delay(0.1f),
                Actions.parallel(
                        Actions.moveTo(0, 0, 0.2f, Interpolation.pow2),
                        Actions.scaleTo(1, 1, 0.2f)),
                Actions.run(heartsLayout::bumpLastHeart),
                hide
        ));

        // The barrier is the final step, so a caller locking on it resumes only after the bump of
        // the last heart has been triggered.
        return hide;
    }

    /**
     * Uses the same setup and appear phase as showAnimation, but ends with a 0.1 s fade-out in
     * place instead of moving back. PlayerLifeResizable.simpleShowScenario uses it just before
     * removing itself.
     */
    CompletionBarrierAction specialShowAnimation() {
        CompletionBarrierAction heartsScaleAppear = new CompletionBarrierAction(1);
        CompletionBarrierAction hide = new CompletionBarrierAction(1);

        float xPos = (getParent().getWidth() - heartsLayout.getWidth()) / 2 - 20;
        float yPos = -(getParent().getHeight() - heartsLayout.getHeight()) / 2;

        heartsLayout.setPosition(xPos, yPos + 200);
        heartsLayout.setTransform(true);
        heartsLayout.setOrigin(Align.center);
        heartsLayout.setScale(2.5f);
        CompletionBarrierAction completionBarrierAction = heartsLayout.scaleAppearAction(heartsScaleAppear, true);
        heartsLayout.addAction(Actions.sequence(
                Actions.delay(0.1f),
                heartsScaleAppear,
                completionBarrierAction.lock(),
                Actions.delay(0.1f),
                Actions.fadeOut(0.1f),
                hide
        ));

        return hide;
    }

}
