/*
 * Fills its parent with one growing Stack cell and drops a new LifeLostIndicator into it for each
 * life loss.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.BaseResizableLayout;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

class LifeLostResizableLayout extends BaseResizableLayout {

	private Cell<Stack> stack;

	LifeLostResizableLayout() {
		layoutActors();
		settingUpAnimation();
	}

	@Override
	public void layoutActors() {
		setFillParent(true);
		top().left();
		stack = stack();
		stack.grow();
		validate();
	}

	@Override
	protected void settingUpAnimation() {
	}

	void lifeLost(int life) {
		Stack stackActor = stack.getActor();
		// Each finished indicator removes only itself, leaving its Container empty. Those
		// containers are swept here, walking backwards so removals don't shift the indices still
		// to visit.
		for (int i = stackActor.getChildren().size - 1; i >= 0; i--) {
			Actor child = stackActor.getChildren().get(i);
			if (child instanceof Container && ((Container<?>) child).getActor() == null) {
				child.remove();
			}
		}
		LifeLostIndicator lifeLostIndicator = new LifeLostIndicator(life);
		Container<LifeLostIndicator> container = Layouts.container(lifeLostIndicator);
		stack.getActor().add(container.fill().center().padBottom(60));
		// Layout runs first so the indicator has its size when it centers its scale origin.
		validate();
		lifeLostIndicator.startAnimation();
	}
}
