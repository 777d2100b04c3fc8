/*
 * Provides an optional blinking title. lastStageIndication picks one of two translated strings and
 * animates, while noIndication holds an empty label that is never animated. Its enterAnimation
 * snaps an actor off-screen to the right and slides it back to its laid-out position;
 * AccoladeTitle and StageProgression use it too.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

class NextStageTitle extends Container<Actor> {

    private final boolean animate;

    static NextStageTitle lastStageIndication() {
        Array<String> possibleTitles = Array.with(TranslationManager.getTranslationBundle().get("lastStageLabel"),
                TranslationManager.getTranslationBundle().get("lastStageLabel2"));

        return new NextStageTitle(UIS.fixedBoldText60(possibleTitles.random(), HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), true);
    }

    static NextStageTitle noIndication() {
        return new NextStageTitle(UIS.fixedBoldText60("", HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR), false);
    }

    private NextStageTitle(Label title, boolean animate) {
        super(title);
        this.animate = animate;
        AccoladeTitle.blinkAnimation(title);
    }


    void prepareAnimation() {
        setVisible(false);
    }

    CompletionBarrierAction startAnimation(CompletionBarrierAction parentBarrier) {
        // Without animation the parent barrier is handed straight back, so the next step in the
        // chain does not wait and this title is never made visible here.
        if (!animate) return parentBarrier;
        CompletionBarrierAction afterEnterAnimation = enterAnimation(this, parentBarrier);
        return fadeOutAnimation(this, afterEnterAnimation);
    }

    /**
     * The actor's x is read before the snap, so the actor must already be laid out. The sequence
     * then restores that x over 0.15s with a swing-out overshoot while fading in over 0.3s, and
     * the barrier is reached once both finish.
     */
    static CompletionBarrierAction enterAnimation(Actor actor, CompletionBarrierAction parentBarrier) {
        CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);

        // Snap to right side outside of screen.
        float x = actor.getX();
        actor.setX(2000);
        actor.getColor().a = 0;

        actor.addAction(sequence(
                parentBarrier.lock(),
                visible(true),
                run(HyperCasualActions.wooshSound()),
                parallel(
                        fadeIn(0.3f),
                        moveTo(x, actor.getY(), 0.15f, Interpolation.swingOut)
                ), localBarrier));
        return localBarrier;
    }

    static CompletionBarrierAction fadeOutAnimation(Actor actor, CompletionBarrierAction parentBarrier) {
        CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
        // The barrier comes before the 0.6s fade-out, so the next chained step starts after the
        // 0.5s delay while this title is still fading.
        actor.addAction(sequence(
                parentBarrier.lock(),
                Actions.delay(0.5f),
                localBarrier,
                Actions.fadeOut(0.6f)
        ));
        return localBarrier;

    }


}
