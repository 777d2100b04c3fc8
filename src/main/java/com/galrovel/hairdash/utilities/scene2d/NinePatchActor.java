/*
 * Draws a nine-patch stretched to the actor's bounds, with the actor's position, origin, scale and
 * rotation. Its colour is the actor's colour multiplied by the parent group's colour and by
 * parentAlpha. The actor's own colour is set back after each draw.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class NinePatchActor extends Actor {

	private final NinePatch region;

	public NinePatchActor(TextureRegion region, int left, int right, int top, int bottom) {
		this.region = new NinePatch(region, left, right, top, bottom);

		// Starts at the region's natural size, with the origin at the middle so rotation and scale
		// pivot around the centre.
		setBounds(0, 0, region.getRegionWidth(), region.getRegionHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		setTouchable(Touchable.disabled);
	}

	public NinePatchActor color(Color color) {
		super.setColor(color);

		return this;
	}

	public NinePatchActor width(float width) {
		setWidth(width);

		return this;
	}

	public NinePatchActor size(float width, float height) {
		setSize(width, height);

		return this;
	}

	public NinePatchActor setAlpha(float alpha) {
		getColor().a = alpha;

		return this;
	}

	public void setSize(float width, float height, boolean calculateOrigin) {
		super.setSize(width, height);

		if (calculateOrigin) {
			setOrigin(getWidth() / 2, getHeight() / 2);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch colour is copied, because batch.setColor below may overwrite the object that
		// getColor returns.
		Color batchColor = new Color(batch.getColor());
		Color color = getColor();
		float oldR = color.r, oldG = color.g, oldB = color.b, oldA = color.a;

		Group group = getParent();
		// mul changes the actor's own Color in place, which is why its components are saved first.
		if (group != null) color.mul(group.getColor());

		color.a *= parentAlpha;
		batch.setColor(color);

		try {
			region.draw(
				batch, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation());
		} catch (NullPointerException e) {
			// A null inside the nine-patch draw is reported as an IllegalStateException.
			throw new IllegalStateException(e);
		}

		batch.setColor(batchColor);

		// Restoring the saved components stops the parent tint and alpha from building up on every
		// frame.
		color.set(oldR, oldG, oldB, oldA);
	}
}
