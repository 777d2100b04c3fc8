/*
 * Contract for a piece of the post-event screen: it exposes its actor, a preparation step and two
 * animation stages, each taking the barrier to wait on and returning one that later pieces can
 * chain after. nullComponent gives a placeholder that does nothing.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;

public interface LayoutComponent {

	Actor asActor();

	CompletionBarrierAction startAnimation(CompletionBarrierAction mainBarrier);

	CompletionBarrierAction startAnimation2(CompletionBarrierAction mainBarrier);

	void prepareAnimation();

	static LayoutComponent nullComponent(){
		// Created once per nullComponent call, so asActor returns the same bare Actor each time,
		// while both stages return the shared NULL_BARRIER.
		Actor actor = new Actor();

		return new LayoutComponent() {
			@Override
			public Actor asActor() {
				return actor;
			}

			@Override
			public CompletionBarrierAction startAnimation(CompletionBarrierAction mainBarrier) {
				return CompletionBarrierAction.NULL_BARRIER;
			}

			@Override
			public CompletionBarrierAction startAnimation2(CompletionBarrierAction mainBarrier) {
				return CompletionBarrierAction.NULL_BARRIER;
			}

			@Override
			public void prepareAnimation() {
			}
		};
	}
}
