/*
 * Checks skill levels and the bonuses SkillsManager derives from them. The first test applies a
 * skill reward twice on the booted game's profile and resets the level by reflection afterwards,
 * since that profile is shared. The second test uses a fresh SkillsManager to check rounding, a
 * skill at level 0 and the max-level guard.
 */
package com.galrovel.hairdash.game.main.entities.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.ProfileManager;

import org.junit.Test;

import java.lang.reflect.Field;

public class SkillsTest {

    /**
     * A skill handed out as a chest reward, on the skills of the started game's profile.
     */
    @Test
    public void aSkillRewardRaisesWhatTheSkillGives() throws ReflectiveOperationException {
        ProfileManager profile = GameBoot.profile();
        SkillsManager skills = profile.getSkillsManager();
        Skill wealthy = skills.getSkill(SkillsManager.SkillID.ADDITIONAL_DOUBLE_GOLD);
        try {
            // Two applies raise the skill two levels. 10 gold then becomes 13, a 30% bonus,
            // matching the description.
            wealthy.apply(profile);
            wealthy.apply(profile);
            assertEquals(13, skills.doubleGoldEarned(10));
            assertEquals("Double gold gives 30% more gold", skills.getDescription(SkillsManager.SkillID.ADDITIONAL_DOUBLE_GOLD));
        } finally {
            // Skill has no public way to lower a level, so the private field is set back to 0 for
            // the tests that follow.
            Field level = Skill.class.getDeclaredField("level");
            level.setAccessible(true);
            level.setInt(wealthy, 0);
        }
    }

    @Test
    public void levelsStopAtTheLastValueAndBonusesRoundDown() {
        SkillsManager skills = new SkillsManager();
        skills.getSkill(SkillsManager.SkillID.ADDITIONAL_DOUBLE_GOLD).levelUp();
        assertEquals("7 gold at 1.15 is 8.05", 8, skills.doubleGoldEarned(7));
        // At level 0 the second chance never triggers; a hundred draws all come back false.
        for (int i = 0; i < 100; i++) {
            assertFalse("no second chance at level 0", skills.triggerSecondChance());
        }
        Skill revive = skills.getSkill(SkillsManager.SkillID.ADDITIONAL_REVIVE);
        revive.levelUp();
        assertEquals(1, skills.nbBonusRevives());
        try {
            // The revive skill's max level here is 1, so a second levelUp throws and the level
            // stays at 1.
            revive.levelUp();
            fail("levelled past " + revive.maxLevel());
        } catch (IllegalStateException expected) {
            assertEquals(1, revive.getLevel());
        }
    }
}
