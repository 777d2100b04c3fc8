/*
 * The player entity is a scene2d group with a view actor and a collision box as children, and it
 * hands gameplay queries and actions to a PlayerController built in its constructor. Visual
 * changes go to the view actor, and world effects such as FX, projectile clearing and power-up
 * banners go to the entities layer. Gameplay state lives in the controller (state, dir, score,
 * weapon state, dash target), and Player only reads or writes it there. Each frame, act scales
 * time by the speed manager, advances the children, updates the controller, then checks road
 * arcane pickup. It also answers spawner and power-up handler callbacks by routing them to the
 * same three collaborators.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.configuration.ForcedValue;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EnemyAttackObserver;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.Entity;
import com.galrovel.hairdash.game.main.entities.PlayerRangeObserver;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.Shadow;
import com.galrovel.hairdash.game.main.entities.banners.BannerPowerFactory;
import com.galrovel.hairdash.game.main.entities.bonuses.BaseBonusLifeObserver;
import com.galrovel.hairdash.game.main.entities.bonuses.BonusComponent;
import com.galrovel.hairdash.game.main.entities.game_modes.PowerUpControllerResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.PowerUp;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.RogueFXObserver;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinComposite;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerCombatStatsComponent;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerCombatStatsObserver;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadObjectManager;
import com.galrovel.hairdash.game.main.entities.spawners.SpawnerObserver;
import com.galrovel.hairdash.game.main.entities.spawners.level_mode.Difficulty;
import com.galrovel.hairdash.game.main.entities.spawners.patterns.trials.VictoryCondition;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.entities.techTree.techs.TechBundle;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectBuilder;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectSpawner;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.BoundsUtils;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.logging.Logger;

import lombok.NonNull;

public class Player extends BaseGroup implements SpawnerObserver, Entity, PowerUpHandler {
	private static final Logger log = Logger.getLogger(Player.class.getName());
	public static final float Y = 120f;
	/**
	 * INFINITE_RANGE is an int expression equal to 1,000,000; all range constants here are plain
	 * ints.
	 */
	public static final int HEIGHT = 64, INFINITE_RANGE = 1000*1000, DEFAULT_RANGE1 = 100, OLD_RANGE = 89,
	DEFAULT_RANGE2 = 120, DEFAULT_RANGE3 = 140, DEFAULT_RANGE4 = 150, DEFAULT_RANGE5 = 165;
	private static final int WIDTH = 64;
	/**
	 * These are package-private so other classes in this package can read them; they are not used
	 * in this class.
	 */
	static final float ONE_METER_TO_PIXELS = 40;
	static final float DASH_SPEED = 1200;
	static final float DASH_SPEED_WITH_SWORD = 1500;
	
	private final PlayerViewActor viewActor;
    private final Shadow shadow;
	
	private final PlayerCollisionBox collisionBox;
	private final EntitiesLayer layer;
	private final PlayerController controller;
	final Consumer<Boolean> combatObserver;
	private final Consumer<BannerPowerFactory.ArcaneEnum> onBannerFirstTimeActivatedObserver;
	private final EntitiesSpeedManager speedManager;
	/**
	 * The same list instance is handed to the controller, so observers added through either side
	 * are seen by both; the constructor's observer is always first.
	 */
	final List<PlayerObserver> playerObservers;
	/**
	 * Each getter reads the player's current position and direction on every call, so FX consumers
	 * follow the player instead of a snapshot.
	 */
	private final RogueFXObserver rogueFXObserver = new RogueFXObserver() {
		@Override public float getX() {return Player.this.getX();}
		@Override public float getY() {return Player.this.getY();}
		@Override public Direction getDir() {return Player.this.getDir();}
		@Override
		public Actor asActor() {
			return Player.this;
		}
	};

	public RogueFXObserver getRogueFXObserver() {
		return rogueFXObserver;
	}

	/**
	 * Defaults to a no-op so the field is never null before setRangeObserver replaces it.
	 */
	PlayerRangeObserver rangeObserver = (enemy, message, range) -> {};
	final Skin skin;
	
	final SkinsManager skinsManager;
	/**
	 * Fetched once from the GameConfiguration service at construction; hit consults it on every
	 * call.
	 */
	private final ForcedValue<Boolean> playerImmortal;

	/**
	 * Starts true at the end of the constructor and is changed only through setControlsActive or
	 * by package code.
	 */
	boolean controlsActive;
	
	public Player(Vector2 position, EntitiesLayer layer, Skin skin, EntitiesSpeedManager speedManager,
				  Consumer<BannerPowerFactory.ArcaneEnum> onBannerFirstTimeActivatedObserver,
				  Runnable deactivatingBanner, PlayerObserver observer, Consumer<Boolean> combatObserver,
				  TechBundle techBundle, SkinsManager skinsManager) {
		super(position.x, position.y, WIDTH, HEIGHT, Touchable.disabled, false);
		this.skinsManager = skinsManager;
		this.combatObserver = combatObserver;
		this.onBannerFirstTimeActivatedObserver = onBannerFirstTimeActivatedObserver;
		// With the group at 64x64, this centres the dash particle at local (32, 32).
		ParticleActor dashParticleActor = ParticleManager.getInstance().createParticle("data/Particles/player_dash.p");
		dashParticleActor.setPosition(getWidth()/2, getHeight()/2);

		this.layer = Utility.requireNonNull(layer);
		collisionBox = new PlayerCollisionBox();
		shadow = new Shadow(this, Shadow.ShadowType.SMALL, 0, skin);
		// speedManager must be assigned before createPlayerViewActor runs, because that method
		// reads this field for the player scale.
		this.speedManager = Utility.requireNonNull(speedManager);
		// The current character's equipped accessories must be non-empty, since
		// createPlayerViewActor reads the first one to choose the character.
		viewActor = createPlayerViewActor(layer, shadow, skin, skinsManager.getCurrentCharacterEquippedAccessories(),
				skinsManager.getCurrentCharacterEquippedAttackFX());
		this.skin = skin;
		playerObservers = new ArrayList<>();
		playerObservers.add(Utility.requireNonNull(observer));
		InGameTextEffectSpawner spawner = new InGameTextEffectSpawner(speedManager, layer, skin);
		// Score popups are built from a tracked position and pushed into the layer's FX.
		BiConsumer<PlayerViewActor.Tracked, Integer> tracked = (tracked1, score) -> {
			layer.addFX(InGameTextEffectBuilder.createScoreTextEffect(tracked1, score, skin));};
		// The controller is created last among the collaborators because it needs the view actor,
		// the shared observer list and the banner-end observer already built.
		controller = new PlayerController(this, speedManager, layer, spawner,
				tracked, viewActor, playerObservers, endOfBanner(deactivatingBanner), dashParticleActor, techBundle,
				skin);

		playerImmortal = ServiceProvider.get(GameConfiguration.class).getPlayerImmortal();

		// The view actor is added before the collision box, so scene2d acts and draws it first.
		addActor(viewActor);
		addActor(collisionBox);

		controlsActive = true;
	}

	/**
	 * Pattern start and scenario end are ignored; of the spawner callbacks, only pattern end
	 * reaches the controller.
	 */
	@Override
	public void notifyPatternStarted(String name, VictoryCondition victoryCondition, BiConsumer<RoadObjectManager, Actor> backgroundSetter, boolean losePlayerDataOnRetry, int id, Difficulty difficulty) {

	}

	@Override
	public void notifySpawnerScenarioEnded() {

	}

	@Override
	public boolean removeFromObservedSpawner() {
		return false;
	}
	@Override
	public String toString() {
		return "Player(" +
				"rogueFXObserver=" + rogueFXObserver +
				", collisionBox=" + collisionBox +
				", rangeObserver=" + rangeObserver +
				", skinsManager=" + skinsManager +
				", onBannerFirstTimeActivatedObserver=" + onBannerFirstTimeActivatedObserver +
				", playerImmortal=" + playerImmortal +
				", speedManager=" + speedManager +
				", viewActor=" + viewActor +
				", combatObserver=" + combatObserver +
				", playerObservers=" + playerObservers +
				", controller=" + controller +
				", skin=" + skin +
				", layer=" + getLayer() +
				", shadow=" + getShadow() +
				", controlsActive=" + controlsActive +
				')';
	}

	@Override
	public void notifyPatternEnded() {
		controller.patternEnded();
	}

	public BonusComponent getBonusComponent() {
		return controller.bonusComponent;
	}

	public void onSwordActivated(PlayerViewActor.Tracked tracked) {
		controller.acquireWeapon(tracked.getX(), tracked.getY(), tracked.getDir(), false);
	}

	/**
	 * Assigns the four callbacks straight onto controller fields, so a later call replaces the
	 * earlier ones.
	 */
	public void setWaitingReviveAndDeathObservers(BiConsumer<Runnable, Runnable> waitingReviveObserver,
												  Runnable deathObserver, Runnable startingDeath,
												  Consumer<Actor> startDyingObserver) {
		controller.waitingReviveObserver = waitingReviveObserver;
		controller.deathObserver = deathObserver;
		controller.startingDeath = startingDeath;
		controller.startDyingObserver = startDyingObserver;
	}

	/**
	 * Only DEAD, DYING and REVIVING count as not alive; for example, a controller in
	 * LYING_ON_GROUND or LANDING makes this return true.
	 */
	public boolean isAlive() {
		return ! isDead() && ! isDying() && ! isReviving();
	}

	public boolean isPlaying() {
		return controller.isPlaying();
	}

	public void addScore(int delta) {
		controller.updateGlobalScore(delta);
	}

	public int getScore() {
		return controller.score;
	}

	/**
	 * The returned bounds read x and y from the player on each call instead of copying them once.
	 */
	public BoundsUtils.Bounds bounds() {
		return new BoundsUtils.BoundsImpl(0, 0, 0, 0) {
			@Override public float getX() {return Player.this.getX();}
			@Override public float getY() {return Player.this.getY();}
		};
	}

	/**
	 * Overlap tests use the collision box child, not the 64x64 group bounds.
	 */
	public boolean intersect(Actor other) {
		return collisionBox.intersect(other);
	}

	public boolean intersectX(float from, float to) {
		return collisionBox.intersectXInterval(from, to);
	}

	/**
	 * Enemies are staggered before the state is forced to IDLE.
	 */
	public void onPlayerTouchGroundAfterBannerActivated() {
		controller.staggerEnemies();
		controller.state = State.IDLE;
	}

	public void clearMovements() {
		controller.clearInputs();
	}

	public void inTheAirWaitingGameLaunch() {
		controller.inTheAirWaitingGameLaunch();
	}

	public void startInvincible() {
		controller.setInvincible(true);
	}

	public void stopInvincible() {
		controller.setInvincible(false);
	}

	public void addDashObserver(@NonNull PowerUp.PowerUpDataObserver powerUpDataObserver) {
		controller.addDashObserver(powerUpDataObserver);
	}

	public void megaJump() {
		layer.megaJump();
	}

	public void setRevivesCount(Supplier<Integer> revivesCount) {
		controller.setRevivesCount(revivesCount);
	}

	public boolean isInRange(Enemy enemy) {
		return controller.isInRange(enemy);
	}

	public PlayerCombatStatsComponent getCombatStatsComponent() {
		return controller.combatStatsComponent;
	}

	public void addLifeObserver(PlayerCombatStatsObserver roundFrameHandler) {
		controller.combatStatsComponent.addLifeObserver(roundFrameHandler);
	}

	public void removeLifeObserver(PlayerCombatStatsObserver roundFrameHandler) {
		controller.combatStatsComponent.removeLifeObserver(roundFrameHandler);
	}

	public PowerUpComponent.PowerUpDelegate get(PowerUpComponent.PowerUpID arrows) {
		return controller.get(arrows);
	}

	public EnumMap<PowerUpComponent.PowerUpID, PowerUpComponent.PowerUpDelegate> getPowerUps() {
		return controller.getPowerUps();
	}

	@Override
	public void increaseLevel(PowerUpComponent.PowerUpID key) {
		controller.increaseLevel(key);
	}

	public boolean isActivated(PowerUpComponent.PowerUpID arrows) {
		return controller. isActivated(arrows);
	}

	public void onRoundEnded() {
		controller.onRoundEnded();
	}

	@Override
	public void start(PowerUpComponent.PowerUpID key) {
		controller.start(key);
	}

	@Override
	public void stop(PowerUpComponent.PowerUpID key) {
		controller.stop(key);
	}

	public void setControlsActive(boolean controlsActive) {
		this.controlsActive = controlsActive;
	}

	/**
	 * Each call builds a new adapter whose getters read this player's live position and direction.
	 */
	private PlayerViewActor.Tracked createTracked() {
		PlayerViewActor.Tracked tracked = new PlayerViewActor.Tracked() {
			@Override public float getX() {return Player.this.getX();}
			@Override public float getY() {return Player.this.getY();}
			@Override public Direction getDir() {return Player.this.getDir();}
		};
		return tracked;
	}

	/**
	 * The character comes from the first accessory's set data, so accessories must hold at least
	 * one element. FX go to the layer, and animation speed follows the speed manager's player
	 * scale.
	 */
	private PlayerViewActor createPlayerViewActor(EntitiesLayer layer, Shadow shadow, Skin skin,
												  Array<BaseCustomizationElement> accessories,
												  BaseCustomizationElement attackFX) {
		PlayerViewActor.Tracked tracked = createTracked();
		BaseCustomizationElement[] accessoriesSet = accessories.toArray(BaseCustomizationElement.class);
		PlayerViewActor viewActor = PlayerViewActorBuilder.createPlayerViewActor(skin, tracked, layer::addFX,
				SkinComposite.of(accessories.get(0).getSetData().getCharacter(), tracked, accessoriesSet), attackFX, shadow,
				speedManager::getPlayerScale);

		return viewActor;
	}
	/**
	 * The banner is deactivated only when the bonus reports completed; a bonus that ends with
	 * completed false leaves it active.
	 */
	private BaseBonusLifeObserver endOfBanner(Runnable deactivateBanner) {
		return new BaseBonusLifeObserver() {
			@Override
			public void onBonusEnded(boolean completed) {
				if (completed) deactivateBanner.run();
			}
		};
	}

	@Override
    public boolean remove() {
	    // The shadow is removed explicitly before the group itself is detached.
	    shadow.remove();
	    return super.remove();
    }

	@Override
	public void setX(float x) {
		super.setX(x);
	}

	public Shadow getShadow() {
		return shadow;
	}

	/** Returns the x position of the view actor, which is a child of this group. */
	@Override
	public float getViewX() {
		// For example, a player at x = 200 with the view actor at local x = 10 gives 210.
		return getX() + viewActor.getX();
	}

	@Override
	public void act(float delta) {
		// For example, a delta of 0.016 with a player scale of 0.5 gives 0.008, which both the
		// children and the controller receive.
		float finalDelta = delta * speedManager.getPlayerScale();
		super.act(finalDelta);
		controller.update(finalDelta);
		// Pickup runs after the children and the controller have advanced, so it sees this frame's
		// updated position.
		layer.pickupRoadArcane(this);
	}

	public void setRangeObserver(PlayerRangeObserver rangeObserver) {
		this.rangeObserver = rangeObserver;
	}

	public void startLandingOnStage() {
		controller.startLandingOnStage();
	}

	public void landOnStage(Runnable playingPlayer, Runnable enablePlayerControls) {
		// The two callbacks are forwarded in the opposite order from this method's parameters:
		// enablePlayerControls first, then playingPlayer.
		controller.landOnStage(enablePlayerControls, playingPlayer);
	}

	public void onTheGround() {
		controller.onTheGround();
	}

	public void startIdling() {
		controller.startIdling();
	}

	public void startReviving(boolean landingOnStage, Runnable relocatePlayerAndStartIdling) {
		controller.startReviving(landingOnStage, relocatePlayerAndStartIdling);
	}

	public void outOfCombat() {
		controller.outOfCombat();
	}

	public void inCombat() {
		controller.inCombat();
	}

	/**
	 * These state checks compare the controller's current state and do not change it.
	 */
	public boolean isDead() {return controller.state == State.DEAD;}
	public boolean isDying() {return controller.state == State.DYING;}
	public boolean isReviving() {return controller.state == State.REVIVING;}
	boolean isDashing() {
		return controller.state == State.DASHING;
	}

	public void addInputsAndScoreObserver(PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver playerInputsAndScoreObserver) {
		controller.addPlayerInputsAndScoreObserver(Utility.requireNonNull(playerInputsAndScoreObserver));
	}

	public SkinComposite getSkinCompositeCopy() {
		return viewActor.getSkinCompositeCopy();
	}

	public SkinComposite getSkinCompositeCopy(Direction direction) {
		return viewActor.getSkinCompositeCopy(direction);
	}

	public void replaceSkinComposite(BaseCustomizationElement... elements) {
		// At least one element is required, and the character is taken from the first; a new
		// tracked adapter is made for the composite.
		replaceSkinComposite(SkinComposite.of(elements[0].getSetData().getCharacter(), createTracked(), elements));
	}

	public void replaceSkinComposite(SkinComposite skinComposite) {
		viewActor.replaceComposite(skinComposite);
	}

	public void replaceAttackFXSpawner(BaseCustomizationElement element) {
		viewActor.replaceAttackFXSpawner(element);
	}

	public BaseCustomizationElement getFxSpawnerCopy() {
		return viewActor.getFxSpawnerCopy();
	}

	public boolean attack(Direction input) {
		return controller.attack(input);
	}

	public void addGoldGameplayObserver(@NonNull EnemyGoldGameplayObserver goldGameplayObserver) {
		controller.addGoldGameplayObserver(goldGameplayObserver);
	}

	public EnemyGoldGameplayObserver getGoldGameplayObserver() {
		return controller.getRogueGameplayObserver();
	}

	public boolean hit(Actor other, Direction dir, int life) {
		// Immortality applies only when the config value is both forced and true, and then the
		// controller is never reached; in every other case the hit goes to the controller, with
		// dir required to be non-null.
		if (playerImmortal.isForced() && playerImmortal.getValue())
			return false;
		else
			return controller.hit(other, Utility.requireNonNull(dir), life);
	}

	public void onTankMissedHisAttack(Enemy player, int rewind) {
		controller.onTankMissedHisAttack(player, rewind);
	}

	public EnemyAttackObserver asAttacker() {
		return controller.getAttackObserverComponent();
	}

	public void killAll() {
		controller.killAll();
	}

	public void killAll(Direction direction) {
		controller.killAll(direction);
	}

	/**
	 * Each state names the animation the view plays. LANDING_ON_STAGE and REVIVING share
	 * GRAVEBURST, and ATTACKING and ACTIVATING_BANNER share ATTACK_1, so the animation alone does
	 * not identify the state.
	 */
	public enum State {
		IDLE (PlayerAnimationsRegionsBuilder.AnimationType.IDLE),
		DASHING (PlayerAnimationsRegionsBuilder.AnimationType.DASH),
		ATTACKING (PlayerAnimationsRegionsBuilder.AnimationType.ATTACK_1),
		RETURNING_TO_IDLE (PlayerAnimationsRegionsBuilder.AnimationType.BACK_TO_IDLE),
		DYING (PlayerAnimationsRegionsBuilder.AnimationType.HIT),
		LYING_ON_GROUND(PlayerAnimationsRegionsBuilder.AnimationType.DEAD),
		DEAD(PlayerAnimationsRegionsBuilder.AnimationType.TOMBSTONE),
		LANDING_ON_STAGE(PlayerAnimationsRegionsBuilder.AnimationType.GRAVEBURST),
		REVIVING(PlayerAnimationsRegionsBuilder.AnimationType.GRAVEBURST),
		BANNER_RAISE(PlayerAnimationsRegionsBuilder.AnimationType.BANNER_RAISED),
		ACTIVATING_BANNER(PlayerAnimationsRegionsBuilder.AnimationType.ATTACK_1),
		LANDING(PlayerAnimationsRegionsBuilder.AnimationType.LANDING);
		private PlayerAnimationsRegionsBuilder.AnimationType relatedAnimation;
		State(PlayerAnimationsRegionsBuilder.AnimationType animation) {
			this.relatedAnimation = animation;
		}

		public PlayerAnimationsRegionsBuilder.AnimationType getRelatedAnimation() {
			return relatedAnimation;
		}
	}

	/**
	 * The controller handles the knife before the layer is told about it.
	 */
	public void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile knifeProjectile) {
		controller.onKnifeLastChance(knifeProjectile);
		layer.onKnifeLastChance(knifeProjectile);
	}

	public PowerUpComponent getPowerupComponent() {
		return controller.powerUpComponent;
	}

	@Override
	public void killProjectilesWithPoints() {
		// The controller method is passed as a reference, so the layer decides when and how it
		// runs.
		layer.arrowKiller(controller::killProjectilesWithPoints);
	}

	@Override
	public void killProjectiles() {
		layer.arrowKiller(controller::killProjectiles);
	}

	@Override
	public void stagger() {
		controller.staggerEnemies();
	}

	@Override
	public void activeEnded(PowerUpComponent.PowerUpID key) {
		layer.onActivePowerUpOver(key);
	}

	public void stagger(Direction dir) {
		controller.staggerEnemies(dir);
	}

	@Override
	public void startTimer(PowerUpControllerResizable.TimerDataProvider timerdataProvider) {
		viewActor.addTimer(timerdataProvider);
	}

	@Override
	public void triggerActivePowerUp(PowerUpComponent.PowerUpID type, String texturename,
									 Actor sourceActor, Runnable whenCompleted) {
		layer.onActivePowerUpActivated(type, texturename, sourceActor, whenCompleted);
	}

	@Override
	public void startSlowMotion() {
		controller.startSlowMotion();
		// The blue attack FX is switched on together with slow motion, and stopSlowMotion switches
		// it off again.
		viewActor.toggleAttackFXSpawner(skinsManager.getBlueAttackFX(), true);
	}

	@Override
	public void stopSlowMotion() {
		controller.stopSlowMotion();
		viewActor.toggleAttackFXSpawner(skinsManager.getBlueAttackFX(), false);
	}

	public void lightningRod() {
		layer.lightingRod();
	}

	public void wind() {
		// Unlike startSlowMotion, this starts the controller's slow motion without toggling the
		// blue attack FX.
		controller.startSlowMotion();
	}

	public int rangeToClosestEnemyMinusX(Direction direction) {
		return controller.rangeToClosestEnemy(direction);
	}

	public boolean hasWeapon() {
		// Only ARMED counts, so GETTING_SWORD returns false.
		return controller.weaponState == PlayerAnimationsPool.WeaponState.ARMED;
	}

	public Enemy getTarget() {
		return controller.dashTarget;
	}

	public EntitiesLayer getLayer() {
		return layer;
	}

	public void setContainer(EntitiesContainer container) {
		controller.setContainer(container);
	}

	public int getRange() {
		return controller.getRange();
	}

	public EntitiesContainer getContainer() {
		return controller.getContainer();
	}

	public void setDir(Direction newDir) {
		// Direction is stored in the controller, so every tracked adapter and the FX observer read
		// the new value at once.
		controller.dir = newDir;
	}

	@Override
	public Direction getDir() {
		return controller.dir;
	}

	public void startLanding() {
		// This changes only the view's animation; the controller state is left as it was.
		viewActor.changeAnimation(State.LANDING);
	}

	public void earnGoldThroughCloud(int amount) {
		controller.earnGoldThroughCloud(amount);
	}
}
