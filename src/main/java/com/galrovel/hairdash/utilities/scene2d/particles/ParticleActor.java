/*
 * Wraps a pooled particle effect in a scene2d actor so the stage can position, draw and update it.
 * Nothing advances until startEmitting or startEmittingWithPossibleRestart sets the start flag.
 * From then on, each act call moves the effect to the actor's position and updates it. When the
 * actor is not paused and the effect has finished, it removes itself. Removal calls free, which
 * marks the actor dead and hands the effect back to its PoolParticle. reset clears all four flags.
 */
package com.galrovel.hairdash.utilities.scene2d.particles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrovel.hairdash.utilities.Utility;

public class ParticleActor extends Actor {

	/**
	 * Owned by this actor until free returns it to poolParticle, after which it must not be drawn
	 * or updated.
	 */
	final ParticleEffectPool.PooledEffect effect;

	/**
	 * Reused buffer written by computeCoords and read by updateActorToParticle, so positioning
	 * needs no allocation per frame.
	 */
	final Vector2 coords;
	private final PoolParticle poolParticle;
	/**
	 * Gates act; until set, only actions run and the effect stays frozen.
	 */
	private boolean start;
	/**
	 * While true, act keeps updating the effect but never removes the actor, even once the effect
	 * is complete.
	 */
	private boolean pause;
	/**
	 * Set by the completion calls and cleared just before act removes the actor, choosing the
	 * custom finish check in act.
	 */
	private boolean isAllowCompletion;
	/**
	 * Set by free and reset only by reset.
	 */
	private boolean dead;

	/**
	 * Leaves the actor at size 0 by 0. Only the effect is null-checked.
	 */
	ParticleActor(ParticleEffectPool.PooledEffect pooledEffect, PoolParticle poolParticle) {
		this.poolParticle = poolParticle;
		effect = Utility.requireNonNull(pooledEffect);
		coords = new Vector2();
	}

	/**
	 * Actor size is the largest spawn width and height over all emitters, taking the bigger of
	 * highMax and highMin. For example, spawn widths of 20 and 50 give a width of 50. A
	 * point-shaped emitter counts as 1 by 1. With no emitters the size stays 0 by 0.
	 */
	ParticleActor(PoolParticle poolParticle, ParticleEffectPool.PooledEffect pooledEffect) {
		this(pooledEffect, poolParticle);
		float width = 0, height = 0;
		for (ParticleEmitter emitter : pooledEffect.getEmitters()) {
			if (emitter.getSpawnShape().getShape() == ParticleEmitter.SpawnShape.point) {
				width = Math.max(width, 1);
				height = Math.max(height, 1);
				continue;
			}
			ParticleEmitter.ScaledNumericValue particleWidthRange = emitter.getSpawnWidth();
			ParticleEmitter.ScaledNumericValue particleHeightRange = emitter.getSpawnHeight();
			float particleWidth = Math.max(particleWidthRange.getHighMax(), particleWidthRange.getHighMin());
			float particleHeight = Math.max(particleHeightRange.getHighMax(), particleHeightRange.getHighMin());
			width = Math.max(width, particleWidth);
			height = Math.max(height, particleHeight);
		}
		setSize(width, height);
	}

	public void flipY() {
		effect.flipY();
	}

	public void setFlip(boolean flipX, boolean flipY) {
		effect.setFlip(flipX, flipY);
	}

	public boolean isDead() {
		return dead;
	}

	/**
	 * Resets the effect and places it at once, so it does not wait for the next act call to reach
	 * the actor's position.
	 */
	public void startEmitting() {
		start = true;
		effect.reset();
		updateActorToParticle();
	}

	/**
	 * Starts with pause already on, so the actor stays on the stage after the effect completes
	 * until something clears pause. The effect is positioned only on the next act.
	 */
	public void startEmittingWithPossibleRestart() {
		reset();
		start = true;
		pause = true;
	}

	public void reset() {
		start = false;
		pause = false;
		dead = false;
		isAllowCompletion = false;
		effect.reset();
	}

	/**
	 * allowCompletion lets the emitters finish. Because pause is also set, act will not remove the
	 * actor when they do.
	 */
	public void pauseWithCompletion() {
		effect.allowCompletion();
		isAllowCompletion = true;
		pause = true;
	}

	/**
	 * pause is left as is, so when unpaused, act removes the actor once every emitter passes
	 * emitterIsCompletedIgnoringContinuous.
	 */
	public void stopWithCompletion() {
		effect.allowCompletion();
		isAllowCompletion = true;
	}

	/**
	 * Only frees and clears actions; removal from the parent happens in remove, which calls this
	 * first.
	 */
	public void free() {
		dead = true;
		poolParticle.free(effect);
		clearActions();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Scales the batch alpha by the actor's own alpha and restores it afterwards, so later
		// draws are unaffected. For example, a parentAlpha of 0.5 and an actor alpha of 0.8 draw
		// at 0.4.
		float prevAlpha = batch.getColor().a;
		batch.getColor().a = parentAlpha * getColor().a;
		effect.draw(batch);
		batch.getColor().a = prevAlpha;
	}

	@Override
	public void act(float delta) {
		// Actions run even before start is set.
		super.act(delta);
		if (!start) {
			return;
		}
		// The position is synced before the update, so particles spawned this frame appear at the
		// actor's current location.
		updateActorToParticle();
		effect.update(delta);
		// After a completion request, uses the check below, which needs each emitter's duration to
		// be over and no particles left alive.
		if (!pause && isAllowCompletion && isEffectCompleted()) {
			isAllowCompletion = false;
			remove();
			return;
		}
		// Normal end: removed once the effect itself reports completion, unless paused.
		if (!pause && effect.isComplete()) {
			remove();
		}
	}

	private boolean isEffectCompleted() {
		for (ParticleEmitter emitter : effect.getEmitters()) {
			if (!emitterIsCompletedIgnoringContinuous(emitter)) return false;
		}
		return true;
	}

	private boolean emitterIsCompletedIgnoringContinuous(ParticleEmitter emitter) {
		// An emitter below 100 percent is still running. At 100 percent, it also needs its
		// duration timer to be over and no active particles.
		if (emitter.getPercentComplete() < 1f) return false;
		return emitter.durationTimer >= emitter.duration && emitter.getActiveCount() == 0;
	}

	@Override
	public boolean remove() {
		free();
		return super.remove();
	}

	void updateActorToParticle() {
		Group parent = getParent();
		// With no parent, the effect keeps its last position.
		if (parent == null) return;
		// Stage coordinates are only needed when the parent does not transform its children.
		if (!parent.isTransform()) {
			// The parent's own position is added. For example, a parent at (100, 50) and an actor
			// at (10, 5) place the effect at (110, 55).
			parent.localToStageCoordinates(computeCoords());
		} else {
			// A transforming parent applies its offset through the batch, so local coordinates are
			// used as they are.
			computeCoords();
		}
		effect.setPosition(coords.x, coords.y);
	}

	/**
	 * Returns the shared coords instance, so the caller can convert it in place.
	 */
	Vector2 computeCoords() {
		return coords.set(getX(), getY());
	}
}
