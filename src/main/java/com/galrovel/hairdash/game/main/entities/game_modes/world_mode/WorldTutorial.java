/*
 * Holds a tutorial's description and a counter of how many times it was completed, with Lombok
 * supplying accessors.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import lombok.Data;

@Data
class WorldTutorial {
    String description;
    int completedTimes;

    WorldTutorial(String description) {
        this.description = description;
    }
}
