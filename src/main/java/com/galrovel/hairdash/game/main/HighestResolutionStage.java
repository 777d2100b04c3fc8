/*
 * Same structure as the high-resolution stage: one layer kept at world size on resize, on an
 * extend viewport scaled by a multiplier. The minimum is 480 by 320 and the maximum 980 by 820,
 * each times the multiplier; with LOW_RES of 1 those are used as they are. Resizables can be added
 * and shown, or added hidden.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;

public class HighestResolutionStage extends AbstractStage {

	/**
	 * Multipliers that callers can pass to the constructor.
	 */
	public static final int HIGH_RES = 4;
	static final int LOW_RES = 1;


	private final Layer layer;

	public Layer getLayer() {
		return layer;
	}

	public HighestResolutionStage(int resolutionMultiplier, Batch spriteBatch) {
		super(new ExtendViewport(resolutionMultiplier * 480 , resolutionMultiplier * 320,
				(resolutionMultiplier * 480) + (resolutionMultiplier * 500),
				(resolutionMultiplier * 320) + (resolutionMultiplier * 500)), Utility.requireNonNull(spriteBatch));

		// Touchable.childrenOnly lets the layer's children take touches while the layer itself
		// does not.
		layer = new Layer(Touchable.childrenOnly);

		this.addActor(layer);
	}


	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		// The super call updates the viewport first, so the layer gets the new world width and
		// height.
		layer.resize(this.getWidth(), this.getHeight());
	}

	public void addResizable(Layer.Resizable actor)
	{
		layer.addResizable(actor);
		actor.show();
	}

	/**
	 * Adds the resizable without showing it.
	 */
	public void addResizableNoShow(Layer.Resizable actor)
	{
		layer.addResizable(actor);
	}
}
