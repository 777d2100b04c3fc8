/*
 * Runs the in-game flow for the rogue, world, world tutorial, level and editor modes. It builds
 * the player HUD, pause button, power-up views and currency bars, then decides what happens before
 * each spawned pattern and when the run ends. The spawner calls back through the observers and the
 * SpawnerController registered here, and each pre-spawn hook has to complete its RunnableBarrier,
 * usually after a HUD ceremony, before the pattern can go ahead. The mode read from the pattern
 * configuration picks the stage, shop, revive and game-over paths. RogueData holds per-run gold,
 * score and power-up state, and EnemyGoldGameplay turns enemy mechanics into points, text effects
 * and mission updates.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.OrderedMap;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.EnemyBonusMechanicAudioController;
import com.galrovel.hairdash.game.main.challenges.ChallengeManager;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.CameraShakeWrappers;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.GameController;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.Projectile;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.WhiteCloud;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsConfiguration;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsEnergyManager;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicEnabled;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicType;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.LevelFailedResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.pause.RogueModePauseHUD;
import com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view.PlayerLifeResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.PowerUpHUD;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.PowerUpManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.RogueModeShopProvider;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.ActivePowerUpViews;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.HordeGameOverBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.PowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.World;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldChallengeType;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldRank;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldWaveDataManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.coin_recolt.InGameWorldCoinCollectedResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds.WorldStageCompletedResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.WorldPostEventResizable;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.EnemyGoldGameplayObserver;
import com.galrovel.hairdash.game.main.entities.player.GoldPerEnemyComponent;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.game.main.entities.revive.ReviveHUD;
import com.galrovel.hairdash.game.main.entities.spawners.BaseSpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerController;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.StageDifficulty;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserver;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserverComposite;
import com.galrovel.hairdash.game.main.leaderboards.LeaderboardService;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectSpawner;
import com.galrovel.hairdash.game.main.tutorial.FTUEController;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.InterstitialsManager;
import com.galrovel.hairdash.utilities.manager.ScoreManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.security.RunnableBarrier;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.EnumMap;

/**
 * Stays touchable so the pause button and HUD children get input. The constructor wires the HUD,
 * power-up and gold observers. The per-pattern hooks and end-of-scenario handling are only
 * attached when registerSpawnerObservers is called with the spawner.
 */
public class RogueModeController extends GameController {

    /**
     * Supplies the isolation layer passed to the world post-event screens.
     */
    private final Supplier<Actor> createIsolationLayer;
    private final PatternPoolsSequencer.PatternPoolConfiguration configuration;
    private final FTUEController ftueController;
    private final Runnable retryGame;
    /**
     * Clears the player's projectiles; it runs when a world scenario ends and when a world chapter
     * stage is completed.
     */
    private final Runnable arrowKiller;
    /**
     * Bound to the layer's lightingRodNoFx and run at world victory.
     */
    private final Runnable lightingRodNoFx;
    private final Player player;
    private final RogueModeControllerObserver observer;
    private final Runnable pauseEntities;
    private final Runnable resumeEntities;
    /**
     * Revives the player. The boolean chooses whether all enemies are killed and the runnable runs
     * afterwards; world modes pass false, and editor deaths pass false with a no-op.
     */
    private final BiConsumer<Boolean, Runnable> reviveWithKillAll;
    /**
     * Receives the best score as it was before the run, when a rogue run ends.
     */
    private final Consumer<Integer> onGameOver;
    private final EntitiesSpeedManager speedManager;
    private final GameLifeCycleObserver gameLifeCycleObserver;
    private final ProfileManager profileManager;
    private final Skin skin;
    private final ChallengeManager challengeManager;
    private final DailyMissionsManager dailyMissionsManager;
    /**
     * Per-run gold, score and power-up state, shared with the player HUD and the shop controller.
     */
    private final RogueData rogueData;
    private final Runnable zoom;
    /**
     * Running total of points per enemy mechanic; a mechanic with no entry counts as zero in
     * updatePointsPerMechanic.
     */
    private final EnumMap<EnemyMechanicType, Integer> pointsPerMechanic;
    private final RogueModePlayerHUD playerHUD;
    private final Logger log;
    /**
     * Package-private. It receives dashes in all rogue-like modes, but it and its organizer are
     * only added to the high-resolution stage in ROGUE.
     */
    final PowerUpControllerResizable powerUpControllerResizable;
    /**
     * A real heart view in WORLD mode, otherwise a zero-health placeholder, so hideHUDs and
     * toggleHUDs can call it in every mode without null checks.
     */
    private final PlayerLifeResizable playerLifeResizable;
    private final InGameWorldCoinCollectedResizable coinCollectedResizable;
    private final PowerUpHUD powerUpHUD;
    private final Runnable home;
    private final Group pauseButton;
    private final Runnable spawnCloud;
    private final EnemyGoldGameplay goldMechanicsGameplay;
    /**
     * Together with gamePaused and the tutorial pause, gates the timer in act; set at each pattern
     * start and cleared on revive and game over.
     */
    private boolean timerRunning;
    private boolean gamePaused;
    /**
     * Seconds elapsed in the current pattern, accumulated in act and reset to zero at each pattern
     * start. The player HUD reads it through a supplier and analytics reads it at the end of a
     * rogue run.
     */
    private float timer;
    private RogueModePauseHUD roguePauseHUD;
    /**
     * Gates every bonus in EnemyGoldGameplay and decides whether world results use skill points or
     * the player's score.
     */
    private boolean specialEnemyMechanicsEnabled;
    /**
     * Starts at 1 and grows by one on each accepted revive. WORLD refuses a revive once it exceeds
     * 2: deaths at 1 and 2 can revive, the third death at 3 ends the run, so there are at most two
     * revives.
     */
    private int reviveNb = 1;
    /**
     * Current stage number, starting at 1 and raised by increaseStage on each new-stage pattern.
     * It also indexes the per-stage coin and scroll rewards in world mode.
     */
    int hordeLikeStage = 1;
    /**
     * True only while play runs outside any ceremony or overlay. It is cleared before each
     * pre-spawn ceremony, on revive and at death, and set again when the spawn barrier releases or
     * a revive ends; showNewPauseHUD refuses to open while it is false.
     */
    private boolean canPauseBecauseOutsideUI;
    /**
     * Set by the sky cleaner power-up's use callback.
     */
    private boolean onSkyCleanerUsed;
    /**
     * Set when the spawner reports the scenario ended; onWorldEndOfScenario reads it to award the
     * final stage, flag tutorials and report a win.
     */
    private boolean bossWorldBeaten;
    /**
     * Scroll and coin totals for the current world run. They grow at each completed stage, at a
     * boss-beaten last battle and with every collected coin.
     */
    int totalScrollEarned;
    int totalCoinEarned;
    /**
     * Sum of slap-chain values earned this run, used as the world score when special mechanics are
     * on.
     */
    int totalMechanicSkillPointsScore;

