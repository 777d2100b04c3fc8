/*
 * Builds the cell for one day of the daily login reward: a dark background stacked under a table
 * holding a translated day header, a faded divider and the supplied reward view. Completion is
 * shown by turning the header green and calling the reward view's own complete state. The
 * constructor sets this state at once, and completeAction plays it through the reward view's
 * animation.
 */
package com.galrovel.hairdash.game.main.daily_login;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * An actor that represents a single days reward for the Daily Login mechanic
 */
public class DailyLoginDayView extends Stack {
	private final CustomLabel dayHeader;
	private final DailyLoginRewardViewFactory.DailyLoginRewardView rewardView;

	/**
	 * dayIndex is zero-based and the header shows dayIndex + 1, so index 0 is labelled as day 1.
	 */
	DailyLoginDayView(final int dayIndex, final boolean completed, final DailyLoginRewardViewFactory.DailyLoginRewardView rewardView) {
		this.rewardView = rewardView;
		final Actor darkBackground = UIS.darkBkg();
		this.dayHeader = UIS.semiBoldText50(TranslationManager.getTranslationBundle().format("dayNumber", dayIndex + 1), ColorConstants.FONT_YELLOW_1);
		final TextureActor dayDivider = Layouts.whiteSquare(ServiceProvider.get(Skin.class), 140f, 2f,
				ColorConstants.FONT_YELLOW_1);
		// Alpha 0.4 softens the divider against the background.
		dayDivider.getColor().a = 0.4f;

		final Table rewardTable = new Table();
		rewardTable.top();
		rewardTable.add(dayHeader).padTop(15f).padBottom(10f).row();
		rewardTable.add(dayDivider).row();
		rewardTable.add(rewardView).padBottom(15f).grow();
		// Stack draws children in the order they are added, so the background goes first to sit
		// beneath the table.
		add(darkBackground);
		add(rewardTable);
		// Applies the initial state directly, with no animation.
		if (completed) {
			complete();
		} else {
			unComplete();
		}
	}

	private void unComplete() {
		rewardView.unComplete();
		dayHeader.setColor(ColorConstants.FONT_YELLOW_1);
	}

	private void complete() {
		rewardView.complete();
		dayHeader.setColor(UIS.COMPLETED_GREEN);
	}

	/**
	 * The header turns green only after completeRunnable runs inside the reward view's completion
	 * callback. followUpRunnable is wrapped in a zero-delay action on this actor, so it runs on
	 * the actor's next act() rather than inside the reward view's callback.
	 */
	public void completeAction(final Runnable completeRunnable, final Runnable followUpRunnable, Group effectGroup,
			DailyLoginRewardViewFactory.DailyLoginRewardEffectData effectData) {
		rewardView
				.completeAction(() -> {
					completeRunnable.run();
					dayHeader.setColor(UIS.COMPLETED_GREEN);
				},
						() -> addAction(Actions.delay(0f,
								Actions.run(followUpRunnable))), effectGroup, effectData);

	}
}
