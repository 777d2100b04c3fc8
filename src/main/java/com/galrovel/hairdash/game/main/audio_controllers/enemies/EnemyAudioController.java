/*
 * Base class for enemy sound controllers. onEvent turns an event-name string into a call on one of
 * four abstract hooks or the optional switchSideEvent, and each subclass decides which of those
 * hooks play a sound.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.galrovel.hairdash.game.main.audio_controllers.AudioTextureType;
import com.galrovel.hairdash.utilities.audio.BaseAudioController;

public abstract class EnemyAudioController extends BaseAudioController {

	public static final String DEATH = "DEATH";
	public static final String LAND = "LAND";
	public static final String HIT = "HIT";
	public static final String START_RUN = "START_RUN";
	public static final String SWITCH_SIDE = "SWITCH_SIDE";

	public abstract void startRunEvent();

	public abstract void hitEvent();

	public abstract void deathEvent();

	public abstract void landEvent();

	public void switchSideEvent() {

	}


	@Override
	public void onEvent(String event) {
		// A String switch compares with equals, so only these exact constants match. Any other
		// name is ignored, and a null event throws NullPointerException.
		switch (event) {
			case DEATH:
				deathEvent();
				break;
			case HIT:
				hitEvent();
				break;
			case LAND:
				landEvent();
				break;
			case START_RUN:
				startRunEvent();
				break;
			case SWITCH_SIDE:
				switchSideEvent();
				break;
		}
	}

	public AudioTextureType getAudioTextureType() {
		return AudioTextureType.NOT_IMPORTANT;
	}
}