    /**
     * The HUD, life view and coin view are all created here, so they exist before any spawner hook
     * fires. ChallengeManager, DailyMissionsManager, HighResolutionStage and EnemyMechanicsManager
     * are looked up in the ServiceProvider during construction, so they must be registered first.
     */
    public RogueModeController(final MainStage mainStage, final PatternPoolsSequencer.PatternPoolConfiguration configuration,
                               final FTUEController ftueController,
                               Supplier<Actor> createIsolationLayer,
                               final Player player, final EntitiesLayer layer, final RogueModeControllerObserver observer,
                               final InGameTextEffectSpawner spawner, final Runnable pauseEntities,
                               final Runnable resumeEntities,
                               final BiConsumer<Boolean, Runnable> reviveWithKillAll,
                               final Consumer<Integer> onGameOver,
                               final EntitiesSpeedManager speedManager,
                               final GameLifeCycleObserverComposite composite,
                               final ProfileManager profileManager, final Runnable retryGame, final Consumer<MainScreen.RetryConfiguration> consumer, final Skin skin) {
        super(Touchable.enabled);
        this.createIsolationLayer = createIsolationLayer;
        this.configuration = configuration;
        this.ftueController = ftueController;
        this.retryGame = retryGame;
        BiConsumer<Integer, Boolean> retryWorld = (worldID, tutorial) -> consumer.accept(new MainScreen.RetryConfiguration(-1, -1, worldID,
                tutorial ? MainStage.GameMode.WORLD_TUTORIAL : MainStage.GameMode.WORLD, null));
        this.arrowKiller = player::killProjectiles;
        // Registers this controller and a fresh EnemyMechanicEnabled so they can be fetched by
        // class. computeNewWorld and the tutorial stage switch the mechanics flag through that
        // same lookup.
        ServiceProvider.getINSTANCE().register(this, true);
        ServiceProvider.getINSTANCE().register(new EnemyMechanicEnabled(), true);
        this.lightingRodNoFx = layer::lightingRodNoFx;
        this.player = player;
        this.observer = observer;
        this.pauseEntities = pauseEntities;
        this.resumeEntities = resumeEntities;
        this.reviveWithKillAll = reviveWithKillAll;
        this.onGameOver = onGameOver;
        this.speedManager = speedManager;
        this.gameLifeCycleObserver = composite;
        profileManager.getPlayerMetadata();
        this.profileManager = profileManager;
        this.skin = skin;
        this.challengeManager = ServiceProvider.get(ChallengeManager.class);
        this.dailyMissionsManager = ServiceProvider.get(DailyMissionsManager.class);
        this.rogueData = new RogueData();
        this.zoom = layer::triggerDramaticZoom;
        this.pointsPerMechanic = new EnumMap<>(EnemyMechanicType.class);
        // The HUD gets the timer through a supplier, so it sees the live value as act advances it.
        this.playerHUD = new RogueModePlayerHUD(rogueData, player, profileManager.getPlayerStats().getPlayerExperienceManager().getLevel(), configuration.getWorldID(),
                configuration.getGameMode(), configuration, profileManager.getScoreManager().getBestScore(), () -> timer, skin, mainStage, profileManager);
        this.rogueData.setScoreManager(profileManager.getScoreManager());
        this.log = Utility.debugLog(RogueModeController.class);
        this.specialEnemyMechanicsEnabled = true;
        this.reviveNb = 1;
        // The player reads the revive count through a supplier, so the increment in the revive HUD
        // callback is seen without registering again.
        player.setRevivesCount(() -> reviveNb);
        this.rogueData.powerUpManager.setOnPowerUpLoaded(speedManager::onPowerUpLoaded);
        this.powerUpControllerResizable = new PowerUpControllerResizable(player::killAll, player, speedManager::getTimerScale, ftueController);
        // Only ROGUE puts the power-up controller on screen, while ROGUE, WORLD and WORLD_TUTORIAL
        // all feed it dashes.
        if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE) {
            ServiceProvider.get(HighResolutionStage.class).addResizable(powerUpControllerResizable.getOrganizer());
            ServiceProvider.get(HighResolutionStage.class).addResizable(powerUpControllerResizable);
        }
        if (isRogueModeAlike(configuration.getGameMode())) {
            player.addDashObserver(powerUpControllerResizable);
        }
        // WORLD, not the tutorial, shows hearts seeded with the player's health and observes life
        // changes; the removal consumer lets the view unregister itself from the player.
        if (isWorldMode(configuration.getGameMode())) {
            PlayerLifeResizable playerLifeResizabl = new PlayerLifeResizable(player.getCombatStatsComponent().health(), player::removeLifeObserver);
            player.addLifeObserver(playerLifeResizabl);
            ServiceProvider.get(HighResolutionStage.class).addResizable(playerLifeResizabl);
            this.playerLifeResizable = playerLifeResizabl;
        } else {
            this.playerLifeResizable = new PlayerLifeResizable(0, Utility.nullConsumer());
        }
        this.coinCollectedResizable = new InGameWorldCoinCollectedResizable();
        ServiceProvider.get(HighResolutionStage.class).addResizable(coinCollectedResizable);
        this.rogueData.powerUpManager.setPlayer(player);
        // The view map and the registered actives use the same four string keys.
        this.powerUpHUD = new PowerUpHUD(createPowerUPViews(skin), skin);
        this.rogueData.powerUpManager.setOnActivePowerUpCreated(powerUpHUD::onActivePowerUpCreated);
        this.rogueData.powerUpManager.setOnActivePowerUpRemoved(powerUpHUD::onActivePowerUpRemoved);
        // tutorial custom props
        if (!ftueController.isShowPlayerInputHUD()) {
            this.playerHUD.hideTutorialHUD();
        }
        // Registers the shop item and the four active power-ups before any stage can open the
        // shop.
        configureRogueShop(layer, spawner, skin);
        // Delays the home transition by 0.2 s using this group's own action queue.
        this.home = () -> addAction(Actions.delay(0.2f, Actions.run(mainStage::onHomeButtonHit)));
        this.pauseButton = createPauseButton(skin);
        pauseButton.getColor().a = 0.8f;
        this.timer = 0;
        // Works as a toggle. While paused, a touch resumes through the pause HUD; otherwise it
        // asks for the pause HUD, which is refused during ceremonies or FTUE UI.
        pauseButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (gamePaused) {
                    onResumePlayButtonHit();
                } else {
                    showNewPauseHUD(skin);
                }
                return true;
            }
        });
        addActor(playerHUD);
        addActor(pauseButton);
        // Lays out the HUD and the pause button once they are children, before the stage sends any
        // resize.
        resize(getWidth(), getHeight());
        // Each run builds a new white cloud at the player's current x; it is used when a cloud
        // stage's spawn barrier releases.
        this.spawnCloud = () -> layer.addCloud(new WhiteCloud(player.getX(), layer::addCoin, layer::addShadow, player, speedManager, skin));
        // Gold mechanics observer for the player; onPreSpawnPatternCode resets its slap chain at
        // each pattern when the FTUE asks for it.
        this.goldMechanicsGameplay = new EnemyGoldGameplay(spawner, speedManager);
        player.addGoldGameplayObserver(goldMechanicsGameplay);
    }

    /**
     * ROGUE, WORLD and WORLD_TUTORIAL share the rogue-style timer, dash and stage handling; LEVEL
     * and EDITOR do not.
     */
    private boolean isRogueModeAlike(PatternPoolsSequencer.PatternPoolConfiguration.GameMode gameMode) {
        return gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE || gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD ||
                gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD_TUTORIAL;
    }

    /**
     * Only WORLD, not WORLD_TUTORIAL, counts here. It controls hearts, the progression HUD, the
     * revive rules and the skill point display.
     */
    private boolean isWorldMode(PatternPoolsSequencer.PatternPoolConfiguration.GameMode gameMode) {
        return gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD;
    }

    /**
     * Builds a group sized to the pause icon scaled by 1.8, so a touch anywhere on the icon hits
     * the group.
     */
    static Group createPauseButton(Skin skin) {
        Group pauseButton = new Group();
        TextureActor pauseButtonIcon = new TextureActor(skin.getRegion("UI/GameUI/pause_button"));
        Layouts.scaleSize(pauseButtonIcon, 1.8f);
        pauseButton.setSize(pauseButtonIcon.getWidth(), pauseButtonIcon.getHeight());
        pauseButton.setColor(Color.WHITE);
        pauseButton.addActor(pauseButtonIcon);
        return pauseButton;
    }

    /**
     * Attaches the HUD's observer, the end-of-scenario and editor timing hooks, the per-pattern
     * SpawnerController and the coin behavior controller to the given spawner.
     */
    @Override
    public void registerSpawnerObservers(final Spawner spawner) {
        spawner.addSpawnerObserver(playerHUD.registerSpawnerObserver());
        spawner.addSpawnerObserver(new BaseSpawnerObserver() {
            @Override
            public void notifySpawnerScenarioEnded() {
                // bossWorldBeaten is set before onWorldVictory so the results built there count as
                // a win and include the final stage rewards. startDyingRunnable is evaluated
                // before the call, which also blocks pausing.
                bossWorldBeaten = true;
                onWorldVictory(startDyingRunnable());
                arrowKiller.run();
            }

            @Override
            public void notifyPatternEnded() {
                // In EDITOR mode, prints and resets the timer at the end of each pattern, so every
                // pattern's duration is measured on its own.
                if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.EDITOR) {
                    System.out.println("DEBUG PATTERN COMPLETED TIME : " + timer);
                    timer = 0;
                }
            }
        });
        spawner.addSpawnerController(createSpawnerController());
        spawner.setPatternBehaviorController(createPatternBehaviorController());
    }

    /**
     * Freezes HUD input and plays slow motion, the lightning rod and the zoom. The tutorial gets
     * no victory screen and runs the given game-over runnable after 1 s; other modes record
     * results and show the post-event screen at once.
     */
    private void onWorldVictory(Runnable runOnGameOver) {
        playerHUD.setTouchable(Touchable.disabled);
        speedManager.triggerStageSlowMotionForWorldCompleted();
        lightingRodNoFx.run();
        zoom.run();
        if (getMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD_TUTORIAL) {
            addAction(Actions.delay(1, Actions.run(runOnGameOver)));
            return;
        }
        launchWorldVictoryScreen(onWorldEndOfScenario());
    }

    /**
     * World defeat flow: results are recorded first, then one of three exits is chosen. Example:
     * world 6, first defeat, forge tutorial not seen yet → the forge tutorial is flagged, the
     * run's coins and scrolls are credited directly, and the game goes home after 0.1 s.
     */
    private Runnable onWorldGameOverRunnable() {
        return () -> {
            WorldGameOverMessage message = onWorldEndOfScenario();
            UserExperienceManager userExperienceManager = ServiceProvider.get(UserExperienceManager.class);
            // first defeat from world id 5 on, forge tutorial not seen yet => forge intro
            if (message.getWorldID() >= 5 && message.world.defeatNumber() == 1 && !userExperienceManager.isSawForgeTutorial()) {
                profileManager.getControllerMessages().triggerForgeTutorial(true);
                WorldPostEventResizable.addCoinsToPlayerStats(totalCoinEarned, profileManager);
                WorldPostEventResizable.addScrollToEquipmentManager(totalScrollEarned);
                addAction(Actions.delay(0.1f, Actions.run(() -> switchToGameOverLayer(home))));
                return;
            }
            // From stage 2 on, the post-event defeat screen replaces the plain game-over layer;
            // stage 1 defeats go home through the game-over layer.
            if (message.getStage() >= 2) {
                launchChapterLastBattleDefeatScreen(message);
                return;
            }
            addAction(Actions.delay(0.1f, Actions.run(() -> switchToGameOverLayer(home))));
        };
    }

    @SuppressWarnings("unused")
    private boolean playingLastBattleOfFirstChapter(WorldGameOverMessage message) {
        return message.isLastBattleOfChapter() && ServiceProvider.get(WorldManager.class).getCurrentChapter().getId() == 1;
    }

    /**
     * Hides the in-game HUDs, shows the post-event screen on the top UI stage and reports the
     * screen change to analytics.
     */
    private void launchWorldVictoryScreen(WorldGameOverMessage worldGameOverMessage) {
        hideHUDs();
        WorldPostEventResizable worldPostEventResizable = new WorldPostEventResizable(worldGameOverMessage, profileManager, home, createIsolationLayer, player);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(worldPostEventResizable);
        ServiceProvider.get(AnalyticsManager.class).onScreenChanged("WorldGameOver");

    }

    /**
     * Same screen and analytics as the victory path; only the message passed in differs.
     */
    private void launchChapterLastBattleDefeatScreen(WorldGameOverMessage worldGameOverMessage) {
        hideHUDs();
        WorldPostEventResizable worldPostEventResizable = new WorldPostEventResizable(worldGameOverMessage, profileManager, home, createIsolationLayer, player);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(worldPostEventResizable);
        ServiceProvider.get(AnalyticsManager.class).onScreenChanged("WorldGameOver");
    }

    /**
     * Records the world result, and adds to the totals along the way, so it runs once per end of
     * run. The final stage's coins and scrolls are only added when the boss was beaten in a
     * chapter's last battle, because earlier stages are credited in worldChapterEndOfStage.
     * Example: the boss is beaten at stage 3 → stage 3 rewards join the totals before they are
     * sent.
     */
    private WorldGameOverMessage onWorldEndOfScenario() {
        boolean lastBattleOfChapter = ServiceProvider.get(WorldManager.class).isLastBattleOfChapter(configuration.getWorldID());
        if (bossWorldBeaten && lastBattleOfChapter) {
            int coinEarnedForStage = ServiceProvider.get(WorldWaveDataManager.class).getCoinEarnedForStage(hordeLikeStage);
            int scrollEarnedForStage = ServiceProvider.get(WorldWaveDataManager.class).getScrollEarnedForStage(hordeLikeStage);
            totalCoinEarned += coinEarnedForStage;
            totalScrollEarned += scrollEarnedForStage;
        }
        // Beating world 2 flags the armory tutorial and beating world 8 flags the training
        // tutorial.
        if (bossWorldBeaten && configuration.getWorldID() == 2) {
            profileManager.getControllerMessages().triggerArmoryTutorial(true);
        } else if (bossWorldBeaten && configuration.getWorldID() == 8) {
            profileManager.getControllerMessages().triggerTrainingTutorial(true);
        }
        // Stops the timer, hides the HUDs and folds the player score into rogueData before any
        // result is computed.
        timerRunning = false;
        prepareGameOver();
        int stage = hordeLikeStage;
        int coinEarned = totalCoinEarned;
        int scrollEarned = totalScrollEarned;
        // Score-challenge worlds, which turn mechanics on, are ranked by skill points; other
        // worlds are ranked by the player's score.
        int score = specialEnemyMechanicsEnabled ? totalMechanicSkillPointsScore : player.getScore();
        WorldManager worldManager = profileManager.getWorldManager();
        ServiceProvider.get(HuntingBoardManager.class).onGameOver(bossWorldBeaten);
        WorldGameOverMessage worldGameOverMessage = worldManager.onGameOver(score, configuration.getWorldID(), bossWorldBeaten, coinEarned, scrollEarned, stage);
        profileManager.getControllerMessages().setWorldLevelPlayed(worldGameOverMessage);
        return worldGameOverMessage;
    }

    /**
     * Coin spawning behavior, installed as the spawner's pattern behavior controller.
     */
    private SpawnerController createPatternBehaviorController() {
        return new CoinSpawnerController();
    }

    /**
     * Holds the pattern count, the detected mode, the collect flag and the blitz progress. These
     * fields live in the anonymous class, so each spawner gets its own counters.
     */
    private SpawnerController createSpawnerController() {
        return new SpawnerController() {

            // Counts the patterns started. It is incremented at the top of onPreSpawnPatternCode,
            // so the first pattern sees 1.
            private int numberOfPatternEnded = 0;
            // True while a collect stage runs, so the coin view's collect phase is closed when a
            // non-collect stage follows.
            private boolean lastTypeWasCollect;
            // Mode taken from the first pattern's configuration; it stays NONE only when that
            // configuration says NONE.
            private PatternPoolsSequencer.PatternPoolConfiguration.GameMode gameMode = PatternPoolsSequencer.PatternPoolConfiguration.GameMode.NONE;
            // Index of the next BlitzLevel to apply. It keeps growing past the enum size, and from
            // then on the last level is kept.
            private int blitzNB = 0;
            private BlitzLevel currentBlitz = BlitzLevel.BLITZ_0;
            // Makes the world progression HUD get set only on the first pattern.
            private boolean worldProgressionHUDSet;


            // Runs before every pattern. The outer barrier is wrapped in a one-count
            // RunnableBarrier whose callback completes it, allows pausing again and, for cloud
            // stages, spawns a cloud. Pausing stays blocked until that inner barrier completes.
            @Override
            protected void onPreSpawnPattern(RunnableBarrier controlSpawn, PatternPoolsSequencer.PatternPoolConfiguration nextPatternConfiguration, int levelStage, int level) {
                log.debug("PATTERN NB: " + numberOfPatternEnded + " " + nextPatternConfiguration);
                // Latches the mode once; when it is NONE the barrier is completed right away.
                if (gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.NONE) {
                    gameMode = nextPatternConfiguration.getGameMode();
                    if (gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.NONE) controlSpawn.completed();
                }
                // Outside WORLD the enemy count follows levelStage at every pattern. In WORLD it
                // is set once: a chapter's last battle shows the enclosing stage size and the
                // current stage, while other worlds show levelStage and the world's index inside
                // its chapter. Example: last battle, enclosing size 12, stage 1 → 12 enemies,
                // level 1.
                if (!isWorldMode(gameMode)) playerHUD.setNbEnemies(levelStage);
                else if (!worldProgressionHUDSet) {
                    WorldManager worldManager = ServiceProvider.get(WorldManager.class);
                    boolean lastBattleOfChapter = worldManager.isLastBattleOfChapter(configuration.getWorldID());
                    int progressionNbEnemies = lastBattleOfChapter ? nextPatternConfiguration.getEnclosingStageSize() : levelStage;
                    int progressionNbStage = worldManager.getLocalWorldIDInsideChapter(configuration.getWorldID());
                    int progressionLevelStage = lastBattleOfChapter ? hordeLikeStage : progressionNbStage;
                    worldProgressionHUDSet = true;
                    playerHUD.setNbEnemies(progressionNbEnemies);
                    playerHUD.setLevelNumber(progressionLevelStage);
                }
                canPauseBecauseOutsideUI = false;
                onPreSpawnPatternCode(new RunnableBarrier(1, Utility.wrap(controlSpawn::completed, () -> {
                    canPauseBecauseOutsideUI = true;
                    if (nextPatternConfiguration.getStageDifficulty().isCloud()) spawnCloud.run();
                })), nextPatternConfiguration, level);
            }

            // Chooses the ceremony for the next pattern from the mode and stage type. Each branch
            // ends up completing controlSpawn, directly or through a HUD or delayed callback, so
            // the spawn can go ahead.
            void onPreSpawnPatternCode(RunnableBarrier controlSpawn, PatternPoolsSequencer.PatternPoolConfiguration nextPatternConfiguration, int level) {
                numberOfPatternEnded++;
                // FTUE option that breaks the slap chain at every pattern, shown as a wrecked
                // chain.
                if (ftueController.isSlapChainResetEachPattern()) goldMechanicsGameplay.resetSlapChain(true);
                // EDITOR skips every ceremony and only restarts the timer.
                if (gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.EDITOR) {
                    timerRunning = true;
                    timer = 0;
                    controlSpawn.completed();
                    return;
                }
                if (isRogueModeAlike(gameMode)) {
                    timerRunning = true;
                    timer = 0;
                }
                // LEVEL plays one intro ceremony on the first pattern and restarts the timer when
                // it completes; later patterns go straight through.
                if (gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.LEVEL) {
                    RunnableBarrier runnableBarrier = new RunnableBarrier(1, () -> {
                        timerRunning = true;
                        timer = 0;
                        controlSpawn.completed();
                    });
                    LevelsConfiguration.LevelMode currentLevelMode = nextPatternConfiguration.getLevelMode();
                    if (numberOfPatternEnded == 1) {
                        switch (currentLevelMode) {
                            case NONE:
                            case NORMAL:
                            case SURVIVE:
                                spawnSurvivePattern(runnableBarrier);
                                break;
                            case BOSS:
                                spawnLevelBoss(StageDifficulty.NONE, runnableBarrier, configuration.getLevelStage());
                                break;
                            case BLITZ:
                                // A blitz level runs enemies at 1.7 times speed for the whole
                                // level.
                                speedManager.setEnemyBlitz(1.7f);
                                spawnBlitzPattern(runnableBarrier);
                                break;
                            default:
                                controlSpawn.completed();
                                break;
                        }
                    } else controlSpawn.completed();
                    return;
                }
                if (isRogueModeAlike(gameMode)) {
                    // Each ROGUE pattern reports a horde start with the player's current damage
                    // and health.
                    if (gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE) {
                        ServiceProvider.get(WorldWaveDataManager.class).startHorde(player.getCombatStatsComponent().damages(), player.getCombatStatsComponent().health());
                    }
                    StageDifficulty stage = nextPatternConfiguration.getStageDifficulty();
                    // handle gold collect
                    if (lastTypeWasCollect && !stage.isCollect()) {
                        lastTypeWasCollect = false;
                        coinCollectedResizable.onCollectEnded();
                    }
                    // handle stages based on pattern pool
                    if (stage == StageDifficulty.STAGE_1_TUTO) {
                        // The tutorial's first stage forces mechanics on and opens with the
                        // infinite-mode intro, which then starts the stage in tutorial form.
                        specialEnemyMechanicsEnabled = true;
                        ServiceProvider.get(EnemyMechanicEnabled.class).setMechanicsEnabled(true);
                        onInfinitePreEventMessage(startNewStageCode(controlSpawn, true, hordeLikeStage, Utility.nullRunnable()));
                    } else if (gameMode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD) {
                        // Reports chapter, world and wave to the wave data manager. Waves count
                        // from 0, so the first pattern is wave 0.
                        int worldID = configuration.getWorldID();
                        int currentWavePlayed = (numberOfPatternEnded - 1);
                        int chapterID = ServiceProvider.get(WorldManager.class).worldToChapterID(worldID);
                        ServiceProvider.get(WorldWaveDataManager.class).startChapter(chapterID).startWorld(worldID).startWave(currentWavePlayed);
                        // The first world pattern only shows the hearts and the world intro; stage
                        // checks begin with the second pattern.
                        if (numberOfPatternEnded == 1) {
                            computeNewWorld(controlSpawn).run();
                            return;
                        }
                        // A new-stage pattern means the previous stage ended. The stage is raised,
                        // the player stays invincible until the next stage starts, and the
                        // stage-complete screen is shown.
                        if (stage.isNewStage()) {
                            increaseStage();
                            player.startInvincible();
                            worldChapterEndOfStage(controlSpawn, level, nextPatternConfiguration.getEnclosingStageSize());
                        } else if (stage.isBoss())
                            onBossStarted(controlSpawn, hordeLikeStage);
                        else if (stage.isCollect()) {
                            lastTypeWasCollect = true;
                            spawnCollect(controlSpawn);
                            coinCollectedResizable.onCollectedPhase();
                        } else controlSpawn.completed();
                    } else {
                        // Rogue and tutorial stage flow: a new stage opens the shop, a boss stage
                        // plays its banner, a collect stage starts the coin phase, and anything
                        // else goes straight through.
                        if (stage.isNewStage()) {
                            increaseStage();
                            player.startInvincible();
                            rogueModeEndOfStageShop(controlSpawn, stage);
                        } else if (stage.isBoss()) onBossStarted(controlSpawn, hordeLikeStage);
                        else if (stage.isCollect()) {
                            lastTypeWasCollect = true;
                            spawnCollect(controlSpawn);
                            coinCollectedResizable.onCollectedPhase();
                        } else controlSpawn.completed();
                    }
                }
            }

            // After a stage ends, the boss-won ceremony runs and then the shop; leaving the shop
            // starts the next stage and ends invincibility. For a MID new stage, computeBlitzLevel
            // runs right here, so the enemy speed changes now, while its returned HUD step waits
            // for the stage start.
            private void rogueModeEndOfStageShop(RunnableBarrier controlSpawn, StageDifficulty stage) {

                Runnable runOnGameOver = Utility.wrap(startNewStageCode(controlSpawn, false, hordeLikeStage, stage == StageDifficulty.MID ? computeBlitzLevel() : Utility.nullRunnable()), player::stopInvincible);
                Runnable shopRunnable = () -> {
                    PowerUpShopView powerUpShopView = new PowerUpShopController(rogueData, powerUpControllerResizable).onShop(runOnGameOver, powerUpControllerResizable.getFactories(), profileManager.getPlayerStats(),
                            player.getScore(), profileManager.getScoreManager().getBestScore());
                    ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(powerUpShopView);
                };
                // Passes the stage just finished, because increaseStage has already run.
                onInfiniteBossDefeated(hordeLikeStage - 1, shopRunnable);
            }

            // World stage end: clears projectiles, plays slow motion and zoom, credits the
            // finished stage's coins and scrolls to the run totals, and shows the stage-complete
            // screen, whose callback starts the next stage. Example: stage 2 ends, hordeLikeStage
            // is now 3, so the rewards for stage 2 are added.
            private void worldChapterEndOfStage(RunnableBarrier controlSpawn, int level, int previousWavePatternSize) {
                Runnable startNewStage = startChapterNewStageCode(controlSpawn, false, hordeLikeStage, previousWavePatternSize, () -> { // reset dramatic zoom to be sure
                    player.stopInvincible();
                    player.getLayer().resetDramaticZoom();
                });
                arrowKiller.run();
                speedManager.triggerStageSlowMotionForBossDefeated();
                player.getLayer().triggerDramaticZoom();
                int stageDefeated = hordeLikeStage - 1;
                HDUIStage hdStage = ServiceProvider.get(HDUIStage.class);
                Consumer<CompletionBarrierAction> shakeParent = HyperCasualActions.extractShakeParent(hdStage.getRoot());
                int stageGoldEarned = ServiceProvider.get(WorldWaveDataManager.class).getCoinEarnedForStage(stageDefeated);
                int stageScrollEarned = ServiceProvider.get(WorldWaveDataManager.class).getScrollEarnedForStage(stageDefeated);
                totalCoinEarned += stageGoldEarned;
                totalScrollEarned += stageScrollEarned;
                hdStage.addTopUIResizableAndShow(new WorldStageCompletedResizable(hordeLikeStage - 1, previousWavePatternSize, stageGoldEarned, stageScrollEarned,
                        totalCoinEarned, totalScrollEarned, shakeParent, startNewStage));
            }

            // Both start builders capture the stage number when they are built, so later
            // increments do not change what the HUD shows. Completing controlSpawn is their last
            // step and releases the spawn.
            private Runnable startChapterNewStageCode(RunnableBarrier controlSpawn, boolean isTutorial, int hordeLikeStage, int previousWavePatternSize, Runnable onFeverTimeOver) {
                return () -> {
                    playerHUD.onChapterStageStarted(hordeLikeStage, isTutorial, previousWavePatternSize, onFeverTimeOver);
                    speedManager.triggerStageSlowMotionForNewStage();
                    controlSpawn.completed();
                };
            }

            private Runnable startNewStageCode(RunnableBarrier controlSpawn, boolean isTutorial, int hordeLikeStage, Runnable onFeverTimeOver) {
                return () -> {
                    playerHUD.onStageStarted(hordeLikeStage, isTutorial, onFeverTimeOver);
                    speedManager.triggerStageSlowMotionForNewStage();
                    controlSpawn.completed();
                };
            }

            // Runs on the first world pattern. Only score-challenge worlds turn enemy mechanics
            // on. The heart view's show barrier must finish before the world intro starts, and the
            // intro's callback releases the spawn.
            private Runnable computeNewWorld(RunnableBarrier controlSpawn) {
                return () -> {
                    int worldID = configuration.getWorldID();
                    World world = profileManager.getWorldManager().getWorlds().get(worldID);
                    int localWorldID = profileManager.getWorldManager().getLocalWorldIDInsideChapter(configuration.getWorldID());
                    boolean lastBattleOfChapter = profileManager.getWorldManager().isLastBattleOfChapter(configuration.getWorldID());
                    CompletionBarrierAction completionBarrierAction = playerLifeResizable.onShow();
                    boolean specialMechanicsTriggered = world.challengeType() == WorldChallengeType.SCORE_CHALLENGE;
                    ServiceProvider.get(EnemyMechanicEnabled.class).setMechanicsEnabled(specialMechanicsTriggered);
                    specialEnemyMechanicsEnabled = specialMechanicsTriggered;
                    addAction(Actions.sequence(completionBarrierAction.lock(), Actions.run(() -> playerHUD.onWorldStarted(controlSpawn::completed, specialMechanicsTriggered, world.ranks().get(WorldRank.A_RANK), localWorldID, lastBattleOfChapter, worldID))));
                };
            }


            // Stage bookkeeping: the counter and rogueData's stage move together, then the player
            // and the power-up controller are told the round ended.
            private void increaseStage() {
                hordeLikeStage++;
                rogueData.setRogueStage(hordeLikeStage);
                player.onRoundEnded();
                powerUpControllerResizable.onEndOfTheStage();
                log.debug("STAGE : " + hordeLikeStage);
            }

            // Applies the next blitz speed and returns the HUD step for it. Example: first call,
            // blitzNB 0 → BLITZ_0 at scale 1, blitzNB becomes 1, nothing is shown. Third call →
            // BLITZ_2 at 1.4 with a banner. From the sixth call on, index 5 is out of range and
            // BLITZ_4 at 1.8 is kept. The debug log prints the previous level's scale.
            private Runnable computeBlitzLevel() {
                BlitzLevel[] blitzLevels = BlitzLevel.values();
                log.debug("NEW BLITZ: " + blitzNB + " value: " + currentBlitz.scale);
                currentBlitz = blitzNB < blitzLevels.length ? blitzLevels[blitzNB] : currentBlitz;
                speedManager.setEnemyBlitz(currentBlitz.scale);
                rogueData.setBlitzLevel(blitzNB);
                blitzNB++; // cap is on BlitzLevel.values size
                System.out.println("blitzNB = " + blitzNB);
                System.out.println("currentBlitz = " + currentBlitz);
                if (blitzNB == 1) {
                    return Utility.nullRunnable();
                }
                return () -> {
                    playerHUD.onBlitzLevelIncreased(currentBlitz, skin);
                    speedManager.triggerStageSlowMotionForBlitzIncreased();
                };
            }

            // Shows the boss-won ceremony with a 50 gold reward, which reaches stage gold through
            // the callback. When the player continues, the dramatic zoom is reset along with the
            // shop runnable.
            private void onInfiniteBossDefeated(int stage, Runnable shopRunnable) {
                Runnable challengeRunnable = Utility.wrap(shopRunnable, player.getLayer()::resetDramaticZoom);
                playerHUD.onBossPatternWon(challengeRunnable, 50, stage, () -> rogueData.addStageGold(50));
                speedManager.triggerStageSlowMotionForBossDefeated();
                player.getLayer().triggerDramaticZoom();
            }

            // Boss stages show the boss banner and slow motion but do not hold the spawn: the
            // barrier completes at once.
            private void onBossStarted(RunnableBarrier controlSpawn, int stage) {
                playerHUD.onBossPattern(stage, true);
                speedManager.triggerStageSlowMotionForBlitzIncreased();
                controlSpawn.completed();
            }

            private void onBossCompleted(int stage, RunnableBarrier controlSpawn) {
                log.debug("BOSS COMPLETED");
                observer.onPreCollectPattern();
                playerHUD.onBossPatternWon(Utility.nullRunnable(), 50, stage, Utility.nullRunnable());
                addAction(Actions.delay(1.2f, Actions.run(() -> {
                    controlSpawn.completed();
                    observer.onBossPatternStarting();
                })));
            }

            // Level boss intro: the observer is warned, the banner is shown for the given stage,
            // and after 1.2 s the spawn is released and the boss start announced.
            private void spawnLevelBoss(StageDifficulty bossDifficulty, RunnableBarrier controlSpawn, int world) {
                if (bossDifficulty == StageDifficulty.EASY) log.debug("EASY BOSS PATTERN");
                if (bossDifficulty == StageDifficulty.MID) log.debug("MID BOSS PATTERN");
                if (bossDifficulty == StageDifficulty.HARD) log.debug("HARD BOSS PATTERN");
                observer.onPreBossPattern();
                playerHUD.onBossPattern(world, false);
                addAction(Actions.delay(1.2f, Actions.run(() -> {
                    controlSpawn.completed();
                    observer.onBossPatternStarting();
                })));
            }


            // Collect stages hold the spawn until the HUD's collect intro calls back.
            private void spawnCollect(RunnableBarrier controlSpawn) {
                log.debug("COLLECT PATTERN");
                observer.onPreCollectPattern();
                playerHUD.onCollectPattern(() -> {
                    controlSpawn.completed();
                    observer.onBossPatternStarting();
                });
            }

            // Player controls stay off during the 1.2 s blitz intro and come back just before the
            // spawn is released.
            private void spawnBlitzPattern(RunnableBarrier controlSpawn) {
                int levelToPlay = configuration.getLevel();
                log.debug("BLITZ PATTERN");
                observer.onPreCollectPattern();
                player.setControlsActive(false);
                playerHUD.onBlitzStarted(skin,
                        levelToPlay,
                        profileManager.getLevelsManager().timeForThreeStarsRequiredForLevel(levelToPlay, configuration.getLevelStage()));
                addAction(Actions.delay(1.2f, Actions.run(() -> {
                    player.setControlsActive(true);
                    controlSpawn.completed();
                    observer.onBossPatternStarting();
                })));
            }

            // Survive intro. Without the FTUE pre-event ceremony, the HUD is told to skip it and
            // the spawn is released at once. Otherwise the spawn waits until the HUD completes the
            // ceremony barrier.
            private void spawnSurvivePattern(RunnableBarrier controlSpawn) {
                int levelToPlay = configuration.getLevel();
                log.debug("SURVIVE PATTERN");
                CompletionBarrierAction bossPatternCeremonyBarrier = new CompletionBarrierAction(1);
                if (!ftueController.isShowPreEventCeremony()) {
                    playerHUD.onSurviveStarted(false, levelToPlay, profileManager.getLevelsManager().timeForThreeStarsRequiredForLevel(levelToPlay, configuration.getLevelStage()), bossPatternCeremonyBarrier);
                    controlSpawn.completed();
                    return;
                }
                observer.onPreCollectPattern();
                playerHUD.onSurviveStarted(true, levelToPlay,
                        profileManager.getLevelsManager().timeForThreeStarsRequiredForLevel(levelToPlay, configuration.getLevelStage()), bossPatternCeremonyBarrier);
                addAction(Actions.sequence(bossPatternCeremonyBarrier.lock(), Actions.run(() -> {
                    controlSpawn.completed();
                    observer.onBossPatternStarting();
                })));
            }

            // Infinite-mode intro showing the best score; after 1.2 s it runs the given stage
            // start, which releases the spawn.
            private void onInfinitePreEventMessage(Runnable runnable) {
                log.debug("SPAWN ARMY PRE EVENT MESSAGE");
                observer.onPreCollectPattern();
                playerHUD.onInfiniteStarted(skin, rogueData.scoreManager.getBestScore());
                addAction(Actions.delay(1.2f, Actions.run(() -> {
                    runnable.run();
                    observer.onBossPatternStarting();
                })));
            }

        };
    }

    /**
     * Pins the button to the top-right corner with a 4-unit right margin. Example: width 800,
     * height 480, button 90 by 90 → position (706, 390).
     */
    private static void layoutPauseButton(Group pauseButton, float width, float height) {
        pauseButton.setPosition(width - pauseButton.getWidth() - 4, height - pauseButton.getHeight());
    }

    /**
     * Rogue game over. prepareGameOver adds the stage score into gameScore before
     * computeBestScore, so the comparison uses the final total. computeBestScore returns the old
     * best, so the high-score checks compare this run with it. Example: best 100, run 150 → 150 is
     * saved, onGameOver gets 100, and newHighScore is true.
     */
    private Runnable onRogueGameOverRunnable() {
        return () -> {
            timerRunning = false;
            prepareGameOver();
            int bestScore = computeBestScore();
            onGameOver.accept(bestScore);
            ServiceProvider.get(LeaderboardService.class).submitScore(rogueData.gameScore);
            AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            analyticsManager.onRogueEnded(rogueData.gameScore, rogueData.rogueStage, timer);
            analyticsManager.onScreenChanged("RogueGameOver");
            profileManager.getControllerMessages().setHordePlayed();
            // Home and retry both go through the interstitial manager, which is told whether this
            // run beat the old best.
            Runnable goHome = () -> {
                boolean newHighScore = bestScore < rogueData.gameScore;
                ServiceProvider.get(InterstitialsManager.class).onRogueGameOver(newHighScore, home);
            };
            Runnable retry = () -> {
                boolean newHighScore = bestScore < rogueData.gameScore;
                ServiceProvider.get(InterstitialsManager.class).onRogueGameOver(newHighScore, retryGame);
            };
            Runnable leaderboard = () -> ServiceProvider.get(LeaderboardService.class).showInfiniteLeaderboard();
            // Compound gold is the run's gathered total; shop spending does not lower it.
            dailyMissionsManager.onGoldGathered(rogueData.compoundGold);
            HDUIStage hdStage = ServiceProvider.get(HDUIStage.class);
            // The game-over popup and the gem bar are only added once the lifecycle observer lets
            // the game-over layer show.
            switchToGameOverLayer(() -> {
                CurrencyTopBarResizable currencyTopBarResizable = configureGemsTopBar(profileManager);
                PopupResizable rankGameOverPopup = HordeGameOverBuilder.createScreen(rogueData.getRogueStage(), rogueData.gameScore, bestScore,
                        rogueData.getPowerUps(), rogueData.compoundGold, retry, goHome, leaderboard, profileManager);
                hdStage.addTopUIResizableAndShow(rankGameOverPopup);
                hdStage.addTopUIResizableAndShow(currencyTopBarResizable);
            });
        };
    }

    /**
     * The knife killer shop item is the one added to the shop provider. All four actives are
     * registered with the power-up manager under the keys used by createPowerUPViews.
     */
    private void configureRogueShop(EntitiesLayer layer, InGameTextEffectSpawner spawner, Skin skin) {
        RogueModeShopProvider.PowerUpShopItem arrowKillerItem = computeActivePowerUp(ARROW_KILLER, 3, "KNIFE KILLER", "UI/Rogue/Shop/rogue_knife_clearer_large_icon",
                (name) -> PowerUp.arrowKiller(name, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/knife_killer"), 1));
        computeActivePowerUp(LIGHTNING_ROD, 3, "LIGHTNING ROD", "UI/Rogue/Shop/rogue_paratonner_large_icon",
                (name) -> PowerUp.lightningRod(name, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/lightning_rod")));
        computeActivePowerUp(MEGA_JUMP, 20, "MEGA JUMP", "UI/Rogue/Shop/rogue_mega_jump_large_icon",
                (name) -> PowerUp.megaJump(name, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/mega_jump")));
        computeActivePowerUp(SLOW_MOTION, 30, "SLOW MOTION", "UI/Rogue/Shop/rogue_hourglass_large_icon",
                (name) -> PowerUp.slowMotion(name, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/slowmotion")));
        // The sky cleaner sets onSkyCleanerUsed and reports each cleaned projectile to the text
        // spawner at the centre of its bounds.
        RogueModeShopProvider.PowerUpShopItem.of(SKY_CLEANER, 60, "SKY CLEANER!", "UI/Rogue/Shop/rogue_sky_clearer_large_icon",
                (name) -> PowerUp.skyCleaner(100, name, rogueData, layer, () -> onSkyCleanerUsed = true, (integer, bounds) ->
                        spawner.projectileCleaned(integer, bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2),
                        Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/rogue_sky_clearer_small_icon")));
        rogueData.getShopProvider().addPowerUp(arrowKillerItem);
        rogueData.getPowerUpManager().registerActive(PowerUp.arrowKiller(ARROW_KILLER, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/knife_killer"), 0));
        rogueData.getPowerUpManager().registerActive(PowerUp.lightningRod(LIGHTNING_ROD, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/lightning_rod")));
        rogueData.getPowerUpManager().registerActive(PowerUp.megaJump(MEGA_JUMP, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/mega_jump")));
        rogueData.getPowerUpManager().registerActive(PowerUp.slowMotion(SLOW_MOTION, Layouts.actor(skin, "UI/Rogue/Shop/Miniicons/slowmotion")));
    }

    /**
     * OrderedMap keeps insertion order, so iteration yields knife killer, lightning rod, mega
     * jump, then slow motion.
     */
    private OrderedMap<String, ActivePowerUpViews.ActivePowerUpView> createPowerUPViews(Skin skin) {
        OrderedMap<String, ActivePowerUpViews.ActivePowerUpView> ret = new OrderedMap<>();
        ret.put(ARROW_KILLER, ActivePowerUpViews.knifeKillerView(skin));
        ret.put(LIGHTNING_ROD, ActivePowerUpViews.lightningRod(skin));
        ret.put(MEGA_JUMP, ActivePowerUpViews.megaJump(skin));
        ret.put(SLOW_MOTION, ActivePowerUpViews.slowMotion(skin));
        return ret;
    }

    /**
     * Keys shared by the shop items, the registered actives and the view map.
     */
    public static final String ARROW_KILLER = "ARROW_KILLER";
    public static final String LIGHTNING_ROD = "LIGHTNING_ROD";
    public static final String MEGA_JUMP = "MEGA_JUMP";
    public static final String SLOW_MOTION = "SLOW_MOTION";
    public static final String SKY_CLEANER = "SKY_CLEANER";

    /**
     * Passes its arguments unchanged to PowerUpShopItem.of.
     */
    public static RogueModeShopProvider.PowerUpShopItem computeActivePowerUp(String name, int basePrice, String displayName, String regionPath, Function<String, PowerUp> builder) {
        return RogueModeShopProvider.PowerUpShopItem.of(name, basePrice, displayName, regionPath, builder);
    }

    /**
     * Resizes the HUD and repositions the pause button; the pause HUD is only resized once one has
     * been opened.
     */
    @Override
    public void resize(final float width, final float height) {
        super.resize(width, height);
        playerHUD.resize(width, height);
        layoutPauseButton(pauseButton, getWidth(), getHeight());
        if (roguePauseHUD != null) roguePauseHUD.resize(width, height);
    }

    @Override
    public BiConsumer<Runnable, Runnable> waitingReviveFromPlayer() {
        // The revive emitter is ignored; only the go-over action is kept, for when no revive
        // happens.
        return (reviveEmitter, goOverAction) -> switchOnGameOverReviveHUD(goOverAction);
    }

    /**
     * Decides whether death offers a revive. In WORLD, only a chapter's last battle offers one,
     * except chapter 1's last battle before any defeat, which goes straight to game over after 0.6
     * s. A WORLD run that has already revived twice also ends, after 0.3 s.
     */
    private void switchOnGameOverReviveHUD(final Runnable goOverAction) {
        if (isWorldMode(getMode())) {
            int worldID = configuration.getWorldID();
            WorldManager worldManager = ServiceProvider.get(WorldManager.class);
            boolean lastBattleOfChapter = worldManager.isLastBattleOfChapter(worldID);
            boolean skipEndChapterReviceScreen = worldManager.worldToChapterID(worldID) == 1 && lastBattleOfChapter && worldManager.getNumberOfDefeat(worldID) == 0;
            if (!lastBattleOfChapter || skipEndChapterReviceScreen) {
                // no revive screen: straight to game over
                canPauseBecauseOutsideUI = false;
                playerHUD.addAction(Actions.delay(0.6f, Actions.run(goOverAction)));
                return;
            }
        }

        playerHUD.setVisible(false);
        powerUpControllerResizable.deactivate();
        if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD && reviveNb > 2) {
            canPauseBecauseOutsideUI = false;
            playerHUD.addAction(Actions.delay(0.3f, Actions.run(goOverAction)));
            return;
        }
        // The revive screen is only built once the lifecycle observer allows it. Inside, the timer
        // stops, the revive speed mode starts and pausing is blocked.
        gameLifeCycleObserver.onPreRevive(this, () -> {
            ftueController.getFtueLayer().setVisible(false);
            final int levelNumber = configuration.getLevel();
            final int levelStage = configuration.getLevelStage();
            final int bestScore = profileManager.getScoreManager().getBestScore();
            playerHUD.onReviveDisplayed();
            canPauseBecauseOutsideUI = false;
            powerUpControllerResizable.setVisible(false);
            speedManager.startRevive();
            timerRunning = false;


            final CurrencyTopBarResizable currenciesTopBar = configureCurrenciesTopBarNoEnergy(profileManager);
            // First callback, revive accepted. World modes revive without killing all enemies, and
            // the power-up controller is reactivated after the revive; the revive count, timer,
            // FTUE layer and pausing are then restored.
            final ReviveHUD reviveHUD = new ReviveHUD(() -> {
                currenciesTopBar.removeAndUnsubscribeCurrencies();
                playerHUD.setVisible(true);
                pauseButton.setVisible(true);
                boolean shouldPerformKillAll = configuration.getGameMode() != PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD && configuration.getGameMode() != PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD_TUTORIAL;
                reviveWithKillAll.accept(shouldPerformKillAll, (Runnable) powerUpControllerResizable::activate);
                reviveNb++;
                playerHUD.onReviveCompleted();
                timerRunning = true;
                powerUpControllerResizable.setVisible(true);
                ftueController.getFtueLayer().setVisible(true);
                canPauseBecauseOutsideUI = true;
                speedManager.endRevive();
            }, () -> {
                speedManager.endRevive();
                currenciesTopBar.removeAndUnsubscribeCurrencies();
                goOverAction.run();
            }, () -> {
                if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD) {
                    ServiceProvider.get(AnalyticsManager.class).onWorldFailed(configuration.getWorldID(), player.getScore());
                } else if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD_TUTORIAL) {
                    ServiceProvider.get(AnalyticsManager.class).onWorldTutorialFailed(configuration.getWorldID(), player.getScore());
                }
                retryGame.run();
            }, reviveNb, configuration.getGameMode(), player.getScore(), bestScore, levelNumber, levelStage, rogueData.rogueStage, configuration.getWorldID()
                    , profileManager.getPlayerStats());
            HDUIStage hdStage = ServiceProvider.get(HDUIStage.class);
            hdStage.addTopUIResizableAndShow(reviveHUD);
            hdStage.addTopUIResizableAndShow(currenciesTopBar);
        });
        // Hidden straight away, before the observer calls back.
        pauseButton.setVisible(false);
    }

    /**
     * Picks the end-of-run flow for the mode; it is called at death and on world victory, and
     * pausing is blocked from then on. Modes not listed, such as NONE, use the rogue flow, and
     * EDITOR just revives without killing enemies.
     */
    @Override
    public Runnable startDyingRunnable() {
        canPauseBecauseOutsideUI = false;
        switch (configuration.getGameMode()) {
            case WORLD:
            case WORLD_TUTORIAL:
                return onWorldGameOverRunnable();
            case ROGUE:
                return onRogueGameOverRunnable();
            case LEVEL:
                return onLevelGameOverRunnable();
            case EDITOR:
                return () -> reviveWithKillAll.accept(false, Utility.nullRunnable());
        }
        // default
        return onRogueGameOverRunnable();
    }

    /**
     * Top bar with the player level and gems aligned right and no background;
     * configureCurrenciesTopBarNoEnergy and configureGemsTopBar build the same layout.
     */
    public static CurrencyTopBarResizable configureCurrenciesTopBar(ProfileManager profileManager) {
        CurrencyTopBarResizable currenciesTopBar = new CurrencyTopBarResizable();
        currenciesTopBar.addPlayerStats(new PlayerLevelHUDHD(profileManager.getPlayerStats()));
        currenciesTopBar.addCurrency(CurrencyButtonController.createGemView(profileManager.getPlayerStats(), Utility.nullConsumer()));
        currenciesTopBar.noBackground();
        currenciesTopBar.currenciesToTheRight();
        return currenciesTopBar;
    }

    public static CurrencyTopBarResizable configureCurrenciesTopBarNoEnergy(ProfileManager profileManager) {
        CurrencyTopBarResizable currenciesTopBar = new CurrencyTopBarResizable();
        currenciesTopBar.addPlayerStats(new PlayerLevelHUDHD(profileManager.getPlayerStats()));
        currenciesTopBar.addCurrency(CurrencyButtonController.createGemView(profileManager.getPlayerStats(), Utility.nullConsumer()));
        currenciesTopBar.noBackground();
        currenciesTopBar.currenciesToTheRight();
        return currenciesTopBar;
    }

    /**
     * Variant with a home button tied to the given lock, no right alignment and no background.
     */
    public static CurrencyTopBarResizable configureCurrenciesTopBarWithoutEnergy(ProfileManager profileManager, Runnable home, Lock playerControlLock) {
        CurrencyTopBarResizable currenciesTopBar = new CurrencyTopBarResizable();
        currenciesTopBar.addPlayerStats(new PlayerLevelHUDHD(profileManager.getPlayerStats()));
        currenciesTopBar.addCurrency(CurrencyButtonController.createGemView(profileManager.getPlayerStats(), Utility.nullConsumer()));
        currenciesTopBar.setHomeButtonListener(home, playerControlLock);
        currenciesTopBar.noBackground();
        return currenciesTopBar;
    }

    public static CurrencyTopBarResizable configureGemsTopBar(ProfileManager profileManager) {
        CurrencyTopBarResizable currenciesTopBar = new CurrencyTopBarResizable();
        currenciesTopBar.addPlayerStats(new PlayerLevelHUDHD(profileManager.getPlayerStats()));
        currenciesTopBar.addCurrency(CurrencyButtonController.createGemView(profileManager.getPlayerStats(), Utility.nullConsumer()));
        currenciesTopBar.noBackground();
        currenciesTopBar.currenciesToTheRight();
        return currenciesTopBar;
    }

    private Runnable onLevelGameOverRunnable() {
        return () -> switchToLevelGameOverAndDecreaseEnergy();
    }

    /**
     * Level defeat: marks the level and its three-star attempt as failed, records the defeat state
     * and shows the failure popup. With infinite energy nothing is spent and the popup gets the
     * same value twice. Otherwise decreaseEnergy runs first and its return value is passed as the
     * before count.
     */
    private void switchToLevelGameOverAndDecreaseEnergy() {
        LevelsManager levelsManager = profileManager.getLevelsManager();
        LevelsEnergyManager energyManager = levelsManager.getEnergyManager();
        final int levelNumber = configuration.getLevel();
        final int levelStage = configuration.getLevelStage();
        ftueController.getFtueLayer().setVisible(false);
        levelsManager.onLevelFailed(levelNumber, levelStage);
        levelsManager.onThreeStarsFailed(levelNumber, levelStage);
        profileManager.getControllerMessages().setLevelDefeatState(configuration.getLevelStage(), configuration.getLevel());
        Runnable goHome = () -> ServiceProvider.get(InterstitialsManager.class).onLevelFailed(home);
        Runnable retry = () -> ServiceProvider.get(InterstitialsManager.class).onLevelFailed(retryGame);
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
        HDUIStage hdStage = ServiceProvider.get(HDUIStage.class);
        if (energyManager.infinite()) {
            switchToGameOverLayer(
                    () -> {
                        hdStage.addTopUIResizableAndShow(new LevelFailedResizable(goHome, retry, false, energyManager.energy(), energyManager.energy(), levelStage, levelNumber));
                    }
            );
        } else {
            int energyBefore = energyManager.decreaseEnergy();
            energyManager.energy();
            switchToGameOverLayer(() -> {
                hdStage.addTopUIResizableAndShow(new LevelFailedResizable(goHome, retry, true, energyManager.energy(), energyBefore, levelStage, levelNumber));
            });
        }
    }

    /**
     * Removes the power-up controller, then lets the lifecycle observer run the game-over
     * transition. The given screen and the post-game-over notice only happen when it calls back.
     */
    private void switchToGameOverLayer(final Runnable toPerform) {
        powerUpControllerResizable.remove();
        gameLifeCycleObserver.onPreGameOver(this, false, () -> {
            toPerform.run();
            preparePostGameOver();
        });
    }

    private void preparePostGameOver() {
        gameLifeCycleObserver.onPostGameOverShown();
    }

    /**
     * Returns the best score as it was before this run and stores the run's score only if it is
     * strictly higher.
     */
    private int computeBestScore() {
        final ScoreManager scoreManager = rogueData.getScoreManager();
        final int bestScore = scoreManager.getBestScore();
        if (bestScore < rogueData.gameScore) {
            scoreManager.setBestScore(rogueData.gameScore);
        }
        return bestScore;
    }

    /**
     * Cancels pending delayed actions on this controller, hides the HUDs and adds the final stage
     * score into gameScore. Because it adds, it belongs once per run end.
     */
    private void prepareGameOver() {
        clearActions();
        hideHUDs();
        putPlayerScoreInStageRogueData();
        rogueData.gameScore += rogueData.getStageScore();
    }

    /**
     * Removes the heart and coin views and the score completion HUD, and only hides the rest.
     */
    private void hideHUDs() {
        playerLifeResizable.remove();
        coinCollectedResizable.remove();
        pauseButton.setVisible(false);
        powerUpHUD.setVisible(false);
        playerHUD.setVisible(false);
        playerHUD.scoreCompletionHUD.remove();
    }

    /**
     * Advances the pattern timer only while the player hasn't paused, the timer is running and the
     * tutorial isn't freezing the stage.
     */
    @Override
    public void act(final float delta) {
        if (!gamePaused && timerRunning && !speedManager.isMainStagePausedByTutorial()) timer += delta;
        super.act(delta);
    }

    @Override
    public void onEnemyKilled(final Quest.EnemyMessage enemyMessage) {
        playerHUD.onEnemyKilled(enemyMessage);
    }

    /**
     * Starts the next round immediately, with no ceremony.
     */
    @Override
    public void launchNewRound(final Runnable runnable) {
        runnable.run();
    }

    /**
     * Each projectile's gold value comes from the run's gold-per-enemy component.
     */
    @Override
    public void setProjectileGoldModifier(Projectile projectile) {
        projectile.setGoldValue(rogueData.goldPerEnemyComponent.getGoldPerParrot());
    }

    @Override
    public PatternPoolsSequencer.PatternPoolConfiguration.GameMode getMode() {
        return configuration.getGameMode();
    }

    /**
     * Only changes visibility, unlike hideHUDs, so the views can be shown again.
     */
    @Override
    public void toggleHUDs(boolean visible) {
        playerLifeResizable.setVisible(visible);
        coinCollectedResizable.setVisible(visible);
        playerHUD.setVisible(visible);
        pauseButton.setVisible(visible);
    }

    @Override
    public Runnable playerDead() {
        return Utility.nullRunnable();
    }

    /**
     * Turns mechanic bonuses on for editor debugging.
     */
    void forceEditorGoldCollectForDebug() {
        specialEnemyMechanicsEnabled = true;
    }

    /**
     * Keeps the power-up HUD above any newly added resizable.
     */
    @Override
    public void addResizable(Layer.Resizable resizable) {
        super.addResizable(resizable);
        powerUpHUD.toFront();
    }

    /**
     * The stage score is the player's running score at the time of the call.
     */
    private void putPlayerScoreInStageRogueData() {
        rogueData.stageScore = player.getScore();
    }

    /**
     * After the base pause, opens the pause HUD unless it is already paused, still subject to the
     * checks in showNewPauseHUD.
     */
    @Override
    public void pause() {
        super.pause();
        if (!gamePaused) {
            showNewPauseHUD(skin);
        }
    }

    /**
     * Opens the pause menu only when pausing is allowed and no FTUE UI is up, pausing entities
     * first. ROGUE logs the run end on home and the in-game screen on resume; WORLD modes log a
     * failure on home. Retry from the menu only restarts in WORLD.
     */
    private void showNewPauseHUD(Skin skin) {
        if (canPauseBecauseOutsideUI && !ftueController.uiShown()) {
            pauseGame();
            Lock lock = new Lock();
            Runnable runIfHomeFromMenu = home;
            Runnable runOnResume = this::releasePause;
            AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE) {
                // This consumer just runs the runnable it is given.
                Consumer<Runnable> runGameOverPending = Runnable::run;
                runIfHomeFromMenu = Utility.wrap(() -> analyticsManager.onRogueEnded(player.getScore(), rogueData.rogueStage, timer), () -> runGameOverPending.accept(home));
                runOnResume = Utility.wrap(() -> analyticsManager.onScreenChanged("RogueInGame"), () -> runGameOverPending.accept((this::releasePause)));
                analyticsManager.onScreenChanged("RoguePause");
            } else if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.LEVEL) {
                // level mode keeps the default actions
            } else if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD || configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD_TUTORIAL) {
                runIfHomeFromMenu = Utility.wrap(() -> analyticsManager.onWorldFailed(configuration.getWorldID(), player.getScore()), runIfHomeFromMenu);
                runOnResume = Utility.wrap(() -> analyticsManager.onScreenChanged("WorldInGame"), runOnResume);
                analyticsManager.onScreenChanged("WorldPause");
            }
            roguePauseHUD = new RogueModePauseHUD(runIfHomeFromMenu, runOnResume,
                    getMode(), () -> {
                if (configuration.getGameMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD) {
                    ServiceProvider.get(AnalyticsManager.class).onWorldFailed(configuration.getWorldID(), player.getScore());
                    retryGame.run();
                } // no retry in level etc
            }, lock, skin);
            addActor(roguePauseHUD);
            roguePauseHUD.resize(getWidth(), getHeight());
            roguePauseHUD.show();
            // Keeps the pause button above the pause HUD, so a second tap resumes through it.
            pauseButton.toFront();
        }
    }

    /**
     * gamePaused gates the timer in act and the pause button toggle; it flips together with entity
     * resume.
     */
    private void releasePause() {
        gamePaused = false;
        resumeEntities.run();
    }

    /**
     * Sets the flag and pauses entities together, so the timer and the world stop at the same
     * moment.
     */
    private void pauseGame() {
        gamePaused = true;
        pauseEntities.run();
    }

    /**
     * Only reached while gamePaused is true, which is set only inside showNewPauseHUD just before
     * roguePauseHUD is assigned.
     */
    private void onResumePlayButtonHit() {
        roguePauseHUD.resumeAction();
    }

    @Override
    public void showPlayerHUD() {
    }

    /**
     * Ceremony callbacks: onPreBossPattern and onPreCollectPattern fire before an intro, and
     * onBossPatternStarting fires when the spawn is released after it.
     */
    public interface RogueModeControllerObserver {

        void onBossPatternStarting();

        void onChallengeCeremonyEnded();

        void onChallengeCeremonyStarted();

        void onPreBossPattern();

        void onPreCollectPattern();

    }

    /**
     * Enemy speed multipliers applied in order by computeBlitzLevel, from 1 up to 1.8, each paired
     * with a color.
     */
    public enum BlitzLevel {
        BLITZ_0(1f, Color.WHITE),
        BLITZ_1(1.2f, Color.YELLOW),
        BLITZ_2(1.4f, Color.ORANGE),
        BLITZ_3(1.6f, Color.RED),
        BLITZ_4(1.8f, Color.MAROON),
        ;


        private final float scale;
        private final Color color;

        BlitzLevel(float scale, Color color) {
            this.scale = scale;
            this.color = color;
        }

        public float getScale() {
            return scale;
        }

        public Color getColor() {
            return color;
        }

    }

    /**
     * Per-run state. Stage gold gathers during a stage and moves into both game gold and compound
     * gold at the stage end. Game gold is spent in the shop, while compound gold only grows. Gold
     * observers hear stage and total changes.
     */
    public static class RogueData {

        public static final double PRICE_MULTIPLIER_ITEMS = 0.05d;
        public static final double PRICE_MULTIPLIER_REFRESH = 1.25d;
        final Array<Integer> scores = new Array<>();
        final PowerUpManager powerUpManager = PowerUpManager.of();
        final RogueModeShopProvider shopProvider = RogueModeShopProvider.of();
        final GoldPerEnemyComponent goldPerEnemyComponent = new GoldPerEnemyComponent();
        /**
         * Rewards listed on the rogue game-over screen, one for each power-up bought.
         */
        final Array<HordeGameOverBuilder.RewardData> powerUps = new Array<>();
        int blitzLevel;
        /**
         * Mirrors hordeLikeStage and starts at 1.
         */
        int rogueStage = 1;
        private int compoundGold;
        private int gameGolds;
        private int stageGoldGathered;
        /**
         * Run score, built from the stage score at game over.
         */
        int gameScore;
        int stageScore;
        ScoreManager scoreManager;
        Array<Consumer<RogueData>> onInGameGoldEarned = new Array<>();
        Array<GoldObserver> goldObservers = new Array<>();
        private int itemsBought;

        public void setBlitzLevel(int blitzLevel) {
            this.blitzLevel = blitzLevel;
        }

        public void setCompoundGold(int compoundGold) {
            this.compoundGold = compoundGold;
        }

        public void setGameGolds(int gameGolds) {
            this.gameGolds = gameGolds;
        }

        public void setGameScore(int gameScore) {
            this.gameScore = gameScore;
        }

        public void setGoldObservers(Array<GoldObserver> goldObservers) {
            this.goldObservers = goldObservers;
        }

        public void setItemsBought(int itemsBought) {
            this.itemsBought = itemsBought;
        }

        public void setOnInGameGoldEarned(Array<Consumer<RogueData>> onInGameGoldEarned) {
            this.onInGameGoldEarned = onInGameGoldEarned;
        }

        public void setRogueStage(int rogueStage) {
            this.rogueStage = rogueStage;
        }

        public void setScoreManager(ScoreManager scoreManager) {
            this.scoreManager = scoreManager;
        }

        public void setStageGoldGathered(int stageGoldGathered) {
            this.stageGoldGathered = stageGoldGathered;
        }

        public void setStageScore(int stageScore) {
            this.stageScore = stageScore;
        }

        @Override
        public String toString() {
            return "RogueModeController.RogueData(scores=" + this.getScores() + ", powerUpManager=" + this.getPowerUpManager() + ", shopProvider=" + this.getShopProvider() + ", goldPerEnemyComponent=" + this.getGoldPerEnemyComponent() + ", powerUps=" + this.getPowerUps() + ", stageScore=" + this.getStageScore() + ", compoundGold=" + this.getCompoundGold() + ", gameGolds=" + this.getGameGolds() + ", stageGoldGathered=" + this.getStageGoldGathered() + ", gameScore=" + this.getGameScore() + ", blitzLevel=" + this.getBlitzLevel() + ", rogueStage=" + this.getRogueStage() + ", scoreManager=" + this.getScoreManager() + ", onInGameGoldEarned=" + this.getOnInGameGoldEarned() + ", goldObservers=" + this.getGoldObservers() + ", itemsBought=" + this.getItemsBought() + ")";
        }

        public Array<Integer> getScores() {
            return scores;
        }

        public PowerUpManager getPowerUpManager() {
            return powerUpManager;
        }

        public RogueModeShopProvider getShopProvider() {
            return shopProvider;
        }

        public GoldPerEnemyComponent getGoldPerEnemyComponent() {
            return goldPerEnemyComponent;
        }

        public Array<HordeGameOverBuilder.RewardData> getPowerUps() {
            return powerUps;
        }

        public int getStageScore() {
            return stageScore;
        }

        public int getCompoundGold() {
            return compoundGold;
        }

        public int getGameGolds() {
            return gameGolds;
        }

        public int getStageGoldGathered() {
            return stageGoldGathered;
        }

        public int getGameScore() {
            return gameScore;
        }

        public int getBlitzLevel() {
            return blitzLevel;
        }

        public int getRogueStage() {
            return rogueStage;
        }

        public ScoreManager getScoreManager() {
            return scoreManager;
        }

        public Array<Consumer<RogueData>> getOnInGameGoldEarned() {
            return onInGameGoldEarned;
        }

        public Array<GoldObserver> getGoldObservers() {
            return goldObservers;
        }

        public int getItemsBought() {
            return itemsBought;
        }

        /**
         * Spending path: lowers game gold and notifies the total-gold listeners.
         */
        public void decreaseGameGold(int gold) {
            gameGolds -= gold;
            notifyTotalGold();
        }

        /**
         * Stage end: stage gold moves into both totals and is reset. Example: 40 stage gold and
         * 100 game gold → game gold 140, compound gold up by 40, stage gold 0. Total listeners
         * fire before stage listeners.
         */
        void computeEndStageGameGold() {
            gameGolds += stageGoldGathered;
            compoundGold += stageGoldGathered;
            stageGoldGathered = 0;
            notifyTotalGold();
            notifyStageGold();
        }

        /**
         * Example: 30 stage gold becomes 60; only stage observers are told.
         */
        void doubleStageGatheredGold() {
            stageGoldGathered *= 2;
            notifyStageGold();
        }

        /**
         * Adds gold straight to game gold, bypassing stage gold and compound gold.
         */
        void shopGoldBonus(int gold) {
            gameGolds += gold;
            notifyTotalGold();
        }

        /**
         * Records the purchase as a game-over reward showing the power-up's icon and xp value.
         */
        void powerUpBought(NewPowerUp newPowerUp) {
            powerUps.add(new HordeGameOverBuilder.RewardData() {
                @Override
                public Actor asActor() {
                    return newPowerUp.icon();
                }

                @Override
                public int getValue() {
                    return newPowerUp.xpValue();
                }
            });
        }

        /**
         * Used for boss rewards, critical hits and cloud gold.
         */
        public void addStageGold(int gold) {
            stageGoldGathered += gold;
            notifyStageGold();
        }

        private void notifyStageGold() {
            for (GoldObserver observer : goldObservers) {
                observer.onStageGoldUpdated(stageGoldGathered);
            }
        }

        /**
         * Consumers get the whole RogueData, while observers only get the game gold total.
         */
        private void notifyTotalGold() {
            for (Consumer<RogueData> rogueDataConsumer : onInGameGoldEarned) {
                rogueDataConsumer.accept(this);
            }
            for (GoldObserver observer : goldObservers) {
                observer.onTotalGoldUpdated(gameGolds);
            }
        }

        public void addGoldObserver(GoldObserver goldObserver) {
            goldObservers.add(goldObserver);
        }

        public void removeGoldObserver(GoldObserver goldObserver) {
            // Finds the observer by identity, not by equals.
            goldObservers.removeIndex(goldObservers.indexOf(goldObserver, true));
        }

        /**
         * Stage updates carry stage gold; total updates carry game gold.
         */
        public interface GoldObserver {
            void onStageGoldUpdated(int stageGoldUpdated);

            void onTotalGoldUpdated(int totalGold);
        }
    }

    /**
     * Gold mechanics observer for the player. Each bonus needs specialEnemyMechanicsEnabled and
     * the mechanic present in EnemyMechanicsManager. It reads outer state such as the managers,
     * the run totals and the HUD.
     */
    class EnemyGoldGameplay implements EnemyGoldGameplayObserver {
        /**
         * Sum of chain values in the current chain. Example: three slaps give 1 + 2 + 3 = 6.
         */
        int slapCombo = 0;
        private final InGameTextEffectSpawner textEffect;
        private final EntitiesSpeedManager speedManager;

        private final EnemyBonusMechanicAudioController audioController;
        private final EnemyMechanicsManager enemyMechanicsManager;
        /**
         * Current chain length; each bonus slap adds one and earns that many points.
         */
        private int swiftChainSlapValue;

        private EnemyGoldGameplay(InGameTextEffectSpawner textEffect, EntitiesSpeedManager speedManager) {
            this.textEffect = textEffect;
            this.speedManager = speedManager;
            audioController = AudioControllers.getINSTANCE().get(EnemyBonusMechanicAudioController.class);
            this.enemyMechanicsManager = ServiceProvider.get(EnemyMechanicsManager.class);
        }

        /**
         * The bonus is the mechanic's points times the gold given. Its text appears 40 units ahead
         * of the enemy in its direction, and it counts toward challenges, missions and
         * per-mechanic points. Without the mechanic only the no-bonus sound plays and 0 is
         * returned.
         */
        @Override
        public int boatDodge(Enemy enemy, int gold) {
            if (specialEnemyMechanicsEnabled && enemyMechanicsManager.has(EnemyMechanicType.BOAT_DODGE)) {
                int boatDodgeGoldBonus = EnemyMechanicType.BOAT_DODGE.points() * gold;
                textEffect.boatDodge(boatDodgeGoldBonus,
                        enemy.getViewX() + enemy.getDir().v * 40, boatDodgeGoldBonus, false, isRogueModeAlike(configuration.getGameMode()));
                speedManager.onGoldMechanicEarned();
                challengeManager.onBoatDodge(boatDodgeGoldBonus);
                dailyMissionsManager.onBoatDodge(boatDodgeGoldBonus);
                updatePointsPerMechanic(boatDodgeGoldBonus, EnemyMechanicType.BOAT_DODGE);
                audioController.onTankDodge(gold);
                return boatDodgeGoldBonus;
            } else audioController.onTankDodgeNoBonus();
            return 0;
        }

        /**
         * Example: three slaps in a row earn 1, 2 and 3, so the total skill points grow by 6; in
         * WORLD the HUD shows the new total. The text is shifted 30 units when the enemy faces
         * left.
         */
        @Override
        public int swiftSlap(Enemy enemyHit) {
            if (specialEnemyMechanicsEnabled && enemyMechanicsManager.has(EnemyMechanicType.SLAP_CHAIN)) {
                swiftChainSlapValue++;
                challengeManager.onSlap(swiftChainSlapValue);
                slapCombo += swiftChainSlapValue;
                dailyMissionsManager.onSlap(swiftChainSlapValue);
                updatePointsPerMechanic(swiftChainSlapValue, EnemyMechanicType.SLAP_CHAIN);
                audioController.onSwiftSlap(swiftChainSlapValue);
                textEffect.swiftSlap(swiftChainSlapValue, (enemyHit.getViewX() + (enemyHit.getDir() == Direction.LEFT ? 30 : 0)));
                totalMechanicSkillPointsScore += swiftChainSlapValue;
                if (isWorldMode(getMode())) {
                    playerHUD.onSkillPointsScoreUpdated(totalMechanicSkillPointsScore);
                }
                return swiftChainSlapValue;
            } else audioController.onSwiftSlapNoBonus();
            return 0;
        }

        /**
         * Ends a running chain: a wrecked chain cancels the text and a normal end stops it. It
         * does nothing when no chain is running.
         */
        void resetSlapChain(boolean wreck) {
            if (swiftChainSlapValue <= 0) return;
            if (wreck) {
                textEffect.cancelSlap();
            } else textEffect.stopSlap();
            speedManager.onComboEnded();
            swiftChainSlapValue = 0;
            slapCombo = 0;
        }

        /**
         * Points are the parrot's bonus value times the mechanic's points, and the text gets half
         * of that, at least 1, as its second value. Example: 5 points → 2, 1 point → 1. Without
         * the mechanic the parrot is worth 1.
         */
        @Override
        public int parrotKilled(Projectile parrot) {
            if (specialEnemyMechanicsEnabled && enemyMechanicsManager.has(EnemyMechanicType.PARROT_POP)) {
                int pointsEarned = parrot.getBonusValue() * EnemyMechanicType.PARROT_POP.points();
                dailyMissionsManager.onParrotPop(pointsEarned);
                textEffect.parrotPop(pointsEarned, Math.max(1, pointsEarned / 2), (parrot.getViewX() + parrot.getDir().v * 40),
                        false, isRogueModeAlike(configuration.getGameMode()));
                updatePointsPerMechanic(pointsEarned, EnemyMechanicType.PARROT_POP);
                return pointsEarned;
            }
            return 1;
        }

        /**
         * Adds to the mechanic's running total, starting from 0 for a mechanic not yet seen.
         */
        private void updatePointsPerMechanic(int pointsEarned, EnemyMechanicType enemyMechanicType) {
            int points = Utility.getOrDefault(pointsPerMechanic, enemyMechanicType, 0) + pointsEarned;
            pointsPerMechanic.put(enemyMechanicType, points);
        }

        /**
         * Outcomes: a non-swift hit ends the chain normally, a swift hit without the flag wrecks
         * it, and a swift hit with the flag keeps it. Ignored while mechanics are off.
         */
        @Override
        public void updateLastEnemyHit(Quest.EnemyMessage enemyType, boolean resetChain) {
            if (!specialEnemyMechanicsEnabled) return;
            boolean superEnemyKilled = (enemyType == Quest.EnemyMessage.SWIFT_HARD_GOLD_ENEMY) || (enemyType == Quest.EnemyMessage.SWIFT) || (enemyType == Quest.EnemyMessage.HARD_SWIFT);
            // the chain is kept only when a swift enemy is hit with the flag set
            if (!resetChain || !superEnemyKilled) {
                resetSlapChain(superEnemyKilled);
            }
        }

        /**
         * Critical hits show gold just above the player and add it to stage gold.
         */
        @Override
        public void onCriticalGoldHit(int goldValue) {
            textEffect.criticalGold(goldValue, player.getViewX(),
                    player.getY() + player.getHeight() + 5, true);
            rogueData.addStageGold(goldValue);
        }

        /**
         * Coins add to the world run's coin total, which the coin view shows with the latest gain.
         */
        @Override
        public void coinCollected(int pointsEarned) {
            totalCoinEarned += pointsEarned;
            coinCollectedResizable.onCoinCollected(totalCoinEarned, pointsEarned);
        }

        /**
         * Cloud gold also shakes the camera before joining stage gold.
         */
        @Override
        public void onCloudGoldEarned(int gold) {
            textEffect.goldEarned(gold, player.getX(),
                    player.getY() + player.getHeight() + 25, true);
            CameraShakeWrappers.goldShake(player.getLayer().getShakeManager());
            rogueData.addStageGold(gold);
        }

        /**
         * Bomb dodges show text at the bomb and notify the speed manager, without any gold.
         */
        @Override
        public void lastSecondBombDodge(Enemy bomb) {
            textEffect.bombDodged(bomb.getX());
            speedManager.onBombDodged();
        }
    }
}
