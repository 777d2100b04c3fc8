/*
 * Draws background actors in its own camera. Each frame, that camera copies the game stage
 * camera's zoom, vertical position and orientation, but not its x. Components are stored by id
 * with an x offset from the camera centre and a fixed y; layout turns the offset into a world x on
 * each resize. One optional near-ship actor is placed behind the components at a fixed distance
 * right of the camera centre. setGameStageCamera must be called before the first act, which reads
 * that camera directly.
 */
package com.galrovel.hairdash.game.main;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.graphics.Viewports;
import com.galrovel.hairdash.utilities.scene2d.AbstractStage;

import java.util.HashMap;
import java.util.Map;

public class BackgroundAnimatedComponentsStage extends AbstractStage
{
	/**
	 * World y used as the sea baseline for the ship and birds.
	 */
	public static final int SEA_Y = 218;

	/**
	 * Keyed by id; adding under an existing id removes the old actor from the stage first.
	 */
	private final Map<String, AnimatedComponent> components = new HashMap<>();

	private OrthographicCamera gameStageCamera;
	private final EntitiesSpeedManager speedManager;
	private final Actor seaAnchor;
	private Actor nearShipActor;

	BackgroundAnimatedComponentsStage(EntitiesSpeedManager speedManager, Batch batch)
	{
		super(Viewports.createExtendedViewport(), Utility.requireNonNull(batch));
		this.speedManager = speedManager;

		// Empty actor added before any component, so that an actor inserted before it is drawn
		// earlier, behind every component.
		this.seaAnchor = new Actor();
		this.addActor(seaAnchor);
	}

	public void setGameStageCamera(OrthographicCamera gameStageCamera)
	{
		this.gameStageCamera = gameStageCamera;
	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		this.getCamera().update();
		layout();
	}

	private void layout()
	{
		float cameraX = getCamera().position.x;
		for (AnimatedComponent component : components.values())
		{
			// World x is offset plus camera x; with the camera at 400, the birds' offset of -63.95
			// gives 336.05.
			component.component.setX(component.x + cameraX);
		}
		if (nearShipActor != null)
		{
			layoutKO();
		}
	}

	@Override
	public void act(float delta)
	{
		// Actions and animations run on scaled time, e.g. a 0.016 delta with a scale of 0.5
		// advances them by 0.008.
		super.act(delta * speedManager.getBackgroundScale());
		OrthographicCamera camera = (OrthographicCamera) this.getCamera();
		// x is left alone, so horizontal movement of the game camera does not shift this stage;
		// only layout sets x positions.
		camera.zoom = gameStageCamera.zoom;
		camera.position.y = gameStageCamera.position.y;
		camera.direction.set(gameStageCamera.direction);
		camera.up.set(gameStageCamera.up);
		camera.update();
	}

	public void addNearTheShip(Actor actor)
	{
		// A null actor is ignored and the current near-ship actor is kept.
		if (actor == null)
		{
			return;
		}

		this.nearShipActor = actor;

		this.getRoot().addActorBefore(seaAnchor, actor);

		layoutKO();
	}

	private void layoutKO()
	{
		float cameraX = getCamera().position.x;
		// Fixed offset of 37 right of the camera centre, e.g. camera x 400 gives 437.
		nearShipActor.setX(cameraX + (27.0f) + 10.0f);
	}

	public void addComponent(String id, AnimatedComponent c)
	{
		AnimatedComponent oldComponent = components.get(id);
		if (oldComponent != null)
		{
			oldComponent.component.remove();
		}

		components.put(id, c);
		this.addActor(c.component);
		// Only y is applied here; x is set from the stored offset in layout, which runs on resize.
		c.component.setY(c.y);
	}

	/**
	 * Holds a component's x offset from the camera centre, its world y and the actor itself.
	 */
	public static class AnimatedComponent
	{
		private final float x;
		private final float y;
		private final Actor component;

		public AnimatedComponent(float x, float y, Actor component)
		{
			this.x = x;
			this.y = y;
			this.component = component;
		}
	}
}
