package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

/**
 * Trigger strategy used to suggest that the player rents a new skin
 */
interface SkinRentingTriggerStrategy {

    /**
     * Loads this strategy with the provided data
     * @param data loaded data
     */
    void onLoad(String data);

    /**
     * @return the serialized version of this trigger
     */
    String getSerializableData();

    /**
     * @return true when a new renting may be offered
     */
    boolean canTrigger();

    /**
     * Called when the player starts renting a set
     */
    void onRentingStarted();

    /**
     * @return true once the rounds of the current renting have all been played
     */
    boolean isRentingOver();

    /**
     * Called when an offer is rejected or a renting ends: the next offer waits for the cooldown
     */
    void onRentingStopped();
}
