/*
 * Checks HordeRankingManager's ladder order and player titles. Entries are added, the ladder is
 * read back as rank-and-id tokens, and the local player's score is then raised. computeRank is
 * probed on both sides of its band edges.
 */
package com.galrovel.hairdash.game.main.entities.horde;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HordeRankingManagerTest {

    /**
     * Joins each entry as its ranking followed by its id, separated by spaces, for example "1c
     * 2a". trim drops the trailing space.
     */
    private static String ladder(HordeRankingManager ranking) {
        StringBuilder ladder = new StringBuilder();
        for (HordeRankingPlayerEntry entry : ranking.getEntries()) {
            ladder.append(entry.ranking()).append(entry.id()).append(' ');
        }
        return ladder.toString().trim();
    }

    @Test
    public void ladderRanksByScoreWithThePlayerFirstOnATieAndTitlesFollowTheBands() {
        HordeRankingManager ranking = new HordeRankingManager();
        assertEquals("Recruit", ranking.getPlayerTitle());
        ranking.add("a", "A", 300);
        ranking.add("b", "B", 120);
        // The local player ties b at 120 and is expected to rank above b.
        ranking.add("local_player", "You", 120);
        ranking.add("c", "C", 5000);
        assertEquals("1c 2a 3local_player 4b", ladder(ranking));
        assertEquals("Recruit", ranking.getPlayerTitle());

        // Raising the local player to 1000 moves it to second place and changes its title from
        // Recruit to Veteran.
        ranking.update("local_player", 1000, false);
        assertEquals("1c 2local_player 3a 4b", ladder(ranking));
        assertEquals("Veteran", ranking.getPlayerTitle());

        // Band edges: 299 is still RECRUIT and 300 starts WARRIOR, 4999 is CHAMPION and 5000
        // starts LEGEND.
        assertEquals(HordeRankingManager.Rank.RECRUIT, HordeRankingManager.computeRank(299));
        assertEquals(HordeRankingManager.Rank.WARRIOR, HordeRankingManager.computeRank(300));
        assertEquals(HordeRankingManager.Rank.CHAMPION, HordeRankingManager.computeRank(4999));
        assertEquals(HordeRankingManager.Rank.LEGEND, HordeRankingManager.computeRank(5000));
    }
}
