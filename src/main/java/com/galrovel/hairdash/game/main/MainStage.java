/*
 * Builds and drives the game's main scene. The constructor picks the landscape for the world being
 * played, creates the entities layer, a speed-scaled background and the foreground overlays, and
 * stacks them in draw order. startHome installs the home layers on the UI stage. The
 * start...ButtonHit and restart methods take a game-mode configuration from the factory and hand
 * it to the entities layer to start a run, while inGame swaps in whichever UI layer it is given.
 * Each frame, act first records the raw delta in the speed manager and then scales the delta the
 * stage itself uses.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.background.BackgroundLayer;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.FacebookService;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.GameModeConfiguration;
import com.galrovel.hairdash.game.main.entities.game_modes.GameModeFactory;
import com.galrovel.hairdash.game.main.entities.landscape.LandscapeConfiguration;
import com.galrovel.hairdash.game.main.entities.landscape.LandscapesManager;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.foreground_actors.ForegroundLayer;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserverComposite;
import com.galrovel.hairdash.game.main.home.HomeLayer;
import com.galrovel.hairdash.game.main.home.HomeLayerHD;
import com.galrovel.hairdash.game.main.tests_screen.DynamicBackgroundLayer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;
import com.galrovel.hairdash.utilities.graphics.Viewports;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

/**
 * MainStage is the bottom stage of the game screen: it holds the background,
 * the entities layer and the foreground layers, and switches between home and in-game states.
 */
public class MainStage extends AbstractStage {

    /**
     * Shared placeholder, so currentLayer is never null and inGame can hide and remove it before
     * any real layer has been set.
     */
    private static final Layer NULL_LAYER = Layer.nullLayer();
    private final ProfileManager profileManager;
    private final MainScreen parentScreen;
    private final GameLifeCycleObserverComposite gameLifeCycleObserver;
    private final Skin skin;
    private final UIStage uiStage;
    private final EntitiesSpeedManager speedManager;
    private final Consumer<HomeLayerHD> homeSegmentsObserver;
    private final Runnable homeSegmentsGarbageCollector;
    private final Consumer<Boolean> movingToHomeSetter;
    public final EntitiesLayer entitiesLayer;
    /**
     * The layer most recently handed to the UI stage; inGame hides and removes it before
     * installing the next one.
     */
    private Layer currentLayer;
    /**
     * Builds a background for a landscape. It is kept so changeBackgroundForWorld and
     * startLevelModeButtonHit can rebuild the background later, always tracking the same player.
     */
    private final Function<LandscapeConfiguration, DynamicBackgroundLayer> backgroundSupplier;
    private BackgroundLayer backgroundLayer;
    private final GameModeFactory gameModeFactory;
    /**
     * Stays null until startHome runs, which is why onChangeToVillage and onChangeToBattleground
     * return early in that case.
     */
    private HomeLayerHD homeLayerHD;

    public EntitiesSpeedManager getSpeedManager() {
        return speedManager;
    }

