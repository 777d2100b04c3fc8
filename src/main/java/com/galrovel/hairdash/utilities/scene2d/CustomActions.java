/*
 * Factory for pooled scene2d actions: each method obtains an instance through Actions.action, sets
 * the fields that action uses and returns it. The followAction overloads all feed the six-argument
 * version. Overloads that give no duration use 100 with infinite set to true, while those that
 * take a duration are finite. The Tracked overloads first wrap the target with
 * Layouts.trackedActor. waitFor, barrierAction and lockAction build CompletionBarrierAction
 * pieces.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.utilities.Consumer;

public class CustomActions {
	/**
	 * Uses zero duration and no interpolation.
	 */
	public static NoAlphaColorAction noAlphaColor(Color c) {
		return noAlphaColor(c, 0f, null);
	}

	public static NoAlphaColorAction noAlphaColor(Color c, float duration) {
		return noAlphaColor(c, duration, null);
	}

	public static NoAlphaColorAction noAlphaColor(Color c, float duration, Interpolation interpolation) {
		// A pooled instance can carry values from its last use, so every field is set explicitly
		// before returning.
		NoAlphaColorAction action = Actions.action(NoAlphaColorAction.class);
		action.setEndColor(c);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static IntAccumulatorAction intAccumulatorAction(int targetNum, float duration) {
		return intAccumulatorAction(targetNum, duration, Interpolation.linear);
	}

	public static IntAccumulatorAction intAccumulatorAction(int targetNum, float duration, Interpolation interpolation) {
		// Both start and current value are reset to 0, so a reused pooled action counts from zero
		// toward targetNum rather than from its last value.
		IntAccumulatorAction action = Actions.action(IntAccumulatorAction.class);
		action.setValue(0);
		action.setStart(0);
		action.setEnd(targetNum);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	public static FollowAction followAction(Actor followed, float offsetX, float offsetY, float duration) {
		return followAction(followed, offsetX, offsetY, duration, Interpolation.linear);
	}

	public static FollowAction followAction(PlayerViewActor.Tracked to, float offsetX, float offsetY, float duration) {
		return followAction(Layouts.trackedActor(to), offsetX, offsetY, duration, Interpolation.linear);
	}

	public static FollowAction followAction(Actor followed, float duration) {
		return followAction(followed, 0f, 0f, duration, Interpolation.linear);
	}

	/**
	 * No duration given, so the default 100 is used with infinite set to true.
	 */
	public static FollowAction followAction(Actor followed) {
		return followAction(followed, 0f, 0f, 100f, true, Interpolation.linear);
	}

	public static FollowAction followAction(PlayerViewActor.Tracked to, float offsetX, float offsetY) {
		return followAction(Layouts.trackedActor(to), offsetX, offsetY, 100f, true, Interpolation.linear);
	}

	public static FollowAction followAction(PlayerViewActor.Tracked to, float offsetX, float offsetY, float duration, Interpolation interpolation) {
		return followAction(Layouts.trackedActor(to), offsetX, offsetY, duration, false, interpolation);
	}

	public static FollowAction followAction(Actor followed, float offsetX, float offsetY) {
		return followAction(followed, offsetX, offsetY, 100f, true, Interpolation.linear);
	}

	public static FollowAction followAction(Actor followed, float offsetX, float offsetY, float duration, Interpolation interpolation) {
		return followAction(followed, offsetX, offsetY, duration, false, interpolation);
	}

	/**
	 * All other followAction overloads end here. It writes all six values so nothing leaks over
	 * from the pooled instance's previous use.
	 */
	public static FollowAction followAction(Actor followed, float offsetX, float offsetY,
																					float duration, boolean infinite, Interpolation interpolation) {
		FollowAction action = Actions.action(FollowAction.class);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		action.setFollowed(followed);
		action.setOffsetX(offsetX);
		action.setOffsetY(offsetY);
		action.setInfinite(infinite);
		return action;
	}

	public static MoveToYAction moveToYAction(float y, float duration, Interpolation interpolation) {
		MoveToYAction action = Actions.action(MoveToYAction.class);
		action.setY(y);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	/**
	 * The barrier expects one completion. builderFunc runs only when the sequence reaches the run
	 * step, not when waitFor is called, and receives the barrier so the work it starts can report
	 * to it. The action returned by barrier.lock() follows in the sequence.
	 */
	public static Action waitFor(Consumer<CompletionBarrierAction> builderFunc) {
		CompletionBarrierAction barrier = barrierAction(1, CompletionBarrierAction.NULL_RUNNABLE);
		return Actions.sequence(
				Actions.run(() -> builderFunc.accept(barrier)),
				barrier.lock()
		);
	}

	public static CompletionBarrierAction barrierAction(int number) {
		return barrierAction(number, CompletionBarrierAction.NULL_RUNNABLE);
	}

	/**
	 * done is reset to false because a pooled barrier may still be marked done from its last use.
	 */
	public static CompletionBarrierAction barrierAction(int number, Runnable onCompletion) {
		CompletionBarrierAction action = Actions.action(CompletionBarrierAction.class);
		action.setDone(false);
		action.setNumber(number);
		action.setRunnable(onCompletion);
		return action;
	}

	/**
	 * Obtains a pooled LockAction and attaches the given actor.
	 */
	public static Action lockAction(Actor lockActor) {
		CompletionBarrierAction.LockAction action = Actions.action(CompletionBarrierAction.LockAction.class);
		action.setLockActor(lockActor);
		return action;
	}
}
