/*
 * Fills its parent, centres a CoinCollectedCounter in it and forwards each new coin total to that
 * counter. The constructor lays out the actors before it calls the animation setup hook.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.coin_recolt;

import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.BaseResizableLayout;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class CoinCollectedLayout extends BaseResizableLayout {

    private final CoinCollectedCounter coinCollectedCounter = new CoinCollectedCounter();


    CoinCollectedLayout() {
        layoutActors();
        settingUpAnimation();
    }

    @Override
    public void layoutActors() {
        setFillParent(true);
        // The counter is wrapped in a centred container, inside a cell that grows to cover the
        // whole layout.
        stack(Layouts.container(coinCollectedCounter).center()).grow();
        validate();
    }


    void onCoinCollected(int collectedCoins) {
        coinCollectedCounter.onCoinCollected(collectedCoins);
    }

    @Override
    protected void settingUpAnimation() {
    }

    void appearScenario() {

    }
}
