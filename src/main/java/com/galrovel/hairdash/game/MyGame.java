/*
 * Starts the game on the libGDX application lifecycle and owns the whole startup sequence. create
 * loads the transition textures and the first font, puts three collaborators into the
 * ServiceProvider registry and shows the static splash screen. render then clears the frame, draws
 * the current screen and advances the shared TweenManager. On its second frame it performs one
 * blocking load of skins, audio, fonts, managers, save entries, particles, social sign-in and
 * purchases; on the next frame it builds the game screen, or a development selection screen. Most
 * managers reach other code only through ServiceProvider, so they must be registered before any
 * screen looks them up, and pause, resume and dispose forward to OnOSOperations, whose operations
 * save progress and release fonts.
 */
package com.galrovel.hairdash.game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.audio_controllers.InGameEffectsAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.IntroMusicAudioControllers;
import com.galrovel.hairdash.game.main.audio_controllers.TrialAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ArcherEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.BombEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.EnemyBonusMechanicAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ParrotEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.PlaceholderEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.ShieldEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.StandardEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.SwiftEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.TankEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.lords.LordAudioController;
import com.galrovel.hairdash.game.main.challenges.ChallengeController;
import com.galrovel.hairdash.game.main.challenges.ChallengeManager;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginManager;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.FacebookService;
import com.galrovel.hairdash.game.main.entities.EnemyCombatStatManager;
import com.galrovel.hairdash.game.main.entities.social.SocialOnboardingManager;
import com.galrovel.hairdash.game.main.entities.starter_pack.StarterPackData;
import com.galrovel.hairdash.game.main.entities.starter_pack.StarterPackManager;
import com.galrovel.hairdash.utilities.manager.LanguageManager;
import com.galrovel.hairdash.game.main.entities.OSManager;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.enemies.levels.LevelsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManager;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicsManagerData;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.RogueLevelManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManagerData;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldWaveDataManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PurchaseVerifierInterface;
import com.galrovel.hairdash.game.main.entities.gifts.GiftData;
import com.galrovel.hairdash.game.main.entities.gifts.GiftsManager;
import com.galrovel.hairdash.game.main.entities.horde.HordeRankingManager;
import com.galrovel.hairdash.game.main.entities.landscape.LandscapesManager;
import com.galrovel.hairdash.game.main.entities.leaderboards.LeaderboardsManager;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingData;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingManager;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.game.main.entities.player.customization.set_unlock.SetUnlockData;
import com.galrovel.hairdash.game.main.entities.player.customization.set_unlock.SetUnlockManager;
import com.galrovel.hairdash.game.main.entities.player.growth.PlayerDefeatCompensationBonusManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.appointment.AppointmentData;
import com.galrovel.hairdash.game.main.entities.player.growth.village.appointment.AppointmentManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.training.TrainingData;
import com.galrovel.hairdash.game.main.entities.player.growth.village.training.TrainingManager;
import com.galrovel.hairdash.game.main.entities.saves.CustomizationData;
import com.galrovel.hairdash.game.main.entities.saves.ExperienceData;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.game.main.entities.saves.SaveRequester;
import com.galrovel.hairdash.game.main.entities.saves.ScoreData;
import com.galrovel.hairdash.game.main.entities.ship.ShipWaveManager;
import com.galrovel.hairdash.game.main.entities.skills.SkillsManager;
import com.galrovel.hairdash.game.main.entities.social.GameSparksService;
import com.galrovel.hairdash.game.main.entities.social.NetworkChangeNotifier;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyConfiguration;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.PatternPoolsSequencersCache;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.SpawnerScenarii;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies.EditorControllerFactory;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsData;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.entities.timers.NotificationsScheduler;
import com.galrovel.hairdash.game.main.entities.timers.TimersManager;
import com.galrovel.hairdash.game.main.entities.toasts.ToastsManager;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserverComposite;
import com.galrovel.hairdash.game.main.leaderboards.LeaderboardService;
import com.galrovel.hairdash.game.main.pop_ups.PopUpManager;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.game.main.tests_screen.BuilderModeSelectionScreen;
import com.galrovel.hairdash.game.main.tests_screen.UIScreens;
import com.galrovel.hairdash.game.main.tutorial.TutorialsCallbacksManager;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.game.splash.StaticSplashScreen;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioFilter;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;
import com.galrovel.hairdash.utilities.audio.CoreGDXAudioProcessor;
import com.galrovel.hairdash.utilities.audio.GDXFixedPitchedSoundEvent;
import com.galrovel.hairdash.utilities.audio.GDXMusicEvent;
import com.galrovel.hairdash.utilities.audio.GDXMusicEventAccessor;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.files.DirectoryModificationWatcher;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.AppsFlyerAnalyticsManager;
import com.galrovel.hairdash.utilities.manager.CoreAnalyticsManager;
import com.galrovel.hairdash.utilities.manager.FlurryAnalyticsManager;
import com.galrovel.hairdash.utilities.manager.GameAnalyticsManager;
import com.galrovel.hairdash.utilities.manager.GemsManager;
import com.galrovel.hairdash.utilities.manager.GoldManager;
import com.galrovel.hairdash.utilities.manager.InterstitialsManager;
import com.galrovel.hairdash.utilities.manager.ScoreManager;
import com.galrovel.hairdash.utilities.manager.ScreenResolution;
import com.galrovel.hairdash.utilities.manager.UpdateManager;
import com.galrovel.hairdash.utilities.manager.experience.ExperienceManager;
import com.galrovel.hairdash.utilities.scene2d.DynamicSkin;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;

/**
 * Startup state lives in the frame flags below and is advanced only by render. Fields set in the
 * loading frame are null or false until that frame has finished.
 */
public class MyGame extends Game {

    private static final boolean ENABLE_RELEASE_SERVICES = true;

