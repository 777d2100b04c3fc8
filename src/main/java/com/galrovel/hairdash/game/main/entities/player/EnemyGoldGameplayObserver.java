/*
 * Callbacks for gold-related gameplay events such as swift slaps, parrot kills, bomb and boat
 * dodges, critical gold hits, cloud gold and coin pickups; the int-returning methods hand back the
 * points an event is worth.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.Projectile;
import com.galrovel.hairdash.game.quests.Quest;

public interface EnemyGoldGameplayObserver {

    int swiftSlap(Enemy e);

    void lastSecondBombDodge(Enemy bomb);

    int parrotKilled(Projectile projectile);

    void updateLastEnemyHit(Quest.EnemyMessage message, boolean killed);

    int boatDodge(Enemy canon, int numberKilled);

    void onCriticalGoldHit(int basePoints);

    void onCloudGoldEarned(int coinsPerScoreAtCloudTime);

    void coinCollected(int coinPoints);
}
