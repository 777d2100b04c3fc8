package com.galrovel.hairdash.game.quests;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.PlayerSkin;
import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.utilities.BiConsumer;

/**
 * Base of every quest: each event callback answers false (the quest was not waiting for it) until
 * a quest overrides the events it counts.
 */
public abstract class BaseQuest implements Quest {

    @Override
    public boolean notifyPatternStarted(String patternType, boolean exitOnLeft, BiConsumer<RoadObjectManager, Actor> cleanStrategy) {
        return false;
    }

    @Override
    public boolean onEnemyKilled(EnemyMessage enemyMessage, float closestArrowDistance) {
        return false;
    }

    @Override
    public boolean update(float duration) {
        return false;
    }

    @Override
    public boolean onArrowLanded(float landingX) {
        return false;
    }

    public boolean onBannerActivated(BannerPowerFactory.ArcaneEnum arcane) {
        return false;
    }

    public boolean onBannerEnded() {
        return false;
    }

    public boolean onBannerLevelReached(BannerPowerFactory.ArcaneEnum arcane, int newLevel) {
        return false;
    }

    public boolean onGlobalScoreReached(int globalScore) {
        return false;
    }

    public boolean onLeftPlay() {
        return false;
    }

    public boolean onRightPlay() {
        return false;
    }

    public boolean onPlayerStartRevive() {
        return false;
    }

    public boolean onPlayerRevived() {
        return false;
    }

    public boolean onPlayerSkinChanged(PlayerSkin skin) {
        return false;
    }

    public boolean onRoundEnded() {
        return false;
    }

    /**
     * Lets the quest read the current state of the game it cannot follow by events (skin worn,
     * banner levels).
     *
     * @return true if the quest has become completed
     */
    public boolean onQuestUpdatedByProxy(QuestDataProxy proxy) {
        return false;
    }

    /**
     * @return the amount reached so far toward the target (kills, seconds, score ...)
     */
    public abstract float getAmountCompleted();

    /**
     * @return the progress toward the target, from 0 to 100
     */
    public abstract float getPercentCompleted();
}
