/*
 * Assembles the default background stage from the current chapter's ship and a bird group, both
 * anchored at sea level. It cannot be instantiated.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.background.ship.Ship;
import com.galrovel.hairdash.game.main.background.ship.ShipFactory;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class BackgroundAnimatedComponentsStageFactory
{
	/**
	 * Throws even when reached through reflection, so the class only offers static methods.
	 */
	private BackgroundAnimatedComponentsStageFactory()
	{
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	public static BackgroundAnimatedComponentsStage createDefault(EntitiesSpeedManager speedManager, Batch batch)
	{
		BackgroundAnimatedComponentsStage stage = new BackgroundAnimatedComponentsStage(speedManager, batch);
		Ship ship = ShipFactory.createCurrentChapterShip(true);
		AnimatedBirds animatedBirds = new AnimatedBirds(ServiceProvider.get(Skin.class));
		// Offset 0 puts the container's x at the camera centre, with y at SEA_Y; bottom() pins the
		// ship to the container's bottom edge.
		stage.addComponent("ship", new BackgroundAnimatedComponentsStage.AnimatedComponent(0.0f,
		                                                                                   BackgroundAnimatedComponentsStage.SEA_Y,
		                                                                                   Layouts.container(ship)
		                                                                                          .bottom()));
		// Offset is -97.9 / 2 - 15 = -63.95, so the birds start left of the camera centre, 10
		// units above the sea at y 228.
		stage.addComponent("birds", new BackgroundAnimatedComponentsStage.AnimatedComponent(-animatedBirds.getWidth() / 2f - 15.0f,
		                                                                                   BackgroundAnimatedComponentsStage.SEA_Y + 10,
		                                                                                   animatedBirds));

		return stage;
	}
}
