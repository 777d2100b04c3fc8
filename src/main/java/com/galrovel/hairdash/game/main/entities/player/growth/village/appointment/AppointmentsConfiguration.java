/*
 * Supplies appointment settings by node index. The default configuration covers indices 1 to 4 in
 * an IntMap and exposes it through map::get, so any other index yields null. Each entry holds a
 * name key for the translation bundle, collect and cooldown delays, a number of collects, a per-ad
 * decrease, and the node's rewards.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.game.main.entities.player.growth.UpgradeMaterialPartReward;

public interface AppointmentsConfiguration {
    AppointmentConfiguration configurationFor(int nodeIndex);

    static AppointmentsConfiguration defaultConfiguration() {
        com.badlogic.gdx.utils.IntMap<AppointmentConfiguration> map = new IntMap<>();
        // Node 1 has the shortest collect delay and a zero per-ad decrease. Nodes 3 and 4 have a
        // cooldown of 0, and only they include upgrade-material parts.
        map.put(1, new AppointmentConfiguration("appointment1Name",
                3, 4 * 3600, 5, 0, new NodeRewards(5, 1, null)));
        map.put(2, new AppointmentConfiguration("appointment2Name",
                300, 4 * 3600, 5, .5f, new NodeRewards(10, 1, null)));
        map.put(3, new AppointmentConfiguration("appointment3Name",
                4 * 3600, 0, 5, .2f, new NodeRewards(50, 5, new UpgradeMaterialPartReward(3))));
        map.put(4, new AppointmentConfiguration("appointment4Name",
                8 * 3600, 0, 5, .1f, new NodeRewards(250, 25, new UpgradeMaterialPartReward(8))));

        return map::get;
    }

    /**
     * An immutable holder: every field is final and set once in the constructor.
     */
    class AppointmentConfiguration {
        private final String name;
        private final int collectDelay;
        private final int cooldownDelay;
        private final int nbCollects;
        private final float decreasePerAd;
        private final NodeRewards reward;

        public AppointmentConfiguration(String name, int collectDelay, int cooldownDelay, int nbCollects, float decreasePerAd, NodeRewards reward) {
            this.name = name;
            this.collectDelay = collectDelay;
            this.cooldownDelay = cooldownDelay;
            this.nbCollects = nbCollects;
            this.decreasePerAd = decreasePerAd;
            this.reward = reward;
        }

        public String getName() {
            return name;
        }

        public int getCollectDelay() {
            return collectDelay;
        }

        public int getCooldownDelay() {
            return cooldownDelay;
        }

        public int getNbCollects() {
            return nbCollects;
        }

        public float getDecreasePerAd() {
            return decreasePerAd;
        }

        public NodeRewards getReward() {
            return reward;
        }
    }
}
