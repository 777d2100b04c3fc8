/*
 * Builds and starts the rogue tutorial in the same way as the fury tutorial. A fresh FTUEResizable
 * gets its steps from firstSequence, is added to the TutorialStage, and is driven by an
 * FTUEController with the player-input HUD hidden. The steps show intro text, move the text anchor
 * and highlight one click zone, then end by reporting completion to AnalyticsManager.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class RogueUnlockedTutorial {

    /**
     * Throwing, rather than only being private, also blocks instances created through reflection.
     */
    private RogueUnlockedTutorial() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static void rogueTutorial(){
        FTUEResizable ftue = new FTUEResizable(Utility.nullConsumer());
        firstSequence(ftue);
        ServiceProvider.get(TutorialStage.class).addResizable(ftue);
        FTUEController controller = new FTUEController(ftue.getCurrentSequenceAdapter(), ftue);
        controller.setShowPlayerInputHUD(false);
    }

    private static void firstSequence(FTUEResizable ftue) {
        float notchSize = ForgeUnlockedTutorial.computeNotchSize();
        float differenceHeight = ForgeUnlockedTutorial.computeScreenHeightDifference();
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(500f + differenceHeight, ftue));
        ftue.addSequence(TutorialSequencesBuilder.showBlackOverlay(ftue));
        ftue.addSequence(TutorialSequencesBuilder.showInfo(ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideBlackBars(ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequence(TranslationManager.getTranslationBundle().get("hordeModeTutorial1"), ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideBlackOverlay(ftue));
        ftue.addSequence(TutorialSequencesBuilder.setXAnchor(350f + notchSize, ftue));
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(330f + differenceHeight, ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequenceNoPause(TranslationManager.getTranslationBundle().get("hordeModeTutorial2"),0,  ftue));
        // The zone's y adds the height difference once, so a difference of 40 gives 310. Unlike
        // the other click zones here, no target stage is passed.
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromLeft((int) (notchSize), (int) (differenceHeight + 270), 240, 240, ftue));
        // This step is appended last, so the analytics report comes after the click zone step.
        ftue.addSequence(TutorialSequencesBuilder.runnable(() -> ServiceProvider.get(AnalyticsManager.class).onRogueUnlockedTutorialCompleted(), ftue));
    }

}
