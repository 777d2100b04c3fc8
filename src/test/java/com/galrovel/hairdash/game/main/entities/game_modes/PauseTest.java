/*
 * Drives the pause menu of a world 2 run by tapping its icons. Resume must bring the entities
 * layer back to playing. Retry must build a new MainScreen that shows world 2 in WORLD mode, and
 * home must build a new screen that holds HomeLayerHD. pause() keeps tapping the pause button
 * until the pause HUD shows. tearDown's end() restores the profile and goes home.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import static com.galrovel.hairdash.GameBoot.until;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer.EntitiesLayerState;
import com.galrovel.hairdash.game.main.entities.game_modes.pause.RogueModePauseHUD;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode;
import com.galrovel.hairdash.game.main.home.HomeLayerHD;

import org.junit.After;
import org.junit.Test;

/**
 * The pause menu of a world run and the ways out of a run: retry and home.
 */
public class PauseTest {

    @After
    public void tearDown() {
        end();
    }

    @Test
    public void thePauseMenuResumesTheRunRetriesTheSameWorldOrGoesHome() {
        begin();
        mainStage().startWorldModeButtonHit(2);
        pause();
        assertEquals(EntitiesLayerState.IN_GAME_PAUSED, mainStage().entitiesLayer.getState());
        press("resume", icon("UI/PauseUI/play_icon"));
        // The layer's state is checked, not the HUD, since leaving the pause state is what
        // resuming means.
        until("playing again", 5, () -> mainStage().entitiesLayer.getState() == EntitiesLayerState.IN_GAME_PLAYING);

        pause();
        // Read before the retry so the wait can tell the retry's new MainScreen from the paused
        // one.
        Screen first = GameBoot.start().getScreen();
        press("retry", icon("UI/PauseUI/retry_icon"));
        until("the world again", 10, () -> newMainScreen(first) && shown(text(i18n("levelNumber", 2))) != null);
        assertEquals(GameMode.WORLD, controller().getMode());

        pause();
        // The home check compares against the retried screen, not the first one.
        Screen retried = GameBoot.start().getScreen();
        press("home", icon("UI/PauseUI/home_icon"));
        until("home", 10, () -> newMainScreen(retried));
        assertNotNull(shown(HomeLayerHD.class));
    }

    @Test
    public void resumeAtSixtyFramesASecondPlaysAgain() {
        begin();
        mainStage().startWorldModeButtonHit(2);
        pause();
        press("resume", icon("UI/PauseUI/play_icon"));
        // This overload steps frames at 1/60 second instead of the default STEP and returns
        // whether the state was reached within 5 seconds.
        assertTrue("playing again", GameBoot.until(
                () -> mainStage().entitiesLayer.getState() == EntitiesLayerState.IN_GAME_PLAYING, 5, 1 / 60f));
    }

    /**
     * Taps the run's pause button until the pause menu shows: it is refused while the run's
     * ceremonies are on.
     */
    private static void pause() {
        // button() returns null while the pause button is absent or a touch would not reach it, so
        // no tap is made on those frames and the loop tries again within 20 seconds.
        until("paused", 20, () -> {
            Actor button = button(icon("UI/GameUI/pause_button"));
            if (button != null) tap(button);
            return shown(RogueModePauseHUD.class) != null;
        });
    }
}
