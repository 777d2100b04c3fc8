/*
 * Defines the contract a road sequencer follows to pace road-object spawns, plus a do-nothing
 * sequencer that can stand in before a real one is set.
 */
package com.galrovel.hairdash.game.main.entities.road_icons;

public class RoadManagerSequencers {

    public static RoadSequencer nullImpl() {
        return new RoadSequencer() {

            @Override
            public void configureNewSpawn() {

            }

            @Override
            public void notifyPatternStarted() {

            }

            @Override
            public boolean canSpawn() {
                // The do-nothing sequencer never allows a spawn, so nothing appears while it is
                // active.
                return false;
            }

            @Override
            public void update(float delta) {

            }
        };
    }

    public interface RoadSequencer {
        void configureNewSpawn();

        void notifyPatternStarted();

        boolean canSpawn();

        void update(float delta);
    }

}
