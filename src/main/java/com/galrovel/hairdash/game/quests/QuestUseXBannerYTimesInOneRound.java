/*
 * Counts activations of one chosen banner power and completes once the count reaches usesTargeted.
 * onBannerActivated is the only place where progress grows. Once completed, it returns true for
 * every activation, whichever power it is. reset sets both the count and completion back to zero
 * and false.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.utilities.manager.TranslationManager;

// quest 54 : Use [] Banner [] times in one round
public class QuestUseXBannerYTimesInOneRound extends BaseQuest {
    private String name;
    /**
     * A float, although it only grows by whole uses; getAmountCompleted returns it unchanged.
     */
    private float nbUses;
    private int usesTargeted;
    private boolean isCompleted;
    private BannerPowerFactory.ArcaneEnum power;

    QuestUseXBannerYTimesInOneRound() {
    }

    QuestUseXBannerYTimesInOneRound(String name, int usesTargeted, BannerPowerFactory.ArcaneEnum power, boolean isCompleted, float nbUses) {
        this.name = name;
        this.usesTargeted = usesTargeted;
        this.nbUses = nbUses;
        this.power = power;
        this.isCompleted = isCompleted;
    }

    QuestUseXBannerYTimesInOneRound(String name, int usesTargeted, BannerPowerFactory.ArcaneEnum power) {
        this.name = name;
        this.usesTargeted = usesTargeted;
        this.power = power;
    }

    @Override
    public float getAmountCompleted() {
        return nbUses;
    }

    @Override
    public boolean onBannerActivated(BannerPowerFactory.ArcaneEnum arcane) {
        // Other powers leave the count alone but still return the current completion flag. Example
        // with a target of 3: the third matching activation marks the quest done and returns true.
        if (arcane == power) {
            nbUses++;
            if (nbUses >= usesTargeted) {
                isCompleted = true;
            }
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
        // For example, 2 uses of 3 gives about 66.67.
        return Math.min(100f, 100f * nbUses / usesTargeted);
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
        // The quest54 text takes the power word first and the count second, unlike quest43 and
        // quest51.
        return TranslationManager.getTranslationBundle().format("quest54", powerName, usesTargeted);
    }

    /**
     * Builds the same text as getDescription from a count and a power alone.
     */
    static String computeDescription(int usesTargeted, BannerPowerFactory.ArcaneEnum power) {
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
        return TranslationManager.getTranslationBundle().format("quest54", powerName, usesTargeted);
    }

    @Override
    public void reset() {
        nbUses = 0;
        isCompleted = false;
    }
}