    private final LeaderboardService leaderboardService;
    private final NetworkChangeNotifier networkChangeNotifier;
    private final NotificationsScheduler notificationsScheduler;
    private final PurchaseManager purchaseManager;
    private final PurchaseManagerConfig purchaseManagerConfig;
    private final TweenManager tweenManager;
    private final AdService adService;
    private final AnalyticsManager analyticsManager;
    private final OnOSOperations onOSOperations;
    private final SocialServices socialServices;
    private final FacebookService facebookService;
    private final GameSparksService gameSparksService;
    private final TimersManager timersManager;
    private final OSManager osManager;
    private final ScreenResolution screenResolution;
    private final DirectoryModificationWatcher directoryModificationWatcher;
    private final EditorControllerFactory editorControllerFactory;
    private final EditorControllerFactory.EditorExplorerFactory editorExplorerFactory;
    /**
     * Timestamp in nanoseconds; start() writes it and time() reads it.
     */
    private long start;

    /**
     * Created in the loading frame of render, so it is null before then; requestSaving checks
     * assetsLoaded before touching it.
     */
    private SaveManager saveManager;
    private JsonDataReader jsonDataReader;
    /**
     * Built in the loading frame from the standard skin and registered by registerServices, which
     * is why it must be assigned before that call.
     */
    private ToastsManager toastsManager;

    /**
     * Created in create with the asset manager, but its sound files are only queued by loadAudio
     * in the loading frame.
     */
    private AudioAssets audioAssets;
    private GameConfiguration gameConfiguration;
    /**
     * Assigned near the end of the loading frame. Lambdas created earlier in that frame read this
     * field when they are called, not when they are made.
     */
    private ProfileManager profileManager;
    private AssetManager assetManager;
    private PurchaseSystemService purchaseService;
    private PurchaseVerifierInterface purchaseVerifier;
    /**
     * Set true only after profileManager and the audio controllers exist. It gates requestSaving
     * and the block in render that builds the game screen.
     */
    private boolean assetsLoaded;
    /**
     * Cached by getSkin. render reads this field, not the local of the same name in the loading
     * frame, when it builds the popups and screens.
     */
    private Skin spriteSkin;

    private StaticSplashScreen staticSplashScreen;
    /**
     * Null until the screen-building block runs. It is then run once, either by the splash
     * completion callback or immediately, and again each time ESC is pressed.
     */
    private Runnable switchToGameRunnable;

    /**
     * Counts the frames spent before the loading frame. It is 1 after the first frame and 2 after
     * the second, and the second frame triggers the load.
     */
    private int doubleSplashScreenCount;
    private boolean doubleSplashScreenRenderBool;

    /**
     * Together with noLoad, makes the screen-building block in render run once: noLoad is set
     * inside the block, and the block's condition requires it to be false.
     */
    private int noLoadCount;
    private boolean noLoad;

    /**
     * Stores the platform services and builds the parts that need no loaded assets: the tween
     * manager, the combined analytics, the JSON reader bound to the configuration, the OS hooks
     * and the timers. Assets and screens wait for create and render.
     */
    public MyGame(AdService adService,
                  GameAnalyticsManager gameAnalyticsManager,
                  FlurryAnalyticsManager flurryAnalyticsManager,
                  AppsFlyerAnalyticsManager appsFlyerAnalyticsManager,
                  SocialServices socialServices,
                  LeaderboardService leaderboardService,
                  FacebookService facebookService,
                  GameSparksService gameSparksService,
                  final PurchaseManager purchaseManager,
                  PurchaseManagerConfig purchaseManagerConfig,
                  NetworkChangeNotifier networkChangeNotifier,
                  OSManager osManager,
                  ScreenResolution screenResolution,
                  DirectoryModificationWatcher directoryModificationWatcher,
                  EditorControllerFactory editorControllerFactory,
                  EditorControllerFactory.EditorExplorerFactory editorExplorerFactory,
                  GameConfiguration gameConfiguration,
                  NotificationsScheduler notificationsScheduler,
                  PurchaseVerifierInterface purchaseVerifier){
        this.purchaseVerifier = purchaseVerifier;
        this.tweenManager = new TweenManager();
        this.leaderboardService = leaderboardService;
        this.networkChangeNotifier = networkChangeNotifier;
        // Only the ad service goes through Utility.requireNonNull; the other collaborators are
        // stored exactly as passed.
        this.adService = Utility.requireNonNull(adService);
        // Every analytics call made through analyticsManager, including the exception reports in
        // render, goes to this composite of the three platform analytics managers.
        this.analyticsManager = new CoreAnalyticsManager(gameAnalyticsManager,
                flurryAnalyticsManager,
                appsFlyerAnalyticsManager);
        this.socialServices = socialServices;
        this.facebookService = facebookService;
        this.gameSparksService = gameSparksService;
        this.osManager = osManager;
        this.screenResolution = screenResolution;
        this.directoryModificationWatcher = directoryModificationWatcher;
        this.editorControllerFactory = editorControllerFactory;
        this.editorExplorerFactory = editorExplorerFactory;
        this.gameConfiguration = gameConfiguration;
        this.jsonDataReader = new JsonDataReader(gameConfiguration);
        this.notificationsScheduler = notificationsScheduler;
        this.onOSOperations = new OnOSOperations();
        this.timersManager = new TimersManager();
        this.purchaseManager = purchaseManager;
        this.purchaseManagerConfig = purchaseManagerConfig;
        // Both exit and pause save through requestSaving, which does nothing until assetsLoaded is
        // true. Pausing during the splash therefore writes no save.
        onOSOperations.registerExitOperation(this::requestSaving)
                .registerPauseOperation(this::requestSaving);
        // The exit operations also dispose the FontManager singleton's fonts; dispose() triggers
        // them through onOSOperations.onExit after super.dispose().
        onOSOperations.registerExitOperation(() -> FontManager.getInstance().dispose());
    }

