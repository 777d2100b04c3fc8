/*
 * Supplies the tank enemy's sounds. HIT plays the hit event only on some calls, DEATH plays the
 * death event on every call, and START_RUN, LAND and SWITCH_SIDE stay silent. A shield-hit event
 * is also requested from the processor in the constructor. It reports BIG_FLESH as its texture
 * type.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.game.main.audio_controllers.AudioTextureType;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;

public class TankEnemyAudioController extends EnemyAudioController {

	private final AudioEvent hit;
	private final AudioEvent death;

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new TankEnemyAudioController(audioAssets, audioProcessor);
	}

	private TankEnemyAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		hit = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_TANK_HIT, 0.45f, -0.55f, -0.1f, audioAssets);
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_SHIELD_HIT, 0.5f, 0.5f, audioAssets);
		death = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_TANK_DEATH, 0.4f, 0.4f, audioAssets);
	}

	@Override
	public void startRunEvent() {

	}

	@Override
	public void hitEvent() {
		// the hit sound plays on roughly one hit in five
		int random = MathUtils.random(1, 5);
		// MathUtils.random(int, int) includes both ends, so 1 through 5 are five equal outcomes;
		// with a bound that excluded 5, hits would never play.
		if (random == 5) {
			playEvent(hit);
		}
	}

	@Override
	public void deathEvent() {
		playEvent(death);
	}

	@Override
	public void landEvent() {

	}

	@Override
	public AudioTextureType getAudioTextureType() {
		return AudioTextureType.BIG_FLESH;
	}


}
