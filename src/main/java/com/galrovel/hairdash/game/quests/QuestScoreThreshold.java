/*
 * Completes when the last global score reported before a round ends lies between scoreMin and
 * scoreMax, both inclusive. onGlobalScoreReached only records the score, and onRoundEnded does the
 * range check and returns true on success. reset clears both the score and completion.
 */
package com.galrovel.hairdash.game.quests;

import com.galrovel.hairdash.utilities.manager.TranslationManager;

// quest 49
class QuestScoreThreshold extends BaseQuest {
    private String name;
    private int scoreMin;
    private int scoreMax;
    private boolean isCompleted;
    private int score;

    QuestScoreThreshold() {
    }

    QuestScoreThreshold(String name, int scoreMin, int scoreMax, boolean isCompleted, int score) {
        this.name = name;
        this.scoreMin = scoreMin;
        this.scoreMax = scoreMax;
        this.isCompleted = isCompleted;
        this.score = score;
    }

    QuestScoreThreshold(String name, int scoreMin, int scoreMax) {
        this.name = name;
        this.scoreMin = scoreMin;
        this.scoreMax = scoreMax;
    }

    @Override
    public boolean onGlobalScoreReached(int globalScore) {
        // Overwrites the stored score, so the latest report wins even if it is lower.
        score = globalScore;
        return false;
    }

    @Override
    public boolean onRoundEnded() {
        // Example with range 1000 to 1500: a score of 1200 completes the quest, while 1600 returns
        // false. A failed check does not clear an earlier completion.
        if (score >= scoreMin && score <= scoreMax) {
            isCompleted = true;
            return true;
        }

        return false;
    }

    @Override
    public float getAmountCompleted() {
        return score;
    }

    public String getName() {
        return name;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public float getPercentCompleted() {
        // Progress is measured against scoreMin and drops to 0 once the score passes scoreMax.
        // With min 1000 and max 1500, 500 gives 50, 1200 gives 100 and 1600 gives 0.
        float pctDone = 100f * score / scoreMin;
        if (pctDone >= 100f && score > scoreMax) {
            return 0;
        }
        return Math.min(100f, pctDone);
    }

    @Override
    public String getDescription() {
        return TranslationManager.getTranslationBundle().format("quest49", scoreMin, scoreMax);
    }

    public static String computeDescription(int min, int max) {
        return TranslationManager.getTranslationBundle().format("quest49", min, max);
    }

    @Override
    public void reset() {
        isCompleted = false;
        score = 0;
    }
}
