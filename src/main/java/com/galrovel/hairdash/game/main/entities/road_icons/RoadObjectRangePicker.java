/*
 * Picks the horizontal offset for a road object spawn.
 */
package com.galrovel.hairdash.game.main.entities.road_icons;

import com.badlogic.gdx.math.MathUtils;

public class RoadObjectRangePicker {

    private static final int MIN_RANGE_SPAWN_X = 50, MAX_RANGE_SPAWN_X = 100;
    private final boolean nextSpawnForTutorial2;

    RoadObjectRangePicker() {
        this.nextSpawnForTutorial2 = false;
    }

    int pick() {
        if (nextSpawnForTutorial2) {
            return 70;
        } else {
            // Both bounds are inclusive, so the size is 50 to 100 and a random sign picks the
            // side, e.g. 75 or -75.
            return MathUtils.random(MIN_RANGE_SPAWN_X, MAX_RANGE_SPAWN_X) * (MathUtils.randomBoolean() ? -1 : 1);
        }
    }
}
