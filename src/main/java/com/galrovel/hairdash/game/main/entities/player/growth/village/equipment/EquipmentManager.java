/*
 * Tracks the player's forge level and scroll count and decides whether the next level can be
 * forged. onLoad must run first: it fills the level-to-equipment table from the default
 * configuration and restores level and materials, and until then every lookup by level returns
 * null. Changes to level, materials or the player's coins re-run the availability check, which
 * tells every availability observer either that something or that nothing is forgeable. Equipment
 * and materials observers get the current value as soon as they register, and onSave writes level
 * and materials back into the save record.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashMap;

import lombok.Data;
import lombok.EqualsAndHashCode;

public class EquipmentManager implements SaveDataIOObserver {

    private static final Logger log = Utility.debugLog(EquipmentManager.class);

    /**
     * Two-way index between a level and its equipment: equipments maps a level to its item, and
     * equipmentsToLevels maps the item back to its level.
     */
    private final IntMap<Equipment> equipments = new IntMap<>();
    /**
     * Lookups rely on Equipment's value equality, so an equal but distinct instance finds the same
     * level.
     */
    private final HashMap<Equipment, Integer> equipmentsToLevels = new HashMap<>();

    private final PlayerStats playerStats;
    private final Supplier<Integer> currentChapter;

    private int level;
    private int materials = 0;
    private final Array<Consumer<Integer>> materialsObservers = new Array<>();
    private final Array<Consumer<Equipment>> observers = new Array<>();
    private final Array<EquipmentAvailableObserver> availabilityObservers = new Array<>();

    public EquipmentManager(PlayerStats playerStats, Supplier<Integer> currentChapter) {
        this.playerStats = playerStats;
        this.currentChapter = currentChapter;

        // A coin change can make the next level affordable, so it re-runs the availability check.
        playerStats.addCoinsObserver(integer -> notifyAvailabilityObservers());
    }

    private void initializeEquipments(EquipmentConfiguration equipmentConfiguration) {
        Array<Equipment> equipmentsConfig = equipmentConfiguration.generateEquipment();
        // The list position becomes the level, so entry 0 is the starting equipment.
        for (int i = 0; i < equipmentsConfig.size; ++i) {
            final Equipment equipment = equipmentsConfig.get(i);
            equipments.put(i, equipment);
            equipmentsToLevels.put(equipment, i);
        }
    }

    public Equipment getEquipmentForLevel(int level) {
        return equipments.get(level);
    }

    public int equipmentToLevel(Equipment equipment) {
        // The equipment must come from the loaded table, because an unknown one has no Integer to
        // unbox.
        return equipmentsToLevels.get(equipment);
    }

    public Iterable<Equipment> getEquipments() {
        // IntMap iterates in hash order, so the equipments are listed by level, as the forge rows
        // are.
        Array<Equipment> res = new Array<>();
        for (int i = 0; i < equipments.size; i++) {
            res.add(equipments.get(i));
        }
        return res;
    }

    public int getCurrentAttackBonus() {
        // Reads the table at the current level, so it needs onLoad to have run.
        return equipments.get(level).getAttack();
    }


    public void levelUp(int level) {
        // Only one step at a time is accepted. At level 2, levelUp(3) works, while levelUp(4) or
        // levelUp(2) is logged and ignored.
        if (level != this.level + 1) {
            log.error("Can't level up to " + level + " while level is " + this.level);
            return;
        }
        // Increments the field, then passes it through setLevel so that observers and availability
        // learn of the new level.
        setLevel(++this.level);
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
        // The analytics event receives the new level, after the observers have been told.
        analyticsManager.onEquipmentForged(this.level);
    }

    private void setLevel(int level) {
        this.level = level;
        for (Consumer<Equipment> observer : observers) {
            observer.accept(equipments.get(this.level));
        }
        notifyAvailabilityObservers();
    }

    public void addMaterials(int materialAdd) {
        // Availability is re-checked before the materials observers hear the new total.
        materials += materialAdd;
        notifyAvailabilityObservers();
        for (Consumer<Integer> observer : materialsObservers) {
            observer.accept(materials);
        }
    }

    public void addEquipmentObserver(final Consumer<Equipment> observer) {
        observers.add(observer);
        // A new observer is called at once with the current equipment, so it needs no separate
        // first query.
        observer.accept(equipments.get(level));
    }

    public void removeEquipmentObserver(final Consumer<Equipment> observer) {
        // Removal matches by identity, so the same instance that was added must be passed here.
        observers.removeValue(observer, true);
    }

    public void addMaterialsObserver(final Consumer<Integer> observer) {
        materialsObservers.add(observer);
        observer.accept(materials);
    }

    public void removeMaterialsObserver(final Consumer<Integer> observer) {
        materialsObservers.removeValue(observer, true);
    }

    public void addAvailabilityObserver(EquipmentAvailableObserver observer) {
        availabilityObservers.add(observer);
        // Notifies every registered observer, not only the new one, so the newcomer learns the
        // current state right away.
        notifyAvailabilityObservers();
    }

    private void notifyAvailabilityObservers() {
        // Each check calls exactly one of the two methods on every observer, even when the answer
        // has not changed.
        if (canBuyNextWeapon()) {
            for (EquipmentAvailableObserver observer : availabilityObservers) {
                observer.onSomethingForgeable();
            }
        } else {
            for (EquipmentAvailableObserver observer : availabilityObservers) {
                observer.onNothingForgeable();
            }
        }
    }

    public boolean canBuyNextWeapon() {
        // Example: at level 2 the next entry is level 3, costing 516 gold and 100 scrolls from
        // chapter 2. With 600 coins, 100 scrolls and chapter 2 this is true, but with 99 scrolls
        // it is false.
        Equipment nextWeapon = equipments.get(level + 1);
        // At the last level there is no next entry, so nothing is forgeable.
        if (nextWeapon == null) {
            return false;
        }
        Equipment.EquipmentPrice equipmentPrice = nextWeapon.getPrice();
        return equipmentPrice.getGoldPrice() <= playerStats.getCoins() && equipmentPrice.getScrollsPrice() <= materials &&
                nextWeapon.getUnlockChapter() <= currentChapter.get();
    }

    @Override
    public void onLoad(final SerializableSaveData saveData) {
        // The table is rebuilt on each load, and putting the same levels again overwrites the
        // earlier entries.
        initializeEquipments(EquipmentConfiguration.defaultConfiguration());
        EquipmentData equipmentData = (EquipmentData) saveData;

        // setLevel notifies observers with the loaded level before materials is restored.
        setLevel(equipmentData.level);
        materials = equipmentData.materials;
    }

    @Override
    public void onSave(final SerializableSaveData saveData) {
        EquipmentData equipmentData = (EquipmentData) saveData;

        equipmentData.level = level;
        equipmentData.materials = materials;
    }

    public Equipment getCurrentEquipmentFor() {
        return equipments.get(level);
    }

    public boolean isEquipmentForged(Equipment equipment) {
        // Every level up to and including the current one counts as forged; at level 3, levels 0
        // to 3 are forged.
        return equipmentToLevel(equipment) <= level;
    }

    public int getNbMaterials() {
        return materials;
    }


    public int getCurrentLevel() {
        return level;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class EquipmentData extends SerializableSaveData {
        private static final int CURRENT_VERSION = 1;

        private int level;
        private int materials;

        @Override
        public void initializeDefaultValues() {
            // A fresh save starts at level 0 with no materials.
            this.version = 1;
            this.level = 0;
            this.materials = 0;
        }
    }
}
