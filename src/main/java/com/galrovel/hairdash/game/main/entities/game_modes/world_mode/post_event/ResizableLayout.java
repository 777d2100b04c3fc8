/*
 * Table base class with helpers that order animation steps through CompletionBarrierAction. Each
 * helper queues a sequence on this table that opens with the previous barrier's lock and ends with
 * a fresh barrier it returns, so calls can be nested into a timeline.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ResizableLayout extends Table {

	/**
	 * next is called only when the run step is reached after prevAction's lock, so the following
	 * barrier is built late; the returned barrier comes after that barrier's lock.
	 */
	protected CompletionBarrierAction waitFor(CompletionBarrierAction prevAction, Supplier<CompletionBarrierAction> next) {
		CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
		addAction(sequence(
				prevAction.lock(),
				run(() -> addAction(sequence(next.get().lock(), localBarrier)))
		));
		return localBarrier;
	}

	protected CompletionBarrierAction runAfter(CompletionBarrierAction previous, Action run) {
		CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
		addAction(sequence(previous.lock(), run, localBarrier));
		return localBarrier;
	}

	protected CompletionBarrierAction waitAfter(CompletionBarrierAction previous, float delay) {
		CompletionBarrierAction localBarrier = new CompletionBarrierAction(1);
		addAction(sequence(previous.lock(), delay(delay), localBarrier));
		return localBarrier;
	}

}
