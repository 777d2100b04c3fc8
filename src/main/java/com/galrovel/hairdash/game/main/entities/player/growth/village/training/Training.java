package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

/**
 * One village training. It starts at level 0 (not yet unlocked); each level-up is bought with the
 * gold and fruits prices of the next level and adds that level's reward. The attack and hp shown
 * for a training are the reward of its next level.
 */
public class Training {

    private final int id;
    private final String name;
    private final int maxLevel;
    private final int[] goldPrices;
    private final int[] fruitsPrices;
    private final TrainingRewards rewards;
    private final int unlockChapter;
    private int level;

    /**
     * Prices are indexed by the current level: index 0 buys level 1. Both arrays hold maxLevel
     * entries.
     */
    Training(int id, String name, int maxLevel, int[] goldPrices, int[] fruitsPrices, TrainingRewards rewards,
             int unlockChapter) {
        this.id = id;
        this.name = name;
        this.maxLevel = maxLevel;
        this.goldPrices = goldPrices;
        this.fruitsPrices = fruitsPrices;
        this.rewards = rewards;
        this.unlockChapter = unlockChapter;
    }

    public int getId() {
        return id;
    }

    /**
     * Translation key of the training's name.
     */
    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean isMaxLevel() {
        return level >= maxLevel;
    }

    /**
     * 0 once the training is at max level.
     */
    public int getCurrentGoldPrice() {
        return isMaxLevel() ? 0 : goldPrices[level];
    }

    public int getCurrentFruitsPrice() {
        return isMaxLevel() ? 0 : fruitsPrices[level];
    }

    /**
     * A training can be bought from its unlock chapter on.
     */
    public boolean isAvailableForUnlock(int currentChapter) {
        return currentChapter >= unlockChapter;
    }

    /**
     * A training is listed one chapter before it can be bought, shown as locked until then.
     */
    public boolean canShow(int currentChapter) {
        return currentChapter >= unlockChapter - 1;
    }

    /**
     * Sum of the rewards of the levels reached; (0, 0) at level 0.
     */
    public TrainingMessage getCumulatedBonus() {
        return level == 0 ? new TrainingMessage(0, 0) : rewards.rewardUpTo(level);
    }

    /**
     * Moves one level up. At max level nothing changes, and the message says so.
     */
    TrainingLevelUpMessage levelUp() {
        final int oldLevel = level;
        final TrainingRewards.TrainingReward oldReward = nextReward();
        final int oldGoldPrice = getCurrentGoldPrice();
        final int oldFruitsPrice = getCurrentFruitsPrice();
        final boolean wasMaxLevel = isMaxLevel();

        if (!wasMaxLevel) {
            level++;
        }

        final TrainingRewards.TrainingReward newReward = nextReward();
        return new TrainingLevelUpMessage(oldReward.getAttack(), newReward.getAttack(), oldReward.getHp(), newReward.getHp(),
                oldLevel, level, oldGoldPrice, getCurrentGoldPrice(), oldFruitsPrice, getCurrentFruitsPrice(),
                wasMaxLevel, isMaxLevel());
    }

    /**
     * The current values, as the "new" fields of a message whose "old" attack and hp are 0.
     */
    TrainingLevelUpMessage getInformation() {
        final TrainingRewards.TrainingReward reward = nextReward();
        return new TrainingLevelUpMessage(0, reward.getAttack(), 0, reward.getHp(), level, level,
                getCurrentGoldPrice(), getCurrentGoldPrice(), getCurrentFruitsPrice(), getCurrentFruitsPrice(),
                isMaxLevel(), isMaxLevel());
    }

    private TrainingRewards.TrainingReward nextReward() {
        return isMaxLevel() ? new TrainingRewards.TrainingReward(0, 0) : rewards.rewardFor(level + 1);
    }
}
