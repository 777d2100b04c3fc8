/*
 * Builds and drives the visuals of a lightning-firing cloud: a body animation and an eyes
 * animation for each of three phases, a ground shadow kept in a separate shadow layer, a slow
 * vertical bob, and lightning warning and strike effects. The owner calls onMovingState,
 * onPrepareToFireState and onFiringState, and each call swaps the visible animation pair through
 * switchAnimation. prepareToFireFxToRemove carries state between the last two calls.
 * onPrepareToFireState adds a warning-bar teardown to it, and onFiringState runs that teardown
 * 0.15 s later and then resets it. The spawned lightning, dust and warning actors scale their own
 * delta by the flying-enemy speed scale.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.EntitiesLayerCallbacks;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RapidFiringCloudView extends BaseGroup {
	/**
	 * Keyed by phase name. After any switchAnimation, exactly one entry of this map and one of
	 * eyesAnimations are visible.
	 */
	private final Map<String, CustomDurationAnimationActor> cloudAnimations;
	private final Map<String, CustomDurationAnimationActor> eyesAnimations;
	private static final String CLOUD_RECOVERING = "cloud_recovering";
	private static final String CLOUD_PREPARING = "cloud_preparing";
	private static final String CLOUD_ATTACKING = "cloud_attacking";
	private static final String EYES_RECOVERING = "eyes_recovering";
	private static final String EYES_PREPARING = "eyes_preparing";
	private static final String EYES_ATTACKING = "eyes_attacking";
	private final Supplier<CustomDurationAnimationActor> lightningSupplier;
	private final Supplier<CustomDurationAnimationActor> lightningFXSupplier;
	private final Supplier<Actor> lightningWarningSupplier;
	/**
	 * Width of the warning bar while it hits nothing. It is also the bar's starting width before
	 * the per-frame hit check takes over.
	 */
	private static final int WARNING_NO_TAGET_WIDTH = 1;
	/**
	 * Pending teardown for every warning bar created since the last firing. onFiringState runs it
	 * once and replaces it with a no-op.
	 */
	private Runnable prepareToFireFxToRemove;
	private final TextureActor shadow;
	private final EntitiesLayerCallbacks entitiesLayerCallbacks;

	{
		prepareToFireFxToRemove = Utility.nullRunnable();
	}

	RapidFiringCloudView(EntitiesLayerCallbacks entitiesLayerCallbacks,
	                     Consumer<Actor> attachToShadows,
	                     EntitiesSpeedManager entitiesSpeedManager,
	                     Skin skin) {
		this.entitiesLayerCallbacks = entitiesLayerCallbacks;

		// MathUtils.random(int, int) is inclusive, so each half of the bob lasts 2 or 3 seconds.
		final int duration = MathUtils.random(2, 3);

		final String atlasFolder = "Entities/Flying/rapid_firing_cloud/";
		final String animationsPath = atlasFolder + "rapid_firing_cloud_animations.json";
		// The lightning and dust suppliers call this again every time they build an actor, so the
		// JSON lookup repeats on each spawn.
		final Supplier<Map<String, float[]>> animationsSupplier =
				() -> ServiceProvider.get(JsonDataReader.class).getFloatArrays(animationsPath);
		final Map<String, float[]> animationsData = animationsSupplier.get();
		cloudAnimations = new HashMap<>();
		eyesAnimations = new HashMap<>();
		// Only the two recovering animations are built to loop. Preparing and attacking are built
		// as one-shot actors, which carry the onFinish callbacks passed to switchAnimation.
		generateAnimation(skin, atlasFolder, animationsData, cloudAnimations, CLOUD_RECOVERING, true);
		generateAnimation(skin, atlasFolder, animationsData, cloudAnimations, CLOUD_PREPARING, false);
		generateAnimation(skin, atlasFolder, animationsData, cloudAnimations, CLOUD_ATTACKING, false);
		generateAnimation(skin, atlasFolder, animationsData, eyesAnimations, EYES_RECOVERING, true);
		generateAnimation(skin, atlasFolder, animationsData, eyesAnimations, EYES_PREPARING, false);
		generateAnimation(skin, atlasFolder, animationsData, eyesAnimations, EYES_ATTACKING, false);

		// Each get() builds a fresh lightning actor. Frame times come from the "lightning" entry
		// and regions from the same atlas folder.
		lightningSupplier = () -> new CustomDurationAnimationActor(new CustomDurationAnimation(
				animationsSupplier.get().get("lightning"),
				TextureUtils.getRegions(atlasFolder, "rapid_firing_cloud_animations.json", "lightning",
						skin))) {
			@Override
			public void act(float delta) {
				super.act(delta * entitiesSpeedManager.getFlyingEnemyScale());
			}
		};

		lightningFXSupplier = () -> new CustomDurationAnimationActor(new CustomDurationAnimation(
				animationsSupplier.get().get("dust_fx"),
				TextureUtils.getRegions(atlasFolder, "rapid_firing_cloud_animations.json", "dust_fx", skin))) {
			@Override
			public void act(float delta) {
				super.act(delta * entitiesSpeedManager.getFlyingEnemyScale());
			}
		};

		lightningWarningSupplier = () -> {
			// A plain white region stretched into a thin vertical bar. onPrepareToFireState gives
			// it its height and position.
			TextureActor warning = new TextureActor(skin.getRegion("UI/Transitions/white_background")) {
				@Override
				public void act(float delta) {
					super.act(delta * entitiesSpeedManager.getFlyingEnemyScale());
				}
			};
			warning.setSize(WARNING_NO_TAGET_WIDTH, 0);
			return warning;
		};

		// The shadow is handed to attachToShadows rather than added to this group. Each frame it
		// therefore converts the cloud's bottom-centre to stage coordinates and centres itself on
		// that x at Player.Y. Its own delta is not speed-scaled.
		shadow = new TextureActor(skin.getRegion("Entities/Shadows/shadow_big")) {
			private final Vector2 tmp = new Vector2();

			@Override
			public void act(float delta) {
				super.act(delta);
				// Reuses one Vector2 so that no vector is allocated per frame.
				RapidFiringCloudView.this.localToStageCoordinates(tmp.set(RapidFiringCloudView.this.getWidth() / 2, 0));
				setPosition(tmp.x - getWidth() / 2, Player.Y - getHeight() / 2);
			}
		};
		shadow.getColor().a = 0.8f;
		attachToShadows.accept(shadow);

		// Moves up 10 and back down 10 forever. With duration 3, one full cycle takes 6 s.
		addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, duration, Interpolation.sine),
				Actions.moveBy(0, -10, duration, Interpolation.sine))));

		// Sizes the group from the recovering cloud frame so the centring below has a box to
		// centre in.
		Layouts.copySize(this, cloudAnimations.get(CLOUD_RECOVERING));
		for (CustomDurationAnimationActor animation : cloudAnimations.values()) {
			Layouts.centerInParent(animation, this);
		}
		for (CustomDurationAnimationActor animation : eyesAnimations.values()) {
			Layouts.centerInParent(animation, this);
		}
		setOrigin(Align.center);
		// Hides every animation so that none shows until the first switchAnimation picks a pair.
		hideAllCloudAnimations();
		hideAllEyesAnimations();
		for (CustomDurationAnimationActor a : cloudAnimations.values()) {
			addActor(a);
		}
		for (CustomDurationAnimationActor a : eyesAnimations.values()) {
			addActor(a);
		}
		setWidth(cloudAnimations.get(CLOUD_RECOVERING).getWidth());
	}

	/**
	 * The frame count is the length of this phase's time array. Regions are named folder_1 through
	 * folder_n, so four times load four frames. A true mode builds a looping actor; false builds a
	 * one-shot actor.
	 */
	private void generateAnimation(Skin skin, String atlasFolder, Map<String, float[]> animationsData,
	                               Map<String, CustomDurationAnimationActor> animations, String folder, boolean mode) {
		final float[] times = animationsData.get(folder);
		final List<TextureRegion> regionsList = new ArrayList<>();
		for (int i = 1; i <= times.length; i++) {
			regionsList.add(skin.getRegion(atlasFolder + folder + "_" + i));
		}
		final TextureRegion[] regions = regionsList.toArray(new TextureRegion[regionsList.size()]);
		if (mode) {
			animations.put(folder,
					new CustomDurationAnimationActor(new CustomDurationAnimation(times, Animation.PlayMode.LOOP,
							regions)));
		} else {
			animations.put(folder, new CustomDurationAnimationActor(
					new CustomDurationAnimation(times, regions), false, false, false, 0, false));
		}
	}

	private void hideAllEyesAnimations() {
		for (CustomDurationAnimationActor actor : eyesAnimations.values()) {
			actor.setVisible(false);
		}
	}

	private void hideAllCloudAnimations() {
		for (CustomDurationAnimationActor actor : cloudAnimations.values()) {
			actor.setVisible(false);
		}
	}

	private void switchAnimation(String cloudAnimation, String eyesAnimation) {
		switchAnimation(cloudAnimation, eyesAnimation, Utility.nullRunnable());
	}

	/**
	 * Hides everything first so that only the chosen pair remains visible. Only the cloud
	 * animation gets onFinish; the eyes start without a callback.
	 */
	private void switchAnimation(String cloudAnimation, String eyesAnimation, Runnable onFinish) {
		hideAllCloudAnimations();
		hideAllEyesAnimations();
		CustomDurationAnimationActor cloud = cloudAnimations.get(cloudAnimation);
		CustomDurationAnimationActor eyes = eyesAnimations.get(eyesAnimation);
		cloud.startAnimation(onFinish);
		eyes.startAnimation();
		cloud.setVisible(true);
		eyes.setVisible(true);
	}

	void onMovingState() {
		switchAnimation(CLOUD_RECOVERING, EYES_RECOVERING);
	}

	/**
	 * Shows a warning bar over the target column. The bar follows hitPoint each frame and turns
	 * red and widens while entitiesLayerCallbacks reports a hit.
	 */
	void onPrepareToFireState(Supplier<Float> hitPoint, float height, Supplier<Float> width, Runnable onStartFiringWarning) {
		switchAnimation(CLOUD_PREPARING, EYES_PREPARING, onStartFiringWarning);
		final Actor lightningWarning = lightningWarningSupplier.get();
		Layouts.centerOnX(lightningWarning, hitPoint.get());
		// The bar starts at y=120 and its top lands at height+10. For height 400 that gives a bar
		// height of 290.
		lightningWarning.setY(120);
		lightningWarning.setHeight(height - lightningWarning.getY() + 10);

		lightningWarning.setOrigin(Align.center);
		// The bar starts five times as wide and snaps to normal width in 0.05 s. Alpha meanwhile
		// flickers 0.8, 0.2, 0.9, 0.3 over 0.4 s and settles at 0.3.
		lightningWarning.setScale(5f, 1f);
		lightningWarning.getColor().a = 0f;
		lightningWarning.addAction(Actions.parallel(Actions.sequence(Actions.alpha(0.8f, 0.05f),
				Actions.alpha(0.2f, 0.1f),
				Actions.alpha(0.9f, 0.05f),
				Actions.alpha(0.3f, 0.2f)), Actions.scaleTo(1f, 1f, 0.05f)));

		// Re-checked every frame. setColor would overwrite alpha, so the current alpha is saved
		// first and restored after.
		lightningWarning.addAction(Actions.forever(Actions.run(() -> {
			boolean doesHit = entitiesLayerCallbacks.doesHit(lightningWarning);
			Color color = doesHit ? Color.RED : Color.WHITE;
			float width1 = doesHit ? 5f : WARNING_NO_TAGET_WIDTH;
			float alphaWarning = lightningWarning.getColor().a;
			lightningWarning.setColor(color);
			lightningWarning.getColor().a = alphaWarning;
			lightningWarning.setWidth(width1);
		})));

		// Re-centres every frame because the hit point moves and the width can switch between 1
		// and 5.
		lightningWarning.addAction(Actions.forever(
				Actions.run(() -> Layouts.centerOnX(lightningWarning, hitPoint.get()))));

		// Adds this bar's teardown to any earlier pending one, so a single firing removes every
		// outstanding warning.
		prepareToFireFxToRemove = Utility.wrap(prepareToFireFxToRemove, () -> {
			// Clears the two forever actions first; otherwise they would keep recolouring and
			// moving the bar while it fades over 0.1 s before removal.
			lightningWarning.clearActions();
			lightningWarning.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor(lightningWarning)));
		});
		entitiesLayerCallbacks.addCloudFX(lightningWarning);
		// Sends the bar behind the other actors in the FX layer it was just added to.
		lightningWarning.toBack();
	}

	/**
	 * Plays the attack pair with onAnimationEnd on the cloud. 0.15 s later, in this group's action
	 * time, onHitTarget runs and lightning strikes at the fixed hitPoint.
	 */
	void onFiringState(float hitPoint, Runnable onHitTarget, Runnable onAnimationEnd) {
		switchAnimation(CLOUD_ATTACKING, EYES_ATTACKING, onAnimationEnd);
		// Both delays are 0.15 s and are added in this order, so onHitTarget is queued before the
		// strike visuals.
		addAction(Actions.delay(0.15f, Actions.run(onHitTarget)));
		addAction(Actions.delay(0.15f, Actions.run(() -> {
			final CustomDurationAnimationActor lightning = lightningSupplier.get();
			final CustomDurationAnimationActor lightningFx = lightningFXSupplier.get();
			Layouts.centerOnX(lightning, hitPoint);
			Layouts.centerOnX(lightningFx, hitPoint);
			lightning.setY(120);
			// The lightning's bottom sits at y=120, and the dust is centred vertically on that
			// same line.
			lightningFx.setY(120 - lightningFx.getHeight() / 2);
			// These actors go straight onto the stage, so they outlive this group's removal.
			getStage().addActor(lightning);
			getStage().addActor(lightningFx);
			prepareToFireFxToRemove.run();
			prepareToFireFxToRemove = Utility.nullRunnable();
		})));
	}

	/**
	 * Removes only the shadow from its layer and then calls onFinished immediately. Removing this
	 * group is left to the caller.
	 */
	public void clean(Runnable onFinished) {
		shadow.remove();
		onFinished.run();
	}
}
