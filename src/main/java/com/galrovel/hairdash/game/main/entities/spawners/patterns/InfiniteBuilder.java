/*
 * Builds PatternPoolsSequencer objects for the numbered worlds, the two arcade builds and the
 * endless mode by turning folders of JSON pattern files into PatternPoolSupplier objects. Each
 * world or arcade method first points shared StageDifficulty constants at a folder, then asks the
 * createWorldPool, createRoguePool and createPool chain for suppliers. Those suppliers load their
 * patterns through getOrLoadPatterns and wrap them with a configuration from createConfiguration.
 * Loaded arrays are cached per stage in patternsCache, while the folder prefix and the
 * needsToReCache and newStage flags live on the enum constants themselves and persist across
 * calls. Folders must be configured before their pools are created, and newStage must be raised
 * only after configureDifficulty has cleared it.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.PatternJSONLoader;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPool;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolSupplier;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencerImpl;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.PatternData;
import com.galrovel.hairdash.game.main.entities.spawners.tree.EnemyPattern;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;

import static com.galrovel.hairdash.game.main.entities.spawners.patterns.StageDifficulty.*;

/**
 * Class used to produce various patterns.
 */
@SuppressWarnings("WeakerAccess")
class InfiniteBuilder {


    /**
     * Each value becomes the nbEnemyToSpawn handed to every new PatternPool a supplier produces.
     * The names are only labels: createEasyArcadeBuild gives EASY_MONO_TYPE
     * HARD2_PATTERN_TO_SPAWN, which is 3, and the endless sequencer gives NEW_STAGE_MID
     * MID_PATTERN_TO_SPAWN, which is 4. Changing one value therefore changes every pool that names
     * it, whatever stage that pool uses.
     */
    private static final int TUTO_PATTERN_TO_SPAWN = 1;
    private static final int EASY_PATTERN_TO_SPAWN = 1;
    private static final int EASY2_PATTERN_TO_SPAWN = 2;
    /**
     * Both arcade builds also use this value minus one, 4 - 1 = 3, so raising it raises those
     * pools as well.
     */
    private static final int HARD_PATTERN_TO_SPAWN = 4;
    private static final int HARD2_PATTERN_TO_SPAWN = 3;
    private static final int MID_PATTERN_TO_SPAWN = 4;
    private static final int BOSS_HARD1_PATTERN_TO_SPAWN = 1;
    private static final int BOSS_HARD2_PATTERN_TO_SPAWN = 1;
    private static final int BOSS_EASY_PATTERN_TO_SPAWN = 1;
    private static final int EASY_COLLECT_PATTERN_TO_SPAWN = 2;
    private static final int MID_COLLECT_PATTERN_TO_SPAWN = 2;
    private static final int HARD_COLLECT_PATTERN_TO_SPAWN = 2;
    private static final int HARD2_COLLECT_PATTERN_TO_SPAWN = 2;
    private static final int BOSS_MID_PATTERN_TO_SPAWN = 1;

    /**
     * Caches the loaded patterns of each stage difficulty.
     */
    private final EnumMap<StageDifficulty, Array<EnemyPattern>> patternsCache = new EnumMap<>(StageDifficulty.class);

    /**
     * Every cache hit, file load and opened folder is reported through this logger at debug level,
     * which makes it the quickest way to see which folder a stage really read from.
     */
    private final Logger log = Utility.debugLog(InfiniteBuilder.class);


    /**
     * Base constructor for the class.
     */
    InfiniteBuilder() {
        // In libGDX, level 3 is Logger.DEBUG. Setting it here means every log.debug call in
        // getOrLoadPatterns, openFile and loadPatterns prints for each builder instance.
        log.setLevel(3);
    }


    /**
     * This overload passes unique as false, so the register call of each PatternPool lets patterns
     * repeat. createInfiniteSequencer uses it for MID, BOSS_EASY, BOSS_MID, BOSS_HARD1, HARD2 and
     * BOSS_HARD2. Every other rogue pool shown passes true.
     */
    private PatternPoolSupplier createRoguePool(StageDifficulty difficulty, int patternToSpawn) {
        return createRoguePool(difficulty, patternToSpawn, false);
    }

    /**
     * Rogue pools always take the whole loaded array, never one random pattern, because the
     * five-argument createPool fixes randomPattern to false. allowMirrorMode is fixed to true, so
     * a fresh load puts each pattern next to its mirrored copy. Example: a folder with 4 pattern
     * files gives a rogue pool of 8 patterns.
     */
    private PatternPoolSupplier createRoguePool(StageDifficulty difficulty, int patternToSpawn, boolean unique) {
        return createPool(PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE, difficulty,
                patternToSpawn, unique, true);
    }

    /**
     * Creates and register a pool of enemies based on a stage difficulty.
     * One randomly chosen pattern, mirror mode the stage.
     *
     * @param stage stage difficulty of the enemies to spawn
     * @return the pool of enemies to spawn
     */
    private PatternPoolSupplier createWorldPool(StageDifficulty stage) {
        // Delegates with a pool size of 1 and unique false. Through the three-argument overload it
        // still picks one random pattern, and it picks from an array that includes mirrored
        // copies, so the chosen pattern may itself be a mirror.
        return createWorldPool(stage, 1, false);
    }

    /**
     * Creates and register a pool of enemies based on a stage difficulty.
     * Unique pattern (only one of the patterns specified at this stage will spawn) and mirror mode the stage.
     *
     * @param stage stage difficulty of the enemies to spawn
     * @return the pool of enemies to spawn
     */
    private PatternPoolSupplier createChapterStageUniquePatternPool(StageDifficulty stage) {
        // The argument order is stage, size 1, randomPattern true, unique true, allowMirrorMode
        // true. The single pattern is drawn once, when the supplier is built, so every pool this
        // supplier later produces for the stage holds that same pattern.
        return createWorldPool(stage, 1, true, true, true);
    }

    /**
     * Creates and register a pool of enemies based on a stage difficulty.
     * One randomly chosen pattern, mirror mode the stage.
     *
     * @param stage           stage difficulty of the enemies to spawn
     * @param patternToSpawn  maximum number of patterns from the spawner to be spawned at the same time
     * @param unique          true if each pattern should only spawn once during the pooling
     * @return the pool of enemies to spawn
     */
    private PatternPoolSupplier createWorldPool(StageDifficulty stage, int patternToSpawn, boolean unique) {
        // randomPattern is fixed to true here, and the caller's unique flag is passed on
        // unchanged. Mirroring is always allowed, so a fresh load of the stage doubles its pattern
        // count before the random pick.
        return createPool(PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD, stage,
                patternToSpawn, true, unique, true);
    }

    /**
     * Creates and register a pool of enemies based on a stage difficulty.
     * One randomly chosen pattern.
     *
     * @param stage           stage difficulty of the enemies to spawn
     * @param patternToSpawn  maximum number of patterns from the spawner to be spawned at the same time
     * @param unique          true if each pattern should only spawn once during the pooling
     * @param allowMirrorMode true if the stage must be mirrored when the player is in mirror mode, false otherwise.
     * @return the pool of enemies to spawn
     */
    private PatternPoolSupplier createWorldPool(StageDifficulty stage, int patternToSpawn, boolean unique, boolean allowMirrorMode) {
        // Same as the three-argument form, but lets callers turn mirroring off. The tutorial-style
        // pools of worlds 1 to 3 and of chapters 2 and 3 pass false, so a fresh load for them
        // holds no mirrored copies.
        return createWorldPool(stage, patternToSpawn, true, unique, allowMirrorMode);
    }

    /**
     * Every world overload ends here, and this step only adds the WORLD mode. That mode matters
     * later: createConfiguration builds world configurations from the enemy count of the patterns,
     * whereas rogue configurations ignore the patterns.
     */
    private PatternPoolSupplier createWorldPool(StageDifficulty stage, int patternToSpawn, boolean randomPattern,
                                                boolean unique, boolean allowMirrorMode) {
        return createPool(PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD, stage,
                patternToSpawn, randomPattern, unique, allowMirrorMode);
    }

