/*
 * A texture actor that plays a CustomDurationAnimation by adding up elapsed time in act and
 * drawing the key frame for that time in draw. When a non-looping animation finishes, the actor
 * can hide, runs its callback once per start, and can remove itself from its parent. In
 * pause-then-restart mode a finished animation instead becomes paused, counts down pauseDuration
 * and then starts over. Until startAnimation is called, an actor built without immediate start
 * neither advances nor draws.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;

public class CustomDurationAnimationActor extends TextureActor {

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * The delta is multiplied by the supplier's value on every frame before reaching the normal
	 * act, so 0.5 halves the playback speed. Actions attached to this actor also run at the scaled
	 * speed.
	 */
	public static CustomDurationAnimationActor createAnimationActor(CustomDurationAnimation animation,
																																	Supplier<Float> scaleSpeedSupplier) {

		return new CustomDurationAnimationActor(Utility.requireNonNull(animation), true, true, false, 0, true) {
			@Override
			public void act(float delta) {
				super.act(scaleSpeedSupplier.get() * delta);
			}
		};
	}

	public static CustomDurationAnimationActor createAnimationActor(CustomDurationAnimation animation, boolean startAnimationImmediately) {
		return new CustomDurationAnimationActor(Utility.requireNonNull(animation),
				startAnimationImmediately,
				true, false, 0f, true);
	}

	public static CustomDurationAnimationActor createAnimationActor(CustomDurationAnimation animation, boolean startAnimationImmediately,
																	boolean autoRemove) {
		return new CustomDurationAnimationActor(Utility.requireNonNull(animation),
				startAnimationImmediately,
				autoRemove, false, 0F, true);
	}

	private final CustomDurationAnimation animation;

	private final boolean autoRemove, hideAtEnd, pauseThenRestart;

	private final float pauseDuration;

	/**
	 * While false, act returns before touching time. draw starts equal to it, so an actor that is
	 * not started is invisible too.
	 */
	private boolean startAnimation;
	private boolean paused;
	private float pausedTime;

	private float elapsedTime;

	private boolean draw;

	private Runnable callBack;

	private boolean callbackCalled;

	public CustomDurationAnimationActor(CustomDurationAnimation animation) {
		this(animation, true);
	}

	public CustomDurationAnimationActor(CustomDurationAnimation animation, boolean startAnimationImmediately) {
		this(animation, startAnimationImmediately, true, false, 0f, true);
	}

	public CustomDurationAnimationActor(CustomDurationAnimation animation, boolean loop, float pauseDuration) {
		this(animation, true, true, loop, pauseDuration, true);
	}

	public CustomDurationAnimationActor(CustomDurationAnimation animation,
																			boolean startAnimationImmediately, boolean autoRemove,
																			boolean pauseThenRestart, float pauseDuration,
																			boolean hideWhenDone) {
		// The first key frame is the initial region, so the actor has a size before it is drawn.
		super(animation.getKeyFrame(0));
		this.animation = animation;
		this.startAnimation = startAnimationImmediately;
		this.autoRemove = autoRemove;
		this.hideAtEnd = hideWhenDone;
		this.pauseThenRestart = pauseThenRestart;
		this.pauseDuration = pauseDuration;
		// The countdown starts full, and updatePauseDuration refills it on each restart.
		this.pausedTime = pauseDuration;
		this.elapsedTime = 0;
		this.draw = startAnimationImmediately;
		this.callBack = () -> {};
	}

	public void startAnimation(Runnable callBack) {
		this.callBack = Utility.requireNonNull(callBack);
		startAnimation();
	}

	public void startAnimation() {
		paused = false;
		this.startAnimation = true;
		this.elapsedTime = 0;
		draw = true;
		callbackCalled = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (!startAnimation) {
			return;
		}

		// Time stays frozen while paused. Outside restart mode, setPaused(true) therefore just
		// holds the current frame.
		if (!paused) {
			this.elapsedTime += delta;
		}

		// In restart mode, paused means the pause between runs is counting down, and nothing else
		// happens on that frame.
		if (pauseThenRestart && paused) {
			updatePauseDuration(delta);
			return;
		}

		// In restart mode a finished animation goes to the else branch and pauses. In every other
		// case the finish handling below is checked.
		if (!animation.isAnimationFinished(elapsedTime) || !pauseThenRestart) {
			// Looping play modes never count as done here. The draw guard makes this run once when
			// hideAtEnd is set. Without hideAtEnd it runs every frame, but callbackCalled still
			// limits the callback to one call per start.
			if (!isLooping() && animation.isAnimationFinished(elapsedTime) && draw) {
				if (hideAtEnd) {
					draw = false;
				}

				if (!callbackCalled) {
					callBack.run();
					callbackCalled = true;
				}

				if (autoRemove) {
					this.remove();
				}
			}
		} else {
			paused = true;
		}
	}

	@Override
	public String toString() {
		return super.toString() + " " + this.hashCode();
	}

	/**
	 * With pauseDuration 1 and delta 0.4, the value goes 0.6, 0.2, -0.2. The next act refills it
	 * and restarts, so the restart comes on the fourth act after pausing.
	 */
	private void updatePauseDuration(float delta) {
		if (pausedTime <= 0) {
			pausedTime = pauseDuration;
			paused = false;

			// startAnimation resets elapsedTime and callbackCalled, so the callback can fire again
			// on the next run.
			startAnimation();
		} else {
			pausedTime -= delta;
		}
	}


	public int getCurrentFrameNumber() {
		return animation.getKeyFrameIndex(elapsedTime);
	}

	private boolean isLooping() {
		Animation.PlayMode playMode = animation.getPlayMode();
		return playMode == Animation.PlayMode.LOOP
				|| playMode == Animation.PlayMode.LOOP_RANDOM
				|| playMode == Animation.PlayMode.LOOP_REVERSED
				|| playMode == Animation.PlayMode.LOOP_PINGPONG;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!draw) {
			return;
		}

		// The frame is chosen on each draw from the time gathered in act, so the drawn frame
		// changes only when act has advanced time.
		setRegion(animation.getKeyFrame(elapsedTime));
		super.draw(batch, parentAlpha);
	}

	public void setCallBack(Runnable callBack) {
		this.callBack = Utility.requireNonNull(callBack);
	}
}
