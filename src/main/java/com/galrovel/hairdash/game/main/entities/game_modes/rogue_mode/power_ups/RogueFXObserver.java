package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;

/**
 * What the power-up FX layer follows: a live position and direction, and the actor itself.
 */
public interface RogueFXObserver extends PlayerViewActor.Tracked {
    Actor asActor();
}
