/*
 * Defines the base type for pickable road objects: a group with a spawn state, a used flag and a
 * callback that removes it.
 */
package com.galrovel.hairdash.game.main.entities.road_icons;

import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;

public class RoadObjects {

    enum State {IDLE, SPAWNING}

    public static abstract class RoadObject extends BaseGroup {
        private final Consumer<RoadObject> remover;
        /**
         * Once set, isUsed reports true and the manager drops the object on its next pickUp pass.
         */
        boolean used;
        /**
         * This is final and starts at SPAWNING, so it keeps that value.
         */
        final State state = State.SPAWNING;

        RoadObject(Consumer<RoadObject> objectRemover) {
            this.remover = objectRemover;
        }

        abstract void perform(Player player, Runnable onCaughtForReal, Runnable onPowerupPicked, Runnable onGodPowerGained,
                              Runnable onPickedUpBySuperDude);

        abstract void spawn();

        /**
         * Hands this object to the remover consumer given at construction.
         */
        void directRemove() {
            remover.accept(this);
        }

        boolean isUsed() {
            return used;
        }

        public boolean canBePicked() {
            return true;
        }
    }

}
