/*
 * Level thresholds read by the return-to-home flow: the world IDs that unlock the daily gift,
 * daily login and starter pack, and the worlds that prompt a rating or show the finished popup.
 */
package com.galrovel.hairdash.game.main.gameflow;

import com.badlogic.gdx.utils.Array;

public final class GameFlowConstants {
    static final int DAILY_GIFT_UNLOCK_LEVEL = 3;
    static final int DAILY_LOGIN_UNLOCK_LEVEL = 6;
    static final int STARTER_PACK_UNLOCK_LEVEL = 9;
    static final Array<Integer> RATE_US_LEVELS = Array.with(8, 15, 22);
    static final Array<Integer> EVERYTHING_FINISHED_POPUP_LEVELS = Array.with(25, 26);

    private GameFlowConstants() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
