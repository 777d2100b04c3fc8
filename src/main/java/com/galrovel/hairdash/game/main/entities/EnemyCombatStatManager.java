/*
 * Holds enemy combat numbers for each stage and answers stat queries from the current stage's row.
 * stagesModifiers has three EnemyStatsModifier rows indexed from 0. onStage chooses the row that
 * every getter reads, and each setStage method overwrites one field of a chosen row. Any method
 * that takes a stage index ignores indexes outside 0..size-1.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerCombatStatsComponent;
import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(fluent = true)
public class EnemyCombatStatManager {

  /**
   * Must be assigned through the generated fluent setter before getPlayerDamages is called,
   * because that method reads damages() from it with no null check.
   */
  private PlayerCombatStatsComponent combatStatsComponent;

  /**
   * Index into stagesModifiers. It starts at 0, so the first row applies until onStage moves it.
   * The Lombok fluent setter currentStage(int) bypasses the range check that onStage applies.
   */
  private int currentStage;

  /**
   * Constructor arguments are healthPerHP, damage, armoredHealthPerHP, armoredDamage,
   * expectedPlayerDamages. For example, stage 1 gives 1 health per HP, 4 damage, 4 armored health
   * per HP and 6 armored damage.
   */
  private final Array<EnemyStatsModifier> stagesModifiers = Array.with(
      new EnemyStatsModifier(1, 4, 2, 4, 10),
      new EnemyStatsModifier(1, 4, 4, 6, 1000),
      new EnemyStatsModifier(2, 4, 6, 8, 1000)
  );

  int getHealthPerHP() {
    return getCurrentModifiers().healthPerHP();
  }
  int getDamage() {
    return getCurrentModifiers().damage();
  }
  int getArmoredHealthPerHP() {
    return getCurrentModifiers().armoredHealthPerHP();
  }
  int getArmoredDamage() {
    return getCurrentModifiers().armoredDamage();
  }
  public int getExpectedPlayerDamages() {
    return getCurrentModifiers().expectedPlayerDamages();
  }
  int getPlayerDamages() {
    return combatStatsComponent.damages();
  }

  /**
   * Every setter has the same guard: a stage outside the list is ignored. Otherwise the row is
   * changed in place, so if stage equals currentStage the getters return the new value at once.
   */
  public void setStageHealthPerHP(int healthPerHP, int stage) {
    if (stageExists(stage)) {
      return;
    }
    stagesModifiers().get(stage).healthPerHP(healthPerHP);
  }

  public void setStagePlayerExpectedDamage(int expectedPlayerDamages, int stage) {
    if (stageExists(stage)) {
      return;
    }
    stagesModifiers().get(stage).expectedPlayerDamages(expectedPlayerDamages);
  }

  public void setStageDamage(int damage, int stage) {
    if (stageExists(stage)) {
      return;
    }
    stagesModifiers().get(stage).damage(damage);
  }

  public void setStageArmoredHealthPerHP(int armoredHealthPerHP, int stage) {
    if (stageExists(stage)) {
      return;
    }
    stagesModifiers().get(stage).armoredHealthPerHP(armoredHealthPerHP);
  }

  public void setStageArmoredDamage(int armoredDamage, int stage) {
    if (stageExists(stage)) {
      return;
    }
    stagesModifiers().get(stage).armoredDamage(armoredDamage);
  }

  /**
   * An out-of-range index keeps the previous stage. With three rows, onStage(3) or onStage(-1)
   * leaves currentStage unchanged.
   */
  void onStage(int currentStage) {
    if (stageExists(currentStage)) {
      return;
    }
    this.currentStage = currentStage;
  }

  // Returns true when the stage index is out of range.
  private boolean stageExists(int stage) {
    return stage < 0  || stage >= stagesModifiers.size;
  }

  private EnemyStatsModifier getCurrentModifiers() {
    return stagesModifiers().get(currentStage);
  }

  @Data
  @Accessors(fluent = true)
  private static class EnemyStatsModifier {

    int healthPerHP, damage, armoredHealthPerHP, armoredDamage, expectedPlayerDamages;

    public EnemyStatsModifier(int healthPerHP, int damage, int armoredHealthPerHP, int armoredDamage, int expectedPlayerDamages) {
      this.healthPerHP = healthPerHP;
      this.damage = damage;
      this.armoredHealthPerHP = armoredHealthPerHP;
      this.armoredDamage = armoredDamage;
      this.expectedPlayerDamages = expectedPlayerDamages;
    }
  }
}
