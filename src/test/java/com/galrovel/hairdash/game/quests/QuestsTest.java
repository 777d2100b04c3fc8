/*
 * Drives two quest types by hand, with no game running. The kill quest's clock moves only through
 * update(seconds). The score quest is fed scores and gives its verdict only in onRoundEnded.
 */
package com.galrovel.hairdash.game.quests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Quest rules: kills timed over a sliding window, a score judged at the round's end.
 */
public class QuestsTest {

    @Test
    public void killsCountInsideTheirWindowAndTheScoreOnlyAtTheRoundsEnd() {
        // Three kills inside any 2-second span.
        Quest threeKillsInTwoSeconds = new QuestKillXEnemiesInLessThanYSeconds("kills", 3, 2f);
        threeKillsInTwoSeconds.onEnemyKilled(Quest.EnemyMessage.STANDARD, 0);
        // The clock is now at 1.5 s, with the first kill at 0 s.
        threeKillsInTwoSeconds.update(1.5f);
        threeKillsInTwoSeconds.onEnemyKilled(Quest.EnemyMessage.ARROW, 0);
        threeKillsInTwoSeconds.onEnemyKilled(Quest.EnemyMessage.STANDARD, 0);
        // The clock is now at 2.5 s, so the kill at 0 s has left the 2-second window. The kills at
        // 1.5 s, one of them an ARROW kill, are still inside it.
        threeKillsInTwoSeconds.update(1f);
        // Under this quest's counting, this kill does not yet complete it. The next one does.
        assertFalse(threeKillsInTwoSeconds.onEnemyKilled(Quest.EnemyMessage.STANDARD, 0));
        assertTrue(threeKillsInTwoSeconds.onEnemyKilled(Quest.EnemyMessage.STANDARD, 0));

        BaseQuest scoreBetween1000And1200 = new QuestScoreThreshold("score", 1000, 1200);
        scoreBetween1000And1200.onGlobalScoreReached(1100);
        scoreBetween1000And1200.onGlobalScoreReached(1300);
        // The last score reported, 1300, is above 1200, so the round fails even though 1100 was
        // inside the range earlier.
        assertFalse(scoreBetween1000And1200.onRoundEnded());
        // Reset clears the reported score, so the next round is judged alone.
        scoreBetween1000And1200.reset();
        scoreBetween1000And1200.onGlobalScoreReached(1200);
        // 1200 passes, so the upper bound includes its end.
        assertTrue(scoreBetween1000And1200.onRoundEnded());
    }
}
