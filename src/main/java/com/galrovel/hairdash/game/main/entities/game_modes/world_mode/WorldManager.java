/*
 * Keeps level-mode progress: a table of worlds keyed by id from 1, the world the player is up to,
 * and chapters that split consecutive world ids into ranges. createWorldManager builds the world
 * table and writes ids and world ranges onto the shared CHAPTER_CONFIGURATIONS, and every chapter
 * lookup, local name and completion count depends on those ranges through worldToChapter. Saving
 * and loading copy only the current world and four progress fields per world, so thresholds,
 * rewards and modes always come from the built table. onGameOver runs after each run: it counts
 * defeats, returns an unchanged report for a score challenge below its A-rank score, or lets the
 * world record the run, advances the current world when it was won, and reports any chapter
 * change.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.OrderedMap;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.galrovel.hairdash.utilities.Couple.couple;

public class WorldManager implements SaveDataIOObserver {
    /**
     * Chapter ids start here. The same constant is the offset from a chapter id to its index in
     * the chapter list, and the +1 that makes local level numbers start at 1.
     */
    public static final int FIRST_CHAPTER_ID = 1;
    /**
     * First world id handed to chapter 1 by configureChapter; the world keys built in
     * createWorldManager also start at 1.
     */
    static final int FIRST_WORLD_ID = 1;
    static final Logger log = Utility.debugLog(WorldManager.class);
    /**
     * Shared chapter table holding only names and sizes until configureChapter assigns ids and
     * world ranges on the first createWorldManager call. Every WorldManager built that way holds
     * this same Array, so changes to it reach all of them. Sizes 5, 5, 5, 5, 5 and 1 give ranges
     * 1-5, 6-10, 11-15, 16-20, 21-25 and 26, which covers 26 of the 49 worlds built.
     */
    public static final Array<WorldChapter> CHAPTER_CONFIGURATIONS = Array.with(new WorldChapter("Introduction", 5),
            new WorldChapter("Beach Brawl", 5),
            new WorldChapter("Naval Warfare", 5),
            new WorldChapter("The Battlefield", 5),
            new WorldChapter("They come from the sea!", 5),
            new WorldChapter("Heights Trials", 1)
    );

    /**
     * Worlds by id; the World objects here carry the progress that onSave writes out and onLoad
     * restores.
     */
    private final IntMap<World> worlds;
    /**
     * The world the player is up to, as a world id. Only onLoad and levelUpWorld change it, and it
     * can exceed the last key, so chapter and completion queries read it through
     * getLastPlayableWorld.
     */
    private int playingWorld;
    /**
     * Chapters in order; the index of a chapter is its id minus FIRST_CHAPTER_ID, which
     * getCurrentChapter, getNumberOfCompletedWorldForChapter and the local-id lookups rely on.
     */
    private final Array<WorldChapter> chapters;

    /**
     * Keeps the references it is given. The chapters must already have ids and world ranges, as
     * createWorldManager ensures by configuring them first.
     */
    public WorldManager(IntMap<World> worlds, int playingWorld, Array<WorldChapter> chapters) {
        this.worlds = worlds;
        this.playingWorld = playingWorld;
        this.chapters = chapters;
    }

    public IntMap<World> getWorlds() {
        return worlds;
    }

    public int getPlayingWorld() {
        return playingWorld;
    }

    public Array<WorldChapter> getChapters() {
        return chapters;
    }

    /**
     * The chapters as the world selection pages them: one container per chapter, in order, named
     * and sized like it.
     */
    public Array<WorldContainer> getWorldContainers() {
        final Array<WorldContainer> containers = new Array<>(chapters.size);
        for (WorldChapter chapter : chapters) {
            containers.add(new WorldContainer(chapter.getName(), chapter.getChapterSize()));
        }
        return containers;
    }

    // note: local IDs is for levels which should start from 1 inside each Chapter. A chapter should not be lesser than 1
    public static WorldManager createWorldManager() {
        // Builds the fixed world table under keys 1 to 49, every world starting at WorldRank.NONE.
        // Each createRanks call pairs a score with the C, B and A ranks, rising in that order, and
        // the A score later serves as the goal score. Example: world 1 has 27, 30 and 40, so its
        // goal score is 40.
        IntMap<World> worldMap = new IntMap<>();
        World world1 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(27, WorldRank.C_RANK), couple(30, WorldRank.B_RANK), couple(40, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5))));
        // The map keys are the world ids that the chapter ranges and the save data refer to.
        worldMap.put(1, world1);

        World world2 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(40, WorldRank.C_RANK), couple(50, WorldRank.B_RANK), couple(57, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5))));
        worldMap.put(2, world2);

        World world3 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(80, WorldRank.C_RANK), couple(90, WorldRank.B_RANK), couple(92, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(10))));
        worldMap.put(3, world3);

        // difficulty and challengeType are chained on the newly built world and return it, so the
        // configured world is what goes into the map.
        World world4 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(65, WorldRank.C_RANK), couple(80, WorldRank.B_RANK), couple(93, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(10), WorldReward.xpReward(5)))
        ).difficulty(1);
        worldMap.put(4, world4);

        World world5 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(70, WorldRank.C_RANK), couple(85, WorldRank.B_RANK), couple(90, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(20)))
        );
        worldMap.put(5, world5);

        World world6 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(80, WorldRank.C_RANK), couple(100, WorldRank.B_RANK), couple(107, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        );
        worldMap.put(6, world6);

        World world7 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(60, WorldRank.C_RANK), couple(80, WorldRank.B_RANK), couple(87, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        ).difficulty(1);
        worldMap.put(7, world7);

        World world8 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(60, WorldRank.C_RANK), couple(80, WorldRank.B_RANK), couple(100, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        );
        worldMap.put(8, world8);

        World world9 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(55, WorldRank.C_RANK), couple(65, WorldRank.B_RANK), couple(75, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        ).difficulty(2);
        worldMap.put(9, world9);

        World world10 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(30, WorldRank.C_RANK), couple(40, WorldRank.B_RANK), couple(50, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(20)))
        );
        worldMap.put(10, world10);

        World world11 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(20, WorldRank.C_RANK), couple(25, WorldRank.B_RANK), couple(41, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        ).difficulty(2);
        worldMap.put(11, world11);

        World world12 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(80, WorldRank.C_RANK), couple(115, WorldRank.B_RANK), couple(133, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        );

        worldMap.put(12, world12);

        World world13 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(40, WorldRank.C_RANK), couple(50, WorldRank.B_RANK), couple(70, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        );

        worldMap.put(13, world13);

        World world14 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(50, WorldRank.C_RANK), couple(60, WorldRank.B_RANK), couple(84, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        ).difficulty(2);

        worldMap.put(14, world14);

        World world15 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(35, WorldRank.C_RANK), couple(45, WorldRank.B_RANK), couple(53, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(20), WorldReward.xpReward(10)))
        ).difficulty(1);

        worldMap.put(15, world15);

        // World 16 is the only world whose rewards include hordeModeReward.
        World world16 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(60, WorldRank.C_RANK), couple(80, WorldRank.B_RANK), couple(93, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10), WorldReward.hordeModeReward()))
        );

        worldMap.put(16, world16);

        World world17 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(50, WorldRank.C_RANK), couple(60, WorldRank.B_RANK), couple(77, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        );

        worldMap.put(17, world17);

        World world18 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(60, WorldRank.C_RANK), couple(70, WorldRank.B_RANK), couple(80, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        );

        worldMap.put(18, world18);

        World world19 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(70, WorldRank.C_RANK), couple(90, WorldRank.B_RANK), couple(100, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        );

        worldMap.put(19, world19);


        World world20 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(30, WorldRank.C_RANK), couple(40, WorldRank.B_RANK), couple(47, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(20), WorldReward.xpReward(10)))
        ).difficulty(2);

        worldMap.put(20, world20);


        // Worlds 21, 22, 43, 44, 46 and 47 are score challenges: onGameOver turns any score below
        // their A-rank score into a defeat that changes no progress. For world 21 that means any
        // score under 30.
        World world21 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(10, WorldRank.C_RANK), couple(20, WorldRank.B_RANK), couple(30, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5), WorldReward.xpReward(10)))
        ).challengeType(WorldChallengeType.SCORE_CHALLENGE);

        worldMap.put(21, world21);


        World world22 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(5, WorldRank.C_RANK), couple(10, WorldRank.B_RANK), couple(15, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        ).challengeType(WorldChallengeType.SCORE_CHALLENGE);

        worldMap.put(22, world22);

        World world23 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(10, WorldRank.C_RANK), couple(20, WorldRank.B_RANK), couple(30, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(23, world23);


        World world24 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(30, WorldRank.C_RANK), couple(40, WorldRank.B_RANK), couple(80, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(24, world24);


        World world25 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(30, WorldRank.C_RANK), couple(70, WorldRank.B_RANK), couple(105, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(20)))
        ).difficulty(2);

        worldMap.put(25, world25);


        // World 26 fills the final chapter alone, since that chapter has size 1, and it is the
        // only numbered world with a single gem reward.
        World world26 = new World(0, WorldRank.NONE, false, false,
                World.createRanks(couple(40, WorldRank.C_RANK), couple(50, WorldRank.B_RANK), couple(60, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.gemReward(5)))
        );

        worldMap.put(26, world26);


        World world27 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(50, WorldRank.C_RANK), couple(70, WorldRank.B_RANK), couple(90, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(27, world27);


        World world28 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(39, WorldRank.C_RANK), couple(45, WorldRank.B_RANK), couple(55, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(28, world28);


        World world29 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(36, WorldRank.C_RANK), couple(40, WorldRank.B_RANK), couple(50, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(29, world29);


        World world30 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(50, WorldRank.C_RANK), couple(58, WorldRank.B_RANK), couple(65, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(30, world30);


        World world31 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(80, WorldRank.C_RANK), couple(110, WorldRank.B_RANK), couple(120, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(31, world31);


        World world32 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(109, WorldRank.C_RANK), couple(112, WorldRank.B_RANK), couple(120, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(32, world32);


        World world33 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(110, WorldRank.C_RANK), couple(120, WorldRank.B_RANK), couple(135, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        ).difficulty(1);

        worldMap.put(33, world33);


        World world34 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(80, WorldRank.C_RANK), couple(90, WorldRank.B_RANK), couple(100, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(34, world34);


        World world35 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(25, WorldRank.C_RANK), couple(30, WorldRank.B_RANK), couple(65, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        ).difficulty(2);

        worldMap.put(35, world35);


        World world36 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(80, WorldRank.C_RANK), couple(90, WorldRank.B_RANK), couple(95, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(36, world36);


        World world37 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(70, WorldRank.C_RANK), couple(80, WorldRank.B_RANK), couple(95, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        );

        worldMap.put(37, world37);


        World world38 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(70, WorldRank.C_RANK), couple(75, WorldRank.B_RANK), couple(80, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(30), WorldReward.gemReward(5)))
        ).difficulty(2);

        worldMap.put(38, world38);


        World world39 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(30, WorldRank.C_RANK), couple(55, WorldRank.B_RANK), couple(65, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(20), WorldReward.gemReward(5)))
        ).difficulty(2);

        worldMap.put(39, world39);


        World world40 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(20, WorldRank.C_RANK), couple(25, WorldRank.B_RANK), couple(36, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        ).difficulty(1);

        worldMap.put(40, world40);


        World world41 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(20, WorldRank.C_RANK), couple(30, WorldRank.B_RANK), couple(65, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        );

        worldMap.put(41, world41);


        World world42 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(20, WorldRank.C_RANK), couple(60, WorldRank.B_RANK), couple(65, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        );

        worldMap.put(42, world42);


        World world43 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(60, WorldRank.C_RANK), couple(85, WorldRank.B_RANK), couple(90, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        ).challengeType(WorldChallengeType.SCORE_CHALLENGE);

        worldMap.put(43, world43);


        World world44 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(90, WorldRank.C_RANK), couple(125, WorldRank.B_RANK), couple(130, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        ).challengeType(WorldChallengeType.SCORE_CHALLENGE);

        worldMap.put(44, world44);


        World world45 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(100, WorldRank.C_RANK), couple(200, WorldRank.B_RANK), couple(290, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        );

        worldMap.put(45, world45);


        World world46 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(80, WorldRank.C_RANK), couple(110, WorldRank.B_RANK), couple(120, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))

        ).challengeType(WorldChallengeType.SCORE_CHALLENGE);

        worldMap.put(46, world46);


        World world47 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(110, WorldRank.C_RANK), couple(170, WorldRank.B_RANK), couple(180, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))

        ).challengeType(WorldChallengeType.SCORE_CHALLENGE);

        worldMap.put(47, world47);

        World world48 = new World(0, WorldRank.NONE, true, false,
                World.createRanks(couple(110, WorldRank.C_RANK), couple(140, WorldRank.B_RANK), couple(180, WorldRank.A_RANK)),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(10), WorldReward.gemReward(5)))
        );

        worldMap.put(48, world48);

        // Stored under key 49 with no rank thresholds and one zero-xp reward. It lies outside
        // every chapter range, and getLastPlayableWorld caps at worlds.size - 1, which is 48 here,
        // so this world is never reported as the current one.
        World worldM1 = new World(0, WorldRank.NONE, false, false,
                World.createRanks(),
                new WorldStarLevelRewards(Array.with(WorldReward.xpReward(0)))
        );
        worldMap.put(49, worldM1);

        // Chapters get their ids and ranges before the manager exists, because chapter lookups and
        // local names need them from the first call.
        final Array<WorldChapter> chapters = createChapters();
        // Development-only diagnostic: the xp log runs only when the configured editor author
        // matches a fixed name and the build is in development mode.
        if (ServiceProvider.get(GameConfiguration.class).getEditorAuthor().equals("Marlowe") && ServiceProvider.get(GameConfiguration.class).isDevelopment()) {
            logXPPerWorld(worldMap);
        }
        // A new game starts at world 1.
        return new WorldManager(worldMap, 1, chapters);
    }

    public static void logLevelPerChapter(IntMap<World> worldsMap, WorldManager worldManager) {
        // Walks ids 1 to worldsMap.size and logs each local name through the given manager's
        // chapters, so it lines up with the map only while the keys run without gaps from 1.
        for (int i = 0; i < worldsMap.size; i++) {
            log.debug(worldManager.getLocalWorldNameInsideChapter(i+1));
        }
    }

    private static Array<WorldChapter> createChapters() {
        // Configures the shared table in place and returns that same Array; a repeat call computes
        // the same ids and ranges while the sizes stay unchanged.
        configureChapter(CHAPTER_CONFIGURATIONS);
        return CHAPTER_CONFIGURATIONS;
    }

    public int getLastPlayableWorld() {
        // Caps the current world at worlds.size - 1. With 49 worlds, a playingWorld of 60 gives
        // 48, and 7 gives 7.
        return Math.min(playingWorld, worlds.size - 1);
    }

    /**
     * The last world unlocked, the one the player is up to; same as getLastPlayableWorld.
     */
    public int getLastWorld() {
        return getLastPlayableWorld();
    }

    public WorldChapter getCurrentChapter() {
        // Example: a last playable world of 7 falls in 6-10, which is chapter 2 and index 1. A
        // world outside every range resolves to chapter 1 through the fallback in worldToChapter.
        final int currentChapterID = worldToChapterID(getLastPlayableWorld());
        int currentChapterIndex = currentChapterID - 1;
        return chapters.get(currentChapterIndex);
    }

    public int getNumberOfCompletedWorldForChapter(int chapterID) {
        // An id outside 1 to chapters.size gives 0 instead of throwing.
        if(chapterID > chapters.size || chapterID < FIRST_CHAPTER_ID) return 0;
        final WorldChapter chapter = chapters.get(chapterID - FIRST_CHAPTER_ID);
        //we are playing world "playingWorld" but it is not completed yet
        final int lastCompletedWorld = getLastPlayableWorld() - 1;
        // Example for chapter 2 (worlds 6-10): playingWorld 8 makes the last completed world 7,
        // which is not below 6, and 10 is not at or below 7, so the result is 5 - (10 - 7) = 2,
        // namely worlds 6 and 7. playingWorld 11 gives the full 5, and playingWorld 6 gives 0.
        if(lastCompletedWorld < chapter.firstWorldID) {
            return 0;
        } else if(chapter.lastWorldID <= lastCompletedWorld) {
            return chapter.getChapterSize();
        }
        return chapter.getChapterSize() - (chapter.lastWorldID - lastCompletedWorld);
    }

    private static void logXPPerWorld(IntMap<World> worldsMap) {
        // Gathers every completion reward of each world and adds its xp, logging the per-world sum
        // and a running total in the map's iteration order. It only writes debug output.
        int total = 0;
        for (IntMap.Entry<World> entry : worldsMap) {
            int value = 0;
            for (WorldReward reward : entry.value.rewards().getCompletionRewards()) {
                value += reward.gather().getXpWon();
            }
            total += value;
            log.debug("World : " + entry.key + " xp: " + value + " total: " +  total);
        }
    }

    public int numberOfWorlds() {
        // Counts every key, including world 49, which lies outside all chapter ranges.
        return worlds.size;
    }

    @Override
    public void onLoad(SerializableSaveData loadData) {
        log.debug("Loading data: " + loadData);
        // The save system must hand over a WorldManagerData; any other type fails here with a
        // ClassCastException.
        final WorldManagerData worldManagerData = (WorldManagerData) loadData;
        // Taken as saved with no range check; readers see it capped through getLastPlayableWorld.
        playingWorld = worldManagerData.currentWorld;
        for (WorldData worldData : worldManagerData.worlds) {
            final World world = worlds.get(worldData.id);
            // Saved ids with no world in the table are skipped, so a save naming a world that is
            // no longer built still loads. Worlds missing from the save keep the values they were
            // built with.
            if (world == null) continue;
            // Only the four progress fields are restored; ranks, rewards, difficulty and challenge
            // type stay as createWorldManager built them.
            world.bestScore(worldData.bestScore).rank(worldData.rank).bestStage(worldData.bestStage).defeatNumber(worldData.defeatNumber);
        }
    }

    @Override
    public void onSave(SerializableSaveData toSerialize) {
        log.debug("Saving data: " + toSerialize);
        final WorldManagerData worldManagerData = (WorldManagerData) toSerialize;
        // The 6 is only the initial capacity of this ordered Array, which grows to hold one entry
        // per world.
        final Array<WorldData> toSave = new Array<>(true, 6);
        worldManagerData.currentWorld = playingWorld;
        // One record per world in map iteration order, holding its id and the same four fields
        // that onLoad restores.
        for (IntMap.Entry<World> worldEntry : worlds) {
            final World world = worldEntry.value;
            toSave.add(new WorldData(worldEntry.key, world.bestScore, world.rank, world.bestStage, world.defeatNumber));
        }
        // Clearing before adding replaces whatever the save object held, so records from an
        // earlier save do not remain beside the new ones.
        worldManagerData.worlds.clear();
        worldManagerData.worlds.addAll(toSave);
    }

    public WorldGameOverMessage onGameOver(final int score,
                                           final int worldID,
                                           final boolean victory,
                                           final int levelTimeInSeconds,
                                           final int healsPerformed,
                                           final int scoreMultiplierCollected) {
        // An unknown world id throws instead of producing a report.
        final World world = worlds.get(worldID);
        if (world == null) {
            throw new IllegalStateException("World not found: " + worldID + " worlds: " + worlds);
        }
        // The defeat is counted before the path is chosen, so a score-challenge miss and an
        // ordinary loss both raise defeatNumber.
        if (!victory) {
            world.defeatNumber++;
        }
        // Only a score challenge below its A-rank score takes the no-change path. Every other run
        // goes to onSurviveWorldVictory, including losses in other modes and score challenges that
        // reach the goal, and World.onNewScore decides there what changes.
        if (defeatInScoreMode(score, world)) {
            return handleScoreWorldDefeat(score, worldID, world);
        }
        return onSurviveWorldVictory(score, worldID, victory, world, levelTimeInSeconds, healsPerformed, scoreMultiplierCollected);
    }

    private boolean defeatInScoreMode(int score, World world) {
        // The && short-circuits, so ranks are read only for score-challenge worlds. Example for
        // world 21, with an A-rank score of 30: a score of 29 takes the defeat path and 30 does
        // not.
        return world.challengeType == WorldChallengeType.SCORE_CHALLENGE &&
                world.ranks.get(WorldRank.A_RANK) > score;
    }

    private WorldGameOverMessage handleScoreWorldDefeat(int score, int worldID, World world) {

        // Nothing about the world changes on this path apart from the defeat count already added,
        // so the old and new rank are the same value. Both current-world values equal playingWorld
        // because no level-up happens.
        final WorldRank oldRank = world.rank;
        final int oldBestScore = world.bestScore;

        // An empty reward message reports that no stars were unlocked. The report also carries 0
        // xp, 0 heals and no chapter scenario.
        final WorldStarRewardMessage noUnlock = new WorldStarRewardMessage();
        final WorldRank newRank = world.rank;
        final int lastPlayableWorld = playingWorld;
        final int playingWorld = lastPlayableWorld;
        // The goal is the A-rank score, which is the mark this run missed.
        final int goalScore = computeGoalScore(world);
        final String localWorldName = getLocalWorldNameInsideChapter(worldID);


        return new WorldGameOverMessage(
                worldID,
                /*victory*/ false, // this should always be false for the score mode
                world,
                oldRank,
                newRank,
                world.challengeType,
                oldBestScore,
                score,
                score,
                goalScore,
                playingWorld ,
                lastPlayableWorld,
                noUnlock,
                /*worldXpWin*/0,
                localWorldName,
                /*healsPerformed*/ 0,
                false,
                false,
                null
        );
    }

    private WorldGameOverMessage onSurviveWorldVictory(int score, int worldID, boolean victory, World world, int levelTimeInSeconds, int healsPerformed, int scoreMultiplierCollected) {
        // These are captured before onNewScore, which can change them, so the report can show both
        // the before and the after values.
        final WorldRank oldRank = world.rank;
        final int oldBestScore = world.bestScore;
        final int oldBestStage = world.bestStage;

        // The third argument is true when worldID is at or beyond the current world, so it is
        // false for a replay. Example: with playingWorld 7, playing world 5 passes false.
        final WorldStarRewardMessage unlockMessage =
                world.onNewScore(score, victory, playingWorld <= worldID, levelTimeInSeconds, healsPerformed, scoreMultiplierCollected);
        final int newBestStage = world.bestStage;
        final WorldRank newRank = world.rank;
        final int newBestScore = world.bestScore;

        // The chapter and the current world are read before levelUpWorld and read again after it.
        // Reading both only afterwards would make them equal and lose the chapter change.
        // lastPlayableWorld holds the raw field here, not the capped getter.
        final int oldChapterId = getCurrentChapter().id;
        final int lastPlayableWorld = playingWorld;
        final int goalScore = computeGoalScore(world);
        // The current world moves on only when this run won the current world and that world can
        // be levelled up.
        levelUpWorld(worldID, victory, score, world.canBeLevelledUp);
        // This local shadows the field and holds its value after any level-up.
        final int playingWorld = this.playingWorld;
        final int newChapterId = getCurrentChapter().id;
        String localWorldName = getLocalWorldNameInsideChapter(worldID);

        final boolean newBestStageObtained = newBestStage > oldBestStage;
        final boolean lastWorldOfChapter = isLastBattleOfChapter(worldID);
        // Example: winning world 5 while playingWorld is 5 moves it to 6, so the current chapter
        // goes from 1 to 2 and the scenario carries (1, 2). When the chapter is unchanged the
        // scenario is null.
        WorldGameOverMessage.UnlockedChapterMessageScenario unlockMessageScenario =
                oldChapterId != newChapterId ?
                        new WorldGameOverMessage.UnlockedChapterMessageScenario(oldChapterId, newChapterId)
                        : null;
        // On this path the report always carries a fixed 20 xp, whatever the world's rewards are.
        return new WorldGameOverMessage(
                worldID,
                victory,
                world,
                oldRank,
                newRank,
                world.challengeType,
                oldBestScore,
                newBestScore,
                score,
                goalScore,
                lastPlayableWorld,
                playingWorld,
                unlockMessage,
                20,
                localWorldName,
                // The message's stage is the stage reached, which callers pass last (World.onNewScore
                // reads it as its stage too); the two before it are the coins and scrolls earned.
                scoreMultiplierCollected,
                newBestStageObtained,
                lastWorldOfChapter,
                unlockMessageScenario
        );
    }

    public boolean isLastBattleOfChapter(int worldID) {
        // Resolves the chapter first; a world outside every range is checked against chapter 1.
        return isLastBattleOfChapter(worldToChapter(worldID), worldID);
    }

    private boolean isLastBattleOfChapter(WorldChapter chapter, int worldID) {
        final World world = getWorlds().get(worldID);
        // True only when the world exists, can be levelled up, and is the last id of its chapter.
        // Example: world 10 ends chapter 2, so it qualifies if it can be levelled up, while world
        // 9 never does.
        return world != null && world.canBeLevelledUp && chapter.lastWorldID == worldID;
    }

    public int getNumberOfDefeat(int worldID) {
        // The bound compares with the map size, not with the keys: with 49 worlds, ids of 49 and
        // above return 0 without a lookup.
        return worldID >= worlds.size ? 0 : worlds.get(worldID).defeatNumber;
    }

    public int getLocalWorldIDInsideChapter(int worldID) {
        // Example: world 13 lies in chapter 3 (11-15), so its local id is 13 - 11 + 1 = 3.
        return getLocalWorldIDInsideChapter(worldID, getChapters().get(worldToChapterID(worldID) - FIRST_CHAPTER_ID));
    }

    private String getLocalWorldNameInsideChapter(int worldID) {
        final WorldChapter currentChapter = getChapters().get(worldToChapterID(worldID) - FIRST_CHAPTER_ID);
        final int localWorldID = getLocalWorldIDInsideChapter(worldID, currentChapter);
        // The last battle of a chapter gets the "finalBattleLabel" text followed by the chapter
        // id, for example world 10 with chapter 2. Every other world is formatted with
        // "levelNumber" and its local id, for example world 8 as 3.
        if(isLastBattleOfChapter(currentChapter, worldID)) {
            return TranslationManager.getTranslationBundle().get("finalBattleLabel") + " " + currentChapter.getId();
        }
        return TranslationManager.getTranslationBundle().format("levelNumber", localWorldID);
    }

    private int getLocalWorldIDInsideChapter(int worldID, WorldChapter currentChapter) {
        // Adding FIRST_CHAPTER_ID numbers local levels from 1, so a chapter's first world gets 1.
        // A world outside every range resolves to chapter 1 and keeps its own id as its local
        // number, for example 30.
        return worldID - currentChapter.firstWorldID + FIRST_CHAPTER_ID;
    }

    private int computeGoalScore(World world) {
        // The A-rank score; for world 1 that is 40.
        return world.ranks().get(WorldRank.A_RANK);
    }

    private void levelUpWorld(int worldID, boolean victory, int score, boolean canBeLevelledUp) {
        // All three conditions must hold, so replays, losses and worlds that cannot be levelled up
        // leave the current world where it is.
        if(worldID == playingWorld && victory && canBeLevelledUp) {
            final AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

            // These events fire at most once per world, because the condition requires the current
            // world, which is then incremented past it.
            analyticsManager.onLevelFinishedFirstTime(playingWorld);
            analyticsManager.onWorldSuccess(playingWorld, score, 3);
            // The chapter is looked up before and after the increment. Example: going from 10 to
            // 11 moves from chapter 2 to chapter 3, so onChapterFinished(2) fires.
            final int previousChapterId = worldToChapterID(playingWorld);
            playingWorld++;
            final int chapterId = worldToChapterID(playingWorld);
            final boolean isNewChapterUnlocked = chapterId > previousChapterId;
            if(isNewChapterUnlocked) {
                analyticsManager.onChapterFinished(previousChapterId);
            }
        }
    }

    public int worldToChapterID(int worldID) {
        return worldToChapter(worldID).getId();
    }

    private WorldChapter worldToChapter(int worldID) {
        // Scans the chapters in order and returns the first one whose containsWorld accepts the
        // id.
        for (WorldChapter chapter : getChapters()) {
            if(chapter.containsWorld(worldID)) return chapter;
        }
        // Fallback: an id outside every range is logged and resolves to the first chapter instead
        // of failing, so every caller gets a chapter.
        log.debug("No chapter for world: " + worldID + " chapter: " + chapters.toString());
        return chapters.first();
    }

    private static void configureChapter(Array<WorldChapter> chapterConfigurations) {
        // Walks the chapters in order, starting each range right after the previous one, and
        // writes the results onto the shared chapter objects. Example: sizes 5, 5, 5, 5, 5 and 1
        // give chapter 1 the range 1-5, chapter 2 the range 6-10, and chapter 6 the range 26-26.
        int id = FIRST_CHAPTER_ID;
        int initialID = FIRST_WORLD_ID;
        for (WorldChapter chapterConfiguration : chapterConfigurations) {
            chapterConfiguration.setId(id);
            chapterConfiguration.setFirstWorldID(initialID);

            initialID += chapterConfiguration.getChapterSize(); // first world ID of the next chapter
            // The last world id is the next chapter's first id minus one; a chapter of size 0
            // would get a last id one below its first.
            chapterConfiguration.setLastWorldID(initialID - 1);
            id++;
        }
    }
}
