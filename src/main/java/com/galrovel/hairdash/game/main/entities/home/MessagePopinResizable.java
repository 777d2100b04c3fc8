/*
 * A popup that shows a given table over a stretched frame, slides it up from below when shown and
 * down when hidden, and wires the close handler only once the entry slide ends. The stack is sized
 * to the popup less fixed margins and recentred on each resize.
 */
package com.galrovel.hairdash.game.main.entities.home;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Frame;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class MessagePopinResizable extends Popin {
	private final Stack rootStack;
	private final Runnable onClose;

	public MessagePopinResizable(final Table table, final Runnable onClose, Skin skin) {
		// The base receives a no-op; the real close callback is kept here and handed on after the
		// show animation.
		super(Utility.nullRunnable(), skin);
		this.onClose = onClose;

		rootStack = new Stack();
		rootStack.add(new Container<>(Frame.createFrame(skin)).fill());
		rootStack.add(table);
		rootStack.setTouchable(Touchable.disabled);
		addActor(rootStack);
	}

	@Override
	protected void hide() {
		setTouchable(Touchable.disabled);
		rootStack.addAction(Actions.moveTo(rootStack.getX(), -300, 0.1f, Interpolation.exp5In));
	}

	@Override
	public void show() {
		super.show();
		getColor().a = 0;
		addAction(Actions.fadeIn(0.1f));
		clearListeners();
		setTouchable(Touchable.enabled);
		// moveTo captures the current laid-out Y before setY below drops the stack to -300, so it
		// slides back to its place.
		rootStack.addAction(Actions.sequence(Actions.moveTo(rootStack.getX(), rootStack.getY(), 0.15f, Interpolation.exp5Out), Actions.run(() -> allPopinCloseTheFrameTouchable(onClose))));
		rootStack.setY(-300);
	}

	@Override
	public void resize(float w, float h) {
		super.resize(w, h);

		rootStack.setSize(w - 150, h - 50);
		rootStack.invalidateHierarchy();
		Layouts.centerInParent(rootStack, this);
	}
}
