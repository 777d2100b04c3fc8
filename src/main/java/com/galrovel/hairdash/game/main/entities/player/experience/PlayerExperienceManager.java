/*
 * Tracks the player's level and total XP, turning added XP into level-ups against a fixed table of
 * cumulative thresholds and applying the reward tied to each level reached. Both tables are built
 * only in onLoad, so onLoad must run before isMaxLevel, addXP, getRemainingXP or any other method
 * that reads them. onSave writes level and xp back into the same stats data. A level counts as max
 * once it has no entry in the threshold table, which with keys 1 to 8 makes level 9 the cap.
 */
package com.galrovel.hairdash.game.main.entities.player.experience;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PlayerExperienceManager {
    public static final int START_LEVEL = 1;

    private int level = START_LEVEL;
    private int xp;

    /**
     * Values are cumulative totals, not per-level amounts. Leaving level 1 needs 30 XP in total
     * and leaving level 2 needs 65, so level 2 spans 35 XP.
     */
    private IntIntMap xpLevels; // xp to attain next level
    /**
     * Keyed by the level being reached. Keys 2 to 9 cover every level the threshold table can lead
     * to from level 1, so levelUp always finds a reward to apply on that path.
     */
    private IntMap<PlayerLevelRewardBuilders.PlayerLevelReward> levelsRewards; // reward from attaining the level

    private final Logger log = Utility.debugLog(PlayerExperienceManager.class);

    private final Supplier<ProfileManager> profileManager;

    public PlayerExperienceManager(Supplier<ProfileManager> profileManager) {
        this.profileManager = profileManager;
    }

    public int getLevel() {
        return level;
    }

    public int getXp() {
        return xp;
    }

    private void initializeLevels(Supplier<ProfileManager> profileManager) {
        xpLevels = new IntIntMap();
        xpLevels.put(1, 30);
        xpLevels.put(2, 65);
        xpLevels.put(3, 125);
        xpLevels.put(4, 195);
        xpLevels.put(5, 285);
        xpLevels.put(6, 365);
        xpLevels.put(7, 485);
        xpLevels.put(8, 615);

        levelsRewards = new IntMap<>();
        levelsRewards.put(2, PlayerLevelRewardBuilders.gemsReward(20));
        levelsRewards.put(3, PlayerLevelRewardBuilders.characterReward(CharacterCustomizationData.PlayerCharacter.FURY, profileManager));
        levelsRewards.put(4, PlayerLevelRewardBuilders.gemsReward(25));
        levelsRewards.put(5, PlayerLevelRewardBuilders.enemyMechanicReward(EnemyMechanicType.SLAP_CHAIN,
                TranslationManager.getTranslationBundle().get("slapLevelReward")));
        levelsRewards.put(6, PlayerLevelRewardBuilders.enemyMechanicReward(EnemyMechanicType.PARROT_POP,
                TranslationManager.getTranslationBundle().get("parrotPopLevelReward")));
        levelsRewards.put(7, PlayerLevelRewardBuilders.exclusivePartReward(CharacterCustomizationData.PlayerCharacter.FURY,
                "unicorn_night", CharacterCustomizationData.CharmingParts.CHEST,
                TranslationManager.getTranslationBundle().get("furyChestLevelReward")));
        levelsRewards.put(8, PlayerLevelRewardBuilders.gemsReward(50));
        levelsRewards.put(9, PlayerLevelRewardBuilders.gemsReward(45));
    }

    /**
     * Add amount of XP and check if player has leveled up
     *
     * @return true if player leveled up
     */
    public boolean addXP(int amount) {
        if (isMaxLevel()) {
            return false;
        }

        log.debug("Receiving xp: " + amount + " current level: " + level);
        xp += amount;
        int currentLevel = level;
        if (currentLevel >= 11) {
            return false;
        }
        // The result compares the level before and after the update, so a jump of several levels
        // still reports a single true.
        updateXPAndLevel();

        return currentLevel != level;
    }

    /**
     * @return percent of completion to next level
     */
    public float currentLevelPercentCompletionXP() {
        if (isMaxLevel()) {
            return 1f;
        }
        // At level 2 with 40 XP, xpForLevel is 65 - 30 = 35 and the level starts at 30, so the
        // result is 10 / 35, about 0.29. At level 1 the lookup for level 0 falls back to 0, giving
        // a span of 30.
        int xpForLevel = xpLevels.get(level, 0) - xpLevels.get(level - 1, 0);
        int xpStartOfLevel = level != 1 ? xpLevels.get(level - 1, 0) : 0;
        int relativeXP = xp - xpStartOfLevel;
        return (float) relativeXP / (float) xpForLevel;
    }

    private void updateXPAndLevel() {
        int previousLevel;
        // Loops so that one large gain can cross several thresholds. From level 1 with 70 XP it
        // goes to 2 (70 >= 30), then to 3 (70 >= 65), and stops at 125. At max level the lookup
        // falls back to Integer.MAX_VALUE, so the check fails and the loop ends.
        do {
            previousLevel = level;
            int xpNeededForNextLevel = xpLevels.get(level, Integer.MAX_VALUE);
            if (xp >= xpNeededForNextLevel) {
                levelUp();
            }
            // while there's a next level and current xp is still enough to level up
        } while(previousLevel < level);
    }

    private void levelUp() {
        level++;
        ServiceProvider.get(AnalyticsManager.class).onLevelUp(level);
        log.debug("Level Up : " + level + " xp: " + xp);
        // Runs once per level crossed, so a multi-level gain applies each intermediate reward in
        // order.
        PlayerLevelRewardBuilders.PlayerLevelReward reward = levelsRewards.get(level);
        reward.apply();
    }

    public int forceLevelUp() {
        if (isMaxLevel()) {
            throw new IllegalStateException("Can't force a level up if the player is already max level.");
        }

        // Adds exactly the gap to the next threshold, so xp lands on it and the level rises by
        // one; the amount is returned so the caller can account for it.
        int forcedAmount = getRemainingXP();
        addXP(forcedAmount);
        return forcedAmount;
    }

    /**
     * @param amount xp points
     * @return true if the amount of xp points given will lead the player to level up
     */
    public boolean doesLevelUp(int amount) {
        if (isMaxLevel()) {
            return false;
        }

        int xpNeededForNextLevel = xpLevels.get(level, Integer.MAX_VALUE);
        //noinspection UnnecessaryLocalVariable
        boolean willLevelUp = xp + amount >= xpNeededForNextLevel;
        return willLevelUp;
    }

    public boolean isMaxLevel() {
        return !xpLevels.containsKey(level);
    }

    public int getRemainingXP() {
        if (isMaxLevel()) {
            return 0;
        }
        return xpLevels.get(level, 0) - xp;
    }

    public int getPreviousLevelXP() {
        if (level == START_LEVEL) {
            return 0;
        }
        return xpLevels.get(level - 1, 0);
    }

    public int getCurrentLevelXP() {
        if (isMaxLevel()) {
            // At max level the current level has no entry, so the last threshold is reported
            // instead, 615 with the current table.
            return xpLevels.get(level - 1, 0);
        }

        return xpLevels.get(level, 0);
    }

    public int getMaxLevel() {
        // Eight thresholds give a cap of 9, matching the level at which isMaxLevel becomes true.
        return xpLevels.size + 1;
    }

    public PlayerLevelRewardBuilders.PlayerLevelReward getRewardForLevel(int nextLevel) {
        if (!levelsRewards.containsKey(nextLevel)) {
            throw new IllegalStateException("Can't get reward for level " + nextLevel);
        }
        return levelsRewards.get(nextLevel);
    }

    public void onLoad(PlayerStats.PlayerStatsData data) {
        initializeLevels(profileManager);
        log.debug("Loading: " + data);
        level = data.getLevel();
        xp = data.getXp();
        // Re-runs the level update so that loaded XP already meeting the next threshold is
        // promoted, which also applies those levels' rewards.
        updateXPAndLevel();
    }

    public void onSave(PlayerStats.PlayerStatsData data) {
        log.debug("Saving: " + data);
        data.setLevel(level);
        data.setXp(xp);
    }
}
