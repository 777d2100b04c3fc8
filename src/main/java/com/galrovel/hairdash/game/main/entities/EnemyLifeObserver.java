package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Receives an enemy's health events. Implementations also expose themselves as a scene2d Actor
 * through asActor.
 */
public interface EnemyLifeObserver {

  /**
   * Called when the enemy has been hit and lost its top hp.
   *
   * @param bonusFromThisFrame number of bonus we can associate to hit
   */
  void onEnemyTopHPLost(int bonusFromThisFrame);

  /**
   * Called when the top of enemy switch to gold.
   */
  void switchTopToGold();

  /**
   * Called when the top hp of the enemy has been hit.
   * @param bonusFromCombo number of bonus we can associate to hit
   */
  void onEnemyTopHPHit(int bonusFromCombo);

  /**
   * Notifies the observer to regenerate some enemy's hps.
   * @param lowestPoint overwrite hp value  (lower than currentHealth)
   * @param currentHealth current health value
   * @param hp hp that needs to be regenerate
   */
  void onRegenerateHPs(int lowestPoint, int currentHealth, Array<Enemy.HP> hp);

  /**
   * Called to switch the enemy's hps.
   */
  void switchHPs();

  /**
   * Returns the Actor form of this observer.
   */
  Actor asActor();
}
