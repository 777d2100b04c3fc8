/*
 * A single process-wide manager maps particle effect paths to PoolParticle pools. register builds
 * one pool per path and keeps the last skin given. createParticle takes an actor from the
 * registered pool. When caching is off, createParticle instead builds a new pool for each call,
 * using that remembered skin. The on-the-fly methods always build a fresh pool that is never
 * stored. They add "data/Particles/" in front of short names and use "Particles/" as the default
 * internal path.
 */
package com.galrovel.hairdash.utilities.scene2d.particles;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.Utility;

import java.util.HashMap;

public class ParticleManager {

	/**
	 * Each constant is both an effect file path and the key used with register and createParticle.
	 */
	public static final String CONFETTIS = "data/Particles/confettis.p";
	public static final String CONFETTIS_HD = "data/Particles/confettis_hd.p";
	public static final String CONFETTIS_DARKER_HD = "data/Particles/confettis_hd_darker.p";

	public static final String BONUS_GET_EXPLOSION = "data/Particles/bonus_get_explosion.p";
	public static final String BONUS_IMPACT = "data/Particles/bonus_impact.p";
	public static final String CHEST_PARTICLES = "data/Particles/chest_particles.p";
	public static final String CONFETTIS_DARKER = "data/Particles/confettis_darker.p";
	public static final String DUST_SMALL_FOOT = "data/Particles/dust_small_foot.p";
	public static final String FAST_UI_TRAILS_SWORD = "data/Particles/fast_ui_trails_sword.p";
	public static final String PLAYER_DASH = "data/Particles/player_dash.p";
	public static final String RUNNING_CHEST_GOLD_FROM_CHEST = "data/Particles/running_chest_gold_from_chest.p";
	public static final String SPEED_EFFECT_REVERSED = "data/Particles/speed_effect_reversed.p";
	public static final String SPEED_EFFECT = "data/Particles/speed_effect.p";
	public static final String BONUS_IMPACT_LIGHTER = "data/Particles/bonus_impact_lighter.p";
	public static final String BONUS_IMPACT_LIGHTER_INVERTED = "data/Particles/bonus_impact_lighter_inverted.p";

	/**
	 * These effects live in the Enemies subfolder, so their keys include it.
	 */
	public static final String SHIELD_HIT_LEFT = "data/Particles/Enemies/shield_hit.p";
	public static final String SHIELD_HIT_RIGHT = "data/Particles/Enemies/shield_hit_right.p";
	public static final String KO_CHARGE_DUST = "data/Particles/Enemies/ko_charge_dust.p";
	public static final String GOLD_CLOUD_COINS = "data/Particles/Enemies/gold_cloud_coins.p";

	public static final String SKIN_REWARD_BUBBLE = "data/Particles/skin_reward_bubbles2.p";
	public static final String SKIN_REWARD_BUBBLE_EXPLOSION = "data/Particles/skin_reward_bubble_explosion.p";

	private static final ParticleManager INSTANCE = new ParticleManager();
	/**
	 * Registering the same path again replaces its pool.
	 */
	private final HashMap<String, PoolParticle> map;
	/**
	 * The skin from the most recent register call. It stays null until register runs, and only
	 * uncached createParticle reads it.
	 */
	private Skin skin;
	private boolean useCache = true;

	private ParticleManager() {
		map = new HashMap<>();
	}

	public static ParticleManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The internal path is passed through to the pool unchanged. Both particle and skin must be
	 * non-null.
	 */
	public void register(String particle, Skin skin, String internalPath) {
		Utility.requireNonNull(particle);
		this.skin = Utility.requireNonNull(skin);
		PoolParticle poolParticle = new PoolParticle(skin, particle, internalPath);
		map.put(particle, poolParticle);
	}

	/**
	 * When off, createParticle skips the map entirely, even for registered paths.
	 */
	public void useCache(boolean useCache) {
		this.useCache = useCache;
	}

	/**
	 * Takes its actor from the pool's obtain, not obtainReworkedParticle. It fails the same way
	 * createParticle does.
	 */
	public ParticleActor createOldParticleV2(String particle) {
		PoolParticle pool = map.get(particle);
		if (pool == null)
			throw new IllegalStateException("Not registered : " + particle);
		ParticleActor actor = pool.obtain();
		if (actor == null)
			throw new IllegalStateException("Not registered : " + particle);
		return actor;
	}

	public ParticleActor createParticle(String particle) {
		if (!useCache) {
			// Each call creates a new pool with the "Particles/" internal path, so no actor is
			// reused between calls.
			return createOnTheFlyParticleCompletePath(particle, skin);
		}
		PoolParticle pool = map.get(particle);
		if (pool == null)
			throw new IllegalStateException("Not registered : " + particle);
		ParticleActor actor = pool.obtainReworkedParticle();
		// A pool that yields no actor is reported with the same "not registered" message.
		if (actor == null)
			throw new IllegalStateException("Not registered : " + particle);
		return actor;
	}

	public ParticleActor createOnTheFlyParticle(String particle, Skin skin, String internalPath) {
		// For example, "dust.p" becomes "data/Particles/dust.p".
		return createOnTheFlyParticleCompletePath("data/Particles/" + particle, skin, internalPath);
	}

	public ParticleActor createOnTheFlyParticle(String particle, Skin skin) {
		return createOnTheFlyParticleCompletePath("data/Particles/" + particle, skin, "Particles/");
	}

	public ParticleActor createOnTheFlyParticleCompletePath(String particleCompletePath, Skin skin) {
		return createOnTheFlyParticleCompletePath(particleCompletePath, skin, "Particles/");
	}

	public ParticleActor createOnTheFlyParticleCompletePath(String particleCompletePath, Skin skin, String internalPath) {
		// The pool is not kept by the manager.
		return new PoolParticle(skin, particleCompletePath, internalPath).obtainReworkedParticle();
	}
}
