/*
 * Tracks the player's challenge rank through a fixed table of 15 levels, each needing a set number
 * of stars to pass. updateLevel adds the stars from a challenge to the running count for the
 * current level. Once the count reaches that level's requirement, it moves up one level, carries
 * the surplus over, and wraps from the last level back to the first. Every call returns a
 * LevelUpMessage with the levels and star counts before and after. onLoad and onSave copy the
 * level and star count to and from ChallengeManagerData.
 */
package com.galrovel.hairdash.game.main.challenges;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.Utility;

class ChallengeLevelManager
{
    /**
     * 1-based index into levels; valid values are 1 through 15.
     */
    int level               = 1;
    /**
     * Stars collected toward the current level; after a level-up it holds only the surplus.
     */
    private int localStarNumber    = 0;
    private final Array<ChallengeLevel> levels               = new Array<>();
    private final Logger                log                  = Utility.debugLog(ChallengeLevelManager.class);

    ChallengeLevelManager()
    {
        // Requirements rise from 3 stars to 13 and rewards from 20 to 100. The list order must
        // match the level numbers, since lookups use level - 1.
        levels.addAll(new ChallengeLevel(1, "Newbie", 3, 20), new ChallengeLevel(2, "Apprentice", 3, 25),
                new ChallengeLevel(3, "Rookie", 3, 30), new ChallengeLevel(4, "Squire", 5, 35), new ChallengeLevel(5, "Man-at-arms", 5, 40),
                new ChallengeLevel(6, "Fighter", 7, 45), new ChallengeLevel(7, "Knight", 7, 50),
                new ChallengeLevel(8, "Captain", 7, 55), new ChallengeLevel(9, "Commander", 9, 60), new ChallengeLevel(10, "Veteran", 9, 65),
                new ChallengeLevel(11, "General", 11, 70), new ChallengeLevel(12, "Hot Shot", 11, 75), new ChallengeLevel(13, "Hero", 11, 80),
                new ChallengeLevel(14, "Legend", 13, 90), new ChallengeLevel(15, "Charming", 13, 100));
    }

    ChallengeLevel getChallengeLevel()
    {
        // level is 1-based
        return levels.get(level - 1);
    }

    /**
     * Adds starNumber to the running count and compares it with the current level's requirement.
     * At most one level is gained per call: from level 1 with 0 stars, gaining 10 moves to level 2
     * with 7 stars left, even though level 2 needs only 3; the next call levels up again.
     */
    LevelUpMessage updateLevel(final Challenge challenge, final int starNumber)
    {
        final int oldStarNumber = localStarNumber;
        localStarNumber += starNumber;
        final int levelIndex = level - 1;
        int starRequired = levels.get(levelIndex).getStarRequired();
        // Below the requirement, both levels in the message are the same. For example, 0 + 2 stars
        // at level 1 (which needs 3) gives Newbie at both ends, with counts 0 and 2.
        if (localStarNumber < starRequired)
        {
            return new LevelUpMessage(challenge, levels.get(levelIndex), levels.get(levelIndex), oldStarNumber, localStarNumber);
        } else
        {
            // startLevel keeps the old 1-based level, and endLevel becomes the 0-based index of
            // the new one. From level 1, startLevel is 1, level becomes 2 and endLevel is 1.
            final int startLevel = level++;
            int endLevel = level-1;
            // past the last level, start over from the first one
            if(endLevel>=levels.size)
            {
                // From level 15, level becomes 16 and endLevel becomes 15, which equals
                // levels.size. So level returns to 1 and the message ends at index 0, Newbie.
                level = 1;
                endLevel = level-1;
            }

            // Logs the new level, after any wrap.
            log.debug("Level up: " + level);
            // The surplus uses the requirement of the level just completed (levelIndex), not the
            // new one; for example, 4 stars at level 1 leave 4 - 3 = 1.
            localStarNumber = Math.max(0, localStarNumber - levels.get(levelIndex).getStarRequired());
            // startLevel - 1 turns the old 1-based level back into an index. The star counts are
            // the total before adding and the total after subtracting.
            return new LevelUpMessage(challenge, levels.get(startLevel-1), levels.get(endLevel), oldStarNumber, localStarNumber);
        }
    }

    /**
     * Takes the level and star count as stored; a level outside 1..15 makes later levels.get calls
     * fail.
     */
    void onLoad(final ChallengeManager.ChallengeManagerData data)
    {
        log.debug("Loading challenge level: " + data.challengeLevel + " challengeLevelLocalStar: " + data.challengeLevelLocalStar);
        level = data.challengeLevel;
        localStarNumber = data.challengeLevelLocalStar;
    }

    void onSave(final ChallengeManager.ChallengeManagerData data)
    {
        data.challengeLevel = level;
        data.challengeLevelLocalStar = localStarNumber;
    }

    /**
     * Immutable row of the level table, compared by all four fields.
     */
    static final class ChallengeLevel
    {
        private final int    number;
        private final String name;
        private final int    starRequired;
        private final int    reward;