    /**
     * Does only the small synchronous load needed before the splash and defers everything else to
     * render. The splash screen can therefore be drawn before the long load blocks the thread.
     */
    @Override
    public void create() {
        ////////////////////////////////////////////////////////////////////////////////////////////
        // LOADING ASSETS
        ////////////////////////////////////////////////////////////////////////////////////////////

        assetManager = new AssetManager();
        // Debug-level logging is switched on here for every configuration, not only development
        // builds.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        // Gives libGDX's managed textures this asset manager, so they are reloaded through it when
        // the GL context is restored.
        Texture.setAssetManager(assetManager);
        // The five transition textures are only queued here. The finishLoading call below blocks
        // until they are loaded, so they are ready before the splash screen is set.
        assetManager.load("data/UI/Transitions/logo.png", Texture.class);
        assetManager.load("data/UI/Transitions/white_background.png", Texture.class);
        assetManager.load("data/UI/Transitions/transition_curtain_tile.png", Texture.class);
        assetManager.load("data/UI/Transitions/transition_curtain_bottom.png", Texture.class);
        assetManager.load("data/UI/Transitions/title.png", Texture.class);

        // The first bitmap font is registered before the splash screen exists. configureFonts
        // registers the rest once the font skin has loaded.
        configureFontsBeforeSplashScreen();

        // A blocking load, kept small because it runs before anything has been drawn.
        assetManager.finishLoading();
        // Receives the manager only; nothing audio-related is loaded until loadAudio and the
        // second finishLoading in render.
        audioAssets = new AudioAssets(assetManager);

        // The registry must be initialised before getINSTANCE is used. All later registrations, in
        // render and registerServices, go into this single instance.
        ServiceProvider.init();

        ServiceProvider externalServices = ServiceProvider.getINSTANCE();
        // During the splash, the registry holds only these three services; everything else is
        // registered in the loading frame.
        externalServices.registerInterface(GameConfiguration.class, gameConfiguration);
        externalServices.registerInterface(AnalyticsManager.class, analyticsManager);
        externalServices.registerInterface(EditorControllerFactory.class, editorControllerFactory);

        // setScreen makes libGDX's Game show the splash screen and render it from super.render on
        // every frame until another screen is set.
        this.staticSplashScreen = new StaticSplashScreen((this));
        setScreen(staticSplashScreen);

    }

    /**
     * With time(), a manual stopwatch: start stores System.nanoTime, and time prints the elapsed
     * seconds. For example, 1,500,000,000 ns elapsed prints 1.5.
     */
    void start() {
        start = System.nanoTime();
    }

    void time() {
        System.out.println("TIME: " + (System.nanoTime() - start) / 1000000000f);
    }

    /**
     * Queues every AudioID through AudioAssets. The files are read at the blocking finishLoading
     * in the loading frame.
     */
    private void loadAudio() {
        audioAssets.loadAssets(AudioID.values());
    }

    /**
     * Creates the FontManager singleton. It must run before any FontManager.getInstance call,
     * including those in configureFonts, loadFonts and the exit operation that disposes fonts.
     */
    private void configureFontsBeforeSplashScreen() {
        FontManager.initSingleton();
        FontManager fontManager = FontManager.getInstance();
        fontManager.register("data/fonts/awesome_16_style1_complete.fnt");
    }

    /**
     * Registers the remaining fonts after the font skin has loaded. Full data paths go to
     * register, while bare file names go with the skin to registerSmoothFromAssetManager, so the
     * skin passed must be the loaded font_resources skin.
     */
    private void configureFonts(Skin skin) {
        FontManager fontManager = FontManager.getInstance();
        fontManager.register("data/fonts/rework_awesome_16_style1_complete.fnt");
        fontManager.registerSmoothFromAssetManager("changa_bold_70.fnt", skin);
        fontManager.register("data/fonts/awesome_16_style1_complete_blank.fnt");
        fontManager.registerSmoothFromAssetManager("changa_extrabold_outline_140.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_120.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_100.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_32.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_40.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_50.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_extrabold_100.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_140.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_outline_40.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_outline_70.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_outline_140.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_outline_mono_70.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_bold_outline_mono_140.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_semibold_20.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_semibold_30.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_semibold_40.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_semibold_60.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_semibold_70.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_regular_30.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_regular_40.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_regular_60.fnt", skin);
        fontManager.registerSmoothFromAssetManager("changa_regular_outline_30.fnt", skin);
        fontManager.registerSmoothFromAssetManager("awesome_combo.fnt", skin);
        fontManager.registerSmoothFromAssetManager("awesome_combo_value.fnt", skin);
        fontManager.registerSmoothFromAssetManager("roboto_medium_40.fnt", skin);
        fontManager.registerSmoothFromAssetManager("sf_compact_6.fnt", skin);
        fontManager.register("data/fonts/awesome_16_style2_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style3_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style4_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style5_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style6_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style8_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style9_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style10_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style11_complete.fnt");
        fontManager.register("data/fonts/awesome_16_style13_complete.fnt");
        fontManager.register("data/fonts/awesome_32_style1_complete.fnt");
        fontManager.register("data/fonts/awesome_32_style3_complete.fnt");
        fontManager.register("data/fonts/skullboy_16.fnt");
        fontManager.register("data/fonts/classified_16.fnt");
    }

    /**
     * Called by libGDX every frame. Besides drawing, it runs the startup sequence held in the
     * frame flags, so the order of the two blocks below matters.
     */
    @Override
    public void render() {
        // Clears to a fixed blue before the screen draws: 30/255 is about 0.118, 175/255 about
        // 0.686 and 252/255 about 0.988.
        Gdx.gl.glClearColor(30 / 255f, 175 / 255f, 252 / 255f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        //This key is used in order to quickly switch to the Main Game from the BuilderSelectionScreen
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) && switchToGameRunnable != null) {
            // switchToGameRunnable stays null until the game screen has been set up, so ESC does
            // nothing during the splash. Afterwards each press rebuilds and sets a new screen.
            switchToGameRunnable.run();
        }

