/*
 * Wraps the coin counter layout in a resizable that starts hidden. onCollectedPhase makes it
 * visible, onCollectEnded hides it again, and show also runs the layout's appear step.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.coin_recolt;

import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

public class InGameWorldCoinCollectedResizable extends NonOpaqueResizable {

    private final CoinCollectedLayout layout = new CoinCollectedLayout();

    public InGameWorldCoinCollectedResizable() {
        addActor(layout);
        setVisible(false);
    }

    @Override
    public void show() {
        super.show();
        layout.appearScenario();
    }

    public void onCoinCollected(int collectedCoins, int velocityTrial) {
        // Only the coin total is passed on to the layout.
        layout.onCoinCollected(collectedCoins);
    }

    public void onCollectEnded() {
        setVisible(false);
    }

    public void onCollectedPhase() {
        setVisible(true);
    }
}
