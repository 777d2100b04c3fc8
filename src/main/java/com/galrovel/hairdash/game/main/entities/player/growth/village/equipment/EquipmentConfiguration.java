/*
 * Supplies the forge's equipment table as a functional interface. The default instance returns a
 * fixed list, and each entry's position in that list is its level. Prices for the early entries
 * are scaled by PRICE_INCREMENTAL_FACTOR.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.utils.Array;

public interface EquipmentConfiguration {

    /**
     * Index 0 zeroes the level 1 price and index 1 keeps the base price unchanged.
     */
    float[] PRICE_INCREMENTAL_FACTOR = {0f, 1f, 1f, 1f, 1f};

    static EquipmentConfiguration defaultConfiguration() {
        Array<Equipment> equipments = new Array<>();
        // Level 0 is the starting weapon, so it costs nothing.
        equipments.add(new Equipment(1, "weapon_upgrade_1", "weaponSetName", new Equipment.EquipmentPrice(0, 0), 1));

        // A factor of 0 makes level 1 free: (int)(270 * 0f) and (int)(54 * 0f) are both 0.
        equipments.add(new Equipment(2, "weapon_upgrade_1_2", "weaponSetName", new Equipment.EquipmentPrice((int) (270 * PRICE_INCREMENTAL_FACTOR[0]), (int) (54 * PRICE_INCREMENTAL_FACTOR[0])), 1));
        equipments.add(new Equipment(3, "weapon_upgrade_1_3", "weaponSetName", new Equipment.EquipmentPrice(24, 8), 1));

        // With a factor of 1 this is 270 + 246 = 516 gold and 54 + 46 = 100 scrolls, unlocked at
        // chapter 2.
        equipments.add(new Equipment(4, "weapon_upgrade_2", "weaponSetName", new Equipment.EquipmentPrice((int) (270 * PRICE_INCREMENTAL_FACTOR[1]) + 246, (int) (54 * PRICE_INCREMENTAL_FACTOR[1]) + 46), 2));
        int price2 = (int) (540f);
        int price2Scroll = (int) (108f);
        // Levels 4 to 10 all cost the same 540 gold and 108 scrolls and differ only in attack and
        // unlock chapter.
        equipments.add(new Equipment(5, "weapon_upgrade_2_2", "weaponSetName", new Equipment.EquipmentPrice(price2, price2Scroll), 3));
        equipments.add(new Equipment(6, "weapon_upgrade_2_3", "weaponSetName", new Equipment.EquipmentPrice(price2, price2Scroll), 4));

        equipments.add(new Equipment(7, "weapon_upgrade_3", "weaponSetName", new Equipment.EquipmentPrice(price2, price2Scroll), 5));
        equipments.add(new Equipment(8, "weapon_upgrade_3_2", "weaponSetName", new Equipment.EquipmentPrice(price2, price2Scroll), 5));
        equipments.add(new Equipment(9, "weapon_upgrade_3_3", "weaponSetName", new Equipment.EquipmentPrice(price2, price2Scroll), 6));

        equipments.add(new Equipment(10, "weapon_upgrade_4", "weaponSetName", new Equipment.EquipmentPrice(price2, price2Scroll), 6));
        equipments.add(new Equipment(11, "weapon_upgrade_4_2", "weaponSetName", new Equipment.EquipmentPrice(price2, price2Scroll), 6));

        // The lambda returns the same Array on every call, so all callers share one list.
        return () -> equipments;
    }


    Array<Equipment> generateEquipment();
}
