/*
 * Scripts the Armory walkthrough as an ordered chain of tutorial steps on one FTUEResizable layer,
 * then adds that layer to the TutorialStage service and hands it to an FTUEController.
 * armoryTutorial fills the layer through firstSequence before registering it, so the controller is
 * built from a layer that already holds every step. The steps set text anchors, show and hide
 * overlays, show text, highlight screen regions, grant a currency bonus and end on a clickable
 * highlight, in the exact order they are added.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Builds and starts the tutorial for the Armory
 */
public final class ArmoryTutorial {

    /**
     * Throwing here means even a reflective call cannot create an instance, so the class is only
     * used through its static methods.
     */
    private ArmoryTutorial() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Passes a no-op pause consumer, so this tutorial never pauses game entities; the current
     * sequence adapter is read only after firstSequence has added every step.
     */
    public static void armoryTutorial(ProfileManager profileManager) {
        FTUEResizable ftues = new FTUEResizable(Utility.nullConsumer());
        firstSequence(ftues, profileManager);
        ServiceProvider.get(TutorialStage.class).addResizable(ftues);
        FTUEController ftueController = new FTUEController(ftues.getCurrentSequenceAdapter(), ftues);
        // The player input HUD stays hidden for the whole Armory tutorial.
        ftueController.setShowPlayerInputHUD(false);
    }


    /**
     * Steps run in the order they are added here, so anchor-setting steps must come before the
     * text steps they are meant to place.
     */
    private static void firstSequence(FTUEResizable ftues, ProfileManager profileManager) {
        ftues.addSequence(TutorialSequencesBuilder.setYAnchor(500, ftues));

        ftues.addSequence(TutorialSequencesBuilder.showBlackOverlay(ftues));

        ftues.addSequence(TutorialSequencesBuilder.showInfo(ftues));

        ftues.addSequence(TutorialSequencesBuilder.hideBlackBars(ftues));

        ftues.addSequence(TutorialSequencesBuilder.textSequence("Welcome to the [GOLD]Armory[]!", ftues));

        ftues.addSequence(TutorialSequencesBuilder.textSequence(
                "Here, you can [GOLD]customize your characters[] with lots of armor parts.\n" +
                        "Let's look at some basics!", ftues));

        ftues.addSequence(TutorialSequencesBuilder.selectFromLeft(180, 860, 300, 200, ftues));

        ftues.addSequence(TutorialSequencesBuilder.hideBlackOverlay(ftues));

        ftues.addSequence(TutorialSequencesBuilder.setYAnchor(450, ftues));

        ftues.addSequence(TutorialSequencesBuilder.setXAnchor(0, ftues));

        ftues.addSequence(TutorialSequencesBuilder.textSequence(
                "You can [GOLD]change character[] here. Each character has his/her own special armor sets.", 0,
                ftues));

        ftues.addSequence(TutorialSequencesBuilder.selectFromRight(0, 0, 150,
                1180, ftues));

        ftues.addSequence(TutorialSequencesBuilder.setXAnchorFromRight(200, ftues));

        ftues.addSequence(TutorialSequencesBuilder.textSequence(
                "You can change [GOLD]individual armor parts[]. This is the list of the different type of parts.", ftues));

        ftues.addSequence(TutorialSequencesBuilder.setXAnchorFromRight(250, ftues));

        ftues.addSequence(TutorialSequencesBuilder.setYAnchor(430, ftues));

        // The horizontal offset is a supplier, so it is computed from the layer width when used
        // rather than now; for example, a width of 1920 gives 1920 / 4 - 480 = 0.
        ftues.addSequence(TutorialSequencesBuilder.selectFromRightWithOffset(450, 195, 580, 230,
                () -> ftues.getWidth() / 4 - 480, ftues));

        ftues.addSequence(TutorialSequencesBuilder.textSequence(
                "Finally, you can spend gems to unlock [GOLD]random armor parts[]!", 0, ftues));


        // Reads the current golds and writes back that value plus 40 when this step runs, not when
        // the sequence is built.
        ftues.addSequence(TutorialSequencesBuilder.runnable(() ->
            profileManager.getPlayerStats().setGolds(profileManager.getPlayerStats().getGolds() + 40), ftues));

        ftues.addSequence(TutorialSequencesBuilder.textSequenceNoPause(
                "We just gave you 20 gems.\n" +
                        "[GOLD]Give it a try!", ftues));

        // Uses the same rectangle and offset supplier as the earlier highlight, so the click
        // target lands on the region that was shown before.
        ftues.addSequence(TutorialSequencesBuilder.clickSelectFromRight(450, 195, 580, 230,
                () -> ftues.getWidth() / 4 - 480, ftues));
    }
}
