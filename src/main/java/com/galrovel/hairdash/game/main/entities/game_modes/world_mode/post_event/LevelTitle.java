/*
 * Shows a level name as bold white shadowed text that appears with a stamp effect, an impact sound
 * event and a shake of its parent. prepareAnimation hides it first. startAnimation then queues the
 * reveal behind the given barrier and returns a fresh barrier placed last in the sequence, so the
 * next piece can chain after the shake.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController.playOnEvent;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.WHITE_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText50;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

class LevelTitle extends Container<Actor> {

	private final Consumer<CompletionBarrierAction> shakeParent;

	LevelTitle(String name, Consumer<CompletionBarrierAction> shakeParent) {
		super(shadow(boldText50(name, WHITE_TEXT_COLOR)));
		this.shakeParent = shakeParent;
	}

	void prepareAnimation() {
		setVisible(false);
	}

	CompletionBarrierAction startAnimation(CompletionBarrierAction previous) {
		CompletionBarrierAction barrier = new CompletionBarrierAction(1);
		// Stamp setup runs at once rather than inside the sequence, while the title is still
		// hidden by prepareAnimation.
		ActionBuilders.prepareStamp(this, 2);

		addAction(sequence(
				previous.lock(),
				visible(true),
				ActionBuilders.stamp(() -> playOnEvent("CHECK_MARK_IMPACT")),
				CustomActions.waitFor(shakeParent),
				barrier
		));
		return barrier;
	}

}
