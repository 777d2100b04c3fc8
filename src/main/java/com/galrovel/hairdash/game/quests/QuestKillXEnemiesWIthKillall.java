/*
 * Counts enemy kills, other than arrow kills, made while the BONUS_KILL_ALL banner power is
 * active, and completes once a single activation yields the target number. onBannerActivated
 * raises the powerActive flag, onEnemyKilled counts only while it is up, and onBannerEnded lowers
 * it and either marks completion or zeroes the count. Kills therefore never carry over from one
 * activation to the next. reset clears all three progress fields.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

// quest 34
public class QuestKillXEnemiesWIthKillall extends BaseQuest {
    private String name;
    private int amountTargeted;
    private boolean isCompleted;
    /**
     * Kills counted during the current activation; zeroed when an activation ends short of the
     * target.
     */
    private int killAmount;
    private boolean powerActive;

    QuestKillXEnemiesWIthKillall() {
    }

    QuestKillXEnemiesWIthKillall(String name, int amountTargeted, boolean isCompleted, int killAmount) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.isCompleted = isCompleted;
        this.killAmount = killAmount;
    }

    QuestKillXEnemiesWIthKillall(String name, int amountTargeted) {
        this.name = name;
        this.amountTargeted = amountTargeted;
    }

    void setKillAmount(int killAmount) {
        this.killAmount = killAmount;
    }

    @Override
    public float getAmountCompleted() {
        return killAmount;
    }

    @Override
    public boolean onBannerActivated(BannerPowerFactory.ArcaneEnum arcane) {
        // Any other power leaves the flag as it was, so kills under it are not counted.
        if (arcane == BannerPowerFactory.ArcaneEnum.BONUS_KILL_ALL) {
            powerActive = true;
        }
        return false;
    }

    @Override
    public boolean onBannerEnded() {
        powerActive = false;

        // Example with target 10: ending at 7 kills resets the count to 0 and returns false, while
        // ending at 10 marks the quest done and returns true. The flag stays true until reset.
        if (killAmount >= amountTargeted) {
            isCompleted = true;
        } else {
            killAmount = 0;
        }

        return isCompleted;
    }

    @Override
    public boolean onEnemyKilled(Quest.EnemyMessage message, float baddiePercentage) {
        if (powerActive && message != Quest.EnemyMessage.ARROW) {
            killAmount++;
        }

        return false;
    }

    public String getName() {
        return name;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public float getPercentCompleted() {
        // Kills over target, capped at 100; for example 3 of 12 gives 25.
        return Math.min(100f, 100f * killAmount / amountTargeted);
    }

    @Override
    public String getDescription() {
        return TranslationManager.getTranslationBundle().format("quest34", amountTargeted);
    }

    /**
     * Builds the same text as getDescription from a target alone, without needing an instance.
     */
    static String computeDescription(int amountTargeted) {
        return TranslationManager.getTranslationBundle().format("quest34", amountTargeted);
    }

    @Override
    public void reset() {
        isCompleted = false;
        killAmount = 0;
        powerActive = false;
    }
}
