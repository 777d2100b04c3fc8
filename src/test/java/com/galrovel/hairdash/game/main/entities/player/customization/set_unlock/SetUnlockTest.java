/*
 * Walks SetUnlockManager through a whole set. From fresh data the ongoing set is paladin_steel,
 * and the fifth increaseProgress reports it full. consume then unlocks the armory and aims at
 * smoking, whose gauge takes seven steps and stops at 100. After a save, a new manager loaded from
 * the saved data must hold the same set, percent and step. The data of both managers captured
 * before the test is loaded back in finally, and the save file is deleted.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.set_unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class SetUnlockTest {

    @Test
    public void theGaugeFillsByStepsThenTheNextSetIsAimedAtAndBothSurviveARestart() {
        GameBoot.start();
        SetUnlockManager unlock = ServiceProvider.get(SetUnlockManager.class);
        UserExperienceManager ux = ServiceProvider.get(UserExperienceManager.class);
        SetUnlockData before = new SetUnlockData();
        unlock.onSave(before);
        UserExperienceManager.UserExperienceManagerData uxBefore = new UserExperienceManager.UserExperienceManagerData();
        ux.onSave(uxBefore);
        try {
            unlock.onLoad(new SetUnlockData());
            assertEquals("paladin_steel", unlock.getOngoingSet().getName());
            // Steps one to four report not full, and only the fifth returns true.
            for (int step = 1; step < 5; step++) {
                assertFalse(unlock.increaseProgress());
            }
            assertTrue(unlock.increaseProgress());

            unlock.consume();
            // Consuming the first set also unlocks the armory in UserExperienceManager.
            assertFalse(ux.isArmoryLocked());
            assertEquals("smoking", unlock.getOngoingSet().getName());
            assertEquals(0, unlock.getPercent());
            // 15 a step: 105 is kept at 100.
            for (int step = 1; step < 7; step++) {
                assertFalse(unlock.increaseProgress());
            }
            // The seventh step goes from 90 (6 × 15) to 105, which is kept at 100, and reports
            // full.
            assertTrue(unlock.increaseProgress());
            assertEquals(100, unlock.getPercent());

            ServiceProvider.get(SaveManager.class).save();
            // A manager built directly, outside the service provider, stands in for the next
            // start.
            SetUnlockManager nextStart = new SetUnlockManager();
            nextStart.onLoad(Village.saved(24));
            assertEquals("smoking", nextStart.getOngoingSet().getName());
            assertEquals(100, nextStart.getPercent());
            assertEquals(15, nextStart.getStep());
        } finally {
            unlock.onLoad(before);
            ux.onLoad(uxBefore);
            GameBoot.deleteSave();
        }
    }
}
