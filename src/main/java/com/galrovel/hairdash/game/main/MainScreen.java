/*
 * Builds and runs one libGDX screen that stacks many scene2d stages, all sharing a single
 * SpriteBatch and a single EntitiesSpeedManager. The constructor links the stages to each other
 * through callbacks and shared MutableConsumers, registers them in ServiceProvider, and then
 * starts either the home flow or a retry of a given level. Each frame, render updates the
 * managers, lets the stages act unless the engine is paused, and draws either the battleground
 * stages or the village stage, with the popup stages on top. To go home or retry, a fresh
 * MainScreen is built and handed, along with this one, to FromOldScreenToMainScreenTransition;
 * when the transition ends, this screen is disposed, which also requests a save.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.entities.FacebookService;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageLowResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageTransitionHighResolutionStage;
import com.galrovel.hairdash.game.main.entities.social.GameSparksService;
import com.galrovel.hairdash.game.main.entities.social.NetworkChangeNotifier;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.entities.timers.TimersManager;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserverComposite;
import com.galrovel.hairdash.game.main.pop_ups.PopUpManager;
import com.galrovel.hairdash.game.transition.FromOldScreenToMainScreenTransition;
import com.galrovel.hairdash.game.transition.TransitionScreens;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.Debugs;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

public class MainScreen extends ScreenAdapter implements TransitionScreens.TransitionScreen {

    /**
     * Starts true and is rewritten by the movingToHome listener; it gates both act and draw of the
     * village transition stage in render.
     */
    private boolean displayingVillageSwitchButton = true;
    /**
     * One-shot flag, so onHomeFocused runs exactly once, after the first frame has been fully
     * drawn.
     */
    private boolean gameStageShown = false;

    /**
     * The movingToHome listener reads this each time it fires, so setting it changes nothing until
     * the next accept call.
     */
    public void setForceHideVillageTransitionForEditor(boolean forceHideVillageTransitionForEditor) {
        this.forceHideVillageTransitionForEditor = forceHideVillageTransitionForEditor;
    }

    private boolean forceHideVillageTransitionForEditor;

    /**
     * The same consumer instance is given to VillageLowResolutionStage and MainStage, so callers
     * can add listeners or fire it for all of them.
     */
    public Mutables.MutableConsumer<Boolean> getMovingToHome() {
        return movingToHome;
    }

    private final Mutables.MutableConsumer<Boolean> movingToHome;

    /**
     * Immutable description of the run to restart; equals and hashCode cover all five fields, and
     * the sequencer is compared through its own equals.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static final class RetryConfiguration {
        private final int level, stage, worldID;
        private final MainStage.GameMode gameMode;
        private final PatternPoolsSequencer sequencer;

        public RetryConfiguration(int level, int stage, int worldID, MainStage.GameMode gameMode, PatternPoolsSequencer sequencer) {
            this.level = level;
            this.stage = stage;
            this.worldID = worldID;
            this.gameMode = gameMode;
            this.sequencer = sequencer;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof RetryConfiguration)) return false;
            final RetryConfiguration other = (RetryConfiguration) o;
            if (this.getLevel() != other.getLevel()) return false;
            if (this.getStage() != other.getStage()) return false;
            if (this.getWorldID() != other.getWorldID()) return false;
            final Object this$gameMode = this.getGameMode();
            final Object other$gameMode = other.getGameMode();
            // Null-aware comparison: two null game modes count as equal, but null and non-null do
            // not.
            if (this$gameMode == null ? other$gameMode != null : !this$gameMode.equals(other$gameMode))
                return false;
            final Object this$sequencer = this.getSequencer();
            final Object other$sequencer = other.getSequencer();
            //noinspection SimplifiableIfStatement
            if (this$sequencer == null ? other$sequencer != null : !this$sequencer.equals(other$sequencer))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the multiplier 59 and 43 for null fields; for example, level 1, stage 2, world
            // 3 gives 1*59+1=60, then 60*59+2=3542, then 3542*59+3=208981, before the mode and
            // sequencer are folded in. Large values wrap silently under int arithmetic.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getLevel();
            result = result * PRIME + this.getStage();
            result = result * PRIME + this.getWorldID();
            final Object $gameMode = this.getGameMode();
            result = result * PRIME + ($gameMode == null ? 43 : $gameMode.hashCode());
            final Object $sequencer = this.getSequencer();
            result = result * PRIME + ($sequencer == null ? 43 : $sequencer.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "MainScreen.RetryConfiguration(level=" + this.getLevel() + ", stage=" + this.getStage() + ", worldID=" + this.getWorldID() + ", gameMode=" + this.getGameMode() + ", sequencer=" + this.getSequencer() + ")";
        }

        public int getLevel() {
            return this.level;
        }

        public int getStage() {
            return this.stage;
        }

        public int getWorldID() {
            return this.worldID;
        }

        public MainStage.GameMode getGameMode() {
            return this.gameMode;
        }

        public PatternPoolsSequencer getSequencer() {
            return this.sequencer;
        }
    }

    /**
     * Written only by the first callback given to the village transition stage; render uses it to
     * choose between the battleground stages and the village stage.
     */
    private boolean displayingVillage;


    /**
     * While true, the background and game stages stop acting but the UI and popup stages keep
     * running; setMainStagePausedByTutorial also copies the value into the speed manager.
     */
    private boolean mainStagePausedByTutorial;

    // services
    private final AdService adService;
    private final ProfileManager profileManager;
    private final GameLifeCycleObserverComposite gameLifeCycleObserver;
    private final PopUpManager popUpManager;
    private final NetworkChangeNotifier networkChangeNotifier;
    private final SocialServices socialServices;
    private final Skin skin;
    private final AssetManager assetManager;
    private final AnalyticsManager analyticsManager;
    private final FacebookService facebookService;
    private final GameSparksService gameSparksService;
    /**
     * Both this field and game hold the same MyGame reference; enclosingGame is the one passed on
     * to newly built screens.
     */
    private final MyGame enclosingGame;
    private final MyGame game;
    /**
     * Taken from the ServiceProvider registry rather than passed in, and updated once per frame in
     * render.
     */
    private final TimersManager timersManager;


    // stages
    private final EntitiesSpeedManager speedManager;
    private final BackgroundAnimatedComponentsStage backgroundStage;
    private final HDUIStage hduiStage;
    private final LowResolutionStage lowResPopupStage;
    private final TopLowResolutionStage topLowResPopupStage;
    private final HighResolutionStage highResPopupStage;
    private final HighestResolutionStage highestResPopupStage;
    private final TutorialStage tutorialStage;
    // game stages
    private final UIStage uiStage;
    private final MainStage gameStage;
    private final VillageLowResolutionStage villageLowResolutionStage;
    private final VillageTransitionHighResolutionStage villageTransitionHighResolutionStage;

    /**
     * Set by pause and cleared by resume; while true, render skips every act call but still draws.
     */
    private boolean enginePaused;

    /**
     * Set just before returning to this screen and cleared by the next resize call.
     */
    private boolean alreadyResized;

    public MainScreen(Skin skin, AssetManager assetManager, AdService adService,
                      AnalyticsManager analyticsManager, ProfileManager profileManager,
                      GameLifeCycleObserverComposite gameLifeCycleObserver, PopUpManager popUpManager, SocialServices socialServices,
                      FacebookService facebookService, GameSparksService gameSparksService, NetworkChangeNotifier networkChangeNotifier,
                      MyGame myGame, boolean startObservingOnPostFirstHomeShown, final RetryConfiguration retryConfiguration) {
        this.adService = adService;
        this.profileManager = profileManager;
        this.gameLifeCycleObserver = Utility.requireNonNull(gameLifeCycleObserver);
        this.popUpManager = popUpManager;
        this.networkChangeNotifier = networkChangeNotifier;
        this.socialServices = Utility.requireNonNull(socialServices);
        this.skin = Utility.requireNonNull(skin);
        this.assetManager = Utility.requireNonNull(assetManager);
        this.analyticsManager = Utility.requireNonNull(analyticsManager);
        this.facebookService = facebookService;
        this.gameSparksService = gameSparksService;
        this.enclosingGame = Utility.requireNonNull(myGame);
        this.game = Utility.requireNonNull(myGame);
        this.timersManager = ServiceProvider.get(TimersManager.class);


        // This one batch is passed to every stage built below.
        SpriteBatch spriteBatch = new SpriteBatch();

        // Shared by the background, HD UI, UI, village and game stages; it is updated each frame
        // before any of them act.
        speedManager = new EntitiesSpeedManager();
        this.backgroundStage = BackgroundAnimatedComponentsStageFactory.createDefault(speedManager, spriteBatch);
        this.hduiStage = new HDUIStage(speedManager, spriteBatch);
        this.lowResPopupStage = new LowResolutionStage(1, spriteBatch);
        this.topLowResPopupStage = new TopLowResolutionStage(1, spriteBatch);
        this.highResPopupStage = new HighResolutionStage(4, spriteBatch);
        this.highestResPopupStage = new HighestResolutionStage(4, spriteBatch);
        this.tutorialStage = new TutorialStage(4, spriteBatch);
        // The UI stage gets method references to add and remove children on the life-cycle
        // composite, so it can register observers without holding the composite itself.
        this.uiStage = new UIStage(this.profileManager, speedManager, this.gameLifeCycleObserver::addChildren,
                this.gameLifeCycleObserver::remove, skin, spriteBatch);

        this.movingToHome = new Mutables.MutableConsumer<>();
        // Kept local: only the village low-resolution stage and the village transition stage share
        // it, so nothing else on this screen can fire it.
        Mutables.MutableConsumer<VillageLowResolutionStage.VillageButtonState> movingToVillage = new Mutables.MutableConsumer<>();
        this.villageLowResolutionStage = new VillageLowResolutionStage(speedManager, profileManager, backgroundStage::addNearTheShip,
                movingToHome, movingToVillage, skin, 1, highResPopupStage, spriteBatch);
        // The first callback records whether the village is showing; the next two pairs run the
        // switch-to-village and switch-to-battleground handlers on this screen and on the village
        // stage.
        this.villageTransitionHighResolutionStage = new VillageTransitionHighResolutionStage(
                (onVillage) -> {
                    displayingVillage = onVillage;
                },
                this::onChangeToVillage, villageLowResolutionStage::onChangeToVillage,
                this::onChangeToBattleground, villageLowResolutionStage::onChangeToBattleground, movingToVillage, ServiceProvider.get(HDSkin.class), 4,
                spriteBatch);


        // register stages
        ServiceProvider.getINSTANCE().register(uiStage, true);
        ServiceProvider.getINSTANCE().register(hduiStage, true);
        ServiceProvider.getINSTANCE().register(villageLowResolutionStage, true);
        ServiceProvider.getINSTANCE().register(villageTransitionHighResolutionStage, true);
        ServiceProvider.getINSTANCE().register(lowResPopupStage, true);
        ServiceProvider.getINSTANCE().register(highResPopupStage, true);
        ServiceProvider.getINSTANCE().register(topLowResPopupStage, true);
        ServiceProvider.getINSTANCE().register(highestResPopupStage, true);
        ServiceProvider.getINSTANCE().register(tutorialStage, true);


        // Forwards to onPostFirstHomeShown only when the constructor flag is true;
        // onLaunchHomeScreen and createRetryScreen both pass false, so screens built there never
        // forward.
        this.homeShownObserver = layer -> {
            if (startObservingOnPostFirstHomeShown) {
                this.gameLifeCycleObserver.onPostFirstHomeShown(layer);
            }
        };

        // The editor flag overrides the incoming value; with the flag set, accept(true) still
        // disables touch on the switch stage and hides its button.
        this.movingToHome.add(aBoolean -> {
            if (forceHideVillageTransitionForEditor) {
                aBoolean = false;
            }
            villageTransitionHighResolutionStage.toggleTouch(aBoolean);
            displayingVillageSwitchButton = aBoolean;
        });

        // Callbacks given to MainStage let it place actors near the ship, hide the background root
        // (hide true means invisible), set or remove the HD UI home layer, and fire movingToHome.
        this.gameStage = new MainStage(this.game, uiStage, this,
                profileManager, analyticsManager, socialServices, facebookService, this.gameLifeCycleObserver,
                spriteBatch, skin, speedManager, this.backgroundStage::addNearTheShip,
                hide -> this.backgroundStage.getRoot().setVisible(!hide), hduiStage::setHomeLayer,
                hduiStage::onHomeRemoved, movingToHome);
        ServiceProvider.getINSTANCE().register(
                gameStage, true);

        // Each of these four layers gets a Resizable whose visibility also toggles the game stage
        // root, so showing or hiding any of them shows or hides the game world along with it.
        createDefaultResizableHidingEverythingHACK(highResPopupStage.getLayer(), gameStage);
        createDefaultResizableHidingEverythingHACK(highestResPopupStage.getLayer(), gameStage);
        createDefaultResizableHidingEverythingHACK(hduiStage.getBaseHomeLayer(), gameStage);
        createDefaultResizableHidingEverythingHACK(hduiStage.getTopUILayer(), gameStage);

        // set the world background if we're retrying a world
        if (retryConfiguration != null) {
            // Only the two world modes swap the background; any other retried mode keeps the
            // default one.
            if (retryConfiguration.gameMode == MainStage.GameMode.WORLD || retryConfiguration.gameMode == MainStage.GameMode.WORLD_TUTORIAL) {
                gameStage.changeBackgroundForWorld(retryConfiguration.getWorldID());
            }
        }

        // let the background follow the game stage camera
        backgroundStage.setGameStageCamera((OrthographicCamera) this.gameStage.getCamera());

        // add fps counter
        Debugs.addDebugFPSToStage(hduiStage);

        // A retry starts the run immediately and fires movingToHome with false, hiding the village
        // switch; the home path passes game::loadFonts as the language consumer.
        if (retryConfiguration != null) {
            startRetry(retryConfiguration);
            this.movingToHome.accept(false);
        } else {
            startHome(game::loadFonts);
        }
    }


    /**
     * Builds an anonymous Resizable whose resize does nothing and whose setVisible changes the
     * layer's plain children together with the stage root; show is called on it as soon as it is
     * registered.
     */
    private void createDefaultResizableHidingEverythingHACK(Layer root, MainStage stage) {
        Layer.Resizable resizable = new Layer.Resizable() {
            @Override
            public void setVisible(boolean visible) {
                if (visible) {
                    for (Actor actor : root.getChildren()) {
                        // Other Resizables in the layer, including those added by this method, are
                        // left alone so they keep their own visibility.
                        if (actor instanceof Layer.Resizable) continue;
                        actor.setVisible(true);
                    }
                    System.out.println("Showing root");
                    stage.getRoot().setVisible(true);
                } else {
                    for (Actor actor : root.getChildren()) {
                        if (actor instanceof Layer.Resizable) continue;
                        actor.setVisible(false);
                    }
                    System.out.println("Hidding root");
                    stage.getRoot().setVisible(false);
                }
            }

            @Override
            public void resize(float worldWidth, float worldHeight) {
            }
        };

        root.addResizable(resizable);

        resizable.show();
    }

    /**
     * Built in the constructor; startHome hands it to the game stage as the observer for when the
     * home layer is shown.
     */
    private final Consumer<Layer> homeShownObserver;

    /**
     * InputMultiplexer offers each event to the processors in this order until one handles it, so
     * the tutorial and popups intercept touches before the UI and game stages.
     */
    @Override
    public void show() {
        Gdx.input.setInputProcessor(
                new InputMultiplexer(tutorialStage, highestResPopupStage, topLowResPopupStage,
                        highResPopupStage, lowResPopupStage,
                        villageTransitionHighResolutionStage, villageLowResolutionStage,
                        hduiStage, uiStage, gameStage));
    }

    @Override
    public void render(float delta) {
        // These managers update even while the engine is paused.
        analyticsManager.update(delta);
        speedManager.update(delta);
        timersManager.update();

        // Pausing stops all stage logic, yet drawing below still happens, so a paused frame shows
        // the last state.
        if (!enginePaused) {
            if (!mainStagePausedByTutorial) {
                backgroundStage.act(delta);
                gameStage.act(delta);
            }

            tutorialStage.act(delta);
            highResPopupStage.act(delta);
            topLowResPopupStage.act(delta);
            highestResPopupStage.act(delta);

            // The switch stage acts only while its button is displayed, which matches the draw
            // condition below.
            if (displayingVillageSwitchButton) {
                villageTransitionHighResolutionStage.act(delta);
            }
            villageLowResolutionStage.act(delta);

            lowResPopupStage.act(delta);
            hduiStage.act(delta);
            uiStage.act(delta);
            // Called once per frame after every stage has acted; it is skipped entirely while
            // paused.
            gameLifeCycleObserver.onCycleEnded();
        }

        // The village and the battleground are never drawn in the same frame; the village stage
        // replaces all four battleground stages.
        if (!displayingVillage) {
            backgroundStage.draw();
            gameStage.draw();
            uiStage.draw();
            hduiStage.draw();
        } else {
            villageLowResolutionStage.draw();
        }

        if (displayingVillageSwitchButton) {
            villageTransitionHighResolutionStage.draw();
        }

        // Drawn after the main content, so popups appear above it and the tutorial stage is drawn
        // last, above everything else.
        lowResPopupStage.draw();
        highResPopupStage.draw();
        topLowResPopupStage.draw();
        highestResPopupStage.draw();
        tutorialStage.draw();

        // Runs after the first full draw, so the home is already on screen when it receives focus.
        if (!gameStageShown) {
            gameStageShown = true;
            gameStage.onHomeFocused();
        }
    }

    /**
     * Invoked through the village transition stage; the stage is notified first, then its entities
     * layer.
     */
    void onChangeToVillage() {
        gameStage.onChangeToVillage();
        gameStage.entitiesLayer.onChangeToVillage();
    }

    void onChangeToBattleground() {
        // The entities layer receives the stage's handler as a callback and decides when it runs.
        gameStage.entitiesLayer.onChangeToBattleground(gameStage::onChangeToBattleground);
    }

    /**
     * Builds a plain home screen with no retry and no post-first-home notification; this screen is
     * then passed to the transition as the old screen.
     */
    void onLaunchHomeScreen() {
        gameLifeCycleObserver.onPostTransitionLayerStarted();
        MainScreen screen = new MainScreen(skin, assetManager, adService, analyticsManager, profileManager, gameLifeCycleObserver, popUpManager, socialServices, facebookService, gameSparksService, networkChangeNotifier, enclosingGame, false, null);
        game.setScreen(new FromOldScreenToMainScreenTransition(this, screen, MainStage.GameMode.HOME_MENU, skin));
    }

    /**
     * Same flow as onLaunchHomeScreen, but the new screen restarts the given configuration and the
     * transition uses its game mode.
     */
    void onRetryShipModeScreen(RetryConfiguration configuration) {
        gameLifeCycleObserver.onPostTransitionLayerStarted();
        MainScreen screen = createRetryScreen(configuration);
        game.setScreen(new FromOldScreenToMainScreenTransition(this, screen, configuration.getGameMode(), skin));
    }

    /**
     * Builds the retry screen without switching to it; the constructor of the new screen starts
     * the retry immediately.
     */
    public MainScreen createRetryScreen(RetryConfiguration configuration) {
        return new MainScreen(skin, assetManager, adService, analyticsManager, profileManager, gameLifeCycleObserver, popUpManager, socialServices, facebookService, gameSparksService, networkChangeNotifier, enclosingGame, false, configuration);
    }

    private void startHome(Consumer<LocalizedFontConstants.LocalizationLanguage> languageConsumer) {
        gameStage.startHome(homeShownObserver, languageConsumer);
    }

    private void startRetry(RetryConfiguration configuration) {
        gameStage.startRestartGame(configuration);
    }

    /**
     * Delegates straight to the game's save loading.
     */
    void requestLoading() {
        game.loadSave();
    }

    /**
     * Only the UI stages are paused explicitly; the game stage stops because render checks
     * enginePaused.
     */
    @Override
    public void pause() {
        enginePaused = true;

        uiStage.pause();
        hduiStage.pause();
    }

    /**
     * Unlike pause, this also resumes the game stage.
     */
    @Override
    public void resume() {
        enginePaused = false;
        gameStage.resume();
        uiStage.resume();
        hduiStage.resume();
    }

    /**
     * Disposing here also triggers game.requestSaving through dispose.
     */
    @Override
    public void onTransitionEnded() {
        dispose();
    }

    /**
     * The flag is set before setScreen, so it is already true when the resize caused by switching
     * back arrives.
     */
    @Override
    public void onMainScreenRequested() {
        alreadyResized = true;
        game.setScreen(this);
    }

    /**
     * Disposes the stages and then requests a save, so every disposal of a screen results in a
     * save request.
     */
    @Override
    public void dispose() {
        backgroundStage.dispose();
        gameStage.dispose();
        uiStage.dispose();
        hduiStage.dispose();
        villageLowResolutionStage.dispose();
        lowResPopupStage.dispose();
        villageTransitionHighResolutionStage.dispose();
        highResPopupStage.dispose();
        topLowResPopupStage.dispose();
        highestResPopupStage.dispose();
        tutorialStage.dispose();
        game.requestSaving();
    }

    /**
     * Every stage gets the same screen size; the order follows the field layout rather than the
     * draw order.
     */
    @Override
    public void resize(int width, int height) {
        // skip the single resize that follows coming back to this screen
        if (alreadyResized) {
            alreadyResized = false;
            return;
        }

        backgroundStage.resize(width, height);
        gameStage.resize(width, height);

        uiStage.resize(width, height);
        hduiStage.resize(width, height);
        villageLowResolutionStage.resize(width, height);
        lowResPopupStage.resize(width, height);
        villageTransitionHighResolutionStage.resize(width, height);
        highResPopupStage.resize(width, height);
        topLowResPopupStage.resize(width, height);
        highestResPopupStage.resize(width, height);
        tutorialStage.resize(width, height);
    }

    /**
     * Keeps the local flag and the speed manager in step, so entity speeds and stage acting pause
     * together.
     */
    public void setMainStagePausedByTutorial(boolean mainStagePausedByTutorial) {
        this.mainStagePausedByTutorial = mainStagePausedByTutorial;
        this.speedManager.setMainStagePausedByTutorial(mainStagePausedByTutorial);
    }

    /**
     * Forwarded unchanged to the game stage.
     */
    public void setBlitzForEditor() {
        gameStage.setBlitzForEditor();
    }

    /**
     * Nothing is released on hide; cleanup happens only in dispose.
     */
    @Override
    public void hide() {
    }
}
