package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.quests.Quest;

/**
 * Told, on every frame it is checked, about the closest enemy inside the player's range.
 */
public interface PlayerRangeObserver {

    /**
     * @param range distance from the player to the enemy, truncated
     */
    void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int range);

    /**
     * Forwards each call to every observer of an array, in array order. The array is kept by
     * reference, so observers added to it later are called too.
     */
    class BasePlayerRangeObserver implements PlayerRangeObserver {
        private final Array<? extends PlayerRangeObserver> delegates;

        public BasePlayerRangeObserver() {
            this(new Array<PlayerRangeObserver>());
        }

        public BasePlayerRangeObserver(Array<? extends PlayerRangeObserver> delegates) {
            this.delegates = delegates;
        }

        @Override
        public void onEnemyInRange(Enemy enemy, Quest.EnemyMessage enemyMessage, int range) {
            for (PlayerRangeObserver delegate : delegates) {
                delegate.onEnemyInRange(enemy, enemyMessage, range);
            }
        }
    }
}
