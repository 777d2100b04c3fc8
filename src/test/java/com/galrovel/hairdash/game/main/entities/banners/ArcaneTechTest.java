/*
 * Checks that a TechBundle keeps one tech per class, with a second ArcaneDataBundle taking the
 * first one's place. It also checks that update visits the bundle first and then each arcane in
 * enum order, passing that arcane's data.
 */
package com.galrovel.hairdash.game.main.entities.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.game.main.entities.techTree.TechVisitor;
import com.galrovel.hairdash.game.main.entities.techTree.techs.TechBundle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArcaneTechTest {

    @Test
    public void aTechBundleVisitsItsArcanesAfterTheirBundle() {
        TechBundle techs = new TechBundle();
        techs.add(new ArcaneDataBundle());
        ArcaneDataBundle arcanes = new ArcaneDataBundle();
        techs.add(arcanes);
        // get must return the later bundle, the one the asserts below inspect.
        assertSame("one tech per kind", arcanes, techs.get(ArcaneDataBundle.class));

        List<String> visits = new ArrayList<>();
        techs.update(new TechVisitor() {
            @Override
            public void updateArcaneBundle(ArcaneDataBundle bundle) {
                visits.add("bundle");
            }

            @Override
            public void updateArcaneTech(BannerPowerFactory.ArcaneEnum arcane, ArcaneDataBundle.ArcaneData data) {
                visits.add(arcane.name());
                // Only the shield gets a time of 2, so afterwards has is expected true for it and
                // false for the score arcane.
                if (arcane == BannerPowerFactory.ArcaneEnum.BONUS_SHIELD) data.setTime(2);
            }
        });
        // The bundle is visited before its four arcanes, which come in order from shield to score.
        assertEquals(Arrays.asList("bundle", "BONUS_SHIELD", "BONUS_SLOW_MOTION", "BONUS_KILL_ALL", "BONUS_SCORE"), visits);
        assertTrue(arcanes.has(BannerPowerFactory.ArcaneEnum.BONUS_SHIELD));
        assertFalse(arcanes.has(BannerPowerFactory.ArcaneEnum.BONUS_SCORE));
    }
}
