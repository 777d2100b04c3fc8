/*
 * Builds and starts the training tutorial, whose caller supplies onComplete to be run as the last
 * step. firstSequence queues intro text, click zones on the village transition stage and then on
 * the HighResolutionStage, and timed delays between repeated clicks. It also queues one custom
 * sequence from createAppointmentsStartingSequence that walks through three appointment zones and
 * advances the tutorial itself by calling nextSequence. After the final prompt, completion is
 * reported to AnalyticsManager, OSManager asks for notification permission, and then onComplete
 * runs.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.OSManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageButtonsResizable;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageTransitionHighResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.growth.village.appointment.AppointmentsResizable;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class TrainingUnlockedTutorial {

    private TrainingUnlockedTutorial() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * onComplete is not run here; it is appended as the last step.
     */
    public static void trainingTutorial(Runnable onComplete) {
        FTUEResizable ftueResizable = new FTUEResizable(Utility.nullConsumer());
        firstSequence(ftueResizable, onComplete);
        ServiceProvider.get(TutorialStage.class).addResizable(ftueResizable);
        FTUEController controller = new FTUEController(ftueResizable.getCurrentSequenceAdapter(), ftueResizable);
        controller.setShowPlayerInputHUD(false);
    }

    private static void firstSequence(FTUEResizable ftue, Runnable onComplete) {
        I18NBundle translationBundle = TranslationManager.getTranslationBundle();
        // The cast to int keeps the zone sums below as integers, so a difference of 37.9 becomes
        // 37. Lower zones add it twice, so 37 moves 760 to 834.
        int differenceHeight = (int) ForgeUnlockedTutorial.computeScreenHeightDifference();
        float notch = ForgeUnlockedTutorial.computeNotchSize();
        int anchor = 500 + differenceHeight;
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(anchor, ftue));
        ftue.addSequence(TutorialSequencesBuilder.showBlackOverlay(ftue));
        ftue.addSequence(TutorialSequencesBuilder.showInfo(ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideBlackBars(ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequence(translationBundle.get("trainingTutorialInitialPrompt"), ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideInfo(ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideBlackOverlay(ftue));
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromLeft((int) notch, anchor, 240, 260, ftue, ServiceProvider.get(VillageTransitionHighResolutionStage.class)));
        ftue.addSequence(TutorialSequencesBuilder.hideSelection(ftue));
        ftue.addSequence(TutorialSequencesBuilder.delay(1f, ftue));
        // This uses the same -970 centre offset, 120 y, 450 width and 190 height as the first zone
        // built in the show method of createAppointmentsStartingSequence.
        ftue.addSequence(TutorialSequencesBuilder.selectFromCenter(-970, 120, 450f, 190f, ftue, ServiceProvider.get(HighResolutionStage.class), true));
        ftue.addSequence(TutorialSequencesBuilder.setXAnchorFromRight(830f, ftue));
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(620f, ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("trainingTutorialCollectGoldPrompt"), ftue));
        // With a notch of 0 the x argument is 230. The identical zone is offered again after the
        // 3.5 second delay.
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromRight((int) (230 + notch), 760 + (differenceHeight * 2), 500, 190, ftue, ServiceProvider.get(HighResolutionStage.class), true));
        ftue.addSequence(TutorialSequencesBuilder.hideInfo(ftue));
        ftue.addSequence(TutorialSequencesBuilder.hideSelection(ftue));
        ftue.addSequence(TutorialSequencesBuilder.delay(3.5f, ftue));
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromRight((int) (230 + notch), 760 + (differenceHeight * 2), 500, 190, ftue, ServiceProvider.get(HighResolutionStage.class), true));
        ftue.addSequence(TutorialSequencesBuilder.hideSelection(ftue));
        ftue.addSequence(TutorialSequencesBuilder.delay(1.75f, ftue));
        // The same 150 by 150 zone at x 0 appears again after the 1.5 second delay below.
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromLeft( 0, 1130 + (differenceHeight * 2), 150, 150, ftue,  ServiceProvider.get(HighResolutionStage.class)));
        ftue.addSequence(TutorialSequencesBuilder.selectFromCenter(-490, 120, 450f, 190f, ftue, ServiceProvider.get(HighResolutionStage.class), true));
        // This y has no parentheses, but multiplication binds first, so 710 + 37 * 2 = 784.
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromRight((int) (10 + notch), 710 + differenceHeight * 2, 480, 190, ftue, ServiceProvider.get(HighResolutionStage.class), true));
        ftue.addSequence(TutorialSequencesBuilder.hideSelection(ftue));
        ftue.addSequence(TutorialSequencesBuilder.delay(1.5f, ftue));
        ftue.addSequence(TutorialSequencesBuilder.clickSelectFromLeft( 0, 1130 + (differenceHeight * 2), 150, 150, ftue,  ServiceProvider.get(HighResolutionStage.class)));
        ftue.addSequence(TutorialSequencesBuilder.setYAnchor(450 + differenceHeight, ftue));
        ftue.addSequence(TutorialSequencesBuilder.setXAnchor(200 + notch / 2, ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("trainingTutorialAppointmentsPrompts"), ftue));
        ftue.addSequence(createAppointmentsStartingSequence(ftue, ServiceProvider.get(HighResolutionStage.class)));
        ftue.addSequence(TutorialSequencesBuilder.hideSelection(ftue));
        ftue.addSequence(TutorialSequencesBuilder.textSequence(translationBundle.get("trainingTutorialFinalPrompt"), ftue));
        // The analytics report and the notification request run together in one step, after the
        // final prompt.
        ftue.addSequence(TutorialSequencesBuilder.runnable(() -> {
            ServiceProvider.get(AnalyticsManager.class).onTrainingTutorialCompleted();
            ServiceProvider.get(OSManager.class).askForNotificationsAuthorization();
        }, ftue));
        ftue.addSequence(TutorialSequencesBuilder.runnable(onComplete, ftue));
    }

    /**
     * Returns a sequence that advances itself. show registers a consumer on
     * VillageButtonsResizable and adds the first zone, and each zone's callback adds the next one,
     * ending with clickThirdAppointment. The height difference and the notch are read once here,
     * when the sequence is built, not when it is shown.
     */
    private static BaseFTUESequence createAppointmentsStartingSequence(FTUEResizable ftueLayer, Stage propagatedStage) {
        int differenceHeight = (int) ForgeUnlockedTutorial.computeScreenHeightDifference();
        float notchSize = ForgeUnlockedTutorial.computeNotchSize();
        return new BaseFTUESequence(false) {
            // This field is set by the consumer registered in show. The first appointment zone's
            // callback uses it, so it must have been delivered before that click.
            private AppointmentsResizable appointmentsResizable;

            @Override
            void show() {
                ServiceProvider.get(VillageButtonsResizable.class).registerAppointmentConsumer(appointmentsResizable -> {
                    this.appointmentsResizable = appointmentsResizable;
                });
                // Scales the x offset and width from a 1920-wide layout. A width of 2400 gives
                // ratio 1.25, x = 1200 - 970 * 1.25 * 0.95 = 48.125 and a zone width of 562.5; the
                // height stays 190.
                float ratio = ftueLayer.getWidth() / 1920f;
                // After the click, a scene2d delay action waits 0.3 seconds before the first
                // appointment zone is offered.
                addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() / 2 + (-970 * ratio * 0.95f), 120, ratio * 450f, 190f, Color.RED, () -> addAction(Actions.delay(.3f, Actions.run(this::clickFirstAppointment))), false));
            }

            private void clickFirstAppointment() {
                ftueLayer.hideInfo();
                // The zone's right edge sits 230 plus the notch from the layer's right edge, so a
                // width of 1920 and no notch give x 1190. Clicking it scrolls to appointment 2.
                addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() - 500 - 230 - notchSize, 230 + (differenceHeight * 2), 500, 190, Color.RED, () -> {
                    appointmentsResizable.scrollToAppointment(2);
                    clickSecondAppointment();
                }, true));
            }

            private void clickSecondAppointment() {
                // Here y adds the difference only once, so 400 + 37 = 437.
                addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() - 500 - 230 - notchSize, 400 + differenceHeight, 500, 190, Color.RED, () -> {
                    appointmentsResizable.scrollToAppointment(3);
                    clickThirdAppointment();
                }, true));
            }

            private void clickThirdAppointment() {
                // This y is fixed at 40, with no height offset.
                addActor(ftueLayer.zone(propagatedStage, ftueLayer.getWidth() - 500 - 230 - notchSize, 40, 500, 190, Color.RED, () -> {
                    // Unregisters the consumer added in show before handing control to the next
                    // sequence.
                    ServiceProvider.get(VillageButtonsResizable.class).removeAppointmentConsumer();
                    ftueLayer.nextSequence();
                }, true));
            }
        };
    }


}
