/*
 * Tweens only an actor's Y, from the Y read at begin to endY. The actor's current X is kept, and
 * both values are measured at the chosen alignment point.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

public class MoveToYAction extends TemporalAction {

	private float startY, endY;
	private int alignment = Align.bottomLeft;

	protected void begin() {
		startY = target.getY(alignment);
	}
	
	protected void update(float percent) {
		target.setPosition(target.getX(alignment), startY + ((endY - startY) * percent), alignment);
	}

	public void reset() {
		super.reset();
		alignment = Align.bottomLeft;
	}

	public void setPosition(float y) {
		this.endY = y;
	}

	/**
	 * The x argument is ignored, because update always keeps the actor's current X.
	 */
	public void setPosition(float x, float y, int alignment) {
		this.endY = y;
		this.alignment = alignment;
	}

	public float getY() {
		return endY;
	}

	public void setY(float y) {
		this.endY = y;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
}
