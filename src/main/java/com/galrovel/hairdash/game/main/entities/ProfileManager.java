/*
 * Holds one reference to each of eighteen game-state objects and hands each back through its own
 * getter. It does no work of its own: the constructor stores the arguments once, and every getter
 * returns its field unchanged. Callers that fetch the same getter therefore share whatever state
 * that object holds. The only required order is construction before use, since no setter exists to
 * replace a manager afterwards.
 */
package com.galrovel.hairdash.game.main.entities;

import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.RogueLevelManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.gifts.GiftsManager;
import com.galrovel.hairdash.game.main.entities.horde.HordeRankingManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.ship.ShipWaveManager;
import com.galrovel.hairdash.game.main.entities.skills.SkillsManager;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.utilities.manager.GemsManager;
import com.galrovel.hairdash.utilities.manager.GoldManager;
import com.galrovel.hairdash.utilities.manager.ScoreManager;
import com.galrovel.hairdash.utilities.manager.experience.ExperienceManager;

/**
 * Bundles the managers passed in so callers can reach all of them through one object. All eighteen
 * references are final and set only in the constructor, so the set of managers never changes for
 * the life of this object.
 */
public class ProfileManager {
    /**
     * Fields, constructor assignments and getters all follow the same order. Because every field
     * is final, leaving one unassigned in the constructor is a compile error rather than a silent
     * null.
     */
    private final SkinsManager skinsManager;
    private final GoldManager goldManager;
    private final GemsManager gemsManager;
    private final ScoreManager scoreManager;
    private final PlayerMetadata playerMetadata;
    private final ExperienceManager experienceManager;
    private final SkillsManager skillsManager;
    private final PlayerStats playerStats;
    private final ControllerMessages controllerMessages;
    private final ShipWaveManager shipWaveManager;
    private final LevelsManager levelsManager;
    private final GiftsManager giftsManager;
    private final DailyGemsManager dailyGemsManager;
    private final RogueLevelManager rogueLevelManager;
    private final HordeRankingManager hordeRankingManager;
    private final WorldManager worldManager;
    private final EnemyMechanicsManager enemyMechanicsManager;
    private final EnemyCombatStatManager enemyCombatStatManager;

    /**
     * Stores each argument as given, with no null check and no copy. A null argument is not
     * rejected here; it comes back later as null from the matching getter. Apart from gold and gems
     * (GemsManager is a GoldManager), every parameter has a distinct type, so swapping two
     * arguments fails to compile.
     */
    public ProfileManager(SkinsManager skinsManager, GoldManager goldManager, GemsManager gemsManager, ScoreManager scoreManager, PlayerMetadata playerMetadata,
                          ExperienceManager experienceManager, SkillsManager skillsManager, PlayerStats playerStats, ControllerMessages controllerMessages,
                          ShipWaveManager shipWaveManager, LevelsManager levelsManager, GiftsManager giftsManager,
                          DailyGemsManager dailyGemsManager, RogueLevelManager rogueLevelManager,
                          HordeRankingManager hordeRankingManager, WorldManager worldManager, EnemyMechanicsManager enemyMechanicsManager,
                          EnemyCombatStatManager enemyCombatStatManager) {
        // Only references are copied, so this object and whoever built the managers hold the same
        // instances, and a change made through one is seen through the other. The constructor
        // calls no method on any argument, so it neither links the managers to each other nor
        // depends on their state.
        this.skinsManager = skinsManager;
        this.goldManager = goldManager;
        this.gemsManager = gemsManager;
        this.scoreManager = scoreManager;
        this.playerMetadata = playerMetadata;
        this.experienceManager = experienceManager;
        this.skillsManager = skillsManager;
        this.playerStats = playerStats;
        this.controllerMessages = controllerMessages;
        this.shipWaveManager = shipWaveManager;
        this.levelsManager = levelsManager;
        this.giftsManager = giftsManager;
        this.dailyGemsManager = dailyGemsManager;
        this.rogueLevelManager = rogueLevelManager;
        this.hordeRankingManager = hordeRankingManager;
        this.worldManager = worldManager;
        this.enemyMechanicsManager = enemyMechanicsManager;
        this.enemyCombatStatManager = enemyCombatStatManager;
    }

    /**
     * Each getter returns the stored reference on every call. Repeated calls yield the same
     * instance, or null if null was passed in.
     */
    public SkinsManager getSkinsManager() {
        return skinsManager;
    }

    /**
     * Returns exactly the object passed in the goldManager slot; it is never derived from or
     * swapped with the gems field.
     */
    public GoldManager getGoldManager() {
        return goldManager;
    }

    public GemsManager getGemsManager() {
        return gemsManager;
    }

    public ScoreManager getScoreManager() {
        return scoreManager;
    }

    public PlayerMetadata getPlayerMetadata() {
        return playerMetadata;
    }

    public ExperienceManager getExperienceManager() {
        return experienceManager;
    }

    public SkillsManager getSkillsManager() {
        return skillsManager;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    public ControllerMessages getControllerMessages() {
        return controllerMessages;
    }

    public ShipWaveManager getShipWaveManager() {
        return shipWaveManager;
    }

    public LevelsManager getLevelsManager() {
        return levelsManager;
    }

    public GiftsManager getGiftsManager() {
        return giftsManager;
    }

    public DailyGemsManager getDailyGemsManager() {
        return dailyGemsManager;
    }

    public RogueLevelManager getRogueLevelManager() {
        return rogueLevelManager;
    }

    public HordeRankingManager getHordeRankingManager() {
        return hordeRankingManager;
    }

    public WorldManager getWorldManager() {
        return worldManager;
    }

    public EnemyMechanicsManager getEnemyMechanicsManager() {
        return enemyMechanicsManager;
    }

    /**
     * Adding a manager takes a final field, a constructor parameter with its assignment, and a
     * getter in this same pattern. Every call site of the constructor must then pass the new
     * argument.
     */
    public EnemyCombatStatManager getEnemyCombatStatManager() {
        return enemyCombatStatManager;
    }
}
