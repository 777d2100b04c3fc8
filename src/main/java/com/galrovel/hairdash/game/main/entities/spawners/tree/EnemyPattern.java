/*
 * Describes one wave of enemies as two ordered queues, left and right, each holding root Nodes
 * that may branch into further Nodes. A pattern is built by adding builders; freeze() then locks
 * the pattern and its root nodes. mirror() requires a frozen pattern and returns a copy with the
 * sides swapped and every builder mirrored. The other fields carry metadata such as difficulty,
 * rewards and the victory condition, and computeHps sums hit points weighted by level over all
 * trees.
 */
package com.galrovel.hairdash.game.main.entities.spawners.tree;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryConditions;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Utility;

public class EnemyPattern implements NodeConsumer {
    /**
     * Used by the one-argument constructor: 200 - 81 = 119.
     */
    private final static float DEFAULT_MINIMAL_DISTANCE = 200 - 81f;
    private final Array<Node> leftQueue;
    private final Array<Node> rightQueue;
    private final float minimalDistance;
    /**
     * Final, so it stays the consumer returned by Utility.nullBiConsumer(); it is only exposed
     * through the getter.
     */
    private final BiConsumer<RoadObjectManager, Actor> spawnCanonBall = Utility.nullBiConsumer();
    private String name;
    private HordeDifficulty hordeDifficulty;
    private int difficulty;
    private int life;
    private int combatToken;
    private int numberOfEnemies;
    private int golds;
    private boolean isFrozen;
    /**
     * Starts as the shared no-condition instance, so a pattern with no condition set never wins or
     * loses through it.
     */
    private VictoryCondition victoryCondition = VictoryConditions.noCondition();

    public void setName(String name) {
        this.name = name;
    }

    public HordeDifficulty getHordeDifficulty() {
        return hordeDifficulty;
    }