    /**
     * Creates and register a pool of enemies based on a stage difficulty.
     *
     * @param mode           The game mode that uses this pool
     * @param stage          stage difficulty of the enemies to spawn.
     * @param nbPatternToSpawn  number of patterns to spawn at the same time.
     * @param unique         true to allow only one spawn per pattern.
     * @param allowMirrorMode true if the stage must be mirrored when the player is in mirror mode, false otherwise.
     * @return the PatternPoolSupplier created.
     */
    @SuppressWarnings("SameParameterValue")
    private PatternPoolSupplier createPool(PatternPoolsSequencer.PatternPoolConfiguration.GameMode mode, StageDifficulty stage,
                                           int nbPatternToSpawn, boolean unique, boolean allowMirrorMode) {
        // Passes randomPattern as false, so the rogue pools that come through this overload
        // register every loaded pattern rather than a single pick.
        return createPool(mode, stage, nbPatternToSpawn, false, unique, allowMirrorMode);
    }

    /**
     * Creates and register a pool of enemies based on a stage difficulty.
     *
     * @param mode           The game mode that uses this pool
     * @param stage          stage difficulty of the enemies to spawn.
     * @param nbPatternToSpawn  number of patterns to spawn at the same time.
     * @param randomPattern  true to create only one randomly chosen pattern among the enemies.
     * @param unique         true to allow only one spawn per pattern.
     * @param allowMirrorMode true if the stage must be mirrored when the player is in mirror mode, false otherwise.
     * @return the PatternPoolSupplier created.
     */
    private PatternPoolSupplier createPool(PatternPoolsSequencer.PatternPoolConfiguration.GameMode mode, StageDifficulty stage,
                                           int nbPatternToSpawn, boolean randomPattern, boolean unique, boolean allowMirrorMode) {
        // Loading happens first because the supplier captures this array, or one element drawn
        // from it. Whatever prefix and needsToReCache value the stage holds at this moment decide
        // which files end up in the pool. A later folder change does not affect suppliers that
        // were already built.
        Array<EnemyPattern> patterns = getOrLoadPatterns(stage, allowMirrorMode);
        return createPoolSupplier(mode, nbPatternToSpawn, stage, patterns, randomPattern, unique);
    }

    /**
     * Rogue sequence made only of unique, mirrored pools. VETERAN_JUNE_8 appears three times, and
     * VETERAN_MID_HARD and VETERAN_LONG_SHIPS twice each. Each repeated stage is read from disk on
     * its first use only; later pools take the cached array unless the configuration reports
     * development.
     */
    private PatternPoolsSequencer createVeteranArcadeBuild() {
        // HARD2_NO_NEW_STAGE gets HARD_PATTERN_TO_SPAWN - 1 = 3. The closing BOSS_HARD2 pool uses
        // a literal size of 5 instead of a named constant, so it does not follow changes to
        // BOSS_HARD2_PATTERN_TO_SPAWN.
        return PatternPoolsSequencerImpl.createRogueSequencer(2,
                createRoguePool(StageDifficulty.TUTO, TUTO_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_NEW_ENEMY_TUTO, EASY_COLLECT_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_JUNE_8, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_MID_HARD, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_JUNE_8, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_HARD_HARD, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_LONG_SHIPS, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.MID_NO_NEW_STAGE, HARD_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_MID_HARD, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.OLD_HARD, EASY2_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_LONG_SHIPS, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.HARD_NO_NEW_STAGE, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.VETERAN_JUNE_8, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.HARD2_NO_NEW_STAGE, HARD_PATTERN_TO_SPAWN - 1, true),
                createRoguePool(StageDifficulty.BOSS_HARD2, 5, true)
        );
    }

    /**
     * See StageDifficulty class for all available folders used.
     *
     * @return the created Sequencer
     */
    PatternPoolsSequencer createEasyArcadeBuild() {
        // Pools reach the sequencer in the order of this argument list, and all of them are unique
        // and mirrored. MID_HARD appears three times, EASY_JUNE_8 and HARD_NO_NEW_STAGE twice
        // each, and BOSS_HARD1 twice. For BOSS_HARD1, one pool names BOSS_HARD1_PATTERN_TO_SPAWN
        // and the other the literal 1, which has the same value. Repeated stages share one cached
        // array.
        return PatternPoolsSequencerImpl.createRogueSequencer(10,
                createRoguePool(StageDifficulty.TUTO, TUTO_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.EASY_MONO_TYPE, HARD2_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.EASY_BOMB_RUNS, EASY2_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.EASY_JUNE_8, EASY2_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.EASY_FUNS, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.MID_HARD, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.OLD_MID, EASY2_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.EASY_JUNE_8, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.MID_HARD, HARD_PATTERN_TO_SPAWN - 1, true),
                createRoguePool(StageDifficulty.BOSS_HARD1, BOSS_HARD1_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.MID, HARD_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.OLD_HARD, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.MID_HARD, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.HARD_NO_NEW_STAGE, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.HARD_NO_NEW_STAGE, EASY_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.BOSS_HARD1, 1, true),
                createRoguePool(StageDifficulty.HARD2, HARD2_PATTERN_TO_SPAWN, true),
                createRoguePool(StageDifficulty.BOSS_HARD2, BOSS_HARD2_PATTERN_TO_SPAWN, true)
        );
    }

    /**
     * Creates a PatternSequencer for the world n°{@code worldId}
     *
     * @param worldId  id of the world to get the PatternSequencer for
     * @param tutorial true mean that this build has tutorial obstacles
     * @return the world sequencer
     * @see InfiniteBuilder#createWorld1()
     * @see InfiniteBuilder#createWorld2()
     * @see InfiniteBuilder#createWorld3()
     * @see InfiniteBuilder#createWorld4()
     * @see InfiniteBuilder#createWorld5()
     * @see InfiniteBuilder#createChapter2World1()
     * @see InfiniteBuilder#createChapter2World2()
     * @see InfiniteBuilder#createChapter2World3()
     * @see InfiniteBuilder#createChapter2World4()
     * @see InfiniteBuilder#createChapter2World5()
     * @see InfiniteBuilder#createChapter3World1()
     * @see InfiniteBuilder#createChapter3World2()
     * @see InfiniteBuilder#createChapter3World3()
     * @see InfiniteBuilder#createChapter3World4()
     * @see InfiniteBuilder#createChapter3World5()
     * @see InfiniteBuilder#createChapter4World1()
     * @see InfiniteBuilder#createChapter4World2()
     * @see InfiniteBuilder#createChapter4World3()
     * @see InfiniteBuilder#createChapter4World4()
     * @see InfiniteBuilder#createChapter4World5()
     * @see InfiniteBuilder#createChapter5World1()
     * @see InfiniteBuilder#createChapter5World2()
     * @see InfiniteBuilder#createChapter5World3()
     * @see InfiniteBuilder#createChapter5World4()
     * @see InfiniteBuilder#createChapter5World5()
     */
    PatternPoolsSequencer createWorld(int worldId, boolean tutorial) {
        // Maps a flat world number to a builder. Numbers 1 to 5 are chapter 1, 6 to 10 chapter 2,
        // 11 to 15 chapter 3, 16 to 20 chapter 4 and 21 to 25 chapter 5. Number 26 reads the
        // CHAPTER_6 folders, 27 to 49 read BLITZ folders, 50 reads the STAGE1 to STAGE3 rework
        // folders, and 51 to 56 share one builder.
        switch (worldId) {
            case 1:
                return createWorld1();
            case 2:
                // The tutorial flag is only consulted for worlds 2 and 3. For example, worldId 2
                // with tutorial true builds the four single-pattern WORLD2_TUTORIAL pools instead
                // of the three WORLD2 pools; every other ID ignores the flag.
                return tutorial ? createWorld2Tutorial() : createWorld2();
            case 3:
                return tutorial ? createWorld3Tutorial() : createWorld3();
            case 4:
                return createWorld4();
            case 5:
                return createWorld5();
            case 6:
                return createChapter2World1();
            case 7:
                return createChapter2World2();
            case 8:
                return createChapter2World3();
            case 9:
                return createChapter2World4();
            case 10:
                return createChapter2World5();
            case 11:
                return createChapter3World1();
            case 12:
                return createChapter3World2();
            case 13:
                return createChapter3World3();
            case 14:
                return createChapter3World4();
            case 15:
                return createChapter3World5();
            case 16:
                return createChapter4World1();
            case 17:
                return createChapter4World2();
            case 18:
                return createChapter4World3();
            case 19:
                return createChapter4World4();
            case 20:
                return createChapter4World5();
            case 21:
                return createChapter5World1();
            case 22:
                return createChapter5World2();
            case 23:
                return createChapter5World3();
            case 24:
                return createChapter5World4();
            case 25:
                return createChapter5World5();
            case 26:
                return createWorld26();
            case 27:
                return createWorld27();
            case 28:
                return createWorld28();
            case 29:
                return createWorld29();
            case 30:
                return createWorld30();
            case 31:
                return createWorld31();
            case 32:
                return createWorld32();
            case 33:
                return createWorld33();
            case 34:
                return createWorld34();
            case 35:
                return createWorld35();
            case 36:
                return createWorld36();
            case 37:
                return createWorld37();
            case 38:
                return createWorld38();
            case 39:
                return createWorld39();
            case 40:
                return createWorld40();
            case 41:
                return createWorld41();
            case 42:
                return createWorld42();
            case 43:
                return createWorld43();
            case 44:
                return createWorld44();
            case 45:
                return createWorld45();
            case 46:
                return createWorld46();
            case 47:
                return createWorld47();
            case 48:
                return createWorld48();
            case 49:
                return createWorld49();
            case 50:
                return createWorld50();
            // Six IDs share one builder, which receives the ID itself to pick both the folder and
            // the pool size.
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return createWorld51(worldId);
            default:
                // Reached for 0, for negative numbers and for anything above 56. The message
                // includes the rejected ID, and no stage constant has been touched before the
                // throw.
                throw new IllegalStateException("Unsupported world ID, please register one for: " + worldId);
        }
    }

