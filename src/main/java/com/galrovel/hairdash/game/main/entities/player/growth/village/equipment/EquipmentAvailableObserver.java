/*
 * Callback pair for forge availability; EquipmentManager calls exactly one of them on each check.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

public interface EquipmentAvailableObserver {
    void onSomethingForgeable();
    void onNothingForgeable();
}
