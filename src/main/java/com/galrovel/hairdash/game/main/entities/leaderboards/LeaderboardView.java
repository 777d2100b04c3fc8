/*
 * A clickable panel that shows a spinning grey circle until entries arrive; showEntries replaces
 * any earlier content and hides the spinner, and a touch anywhere on it runs the click callback.
 */
package com.galrovel.hairdash.game.main.entities.leaderboards;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class LeaderboardView extends Stack {
	private final Stack entries;
	private final Actor circle;

	LeaderboardView(Runnable onClick, HDSkin skin) {
		setTouchable(Touchable.enabled);

		circle = createCircle(skin);
		entries = new Stack();
		// Entries are added first so the spinner container draws on top of them.
		add(entries);
		add(Layouts.container(circle));

		Layouts.addTouchdownListener(this, onClick);
	}

	void showEntries(Actor actor) {
		entries.clearChildren();
		entries.add(actor);
		circle.setVisible(false);
	}

	private static Actor createCircle(HDSkin skin) {
		final TextureActor circle = Layouts.actor(skin, "Hd/UI/Common/spinner-circle");
		circle.color(UIS.GREYED_OUT_LABEL_COLOR);
		circle.setOrigin(Align.center);
		// Spins about its centre forever, half a turn every half second, so the origin must be set
		// first.
		circle.addAction(Actions.forever(Actions.rotateBy(-180, 0.5f)));
		return circle;
	}
}