    /**
     * configureDifficulty must run before createWorldPool. The WORLD1_x constants are reused by
     * chapters 2, 3, 4, 5 and 6 with other folders, and only the prefix comparison in
     * configureDifficulty raises needsToReCache. Without that call, the pool would take a cached
     * array loaded from another chapter's folder.
     */
    PatternPoolsSequencer createWorld1() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD1_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD1_2);
        // The first pool uses the four-argument overload: one random pattern, unique, and no
        // mirrored copies. The second takes one random pattern, not unique, with mirroring
        // allowed.
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD1_1, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD1_2)
        );
    }

    /**
     * All four tutorial pools are single random patterns, registered as unique and loaded without
     * mirrored copies. Each is configured against the CHAPTER_1 folder first.
     */
    PatternPoolsSequencer createWorld2Tutorial() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_TUTORIAL_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_TUTORIAL_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_TUTORIAL_3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_TUTORIAL_4);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD2_TUTORIAL_1, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD2_TUTORIAL_2, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD2_TUTORIAL_3, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD2_TUTORIAL_4, TUTO_PATTERN_TO_SPAWN,true, false)
        );
    }

    /**
     * Configuring a stage only updates its prefix and flags; nothing is read from disk until
     * createWorldPool asks for it. The WORLD2_4 and WORLD2_5 folders are therefore never opened by
     * this method.
     */
    PatternPoolsSequencer createWorld2() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD2_5);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD2_1, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD2_2),
                createWorldPool(WORLD2_3)
        );
    }

    /**
     * Two tutorial stages, each a single random pattern that is unique and unmirrored.
     */
    PatternPoolsSequencer createWorld3Tutorial() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD3_TUTORIAL_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD3_TUTORIAL_2);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD3_TUTORIAL_1, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD3_TUTORIAL_2, TUTO_PATTERN_TO_SPAWN,true, false)
        );
    }

    /**
     * WORLD3_1 uses the three-argument overload. Unlike the first pool of worlds 1, 2 and 4, it
     * keeps mirroring enabled while still being registered as unique.
     */
    PatternPoolsSequencer createWorld3() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD3_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD3_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD3_3);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD3_1, TUTO_PATTERN_TO_SPAWN,true),
                createWorldPool(WORLD3_2),
                createWorldPool(WORLD3_3)
        );
    }

    /**
     * Four stages in sequence; only the first turns mirroring off and is registered as unique.
     */
    PatternPoolsSequencer createWorld4() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD4_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD4_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD4_3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/", WORLD4_4);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD4_1, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD4_2),
                createWorldPool(WORLD4_3),
                createWorldPool(WORLD4_4)
        );
    }

    /**
     * Pools of this world are grouped. Each group's pools end up sharing one enclosing stage size,
     * and the first stage of each later group has newStage raised just before its pool is built.
     * The result goes to createLastBattleWorldSequencer instead of the finite world sequencer.
     */
    private PatternPoolsSequencer createWorld5() {

        // Folders
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", TUTORIAL);
        // Each of these calls clears newStage on its constant. Flags raised by an earlier build,
        // such as another chapter's world 5, therefore do not leak into this one.
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", GOLD1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", FUN9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", WALL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", WALL1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", WALL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", WALL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", SKILL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", SKILL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", SKILL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", SKILL4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_1/WORLD5/", SKILL5);

        // Tutorial
        PatternPoolSupplier tutorial = createChapterStageUniquePatternPool(TUTORIAL);
        PatternPoolSupplier fun1 = createChapterStageUniquePatternPool(FUN1);
        PatternPoolSupplier fun2 = createChapterStageUniquePatternPool(FUN2);
        // Gives each of the three pools the sum of their stage sizes. Example: sizes of 6, 4 and 5
        // become 15 for tutorial, fun1 and fun2 alike.
        computeStageSize(tutorial, fun1, fun2);

        // Raised after configureDifficulty has cleared it and before the WALL1 pool is created.
        // The flag lives on the shared enum constant, so it stays set until the next
        // configureDifficulty call for WALL1.
        WALL1.newStage = true;
        PatternPoolSupplier wall1 = createChapterStageUniquePatternPool(WALL1);
        PatternPoolSupplier fun3 = createChapterStageUniquePatternPool(FUN3);
        PatternPoolSupplier fun4 = createChapterStageUniquePatternPool(FUN4);
        computeStageSize(wall1, fun3, fun4);

        // Marks the start of the third group. SKILL1 and SKILL2 are then summed together, apart
        // from the wall and fun pools above.
        SKILL1.newStage = true;
        PatternPoolSupplier skill1 = createChapterStageUniquePatternPool(SKILL1);
        PatternPoolSupplier skill2 = createChapterStageUniquePatternPool(SKILL2);
        computeStageSize(skill1, skill2);

        SKILL3.newStage = true;
        PatternPoolSupplier skill3 = createChapterStageUniquePatternPool(SKILL3);
        // A one-element group: the sum equals the pool's own size, so the call leaves its stage
        // size unchanged.
        computeStageSize(skill3);

        // Pools are passed in play order. The grouping above reaches the sequencer only through
        // the stage sizes already written into each configuration and through the newStage flags
        // on the constants.
        return PatternPoolsSequencerImpl.createLastBattleWorldSequencer(
                4,
                tutorial, fun1, fun2,
                wall1, fun3, fun4,
                skill1, skill2,
                skill3
        );
    }

    /**
     * Sums the stage sizes of the given suppliers and sets that total as the stage size of each of them.
     */
    private void computeStageSize(PatternPoolSupplier... patternPoolSuppliers) {
        // Two passes are needed because the total must be known before any size is overwritten;
        // otherwise a later supplier could add a value that was already summed. Example: sizes 3,
        // 5 and 2 give 10, and all three are then set to 10. With no arguments, nothing changes.
        int size = 0;
        for (PatternPoolSupplier supplier : patternPoolSuppliers) {
            size += supplier.getConfiguration().getEnclosingStageSize();
        }
        for (PatternPoolSupplier supplier : patternPoolSuppliers) {
            // Writes into the configuration object each supplier returns on every getConfiguration
            // call, so the new size is what later users of that supplier read.
            supplier.getConfiguration().setEnclosingStageSize(size);
        }
    }

    /**
     * Chapter 2 reuses the WORLD1_x constants. When their prefix still points at another chapter's
     * folder, configureDifficulty raises needsToReCache, and the next load reads the CHAPTER_2
     * files instead of the cached ones.
     */
    PatternPoolsSequencer createChapter2World1() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD1_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD1_2);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD1_1, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD1_2)
        );
    }

    /**
     * Unlike chapter 1, every pool here is a plain createWorldPool: one random, non-unique pattern
     * with mirroring allowed.
     */
    PatternPoolsSequencer createChapter2World2() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD2_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD2_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD2_3);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD2_1),
                createWorldPool(WORLD2_2),
                createWorldPool(WORLD2_3)
        );
    }

    /**
     * A single stage: the finite sequencer receives one supplier built from WORLD3_1 of the
     * CHAPTER_2 folder.
     */
    PatternPoolsSequencer createChapter2World3() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD3_1);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD3_1)
        );
    }

    /**
     * Three plain pools. Each stage is reloaded only if its prefix changed since the last build
     * that configured it.
     */
    PatternPoolsSequencer createChapter2World4() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD4_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD4_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/", WORLD4_3);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD4_1),
                createWorldPool(WORLD4_2),
                createWorldPool(WORLD4_3)
        );
    }

    PatternPoolsSequencer createChapter2World5() {

        // Folders
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", TUTORIAL);
        // The FILLER stages are configured here and in the world 5 builders of chapters 3 to 5,
        // but not in chapter 1's. Their prefix and flags change only when one of those builders
        // runs.
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", GOLD1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FUN9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", FILLER9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", WALL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", WALL1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", WALL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", WALL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", SKILL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", SKILL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", SKILL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", SKILL4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_2/WORLD5/", SKILL5);

        // Tutorial
        PatternPoolSupplier tutorial = createChapterStageUniquePatternPool(TUTORIAL);
        PatternPoolSupplier fun1 = createChapterStageUniquePatternPool(FUN1);
        PatternPoolSupplier filler1 = createChapterStageUniquePatternPool(FILLER1);
        PatternPoolSupplier fun2 = createChapterStageUniquePatternPool(FUN2);
        PatternPoolSupplier filler2 = createChapterStageUniquePatternPool(FILLER2);
        PatternPoolSupplier fun3 = createChapterStageUniquePatternPool(FUN3);
        // First group of six pools. Each ends with the summed size of all six, so the group's
        // total is visible from any one of them.
        computeStageSize(tutorial, fun1, filler1, fun2, filler2, fun3);

        // In this chapter the second group is marked by FUN4 rather than WALL1, and FUN3 closes
        // the first group.
        FUN4.newStage = true;
        PatternPoolSupplier fun4 = createChapterStageUniquePatternPool(FUN4);
        PatternPoolSupplier fun5 = createChapterStageUniquePatternPool(FUN5);
        PatternPoolSupplier skill1 = createChapterStageUniquePatternPool(SKILL1);
        PatternPoolSupplier filler3 = createChapterStageUniquePatternPool(FILLER3);
        PatternPoolSupplier filler4 = createChapterStageUniquePatternPool(FILLER4);
        PatternPoolSupplier skill3 = createChapterStageUniquePatternPool(SKILL3);
        // The second group mixes fun, skill and filler pools. Their order here affects nothing but
        // the addition, which is the same in any order.
        computeStageSize(fun4, fun5, skill1, filler3, filler4, skill3);

        // WALL1 opens the third group of six, set just before its pool is created, as with FUN4
        // above.
        WALL1.newStage = true;
        PatternPoolSupplier wall1 = createChapterStageUniquePatternPool(WALL1);
        PatternPoolSupplier filler5 = createChapterStageUniquePatternPool(FILLER5);
        PatternPoolSupplier filler6 = createChapterStageUniquePatternPool(FILLER6);
        PatternPoolSupplier wall2 = createChapterStageUniquePatternPool(WALL2);
        PatternPoolSupplier fun6 = createChapterStageUniquePatternPool(FUN6);
        PatternPoolSupplier fun7 = createChapterStageUniquePatternPool(FUN7);
        computeStageSize(wall1, filler5, filler6, wall2, fun6, fun7);

        // SKILL2 is flagged here and built inline in the return list, outside every
        // computeStageSize call, so it keeps its own stage size.
        SKILL2.newStage = true;

        return PatternPoolsSequencerImpl.createLastBattleWorldSequencer(4,
                tutorial, fun1, filler1, fun2, filler2, fun3,
                fun4, fun5, skill1, filler3, filler4, skill3,
                wall1, filler5, filler6, wall2, fun6, fun7,
                createChapterStageUniquePatternPool(SKILL2)
        );
    }

    /**
     * Only a change of prefix raises needsToReCache, so configuring a stage again with the same
     * folder keeps its cached array. The equals call requires the constant to already hold a
     * non-null prefix. Example: WORLD1_1 holding the CHAPTER_1 prefix and configured with
     * CHAPTER_2 gets needsToReCache true; configuring it with CHAPTER_2 again leaves the flag as
     * it was.
     */
    private void configureDifficulty(String lastFolderPrefix, StageDifficulty stageDifficulty) {
        if (!stageDifficulty.lastFolderPrefix.equals(lastFolderPrefix)) {
            stageDifficulty.lastFolderPrefix = lastFolderPrefix;
            stageDifficulty.needsToReCache = true;
        }
        // Cleared on every call, whether or not the folder changed. This is why world builders
        // raise newStage only after all their configureDifficulty calls, just before building the
        // pool it belongs to.
        stageDifficulty.newStage = false;
    }

    /**
     * The only pool is unique and unmirrored, so the finite sequence holds exactly one chosen
     * pattern from its folder.
     */
    PatternPoolsSequencer createChapter3World1() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD1_1);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD1_1, TUTO_PATTERN_TO_SPAWN,true, false)
        );
    }

    /**
     * Here the tutorial-style pool (unique, no mirroring) is the second of four stages, not the
     * first; the others are plain random pools.
     */
    PatternPoolsSequencer createChapter3World2() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD2_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD2_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD2_3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD2_4);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD2_1),
                createWorldPool(WORLD2_2, TUTO_PATTERN_TO_SPAWN,true, false),
                createWorldPool(WORLD2_3),
                createWorldPool(WORLD2_4)
        );
    }

    /**
     * One plain pool. WORLD3_1 reloads only when the previous build had pointed it at a different
     * folder.
     */
    PatternPoolsSequencer createChapter3World3() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD3_1);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD3_1)
        );
    }

    PatternPoolsSequencer createChapter3World4() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD4_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/", WORLD4_2);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD4_1),
                createWorldPool(WORLD4_2)
        );
    }

    /**
     * Same layout as chapter 2's world 5, except the third group also takes skill2, and SKILL4
     * rather than SKILL2 closes the sequence.
     */
    PatternPoolsSequencer createChapter3World5() {

        // Folders
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", TUTORIAL);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", GOLD1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FUN9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", FILLER9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", WALL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", WALL1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", WALL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", WALL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", SKILL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", SKILL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", SKILL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", SKILL4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_3/WORLD5/", SKILL5);

        // Tutorial
        PatternPoolSupplier tutorial = createChapterStageUniquePatternPool(TUTORIAL);
        PatternPoolSupplier fun1 = createChapterStageUniquePatternPool(FUN1);
        PatternPoolSupplier filler1 = createChapterStageUniquePatternPool(FILLER1);
        PatternPoolSupplier fun2 = createChapterStageUniquePatternPool(FUN2);
        PatternPoolSupplier filler2 = createChapterStageUniquePatternPool(FILLER2);
        PatternPoolSupplier fun3 = createChapterStageUniquePatternPool(FUN3);
        computeStageSize(tutorial, fun1, filler1, fun2, filler2, fun3);

        FUN4.newStage = true;
        PatternPoolSupplier fun4 = createChapterStageUniquePatternPool(FUN4);
        PatternPoolSupplier fun5 = createChapterStageUniquePatternPool(FUN5);
        PatternPoolSupplier skill1 = createChapterStageUniquePatternPool(SKILL1);
        PatternPoolSupplier filler3 = createChapterStageUniquePatternPool(FILLER3);
        PatternPoolSupplier filler4 = createChapterStageUniquePatternPool(FILLER4);
        PatternPoolSupplier skill3 = createChapterStageUniquePatternPool(SKILL3);
        computeStageSize(fun4, fun5, skill1, filler3, filler4, skill3);

        WALL1.newStage = true;
        PatternPoolSupplier wall1 = createChapterStageUniquePatternPool(WALL1);
        PatternPoolSupplier filler5 = createChapterStageUniquePatternPool(FILLER5);
        PatternPoolSupplier filler6 = createChapterStageUniquePatternPool(FILLER6);
        PatternPoolSupplier wall2 = createChapterStageUniquePatternPool(WALL2);
        PatternPoolSupplier fun6 = createChapterStageUniquePatternPool(FUN6);
        PatternPoolSupplier fun7 = createChapterStageUniquePatternPool(FUN7);
        PatternPoolSupplier skill2 = createChapterStageUniquePatternPool(SKILL2);
        // The third group has seven pools, skill2 included, so each of them ends with the
        // seven-way total.
        computeStageSize(wall1, filler5, filler6, wall2, fun6, fun7, skill2);

        // SKILL4 is flagged and then built inline as the last pool, which keeps it out of every
        // group sum.
        SKILL4.newStage = true;

        return PatternPoolsSequencerImpl.createLastBattleWorldSequencer(4,
                tutorial, fun1, filler1, fun2, filler2, fun3,
                fun4, fun5, skill1, filler3, filler4, skill3,
                wall1, filler5, filler6, wall2, fun6, fun7,
                skill2,
                createChapterStageUniquePatternPool(SKILL4)
        );
    }

    /**
     * Every pool in chapter 4's first four worlds is a plain createWorldPool: one random,
     * non-unique, mirrored pattern per stage.
     */
    PatternPoolsSequencer createChapter4World1() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD1_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD1_3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD1_4);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD1_1),
                createWorldPool(WORLD1_2),
                createWorldPool(WORLD1_3),
                createWorldPool(WORLD1_4)
        );
    }

    /**
     * Three plain stages read from the CHAPTER_4 folder after configureDifficulty has pointed them
     * there.
     */
    PatternPoolsSequencer createChapter4World2() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD2_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD2_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD2_3);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD2_1),
                createWorldPool(WORLD2_2),
                createWorldPool(WORLD2_3)
        );
    }

    /**
     * Three plain stages; WORLD3_x reload here whenever their prefix was last set for another
     * chapter.
     */
    PatternPoolsSequencer createChapter4World3() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD3_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD3_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD3_3);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD3_1),
                createWorldPool(WORLD3_2),
                createWorldPool(WORLD3_3)
        );
    }

    /**
     * Four plain stages, configured in the same order as they are sequenced.
     */
    PatternPoolsSequencer createChapter4World4() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD4_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD4_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD4_3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/", WORLD4_4);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD4_1),
                createWorldPool(WORLD4_2),
                createWorldPool(WORLD4_3),
                createWorldPool(WORLD4_4)
        );
    }

    PatternPoolsSequencer createChapter4World5() {

        // Folders
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", TUTORIAL);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", GOLD1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FUN9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", FILLER9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", WALL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", WALL1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", WALL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", WALL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", SKILL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", SKILL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", SKILL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", SKILL4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_4/WORLD5/", SKILL5);

        // Tutorial
        PatternPoolSupplier tutorial = createChapterStageUniquePatternPool(TUTORIAL);
        PatternPoolSupplier fun1 = createChapterStageUniquePatternPool(FUN1);
        PatternPoolSupplier filler1 = createChapterStageUniquePatternPool(FILLER1);
        PatternPoolSupplier fun2 = createChapterStageUniquePatternPool(FUN2);
        PatternPoolSupplier filler2 = createChapterStageUniquePatternPool(FILLER2);
        // Chapter 4's first group has five pools instead of six; the fun pools sit between the
        // filler pools.
        computeStageSize(tutorial, fun1, filler1, fun2, filler2);

        // FUN4 opens the second group and is flagged before its pool is built.
        FUN4.newStage = true;
        PatternPoolSupplier fun4 = createChapterStageUniquePatternPool(FUN4);
        PatternPoolSupplier fun5 = createChapterStageUniquePatternPool(FUN5);
        PatternPoolSupplier skill1 = createChapterStageUniquePatternPool(SKILL1);
        PatternPoolSupplier filler3 = createChapterStageUniquePatternPool(FILLER3);
        PatternPoolSupplier wall1 = createChapterStageUniquePatternPool(WALL1);
        PatternPoolSupplier skill3 = createChapterStageUniquePatternPool(SKILL3);
        // wall1 joins the second group in this chapter, so the third group starts at WALL2, the
        // stage flagged next.
        computeStageSize(fun4, fun5, skill1, filler3, wall1, skill3);

        WALL2.newStage = true;
        PatternPoolSupplier wall2 = createChapterStageUniquePatternPool(WALL2);
        PatternPoolSupplier filler5 = createChapterStageUniquePatternPool(FILLER5);
        PatternPoolSupplier filler6 = createChapterStageUniquePatternPool(FILLER6);
        PatternPoolSupplier wall3 = createChapterStageUniquePatternPool(WALL3);
        PatternPoolSupplier fun6 = createChapterStageUniquePatternPool(FUN6);
        PatternPoolSupplier fun7 = createChapterStageUniquePatternPool(FUN7);
        PatternPoolSupplier skill2 = createChapterStageUniquePatternPool(SKILL2);
        // Seven pools share this total; skill2 belongs to the third group, as in chapter 3.
        computeStageSize(wall2, filler5, filler6, wall3, fun6, fun7, skill2);

        // SKILL4 again closes the sequence with its own, unsummed stage size.
        SKILL4.newStage = true;

        return PatternPoolsSequencerImpl.createLastBattleWorldSequencer(4,
                tutorial, fun1, filler1, fun2, filler2,
                fun4, fun5, skill1, filler3, wall1, skill3,
                wall2, filler5, filler6, wall3, fun6, fun7,
                skill2,
                createChapterStageUniquePatternPool(SKILL4)
        );
    }

    /**
     * Chapter 5's first worlds use plain pools only; each stage is reread from the CHAPTER_5
     * folder when its prefix was last set elsewhere.
     */
    PatternPoolsSequencer createChapter5World1() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD1_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD1_3);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD1_1),
                createWorldPool(WORLD1_2),
                createWorldPool(WORLD1_3)
        );
    }

    /**
     * Two plain stages read from the CHAPTER_5 folder.
     */
    PatternPoolsSequencer createChapter5World2() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD2_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD2_2);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD2_1),
                createWorldPool(WORLD2_2)
        );
    }

    /**
     * Three plain stages read from the CHAPTER_5 folder.
     */
    PatternPoolsSequencer createChapter5World3() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD3_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD3_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD3_3);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD3_1),
                createWorldPool(WORLD3_2),
                createWorldPool(WORLD3_3)
        );
    }

    /**
     * A single plain stage.
     */
    PatternPoolsSequencer createChapter5World4() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/", WORLD4_1);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD4_1)
        );
    }

    PatternPoolsSequencer createChapter5World5() {

        // Folders
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", TUTORIAL);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", GOLD1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FUN9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER5);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER6);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER7);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER8);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", FILLER9);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", WALL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", WALL1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", WALL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", WALL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", SKILL1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", SKILL2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", SKILL3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", SKILL4);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_5/WORLD5/", SKILL5);

        // Tutorial
        PatternPoolSupplier tutorial = createChapterStageUniquePatternPool(TUTORIAL);
        PatternPoolSupplier fun1 = createChapterStageUniquePatternPool(FUN1);
        PatternPoolSupplier filler1 = createChapterStageUniquePatternPool(FILLER1);
        PatternPoolSupplier fun2 = createChapterStageUniquePatternPool(FUN2);
        PatternPoolSupplier filler2 = createChapterStageUniquePatternPool(FILLER2);
        // First group of five pools, the same as in chapter 4.
        computeStageSize(tutorial, fun1, filler1, fun2, filler2);

        FUN4.newStage = true;
        PatternPoolSupplier fun4 = createChapterStageUniquePatternPool(FUN4);
        PatternPoolSupplier fun5 = createChapterStageUniquePatternPool(FUN5);
        PatternPoolSupplier filler3 = createChapterStageUniquePatternPool(FILLER3);
        PatternPoolSupplier filler4 = createChapterStageUniquePatternPool(FILLER4);
        PatternPoolSupplier wall1 = createChapterStageUniquePatternPool(WALL1);
        PatternPoolSupplier skill3 = createChapterStageUniquePatternPool(SKILL3);
        // filler4 is created with this block but left out of this sum. It is added to the third
        // group below, and it sits after fun7 in the sequence, matching that group.
        computeStageSize(fun4, fun5, filler3, wall1, skill3);

        WALL2.newStage = true;
        PatternPoolSupplier wall2 = createChapterStageUniquePatternPool(WALL2);
        PatternPoolSupplier filler5 = createChapterStageUniquePatternPool(FILLER5);
        PatternPoolSupplier filler6 = createChapterStageUniquePatternPool(FILLER6);
        PatternPoolSupplier wall3 = createChapterStageUniquePatternPool(WALL3);
        PatternPoolSupplier fun6 = createChapterStageUniquePatternPool(FUN6);
        PatternPoolSupplier fun7 = createChapterStageUniquePatternPool(FUN7);
        // filler4 is summed here with the pools of the WALL2 group, so it shares their total, not
        // the FUN4 group's.
        computeStageSize(wall2, filler5, filler6, wall3, fun6, fun7, filler4);

        // SKILL4 is flagged last and built inline, keeping its own stage size.
        SKILL4.newStage = true;

        return PatternPoolsSequencerImpl.createLastBattleWorldSequencer(4,
                tutorial, fun1, filler1, fun2, filler2,
                fun4, fun5, filler3, wall1, skill3,
                wall2, filler5, filler6, wall3, fun6, fun7,
                filler4,
                createChapterStageUniquePatternPool(SKILL4)
        );
    }

    /**
     * World 26 goes through configureDifficulty with CHAPTER_6 folders, so it gets the same
     * reload-on-prefix-change behaviour as worlds 1 to 25.
     */
    PatternPoolsSequencer createWorld26() {
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_6/", WORLD1_1);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_6/", WORLD1_2);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_6/", WORLD1_3);
        configureDifficulty("data/files/1_REWORK/00_LEVELS/CHAPTER_6/", WORLD1_4);
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD1_1),
                createWorldPool(WORLD1_2),
                createWorldPool(WORLD1_3),
                createWorldPool(WORLD1_4)
        );
    }

    /**
     * Worlds 27 to 49 assign the BLITZ prefix directly instead of calling configureDifficulty, so
     * needsToReCache is not raised and newStage is not cleared. Within this class, each of these
     * constants appears only in its own world, and a cached array is reused on later calls unless
     * development is on.
     */
    PatternPoolsSequencer createWorld27() {
        WORLD27_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD27_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD27_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD27_1),
                createWorldPool(WORLD27_2),
                createWorldPool(WORLD27_3)
        );
    }

    /**
     * Setting a prefix reads no files; only the stages passed to createWorldPool are loaded, here
     * WORLD28_1 and WORLD28_2.
     */
    PatternPoolsSequencer createWorld28() {
        WORLD28_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD28_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD28_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD28_1),
                createWorldPool(WORLD28_2)
        );
    }

    /**
     * Two stages are loaded, each a random, non-unique, mirrored pattern from the BLITZ folder.
     */
    PatternPoolsSequencer createWorld29() {
        WORLD29_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD29_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD29_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD29_1),
                createWorldPool(WORLD29_2)
        );
    }

    PatternPoolsSequencer createWorld30() {
        WORLD30_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD30_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD30_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD30_1),
                createWorldPool(WORLD30_2)
        );
    }

    /**
     * All four stages become plain pools in order.
     */
    PatternPoolsSequencer createWorld31() {
        WORLD31_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD31_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD31_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD31_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD31_1),
                createWorldPool(WORLD31_2),
                createWorldPool(WORLD31_3),
                createWorldPool(WORLD31_4)
        );
    }

    /**
     * Four prefixes set, three stages loaded in order.
     */
    PatternPoolsSequencer createWorld32() {
        WORLD32_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD32_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD32_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD32_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD32_1),
                createWorldPool(WORLD32_2),
                createWorldPool(WORLD32_3)
        );
    }

    PatternPoolsSequencer createWorld33() {
        WORLD33_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD33_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD33_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD33_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD33_1),
                createWorldPool(WORLD33_2),
                createWorldPool(WORLD33_3)
        );
    }

    PatternPoolsSequencer createWorld34() {
        WORLD34_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD34_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD34_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD34_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        // The last pool uses the three-argument overload: still one random pattern with mirroring
        // allowed, but registered as unique.
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD34_1),
                createWorldPool(WORLD34_2),
                createWorldPool(WORLD34_3),
                createWorldPool(WORLD34_4, TUTO_PATTERN_TO_SPAWN, true)
        );
    }

    /**
     * Two stages loaded from the BLITZ folder, each a single random pattern.
     */
    PatternPoolsSequencer createWorld35() {
        WORLD35_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD35_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD35_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD35_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD35_1),
                createWorldPool(WORLD35_2)
        );
    }

    PatternPoolsSequencer createWorld36() {
        WORLD36_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD36_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD36_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD36_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD36_1),
                createWorldPool(WORLD36_2),
                createWorldPool(WORLD36_3)
        );
    }

    PatternPoolsSequencer createWorld37() {
        WORLD37_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD37_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD37_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD37_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD37_1),
                createWorldPool(WORLD37_2)
        );
    }

    PatternPoolsSequencer createWorld38() {
        WORLD38_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD38_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD38_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD38_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD38_1),
                createWorldPool(WORLD38_2)
        );
    }

    PatternPoolsSequencer createWorld39() {
        WORLD39_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD39_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD39_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD39_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        // The first pool is unique through the three-argument overload; the other two are plain
        // random pools.
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD39_1, TUTO_PATTERN_TO_SPAWN, true),
                createWorldPool(WORLD39_2),
                createWorldPool(WORLD39_3)
        );
    }

    PatternPoolsSequencer createWorld40() {
        WORLD40_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD40_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD40_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD40_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        // Four prefixes are set, but the sequence is built from WORLD40_1 alone.
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD40_1)
        );
    }

    PatternPoolsSequencer createWorld41() {
        WORLD41_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD41_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD41_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD41_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD41_1),
                createWorldPool(WORLD41_2),
                createWorldPool(WORLD41_3),
                createWorldPool(WORLD41_4)
        );
    }

    PatternPoolsSequencer createWorld42() {
        WORLD42_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD42_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD42_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD42_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD42_1),
                createWorldPool(WORLD42_2),
                createWorldPool(WORLD42_3)
        );
    }

    PatternPoolsSequencer createWorld43() {
        WORLD43_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD43_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD43_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD43_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD43_1),
                createWorldPool(WORLD43_2),
                createWorldPool(WORLD43_3)
        );
    }

    PatternPoolsSequencer createWorld44() {
        WORLD44_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD44_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD44_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD44_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD44_1),
                createWorldPool(WORLD44_2),
                createWorldPool(WORLD44_3),
                createWorldPool(WORLD44_4)
        );
    }

    /**
     * As with world 40, only the first stage is turned into a pool.
     */
    PatternPoolsSequencer createWorld45() {
        WORLD45_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD45_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD45_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD45_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD45_1)
        );
    }

    PatternPoolsSequencer createWorld46() {
        WORLD46_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD46_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD46_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD46_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD46_1),
                createWorldPool(WORLD46_2)
        );
    }

    PatternPoolsSequencer createWorld47() {
        WORLD47_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD47_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD47_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD47_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD47_1),
                createWorldPool(WORLD47_2),
                createWorldPool(WORLD47_3)
        );
    }

    PatternPoolsSequencer createWorld48() {
        WORLD48_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD48_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD48_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD48_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD48_1),
                createWorldPool(WORLD48_2),
                createWorldPool(WORLD48_3),
                createWorldPool(WORLD48_4)
        );
    }

    PatternPoolsSequencer createWorld49() {
        WORLD49_1.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD49_2.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD49_3.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        WORLD49_4.lastFolderPrefix = "data/files/LevelPatterns/BLITZ/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD49_1),
                createWorldPool(WORLD49_2),
                createWorldPool(WORLD49_3)
        );
    }

    /**
     * Each rework folder has its own constant with an explicit prefix. Every pool is unique, holds
     * one random pattern and allows mirroring. The second argument is the pool size, for example 3
     * for WORLD50_2, whose prefix ends in 2_DISCOVER.
     */
    PatternPoolsSequencer createWorld50() {
        WORLD50_0_TUTO.lastFolderPrefix = "data/files/1_REWORK/STAGE1/0_TUTO/";
        WORLD50_1.lastFolderPrefix = "data/files/1_REWORK/STAGE1/1_EARLY/";
        WORLD50_1_BIS.lastFolderPrefix = "data/files/1_REWORK/STAGE1/1_EARLY_BIS/";
        WORLD50_2.lastFolderPrefix = "data/files/1_REWORK/STAGE1/2_DISCOVER/";
        WORLD50_3.lastFolderPrefix = "data/files/1_REWORK/STAGE1/3_MID/";
        WORLD50_4.lastFolderPrefix = "data/files/1_REWORK/STAGE1/4_LATE/";
        WORLD50_5.lastFolderPrefix = "data/files/1_REWORK/STAGE1/5_BOSS/";
        WORLD50_6.lastFolderPrefix = "data/files/1_REWORK/STAGE2/1_EARLY/";
        WORLD50_7.lastFolderPrefix = "data/files/1_REWORK/STAGE2/2_DISCOVER/";
        WORLD50_8.lastFolderPrefix = "data/files/1_REWORK/STAGE2/3_MID/";
        WORLD50_9.lastFolderPrefix = "data/files/1_REWORK/STAGE2/4_LATE/";
        WORLD50_10.lastFolderPrefix = "data/files/1_REWORK/STAGE2/5_BOSS/";
        WORLD50_11.lastFolderPrefix = "data/files/1_REWORK/STAGE3/1_EARLY/";
        WORLD50_12.lastFolderPrefix = "data/files/1_REWORK/STAGE3/2_DISCOVER/";
        WORLD50_13.lastFolderPrefix = "data/files/1_REWORK/STAGE3/3_MID/";
        WORLD50_14.lastFolderPrefix = "data/files/1_REWORK/STAGE3/4_LATE/";
        WORLD50_15.lastFolderPrefix = "data/files/1_REWORK/STAGE3/5_BOSS/";
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD50_0_TUTO, 1, true),
                createWorldPool(WORLD50_1, 2, true),
                createWorldPool(WORLD50_1_BIS, 2, true),
                createWorldPool(WORLD50_2, 3, true),
                createWorldPool(WORLD50_3, 3, true),
                createWorldPool(WORLD50_4, 3, true),
                createWorldPool(WORLD50_5, 1, true),
                createWorldPool(WORLD50_6, 2, true),
                createWorldPool(WORLD50_7, 3, true),
                createWorldPool(WORLD50_8, 1, true),
                createWorldPool(WORLD50_9, 1, true),
                createWorldPool(WORLD50_10, 2, true),
                createWorldPool(WORLD50_11, 3, true),
                createWorldPool(WORLD50_12, 1, true),
                createWorldPool(WORLD50_13, 1, true),
                createWorldPool(WORLD50_14, 1, true),
                createWorldPool(WORLD50_15, 1, true)
        );
    }

    /**
     * Worlds 51 to 56 share the single WORLD51_1 stage and differ only in its folder and spawn
     * count. The prefix is assigned directly, not through configureDifficulty, and needsToReCache
     * is raised below only when the prefix changes.
     */
    private PatternPoolsSequencer createWorld51(int worldId) {
        // The default size of 3 is kept by IDs 53, 54 and 55; IDs 51 and 52 lower it to 2.
        int patternToSpawn = 3;
        // Captured before the switch so the new prefix can be compared with the one this constant
        // held when the method last ran.
        String previousPrefix = WORLD51_1.lastFolderPrefix;
        switch (worldId) {
            case 51:
                WORLD51_1.lastFolderPrefix = "data/files/1_REWORK/STAGE1/1_EARLY/";
                patternToSpawn = 2;
                break;
            case 52:
                WORLD51_1.lastFolderPrefix = "data/files/1_REWORK/STAGE1/1_EARLY_BIS/";
                patternToSpawn = 2;
                break;
            case 53:
                WORLD51_1.lastFolderPrefix = "data/files/1_REWORK/STAGE1/2_DISCOVER/";
                break;
            case 54:
                WORLD51_1.lastFolderPrefix = "data/files/1_REWORK/STAGE1/3_MID/";
                break;
            case 55:
                WORLD51_1.lastFolderPrefix = "data/files/1_REWORK/STAGE1/4_LATE/";
                break;
            // Case 56 has no break, so it falls into default and gets a size of 1. Since
            // createWorld sends only IDs 51 to 56 here, default is reached only through this
            // fall-through.
            case 56:
                WORLD51_1.lastFolderPrefix = "data/files/1_REWORK/STAGE1/5_BOSS/";
            default:
                patternToSpawn = 1;
                break;
        }
        // Example: building 53 then 54 changes the prefix from the 2_DISCOVER to the 3_MID folder
        // and forces a reload, while building 53 twice reuses the cached patterns. newStage is
        // left as it was because configureDifficulty is not used.
        if (!previousPrefix.equals(WORLD51_1.lastFolderPrefix)) {
            WORLD51_1.needsToReCache = true;
        }
        // The single pool is unique, holds one random pattern and allows mirroring.
        return PatternPoolsSequencerImpl.createFiniteWorldSequencer(
                createWorldPool(WORLD51_1, patternToSpawn, true)
        );
    }

    /**
     * Endless sequence of rogue pools. Stages repeat often: EASY_CLOUD and VETERAN_JUNE_8 four
     * times each, NEW_STAGE_MID three times. Outside development, each repeat takes the array from
     * patternsCache, so pools for one stage share one Array instance. Only pools built with the
     * two-argument createRoguePool are non-unique.
     */
    PatternPoolsSequencer createInfiniteSequencer() {
        log.debug("CREATING INFINITE SEQUENCER");
        // Pool sizes here range from 1 to 4: EASY2_PATTERN_TO_SPAWN gives 2,
        // HARD2_PATTERN_TO_SPAWN gives 3, and NEW_STAGE_MID uses 4 through both
        // MID_PATTERN_TO_SPAWN and HARD_PATTERN_TO_SPAWN.
        return PatternPoolsSequencerImpl.createRogueSequencer(15
                , createRoguePool(STAGE_1_TUTO, TUTO_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_1_EARLY, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_1_MID, HARD2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_2_EARLY, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_2_DISCOVER, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_2_MID, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_2_CLOUD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_2_MID, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_2_END, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_3_EARLY, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_3_DISCOVER, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_3_MID, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_3_CLOUD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_3_MID, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_3_BOSS, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_4_EARLY, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_4_DISCOVER, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_4_MID, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_4_CLOUD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_4_MID, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(STAGE_4_BOSS, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(MID, EASY_PATTERN_TO_SPAWN)
                , createRoguePool(EASY_FUNS, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(EASY_CLOUD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(EASY_JUNE_8, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(BOSS_EASY, EASY_PATTERN_TO_SPAWN)
                , createRoguePool(NEW_STAGE_MID, MID_PATTERN_TO_SPAWN, true)
                , createRoguePool(OLD_HARD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(EASY_CLOUD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(MID_HARD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(HARD_NO_NEW_STAGE, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(BOSS_MID, BOSS_MID_PATTERN_TO_SPAWN)
                , createRoguePool(NEW_STAGE_MID, HARD_PATTERN_TO_SPAWN, true)
                , createRoguePool(VETERAN_LONG_SHIPS, EASY2_PATTERN_TO_SPAWN, true)
                , createRoguePool(VETERAN_JUNE_8, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(EASY_CLOUD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(HARD_NO_NEW_STAGE, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(VETERAN_JUNE_8, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(BOSS_HARD1, BOSS_HARD1_PATTERN_TO_SPAWN)
                , createRoguePool(NEW_STAGE_MID, HARD_PATTERN_TO_SPAWN, true)
                , createRoguePool(VETERAN_JUNE_8, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(VETERAN_LONG_SHIPS, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(HARD2, HARD2_PATTERN_TO_SPAWN)
                , createRoguePool(EASY_CLOUD, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(VETERAN_JUNE_8, EASY_PATTERN_TO_SPAWN, true)
                , createRoguePool(BOSS_HARD2, BOSS_HARD2_PATTERN_TO_SPAWN)
        );
    }

    /**
     * Reloads when the stage was flagged by a prefix change, when this builder has never loaded
     * it, or when the game configuration reports development. The cache key is the stage alone,
     * not allowMirrorMode, so a cached array keeps the mirror setting of the call that loaded it.
     * Example: with development off, a second WORLD1_2 request at the same prefix logs FROM CACHE
     * and returns the same Array.
     */
    private Array<EnemyPattern> getOrLoadPatterns(StageDifficulty difficulty, boolean allowMirrorMode) {
        // The configuration service is looked up on every call, so a development flag turned on at
        // runtime bypasses the cache from the next pool onward.
        if (difficulty.needsToReCache || !patternsCache.containsKey(difficulty) || ServiceProvider.get(GameConfiguration.class).isDevelopment()) {
            // The flag is cleared before loading. If loadPatterns throws, needsToReCache is
            // already false while no new array has been stored, and the old cache entry, if any,
            // remains.
            difficulty.needsToReCache = false;
            log.debug("LOADING " + difficulty + " STAGE FROM FILES");
            Array<EnemyPattern> patterns = loadPatterns(difficulty, allowMirrorMode);
            // Replaces any earlier array for this stage. Suppliers built earlier keep the array
            // reference they captured, so they still see the old patterns.
            patternsCache.put(difficulty, patterns);
            log.debug(patterns.size + " " + difficulty + " pattern loaded.");
            return patterns;
        } else {
            log.debug("LOADING " + difficulty + " STAGE FROM CACHE");
            // The cached Array itself is returned, not a copy, so every supplier created from it
            // shares its elements.
            return patternsCache.get(difficulty);
        }
    }

    /**
     * Creates a pool supplier, this supplier is reusable for a pool as many times as you want
     *
     * @param mode          the GameModes that uses this Supplier
     * @param nbEnemyToSpawn     max number of pattern to spawn at the same time
     * @param difficulty    stage difficulty of the patterns
     * @param patterns      the patterns to spawn
     * @param randomPattern set to true if only one pattern should be register, this pattern will be chosen randomly in the patterns list
     * @param unique        if true, each pattern will only be spawned once
     * @return the generated PatternPoolSupplier for entity creation.
     */
    private PatternPoolSupplier createPoolSupplier(PatternPoolsSequencer.PatternPoolConfiguration.GameMode mode, int nbEnemyToSpawn,
                                                   StageDifficulty difficulty, Array<EnemyPattern> patterns, boolean randomPattern,
                                                   boolean unique) {
        // With randomPattern, Array.random picks one element once, here, so every PatternPool this
        // supplier produces holds the same chosen pattern. Without it, the supplier keeps the
        // given array itself, which is the cached instance rather than a copy.
        Array<EnemyPattern> finalPatterns = randomPattern ? Array.with(patterns.random()) : patterns;
        // Built once and returned by every getConfiguration call. Changes made through it, such as
        // those from computeStageSize, are seen by every later user of this supplier.
        PatternPoolsSequencer.PatternPoolConfiguration configuration = createConfiguration(mode, difficulty, finalPatterns);

        return new PatternPoolSupplier() {
            @Override
            public PatternPoolsSequencer.PatternPoolConfiguration getConfiguration() {
                return configuration;
            }

            @Override
            public PatternPool apply(Spawner spawner) {
                // A fresh PatternPool is created on each call, so the same supplier can be applied
                // to several spawners. nbEnemyToSpawn and unique are captured from the enclosing
                // call.
                PatternPool poolToReturn = new PatternPool(nbEnemyToSpawn, spawner);
                for (EnemyPattern pattern : finalPatterns) {
                    // Each registration wraps the same frozen EnemyPattern object in a lambda.
                    // PatternData receives the fixed values false, 0 and Difficulty.DUMMY, and the
                    // unique flag is forwarded to register for every pattern alike.
                    poolToReturn.register(new PatternData(false, 0, Difficulty.DUMMY, () -> pattern), unique);
                }
                return poolToReturn;
            }
        };
    }

    /**
     * Rogue configurations ignore the patterns and take only the stage. World configurations also
     * receive the total enemy count of the patterns the supplier will register, which is only the
     * chosen one when randomPattern was set. Both kinds use PatternType.FUN whatever the stage.
     */
    public PatternPoolsSequencer.PatternPoolConfiguration createConfiguration(PatternPoolsSequencer.PatternPoolConfiguration.GameMode mode,
                                                                              StageDifficulty difficulty, Array<EnemyPattern> finalPatterns) {
        if (mode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE) {
            return PatternPoolsSequencer.PatternPoolConfiguration.roguePattern(PatternType.FUN, difficulty);
        }
        // Example: one chosen pattern with 7 enemies gives nbTyudu 7; two patterns with 3 and 5
        // enemies give 8.
        int nbTyudu = computePatternSize(finalPatterns);
        return PatternPoolsSequencer.PatternPoolConfiguration.worldPattern(PatternType.FUN, difficulty, nbTyudu);
    }

    /**
     * Adds getNumberOfEnemies over the array; an empty array gives 0.
     */
    private static int computePatternSize(Array<EnemyPattern> finalPatterns) {
        int total = 0;
        for (EnemyPattern pattern : finalPatterns) {
            total += pattern.getNumberOfEnemies();
        }
        return total;
    }

    /**
     * Loads all patterns in the given difficulty.
     * Each difficulty is associated with a folder that contains every pattern to load.
     *
     * @param difficulty      difficulty of the patterns to load.
     * @param allowMirrorMode true if the stage must be mirrored when the player is in mirror mode, false otherwise.
     * @return an array containing all loaded patterns.
     */
    private Array<EnemyPattern> loadPatterns(StageDifficulty difficulty, boolean allowMirrorMode) {
        // The path is the stage's current prefix followed by its folder name, joined without a
        // separator. Every prefix assigned in this class ends with a slash for that reason.
        String folderName1 = difficulty.lastFolderPrefix + difficulty.folder;
        FileHandle folder = openFile(folderName1);
        Array<EnemyPattern> tempPatterns = new Array<>();
        // Every pattern found anywhere under the folder has an underscore plus the folder name
        // appended to its own name, whichever subfolder it came from.
        loadPatterns("_" + difficulty.folder, tempPatterns, folder, allowMirrorMode);
        return tempPatterns;
    }

    /**
     * Resolved with Gdx.files.internal, so the path is relative to the application's internal
     * assets.
     */
    private FileHandle openFile(String folderName1) {
        log.debug("Opening: " + folderName1);
        return Gdx.files.internal(folderName1);
    }

    /**
     * Loads recursively every pattern in the given FileHandle, this file handle can contains more folder
     * that what will be loaded.
     * NOTE: every loaded pattern is frozen and put inside the list.
     *
     * @param pathSuffix      suffix appended to the name of each loaded pattern
     * @param tempPatterns    the temp pattern array used to be filled by this method when loading
     * @param folder          the folder to load the patterns from
     * @param allowMirrorMode true to also add a mirrored copy of each loaded pattern
     */
    private void loadPatterns(String pathSuffix, Array<EnemyPattern> tempPatterns, FileHandle folder, boolean allowMirrorMode) {
        log.debug("Folder: " + folder);
        // Recursion passes the same suffix and array, so nested folders add to one flat list, in
        // the order list() returns the entries.
        for (FileHandle entry : folder.list()) {
            // Only names ending in _p.json are parsed. Other files are skipped, and directories
            // are descended into.
            if (!entry.name().endsWith("_p.json")) {
                if (entry.isDirectory()) {
                    loadPatterns(pathSuffix, tempPatterns, entry, allowMirrorMode);
                }
            } else {
                EnemyPattern pattern = loadPattern(entry);
                // The pattern is renamed before freeze is called. The mirror is then taken from
                // the frozen pattern.
                pattern.setName(pattern.getName() + pathSuffix);
                pattern.freeze();
                tempPatterns.add(pattern);
                if (allowMirrorMode) {
                    // Each mirrored copy is added right after its original, so a folder of n
                    // pattern files yields 2n entries; for example, 3 files give 6.
                    tempPatterns.add(pattern.mirror());
                }
            }
        }
    }

    /**
     * Builds a fresh parser observer per file from the BuilderFactories service. PatternJSONLoader
     * fills the observer, and the parsed pattern is then read back from it.
     */
    private static EnemyPattern loadPattern(FileHandle entry) {
        SpawnerPatternParserObserver observer = new SpawnerPatternParserObserver(ServiceProvider.get(SpawnerScenarii.BuilderFactories.class).data);
        PatternJSONLoader.load(observer, entry);
        return observer.getPattern();
    }

    /**
     * Variant that takes a path string. Unlike the folder loader, it does not rename, freeze,
     * mirror or cache the pattern it returns.
     */
    static EnemyPattern loadPattern(String path) {
        SpawnerPatternParserObserver observer = new SpawnerPatternParserObserver(ServiceProvider.get(SpawnerScenarii.BuilderFactories.class).data);
        PatternJSONLoader.load(observer, path);
        return observer.getPattern();
    }
}
