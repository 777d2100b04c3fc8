/*
 * Immutable record of one forge level: attack bonus, set and name keys, gold and scroll price, and
 * unlock chapter. Lombok supplies the accessors, equals and hashCode.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import lombok.AllArgsConstructor;
import lombok.Value;

@AllArgsConstructor
@Value
public class Equipment {

    int attack;
    String set;
    String name;
    EquipmentPrice price;
    int unlockChapter;

    @AllArgsConstructor
    @Value
    public static class EquipmentPrice {
        int goldPrice;
        int scrollsPrice;
    }
}
