/*
 * Runs a cloud enemy that wanders near the player, scans, then locks on and showers the player
 * with gold. The state is a Function<Float, Boolean> that act applies repeatedly, and switchState
 * returns true so a newly entered state runs in the same frame. Moving leads to scanning, scanning
 * leads to tracking or back to moving, and tracking ends in cleanup after two seconds. stopsLeft
 * starts at 3 and drops on every entry to moving, including the constructor's, so the fourth entry
 * cleans the cloud up instead. While isFiring is set, act emits a coin through the view every 0.33
 * s.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class WhiteCloud extends BaseGroup implements FlyingProjectile {
	public static final int Y = 234;
	private final Player target;
	private final EntitiesSpeedManager speedManager;

	private static final float TRACKING_DURATION = 2f;
	private static final float SCANNING_DURATION = 2f;
	private static final float DELAY_BEFORE_TRACKING = 0f;
	private static final int POSITION_VARIANCE = 150;

	private static final float COINS_INTERVAL = 0.33f;

	/**
	 * Shared countdown. It is set before entering scanning or tracking and then decremented by
	 * those states.
	 */
	private float acc = 0;
	/**
	 * Counts coins within one tracking phase: the first coin passes 1, the next 2, and so on. It
	 * resets to 0 at each lock.
	 */
	private int coinMultiplier = 0;
	private float coinsAcc = 0;

	private static final Function<Float, Boolean> NULL_STATE = Utility.nullFunction(false);
	private boolean isFiring;
	private float trackedPointX;

	private int stopsLeft = 3;

	private final WhiteCloudView view;

	public WhiteCloud(float x,
	                  Consumer<Actor> onAddShadow,
	                  Consumer<Actor> onAddFx,
	                  Player player,
	                  EntitiesSpeedManager speedManager,
	                  Skin skin) {
		this.speedManager = speedManager;
		target = player;
		view = new WhiteCloudView(onAddShadow, onAddFx, speedManager, this, skin);
		Layouts.copySize(this, view);
		setPosition(x, Y);
		setOrigin(Align.center);
		addActor(view);
		switchState(createMovingState());
	}

	@Override
	public void act(float delta) {
		// Children and actions run at the flying-enemy speed scale, but the coin timer and the
		// state machine below use the raw delta.
		super.act(speedManager.getFlyingEnemyScale() * delta);
		coinsAcc -= delta;
		if (coinsAcc < 0 && isFiring) {
			fireGold();
		}
		// Loops until a state returns false, so a chain of switches settles within one frame.
		while (state.apply(delta)) {
		}
	}

	private void fireGold() {
		// Resets the coin timer, so a 2 s tracking phase gives about six coins.
		view.onFiringState(getHitPointX(), this::checkGoldHit);
		coinsAcc = COINS_INTERVAL;
	}

	private void checkGoldHit() {
		target.earnGoldThroughCloud(++coinMultiplier);
	}

	private boolean isPlayerInRay() {
		// The ray's half-width grows with the player's width: a width of 90 gives 60 on each side
		// of the cloud's centre, tested against the player's x.
		float hitBoxX = target.getWidth() / 3 + 30;
		float myCenterX = getX() + getWidth() / 2;
		return myCenterX - hitBoxX < target.getX() && myCenterX + hitBoxX > target.getX();
	}

	private boolean isPlayerInAttractionRange() {
		float hitBoxX = 130;
		float myCenterX = getX() + getWidth() / 2;
		return myCenterX - hitBoxX < target.getX() && myCenterX + hitBoxX > target.getX();
	}

	private Function<Float, Boolean> createMovingState() {
		isFiring = false;
		view.onMovingState();
		stopsLeft--;
		if (stopsLeft < 0) {
			beforeClean();
			addAction(Actions.delay(0.5f, Actions.run(() -> clean(Utility.nullConsumer(), Utility.nullRunnable()))));
			return NULL_STATE;
		}
		// MathUtils.random(int, int) is inclusive, so the target point lands up to 150 on either
		// side of the player's x.
		final int directionMultiplier = MathUtils.random(-POSITION_VARIANCE, POSITION_VARIANCE);
		trackedPointX = target.getX() + directionMultiplier;
		return delta -> {
			// Eases by delta*2.5 of the remaining gap each frame, and switches to scanning once
			// the hit point is within 5 of the target.
			lerpTowardTrackedPointX(delta * 2.5f);
			if (distanceToTrackedPoint() <= 5) {
				acc = SCANNING_DURATION;
				return switchState(createScanningState());
			}
			return false;
		};
	}

	private Function<Float, Boolean> createScanningState() {
		view.onScanningState();
		return new Function<Float, Boolean>() {
			private float playerInRayAccumulator = 0;

			@Override
			public Boolean apply(Float delta) {
				acc -= delta;
				if (isPlayerInRay()) {
					playerInRayAccumulator += delta;
					// DELAY_BEFORE_TRACKING is 0, so a single frame with the player in the ray
					// starts tracking.
					if (playerInRayAccumulator >= DELAY_BEFORE_TRACKING) {
						acc = TRACKING_DURATION;
						return switchState(createTrackingState());
					}
				}
				if (isPlayerInAttractionRange()) {
					trackedPointX = target.getX();
					// Drifts toward the player at 30 per second while the player is inside the 130
					// range, independent of the ray check above.
					if (Layouts.getCenterOnX(WhiteCloud.this, trackedPointX) < getX()) {
						moveBy(-delta * 30f, 0);
					} else {
						moveBy(delta * 30f, 0);
					}
				}
				if (acc <= 0) {
					return switchState(createMovingState());
				}
				return false;
			}
		};
	}

	private Function<Float, Boolean> createTrackingState() {
		// Setting isFiring lets act start emitting coins as soon as tracking begins.
		isFiring = true;
		coinMultiplier = 0;
		view.onTrackingState();
		speedManager.onCloudLock();
		return delta -> {
			acc -= delta;
			trackedPointX = target.getX();
			// A factor of 9 instead of 2.5 makes the cloud follow the player closely while it
			// fires.
			lerpTowardTrackedPointX(delta * 9f);
			if (acc <= 0) {
				isFiring = false;
				// beforeClean swaps in the cleaned state, and the return below then sets
				// NULL_STATE so the loop in act ends. The no-op callbacks make this self-removal
				// report to nobody.
				beforeClean();
				view.onMovingState();
				addAction(Actions.delay(0.5f, Actions.run(() -> clean(Utility.nullConsumer(), Utility.nullRunnable()))));
				return switchState(NULL_STATE);
			}
			return false;
		};
	}

	private float getHitPointX() {
		// The origin is set to the centre, so this is the cloud's horizontal centre.
		return getX() + getOriginX();
	}

	private Function<Float, Boolean> createCleanedState() {
		view.onCreateCleanedState();
		return NULL_STATE;
	}

	private boolean switchState(Function<Float, Boolean> state) {
		this.state = Utility.requireNonNull(state);
		return true;
	}

	private void lerpTowardTrackedPointX(float delta) {
		final float centerX = Layouts.getCenterOnX(WhiteCloud.this, trackedPointX);
		setX(MathUtils.lerp(getX(), centerX, delta));
	}

	private float distanceToTrackedPoint() {
		return Utility.dist(getHitPointX(), trackedPointX);
	}

	@Override
	public void beforeClean() {
		switchState(createCleanedState());
	}

	@Override
	public void clean(Consumer<FlyingProjectile> onCleaned, Runnable onCoinsCollected) {
		// onCleaned runs after 0.5 s; the shadow and this actor are removed after 1 s, then
		// onCoinsCollected runs.
		addAction(Actions.parallel(Actions.delay(0.5f, Actions.run(() -> onCleaned.accept(this))),
				Actions.delay(1.0f, Actions.run(() -> view.clean(() -> { remove(); onCoinsCollected.run(); })))));
	}

	@Override
	public void stagger() {

	}

	@Override
	public Actor asActor() {
		return this;
	}

	@Override
	public int getGoldValue() {
		return 5;
	}

	/**
	 * Field initialisers run before the constructor body, so state is already NULL_STATE when the
	 * constructor calls switchState.
	 */
	private Function<Float, Boolean> state = NULL_STATE;
}
