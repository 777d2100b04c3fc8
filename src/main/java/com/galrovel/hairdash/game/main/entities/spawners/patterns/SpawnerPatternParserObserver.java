/*
 * Builds an EnemyPattern from the callbacks of a JSON pattern loader, and pattern-level callbacks
 * write its metadata directly. Enemy callbacks depend on their order: onChildrenOf or
 * onSynchronizedParent picks the parent node, onEnemyType creates a builder and queues it under
 * that parent, and onEnemyField then applies setters to that latest builder. The ids map ties
 * string ids from the file to nodes so that later callbacks can refer back to them. It starts with
 * "PatternRoot" mapped to the pattern itself.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehaviors;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilderHPType;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.PatternJSONLoader;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.HPBossBehaviorArgumentsData;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;
import com.galrovel.hairdash.game.main.entities.spawners.tree.HordeDifficulty;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Node;
import com.galrovel.hairdash.game.main.entities.spawners.tree.NodeConsumer;
import com.galrovel.hairdash.utilities.BiConsumer;

import java.util.HashMap;
import java.util.Map;

public class SpawnerPatternParserObserver implements PatternJSONLoader.JSONEditorPatternParserObserver {
    private final EnemyPattern pattern;
    /**
     * Node under which the next enemy is queued; it starts as the pattern root.
     */
    private NodeConsumer currentParent;
    private final HashMap<String, NodeConsumer> ids;
    /**
     * Builder from the most recent onEnemyType; it stays null until the first one arrives.
     */
    private EnemyBuilders.Builder currentBuilder;

    public EnemyPattern getPattern() {
        return pattern;
    }

    private final Map<Spawner.EnemySpawnerEnum, EnemyConfiguration> builderFactory;
    /**
     * Maps a field id to its setter. Each setter reads its value from the given JSON object under
     * the field id, except the hp_ entries, which read "hp".
     */
    private final HashMap<String, BiConsumer<JsonValue, EnemyBuilders.Builder>> fieldsSetter;

    public SpawnerPatternParserObserver(
            Map<Spawner.EnemySpawnerEnum, EnemyConfiguration> builderFactory) {
        this.builderFactory = builderFactory;
        this.fieldsSetter = new HashMap<>();
        this.fieldsSetter.put("x", (jsonValue, builders) -> builders
                .setX(jsonValue.getFloat("x")));
        // Plain "hp" and the SIMPLE hp type set nothing on the builder.
        this.fieldsSetter.put("hp", (jsonValue, builders) -> {
        });

        this.fieldsSetter.put("hp_" + EnemyBuilderHPType.SIMPLE, (jsonValue, builders) -> {
        });

        // Keys are "hp_" plus the type's string form. COUNT and ALTERNATE store only the length of
        // the "hp" array, so ["LEFT","RIGHT","LEFT"] gives an hp count of 3.
        this.fieldsSetter.put("hp_" + EnemyBuilderHPType.COUNT, (jsonValue, builders) -> builders
                .setHpNb(jsonValue.get("hp").size));

        this.fieldsSetter.put("hp_" + EnemyBuilderHPType.ALTERNATE, (jsonValue, builders) -> builders
                .setHpNb(jsonValue.get("hp").size));

        // LIST keeps each entry, in order, as a Direction; a name that is not a Direction constant
        // makes valueOf throw IllegalArgumentException.
        this.fieldsSetter.put("hp_" + EnemyBuilderHPType.LIST, (jsonValue, builders) -> builders
                .setHpList(computeDirection(jsonValue.get("hp").asStringArray())));

        this.fieldsSetter.put("hpBossBehavior", (jsonValue, builders) -> builders
                .setBehaviors(computeBehaviors(jsonValue)));

        this.fieldsSetter.put("level", (jsonValue, builders) -> builders.setLevel(jsonValue.getInt("level")));
        this.fieldsSetter.put("relativeLevel", (jsonValue, builders) -> builders.setRelativeLevel(jsonValue.getInt("relativeLevel")));

        this.pattern = new EnemyPattern("TODO charger nom du pattern", 0f);
        this.currentParent = this.pattern;
        this.ids = new HashMap<>();
        ids.put("PatternRoot", currentParent);
    }

    @Override
    public void onChildrenOf(String id) {
        // The id must have been registered earlier, as the root, an enemy id or a synchronized id.
        // An unknown id leaves the parent null, and queueing the next enemy then throws.
        this.currentParent = ids.get(id);
    }

    @Override
    public void onSynchronizedParent(String left, String right, String newID) {

        // Both ids must map to Node instances. The node returned by Node.synchronize becomes the
        // parent and is stored under newID for later onChildrenOf calls.
        this.currentParent =
                Node.synchronize((Node) ids.get(left), (Node) ids.get(right));
        ids.put(newID, currentParent);
    }


    @Override
    public void onPatternName(String name, String fileName) {
        pattern.setName(name);
    }


    @Override
    public void onPatternDifficulty(int difficulty) {
        pattern.setDifficulty(difficulty);
    }

    @Override
    public void onPatternLife(int life) {
        pattern.setLife(life);
    }

    @Override
    public void onPatternXP(int combatToken) {
        pattern.setCombatToken(combatToken);
    }

    @Override
    public void onPatternGold(int golds) {
        pattern.setGolds(golds);
    }

    @Override
    public void onHordePatternDifficulty(HordeDifficulty difficulty) {
        pattern.setHordeDifficulty(difficulty);
    }

    @Override
    public void onNumberOfEnemies(int numberOfEnemies) {
        pattern.setNumberOfEnemies(numberOfEnemies);
    }


    private Node onQueue(EnemyBuilders.Builder builder, String side) {
        // Only the exact name of Direction.LEFT picks the left queue. Any other side string goes
        // to the right queue, and a null side throws.
        final Node node;
        if (side.equals(Direction.LEFT.name()))
            node = currentParent.addToLeftQueue(builder);
        else
            node = currentParent.addToRightQueue(builder);
        return node;
    }

    @Override
    public void onEnemyType(String id, Spawner.EnemySpawnerEnum enemyType, String side) {
        // The enemy type must have an entry in builderFactory. The builder is made from its
        // animation and given its passive controller factory.
        final EnemyConfiguration enemyConfig = builderFactory.get(enemyType);
        this.currentBuilder = enemyConfig.getBuilder().apply(enemyConfig.getAnimation());
        currentBuilder.setPassiveControllerFactory(enemyConfig.getPassiveControllerFactory());
        final Node node = onQueue(currentBuilder, side);
        // Storing the node under the enemy's id lets onChildrenOf or onSynchronizedParent refer to
        // it, and a repeated id replaces the earlier node.
        ids.put(id, node);
    }

    @Override
    public void onEnemyField(String enemyId, JsonValue fieldValue, String fieldId) {
        final EnemyBuilders.Builder currentBuilder1 = this.currentBuilder;
        final BiConsumer<JsonValue, EnemyBuilders.Builder> biConsumer = this.fieldsSetter.get(fieldId);
        // enemyId is not used, and a known field goes to the builder from the latest onEnemyType.
        // An unknown field id, or a field that arrives before any enemy type, is only reported on
        // standard error.
        if (biConsumer != null && currentBuilder1 != null) {
            biConsumer.accept(fieldValue, currentBuilder1);
        } else {
            System.err.println("[PatternJSONLoader]: Can not find field to load: " + fieldId + "for builder: " + currentBuilder1 + " for node: " + fieldValue);
        }
    }

    /**
     * Reads the "hpBossBehavior" array from the enemy's JSON object. For each entry, the first
     * child names the behavior type and "arguments" is boxed into an Array<Float>, so [1, 2.5]
     * gives 1.0 and 2.5. "animation" is set only when present.
     */
    private static Array<HPBossBehaviorArgumentsData> computeBehaviors(JsonValue behaviorsBlock) {
        final JsonValue behaviors = behaviorsBlock.get("hpBossBehavior");
        final Array<HPBossBehaviorArgumentsData> behaviorsType = new Array<>();
        for (JsonValue behavior : behaviors) {
            final BossBehaviors.BossBehaviorType behaviorType = BossBehaviors.BossBehaviorType.valueOf(behavior.getString(0));
            float[] arguments = behavior.get("arguments").asFloatArray();
            final Array<Float> argumentsAsArr = new Array<>();
            for (float arg : arguments) {
                argumentsAsArr.add(arg);
            }
            final HPBossBehaviorArgumentsData arg = new HPBossBehaviorArgumentsData(behaviorType, argumentsAsArr);
            if (behavior.has("animation")) {
                arg.animation(behavior.getString("animation"));
            }
            behaviorsType.add(arg);
        }
        return behaviorsType;
    }

    private static Direction[] computeDirection(String[] directions) {
        final Direction[] directionsEnum = new Direction[directions.length];
        int i = 0;
        for (String direction : directions) {
            directionsEnum[i] = Direction.valueOf(direction);
            i++;
        }
        return directionsEnum;
    }

    /**
     * The date, file-name and world-usage callbacks are accepted but change nothing.
     */
    @Override
    public void onPatternCreationDate(String date) {

    }

    @Override
    public void onPatternFileName(String name, String date) {

    }

    @Override
    public void onPatternLastModificationDate(String date) {

    }

    @Override
    public void onUsedInWorlds(boolean usedInWorld) {

    }
}
