/*
 * Checks which tutorials start and what they change. The run tutorials are built straight from
 * FTUEStages and count as shown when their layer lands on the TutorialStage service. The forge
 * tutorial is set off by a controller message and checked after the trip home. Both tests share
 * one game, booted once before them, and one save, deleted after them. The forge test must put its
 * flags back in its finally block so the other test sees the state it started from.
 */
package com.galrovel.hairdash.game.main.tutorial;

import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.home.HomeDriver.text;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.home.HomeDriver;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * When the tutorials start: the run tutorials by world and horde best score, the feature
 * tutorials on the return home after the run that unlocked the feature.
 */
public class TutorialTriggersTest {

    @BeforeClass
    public static void boot() {
        // Boots once for the whole class, so the service provider holds the TutorialStage and
        // UserExperienceManager that both tests read.
        HomeDriver.game();
    }

    @AfterClass
    public static void deleteSave() {
        // Removes the save these tests wrote, so a later test class does not start with the forge
        // tutorial already marked as seen.
        GameBoot.deleteSave();
    }

    /**
     * Whether the tutorial was put on the tutorial stage; it is taken off again.
     */
    private static boolean shown(FTUEController tutorial) {
        // Compares by identity with the TutorialStage service, so a layer on any other stage, or
        // on none, counts as not shown.
        boolean shown = tutorial.getFtueLayer().getStage() == ServiceProvider.get(TutorialStage.class);
        // The layer is taken off right after the check, so the next check in the same test never
        // sees a layer left over from the last one.
        tutorial.getFtueLayer().remove();
        return shown;
    }

    @Test
    public void onlyTheFirstWorldAndHordeRunsUpToABestScoreOf20HaveATutorial() {
        // A no-op pause callback, because pausing is not checked here.
        Consumer<Boolean> pause = Utility.nullConsumer();
        FTUEController firstWorld = FTUEStages.tutorialForWorld(1, pause, false);
        assertTrue(shown(firstWorld));
        // Even the first-world tutorial starts with the player input HUD hidden.
        assertFalse(firstWorld.isShowPlayerInputHUD());
        assertFalse(shown(FTUEStages.tutorialForWorld(2, pause, false)));
        assertTrue(shown(FTUEStages.tutorialForStage(1, 1, pause)));
        assertFalse(shown(FTUEStages.tutorialForStage(1, 2, pause)));
        // The best-score bound includes its end: 20 still gets the tutorial and 21 does not.
        assertTrue(shown(FTUEStages.rogue(20, pause)));
        assertFalse(shown(FTUEStages.rogue(21, pause)));
    }

    @Test
    public void backHomeFromTheRunThatOpensTheForgeTheForgeTutorialPlaysOnce() {
        UserExperienceManager ux = ServiceProvider.get(UserExperienceManager.class);
        // The runnable that keep returns is run in the finally block to undo what this call set
        // up, so the flags are put back even if an assert fails.
        Runnable flags = GameBoot.keep(ux, new UserExperienceManager.UserExperienceManagerData());
        ControllerMessages messages = GameBoot.profile().getControllerMessages();
        // With the trigger set, the next trip home plays the forge tutorial.
        messages.triggerForgeTutorial(true);
        try {
            HomeDriver.goHome();
            // Looks for the translated prompt, not a fixed string, so the check holds in whatever
            // language the save uses.
            assertTrue(text(root(TutorialStage.class)).contains(getTranslationBundle().get("forgeTutorialInitialPrompt")));
            assertTrue(ux.isSawForgeTutorial());
            assertFalse(ux.isForgeLocked());
        } finally {
            // Clears the trigger first, then puts the flags back, then goes home again, so the
            // game is left at home with no tutorial waiting.
            messages.triggerForgeTutorial(false);
            flags.run();
            HomeDriver.goHome();
        }
    }
}