    MainStage(MyGame game,
              UIStage uiStage,
              MainScreen parentScreen,
              ProfileManager profileManager,
              AnalyticsManager analyticsManager,
              SocialServices socialServices,
              FacebookService facebookService,
              GameLifeCycleObserverComposite gameLifeCycleObserver,
              Batch batch,
              Skin skin,
              EntitiesSpeedManager speedManager,
              Consumer<Actor> backgroundSceneAddActor, Consumer<Boolean> quickHomeFlagObserver,
              Consumer<HomeLayerHD> homeSegmentsObserver,
              Runnable homeSegmentsGarbageCollector, Consumer<Boolean> movingToHomeSetter) {
        super(Viewports.createExtendedViewport(), Utility.requireNonNull(batch));
        this.profileManager = profileManager;
        // socialServices is only null-checked here and is not stored.
        Utility.requireNonNull(socialServices);
        this.parentScreen = Utility.requireNonNull(parentScreen);
        this.gameLifeCycleObserver = gameLifeCycleObserver;
        this.skin = skin;
        this.uiStage = Utility.requireNonNull(uiStage);
        this.speedManager = Utility.requireNonNull(speedManager);
        this.homeSegmentsObserver = homeSegmentsObserver;
        this.homeSegmentsGarbageCollector = homeSegmentsGarbageCollector;
        this.movingToHomeSetter = movingToHomeSetter;


        // The landscape of the world currently being played supplies both the foreground wall
        // asset and the initial background.
        LandscapeConfiguration configuration = ServiceProvider
                .get(LandscapesManager.class)
                .getBackgroundForStage(profileManager.getWorldManager().getPlayingWorld());

        Actor foreground7 = ForegroundLayer.createLayer7Overlay(configuration.getForegroundWallAsset(), skin);

        // No-op callbacks passed to the entities layer.
        Runnable bottomRightPushNotificationCallback = Utility.nullRunnable();
        Runnable popUpWindowErrorCallback = Utility.nullRunnable();

        ForegroundLayer.ForegroundFXs foregroundFXs = new ForegroundLayer.ForegroundFXs(skin);

        // The cast throws ClassCastException unless the extended viewport's camera is an
        // OrthographicCamera.
        entitiesLayer = new EntitiesLayer(new CameraShakeManager((OrthographicCamera) getCamera()),
                profileManager,
                gameLifeCycleObserver,
                Utility.requireNonNull(analyticsManager),
                foregroundFXs,
                bottomRightPushNotificationCallback,
                popUpWindowErrorCallback, skin, this.speedManager);

        currentLayer = NULL_LAYER;

        // The player is captured once. The Tracked adapter below reads its position and direction
        // on every call, so backgrounds rebuilt later still follow the live player.
        Player player = entitiesLayer.getPlayer();

        // The last constructor flag is re-evaluated each time a background is built: it is true
        // once the last playable world is above 2, e.g. 3.
        backgroundSupplier = landscapeConf -> new DynamicBackgroundLayer(landscapeConf.getLandscapeFolder(),
                backgroundSceneAddActor, quickHomeFlagObserver, new PlayerViewActor.Tracked() {
            @Override
            public float getX() {
                return player.getX();
            }

            @Override
            public float getY() {
                return player.getY();
            }

            @Override
            public Direction getDir() {
                return player.getDir();
            }
        }, skin, landscapeConf.getBridgeAsset(), landscapeConf.getForegroundWallAsset(), profileManager.getWorldManager().getLastPlayableWorld() > 2) {
            @Override
            public void act(float delta) {
                // The background multiplies whatever delta the stage passes down by the background
                // scale. For example, a stage delta of 0.016 with a background scale of 2 advances
                // it by 0.032.
                super.act(speedManager.getBackgroundScale() * delta);
            }
        };

        backgroundLayer = backgroundSupplier.apply(configuration);

        // The factory receives this stage and the entities layer, so every configuration it builds
        // is tied to this instance.
        gameModeFactory = new GameModeFactory(game, parentScreen, profileManager, uiStage, this, entitiesLayer);

        // The player is configured for play before the layer is added to the stage.
        entitiesLayer.configurePlayerInGame();

        // Add order sets draw order: background at the back, then entities, the actors above layer
        // 5, the foreground wall overlay, and the FX actor on top.
        addActor(backgroundLayer);
        addActor(entitiesLayer);
        addActor(entitiesLayer.getOnTopOfLayer5Actors());
        addActor(foreground7);
        addActor(foregroundFXs);
        // At construction, tells the combat music controller that the game is in the menu.
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("IN_MENU");

    }

    @Override
    public void act(float delta) {
        // Stored before any scaling, so the speed manager holds the true frame time whatever scale
        // is applied next.
        speedManager.setUnscaledDeltaTime(delta);
        super.act(speedManager.getMainStageSpeedScale() * delta);
        // Runs after every actor on the stage has acted for this frame.
        entitiesLayer.questHasToBeUpdated();
    }

    public void resume() {
        entitiesLayer.resume();
    }

    @Override
    public void resize(int width, int height) {
        // super.resize updates the viewport first, so the entities layer receives the new world
        // size rather than the pixel size.
        super.resize(width, height);
        float newWidth = getWidth();
        float newHeight = getHeight();

        entitiesLayer.resize(newWidth, newHeight);
    }



    /**
     * Applies a fixed enemy blitz factor of 1.7.
     */
    void setBlitzForEditor() {
        speedManager.setEnemyBlitz(1.7f);
    }

    void startHome(Consumer<Layer> homeMovingLayerUpdater,
                   Consumer<LocalizedFontConstants.LocalizationLanguage> fontChangeConsumer) {
        // Observers hear about the home screen before any home layer exists.
        gameLifeCycleObserver.onPreHomeStarted();

        // Two home layers are created. HomeLayer becomes the UI stage's current layer, while
        // HomeLayerHD goes to homeSegmentsObserver and is shown directly.
        HomeLayer homeLayer = new HomeLayer(entitiesLayer, uiStage, this, movingToHomeSetter, skin);
        homeLayerHD = new HomeLayerHD(profileManager, this, this.movingToHomeSetter, parentScreen::onLaunchHomeScreen,
                fontChangeConsumer);
        currentLayer = homeLayer;
        // UIStage.addLayer hides and removes its previous layer itself.
        uiStage.addLayer(currentLayer);
        homeSegmentsObserver.accept(homeLayerHD);
        // onPostHomeShown fires only as the completion callback of the appear action, not
        // immediately.
        homeLayer.appearAction(homeMovingLayerUpdater, () -> gameLifeCycleObserver.onPostHomeShown(homeLayer));
        // In development, the home layer is also added to the HighResolutionStage. Because
        // scene2d's addActor removes an actor from its previous parent, this moves the layer off
        // the UI stage.
        if (ServiceProvider.get(GameConfiguration.class).isDevelopment()) {
            ServiceProvider.get(HighResolutionStage.class).addActor(homeLayer);
        }
        homeLayerHD.show();
        entitiesLayer.startToHomeState();
        // Reports the "MainMenu" screen to analytics once home has started.
        ServiceProvider.get(AnalyticsManager.class).onScreenChanged("MainMenu");
    }

