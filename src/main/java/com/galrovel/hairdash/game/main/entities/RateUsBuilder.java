/*
 * Builds a modal popup that asks the player to rate the game, with a header, a bold question, five
 * star icons, a wrapped prompt and a row of three choices. create lays out the popup and wraps the
 * caller's runnable so that each choice first removes the popup from the stage and then runs that
 * runnable. createButtons gives each choice the same order of steps: report to analytics with the
 * player's rate-us report count, update the metadata or ask the social service to rate the game,
 * then call the wrapped runnable. All three choices share one Lock instance.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

/**
 * The Class RateUsBuilder.
 */
public final class RateUsBuilder {

	/**
	 * Instantiates a new rate us builder.
	 */
	private RateUsBuilder() {
		// Throwing here means that even a reflective call fails; every member is static, so no
		// instance is ever needed.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * Creates the rate us popup.
	 *
	 * @param metadata
	 *            the metadata
	 * @param runnable
	 *            the runnable
	 * @return the popup resizable
	 */
	public static PopupResizable create(final PlayerMetadata metadata, final Runnable runnable) {
		HDSkin skin = ServiceProvider.get(HDSkin.class);
		PopupResizable popup = new PopupResizable();
		final CustomLabel enjoyingLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("enjoyingSentence"),
				UIS.BEIGE_LABEL_COLOR);
		final CustomLabel rateUsPromptLabel = UIS.semiBoldText60(TranslationManager.getTranslationBundle().get("rateUsPrompt"),
				UIS.BEIGE_LABEL_COLOR);
		rateUsPromptLabel.setAlignment(Align.center);
		rateUsPromptLabel.setLineHeight(65);
		rateUsPromptLabel.setWrap(true);
		final HorizontalGroup starsGroup = new HorizontalGroup();
		// Five icons, fixed; they are only decoration and take no input.
		for (int i = 0; i < 5; i++) {
			starsGroup.addActor(Layouts.actor(skin, "Hd/UI/Levels/icon_count_star"));
		}
		// The popup is removed before the caller's runnable runs, so that runnable sees the popup
		// already detached.
		Actor buttonsActor = createButtons(metadata, () -> {
			popup.remove();
			runnable.run();
		});
		Table table = new Table();
		table.top().padTop(100).padBottom(400);
		table.add(enjoyingLabel).padBottom(50).row();
		table.add(starsGroup).padBottom(30).row();
		table.add(rateUsPromptLabel).row();
		popup.addFancyHeader(TranslationManager.getTranslationBundle().get("rateUsHeader"));
		popup.add(table);

		// The buttons go in a separate cell below the table, stretched across the width and inset
		// 70 on each side.
		popup.add(Layouts.container(buttonsActor).fillX().bottom().padBottom(60).padLeft(70).padRight(70));
		popup.layoutSize(1200, 700);
		popup.addShowAnimation(Utility.nullRunnable());
		return popup;
	}

	/**
	 * Creates the buttons.
	 *
	 * @param metadata
	 *            the metadata
	 * @param runnable
	 *            the runnable
	 * @return the actor
	 */
	private static Actor createButtons(final PlayerMetadata metadata, final Runnable runnable) {
		// One Lock is passed to both buttons and to the touch-down listener, so all three choices
		// are tied to the same lock.
		final Lock lock = new Lock();
		final CustomButton laterButton = UIS.brown(
				Layouts.container(UIS.boldText70(TranslationManager.getTranslationBundle().get("laterButton"), UIS.BROWN_BUTTON_LABEL_COLOR).align(Align.center)).width(300),
				lock,
				() -> {
					ServiceProvider.get(AnalyticsManager.class).onRateUsReported(metadata.getNbRateUsReported());
					metadata.delayRatingCounter();
					runnable.run();
				});
		// "Never" is a plain text container with a touch-down listener rather than a styled
		// button, which gives it less weight than the other two.
		final Container neverContainer = Layouts.container(
				UIS.boldText70(TranslationManager.getTranslationBundle().get("neverButton"), UIS.BEIGE_LABEL_COLOR).align(Align.center)).width(200);
		Layouts.addStrictLockTouchdownListener(neverContainer, lock, () -> {
			ServiceProvider.get(AnalyticsManager.class).onRateUsDisabled(metadata.getNbRateUsReported());
			metadata.disableRatingCounter();
			runnable.run();
		});
		final CustomButton rateButton = UIS.green(
				Layouts.container(UIS.boldText70(TranslationManager.getTranslationBundle().get("rateButton"), UIS.GREEN_BUTTON_LABEL_COLOR).align(Align.center)).width(300),
				lock,
				() -> {
					ServiceProvider.get(AnalyticsManager.class).onRateUsAccepted(metadata.getNbRateUsReported());
					// Only the accept path calls rateGame; it leaves the metadata counters
					// unchanged, unlike the later and never paths.
					ServiceProvider.get(SocialServices.class).rateGame();
					runnable.run();
				});
		Table buttonsTable = new Table();
		// The expanding left cell pushes "later" and "rate" to the right edge, leaving "never"
		// alone on the left.
		buttonsTable.add(neverContainer).expandX().left();
		buttonsTable.add(laterButton).right().padRight(30);
		buttonsTable.add(rateButton).right();
		return buttonsTable;
	}
}
