/*
 * A large yellow title with an orange shadow, for the completed, victory, game-over and
 * stage-number headers. startAnimation readies a stamp at factor 2 and waits for the caller's
 * barrier. It then shows the title, stamps it with an impact sound, hands control to the shake
 * consumer, and reaches its returned barrier only after that consumer's work completes.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class GameResultTitle extends Container<Actor> {
    /**
     * The animation passes this consumer a barrier and continues only after it. With
     * HyperCasualActions.extractShakeParent, that barrier is reached once the parent's shake
     * finishes.
     */
    private final Consumer<CompletionBarrierAction> shakeParent;

    public static GameResultTitle completed(Consumer<CompletionBarrierAction> shakeParent) {
        return new GameResultTitle(TranslationManager.getTranslationBundle().get("completedLabel"), shakeParent);
    }

    static GameResultTitle victory(Consumer<CompletionBarrierAction> shakeParent) {
        return new GameResultTitle(TranslationManager.getTranslationBundle().get("victoryHeader"), shakeParent);
    }

    static GameResultTitle gameOver(Consumer<CompletionBarrierAction> shakeParent) {
        return new GameResultTitle(TranslationManager.getTranslationBundle().get("gameOverHeader"), shakeParent);
    }

    static GameResultTitle deathStage(int stageNumber, Consumer<CompletionBarrierAction> shakeParent) {
        // The stageNumber entry is formatted with the given stage number.
        return new GameResultTitle(TranslationManager.getTranslationBundle().format("stageNumber", stageNumber), shakeParent);
    }

    private GameResultTitle(String title, Consumer<CompletionBarrierAction> shakeParent) {
        // The title text is drawn in yellow, with an orange shadow.
        super(UIS.shadow(UIS.extraBoldText250(title, HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.ORANGE_TEXT_COLOR));
        this.shakeParent = shakeParent;
    }

    public void prepareAnimation() {
        setVisible(false);
    }

    public CompletionBarrierAction startAnimation(CompletionBarrierAction actionFinished) {
        ActionBuilders.prepareStamp(this, 2);

        CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);
        addAction(Actions.sequence(
                actionFinished.lock(),
                Actions.visible(true),
                ActionBuilders.stamp(
                        () -> GUIRewardsAudioController.playOnEvent("CHECK_MARK_IMPACT")
                ),
                CustomActions.waitFor(shakeParent),
                completionBarrierAction));
        return completionBarrierAction;
    }
}