    void onHomeFocused() {
        // If startHome has not run yet, this only shows the null layer.
        currentLayer.show();
    }

    void startRestartGame(MainScreen.RetryConfiguration retryConfiguration) {
        GameMode gameMode = retryConfiguration.getGameMode();
        // The configuration is rebuilt from the game mode carried by the retry configuration.
        switchToInGameRestart(gameModeFactory.createGameModeConfiguration(retryConfiguration, gameMode));
    }

    public void startWorldModeButtonHit(int stage) {
        GameModeConfiguration worldModeConfiguration = gameModeFactory.createWorldModeConfiguration(stage);
        switchToInGameState(worldModeConfiguration);
    }

    /**
     * The world configuration already carries the world's tutorial (FTUEStages.tutorialForWorld),
     * so the tutorial variant starts the same run.
     */
    public void startTutorialWorldModeButtonHit(int stage) {
        startWorldModeButtonHit(stage);
    }

    public void changeBackgroundForWorld(int stage) {
        // The old background is removed and a new one built for the world. addActor appends on
        // top, so toBack is needed to keep it beneath entities and foregrounds.
        backgroundLayer.remove();
        LandscapesManager landscapesManager = ServiceProvider.get(LandscapesManager.class);
        backgroundLayer = backgroundSupplier.apply(landscapesManager.getBackgroundForWorld(stage));
        addActor(backgroundLayer);
        backgroundLayer.toBack();
    }

    public void startRogueModeButtonHit() {
        switchToInGameState(gameModeFactory.createRogueModeConfiguration());
    }

    public void startLevelModeButtonHit(int stage, int level) {
        // The configuration is created before the background is swapped. The background here comes
        // from getBackgroundForStage, not getBackgroundForWorld.
        GameModeConfiguration levelModeConfiguration = gameModeFactory.createLevelModeConfiguration(stage, level);
        backgroundLayer.remove();
        LandscapesManager landscapesManager = ServiceProvider.get(LandscapesManager.class);
        backgroundLayer = backgroundSupplier.apply(landscapesManager.getBackgroundForStage(stage));
        addActor(backgroundLayer);
        backgroundLayer.toBack();
        switchToInGameState(levelModeConfiguration);
    }

    /**
     * Home segments are collected before the entities layer switches, and the UI stage's spawner
     * observer is passed in to follow the run's patterns.
     */
    private void switchToInGameRestart(GameModeConfiguration gameModeConfiguration) {
        homeSegmentsGarbageCollector.run();
        entitiesLayer.switchToInGameRestart(this, gameModeConfiguration, uiStage.spawnerObserver());
    }

    public void startEditorModeButtonHit(String currentEditingLevel) {
        switchToInGameState(gameModeFactory.createEditorModeConfiguration(currentEditingLevel));
    }

    /**
     * Same steps as the restart path: home segments are released first, then the run starts with
     * the UI stage's spawner observer.
     */
    private void switchToInGameState(GameModeConfiguration gameModeConfiguration) {
        homeSegmentsGarbageCollector.run();
        entitiesLayer.switchToInGameRestart(this, gameModeConfiguration, uiStage.spawnerObserver());
    }

    /**
     * Takes the in-game UI layer. It is resized before show so it lays out at the current world
     * size.
     */
    public void inGame(Layer layerToSwitch) {
        currentLayer.setVisible(false);
        currentLayer.remove();
        currentLayer = layerToSwitch;
        uiStage.addLayer(currentLayer);
        currentLayer.resize(getWidth(), getHeight());
        currentLayer.show();
    }

    /**
     * Home and retry requests are forwarded to the owning screen.
     */
    public void onHomeButtonHit() {
        parentScreen.onLaunchHomeScreen();
    }

    public void onGameRetry(MainScreen.RetryConfiguration retryConfiguration) {
        parentScreen.onRetryShipModeScreen(retryConfiguration);
    }

    public void onChangeToVillage() {
        // Entering the village locks HomeLayerHD, and entering the battleground unlocks it.
        if (homeLayerHD == null) {
            return;
        }
        homeLayerHD.lock();
    }

    public void onChangeToBattleground() {
        if (homeLayerHD == null) {
            return;
        }
        homeLayerHD.unlock();
    }

    public enum MainStageState {
        HOME,
        ARMORY,
        IN_GAME
    }

    /**
     * Read from the retry configuration in startRestartGame and passed to life-cycle observers
     * such as the UI stage's.
     */
    public enum GameMode {
        TRAINING,
        WORLD,
        WORLD_TUTORIAL,
        ROGUE,
        LEVEL,
        EDITOR,
        EDITOR_ROGUE_TEST,
        EDITOR_CHAPTER_TEST,
        EDITOR_WORLD_TEST,
        HOME_MENU
    }
}
