package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadataObserver;

/**
 * Trigger skin renting with a round based strategy.
 * After n rounds of no active skin renting, a new renting can start
 */
class SkinRentingRoundBasedTriggerStrategy implements SkinRentingTriggerStrategy, PlayerMetadataObserver {

    /**
     * Number of rounds a renting lasts, as the renting popup offers
     */
    static final int RENTED_ROUNDS = 4;

    /**
     * Number of rounds to play after a renting or a rejection before the next offer
     */
    private final int roundsBetweenRentings;

    /**
     * Number of rounds which should be played before a new renting can start
     */
    private int nextTriggerRoundsCooldown;

    /**
     * Number of rounds where a skin should be rented
     */
    private int rentedSkinCountdown;

    /**
     * Create a new trigger strategy
     * @param nextTriggerRoundsCooldown number of round which should be played before starting a new skin renting
     */
    SkinRentingRoundBasedTriggerStrategy(int nextTriggerRoundsCooldown) {
        this.roundsBetweenRentings = nextTriggerRoundsCooldown;
        this.nextTriggerRoundsCooldown = nextTriggerRoundsCooldown;
        this.rentedSkinCountdown = -1;
    }

    /**
     * Called when the number of games played has just increased
     */
    @Override
    public void onNbGamesPlayedIncreased(int newNbGamesPlayed) {
        // -1 means no renting is active; only then does the cooldown count down, clamped at 0 so
        // it never goes negative.
        if (rentedSkinCountdown == -1) {
            nextTriggerRoundsCooldown--;
            if (nextTriggerRoundsCooldown < 0)
                nextTriggerRoundsCooldown = 0;
        }

        if (rentedSkinCountdown  == -1)
            return;

        // During a renting only the countdown moves. For example, 1 becomes 0, and a game played
        // at 0 gives -1, which marks the renting as over.
        rentedSkinCountdown--;
    }

    /**
     * Loads this strategy with the provided data
     * @param data loaded data
     */
    @Override
    public void onLoad(String data) {
        if (data.length() == 0)
            return;

        // The format is "cooldown:countdown". For example, "5:-1" means five games remain before a
        // renting can start and none is active.
        String[] values = data.split(":");
        nextTriggerRoundsCooldown = Integer.parseInt(values[0]);
        rentedSkinCountdown = Integer.parseInt(values[1]);
    }

    /**
     * @return the serialized version of this trigger
     */
    @Override
    public String getSerializableData() {
        // This must stay in the two-field format that onLoad splits on ':'.
        return nextTriggerRoundsCooldown + ":" + rentedSkinCountdown;
    }

    @Override
    public boolean canTrigger() {
        return rentedSkinCountdown == -1 && nextTriggerRoundsCooldown == 0;
    }

    /**
     * The countdown reaches -1 on the last rented round: from RENTED_ROUNDS - 1, RENTED_ROUNDS
     * games end the renting.
     */
    @Override
    public void onRentingStarted() {
        rentedSkinCountdown = RENTED_ROUNDS - 1;
    }

    @Override
    public boolean isRentingOver() {
        return rentedSkinCountdown == -1;
    }

    @Override
    public void onRentingStopped() {
        rentedSkinCountdown = -1;
        nextTriggerRoundsCooldown = roundsBetweenRentings;
    }
}
