/*
 * Builds a parallax test screen that uses the Skin from ServiceProvider and holds an overlay
 * layer. After one second it shows the overlay and drops a chain-2 slap popup at (100, 100).
 */
package com.galrovel.hairdash.game.main.text_effects;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class UIScreenTextEffects {
  public static DynamicParallaxScreen createCompletedStage() {
    DynamicParallaxScreen stage = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", ServiceProvider.get(Skin.class));

    NonOpaqueResizable exploded = new NonOpaqueResizable();
    stage.addUI(exploded);

    // The delay only counts down while the stage acts on the overlay, so the popup appears one
    // second after the screen starts updating.
    exploded.addAction(Actions.delay(1f, Actions.run(() -> {
      exploded.show();
      exploded.addActor(InGameTextEffectBuilder.createSlapTextEffect(100, 100, 2));
    })));
    return stage;
  }

}
