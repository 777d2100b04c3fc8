/*
 * Static factories for scene2d Action trees used across the UI, together with prepare methods that
 * put an actor into the start state some of these actions expect. An actor prepared by
 * prepareStamp or prepareBouncyGrowApparition starts transparent and scaled, and the matching
 * action fades it in and scales it. Most movement patterns sum to zero displacement, so repeating
 * them leaves the actor where it started.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.Utility;

public final class ActionBuilders {
	private static final float HD_JUMP = 40f;

	private ActionBuilders() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * Snaps the color to white, then in parallel hops 10 units up and back over 0.2 s while fading
	 * to fadeTo during the second 0.2 s. The whole action takes 0.4 s.
	 */
	public static Action blinkAndJump(Color fadeTo) {
		return Actions.sequence(Actions.color(Color.WHITE), Actions.parallel(Actions.sequence(Actions.delay(0.2f), Actions.color(fadeTo, 0.2f,
				Interpolation.pow2In)), Actions.sequence(Actions.moveBy(0, 10, 0.1f, Interpolation.pow2Out), Actions.moveBy(0, -10, 0.1f,
				Interpolation.pow2In))));
	}

	/**
	 * blinkAndJump for the HD stages, whose units are 4 times smaller: the hop is 40 units.
	 */
	public static Action blinkAndJumpHd(Color fadeTo) {
		return Actions.sequence(Actions.color(Color.WHITE), Actions.parallel(Actions.sequence(Actions.delay(0.2f), Actions.color(fadeTo, 0.2f,
				Interpolation.pow2In)), Actions.sequence(Actions.moveBy(0, HD_JUMP, 0.1f, Interpolation.pow2Out), Actions.moveBy(0, -HD_JUMP, 0.1f,
				Interpolation.pow2In))));
	}

	/**
	 * Like blinkAndJumpHd, but the actor lands back on the y it had when the action started, so an
	 * earlier jump cut short leaves no offset.
	 */
	public static Action blinkAndJumpHdWithMoveTo(Color fadeTo) {
		// The landing is a separate MoveToYAction whose target y is filled in only when the action
		// runs, not when it is built.
		MoveToYAction land = Actions.action(MoveToYAction.class);
		land.setDuration(0.1f);
		land.setInterpolation(Interpolation.pow2In);
		// Runs in a single act call just after the white snap and records the actor's current y as
		// the landing point, then completes at once.
		Action rememberY = new Action() {
			@Override
			public boolean act(float delta) {
				land.setY(target.getY());
				return true;
			}
		};
		return Actions.sequence(Actions.color(Color.WHITE), rememberY, Actions.parallel(Actions.sequence(Actions.delay(0.2f),
				Actions.color(fadeTo, 0.2f, Interpolation.pow2In)), Actions.sequence(Actions.moveBy(0, HD_JUMP, 0.1f, Interpolation.pow2Out), land)));
	}

	/**
	 * Offsets the actor by (vx, vy) at run time, then moves it back by the same amount over 0.1 s
	 * while fading in, so it ends where it started.
	 */
	public static Action slide(Actor actor, int vx, int vy) {
		return Actions.sequence(Actions.run(() -> actor.moveBy(vx, vy)), Actions.parallel(Actions.fadeIn(0.1f), Actions.moveBy(-vx, -vy, 0.1f,
				Interpolation.pow2Out)));
	}

	public static Action stamp() {
		return stamp(Utility.nullRunnable());
	}

    /**
     * A Group needs transform enabled for its scale to apply to its children. Origin centre makes
     * the later scaleTo grow around the middle.
     */
    public static void prepareStamp(Actor actor, float startScale) {
	    actor.getColor().a = 0;
	    if (actor instanceof Group)
            ((Group) actor).setTransform(true);
	    actor.setScale(startScale);
	    actor.setOrigin(Align.center);
    }

	public static Action stamp(Runnable runnable) {
		return stamp(runnable, 0.08f);
	}

    /**
     * The 0.05 s fade-in finishes before the scale to 1 begins, and the runnable runs only after
     * the scale ends.
     */
    public static Action stamp(final Runnable runnable, float duration) {
		return Actions.sequence(
                Actions.fadeIn(0.05f),
                Actions.scaleTo(1.0f, 1.0f, duration, Interpolation.circleIn),
                Actions.run(runnable));
	}

    public static Action stampToScale(float scale, Runnable runnable) {
        return Actions.sequence(
                Actions.fadeIn(0.05f),
                Actions.scaleTo(scale, scale, 0.08f, Interpolation.circleIn),
                Actions.run(runnable));
    }

	public static Action shake() {
		return shake(Utility.nullRunnable());
	}

	/**
	 * The offsets +2, -4, +3, -1 sum to zero over 0.125 s, so the actor ends at its start height.
	 */
	public static Action shake(final Runnable runnable) {
		return Actions.sequence(
				Actions.moveBy(0, 2, 0.025f),
				Actions.moveBy(0, -4, 0.05f),
				Actions.moveBy(0, 3, 0.035f),
				Actions.moveBy(0, -1, 0.015f),
				Actions.run(runnable)
		);
	}

	public static Action hdShake() {
		return hdShake(Utility.nullRunnable());
	}

	/**
	 * The same pattern as shake, with each offset tripled (+6, -12, +9, -3).
	 */
	public static Action hdShake(final Runnable runnable) {
		return Actions.sequence(
				Actions.moveBy(0, 6, 0.025f),
				Actions.moveBy(0, -12, 0.05f),
				Actions.moveBy(0, 9, 0.035f),
				Actions.moveBy(0, -3, 0.015f),
				Actions.run(runnable)
		);
	}

	/**
	 * Each 0.1 s cycle sums to zero on both axes (y: 1 - 2 + 3 - 2, x: -1 + 2 - 3 + 2), so the
	 * endless shake does not drift.
	 */
	public static Action infiniteShake() {
		return Actions.forever(Actions.sequence(
				Actions.moveBy(0, 1, 0.01f),
				Actions.moveBy(-1, 0, 0.01f),
				Actions.moveBy(0, -2, 0.02f),
				Actions.moveBy(2, 0, 0.02f),
				Actions.moveBy(0, 3, 0.015f),
				Actions.moveBy(-3, 0, 0.015f),
				Actions.moveBy(0, -2, 0.005f),
				Actions.moveBy(2, 0, 0.005f)
		));
	}

	/**
	 * Starting from scale 0 means the actor is invisible until bouncyGrow scales it. transform is
	 * enabled so that children follow the scale.
	 */
	public static void prepareBouncyGrow(Group group) {
		group.setTransform(true);
		group.setOrigin(Align.center);
		group.setScale(0);
	}

	public static void prepareBouncyGrow(Actor actor) {
		actor.setOrigin(Align.center);
		actor.setScale(0);
	}

	/**
	 * Overshoots to firstScale in 0.1 s, then settles to secondScale in 0.1 s.
	 */
	public static Action bouncyGrow(float firstScale, float secondScale) {
		return Actions.sequence(
				Actions.scaleTo(firstScale, firstScale, 0.1f, Interpolation.pow2Out),
				Actions.scaleTo(secondScale, secondScale, 0.1f, Interpolation.pow2In)
		);
	}

	public static Action fastBounceGrow(float firstScale, float secondScale) {
		return Actions.sequence(
				Actions.scaleTo(firstScale, firstScale, 0.05f, Interpolation.pow2Out),
				Actions.scaleTo(secondScale, secondScale, 0.05f, Interpolation.pow2In)
		);
	}

	public static void prepareBouncyGrowApparition(Group group) {
		prepareBouncyGrow(group);
		group.getColor().a = 0;
	}

	public static Action bouncyGrowApparition() {
		return Actions.parallel(Actions.fadeIn(0.05f), bouncyGrow(1.2f, 1.0f));
	}

	/**
	 * The overshoot is 20% above the target; for example, finalScale 0.5 grows to 0.6 and then
	 * settles at 0.5.
	 */
	public static Action bouncyGrowApparition(float finalScale) {
		return Actions.parallel(Actions.fadeIn(0.05f), bouncyGrow(1.2f * finalScale, finalScale));
	}

	/**
	 * After growing there is a 0.2 s rest, then an endless 0.8 s loop. Each loop squeezes the
	 * scale by (-0.4, -1.0) and adds it back, so secondScale 1 dips to (0.6, 0) and returns to (1,
	 * 1).
	 */
	public static Action bouncyGrowAndPeriodicSqueeze(float firstScale, float secondScale) {
		return Actions.sequence(
				bouncyGrow(firstScale, secondScale),
				Actions.delay(0.2f),
				Actions.forever(Actions.sequence(
					Actions.scaleBy(-0.4f, -1.0f, 0.1f, Interpolation.exp5Out),
					Actions.scaleBy(0.4f, 1.0f, 0.2f, Interpolation.swingOut),
					Actions.delay(0.5f)
				))
		);
	}

	/**
	 * Each 0.8 s cycle rotates +5, -10, +5 degrees, which nets zero, so the wobble stays centred
	 * on the start angle.
	 */
	public static Action rotateLeftAndRight() {
		return Actions.forever(Actions.sequence(
			Actions.rotateBy(5, 0.1f, Interpolation.exp5Out),
			Actions.rotateBy(-10, 0.2f, Interpolation.exp5),
			Actions.rotateBy(5, 0.1f, Interpolation.exp5),
			Actions.delay(0.4f)
		));
	}

    public static void hideAction(Actor notif) {
        // Input is disabled first so the actor ignores touches during the 0.1 s fade, before it is
        // removed from its parent.
        notif.setTouchable(Touchable.disabled);
        notif.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
    }
}
