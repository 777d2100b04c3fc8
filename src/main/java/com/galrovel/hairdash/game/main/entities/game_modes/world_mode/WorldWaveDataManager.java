/*
 * Computes enemy HP per bar, enemy damage and per-stage coin and scroll rewards from the world,
 * chapter and wave set through startWorld, startChapter and startWave. startHorde switches on
 * horde mode, and startWorld or startChapter switch it off. In horde mode, HP per bar and damage
 * are the values passed to startHorde. Otherwise, armored HP comes from a per-world wave table,
 * falling back to a per-chapter default. Damage is a per-type base times a per-chapter multiplier.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentConfiguration;
import com.galrovel.hairdash.game.quests.Quest;

public class WorldWaveDataManager {
    /**
     * Indexed by stage, and stages above 4 clamp to the last entry; stage 7 reads index 4, giving
     * 270 coins and 54 scrolls before the chapter multiplier.
     */
    private static final int[] COIN_PER_STAGE_COMPLETED = {0, 10, 30, 90, 270};
    private static final int[] SCROLL_PER_STAGE_COMPLETED = {0, 2, 6, 18, 54};
    private final IntIntMap defaultEnemyHPPerBarPerChapters;
    private final IntFloatMap enemyDamageMultiplierPerChapters;
    /**
     * Only world 5 has a table, with nine waves at indices 0 to 8; other worlds use the chapter
     * defaults, and later waves in world 5 get NULL's values.
     */
    private final IntMap<WorldWaveConfigurations> worldCombatConfigurations = new IntMap<>(5);
    private int currentWorld;
    private int currentChapter;
    private int currentWave;

    private int combatPlayerDamages;
    private int playerHealth;
    private boolean isHorde;

    /**
     * A non-null value overrides the table-based HP per bar in both private lookups; passing null
     * restores them.
     */
    public void setEditorDebugForcedHealthPerHP(Integer editorDebugForcedHealthPerHP) {
        this.editorDebugForcedHealthPerHP = editorDebugForcedHealthPerHP;
    }

    private Integer editorDebugForcedHealthPerHP;

    public WorldWaveDataManager() {
        worldCombatConfigurations.put(5,
                        new WorldWaveConfigurations(
                                new WorldSingleWaveConfiguration(1, 1),
                                new WorldSingleWaveConfiguration(1, 1),
                                new WorldSingleWaveConfiguration(1, 1),
                                new WorldSingleWaveConfiguration(1, 1),
                                new WorldSingleWaveConfiguration(2, 1),
                                new WorldSingleWaveConfiguration(2, 1),
                                new WorldSingleWaveConfiguration(2, 1),
                                new WorldSingleWaveConfiguration(2, 1),
                                new WorldSingleWaveConfiguration(2, 1)
                        ));
        defaultEnemyHPPerBarPerChapters = new IntIntMap();
        enemyDamageMultiplierPerChapters = new IntFloatMap();
        // Only chapters 1 to 5 are listed; any other chapter reads 1 HP per bar and a 1f damage
        // multiplier through the defaults passed to get.
        defaultEnemyHPPerBarPerChapters.put(1, 1);
        enemyDamageMultiplierPerChapters.put(1,1f);
        defaultEnemyHPPerBarPerChapters.put(2, 3);
        enemyDamageMultiplierPerChapters.put(2,1f);
        defaultEnemyHPPerBarPerChapters.put(3, 4);
        enemyDamageMultiplierPerChapters.put(3,1.5f);
        defaultEnemyHPPerBarPerChapters.put(4, 5);
        enemyDamageMultiplierPerChapters.put(4,1.5f);
        defaultEnemyHPPerBarPerChapters.put(5, 6);
        enemyDamageMultiplierPerChapters.put(5,2f);
    }

    public WorldWaveDataManager startWorld(int world) {
        // Starting a world or a chapter leaves horde mode, but it keeps the other of world and
        // chapter and the current wave.
        isHorde = false;
        currentWorld = world;
        return this;
    }

    public WorldWaveDataManager startChapter(int chapter) {
        isHorde = false;
        currentChapter = chapter;
        return this;
    }

    public void startHorde(int combatPlayerDamages, int playerHealth) {
        isHorde = true;
        this.playerHealth = playerHealth;
        this.combatPlayerDamages = combatPlayerDamages;
    }

    /**
     * A negative stage earns nothing, and the int cast truncates toward zero; stage 2 in a chapter
     * whose factor is 1.5 gives (int)(1.5 × 30) = 45 coins.
     */
    public int getCoinEarnedForStage(int stage) {
        if (stage < 0) return 0;
        return (int) (getChapterMultiplier() * COIN_PER_STAGE_COMPLETED[Math.min(COIN_PER_STAGE_COMPLETED.length - 1, stage)]);
    }

    public int getScrollEarnedForStage(int stage) {
        if (stage < 0) return 0;
        return (int) (getChapterMultiplier() * SCROLL_PER_STAGE_COMPLETED[Math.min(SCROLL_PER_STAGE_COMPLETED.length - 1, stage)]);
    }

    public float getChapterMultiplier() {
        // The chapter is clamped to the last index of PRICE_INCREMENTAL_FACTOR, so it must not be
        // negative.
        return EquipmentConfiguration.PRICE_INCREMENTAL_FACTOR[Math.min(currentChapter, EquipmentConfiguration.PRICE_INCREMENTAL_FACTOR.length - 1)];
    }

    public void startWave(final int waveIndex) {
        currentWave = waveIndex;
    }

    public int getHPPerBar(Quest.EnemyMessage enemyMessage) {
        // In horde mode every enemy type gets the same value, whatever the switch would return.
        if (isHorde) return combatPlayerDamages;
        switch (enemyMessage) {
            // The five armored types use the table lookup, while every other type, including any
            // not listed, gets 1.
            case ARMORED_CLUB:
            case ARMORED_SNEAKY:
            case ARMORED_STANDARD:
            case SHIELD:
            case TANK:
                return getArmoredEnemiesHPPerBar();
            case BEAST:
            case ARCHER:
            case CLOUD_SUMMONER:
            case BOMB:
            case MAGE:
            case PROJECTILE:
            case STANDARD:
            case SWIFT:
            case TRIPLE_ARCHER:
            case HARD_SWIFT:
            case SWIFT_BOSS:
            default:
                return 1;
        }
    }

    public int getDamage(Quest.EnemyMessage enemyMessage){
        if(isHorde) return playerHealth;
        // The product is rounded up; a BOMB in chapter 3 gives ceil(8 × 1.5) = 12, and an
        // ARMORED_CLUB there gives ceil(4 × 1.5) = 6.
        return MathUtils.ceil(getBaseDamage(enemyMessage) * enemyDamageMultiplierPerChapters.get(currentChapter,1f));
    }

    private int getBaseDamage(Quest.EnemyMessage enemyMessage){
        // Enum values not matched by any case fall through to the return of 1 after the switch.
        switch(enemyMessage){
            case ARMORED_CLUB:
            case TANK:
            case BEAST:
            case SWIFT_BOSS:
                return 4;
            case ARMORED_SNEAKY:
            case ARMORED_STANDARD:
            case ARCHER:
            case STANDARD:
            case TRIPLE_ARCHER:
                return 1;
            case SWIFT:
            case PROJECTILE:
            case HARD_SWIFT:
            case CLOUD_SUMMONER:
            case MAGE:
                return 2;
            case BOMB:
                return 8;
            case SHIELD:
                return 1;
        }
        return 1;
    }

    private int getArmoredEnemiesHPPerBar() {
        // Precedence is the debug override first, then the world's wave table, then the chapter
        // default, then 1.
        if (editorDebugForcedHealthPerHP != null) return editorDebugForcedHealthPerHP;
        WorldWaveConfigurations worldWaveConfigurations = worldCombatConfigurations.get(this.currentWorld);
        if (worldWaveConfigurations != null) return worldWaveConfigurations.getArmoredHPPerBar(currentWave);
        return defaultEnemyHPPerBarPerChapters.get(currentChapter,1);
    }

    private int getBaseEnemiesHPPerBar() {
        // Same precedence as the armored lookup, but it reads the wave configuration's base value.
        if (editorDebugForcedHealthPerHP != null) return editorDebugForcedHealthPerHP;
        WorldWaveConfigurations worldWaveConfigurations = worldCombatConfigurations.get(this.currentWorld);
        if (worldWaveConfigurations != null) return worldWaveConfigurations.getBaseHPPerBar(currentWave);
        return defaultEnemyHPPerBarPerChapters.get(currentChapter,1);
    }
}
