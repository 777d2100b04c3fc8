/*
 * Turns a stored experience total into a player level through a table of xp thresholds, and takes
 * part in saving and loading through the save-data observer callbacks. The constructor fills the
 * thresholds and creates one cosmetic-chest reward per level from 1 to 20. onSave writes the
 * current xp into the save data. onLoad reads the xp back, works out the level with
 * getCurrentLevel, and then calls restore on the reward of each level reached above level 1.
 */
package com.galrovel.hairdash.utilities.manager.experience;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.customization.RandomCosmeticChest;
import com.galrovel.hairdash.game.main.entities.saves.ExperienceData;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;

import java.util.HashMap;
import java.util.Map;

public class ExperienceManager implements SaveDataIOObserver {
  private static final int MAX_LEVEL = 20;
  private final Map<Integer, Reward> levelRewards = new HashMap<>();
  /**
   * Index i holds the xp needed to reach level i + 1, because getCurrentLevel returns the first
   * index whose threshold exceeds xp.
   */
  private final int[] xpPerLevel = new int[MAX_LEVEL];
  private int xp;
  public ExperienceManager(Skin skin) {
    xpPerLevel[0] = 0;
    xpPerLevel[1] = 5;
    xpPerLevel[2] = 15;
    xpPerLevel[3] = 30;
    xpPerLevel[4] = 60;
    xpPerLevel[5] = 122;
    xpPerLevel[6] = 244;
    xpPerLevel[7] = 488;
    xpPerLevel[8] = 978;
    // From index 9 each threshold doubles the previous one: 1956, 3912 and so on up to 2,002,944
    // at index 19, which fits in an int.
    for (int i = 9; i < xpPerLevel.length; i++) {
      xpPerLevel[i] = xpPerLevel[i - 1] * 2;
    }
    for (int i = 1; i <= MAX_LEVEL; i++) {
      levelRewards.put(i, new RandomCosmeticChest(skin, true, false));
    }
  }

  @Override
  public void onSave(SerializableSaveData data) {
    ((ExperienceData) data).setXp(xp);
  }

  @Override
  public void onLoad(SerializableSaveData data) {
    // The data must be an ExperienceData, or the cast throws ClassCastException.
    xp = ((ExperienceData) data).getXp();
    int currentLevel = getCurrentLevel();
    // "replay" the effects of the rewards of every level already reached
    for (int level = 2; level <= currentLevel; level++) {
      // Levels above the 20 rewards reuse the level-1 reward, so a level 22 player restores
      // rewards 2 to 20 and then the level-1 reward twice.
      if (level <= levelRewards.size())
        levelRewards.get(level).restore();
      else
        levelRewards.get(1).restore();
    }
  }

  /**
   * For example, xp 0 gives level 1 (5 > 0 at index 1) and xp 15 gives level 3 (30 > 15 at index
   * 3).
   */
  public int getCurrentLevel() {
    for (int i = 0; i < xpPerLevel.length; ++i) {
      if (xpPerLevel[i] > xp)
        return i;
    }
    // beyond the table, levels are spaced by the last known gap
    int lastInt = xpPerLevel[xpPerLevel.length - 1];
    int secondLastInt = xpPerLevel[xpPerLevel.length - 2];
    int secondNextInt = lastInt - secondLastInt + lastInt;
    int deltaPerLevel = secondNextInt - lastInt;
    return xpPerLevel.length + (xp - lastInt) / deltaPerLevel;
  }
}
