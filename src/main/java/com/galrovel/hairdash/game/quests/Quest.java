/*
 * Defines the contract for in-run quests and a catalog of enemy kinds. Game code feeds a Quest
 * events such as pattern spawns, enemy kills, arrow landings and elapsed time. Each callback
 * reports whether the quest was waiting for that event, and reset returns the quest to its start.
 * EnemyMessage is the value passed with a kill. Each constant ties an enemy class to a name key, a
 * skin path prefix and presentation data. Lombok generates getters for every field except the
 * class, which can only be checked through equalsClass.
 */
package com.galrovel.hairdash.game.quests;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.ArcherEnemy;
import com.galrovel.hairdash.game.main.entities.ArcherHardEnemy;
import com.galrovel.hairdash.game.main.entities.ArmoredStandardEnemy;
import com.galrovel.hairdash.game.main.entities.BeastEnemy;
import com.galrovel.hairdash.game.main.entities.BombEnemy;
import com.galrovel.hairdash.game.main.entities.BossEnemy;
import com.galrovel.hairdash.game.main.entities.CloudSummonerEnemy;
import com.galrovel.hairdash.game.main.entities.DwarfGunnerEnemy;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.FogEnemy;
import com.galrovel.hairdash.game.main.entities.HardFogEnemy;
import com.galrovel.hairdash.game.main.entities.MageEnemy;
import com.galrovel.hairdash.game.main.entities.MageGoldEnemy;
import com.galrovel.hairdash.game.main.entities.MageHardEnemy;
import com.galrovel.hairdash.game.main.entities.Projectile;
import com.galrovel.hairdash.game.main.entities.RunningChestEnemy;
import com.galrovel.hairdash.game.main.entities.ShieldEnemy;
import com.galrovel.hairdash.game.main.entities.StandardEnemy;
import com.galrovel.hairdash.game.main.entities.StandardHardEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftHardEnemy;
import com.galrovel.hairdash.game.main.entities.SwiftHardGoldEnemy;
import com.galrovel.hairdash.game.main.entities.TankEnemy;
import com.galrovel.hairdash.game.main.entities.TripleArcherEnemy;
import com.galrovel.hairdash.game.main.entities.TripleArcherHardEnemy;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.utilities.BiConsumer;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Event callbacks return whether the event was relevant to the quest. Completion is reported
 * separately through isCompleted and, when it happens during a tick, through the return value of
 * update.
 */
public interface Quest {
    /**
     * @return whether this quest is completed.
     */
    boolean isCompleted();

    /**
     * This method is called when an enemy patterns are about to spawn
     * on screen.
     *
     * @param patternType the pattern associated with the enemy spawning
     * @param exitOnLeft  whether enemies will exit the screen on the left side
     * @return true if the quest was waiting for that pattern to be spawned, false otherwise
     */
    boolean notifyPatternStarted(String patternType, boolean exitOnLeft, BiConsumer<RoadObjectManager, Actor> cleanStrategy);

    /**
     * Called when an enemy dies.
     *
     * @param enemyMessage         the enemy the player just killed
     * @param closestArrowDistance the distance to the closest arrow
     * @return true if the quest was waiting for this type of enemy death, false otherwise
     */
    boolean onEnemyKilled(EnemyMessage enemyMessage, float closestArrowDistance);

    /**
     * Lets the quest a chance to check any previously stored data
     *
     * @return true if the quest has become completed
     */
    boolean update(float duration);

    /**
     * Whenever the player has succeeded a shot
     *
     * @return true if the quest was waiting for this event
     */
    boolean onArrowLanded(float landingX);

    /**
     * Reset a quest to initial conditions
     */
    void reset();

    String getDescription();

    String getName();

