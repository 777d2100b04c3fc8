/*
 * Builds the catalogue of daily missions. populateMissions hands the caller one reward and one
 * factory per mission. Each factory, given an id and that reward, builds an anonymous
 * IntGoalMission whose event handlers move the shared int counter current toward a fixed goal.
 * Depending on the mission, the handlers count events, add up each event's amount, keep the best
 * value seen, or set current to 1 once a single event reaches a threshold. Completion, progress
 * text and percentage all come from comparing current with goal, and current is the one value this
 * file writes to and reads back from the saved map.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.galrovel.hairdash.game.main.entities.game_modes.NewPowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.BiFunction;

import java.util.Map;

final class Missions {

    /**
     * Throws so that even a reflective or in-class call cannot create an instance; only the static
     * factories and populateMissions are meant to be used.
     */
    private Missions() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Counts every kill reported, one per call, whatever the enemy or the damage dealt.
     */
    private static Mission killEnemies(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onEnemyKilled(Quest.EnemyMessage enemy, float damageDealt) {
                current++;
            }
        };
    }

    /**
     * Counts only kills whose reported enemy is the same object as enemyToKill, compared with ==;
     * any other kill leaves current unchanged.
     */
    private static Mission killEnemy(int id, MissionReward reward, Quest.EnemyMessage enemyToKill, final int toKill, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, toKill, data) {
            @Override
            public void onEnemyKilled(Quest.EnemyMessage enemy, float damageDealt) {
                if(enemyToKill == enemy){
                    current++;
                }
            }
        };
    }

    /**
     * Sums each round's latest score across rounds. temporaryCurrent holds what the ongoing round
     * has already added to current, so each new score replaces that share rather than adding to
     * it.
     */
    private static Mission accumulateScore(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
            return new IntGoalMission(id, reward, goal, data) {
            private int temporaryCurrent = 0;
            @Override
            public void onScoreReached(int score) {
                // Takes back this round's previous report and adds the new one. Example: after a
                // round ending at 800, reset leaves current at 800 and temporaryCurrent at 0. In
                // the next round, scores of 300 then 500 give 1100 then 1300, not 1600.
                this.current -= this.temporaryCurrent;
                this.temporaryCurrent = score;
                this.current += this.temporaryCurrent;
            }

            @Override
            public void reset() {
                // The last round's share is already in current: a new round starts its own.
                this.temporaryCurrent = 0;
            }
        };
    }

    /**
     * Adds each reported amount of gold to current, so goal is a total across all reports.
     */
    private static Mission goldGathered(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onGoldGathered(int gold) {
                this.current += gold;
            }
        };
    }

    /**
     * Counts dodge events, one per call, ignoring how many dodges each event reports;
     * boatDodgeBonus below sums that number instead.
     */
    private static Mission boatDodgeNumber(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onBoatDodge(int dodges) { current++; }

            // Reports BOAT_DODGE as the enemy mechanic this mission depends on; the other dodge,
            // slap and parrot missions do the same with their own mechanic.
            @Override
            public EnemyMechanicType requiredMechanic() {
                return EnemyMechanicType.BOAT_DODGE;
            }
        };
    }

    /**
     * Adds the dodges count each event reports. Example: events reporting 3, 5 and 2 bring current
     * to 10, where boatDodgeNumber would reach only 3.
     */
    private static Mission boatDodgeBonus(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onBoatDodge(int dodges) {
                this.current += dodges;
            }

            @Override
            public EnemyMechanicType requiredMechanic() { return EnemyMechanicType.BOAT_DODGE; }
        };
    }

    /**
     * Goal is fixed at 1: current becomes 1 the first time a single event reports at least
     * numberToReach dodges, and nothing here sets it back. Example with numberToReach 30: a report
     * of 29 leaves current at 0, while a report of 30 sets it to 1 and getPercent to 100.
     */
    private static Mission hugeBoatDodge(int id, MissionReward reward, int numberToReach, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, 1, data) {
            @Override
            public void onBoatDodge(int dodges) {
                if(dodges >= numberToReach){
                    current = 1;
                }
            }

            @Override
            public EnemyMechanicType requiredMechanic() {
                return EnemyMechanicType.BOAT_DODGE;
            }
        };
    }

    /**
     * Same one-shot pattern as hugeBoatDodge, driven by slap counts under the SLAP_CHAIN mechanic.
     */
    private static Mission hugeSlap(int id, MissionReward reward, int numberToReach, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, 1, data) {
            @Override
            public void onSlap(int slaps) {
                if(slaps >= numberToReach){
                    current = 1;
                }
            }

            @Override
            public EnemyMechanicType requiredMechanic() {
                return EnemyMechanicType.SLAP_CHAIN;
            }
        };
    }

    /**
     * Counts pop events, one per call, whatever pops reports.
     */
    private static Mission parrotPopNumber(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onParrotPop(int pops) {
                current++;
            }

            @Override
            public EnemyMechanicType requiredMechanic() {
                return EnemyMechanicType.PARROT_POP;
            }
        };
    }

    /**
     * Adds each event's pops count to current.
     */
    private static Mission parrotPopBonus(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onParrotPop(int pops) {
                current+= pops;
            }

            @Override
            public EnemyMechanicType requiredMechanic() {
                return EnemyMechanicType.PARROT_POP;
            }
        };
    }

    /**
     * Counts slap events, one per call, whatever slaps reports.
     */
    private static Mission slapChainNumber(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
            return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onSlap(int slaps) {
                current++;
            }

            @Override
            public EnemyMechanicType requiredMechanic() {
                return EnemyMechanicType.SLAP_CHAIN;
            }
        };
    }

    /**
     * Adds each event's slaps count to current.
     */
    private static Mission slapChainBonus(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onSlap(int slaps) {
                current += slaps;
            }

            @Override
            public EnemyMechanicType requiredMechanic() {
                return EnemyMechanicType.SLAP_CHAIN;
            }
        };
    }

    /**
     * Counts only bought power-ups whose type is ACTIVE.
     */
    private static Mission activePowerUpBoughtNumber(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onPowerUpBought(NewPowerUp silverPowerUp) {
                if(silverPowerUp.type() == PowerUpComponent.PowerUpType.ACTIVE)
                    current++;
            }
        };
    }

    /**
     * Counts only bought power-ups whose type is PASSIVE.
     */
    private static Mission passivePowerUpBoughtNumber(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onPowerUpBought(NewPowerUp silverPowerUp) {
                if(silverPowerUp.type() == PowerUpComponent.PowerUpType.PASSIVE)
                    current++;
            }
        };
    }

    /**
     * Counts every purchase of any type, but reset zeroes current, so only purchases made since
     * the last reset count toward goal.
     */
    private static Mission powerUpBoughtNumberInOneRound(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void reset() {
                current = 0;
            }

            @Override
            public void onPowerUpBought(NewPowerUp silverPowerUp) {
                current++;
            }
        };
    }

    /**
     * Keeps the highest score reported; a lower score returns early and leaves current as it is.
     * Example with goal 1000: reports of 700, 1200 and 900 leave current at 1200, so the mission
     * is complete.
     */
    private static Mission score(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data){
        return new IntGoalMission(id, reward, goal, data) {
            @Override
            public void onScoreReached(int score) {
                if(score < this.current) return;
                this.current = score;
            }
        };
    }

    /**
     * Key under which current is stored in the map from save and read back in load.
     */
    private static final String CURRENT_FIELD = "current";

    /**
     * Shared base for every mission in this file: goal is fixed at construction, and current is
     * the progress counter that the anonymous subclasses change from their event handlers.
     */
    static class IntGoalMission extends BaseMission {

        final int goal;

        int current;

        IntGoalMission(int id, MissionReward reward, int goal, Mission.MissionDescriptionData data) {
            super(id, reward, data);
            this.goal = goal;
        }

        /**
         * Complete once current meets or passes goal, so overshooting still counts.
         */
        @Override
        public boolean isCompleted() {
            return current >= goal;
        }

        @Override
        public String getCurrentValue() {
            return String.valueOf(current);
        }

        @Override
        public String getGoalValue() {
            return String.valueOf(goal);
        }

        /**
         * Integer percentage, truncated toward zero. It goes above 100 when current passes goal,
         * and it needs a nonzero goal, since a goal of zero throws ArithmeticException. Example:
         * current 250 and goal 400 give 25000 / 400 = 62.
         */
        @Override
        public int getPercent() {
            return current * 100 / goal;
        }

        /**
         * Restores current from the CURRENT_FIELD entry after the base fields are loaded; a
         * missing or non-numeric entry makes Integer.parseInt throw NumberFormatException.
         */
        @Override
        public void load(Map<String, String> map) {
            super.load(map);
            this.current = Integer.parseInt(map.get(CURRENT_FIELD));
        }

        /**
         * Adds current, as a decimal string, to the map the base class returns, so that load can
         * read it back.
         */
        @Override
        public Map<String, String> save() {
            Map<String, String> parentMap = super.save();
            parentMap.put(CURRENT_FIELD, current + "");
            return parentMap;
        }
    }

    /**
     * Calls putMethod once for each mission definition, 22 in all, passing the reward and a
     * factory. Each factory takes an id and a reward and builds a new mission every time it is
     * invoked. Description keys, icon asset paths and icon scales are only carried into
     * MissionDescriptionData here.
     */
    static void populateMissions(BiConsumer<MissionReward, BiFunction<Integer, MissionReward, Mission>> putMethod) {
        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> killEnemies(id, reward, 120, Mission.MissionDescriptionData.builder()
                .description1("missionDescription1")
                .build()));

        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> goldGathered(id, reward, 400, Mission.MissionDescriptionData.builder()
                .description1("missionDescription2")
                .icon("Hd/UI/Icons/icon_img_coin_01")
                .iconScale(.4f)
                .build()));

        // description2 repeats the goal, 2000, as text; the 1000-score mission below does the
        // same.
        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> accumulateScore(id, reward, 2000, Mission.MissionDescriptionData.builder()
                .description1("missionDescription3")
                .icon("Hd/UI/Icons/menu_ranking")
                .iconScale(.4f)
                .description2("2000")
                .build()));

        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> boatDodgeNumber(id, reward, 20, Mission.MissionDescriptionData.builder()
                .description1("missionDescription4")
                .icon("Entities/Enemies/Tank/attack_3")
                .iconScale(1f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> parrotPopNumber(id, reward, 3, Mission.MissionDescriptionData.builder()
                .description1("missionDescription5")
                .icon("Entities/Projectile_001/parrot_attack1_1")
                .iconScale(2f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> slapChainNumber(id, reward, 15, Mission.MissionDescriptionData.builder()
                .description1("missionDescription6")
                .icon("Entities/Enemies/Swift/run_1")
                .iconScale(1.4f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> boatDodgeBonus(id, reward, 100, Mission.MissionDescriptionData.builder()
                .description1("missionDescription7")
                .icon("Entities/Enemies/Tank/attack_3")
                .iconScale(.8f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> parrotPopBonus(id, reward, 30, Mission.MissionDescriptionData.builder()
                .description1("missionDescription8")
                .icon("Entities/Projectile_001/parrot_attack1_1")
                .iconScale(2f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(10), (id, reward) -> slapChainBonus(id, reward, 160, Mission.MissionDescriptionData.builder()
                .description1("missionDescription9")
                .icon("Entities/Enemies/Swift/run_1")
                .iconScale(1.4f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(20), (id, reward) -> boatDodgeBonus(id, reward, 600, Mission.MissionDescriptionData.builder()
                .description1("missionDescription10")
                .icon("Entities/Enemies/Tank/attack_3")
                .iconScale(.8f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(20), (id, reward) -> parrotPopBonus(id, reward, 60, Mission.MissionDescriptionData.builder()
                .description1("missionDescription11")
                .icon("Entities/Projectile_001/parrot_attack1_1")
                .iconScale(2f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(20), (id, reward) -> slapChainBonus(id, reward, 300, Mission.MissionDescriptionData.builder()
                .description1("missionDescription12")
                .icon("Entities/Enemies/Swift/run_1")
                .iconScale(1.4f)
                .useLowResSkin(true)
                .build()));

        putMethod.accept(MissionReward.gemsReward(20), (id, reward) -> activePowerUpBoughtNumber(id, reward, 8, Mission.MissionDescriptionData.builder()
                .description1("missionDescription13")
                .build()));

        putMethod.accept(MissionReward.gemsReward(20), (id, reward) -> passivePowerUpBoughtNumber(id, reward, 6, Mission.MissionDescriptionData.builder()
                .description1("missionDescription14")
                .build()));

        // score keeps the best single report, so this needs one report of at least 1000, unlike
        // accumulateScore above, which adds scores across rounds.
        putMethod.accept(MissionReward.chestReward(1), (id, reward) -> score(id, reward, 1000, Mission.MissionDescriptionData.builder()
                .description1("missionDescription15")
                .icon("Hd/UI/Icons/menu_ranking")
                .iconScale(.4f)
                .description2("1000")
                .build()));

        putMethod.accept(MissionReward.chestReward(1), (id, reward) -> score(id, reward, 1200, Mission.MissionDescriptionData.builder()
                .description1("missionDescription16")
                .icon("Hd/UI/Icons/menu_ranking")
                .iconScale(.4f)
                .build()));

        putMethod.accept(MissionReward.chestReward(1), (id, reward) -> goldGathered(id, reward, 700, Mission.MissionDescriptionData.builder()
                .description1("missionDescription17")
                .icon("Hd/UI/Icons/icon_img_coin_01")
                .iconScale(.4f)
                .build()));

        // Counts only kills reported as SWIFT_BOSS; eight are needed.
        putMethod.accept(MissionReward.chestReward(1), (id, reward) -> killEnemy(id, reward, Quest.EnemyMessage.SWIFT_BOSS, 8, Mission.MissionDescriptionData.builder()
                .description1("missionDescription18")
                .build()));

        putMethod.accept(MissionReward.skinReward(CharacterCustomizationData.PlayerCharacter.FURY, "red", CharacterCustomizationData.CharmingParts.CHEST), (id, reward) -> score(id, reward, 2000, Mission.MissionDescriptionData.builder()
                .description1("missionDescription19")
                .icon("Hd/UI/Icons/menu_ranking")
                .iconScale(.4f)
                .build()));

        // Completes on one dodge event reporting at least 30 dodges, not on 30 dodges in total.
        putMethod.accept(MissionReward.skinReward(CharacterCustomizationData.PlayerCharacter.FURY, "unicorn_night", CharacterCustomizationData.CharmingParts.HAT), (id, reward) -> hugeBoatDodge(id, reward, 30, Mission.MissionDescriptionData.builder()
                .description1("missionDescription20")
                .useLowResSkin(true)
                .icon("Entities/Enemies/Tank/attack_3")
                .iconScale(.8f)
                .build()));

        putMethod.accept(MissionReward.skinReward(CharacterCustomizationData.PlayerCharacter.CHARMING, "sun_knight", CharacterCustomizationData.CharmingParts.CHEST), (id, reward) -> hugeSlap(id, reward, 30, Mission.MissionDescriptionData.builder()
                .description1("missionDescription21")
                .useLowResSkin(true)
                .icon("Entities/Enemies/Swift/run_1")
                .iconScale(1.4f)
                .build()));

        // Needs six purchases between two resets, since this mission zeroes its count on reset.
        putMethod.accept(MissionReward.skinReward(CharacterCustomizationData.PlayerCharacter.CHARMING, "sun_knight", CharacterCustomizationData.CharmingParts.CLOTH), (id, reward) -> powerUpBoughtNumberInOneRound(id, reward, 6, Mission.MissionDescriptionData.builder()
                .description1("missionDescription22")
                .build()));
    }

}
