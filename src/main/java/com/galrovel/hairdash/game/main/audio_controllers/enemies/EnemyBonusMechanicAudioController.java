/*
 * Plays the chained bonus sounds for tank dodges and swift slaps. The constructor creates three
 * fixed-pitch events and casts them so that each play can set its own pitch and volume.
 * onTankDodge and onSwiftSlap take those values from the chain count, and the NoBonus variants use
 * a random pitch. fxBonus is shared by both chain methods and each event keeps its last settings,
 * so every method sets pitch and volume before playing. String events through onEvent are ignored.
 */
package com.galrovel.hairdash.game.main.audio_controllers.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;
import com.galrovel.hairdash.utilities.audio.BaseAudioController;
import com.galrovel.hairdash.utilities.audio.GDXFixedPitchedSoundEvent;
import lombok.Value;

public class EnemyBonusMechanicAudioController extends BaseAudioController {

	private final GDXFixedPitchedSoundEvent fxBonus;
	private final GDXFixedPitchedSoundEvent boatDodge;
	private final GDXFixedPitchedSoundEvent swiftDeath;

	public static AudioController create(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		return new EnemyBonusMechanicAudioController(audioAssets, audioProcessor);
	}

	private EnemyBonusMechanicAudioController(AudioAssets audioAssets, AudioProcessor audioProcessor) {
		// The cast throws ClassCastException at construction if the processor returns another
		// AudioEvent type.
		fxBonus = (GDXFixedPitchedSoundEvent) audioProcessor.createFixedPitchedSoundEvent(AudioID.ENEMY_SWIFT_SLAP_CHAIN_BONUS, audioAssets);
		boatDodge = (GDXFixedPitchedSoundEvent) audioProcessor.createFixedPitchedSoundEvent(AudioID.ENEMY_TANK_BOAT_DODGE_BONUS, audioAssets);
		swiftDeath = (GDXFixedPitchedSoundEvent) audioProcessor.createFixedPitchedSoundEvent(AudioID.ENEMY_SWIFT_DEATH, audioAssets);
	}

	@Override
	public void onEvent(String event) {

	}

	public void onTankDodge(int chainN) {
		float dodgePitch;
		float fxPitch;
		float fxVolume;
		// Chain counts 1 to 8 step pitch and volume upward, and anything else, including 0 or
		// negatives, takes the top default. For chainN 3, fxBonus plays at pitch 1.15 and volume
		// 0.5, and the dodge plays at pitch 1.2.
		switch (chainN) {
			case 1:
				dodgePitch = 1.f;
				fxPitch = 1.f;
				fxVolume = 0.3f;
				break;
			case 2:
				dodgePitch = 1.1f;
				fxPitch = 1.1f;
				fxVolume = 0.4f;
				break;
			case 3:
				dodgePitch = 1.2f;
				fxPitch = 1.15f;
				fxVolume = 0.5f;
				break;
			case 4:
				dodgePitch = 1.25f;
				fxPitch = 1.2f;
				fxVolume = 0.55f;
				break;
			case 5:
				dodgePitch = 1.3f;
				fxPitch = 1.25f;
				fxVolume = 0.6f;
				break;
			case 6:
				dodgePitch = 1.35f;
				fxPitch = 1.3f;
				fxVolume = 0.6f;
				break;
			case 7:
				dodgePitch = 1.4f;
				fxPitch = 1.35f;
				fxVolume = 0.6f;
				break;
			case 8:
				dodgePitch = 1.45f;
				fxPitch = 1.4f;
				fxVolume = 0.6f;
				break;
			default:
				dodgePitch = 1.5f;
				fxPitch = 1.5f;
				fxVolume = 0.6f;
				break;
		}
		fxBonus.setPitch(fxPitch);
		fxBonus.setVolume(fxVolume);
		boatDodge.setPitch(dodgePitch);
		// Volume is set on every play, as onTankDodgeNoBonus also does, so the dodge stays at full
		// level.
		boatDodge.setVolume(1f);
		playEvent(fxBonus);
		playEvent(boatDodge);
	}

	public void onSwiftSlap(int chainN) {
		float fxPitch;
		float deathPitch;
		float volume;
		// Uses the same kind of chain mapping as onTankDodge, but one volume feeds both events.
		// For chainN 4 the base 0.5 gives fxBonus 0.45 and swiftDeath 0.9; from 5 upward the base
		// is 0.6, giving 0.55 and 1.0.
		switch (chainN) {
			case 1:
				fxPitch = 1.f;
				deathPitch = 1.f;
				volume = 0.3f;
				break;
			case 2:
				fxPitch = 1.1f;
				deathPitch = 1.f;
				volume = 0.3f;
				break;
			case 3:
				fxPitch = 1.15f;
				deathPitch = 1.1f;
				volume = 0.4f;
				break;
			case 4:
				fxPitch = 1.2f;
				deathPitch = 1.2f;
				volume = 0.5f;
				break;
			case 5:
				fxPitch = 1.3f;
				deathPitch = 1.2f;
				volume = 0.6f;
				break;
			case 6:
				fxPitch = 1.4f;
				deathPitch = 1.2f;
				volume = 0.6f;
				break;
			case 7:
				fxPitch = 1.5f;
				deathPitch = 1.2f;
				volume = 0.6f;
				break;
			case 8:
				fxPitch = 1.6f;
				deathPitch = 1.2f;
				volume = 0.6f;
				break;
			default:
				fxPitch = 1.7f;
				deathPitch = 1.2f;
				volume = 0.6f;
				break;
		}
		fxBonus.setPitch(fxPitch);
		fxBonus.setVolume(volume - 0.05f);
		swiftDeath.setPitch(deathPitch);
		swiftDeath.setVolume(volume + 0.4f);
		playEvent(fxBonus);
		playEvent(swiftDeath);
	}

	public void onTankDodgeNoBonus() {
		boatDodge.setPitch(randomPitch());
		boatDodge.setVolume(1f);
		playEvent(boatDodge);
	}

	public void onSwiftSlapNoBonus() {
		swiftDeath.setPitch(randomPitch());
		swiftDeath.setVolume(0.7f);
		playEvent(swiftDeath);
	}

	/**
	 * MathUtils.random(float, float) returns a value between 0.9 and 1.2.
	 */
	private float randomPitch() {
		return MathUtils.random(0.9f, 1.2f);
	}

	@Value
	final class BonusSoundBiValue {
		private final float volume;
		private final float pitch;
	}
}
