/*
 * Runs a cloud enemy at a fixed height that slides over a tracked target, waits, strikes with
 * lightning, and repeats once per queued attack delay before cleaning itself up. Its behaviour is
 * a state machine: state is a function of the scaled frame delta, and update keeps calling it
 * while it returns true. Because switchState always returns true, a new state runs in the same
 * frame. The tracking, delay, stagger and recovering states move the cloud themselves, while the
 * prepare and firing states sit on NULL_STATE until AngryCloudView callbacks switch onward.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.EntitiesLayerCallbacks;
import com.galrovel.hairdash.game.main.entities.enemies.FlyingProjectile;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Layouts;

public class AngryCloud extends BaseGroup implements FlyingProjectile {

	private static final float ATTACK_DELAY = 0.05f;
	private static final Function<Float, Boolean> NULL_STATE = Utility.nullFunction(false);
	static final int WARNING_NO_TARGET_WIDTH = 10;
	/**
	 * Y at which the constructor places every cloud.
	 */
	public static final int Y = 234;

	private final EntitiesLayerCallbacks entitiesLayerCallbacks;
	private final Runnable attackObserver;
	private final EntitiesSpeedManager speedManager;
	private final int damages;

	protected final AngryCloudView view;

	private float speed;
	private float accDelay = 0;
	private CloudTrackedTarget target;
	/**
	 * World X the cloud centres over; it persists across track calls, so a later track reuses the
	 * point left by stagger or recovery.
	 */
	private float trackedPointX;

	private Function<Float, Boolean> state = NULL_STATE;
	private AngryCloudTrackingConfiguration trackConf;
	/**
	 * Set by stagger and cleared by every state switch; while it is set, a lightning strike deals
	 * no damage.
	 */
	protected boolean staggered;

	public AngryCloud(EntitiesLayerCallbacks entitiesLayerCallbacks, Runnable attackObserver, EntitiesSpeedManager speedManager, int damages, Skin skin) {
		this.entitiesLayerCallbacks = entitiesLayerCallbacks;
		this.attackObserver = attackObserver;
		this.speedManager = speedManager;
		this.damages = damages;

		view = new AngryCloudView(entitiesLayerCallbacks, speedManager, skin);
		Layouts.copySize(this, view);

		setPosition(0, Y);
		setOrigin(Align.center);

		addActor(view);
	}

	public void track(AngryCloudTrackingConfiguration configuration) {
		trackConf = configuration;
		target = Utility.requireNonNull(trackConf.getTarget());
		// Only the first track seeds the point from the target; later calls keep the point left by
		// earlier states.
		if(trackedPointX == 0)
			trackedPointX = target.getX();
		switchState(createTrackingState());
	}

	@Override
	public void stagger() {
		// staggered is set after switchState because switchState resets it to false.
		switchState(createStaggerState());
		staggered = true;
	}

	@Override
	public void act(float delta) {
		// The flying-enemy speed scale applies to both the child actions and the state machine.
		delta = delta * speedManager.getFlyingEnemyScale();
		super.act(delta);
		update(delta);
	}

	/**
	 * Nothing moves until a target is set and alive; the loop lets a state that switches hand the
	 * same delta straight to its successor.
	 */
	private void update(float delta) {
		if(target == null || !target.isAlive())
			return;
		while(this.state.apply(delta)); // update current state
	}

	private Function<Float, Boolean> createTrackingState() {
		view.onTrackingState();

		// Speed is set so the trip takes timeToGetToTarget seconds: going from X 100 to 300 in 0.4
		// s gives 500 px/s.
		speed = (computeXDestination() - getX()) / trackConf.getTimeToGetToTarget();
		// The warning marks where the cloud's origin will be when it arrives.
		view.showWarningArea(computeXDestination() + getOriginX(), getY());

		return delta -> {
			if(moveTowardTrackedPointX(delta))
				return switchState(createDelayBeforeAttackState());
			return false;
		};
	}

	private Function<Float, Boolean> createDelayBeforeAttackState() {
		// Each delay is popped from the configuration's array, so the queue shrinks with every
		// attack, and an empty queue means no wait; a one-element array holds the countdown
		// because the lambda can capture only final locals.
		final float[] delay = {trackConf.getAttackDelays().isEmpty() ? 0 : trackConf.getAttackDelays().removeIndex(0)};

		return delta -> {
			delay[0] -= delta;
			if(delay[0] <= 0)
				return switchState(createPrepareToFireState());
			return false;
		};
	}

	private Function<Float, Boolean> createStaggerState() {
		// Knocks the tracked point 100 to 300 px to a random side of the target.
		trackedPointX = target.getX() + (MathUtils.randomBoolean() ? 1 : -1) * MathUtils.random(100, 300);
		view.onStaggerState(getX() < trackedPointX);
		return delta -> {
			// Eases toward the point each frame until the hit point is within 5 px.
			lerpTowardTrackedPointX(delta * 4);
			if(distanceToTrackedPoint() <= 5)
				return switchState(createRecoveringState());
			return false;
		};
	}

	private Function<Float, Boolean> createRecoveringState() {
		view.onRecoveringState();

		return delta -> {
			// The tracked point follows the target; the cloud fires when within 10 px with
			// accDelay at most 1, and otherwise retracks once accDelay reaches zero, easing at
			// half speed in between.
			accDelay -= delta;
			trackedPointX = target.getX();

			if(distanceToTrackedPoint() <= 10 && accDelay <= 1)
				return switchState(createPrepareToFireState());
			if(accDelay <= 0)
				return switchState(createTrackingState());

			lerpTowardTrackedPointX(delta * 0.5f);
			return false;
		};
	}

	private float getHitPointX() {
		return getX() + getOriginX();
	}

	private Function<Float, Boolean> createPrepareToFireState() {
		// toFront draws the cloud above its siblings for the strike.
		toFront();
		view.onPrepareToFireState(() -> switchState(createFiringState()));

		return NULL_STATE;
	}

	private Function<Float, Boolean> createFiringState() {
		// The strike X is fixed here, so the hit lands where firing began even if a stagger moves
		// the cloud during the animation.
		final float hitPointX = getHitPointX();

		// The view gets a hit callback that notifies attackObserver and then applies damage, plus
		// switchToNextAttack to run when the animation finishes.
		view.onFiringState(hitPointX, () -> {
			attackObserver.run();
			hitTarget(hitPointX);
		}, this::switchToNextAttack, ATTACK_DELAY);

		return NULL_STATE;
	}

	private void switchToNextAttack() {
		// An empty delay queue means every attack is used, so the cloud cleans up at once.
		if(trackConf.getAttackDelays().isEmpty()) {
			switchToCleanCloudState();
		} else {
			switchState(createTrackingState());
		}
	}

	private void switchToCleanCloudState() {
		switchState(NULL_STATE);
		clean(Utility.nullConsumer(), Utility.nullRunnable(), true);
	}

	private void hitTarget(float hitPointX) {
		if(staggered) return;
		// A strike at or left of the target's X is reported as RIGHT, and one to its right as
		// LEFT.
		final Direction hitDirection = hitPointX <= target.getX() ?  Direction.RIGHT : Direction.LEFT;
		entitiesLayerCallbacks.handleHit(view.lightningWarning, this, hitDirection, damages);
	}

	private Function<Float, Boolean> createCleanedState() {
		view.onCreateCleanedState();
		return NULL_STATE;
	}

	/**
	 * Returning true lets a state write return switchState(...), so update's loop runs the new
	 * state with the same delta.
	 */
	private boolean switchState(Function<Float, Boolean> state) {
		staggered = false;
		this.state = Utility.requireNonNull(state);
		return true;
	}

	/**
	 * Moves a delta fraction of the remaining gap on each call, so the approach slows as the cloud
	 * nears the point.
	 */
	private void lerpTowardTrackedPointX(float delta) {
		final float computedTargetX = computeXDestination();
		setX(MathUtils.lerp(getX(), computedTargetX, delta));
	}

	/**
	 * Steps by speed * delta and reports arrival with true once the step reaches or crosses the
	 * destination.
	 */
	private boolean moveTowardTrackedPointX(float delta) {
		final float startX  = getX();
		final float endX     = startX + speed * delta;
		final float targetX = computeXDestination();

		if(startX == targetX)
			return true;

		// Verify we've not already passed the target point
		final boolean endMustStop = (startX <= targetX && endX >= targetX)
		                            || (endX <= targetX && startX >= targetX);

		// From X 100 at 500 px/s with delta 0.5, the end point 350 passes 300, so X snaps to 300.
		if(endMustStop) {
			setX(targetX);
			return true;
		}
		setX(endX);
		return false;
	}

	private float computeXDestination() {
		return Layouts.getCenterOnX(this, trackedPointX);
	}

	private float distanceToTrackedPoint() {
		// Measured from the cloud's origin point, not from its left edge.
		return Utility.dist(getHitPointX(), trackedPointX);
	}

	@Override
	public void beforeClean() {
		switchState(createCleanedState());
	}

	@Override
	public void clean(Consumer<FlyingProjectile> callback, Runnable onComplete) {
		clean(callback, onComplete, false);
	}

	private void clean(Consumer<FlyingProjectile> callback, Runnable onComplete, boolean instant) {
		// The callback runs after 0.5 s and the view's 0.7 s clean starts after 1 s, while instant
		// starts both at once; when the view finishes, this cloud is removed as well.
		addAction(Actions.parallel(
				Actions.delay(instant ? 0 : 0.5f, Actions.run(() -> callback.accept(this))),
				Actions.delay(!instant ? 1 : 0, Actions.run(() -> view.clean(Utility.wrap(onComplete, this::remove), 0.7f)))
		));
	}

	@Override
	public boolean remove() {
		view.remove();
		return super.remove();
	}

	@Override
	public Actor asActor() {
		return this;
	}

	@Override
	public int getGoldValue() {
		return 2;
	}
}