    /**
     * Lombok adds a getter for each field below unless that field opts out.
     */
    @Getter
    enum EnemyMessage {
        /**
         * After the skin prefix, the arguments map in order to isInHuntingBoard,
         * encounteredInLevel, difficulty, the description key, the subtitle key and
         * presentationDelay.
         */
        STANDARD(StandardEnemy.class, "standardName", "Entities/Enemies/Standard/",
                true, 1, 0, "standardDescription", "standardSubtitle", 0f),
        SHIELD(ShieldEnemy.class, "shieldName", "Entities/Enemies/Barrel/",
                true, 1, 0, "shieldDescription", "shieldSubtitle", 0.3f),
        TANK(TankEnemy.class, "tankName", "Entities/Enemies/Tank/",
                true, 5, 1, "tankDescription", "tankSubtitle", 0.3f),
        ARCHER(ArcherEnemy.class, "archerName", "Entities/Enemies/Knives_thrower/",
                true, 10, 2, "archerDescription", "archerSubtitle", 0f),
        SWIFT(SwiftEnemy.class, "swiftName", "Entities/Enemies/Swift/",
                true, 11, 2, "swiftDescription", "swiftSubtitle", 0.3f),
        SWIFT_BOSS(BossEnemy.class, "swiftBossName", "Entities/Boss/Swift_Boss/",
                true, 12, 3, "swiftBossDescription", "swiftBossSubtitle", 0.3f),
        FOG(FogEnemy.class, "fogName", "Entities/Enemies/Fog/",
                true, 21, 2, "fogDescription", "fogSubtitle", 0f),
        BEAST(BeastEnemy.class, "beastName", "Entities/Enemies/Beast/",
                true, 34, 3, "beastDescription", "beastSubtitle", 0f),
        MAGE(MageEnemy.class, "mageName", "Entities/Enemies/Parrot_thrower/",
                true, 38, 3, "mageDescription", "mageSubtitle", 0.07f),
        CLOUD_SUMMONER(CloudSummonerEnemy.class, "cloudSummonerName", "Entities/Enemies/Cloud_summoner/",
                true, 50, 4, "cloudSummonerDescription", "cloudSummonerSubtitle", 0f),
        TRIPLE_ARCHER(TripleArcherEnemy.class, "tripleArcherName", "Entities/Enemies/Triple_knives_thrower/",
                true, 60, 4, "tripleArcherDescription", "tripleArcherSubtitle", 0f),
        BOMB(BombEnemy.class, "bombName", "Entities/Enemies/Bomb/",
                true, 70, 5, "bombDescription", "bombSubtitle", 0.1f),
        /**
         * Constants built with the three-argument constructor are not on the hunting board. They
         * use level 0, difficulty 0, empty description and subtitle, no delay and normal-size
         * text.
         */
        STANDARD_HARD(StandardHardEnemy.class, "standardHardName", "Entities/Enemies/Standard_hard/"),
        ARCHER_HARD(ArcherHardEnemy.class, "archerHardName", "Entities/Enemies/Knives_thrower_hard/"),
        /**
         * Shares Projectile.class with PROJECTILE_GOLD, so equalsClass cannot tell the two apart.
         * The same holds for ARROW and ARCHER, and for the three ARMORED constants with
         * RUNNING_CHEST kept separate. Passing Projectile.class here also requires Projectile to
         * extend Enemy.
         */
        PROJECTILE(Projectile.class, "parrotName", "Entities/Projectile_001/"),
        HARD_MAGE(MageHardEnemy.class, "mageHardName", "Entities/Enemies/Parrot_thrower_hard/"),
        HARD_SWIFT(SwiftHardEnemy.class, "swiftHardName", "Entities/Enemies/Swift_hard/"),
        SWIFT_HARD_GOLD_ENEMY(SwiftHardGoldEnemy.class, "swiftGoldName", "Entities/Enemies/Swift_hard_gold/"),
        MAGE_GOLD(MageGoldEnemy.class, "mageGoldName", "Entities/Enemies/Parrot_thrower_gold/"),
        PROJECTILE_GOLD(Projectile.class, "parrotGoldName", "Entities/Projectile_001_gold/"),
        TRIPLE_ARCHER_HARD(TripleArcherHardEnemy.class, "tripleArcherHardName", "Entities/Enemies/Triple_knives_thrower_hard/"),
        DWARF_GUNNER(DwarfGunnerEnemy.class, "dwarfGunnerName", "Entities/Enemies/Gunner/"),
        ARROW(ArcherEnemy.class, "arrowName", ""),
        /**
         * Reuses FOG's skin prefix while mapping to HardFogEnemy.
         */
        FOG_HARD(HardFogEnemy.class, "fogHardName", "Entities/Enemies/Fog/"),
        /**
         * The tenth argument sets smallPresentationText to true. The armored entries and
         * RUNNING_CHEST also reuse the standard description key.
         */
        ARMORED_STANDARD(ArmoredStandardEnemy.class, "standardArmoredName", "Entities/Enemies/Armored/ArmoredStandard/", true, 1, 0, "standardDescription", "amoredStandardSubtitle", 0f, true),
        ARMORED_CLUB(ArmoredStandardEnemy.class, "clubAmoredName", "Entities/Enemies/Armored/ArmoredClub/", true, 1, 0, "standardDescription", "amoredClubSubtitle", 0f, true),
        ARMORED_SNEAKY(ArmoredStandardEnemy.class, "sneakyArmoredName", "Entities/Enemies/Armored/ArmoredSneaky/", true, 1, 0, "standardDescription", "amoredSneakySubtitle", 0f, true),

