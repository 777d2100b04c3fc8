/*
 * UI stage on an extend viewport with a 1920 by 1280 minimum and a 3920 by 3280 maximum, holding
 * three layers. The base home layer can be replaced and is kept at the back; the pop-in home layer
 * ignores touches; the top UI layer lets its children receive touches. Construction registers a
 * shared ResolutionConfiguration if none exists yet. Each resize sizes all three layers to the
 * world and updates that configuration with height differences and a notch size from the left
 * safe-area inset. Pause and resume reach only the top UI layer.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.game.main.home.HomeLayerHD;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.ScreenResolution;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HDUIStage extends AbstractStage
{
	/**
	 * Divisor that maps world height onto the low-resolution scale, where 1280 / 4 = 320.
	 */
	private static final int RES = 4;

	public Layer getBaseHomeLayer()
	{
		return baseHomeLayer;
	}

	private final Layer topUILayer;
	private Layer baseHomeLayer;
	private final Layer popInHomeLayer;


	public Layer getTopUILayer()
	{
		return topUILayer;
	}

	public HDUIStage(EntitiesSpeedManager speedManager, Batch spriteBatch)
	{

		super(new ExtendViewport(1920, 1280, 3920, 3280), Utility.requireNonNull(spriteBatch));

		topUILayer = new Layer(Touchable.childrenOnly);
		popInHomeLayer = new Layer(Touchable.disabled);
		// Placeholder that is not added to the stage; setHomeLayer replaces it.
		baseHomeLayer = new Layer(Touchable.disabled);

		// Order of adding sets draw order: the top UI layer is added last and is drawn above the
		// pop-in layer.
		this.addActor(popInHomeLayer);

		this.addActor(topUILayer);

		// Only the first stage to run this registers the configuration; later constructions reuse
		// the existing one.
		if (!ServiceProvider.has(ResolutionConfiguration.class))
		{
			ResolutionConfiguration resolutionConfiguration = new ResolutionConfiguration();
			// Notch size is the left safe inset times 1.4, e.g. an inset of 44 gives 61.6.
			resolutionConfiguration.notchSize(ServiceProvider.get(ScreenResolution.class)
			                                                 .getSafeAreaInsets().getLeft() * 1.4f);
			ServiceProvider.getINSTANCE().register(resolutionConfiguration, true);
		}
	}

	void setHomeLayer(HomeLayerHD homeLayerHD)
	{
		// Detaches the current layer; for the unattached placeholder this changes nothing.
		baseHomeLayer.remove();
		baseHomeLayer = homeLayerHD;
		this.addActor(baseHomeLayer);
		// Sized at once to the current world size instead of waiting for the next resize.
		baseHomeLayer.resize(this.getWidth(), this.getHeight());
		// Moves it behind the pop-in and top UI layers.
		baseHomeLayer.toBack();
	}

	void onHomeRemoved()
	{
		baseHomeLayer.remove();
		// setHomeLayer re-adds only the base layer, so the pop-in layer stays detached after this.
		popInHomeLayer.remove();
	}


	@Override
	public void resize(int width, int height)
	{

		super.resize(width, height);

		baseHomeLayer.resize(this.getWidth(), this.getHeight());
		topUILayer.resize(this.getWidth(), this.getHeight());
		popInHomeLayer.resize(this.getWidth(), this.getHeight());

		// Absolute differences, so the sign is lost. A world height of 1440 gives 160 from 1280,
		// and 1440 / 4 = 360 gives 40 from 320.
		float heightDifferenceHigh = Math.abs(1280 - this.getHeight());
		float heightDifferenceLow = Math.abs(320 - (this.getHeight() / RES));

		ResolutionConfiguration resolutionConfiguration = ServiceProvider.get(ResolutionConfiguration.class)
		                                                                 .virtualHighResHeightDifference(
				                                                                 heightDifferenceHigh)
		                                                                 .virtualLowResHeightDifference(
				                                                                 heightDifferenceLow);
		ScreenResolution screenResolution = ServiceProvider.get(ScreenResolution.class);
		// Recomputed from the current insets on each resize, so the stored notch size follows any
		// change to them.
		float notchSize = screenResolution.getSafeAreaInsets().getLeft() * 1.4f;
		System.out.println("NOTCH: " + screenResolution.getSafeAreaInsets().toString());
		resolutionConfiguration.notchSize(notchSize);
	}


	/**
	 * Adds the resizable to the base home layer and shows it.
	 */
	public void addHomeResizableAndShow(Layer.Resizable actor)
	{
		baseHomeLayer.addResizable(actor);
		actor.show();
	}


	/**
	 * Adds the resizable to the top UI layer and shows it.
	 */
	public void addTopUIResizableAndShow(Layer.Resizable actor)
	{
		topUILayer.addResizable(actor);
		actor.show();
	}

	public void pause()
	{
		// Only the top UI layer is paused; the home layers keep running.
		topUILayer.pause();
	}

	public void resume()
	{
		topUILayer.resume();
	}


}
