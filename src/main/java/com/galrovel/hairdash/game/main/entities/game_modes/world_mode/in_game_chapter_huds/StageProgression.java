/*
 * Shows a translated stage label next to a progression tokens group built from maxStages and
 * currentStageIndex, set in a horizontal group with 16 units of spacing. It reuses
 * NextStageTitle's slide-in entry and AccoladeTitle's slide-out exit, and each returns a barrier
 * for the caller's chain.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.game.main.home.progression_panel.LevelProgressionTokensGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class StageProgression extends Container<Actor> implements LayoutActors {

    private final Label stage = UIS.fixedBoldText50(TranslationManager.getTranslationBundle().get("stageLabel"),
            HyperCasualStyle.WHITE_TEXT_COLOR);
    private final LevelProgressionTokensGroup tokensGroup;

    StageProgression(int maxStages, int currentStageIndex, Consumer<CompletionBarrierAction> onLastTokenTipSpawned) {
        tokensGroup = new LevelProgressionTokensGroup(maxStages, currentStageIndex);
        layoutActors();
    }

    void prepareAnimation() {
        setVisible(false);
    }

    /**
     * Slides in from the right to its laid-out position once the parent barrier releases.
     */
    CompletionBarrierAction startAnimation(CompletionBarrierAction parentBarrier) {
        return NextStageTitle.enterAnimation(this, parentBarrier);
    }

    /**
     * Waits one second after the parent barrier, then plays the woosh sound and slides out to x
     * -500 while fading over 0.3s.
     */
    CompletionBarrierAction startAnimation2(CompletionBarrierAction parentBarrier) {
        return AccoladeTitle.leaveAnimation(this, parentBarrier, 1f);
    }

    @Override
    public void layoutActors() {
        setActor(
                Layouts.horizontalGroup(
                        16,
                        stage,
                        tokensGroup
                )
        );
        validate();
    }
}
