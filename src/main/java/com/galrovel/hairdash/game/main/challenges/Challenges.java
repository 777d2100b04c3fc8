/*
 * Defines the pool of challenges: each one counts a kind of game event toward a numeric goal and
 * reports its progress as text. The factory methods build anonymous subclasses of IntGoalChallenge
 * or FloatGoalChallenge that override only the event callbacks they care about, plus an icon path.
 * Each callback updates the shared total field and returns whether total has reached goal.
 * Challenges named "in a round" also override reset() to clear total, while the others keep
 * counting across rounds. populateChallenges hands each factory, paired with a level from 1 to 3,
 * to a caller-supplied builder, and load/save keep total in a string map.
 */
package com.galrovel.hairdash.game.main.challenges;

import com.galrovel.hairdash.game.quests.Quest.EnemyMessage;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.BiFunction;

import java.util.Map;

import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.ARCHER;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.CLOUD_SUMMONER;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.FOG_HARD;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.HARD_SWIFT;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.PROJECTILE;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.SHIELD;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.STANDARD;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.SWIFT;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.SWIFT_BOSS;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.TANK;
import static com.galrovel.hairdash.game.quests.Quest.EnemyMessage.TRIPLE_ARCHER;

/**
 * Static-only holder; the factories are private, so populateChallenges is the only way other code
 * in the package gets challenges from this class.
 */
final class Challenges {

    /**
     * Map key under which both goal subclasses store total in save() and read it back in load(),
     * so the two methods must agree on it.
     */
    static final String TOTAL_FIELD = "total";

