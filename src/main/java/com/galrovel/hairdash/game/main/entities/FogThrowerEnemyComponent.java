/*
 * Drives an enemy that throws fog instead of striking. While running, it either chases the player
 * or, once in horizontal range or off cooldown, hands the attack to the fog controller. While
 * attacking, it spawns one fog cloud at the animation's attack frame and restarts the cooldown
 * when the animation ends. The clouds come from a FogFactory, either with an opacity that grows
 * per attack or fully opaque, and each cloud removes itself from the layer after its timed fade.
 * setEnemy must be called before either update, since both read the enemy's position and view.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;

public class FogThrowerEnemyComponent {

  /**
   * Lets the component start the fog attack and reach the shared enemy controller, which the
   * constructor caches once.
   */
  interface FogThrowerEnemyController {
    void startFogAttack();

    Enemy.EnemyController getController();
  }

  private static final float DISTANCE_FOR_DELAY_RESET = 3000 * 3;
  private static final float DELAY_BETWEEN_ATTACKS = 1.2f;

  private static final float FOG_DURATION = 1.5f;
  private static final float FOG_FADEOUT_DURATION = 0.5f;

  private final Player target;
  private final FogThrowerEnemyController fogController;
  private final Enemy.EnemyController controller;
  private final EntitiesLayer layer;
  private final FogFactory fogFactory;
  private final int attackRange;
  private final Skin skin;

  private Enemy enemy;
  /**
   * Seconds left before another attack is allowed. It starts at -1 so the first update may attack
   * at once, and it keeps going negative as it counts down.
   */
  private float lastAttack;
  /**
   * Number of fogs spawned so far, which raises the next fog's opacity.
   */
  private int nbAttacks;

  FogThrowerEnemyComponent(Player target,
      FogThrowerEnemyController fogController, EntitiesLayer layer, FogFactory fogFactory,
      int attackRange, Skin skin) {
    nbAttacks = 0;
    lastAttack = -1f;
    this.target = target;
    this.fogController = fogController;
    this.controller = fogController.getController();
    this.layer = layer;
    this.fogFactory = fogFactory;
    this.attackRange = attackRange;
    this.skin = skin;
  }

  public void setEnemy(Enemy enemy) {
    this.enemy = enemy;
  }

  public void updateRunning(float delta) {
    lastAttack -= delta;
    boolean attack = Math.abs(enemy.getX() - target.getX()) <= attackRange;
    // Chases only while out of range and the cooldown is still at or above zero. With lastAttack
    // at 0.4 the enemy keeps chasing; at -0.1 it tries to attack even from afar.
    if (!attack && !(lastAttack < 0)) {
      controller.runTowardsTarget(delta);
    } else {
      controllerStartAttacking();
    }
  }

  public void updateAttacking() {
    enemy.controller.moveBackToMinimalDistanceIfNeeded();
    // hasAttacked keeps it to one fog per attack, though the attack frame spans several updates.
    if (enemy.viewActor.getCurrentFrameNumber() == enemy.getAttackFrame()
        && !controller.hasAttacked) {
      // attack
      controller.hasAttacked = true;
      // Opacity grows by 0.45 per attack and is capped at 1: the first fog is 0.45, the second
      // 0.9, the third and later 1.
      fogFactory.spawnFog(this,
          enemy.getX(), enemy.getY(), Math.min(1, 0.45f * (nbAttacks + 1)), layer);
      nbAttacks++;
    }
    if (enemy.viewActor.isAnimationFinished()) {
      lastAttack = DELAY_BETWEEN_ATTACKS;
      controller.startRunning();
    }
  }

  private void controllerStartAttacking() {
    // Still cooling down, for example when in range right after an attack: idle and keep the
    // minimal distance instead.
    if (lastAttack > 0) {
      // cannot attack
      controller.startIdle();
      enemy.controller.moveBackToMinimalDistanceIfNeeded();
      return;
    }
    fogController.startFogAttack();
  }


  interface FogFactory {
    void spawnFog(FogThrowerEnemyComponent component, float x, float y, float alpha,
        EntitiesLayer layer);
  }

  static FogFactory normalFog() {
    return (component, x, y, alpha, layer) -> {
      CustomDurationAnimationActor actor = createFog(x, y, alpha,
          component.skin);
      layer.addFogFX(actor);
      actor.addAction(Actions
          .delay(FOG_DURATION, Actions.sequence(Actions.fadeOut(FOG_FADEOUT_DURATION, Interpolation.circleIn),
              Actions.removeActor())));
    };
  }

  static FogFactory opaqueFog() {
    return (component, x, y, alpha, layer) -> {
      // Ignores the passed alpha, so every cloud from this factory is fully opaque.
      CustomDurationAnimationActor actor = createFog(x, y, 1,
          component.skin);
      layer.addFogFX(actor);
      actor.addAction(Actions
          .delay(FOG_DURATION, Actions.sequence(Actions.fadeOut(FOG_FADEOUT_DURATION, Interpolation.circleIn),
              Actions.removeActor())));
    };
  }

  private static CustomDurationAnimationActor createFog(float x, float y, float alpha, Skin skin) {
    // Six looped frames of 0.05 s each, one cycle per 0.3 s.
    CustomDurationAnimation anim = new CustomDurationAnimation(0.05f, new TextureRegion[]{
        skin.getRegion(
            "Entities/Enemies/Fog/attackIdle_FX_1"),
        skin.getRegion(
            "Entities/Enemies/Fog/attackIdle_FX_2"),
        skin.getRegion(
            "Entities/Enemies/Fog/attackIdle_FX_3"),
        skin.getRegion(
            "Entities/Enemies/Fog/attackIdle_FX_4"),
        skin.getRegion(
            "Entities/Enemies/Fog/attackIdle_FX_5"),
        skin.getRegion(
            "Entities/Enemies/Fog/attackIdle_FX_6"),
    });
    anim.setPlayMode(Animation.PlayMode.LOOP);
    CustomDurationAnimationActor actor = new CustomDurationAnimationActor(anim);
    // Centres the cloud horizontally on x, with its bottom edge at y.
    actor.setPosition(x - actor.getWidth() / 2, y
    );
    actor.getColor().a = alpha;
    return actor;
  }
}
