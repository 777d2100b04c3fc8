/*
 * Shows floating "-power" numbers where hits land, for example "-3", using pooled label containers
 * that stay children of this layer. Each label rises, fades and returns to the pool on its own.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.utils.FlushablePool;
import com.badlogic.gdx.utils.Pool;
import com.galrovel.hairdash.game.main.entities.in_game_layers.InGameEntitiesIconHUD;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class InGameHitNumbersHUD extends InGameEntitiesIconHUD {

  /**
   * Offsets the 1/4 scale set in the constructor: a hit at x = 50 is laid out at 200 in local
   * space and drawn back at 50.
   */
  private static final float HIGH_RES = 2 * 2;


  private final Pool<Container<CustomLabel>> hitLabelPool;


  InGameHitNumbersHUD(Player player) {
    super(player);
    hitLabelPool = new FlushablePool<Container<CustomLabel>>(20) {
      @Override
      protected Container<CustomLabel> newObject() {
        Container<CustomLabel> labelContainer = Layouts.container(UIS.boldText70("", HyperCasualStyle.WHITE_TEXT_COLOR));
        // Each new container is added as a child once; freed ones stay attached and are simply
        // reused.
        addActor(labelContainer);
        return labelContainer;
      }
    };
    setTransform(true);
    setScale(1 / 4f);
  }

  void spawnHit(float x, float y, int power) {
    Container<CustomLabel> labelContainer = hitLabelPool.obtain();
    labelContainer.getActor().setText("-" + power);

    labelContainer.toFront();
    // Layout must be valid before centring, so that the width reflects the new text.
    labelContainer.validate();
    Layouts.centerOnX(labelContainer, x * HIGH_RES);
    labelContainer.setY(y * HIGH_RES);
    // A reused container may still be faded out or mid-animation, so its alpha and actions are
    // reset.
    labelContainer.getColor().a = 1;
    labelContainer.clearActions();
    // Rises 100 local units (25 on screen) over 0.9 s while fading from 0.2 s to 0.7 s, then goes
    // back to the pool.
    labelContainer.addAction(Actions.sequence(Actions.parallel(
        Actions.moveBy(0, 100, 0.9f),
        Actions.delay(0.2f, Actions.fadeOut(0.5f))
    ), Actions.run(() -> freeLabel(labelContainer))));
  }

  private void freeLabel(Container<CustomLabel> labelContainer) {
    hitLabelPool.free(labelContainer);
  }
}
