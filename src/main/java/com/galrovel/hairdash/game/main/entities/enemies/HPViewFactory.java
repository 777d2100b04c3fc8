/*
 * Builds the view of an enemy's life from its HP entries and a start position.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.galrovel.hairdash.game.main.entities.Enemy;

public interface HPViewFactory {
    EnemyLifeView build(Enemy.HP[] hps, int startX, int startY);
}
