/*
 * Immutable value holding the number of chapters the map shows, the playing chapter's ID and an
 * optional unlock scenario; Lombok generates the constructor, getters and equality.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import lombok.Value;

@Value
public class ProgressionMapMessage {
    int chapterNumber;
    int playingChapterID;
    WorldGameOverMessage.UnlockedChapterMessageScenario unlockedChapterMessageScenario;

    public static ProgressionMapMessage basicOpening() {
        WorldManager worldManager = ServiceProvider.get(WorldManager.class);
        // Chapter count and current chapter ID are read from the registered WorldManager at call
        // time, and the scenario is left null.
        int totalNumberOfChapters = worldManager.getChapters().size;
        int playingChapterID = worldManager.getCurrentChapter().getId();
        return new ProgressionMapMessage(totalNumberOfChapters, playingChapterID, null);
    }

    public static ProgressionMapMessage basicCustomOpening(int playingChapterID) {
        // Uses a fixed count of four chapters, independent of WorldManager.
        return new ProgressionMapMessage(4, playingChapterID, null);
    }
}
