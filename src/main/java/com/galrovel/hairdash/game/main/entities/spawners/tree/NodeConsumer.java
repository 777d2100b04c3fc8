package com.galrovel.hairdash.game.main.entities.spawners.tree;

import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders;

/**
 * Anything enemies can be queued on, left or right: a pattern's root queues or a node's children.
 * Each call returns the new node, on which follow-up enemies can be queued in turn.
 */
public interface NodeConsumer {
    Node addToLeftQueue(EnemyBuilders.Builder builder);

    Node addToRightQueue(EnemyBuilders.Builder builder);

    Node addToLeftQueue(EnemyBuilders.Builder builder, Bonuses.BonusMessage bonusMessage);

    Node addToRightQueue(EnemyBuilders.Builder builder, Bonuses.BonusMessage bonusMessage);
}
