/*
 * Reads a pattern JSON file and reports its contents as a sequence of callbacks to a
 * JSONEditorPatternParserObserver, without building any objects itself. load reports the file name
 * and directory, then each metadata field, using a default when a field is absent. It then walks
 * the nodes tree with computeNode, which recurses into synchronized groups and enemy children and
 * hands each enemy's remaining keys to visitFields. The observer must rebuild the structure from
 * the order of the calls, chiefly onChildrenOf, which announces a parent before its children.
 */
package com.galrovel.hairdash.game.main.entities.spawners;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.spawners.tree.HordeDifficulty;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.json.JsonHelper;

public class PatternJSONLoader {

    public static final String PATTERN_ROOT_ID = "PatternRoot";
    private static final String NODES_FIELD = "nodes";
    public static final String NAME_FIELD = "name";
    public static final String AUTHOR_FIELD = "author";
    public static final String CREATION_DATE_FIELD = "creationDate";
    public static final String LAST_MODIFICATION_DATE_FIELD = "lastModificationDate";
    public static final String DIFFICULTY_FIELD = "difficulty";
    public static final String LIFE_FIELD = "life";
    public static final String XP_FIELD = "xp";
    public static final String GOLD_FIELD = "gold";
    public static final String HORDE_DIFFICULTY_FIELD = "hordeDifficulty";
    public static final String NUMBER_OF_ENEMIES = "numberOfEnemies";
    public static final String USED_IN_WORLDS = "usedInWorlds";

    private static final String NO_DATE = "2018-11-12";
    public static final String NO_AUTHOR = "NO_AUTHOR";
    public static final String NO_NAME = "NO_NAME";

    public static void load(final JSONEditorPatternParserObserver observer, final String filePath) {
        // The path is resolved against the application's internal files.
        final FileHandle pattern = Gdx.files.internal(filePath);
        load(observer, pattern);
    }

    public static void load(final JSONEditorPatternParserObserver observer, final FileHandle patternHandle) {
        final String absolutePath = patternHandle.path();
        final JsonValue patternJSON = JsonHelper.parseJsonRoot(patternHandle);

        // The path must contain data/files/, or index 1 is out of bounds. Example:
        // assets/data/files/patterns/easy/p1.json gives the relative path patterns/easy/p1.json,
        // the file name p1.json and the directory data/files/patterns/easy/.
        final String filePathRelative = absolutePath.replace("\\", "/").split("data/files/")[1];
        final String fileName = filePathRelative.substring(filePathRelative.lastIndexOf("/") + 1);
        final Logger log = Utility.debugLog(PatternJSONLoader.class);

        observer.onPatternFileName(fileName, "data/files/" + filePathRelative.replace(fileName, ""));
        observer.onPatternName(JsonHelper.getOr(patternJSON, NAME_FIELD, NO_NAME, log),
                JsonHelper.getOr(patternJSON, AUTHOR_FIELD, NO_AUTHOR, log));
        observer.onPatternCreationDate(JsonHelper.getOr(patternJSON, CREATION_DATE_FIELD, NO_DATE, log));
        observer.onPatternLastModificationDate(JsonHelper.getOr(patternJSON, LAST_MODIFICATION_DATE_FIELD, NO_DATE,
                log));
        // Numeric fields go through Integer.parseInt, so a missing one becomes 0 but a non-numeric
        // value throws NumberFormatException.
        observer.onPatternDifficulty(Integer.parseInt(JsonHelper.getOr(patternJSON, DIFFICULTY_FIELD, "0", log)));
        observer.onPatternLife(Integer.parseInt(JsonHelper.getOr(patternJSON, LIFE_FIELD, "0", log)));
        observer.onPatternXP(Integer.parseInt(JsonHelper.getOr(patternJSON, XP_FIELD, "0", log)));
        observer.onPatternGold(Integer.parseInt(JsonHelper.getOr(patternJSON, GOLD_FIELD, "0", log)));
        // A hordeDifficulty that names no HordeDifficulty constant makes valueOf throw
        // IllegalArgumentException; when absent it is EASY.
        observer.onHordePatternDifficulty(HordeDifficulty.valueOf(JsonHelper.getOr(patternJSON,
                HORDE_DIFFICULTY_FIELD, HordeDifficulty.EASY.toString(), log)));
        observer.onUsedInWorlds(Boolean.parseBoolean(JsonHelper.getOr(patternJSON, USED_IN_WORLDS,
                Boolean.FALSE.toString(), log)));
        observer.onNumberOfEnemies(Integer.parseInt(JsonHelper.getOr(patternJSON, NUMBER_OF_ENEMIES, "0", log)));
        computeNode(PATTERN_ROOT_ID, patternJSON.get(NODES_FIELD), observer);
    }


