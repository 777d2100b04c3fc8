package com.galrovel.hairdash.game.main.entities.player;

/**
 * Holder of the observer type through which HUDs follow the player's attacks and score.
 */
public final class PlayerInputsAndScoreObserverFactory {

    private PlayerInputsAndScoreObserverFactory() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Told of every attack input, landed (a target was engaged) or missed, and of every score
     * increase.
     */
    public interface PlayerInputsAndScoreObserver {

        /**
         * @param increase points just added
         * @param score    the new total
         */
        void onScoreIncreased(int increase, int score);

        void onRightAttackLanded();

        void onLeftAttackLanded();

        void onLeftAttackMissed();

        void onRightAttackMissed();
    }
}
