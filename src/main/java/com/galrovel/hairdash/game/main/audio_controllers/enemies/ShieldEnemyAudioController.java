/*
 * Holds two pitched sound events, built once when the controller is created, and plays one of them
 * from the hit hook and the other from the death hook.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;

/**
 * Shield plays its hit on every hit and its death on death. Run and land stay silent.
 */
public class ShieldEnemyAudioController extends EnemyAudioController {

	private final AudioEvent hit;
	private final AudioEvent death;

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new ShieldEnemyAudioController(audioAssets, audioProcessor);
	}

	private ShieldEnemyAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		// Both events are built here from the assets and processor passed to create, and the same
		// objects are replayed on every hook call.
		hit = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_SHIELD_HIT, 0.5f, 0.5f, audioAssets);
		death = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_SHIELD_DEATH, 0.5f, 0.f, 0.1f, audioAssets);
	}

	@Override
	public void startRunEvent() {

	}

	@Override
	public void hitEvent() {
		// Plays on every hit, including a hit that also leads to the death sound.
		playEvent(hit);
	}

	@Override
	public void deathEvent() {
		playEvent(death);
	}

	@Override
	public void landEvent() {

	}
}
