/*
 * Lists the stages a world reward condition can be in.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

enum WorldRewardConditionsState {
    IN_PROCESS, PENDING_LEVEL_UP, PENDING_REFRESH;
}
