/*
 * Plays the lord character's combat sounds through methods that gameplay code calls directly. The
 * constructor builds every event once, and the hit methods then pick among them. They choose punch
 * clips by the enemy's AudioTextureType and use MathUtils to add random variation, so repeated
 * hits differ. A punch or sword hit always plays one punch clip and sometimes a voice line, and a
 * sword hit may also play a sword sound first.
 */
package com.galrovel.hairdash.game.main.audio_controllers.lords;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.audio_controllers.AudioTextureType;
import com.galrovel.hairdash.game.main.audio_controllers.enemies.EnemyAudioController;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;
import com.galrovel.hairdash.utilities.audio.BaseAudioController;

public class LordAudioController extends BaseAudioController {
    // Whoosh events
    private final AudioEvent genericWoosh;
    private final AudioEvent wooshPunch1;

    // Punches
    // Punches can overlap
    private final AudioEvent punch1;
    private final AudioEvent punch2;
    private final AudioEvent fleshPunch1;
    private final AudioEvent fleshPunch2;

    // Sword
    private final AudioEvent sword1;

    // Voice
    private final AudioEvent voAttack1;
    private final AudioEvent voAttack2;
    private final AudioEvent voAttack3;

    private final AudioEvent landingOnStage;
    private final AudioEvent lordDeath;
    private final AudioEvent lifeLost;


    public static AudioController create(AudioAssets assets, AudioProcessor processor) {
        return new LordAudioController(assets, processor);
    }

    private LordAudioController(AudioAssets assets, AudioProcessor processor) {
        genericWoosh = processor.createOldPitchedSoundEvent(AudioID.LORD_GENERIC_WHOOSH_PUNCH, 0.45f, -0.3f, 0f, assets);
        wooshPunch1 = processor.createOldPitchedSoundEvent(AudioID.LORD_WHOOSH_PUNCH1, 0.45f, -0.3f, 0f, assets);
        punch1 = processor.createOldPitchedSoundEvent(AudioID.LORD_PUNCH1, 0.4f, 0.1f, assets);
        // Built from the same clip ID as punch1 but with different arguments, giving two
        // differently configured events of one clip.
        punch2 = processor.createOldPitchedSoundEvent(AudioID.LORD_PUNCH1, 0.4f, -0.1f, 0f, assets);
        fleshPunch1 = processor.createOldPitchedSoundEvent(AudioID.LORD_FLESH_PUNCH1, 0.40f, 0.4f, assets);
        fleshPunch2 = processor.createOldPitchedSoundEvent(AudioID.LORD_FLESH_PUNCH2, 0.40f, 0.4f, assets);
        sword1 = processor.createOldPitchedSoundEvent(AudioID.LORD_SWORD1, 0.30f, 0.1f, assets);
        voAttack1 = processor.createOldPitchedSoundEvent(AudioID.LORD_VOICE_ATTACK1, 0.45f, -0.1f, 0f, assets);
        voAttack2 = processor.createOldPitchedSoundEvent(AudioID.LORD_VOICE_ATTACK2, 0.45f, -0.1f, 0f, assets);
        voAttack3 = processor.createOldPitchedSoundEvent(AudioID.LORD_VOICE_ATTACK3, 0.45f, -0.1f, 0f, assets);
        landingOnStage = processor.createSoundEvent(AudioID.LORD_LANDING_ON_STAGE, 0.45f, assets);
        lordDeath = processor.createSoundEvent(AudioID.LORD_DEATH, 1f, assets);
        lifeLost = processor.createSoundEvent(AudioID.LIFE_LOST, 1f, assets);

        new ObjectMap<String, Runnable>();
    }

    @Override
    public void onEvent(String eventName) {

    }

    public void startLandingOnStage() {
        playEvent(landingOnStage);
    }

    /**
     * BIG_FLESH and SLAMMING_HEAD enemies get only genericWoosh. Every other type plays
     * wooshPunch1 and layers genericWoosh on top when random(1, 4) returns 4, one chance in four
     * since both bounds are inclusive.
     */
    public void startPunchWhoosh(EnemyAudioController enemy) {
        switch (enemy.getAudioTextureType()) {
            case BIG_FLESH:
            case SLAMMING_HEAD:
                playEvent(genericWoosh);
                break;
            default:
                playEvent(wooshPunch1);
                if (MathUtils.random(1, 4) == 4) {
                    playEvent(genericWoosh);
                }
                break;
        }
    }

    public void onNonLethalHit() {
        playEvent(lifeLost);
    }

    public void onHit() {
        playEvent(lordDeath);
    }

    /**
     * Each call plays exactly one punch clip chosen by playPunch and, about one time in six, a
     * voice line from playVoice.
     */
    public void punchHit(EnemyAudioController enemy) {
        stopPunch();
        playPunch(enemy);
        playVoice();
    }

    public void swordHit(EnemyAudioController enemy) {
        // random(0, 1) includes both bounds, so the sword clip plays on about half of sword hits,
        // and the punch sounds always follow it.
        if (MathUtils.random(0, 1) == 1) {
            playEvent(sword1);
        }
        punchHit(enemy);
    }

    private void playVoice() {
        // Only a roll of 6 from 1..6 passes, so a voice line plays on about one hit in six.
        if (MathUtils.random(1, 6) == 6) {
            playEvent(randomVoiceAttack());
        }
    }

    private void playPunch(EnemyAudioController enemy) {
        // A BIG_FLESH enemy gets either flesh punch with equal chance. Every other type gets
        // punch1 for rolls 1 to 3 and punch2 for 4, a 3:1 split.
        if (enemy.getAudioTextureType() == AudioTextureType.BIG_FLESH) {
            playEvent(MathUtils.randomBoolean() ? fleshPunch2 : fleshPunch1);
            return;
        }
        playEvent(MathUtils.random(1, 4) <= 3 ? punch1 : punch2);
    }

    private void stopPunch() {

    }

    private AudioEvent randomVoiceAttack() {
        // random(1, 3) includes both bounds, so each voice line has a one-in-three chance. The
        // return after the switch is not reached for these bounds; Java requires it because the
        // switch has no default.
        switch (MathUtils.random(1, 3)) {
            case 1:
                return voAttack1;
            case 2:
                return voAttack2;
            case 3:
                return voAttack3;
        }
        return voAttack3;
    }
}
