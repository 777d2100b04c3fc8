/*
 * Supplies the bomb enemy's sounds. The hit, land and death events built in the constructor are
 * played by the matching overrides, so HIT, LAND and DEATH strings passed to the inherited onEvent
 * each play one sound, while START_RUN and SWITCH_SIDE play nothing. The private constructor is
 * reached only through create.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.galrovel.hairdash.game.main.audio_controllers.AudioTextureType;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;

public class BombEnemyAudioController extends EnemyAudioController {

	private final AudioEvent hit;
	private final AudioEvent land;
	private final AudioEvent death;

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new BombEnemyAudioController(audioAssets, audioProcessor);
	}

	private BombEnemyAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		hit = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_BOMB_HIT, 0.5f, 0.0f, audioAssets);
		land = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_BOMB_LAND, 0.5f, 0.0f, audioAssets);
		// Death uses the four-argument overload, unlike hit and land, which pass three values.
		death = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_BOMB_DEATH, 0.7f, 0.0f, 0.1f, audioAssets);
		//run
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_BOMB_RUN1, 0.8f, 0.0f, audioAssets);
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_BOMB_RUN2, 0.8f, 0.0f, audioAssets);
	}

	@Override
	public void startRunEvent() {

	}

	@Override
	public void hitEvent() {
		playEvent(hit);
	}

	@Override
	public void landEvent() {
		playEvent(land);
	}

	@Override
	public void deathEvent() {
		playEvent(death);
	}

	/**
	 * Returns the same type as the inherited default.
	 */
	@Override
	public AudioTextureType getAudioTextureType() {
		return AudioTextureType.NOT_IMPORTANT;
	}
}
