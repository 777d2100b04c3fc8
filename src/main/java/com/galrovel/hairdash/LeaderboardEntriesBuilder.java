/*
 * Collects leaderboard rows and hands them to a consumer once every expected avatar image has
 * arrived. Callers add each row with addEntry, then call updateImage once per row as its image
 * loads. When the image count reaches totalEntries, the consumer gets all rows in one Array.
 */
package com.galrovel.hairdash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.leaderboards.LeaderboardEntryData;
import com.galrovel.hairdash.utilities.Consumer;

import java.util.HashMap;
import java.util.Map;

class LeaderboardEntriesBuilder {
    private final int totalEntries;
    private final Consumer<Array<LeaderboardEntryData>> entriesConsumer;
    private final Map<String, LeaderboardEntryData> entries = new HashMap<>();
    /**
     * Counts updateImage calls, not distinct ids, so two images for the same id count twice.
     */
    private int currentEntries = 0;

    LeaderboardEntriesBuilder(int totalEntries, Consumer<Array<LeaderboardEntryData>> entriesConsumer) {
        this.totalEntries = totalEntries;
        this.entriesConsumer = entriesConsumer;
        System.out.println("AWAITING " + totalEntries);
    }

    void addEntry(String id, int score, int rank, String name, boolean currentPlayer) {
        entries.put(id, new LeaderboardEntryData(id, score, rank, name, currentPlayer));
    }

    /**
     * addEntry must already have run for id, or entries.get returns null and the avatar call
     * throws. The consumer fires only when the count equals totalEntries exactly, so it runs at
     * most once. With totalEntries 3, the third image delivers all rows and a fourth changes
     * nothing.
     */
    void updateImage(String id, TextureRegion region) {
        System.out.println("GOT AN IMAGE");
        entries.get(id).avatar(region);
        currentEntries++;
        if (currentEntries == totalEntries) {
            // Rows come out in HashMap iteration order, not sorted by rank.
            Array<LeaderboardEntryData> array = new Array<>();
            for (LeaderboardEntryData value : entries.values()) {
                array.add(value);
            }
            entriesConsumer.accept(array);
        }
    }
}
