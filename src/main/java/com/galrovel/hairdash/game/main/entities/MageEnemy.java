/*
 * Defines a mage enemy that is created hidden, appears, throws one projectile and flies away. Its
 * controller never runs: the first running update switches to APPEARING, and the end of that
 * animation starts the attack. Frame 34 or later spawns the projectile, and the end of the attack
 * starts DISAPPEARING. When that ends, and once the player no longer targets the mage, it is
 * hidden and plays the fly-out. The mage removes itself and enters DYING once it has attacked and
 * all its projectiles have died.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.PlaceholderEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatVisitor;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;

public class MageEnemy extends Enemy {
  /**
   * At 0.01, a MageAnimation attack lasts 0.03 s in all.
   */
  public final static float ATTACK_SPEED = 0.01f;
  /**
   * When set, the thrown projectile is a gold projectile.
   */
  boolean givesGold;

  private static final int BONUS_NUMBER = 0;
  private static final float HEIGHT = 52;
  private static final float DIST_BEFORE_ATTACK = 10164;
  private static final int ATTACK_FRAME = 12;
  private static final int PROJECTILE_LEVEL = 1;
  private static final int PROJECTILE_RELATIVE_LEVEL = 0;


  public static MageEnemy createMageEnemy(
      Vector2 pos,
      Direction dir,
      Player target,
      Skin skin,
      EntitiesContainer container,
      Bonuses.BonusCreator bonusCreator,
      EntitiesLayer entitiesLayer,
      EnemyAnimation animation,
      int power,
      Consumer<Actor> actorConsumer, int hp) {
    // A single HP entry, so the HP.size handed to the base is 1.
    Array<HPDirection> HP = computeHP(dir);

    return new MageEnemy(pos, HP, target, skin, container, entitiesLayer, animation, bonusCreator, actorConsumer, power, hp);
  }

  MageEnemy(Vector2 pos,
      Array<HPDirection> HP,
      Player target,
      Skin skin,
      EntitiesContainer container,
      EntitiesLayer entitiesLayer,
      EnemyAnimation animation,
      Bonuses.BonusCreator bonusCreator, Consumer<Actor> consumer,
      int projectileRelativeLevel, int projectileLevel) {

    super(pos,
        HP,
        HEIGHT,
        new MageEnemyController(container, target, DIST_BEFORE_ATTACK, skin, entitiesLayer,
            BONUS_NUMBER, projectileLevel, projectileRelativeLevel),
        (enemy) -> MageEnemyViewActor.createMageEnemyViewActor(animation, enemy, consumer),
        skin,
        entitiesLayer.speedManager,
        AudioControllers.getINSTANCE().get(PlaceholderEnemyAudioController.class),
        ATTACK_FRAME,
        Shadow.ShadowType.SMALL,
        HP.size);
    // Raises the mage 7 units above the spawn position.
    moveBy(0, 7);

    controller.setEnemy(this);
    // The view, shadow and life bar start hidden. startAppearing shows the view and shadow, and
    // startSpawning removes the life bar.
    viewActor.setVisible(false);
    shadow.setVisible(false);
    lifeActor.asActor().setVisible(false);


  }

  @Override
  void addLandingObserver(Runnable r) {
    // Runs the observer after the MAGE message's presentation delay, not on an actual landing.
    addAction(Actions.sequence(Actions.delay(this.getMessageType().getPresentationDelay()),
        Actions.run(r)));
  }

  static Array<HPDirection> computeHP(Direction dir) {
    Array<HPDirection> hp = new Array<>(1);
    // Any direction other than RIGHT yields LEFT.
    hp.add(dir == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);
    return hp;
  }

  @Override
  void visitEnemyDead(EnemyCombatVisitor visitor) {
    // A mage that flew away by itself is not passed to the base death handling; only one that ends
    // otherwise is.
    if (!((MageEnemyController) controller).dyingOnHisOwn) {
      super.visitEnemyDead(visitor);
    }
  }

  @Override
  public Quest.EnemyMessage getMessageType() {
    return Quest.EnemyMessage.MAGE;
  }

  @Override
  public boolean doesFlashDuringAttack() {
    return false;
  }

  /**
   * The animations of the three mage kinds: those of EnemyAnimations, plus their own appearing,
   * attack, disappearing and fly-out. The parrot leaves at attack frame 34.
   */
  public static class MageAnimation extends EnemyAnimations {
    private static final int ATTACK_FRAMES = 36;
    private static final int THROW_FRAME = 34;

    public MageAnimation(String folder, Skin skin, float attackSpeed) {
      super(folder, skin);
      // The attack lasts 3 * attackSpeed, as the other enemies' do: the 34 frames before the throw
      // share 2 * attackSpeed, the two throw frames half an attackSpeed each. At the hard mage's
      // 0.2 the throw frame shows for 0.1 s, so its exact frame test sees it, and its second
      // parrot, 0.1 s after the first, still leaves during the attack.
      float[] attackFrames = new float[ATTACK_FRAMES];
      for (int i = 0; i < ATTACK_FRAMES; i++) {
        // At 0.01, the first 34 frames get 0.02 / 34 s each and the last two 0.005 s each, 0.03 s
        // in all.
        attackFrames[i] = i < THROW_FRAME ? 2 * attackSpeed / THROW_FRAME : attackSpeed / 2;
      }
      // The attack uses the per-frame durations above. Appear and disappear each run 10 frames at
      // 0.05 s, 0.5 s in all.
      register(ATTACKING, createAnimationCouple(attackFrames, skin::getRegion, ATTACK_FRAMES, folder, "attack"));
      register(APPEARING, createAnimationCouple(0.05f, skin::getRegion, 10, folder, "appear"));
      register(DISAPPEARING, createAnimationCouple(0.05f, skin::getRegion, 10, folder, "disappear"));
      register(FLY_OUT, createAnimationCouple(0.07f, skin::getRegion, 2, folder, "fly_out", true));
    }
  }

  static class MageEnemyViewActor extends EnemyViewActor {

    private MageEnemyViewActor(float x, float y, float w, float h, EnemyAnimation animation, Enemy enemy, Consumer<Actor> consumer) {
      super(x, y, w, h, animation, enemy, consumer);
    }

    static EnemyViewActor createMageEnemyViewActor(EnemyAnimation animationSet, Enemy enemy, Consumer<Actor> deathListener) {

      // The first IDLE frame must be an atlas region; its original, unstripped size sets the
      // view's size.
      TextureAtlas.AtlasRegion animation0 = (TextureAtlas.AtlasRegion) animationSet.get("IDLE").getAnimation1().getKeyFrame(0);

      MageEnemyViewActor enemyViewActor = new MageEnemyViewActor(0, 0, animation0.originalWidth, animation0.originalHeight, animationSet,
          enemy, deathListener);

      return enemyViewActor;
    }

    @Override
    void startDyingAnimation() {
      // The view is created hidden, so it is shown before the dying animation plays.
      setVisible(true);
      super.startDyingAnimation();
    }
  }

  static class MageEnemyController extends EnemyController {

    protected final Skin skin;
    /**
     * Set when the mage begins its fly-out, which makes the enemy skip the base death visit.
     */
    boolean dyingOnHisOwn;
    private boolean hasDisappeared;
    final EntitiesLayer entitiesLayer;

    MageEnemyController(EntitiesContainer container, Player target, float distBeforeAttack, Skin skin, EntitiesLayer entitiesLayer, int bonusNumber, int projectileLevel, int projectileRelativeLevel) {
      super(container, target, entitiesLayer.getShakeManager(), distBeforeAttack);
      this.skin = skin;
      this.entitiesLayer = entitiesLayer;
    }

    /**
     * Projectiles thrown and not yet dead. spawnProjectile raises it, and each projectile's dying
     * callback lowers it.
     */
    private int projectileNB;
    /**
     * Set at the start of the fly-out so that it starts only once.
     */
    private boolean isOutsideTheContainer;

    @Override
    protected boolean update(float delta, float gravityScale) {
      // If the base update declines, this update's state handling and removal check are skipped.
      if (!super.update(delta, gravityScale)) return false;

      switch (this.state) {
        case APPEARING:
          updateAppearing();
          break;
        case DISAPPEARING:
          updateDisappearing();
          break;
        case DYING:
          break;
        case ATTACKING:
          break;
      }

      // After the throw, the first update that finds every projectile dead removes the mage, in
      // any state but DYING. For example, a single projectile's death drops the count from 1 to 0
      // and ends the mage.
      if (projectileNB <= 0 && hasAttacked && this.state != EnemyState.DYING) {
        enemy.remove();
        state = EnemyState.DYING;
        notifyDying();
      }
      return true;
    }

    private void updateAppearing() {
      if (enemy.viewActor.isAnimationFinished()) {
        startAttacking();
      }
    }

    @Override
    void startSpawning(Runnable afterSpawn) {
      // The life bar is removed and the mage goes straight to running, which at once turns into
      // appearing.
      enemy.lifeActor.asActor().remove();
      startRunning();
      enemy.viewActor.onGround();
    }

    private void updateDisappearing() {
      // The fly-out waits while the player is targeting this mage.
      if (target.getTarget() == enemy) {
        return;
      }
      if (enemy.viewActor.isAnimationFinished() || isOutsideTheContainer) {
        enemy.getShadow().remove();
        if (!isOutsideTheContainer) {
          isOutsideTheContainer = true;

          enemy.setVisible(false);

          dyingOnHisOwn = true;
          // Drops any pending actions on the enemy, so only the fly-out move runs.
          enemy.clearActions();
          enemy.viewActor.setCurrentAnimationAndBlankAnimation(enemy.viewActor.animations.get("FLY_OUT"));
          // Moves 200 times the opposite direction's v horizontally and 250 up, over 0.25 s.
          int dirValue = enemy.dir.opposite().v * 200;
          enemy.addAction(Actions.sequence(
              Actions.moveBy(dirValue, 250, 0.25f, Interpolation.exp5Out),
              Actions.run(() -> hasDisappeared = true)));

        }

      }
    }


    @Override
    void updateRunning(float delta) {
      // The mage never runs; its first running update starts appearing.
      startAppearing();
    }

    private void startAppearing() {
      state = EnemyState.APPEARING;
      enemy.viewActor.setVisible(true);
      enemy.shadow.setVisible(true);

      enemy.viewActor.changeAnimation(state);

      CameraShakeWrappers.mageAppearShake(entitiesLayer.getShakeManager());
      // Checked at once, in case the appear animation has already finished.
      updateAppearing();
    }

    void startDisappearing() {
      state = EnemyState.DISAPPEARING;
      enemy.viewActor.changeAnimation(state);
    }

    @Override
    void updateAttacking(float delta) {
      // Using ">=" rather than "==" still throws when frame 34 passes between two updates, as its
      // 0.005 s at 0.01 attack speed can.
      if (enemy.viewActor.getCurrentFrameNumber() >= 34)
        if (!hasAttacked) {
          spawnProjectile();
          hasAttacked = true;
        }
      if (enemy.viewActor.isAnimationFinished()) {
        startDisappearing();
      }
    }

    void spawnProjectile() {
      Projectile projectile = createProjectile();
      // The projectile is both created and added facing opposite to the mage's dir.
      container.addEnemy(projectile, enemy.dir.opposite());
      projectileNB++;
      // The observer's only effects are lowering projectileNB when the projectile dies and
      // refusing to damage bomb enemies.
      projectile.addAttacker(new EnemyAttackObserver() {
        @Override
        public void onEnemyHitByThisAttacker(boolean actuallyDamagedPlayer, Enemy enemy, boolean isBossEnemy, int power, int score, boolean showLabel, Consumer<Integer> onDiedCallback) {

        }

        @Override
        public void onEnemyHitByThisAttacker(boolean actuallyDamagedPlayer, Enemy enemy, boolean isBossEnemy, int power, int score, boolean showLabel, Consumer<Integer> onDiedCallback, boolean playerIsDashing) {

        }

        @Override
        public void onEnemyDying(Enemy enemy) {
          projectileNB--;
        }

        @Override
        public boolean canDamageBombEnemy() {
          return false;
        }
      });

      entitiesLayer.addProjectileEnemy(projectile);
    }

    Projectile createProjectile() {
      if (enemy instanceof MageEnemy && ((MageEnemy) enemy).givesGold) {
        // Starts 10 times dir.v from the mage's x, at its height.
        Vector2 projPos = new Vector2(enemy.getX() + enemy.dir.v * 10, enemy.getY());
        Direction dir = enemy.dir.opposite();

        Projectile goldProjectile = ProjectileGoldEnemy.createGoldProjectile(projPos, dir, entitiesLayer,
            entitiesLayer, target, skin, container, enemy.speedManager,
            new Projectile.ProjectileAnimation("Entities/Projectile_001/", skin, 0.3f), shakeManager,
            PROJECTILE_LEVEL, PROJECTILE_RELATIVE_LEVEL);
        return goldProjectile;
      }
      // The plain projectile shares position, direction and animation with the gold one; only the
      // factory differs.
      Vector2 projPos = new Vector2(enemy.getX() + enemy.dir.v * 10, enemy.getY());
      Direction dir = enemy.dir.opposite();

      Projectile projectile = Projectile.createProjectile(projPos, dir, entitiesLayer, entitiesLayer, target,
          skin, container, enemy.speedManager,
          new Projectile.ProjectileAnimation("Entities/Projectile_001/", skin, 0.3f), shakeManager,
          PROJECTILE_LEVEL, PROJECTILE_RELATIVE_LEVEL);
      return projectile;
    }
  }
}
