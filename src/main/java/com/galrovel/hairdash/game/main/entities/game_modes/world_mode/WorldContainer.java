/*
 * Immutable value pairing a world name with its size; Lombok's @Data generates the getters,
 * equals, hashCode and toString.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import lombok.Data;

@Data
public final class WorldContainer {

    private final String name;
    private final int worldSize;

    public WorldContainer(String name, int worldSize) {
        this.name = name;
        this.worldSize = worldSize;
    }
}
