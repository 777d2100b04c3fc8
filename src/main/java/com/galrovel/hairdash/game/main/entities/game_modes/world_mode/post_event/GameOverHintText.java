/*
 * A container holding a single game-over hint line. scoreChallenge builds a row of translated
 * labels with the slap count highlighted in yellow. betterThanXPercent picks one of two translated
 * hints at random. startAnimation fades the hint in while sliding it up 50 px after a barrier, and
 * returns a barrier reached when that finishes.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class GameOverHintText extends Container<Actor> {

    static GameOverHintText scoreChallenge(int slaps) {
        return new GameOverHintText(computeHintLabel(slaps));
    }

    static GameOverHintText betterThanXPercent() {
        final String hint1Text = TranslationManager.getTranslationBundle().get("hint1");
        final String hint2Text = TranslationManager.getTranslationBundle().get("hint2");

        // A random coin flip picks hint1 or hint2, so each is shown about half the time.
        Actor hintText = UIS.shadow(UIS.boldText50(
                MathUtils.randomBoolean() ? hint1Text : hint2Text
                , HyperCasualStyle.WHITE_TEXT_COLOR));
        return new GameOverHintText(hintText);
    }

    private GameOverHintText(Actor content) {
        super(content);
    }

    /**
     * For 12 slaps the row reads: chainHint text plus a space, slapsHint in yellow, slapsHint2
     * padded with spaces, "12" in yellow, then slapsHint3 after a space, all separated by 4 px.
     * The spaces are added here, not taken from the translations.
     */
    private static Actor computeHintLabel(int slaps) {
        ShadowLabel chainHintLabe = UIS.shadow(UIS.boldText50(TranslationManager.getTranslationBundle().get("chainHint") + " ", HyperCasualStyle.WHITE_TEXT_COLOR));
        ShadowLabel slapsHintLabel = UIS.shadow(UIS.boldText50(TranslationManager.getTranslationBundle().get("slapsHint"), HyperCasualStyle.YELLOW_TEXT_COLOR));
        ShadowLabel slapsHint2Label = UIS.shadow(UIS.boldText50(" " + TranslationManager.getTranslationBundle().get("slapsHint2") + " ", HyperCasualStyle.WHITE_TEXT_COLOR));
        ShadowLabel slapsNumberLabel = UIS.shadow(UIS.boldText50(slaps + "", HyperCasualStyle.YELLOW_TEXT_COLOR));
        ShadowLabel slapsHint3Label = UIS.shadow(UIS.boldText50(" " + TranslationManager.getTranslationBundle().get("slapsHint3"), HyperCasualStyle.WHITE_TEXT_COLOR));
        return Layouts.horizontalGroup(
                4,
                chainHintLabe.asActor(),
                slapsHintLabel.asActor(),
                slapsHint2Label.asActor(),
                slapsNumberLabel.asActor(),
                slapsHint3Label.asActor()
        );
    }

    void prepareAnimation() {
        setVisible(false);
    }

    CompletionBarrierAction startAnimation(CompletionBarrierAction actionFinished) {
        CompletionBarrierAction barrierAction = new CompletionBarrierAction(1);
        // Alpha is zeroed so that fadeIn starts from fully transparent.
        getColor().a = 0;
        validate();

        // The hint is pushed down 50 px and then moved back up 50 px over 0.3 s with swingOut,
        // ending where it started. The 0.4 s fade runs alongside, so the parallel step lasts 0.4
        // s.
        moveBy(0, -50);
        addAction(Actions.sequence(
                actionFinished.lock(),
                Actions.visible(true),
                Actions.parallel(
                        Actions.fadeIn(.4f),
                        Actions.moveBy(0, 50, .3f, Interpolation.swingOut)
                ),
                barrierAction
        ));
        return barrierAction;
    }
}
