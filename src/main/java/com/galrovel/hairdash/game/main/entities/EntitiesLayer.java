/*
 * Runs the game world's scene2d layer: it owns the player, the sublayers that hold enemies,
 * shadows, projectiles, clouds, fog and effects, and it drives the orthographic camera. The
 * current EntitiesLayerState is the shared switch. Public transition methods set it (home, armory,
 * launch, pause, game over, revive), and the per-frame updateCamera and updateLayer read it to
 * choose how the camera follows and which children act. Many one-off sequences (mega jump, enemy
 * presentation, power-up breaks) queue camera tweens on cameraActor or on the layer itself, and
 * raise transitionOnCameraActor to suspend the normal follow. addEnemy and the in-game HUD methods
 * dereference gameController and the icon HUDs, which are only assigned in launchInGame, so a
 * round must be launched before enemies or in-game state changes arrive.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.audio_controllers.InGameEffectsAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.lords.LordAudioController;
import com.galrovel.hairdash.game.main.challenges.ChallengeManager;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.enemies.BaseEnemyCombatObserver;
import com.galrovel.hairdash.game.main.entities.enemies.BaseEnemyCombatVisitor;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatObserver;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.game.main.entities.game_modes.EditorModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.GameModeConfiguration;
import com.galrovel.hairdash.game.main.entities.game_modes.PowerUpPointsResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.enemy_mechanics.EnemyMechanicEnabled;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.RogueFXObserver;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.RoguePowerUpFXLayer;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.World;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldRank;
import com.galrovel.hairdash.game.main.entities.in_game_feedback.EnemyPresentationResizable;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameEnemiesLayer;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameEntitiesFXsHUD;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameEntitiesIconHUD;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameEntitiesProjectilesHUD;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameEntitiesRoadIconHUD;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameFogHUD;
import com.galrovel.hairdash.game.main.entities.ingame_animations.StylizedBackground;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerInputsAndScoreObserverFactory;
import com.galrovel.hairdash.game.main.entities.player.PlayerObserver;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActorBuilder;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjects;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.SwordBonusSpawner;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.entities.techTree.techs.TechBundle;
import com.galrovel.hairdash.game.main.foreground_actors.ForegroundLayer;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserverComposite;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectBuilder;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectSpawner;
import com.galrovel.hairdash.game.main.tutorial.FTUEController;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.Constants;
import com.galrovel.hairdash.utilities.graphics.CameraShakeManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CameraActions;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import lombok.Value;

import static com.badlogic.gdx.graphics.Color.WHITE;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.player.Player.State.LANDING;
import static com.galrovel.hairdash.game.main.entities.player.Player.State.REVIVING;
import static com.galrovel.hairdash.game.main.text_effects.InGameTextEffectBuilder.createPowerUpMechanicEffect;
import static com.galrovel.hairdash.utilities.Utility.nullRunnable;
import static com.galrovel.hairdash.utilities.Utility.requireNonNull;
import static com.galrovel.hairdash.utilities.constants.ColorConstants.KILLALL_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.YELLOW_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerOnX;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerYInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.copyPosition;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.copySize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.text;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.tracked;
import static com.galrovel.hairdash.utilities.scene2d.TextureActor.of;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText140;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

/**
 * The layer is built with touch disabled. The landing sequence in switchFromHomeToInGameState
 * enables touch only once the game launches.
 */
public class EntitiesLayer extends Layer {

    /**
     * OrthographicCamera zoom multiplies the visible area, so a smaller value shows less of the
     * world and looks closer. Home and in-game framing share 0.94, while DRAMATIC_ZOOM at 0.84
     * moves slightly closer.
     */
    private static final float HOME_ZOOM = 0.94f;
    public static final float IN_GAME_ZOOM = 0.94f;
    public static final float DRAMATIC_ZOOM = 0.84f;
    private static final float DYING_ZOOM = 0.6f;

    /**
     * Tint for the isolation layer behind a presented enemy. createAndFadeInIsolationLayerForEnemy
     * fades it only to 0.6 alpha, so the world stays dimly visible.
     */
    private static final Color SWORD_APPEAR_LAYER_COLOR = Color.BLACK;

    private final ProfileManager profileManager;
    private final PlayerObserver playerObserver;
    private final GameLifeCycleObserverComposite gameLifeCycleObserver;

    /**
     * Built from this layer during construction and exposed package-wide, so other entity classes
     * can call back into the layer.
     */
    final EntitiesLayerCallbacks entitiesLayerCallbacks;

    /**
     * The in-game camera looks two units above the vertical middle of the layer. For example, a
     * height of 800 gives y = 402.
     */
    float getInGameCameraY() {
        return getHeight() / 2 + 2;
    }

    /**
     * Home uses the same height as in-game, so moving from home to playing needs no vertical
     * camera travel.
     */
    float getHomeCameraY() {
        return getInGameCameraY();
    }

    /**
     * updateCamera, updateLayer and focusLayer all switch on this. States they don't list
     * (leaderboards, social, transitions) get no camera follow and no child updates from this
     * class.
     */
    public enum EntitiesLayerState {
        HOME,
        ARMORY,
        IN_GAME_ARMORY_TRANSITION,
        IN_GAME_START_TRANSITION,
        IN_GAME_PLAYING,
        IN_GAME_PAUSED,
        GAME_OVER_FIRST_DEATH_WAITING_REVIVE,
        GAME_OVER_DIRECT_DYING,
        GAME_OVER,
        HOME_TO_LEADERBOARDS_TRANSITION,
        LEADERBOARDS,
        LEADERBOARDS_OFFSET,
        HOME_TO_SOCIAL_TRANSITION,
        SOCIAL
    }

    public CameraShakeManager getShakeManager() {
        return shakeManager;
    }

    /**
     * The observer that each enemy added afterwards registers as a kill observer. launchInGame
     * replaces it with the tutorial controller, but enemies added before the swap keep the old
     * one.
     */
    private EnemyCombatObserver enemyKillObserver = new BaseEnemyCombatObserver();

    private final ForegroundLayer.ForegroundFXs foregroundFXs;
    private final CameraShakeManager shakeManager;

    private final Player player;
    private final Skin skin;

    public Player getPlayer() {
        return player;
    }

    /**
     * A group exposed to outside code that holds the in-game HUD sublayers once launchInGame runs.
     * In the home state it also holds the player and its shadow.
     */
    private final Group onTopOfLayer5Actors;
    private final RoadObjectManager roadObjectManager;
    private final BaseGroup fxBehindPlayer;
    private final InGameEnemiesLayer enemiesLayer;
    private final InGameEntitiesProjectilesHUD inGameEntitiesProjectilesHUD;
    private final InGameEntitiesProjectilesHUD cloudHUD;
    private final InGameEntitiesFXsHUD inGameEntitiesFxHUD;
    private final InGameFogHUD inGameFogHUD;
    private final PlayerRangeActor playerRangeActor;
    private final PowerUpPointsResizable powerUpPointsResizable;
    private final Group arrowLinesLayer;
    private final InGameEntitiesFXsHUD uniqueTextFx;
    /**
     * An invisible child that carries camera tweens. Clearing its actions cancels any ongoing move
     * or zoom without touching tweens queued on the layer itself.
     */
    private final Actor cameraActor;
    private final ShadowsLayer shadowsLayer;
    private final InGameHitNumbersHUD hitNumbersHUD;
    private final InGameTextEffectSpawner goldTextEffect;
    private final RoguePowerUpFXLayer powerUpFXLayer;
    private final AnalyticsManager analyticsManager;


    /**
     * Stays null until a transition method runs. A switch on a null enum throws
     * NullPointerException, so resize, updateCamera and updateLayer need a transition (usually
     * startToHomeState) to run first.
     */
    private EntitiesLayerState state;
    private boolean cameraAdjusted;
    private GameController gameController;
    private InGameEntitiesIconHUD inGameEntitiesIconHUD;
    /**
     * Holds the direction captured by triggerDramaticZoom, so resetDramaticZoom rotates back with
     * the same sign even if the player has turned since.
     */
    private Direction dramaticZoomDirection;
    private InGameEntitiesRoadIconHUD inGameEntitiesRoadIconHUD;
    /**
     * Set only while a road arcane is being picked up. It makes the shake manager run on unscaled
     * time, so shakes play at normal speed whatever the speed manager does to game time.
     */
    private boolean updateShakeManagerWithUnscaledDelta;
    private final HuntingBoardManager huntingBoardManager;
    /**
     * Set during the mega jump. While it is true, the in-game camera follow and road-object
     * updates are skipped, and the shake manager runs on unscaled time.
     */
    private boolean transitionOnCameraActor;
    final EntitiesSpeedManager speedManager;
    private float lastTimeSortLayer;


