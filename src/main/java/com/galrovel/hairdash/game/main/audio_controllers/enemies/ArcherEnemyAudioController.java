/*
 * Supplies the archer enemy's sounds. The private constructor builds pitched sound events from
 * AudioAssets through the AudioProcessor and keeps four of them, which fire, firstAttackFeedback
 * and arrowLanding play through the inherited playEvent. The string events routed by
 * EnemyAudioController.onEvent reach only empty hooks here, so archer sounds come from direct
 * calls to those three methods. Instances come only from the static create factory.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;

public class ArcherEnemyAudioController extends EnemyAudioController {

	private final AudioEvent fire;
	private final AudioEvent fire2;
	private final AudioEvent firstAttackFeedback;
	private final AudioEvent arrowLanding;

	/**
	 * Returns the AudioController type, so a caller that needs fire or arrowLanding must hold or
	 * cast to ArcherEnemyAudioController.
	 */
	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new ArcherEnemyAudioController(audioAssets, audioProcessor);
	}


	private ArcherEnemyAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_ARCHER_DEATH, 0.35f, 0.1f, audioAssets);

		// hit
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_STANDARD_HIT2, 0.35f, -0.1f, 0.f, audioAssets);
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_SHIELD_HIT, 0.5f, 0.5f, audioAssets);

		// death
		audioProcessor.createOldPitchedSoundEvent(AudioID.ENEMY_ARCHER_DEATH, 0.5f, 0.f, 0.1f, audioAssets);

		// fire
		fire = audioProcessor.createOldPitchedSoundEvent(AudioID.ARROW_GOING_UP, 0.8f, 0.4f, 0.15f, audioAssets);
		fire2 = audioProcessor.createOldPitchedSoundEvent(AudioID.ARROW_GOING_UP2, 0.8f, 0.3f, 0.25f, audioAssets);

		// first attack feedback
		firstAttackFeedback = audioProcessor.createOldPitchedSoundEvent(AudioID.ARROW_FIRST_ATTACK_FEEDBACK, 0.9f, 0.f, 0f, audioAssets);

		arrowLanding = audioProcessor.createOldPitchedSoundEvent(AudioID.ARROW_LANDING, 0.5f, 0.2f, 0.2f, audioAssets);
	}

	public void fire() {
		// An even random choice between the two arrow-launch events gives repeated shots some
		// variety.
		AudioEvent toShot = MathUtils.randomBoolean() ? fire : fire2;
		playEvent(toShot);
	}

	public void firstAttackFeedback() {
		playEvent(firstAttackFeedback);
	}

	public void arrowLanding() {
		playEvent(arrowLanding);
	}

	/**
	 * DEATH, HIT, LAND and START_RUN all land in these empty overrides, and SWITCH_SIDE uses the
	 * base no-op, so none of them play a sound for the archer.
	 */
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
