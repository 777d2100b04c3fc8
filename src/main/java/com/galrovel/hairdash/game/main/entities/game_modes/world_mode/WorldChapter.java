package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import lombok.Data;

@Data
public class WorldChapter {

    /**
     * Name of the chapter
     */
    String name;

    /**
     * number of worlds in the chapter. It is a length measure
     */
    int chapterSize;

    /**
     * The index of the first world part of the chapter,
     */
    int firstWorldID;
    int lastWorldID;

    int id;

    WorldChapter(String name, int chapterSize) {
        this.name = name;
        this.chapterSize = chapterSize;
    }

    /**
     * Both ends are inclusive. Until the IDs are set they are 0, so only world 0 matches.
     */
    boolean containsWorld(int i){
        return firstWorldID <= i && i <= lastWorldID;
    }
}
