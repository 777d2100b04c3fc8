/*
 * Parses pattern JSON as the game modes do. parse writes the text to a temp file, runs
 * PatternJSONLoader over it with a SpawnerPatternParserObserver built from the registered
 * BuilderFactories, and returns the pattern. The tests cover header fields, node types and hp
 * modes, children, "s" keys that pair two nodes, mirroring, defaults and the parse errors. The
 * last test checks that two worlds on one stage each read their own patterns, through
 * InfiniteBuilder.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilders;
import com.galrovel.hairdash.game.main.entities.spawners.PatternJSONLoader;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;
import com.galrovel.hairdash.game.main.entities.spawners.tree.HordeDifficulty;
import com.galrovel.hairdash.game.main.entities.spawners.tree.Node;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pattern files read as the game modes read them: the loader walks the file, the parser observer
 * builds the tree with the builder factories the game registers.
 */
public class PatternParsingTest {

    @BeforeClass
    public static void boot() {
        GameBoot.start();
    }

    private static EnemyPattern parse(String json) {
        // Each call overwrites the same file, so only the latest JSON is ever read. Gdx.files
        // needs the GameBoot start.
        FileHandle file = Gdx.files.absolute(System.getProperty("java.io.tmpdir") + "/hairdash-fights/data/files/parsed_p.json");
        file.writeString(json, false);
        // The factories come from ServiceProvider, so node types map to the builders the game
        // itself uses.
        SpawnerPatternParserObserver parser = new SpawnerPatternParserObserver(ServiceProvider.get(SpawnerScenarii.BuilderFactories.class).data);
        PatternJSONLoader.load(parser, file);
        return parser.getPattern();
    }

    @Test
    public void headerHpTypesChildrenAndSynchronizedPairs() {
        // Top-level nodes go to the queue they name, in file order: left gets 1 then 3, right gets
        // 4. Node 2 is a child of 1 whose queue is RIGHT.
        EnemyPattern pattern = parse("{\"name\": \"Tango\", \"difficulty\": 3, \"life\": 2, \"xp\": 5, \"gold\": 7,"
                + " \"hordeDifficulty\": \"HARD\", \"numberOfEnemies\": 5, \"nodes\": {"
                + "\"1\": {\"type\": \"TANK_ENEMY\", \"queue\": \"LEFT\", \"x\": 40, \"hp\": [\"LEFT\", \"LEFT\", \"LEFT\"], \"hp_COUNT\": true,"
                + " \"children\": {\"2\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"RIGHT\", \"x\": 20}}},"
                + "\"3\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"LEFT\", \"x\": 60},"
                + "\"4\": {\"type\": \"SWIFT_HARD_ENEMY\", \"queue\": \"RIGHT\", \"x\": 60, \"hp\": [\"LEFT\", \"RIGHT\"], \"hp_LIST\": true},"
                + "\"s3_4\": {\"5\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"RIGHT\", \"x\": 30}}}}");
        assertEquals("Tango", pattern.getName());
        assertEquals(3, pattern.getDifficulty());
        assertEquals(2, pattern.getLife());
        // The "xp" field is read as the combat token and "gold" as the golds.
        assertEquals(5, pattern.getCombatToken());
        assertEquals(7, pattern.getGolds());
        assertEquals(HordeDifficulty.HARD, pattern.getHordeDifficulty());
        assertEquals(5, pattern.getNumberOfEnemies());

        Node tank = pattern.getLeftQueue().get(0);
        Node standard = pattern.getLeftQueue().get(1);
        Node swiftHard = pattern.getRightQueue().get(0);
        assertEquals(2, pattern.getLeftQueue().size);
        assertEquals(1, pattern.getRightQueue().size);
        assertTrue(tank.getBuilder() instanceof EnemyBuilders.TankBuilder);
        assertEquals(40, tank.getBuilder().getX(), 0);
        // hp_COUNT takes the number of entries (3 here), while hp_LIST keeps each entry (2 for the
        // swift).
        assertEquals("hp_COUNT counts the hp entries", 3, tank.getBuilder().getHpsNb());
        assertEquals("hp_LIST keeps one hp per entry", 2, swiftHard.getBuilder().getHpsNb());
        assertEquals(20, tank.getRightChildren().get(0).getBuilder().getX(), 0);
        assertTrue(tank.getLeftChildren().isEmpty());
        // "s3_4" pairs 3 and 4; its enemy follows both, not the pattern root.
        assertSame(swiftHard, standard.getSynchronizePair());
        assertSame(standard, swiftHard.getSynchronizePair());
        // Enemy 5 under "s3_4" is not added as a child of node 3.
        assertFalse(standard.hasChildren());

        // A mirror swaps the sides and keeps the pair paired.
        EnemyPattern mirror = pattern.freeze().mirror();
        assertEquals(1, mirror.getLeftQueue().size);
        Node mirroredSwiftHard = mirror.getLeftQueue().get(0);
        Node mirroredStandard = mirror.getRightQueue().get(1);
        assertEquals(3, mirror.getRightQueue().get(0).getBuilder().getHpsNb());
        assertSame(mirroredStandard, mirroredSwiftHard.getSynchronizePair());
        assertSame(mirroredSwiftHard, mirroredStandard.getSynchronizePair());
    }

