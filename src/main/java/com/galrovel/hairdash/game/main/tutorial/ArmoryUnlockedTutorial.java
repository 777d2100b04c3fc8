/*
 * Builds and starts the tutorial that runs once the armory is unlocked. armoryTutorial creates an
 * FTUEResizable, has firstSequence append every step to it, registers it with the TutorialStage,
 * then hands it to a new FTUEController with the player input HUD turned off. The steps show
 * prompts from the translation bundle, spotlight targets on the village transition stage and the
 * high resolution stage, and grant 30 gold through the ProfileManager. They then wait for the
 * "EXITED_RANDOM_CUSTOMIZATION" event and end on a spotlighted click.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageTransitionHighResolutionStage;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class ArmoryUnlockedTutorial {

    /**
     * Throws even when reached through reflection, so the class is only ever used through its
     * static entry point.
     */
    private ArmoryUnlockedTutorial() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The steps are appended before the FTUEResizable is registered and before the controller
     * reads getCurrentSequenceAdapter from it, so the controller starts from a populated sequence
     * list.
     */
    public static void armoryTutorial(ProfileManager profileManager) {
        FTUEResizable sequences = new FTUEResizable(Utility.nullConsumer());
        firstSequence(sequences, profileManager);
        ServiceProvider.get(TutorialStage.class).addResizable(sequences);
        FTUEController controller = new FTUEController(sequences.getCurrentSequenceAdapter(), sequences);
        controller.setShowPlayerInputHUD(false);
    }

    /**
     * Each addSequence call appends one step, so the order of calls here is the order the steps
     * are queued in.
     */
    private static void firstSequence(FTUEResizable sequences, ProfileManager profileManager) {
        I18NBundle bundle = TranslationManager.getTranslationBundle();
        // The float height difference is truncated to an int, so every anchor built from it is
        // whole: 37.8 becomes 37, giving a first topAnchor of 537.
        int screenYDiff = (int) ForgeUnlockedTutorial.computeScreenHeightDifference();
        float notchSize = ForgeUnlockedTutorial.computeNotchSize();
        int leftAnchor = 500;
        int spotlightX = 240;
        int spotlightY = 260;
        int spotlightSize = 240;
        int roadSpotlightSize = 450;
        int topAnchor = screenYDiff + leftAnchor;

        sequences.addSequence(TutorialSequencesBuilder.setYAnchor(topAnchor, sequences));
        sequences.addSequence(TutorialSequencesBuilder.showBlackOverlay(sequences));
        sequences.addSequence(TutorialSequencesBuilder.showInfo(sequences));
        sequences.addSequence(TutorialSequencesBuilder.hideBlackBars(sequences));
        sequences.addSequence(
                TutorialSequencesBuilder.textSequence(bundle.get("armoryTutorialInitialPrompt"), sequences));
        sequences.addSequence(TutorialSequencesBuilder.hideBlackOverlay(sequences));

        // With leftAnchor at 500 the text moves to x = 350 + notchSize, for example 350 on a
        // screen with no notch.
        sequences.addSequence(TutorialSequencesBuilder.setXAnchor(leftAnchor - 150 + notchSize, sequences));
        sequences.addSequence(TutorialSequencesBuilder.setYAnchor(screenYDiff + 430, sequences));
        sequences.addSequence(TutorialSequencesBuilder
                .textSequenceNoPause(bundle.get("forgeTutorialGoToVillagePrompt"), 0f, sequences));

        // This first click spotlight uses notchSize truncated to an int as its left offset and
        // targets the village transition stage, not the high resolution stage used by the later
        // spotlights.
        sequences.addSequence(TutorialSequencesBuilder.clickSelectFromLeft((int) notchSize, topAnchor,
                spotlightX, spotlightY, sequences, ServiceProvider.get(VillageTransitionHighResolutionStage.class)));
        sequences.addSequence(TutorialSequencesBuilder.hideInfo(sequences));

        sequences.addSequence(TutorialSequencesBuilder.hideSelection(sequences));
        sequences.addSequence(
                TutorialSequencesBuilder.textSequenceNoPause(bundle.get("armoryTutorialOpenArmory"), 1f, sequences));
        sequences.addSequence(TutorialSequencesBuilder.hideInfo(sequences));

        sequences.addSequence(TutorialSequencesBuilder.selectFromRight(45, 120, roadSpotlightSize, 190, sequences,
                ServiceProvider.get(HighResolutionStage.class), true));
        sequences.addSequence(TutorialSequencesBuilder.hideSelection(sequences));

        // topAnchor becomes screenYDiff + 800, for example 900 when screenYDiff is 100, and both
        // later setYAnchor steps reuse it.
        leftAnchor = 800;
        topAnchor = screenYDiff + leftAnchor;
        sequences.addSequence(TutorialSequencesBuilder.setYAnchor(topAnchor, sequences));
        sequences.addSequence(
                TutorialSequencesBuilder.textSequence(bundle.get("armoryTutorialExplanationPrompt"), sequences));
        // The gold grant runs as its own step before the buy prompt, which formats the same 30
        // into its text, so the two numbers must change together.
        sequences.addSequence(TutorialSequencesBuilder.runnable(() -> {
            profileManager.getPlayerStats().setGolds(profileManager.getPlayerStats().getGolds() + 30);
        }, sequences));
        sequences.addSequence(TutorialSequencesBuilder
                .textSequenceNoPause(bundle.format("armoryTutorialBuyChestPrompt", 30), sequences));
        sequences.addSequence(TutorialSequencesBuilder.clickSelectFromLeft(20, 0, spotlightX, spotlightSize, sequences,
                ServiceProvider.get(HighResolutionStage.class)));
        sequences.addSequence(TutorialSequencesBuilder.hideInfo(sequences));
        sequences.addSequence(TutorialSequencesBuilder.hideSelection(sequences));
        // The congratulation prompts are queued behind this wait, so they only follow once the
        // event named EXITED_RANDOM_CUSTOMIZATION arrives.
        sequences.addSequence(TutorialSequencesBuilder.waitForEvent("EXITED_RANDOM_CUSTOMIZATION", sequences));

        sequences.addSequence(TutorialSequencesBuilder.setXAnchor(20, sequences));
        sequences.addSequence(TutorialSequencesBuilder.setYAnchor(topAnchor, sequences));
        sequences.addSequence(TutorialSequencesBuilder.textSequence(bundle.get("armoryTutorialCongratulation"), sequences));
        sequences.addSequence(
                TutorialSequencesBuilder.textSequenceNoPause(bundle.get("armoryTutorialFinalPrompt"), sequences));
        // The final spotlight x is 613 + notchSize truncated to an int: 613 with no notch, 657 for
        // a notch of 44.5.
        sequences.addSequence(TutorialSequencesBuilder.clickSelectFromRight((int) (613 + notchSize), 180, 280, spotlightSize, sequences,
                ServiceProvider.get(HighResolutionStage.class), true));
    }

}