        // Everything after the clear is guarded, so a failure while drawing, loading or building
        // screens ends in the catch below.
        try{
            // super.render draws the current screen with the frame delta; pending tweens are then
            // advanced by the same delta.
            super.render();
            tweenManager.update(Gdx.graphics.getDeltaTime());

            // Runs one frame after the load. This check comes before the loading block, so on the
            // frame that loads both flags are still false here. For example, frame 2 loads and
            // frame 3 builds the screen.
            if (doubleSplashScreenRenderBool && assetsLoaded && !noLoad) {
                noLoadCount++;
                // noLoadCount is incremented just above, so this test passes on the first frame
                // that the outer condition holds.
                if (noLoadCount >= 1) {
                    // Set before anything else in the block, so the block cannot run again even if
                    // a later step throws or the switch is deferred to the splash callback.
                    noLoad = true;
                    // Uses the skin field cached by getSkin in the loading frame. The popup
                    // manager is the composite's only child here, and the same composite is later
                    // passed to the game screen.
                    PopUpManager popups = new PopUpManager(spriteSkin);

                    GameLifeCycleObserverComposite gameLifeCycleObserverComposite = new GameLifeCycleObserverComposite();
                    gameLifeCycleObserverComposite.addChildren(popups);

                    // Adds the configured gem bonus to the loaded profile. Because this block runs
                    // once, the bonus is added once per launch, after the save was loaded on the
                    // previous frame.
                    profileManager.getGemsManager().addToGems(ServiceProvider.get(GameConfiguration.class).getGemBonus());
                    // The composite is notified before the switch runnable is created, and
                    // therefore before any screen it builds is shown.
                    gameLifeCycleObserverComposite.onPostTransitionLayerStarted();

                    // Production builds go straight to the game screen. Development builds show a
                    // selection screen with two entries, the menu navbar test screen and the game,
                    // each built by its Supplier only when it is chosen.
                    if (!gameConfiguration.isDevelopment()) {
                        switchToGameRunnable = () -> setScreen(createHairDashGameScreen(spriteSkin, popups, gameLifeCycleObserverComposite));
                    } else {
                        switchToGameRunnable = ()-> {
                            BuilderModeSelectionScreen builderModeSelectionScreen;
                            builderModeSelectionScreen = new BuilderModeSelectionScreen(Arrays.asList(
                                    new AbstractMap.SimpleEntry<String, Supplier<Screen>>("MENU NAVBAR", () -> UIScreens.createMenuNavbar(profileManager, spriteSkin)),
                                    new AbstractMap.SimpleEntry<String, Supplier<Screen>>("GAME", () -> createHairDashGameScreen(spriteSkin, popups, gameLifeCycleObserverComposite))
                                    ),
                                    spriteSkin,
                                    this
                            );
                            setScreen(builderModeSelectionScreen);
                        };
                    }

                    // If the splash is still running, the switch waits for its completion
                    // callback; otherwise the screen changes on this frame.
                    if (!staticSplashScreen.isOver()) {
                        staticSplashScreen.registerOnCompleted(switchToGameRunnable);
                    } else {
                        switchToGameRunnable.run();
                    }

                    // Sent once per launch. CombatMusicAudioController must already be registered,
                    // which configureAudioProcessors did in the loading frame.
                    AudioControllers.getINSTANCE().get(CombatMusicAudioController.class)
                            .onEvent("GAME_STARTED");
                }
            }
            // Runs until the loading frame sets both flags. The counter reaches 2 on the second
            // frame, so the load starts only after super.render has drawn the splash screen on two
            // frames.
            if (!doubleSplashScreenRenderBool || !assetsLoaded) {
                doubleSplashScreenCount++;
                if(doubleSplashScreenCount >= 2) {
                    doubleSplashScreenRenderBool = true;
                    // Each skin JSON is queued with its own atlas through
                    // SkinLoader.SkinParameter. All three, plus the audio files, load at the
                    // blocking finishLoading below.
                    assetManager.load("data/sprite_resources.json", Skin.class, new SkinLoader.SkinParameter("data/sprite_resources.atlas"));
                    assetManager.load("data/hd_resources.json", Skin.class, new SkinLoader.SkinParameter("data/hd_resources.atlas"));
                    assetManager.load("data/font_resources.json", Skin.class, new SkinLoader.SkinParameter("data/font_resources.atlas"));

                    loadAudio();

                    // Blocks the render thread until everything queued is loaded; nothing is drawn
                    // while it runs.
                    assetManager.finishLoading();

                    // configureFonts needs the loaded font skin, so it must follow finishLoading.
                    configureFonts(assetManager.get("data/font_resources.json", Skin.class));

                    // On a desktop build without debug, these getSkin calls and the later ones
                    // return one cached DynamicSkin; elsewhere each call re-reads the same loaded
                    // skin. This local shadows the spriteSkin field.
                    Skin spriteSkin = getSkin();
                    Skin hdSprites = computeHDSkin();
                    Skin standardSkin = getSkin();

                    // toastsManager and saveManager must exist before registerServices, which
                    // registers these fields. Swapping the order would register null for both.
                    toastsManager = new ToastsManager(standardSkin);
                    saveManager = new SaveManager();

                    registerServices();

                    // Runs after the reader has been placed in the registry by registerServices.
                    jsonDataReader.cacheAllJson();

                    // The sprite skin and the HD wrapper become available through the registry
                    // here, before the spawner factories that are built from the same skin.
                    ServiceProvider.getINSTANCE().registerInterface(Skin.class, spriteSkin);
                    ServiceProvider.getINSTANCE().registerInterface(HDSkin.class, new HDSkin(hdSprites));
                    ServiceProvider.getINSTANCE().register(new SpawnerScenarii.BuilderFactories(spriteSkin));
                    SpawnerScenarii.BuilderFactories builderFactories = ServiceProvider.get(SpawnerScenarii.BuilderFactories.class);
                    // Builds an animation table keyed by Spawner.EnemySpawnerEnum. Each enemy
                    // configuration from the builder factories adds its animation under its own
                    // key.
                    SpawnerScenarii.Animations animations = new SpawnerScenarii.Animations(Spawner.EnemySpawnerEnum.class);
                    for(Map.Entry<? extends Enum,EnemyConfiguration> entry : builderFactories.data.entrySet()){
                        animations.put(entry.getKey(), entry.getValue().getAnimation());
                    }
                    ServiceProvider.getINSTANCE().registerInterface(SpawnerScenarii.Animations.class, animations);

                    GoldManager goldManager = new GoldManager();
                    GemsManager gemsManager = new GemsManager();
                    Skin skin = getSkin();
                    SkinsManager skinsManager = new SkinsManager(skin);
                    ServiceProvider.getINSTANCE().registerInterface(SkinsManager.class, skinsManager);
                    SkillsManager skillsManager = new SkillsManager();
                    ExperienceManager experienceManager = new ExperienceManager(getSkin());
                    ScoreManager scoreManager = new ScoreManager();
                    // profileManager is still null at this point. The lambda reads the field when
                    // called, so PlayerExperienceManager must not use it before the ProfileManager
                    // below is assigned.
                    PlayerExperienceManager playerExperienceManager = new PlayerExperienceManager(() -> profileManager);
                    PlayerMetadata playerMetadata = new PlayerMetadata(osManager);
                    PlayerStats playerStats = new PlayerStats(playerExperienceManager);
                    ControllerMessages controllerMessages = new ControllerMessages();

                    LandscapesManager landscapesManager = new LandscapesManager();
                    // Several managers receive playerMetadata::isNotificationsEnabled, so they
                    // read the current notification setting on each call rather than a value fixed
                    // now.
                    LevelsManager levelsManager = new LevelsManager(playerMetadata::isNotificationsEnabled, playerMetadata);
                    GiftsManager giftsManager = new GiftsManager(playerMetadata::isNotificationsEnabled);
                    DailyGemsManager dailyGemsManager = new DailyGemsManager(playerMetadata::isNotificationsEnabled);
                    InAppPurchasesManager inAppPurchasesManager = new InAppPurchasesManager();
                    // Created before the managers that take worldManager::getLastWorld or its
                    // number of worlds.
                    WorldManager worldManager = WorldManager.createWorldManager();
                    InterstitialsManager interstitialsManager = new InterstitialsManager(worldManager::getLastWorld);
                    ChallengeManager challengeManager = new ChallengeManager();
                    ChallengeController challengeController = new ChallengeController();
                    UserExperienceManager userExperienceManager = new UserExperienceManager();
                    RogueLevelManager rogueLevelManager = new RogueLevelManager();
                    HordeRankingManager hordeRankingManager = new HordeRankingManager();
                    UpdateManager updateManager = new UpdateManager();
                    LeaderboardsManager leaderboardsManager = new LeaderboardsManager(worldManager.numberOfWorlds());
                    DailyMissionsManager dailyMissionsManager = new DailyMissionsManager(playerMetadata::isNotificationsEnabled);
                    DailyLoginManager dailyLoginManager = new DailyLoginManager();
                    EnemyMechanicsManager enemyMechanicsManager = new EnemyMechanicsManager();
                    HuntingBoardManager huntingBoardManager = new HuntingBoardManager();
                    SkinRentingManager skinRentingManager = SkinRentingManager.createStandardSkinRentingManager(playerMetadata::addObserver);
                    StarterPackManager starterPackManager = new StarterPackManager();
                    SocialOnboardingManager socialOnboardingManager = new SocialOnboardingManager();
                    LanguageManager languageManager = new LanguageManager();
                    EnemyCombatStatManager enemyCombatStatManager = new EnemyCombatStatManager();
                    // The chapter id supplier reads worldManager's current chapter when called,
                    // which can be after the save has loaded.
                    EquipmentManager equipmentManager = new EquipmentManager(playerStats, () -> worldManager.getCurrentChapter().getId());
                    TrainingManager trainingManager = new TrainingManager();
                    AppointmentManager appointmentManager = new AppointmentManager(playerMetadata::isNotificationsEnabled);
                    SetUnlockManager setUnlockManager = new SetUnlockManager();
                    PlayerDefeatCompensationBonusManager playerDefeatCompensationBonusManager = new PlayerDefeatCompensationBonusManager();

                    ServiceProvider.getINSTANCE().registerInterface(InAppPurchasesManager.class, inAppPurchasesManager);
                    ServiceProvider.getINSTANCE().registerInterface(LandscapesManager.class, landscapesManager);
                    ServiceProvider.getINSTANCE().registerInterface(InterstitialsManager.class, interstitialsManager);
                    ServiceProvider.getINSTANCE().registerInterface(WorldManager.class, worldManager);
                    ServiceProvider.getINSTANCE().register(new WorldWaveDataManager());
                    ServiceProvider.getINSTANCE().register(challengeController);
                    ServiceProvider.getINSTANCE().register(challengeManager);
                    ServiceProvider.getINSTANCE().register(playerMetadata);
                    ServiceProvider.getINSTANCE().register(userExperienceManager);
                    // Registers the tween accessor for GDXMusicEvent before any audio processor
                    // exists; the silent processor adds one for its own event class.
                    Tween.registerAccessor(GDXMusicEvent.class, new GDXMusicEventAccessor());
                    ServiceProvider.getINSTANCE().registerInterface(TweenManager.class, tweenManager);
                    ServiceProvider.getINSTANCE().registerInterface(UpdateManager.class, updateManager);
                    ServiceProvider.getINSTANCE().registerInterface(LeaderboardsManager.class, leaderboardsManager);
                    ServiceProvider.getINSTANCE().register(dailyMissionsManager);
                    ServiceProvider.getINSTANCE().register(dailyGemsManager);
                    ServiceProvider.getINSTANCE().register(dailyLoginManager);
                    ServiceProvider.getINSTANCE().register(enemyMechanicsManager);
                    ServiceProvider.getINSTANCE().register(huntingBoardManager);
                    ServiceProvider.getINSTANCE().register(playerExperienceManager);
                    ServiceProvider.getINSTANCE().register(skinRentingManager);
                    ServiceProvider.getINSTANCE().register(starterPackManager);
                    ServiceProvider.getINSTANCE().register(socialOnboardingManager);
                    ServiceProvider.getINSTANCE().register(enemyCombatStatManager);
                    ServiceProvider.getINSTANCE().register(equipmentManager);
                    ServiceProvider.getINSTANCE().register(trainingManager);
                    ServiceProvider.getINSTANCE().register(appointmentManager);
                    ServiceProvider.getINSTANCE().register(setUnlockManager);
                    ServiceProvider.getINSTANCE().register(playerDefeatCompensationBonusManager);
                    ServiceProvider.getINSTANCE().register(new TutorialsCallbacksManager());

                    ShipWaveManager shipWaveManager = ShipWaveManager.createShipManager(playerMetadata::isNotificationsEnabled);
                    ServiceProvider.getINSTANCE().registerInterface(ShipWaveManager.class, shipWaveManager);

                    ServiceProvider.getINSTANCE().register(playerStats);

                    // Bundles these managers. From here on, the lambdas above that read
                    // profileManager return this instance.
                    profileManager = new ProfileManager(skinsManager,
                            goldManager,
                            gemsManager,
                            scoreManager,
                            playerMetadata,
                            experienceManager,
                            skillsManager,
                            playerStats,
                            controllerMessages,
                            shipWaveManager,
                            levelsManager,
                            giftsManager,
                            dailyGemsManager,
                            rogueLevelManager,
                            hordeRankingManager,
                            worldManager,
                            enemyMechanicsManager,
                            enemyCombatStatManager
                    );

                    // Must run after profileManager is assigned, because the real processor reads
                    // the music and effects switches through it. It also runs before assetsLoaded
                    // is set, which lets render send GAME_STARTED.
                    configureAudioProcessors();
                    // From this point requestSaving writes saves, and the screen-building block in
                    // render can run on the next frame.
                    assetsLoaded = true;

                    // Each entry pairs a data class and a fresh default instance with an integer,
                    // 0 through 27 in registration order, and the object that holds the state. All
                    // entries are registered before loadSave.
                    saveManager.register(CustomizationData.class, new CustomizationData(), 0, skinsManager);
                    saveManager.register(ExperienceData.class, new ExperienceData(), 1, experienceManager);
                    saveManager.register(ScoreData.class, new ScoreData(), 2, scoreManager);
                    saveManager.register(PlayerMetaDataData.class, new PlayerMetaDataData(), 3, playerMetadata);
                    saveManager.register(PlayerStats.PlayerStatsData.class, new PlayerStats.PlayerStatsData(), 4, playerStats);
                    saveManager.register(ControllerMessages.WorldControllerMessagesData.class, new ControllerMessages.WorldControllerMessagesData(), 5, controllerMessages);
                    saveManager.register(ShipWaveManager.ShipWaveManagerData.class, new ShipWaveManager.ShipWaveManagerData(), 6, shipWaveManager);
                    saveManager.register(LevelsManager.LevelsManagerData.class, new LevelsManager.LevelsManagerData(), 7, levelsManager);
                    saveManager.register(GiftData.class, new GiftData(), 8, giftsManager);
                    saveManager.register(DailyGemsData.class, new DailyGemsData(), 9, dailyGemsManager);
                    saveManager.register(InAppPurchasesManager.InAppPurchasesData.class, new InAppPurchasesManager.InAppPurchasesData(), 10, inAppPurchasesManager);
                    saveManager.register(ChallengeManager.ChallengeManagerData.class, new ChallengeManager.ChallengeManagerData(), 11, challengeManager);
                    saveManager.register(UserExperienceManager.UserExperienceManagerData.class, new UserExperienceManager.UserExperienceManagerData(), 12, userExperienceManager);
                    saveManager.register(RogueLevelManager.RogueLevelData.class, new RogueLevelManager.RogueLevelData(), 13, rogueLevelManager);
                    saveManager.register(UpdateManager.UpdateData.class, new UpdateManager.UpdateData(), 14, updateManager);
                    saveManager.register(WorldManagerData.class, new WorldManagerData(), 15, worldManager);
                    saveManager.register(DailyMissionsManager.DailyMissionsData.class, new DailyMissionsManager.DailyMissionsData(), 16, dailyMissionsManager);
                    saveManager.register(DailyLoginManager.DailyLoginData.class, new DailyLoginManager.DailyLoginData(), 17, dailyLoginManager);
                    saveManager.register(EnemyMechanicsManagerData.class, new EnemyMechanicsManagerData(), 18, enemyMechanicsManager);
                    saveManager.register(HuntingBoardManager.HuntingBoardData.class, new HuntingBoardManager.HuntingBoardData(), 19, huntingBoardManager);
                    saveManager.register(SkinRentingData.class, new SkinRentingData(), 20, skinRentingManager);
                    saveManager.register(StarterPackData.class, new StarterPackData(), 21, starterPackManager);
                    saveManager.register(SocialOnboardingManager.SocialOnboardingData.class, new SocialOnboardingManager.SocialOnboardingData(), 22, socialOnboardingManager);
                    saveManager.register(LanguageManager.LanguageData.class, new LanguageManager.LanguageData(), 23, languageManager);
                    saveManager.register(SetUnlockData.class, new SetUnlockData(), 24, setUnlockManager);
                    saveManager.register(EquipmentManager.EquipmentData.class, new EquipmentManager.EquipmentData(), 25, equipmentManager);
                    saveManager.register(TrainingData.class, new TrainingData(), 26, trainingManager);
                    saveManager.register(AppointmentData.class, new AppointmentData(), 27, appointmentManager);
                    // Fills the registered objects from storage. Every step below that reads
                    // player state comes after it.
                    loadSave();
                    // Loads the fonts for the language read from playerMetadata after the save has
                    // been loaded.
                    loadFonts(playerMetadata.currentLanguage());

                    analyticsManager.onGameStarted();

                    // Seeds the horde ranking with a local entry holding the best score read after
                    // the load.
                    hordeRankingManager.add("local_player", "You", scoreManager.getBestScore());

                    // levelsManager enters the registry only now. The spawner cache is then built
                    // from its current level and stage and registered as well.
                    ServiceProvider.getINSTANCE().register(levelsManager);

                    PatternPoolsSequencersCache cache = SpawnerScenarii.buildSpawnerSequencers(levelsManager.getCurrentLevel(), levelsManager.getCurrentStage());
                    ServiceProvider.getINSTANCE().register(cache);

                    // Each particle effect is registered with the standard skin and a prefix
                    // string: Particles/ for most effects, and Enemies subfolders for the enemy
                    // and dust effects.
                    ParticleManager particleManager = ParticleManager.getInstance();

                    particleManager.register("data/Particles/chest_particles.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/speed_effect.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/speed_effect_reversed.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/confettis.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/confettis_hd.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/confettis_darker.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/confettis_hd_darker.p", standardSkin,"Particles/");
                    particleManager.register("data/Particles/player_dash.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/Enemies/shield_hit.p", standardSkin, "Particles/Enemies/");
                    particleManager.register("data/Particles/Enemies/shield_hit_right.p", standardSkin, "Particles/Enemies/");
                    particleManager.register("data/Particles/fast_ui_trails_sword.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/bonus_impact.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/bonus_impact_lighter.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/bonus_impact_lighter_inverted.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/bonus_get_explosion.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/Enemies/ko_charge_dust.p", standardSkin, "Particles/Enemies/dust/");
                    particleManager.register("data/Particles/dust_small_foot.p", standardSkin, "Particles/Enemies/dust/");
                    particleManager.register("data/Particles/Enemies/gold_cloud_coins.p", standardSkin, "Particles/Enemies/");
                    particleManager.register("data/Particles/running_chest_gold_from_chest.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/skin_reward_bubbles2.p", standardSkin, "Particles/");
                    particleManager.register("data/Particles/skin_reward_bubble_explosion.p", standardSkin, "Particles/");

                    // Passes the saved auto-login flag and two callbacks that store true or false
                    // in playerMetadata. It then signs in automatically when autoConnect reports
                    // that it should.
                    socialServices.setup(playerMetadata.isSocialAutoLogin(), () -> playerMetadata.setSocialAutoLogin(true), () -> playerMetadata.setSocialAutoLogin(false));
                    if (socialServices.autoConnect()) {
                        socialServices.autoSignIn();
                    }

                    // Built last, once worldManager exists. It calls restore with the shop's
                    // permanent-purchase callback wrapped around a no-op runnable, then is
                    // registered for other code.
                    purchaseService = new PurchaseSystemService(
                            purchaseManager,
                            purchaseManagerConfig,
                            analyticsManager,
                            worldManager::getLastWorld,
                            purchaseVerifier
                    );
                    purchaseService.restore(ShopBuilder.createPermanentBoughtCallback(Utility.nullRunnable()));
                    ServiceProvider.getINSTANCE().registerInterface(PurchaseSystemService.class, purchaseService);
                }
            }
        } catch (Exception e) {
            // On desktop the exception is rethrown wrapped in a RuntimeException, which ends the
            // application with its stack trace.
            if(Gdx.app.getType().equals(Application.ApplicationType.Desktop)){
                throw new RuntimeException(e);
            }
            else{
                // Elsewhere the exception text and stack trace are printed, sent to analytics and
                // followed by a toast, then osManager force-closes the app.
                String message = "General exception occurred : " + e
                        + " \n" + Arrays.toString(e.getStackTrace())
                        + "\nmessage : " + e.getMessage();
                e.printStackTrace();
                System.err.println(message);
                analyticsManager.onExceptionThrown(message);
                osManager.toastMessage("Sorry, Hair Dash encountered an error and has closed. Please restart the game.");
                osManager.forceExit();
            }
        }

    }

    /**
     * Builds the main game screen from the collaborators held here. The production switch and the
     * development GAME entry both call it, so each ESC press in production creates a new screen.
     */
    public MainScreen createHairDashGameScreen(Skin skin, PopUpManager popups, GameLifeCycleObserverComposite gameLifeCycleObserverComposite) {
        return new MainScreen(skin, assetManager, adService, analyticsManager, profileManager, gameLifeCycleObserverComposite, popups, socialServices, facebookService, gameSparksService, networkChangeNotifier, this, true, null);
    }

    /**
     * Registers the platform collaborators and this game in ServiceProvider. It is called in the
     * loading frame after toastsManager and saveManager exist. SaveRequester is a lambda, so every
     * save request goes through requestSaving and its assetsLoaded check.
     */
    private void registerServices() {
        ServiceProvider externalServices = ServiceProvider.getINSTANCE();
        externalServices.registerInterface(AdService.class, adService);
        externalServices.registerInterface(FacebookService.class, facebookService);
        externalServices.registerInterface(GameSparksService.class, gameSparksService);
        externalServices.registerInterface(SocialServices.class, socialServices);
        externalServices.registerInterface(ToastsManager.class, toastsManager);
        externalServices.registerInterface(DirectoryModificationWatcher.class, directoryModificationWatcher);
        externalServices.registerInterface(JsonDataReader.class, jsonDataReader);
        externalServices.registerInterface(SaveManager.class, saveManager);
        externalServices.registerInterface(NotificationsScheduler.class, notificationsScheduler);
        externalServices.registerInterface(TimersManager.class, timersManager);
        externalServices.registerInterface(OnOSOperations.class, onOSOperations);
        externalServices.registerInterface(LeaderboardService.class, leaderboardService);
        externalServices.registerInterface(ScreenResolution.class, screenResolution);
        externalServices.registerInterface(OSManager.class, osManager);
        externalServices.register(this);
        ServiceProvider.getINSTANCE().registerInterface(SaveRequester.class, (SaveRequester) this::requestSaving);
    }

    /**
     * Chooses the audio back end and registers every audio controller with it. Audio forced and
     * disabled gives the silent processor; forced and enabled, or not forced at all, gives
     * CoreGDXAudioProcessor, which reads the music and effects switches on each call.
     */
    private void configureAudioProcessors() {
        // The boxed value is unboxed in the condition only when isForced is true, because && stops
        // at a false left side.
        Boolean isAudioEnabled = gameConfiguration.getAudioEnabled().getValue();
        AudioProcessor audioProcessor;
        if(gameConfiguration.getAudioEnabled().isForced() && !isAudioEnabled){
            audioProcessor = createNullAudioProcessor();
            // The music fades tween the silent event too.
            Tween.registerAccessor(audioProcessor.getNullEvent().getClass(), new GDXMusicEventAccessor());
        }
        else{
            audioProcessor = new CoreGDXAudioProcessor(
                    () -> profileManager.getPlayerMetadata().isMusicEnabled(),
                    () -> profileManager.getPlayerMetadata().isSfxEnabled());
        }

        // Installs the chosen processor. Every controller below is created with that same
        // processor, and the combat music controller is the one render sends GAME_STARTED to.
        AudioControllers controllers = AudioControllers.init(audioProcessor);

        controllers.register(CombatMusicAudioController.create(audioAssets, audioProcessor));
        controllers.register(IntroMusicAudioControllers.create(audioAssets, audioProcessor));
        controllers.register(LordAudioController.create(audioAssets, audioProcessor));

        controllers.register(GUIRewardsAudioController.create(audioAssets, audioProcessor));
        controllers.register(GUIClicksAudioController.create(audioAssets, audioProcessor));

        controllers.register(PlaceholderEnemyAudioController.create(audioAssets, audioProcessor));

        controllers.register(ShieldEnemyAudioController.create(audioAssets, audioProcessor));
        controllers.register(StandardEnemyAudioController.create(audioAssets, audioProcessor));
        controllers.register(ArcherEnemyAudioController.create(audioAssets, audioProcessor));
        controllers.register(TankEnemyAudioController.create(audioAssets, audioProcessor));
        controllers.register(BombEnemyAudioController.create(audioAssets, audioProcessor));
        controllers.register(SwiftEnemyAudioController.create(audioAssets, audioProcessor));
        controllers.register(ParrotEnemyAudioController.create(audioAssets, audioProcessor));

        controllers.register(EnemyBonusMechanicAudioController.create(audioAssets, audioProcessor));

        controllers.register(TrialAudioController.create(audioAssets, audioProcessor));

        controllers.register(InGameEffectsAudioController.create(audioAssets, audioProcessor));
    }

    /**
     * Silent processor: every factory method but the fixed-pitch one returns the same shared
     * nullEvent, and every operation does nothing. That event reports a pitch of 0 and a null tag
     * and path, so callers must accept nulls there.
     */
    private AudioProcessor createNullAudioProcessor() {
        return new AudioProcessor() {
            AudioEvent nullEvent = new AudioEvent() {
                @Override
                public void play(AudioProcessor processor) {

                }

                @Override
                public void pause(AudioProcessor processor) {

                }

                @Override
                public float getPitch() {
                    return 0;
                }

                @Override
                public String getTag() {
                    return null;
                }

                @Override
                public String getPath() {
                    return null;
                }

                @Override
                public boolean isSFX() {
                    return false;
                }
            };

            @Override
            public AudioEvent getNullEvent() {
                return nullEvent;
            }

            @Override
            public AudioEvent createMusicEvent(AudioID audioID, float volume, AudioAssets audioAssets) {
                return nullEvent;
            }

            @Override
            public AudioEvent createSoundEvent(AudioID audioID, float volume, AudioAssets audioAssets) {
                return nullEvent;
            }

            @Override
            public AudioEvent createOldPitchedSoundEvent(AudioID audioID, float volume, float basePitch, float pitchOffset, AudioAssets audioAssets) {
                return nullEvent;
            }

            @Override
            public AudioEvent createOldPitchedSoundEvent(AudioID audioID, float volume, float levelModifier, AudioAssets audioAssets) {
                return nullEvent;
            }

            @Override
            public AudioEvent createFixedPitchedSoundEvent(AudioID audioID, AudioAssets audioAssets) {
                // Controllers set this event's pitch, so it must be the real kind; playSFX below
                // still plays nothing.
                return new GDXFixedPitchedSoundEvent(audioID, audioAssets);
            }

            @Override
            public void playMusic(AudioEvent event) {

            }

            @Override
            public void pauseMusic() {

            }

            @Override
            public void resumeMusic() {

            }

            @Override
            public void playSFX(AudioEvent event) {

            }

            @Override
            public void pauseSFXs(String tag) {

            }

            @Override
            public void resumeSFXs(String tag) {

            }

            @Override
            public void startPitchBend(float targetPitch, String tag, boolean isMusic) {

            }

            @Override
            public void endPitchBend(String tag, boolean isMusic) {

            }

            @Override
            public void update(float delta) {

            }

            @Override
            public void setPitch(int pitch) {

            }

            @Override
            public void setTempo(double tempo) {

            }

            @Override
            public void setFilter(AudioFilter filter) {

            }

            @Override
            public void initializeAudio() {

            }
        };
    }

    /**
     * Loads the language's font skin and registers its fonts; used at start and when the player
     * picks another language.
     */
    public void loadFonts(LocalizedFontConstants.LocalizationLanguage language) {
        // Queues the language's font assets, blocks until they are loaded, then registers them.
        // The load must finish before registerFonts can read them from the manager.
        LocalizedFontConstants.loadFontsIntoAssetsManager(assetManager, language);
        assetManager.finishLoading();
        LocalizedFontConstants.registerFonts(FontManager.getInstance(), assetManager, language);
    }

    /**
     * Delegates to SaveManager.load. saveManager is created only in the loading frame, so calling
     * this earlier throws a NullPointerException.
     */
    public void loadSave() {
        saveManager.load();
    }

    /**
     * Returns the sprite skin and stores it in the spriteSkin field. On non-desktop builds, or on
     * desktop with debug set, it re-reads the loaded skin on each call. On desktop without debug
     * it wraps that skin once in a DynamicSkin built from three configuration settings and then
     * returns the same instance.
     */
    public Skin getSkin() {
        if(!Gdx.app.getType().equals(Application.ApplicationType.Desktop) || gameConfiguration.isDebug()){
            spriteSkin = assetManager.get("data/sprite_resources.json", Skin.class);
        } else {
            if(spriteSkin == null){
                Skin spriteSkinTemp = assetManager.get("data/sprite_resources.json", Skin.class);
                spriteSkin = new DynamicSkin(gameConfiguration.isLoadFromPackedAssets(),
                        gameConfiguration.isUnpackedAssetsCached(),
                        gameConfiguration.getDynamicSkinPrefix(),
                        spriteSkinTemp);
            }
        }
        return spriteSkin;
    }

    /**
     * Returns the HD skin loaded in the loading frame. Before then, AssetManager.get throws
     * because the asset is not loaded.
     */
    public Skin computeHDSkin() {
        return assetManager.get("data/hd_resources.json", Skin.class);
    }

    /**
     * Entry point for every save: the OS pause and exit operations and the registered
     * SaveRequester. Before assetsLoaded is true, saveManager may still be null, so the method
     * returns without saving.
     */
    public void requestSaving(){
        if(!assetsLoaded){
            return;
        }
        saveManager.save();
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    /**
     * super.dispose hides the current screen; the exit operations then save and dispose the
     * FontManager fonts.
     */
    @Override
    public void dispose() {
        super.dispose();
        onOSOperations.onExit();
    }

    /**
     * Forwards to the current screen, then runs the pause operations, which include requestSaving.
     */
    @Override
    public void pause() {
        super.pause();
        onOSOperations.onPause();
    }

    /**
     * Forwards to the current screen, then to onOSOperations.onResume; this class registers no
     * resume operation of its own.
     */
    @Override
    public void resume() {
        super.resume();
        onOSOperations.onResume();
    }
}