    public void setHordeDifficulty(HordeDifficulty hordeDifficulty) {
        this.hordeDifficulty = hordeDifficulty;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getCombatToken() {
        return combatToken;
    }

    public void setCombatToken(int combatToken) {
        this.combatToken = combatToken;
    }

    public int getNumberOfEnemies() {
        return numberOfEnemies;
    }

    public void setNumberOfEnemies(int numberOfEnemies) {
        this.numberOfEnemies = numberOfEnemies;
    }

    public int getGolds() {
        return golds;
    }

    public void setGolds(int golds) {
        this.golds = golds;
    }

    public EnemyPattern(String name, float minimalDistance) {
        this.name = name;
        this.minimalDistance = minimalDistance;
        leftQueue = new Array<>();
        rightQueue = new Array<>();
    }

    /**
     * Used only by mirror(); it adopts the given queues as they are and leaves the metadata fields
     * at their defaults.
     */
    private EnemyPattern(String name, Array<Node> leftQueue, Array<Node> rightQueue, float minimalDistance) {
        this.name = name;
        this.leftQueue = leftQueue;
        this.rightQueue = rightQueue;
        this.minimalDistance = minimalDistance;
    }

    public EnemyPattern(String name) {
        this(name, DEFAULT_MINIMAL_DISTANCE);
    }

    public BiConsumer<RoadObjectManager, Actor> getSpawnCanonBall() {
        return spawnCanonBall;
    }

    public String getName() {
        return name;
    }

    @Override
    public Node addToLeftQueue(EnemyBuilders.Builder builder) {
        return addToLeftQueue(builder, Bonuses.BonusMessage.NONE);
    }

    @Override
    public Node addToLeftQueue(EnemyBuilders.Builder builder, Bonuses.BonusMessage bonusMessage) {
        // Rejects additions after freeze(). Each node gets this pattern's minimal distance, and
        // the returned node can take children of its own through its own addTo*Queue methods.
        frozenGuard("Current EnemyPattern is already frozen.");
        builder.setBonusMessage(bonusMessage);
        Node node = new Node(Utility.requireNonNull(builder), minimalDistance);
        addLeftNode(node);
        return node;
    }

    @Override
    public Node addToRightQueue(EnemyBuilders.Builder builder) {
        return addToRightQueue(builder, Bonuses.BonusMessage.NONE);
    }

    @Override
    public Node addToRightQueue(EnemyBuilders.Builder builder, Bonuses.BonusMessage bonusMessage) {
        frozenGuard("Current EnemyPattern is already frozen.");
        builder.setBonusMessage(bonusMessage);
        Node node = new Node(Utility.requireNonNull(builder), minimalDistance);
        addRightNode(node);
        return node;
    }

    public Array<Node> getLeftQueue() {
        return leftQueue;
    }

    public Array<Node> getRightQueue() {
        return rightQueue;
    }

    /**
     * Freezes the left and right node trees.
     *
     * @return the current Object
     */
    public EnemyPattern freeze() {
        // A second call throws. Only the pattern and its root nodes are marked here; Node.freeze
        // does not descend into their children.
        frozenGuard("Current EnemyPattern already frozen.");
        isFrozen = true;
        for (Node n : leftQueue) {
            n.freeze();
        }
        for (Node n : rightQueue) {
            n.freeze();
        }
        return this;
    }

    /**
     * The current EnemyPattern has to be frozen before a mirror.
     *
     * @return a Mirrored clone of the EnemyPattern.
     */
    public EnemyPattern mirror() {
        if (!isFrozen) {
            throw new IllegalStateException("Current EnemyPattern has to be already frozen before mirror.");
        }
        // Swaps sides: the mirror's left queue is the mirrored copy of this right queue, and the
        // reverse. Each Node.mirror() also swaps its own children and mirrors its builder. Only
        // the name, the minimal distance and the enemy count carry over, so difficulty, life,
        // tokens, golds and the victory condition return to their defaults. The copy is not
        // frozen, so nodes can still be added to it.
        EnemyPattern mirror = new EnemyPattern(
                name,
                copyQueue(rightQueue),
                copyQueue(leftQueue),
                minimalDistance
        );
        mirror.setNumberOfEnemies(numberOfEnemies);
        return mirror;
    }

    private Array<Node> copyQueue(Array<Node> array) {
        // Presized to the source size; element order within the queue is kept.
        Array<Node> mirrorArray = new Array<>(array.size);
        for (Node elt : array) {
            mirrorArray.add(elt.mirror());
        }
        return mirrorArray;
    }

    private void addLeftNode(Node node) {
        leftQueue.add(node);
    }

    private void addRightNode(Node node) {
        rightQueue.add(node);
    }

    private void frozenGuard(String message) {
        if (isFrozen) {
            throw new IllegalStateException(message);
        }
    }

    public void setVictoryCondition(VictoryCondition victoryCondition) {
        this.victoryCondition = victoryCondition;
    }

    public VictoryCondition getVictoryCondition() {
        return victoryCondition;
    }

    /**
     * Sums hit points times level over every node reachable through child lists in both queues.
     * For example, two root shields of 3 hp at level 1 give 3 + 3 = 6.
     */
    public int computeHps() {
        int result = 0;
        for (Node node : leftQueue) {
            result += computeNodeHpsRecursive(node);
        }
        for (Node node : rightQueue) {
            result += computeNodeHpsRecursive(node);
        }
        return result;
    }

    /**
     * Recurses through both child lists. The getters return an empty array when a list was never
     * created, so leaves need no null check. The shared child of a synchronized pair is not in any
     * child list, so it is not visited here.
     */
    private int computeNodeHpsRecursive(Node node) {
        EnemyBuilders.Builder builder = node.getBuilder();
        int result = builder.getHpsNb() * builder.getLevel();
        for (Node n : node.getRightChildren()) {
            result += computeNodeHpsRecursive(n);
        }
        for (Node n : node.getLeftChildren()) {
            result += computeNodeHpsRecursive(n);
        }
        return result;
    }

    @Override
    public String toString() {
        // Joins each node's indented description with a single space using libGDX
        // Array.toString(separator).
        return "Left:\n" + leftQueue.toString(" ") + "\nRight:\n" + rightQueue.toString(" ");
    }

}
