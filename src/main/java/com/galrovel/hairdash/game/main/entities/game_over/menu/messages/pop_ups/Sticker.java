/*
 * Keeps its parent group's centre fixed while the parent scales: a stick call records that centre
 * from the parent's unscaled size, and each act moves the parent so its scaled bounds stay centred
 * there, on both axes or on one.
 */
package com.galrovel.hairdash.game.main.entities.game_over.menu.messages.pop_ups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class Sticker extends Actor {
	private static final int STICK_XY = 1;
	private static final int STICK_Y = 2;
	private static final int STICK_X = 3;

	private int stick = 0;
	private float centerX, centerY;

	@Override
	public void act(float delta) {
		super.act(delta);

		toFront();
		Group parent = getParent();

		float x = parent.getX();
		float y = parent.getY();

		switch(stick) {
			case STICK_XY:
				// The scaled half-size is subtracted, so centerX 300 with width 200 at scale 1.5
				// gives x = 300 - 150 = 150.
				x = centerX - parent.getWidth() * parent.getScaleX() / 2;
				y = centerY - parent.getHeight() * parent.getScaleY() / 2;
				break;

			case STICK_X:
				x = centerX - parent.getWidth() * parent.getScaleX() / 2;
				break;

			case STICK_Y:
				y = centerY - parent.getHeight() * parent.getScaleY() / 2;
				break;
		}

		parent.setPosition(x, y);
	}

	/**
	 * Needs a parent already attached; the centre is taken from the parent's unscaled size.
	 */
	public Actor stick(float x, float y) {
		Group parent = getParent();
		stick = STICK_XY;
		centerX = x + parent.getWidth() / 2;
		centerY = y + parent.getHeight() / 2;
		return this;
	}

	public Actor stickX(float x) {
		Group parent = getParent();
		stick = STICK_X;
		centerX = x + parent.getWidth() / 2;
		return this;
	}

	public Actor stickY(float y) {
		Group parent = getParent();
		stick = STICK_Y;
		centerY = y + parent.getHeight() / 2;
		return this;
	}

	public Actor stick(Actor actor) {
		return stick(actor.getX(), actor.getY());
	}
}
