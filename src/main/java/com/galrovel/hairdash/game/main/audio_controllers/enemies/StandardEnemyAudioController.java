/*
 * Builds the standard enemy's hit, shield-hit and death sound events through the processor from
 * AudioAssets. All four hooks are empty, so events dispatched by the inherited onEvent play no
 * sound through this class, and its texture type is the base default.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;

public class StandardEnemyAudioController extends EnemyAudioController {

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new StandardEnemyAudioController(audioAssets, audioProcessor);
	}

	private StandardEnemyAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		// hit
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_STANDARD_HIT1, 0.35f, 0.1f, audioAssets);
		// The second hit event uses the four-argument overload, while the other hit events pass
		// three values.
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_STANDARD_HIT2, 0.35f, -0.1f, 0.f, audioAssets);
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_SHIELD_HIT, 0.5f, 0.5f, audioAssets);

		//death
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_STANDARD_DEATH, 0.5f, 0.f, 0.4f, audioAssets);
	}

	@Override
	public void startRunEvent() {

	}

	@Override
	public void hitEvent() {

	}

	@Override
	public void deathEvent() {

	}

	@Override
	public void landEvent() {

	}
}