    /**
     * Throwing here, rather than only hiding the constructor, also stops instantiation through
     * reflection.
     */
    private Challenges() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Counts plays in a row: each left or right play adds one, and a missed attack drops the
     * streak to zero. With goal 30, a miss after 29 plays means 30 more clean plays are needed.
     */
    private static Challenge dontMiss(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Perform " + goal +
                " consecutive attacks without missing in a round") {
            @Override
            public boolean reset() {
                // A new round clears the streak by reusing the miss handler, so both paths zero
                // total the same way and both return false.
                return onMissedAttack();
            }

            @Override
            public boolean onMissedAttack() {
                total = 0;
                return false;
            }

            @Override
            public boolean onLeftPlay() {
                // Pre-increment counts this play before the comparison, so the call that brings
                // total from goal-1 to goal returns true.
                return ++total >= goal;
            }

            @Override
            public boolean onRightPlay() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Counts right plays within one round only; reset() zeroes total, so progress does not carry
     * over to the next round.
     */
    private static Challenge rightPlaySingleRound(final Integer level,final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Play right " + goal + " times in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onRightPlay() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Counts right plays across rounds: no reset() override, so total keeps growing and is only
     * restored through load().
     */
    private static Challenge rightPlay(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Play right " + goal + " times") {
            @Override
            public boolean onRightPlay() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Counts left plays within one round only; it mirrors rightPlaySingleRound but listens to
     * onLeftPlay.
     */
    private static Challenge leftPlaySingleRound(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Play left " + goal + " times in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onLeftPlay() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Counts left plays across all rounds, with no reset of total between rounds.
     */
    private static Challenge leftPlay(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Play left " + goal + " times") {
            @Override
            public boolean onLeftPlay() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Counts kills of one enemy type across rounds. Other kill callbacks leave total unchanged,
     * but the method still returns whether the goal was met, so after 15 STANDARD kills a later
     * TANK kill also returns true for a goal of 15.
     */
    private static Challenge killEnemy(final Integer level, final int id, final int goal, final EnemyMessage enemyMessage) {
        return new IntGoalChallenge(level, id, goal, "Defeat " + goal + " " + enemyMessage.getEnemyName() +
                " enemies") {
            @Override
            public boolean onEnemyKilled(EnemyMessage enemy, float distance) {
                // Enum constants are compared by identity, so only the exact constant passed to
                // the factory counts; the distance argument is ignored.
                if (enemy == enemyMessage) ++total;
                return total >= goal;
            }
        };
    }

    /**
     * Per-round version of killEnemy: the same type filter, with total cleared in reset().
     */
    private static Challenge killEnemySingleRound(final Integer level, final int id, final int goal,
                                          final EnemyMessage enemyMessage) {
        // This description lower-cases the enemy name, while killEnemy uses getEnemyName() as
        // returned.
        return new IntGoalChallenge(level, id, goal, "Defeat " + goal + " " +
                enemyMessage.getEnemyName().toLowerCase() + " enemies in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onEnemyKilled(EnemyMessage enemy, float distance) {
                if (enemy == enemyMessage) ++total;
                return total >= goal;
            }
        };
    }

    /**
     * Sums points across rounds: each onPointsEarned adds its amount, so calls with 400, 350 and
     * 300 reach a goal of 1000 on the third call with total 1050.
     */
    private static Challenge accumulatePoints(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Accumulate " + goal + " points") {
            @Override
            public boolean onPointsEarned(int points) {
                // A negative points value lowers total here, since the amount is added without any
                // check.
                total += points;
                return total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_crown";
            }
        };
    }

    /**
     * Tracks a score reached within a round rather than a sum; reset() sets total back to zero for
     * each round.
     */
    private static Challenge reachScore(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Reach " + goal + " points") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onScoreReached(int score) {
                // Total mirrors the latest reported score instead of adding to it: scores 120 then
                // 310 give total 310, which passes a goal of 300.
                total = score;
                return total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_crown";
            }
        };
    }

    /**
     * Counts dodged enemies across rounds; every onEnemyDodged call adds one.
     */
    private static Challenge dodgeEnemies(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Dodge " + goal + " enemies") {
            @Override
            public boolean onEnemyDodged() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Counts dodged enemies within one round; reset() clears total.
     */
    private static Challenge dodgeEnemiesSingleRound(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Dodge " + goal + " enemies in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onEnemyDodged() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Counts arrows that land close to the player across rounds; only landings closer than the 50
     * threshold count.
     */
    private static Challenge dodgeArrows(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Have near misses with " + goal + " arrows") {
            @Override
            public boolean onArrowLanded(float distance) {
                // The test is strict: a distance of exactly 50 does not count, while 49.9 does.
                if (distance < 50) ++total;
                return total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Per-round version of dodgeArrows, using the same 50 threshold with total cleared in reset().
     */
    private static Challenge dodgeArrowsSingleRound(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Have near misses with " + goal + " arrows in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onArrowLanded(float distance) {
                if (distance < 50) ++total;
                return total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Counts revives across rounds, one per onRevive call.
     */
    private static Challenge revive(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Revive " + goal + " times") {
            @Override
            public boolean onRevive() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Counts revives within one round. With goal 1, the first revive of a round returns true.
     */
    private static Challenge reviveSingleRound(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Revive " + goal + " times in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onRevive() {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Uses the float goal class because distances arrive as float fractions that are summed into
     * total.
     */
    private static Challenge travelDistance(final Integer level, final int id, final float goal) {
        // The cast drops the fraction of the goal for display only, so a goal of 150.5f would read
        // "Travel 150 meters" while 150.5 is still required.
        return new FloatGoalChallenge(level, id, goal, "Travel " + (int) goal + " meters") {
            @Override
            public boolean onDistanceTravelled(float distance) {
                // Each call adds the distance covered since the previous report. Calls with 60.5
                // and 89.5 reach a goal of 150 exactly, and >= accepts that equality.
                total += distance;
                return total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Per-round distance challenge: reset() zeroes the float total, and each onDistanceTravelled
     * call adds to it as in travelDistance.
     */
    private static Challenge travelDistanceSingleRound(final Integer level, final int id, final float goal) {
        return new FloatGoalChallenge(level, id, goal, "Travel " + (int) goal + " meters in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onDistanceTravelled(float distance) {
                total += distance;
                return total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_goal";
            }
        };
    }

    /**
     * Counts every slap across rounds, one per call, whatever the consecutiveSlaps value is.
     */
    private static Challenge performSlaps(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Perform " + goal + " slaps") {
            @Override
            public boolean onSlap(int consecutiveSlaps) {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Counts slaps within one round; reset() clears total.
     */
    private static Challenge performSlapsSingleRound(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Perform " + goal + " slaps in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onSlap(int consecutiveSlaps) {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Succeeds on a single slap whose combo count reaches goal. It never changes total, so getGoal
     * shows 0/goal until complete() sets total to goal.
     */
    private static Challenge performChainSlaps(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Combo x" + goal + " consecutive slaps") {
            @Override
            public boolean onSlap(int consecutiveSlaps) {
                // Uses the caller's combo count, not a count kept here, so with goal 4 a slap
                // reported as the fourth in a row returns true at once.
                return consecutiveSlaps >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Counts boat dodges across rounds, one per call, ignoring the consecutive count argument.
     */
    private static Challenge performBoatDodges(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Perform " + goal + " boat dodges") {
            @Override
            public boolean onBoatDodge(int consecutiveBoatDodges) {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Counts boat dodges within one round; reset() clears total.
     */
    private static Challenge performBoatDodgesSingleRound(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Perform " + goal + " boat dodges in a round") {
            @Override
            public boolean reset() {
                total = 0;
                return false;
            }

            @Override
            public boolean onBoatDodge(int consecutiveBoatDodges) {
                return ++total >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Combo version for boat dodges: success depends only on the consecutive count passed in, and
     * total is untouched.
     */
    private static Challenge performChainBoatDodges(final Integer level, final int id, final int goal) {
        return new IntGoalChallenge(level, id, goal, "Combo x" + goal + " consecutive boat dodges") {
            @Override
            public boolean onBoatDodge(int consecutiveBoatDodges) {
                // Compared with >=, so a longer combo than goal, such as 5 with goal 4, also
                // returns true.
                return consecutiveBoatDodges >= goal;
            }

            @Override
            public String getIconPath() {
                return "Hd/UI/Challenge/mission_img_key";
            }
        };
    }

    /**
     * Registers each challenge as a level plus a two-argument factory. The factory is not invoked
     * here; the builder decides when and how to call it. In each lambda the first argument is
     * passed as the factory's level parameter and the second as its id parameter, while the goal
     * number is fixed in the lambda.
     */
    static void populateChallenges(BiConsumer<Integer, BiFunction<Integer, Integer, Challenge>>challengeBuilder) {

        // These are the only three levels used. Most challenge kinds appear once per level with a
        // larger goal at each step, for example 30, 60 and 100 for dontMiss.
        int levelOne = 1;
        int levelTwo = 2;
        int levelThree = 3;

        // General goals
        // Complete X in a round
        // Achieve X
        // Repeat X in a round
        // Repeat X
        // Cumulate X
        // Beat X enemies of this type in a round
        // Beat X enemies of this type

        challengeBuilder.accept(levelOne, ((id, rank) -> dontMiss(id, rank, 30)));
        // Each entry is independent; adding a tier means adding one more accept call with a level
        // and a lambda that fixes its goal.
        challengeBuilder.accept(levelTwo, ((id, rank) -> dontMiss(id, rank, 60)));
        challengeBuilder.accept(levelThree, ((id, rank) -> dontMiss(id, rank, 100)));
        challengeBuilder.accept(levelOne, ((id, rank) -> rightPlaySingleRound(id, rank, 50)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> rightPlaySingleRound(id, rank, 110)));
        challengeBuilder.accept(levelThree, ((id, rank) -> rightPlaySingleRound(id, rank, 170)));
        challengeBuilder.accept(levelOne, ((id, rank) -> rightPlay(id, rank, 100)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> rightPlay(id, rank, 220)));
        challengeBuilder.accept(levelThree, ((id, rank) -> rightPlay(id, rank, 350)));
        challengeBuilder.accept(levelOne, ((id, rank) -> leftPlaySingleRound(id, rank, 50)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> leftPlaySingleRound(id, rank, 110)));
        challengeBuilder.accept(levelThree, ((id, rank) -> leftPlaySingleRound(id, rank, 170)));
        challengeBuilder.accept(levelOne, ((id, rank) -> leftPlay(id, rank, 100)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> leftPlay(id, rank, 220)));
        challengeBuilder.accept(levelThree, ((id, rank) -> leftPlay(id, rank, 400)));
        // Kill challenges come in pairs per enemy type: a cumulative goal and a smaller per-round
        // goal, such as 15 against 3 STANDARD kills at level one.
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemy(id, rank, 15, STANDARD)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 30, STANDARD)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 60, STANDARD)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 3, STANDARD)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 6, STANDARD)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 12, STANDARD)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemy(id, rank, 10, TANK)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 20, TANK)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 40, TANK)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 2, TANK)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 4, TANK)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 8, TANK)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemy(id, rank, 10, SWIFT)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 20, SWIFT)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 40, SWIFT)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 2, SWIFT)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 3, SWIFT)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 5, SWIFT)));
        // HARD_SWIFT is registered only at levels two and three; the same holds for TRIPLE_ARCHER
        // and FOG_HARD below.
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 10, HARD_SWIFT)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 20, HARD_SWIFT)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 3, HARD_SWIFT)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 5, HARD_SWIFT)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemy(id, rank, 5, PROJECTILE)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 10, PROJECTILE)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 20, PROJECTILE)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 2, PROJECTILE)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 3, PROJECTILE)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 5, PROJECTILE)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemy(id, rank, 20, ARCHER)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 40, ARCHER)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 80, ARCHER)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 4, ARCHER)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 8, ARCHER)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 15, ARCHER)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 10, TRIPLE_ARCHER)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 20, TRIPLE_ARCHER)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 4, TRIPLE_ARCHER)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 8, TRIPLE_ARCHER)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemy(id, rank, 20, SHIELD)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 40, SHIELD)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 80, SHIELD)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 8, SHIELD)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 12, SHIELD)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 18, SHIELD)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 10, FOG_HARD)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 20, FOG_HARD)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 4, FOG_HARD)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 6, FOG_HARD)));
        // CLOUD_SUMMONER has cumulative kill goals only at levels two and three, but its per-round
        // goal also has a level-one entry.
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 10, CLOUD_SUMMONER)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 20, CLOUD_SUMMONER)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 2, CLOUD_SUMMONER)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 4, CLOUD_SUMMONER)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 6, CLOUD_SUMMONER)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemy(id, rank, 4, SWIFT_BOSS)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemy(id, rank, 6, SWIFT_BOSS)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemy(id, rank, 10, SWIFT_BOSS)));
        challengeBuilder.accept(levelOne, ((id, rank) -> killEnemySingleRound(id, rank, 2, SWIFT_BOSS)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> killEnemySingleRound(id, rank, 4, SWIFT_BOSS)));
        challengeBuilder.accept(levelThree, ((id, rank) -> killEnemySingleRound(id, rank, 6, SWIFT_BOSS)));
        // Cumulative point goals are larger than the reachScore goals below, since
        // accumulatePoints sums across rounds while reachScore tracks one score.
        challengeBuilder.accept(levelOne, ((id, rank) -> accumulatePoints(id, rank, 1000)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> accumulatePoints(id, rank, 2100)));
        challengeBuilder.accept(levelThree, ((id, rank) -> accumulatePoints(id, rank, 3200)));
        challengeBuilder.accept(levelOne, ((id, rank) -> reachScore(id, rank, 300)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> reachScore(id, rank, 800)));
        challengeBuilder.accept(levelThree, ((id, rank) -> reachScore(id, rank, 1300)));
        challengeBuilder.accept(levelOne, ((id, rank) -> dodgeArrows(id, rank, 10)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> dodgeArrows(id, rank, 25)));
        challengeBuilder.accept(levelThree, ((id, rank) -> dodgeArrows(id, rank, 50)));
        challengeBuilder.accept(levelOne, ((id, rank) -> dodgeArrowsSingleRound(id, rank, 5)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> dodgeArrowsSingleRound(id, rank, 12)));
        challengeBuilder.accept(levelThree, ((id, rank) -> dodgeArrowsSingleRound(id, rank, 20)));
        challengeBuilder.accept(levelOne, ((id, rank) -> revive(id, rank, 3)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> revive(id, rank, 5)));
        challengeBuilder.accept(levelThree, ((id, rank) -> revive(id, rank, 8)));
        challengeBuilder.accept(levelOne, ((id, rank) -> reviveSingleRound(id, rank, 1)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> reviveSingleRound(id, rank, 2)));
        challengeBuilder.accept(levelThree, ((id, rank) -> reviveSingleRound(id, rank, 3)));
        // Float literals are not needed here: the int values widen to the float goal parameter of
        // travelDistance.
        challengeBuilder.accept(levelOne, ((id, rank) -> travelDistance(id, rank, 150)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> travelDistance(id, rank, 300)));
        challengeBuilder.accept(levelThree, ((id, rank) -> travelDistance(id, rank, 600)));
        challengeBuilder.accept(levelOne, ((id, rank) -> travelDistanceSingleRound(id, rank, 90)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> travelDistanceSingleRound(id, rank, 200)));
        challengeBuilder.accept(levelThree, ((id, rank) -> travelDistanceSingleRound(id, rank, 400)));
        challengeBuilder.accept(levelOne, ((id, rank) -> performSlaps(id, rank, 5)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> performSlaps(id, rank, 10)));
        challengeBuilder.accept(levelThree, ((id, rank) -> performSlaps(id, rank, 15)));
        challengeBuilder.accept(levelOne, ((id, rank) -> performSlapsSingleRound(id, rank, 3)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> performSlapsSingleRound(id, rank, 6)));
        challengeBuilder.accept(levelThree, ((id, rank) -> performSlapsSingleRound(id, rank, 12)));
        // Combo goals of 2, 4 and 6 are checked against one reported streak each time, not against
        // a running total.
        challengeBuilder.accept(levelOne, ((id, rank) -> performChainSlaps(id, rank, 2)));
        challengeBuilder.accept(levelTwo, ((id, rank) -> performChainSlaps(id, rank, 4)));
        challengeBuilder.accept(levelThree, ((id, rank) -> performChainSlaps(id, rank, 6)));
    }

    /**
     * Holds progress as an int count against a fixed int goal. Subclasses change total only inside
     * their callbacks, and complete() and load() overwrite it.
     */
    static class IntGoalChallenge extends BaseChallenge {
        /**
         * Package-private so the anonymous subclasses in the factories can update it directly; it
         * starts at 0 for a new instance.
         */
        int total;
        final int goal;

        /**
         * Takes level as int, so the Integer passed by the factories is unboxed here and a null
         * level would throw NullPointerException.
         */
        IntGoalChallenge(int level, int id, int goal, String description) {
            super(level, id, description);
            this.goal = goal;
        }

        @Override
        public void load(Map<String, String> data) {
            // Integer.parseInt throws NumberFormatException if the key is absent (null) or holds a
            // non-integer such as "12.5", so data must come from a matching save().
            this.total = Integer.parseInt(data.get(TOTAL_FIELD));
        }

        @Override
        public Map<String, String> save() {
            // Starts from the base class map so that its fields are kept, then adds this class's
            // progress under TOTAL_FIELD.
            Map<String, String> data = super.save();
            // Concatenation with "" turns the int into its decimal string, which load() parses
            // back unchanged.
            data.put(TOTAL_FIELD, "" + total);
            return data;
        }

        @Override
        public void complete() {
            // The base completion runs first; then total is forced to goal so getGoal reads
            // goal/goal even for combo challenges that never counted.
            super.complete();
            total = goal;
        }

        @Override
        public String getGoal() {
            // Progress text, e.g. total 12 and goal 30 give "12/30". Totals above goal, such as
            // 1050 for a goal of 1000, are shown as they are.
            return total + "/" + goal;
        }
    }

    /**
     * Float counterpart of IntGoalChallenge, used where progress grows by fractional amounts such
     * as distance.
     */
    static class FloatGoalChallenge extends BaseChallenge {
        float total;
        final float goal;

        FloatGoalChallenge(int level, int id, float goal, String description) {
            super(level, id, description);
            this.goal = goal;
        }

        @Override
        public void load(Map<String, String> data) {
            // Float.parseFloat accepts the text written by save(), such as "149.7"; a missing key
            // makes it throw NullPointerException.
            this.total = Float.parseFloat(data.get(TOTAL_FIELD));
        }

        @Override
        public Map<String, String> save() {
            Map<String, String> data = super.save();
            // Float concatenation may write values such as "150.0" or exponent forms, and
            // Float.parseFloat reads all of them back.
            data.put(TOTAL_FIELD, "" + total);
            return data;
        }

        @Override
        public void complete() {
            super.complete();
            // Setting total to goal makes the shown progress full, e.g. "150/150", after the base
            // completion runs.
            total = goal;
        }

        @Override
        public String getGoal() {
            // Both values are truncated toward zero for display, so total 149.7 with goal 150
            // shows "149/150" even though the goal is not met yet.
            return ((int) total) + "/" + ((int) goal);
        }
    }

}
