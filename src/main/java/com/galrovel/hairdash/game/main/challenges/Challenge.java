package com.galrovel.hairdash.game.main.challenges;

import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.quests.Quest;

import java.util.Map;

/**
 * A goal the player reaches through in-game events. Each event hook returns true when the event
 * makes the challenge reach its goal.
 */
public interface Challenge {
    int getID();

    int getReward();

    String getDescription();

    /**
     * @return the progress shown to the player, e.g. "12/30"
     */
    String getGoal();

    String getIconPath();

    int getCostToUnlock();

    /**
     * Marks the challenge as reached.
     */
    void complete();

    /**
     * Called when a new round starts.
     */
    boolean reset();

    void onMode(MainStage.GameMode mode);

    boolean onLeftPlay();

    boolean onRightPlay();

    boolean onMissedAttack();

    boolean onEnemyKilled(Quest.EnemyMessage enemyMessage, float distance);

    boolean onEnemyDodged();

    boolean onArrowLanded(float distance);

    boolean onPointsEarned(int points);

    boolean onScoreReached(int score);

    boolean onRevive();

    boolean onDistanceTravelled(float distance);

    boolean onSlap(int consecutiveSlaps);

    boolean onBoatDodge(int consecutiveBoatDodges);

    Map<String, String> save();

    void load(Map<String, String> data);
}
