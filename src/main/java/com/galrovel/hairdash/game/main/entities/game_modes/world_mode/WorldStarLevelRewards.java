/*
 * Holds one star level's rewards: the completion rewards, an optional defeat reward, and a flag
 * for whether the special lucky box reward is unlocked. computeCompletedRewards assembles a
 * WorldStarRewardMessage in a fixed order: coins, then weapon scrolls, then either the defeat
 * reward on a loss or the completion rewards on a requested victory. getSpecialReward picks the
 * lucky box by gathering each completion reward and looking for chests.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Array;

public class WorldStarLevelRewards {
    private final Array<WorldReward> completionRewards;
    /**
     * Starts false and changes only through the setter.
     */
    private boolean specialRewardUnlocked;
    private final WorldReward defeatReward;



    public Array<WorldReward> getCompletionRewards() {
        return completionRewards;
    }

    /**
     * The completion reward that gives chests, shown as a lucky box; null when there is none.
     */
    public WorldReward getSpecialReward() {
        // Calls gather on each reward in order and returns the first with chests, so an
        // ExclusiveCustomizationReward earlier in the list triggers a SkinsManager lookup during
        // the scan.
        for (WorldReward reward : completionRewards) {
            if (reward.gather().getChestNumber() > 0) return reward;
        }
        return null;
    }

    public void setSpecialRewardUnlocked(boolean specialRewardUnlocked) {
        this.specialRewardUnlocked = specialRewardUnlocked;
    }

    public boolean isSpecialRewardUnlocked() {
        return specialRewardUnlocked;
    }

    public WorldReward getDefeatReward() {
        return defeatReward;
    }

    public WorldStarLevelRewards(Array<WorldReward> completionRewards) {
        // With no defeat reward, a loss yields only the coin and scroll rewards.
        this(completionRewards, null);
    }

    public WorldStarLevelRewards(Array<WorldReward> completionRewards, WorldReward defeatReward) {
        this.completionRewards = completionRewards;
        this.defeatReward = defeatReward;
    }

    /**
     * Example: coins 50, weaponScrollAmount 0, victory true, includeCompletionRewards true gives
     * [coin 50, then every completion reward in list order]; with victory false and a defeat
     * reward it gives [coin 50, defeat reward].
     */
    WorldStarRewardMessage computeCompletedRewards(int levelNumber, boolean victory, boolean includeCompletionRewards, int coins, int weaponScrollAmount) {
        final WorldStarRewardMessage message = new WorldStarRewardMessage();

        // Zero or negative amounts add nothing, so the message never holds empty coin or scroll
        // rewards.
        if (coins > 0) {
            addReward(message, WorldReward.coinReward(coins));
        }

        if (weaponScrollAmount > 0) {
            // Scrolls granted here are always level 1, whatever the star level.
            addReward(message, WorldReward.weaponScrolls(1, weaponScrollAmount));
        }

        // The loss check comes after coins and scrolls so those are kept on defeat, and before
        // completion rewards so a loss never includes them.
        if (!victory) {
            return computeDefeatRewards(message);
        }

        // A victory with includeCompletionRewards false returns only the coin and scroll rewards.
        if (includeCompletionRewards) {
            addRewards(message, completionRewards);
        }


        return message;
    }

    private WorldStarRewardMessage computeDefeatRewards(final WorldStarRewardMessage message) {
        if(defeatReward == null)  return message;
        addReward(message, defeatReward);

        return message;
    }

    private static void addReward(final WorldStarRewardMessage message, final WorldReward reward) {
        // A new message already starts with an empty Array; this check only matters if rewards was
        // set to null.
        if (message.rewards == null) message.rewards = new Array<>();
        message.rewards.add(reward);
    }

    private static void addRewards(final WorldStarRewardMessage message, final Array<WorldReward> rewards) {
        if (message.rewards == null) message.rewards = new Array<>();
        message.rewards.addAll(rewards);
    }

    /**
     * When the boss is beaten any of the three callbacks counts, so a level completed event fires;
     * otherwise only the score is checked, so a level completed event with bossBeaten false
     * returns false.
     */
    private boolean eventTriggered(World.WorldRewardCondition condition, int score, boolean bossBeaten) {
        if(bossBeaten) {
            return condition.event.onBossBeaten() || condition.event.onLevelCompleted() || condition.event.onNewScore(score);
        } else {
            return condition.event.onNewScore(score);
        }
    }

}
