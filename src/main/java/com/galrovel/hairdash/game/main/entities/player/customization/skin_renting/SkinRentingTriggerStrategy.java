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
}
