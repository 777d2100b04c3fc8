/*
 * Runs the forge unlock tutorial as a linear chain of TutorialSequencesBuilder steps on one layer
 * whose pause consumer does nothing. After the layer is registered with TutorialStage, a
 * controller with the input HUD hidden is started and not kept. Positions come from half the
 * virtual high-resolution height difference and the notch size, each read from
 * ResolutionConfiguration and falling back to 0 when that service is absent. The last two steps
 * report completion to analytics and then run onFinish, so the caller's callback comes after the
 * report.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageTransitionHighResolutionStage;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class ForgeUnlockedTutorial
{
	/**
	 * Vertical offset of the centred forge selection.
	 */
	static final int BUTTONS_HEIGHT = 120;

	private ForgeUnlockedTutorial()
	{
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	public static void forgeTutorial(Runnable onFinish)
	{
		final FTUEResizable ftueLayer = new FTUEResizable(Utility.nullConsumer());
		firstSequence(ftueLayer, onFinish);

		ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);
		new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer).setShowPlayerInputHUD(false);
	}

	private static void firstSequence(FTUEResizable ftueLayer, Runnable onFinish)
	{
		I18NBundle translationBundle = TranslationManager.getTranslationBundle();
		float beginX = 0;
		float screenHeightDifference = computeScreenHeightDifference();
		float yClickER = 0;
		float notchValue = computeNotchSize();
		// hintY is the height difference plus 500; with a difference of 60 it is 560, used both as
		// the first text anchor and as the village click zone's y.
		float hintY = yClickER + screenHeightDifference + 500;
		ftueLayer.addSequence(TutorialSequencesBuilder.setYAnchor(hintY, ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.showBlackOverlay(ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.showInfo(ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.hideBlackBars(ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.textSequence(translationBundle.get("forgeTutorialInitialPrompt"), ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.hideBlackOverlay(ftueLayer));
		// The text moves 350 right of the notch before the go-to-village prompt.
		ftueLayer.addSequence(TutorialSequencesBuilder.setXAnchor(beginX + notchValue + 350, ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.setYAnchor(yClickER + screenHeightDifference + 430, ftueLayer));

		ftueLayer.addSequence(
				TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("forgeTutorialGoToVillagePrompt"), 0,
						ftueLayer));
		// A 240 by 260 click zone at the notch edge and hintY on the village transition stage.
		ftueLayer.addSequence(
				TutorialSequencesBuilder.clickSelectFromLeft((int) (beginX + notchValue), (int) hintY, 240, 260, ftueLayer,
						ServiceProvider.get(VillageTransitionHighResolutionStage.class)));
		ftueLayer.addSequence(TutorialSequencesBuilder.hideInfo(ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.hideSelection(ftueLayer));

		ftueLayer.addSequence(
				TutorialSequencesBuilder.textSequenceNoPause(translationBundle.get("forgeTutorialOpenForge"), 1, ftueLayer));

		ftueLayer.addSequence(TutorialSequencesBuilder.hideInfo(ftueLayer));

		ftueLayer.addSequence(TutorialSequencesBuilder.selectFromCenter(0, BUTTONS_HEIGHT, 460f, 190f, ftueLayer,
				ServiceProvider.get(HighResolutionStage.class), true));

		// This y adds the height difference twice, so a difference of 60 gives 620.
		ftueLayer.addSequence(
				TutorialSequencesBuilder.clickSelectFromRight((int) (beginX + notchValue + 40), (int) (yClickER + screenHeightDifference * 2 + 500),
						500, 190, ftueLayer,
						ServiceProvider.get(HighResolutionStage.class), true));

		ftueLayer.addSequence(TutorialSequencesBuilder.runnable(() -> ServiceProvider.get(AnalyticsManager.class).onForgeTutorialFinished(), ftueLayer));
		ftueLayer.addSequence(TutorialSequencesBuilder.runnable(onFinish, ftueLayer));
	}

	public static float computeScreenHeightDifference()
	{
		ResolutionConfiguration resolutionConfiguration = ServiceProvider.get(ResolutionConfiguration.class);
		// Half the virtual high-resolution height difference, or 0 without a configuration; a
		// difference of 120 gives 60.
		return ((resolutionConfiguration == null) ? 0 : resolutionConfiguration.virtualHighResHeightDifference()) / 2f;
	}

	public static float computeLowResScreenHeightDifference()
	{
		ResolutionConfiguration resolutionConfiguration = ServiceProvider.get(ResolutionConfiguration.class);
		// Same as above but from the low-resolution difference.
		return ((resolutionConfiguration == null) ? 0 : resolutionConfiguration.virtualLowResHeightDifference()) / 2f;
	}

	public static float computeNotchSize()
	{
		ResolutionConfiguration resolutionConfiguration = ServiceProvider.get(ResolutionConfiguration.class);
		// Unlike the height helpers, the notch size is returned whole, not halved.
		return (resolutionConfiguration == null) ? 0 : resolutionConfiguration.notchSize();
	}
}
