/*
 * Builds the stacked-bars-with-counter life view for an enemy by passing the HP array, life points
 * and hits per life straight to EnemyLifeAndHitNumbers.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyLifeView;
import com.galrovel.hairdash.game.main.entities.enemies.HPViewFactory;

public class EnemyLifeAndNumbersFactory implements HPViewFactory {
    @Override
    public EnemyLifeView build(Enemy.HP[] enemyHPs, int lifePoints, int hitsPerLife) {
        return new EnemyLifeAndHitNumbers(enemyHPs, lifePoints, hitsPerLife);
    }
}
