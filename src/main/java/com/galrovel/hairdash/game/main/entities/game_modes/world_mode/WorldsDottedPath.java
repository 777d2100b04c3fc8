/*
 * Draws a short connector as two stacked vertical groups, one built from transparent rectangles
 * and one from solid rectangles. Only one group is visible at a time. lock() and unlock() swap
 * which group shows, and both return this so calls can be chained.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * A dotted path that shows either a locked or a completed look.
 */
class WorldsDottedPath extends Stack {
	
	private final VerticalGroup lockedPath;
	private final VerticalGroup completedPath;

	WorldsDottedPath(HDSkin skin) {
		lockedPath = new VerticalGroup().space(50);
		completedPath = new VerticalGroup().space(50);
		// Each group gets exactly two segments, spaced 50 apart.
		for (int i = 0; i < 2; i++) {
			TextureActor lockedPart = Layouts.actor(skin, "Hd/UI/Common/path_rectangle_transparent");
			TextureActor completedPart = Layouts.actor(skin, "Hd/UI/Common/path_rectangle");
			lockedPath.addActor(lockedPart);
			completedPath.addActor(completedPart);
		}

		add(lockedPath);
		add(completedPath);
		// The path starts in the locked look, the same state that lock() produces.
		completedPath.setVisible(false);
	}

	WorldsDottedPath lock() {
		completedPath.setVisible(false);
		lockedPath.setVisible(true);
		return this;
	}

	WorldsDottedPath unlock() {
		completedPath.setVisible(true);
		lockedPath.setVisible(false);
		return this;
	}
}
