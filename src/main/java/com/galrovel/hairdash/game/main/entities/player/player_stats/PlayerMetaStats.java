/*
 * Computes the player's base damage and health from service-held bonuses, and persists two stored
 * stats as a string-keyed map. getDamage and getHealth query ServiceProvider on every call and add
 * the defeat-compensation bonus only while it is activated. The damage and health fields are set
 * by the setters or by onLoad, and onSave writes them back. Keys missing on load are reported to
 * analytics and replaced by start values.
 */
package com.galrovel.hairdash.game.main.entities.player.player_stats;

import com.galrovel.hairdash.game.main.entities.player.growth.PlayerDefeatCompensationBonusManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.training.TrainingManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public class PlayerMetaStats {
    private static final String DAMAGE_FIELD = "DAMAGE";
    private static final String HEALTH_FIELD = "HEALTH";

    public static final int HEART_SIZE = 4;

    private static final int START_DAMAGE = 1;
    private static final int START_HEALTH = 2;

    private int damage;
    private int health;

    public PlayerMetaStats() { }

    public void setDamage(int damage) {
        // Zero and negative values are ignored, leaving the previous value in place.
        if (damage <= 0) return;
        this.damage = damage;
    }

    /**
     * Built from the compensation bonus and the equipment on each call; the stored damage field is
     * not read here.
     */
    public int getDamage() {
        int baseDamage = 0;
        PlayerDefeatCompensationBonusManager playerDefeatCompensationBonusManager = ServiceProvider.get(PlayerDefeatCompensationBonusManager.class);
        if (playerDefeatCompensationBonusManager.isBonusActivated()){
            baseDamage += playerDefeatCompensationBonusManager.getBonus().getNbDamage();
        }
        return baseDamage + ServiceProvider.get(EquipmentManager.class).getCurrentAttackBonus();
    }

    public int getHealth() {
        int hearts = 0;
        PlayerDefeatCompensationBonusManager playerDefeatCompensationBonusManager = ServiceProvider.get(PlayerDefeatCompensationBonusManager.class);
        if (playerDefeatCompensationBonusManager.isBonusActivated()){
            hearts +=  playerDefeatCompensationBonusManager.getBonus().getNbHearts();
        }
        // Example: training hp 3 and an active bonus of 1 heart give 2 + 3 + 1 = 6.
        return getUnmodifiedHealth() + hearts;
    }

    public int getUnmodifiedHealth() {
        return START_HEALTH + ServiceProvider.get(TrainingManager.class).getCumulatedBonus().getHp();
    }

    public void setHealth(int health) {
        if (health <= 0) return;
        this.health = health;
    }

    /**
     * Values come straight from the map, so unlike the setters this path accepts zero or negative
     * numbers.
     */
    public void onLoad(Map<String, Integer> map) {
        damage = loadField(map, DAMAGE_FIELD, START_DAMAGE);
        health = loadField(map, HEALTH_FIELD, START_HEALTH);
    }

    public Map<String, Integer> onSave() {
        // Saves the stored fields, not the values computed by getDamage and getHealth.
        Map<String, Integer> stats = new HashMap<>();
        stats.put(DAMAGE_FIELD, damage);
        stats.put(HEALTH_FIELD, health);
        return stats;
    }

    /**
     * Map for a fresh save, using the same keys that onLoad expects.
     */
    public static Map<String, Integer> initializeDefaultValues() {
        Map<String, Integer> metaStats = new HashMap<>();
        metaStats.put(DAMAGE_FIELD, START_DAMAGE);
        metaStats.put(HEALTH_FIELD, START_HEALTH);
        return metaStats;
    }

    private int loadField(Map<String, Integer> metaStats, String fieldName, int defaultValue) {
        if (!metaStats.containsKey(fieldName)) {
            // A missing key is reported, not thrown, so loading goes on with the default.
            ServiceProvider.get(AnalyticsManager.class).onExceptionThrown("[PLAYER_META_STATS]: Cannot find field " + fieldName + ". Content:\n" + metaStats);
            return defaultValue;
        }

        return metaStats.get(fieldName);
    }

}