        public ChallengeLevel(final int number, final String name, final int starRequired, final int reward)
        {
            this.number = number;
            this.name = name;
            this.starRequired = starRequired;
            this.reward = reward;
        }

        @Override
        public boolean equals(final Object o)
        {
            if (o == this) return true;
            if (!(o instanceof ChallengeLevel)) return false;
            final ChallengeLevel other = (ChallengeLevel) o;
            if (this.getNumber() != other.getNumber()) return false;
            final Object this$name = this.getName();
            final Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
            if (this.getStarRequired() != other.getStarRequired()) return false;
            if (this.getReward() != other.getReward()) return false;
            return true;
        }

        @Override
        public int hashCode()
        {
            // Combines the fields with prime 59; a null name contributes 43.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getNumber();
            final Object $name = this.getName();
            result = result * PRIME + ($name == null ? 43 : $name.hashCode());
            result = result * PRIME + this.getStarRequired();
            result = result * PRIME + this.getReward();
            return result;
        }

        @Override
        public String toString()
        {
            return "ChallengeLevelManager.ChallengeLevel(number=" + this.getNumber() + ", name=" + this.getName() + ", starRequired=" + this.getStarRequired() + ", reward=" + this.getReward() + ")";
        }

        public int getNumber()
        {
            return this.number;
        }

        public String getName()
        {
            return this.name;
        }

        public int getStarRequired()
        {
            return this.starRequired;
        }

        public int getReward()
        {
            return this.reward;
        }
    }

    /**
     * Result of updateLevel, carrying the challenge, the levels before and after, and the star
     * counts before and after.
     */
    static final class LevelUpMessage
    {
        private final Challenge completedChallenge;
        private final ChallengeLevel    startLevel;
        private final ChallengeLevel    endLevel;
        private final int                    startLevelStarNumber;
        private final int                    endLevelStarNumber;

        public LevelUpMessage(final Challenge completedChallenge, final ChallengeLevel startLevel, final ChallengeLevel endLevel, final int startLevelStarNumber, final int endLevelStarNumber)
        {
            this.completedChallenge = completedChallenge;
            this.startLevel = startLevel;
            this.endLevel = endLevel;
            this.startLevelStarNumber = startLevelStarNumber;
            this.endLevelStarNumber = endLevelStarNumber;
        }

        @Override
        public boolean equals(final Object o)
        {
            if (o == this) return true;
            if (!(o instanceof LevelUpMessage)) return false;
            final LevelUpMessage other = (LevelUpMessage) o;
            final Object this$completedChallenge = this.getCompletedChallenge();
            final Object other$completedChallenge = other.getCompletedChallenge();
            // The challenge is compared with its own equals, and the levels are compared by value.
            if (this$completedChallenge == null ? other$completedChallenge != null : !this$completedChallenge.equals(other$completedChallenge))
                return false;
            final Object this$startLevel = this.getStartLevel();
            final Object other$startLevel = other.getStartLevel();
            if (this$startLevel == null ? other$startLevel != null : !this$startLevel.equals(other$startLevel)) return false;
            final Object this$endLevel = this.getEndLevel();
            final Object other$endLevel = other.getEndLevel();
            if (this$endLevel == null ? other$endLevel != null : !this$endLevel.equals(other$endLevel)) return false;
            if (this.getStartLevelStarNumber() != other.getStartLevelStarNumber()) return false;
            if (this.getEndLevelStarNumber() != other.getEndLevelStarNumber()) return false;
            return true;
        }

        @Override
        public int hashCode()
        {
            final int PRIME = 59;
            int result = 1;
            final Object $completedChallenge = this.getCompletedChallenge();
            result = result * PRIME + ($completedChallenge == null ? 43 : $completedChallenge.hashCode());
            final Object $startLevel = this.getStartLevel();
            result = result * PRIME + ($startLevel == null ? 43 : $startLevel.hashCode());
            final Object $endLevel = this.getEndLevel();
            result = result * PRIME + ($endLevel == null ? 43 : $endLevel.hashCode());
            result = result * PRIME + this.getStartLevelStarNumber();
            result = result * PRIME + this.getEndLevelStarNumber();
            return result;
        }

        @Override
        public String toString()
        {
            return "ChallengeLevelManager.LevelUpMessage(completedChallenge=" + this.getCompletedChallenge() + ", startLevel=" + this.getStartLevel() + ", endLevel=" + this.getEndLevel() + ", startLevelStarNumber=" + this.getStartLevelStarNumber() + ", endLevelStarNumber=" + this.getEndLevelStarNumber() + ")";
        }

        public Challenge getCompletedChallenge()
        {
            return this.completedChallenge;
        }

        public ChallengeLevel getStartLevel()
        {
            return this.startLevel;
        }

        public ChallengeLevel getEndLevel()
        {
            return this.endLevel;
        }

        public int getStartLevelStarNumber()
        {
            return this.startLevelStarNumber;
        }

        public int getEndLevelStarNumber()
        {
            return this.endLevelStarNumber;
        }
    }
}
