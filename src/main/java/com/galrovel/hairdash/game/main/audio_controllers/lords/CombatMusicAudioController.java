/*
 * Drives the single combat music track from named game events. The first GAME_STARTED or
 * ROUND_STARTED starts playback, and later events only move its level. Each of those sets a target
 * in musicVolume and tweens combatMusic toward it through the shared TweenManager. GAME_PAUSED and
 * GAME_RESUMED toggle inAd, which mutes the track and makes the volume events record their target
 * without tweening, so resuming restores the latest target.
 */
package com.galrovel.hairdash.game.main.audio_controllers.lords;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioController;
import com.galrovel.hairdash.utilities.audio.AudioEvent;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.AudioProcessor;
import com.galrovel.hairdash.utilities.audio.BaseAudioController;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class CombatMusicAudioController extends BaseAudioController {
    private final static Logger log = Utility.debugLog(CombatMusicAudioController.class);

    public static final String INTRO_STARTED = "ROUND_STARTED";
    public static final String ROUND_STARTED = "ROUND_STARTED";
    public static final String ROUND_ENDED = "ROUND_ENDED";
    public static final String IN_MENU = "IN_MENU";
    public static final String ENEMY_PRESENTATION = "ENEMY_PRESENTATION";
    public static final String ENEMY_PRESENTATION_OVER = "ENEMY_PRESENTATION_OVER";
    public static final String GAME_STARTED = "GAME_STARTED";
    public static final String GAME_PAUSED = "GAME_PAUSED";
    public static final String GAME_RESUMED = "GAME_RESUMED";

    private final AudioEvent combatMusic;

    /**
     * Guards play() so the track starts at most once per controller, whichever of GAME_STARTED or
     * ROUND_STARTED arrives first.
     */
    private boolean musicStarted = false;
    /**
     * Latest target level, which unmuteMusic restores. Example: ROUND_ENDED sets 0.4, GAME_PAUSED
     * mutes to 0, and GAME_RESUMED sets the volume straight back to 0.4 without a tween.
     */
    private float musicVolume = 0;
    /**
     * True between GAME_PAUSED and GAME_RESUMED; while it is set, the volume events only update
     * musicVolume.
     */
    private boolean inAd = false;
    private float previousVolume = 0;

    private CombatMusicAudioController(AudioAssets assets, AudioProcessor processor) {
        this.combatMusic = processor.createMusicEvent(AudioID.MUSIC_1, 0.7f, assets);
    }

    public static AudioController create(AudioAssets assets, AudioProcessor processor) {
        return new CombatMusicAudioController(assets, processor);

    }

    public void pause() {
        pauseEvent(combatMusic);
    }

    public void play() {
        playEvent(combatMusic);
    }

    public void muteMusic() {
        combatMusic.setVolume(0);
    }

    public void unmuteMusic() {
        combatMusic.setVolume(musicVolume);
    }

    @Override
    public void onEvent(String eventName) {
        TweenManager tweenManager = ServiceProvider.get(TweenManager.class);
        // Cancels any tween still running on the track before handling the event, so an older
        // tween cannot override a new target or a mute. This happens even for names that no branch
        // below matches.
        tweenManager.killTarget(combatMusic);
        if (eventName.equals(GAME_STARTED)) {
            // The track starts once the game has loaded; volume events then only fade it.
            if (!musicStarted) {
                play();
                musicStarted = true;
            }
        } else if (eventName.equals(ROUND_STARTED)) {
            // Playback starts once, here if GAME_STARTED has not started it. Later rounds only
            // fade the volume back up.
            if (!musicStarted) {
                play();
                musicStarted = true;
            }
            musicVolume = 0.7f;
            // play() may have just started the track, so it is muted explicitly to stay silent
            // until GAME_RESUMED.
            if (inAd) {
                muteMusic();
                return;
            }
            Tween.to(combatMusic, 1, 2f).target(musicVolume).start(tweenManager);
        } else if (eventName.equals(ROUND_ENDED)) {
            musicVolume = 0.4f;
            if (inAd) return;
            Tween.to(combatMusic, 1, 1f).target(musicVolume).start(tweenManager);
        } else if (eventName.equals(IN_MENU)) {
            musicVolume = 0.4f;
            if (inAd) return;
            Tween.to(combatMusic, 1, 2f).target(musicVolume).start(tweenManager);
        } else if (eventName.equals(ENEMY_PRESENTATION)) {
            musicVolume = 0.3f;
            if (inAd) return;
            Tween.to(combatMusic, 1, 0.1f).target(musicVolume).start(tweenManager);
        } else if (eventName.equals(ENEMY_PRESENTATION_OVER)) {
            musicVolume = 0.7f;
            if (inAd) return;
            Tween.to(combatMusic, 1, 0.5f).target(musicVolume).start(tweenManager);
        } else if (eventName.equals(GAME_PAUSED)) {
            inAd = true;
            // Before the track starts only the flag changes; ROUND_STARTED checks the flag after
            // starting playback.
            if (!musicStarted) return;
            muteMusic();
        } else if (eventName.equals(GAME_RESUMED)) {
            inAd = false;
            if (!musicStarted) return;
            unmuteMusic();
        }

    }
}
