/*
 * Hosts the progression map layout and a close button that share one Lock, which the layout holds
 * while its opening animation runs. Closing runs the caller's callback, removes this actor and,
 * only after the unlock scenario, hits the barrier that scenario was given.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.OpaqueResizable;
import com.galrovel.hairdash.utilities.security.Lock;

public class ProgressionMapResizable extends OpaqueResizable {
    private final ProgressionMapLayout layout;
    /**
     * Stays null unless showUnlockedChapterScenario has been called.
     */
    private CompletionBarrierAction onChapterCompletedClosed;

    public ProgressionMapResizable(ProgressionMapMessage model, Runnable onClose) {
        Lock layoutLock = new Lock();
        VillageToggleButton onCloseButton = createOnCloseButton(onClose, layoutLock);
        layout = new ProgressionMapLayout(model, onCloseButton, layoutLock);
        addActor(layout);
        // Touches pass through to children only, never to this actor itself.
        setTouchable(Touchable.childrenOnly);
    }

    private VillageToggleButton createOnCloseButton(Runnable onClose, Lock layoutLock) {
        return VillageToggleButton.toBattleButton(
                () -> {
                    onClose.run();
                    remove();
                    if (onChapterCompletedClosed != null) {
                        onChapterCompletedClosed.hit();
                    }
                },
                layoutLock);
    }

    public void showUnlockedChapterScenario(CompletionBarrierAction parent, CompletionBarrierAction onGameOverClosed, WorldGameOverMessage.UnlockedChapterMessageScenario message) {
        layout.prepareAnimation();
        // Stored before the scenario starts, so the close handler can hit it once the player
        // closes the map.
        this.onChapterCompletedClosed = onGameOverClosed;
        layout.showUnlockedChapterScenario(parent, message);
    }

    public void basicOpeningScenario() {
        layout.basicOpeningScenario();
    }
}
