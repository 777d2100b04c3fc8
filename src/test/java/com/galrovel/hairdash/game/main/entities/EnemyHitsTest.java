package com.galrovel.hairdash.game.main.entities;

import static com.galrovel.hairdash.GameBoot.until;
import static com.galrovel.hairdash.game.main.entities.Fights.enemies;
import static com.galrovel.hairdash.game.main.entities.Fights.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.game.main.entities.player.Player;

import org.junit.After;
import org.junit.Test;

/**
 * Hits on enemies of a pattern run, dealt with the attacker the player's slashes use.
 */
public class EnemyHitsTest {
    /**
     * A swift enemy (its hits alternate sides) on the right with a child coming from the left
     * once it dies; a tank (every hit on one side) on the left.
     */
    private static final String PATTERN = "{\"nodes\": {"
            + "\"1\": {\"type\": \"SWIFT_ENEMY\", \"queue\": \"RIGHT\", \"x\": 150, \"hp\": [\"RIGHT\", \"RIGHT\", \"RIGHT\"], \"hp_COUNT\": true,"
            + " \"children\": {\"2\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"LEFT\", \"x\": 150}}},"
            + "\"3\": {\"type\": \"TANK_ENEMY\", \"queue\": \"LEFT\", \"x\": 150, \"hp\": [\"LEFT\", \"LEFT\"], \"hp_COUNT\": true}}}";

    @After
    public void goHome() {
        Fights.end();
    }

    @Test
    public void hitsFollowTheSidesOfTheHpAndADeathBringsTheChildren() {
        Fights.begin();
        Fights.playPattern(Fights.patternFile(PATTERN));
        until("both on the ground", 10, () -> enemies().size == 2
                && !enemies().select(e -> e.getState() == Enemy.EnemyState.SPAWNING).iterator().hasNext());
        Enemy swift = enemies().select(e -> e instanceof SwiftEnemy).iterator().next();
        Enemy tank = enemies().select(e -> e instanceof TankEnemy).iterator().next();
        Player player = player();

        // The swift's next hp is on its own side: it dashes past the player and turns round.
        float x = swift.getX();
        swift.hit(player.asAttacker(), 1);
        assertEquals(2, swift.getLife());
        assertEquals(Direction.RIGHT, swift.getDir());
        assertEquals(x - 48, swift.getX(), 0.01f);
        // The tank's next hp is on the same side: it is only pushed back.
        tank.hit(player.asAttacker(), 1);
        assertEquals(1, tank.getLife());
        assertEquals(Enemy.EnemyState.STAGGERED, tank.getState());
        assertEquals(Direction.RIGHT, tank.getDir());

        swift.hit(player.asAttacker(), 1);
        assertEquals(Direction.LEFT, swift.getDir());
        swift.hit(player.asAttacker(), 1);
        assertTrue(swift.isDying());
        assertEquals("one point per hp hit", 4, player.getScore());
        until("the child comes from the left", 5, () -> enemies().select(e -> e instanceof StandardEnemy
                && e.getX() < player.getX()).iterator().hasNext());
    }
}
