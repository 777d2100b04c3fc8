/*
 * Drives MyGame's private audio set-up through reflection and checks the controllers it registers
 * against Mockito assets. Each test calls configure, which builds a fresh desktop MyGame, swaps in
 * this test's AssetManager and a ProfileManager holding only the player metadata, then invokes
 * configureAudioProcessors. The controllers are then fetched from the AudioControllers singleton.
 * The class-wide set-up starts the headless backend, makes sure a ServiceProvider exists and
 * registers a shared TweenManager. Tests step that manager by hand to advance fades, and the
 * singleton and the previous TweenManager are put back after the class.
 */
package com.galrovel.hairdash.game;

import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.floatThat;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galrovel.hairdash.GdxTestSupport;
import com.galrovel.hairdash.desktop.DesktopLauncher;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.audio_controllers.IntroMusicAudioControllers;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIClicksAudioController;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.utilities.audio.AudioAssets;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.audio.AudioID;
import com.galrovel.hairdash.utilities.audio.BaseAudioController;
import com.galrovel.hairdash.utilities.audio.GDXMusicEvent;
import com.galrovel.hairdash.utilities.audio.GDXMusicEventAccessor;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The audio as MyGame.configureAudioProcessors builds it (with its music/sfx switches). GameBoot
 * does not reach that frame yet (missing skin regions), so the tests run MyGame's own
 * configureAudioProcessors on a desktop-built MyGame, whose AssetManager hands out a Mockito
 * Sound/Music per AudioID.
 */
public class MyGameAudioTest {
    /**
     * Shared by every test and registered as the service's TweenManager. Fades advance only when a
     * test calls update, so the volume checks follow exactly the elapsed time given there.
     */
    private static final TweenManager tweens = new TweenManager();
    /**
     * The TweenManager and the AudioControllers instance present before this class ran, written
     * back in restore so later test classes find them unchanged.
     */
    private static Object previousTweens;
    private static Object previousControllers;

    /**
     * Holds the music and sfx switches the tests flip. switchesOn turns both back on before each
     * test.
     */
    private final PlayerMetadata metadata = new PlayerMetadata(null);
    /**
     * The instance initializer stores one fresh Mockito mock per AudioID under the id's path and
     * class, so lookups need no loading and every play or setVolume call can be verified.
     */
    private final AssetManager assets = new AssetManager() {
        {
            for (AudioID id : AudioID.values()) {
                // The unchecked cast lets addAsset accept the id's class together with its mock.
                addAsset(id.path, (Class<Object>) id.clazz, mock(id.clazz));
            }
        }
    };

    @BeforeClass
    public static void setUp() throws Exception {
        // The headless backend has to be up before any libGDX object is touched.
        GdxTestSupport.start();
        previousControllers = AudioControllers.getINSTANCE();
        // An existing provider, for example one set up by another test class, is reused rather
        // than replaced.
        if (ServiceProvider.getINSTANCE() == null) {
            ServiceProvider.init();
        }
        // The current TweenManager is captured before this class's one is registered over it.
        previousTweens = ServiceProvider.has(TweenManager.class) ? ServiceProvider.get(TweenManager.class) : null;
        ServiceProvider.getINSTANCE().registerInterface(TweenManager.class, tweens, true);
        // Tweens on GDXMusicEvent need this accessor registered with the tween engine before any
        // fade starts.
        Tween.registerAccessor(GDXMusicEvent.class, new GDXMusicEventAccessor());
    }

    @AfterClass
    public static void restore() throws Exception {
        // The field is static, so it is written with a null target.
        field(AudioControllers.class, "INSTANCE").set(null, previousControllers);
        // If there was no TweenManager before, this class's one is simply left registered.
        if (previousTweens != null) {
            ServiceProvider.getINSTANCE().registerInterface(TweenManager.class, previousTweens, true);
        }
    }

    @Before
    public void switchesOn() {
        metadata.toggleMusic(true);
        metadata.toggleSfx(true);
    }

    @Test
    public void gameStartedPlaysTheCombatMusic() throws Exception {
        configure(null);
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent(CombatMusicAudioController.GAME_STARTED);
        verify(asset(AudioID.MUSIC_1, Music.class)).play();
    }

    @Test
    public void soundsAndMusicFollowThePlayersSwitches() throws Exception {
        configure(null);
        Sound click = asset(AudioID.GUI_CLICKS_POSITIVE_CONFIRMATION, Sound.class);
        metadata.toggleSfx(false);
        GUIClicksAudioController.playOnEvent(GUIClicksAudioController.POSITIVE_CONFIRMATION);
        verify(click, never()).play(anyFloat(), anyFloat(), anyFloat());
        metadata.toggleSfx(true);
        GUIClicksAudioController.playOnEvent(GUIClicksAudioController.POSITIVE_CONFIRMATION);
        verify(click).play(0.9f * 0.7f, 1f, 0f);

        metadata.toggleMusic(false);
        AudioControllers.getINSTANCE().get(IntroMusicAudioControllers.class).onEvent(IntroMusicAudioControllers.INTRO_STARTED);
        verify(asset(AudioID.MUSIC_2, Music.class), never()).play();
    }

