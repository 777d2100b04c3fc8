/*
 * levelAt loads a save holding the given XP into the one manager and reads back its level. Each
 * call replaces the state set by the last one. The pairs pin each threshold from both sides: 5 XP
 * gives level 2, 978 gives level 9, 2,002,944 gives level 20 and 3,004,416 gives level 21.
 */
package com.galrovel.hairdash.utilities.manager.experience;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.saves.ExperienceData;

import org.junit.Test;

public class ExperienceManagerTest {
    /**
     * An empty Skin is enough to build the manager here.
     */
    private final ExperienceManager experience = new ExperienceManager(new Skin());

    private int levelAt(int xp) {
        ExperienceData data = new ExperienceData();
        data.setXp(xp);
        // Loading works out the level from the XP alone.
        experience.onLoad(data);
        return experience.getCurrentLevel();
    }

    /**
     * Loading replays the rewards of every level reached, past the table too.
     */
    @Test
    public void levelFollowsTheXpThresholdsAndGoesOnPastTheTable() {
        assertEquals(1, levelAt(0));
        // Four XP is one short of the first threshold, 5.
        assertEquals(1, levelAt(4));
        assertEquals(2, levelAt(5));
        assertEquals(8, levelAt(977));
        assertEquals(9, levelAt(978));
        assertEquals(19, levelAt(2_002_943));
        assertEquals(20, levelAt(2_002_944));
        // Level 21 lies past the table, and levels still go up.
        assertEquals(21, levelAt(3_004_416));

        ExperienceData saved = new ExperienceData();
        experience.onSave(saved);
        // Saving writes back the XP from the last load.
        assertEquals(3_004_416, saved.getXp());
    }
}
