/*
 * Tracks a quest that completes once a banner power of one chosen kind has been activated a target
 * number of times. onBannerActivated counts only activations matching the stored power and reports
 * completion once the count reaches the target. The percentage is capped at 100. The description
 * maps the power to a short label and formats it with the target under the translation key
 * "quest2". Because reset does nothing, progress carries across rounds.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class QuestActivateXBannerYTimes extends BaseQuest {

    private String name;
    private int amountTargeted;
    private BannerPowerFactory.ArcaneEnum power;

    private boolean isCompleted;
    private int amountActivated;

    QuestActivateXBannerYTimes() {
    }

    /**
     * Restores a quest with a saved completion flag and activation count.
     */
    QuestActivateXBannerYTimes(String name, int amountTargeted, BannerPowerFactory.ArcaneEnum power, boolean isCompleted, int amountActivated) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.power = power;
        this.isCompleted = isCompleted;
        this.amountActivated = amountActivated;
    }

    /**
     * Starts a fresh quest with zero activations and not completed.
     */
    QuestActivateXBannerYTimes(String name, int amountTargeted, BannerPowerFactory.ArcaneEnum power) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.power = power;

    }

    @Override
    public float getAmountCompleted() {
        return amountActivated;
    }

    @Override
    public boolean onBannerActivated(BannerPowerFactory.ArcaneEnum ae) {
        // Activations of any other power leave the count untouched and report false.
        if (ae != power) {
            return false;
        }
        amountActivated++;
        // Example with a target of 3: the third matching activation sets isCompleted and returns
        // true, and later matches keep returning true.
        if (amountActivated >= amountTargeted) {
            isCompleted = true;
        }

        return isCompleted;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public float getPercentCompleted() {
        // Example: 2 of 5 activations gives 40; 7 of 5 would give 140, which is capped to 100.
        return Math.min(100f, amountActivated * 100f / amountTargeted);
    }

    @Override
    public String getDescription() {
        String powerName = "";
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

        return TranslationManager.getTranslationBundle().format("quest2", powerName, amountTargeted);
    }


    /**
     * Gives the same text as getDescription from a target and power alone, without needing an
     * instance.
     */
    static String computeDescription(int amountTargeted, BannerPowerFactory.ArcaneEnum power) {
        String powerName = "";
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

        return TranslationManager.getTranslationBundle().format("quest2", powerName, amountTargeted);
    }

    /**
     * Empty, so both the activation count and completion survive a reset.
     */
    @Override
    public void reset() {
    }
}
