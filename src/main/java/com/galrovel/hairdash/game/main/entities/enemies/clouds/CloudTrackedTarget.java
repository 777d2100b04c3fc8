/*
 * Defines what a cloud can follow and strike: an alive check, a horizontal position and a hit
 * entry point, plus a fixed-position target built on no-op defaults.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.Direction;

public interface CloudTrackedTarget {

    public boolean isAlive();

    public float getX();

    public void hit(Actor source,
                    Direction direction,
                    int gearIndex);

    /**
     * Makes a target at fixed x that counts hits down from lives and stays alive while any remain.
     * With lives 2 it survives one hit and dies on the second; with lives 0 or less it starts
     * dead.
     */
    public static CloudTrackedTarget trackedPosition(float x,
                                                     int lives) {
        return new BaseCloudTrackedTarget() {

            private int life = lives;

            @Override
            public boolean isAlive() {
                return life > 0;
            }

            @Override
            public float getX() {
                return x;
            }

            @Override
            public void hit(Actor source,
                            Direction direction,
                            int gearIndex) {
                life--;
            }
        };
    }

    /**
     * Defaults: never alive, x 0, hits ignored; anonymous targets override only what they need.
     */
    class BaseCloudTrackedTarget
            implements CloudTrackedTarget {

        @Override
        public boolean isAlive() {
            return false;
        }

        @Override
        public float getX() {
            return 0;
        }

        @Override
        public void hit(Actor source, Direction direction, int gearIndex) {
        }
    }

}
