/*
 * Serves as the public face of enemy spawning and forwards every operation to a NodeSpawner that
 * it creates and passes itself to. Its public methods configure observers and controllers and
 * start, stop or restart spawning. Its package-private methods are the calls PatternPool uses to
 * spawn a pattern's node queues, drop removed observers and reach the observer list. The nested
 * enum names the enemy kinds a node can spawn, with a lookup that remaps a couple of sprite names.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Node;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Wrapper;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;

public class Spawner {

    /**
     * Created once in the constructor and receives every delegated call.
     */
    private final NodeSpawner nodeSpawner;

    public Spawner(PatternPoolsSequencer patternPoolsSequencer, SwordBonusSpawner swordBonusSpawner, Skin skin,
                   SpawnerObserver observer, EntitiesLayer entitiesContainer,
                   EntitiesSpeedManager manager, EntitiesContainer floorContainer) {
        this.nodeSpawner = new NodeSpawner(patternPoolsSequencer, swordBonusSpawner, skin, observer, entitiesContainer,
                manager, floorContainer, this);
    }

    /**
     * Exposes the NodeSpawner's observer collection directly; PatternPool iterates it to announce
     * each started pattern.
     */
    Iterable<? extends SpawnerObserver> getSpawnerObservers() {
        return nodeSpawner.spawnerObservers;
    }

    public void setPatternBehaviorController(SpawnerController patternBehaviorControllor) {
        nodeSpawner.setPatternBehaviorController(patternBehaviorControllor);
    }

    public void addSpawnerObserver(SpawnerObserver spawnerObserver) {
        nodeSpawner.addSpawnerObserver(spawnerObserver);
    }

    public void addSpawnerController(SpawnerController spawnerController) {
        nodeSpawner.addSpawnerController(spawnerController);
    }

    public void restartSpawnNodesUntilNextPattern() {
        nodeSpawner.restartSpawnNodesUntilNextPattern();
    }

    public void stopSpawnNodesUntilNextPattern() {
        nodeSpawner.stopSpawnNodesUntilNextPattern();
    }

    public void start() {
        nodeSpawner.start();
    }

    /**
     * Called by PatternPool after it has cleared the wrapper array and sized it to both queues.
     */
    void spawnNodeQueues(EntitiesLayer entitiesLayer, Array<Wrapper> spawnedEnemiesWrapper, Player player, Array<Node> leftNodeQueue, Array<Node> rightNodeQueue) {
        nodeSpawner.spawnNodeQueues(entitiesLayer, spawnedEnemiesWrapper, player, leftNodeQueue, rightNodeQueue);
    }

    void cleanRemovedObserver() {
        nodeSpawner.cleanRemovedObserver();
    }

    public enum EnemySpawnerEnum {
        NONE,
        STANDARD_ENEMY,
        STANDARD_HARD_ENEMY,
        TANK_ENEMY,
        SWIFT_ENEMY,
        SWIFT_HARD_ENEMY,

        MAGE_ENEMY,
        MAGE_HARD_ENEMY,
        PROJECTILE_ENEMY,

        ARCHER_ENEMY,
        ARCHER_HARD_ENEMY,
        TRIPLE_ARCHER_ENEMY,
        TRIPLE_ARCHER_HARD_ENEMY,

        SHIELD_ENEMY,
        BOMB_ENEMY,
        BOMB_SHORTER_ENEMY,

        FOG_ENEMY,
        HARD_FOG_ENEMY,
        CLOUD_SUMMONER_ENEMY,
        BEAST_ENEMY,
        SWIFT_BOSS,
        RUNNING_CHEST_BOSS,

        SWIFT_GOLD_ENEMY,
        SWIFT_HARD_GOLD_ENEMY,
        MAGE_GOLD_ENEMY,
        PROJECTILE_GOLD_ENEMY,

        ARMORED_STANDARD_ENEMY,
        ARMORED_CLUB_ENEMY,
        ARMORED_SNEAKY_ENEMY;

        /**
         * Remaps two sprite names and otherwise defers to valueOf: "TANK_HARD_ENEMY" gives
         * TANK_ENEMY and "SWIFT_GOLD_ENEMY" gives SWIFT_ENEMY, while an unknown name throws
         * IllegalArgumentException and null throws NullPointerException at the switch.
         */
        public static EnemySpawnerEnum valueOfProxy(String spriteName) {
            switch (spriteName) {
                case "TANK_HARD_ENEMY":
                    return EnemySpawnerEnum.TANK_ENEMY;
                case "SWIFT_GOLD_ENEMY":
                    return EnemySpawnerEnum.SWIFT_ENEMY;
            }
            return EnemySpawnerEnum.valueOf(spriteName);
        }
    }
}