    /**
     * Wires the layer in a fixed order: HUD sublayers first, then the callbacks, the player with
     * its observers, the road objects and effects, and finally the children in their draw order.
     */
    public EntitiesLayer(CameraShakeManager shakeManager, ProfileManager profileManager, GameLifeCycleObserverComposite gameLifeCycleObserver,
                         AnalyticsManager analyticsManager,
                         ForegroundLayer.ForegroundFXs foregroundFXs, Runnable onStartDying, Runnable onPlayerHit, Skin skin, EntitiesSpeedManager speedManager) {

        super(Touchable.disabled);

        this.profileManager = profileManager;
        this.gameLifeCycleObserver = gameLifeCycleObserver;
        this.foregroundFXs = foregroundFXs;
        this.shakeManager = requireNonNull(shakeManager);
        this.skin = skin;
        this.analyticsManager = requireNonNull(analyticsManager);
        this.speedManager = speedManager;

        powerUpPointsResizable = new PowerUpPointsResizable();
        huntingBoardManager = ServiceProvider.get(HuntingBoardManager.class);

        // The power-up points widget goes onto the HD UI stage at once rather than into this
        // layer, so it is drawn in screen space and not moved by the world camera.
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(powerUpPointsResizable);

        inGameEntitiesProjectilesHUD = new InGameEntitiesProjectilesHUD();
        cloudHUD = new InGameEntitiesProjectilesHUD();
        inGameEntitiesFxHUD = new InGameEntitiesFXsHUD();
        inGameFogHUD = new InGameFogHUD();
        uniqueTextFx = new InGameEntitiesFXsHUD();
        entitiesLayerCallbacks = EntitiesLayerCallbacks.fromEntitiesLayer(this);

        // Turns player combat events into camera shakes. A special hit deliberately gets no hit
        // shake, while kills and ground impacts always shake.
        PlayerObserver playerObserver = new PlayerObserver() {
            @Override
            public void onEnemyHitByPlayer(boolean special) {
                if (!special) {
                    CameraShakeWrappers.hitShake(shakeManager);
                }
            }

            @Override
            public void onEnemyKilledByPlayer() {
                CameraShakeWrappers.killShake(shakeManager);
            }

            @Override
            public void onPlayerHittingGroundWhenDying() {
                CameraShakeWrappers.playerHittingGroundDying(shakeManager);
            }

            @Override
            public void onPlayerHittingGroundWhenReviving() {
                // Any camera tween in progress is cancelled first, so it can't pull the camera
                // away again. The camera is then snapped onto the player at the same 0.34 zoom
                // used by the game-over framing.
                CameraShakeWrappers.playerHittingGroundReviving(shakeManager);
                cameraActor.clearActions();
                getOrthoCamera().position.x = player.getX();
                getOrthoCamera().position.y = player.getY() + 20;
                getOrthoCamera().zoom = 0.33999997f;
            }

            @Override
            public void onReviveSecondJump() {
                // The shake is stopped and the zoom returns to the in-game value instantly. The
                // camera position is left to updateCamera's follow once play resumes.
                CameraShakeWrappers.stop(shakeManager);
                cameraActor.clearActions();
                getOrthoCamera().zoom = IN_GAME_ZOOM;
            }

            @Override
            public void onPlayerHittingGroundWithZoomWhenReviving() {
                CameraShakeWrappers.playerHittingGroundReviving2(shakeManager);
            }

            @Override
            public void onHitComboUpdated(int newCombo) {

            }

            @Override
            public void onPlayerDeadFrameShown() {

            }

            @Override
            public void onPlayerRevived() {

            }
        };

        this.playerObserver = playerObserver;
        // The range-visibility lambda in createPlayer reads layer.playerRangeActor only when it is
        // called. That field is assigned on the next line, so the player must not fire that
        // callback during its own construction.
        player = createPlayer(profileManager, onPlayerHit, skin, this, speedManager, playerObserver);

        playerRangeActor = new PlayerRangeActor(player, skin);

        // Only missed attacks react here, with a small shake. Landed attacks and score changes are
        // left to other observers.
        player.addInputsAndScoreObserver(new PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver() {
            @Override
            public void onScoreIncreased(int newScore, int increase) {

            }

            @Override
            public void onRightAttackLanded() {

            }

            @Override
            public void onLeftAttackLanded() {

            }

            @Override
            public void onLeftAttackMissed() {
                CameraShakeWrappers.playMissesHitShake(shakeManager);
            }

            @Override
            public void onRightAttackMissed() {
                CameraShakeWrappers.playMissesHitShake(shakeManager);
            }
        });

        Group roadObjectsGroup = new BaseGroup();
        // Road objects enter the world through this consumer, which adds them to roadObjectsGroup.
        // That group becomes a child of this layer a few lines below.
        roadObjectManager = new RoadObjectManager(player.bounds(), (Consumer<RoadObjects.RoadObject>) roadObjectsGroup::addActor, speedManager, player, skin);
        RogueFXObserver powerUpObserver = player.getRogueFXObserver();

        powerUpFXLayer = new RoguePowerUpFXLayer(powerUpObserver, skin, speedManager);

        onTopOfLayer5Actors = new Group();
        fxBehindPlayer = new BaseGroup();

        onTopOfLayer5Actors.addActor(inGameEntitiesFxHUD);

        enemiesLayer = new InGameEnemiesLayer();
        arrowLinesLayer = new BaseGroup();
        cameraActor = new Actor();
        shadowsLayer = new ShadowsLayer();
        hitNumbersHUD = new InGameHitNumbersHUD(player);
        // Registered with the ServiceProvider so other code can look up the hit-numbers HUD by its
        // class.
        ServiceProvider.getINSTANCE().register(hitNumbersHUD, true);
        goldTextEffect = new InGameTextEffectSpawner(speedManager, this, skin);

        // scene2d draws children in insertion order. From bottom to top this gives shadows, hit
        // numbers, road objects, enemies, the invisible camera actor, effects behind the player,
        // and the player.
        addActor(shadowsLayer);

        addActor(hitNumbersHUD);

        addActor(roadObjectsGroup);

        addActor(enemiesLayer);

        addActor(cameraActor);

        addActor(fxBehindPlayer);

        addActor(player);

        // The player begins in the air. switchFromHomeToInGameState later plays the landing onto
        // the stage.
        player.inTheAirWaitingGameLaunch();
    }

    public InGameTextEffectSpawner getGoldTextEffect() {
        return goldTextEffect;
    }

    /**
     * Every player built here starts at the fixed start position with a new TechBundle and ignores
     * the enemy callback. The visibility callback shows or hides this layer's range actor.
     */
    private static Player createPlayer(ProfileManager profileManager, Runnable onPlayerHit, Skin skin, EntitiesLayer layer, EntitiesSpeedManager speedManager, PlayerObserver playerObserver) {
        return new Player(new Vector2(Constants.START_PLAYER_X, Player.Y), layer, skin, speedManager, (enemy) -> {
        }, onPlayerHit, playerObserver, (visible) -> {
            if (visible) {
                layer.playerRangeActor.show();
            } else {
                layer.playerRangeActor.hide();
            }
        }, new TechBundle(), profileManager.getSkinsManager());
    }

    /**
     * A fresh player for the armory preview, built as the run's player is.
     */
    public BarrackParameters createBarrackParameters() {
        // A no-op hit callback is passed, so hits on the preview player report nothing. The
        // preview still shares this layer, the skin, the speed manager and the shake observer with
        // the run's player.
        return new BarrackParameters(createPlayer(profileManager, nullRunnable(), skin, this, speedManager, playerObserver));
    }

    @Value
    public static class BarrackParameters {
        Player player;
    }

    public Group getOnTopOfLayer5Actors() {
        return onTopOfLayer5Actors;
    }

    public EntitiesLayerState getState() {
        return state;
    }

    public void addProjectileEnemy(Projectile projectileEnemy) {
        // gameController must be set by launchInGame before this runs. The gold modifier is
        // applied before the projectile joins the enemies layer.
        gameController.setProjectileGoldModifier(projectileEnemy);
        addEnemy(projectileEnemy);

    }

    /**
     * Puts the enemy body in enemiesLayer and its life display in the icon HUD. In ROGUE mode its
     * points layer is added too, and the numeric life points appear only when enemy mechanics are
     * disabled. The shadow goes to the shadows layer. The enemy reports kills both to the current
     * enemyKillObserver and to the game controller.
     */
    public void addEnemy(Enemy enemy) {
        enemiesLayer.addActor(enemy);
        if (gameController.getMode() == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE) {
            inGameEntitiesIconHUD.addToPointsLayer(enemy.getPointsLayer());
        }


        inGameEntitiesIconHUD.addActor(enemy.getLifeActor());
        if (!ServiceProvider.get(EnemyMechanicEnabled.class).isMechanicsEnabled()) {
            inGameEntitiesIconHUD.addActor(enemy.getLifePoints());
        }
        addShadow(enemy.getShadow());
        // Captures the observer current at this moment. Replacing enemyKillObserver later does not
        // affect enemies already added.
        enemy.addKillObserver(enemyKillObserver);
        enemy.addKillObserver(new BaseEnemyCombatVisitor() {
            @Override
            public void onEnemyKilled(Quest.EnemyMessage killedEnemy, float xPosition) {
                gameController.onEnemyKilled(killedEnemy);
            }
        });

        // Sends the road icon HUD back to the bottom of this layer's children after each enemy is
        // added.
        inGameEntitiesRoadIconHUD.toBack();

        // Enemy presentation trigger
        if (huntingBoardManager.onEnemy(enemy.getMessageType())) {
            if (enemy.getMessageType().isInHuntingBoard()) {
                triggerEnemyPresentation(enemy);
            }
        }

    }

