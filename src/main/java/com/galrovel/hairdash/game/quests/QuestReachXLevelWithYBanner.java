/*
 * Tracks the highest banner level reached, either for one chosen power or, when power is null, for
 * any of four powers, and completes once it reaches levelTargeted. Progress arrives two ways:
 * onQuestUpdatedByProxy reads current levels from a QuestDataProxy, and onBannerLevelReached
 * receives level-up events. Both paths update highestLevel and then run the same completion check.
 * reset is empty, so neither highestLevel nor isCompleted is cleared by it.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

// quest 43
public class QuestReachXLevelWithYBanner extends BaseQuest {
    private String name;
    /**
     * Null means any power counts; the two-argument constructor leaves it null.
     */
    private BannerPowerFactory.ArcaneEnum power;
    private boolean isCompleted;
    private int levelTargeted;
    /**
     * Best level seen so far, compared against levelTargeted and reported as the amount completed.
     */
    private int highestLevel;

    QuestReachXLevelWithYBanner() {
    }

    QuestReachXLevelWithYBanner(String name, int levelTargeted, BannerPowerFactory.ArcaneEnum power, boolean isCompleted) {
        this.name = name;
        this.levelTargeted = levelTargeted;
        this.power = power;
        this.isCompleted = isCompleted;
    }

    QuestReachXLevelWithYBanner(String name, int levelTargeted, BannerPowerFactory.ArcaneEnum power) {
        this.name = name;
        this.levelTargeted = levelTargeted;
        this.power = power;
    }

    QuestReachXLevelWithYBanner(String name, int levelTargeted) {
        this.name = name;
        this.levelTargeted = levelTargeted;
    }


    @Override
    public boolean onQuestUpdatedByProxy(QuestDataProxy proxy) {
        // With no chosen power, take the largest of the four levels and of the previous best. For
        // example, a previous best of 2 and levels 1, 4, 3 and 0 give 4. The BANNER_EMPTY level is
        // not read on this path.
        if (power == null) {
            int level1 = proxy.getBannerLevel(BannerPowerFactory.ArcaneEnum.BONUS_KILL_ALL);
            int level2 = proxy.getBannerLevel(BannerPowerFactory.ArcaneEnum.BONUS_SLOW_MOTION);
            int level3 = proxy.getBannerLevel(BannerPowerFactory.ArcaneEnum.BONUS_SHIELD);
            int level4 = proxy.getBannerLevel(BannerPowerFactory.ArcaneEnum.BONUS_SCORE);

            if (level1 > highestLevel) {
                highestLevel = level1;
            }

            if (level2 > highestLevel) {
                highestLevel = level2;
            }

            if (level3 > highestLevel) {
                highestLevel = level3;
            }

            if (level4 > highestLevel) {
                highestLevel = level4;
            }
        } else {
            // With a chosen power the proxy value replaces the stored level instead of being
            // compared with it.
            highestLevel = proxy.getBannerLevel(power);
        }

        // This only ever sets the flag, never clears it, so a lower reading later keeps the quest
        // completed.
        if (highestLevel >= levelTargeted) {
            isCompleted = true;
        }

        return isCompleted;
    }

    @Override
    public float getAmountCompleted() {
        return highestLevel;
    }

    @Override
    public boolean onBannerLevelReached(BannerPowerFactory.ArcaneEnum arcane, int newLevel) {
        // A level-up for a different power returns false here, even when the quest is already
        // completed.
        if (power != null && arcane != power) {
            return false;
        }

        // An event can only raise the stored level.
        if (newLevel > highestLevel) {
            highestLevel = newLevel;
        }

        if (highestLevel >= levelTargeted) {
            isCompleted = true;
        }

        return isCompleted;
    }

    public String getName() {
        return name;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public float getPercentCompleted() {
        // For example, level 3 toward a target of 5 gives 60.
        return Math.min(100f, 100f * highestLevel / levelTargeted);
    }

    @Override
    public String getDescription() {
        // Maps the chosen power to the word inserted in the quest43 text; when power is null the
        // quest43Any text is used and this word is never read.
        String powerName = "any";
        if (power != null) {
            switch (power) {
                case BANNER_EMPTY:
                    powerName = "default";
                    break;
                case BONUS_SHIELD:
                    powerName = "shield";
                    break;
                case BONUS_SLOW_MOTION:
                    powerName = "slowmo";
                    break;
                case BONUS_KILL_ALL:
                    powerName = "kill all";
                    break;
                case BONUS_SCORE:
                    powerName = "score";
                    break;
            }
        }

        if (power == null)
            return TranslationManager.getTranslationBundle().format("quest43Any", levelTargeted);
        return TranslationManager.getTranslationBundle().format("quest43", levelTargeted, powerName);
    }

    /**
     * Builds the same text as getDescription from a level and a power alone.
     */
    static String computeDescription(int levelTargeted, BannerPowerFactory.ArcaneEnum power) {
        String powerName = "any";
        if (power != null) {
            switch (power) {
                case BANNER_EMPTY:
                    powerName = "default";
                    break;
                case BONUS_SHIELD:
                    powerName = "shield";
                    break;
                case BONUS_SLOW_MOTION:
                    powerName = "slowmo";
                    break;
                case BONUS_KILL_ALL:
                    powerName = "kill all";
                    break;
                case BONUS_SCORE:
                    powerName = "score";
                    break;
            }
        }

        if (power == null)
            return TranslationManager.getTranslationBundle().format("quest43Any", levelTargeted);
        return TranslationManager.getTranslationBundle().format("quest43", levelTargeted, powerName);
    }

    /**
     * Empty, so reached levels and completion survive a reset.
     */
    @Override
    public void reset() {
    }
}
