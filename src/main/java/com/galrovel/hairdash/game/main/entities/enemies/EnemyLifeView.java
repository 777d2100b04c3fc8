/*
 * Base class for the HP views that EnemyLife drives. A non-null barrier from onEnemyTopHPLost
 * marks the view as finished.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

public abstract class EnemyLifeView extends BaseGroup {
    public abstract CompletionBarrierAction onEnemyTopHPLost(int remainingUnbrokenHPs);

    public abstract void onEnemyTopHPHit(int internalTopHPIndex);
}
