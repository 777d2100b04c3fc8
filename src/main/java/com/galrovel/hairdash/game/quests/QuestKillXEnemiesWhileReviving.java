/*
 * Counts enemy kills, other than arrow kills, made between the start and the end of one player
 * revive, and completes once a single revive yields the target number. onPlayerStartRevive raises
 * reviveActive, onEnemyKilled counts while it is set, and onPlayerRevived clears it and then
 * either marks completion or drops the count to zero. Kills from separate revives are never added
 * together.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.utilities.manager.TranslationManager;

// quest 32
public class QuestKillXEnemiesWhileReviving extends BaseQuest {
    private String name;
    private int amountTargeted;
    private boolean isCompleted;
    private int killAmount;
    /**
     * Set by onPlayerStartRevive and cleared by onPlayerRevived or reset.
     */
    private boolean reviveActive;

    QuestKillXEnemiesWhileReviving() {
    }

    QuestKillXEnemiesWhileReviving(String name, int amountTargeted, boolean isCompleted, int killAmount) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.isCompleted = isCompleted;
        this.killAmount = killAmount;
    }

    QuestKillXEnemiesWhileReviving(String name, int amountTargeted) {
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
    public boolean onPlayerStartRevive() {
        reviveActive = true;
        return false;
    }

    @Override
    public boolean onPlayerRevived() {
        reviveActive = false;

        // Example with target 5: 4 kills during the revive resets the count and returns false; 5
        // or more completes the quest, and completion stays set until reset.
        if (killAmount >= amountTargeted) {
            isCompleted = true;
        } else {
            killAmount = 0;
        }

        return isCompleted;
    }

    @Override
    public boolean onEnemyKilled(Quest.EnemyMessage message, float baddiePercentage) {
        // Arrow kills are excluded even during a revive.
        if (reviveActive && message != Quest.EnemyMessage.ARROW) {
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
        // Kills over target, capped at 100; for example 2 of 8 gives 25.
        return Math.min(100f, 100f * killAmount / amountTargeted);
    }

    @Override
    public String getDescription() {
        return TranslationManager.getTranslationBundle().format("quest32", amountTargeted);
    }

    static String computeDescription(int amountTargeted) {
        return TranslationManager.getTranslationBundle().format("quest32", amountTargeted);
    }

    @Override
    public void reset() {
        isCompleted = false;
        killAmount = 0;
        reviveActive = false;
    }
}