    public void addShadow(Actor shadow) {
        shadowsLayer.addActor(shadow);
    }

    void addToInGameEntitiesIconHUD(Actor actor) {
        inGameEntitiesIconHUD.addActor(actor);
    }

    public void addProjectileFX(Actor actor) {
        inGameEntitiesProjectilesHUD.addActor(actor);
    }

    public void addFogFX(Actor actor) {
        inGameFogHUD.addActor(actor);
    }

    public void addProjectile(FlyingProjectile flyingProjectile) {
        inGameEntitiesProjectilesHUD.addProjectile(flyingProjectile);
    }

    public void addCloud(FlyingProjectile cloudProjectile) {
        cloudHUD.addProjectile(cloudProjectile);
    }

    public void addCoin(Actor coinActor) {
        cloudHUD.addActor(coinActor);
        // Coins are pushed to the back of the cloud HUD, so clouds and projectiles in that group
        // draw over them.
        coinActor.toBack();
    }

    void addCloudFX(Actor actor) {
        cloudHUD.addActor(actor);
    }

    void addLinesLayer(Actor actor) {
        arrowLinesLayer.addActor(actor);
    }

    public void addFX(Actor actor) {
        inGameEntitiesFxHUD.addActor(actor);
    }

    public void addEnemyEntity(Actor enemyEntity) {
        enemiesLayer.addActor(enemyEntity);
    }

    /**
     * An overload for animation effects. An argument whose static type is AnimationActor binds
     * here, and it goes to the same effects HUD as the Actor version.
     */
    void addFX(AnimationActor movingFX) {
        inGameEntitiesFxHUD.addActor(movingFX);
    }

    public void addTextFX(Actor actor) {
        uniqueTextFx.addActor(actor);
    }

    /**
     * Text effects in this HUD are keyed by itemID, and stopTextFX and cancelTextFX address them
     * through that key.
     */
    public void addUniqueTextFX(String itemID, Actor actor) {
        uniqueTextFx.addUniqueFX(itemID, actor);
    }

    public void addCancellableTextFX(String itemID, Actor actor) {
        uniqueTextFx.addCancellableTextFX(itemID, actor);
    }

    public void stopTextFX(String itemID) {
        uniqueTextFx.stopTextFX(itemID);
    }

    public void cancelTextFX(String itemID) {
        uniqueTextFx.cancelTextFX(itemID);
    }

    public void addFxBehindPlayer(Actor fx) {
        fxBehindPlayer.addActor(fx);
    }

    boolean handleHit(Actor srcActor, Actor dstActor, Direction direction, int force) {
        // The player's hit handling runs only when the source actor overlaps the player. Otherwise
        // the call reports no hit and leaves the player untouched.
        if (player.intersect(srcActor)) {
            return player.hit(dstActor, direction, force);
        }

        return false;
    }

    boolean doesHit(Actor srcActor) {
        return player.intersect(srcActor);
    }

    /**
     * A horizontal-only overlap test between the player and the span from x1 to x2.
     */
    boolean doesHitX(float x1, float x2) {
        return player.intersectX(x1, x2);
    }

    /**
     * Snaps the camera to the framing for the current state with no easing. resize uses it. ARMORY
     * returns early and leaves the camera untouched without an update. Playing and paused keep the
     * current zoom, so a running zoom effect survives a resize. Other unlisted states reset to
     * in-game zoom. For example, when waiting for a revive with the player at (100, 50), the
     * camera goes to (130, 100) at zoom 0.34.
     */
    private void focusLayer() {
        OrthographicCamera camera = getOrthoCamera();
        float x;
        float y;

        switch (state) {
            case HOME:
                x = player.getX();
                y = getHomeCameraY();
                camera.zoom = HOME_ZOOM;
                break;
            case ARMORY:
                return;
            case GAME_OVER:
            case GAME_OVER_DIRECT_DYING:
                x = player.getX();
                y = player.getY() + 40;
                camera.zoom = 0.33999997f;
                break;
            case GAME_OVER_FIRST_DEATH_WAITING_REVIVE:
                x = player.getX() + 30;
                y = player.getY() + 40 + 10;
                camera.zoom = 0.33999997f;
                break;
            case IN_GAME_PLAYING:
            case IN_GAME_PAUSED:
                x = player.getX();
                y = getInGameCameraY();
                break;
            default:
                x = player.getX();
                y = getInGameCameraY();
                camera.zoom = IN_GAME_ZOOM;
        }

        camera.position.x = x;
        camera.position.y = y;

        camera.update();
    }

    /**
     * Runs each frame. In-game and game-over states ease the camera toward a target through
     * shakeManager.lerp, so shake offsets and following share one path. The camera is then
     * updated, and the shake manager advances on either the scaled delta or the unscaled delta.
     */
    @Override
    protected void updateCamera(float delta) {

        OrthographicCamera camera = getOrthoCamera();
        float lerpSpeed;

        switch (state) {
            case IN_GAME_PLAYING:
            case IN_GAME_PAUSED:

                if (transitionOnCameraActor) { // if a temporary transition is ongoing, don't do/reset anything on camera
                    break;
                }

                // While the player is dying, pending zoom actions are cleared and the camera stops
                // following.
                if (player.isDying()) {
                    shakeManager.clearZoomActions();
                } else {
                    // Holding a weapon makes the camera follow slightly faster: lerp speed 5
                    // instead of 4.
                    if (player.hasWeapon()) {
                        lerpSpeed = 5;
                    } else {
                        lerpSpeed = 4;
                    }

                    float toX = player.getX();
                    float toY = getInGameCameraY();
                    shakeManager.lerp(toX, toY, lerpSpeed, delta);

                    // The height is written directly after the lerp, so in this state the camera
                    // height stays at the in-game value whatever the lerp produced for y.
                    camera.position.y = toY;

                    if (!cameraAdjusted) {
                        cameraAdjusted = true;
                    }
                }
                break;
            case HOME:
            // toX declared in this case stays in scope for the later cases because a switch shares
            // one block. The game-over cases assign it without declaring it, so moving this
            // declaration breaks them.
            lerpSpeed = 11;
            float toX = player.getX();
            shakeManager.lerp(toX, getHomeCameraY(), lerpSpeed, delta);
                break;
            // Each game-over variant forces zoom 0.34 every frame and follows the player's body
            // from above. The follow is faster (12) while dying or waiting for a revive and slower
            // (8) on the final game over. The revive wait also aims 30 units right of and 10 units
            // higher than the other two.
            case GAME_OVER_DIRECT_DYING:
                lerpSpeed = 12;
                camera.zoom = 0.33999997f;
                toX = player.getX();
                float toY = player.getY() + 40;
                shakeManager.lerp(toX, toY, lerpSpeed, delta);
                break;
            case GAME_OVER_FIRST_DEATH_WAITING_REVIVE:
                lerpSpeed = 12;
                camera.zoom = 0.33999997f;
                toX = player.getX() + 30;
                toY = player.getY() + 40 + 10;
                shakeManager.lerp(toX, toY, lerpSpeed, delta);
                break;
            case GAME_OVER:
                lerpSpeed = 8;
                camera.zoom = 0.33999997f;
                toX = player.getX();
                toY = player.getY() + 40;
                shakeManager.lerp(toX, toY, lerpSpeed, delta);
                break;
        }

        camera.update();
        // Unscaled time is used during the mega jump and during an arcane pickup, so shakes aren't
        // slowed or frozen by the speed manager.
        shakeManager.act(transitionOnCameraActor || updateShakeManagerWithUnscaledDelta
                ? speedManager.getUnscaledDeltaTime() : delta);

    }

    public boolean questHasToBeUpdated() {
        // True while paused, or while the player is dead or dying, whatever the state.
        return state == EntitiesLayerState.IN_GAME_PAUSED || player.isDead() || player.isDying();
    }

    OrthographicCamera getOrthoCamera() {
        // Assumes the stage uses an OrthographicCamera, otherwise the cast throws. It also needs
        // the layer to be on a stage.
        return (OrthographicCamera) getStage().getCamera();
    }

    /**
     * Only HOME, ARMORY, IN_GAME_PLAYING and IN_GAME_START_TRANSITION run the base layer update.
     * In the revive-wait and dying states only the player acts. Paused, GAME_OVER and the menu
     * states leave everything frozen.
     */
    @Override
    protected void updateLayer(float delta) {
        switch (state) {
            case HOME: {
                updateLayerHome(delta);

                break;
            }
            case IN_GAME_ARMORY_TRANSITION:
                break;
            case ARMORY:
                updateLayerArmory(delta);
                break;
            case IN_GAME_PLAYING:
                updateLayerInGame(delta);
                break;

            case GAME_OVER_FIRST_DEATH_WAITING_REVIVE:
            case GAME_OVER_DIRECT_DYING:
                player.act(delta);
                break;
            case IN_GAME_PAUSED:
                break;
            case IN_GAME_START_TRANSITION:
                updateLayerInGameTransition(delta);
                break;
            case HOME_TO_LEADERBOARDS_TRANSITION:
                break;
            case LEADERBOARDS:
                break;
            case LEADERBOARDS_OFFSET:
                break;
            case SOCIAL:
                break;
            case HOME_TO_SOCIAL_TRANSITION:
                break;
        }
    }

