/*
 * Turns pattern trees into live enemies and advances through them as enemies die. spawnNewPattern
 * takes a pattern pool from the sequencer, passes a barrier to the registered SpawnerControllers,
 * and through it fills currentEnemyList with the first enemies of a pattern. Each death reaches
 * enemiesObserver, which removes that enemy's Wrapper, spawns the children of its Node, and starts
 * the next pattern once the list is empty. Wrappers come from a pool and are paired through
 * wrapperSynchronizePairIndex when their nodes are synchronized. A kill-all phase set by
 * stopSpawnNodesUntilNextPattern suppresses child spawning until restartSpawnNodesUntilNextPattern
 * moves survivors aside and starts a new pattern.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.Pool;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EnemyAttackObserver;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.BaseEnemyAttackObserver;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Node;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Wrapper;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.security.RunnableBarrier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NodeSpawner {

    final ArrayList<SpawnerObserver> spawnerObservers;
    private final Spawner enclosingSpawner;
    /**
     * This pool rejects double frees: cache holds every wrapper currently sitting freed in the
     * pool, compared by identity, so freeing one twice only prints an error instead of putting it
     * in the pool twice. A wrapper is reset when freed, so anything needed from it must be read
     * first.
     */
    private final Pool<Wrapper> wrapperPool = new Pool<Wrapper>() {
        private final Array<Wrapper> cache = new Array<>();

        @Override
        protected Wrapper newObject() {
            return new Wrapper();
        }

        @Override
        public void free(Wrapper node) {
            if (cache.contains(node, true))
                System.err.println("ERROR NODE ALREADY FREED: " + node + "\nFreed: " + cache);
            else {
                cache.add(node);
                node.reset();
                super.free(node);
            }
        }

        @Override
        public Wrapper obtain() {
            Wrapper obtained = super.obtain();
            // The obtained wrapper leaves cache so it can be freed again once it is back in use.
            cache.removeValue(obtained, true);
            return obtained;
        }
    };
    /**
     * Holds a synchronized wrapper still waiting for its partner, keyed by the partner's Node;
     * spawnQueue fills and drains it.
     */
    private final HashMap<Node, Wrapper> wrapperSynchronizePairIndex = new HashMap<>();
    private final Array<SpawnerController> spawnerControllers;
    /**
     * Wrappers of the living enemies of the current pattern; the array is unordered, so
     * removeIndex moves the last element into the gap, and an empty list is what areDead treats as
     * the pattern being over.
     */
    private final Array<Wrapper> currentEnemyList = new Array<>(false, 20);
    /**
     * Wrappers left alive when a kill-all phase ends; their deaths free them without spawning
     * children or counting toward areDead.
     */
    private final Array<Wrapper> magesNotSuppressedAfterKillAll = new Array<>(2);
    private final Skin skin;
    private final EntitiesSpeedManager speedManager;
    private final EntitiesContainer entitiesContainer;
    private final EntitiesLayer layer;
    private final SwordBonusSpawner swordBonus;
    private final EntitiesLayer entitiesLayer;
    private final PatternPoolsSequencer sequencer;
    // we wait for death to throw new enemies
    private final EnemyAttackObserver enemiesObserver;
    private PatternPool currentPatternPool;
    private boolean stopSpawnNodesUntilNextPattern;
    private boolean scenarioEnded;
    private SpawnerController patternBehaviorController = new SpawnerController();
    private final Logger log = Utility.debugLog(NodeSpawner.class, true);

    /**
     * This class is the core of the node tree parser: {@link Node} are spawned from the {@link #currentPatternPool} and
     * then put in a Wrapper while creating its corresponding enemy , its the wrapper that will manage the {@link Node}
     * invocation branch at the death of the {@link Enemy}.
     */

    // container and layer will let us add enemy to the specific levels

    NodeSpawner(PatternPoolsSequencer sequencer, SwordBonusSpawner swordBonus, final Skin skin,
                SpawnerObserver initialObserver, EntitiesLayer entitiesLayer, EntitiesSpeedManager speedManager,
                EntitiesContainer container, Spawner enclosingSpawner) {
        this.enclosingSpawner = enclosingSpawner;
        this.skin = Utility.requireNonNull(skin);
        this.speedManager = speedManager;
        this.entitiesContainer = Utility.requireNonNull(container);
        this.layer = Utility.requireNonNull(entitiesLayer);
        this.swordBonus = swordBonus;
        this.entitiesLayer = entitiesLayer;
        this.spawnerObservers = new ArrayList<>(2);
        this.spawnerControllers = new Array<>(1);
        spawnerObservers.add(Utility.requireNonNull(initialObserver));
        this.sequencer = sequencer;
        this.enemiesObserver = new BaseEnemyAttackObserver() {

            @Override
            public void onEnemyDying(Enemy enemy) {
                // indexOf with identity false compares by equals, so the temporary wrapper built
                // from the enemy serves as the search key.
                Wrapper tmpWrapper = Wrapper.tmpWrapper(enemy);

                // we retrieve the wrapper of the current enemy if the enemy is a mage then we need to check in a
                // different list ( because if we suppressed a pattern all we dont want to remove the hanging children
                int indexInList = currentEnemyList.indexOf(tmpWrapper, false);

                Wrapper wrapper;

                if (indexInList == -1) {
                    /// if we enter here then we are probably in a mage suppressed list case
                    indexInList = magesNotSuppressedAfterKillAll.indexOf(tmpWrapper, false);

                    // An enemy found in neither list has no wrapper here, so its death cannot be
                    // routed and an exception is thrown.
                    if (indexInList == -1)
                        throw new IllegalStateException("Enemy dying not present in the spawn queue : " + enemy + "\n" +
                                "" + currentEnemyList);

                    // Survivors of a kill-all phase are only returned to the pool; their children
                    // are never spawned and no pattern-end check is made.
                    wrapperPool.free(magesNotSuppressedAfterKillAll.get(indexInList));
                    magesNotSuppressedAfterKillAll.removeIndex(indexInList);
                } else {
                    wrapper = currentEnemyList.removeIndex(indexInList);
                    // remove all mages if the player pressed the killall button
                    if (stopSpawnNodesUntilNextPattern) {
                        // During kill-all a dying enemy's children are skipped and no new pattern
                        // starts; restartSpawnNodesUntilNextPattern takes care of that.
                        wrapper.remove();

                        // If the pair entry is still waiting in the index it is dropped so no
                        // later node links to this dead wrapper; otherwise, if the partner was
                        // already removed, this is the last of the pair to die and it frees the
                        // partner too.
                        if (wrapper.hasSynchronizeChild()) {
                            if (wrapperSynchronizePairIndex.containsKey(wrapper.getSynchronizePair())) {
                                wrapperSynchronizePairIndex.remove(wrapper.getSynchronizePair());
                            } else if (wrapper.getSynchronizeWrapper().isRemoved()) { // if the other wrapper was already
                                // removed we must free it
                                wrapperPool.free(wrapper.getSynchronizeWrapper());
                            }
                        }

                        wrapperPool.free(wrapper);
                    } else {
                        deleteWrapperAndInvokeChildren(wrapper, layer);

                        // Children were appended by deleteWrapperAndInvokeChildren before this
                        // check, so a dying enemy with children keeps the pattern going; only a
                        // death that leaves the list empty ends it.
                        if (areDead()) {
                            for (SpawnerObserver observer : spawnerObservers)
                                observer.notifyPatternEnded();
                            spawnNewPattern();
                        }
                    }
                }
            }
        };
    }

    public void setPatternBehaviorController(SpawnerController patternBehaviorController) {
        this.patternBehaviorController = patternBehaviorController;
    }

    void addSpawnerObserver(SpawnerObserver observer) {
        spawnerObservers.add(Utility.requireNonNull(observer));
    }

    public void start() {
        if (!areDead())
            return;

        spawnNewPattern();
    }

    void stopSpawnNodesUntilNextPattern() {
        stopSpawnNodesUntilNextPattern = true;
        // Any synchronized wrapper still waiting for a partner is forgotten here, so the kill-all
        // branch of onEnemyDying later finds no entry for it.
        wrapperSynchronizePairIndex.clear();
    }

    void cleanRemovedObserver() {
        // An explicit iterator lets observers that ask to be removed be dropped while the list is
        // walked, without a ConcurrentModificationException.
        final Iterator<SpawnerObserver> iterator = spawnerObservers.iterator();
        while (iterator.hasNext()) {
            final SpawnerObserver spawnerObserver = iterator.next();
            if (spawnerObserver.removeFromObservedSpawner())
                iterator.remove();
        }
    }

    void restartSpawnNodesUntilNextPattern() {
        stopSpawnNodesUntilNextPattern = false;
        // Enemies still alive are moved to magesNotSuppressedAfterKillAll, which empties
        // currentEnemyList so areDead holds and their later deaths only free wrappers.
        magesNotSuppressedAfterKillAll.addAll(currentEnemyList);
        currentEnemyList.clear();
        for (SpawnerObserver observer : spawnerObservers)
            observer.notifyPatternEnded();

        spawnNewPattern();
    }

    void spawnNodeQueues(final EntitiesLayer layer, final Array<Wrapper> targetList, Player player, Array<Node>
            leftNode, Array<Node> rightNode) {
        // Left nodes face LEFT and right nodes face RIGHT, both placed from the player's current
        // view x, and both share the pair index so a synchronized pair may span the two queues.
        spawnQueue(player, layer, speedManager, targetList, leftNode, Direction.LEFT, player.getViewX(), wrapperSynchronizePairIndex);
        spawnQueue(player, layer, speedManager, targetList, rightNode, Direction.RIGHT, player.getViewX(), wrapperSynchronizePairIndex);
    }

    private void spawnEnemiesInStage(EntitiesLayer onLayer, EnemyAttackObserver enemyObserver, final Array<Wrapper>
            enemies) {
        for (Wrapper wrapper : enemies) {
            final Enemy enemy = wrapper.getEnemy();
            final Enemy goldCoin = wrapper.getGoldCoin();
            // The enemy and its coin enter the container only when the spawn callback fires, each
            // with the direction opposite to the one it faces; both are put on the layer right
            // away.
            enemy.startSpawning(() -> {
                entitiesContainer.addEnemy(enemy, enemy.getDir().opposite());
                if (goldCoin != null)
                    entitiesContainer.addEnemy(goldCoin, goldCoin.getDir().opposite());
            });
            onLayer.addEnemy(enemy);
            // Only the enemy is given enemiesObserver here; the gold coin is not.
            enemy.addAttacker(enemyObserver);
            if (goldCoin != null)
                onLayer.addEnemy(goldCoin);
        }
    }

    private void invokeNodeChildren(EntitiesLayer onLayer, Node node) {
        if (!node.hasChildren())
            return;

        final Array<Node> leftChildren = node.getLeftChildren();
        final Array<Node> rightChildren = node.getRightChildren();
        final Array<Wrapper> newEnemies = new Array<>(leftChildren.size + rightChildren.size);

        spawnNodeQueues(onLayer, newEnemies, onLayer.getPlayer(), leftChildren, rightChildren);
        spawnEnemiesInStage(onLayer, enemiesObserver, newEnemies);

        currentEnemyList.addAll(newEnemies);
    }

    private boolean areDead() {
        return currentEnemyList.size == 0;
    }

    private void spawnNewPattern() {
        log.debug("Spawn new pattern method " + scenarioEnded);
        if (scenarioEnded)
            return;

        Map.Entry<PatternPoolsSequencer.PatternPoolConfiguration, PatternPool> entry;
        // Stays NONE when the current pool still had patterns, so controllers are told NONE unless
        // a new pool was taken.
        PatternPoolsSequencer.PatternPoolConfiguration configuration = PatternPoolsSequencer.PatternPoolConfiguration.NONE;

        // Loops until it finds a pool with patterns left to instantiate: a pool that is already
        // finished, even a new one, makes it ask the sequencer again, and a null entry ends the
        // scenario and stops all further spawning.
        do {
            if (currentPatternPool == null || currentPatternPool.hasFinishedToInstantiateRequestedPatternNumber()) {
                entry = sequencer.getNextPatternList(enclosingSpawner);
                if (entry == null) {
                    for (SpawnerObserver observer : spawnerObservers)
                        observer.notifySpawnerScenarioEnded();

                    log.debug("Scenario ended");
                    scenarioEnded = true;
                    return;
                } else {
                    configuration = entry.getKey();
                    currentPatternPool = entry.getValue();
                    log.debug("New pool: " + configuration + " pool size= " + currentPatternPool.size());
                }
            } else {
                break;
            }
        } while (true);

        // The barrier counts one per controller plus one for the completed() call at the end of
        // this method; its action fills currentEnemyList with the first enemies of a random
        // pattern and stages them.
        RunnableBarrier r = new RunnableBarrier(spawnerControllers.size + 1, () -> {
            Player p = layer.getPlayer();
            log.debug("Spawning pattern.");
            currentPatternPool.instantiateRandomPattern(p, entitiesLayer, currentEnemyList);

            log.debug("Size first nodes: " + currentEnemyList.size);

            spawnEnemiesInStage(entitiesLayer, enemiesObserver, currentEnemyList);
        });

        log.debug("Notifying spawning observers (via onPreSpawnPattern)");

        for (SpawnerController spawnerController : spawnerControllers)
            spawnerController.onPreSpawnPattern(r, configuration, sequencer.getTotalSizeOfEnemies(), sequencer
                    .getTotalStageNumber());

        r.completed();
    }

    private void deleteWrapperAndInvokeChildren(Wrapper wrapper, EntitiesLayer layer) {

        // The node is read before the wrapper is freed, since freeing resets the wrapper.
        Node toInvoke = wrapper.getNodeToInvoke();
        Node node = wrapper.remove();

        // An unsynchronized wrapper spawns its own node's children. A synchronized one spawns the
        // children of the node returned by remove() and frees itself and its partner together;
        // when remove() returns null nothing is spawned or freed here.
        if (!wrapper.hasSynchronizeChild()) {
            wrapperPool.free(wrapper);
            invokeNodeChildren(layer, toInvoke);
        } else if (node != null) {
            invokeNodeChildren(layer, node);
            wrapperPool.free(wrapper.getSynchronizeWrapper());
            wrapperPool.free(wrapper);
        }
    }

    private void spawnQueue(Player player, EntitiesLayer entitiesLayer,
                            EntitiesSpeedManager speedManager,
                            Array<Wrapper> outList, Array<Node> nodes, Direction lookingDirection,
                            float spawnViewX, HashMap<Node, Wrapper> synchronizeWrappers) {
        for (Node node : nodes) {
            final EnemyBuilders.Builder builder = node.getBuilder();
            Bonuses.BonusCreator bonusCreator;

            final Bonuses.BonusMessage bonusMessage = builder.getBonusMessage();
            if (bonusMessage == Bonuses.BonusMessage.SWORD) {
                // TODO Why is that ? why do we reinstantiate a swordBonusCreator when the bonus message is sword?
                bonusCreator = Bonuses.createSwordBonus();
            } else {
                bonusCreator = swordBonus.updateSwordBonus();
            }

            Enemy enemy = builder.instantiate(spawnViewX, node.getMinimalDistance(), lookingDirection, entitiesContainer,
                    player, speedManager, entitiesLayer, bonusCreator, skin);

            Wrapper wrapper = wrapperPool.obtain();
            wrapper.setInner(enemy);
            wrapper.setToInvoke(node);

            patternBehaviorController.onEnemyPreparedForSpawn();

            // Pairing example: node A is synchronized with B. If A comes first, its wrapper is
            // stored under B; when B comes, the lookup by B finds A's wrapper, the two are linked
            // to each other and the entry is removed.
            if (node.isSynchronized()) {
                final Wrapper syncWrapper = synchronizeWrappers.get(node);
                if (syncWrapper != null) {
                    syncWrapper.setSynchronized(wrapper);
                    wrapper.setSynchronized(syncWrapper);
                    synchronizeWrappers.remove(node);
                } else {
                    synchronizeWrappers.put(node.getSynchronizePair(), wrapper);
                }
            }
            outList.add(wrapper);
        }
    }

    /**
     * Every controller added here adds one count to the barrier built in spawnNewPattern.
     */
    void addSpawnerController(SpawnerController observer) {
        spawnerControllers.add(observer);
    }
}