    @Test
    public void forcedOffAudioGetsTheSilentProcessorWhoseFadesRun() throws Exception {
        configure(new GameConfiguration(true, new String[]{"debug"}, true, true, false, false));
        CombatMusicAudioController combat = AudioControllers.getINSTANCE().get(CombatMusicAudioController.class);
        combat.onEvent(CombatMusicAudioController.GAME_STARTED);
        combat.onEvent(CombatMusicAudioController.ROUND_ENDED);
        tweens.update(2f);
        GUIClicksAudioController.playOnEvent(GUIClicksAudioController.POSITIVE_CONFIRMATION);
        verifyNoInteractions(asset(AudioID.MUSIC_1, Music.class), asset(AudioID.GUI_CLICKS_POSITIVE_CONFIRMATION, Sound.class));
    }

    @Test
    public void combatMusicFadesAndMutesDuringAds() throws Exception {
        configure(null);
        CombatMusicAudioController combat = AudioControllers.getINSTANCE().get(CombatMusicAudioController.class);
        Music music = asset(AudioID.MUSIC_1, Music.class);
        combat.onEvent(CombatMusicAudioController.GAME_STARTED);
        combat.onEvent(CombatMusicAudioController.ROUND_ENDED);
        tweens.update(0.5f);
        verify(music).setVolume(floatThat(v -> v > 0.4f && v < 0.7f));
        tweens.update(0.6f);
        verify(music).setVolume(0.4f);

        combat.onEvent(CombatMusicAudioController.GAME_PAUSED);
        verify(music).setVolume(0f);
        // Forgets earlier calls so the never() check below sees only what happens while paused.
        clearInvocations(music);
        combat.onEvent(CombatMusicAudioController.ENEMY_PRESENTATION);
        tweens.update(1f);
        verify(music, never()).setVolume(anyFloat());
        combat.onEvent(CombatMusicAudioController.GAME_RESUMED);
        // Resuming applies 0.3 rather than 0.4, so the event received during the pause changed the
        // level.
        verify(music).setVolume(0.3f);
    }

    @Test
    public void aRoundStartedDuringAnAdKeepsTheCombatMusicMuted() throws Exception {
        configure(null);
        CombatMusicAudioController combat = AudioControllers.getINSTANCE().get(CombatMusicAudioController.class);
        Music music = asset(AudioID.MUSIC_1, Music.class);
        // Drops any calls made during configure, so the checks see only the calls caused by the
        // events below.
        clearInvocations(music);
        combat.onEvent(CombatMusicAudioController.GAME_PAUSED);
        combat.onEvent(CombatMusicAudioController.ROUND_STARTED);
        tweens.update(2f);
        verify(music).play();
        verify(music, never()).setVolume(floatThat(v -> v > 0f));
        combat.onEvent(CombatMusicAudioController.GAME_RESUMED);
        verify(music).setVolume(0.7f);
    }

    @Test
    public void unknownControllersAndEventsFail() throws Exception {
        configure(null);
        // A local subclass that configure cannot have registered.
        class Unregistered extends BaseAudioController {
            @Override
            public void onEvent(String eventName) {
            }
        }
        assertThrows(IllegalStateException.class, () -> AudioControllers.getINSTANCE().get(Unregistered.class));
        assertThrows(IllegalArgumentException.class, () -> GUIClicksAudioController.playOnEvent("NO_SUCH_EVENT"));
    }

    /**
     * Runs MyGame's configureAudioProcessors with this test's assets and player metadata, on the
     * desktop's configuration or the given one.
     */
    private void configure(GameConfiguration configuration) throws Exception {
        // A new game on each call, so no test sees controllers built for another. A non-null
        // configuration replaces the one createGame made.
        MyGame game = DesktopLauncher.createGame(new String[0]);
        if (configuration != null) {
            field(MyGame.class, "gameConfiguration").set(game, configuration);
        }
        field(MyGame.class, "audioAssets").set(game, new AudioAssets(assets));
        // Only the metadata slot is filled; every other constructor argument is null.
        field(MyGame.class, "profileManager").set(game, new ProfileManager(null, null, null, null, metadata,
                null, null, null, null, null, null, null, null, null, null, null, null, null));
        // Because the method is private it is called by reflection, so any exception it throws
        // arrives wrapped in InvocationTargetException.
        Method configure = MyGame.class.getDeclaredMethod("configureAudioProcessors");
        configure.setAccessible(true);
        configure.invoke(game);
    }

    private <T> T asset(AudioID id, Class<T> type) {
        // Returns the very mock stored in the AssetManager for that id, the same object
        // AudioAssets is built over.
        return assets.get(id.path, type);
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        // Opens a declared field, private or static, for reading and writing. Static fields are
        // used with a null target.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
