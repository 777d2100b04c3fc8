/*
 * A levelled skill reward whose level starts at 0 and indexes its values array, so values[0] is
 * the level-0 value and the top level is values.length - 1. Applying or restoring the reward
 * raises the level by one, and levelUp throws once the top level is reached. The description is
 * built from the current level.
 */
package com.galrovel.hairdash.game.main.entities.skills;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.ChestRewardGroup;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.UnlockSkillGroup;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.manager.experience.Reward;

public class Skill implements Reward {
  private final SkillsManager.SkillID id;
  private int level;
  private final Function<Integer, String> description;
  private final float[] values;

  public Skill(SkillsManager.SkillID id, Function<Integer, String> description, float[] values) {
    this.id=id;
    this.description = description;
    this.values=values;
  }

  public int getLevel() {
    return level;
  }

  public SkillsManager.SkillID getId() {
    return id;
  }

  @Override
  public void apply(ProfileManager profileManager) {
    levelUp();
  }

  @Override
  public ChestRewardGroup createView(Skin skin, ProfileManager profileManager) {
    return new UnlockSkillGroup(profileManager.getSkillsManager(),id,level,skin);
  }

  @Override
  public void restore() {
    levelUp();
  }

  public void levelUp() {
    // Example: values {0, 1} gives a top level of 1; one call moves level 0 to 1 and the next call
    // throws.
    if(level==values.length-1) throw new IllegalStateException("Can't increase skill level past the maximum. Current level : "+level+", max level : "+(values.length-1));
    level++;
  }

  public String getDescription() {
    return description.apply(level);
  }

  /**
   * Level stays between 0 and maxLevel() because levelUp refuses to pass it.
   */
  public float compute() {
    return values[level];
  }

  public int maxLevel() {
    return values.length-1;
  }
}
