/*
 * Supplies the parrot enemy's only sound, a death event built in the constructor with the
 * four-argument overload and played by deathEvent when onEvent receives DEATH. HIT, LAND,
 * START_RUN and SWITCH_SIDE end in empty overrides, and the texture type matches the base default.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.galrovel.hairdash.game.main.audio_controllers.AudioTextureType;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;

public class ParrotEnemyAudioController extends EnemyAudioController {

	private final AudioEvent death;

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new ParrotEnemyAudioController(audioAssets, audioProcessor);
	}

	private ParrotEnemyAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		death = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_PARROT_DEATH, 0.8f, -0.3f, 0.5f, audioAssets);
	}

	@Override
	public void startRunEvent() {

	}

	@Override
	public void hitEvent() {

	}

	@Override
	public void deathEvent() {
		playEvent(death);
	}

	@Override
	public AudioTextureType getAudioTextureType() {
		return AudioTextureType.NOT_IMPORTANT;
	}

	@Override
	public void landEvent() {

	}

	/**
	 * Overrides the base no-op with another no-op, so SWITCH_SIDE stays silent.
	 */
	@Override
	public void switchSideEvent() {

	}

}
