/*
 * Adds up the frame time spent while one chosen banner power is active, and completes when the
 * total reaches timeTargeted. onBannerActivated sets powerActive only for the matching power,
 * onBannerEnded clears it whichever banner ends, and update adds each frame's delta while it is
 * set. The oneRound flag decides what reset clears. With it set, both time and completion start
 * over; without it, they keep accumulating across resets and only the active flag is cleared.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

// quest 51
public class QuestSpendXSecondsWithYBannerActive extends BaseQuest {
    private String name;
    private float timeSpent;
    private float timeTargeted;
    private BannerPowerFactory.ArcaneEnum power;
    private boolean isCompleted;
    private boolean powerActive;
    /**
     * Read by reset and passed as 1 or 0 into the quest51 text.
     */
    boolean oneRound;

    QuestSpendXSecondsWithYBannerActive() {
    }

    QuestSpendXSecondsWithYBannerActive(String name, float timeTargeted, BannerPowerFactory.ArcaneEnum power, boolean oneRound, boolean isCompleted, float timeSpent) {
        this.name = name;
        this.timeTargeted = timeTargeted;
        this.power = power;
        this.oneRound = oneRound;
        this.isCompleted = isCompleted;
        this.timeSpent = timeSpent;
    }

    QuestSpendXSecondsWithYBannerActive(String name, float timeTargeted, BannerPowerFactory.ArcaneEnum power, boolean oneRound) {
        this.name = name;
        this.timeTargeted = timeTargeted;
        this.power = power;
        this.oneRound = oneRound;
    }

    /**
     * Takes an int, so only whole seconds can be restored through it.
     */
    void setTimeSpent(int timeSpent) {
        this.timeSpent = timeSpent;
    }

    @Override
    public float getAmountCompleted() {
        return timeSpent;
    }

    @Override
    public boolean onBannerActivated(BannerPowerFactory.ArcaneEnum arcane) {
        // Activating a different power does not clear the flag.
        if (arcane == power) {
            powerActive = true;
        }

        return false;
    }

    @Override
    public boolean onBannerEnded() {
        // Any banner end clears the flag, whichever power ended.
        powerActive = false;

        return false;
    }

    @Override
    public boolean update(float delta) {
        // The base update runs on every frame, even while the power is inactive.
        super.update(delta);

        if (!powerActive) {
            return false;
        }

        // Example with a target of 10: at 9.98 seconds, a delta of 0.033 brings the total to
        // 10.013, so the quest completes. Every later active frame also returns true.
        timeSpent += delta;

        if (timeSpent >= timeTargeted) {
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
        // For example, 4.5 seconds of 10 gives 45.
        return Math.min(100f, 100f * timeSpent / timeTargeted);
    }

    @Override
    public String getDescription() {
        // Stays empty for any power value not listed below.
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
        // The target is truncated to whole seconds, so 12.7 is shown as 12.
        return TranslationManager.getTranslationBundle().format("quest51", (int) timeTargeted, powerName, oneRound ? 1 : 0);
    }

    /**
     * Builds the same text as getDescription from its arguments alone.
     */
    static String computeDescription(float time, BannerPowerFactory.ArcaneEnum power, boolean oneRound) {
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
        return TranslationManager.getTranslationBundle().format("quest51", (int) time, powerName, oneRound ? 1 : 0);
    }

    @Override
    public void reset() {
        powerActive = false;
        if (oneRound) {
            isCompleted = false;
            timeSpent = 0;
        }
    }
}
