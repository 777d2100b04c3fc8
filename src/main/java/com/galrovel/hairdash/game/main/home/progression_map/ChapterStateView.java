/*
 * Builds the state label under a chapter on the map and plays its entrance. The of method maps
 * each ChapterState to a translated yellow label with an orange shadow. slapAction hands the given
 * barrier to a stamp effect, and bumpAction slides the label up and then runs the given barrier.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class ChapterStateView extends Container<Actor> {


    /**
     * A null state throws NullPointerException at the switch, and the default case throws for any
     * state that has no case.
     */
    static ChapterStateView of(ChapterState state){
        switch (state){
            case DEFEATED:
                return defeated();
            case PLAYING:
                return playing();
            case NONE:
            case LOCKED:
                return locked();
            default:
                throw new IllegalStateException("View for State not handled: " + state);
        }
    }

    private static ChapterStateView playing() {
        return new ChapterStateView(TranslationManager.getTranslationBundle().get("playingLabel"));
    }

    private static ChapterStateView defeated() {
        return new ChapterStateView(TranslationManager.getTranslationBundle().get("completedLabel"));
    }

    /**
     * Locked and NONE chapters get a label built from an empty message.
     */
    private static ChapterStateView locked(){
        return new ChapterStateView("");
    }

    /**
     * validate sizes the container to its label right away.
     */
    private ChapterStateView(String message){
        super(UIS.shadow(
                UIS.boldText60(
                        message,
                        HyperCasualStyle.YELLOW_TEXT_COLOR
                ),
                HyperCasualStyle.ORANGE_TEXT_COLOR
                ));
        validate();
    }

    /**
     * Passes NULL_BARRIER, the given barrier, shakeParent and the woohoo sounds to stampTitle, so
     * the stamp effect can shake the map and reach the caller's barrier.
     */
    void slapAction(CompletionBarrierAction completionBarrierAction, Consumer<CompletionBarrierAction> shakeParent){
        HyperCasualActions.stampTitle(this, shakeParent, CompletionBarrierAction.NULL_BARRIER, completionBarrierAction, HyperCasualActions.woohooSounds());
    }

    /**
     * Starts 200 units low and transparent, then fades in over 0.3 s while rising 200 units over
     * 0.4 s with swingOut, ending at its original place; the barrier runs after the parallel
     * block, 0.4 s in.
     */
    void bumpAction(CompletionBarrierAction completionBarrierAction){
        moveBy(0, -200);
        getColor().a = 0;
        addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.fadeIn(.3f),
                                Actions.moveBy(0, 200, 0.4f, Interpolation.swingOut)
                        ),
                        completionBarrierAction
                )
        );
    }
}