    /**
     * Hands RoadObjectManager five callbacks. The first starts the pickup sound, the speed change
     * and unscaled shakes. The second shakes when the arcane is got. The third chains the end
     * shake into the waiting-activation shake. The fourth resets the player's speed and returns
     * shakes to scaled time. The fifth resets enemy speed. If the fourth never runs, shakes stay
     * on unscaled time.
     */
    public void pickupRoadArcane(Player player) {
        roadObjectManager.pickUp(player, () -> {
            AudioControllers.getINSTANCE().get(InGameEffectsAudioController.class)
                    .onEvent("GETTING_ARCANE");
            speedManager.onRoadObjectGetStarted();
            updateShakeManagerWithUnscaledDelta = true;
        }, () -> { // at the time of getting the arcane
            CameraShakeWrappers.onArcaneGet(shakeManager);
        }, () -> {
            CameraShakeWrappers.onArcaneGetEnd(shakeManager);
            CameraShakeWrappers.onArcaneWaitingActivation(shakeManager);
        }, () -> {
            speedManager.onRoadObjectGetAnimationResetPlayer();
            updateShakeManagerWithUnscaledDelta = false;

        },()->
                speedManager.onRoadObjectGetAnimationResetEnemies()


        );
    }

    private void updateLayerInGameTransition(float delta) {
        super.updateLayer(delta);
    }

    /**
     * Road objects don't advance during the mega jump, so none are spawned or moved while the
     * player is hidden.
     */
    private void updateLayerInGame(float delta) {

        if (!transitionOnCameraActor) {
            roadObjectManager.update(delta);
        }

        super.updateLayer(delta);
    }


    private void updateLayerHome(float delta) {
        super.updateLayer(delta);
    }

    private void updateLayerArmory(float delta) {
        super.updateLayer(delta);
    }

    /**
     * The layer fills the given size, the camera is re-framed for the current state, and the
     * foreground effects are resized to match.
     */
    @Override
    public void resize(float width, float height) {
        this.setBounds(0, 0, width, height);

        focusLayer();

        this.foregroundFXs.resize(width, height);
    }

