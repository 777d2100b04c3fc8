/*
 * Builds a standalone screen that plays the stage-completed overlay over a sunny dynamic parallax
 * background. The shake consumer targets the root of the screen's HD UI stage. The overlay uses
 * fixed sample sizes, and show() is scheduled one second after the screen is built.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.in_game_chapter_huds;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.HyperCasualActions;
import com.galrovel.hairdash.game.main.tests_screen.DynamicParallaxScreen;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class UIScreenChapterStage {
    private UIScreenChapterStage() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static DynamicParallaxScreen createCompletedStage() {
        DynamicParallaxScreen screen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", ServiceProvider.get(Skin.class));
        // The consumer shakes the whole HD UI root and then reaches whatever barrier the overlay
        // passes to it.
        Consumer<CompletionBarrierAction> removeAndRun = HyperCasualActions.extractShakeParent(screen.getHduiStage().getRoot());

        // Padding fraction 3 over 4, reward widths 90 and 18, next-stage label widths 90 and 18.
        // The final empty lambda makes reaching the total-reward label do nothing beyond removing
        // the overlay.
        WorldStageCompletedResizable stageCompletedResizable = new WorldStageCompletedResizable(
                3, 4,
                90, 18,
                90, 18,
                removeAndRun,
                () -> {});
        screen.addHDUI(stageCompletedResizable);

        // show() runs from a one-second delay action added after the overlay is placed on the
        // screen, so the scenario starts only once the overlay is on the stage.
        stageCompletedResizable.addAction(Actions.delay(1, Actions.run(stageCompletedResizable::show)));

        return screen;
    }
}
