/*
 * Defines a harder mage that fires twice per attack, the second projectile 0.1 s after the first.
 * It reuses the base mage's appear, attack, disappear and self-removal flow. Unlike the base mage,
 * it is built with the animation set directly, and only its life bar is hidden at creation. Like
 * the base mage, one that flies away on its own skips the base death visit.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.PlaceholderEnemyAudioController;
import com.galrovel.hairdash.game.main.entities.bonuses.Bonuses;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimation;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyCombatVisitor;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.audio.AudioControllers;

public class MageHardEnemy extends Enemy {

  public static MageHardEnemy createMageHardEnemy(Vector2 pos, Direction dir, Player target, Skin skin,
      EntitiesContainer container, Bonuses.BonusCreator creator,
      EntitiesLayer layer, EnemyAnimation animation, int power, Consumer<Actor> consumer, int projectileLevel) {
    // One HP entry, RIGHT when dir is RIGHT and LEFT otherwise, the same as MageEnemy.computeHP.
    Array<HPDirection> hp = new Array<>(1);
    hp.add(dir == Direction.RIGHT ? HPDirection.RIGHT : HPDirection.LEFT);

    return new MageHardEnemy(pos, hp, target, skin, container, layer, animation, creator, consumer, power, projectileLevel);
  }

  private static final int BONUS_NUMBER = 0;
  private static final float HEIGHT = 52;

  /**
   * At 0.2, a MageAnimation attack lasts 0.6 s, with each throw frame shown for 0.1 s.
   */
  public final static float ATTACK_SPEED = 0.2f;
  private static final float DIST_BEFORE_ATTACK = 114;
  private static final int ATTACK_FRAME = 12;

  private MageHardEnemy(Vector2 pos,
                        Array<HPDirection> HP,
                        Player target,
                        Skin skin,
                        EntitiesContainer container,
                        EntitiesLayer entitiesLayer,
                        EnemyAnimation animation,
                        Bonuses.BonusCreator bonusCreator, Consumer<Actor> actorConsumer, int power, int size) {

    super(pos,
        HP,
        HEIGHT,
        new MageHardEnemyController(container, target, DIST_BEFORE_ATTACK, skin, entitiesLayer, power, size),
        animation,
        skin,
        entitiesLayer.speedManager,
        AudioControllers.getINSTANCE().get(PlaceholderEnemyAudioController.class),
        ATTACK_FRAME,
        Shadow.ShadowType.SMALL,
        actorConsumer);
    controller.setEnemy(this);
    lifeActor.asActor().setVisible(false);
    moveBy(0, 7);

  }


  @Override
  void visitEnemyDead(EnemyCombatVisitor visitor) {
    if (!((MageHardEnemyController) controller).dyingOnHisOwn)
      super.visitEnemyDead(visitor);
  }

  @Override
  public Quest.EnemyMessage getMessageType() {
    return Quest.EnemyMessage.HARD_MAGE;
  }

  @Override
  public boolean doesFlashDuringAttack() {
    return false;
  }

  private static class MageHardEnemyController extends MageEnemy.MageEnemyController {

    private static final float ATTACK_DELAY = 0.1f;
    /**
     * Seconds left before the second projectile; set when the first one is thrown.
     */
    private float attackDelay;
    /**
     * 0 before the throw, 1 while the second projectile is pending, 2 once both are out.
     */
    private int nbAttack;

    MageHardEnemyController(EntitiesContainer container, Player target, float distBeforeAttack, Skin skin, EntitiesLayer entitiesLayer, int power, int size) {
      super(container, target, distBeforeAttack, skin, entitiesLayer, BONUS_NUMBER, size, power);
    }

    @Override
    protected boolean update(float delta, float gravityScale) {

      // The base update runs first, so its state changes and self-removal check come before the
      // second throw.
      if (!super.update(delta, gravityScale)) return false;
      // second projectile follows the first one after a short delay
      if (this.state == EnemyState.ATTACKING && nbAttack == 1) {
        attackDelay -= delta;
        // Fires on the first update at which the 0.1 s has run out. nbAttack then reaching 2 stops
        // any further throws.
        if (attackDelay <= 0) {
          spawnProjectile();
          nbAttack++;
        }
      }
      return true;
    }

    @Override
    void updateAttacking(float delta) {
      // Fires at frame 34 or any later frame, as the base class does.
      if (enemy.viewActor.getCurrentFrameNumber() >= 34)
        if (!hasAttacked) {
          spawnProjectile();
          hasAttacked = true;
          nbAttack++;
          attackDelay = ATTACK_DELAY;
          // Returning skips the animation-finished check, so disappearing starts at the next
          // update at the earliest.
          return;
        }
      if (enemy.viewActor.isAnimationFinished()) {
        startDisappearing();
      }
    }
  }
}
