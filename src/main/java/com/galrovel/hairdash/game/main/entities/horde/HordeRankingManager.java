package com.galrovel.hairdash.game.main.entities.horde;

import com.badlogic.gdx.utils.Array;

/**
 * Horde mode ranking ladder: entries sorted by best score (ranking 1 = highest), each falling in a
 * rank band by score. The local player's entry has the id "local_player".
 */
public class HordeRankingManager {

    /**
     * Rank bands from the highest down; a score belongs to the first band whose minimum it reaches.
     * The declaration order is also the ladder's display order.
     */
    public enum Rank {
        LEGEND("Legend", 5000),
        CHAMPION("Champion", 2500),
        VETERAN("Veteran", 1000),
        WARRIOR("Warrior", 300),
        RECRUIT("Recruit", 0);

        private final String rankName;
        private final int minimumScore;

        Rank(String rankName, int minimumScore) {
            this.rankName = rankName;
            this.minimumScore = minimumScore;
        }

        public String rankName() {
            return rankName;
        }
    }

    private final Array<HordeRankingPlayerEntry> entries = new Array<>();

    public static Rank computeRank(int score) {
        for (Rank rank : Rank.values()) {
            if (score >= rank.minimumScore) {
                return rank;
            }
        }
        return Rank.RECRUIT;
    }

    public void add(String id, String name, int score) {
        entries.add(new HordeRankingPlayerEntry(id, name, score));
        recomputeRankings(false);
    }

    /**
     * Sets the score of the entry with this id and recomputes the rankings; with animate false
     * the views only learn the new ranking at the next animated recompute.
     */
    public void update(String id, int score, boolean animate) {
        for (HordeRankingPlayerEntry entry : entries) {
            if (entry.id().equals(id)) {
                entry.score(score);
            }
        }
        recomputeRankings(animate);
    }

    /**
     * Sorts the entries by score and gives them rankings 1, 2, ... in that order.
     */
    public void recomputeRankings(boolean animate) {
        entries.sort();
        for (int i = 0; i < entries.size; i++) {
            entries.get(i).ranking(i + 1, animate);
        }
    }

    /**
     * The entries in ranking order.
     */
    Array<HordeRankingPlayerEntry> getEntries() {
        return entries;
    }

    /**
     * Name of the local player's rank, or of the lowest rank if the player has no entry.
     */
    public String getPlayerTitle() {
        for (HordeRankingPlayerEntry entry : entries) {
            if (entry.isPlayer()) {
                return computeRank(entry.score()).rankName();
            }
        }
        return Rank.RECRUIT.rankName();
    }
}
