package com.galrovel.hairdash.game.main.entities;

import static com.galrovel.hairdash.game.main.entities.Fights.enemies;
import static com.galrovel.hairdash.game.main.entities.Fights.player;
import static org.junit.Assert.assertEquals;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner.EnemySpawnerEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Every kind a pattern file can name, alone in a pattern run for six seconds, once with the player
 * not answering and once with the player slashing at it: none may stop the run.
 */
public class EveryEnemyKindTest {

    @Test
    public void noKindStopsARun() {
        List<String> faults = new ArrayList<>();
        for (EnemySpawnerEnum kind : EnemySpawnerEnum.values()) {
            // Projectiles are thrown by mages and can't be placed in a pattern.
            if (kind == EnemySpawnerEnum.NONE || kind.name().startsWith("PROJECTILE")) continue;
            for (boolean slashing : new boolean[]{false, true}) {
                boolean seen = false;
                Fights.begin();
                try {
                    Fights.playPattern(Fights.patternFile("{\"nodes\": {\"1\": {\"type\": \"" + kind + "\", \"queue\": \"RIGHT\", \"x\": 150"
                            + hp(kind) + "}}}"));
                    for (int frame = 0; frame < 180; frame++) {
                        if (slashing && frame % 15 == 0) player().attack(Direction.RIGHT);
                        GameBoot.frames(1, GameBoot.STEP);
                        seen |= enemies().size > 0;
                    }
                    if (!seen) faults.add(kind + " never came");
                } catch (RuntimeException e) {
                    faults.add(kind + (slashing ? " slashed: " : ": ") + e + " at " + e.getStackTrace()[0]);
                } finally {
                    Fights.end();
                }
            }
        }
        assertEquals(new ArrayList<String>(), faults);
    }

    /**
     * The hit points the kind needs in a pattern file (the boss's as the horde files give them).
     */
    private static String hp(EnemySpawnerEnum kind) {
        switch (kind) {
            case SWIFT_HARD_ENEMY:
            case SWIFT_HARD_GOLD_ENEMY:
                return ", \"hp\": [\"RIGHT\", \"LEFT\"], \"hp_LIST\": true";
            case SWIFT_BOSS:
                return ", \"hpBossBehavior\": [{\"type\": \"OS_REGENERATE_SAME_HP\", \"arguments\": [3]}, {\"type\": \"RUN\", \"arguments\": []},"
                        + " {\"type\": \"JUMP_BACK2\", \"arguments\": []}, {\"type\": \"OS_REGENERATE_RANDOM_HP\", \"arguments\": [3]},"
                        + " {\"type\": \"RUN\", \"arguments\": []}]";
            case TANK_ENEMY:
            case SWIFT_ENEMY:
            case SWIFT_GOLD_ENEMY:
            case SHIELD_ENEMY:
            case ARMORED_STANDARD_ENEMY:
            case ARMORED_CLUB_ENEMY:
            case ARMORED_SNEAKY_ENEMY:
            case RUNNING_CHEST_BOSS:
                return ", \"hp\": [\"RIGHT\", \"RIGHT\"], \"hp_COUNT\": true";
            default:
                return "";
        }
    }
}
