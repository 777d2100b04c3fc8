/*
 * Holds a 480 by 320 group with one parallax overlay, plus ForegroundFXs, a layer that can cover
 * the view with a background in the black background colour and redraw chosen actors above it.
 * During the revive effect the background is shown and the player is drawn again through a wrapper
 * actor. Other actors can be wrapped the same way, and each wrapper drops itself once its actor
 * leaves its own parent.
 */
package com.galrovel.hairdash.game.main.foreground_actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.InfiniteParallaxLayerActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import java.util.HashMap;

/**
 * Contains the foreground layer actors
 */
public class ForegroundLayer extends BaseGroup {
	public ForegroundLayer(Skin uiSkin) {
		super(0, 0, 480, 320, Touchable.enabled, false);

		addActor(createLayer7Overlay("", uiSkin));
	}

	public static Actor createLayer7Overlay(String atlasRegionName, Skin uiSkin) {

		// The cast assumes the skin region is a TextureAtlas.AtlasRegion; its originalHeight then
		// sets the vertical offset to 90 minus that height.
		TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) uiSkin.getRegion(atlasRegionName);
		InfiniteParallaxLayerActor layer7Overlay = new InfiniteParallaxLayerActor(atlasRegion, 1.8f);
		layer7Overlay.setRegionY(90 - atlasRegion.originalHeight);

		return layer7Overlay;
	}

	public static class ForegroundFXs extends BaseGroup {
		private final TextureActor background;
		private final HashMap<Actor, Actor> wrappers = new HashMap<>();
		private Actor playerWrapper;

		public ForegroundFXs(Skin skin) {
			background = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
			playerWrapper = new Actor();

			addActor(background);

			background.setColor(ColorConstants.BACKGROUND_BLACK);

			background.setVisible(false);
		}

		public void resize(float width, float height) {
			background.setSize(width, height);
		}

		@Override
		public void act(float delta) {
			// The background is re-centred on the camera every frame so it stays under the view as
			// the camera moves.
			Vector3 camPos = getStage().getCamera().position;
			background.setPosition(
					Layouts.getCenterOnX(background, camPos.x),
					Layouts.getCenterOnY(background, camPos.y)
			);

			super.act(delta);
		}

		public void startReviveFX(Player player) {
			playerWrapper.remove();
			// Only one player wrapper exists at a time, because the previous one is removed first.
			// The wrapper draws the player itself, after the background in this group's order.
			playerWrapper = new Actor() {
				@Override
				public void draw(Batch batch, float alpha) {
					player.draw(batch, alpha);
				}
			};
			addActor(playerWrapper);
			background.setVisible(true);
		}

		public void addWrapper(Actor actor) {
			Actor wrapper = new Actor() {
				@Override
				public void draw(Batch batch, float alpha) {
					if (!actor.hasParent()) {
						// The wrapped actor left its parent, so the wrapper is dropped
						removeWrapper(actor);
						return;
					}
					actor.draw(batch, alpha);
				}
			};

			// The wrapper is keyed by the wrapped actor so that removeWrapper can find it later.
			wrappers.put(actor, wrapper);
			addActor(wrapper);
		}

		public void removeWrapper(Actor actorToWrap) {
			Actor wrapper = wrappers.remove(actorToWrap);
			if (wrapper == null) {
				return;
			}
			wrapper.remove();
		}

		public void stopReviveFX() {
			playerWrapper.remove();
			playerWrapper = new Actor();

			background.setVisible(false);
		}

	}
}
