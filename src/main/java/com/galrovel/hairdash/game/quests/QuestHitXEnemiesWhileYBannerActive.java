/*
 * Counts left and right plays made while a banner of the chosen power is active, and completes
 * once the count reaches the target. onBannerActivated turns powerActive on only for the matching
 * power. onBannerEnded turns it off for any banner. onRightPlay and onLeftPlay add a hit only
 * while the flag is on. When oneRound is set, reset clears the count and completion, so the target
 * must be reached within one round; otherwise progress carries across rounds.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

public class QuestHitXEnemiesWhileYBannerActive extends BaseQuest {

    private String name;
    private int amountTargeted;
    private BannerPowerFactory.ArcaneEnum power;
    /**
     * Decides whether reset wipes progress, and is passed to the description as 1 or 0.
     */
    boolean oneRound;

    private boolean isCompleted;
    /**
     * Kept as a float, although setNbHits and the target are ints.
     */
    private float nbHits;

    private boolean powerActive;


    QuestHitXEnemiesWhileYBannerActive() {
    }

    QuestHitXEnemiesWhileYBannerActive(String name, int amountTargeted, BannerPowerFactory.ArcaneEnum power, boolean oneRound, boolean isCompleted, float nbHits) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.power = power;
        this.oneRound = oneRound;
        this.isCompleted = isCompleted;
        this.nbHits = nbHits;
    }

    QuestHitXEnemiesWhileYBannerActive(String name, int amountTargeted, BannerPowerFactory.ArcaneEnum power, boolean oneRound) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.power = power;
        this.oneRound = oneRound;

    }

    /**
     * Sets the count directly without checking it against the target, so isCompleted is not
     * updated here.
     */
    void setNbHits(int i) {
        this.nbHits = i;
    }

    @Override
    public float getAmountCompleted() {
        return nbHits;
    }


    @Override
    public boolean onBannerActivated(BannerPowerFactory.ArcaneEnum ae) {
        if (ae == power) {
            // A non-matching activation leaves the flag as it was rather than clearing it.
            powerActive = true;
        }
        return false;
    }

    @Override
    public boolean onBannerEnded() {
        // Clears the flag whichever banner ended.
        powerActive = false;
        return false;
    }

    @Override
    public boolean onRightPlay() {
        if (!powerActive) {
            return false;
        }

        // Example with a target of 10: the tenth hit during the power sets isCompleted and returns
        // true.
        nbHits++;
        if (nbHits >= amountTargeted) {
            isCompleted = true;
        }
        return isCompleted;
    }


    @Override
    public boolean onLeftPlay() {
        if (!powerActive) {
            return false;
        }
        nbHits++;

        if (nbHits >= amountTargeted) {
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
        // Example: 4 hits of 10 gives 40, capped at 100.
        return Math.min(100f, nbHits * 100f / amountTargeted);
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
        return TranslationManager.getTranslationBundle().format("quest23", amountTargeted, powerName, oneRound ? 1 : 0);
    }


    static String computeDescription(int amountTargeted, BannerPowerFactory.ArcaneEnum power, boolean oneRound) {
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
        return TranslationManager.getTranslationBundle().format("quest23", amountTargeted, powerName, oneRound ? 1 : 0);
    }

    @Override
    public void reset() {
        // Always cleared, so a banner that was active in the previous round does not count hits in
        // the next.
        this.powerActive = false;

        if (oneRound) {
            isCompleted = false;
            nbHits = 0;

        }

    }
}