        RUNNING_CHEST(RunningChestEnemy.class, "runningChestName", "Entities/Boss/Running_Chest_Boss/", true, 1, 0, "standardDescription", "runningChestSubtitle", 0f, true);

        /**
         * No getter is generated for clazz, so outside code compares classes through equalsClass.
         */
        @Getter(AccessLevel.NONE)
        private final Class<? extends Enemy> clazz;
        private final String enemyName;
        private final String skinPrefix;
        private final boolean isInHuntingBoard;
        /**
         * Down the first twelve constants, encounteredInLevel grows from 1 to 70 while difficulty
         * ranges from 0 to 5, though not always in step: FOG has difficulty 2 after SWIFT_BOSS has
         * 3.
         */
        private final int encounteredInLevel;
        private final int difficulty;
        private final String description;
        private final String subtitle;
        /**
         * Zero for most constants; SHIELD, TANK, SWIFT and SWIFT_BOSS use 0.3, MAGE uses 0.07 and
         * BOMB uses 0.1.
         */
        private final float presentationDelay;
        private final boolean smallPresentationText;

        /**
         * The shorter constructors delegate to the full one and fill the unset fields with false,
         * zero or empty strings.
         */
        EnemyMessage(Class<? extends Enemy> clazz, String enemyName, String skinPrefix) {
            this(clazz, enemyName, skinPrefix, false, 0, 0, "", "", 0f, false);
        }

        /**
         * Leaves smallPresentationText false; only the constants that pass a tenth argument set it
         * to true.
         */
        EnemyMessage(Class<? extends Enemy> clazz, String enemyName, String skinPrefix, boolean isInHuntingBoard,
                     int encounteredInLevel, int difficulty, String description, String subtitle, float presentationDelay) {
            this(clazz, enemyName, skinPrefix, isInHuntingBoard, encounteredInLevel, difficulty, description, subtitle, presentationDelay,
                    false);
        }

        EnemyMessage(Class<? extends Enemy> clazz, String enemyName, String skinPrefix, boolean isInHuntingBoard,
                     int encounteredInLevel, int difficulty, String description, String subtitle, float presentationDelay,
                     boolean smallPresentationText) {
            // Arguments are stored unchanged. clazz must be non-null, because equalsClass calls
            // equals on it.
            this.clazz = clazz;
            this.enemyName = enemyName;
            this.skinPrefix = skinPrefix;
            this.isInHuntingBoard = isInHuntingBoard;
            this.encounteredInLevel = encounteredInLevel;
            this.difficulty = difficulty;
            this.description = description;
            this.subtitle = subtitle;
            this.presentationDelay = presentationDelay;
            this.smallPresentationText = smallPresentationText;
        }

        /**
         * Uses Class.equals, which matches only the exact class: a subclass of clazz, or a null
         * argument, yields false.
         */
        public boolean equalsClass(Class<? extends Enemy> clazz) {
            return this.clazz.equals(clazz);
        }
    }
}
