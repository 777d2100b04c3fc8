/*
 * Checks how runs are rebuilt from a mode. A retry of a world tutorial at world 2 is driven
 * through the booted game, and the test waits for a fresh screen showing world 2 in WORLD mode. A
 * mode with no runs, the home menu, makes the factory throw.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import static com.galrovel.hairdash.GameBoot.until;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.*;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Screen;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.MainScreen.RetryConfiguration;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode;

import org.junit.Test;

/**
 * The runs GameModeFactory builds from a retry.
 */
public class GameModeFactoryTest {

    @Test
    public void aWorldTutorialRetryReplaysItsWorldAsAWorldRun() {
        begin();
        // The finally block makes end() restore the profile blocks that begin() kept, even when
        // the wait or the assert fails.
        try {
            // The screen is read before the retry, so newMainScreen can tell the retry's new
            // MainScreen apart from it.
            Screen home = GameBoot.start().getScreen();
            mainStage().onGameRetry(new RetryConfiguration(-1, -1, 2, MainStage.GameMode.WORLD_TUTORIAL, null));
            until("world 2 again", 10, () -> newMainScreen(home) && shown(text(i18n("levelNumber", 2))) != null);
            assertEquals(GameMode.WORLD, controller().getMode());
        } finally {
            end();
        }
    }

    @Test(expected = IllegalStateException.class)
    public void aModeWithoutRunsIsRefused() {
        // All six collaborators are null, so the expected IllegalStateException must be thrown
        // before any of them is used; a NullPointerException would fail the test.
        new GameModeFactory(null, null, null, null, null, null).createGameModeConfiguration(null, MainStage.GameMode.HOME_MENU);
    }
}
