package com.galrovel.hairdash.game.main.entities;

import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;

/**
 * Controller with no behavior of its own. Lane and preferredCooperation are not used by the base
 * controller.
 */
class GoldCoinController extends Enemy.EnemyController {
    GoldCoinController(EntitiesContainer container, Player player, CameraShakeManager shakeManager, int lane, int preferredCooperation) {
        super(container, player, shakeManager);
    }
}