    public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile knifeProjectile) {
        // After launchInGame this goes to the tutorial controller, which replaced the default
        // observer.
        enemyKillObserver.onKnifeLastChance(knifeProjectile);
    }


    public void onTankAttackLastChance(TankEnemy tankEnemy) {
        enemyKillObserver.onTankAttackLastChance(tankEnemy);
    }

    @Override
    public void resume() {
    }

    // State transitions
    public void startToHomeState() {
        // The camera is snapped to exactly half the height, two units below getHomeCameraY, so the
        // home follow in updateCamera then eases it up by those two units.
        Camera camera = getStage().getCamera();
        camera.position.x = player.getX();

        camera.position.y = getHeight() / 2;
        camera.update();

        state = EntitiesLayerState.HOME;

        player.outOfCombat();
        // Group.addActor takes the actor out of its previous parent, so this moves the player and
        // its shadow out of the world layer into onTopOfLayer5Actors.
        addPlayerInTop5Layer();
    }

    public void toArmoryState() {
        // Only the state changes. From now on focusLayer leaves the camera alone and updateCamera
        // does not follow the player.
        state = EntitiesLayerState.ARMORY;
    }

    /**
     * Starts the landing intro. The state becomes IN_GAME_START_TRANSITION, the player goes back
     * into the world layer, the camera eases to in-game framing over 0.15 s, and the equipped skin
     * and attack effects are applied. The landing begins, and 0.18 s later landOnStage runs with
     * two barrier callbacks: one releases the landing shake, the other enables touch and launches
     * the round 0.1 s later.
     */
    public void switchFromHomeToInGameState(MainStage mainStage, GameModeConfiguration gameModeConfiguration, SpawnerObserver waveFinishesSpawnerObserver) {
        state = EntitiesLayerState.IN_GAME_START_TRANSITION;

        setTouchable(Touchable.disabled);

        /* player landing sequence */
        addPlayerInGame();

        OrthographicCamera camera = getOrthoCamera();
        // Camera adjustment
        addAction(parallel(
                CameraActions.zoomTo(HOME_ZOOM, 0.15f, camera, Interpolation.sineOut),
                CameraActions.moveTo(player.getX(), getInGameCameraY(), 0.15f, Interpolation.fade, camera)
        ));

        // Player's sequence
        CompletionBarrierAction playerLandingRequest = new CompletionBarrierAction(1);
        CompletionBarrierAction gameLaunchRequest = new CompletionBarrierAction(1);

        SkinsManager skinsManager = profileManager.getSkinsManager();
        player.replaceSkinComposite(skinsManager.getCurrentCharacterEquippedAccessories().toArray(BaseCustomizationElement.class));
        player.replaceAttackFXSpawner(skinsManager.getCurrentCharacterEquippedAttackFX());

        // Both barriers' hit methods are handed to landOnStage. Each sequence below starts with
        // the matching lock(), so the shake and the launch are gated on those callbacks.
        addAction(parallel(
                run(player::startLandingOnStage),
                delay(0.18f, run(() -> player.landOnStage(playerLandingRequest::hit, gameLaunchRequest::hit)))
        ));

        addAction(sequence(
                playerLandingRequest.lock(), run(() -> CameraShakeWrappers.playerLandingOnStage(shakeManager))
        ));

        addAction(sequence(
                gameLaunchRequest.lock(),
                delay(0.1f, run(() -> {
                    setTouchable(Touchable.enabled);
                    launchInGame(mainStage, gameModeConfiguration, waveFinishesSpawnerObserver, requireNonNull(analyticsManager), 0);
                }))
        ));


    }

    public void switchToInGameRestart(MainStage mainStage, GameModeConfiguration gameModeConfiguration,
                                      SpawnerObserver waveFinishesSpawnerObserver) {

        // A restart skips the landing intro, and the round start is delayed by 0.5 s instead of 0.
        launchInGame(mainStage, gameModeConfiguration, waveFinishesSpawnerObserver, requireNonNull(analyticsManager), 0.5f);
    }

    public void configurePlayerInGame() {
        // Puts the player on the ground directly, without the landing animation, and then into the
        // in-game draw order.
        player.onTheGround();
        addPlayerInGame();
    }

    private void addPlayerInGame() {
        // The shadow moves into the shadows layer and the player is placed next to
        // arrowLinesLayer's slot. fxBehindPlayer and then the player are brought to the front, so
        // the player draws last with its effects just beneath it.
        addShadow(player.getShadow());
        addActorAfter(arrowLinesLayer, player);
        fxBehindPlayer.toFront();
        player.toFront();
    }

    /**
     * Sets up one round. It notifies lifecycle, challenge, mission and hunting-board services,
     * switches to IN_GAME_PLAYING, and builds a new container, spawner and game controller. It
     * then rebuilds the icon HUDs and stacks the sublayers. The spawner does not start here: a
     * delayed action runs onPreRoundStarted, whose callback registers the controller's and the
     * wave observers, and launchNewRound's callback finally starts the spawner.
     */
    private void launchInGame(MainStage mainStage, GameModeConfiguration gameModeConfiguration,
                              SpawnerObserver waveFinishesSpawnerObserver,
                              AnalyticsManager analyticsManager, float delay) {

        gameModeConfiguration.logScreenChange();

        gameLifeCycleObserver.onPreRoundLoaded(gameModeConfiguration.getGameMode());
        System.out.println("MODE: " + gameModeConfiguration.getGameMode());
        ServiceProvider.get(ChallengeManager.class).onMode(gameModeConfiguration.getGameMode());
        ServiceProvider.get(ChallengeManager.class).reset();

        ServiceProvider.get(DailyMissionsManager.class).onMode(gameModeConfiguration.getGameMode());
        // The hunting board is told only whether this round is in WORLD mode.
        ServiceProvider.get(HuntingBoardManager.class).onGameLaunched(gameModeConfiguration.getGameMode() == MainStage.GameMode.WORLD);
        ServiceProvider.get(DailyMissionsManager.class).reset();
        state = EntitiesLayerState.IN_GAME_PLAYING;

        getStage().getCamera().position.x = player.getX();

        player.inCombat();

        // Each launch gets a new container, and the spawner shares it with the player.
        EntitiesContainer container = new EntitiesContainer();
        player.setContainer(container);

        roadObjectManager.setSequencer(gameModeConfiguration.createRoadSequencer());

        SwordBonusSpawner swordBonusSpawner = gameModeConfiguration.getSwordBonusSpawner();

        PatternPoolsSequencer patternListSequencer = gameModeConfiguration.getPatternListSequencer();
        ServiceProvider.get(EnemyCombatStatManager.class).combatStatsComponent(player.getCombatStatsComponent());
        Spawner spawner = new Spawner(patternListSequencer,
                 swordBonusSpawner, skin, requireNonNull(analyticsManager), this, speedManager, container);

        FTUEController tutorialController = gameModeConfiguration.getTutorialController();

        player.setRangeObserver(tutorialController);
        // The tutorial controller also becomes the kill observer for enemies added from now on,
        // and a lifecycle child.
        enemyKillObserver = tutorialController;

        gameLifeCycleObserver.addChildren(tutorialController);

        spawner.addSpawnerObserver(player);
        spawner.addSpawnerObserver(tutorialController);
        spawner.addSpawnerObserver(roadObjectManager.getSpawnerComponent());

        container.setSpawner(spawner);

        this.gameController = gameModeConfiguration.createGameController();

        mainStage.inGame(gameController);

        // When the player's first death waits for a revive, it calls switchToGameOverReviveState
        // on this layer.
        player.setWaitingReviveAndDeathObservers(gameController.waitingReviveFromPlayer(), gameController.playerDead(), gameController.startDyingRunnable(), this::switchToGameOverReviveState);

        // Both icon HUDs are created anew on every launch. addEnemy depends on them, which is why
        // enemies can only be added after this point.
        inGameEntitiesRoadIconHUD = new InGameEntitiesRoadIconHUD(playerRangeActor, player);
        inGameEntitiesIconHUD = new InGameEntitiesIconHUD(player);

        inGameEntitiesIconHUD.firstAppearAction();
        hitNumbersHUD.firstAppearAction();
        hitNumbersHUD.firstAppearAction();
        inGameEntitiesRoadIconHUD.firstAppearAction();

        // The road icon HUD lives in this layer at its very back, below the shadows.
        addActor(inGameEntitiesRoadIconHUD);
        inGameEntitiesRoadIconHUD.toBack();

        // Insertion order fixes the drawing order inside onTopOfLayer5Actors: clouds lowest, then
        // fog, icons, arrow lines, projectiles, power-up effects, and the text effects on top.
        onTopOfLayer5Actors.addActor(cloudHUD);
        onTopOfLayer5Actors.addActor(inGameFogHUD);
        onTopOfLayer5Actors.addActor(inGameEntitiesIconHUD);
        onTopOfLayer5Actors.addActor(arrowLinesLayer);
        onTopOfLayer5Actors.addActor(inGameEntitiesProjectilesHUD);
        onTopOfLayer5Actors.addActor(powerUpFXLayer);
        onTopOfLayer5Actors.addActor(uniqueTextFx);

        // With a delay of 0 the action still waits for the next act of this layer before calling
        // onPreRoundStarted.
        addAction(delay(delay, run(() -> gameLifeCycleObserver.onPreRoundStarted(gameController, () -> {
            gameController.registerSpawnerObservers(spawner);
            spawner.addSpawnerObserver(waveFinishesSpawnerObserver);

            gameController.launchNewRound(() -> {
                spawner.start();
                gameLifeCycleObserver.onPostRoundStarted();
            });

        }))));

        // The player HUD and the round music start immediately, ahead of the delayed round start.
        gameController.showPlayerHUD();
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("ROUND_STARTED");

    }

    /**
     * Calling it while already paused does nothing, and calling it from any state other than
     * playing throws. It pauses the HUD sublayers and game speed, and updateLayer stops acting
     * children while paused.
     */
    public void switchToInGamePausedState() {
        if (state == EntitiesLayerState.IN_GAME_PAUSED) {
            return;
        } else if (state != EntitiesLayerState.IN_GAME_PLAYING) {
            throw new IllegalStateException("The pause must not be isHitAndConsume when the state is not IN_GAME_PLAYING : " + state);
        }
        state = EntitiesLayerState.IN_GAME_PAUSED;

        inGameEntitiesIconHUD.pause();
        hitNumbersHUD.pause();
        inGameEntitiesRoadIconHUD.pause();
        inGameEntitiesProjectilesHUD.pause();
        inGameFogHUD.pause();
        cloudHUD.pause();
        inGameEntitiesFxHUD.pause();
        speedManager.onInGamePauseStarted();
        gameLifeCycleObserver.onInGamePause();
    }

    /**
     * The player triggers this on a first death that can be revived. Icons hide and effects
     * freeze, and the revive effect in the foreground spotlights the player and the given wrapper.
     * From then on only the player acts, and updateCamera holds the close 0.34 framing.
     */
    public void switchToGameOverReviveState(Actor wrapper) {
        state = EntitiesLayerState.GAME_OVER_FIRST_DEATH_WAITING_REVIVE;

        inGameEntitiesIconHUD.hideForGameOver();
        hitNumbersHUD.hideForGameOver();
        inGameEntitiesRoadIconHUD.hideForGameOver();

        inGameEntitiesFxHUD.pause();
        inGameEntitiesProjectilesHUD.pause();
        inGameFogHUD.pause();
        cloudHUD.pause();

        foregroundFXs.startReviveFX(player);
        foregroundFXs.addWrapper(wrapper);
    }

    /**
     * Final game over: lifecycle observers are told, the HUDs hide and freeze as in the revive
     * wait, and the score is handed to the score manager.
     */
    public void switchToGameOverState(int score) {
        state = EntitiesLayerState.GAME_OVER;
        gameLifeCycleObserver.onPostGameOverShown();

        inGameEntitiesIconHUD.hideForGameOver();
        hitNumbersHUD.hideForGameOver();
        inGameEntitiesRoadIconHUD.hideForGameOver();

        inGameEntitiesFxHUD.pause();
        inGameEntitiesProjectilesHUD.pause();
        inGameFogHUD.pause();
        cloudHUD.pause();

        updateScoreObserversAndModel(score);

    }

    private void updateScoreObserversAndModel(int score) {
        profileManager.getScoreManager().setNewScore(score);

    }

    public void resumeToInGamePlayingAfterPausedState() {
        // The mirror of switchToInGamePausedState. Calling it while already playing does nothing,
        // and calling it from any state other than paused throws.
        if (state == EntitiesLayerState.IN_GAME_PLAYING) {
            return;
        } else if (state != EntitiesLayerState.IN_GAME_PAUSED) {
            throw new IllegalStateException("The RESUME must not be isHitAndConsume when the state is not IN_GAME_PAUSED: " + state);
        }

        state = EntitiesLayerState.IN_GAME_PLAYING;

        inGameEntitiesIconHUD.onResumeAfterPause();
        hitNumbersHUD.onResumeAfterPause();
        inGameEntitiesRoadIconHUD.onResumeAfterPause();

        inGameEntitiesFxHUD.onResumeAfterPause();
        inGameEntitiesProjectilesHUD.onResumeAfterPause();
        inGameFogHUD.onResumeAfterPause();
        cloudHUD.onResumeAfterPause();
        speedManager.onInGamePauseResumed();
        gameLifeCycleObserver.onInGameResume();
    }

    /**
     * Plays the second-chance banner and then revives. The two labels start off-screen on opposite
     * sides, one above and one below the middle. After 0.3 s a white overlay flashes at 0.8 alpha
     * and fades over 0.2 s. Each label then slides half the width in, holds 1 s and slides out,
     * while also drifting at width/8 per second. For a width of 1000 that drift adds about 175
     * units over the 1.4 s.
     */
    public void showSecondChanceAndRevive() {
        ScalableLabel label = text(TranslationManager.getTranslationBundle().get("secondChangeTrigger1"), 35, WHITE);
        ScalableLabel label2 = text(TranslationManager.getTranslationBundle().get("secondChangeTrigger2"), 35, WHITE);
        TextureActor whitePixel = of(skin, "UI/Rogue/GameOver/white_pixel");

        gameController.addActor(label);
        gameController.addActor(label2);
        gameController.addActor(whitePixel);

        whitePixel.getColor().a = 0;

        copySize(whitePixel, gameController);
        centerYInParent(label, gameController);
        centerYInParent(label2, gameController);

        label.moveBy(0, label.getHeight() / 2);
        label2.moveBy(0, -label.getHeight() / 2);

        label.setX(-label.getWidth());
        label2.setX(gameController.getWidth());

        label.addAction(delay(0.3f, run(() -> {

            whitePixel.getColor().a = 0.8f;
            whitePixel.addAction(sequence(
                    fadeOut(0.2f),
                    Actions.removeActor()
            ));

            label.addAction(Actions.moveBy(gameController.getWidth(), 0, 8));
            label.addAction(sequence(
                    Actions.moveBy(gameController.getWidth() / 2, 0, 0.2f, Interpolation.pow2Out),
                    delay(1),
                    Actions.moveBy(gameController.getWidth() / 2, 0, 0.2f, Interpolation.pow2In)
            ));

            label2.addAction(Actions.moveBy(-gameController.getWidth(), 0, 8));
            label2.addAction(sequence(
                    Actions.moveBy(-gameController.getWidth() / 2, 0, 0.2f, Interpolation.pow2Out),
                    delay(1),
                    Actions.moveBy(-gameController.getWidth() / 2, 0, 0.2f, Interpolation.pow2In),

                    run(() -> {
                        // Runs when label2's sequence ends, about 1.7 s after the call. The state
                        // must still be GAME_OVER_FIRST_DEATH_WAITING_REVIVE then, or the revive
                        // throws.
                        resumeToInGamePlayingAfterRevive(false, nullRunnable());
                        label.remove();
                        label2.remove();
                    })
            ));


        })));

    }

    /**
     * Valid only while waiting for a revive, otherwise it throws. It restarts play, starts the
     * player's revive animation, drops the revive spotlight and eases the camera back to in-game
     * height and zoom over 0.4 s from its current x. Then the HUDs paused at game over resume.
     */
    public void resumeToInGamePlayingAfterRevive(boolean startedByPlayer, Runnable onRevived) {
        if (state != EntitiesLayerState.GAME_OVER_FIRST_DEATH_WAITING_REVIVE) {
            throw new IllegalStateException("The REVIVE must not be isHitAndConsume when the state is not GAME_OVER_FIRST_DEATH_WAITING_REVIVE : " + state);
        }
        gameLifeCycleObserver.onPostRoundStarted();

        state = EntitiesLayerState.IN_GAME_PLAYING;

        player.startReviving(startedByPlayer, onRevived);

        foregroundFXs.stopReviveFX();

        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        cameraActor.addAction(parallel(
                CameraActions.moveTo(camera.position.x, getInGameCameraY(), 0.4f, camera),
                CameraActions.zoomTo(IN_GAME_ZOOM, 0.4f, camera)
        ));

        inGameEntitiesIconHUD.onResumeAfterPause();
        hitNumbersHUD.onResumeAfterPause();
        inGameEntitiesRoadIconHUD.onResumeAfterPause();
        cloudHUD.onResumeAfterPause();
        inGameEntitiesFxHUD.onResumeAfterPause();
        inGameEntitiesProjectilesHUD.onResumeAfterPause();
        inGameFogHUD.onResumeAfterPause();

    }

    private void addPlayerInTop5Layer() {
        // The shadow is added before the player, so the player draws on top of it.
        onTopOfLayer5Actors.addActor(player.getShadow());
        onTopOfLayer5Actors.addActor(player);
    }

    public GameController createEditorModeController(AbstractStage renderingStage, UIStage uiStage, MainStage mainStage, MyGame game, String currentScene) {
        return new EditorModeController(game, renderingStage, uiStage, mainStage, profileManager.getPlayerStats(),
                skin, currentScene, speedManager);
    }


    /**
     * Builds the rogue-mode controller with callbacks into this layer: pause, resume, revive,
     * score saving, and the speed-manager hooks for boss, collect and challenge phases. Of the two
     * retry callbacks, one replays the retry configuration captured here, and the other logs
     * analytics for the chosen world before retrying with the configuration it receives.
     */
    public GameController createRogueModeController(final MainStage mainStage, PatternPoolsSequencer.PatternPoolConfiguration patternPoolConfiguration,
                                                   MainScreen.RetryConfiguration retryConfiguration, FTUEController tutorialController) {
        EntitiesLayer layer = this;

        return new RogueModeController(mainStage, patternPoolConfiguration, tutorialController, this::createIsolationLayer, player, this, new RogueModeController.RogueModeControllerObserver() {
            @Override
            public void onPreBossPattern() {
                speedManager.onPreBossPattern();
            }

            @Override
            public void onPreCollectPattern() {
                speedManager.onPreBossPattern();
            }

            @Override
            public void onBossPatternStarting() {
                speedManager.onBossPattern();
            }

            @Override
            public void onChallengeCeremonyStarted() {
                speedManager.onChallengeCompletedCeremonyStarted();
            }

            @Override
            public void onChallengeCeremonyEnded() {
                speedManager.onChallengeCompletedCeremonyEnded();
            }
        }, goldTextEffect, this::switchToInGamePausedState, this::resumeToInGamePlayingAfterPausedState,
                this::resumeToInGamePlayingAfterRevive, score -> layer.updateScoreObserversAndModel((int) score), speedManager,
                gameLifeCycleObserver, profileManager, () -> mainStage.onGameRetry(retryConfiguration), retryConfig -> {
            int worldID = retryConfig.getWorldID();

            // World tutorials and normal worlds are logged as different launch events.
            if (retryConfig.getGameMode() == MainStage.GameMode.WORLD_TUTORIAL) {
                ServiceProvider.get(AnalyticsManager.class).onWorldTutorialLaunched(worldID);
            } else {
                ServiceProvider.get(AnalyticsManager.class).onWorldLaunched(worldID);
            }

            WorldManager worldManagerActivatedOnWorldFinished = profileManager.getWorldManager();
            int bestScore = ((World) worldManagerActivatedOnWorldFinished.getWorlds().get(worldID)).bestScore();
            WorldRank rank = ((World) worldManagerActivatedOnWorldFinished.getWorlds().get(worldID)).rank();
            boolean ranked = rank != WorldRank.NONE;
            boolean aRank = rank == WorldRank.A_RANK;
            boolean currentWorldPlaying = worldManagerActivatedOnWorldFinished.getPlayingWorld() == worldID;

            // A best score of 0 counts as the world never having been played.
            if (bestScore == 0) {
                analyticsManager.onWorldStartedForTheFirstTime(worldID);
            }

            // A ranked, non-A world that is not the one currently being played counts as a retry
            // for score, with value 2 for B_RANK and 1 for any other rank. An A-ranked world
            // counts as a retry for fun instead.
            if (ranked && !currentWorldPlaying && !aRank) {
                boolean beatenScore = rank == WorldRank.B_RANK;
                analyticsManager.onWorldRetriedForScore(worldID, beatenScore ? 2 : 1);
            }
            if (aRank) {
                analyticsManager.onWorldRetriedForFun(worldID);
            }

            mainStage.onGameRetry(retryConfig);
        }, skin);
    }

    /**
     * Builds a white backdrop twice the viewport wide and 1.4 times the layer high that recenters
     * on the player every frame. The enemies are half-faded and wrapped with the player in the
     * foreground, so both show above the backdrop. remove() undoes the wrappers and the fade, so
     * the layer must be taken down through remove().
     */
    public Actor createIsolationLayer() {
        TextureActor actor = new TextureActor(skin.getRegion("UI/Transitions/white_background")) {
            @Override
            public void act(float delta) {
                super.act(delta);
                centerOnX(this, player.getX());
            }

            @Override
            public boolean remove() {
                foregroundFXs.removeWrapper(player);
                foregroundFXs.removeWrapper(enemiesLayer);

                enemiesLayer.getColor().a = 1f;
                return super.remove();
            }
        };
        actor.setSize(getOrthoCamera().viewportWidth * 2f, getHeight() * 1.4f);

        enemiesLayer.getColor().a = 0.5f;

        foregroundFXs.addActor(actor);
        foregroundFXs.addWrapper(enemiesLayer);
        foregroundFXs.addWrapper(player);

        return actor;
    }

    public void megaJump() {
        speedManager.onArcaneActivated();
        CameraShakeWrappers.onArcaneActivated(shakeManager);

        player.setVisible(false);
        player.startInvincible();
        transitionOnCameraActor = true;

        OrthographicCamera camera = getOrthoCamera();

        StylizedBackground background = new StylizedBackground(((int) camera.viewportWidth), getHeight(), 90,
                KILLALL_COLOR, skin) {
            @Override
            public void act(float delta) {
                super.act(delta);
                toBack();
            }
        };

        PlayerViewActor fakePlayer = PlayerViewActorBuilder.createTestPlayerViewActor(skin,
                tracked(player), this::addFX, profileManager.getSkinsManager(), new Actor());

        Actor cameraActorMegaJump = new Actor() {
            @Override
            public void act(float delta) {
                super.act(delta);
                if (!transitionOnCameraActor) {
                    return;
                }

                shakeManager.lerp(fakePlayer.getX(), fakePlayer.getY(), 0.1f, delta);
            }
        };

        cameraActor.clearActions();
        cameraActor.addAction(sequence(
                delay(1),
                run(() -> {
                    transitionOnCameraActor = false;
                    shakeManager.clearZoomActions();

                }),
                run(() -> {
                    // The wrappers removed here must match the ones added at the end of megaJump,
                    // otherwise those layers stay wrapped in the foreground.
                    cameraActorMegaJump.remove();
                    fakePlayer.remove();
                    foregroundFXs.removeWrapper(enemiesLayer);
                    foregroundFXs.removeWrapper(inGameEntitiesProjectilesHUD);
                    foregroundFXs.removeWrapper(inGameFogHUD);
                    foregroundFXs.removeWrapper(cloudHUD);
                    foregroundFXs.removeWrapper(powerUpFXLayer);

                    inGameEntitiesIconHUD.onResumeAfterPause();
                    hitNumbersHUD.onResumeAfterPause();

                    speedManager.resetBannerActivated();
                    player.setVisible(true);
                    player.stopInvincible();
                })
        ));

        copyPosition(fakePlayer, player);

        fakePlayer.moveBy(0f, -3f);

        background.setPosition(camera.position.x - camera.viewportWidth / 2f, camera.position.y - camera.viewportHeight / 2);
        background.getColor().a = 0;
        background.addAction(sequence(
                fadeIn(0.05f),
                delay(0.65f),
                fadeOut(0.3f)
        ));

        fakePlayer.changeAnimation(REVIVING);
        fakePlayer.addAction(sequence(Actions.moveBy(0, 300, 0.5f, Interpolation.circleOut), Actions.moveBy(0, -300, 0.1f,
                Interpolation.circleIn), run(() -> {
            fakePlayer.changeAnimation(LANDING);
            powerUpFXLayer.onFXActivated("MEGA_JUMP", () -> {
            });

            cloudHUD.staggerClouds();
            player.onPlayerTouchGroundAfterBannerActivated();
            CameraShakeWrappers.playerLandingOnStage(shakeManager);
            speedManager.playerLandingAfterStagger();
            background.remove();
        })));

        addActor(cameraActorMegaJump);

        foregroundFXs.addActor(background);
        foregroundFXs.addActor(fakePlayer);

        foregroundFXs.addWrapper(enemiesLayer);
        foregroundFXs.addWrapper(inGameEntitiesProjectilesHUD);
        foregroundFXs.addWrapper(inGameFogHUD);
        foregroundFXs.addWrapper(cloudHUD);
        foregroundFXs.addWrapper(powerUpFXLayer);

    }

    /**
     * Blocks the controls and changes speed while the cloud HUD clears projectiles through the
     * given consumer. The wind shake starts, stops after 0.35 s and switches to the hit shake. The
     * onEnd callback cancels that sequence if it is still running, stops the shake and gives
     * control back.
     */
    public void skyCleaner(Consumer<FlyingProjectile> skyCleaner) {
        player.setControlsActive(false);
        speedManager.onSkyCleaner();

        SequenceAction windAction = sequence(
                run(() -> CameraShakeWrappers.windForSkyCleanerStart(shakeManager)),
                delay(0.35f),
                run(() -> CameraShakeWrappers.stop(shakeManager)),
                run(() -> CameraShakeWrappers.windForSkyCleanerHit(shakeManager))
        );
        addAction(windAction);
        powerUpFXLayer.onFXActivated("SKY_CLEANER", () -> {
        });

        Runnable onEnd = () -> {
            removeAction(windAction);
            CameraShakeWrappers.stop(shakeManager);
            speedManager.onSkyCleanerEnded();
            player.setControlsActive(true);

            powerUpFXLayer.onFXActivated("SKY_CLEANER_END", () -> {
            });
        };

        cloudHUD.cleanProjectiles(skyCleaner, onEnd);

    }

    /**
     * Tilts the camera by 7 degrees against the given direction and zooms to 0.44 over 0.05 s,
     * spotlighting the player and the icon. onPowerUpBreakEnd rotates by the same amount the other
     * way, so both calls need the same direction or the camera stays tilted.
     */
    public void onPowerUpBreakStart(Direction dir, Actor icon) {
        powerUpFXLayer.onFXActivated("ARROW_KILLER", nullRunnable());
        player.setControlsActive(false);
        speedManager.startPlayerHitPowerUpBreakPause();
        CameraShakeWrappers.criticalHitShake(shakeManager);
        OrthographicCamera camera = getOrthoCamera();

        camera.rotate(dir.v * -7);

        addAction(parallel(
                CameraActions.zoomTo(0.44f, 0.05f, camera, Interpolation.sineOut),
                CameraActions.moveTo(player.getX(), getInGameCameraY(), 0.05f, Interpolation.fade, camera)
        ));

        foregroundFXs.startReviveFX(player);
        foregroundFXs.addWrapper(icon);
    }

    /**
     * The zoom eases back, but the camera position is left to updateCamera's follow.
     */
    public void onPowerUpBreakEnd(Direction dir, Actor icon) {
        player.setControlsActive(true);
        speedManager.endPlayerHitPowerUpBreakPause();
        OrthographicCamera camera = getOrthoCamera();
        camera.rotate(dir.v * 7);

        addAction(CameraActions.zoomTo(IN_GAME_ZOOM, 0.05f, camera, Interpolation.sineOut));
        foregroundFXs.stopReviveFX();
        foregroundFXs.removeWrapper(icon);
    }

    /**
     * Freezes the player for the activation: invincible, no controls, slowed speed, camera tilted
     * 3 degrees and zoomed to 0.54. The icon and text are shown on the HD stage, and everything is
     * undone about 0.95 s later.
     */
    public void onActivePowerUpActivated(PowerUpComponent.PowerUpID powerUpID, String text, Actor icon, Runnable onPowerUpOver) {
        player.startInvincible();
        player.setControlsActive(false);
        player.startLanding();
        speedManager.startPlayerHitPowerUpBreakPause();
        CameraShakeWrappers.criticalHitShake(shakeManager);
        OrthographicCamera camera = getOrthoCamera();

        camera.rotate(player.getDir().v * -3);

        addAction(parallel(
                CameraActions.zoomTo(0.53999996f, 0.09f, camera, Interpolation.sineOut),
                CameraActions.moveTo(player.getX(), getInGameCameraY(), 0.09f, Interpolation.fade, camera)
        ));

        foregroundFXs.startReviveFX(player);

        NonOpaqueResizable wrapper = new NonOpaqueResizable();
        ShadowLabel powerUpDescription = shadow(boldText140(text, YELLOW_TEXT_COLOR), YELLOW_DARKER_TEXT_COLOR);
        VerticalGroup cloneGroup = new VerticalGroup();

        cloneGroup.addActor(icon);
        cloneGroup.addActor(powerUpDescription);

        Table layout = new Table();
        layout.setFillParent(true);

        layout.add(cloneGroup).padBottom(400f);

        wrapper.addActor(layout);

        HDUIStage hdStage = ServiceProvider.get(HDUIStage.class);
        hdStage.addTopUIResizableAndShow(wrapper);

        cloneGroup.getColor().a = 0;
        // The group drifts 500 units left over 10 s while the sequence runs. After 0.05 s it jumps
        // 1000 right, becomes visible and slides 850 back in 0.1 s, so it settles about 142 units
        // right of its laid-out position, then holds for 0.8 s.
        cloneGroup.addAction(Actions.moveBy(-500, 0, 10));
        cloneGroup.addAction(sequence(
                delay(0.05f),
                Actions.moveBy(1000, 0),
                alpha(1),
                Actions.moveBy(-850, 0, 0.1f, Interpolation.pow2Out),
                delay(0.8f),
                run(() -> {
                    player.setControlsActive(true);
                    speedManager.endPlayerHitPowerUpBreakPause();
                    // The camera tilt is undone using the player's direction read again at this
                    // moment.
                    camera.rotate(player.getDir().v * 3);
                    addAction(CameraActions.zoomTo(IN_GAME_ZOOM, 0.09f, camera, Interpolation.sineOut));

                    foregroundFXs.stopReviveFX();
                    cloneGroup.remove();
                    wrapper.remove();
                    player.startIdling();
                    player.stopInvincible();

                    // The icon is handed to the points widget once the overlay is gone, and only
                    // then is the caller told the power-up is over.
                    powerUpPointsResizable.addPowerUp(powerUpID, icon);
                    onPowerUpOver.run();
                })
        ));
    }

    public void arrowKiller(Runnable cb) {
        addAction(sequence());
        // The caller's callback runs before the instant projectiles are cleared and the FX plays.
        cb.run();
        cloudHUD.cleanInstantProjectiles();
        powerUpFXLayer.onFXActivated("ARROW_KILLER", nullRunnable());
    }

    /**
     * Only staggers the clouds, without a shake or FX. lightingRod adds both, and the FX callback
     * stops the shake.
     */
    public void lightingRodNoFx() {
        cloudHUD.staggerClouds();
    }

    public void lightingRod() {
        CameraShakeWrappers.arrowKillerStart(shakeManager);
        Runnable cb = () -> CameraShakeWrappers.stop(shakeManager);
        powerUpFXLayer.onFXActivated("LIGHTNING_ROD", cb);

        cloudHUD.staggerClouds();
    }

    public void onSlowMotionPowerupMechanicTriggered(float x, float y, Direction dir, int points) {
        // Slow motion's points slide toward the side given by dir, while the other power-up
        // mechanics below use a fast stamp. Each one adds its points to its own power-up ID in the
        // points widget.
        goldTextEffect.powerupMechanic(createPowerUpMechanicEffect(x, y, points,
                dir == Direction.LEFT ? InGameTextEffectBuilder.AppearActionType.SLIDE_LEFT : InGameTextEffectBuilder.AppearActionType.SLIDE_RIGHT)
        );
        powerUpPointsResizable.addPoints(PowerUpComponent.PowerUpID.SLOW_MOTION, points);
    }

    public void onScoreX2PowerupMechanicTriggered(float x, float y, int points) {
        goldTextEffect.powerupMechanic(createPowerUpMechanicEffect(x, y, points, InGameTextEffectBuilder.AppearActionType.STAMP_FAST));
        powerUpPointsResizable.addPoints(PowerUpComponent.PowerUpID.SCORE_X2, points);
    }

    public void onKillAllPowerupMechanicTriggered(float x, float y, int points) {
        goldTextEffect.powerupMechanic(createPowerUpMechanicEffect(x, y, points, InGameTextEffectBuilder.AppearActionType.STAMP_FAST));
        powerUpPointsResizable.addPoints(PowerUpComponent.PowerUpID.KILL_ALL, points);
    }

    /**
     * Points from this mechanic are credited to KNIFE_KILLER, and the pushback mechanic below
     * credits DAZZLER.
     */
    public void onArrowKillerPowerupMechanicTriggered(float x, float y, int points) {
        goldTextEffect.powerupMechanic(createPowerUpMechanicEffect(x, y, points, InGameTextEffectBuilder.AppearActionType.STAMP_FAST));
        powerUpPointsResizable.addPoints(PowerUpComponent.PowerUpID.KNIFE_KILLER, points);
    }

    public void onPushbackPowerupMechanicTriggered(float x, float y, int points) {
        goldTextEffect.powerupMechanic(createPowerUpMechanicEffect(x, y, points, InGameTextEffectBuilder.AppearActionType.STAMP_FAST));
        powerUpPointsResizable.addPoints(PowerUpComponent.PowerUpID.DAZZLER, points);
    }

    public void onActivePowerUpOver(PowerUpComponent.PowerUpID powerUpComponent) {
        powerUpPointsResizable.removePowerUp(powerUpComponent);
    }

    /**
     * Tilts the camera 1.5 degrees against the player's facing and eases to DRAMATIC_ZOOM over
     * 0.15 s. These tweens run on cameraActor, so clearing its actions cancels them.
     */
    public void triggerDramaticZoom() {
        OrthographicCamera camera = getOrthoCamera();
        dramaticZoomDirection = player.getDir();
        camera.rotate(dramaticZoomDirection.v * -1.5f);

        cameraActor.addAction(
                parallel(
                        CameraActions.zoomTo(DRAMATIC_ZOOM, 0.15f, camera, Interpolation.sineOut),
                        CameraActions.moveTo(player.getX(), getInGameCameraY(), 0.15f, Interpolation.fade, camera)
                )
        );

    }

    public void resetDramaticZoom() {
        OrthographicCamera camera = getOrthoCamera();

        // If no dramatic zoom was ever triggered, the player's current direction is used for the
        // reverse tilt.
        Direction resetToDir = dramaticZoomDirection;
        if (resetToDir == null) {
            resetToDir = player.getDir();
        }

        final Direction finalResetToDir = resetToDir;

        cameraActor.addAction(parallel(
                CameraActions.zoomTo(IN_GAME_ZOOM, 0.15f, camera, Interpolation.sineOut),
                delay(0.075f, run(() -> {
                    camera.rotate(finalResetToDir.v * 1.5f);
                }))
        ));
    }

    private void triggerEnemyPresentation(Enemy enemy) {
        // The player is made invincible at once. The presentation begins only after the enemy
        // lands and its type's presentation delay passes, and invincibility ends in
        // stopEnemyPresentation.
        player.startInvincible();
        enemy.addLandingObserver(() -> addAction(delay(enemy.getMessageType().getPresentationDelay(), run(() -> startEnemyPresentation(enemy)))));
    }

    /**
     * Isolates the new enemy: it dims the world, freezes the icon and hit-number HUDs, hides the
     * game HUDs and flies the camera to the enemy. The presentation overlay's close callback calls
     * stopEnemyPresentation with the isolation layer, the travel time and the direction used for
     * the tilt.
     */
    private void startEnemyPresentation(Enemy enemy) {
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("ENEMY_PRESENTATION");
        AudioControllers.getINSTANCE().get(LordAudioController.class).startLandingOnStage();
        speedManager.onNewEnemyAppeared();
        TextureActor isolationLayer = createAndFadeInIsolationLayerForEnemy(enemy);
        inGameEntitiesIconHUD.pause();
        hitNumbersHUD.pause();
        gameController.toggleHUDs(false);
        Direction dir = player.getDir();
        float travelTime = travelCameraToEnemy(enemy, dir);

        EnemyPresentationResizable itemAcquiredResizable = new EnemyPresentationResizable(enemy, skin, () -> stopEnemyPresentation(isolationLayer, travelTime, dir));
        HDUIStage hdStage = ServiceProvider.get(HDUIStage.class);
        hdStage.addTopUIResizableAndShow(itemAcquiredResizable);

    }

    /**
     * Reverses the presentation. The isolation fades out and its remove() unwraps the enemy.
     * Clearing cameraActor's actions also stops the endless recentering on the enemy. The zoom
     * returns over the same travel time, after which the HUDs come back and invincibility ends.
     * The camera position is left to the normal follow.
     */
    private void stopEnemyPresentation(TextureActor isolationLayer, float travelTime, Direction dir) {
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("ENEMY_PRESENTATION_OVER");

        isolationLayer.addAction(
                sequence(
                        fadeOut(0.1f),
                        Actions.removeActor()
                )
        );
        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        cameraActor.addAction(sequence(
                CameraActions.zoomTo(IN_GAME_ZOOM, travelTime, camera),
                run(() -> {
                    gameController.toggleHUDs(true);
                    inGameEntitiesIconHUD.onResumeAfterPause();
                    hitNumbersHUD.onResumeAfterPause();
                    player.stopInvincible();

                })

        ));
        camera.rotate(dir.v * 1.5f);
        speedManager.onNewEnemyPresentationOver();
    }

    /**
     * Moves the camera 50 units left of the enemy and zooms to 0.44 in 0.2 s, then tilts. A second
     * action recenters on the enemy every frame from 0.2 s on, with no end until cameraActor is
     * cleared. The returned 0.2 s is reused as the zoom-back time.
     */
    private float travelCameraToEnemy(Enemy enemy, Direction dir) {
        OrthographicCamera camera = getOrthoCamera();
        cameraActor.clearActions();
        cameraActor.addAction(sequence(
                parallel(
                        CameraActions.moveTo(enemy.getX() + -50, getInGameCameraY(), 0.2f, camera),
                        CameraActions.zoomTo(0.43999997f, 0.2f, camera)
                ),
                run(() -> camera.rotate(dir.v * -1.5f))
        ));
        cameraActor.addAction(
                delay(0.2f, forever(
                        CameraActions.moveTo(enemy.getX() + -50, getInGameCameraY(), 0, camera)
                ))
        );
        return 0.2f;
    }

    /**
     * Works like createIsolationLayer, but black, four viewports wide and faded to 0.6 alpha in
     * 0.1 s. Only the enemy is wrapped above it, and remove() unwraps it.
     */
    private TextureActor createAndFadeInIsolationLayerForEnemy(Enemy enemy) {
        TextureActor actor = new TextureActor(skin.getRegion("UI/Transitions/white_background")) {
            @Override
            public void act(float delta) {
                super.act(delta);
                centerOnX(this, player.getX());
            }

            @Override
            public boolean remove() {
                foregroundFXs.removeWrapper(enemy);
                return super.remove();
            }
        };
        actor.setColor(SWORD_APPEAR_LAYER_COLOR);
        actor.setSize(getOrthoCamera().viewportWidth * 4f, getHeight() * 1.4f);
        foregroundFXs.addActor(actor);
        foregroundFXs.addWrapper(enemy);
        actor.getColor().a = 0;
        actor.addAction(alpha(0.6f, 0.1f));

        return actor;
    }

    /**
     * Enters the armory state, so the camera follow stops, and moves the camera up 200 units over
     * 0.2 s.
     */
    public void onChangeToVillage() {
        toArmoryState();

        OrthographicCamera camera = getOrthoCamera();

        cameraActor.clearActions();
        cameraActor.addAction(sequence(
                parallel(
                        CameraActions.moveBy(0, 200, 0.2f, Interpolation.pow2Out, camera)
                ))
        );

    }

    /**
     * Applies the equipped skin and attack effects, moves the camera back down 200 units, and then
     * runs startToHomeState, which snaps the camera onto the player, before the callback.
     */
    public void onChangeToBattleground(Runnable onRoundStarted) {
        player.replaceSkinComposite(profileManager.getSkinsManager().getCurrentCharacterEquippedAccessories()
                .toArray(BaseCustomizationElement.class));
        player.replaceAttackFXSpawner(profileManager.getSkinsManager().getCurrentCharacterEquippedAttackFX());

        toArmoryState();

        OrthographicCamera camera = getOrthoCamera();

        cameraActor.clearActions();
        cameraActor.addAction(sequence(
                parallel(
                        CameraActions.moveBy(0, -200, 0.2f, Interpolation.pow2Out, camera)
                ), run(this::startToHomeState),
                run(onRoundStarted)));

    }


}
