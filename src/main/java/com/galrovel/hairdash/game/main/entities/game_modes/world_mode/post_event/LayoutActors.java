/*
 * Implemented by widgets that build and arrange their child actors through layoutActors.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

public interface LayoutActors {
    void layoutActors();
}
