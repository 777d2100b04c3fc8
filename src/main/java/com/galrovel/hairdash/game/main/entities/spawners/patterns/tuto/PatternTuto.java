/*
 * Builds the first general tutorial pattern: one shield enemy with 3 hit points at x 20 in each of
 * the two queues, using 100 as the minimal distance. The pattern is then frozen, so no more nodes
 * can be added to it.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.tuto;

import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;

public class PatternTuto {

    public static EnemyPattern patternGeneralTuto1(SpawnerScenarii.Animations animations) {
        EnemyPattern enemyPattern = new EnemyPattern("patternGeneralTuto1", 100);

        enemyPattern.addToRightQueue(EnemyBuilders.ShieldBuilder.builder().x(20).hpNb(3).animations(animations).build());

        enemyPattern.addToLeftQueue(EnemyBuilders.ShieldBuilder.builder().x(20).hpNb(3).animations(animations).build());

        return enemyPattern.freeze();
    }

}
