/*
 * Holds, for each banner power, whether it is owned (a positive time) and whether it is infinite,
 * plus a shared delay. A tech-tree visitor can update the bundle and then each power. Only shield,
 * slow motion, kill-all and score get entries.
 */
package com.galrovel.hairdash.game.main.entities.banners;

import com.galrovel.hairdash.game.main.entities.techTree.Tech;
import com.galrovel.hairdash.game.main.entities.techTree.TechVisitor;

import java.util.EnumMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class ArcaneDataBundle implements Tech {
    private final EnumMap<BannerPowerFactory.ArcaneEnum, ArcaneData> arcanes = new EnumMap<>(BannerPowerFactory.ArcaneEnum.class);
    @Getter
    @Setter
    private float delayToUse = 2;

    public ArcaneDataBundle() {
        arcanes.put(BannerPowerFactory.ArcaneEnum.BONUS_KILL_ALL, new ArcaneData());
        arcanes.put(BannerPowerFactory.ArcaneEnum.BONUS_SCORE, new ArcaneData());
        arcanes.put(BannerPowerFactory.ArcaneEnum.BONUS_SHIELD, new ArcaneData());
        arcanes.put(BannerPowerFactory.ArcaneEnum.BONUS_SLOW_MOTION, new ArcaneData());
    }

    @Override
    public void update(TechVisitor visitor) {
        visitor.updateArcaneBundle(this);
        // EnumMap iterates in declaration order, so the visitor sees shield, slow motion,
        // kill-all, then score, always after the bundle itself.
        for (Map.Entry<BannerPowerFactory.ArcaneEnum, ArcaneData> techNameToTech : arcanes.entrySet()) {
            visitor.updateArcaneTech(techNameToTech.getKey(), techNameToTech.getValue());
        }
    }

    /**
     * A time of 0 or less counts as not owned. An arcane without an entry, such as BANNER_EMPTY or
     * BONUS_SWORD, gives a null lookup and throws NullPointerException, here and in isInfinite.
     */
    public boolean has(BannerPowerFactory.ArcaneEnum arcane) {
        return arcanes.get(arcane).time > 0;
    }

    public boolean isInfinite(BannerPowerFactory.ArcaneEnum arcane) {
        return arcanes.get(arcane).isInfinite;
    }

    @Getter
    public class ArcaneData {
        boolean isInfinite;
        float time;

        public void setInfinite(boolean infinite) {
            isInfinite = infinite;
        }

        public void setTime(float time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "ArcaneDataBundle.ArcaneData(isInfinite=" +
                    isInfinite() +
                    ", time=" +
                    getTime() +
                    ")";
        }
    }
}
