/*
 * A non-opaque resizable overlay that hosts a StageCompletedChapterLayout and starts its
 * stage-completed scenario when shown. The constructor forwards the padding and width settings
 * together with three callbacks: the caller's shake consumer, a confetti spawner bound to this
 * overlay, and a finisher that removes the overlay and runs the caller's hook. Touch is disabled
 * on the overlay.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class WorldStageCompletedResizable extends NonOpaqueResizable {
    private final StageCompletedChapterLayout layout;

    public WorldStageCompletedResizable(
            int rewardLabelPaddingFraction,
            int rewardLabelPaddingDenomin,
            int rewardWidthAtFullScale,
            int rewardWidthAtGoBigScale,
            int nextStageLabelWidthAtFullScale,
            int nextStageLabelWidthGoBigScale,
            Consumer<CompletionBarrierAction> removeAndRun,
            Runnable onTotalRewardLabelReached) {
        // Combines removing this overlay from its parent with the caller's
        // onTotalRewardLabelReached. The layout triggers both as one Runnable.
        Runnable finalRemoveAndRun = Utility.wrap(
                this::remove,
                onTotalRewardLabelReached);

        Runnable spawnConfettis = () -> {
            // Confetti is spawned on this overlay itself, not on the screen root.
            UIS.spawnConfettis(WorldStageCompletedResizable.this);
        };

        layout = new StageCompletedChapterLayout(
                rewardLabelPaddingFraction,
                rewardLabelPaddingDenomin,
                rewardWidthAtFullScale,
                rewardWidthAtGoBigScale,
                nextStageLabelWidthAtFullScale,
                nextStageLabelWidthGoBigScale,
                removeAndRun,
                spawnConfettis,
                finalRemoveAndRun,
                WorldStageCompletedResizable.this
        );
        // With touch disabled, the overlay and its children do not take input.
        setTouchable(Touchable.disabled);
        addActor(layout);
    }

    @Override
    public void show() {
        // super.show() runs before the scenario starts, so any showing logic in the base class is
        // applied first.
        super.show();
        layout.stageCompletedScenario();
    }
}
