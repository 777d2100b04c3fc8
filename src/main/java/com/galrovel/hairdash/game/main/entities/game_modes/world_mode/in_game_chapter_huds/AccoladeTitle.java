/*
 * Builds a blinking title that shows one of four translated congratulation strings, picked at
 * random. It also provides the blink and slide-out animations that NextStageTitle and
 * StageProgression reuse. Each animation method chains on a barrier: its action sequence starts
 * with the parent barrier's lock and ends with a new barrier, which is returned so the caller can
 * chain the next step.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

class AccoladeTitle extends Container<Actor> {

    static AccoladeTitle accolade() {
        Array<String> possibleTitles = Array.with(TranslationManager.getTranslationBundle().get("congratulation1"),
                TranslationManager.getTranslationBundle().get("congratulation2"),
                TranslationManager.getTranslationBundle().get("congratulation3"),
                TranslationManager.getTranslationBundle().get("congratulation4"));

        return new AccoladeTitle(UIS.fixedBoldText60(possibleTitles.random(), HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR));
    }

    private AccoladeTitle(Label title) {
        super(title);
        blinkAnimation(title);
    }

    /**
     * Loops forever with instant colour changes: the original colour is held for 0.3s, then yellow
     * for 0.1s, a 0.4s cycle. The colour is copied because the color action changes the actor's
     * own Color object, so an uncopied reference would turn yellow as well.
     */
    static void blinkAnimation(Actor actor) {
        actor.addAction(forever(sequence(color(actor.getColor().cpy()),
                delay(0.3f),
                color(HyperCasualStyle.YELLOW_TEXT_COLOR),
                delay(0.1f)
        )));
    }

    void prepareAnimation() {
        setVisible(false);
    }

    /**
     * Slides in from the right, then leaves half a second after the entry finishes.
     */
    CompletionBarrierAction startAnimation(CompletionBarrierAction parentBarrier) {
        parentBarrier = NextStageTitle.enterAnimation(this, parentBarrier);
        return leaveAnimation(this, parentBarrier, 0.5f);
    }

    static CompletionBarrierAction leaveAnimation(Actor actor, CompletionBarrierAction parentBarrier, float delay) {
        CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
        actor.addAction(sequence(
                parentBarrier.lock(),
                delay(delay),
                run(HyperCasualActions.wooshSound()),
                parallel(
                        fadeOut(0.3f),
                        moveTo(-500, actor.getY(), 0.3f, Interpolation.swingOut)
                ), localBarrier));
        return localBarrier;
    }

}
