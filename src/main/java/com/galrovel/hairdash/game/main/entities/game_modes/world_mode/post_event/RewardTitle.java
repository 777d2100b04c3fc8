/*
 * Shows the translated reward header in large light blue text with a dark blue shadow.
 * startAnimation makes it visible, runs the stamp effect and the impact sound event together, then
 * waits on the parent shake before reaching the returned barrier. Unlike LevelTitle it takes no
 * previous barrier, so its actions are queued to start right away. prepareAnimation is the step
 * that hides it until then.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController.playOnEvent;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.DARK_BLUE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.stamp;
import static com.galrovel.hairdash.utilities.scene2d.UIS.extraBoldText100;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

class RewardTitle extends Container<Actor> {

	private final Consumer<CompletionBarrierAction> shakeParent;

	RewardTitle(Consumer<CompletionBarrierAction> shakeParent) {
		super(shadow(extraBoldText100(getTranslationBundle().get("rewardHeader"), LIGHT_BLUE_TEXT_COLOR), DARK_BLUE_TEXT_COLOR));

		this.shakeParent = shakeParent;
	}

	void prepareAnimation() {
		setVisible(false);
	}

	CompletionBarrierAction startAnimation() {
		// Stamp setup is applied at once, before any of the queued actions run.
		ActionBuilders.prepareStamp(this, 2);
		CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
		addAction(sequence(
				visible(true),
				parallel(
						stamp(),
						run(() -> playOnEvent("CHECK_MARK_IMPACT"))
				),
				CustomActions.waitFor(shakeParent),
				localBarrier
		));
		return localBarrier;
	}
}
