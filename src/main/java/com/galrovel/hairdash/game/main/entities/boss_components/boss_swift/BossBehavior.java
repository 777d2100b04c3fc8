/*
 * Base class for one step of a boss's scripted sequence, holding the controller it drives and a
 * display name. By default starting begins running and a finished jump starts it again. Every
 * boolean hook returns false and each with(...) returns this same instance, so subclasses override
 * only the hooks they need.
 */
package com.galrovel.hairdash.game.main.entities.boss_components.boss_swift;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.BossEnemy;
import com.galrovel.hairdash.game.main.entities.Enemy;

public abstract class BossBehavior {

  public String getName() {
    return name;
  }

  final BossEnemy.BossController controller;
  private final String name;

  protected BossBehavior(BossEnemy.BossController controller, String name) {
    this.controller = controller;
    this.name = name;
  }

  public void start() {
    controller.startRunning();
  }

  protected void nextBehavior() {
    controller.nextBehavior();
  }

  public void onJumpEnded() {
    start();
  }

  public boolean updateRunning(float delta) {
    return false;
  }

  public boolean updateIdle(float delta) {
    return false;
  }

  public boolean startingState(Enemy.EnemyState state) {
    return false;
  }

  public boolean updateAttacking(float delta) {
    return false;
  }

  public boolean onEndOfStagger() {
    return false;
  }

  public boolean canBeDamaged() {
    return true;
  }

  /**
   * Parameterised variants override this to return a new instance bound to the given values; the
   * base ignores the arguments and returns itself.
   */
  public BossBehavior with(Array<Float> args) {
    return this;
  }

  public BossBehavior with(String arg) {
    return this;
  }

  @Override
  public String toString() {
    // Adding the hash code tells apart separate instances that share a name, such as two
    // configured copies of the same template.
    return name + " " + hashCode();
  }

  public boolean attackingTarget() {
    return false;
  }

  public boolean startRunning() {
    return false;
  }

  public void update(Enemy.EnemyState enemyState, float spawnAnimationDuration, float delta) {}
}
