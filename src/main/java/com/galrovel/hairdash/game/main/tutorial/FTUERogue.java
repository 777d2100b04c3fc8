/*
 * Builds the rogue-mode shop tutorial as an ordered chain of sequences on one FTUEResizable layer,
 * then registers the layer with TutorialStage and wraps it in an FTUEController with the player
 * input HUD and pre-event ceremony turned off. The first and third sequences hide the tools when
 * shown and wait for a screen callback (onPreShopScreen, onShopScreen) before showing the layer
 * and, one second later, the text box. The second sequence reads the "preshop" actor that the
 * first one stored in actorsBundle, so their order must be kept. The remaining sequences each
 * frame a fixed yellow rectangle, placed relative to the layer centre, and show one translated
 * message; the last clears the frame.
 */
package com.galrovel.hairdash.game.main.tutorial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.TutorialStage;
import com.galrovel.hairdash.game.main.tutorial.layers.TextBox;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class FTUERogue
{
	private FTUERogue()
	{
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	static FTUEController shopTutorial(Consumer<Boolean> pauseEntities)
	{
		FTUEResizable ftueLayer = new FTUEResizable(pauseEntities) {
			boolean isShown;

			@Override
			void hideTools()
			{
				super.hideTools();
				isShown = false;
			}

			@Override
			boolean isUIShown()
			{
				// The UI counts as shown while the isShown flag is set or the text box is visible;
				// hideTools clears the flag, so only the text box can keep this true afterwards.
				return isShown || textBox.isVisible();
			}
		};
		TextBox textBox = ftueLayer.textBox;

		ftueLayer.addSequence(new BaseFTUESequence(false) {
			@Override
			void show()
			{
				ftueLayer.hideTools();
			}

			@Override
			public void onPreShopScreen(Actor group)
			{
				// Stores the pre-shop group so the next sequence can attach its click zone to that
				// group's stage; without it, get("preshop") in the next sequence returns null.
				ftueLayer.actorsBundle.put("preshop", group);
				ftueLayer.showLayer();
				// The text box appears only after a one-second delay, run as an action on the
				// layer.
				ftueLayer.addAction(Actions.delay(1f, Actions.run(() -> {
					textBox.setVisible(true);
					textBox.setYAnchor(-10);
					textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialGold"));
					skippedAfterOneClickOnScenario(true);
				})));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence(false) {
			@Override
			void show()
			{
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialClaimGold"));
				// The claim zone starts 50 right of and 265 below the layer centre and is 530 by
				// 165; for a 1920x1080 layer that gives x 1010 and y 275.
				float startX = ftueLayer.getWidth() / 2 + 50;
				float startY = ftueLayer.getHeight() / 2 - 265;
				float width = 530;
				float height = 165;
				ftueLayer.selectZone(startX, startY, width, height, Color.YELLOW);
				// The click zone lives on the pre-shop stage so it receives that screen's input;
				// clicking hides the yellow frame and advances to the sequence that waits for
				// onShopScreen.
				addActor(ftueLayer.createDirectClickZone(startX, startY, width, height, () -> {
					ftueLayer.selection.setVisible(false);
					ftueLayer.nextSequence();
				}, ftueLayer.actorsBundle.get("preshop").getStage(), false));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence(false) {
			@Override
			void show()
			{
				ftueLayer.hideTools();
			}

			@Override
			public void onShopScreen()
			{
				ftueLayer.showLayer();
				ftueLayer.addAction(Actions.delay(1f, Actions.run(() -> {
					textBox.setVisible(true);
					ftueLayer.setTextBoxToDefaultAnchor();
					textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialShopPresentation"));
					skippedAfterOneClickOnScenario(true);
				})));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void show()
			{
				// Frames the gold counter, a 300 by 90 box whose corner sits 540 right of and 330
				// above the centre.
				ftueLayer.selectZone(ftueLayer.getWidth() / 2 + 540, ftueLayer.getHeight() / 2 + 330, 300, 90, Color.YELLOW);
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialGoldCounterPresentation"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void show()
			{

				ftueLayer.selectZone(ftueLayer.getWidth() / 2 - 750, ftueLayer.getHeight() / 2 - 360, 1500, 550, Color.YELLOW);
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialPowerUpsPresentation"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void show()
			{

				ftueLayer.selectZone(ftueLayer.getWidth() / 2 - 630, ftueLayer.getHeight() / 2 + 45, 250, 80, Color.YELLOW);
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialActivePowerPresentation"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void show()
			{

				ftueLayer.selectZone(ftueLayer.getWidth() / 2 - 340, ftueLayer.getHeight() / 2 + 45, 270, 80, Color.YELLOW);
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialPassivePowerPresentation"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void show()
			{

				ftueLayer.selectZone(ftueLayer.getWidth() / 2 + 27, ftueLayer.getHeight() / 2 + 40, 250, 80, Color.YELLOW);
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialOneRoundPresentation"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void show()
			{

				// Unlike the other frames, this y of 130 is measured from the bottom edge rather
				// than from the centre; only x follows the layer width.
				ftueLayer.selectZone(ftueLayer.getWidth() / 2 - 830, 130, 300, 150, Color.YELLOW);
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialShopRefresh"));
			}
		});

		ftueLayer.addSequence(new BaseFTUESequence() {
			@Override
			void show()
			{
				// The last step hides the frame and leaves only the closing text.
				ftueLayer.selection.setVisible(false);
				textBox.setTextAndBounce(TranslationManager.getTranslationBundle().get("hordeTutorialFinal"));
			}
		});
		ServiceProvider.get(TutorialStage.class).addResizable(ftueLayer);

		// The controller is built from the sequence adapter after every sequence has been added,
		// so sequences must be added before this line.
		FTUEController controller = new FTUEController(ftueLayer.getCurrentSequenceAdapter(), ftueLayer);
		controller.setShowPlayerInputHUD(false);
		controller.setShowPreEventCeremony(false);
		return controller;
	}
}
