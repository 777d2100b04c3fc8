/*
 * Builds a standalone screen that plays the progression map's chapter-unlock scenario. It creates
 * a sunny parallax screen and registers that screen's high-resolution stage with the service
 * provider. It then adds a progression map opened with a basic custom opening for 1. About 0.1 s
 * later it shows the map and runs the unlock scenario from 1 to 2, with no-op barriers so nothing
 * waits.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class UIScreenProgressionMap {
  public static DynamicParallaxScreen createProgressionMap() {
    DynamicParallaxScreen screen = new DynamicParallaxScreen(
        "Backgrounds/BackgroundSunnyDynamic/",
        ServiceProvider.get(Skin.class)
    );
    HyperCasualActions.extractShakeParent(screen.getHduiStage().getRoot());
    // Registered before the map is built and added, so it can already be looked up under
    // HighResolutionStage when that construction runs.
    ServiceProvider.getINSTANCE()
                   .registerInterface(HighResolutionStage.class, screen.getHighResolutionStage());

    ProgressionMapResizable resizable = new ProgressionMapResizable(
        ProgressionMapMessage.basicCustomOpening(1),
        () -> {}
    );
    screen.addHDUI(resizable);

    // Deferring show and the scenario to a delayed action runs them on a later stage update, after
    // the resizable has been added to the screen.
    resizable.addAction(Actions.delay(0.1f, Actions.run(() -> {
      resizable.show();
      resizable.showUnlockedChapterScenario(
          CompletionBarrierAction.NULL_BARRIER,
          CompletionBarrierAction.NULL_BARRIER,
          new WorldGameOverMessage.UnlockedChapterMessageScenario(1, 2)
      );
    })));
    return screen;
  }
}
