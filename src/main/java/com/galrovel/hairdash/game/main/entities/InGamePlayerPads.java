/*
 * Builds a static pair of pads from a tinted white texture region. The translucent black shadow
 * pad is added first, so the thin black pad draws on top of it.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

class InGamePlayerPads extends Group {


  /**
   * 239 units, used for the shadow pad and as an argument of the black pad.
   */
  private static final float PAD_LEN = 478 / 2f;
  private static final float POWER_PAD_HEIGHT = 100;

  InGamePlayerPads(Player player, Skin skin) {

    TextureRegion pixel = skin.getRegion("UI/Transitions/white_background");

    TextureActor rightBlackPad = new TextureActor(2, POWER_PAD_HEIGHT, PAD_LEN, 0, pixel);

    rightBlackPad.setColor(Color.BLACK);
    rightBlackPad.setColor(Color.BLACK);

    TextureActor shadowPad = new TextureActor(PAD_LEN, 100, 0, 0, pixel);
    // Black at 15% opacity.
    shadowPad.setColor(new Color(0, 0, 0, 0.15f));
    addActor(shadowPad);

    addActor(rightBlackPad);

  }

}
