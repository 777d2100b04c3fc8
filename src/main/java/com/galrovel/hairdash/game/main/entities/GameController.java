/*
 * Abstract layer through which entities reach the game screen. It supplies the callbacks run at
 * revive, death and dying, and reports the game mode. It is also told about spawners, killed
 * enemies, new rounds, HUD visibility and projectiles to modify.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.Spawner;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.scene2d.Layer;

public abstract class GameController extends Layer {

  protected GameController(Touchable touchable) {
    super(touchable);
  }

  public abstract BiConsumer<Runnable, Runnable> waitingReviveFromPlayer();

  public abstract Runnable playerDead();

  public abstract Runnable startDyingRunnable();

  public abstract PatternPoolsSequencer.PatternPoolConfiguration.GameMode getMode();

  public abstract void registerSpawnerObservers(Spawner spawner);


  public abstract void toggleHUDs(boolean visible);

  public abstract void onEnemyKilled(Quest.EnemyMessage enemyMessage);

  public abstract void launchNewRound(Runnable run);

  /**
   * Hook applied to a projectile; its effect rests with the subclass.
   */
  public abstract void setProjectileGoldModifier(Projectile projectile);

  public abstract void showPlayerHUD();


}
