/*
 * Turns distance covered while dashing into point spawns. createDashPointsComponent returns a
 * component whose update and dash do nothing. DashPointsComponentImpl adds up dash distance and
 * passes a running point index and the x position to the spawner for each 20 units. Its update
 * clears the tally whenever the player is not dashing.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.galrovel.hairdash.utilities.BiConsumer;

class DashPointsComponents {
    static DashPointsComponent createDashPointsComponent(BiConsumer<Integer, Float> pointSpawner) {
        return new DashPointsComponent() {
            @Override
            public void update(Player.State state) {
            }

            @Override
            public void dash(float x, float distance) {
            }
        };
    }

    static class DashPointsComponentImpl implements DashPointsComponent {
        private final BiConsumer<Integer, Float> pointSpawner;
        private float distDashed;
        private int pt;

        DashPointsComponentImpl(BiConsumer<Integer, Float> pointSpawner) {
            this.pointSpawner = pointSpawner;
        }

        @Override
        public void update(Player.State state) {
            if (state == Player.State.DASHING) {
                return;
            }

            // Leaving the dashing state clears leftover distance and the point counter, so the
            // next dash numbers its points from 1 again.
            resetDashData();
        }

        @Override
        public void dash(float x, float distance) {
            // A single long step can spawn several points. For example, 15 carried plus 30 gives
            // 45, which spawns points 1 and 2 and carries 5 into the next call.
            distDashed += distance;

            // One point is spawned for every 20 units dashed
            while (distDashed >= 20f) {
                pt++;
                distDashed -= 20f;
                pointSpawner.accept(pt, x);
            }
        }

        private void resetDashData() {
            distDashed = 0;
            pt = 0;
        }
    }

    interface DashPointsComponent {
        void dash(float x, float distance);

        void update(Player.State state);
    }
}
