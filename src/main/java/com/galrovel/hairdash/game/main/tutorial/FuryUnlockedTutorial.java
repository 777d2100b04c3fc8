/*
 * Builds and starts the fury tutorial. firstSequence appends a fixed list of steps to a fresh
 * FTUEResizable, which is then added to the TutorialStage and driven by an FTUEController with the
 * player-input HUD hidden. The steps dim the screen and show an intro prompt. They then highlight
 * click zones, first on the village transition stage and then on the HighResolutionStage, with
 * text prompts between them, and end on a final prompt. Positions are offset by the notch size and
 * the screen-height difference that ForgeUnlockedTutorial computes.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageTransitionHighResolutionStage;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class FuryUnlockedTutorial {

    /**
     * Each call builds a new FTUEResizable and controller. Every step is appended before
     * getCurrentSequenceAdapter is read for the controller.
     */
    public static void furyTutorial(){
        FTUEResizable ftueResizable = new FTUEResizable(Utility.nullConsumer());
        firstSequence(ftueResizable);
        ServiceProvider.get(TutorialStage.class).addResizable(ftueResizable);
        FTUEController controller = new FTUEController(ftueResizable.getCurrentSequenceAdapter(), ftueResizable);
        controller.setShowPlayerInputHUD(false);
    }

    private static void firstSequence(FTUEResizable ftue){
        I18NBundle translationBundle = TranslationManager.getTranslationBundle();
        float notchSize = ForgeUnlockedTutorial.computeNotchSize();
        float differenceHeight = ForgeUnlockedTutorial.computeScreenHeightDifference();
        // The anchor is reused as the y of the first click zone below, so the prompt height and
        // that zone move together; with a height difference of 40 both are 540.
        float anchor = 500f + differenceHeight;
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(anchor, ftue));
        ftue.addSequence(TutorialSequencesBuilder.showBlackOverlay(ftue));
        ftue.addSequence(TutorialSequencesBuilder.showInfo(ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideBlackBars(ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequence(translationBundle.get("furyTutorialInitialPrompt"), ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideBlackOverlay(ftue));
        ftue.addSequence(TutorialSequencesBuilder.setXAnchor(350f + notchSize, ftue));
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(430f + differenceHeight, ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("forgeTutorialGoToVillagePrompt"),0, ftue));
        // The cast truncates, so a notch of 33.7 puts the 240 by 260 zone at x 33. This zone is
        // tied to VillageTransitionHighResolutionStage, while the later zones use
        // HighResolutionStage.
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromLeft( (int) notchSize, (int) anchor, 240, 260,
                ftue, ServiceProvider.get(VillageTransitionHighResolutionStage.class)));
        // HIGH RES
        ftue.addSequence(TutorialSequencesBuilder.hideInfo(ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideSelection(ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("armoryTutorialOpenArmory"),1, ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideInfo(ftue));
        ftue.addSequence(TutorialSequencesBuilder.selectFromRight( 45, 120, 450f, 190f,
                ftue, ServiceProvider.get(HighResolutionStage.class), true));
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(800f + differenceHeight, ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("furyTutorialSwitchToFury"), ftue));
        // The x argument adds only half the notch: with a notch of 40 it is 170 + 20 = 190.
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromRight((int) (170 + notchSize/2), 0, 120, 180,
                ftue, ServiceProvider.get(HighResolutionStage.class), false));
        ftue.addSequence(TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("furyTutorialSetsPrompt"), ftue));
        // Here the whole notch is added, so a notch of 40 gives 653.
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromRight((int) (613 + notchSize), 180, 280, 240,
                ftue, ServiceProvider.get(HighResolutionStage.class), true));
        ftue.addSequence(TutorialSequencesBuilder.hideSelection(ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequence(translationBundle.get("furyTutorialFinalPrompt"), ftue));
    }
    
}
