/*
 * Drives the player's combat state machine. Attack inputs either start a dash, strike an enemy
 * chosen by the target component on the spot, or wait briefly in a queue while an attack animation
 * is still running. update() is the per-frame entry point: it replays queued inputs, ticks the
 * bonus and sword components, and moves the player during a dash until it reaches striking
 * distance. hit() routes damage into non-lethal feedback, bonus absorption, second chance, waiting
 * for a revive, or final death, each tied to animation points through CompletionBarrierAction
 * callbacks given to the view actor. Every score source funnels through updateGlobalScore.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.PlaceholderEnemyAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.lords.LordAudioController;
import com.galrovel.hairdash.game.main.challenges.ChallengeManager;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.entities.CameraShakeWrappers;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.Enemy;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.game.main.entities.Projectile;
import com.galrovel.hairdash.game.main.entities.ProjectileLauncherEnemyComponent;
import com.galrovel.hairdash.game.main.entities.banners.ArcaneDataBundle;
import com.galrovel.hairdash.game.main.entities.bonuses.BaseBonusLifeObserver;
import com.galrovel.hairdash.game.main.entities.bonuses.BonusComponent;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.PowerUp;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerCombatStatsComponent;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.entities.techTree.techs.TechBundle;
import com.galrovel.hairdash.game.main.text_effects.InGameTextEffectSpawner;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public class PlayerController {
  // ATTACKING
  private static final float MAX_INPUT_QUEUE_DELAY = 0.19f;
  /**
   * At most one attack input can wait at a time. attack() drops the pending one before adding
   * another, so the latest press wins. Each queued input stays valid for MAX_INPUT_QUEUE_DELAY
   * seconds.
   */
  private static final int MAX_INPUT_QUEUE_SIZE = 1;
  /**
   * Base value per projectile in a gold-mechanic chain. The nth projectile scores n times this
   * before multipliers, so the third is worth 30.
   */
  private static final int POINTS_PER_ARROW = 10;

  /**
   * Added to the unarmed reach of 23 while armed, giving 36 in getAttackRange.
   */
  private static final int SWORD_RANGE_BONUS = 13;
  /**
   * Codes stored in queuedActions; updateQueuedInputs maps them back to directions.
   */
  private static final int ATTACK_LEFT  = 0;
  private static final int ATTACK_RIGHT = 1;

  /**
   * Per-projectile callback handed to the container's kill and stagger calls. It is built once
   * when the controller is constructed.
   */
  final BiConsumer<Float, Float> killProjectilesCallBack = createKillProjectileCallBack();

  /**
   * Passive power-up observers consulted by hit() before damage applies. The first one that
   * returns true cancels the hit. All of them receive onKnifeLastChance.
   */
  private final Array<PowerUp.PowerUpDataObserver> dashObservers    = new Array<>();
  /**
   * Holds health and damage. hit() subtracts from it, revival restores it, and attackTarget reads
   * its damage value for each strike.
   */
  final         PlayerCombatStatsComponent combatStatsComponent = new PlayerCombatStatsComponent();
  /**
   * Built in the constructor because it needs the layer's shake manager.
   */
  final         Runnable           swordCritEffect;
  final         BiConsumer<PlayerViewActor.Tracked, Integer>          scoreBannerConsumer;
  final         PlayerViewActor         viewActor;
  final         SlowMotionDashComponent slowMotionDashComponent;
  final         BonusComponent          bonusComponent;
  final         SwordComponent          swordComponent;
  final         PowerUpComponent        powerUpComponent; // All PassivePowerUp are treated here
  final         ArcaneDataBundle        arcaneDataBundle;
  final         EntitiesLayer           layer;
  final         InGameTextEffectSpawner textEffectSpawner;
  /**
   * Both managers are fetched from the service provider at construction, so they must be
   * registered before any controller is built.
   */
  final         ChallengeManager        challengeManager      = ServiceProvider.get(ChallengeManager.class);
  final         DailyMissionsManager    dailyMissionsManager  = ServiceProvider.get(DailyMissionsManager.class);
  private final Player                              player;
  private final Skin                                skin;
  private final EntitiesSpeedManager                speedManager;
  private final List<PlayerObserver>                playerObservers;
  private final TargetComponent                     targetComponent;
  /**
   * Pending attack inputs as ATTACK_LEFT or ATTACK_RIGHT codes. attack() caps the queue at
   * MAX_INPUT_QUEUE_SIZE.
   */
  private final Queue<Integer>                      queuedActions;
  private final EnemyAttackObserverComponent        attackObserverComponent;
  private final ArrayList<PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver> playerInputsAndScoreObservers;
  private final ParticleActor                       particle;
  /**
   * GETTING_SWORD lasts for the whole sword pickup sequence and by itself makes isPlaying() false.
   * ARMED is set only when the pickup completes.
   */
  PlayerAnimationsPool.WeaponState weaponState = PlayerAnimationsPool.WeaponState.UNARMED;
  /**
   * These hooks default to no-ops, so the death flows can call them before anyone replaces them.
   */
  BiConsumer<Runnable, Runnable>   waitingReviveObserver      = Utility.nullBiConsumer();
  Runnable                         deathObserver              = Utility.nullRunnable();
  Runnable                         startingDeath              = Utility.nullRunnable();
  Consumer<Actor>                  startDyingObserver         = Utility.nullConsumer();
  /**
   * Facing and dash direction. attack() sets it, setDying turns it away from the attacker, and the
   * sword pickup turns it away from the banner side.
   */
  Direction                        dir;
  Player.State          state;
  /**
   * The enemy the current dash or strike aims at. It is cleared on idle and after every attack
   * trigger.
   */
  Enemy                 dashTarget;
  /**
   * Changed only through updateGlobalScore.
   */
  int score;
  EnemyGoldGameplayObserver rogueGameplayObserver;
  private boolean           invincible;
  private EntitiesContainer container;
  /**
   * Seconds left before queued inputs are discarded. It is reset to MAX_INPUT_QUEUE_DELAY whenever
   * an input is queued.
   */
  private float             queuedActionsDelay;
  /**
   * Position in the current projectile kill chain. It starts at 1 and grows by one per projectile.
   */
  private int               arrowChain;
  /**
   * Read by hit() on lethal damage, so it must be set before the player can die.
   */
  private Supplier<Integer> revivesCount;

  /**
   * Components are built in dependency order: the sword, bonus and attack observer components
   * exist before the target component that takes them. The target component receives
   * this::getRange, so it sees power-up range changes as they happen. The controller ends idle,
   * facing left.
   */
  PlayerController(Player player, EntitiesSpeedManager speedManager, EntitiesLayer layer, InGameTextEffectSpawner textEffectSpawner, BiConsumer<PlayerViewActor.Tracked, Integer> scoreBannerConsumer, final PlayerViewActor viewActor, List<PlayerObserver> playerObservers, BaseBonusLifeObserver baseBonusLifeObserver, ParticleActor particle, TechBundle techBundle, Skin skin) {
    this.player = player;
    this.speedManager = speedManager;
    this.layer = layer;
    this.textEffectSpawner = textEffectSpawner;
    swordCritEffect = () -> CameraShakeWrappers.normalAttack(layer.getShakeManager());
    this.scoreBannerConsumer = scoreBannerConsumer;
    this.viewActor = viewActor;
    this.playerObservers = playerObservers;
    this.particle = particle;
    this.skin = skin;
    slowMotionDashComponent = new SlowMotionDashComponent();
    dir = Direction.LEFT;
    queuedActions = new Queue<>(3);
    attackObserverComponent = new EnemyAttackObserverComponent(player, this);
    playerInputsAndScoreObservers = new ArrayList<>(2);
    bonusComponent = new BonusComponent(speedManager, baseBonusLifeObserver);
    swordComponent = new SwordComponent(this);
    // Each callback toggles one colored attack-effect spawner from the skin manager on the view
    // actor, on or off according to the flag.
    powerUpComponent = new PowerUpComponent(b -> viewActor.toggleAttackFXSpawner(player.skinsManager.getBlueAttackFX(), b),
      b -> viewActor.toggleAttackFXSpawner(player.skinsManager.getRedAttackFX(), b),
      b -> viewActor.toggleAttackFXSpawner(player.skinsManager.getGreenAttackFX(), b),
      b -> viewActor.toggleAttackFXSpawner(player.skinsManager.getGoldAttackFX(), b));
    arcaneDataBundle = techBundle.get(ArcaneDataBundle.class);
    targetComponent = new TargetComponent(swordComponent, arcaneDataBundle, bonusComponent, attackObserverComponent, this::getRange);
    startIdling();
  }


  void setRevivesCount(Supplier<Integer> revivesCount) {
    this.revivesCount = revivesCount;
  }

  public EnemyAttackObserverComponent getAttackObserverComponent() {
    return attackObserverComponent;
  }

  /**
   * This and the power-up methods that follow forward straight to powerUpComponent.
   */
  public PowerUpComponent.PowerUpDelegate get(PowerUpComponent.PowerUpID po) {
    return powerUpComponent.get(po);
  }

  public EnumMap<PowerUpComponent.PowerUpID, PowerUpComponent.PowerUpDelegate> getPowerUps() {
    return powerUpComponent.getPowerUps();
  }

  public void increaseLevel(PowerUpComponent.PowerUpID powerUpActivation) {
    powerUpComponent.increaseLevel(powerUpActivation);
  }

  public boolean isActivated(PowerUpComponent.PowerUpID powerUpID) {
    return powerUpComponent.isActivated(powerUpID);
  }

  public void onRoundEnded() {
    powerUpComponent.onRoundEnded();
  }

  public void start(PowerUpComponent.PowerUpID powerUpID) {
    powerUpComponent.start(powerUpID);
  }

  public void stop(PowerUpComponent.PowerUpID powerUpID) {
    powerUpComponent.stop(powerUpID);
  }

  /**
   * While set, hit() ignores damage, as long as the player is still playing.
   */
  public void setInvincible(boolean invincible) {
    this.invincible = invincible;
  }

  /**
   * The target component is given the same container. Most combat methods read the container, so
   * this must be called before combat starts. Until then, update skips bonus ticking and cleanup.
   */
  public void setContainer(EntitiesContainer container) {
    this.container = container;
    targetComponent.setContainer(container);
  }

  public EntitiesContainer getContainer() {
    return container;
  }

  /**
   * Registered observers hear about landed and missed attacks and every score gain.
   */
  void addPlayerInputsAndScoreObserver(final PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver observer) {
    playerInputsAndScoreObservers.add(Utility.requireNonNull(observer));
  }

  /**
   * Per-frame order: first the queued inputs, so a buffered attack can start this frame; then
   * bonus ticking; sword timing; container cleanup; shield points; and last the dash movement.
   */
  public void update(float delta) {
    updateQueuedInputs(delta);

    if (container != null) {
      bonusComponent.update(isEnemyInRange(), delta);
    }
    // The sword timer runs at the ground-enemy speed scale, so enemy slow motion slows it too.
    swordComponent.update(delta * speedManager.getNonFlyingEnemyScale());
    if (container != null) {
      container
        .cleanUnreachableSituations();
    }
    // A value of -1 is skipped. Any other value is added to the score.
    final int shieldPoints = bonusComponent.consumeShieldPoints();
    if (shieldPoints != -1) {
      updateGlobalScore(shieldPoints);
    }
    // Runs after the queue, so a dash started this frame already moves.
    if (state == Player.State.DASHING) {
      updateDashing(delta);
    }
  }

  /**
   * Checks the right side first; a hit there skips the left-side and projectile checks.
   * rangeToClosestEnemy also notifies the range observer as a side effect, so this notifies once
   * per frame for each side it checks while an enemy is in range.
   */
  private boolean isEnemyInRange() {
    return rangeToClosestEnemy(Direction.RIGHT) != -1 ||
           rangeToClosestEnemy(Direction.LEFT) != -1 ||
           container.isFreeProjectileInRange(player.getRange(), player.getX());
  }

  /**
   * The base range of 165 goes through the bonus-range delegate, and that result goes through the
   * infinite-range-round delegate.
   */
  public int getRange() {
    return powerUpComponent.get(PowerUpComponent.PowerUpID.INFINITE_RANGE_ROUND).apply(
      powerUpComponent.get(PowerUpComponent.PowerUpID.BONUS_RANGE)
        .apply(165)
    );
  }

  /**
   * The countdown runs every frame. Once it goes negative, the queue is cleared and the delay is
   * clamped to 0, so an input older than 0.19 s is dropped. Otherwise at most one queued input is
   * replayed per frame, and only when canAttack allows it, so attack() does not queue it again.
   */
  private void updateQueuedInputs(float delta) {
    queuedActionsDelay -= delta;
    if (queuedActionsDelay < 0) {
      clearInputs();
      queuedActionsDelay = 0;
      return;
    }
    if (canAttack() && queuedActions.size != 0) {
      final int queuedInput = queuedActions.removeFirst();
      switch (queuedInput) {
        case ATTACK_LEFT:
          attack(Direction.LEFT);
          break;
        case ATTACK_RIGHT:
          attack(Direction.RIGHT);
          break;
      }
    }
  }

  void clearInputs() {
    queuedActions.clear();
  }

  /**
   * Attacks are allowed from idle, or mid-attack once the view reports the final attack animation.
   * This lets a chained strike begin before the previous one fully ends.
   */
  private boolean canAttack() {
    return state == Player.State.IDLE || (
      state == Player.State.ATTACKING && viewActor.isLastAttackAnimation());
  }

  /**
   * The view calls startIdling when the return animation finishes.
   */
  private void startReturningToIdle() {
    state = Player.State.RETURNING_TO_IDLE;
    viewActor.changeAnimation(state, this::startIdling);
  }

  /**
   * With no target the player just idles. The target is cleared afterwards in both branches, so
   * the next attack must pick one again.
   */
  private void triggerAttack() {
    if (dashTarget != null) {
      attackTarget();
    } else {
      startIdling();
    }
    dashTarget = null;
  }

  /**
   * A target that started dying during the wind-up is skipped. With the kill-all bonus or
   * power-up, the target dies outright and the side counters advance. Otherwise it takes combat
   * damage, and the challenge and mission side counters advance only when hit() returns true.
   * swordComponent receives the enemy's message type before either branch.
   */
  private void attackTarget() {
    if (dashTarget.isDying()) {
      startIdling();
      return;
    }
    swordComponent.attack(dashTarget.getMessageType());
    if (bonusComponent.hasKillAll() || powerUpComponent.isActivated(PowerUpComponent.PowerUpID.KILL_ALL)) {
      dashTarget.kill(attackObserverComponent, false, true, true);
      if (dir == Direction.LEFT) {
        challengeManager.onLeftPlay();
        dailyMissionsManager.onLeftPlay();
      } else {
        challengeManager.onRightPlay();
        dailyMissionsManager.onRightPlay();
      }
    } else if (dashTarget.hit(attackObserverComponent, combatStatsComponent.damages())) {
      if (dir == Direction.LEFT) {
        challengeManager.onLeftPlay();
        dailyMissionsManager.onLeftPlay();
      } else {
        challengeManager.onRightPlay();
        dailyMissionsManager.onRightPlay();
      }
    }
    spawnHitsFXOnTheParentLayer();
  }

  void cancelAction() {
    startIdling();
  }

  void activateInfiniteDash() {
    bonusComponent.onInfiniteDashActivated();
  }

  void stopInfiniteDash() {
    bonusComponent.stopInfiniteDashActivated();
  }

  /**
   * Landing, dying, revival, banner activation and sword pickup all count as not playing. hit()
   * treats these as already handled and returns true.
   */
  public boolean isPlaying() {
    return state != Player.State.LANDING_ON_STAGE &&
           !(state == Player.State.DEAD
             || state == Player.State.DYING
             || state == Player.State.LANDING
             || state == Player.State.LYING_ON_GROUND
             || state == Player.State.REVIVING
             || state == Player.State.ACTIVATING_BANNER
             || weaponState == PlayerAnimationsPool.WeaponState.GETTING_SWORD);
  }

  /**
   * Validity is checked before and after retargeting, because the new closest enemy may be null or
   * dying. The stop point sits attack range plus the enemy's hit range short of the enemy. For
   * example, armed (36) against an enemy with hit range 10 at x=500, dashing right: targetX = 500
   * - 46 = 454.
   */
  private void updateDashing(final float delta) {
    if (invalidDashTarget()) return;

    // If another enemy became the closest one on this side during the dash, the dash switches to
    // it.
    if (getClosestEnemy(dir) != dashTarget) {
      dashTarget = getClosestEnemy(dir);
      System.err
        .println("Should only happen with a mage !! :" + dashTarget);
    }
    if (invalidDashTarget()) return;

    final float targetX = dashTarget.getX() - dir.v *
                                              (getAttackRange() +
                                               dashTarget
                                                 .getRangeToBeHit());
    float constantSpeed;
    // Armed dashes move at 1500 units/s and unarmed ones at 1200. The speed is fixed, so a longer
    // dash simply takes longer.
    if (hasWeapon()) {
      constantSpeed = 1500;
    } else {
      constantSpeed = 1200;
    }
    // If this frame's step would reach or pass targetX, the player is placed and attacks instead
    // of overshooting. At 1500/s and delta 0.016 the step is 24, so from x=440 with targetX 454
    // the dash ends this frame.
    if (dir == Direction.RIGHT && player.getX() + constantSpeed * delta >= targetX ||
        dir == Direction.LEFT && player.getX() - constantSpeed * delta <=
                                 targetX) { // speed is CONSTANT: it's the dash distance that varies
      moveInRangeThenAttack(targetX);
      slowMotionDashComponent.stopDashing();
    } else {
      dashTowardsTarget(delta, constantSpeed);
    }
  }

  /**
   * Clears the target, cancels the slow-motion distance tracking and idles together, so no
   * half-finished dash remains. Returns true so the caller stops for this frame.
   */
  private boolean invalidDashTarget() {
    if (dashTarget == null || dashTarget.isDying()) {
      dashTarget = null;
      slowMotionDashComponent.cancel();
      startIdling();
      return true;
    }
    return false;
  }

  /**
   * Challenges and missions count distance in steps of 40 world units: a 24-unit move reports 0.6.
   */
  private void dashTowardsTarget(float delta, float constantSpeed) {
    final float distX = constantSpeed * delta;

    player.setX(player.getX() + dir.v * distX);
    float units = distX / 40f;
    challengeManager.onDistanceTravelled(units);
    dailyMissionsManager.onDistanceTravelled(units);
  }

  /**
   * Compares the player-to-enemy gap with the standoff-to-enemy gap. Only when the player is
   * farther out than the standoff is it moved to targetX. A player already closer stays put and is
   * never pushed backward. Travel is reported in 40-unit steps.
   */
  private void moveInRangeThenAttack(float targetX) {
    //sanity check if we don't move + enemy is far, to avoid jumping over enemies :
    if (Math.abs(dashTarget.getX() - player.getX()) > Math.abs(
      dashTarget.getX() - targetX)) { // too far: teleport
      final float origin = player.getX();
      player.setX(targetX);
      float units = Math.abs(origin - player.getX()) / 40f;
      challengeManager.onDistanceTravelled(units);
      dailyMissionsManager.onDistanceTravelled(units);
    }
    startAttacking();
  }

  void outOfCombat() {
    player.combatObserver.accept(false);
  }

  /**
   * Combat stats are reset for the new fight before the combat observer is told.
   */
  void inCombat() {
    combatStatsComponent.startCombat();
    player.combatObserver.accept(true);
  }

  /**
   * A killed projectile also triggers a stage slow motion. Player observers are notified for every
   * kill type.
   */
  public void onEnemyKilled(Enemy enemy) {
    if (enemy instanceof Projectile) {
      speedManager.triggerStageSlowMotionForProjectileKilled();
    }

    for (PlayerObserver o : playerObservers) {
      o.onEnemyKilledByPlayer();
    }
  }

  void inTheAirWaitingGameLaunch() {
    viewActor.inTheAirWaitingGameLaunch();
  }

  public EnemyGoldGameplayObserver getRogueGameplayObserver() {
    return rogueGameplayObserver;
  }

  /**
   * Only one gold observer is kept, and a later call replaces it. The gold and dodge callbacks
   * below all call it, so it must be set before they can fire.
   */
  void addGoldGameplayObserver(EnemyGoldGameplayObserver gameplayObserver) {
    this.rogueGameplayObserver = gameplayObserver;
  }

  /**
   * Points returned for the dodge are added to the global score.
   */
  void onTankMissedHisAttack(Enemy enemy, int appearingEnemiesCount) {
    updateGlobalScore(
      rogueGameplayObserver.boatDodge(
        enemy, appearingEnemiesCount));
  }

  /**
   * Returns the gold observer's result without adding it to the score.
   */
  int onGoldSwiftKilled(Enemy enemy) {
    return rogueGameplayObserver.swiftSlap(enemy);
  }

  void onCoinCollected(Enemy enemy) {
    rogueGameplayObserver.coinCollected(10);
  }

  int parrotKilled(Projectile enemy) {
    return rogueGameplayObserver.parrotKilled(enemy);
  }

  private BiConsumer<Float, Float> createKillProjectileCallBack() {
    return (x, y) -> {
    };
  }

  /**
   * Restarts the chain so the first projectile of a new wave is worth 10 before multipliers.
   */
  private void onArrowKilledMechanicStarted() {
    arrowChain = 1;
  }

  /**
   * Chain times 10 goes through the score-x2 delegate, then the double-score-round delegate. The
   * chain increments after use, so the second projectile gives 20 before multipliers. The layer
   * shows the points at the enemy's position.
   */
  private void onGoldMechanicArrowKilled(float enemyX, float enemyY) {
    final int points = powerUpComponent.get(PowerUpComponent.PowerUpID.DOUBLE_SCORE_ROUND)
      .apply(powerUpComponent.get(PowerUpComponent.PowerUpID.SCORE_X2)
        .apply(arrowChain++ * POINTS_PER_ARROW));
    updateGlobalScore(points);
    layer.onArrowKillerPowerupMechanicTriggered(enemyX, enemyY, points);
  }

  void updateLastEnemyHit(Quest.EnemyMessage message, boolean health) {
    rogueGameplayObserver.updateLastEnemyHit(message, health);
  }

  /**
   * Observers only accumulate here; nothing removes them.
   */
  void addDashObserver(PowerUp.PowerUpDataObserver observer) {
    dashObservers.add(observer);
  }

  private void spawnHitsFXOnTheParentLayer() {

  }

  boolean hasInfiniteRange() {
    return false;
  }

  void onComboAndUnitsValuesUpdated() {
  }

  void patternEnded() {
  }

  /**
   * Stops the dash particle with completion, switches to the idle animation and drops the target.
   * Most flows fall back to this.
   */
  void startIdling() {
    particle.stopWithCompletion();
    state = Player.State.IDLE;
    viewActor.changeAnimation(state);
    dashTarget = null;
  }

  /**
   * Drops the weapon visuals, then re-enters the current attack or dash so its animation restarts
   * with the weapon gone. Any other state goes to idle.
   */
  private void stopRaisingSword() {
    particle.stopWithCompletion();
    viewActor.changeWeaponState(PlayerAnimationsPool.WeaponState.UNARMED);
    stopRaisingWeapon();
    if (state == Player.State.ATTACKING) {
      startAttacking();
    } else if (state == Player.State.DASHING) {
      startDashing();
    } else {
      startIdling();
    }
  }

  /**
   * The whoosh sound uses the target's audio controller, or the placeholder enemy's when there is
   * no target. The view gets triggerAttack and startReturningToIdle as callbacks for this
   * animation.
   */
  private void startAttacking() {
    particle.stopWithCompletion();
    state = Player.State.ATTACKING;
    AudioControllers.getINSTANCE().get(LordAudioController.class).startPunchWhoosh(
      dashTarget == null ? AudioControllers.getINSTANCE()
        .get(PlaceholderEnemyAudioController.class) : dashTarget.getAudioController());
    viewActor.changeAnimation(state, 2, this::triggerAttack, this::startReturningToIdle);
  }

  /**
   * The slow-motion component records the start position so the dash distance can be scored when
   * it ends.
   */
  private void startDashing() {
    particle.startEmittingWithPossibleRestart();
    state = Player.State.DASHING;
    viewActor.changeAnimation(state);
    slowMotionDashComponent.startDashing();
  }

  /**
   * Gold goes through the double-gold-round delegate before reaching the gold observer.
   */
  void earnGoldThroughCloud(int gold) {
    rogueGameplayObserver.onCloudGoldEarned(
      powerUpComponent.get(PowerUpComponent.PowerUpID.DOUBLE_GOLD_ROUND).apply(gold));
  }

  boolean isInRange(Enemy enemy) {
    return targetComponent.targetInRange(player, enemy);
  }

  /**
   * Goes down like a normal death, but the second barrier asks the layer to show the second-chance
   * screen and revive.
   */
  private void triggerSecondChance(final Actor deathReason, final Direction deathDirection) {
    setDying(deathReason, deathDirection);
    CompletionBarrierAction hitObserver = createHitObserver();
    CompletionBarrierAction triggerSecondChanceObserver = createTriggerSecondChanceObserver();


    viewActor.startDyingWaitingForRevive(deathDirection, hitObserver, triggerSecondChanceObserver);
  }

  /**
   * Goes down and then hands control to waitingReviveObserver, which decides between full death
   * and the timed-out death.
   */
  private void startDyingForWaitingRevive(final Actor deathReason, final Direction deathDirection) {
    setDying(deathReason, deathDirection);
    CompletionBarrierAction hitObserver = createHitObserver();
    CompletionBarrierAction waitingReviveObserver = createWaitingReviveObserver(deathReason,
      deathDirection);


    viewActor.startDyingWaitingForRevive(deathDirection, hitObserver, waitingReviveObserver);
  }

  /**
   * Skips setDying and the hit slow motion, since both already ran when the player first went
   * down.
   */
  private void startDyingAfterReviveTimeOut(final Direction deathDirection) {
    final FlashFXActor.TintFXActor tintActor = new FlashFXActor.TintFXActor(layer,
      Color.BLACK, 1.6f, 0.3f, skin);

    CompletionBarrierAction hitGroundObserver = createHitGroundCompletion(tintActor);
    CompletionBarrierAction dyingObserver = createDyingCompletionBarrier();
    CompletionBarrierAction deadObserver = createDeadObserver();
    CompletionBarrierAction deadCompletionObserver = createDeadCompletionBarrier(tintActor);

    viewActor.startDyingAfterReviveTimeOut(deathDirection, dyingObserver, hitGroundObserver,
      deadCompletionObserver, deadObserver);
  }

  /**
   * The full death path: hit slow motion, ground impact with a black tint, the dying hook, the
   * dead frame and the final dead state, each on its own barrier.
   */
  private void startDying(final Actor deathReason, final Direction deathDirection) {
    setDying(deathReason, deathDirection);
    CompletionBarrierAction hitObserver = createHitObserver();
    final FlashFXActor.TintFXActor tintActor = new FlashFXActor.TintFXActor(layer,
      Color.BLACK, 1.6f, 0.3f, skin);
    CompletionBarrierAction hitGroundObserver = createHitGroundCompletion(tintActor);
    CompletionBarrierAction dyingObserver = createDyingCompletionBarrier();
    CompletionBarrierAction deadObserver = createDeadObserver();
    CompletionBarrierAction deadCompletionObserver = createDeadCompletionBarrier(tintActor);
    viewActor.startDyingComplete(deathDirection, hitObserver, hitGroundObserver, dyingObserver,
      deadCompletionObserver, deadObserver);
  }

  void startLandingOnStage() {
    AudioControllers.getINSTANCE().get(LordAudioController.class).startLandingOnStage();
  }

  /**
   * LANDING_ON_STAGE keeps isPlaying false until the idle barrier runs startIdling and then the
   * caller's listener.
   */
  void landOnStage(Runnable onReviveIdleListener, Runnable actualLoStReviveListener) {
    state = Player.State.LANDING_ON_STAGE;
    viewActor.changeAnimation(state);
    CompletionBarrierAction landingCompletionObserver = new CompletionBarrierAction(1,
      actualLoStReviveListener);
    CompletionBarrierAction idleCompletionObserver = new CompletionBarrierAction(1,
      Utility.wrap(this::startIdling, onReviveIdleListener));

    viewActor.startLandingOnStage(landingCompletionObserver, idleCompletionObserver);
  }

  void onTheGround() {
    viewActor.onTheGround();
    startIdling();
  }

  /**
   * Resets speed before the revive animation starts. The first ground hit restores health with
   * dash effects and a white flash. The kill barrier clears or pushes back enemies. The idle frame
   * hands control back through onReviveFinished.
   */
  void startReviving(final boolean killAllEnemies, final Runnable onReviveFinished) {
    state = Player.State.REVIVING;
    speedManager.reset(false);
    viewActor.changeAnimation(state);
    CompletionBarrierAction onFirstHitObserver = new CompletionBarrierAction(1, () -> {
      combatStatsComponent.revive();
      for (PlayerObserver obs : playerObservers) {
        obs.onPlayerHittingGroundWhenReviving();
      }
      spawnDashForReviveFX(true);
      spawnDashForReviveFX(false);
      spawnFlash(Color.WHITE);
    });

    CompletionBarrierAction onSecondJumpObserver = new CompletionBarrierAction(1, () -> {
      for (PlayerObserver obs : playerObservers) {
        obs.onReviveSecondJump();
      }
    });

    CompletionBarrierAction onReadyToMoveBeforeReviveFrameObserver = new CompletionBarrierAction(
      1,
      () -> {
        for (PlayerObserver obs : playerObservers) {
          obs.onPlayerHittingGroundWithZoomWhenReviving();
        }
      });
    // Kills with points when asked, otherwise only staggers without scoring. In both cases the
    // speed manager is told afterwards.
    CompletionBarrierAction onKillAllEnemiesObserver = new CompletionBarrierAction(1, () -> {
      if (killAllEnemies) {
        killAll();
      } else {
        staggerEnemiesWithoutPoints();
      }
      speedManager.onKillAllRevive();
    });
    CompletionBarrierAction onIdleFrameObserver = new CompletionBarrierAction(1, () -> {
      challengeManager.onRevive();
      dailyMissionsManager.onRevive();
      startIdling();
      for (PlayerObserver obs : playerObservers) {
        obs.onPlayerRevived();
      }
      onReviveFinished.run(); // This one transfers control from the animation system back to the game system
    });

    // Scene2D's addActor on the same parent moves the player to the end of its children, so it is
    // drawn above the rest of the layer.
    final CompletionBarrierAction teleportToSpawn = new CompletionBarrierAction(1,
      () -> player
        .getParent()
        .addActor(
          player)); // adding back player to the layer
    viewActor.startReviving(onFirstHitObserver, onReadyToMoveBeforeReviveFrameObserver,
      onKillAllEnemiesObserver, teleportToSpawn, onIdleFrameObserver, onSecondJumpObserver);
  }

  /**
   * Runs at the dead frame: notifies observers, fully resets speed, runs the death hook and
   * removes the black tint.
   */
  private CompletionBarrierAction createDeadCompletionBarrier(
    final FlashFXActor.TintFXActor tintActor) {
    return new CompletionBarrierAction(1, () -> {
      for (PlayerObserver obs : playerObservers) {
        obs.onPlayerDeadFrameShown();
      }
      speedManager.reset(true);
      deathObserver.run();
      tintActor.remove();
    });
  }

  private CompletionBarrierAction createDyingCompletionBarrier() {
    return new CompletionBarrierAction(1,
      () -> startingDeath.run());
  }

  private CompletionBarrierAction createTriggerSecondChanceObserver() {
    return new CompletionBarrierAction(1, layer::showSecondChanceAndRevive);
  }

  /**
   * The first runnable runs a full death; the second runs the death after a revive timed out.
   */
  private CompletionBarrierAction createWaitingReviveObserver(Actor deathReason,
                                                              Direction deathDirection) {
    return new CompletionBarrierAction(1, () -> {
      waitingReviveObserver.accept(
        () -> startDying(deathReason, deathDirection), // die without reviving
        () -> startDyingAfterReviveTimeOut(deathDirection)); // revive timed out
    });
  }

  private CompletionBarrierAction createDeadObserver() {
    return new CompletionBarrierAction(1, this::startDead);
  }

  /**
   * On ground impact, spawns dash effects in both directions, notifies observers and shows the
   * tint.
   */
  private CompletionBarrierAction createHitGroundCompletion(
    final FlashFXActor.TintFXActor tintActor) {
    return new CompletionBarrierAction(1, () -> {
      spawnDashForReviveFX(true);
      spawnDashForReviveFX(false);
      for (PlayerObserver obs : playerObservers) {
        obs.onPlayerHittingGroundWhenDying();
      }
      spawnFlash(tintActor);
    });
  }

  private CompletionBarrierAction createHitObserver() {
    return new CompletionBarrierAction(1, speedManager::triggerStageSlowMotionForPlayerDeath);
  }

  void startSlowMotion() { //all the slow motion / invincibility logic
    setInvincible(true);
    speedManager.triggerEnemiesSlowMotionForBonus();
    activateInfiniteDash();
    powerUpComponent.start(PowerUpComponent.PowerUpID.SLOW_MOTION);
  }

  /**
   * Undoes each step of startSlowMotion.
   */
  void stopSlowMotion() {
    setInvincible(false);
    speedManager.endEnemiesSlowMotionForBonus();
    stopInfiniteDash();
    powerUpComponent.stop(PowerUpComponent.PowerUpID.SLOW_MOTION);
  }

  /**
   * Order matters. Inputs and actions are cleared and the weapon removed before the state becomes
   * DYING, because removeWeapon can restart an attack or dash based on the current state. After
   * this, the player faces away from the attacker.
   */
  private void setDying(Actor deathReason, Direction deathDirection) {
    AudioControllers.getINSTANCE().get(LordAudioController.class).onHit();
    clearInputs();
    player.clearActions();
    removeWeapon();
    onComboAndUnitsValuesUpdated();
    bonusComponent.stop();
    state = Player.State.DYING;
    dir = deathDirection.opposite();
    startDyingObserver.accept(deathReason);
  }

  /**
   * Returns true when the hit counts as death, or the player is already out of play. Returns false
   * when the hit is ignored, absorbed or non-lethal. Checks run in order: not playing,
   * invincibility, passive power-ups, then damage.
   */
  boolean hit(Actor attackingActor, Direction attackingDirection, int damagesTaken) {
    if (!isPlaying()) { // Death behaviour management:
      return true;
    }
    if (invincible) { // Invincibility management:
      return false;
    }
    for (PowerUp.PowerUpDataObserver dashObserver : dashObservers) { //Passive PowerUps management:
      if (dashObserver.onPlayerDyingNextFrame(player, attackingActor, attackingDirection.opposite(),
        layer::onPowerUpBreakStart, layer::onPowerUpBreakEnd)) {
        return false;
      }
    }
    combatStatsComponent.takeDamage(damagesTaken);
    System.out.println("TAKING DAMAGES: " + damagesTaken + " HEALTH: " + combatStatsComponent.health());
    // Health left above zero means only hit feedback and the speed manager's hit reaction.
    if (combatStatsComponent.health() > 0) {
      speedManager.onPlayerHit();
      AudioControllers.getINSTANCE().get(LordAudioController.class).onNonLethalHit();
      viewActor.takeHitFeedback();
    } else {
      // If the bonus component absorbs the lethal hit, the method falls through and returns false.
      // Otherwise a second chance, a waiting revive when revives remain, or final death follows,
      // and analytics records the score.
      if (!bonusComponent.hit()) {
        if (powerUpComponent.get(PowerUpComponent.PowerUpID.SECOND_CHANCE).triggerSecondChance()) {
          triggerSecondChance(attackingActor, attackingDirection);
        } else {
          if (revivesCount.get() > 0) {
            startDyingForWaitingRevive(attackingActor, attackingDirection);
          } else {
            startDying(attackingActor, attackingDirection);
          }
        }
        ServiceProvider.get(AnalyticsManager.class).onDeath(score);
        return true;
      }
    }
    return false;
  }

  void onKnifeLastChance(ProjectileLauncherEnemyComponent.KnifeProjectile knife) {
    for (PowerUp.PowerUpDataObserver dashObserver : dashObservers) {
      dashObserver.onKnifeLastChance(knife);
    }
  }

  private void stopRaisingWeapon() {
    weaponState = PlayerAnimationsPool.WeaponState.UNARMED;
    viewActor.changeWeaponState(weaponState);
  }

  private void raiseWeapon() {
    weaponState = PlayerAnimationsPool.WeaponState.ARMED;
    viewActor.changeWeaponState(weaponState);
  }

  void removeWeapon() {
    if (hasWeapon()) {
      stopRaisingSword();
    }
    swordComponent.deactivate();
  }

  /**
   * Ignored while reviving unless forced. When already armed or mid-pickup, the sword is only
   * refreshed. Otherwise controls are locked and inputs cleared, a stop motion runs, and a sword
   * banner animates from the pickup point to the player. Barriers handed to the view then arm the
   * player and restore controls.
   */
  void acquireWeapon(float actorX, float actorBottomY, Direction direction, boolean force) {
    if (!force && state.equals(Player.State.REVIVING)) {
      return;
    }
    if (!(weaponState.equals(PlayerAnimationsPool.WeaponState.ARMED) ||
          weaponState.equals(PlayerAnimationsPool.WeaponState.GETTING_SWORD))) {
      weaponState = PlayerAnimationsPool.WeaponState.GETTING_SWORD;
      final Direction bannerDirection = direction.opposite();
      player.clearActions();
      clearInputs();
      player.controlsActive = false;
      final Actor stopMotionActor = new Actor() {
        @Override
        public void act(float delta) {
          super.act(
            speedManager.getUnscaledDeltaTime()); // we always want it to update even on "really slow" slow motion tailored for the player
        }
      };
      // Fires the first stop-motion part after 0.01 s, the second part 0.31 s later, then removes
      // the helper actor.
      stopMotionActor.addAction(Actions.sequence(
        Actions.delay(0.01f, Actions.run(() -> {
          speedManager.triggerSwordAnimationStopMotionFirstPart();
        })),
        Actions.delay(0.31f,
          Actions.run(speedManager::triggerSwordAnimationSlowMotionSecondPart)),
        Actions.removeActor()));
      viewActor.getStage().addActor(stopMotionActor);
      final ParticleActor backParticle = ParticleManager.getInstance()
        .createParticle("data/Particles/bonus_impact.p");
      final Group bannerBottomParticleActor = new Group();
      bannerBottomParticleActor.addActor(backParticle);
      // A negative x scale mirrors the impact particle when the banner direction's value is -1.
      bannerBottomParticleActor.setScale(1f * bannerDirection.v, 1);
      bannerBottomParticleActor.setTransform(true);
      backParticle.startEmitting();
      bannerBottomParticleActor.setPosition(actorX, actorBottomY);

      final ParticleActor burstParticleActor = ParticleManager.getInstance()
        .createParticle("data/Particles/bonus_get_explosion.p");
      final TextureActor bannerActor = new TextureActor(skin.getRegion("UI/GameUI/Bonus/Sword/sword"));
      final TextureActor godRaysActor = new TextureActor(
        skin.getRegion("UI/GameOver/Resizables/Loot/champs_god_rays"));

      final BaseGroup banner = new BaseGroup(0, 0, bannerActor.getWidth(), bannerActor.getHeight(),
        Touchable.disabled, true) {
        @Override
        public void act(float delta) {
          super.act(delta);
        }
      };

      banner.addActor(godRaysActor);
      banner.addActor(bannerActor);

      banner.setOrigin(Align.center);
      // Tilts the banner 38 degrees toward its direction.
      banner.rotateBy(bannerDirection.v * 38f);
      bannerActor.setOrigin(Align.center);
      godRaysActor.setOrigin(Align.center);
      godRaysActor.setColor(new Color(0.82352941176f, 0.82352941176f, 1.f, 0.4f));
      godRaysActor.setScale(0.5f);
      Layouts.center(godRaysActor, banner);
      godRaysActor.addAction(Actions.forever(Actions.parallel(Actions.rotateBy(360f, 1.5f))));

      banner.getOriginY();
      // Three units in from the player opposite the banner direction, and shifted left by the view
      // width when that direction's value is -1. With the player at x=200: 197 for +1, or 203
      // minus the width for -1. Y ends 24 above the player.
      final float bonusFinalX =
        player.getX() - bannerDirection.v * 3 + (bannerDirection.v == -1 ?
          -viewActor.getWidth() : 0);
      final float bonusFinalY = (player.getY() + 50) - 26;
      viewActor.getStage().addActor(bannerBottomParticleActor);
      viewActor.getStage().addActor(burstParticleActor);

      burstParticleActor.setPosition(bonusFinalX + 20, bonusFinalY + 20);
      final FlashFXActor.TintFXActor tintFXActor = new FlashFXActor.TintFXActor(layer,
        Color.WHITE, 0.05f, 1f, skin);
      // The player now faces away from the pickup side.
      dir = bannerDirection;

      banner.setPosition(actorX, actorBottomY);

      final CompletionBarrierAction bonusUnderEffect = new CompletionBarrierAction(1);
      banner.clearActions();
      // For 0.51 s the banner moves 126 across and 101 up with a bob and a squash. For 0.25 s it
      // flies to its final spot while scaling to 1.3. Then the burst and camera shake run, and the
      // bonusUnderEffect barrier completes; the same barrier is passed to the view transition.
      final Action actionSequence = Actions.sequence(
        Actions.parallel(Actions.run(() -> {
          bannerActor.addAction(Actions.sequence(
            Actions.scaleTo(2 * 1, 0.85f, 0.51f / 4f, Interpolation.pow2In),
            Actions.delay(0.51f / 2f),
            Actions.scaleTo(1, 1, 0.51f / 4f, Interpolation.pow2Out),
            Actions.rotateBy(-bannerDirection.v * 7)));
        }), Actions.moveBy(bannerDirection.v * 126, 101, 0.51f, Interpolation.exp5Out),

          Actions.sequence(Actions.sequence(Actions.moveBy(0, 8, 0.255f, Interpolation.pow2Out),
            Actions.moveBy(0, -8, 0.255f, Interpolation.pow2In))

          )),
        Actions.parallel(Actions.run(() -> {

          bannerActor.addAction(Actions.sequence(
            Actions.scaleTo(2 * 1, 0.85f, 0.0625f, Interpolation.pow2In),
            Actions.delay(0.125f), Actions.scaleTo(1, 1, 0.0625f, Interpolation.pow2Out)));
        }), Actions.moveTo(bonusFinalX, bonusFinalY, 0.25f, Interpolation.pow2In),
          Actions.scaleTo(1.3f, 1.3f, 0.25f, Interpolation.pow2)),

        Actions.run(() -> {
          burstParticleActor.startEmitting();
          CameraShakeWrappers.criticalHitShake(layer.getShakeManager());
        }), bonusUnderEffect);
      banner.addAction(actionSequence);
      viewActor.getStage().addActor(banner);
      // BANNER_RAISE is not listed in isPlaying, but GETTING_SWORD already keeps isPlaying false.
      state = Player.State.BANNER_RAISE;

      CompletionBarrierAction completionSwordGotObserver = new CompletionBarrierAction(1, () -> {
        viewActor.changeAnimation(state);
        // Passes 0.76, the sum of the banner's two motion phases.
        swordComponent.appear(0.51f + 0.25f);
      });
      CompletionBarrierAction completionEffectObserver = new CompletionBarrierAction(1, () -> {
        spawnFlash(tintFXActor);
        container.killProjectiles(killProjectilesCallBack);
      });
      // Arms the player, returns to idle, activates the sword and removes the banner.
      CompletionBarrierAction completionPickupObserver = new CompletionBarrierAction(1, () -> {
        raiseWeapon();
        state = Player.State.IDLE;
        viewActor.changeAnimation(state);
        swordComponent.activate();
        banner.remove();
      });
      // Cleans up the effects, gives controls back and ends the sword stop motion.
      CompletionBarrierAction completionFinalObserver = new CompletionBarrierAction(1, () -> {
        tintFXActor.remove();
        bannerBottomParticleActor.remove();
        player.controlsActive = true;
        speedManager.triggerSwordAnimationResetEnd();
      });

      viewActor.gettingSwordTransition(0.21000001f, completionSwordGotObserver,
        bonusUnderEffect, completionEffectObserver, completionPickupObserver, completionFinalObserver);
    } else {
      // Already armed or picking up: the sword is refreshed instead.
      swordComponent.again();
    }
  }

  private void spawnFlash(final Color color) {
    spawnFlash(new FlashFXActor(layer, color, skin));
  }

  private void spawnFlash(final Actor actor) {
    layer.addProjectileFX(actor);
  }

  private void startDead() {
    state = Player.State.DEAD;
    viewActor.changeAnimation(state);
  }

  /**
   * 23 unarmed, 36 armed.
   */
  private int getAttackRange() {
    if (!hasWeapon()) {
      return 23;
    }
    return 23 + SWORD_RANGE_BONUS;
  }

  /**
   * Refused with false while dying, dead, reviving or when controls are inactive. If an attack is
   * running, the input is queued and true is returned. Otherwise a target is chosen: in reach it
   * is struck in place, out of reach a dash starts. A miss notifies observers, counts as a missed
   * attack and returns false.
   */
  public boolean attack(Direction wantedDirection) { // returns true if could be done
    if (state == Player.State.DYING
        || state == Player.State.DEAD
        || state == Player.State.REVIVING
        || !player.controlsActive) {
      return false;
    }
    // Only the newest input is kept, and its validity window restarts at 0.19 s.
    if (!canAttack()) {
      if (queuedActions.size >= MAX_INPUT_QUEUE_SIZE) {
        queuedActions.removeLast();
      }
      switch (wantedDirection) {
        case LEFT:
          queuedActions.addLast(ATTACK_LEFT);
          break;
        case RIGHT:
          queuedActions.addLast(ATTACK_RIGHT);
          break;
      }
      queuedActionsDelay = MAX_INPUT_QUEUE_DELAY;
      return true;
    }
    this.dir = wantedDirection;
    dashTarget = targetComponent.attack(player, wantedDirection);
    if (dashTarget != null && targetComponent.canAttack(player, dashTarget)) {
      if (wantedDirection == Direction.LEFT) {
        for (PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver observer : playerInputsAndScoreObservers) {
          observer.onLeftAttackLanded();
        }
      } else {
        for (PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver observer : playerInputsAndScoreObservers) {
          observer.onRightAttackLanded();
        }
      }
      // Within attack range plus the enemy's hit range, the player moves to the standoff point and
      // strikes. Unarmed against hit range 10, that is 33 units.
      if (Utility.dist(dashTarget, player) <= getAttackRange() + dashTarget.getRangeToBeHit()) {
        moveInRangeThenAttack(dashTarget.getX() -
                              wantedDirection.v *
                              (getAttackRange() + dashTarget.getRangeToBeHit()));
      } else {
        startDashing();
      }
      return true;
    } else {
      dashTarget = null;
      if (wantedDirection == Direction.LEFT) {
        for (PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver observer : playerInputsAndScoreObservers) {
          observer.onLeftAttackMissed();
        }
      } else {
        for (PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver observer : playerInputsAndScoreObservers) {
          observer.onRightAttackMissed();
        }
      }
      challengeManager.onMissedAttack();
      dailyMissionsManager.onMissedAttack();
    }
    return false;
  }

  boolean hasWeapon() {
    return weaponState == PlayerAnimationsPool.WeaponState.ARMED;
  }

  void killAll(Direction killDirection) {
    container.killEnemies(killDirection, attackObserverComponent, true, killProjectilesCallBack);
  }

  void killAll() {
    container.killEnemies(attackObserverComponent, true, killProjectilesCallBack);
  }

  /**
   * The chain restarts first, so the projectiles killed in this call score 10, 20, 30 and so on
   * before multipliers.
   */
  void killProjectilesWithPoints() {
    onArrowKilledMechanicStarted();
    container.killProjectiles((enemyX, enemyY) -> onGoldMechanicArrowKilled(enemyX, enemyY));
  }

  void killProjectiles() {
    container.killProjectiles(Utility.nullBiConsumer());
  }

  void staggerEnemies() {
    staggerEnemies(Direction.LEFT);
    staggerEnemies(Direction.RIGHT);
  }

  /**
   * Each staggered enemy is worth 5 times the chain, which rises from 1 per enemy: 5, 10, 15
   * before multipliers. The two directions in staggerEnemies() keep separate chains.
   */
  void staggerEnemies(Direction direction) {
    int bonusChain = 1;
    for (Enemy staggered : container.staggerEnemies(0.5f, attackObserverComponent, killProjectilesCallBack, direction)) {
      int points = powerUpComponent.get(PowerUpComponent.PowerUpID.DOUBLE_SCORE_ROUND).apply(
        powerUpComponent.get(PowerUpComponent.PowerUpID.SCORE_X2).apply(5 * bonusChain++)
      );
      layer.onPushbackPowerupMechanicTriggered(staggered.getViewX(), staggered.getTop(), points);
      updateGlobalScore(points);
    }
  }

  void staggerEnemiesWithoutPoints() {
    staggerEnemiesWithoutPoints(Direction.LEFT);
    staggerEnemiesWithoutPoints(Direction.RIGHT);
  }

  void staggerEnemiesWithoutPoints(Direction direction) {
    container.staggerEnemies(0.5f, attackObserverComponent, killProjectilesCallBack, direction);
  }

  /**
   * Returns the distance truncated to an int. It notifies the range observer each time an enemy is
   * in range.
   */
  int rangeToClosestEnemy(Direction wantedDirection) { // returns -1 if nothing in range
    final Enemy selectedEnemy = getClosestEnemy(wantedDirection);
    if (!targetComponent.targetInRange(player, selectedEnemy)) {
      return -1;
    }
    int range = (int) Utility.dist(selectedEnemy, player);
    player.rangeObserver.onEnemyInRange(selectedEnemy, selectedEnemy.getMessageType(), range);
    return range;
  }

  /**
   * Prefers the closest damageable enemy and falls back to the closest damageable targetable one.
   */
  private Enemy getClosestEnemy(Direction direction) {
    Enemy selectedEnemy = container.getClosestDamageableEnemy(direction, attackObserverComponent);
    if (selectedEnemy == null) {
      selectedEnemy = container.getClosestDamageableTargetableEnemy(direction, attackObserverComponent);
    }
    return selectedEnemy;
  }

  /**
   * The effect sits 20 units ahead of the player along dir, or 20 behind facing the other way, and
   * 7 units above its Y.
   */
  private void spawnDashForReviveFX(boolean forward) {
    AnimationActor dashFX = FXFactory.createDashFX(
      player.getX() + dir.v * 20 * (forward ? 1 : -1), player.getY() + 7,
      forward ? dir : dir.opposite(), skin);
    layer.addFX(dashFX);


  }

  /**
   * The total is updated first, so onScoreReached sees the new score.
   */
  void updateGlobalScore(int points) {
    // Challenges and missions get the increment before the new total; score observers get both.
    score += points;
    challengeManager.onPointsEarned(points);
    challengeManager.onScoreReached(score);
    dailyMissionsManager.onPointsEarned(points);
    dailyMissionsManager.onScoreReached(score);
    for (PlayerInputsAndScoreObserverFactory.PlayerInputsAndScoreObserver observer : playerInputsAndScoreObservers) {
      observer.onScoreIncreased(points, score);
    }
  }

  /**
   * Scores dash distance while the slow-motion power-up is active. startDashing records the start,
   * stopDashing converts the distance into points, and cancel discards a dash that never reached
   * its target.
   */
  class SlowMotionDashComponent {
    final Vector2 startPosition = new Vector2();
    final Vector2 endPosition   = new Vector2();
    boolean started;

    void startDashing() {
      // Cleared first, so a dash begun without slow motion never scores.
      started = false;
      if (!powerUpComponent.isActivated(PowerUpComponent.PowerUpID.SLOW_MOTION)) {
        return;
      }
      started = true;
      startPosition.set(player.getX(), player.getY());
    }

    void stopDashing() {
      // Also skips scoring if slow motion ended during the dash.
      if (!started || !powerUpComponent.isActivated(PowerUpComponent.PowerUpID.SLOW_MOTION)) {
        return;
      }
      started = false;
      endPosition.set(player.getX(), player.getY());
      float dist = startPosition.dst(endPosition);
      // The cast happens before the division, so a 250-unit dash gives 12 before multipliers.
      int points = powerUpComponent.get(PowerUpComponent.PowerUpID.DOUBLE_SCORE_ROUND).apply(
        powerUpComponent.get(PowerUpComponent.PowerUpID.SCORE_X2).apply((int) dist / 20)
      );
      // A raw value of 1, from a 20 to 39 unit dash, is dropped unless a multiplier raises it.
      if (points <= 1) {
        return;
      }
      Direction direction;
      if (startPosition.x < endPosition.x) {
        direction = Direction.RIGHT;
      } else {
        direction = Direction.LEFT;
      }
      // The effect appears at the midpoint of the dash.
      float fxX = startPosition.x + direction.v * dist / 2;
      updateGlobalScore(points);
      layer.onSlowMotionPowerupMechanicTriggered(fxX, startPosition.y + 10, direction, points);
    }

    void cancel() {
      started = false;
    }
  }
}
