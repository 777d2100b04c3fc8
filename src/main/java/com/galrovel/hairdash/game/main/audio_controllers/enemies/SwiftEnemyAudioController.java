/*
 * Supplies the swift enemy's sounds. SWITCH_SIDE plays a dodge event, and DEATH plays a
 * fixed-pitch death event whose pitch is re-rolled on each play; the other hooks are empty. It
 * reports SLAMMING_HEAD as its texture type instead of the base default.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.game.main.audio_controllers.AudioTextureType;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;
import com.galrovel.hairdash.utilities.audio.GDXFixedPitchedSoundEvent;

public class SwiftEnemyAudioController extends EnemyAudioController {


	private final AudioEvent dodge;
	private final GDXFixedPitchedSoundEvent normalDeath;

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new SwiftEnemyAudioController(audioAssets, audioProcessor);
	}

	private SwiftEnemyAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {

		dodge = audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_SWIFT_DODGE, 0.5f, 0.f, 0.2f, audioAssets);
		// The cast gives access to setPitch and setVolume, and it fails with ClassCastException at
		// construction if the processor returns another type.
		normalDeath = (GDXFixedPitchedSoundEvent) audioProcessor.createFixedPitchedSoundEvent(AudioID.ENEMY_SWIFT_DEATH, audioAssets);

	}

	@Override
	public void startRunEvent() {

	}

	@Override
	public void hitEvent() {

	}

	@Override
	public void deathEvent() {
		// Pitch and volume are set before each play. The 0.7 volume matches onSwiftSlapNoBonus,
		// which plays the same ENEMY_SWIFT_DEATH sound.
		normalDeath.setPitch(randomPitch());
		normalDeath.setVolume(0.7f);
		playEvent(normalDeath);
	}

	@Override
	public void switchSideEvent() {
		playEvent(dodge);
	}


	@Override
	public void landEvent() {

	}

	private float randomPitch() {
		return MathUtils.random(0.9f, 1.2f);
	}

	@Override
	public AudioTextureType getAudioTextureType() {
		return AudioTextureType.SLAMMING_HEAD;
	}
}