    private static void computeNode(String parentEnemyName, JsonValue node, JSONEditorPatternParserObserver observer) {
        // onChildrenOf is sent once before the loop and again before each child, so after a
        // recursive call has announced a deeper parent, the next sibling is again reported under
        // this one.
        observer.onChildrenOf(parentEnemyName);

        for (int i = 0; i < node.size; i++) {

            observer.onChildrenOf(parentEnemyName);
            JsonValue n = node.get(i);
            // Keys starting with s mark a synchronized group: every s is removed and the rest is
            // split on _, which must give exactly two parts. Example: s3_7 becomes 3_7 and is
            // reported as the pair 3 and 7 with id s3_7, then the group's own entries are walked
            // with s3_7 as their parent.
            if (n.name.startsWith("s")) {
                String name = n.name;
                String[] split = name.replace("s", "").split("_");

                if (split.length != 2)
                    throw new IllegalStateException("Illegal synchronized layer name: " + name);

                observer.onSynchronizedParent(split[0], split[1], n.name);

                computeNode(n.name, n, observer);
            } else {
                // Any other key is an enemy whose type string is mapped by valueOfProxy and whose
                // queue is passed along; its children, if any, are walked with the enemy's key as
                // parent.
                String s = n.getString("type");

                Spawner.EnemySpawnerEnum type = Spawner.EnemySpawnerEnum.valueOfProxy(s);
                String key = n.name;
                observer.onEnemyType(key, type, n.getString("queue"));

                visitFields(observer, key, n);

                JsonValue nn = n.get("children");
                if (nn != null)
                    computeNode(key, nn, observer);
            }
        }
    }


    private static void visitFields(JSONEditorPatternParserObserver observer, String enemyName, JsonValue enemy) {
        // Walks the object's entries as a linked list through child and next. type, queue and
        // children are handled by computeNode, so only the other keys are reported, each with the
        // whole enemy object so the observer reads the value itself.
        JsonValue entry = enemy.child();

        while (entry != null) {
            String name = entry.name;
            switch (name) {
                case "type":
                case "queue":
                case "children":
                    break;
                default:
                    observer.onEnemyField(enemyName, enemy, name);
                    break;
            }
            entry = entry.next;
        }
    }

    /**
     * Callbacks arrive in the order load makes them: file name, metadata, then the node tree.
     */
    public interface JSONEditorPatternParserObserver {
        void onPatternFileName(String name, String relativePath);

        void onPatternName(String name, String authorName);

        void onPatternCreationDate(String creationDate);

        void onPatternLastModificationDate(String creationDate);

        void onPatternDifficulty(int difficulty);

        void onPatternLife(int life);

        void onPatternXP(int xp);

        void onPatternGold(int gold);

        void onHordePatternDifficulty(HordeDifficulty hordeDifficulty);

        void onUsedInWorlds(boolean usedInWorlds);

        void onNumberOfEnemies(int numberOfEnemies);

        void onChildrenOf(String parentEnemyName);

        void onSynchronizedParent(String childKey1, String childKey2, String syncID);

        void onEnemyType(String key, Spawner.EnemySpawnerEnum type, String queue);

        void onEnemyField(String enemyName, JsonValue enemy, String entryName);
    }
}
