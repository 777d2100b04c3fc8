/*
 * Completes when amountTargeted non-arrow kills fall within secondsTargeted of each other. update
 * adds each frame's delta to elapsedTime. Each kill appends the current elapsedTime to a sliding
 * window of at most amountTargeted timestamps, and the quest completes when the oldest-to-newest
 * span is within the limit. reset clears the window, the timer and completion.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.utilities.manager.TranslationManager;

import java.util.LinkedList;

public class QuestKillXEnemiesInLessThanYSeconds extends BaseQuest {

    private String name;
    private int amountTargeted;
    private float secondsTargeted;
    /**
     * Kill timestamps, oldest first, holding at most amountTargeted entries once trimmed.
     */
    private LinkedList<Float> enemiesKilled;

    private boolean isCompleted;
    private float elapsedTime;


    QuestKillXEnemiesInLessThanYSeconds() {
    }

    QuestKillXEnemiesInLessThanYSeconds(String name, int amountTargeted, float secondsTargeted, boolean isCompleted) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.secondsTargeted = secondsTargeted;
        this.isCompleted = isCompleted;
        this.enemiesKilled = new LinkedList<Float>();
    }

    QuestKillXEnemiesInLessThanYSeconds(String name, int amountTargeted, float secondsTargeted) {
        this.name = name;
        this.amountTargeted = amountTargeted;
        this.secondsTargeted = secondsTargeted;
        this.enemiesKilled = new LinkedList<Float>();

    }


    @Override
    public boolean onEnemyKilled(Quest.EnemyMessage message, float deltaTime) {
        // Arrow kills are ignored and do not enter the window.
        if (message == Quest.EnemyMessage.ARROW) {
            return false;
        }

        enemiesKilled.addLast(elapsedTime);
        // The window is trimmed after adding. Example with a target of 3 and kills at 1, 2, 6 and
        // 7: the fourth add gives [1,2,6,7], removing the oldest leaves [2,6,7], and the span of 5
        // completes the quest if secondsTargeted is 5 or more.
        if (enemiesKilled.size() == amountTargeted + 1) {
            enemiesKilled.removeFirst();
        }
        if (enemiesKilled.size() == amountTargeted) {
            // Inclusive check: a span exactly equal to secondsTargeted counts.
            if (enemiesKilled.get(amountTargeted - 1) - enemiesKilled.get(0) <= secondsTargeted) {
                isCompleted = true;
            }
        }

        // Once set, completion stays true until reset.
        return isCompleted;
    }

    @Override
    public boolean update(float deltaTime) {
        // The base update runs first, then the frame delta advances the clock used to timestamp
        // kills.
        super.update(deltaTime);
        this.elapsedTime += deltaTime;
        return false;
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
    public String getDescription() {
        // Seconds are truncated for the text, so 4.9 shows as 4.
        return TranslationManager.getTranslationBundle().format("quest31", amountTargeted, (int) secondsTargeted);
    }


    static String computeDescription(int amountTargeted, float secondsTargeted) {
        return TranslationManager.getTranslationBundle().format("quest31", amountTargeted, (int) secondsTargeted);
    }

    @Override
    public void reset() {
        // A new empty window and a zeroed clock mean kills from the previous round cannot combine
        // with new ones.
        this.enemiesKilled = new LinkedList<Float>();
        this.isCompleted = false;
        this.elapsedTime = 0;
    }

    @Override
    public float getAmountCompleted() {
        return 0;
    }

    @Override
    public float getPercentCompleted() {
        return 0;
    }
}
