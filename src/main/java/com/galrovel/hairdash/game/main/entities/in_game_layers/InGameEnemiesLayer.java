/*
 * Adds nothing to BaseGroup; it only gives this group its own type.
 */
package com.galrovel.hairdash.game.main.entities.in_game_layers;

import com.galrovel.hairdash.graphics.BaseGroup;

public class InGameEnemiesLayer extends BaseGroup {

}
