/*
 * Contract for a level reward: it builds its display group, applies itself to a profile, and is
 * replayed through restore when experience is loaded.
 */
package com.galrovel.hairdash.utilities.manager.experience;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.ChestRewardGroup;

public interface Reward {
  ChestRewardGroup createView(Skin skin, ProfileManager profileManager);

  void apply(ProfileManager profileManager);

  void restore();
}
