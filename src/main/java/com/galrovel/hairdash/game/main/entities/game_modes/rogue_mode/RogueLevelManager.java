package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * Horde chest level. The power-ups bought and the gold gathered in a horde run give xp at its
 * game over, and each level reached opens a chest. xp is a running total; the level is derived
 * from it. Level n takes XP_STEP * n xp, so level 1 spans 0..10, level 2 10..30, level 3 30..60.
 */
public class RogueLevelManager implements SaveDataIOObserver {
    static final int XP_STEP = 10;

    private int currentXp;

    public int getCurrentXp() {
        return currentXp;
    }

    public int getCurrentLevel() {
        int level = 1;
        while (currentXp >= maxXpOfLevel(level)) {
            level++;
        }
        return level;
    }

    public RogueLevelBounds getCurrentLevelBounds() {
        int level = getCurrentLevel();
        return new RogueLevelBounds(maxXpOfLevel(level - 1), maxXpOfLevel(level));
    }

    /**
     * @return true if the level changed
     */
    public boolean addXp(int xp) {
        int level = getCurrentLevel();
        currentXp += xp;
        return level != getCurrentLevel();
    }

    /**
     * Total xp at which the given level ends: XP_STEP * (1 + 2 + ... + level).
     */
    private static int maxXpOfLevel(int level) {
        return XP_STEP * level * (level + 1) / 2;
    }

    @Override
    public void onLoad(SerializableSaveData data) {
        currentXp = ((RogueLevelData) data).getXp();
    }

    @Override
    public void onSave(SerializableSaveData data) {
        ((RogueLevelData) data).setXp(currentXp);
    }

    /**
     * Xp range of one level: from minXp included to maxXp excluded.
     */
    @Value
    public static class RogueLevelBounds {
        int minXp;
        int maxXp;
    }

    /**
     * Saved horde chest xp.
     */
    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class RogueLevelData extends SerializableSaveData {
        public static final int CURRENT_VERSION = 1;

        private int xp;

        @Override
        public void initializeDefaultValues() {
            version = CURRENT_VERSION;
            xp = 0;
        }
    }
}
