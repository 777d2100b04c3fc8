package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;

/**
 * Stands in for enemies that have no sounds of their own (the mages), and for the lord's target
 * when he attacks with none: every enemy hook is silent and the texture type stays the base
 * NOT_IMPORTANT, so the lord plays his default punch sounds.
 */
public class PlaceholderEnemyAudioController extends EnemyAudioController {

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new PlaceholderEnemyAudioController();
	}

	private PlaceholderEnemyAudioController() {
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
