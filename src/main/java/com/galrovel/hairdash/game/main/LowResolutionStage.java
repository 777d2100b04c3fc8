/*
 * Stage with one layer kept at world size on resize, on an extend viewport scaled by a multiplier.
 * For example, a multiplier of 2 gives a 960 by 640 minimum and a 1960 by 1640 maximum. The layer
 * is private with no getter, so content enters only through addResizable, which always shows it.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;

public class LowResolutionStage extends AbstractStage {

	private static final int HIGH_RES = 1;
	static final int LOW_RES = 1;


	private final Layer layer;

	public LowResolutionStage(int resolutionMultiplier, Batch spriteBatch) {
		super(new ExtendViewport(resolutionMultiplier * 480 , resolutionMultiplier * 320,
                (resolutionMultiplier * 480) + (resolutionMultiplier * 500),
                (resolutionMultiplier * 320) + (resolutionMultiplier * 500)), Utility.requireNonNull(spriteBatch));

		// Touchable.childrenOnly lets only the layer's children receive touches.
		layer = new Layer(Touchable.childrenOnly);

		this.addActor(layer);
	}


	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		layer.resize(this.getWidth(), this.getHeight());
	}

	/**
	 * Adds the actor and shows it at once; this stage has no hidden-add variant.
	 */
	public void addResizable(Layer.Resizable actor)
	{
		layer.addResizable(actor);
		actor.show();
	}
}
