/*
 * Turns a game mode plus retry data into a GameModeConfiguration that the screen uses to set up a
 * run. Each factory method builds its tutorial controller once, then returns an anonymous
 * configuration whose methods hand out the road sequencer, game controller, sword spawner, pattern
 * sequencer and analytics hook. The same tutorial controller is passed to the game controller and
 * returned by getTutorialController, so both refer to one instance. Each configuration's game
 * controller stores a retry configuration, and that retry data is what createGameModeConfiguration
 * later reads to rebuild a mode.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.GameController;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsConfiguration;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadManagerSequencers;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.SwordBonusSpawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.PatternPoolsSequencersCache;
import com.galrovel.hairdash.game.main.tutorial.FTUEController;
import com.galrovel.hairdash.game.main.tutorial.FTUEStages;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class GameModeFactory {
    /**
     * These dependencies are fixed at construction and only read later, when a returned
     * configuration's methods are called.
     */
    private final MyGame game;
    private final MainScreen parentScreen;
    private final ProfileManager profileManager;
    private final UIStage uiStage;
    private final MainStage mainStage;
    private final EntitiesLayer entitiesLayer;

    public GameModeFactory(MyGame game, MainScreen parentScreen, ProfileManager profileManager, UIStage uiStage, MainStage mainStage, EntitiesLayer entitiesLayer) {
        this.game = game;
        this.parentScreen = parentScreen;
        this.profileManager = profileManager;
        this.uiStage = uiStage;
        this.mainStage = mainStage;
        this.entitiesLayer = entitiesLayer;
    }

    /**
     * Only the retry fields the mode needs are read. WORLD, WORLD_TUTORIAL, EDITOR_WORLD_TEST and
     * EDITOR_CHAPTER_TEST read the world id, LEVEL reads level and stage, and ROGUE and EDITOR
     * ignore the configuration. Any other mode throws IllegalStateException.
     */
    public GameModeConfiguration createGameModeConfiguration(MainScreen.RetryConfiguration configuration, MainStage.GameMode mode) {
        GameModeConfiguration gameModeConfiguration;
        switch (mode) {
            case ROGUE:
                gameModeConfiguration = createRogueModeConfiguration();
                break;
            case WORLD:
            case WORLD_TUTORIAL:
                // A world tutorial is a world run whose tutorial comes from the world id, so its
                // retry replays the same world.
                gameModeConfiguration = createWorldModeConfiguration(configuration.getWorldID());
                break;
            case LEVEL:
                gameModeConfiguration = createLevelModeConfiguration(configuration.getLevel(), configuration.getStage());
                break;
            case EDITOR:
                // The editor always loads patterns from this fixed folder, whatever the retry data
                // holds.
                gameModeConfiguration = createEditorModeConfiguration("data/files/");
                break;
            case EDITOR_WORLD_TEST:
                // Editor world tests reuse the plain world configuration, so getGameMode reports
                // WORLD and the usual games-played count and analytics run for them.
                gameModeConfiguration = createWorldModeConfiguration(configuration.getWorldID());
                break;
            case EDITOR_ROGUE_TEST:
                gameModeConfiguration = createEditorRogueTestModeConfiguration();
                break;
            case EDITOR_CHAPTER_TEST:
                gameModeConfiguration = createEditorChapterTestModeConfiguration(configuration.getWorldID());
                break;
            default:
                throw new IllegalStateException("State not handled: " + mode);
        }
        return gameModeConfiguration;
    }

    public GameModeConfiguration createRogueModeConfiguration() {
        // The rogue tutorial is picked from the player's best score, and the screen's pause setter
        // lets the tutorial pause the main stage. It is built once here, so every call on this
        // configuration shares it.
        FTUEController ftueController = FTUEStages.rogue(this.profileManager.getScoreManager().getBestScore(), parentScreen::setMainStagePausedByTutorial);
        return new GameModeConfiguration() {
            @Override
            public MainStage.GameMode getGameMode() {
                return MainStage.GameMode.ROGUE;
            }

            @Override
            public RoadManagerSequencers.RoadSequencer createRoadSequencer() {
                return RoadManagerSequencers.nullImpl();
            }

            @Override
            public GameController createGameController() {
                // The retry configuration uses -1 for level, stage and world, which the ROGUE
                // branch of createGameModeConfiguration never reads.
                return entitiesLayer.createRogueModeController(mainStage, PatternPoolsSequencer.PatternPoolConfiguration.rogue(), new MainScreen.RetryConfiguration(-1, -1, -1, MainStage.GameMode.ROGUE, null), ftueController);
            }

            @Override
            public SwordBonusSpawner getSwordBonusSpawner() {
                return new SwordBonusSpawner();
            }

            @Override
            public PatternPoolsSequencer getPatternListSequencer() {
                // Each call starts a fresh rogue scenario from the cached sequencer service rather
                // than reusing an earlier one.
                return ServiceProvider.get(PatternPoolsSequencersCache.class).startRogueScenario();
            }

            @Override
            public FTUEController getTutorialController() {
                return ftueController;
            }

            @Override
            public void logScreenChange() {
                AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
                // Every rogue start counts as one more game played before the start event and the
                // screen name are sent.
                profileManager.getPlayerMetadata().increaseNbGamesPlayed();
                analyticsManager.onRogueStarted();
                analyticsManager.onScreenChanged("RogueInGame");
            }
        };
    }

    public GameModeConfiguration createWorldModeConfiguration(int worldId) {
        // The tutorial is chosen by world id and, like the rogue one, can pause the main stage
        // through the screen.
        FTUEController ftueController = FTUEStages.tutorialForWorld(worldId, parentScreen::setMainStagePausedByTutorial, false);
        return new GameModeConfiguration() {
            @Override
            public MainStage.GameMode getGameMode() {
                return MainStage.GameMode.WORLD;
            }

            @Override
            public RoadManagerSequencers.RoadSequencer createRoadSequencer() {
                return RoadManagerSequencers.nullImpl();
            }

            @Override
            public GameController createGameController() {
                // The world id drives both the pattern pool and the retry data. For example, world
                // 3 retries as (-1, -1, 3, WORLD), which createGameModeConfiguration maps back to
                // createWorldModeConfiguration(3).
                return entitiesLayer.createRogueModeController(
                        mainStage,
                        PatternPoolsSequencer.PatternPoolConfiguration.world(worldId),
                        new MainScreen.RetryConfiguration(-1, -1, worldId, MainStage.GameMode.WORLD, null),
                        ftueController);
            }

            @Override
            public SwordBonusSpawner getSwordBonusSpawner() {
                return new SwordBonusSpawner();
            }

            @Override
            public PatternPoolsSequencer getPatternListSequencer() {
                // The pattern sequencer is restarted for the same world on each call.
                return ServiceProvider.get(PatternPoolsSequencersCache.class).startWorldScenario(worldId, false);
            }

            @Override
            public FTUEController getTutorialController() {
                return ftueController;
            }

            @Override
            public void logScreenChange() {
                AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
                profileManager.getPlayerMetadata().increaseNbGamesPlayed();
                analyticsManager.onWorldStarted();
                analyticsManager.onScreenChanged("WorldInGame");
            }
        };
    }

    private GameModeConfiguration createEditorRogueTestModeConfiguration() {
        // Editor test runs get the null tutorial controller, which takes no pause callback.
        FTUEController ftueController = FTUEStages.nullPattern();
        return new GameModeConfiguration() {
            @Override
            public MainStage.GameMode getGameMode() {
                return MainStage.GameMode.EDITOR_ROGUE_TEST;
            }

            @Override
            public RoadManagerSequencers.RoadSequencer createRoadSequencer() {
                return RoadManagerSequencers.nullImpl();
            }

            @Override
            public GameController createGameController() {
                // The retry configuration names EDITOR, so a retry goes through the EDITOR branch
                // of createGameModeConfiguration and opens the editor rather than this test.
                return entitiesLayer.createRogueModeController(mainStage, PatternPoolsSequencer.PatternPoolConfiguration.editorPattern(), new MainScreen.RetryConfiguration(-1, -1, -1, MainStage.GameMode.EDITOR, null), ftueController);
            }

            @Override
            public SwordBonusSpawner getSwordBonusSpawner() {
                return new SwordBonusSpawner();
            }

            @Override
            public PatternPoolsSequencer getPatternListSequencer() {
                return ServiceProvider.get(PatternPoolsSequencersCache.class).startRogueScenario();
            }

            @Override
            public FTUEController getTutorialController() {
                return ftueController;
            }

            // Editor tests neither count a game played nor send analytics.
            @Override
            public void logScreenChange() {
                //NOP
            }
        };
    }

    private GameModeConfiguration createEditorChapterTestModeConfiguration(int worldId) {
        FTUEController ftueController = FTUEStages.nullPattern();

        return new GameModeConfiguration() {
            @Override
            public MainStage.GameMode getGameMode() {
                return MainStage.GameMode.EDITOR_CHAPTER_TEST;
            }

            @Override
            public RoadManagerSequencers.RoadSequencer createRoadSequencer() {
                return RoadManagerSequencers.nullImpl();
            }

            @Override
            public GameController createGameController() {
                // The retry data names WORLD_TUTORIAL with this world id, so a retry rebuilds the
                // regular world configuration for the same world, including its tutorial.
                return entitiesLayer.createRogueModeController(mainStage, PatternPoolsSequencer.PatternPoolConfiguration.world(worldId), new MainScreen.RetryConfiguration(-1, -1, worldId, MainStage.GameMode.WORLD_TUTORIAL, null),
                        ftueController);            }


            @Override
            public SwordBonusSpawner getSwordBonusSpawner() {
                return new SwordBonusSpawner();
            }

            @Override
            public PatternPoolsSequencer getPatternListSequencer() {
                return ServiceProvider.get(PatternPoolsSequencersCache.class).startWorldScenario(worldId, false);
            }

            @Override
            public FTUEController getTutorialController() {
                return ftueController;
            }

            @Override
            public void logScreenChange() {
                //NOP
            }
        };
    }

    public GameModeConfiguration createLevelModeConfiguration(Integer level, int stage) {
        // The level configuration is looked up once, when the factory method runs; its level mode
        // later selects the pattern pool.
        final LevelsConfiguration levelsConfiguration = this.profileManager.getLevelsManager().getLevelConfiguration(level, stage);
        // The tutorial is chosen by stage and then level, in that argument order.
        final FTUEController ftueController = FTUEStages.tutorialForStage(stage, level, parentScreen::setMainStagePausedByTutorial);
        return new GameModeConfiguration() {
            @Override
            public MainStage.GameMode getGameMode() {
                return MainStage.GameMode.LEVEL;
            }

            @Override
            public RoadManagerSequencers.RoadSequencer createRoadSequencer() {
                return RoadManagerSequencers.nullImpl();
            }

            @Override
            public GameController createGameController() {
                // Level and stage go into the retry data with world -1, matching the LEVEL branch
                // of createGameModeConfiguration, which reads only level and stage.
                return entitiesLayer.createRogueModeController(mainStage, PatternPoolsSequencer.PatternPoolConfiguration.level(levelsConfiguration.getLevelMode(), level, stage), new MainScreen.RetryConfiguration(level, stage, -1, MainStage.GameMode.LEVEL, null), ftueController);
            }

            @Override
            public SwordBonusSpawner getSwordBonusSpawner() {
                return new SwordBonusSpawner();
            }

            @Override
            public PatternPoolsSequencer getPatternListSequencer() {
                return ServiceProvider.get(PatternPoolsSequencersCache.class).startLevelScenario(level, stage);
            }

            @Override
            public FTUEController getTutorialController() {
                return ftueController;
            }

            @Override
            public void logScreenChange() {
                // Level runs do not increase the games-played count and send no start or screen
                // events.
                AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

            }
        };
    }

    public GameModeConfiguration createEditorModeConfiguration(String patternLocation) {
        FTUEController ftueController = FTUEStages.nullPattern();
        return new GameModeConfiguration() {
            @Override
            public MainStage.GameMode getGameMode() {
                return MainStage.GameMode.EDITOR;
            }

            @Override
            public RoadManagerSequencers.RoadSequencer createRoadSequencer() {
                return RoadManagerSequencers.nullImpl();
            }

            @Override
            public GameController createGameController() {
                // Unlike the other modes, the editor controller takes the high-resolution stage,
                // the UI stage and the game, and gets no tutorial controller or retry
                // configuration.
                HighResolutionStage highResolutionStage = ServiceProvider.get(HighResolutionStage.class);
                return entitiesLayer.createEditorModeController(highResolutionStage, uiStage, mainStage, game, patternLocation);
            }

            @Override
            public SwordBonusSpawner getSwordBonusSpawner() {
                return new SwordBonusSpawner();
            }

            @Override
            public PatternPoolsSequencer getPatternListSequencer() {
                // The editor still supplies a rogue scenario as its pattern sequencer.
                return ServiceProvider.get(PatternPoolsSequencersCache.class).startRogueScenario();
            }

            @Override
            public FTUEController getTutorialController() {
                return ftueController;
            }

            @Override
            public void logScreenChange() {
                //NOP
            }
        };
    }
}
