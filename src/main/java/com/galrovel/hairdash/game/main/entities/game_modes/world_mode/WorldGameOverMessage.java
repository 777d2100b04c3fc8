/*
 * Immutable record of how one world-mode run ended: the rank, best score and last-world values
 * before and after the run, the run and goal scores, star rewards, level and stage details, and an
 * optional chapter-unlock pair. Lombok @Value supplies the all-arguments constructor and the
 * getters.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
public class WorldGameOverMessage {
    /**
     * Placeholder outcome with zero scores and NONE ranks, but a null world and a null chapter
     * scenario, so code reading those two gets null.
     */
    public static final WorldGameOverMessage NULL_MESSAGE = new WorldGameOverMessage(0, false, null,
            WorldRank.NONE, WorldRank.NONE, WorldChallengeType.SURVIVAL_CHALLENGE, 0, 0, 0, 0,
            0, 0, new WorldStarRewardMessage(), 0, "Level 0", 0, false, false, null);

    int worldID;
    boolean levelCompleted;
    public World world;
    WorldRank oldRank;
    WorldRank newRank;
    WorldChallengeType type;
    int oldBestScore;
    int newBestScore;
    int runScore;
    int goalScore;
    int oldLastWorld;
    int newLastWorld;
    WorldStarRewardMessage rewardsMessage;
    int gemForRV;

    String levelName;
    int stage;
    boolean newBestStage;
    boolean isLastBattleOfChapter;
    UnlockedChapterMessageScenario unlockedChapterMessageScenario;

    @AllArgsConstructor
    @Value
    public static class UnlockedChapterMessageScenario {
        int oldChapterID;
        int newChapterID;
    }
}