    @Test
    public void aMirroredGoldSwiftStaysGold() {
        EnemyPattern pattern = parse("{\"nodes\": {\"1\": {\"type\": \"SWIFT_HARD_GOLD_ENEMY\", \"queue\": \"RIGHT\", \"x\": 60,"
                + " \"hp\": [\"LEFT\", \"RIGHT\"], \"hp_LIST\": true}}}");
        // Mirroring keeps the gold builder class instead of falling back to the plain swift
        // builder.
        assertTrue(pattern.freeze().mirror().getLeftQueue().get(0).getBuilder() instanceof EnemyBuilders.SwiftHardGoldBuilder);
    }

    @Test
    public void missingHeaderFieldsDefaultAndBadNodesFail() {
        // With no header, difficulty is 0 and the horde difficulty is EASY.
        EnemyPattern pattern = parse("{\"nodes\": {\"1\": {\"type\": \"TANK_HARD_ENEMY\", \"queue\": \"RIGHT\", \"x\": 10, \"hp\": [\"RIGHT\"], \"hp_COUNT\": true}}}");
        assertEquals(0, pattern.getDifficulty());
        assertEquals(HordeDifficulty.EASY, pattern.getHordeDifficulty());
        assertTrue("the old hard tank name is read as a tank", pattern.getRightQueue().get(0).getBuilder() instanceof EnemyBuilders.TankBuilder);

        // Unknown type: IllegalArgumentException. An "s1" key naming a single node:
        // IllegalStateException. hp_COUNT on a standard enemy: UnsupportedOperationException.
        parseFails(IllegalArgumentException.class, "{\"nodes\": {\"1\": {\"type\": \"DRAGON\", \"queue\": \"RIGHT\"}}}");
        parseFails(IllegalStateException.class, "{\"nodes\": {\"1\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"RIGHT\"}, \"s1\": {}}}");
        parseFails(UnsupportedOperationException.class,
                "{\"nodes\": {\"1\": {\"type\": \"STANDARD_ENEMY\", \"queue\": \"RIGHT\", \"hp\": [\"RIGHT\"], \"hp_COUNT\": true}}}");
    }

    @Test
    public void worldsSharingOneStageReadTheirOwnFolder() {
        InfiniteBuilder builder = new InfiniteBuilder();
        // World 51 is built first, so world 53 is created after another world of the same stage
        // has been read.
        builder.createWorld(51, false);
        // Every 2_DISCOVER pattern of world 53 holds 16 enemies, the 1_EARLY ones of world 51 9 or 10.
        assertEquals(16, builder.createWorld(53, false).getTotalSizeOfEnemies());
    }

    private static void parseFails(Class<? extends RuntimeException> expected, String json) {
        // Only RuntimeException is caught, so the AssertionError from fail is not caught and still
        // fails the test when parsing succeeds.
        try {
            parse(json);
            fail("parsed: " + json);
        } catch (RuntimeException e) {
            assertTrue(e.toString(), expected.isInstance(e));
        }
    }
}
