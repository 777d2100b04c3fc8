/*
 * Shows the collected-coin count as one large yellow label with a darker shadow, held in a Stack
 * inside this container. The owning layout passes each new total through onCoinCollected, which
 * replaces the label text.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.coin_recolt;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class CoinCollectedCounter extends Container<Stack> implements LayoutActors {


    /**
     * Starts as a single space until the first count is set.
     */
    private final ShadowLabel text = UIS.shadow(UIS.extraBold140(" ", HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

    CoinCollectedCounter() {
        layoutActors();
    }

    @Override
    public void layoutActors() {
        Stack stack = new Stack();
        stack.add(text);
        setActor(stack);
        validate();
    }

    void onCoinCollected(int collectedCoins) {
        text.setText(collectedCoins + "");
    }

}
