/*
 * Demo screen for the home progression panel. It places a panel for world 5 with 4 levels
 * completed inside a non-opaque resizable on a sunny parallax screen. After 1 s it shows the panel
 * and plays the boss transition directly, without barriers.
 */
package com.galrovel.hairdash.game.main.home.progression_panel;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class UIScreenHomeProgressionPanel {
  private UIScreenHomeProgressionPanel() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  public static DynamicParallaxScreen create() {
    DynamicParallaxScreen screen = new DynamicParallaxScreen(
        "Backgrounds/BackgroundSunnyDynamic/",
        ServiceProvider.get(Skin.class)
    );

    NonOpaqueResizable nonOpaqueResizable = new NonOpaqueResizable();
    // With 5 and 4, there are 5 tokens with 4 completed; index 4 is replaced by the boss skull,
    // and the boss-focus condition 4 <= 4 holds.
    HomeProgressionPanel panel = new HomeProgressionPanel(5, 4);

    screen.addHDUI(nonOpaqueResizable);
    nonOpaqueResizable.addActor(panel);
    nonOpaqueResizable.addAction(Actions.delay(1, Actions.run(() -> {
      nonOpaqueResizable.show();

      // Made visible by hand because transitionToBossPartAnimation, unlike
      // showTransitionAnimation, does not do it.
      panel.setVisible(true);
      // Moves the panel 400 units right and up from where it was placed.
      panel.moveBy(400, 400);
      panel.transitionToBossPartAnimation(CompletionBarrierAction.NULL_BARRIER, Utility.nullRunnable());
    })));
    return screen;
  }
}
