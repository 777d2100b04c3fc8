/*
 * Drives AndroidLauncher through Robolectric's activity lifecycle and checks what the launcher
 * does on Android: the services MyGame receives, how a frame's exception is reported, the back-key
 * quit dialog, notification cancelling on resume, the network receiver's registration, and the
 * failing sign-in, leaderboard, social and ad paths. Each test gets a fresh launcher from start().
 * Tests that need the running game call startGame(), which gives the surface its size and then
 * pumps frame() until MainScreen is set. until() and tap() build on frame() to drive the UI as a
 * player would, using GameBoot's hit test and tap.
 */
package com.galrovel.hairdash;

import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.button;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.i18n;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.icon;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.player;
import static com.galrovel.hairdash.game.main.entities.game_modes.GameRuns.text;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Json;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainScreen;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.FacebookService;
import com.galrovel.hairdash.game.main.entities.OSManager;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.social.LeaderboardsPanel;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode;
import com.galrovel.hairdash.game.main.entities.timers.NotificationsScheduler;
import com.galrovel.hairdash.game.main.home.HomeDriver;
import com.galrovel.hairdash.game.main.home.HomeLevelResizable;
import com.galrovel.hairdash.game.main.leaderboards.LeaderboardService;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.notifications.AndroidNotificationsScheduler;
import com.galrovel.hairdash.notifications.NotificationReceiver;
import com.galrovel.hairdash.receivers.NetworkChangeReceiver;
import com.galrovel.hairdash.utilities.AdAvailabilityObserver;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.manager.FacebookShareObserver;
import com.galrovel.hairdash.utilities.manager.UpdateManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * AndroidLauncher as Android starts it, with Robolectric as the host. MyGame's frames are run as
 * libGDX's GL thread would run them (Robolectric has none) when a test needs the started game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    /**
     * The same local file name GameBoot.saveFile gives for the game's save. Deleting it before and
     * after each test makes every test start with no save and leave none behind.
     */
    private static final File SAVE = new File("errors_188742974010.log");
    /**
     * The GL10 handed to AndroidGraphics' surface callbacks is a Mockito mock, so its calls return
     * defaults and draw nothing.
     */
    private final GL10 gl10 = mock(GL10.class);
    /**
     * Kept so tests can drive lifecycle steps such as pause, resume, stop and start on the same
     * activity.
     */
    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;

    @Before
    public void start() {
        // Deleted before setup, so the launcher's start cannot load a save left by an earlier run
        // that stopped before its @After.
        SAVE.delete();
        GdxTestSupport.start(); // only its mocked GL20 is left once the launcher starts
        // setup() runs create, start, postCreate, resume and visible, so each test begins with a
        // resumed launcher and its receivers registered.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // Robolectric's Android assets don't hold the game's, the tests' working directory does;
        // Android's audio only opens files of the former.
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
    }

    @After
    public void deleteSave() {
        // Runs after every test, failing ones included.
        SAVE.delete();
    }

    /**
     * Runs MyGame's frames as libGDX's GL thread would, until the game screen is set.
     */
    private MyGame startGame() {
        AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
        // onSurfaceChanged is what the GL thread calls once a surface exists. A 960 by 640 surface
        // matches the size GameBoot.start gives the desktop start, and it is set before any frame
        // is drawn.
        graphics.onSurfaceChanged(gl10, 960, 640);
        MyGame game = (MyGame) launcher.getApplicationListener();
        // The loop is capped at 600 frames, about 20 seconds at 33 ms each (600 × 33 = 19 800 ms).
        // If MainScreen is never set, the game is still returned and the caller's asserts report
        // it.
        for (int frame = 0; frame < 600 && !(game.getScreen() instanceof MainScreen); frame++) {
            frame();
        }
        return game;
    }

    /**
     * Main-thread time comes first and onDrawFrame second, so whatever the previous frame posted
     * to the main thread has run before this frame renders.
     */
    private void frame() {
        ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS); // the frame's time (scene2d actions run on it) and the main thread's posts
        ((AndroidGraphics) launcher.getGraphics()).onDrawFrame(gl10);
    }

    /**
     * Frames until the condition holds, at most 20 seconds of them; whether it holds.
     */
    private boolean until(BooleanSupplier condition) {
        // Uses the same 600-frame cap as startGame, so a condition that never holds fails after
        // about 20 seconds of frames instead of hanging.
        for (int frame = 0; frame < 600 && !condition.getAsBoolean(); frame++) {
            frame();
        }
        // The condition is evaluated once more, so the answer reflects the state after the last
        // frame, including when all 600 ran.
        return condition.getAsBoolean();
    }

    /**
     * Taps the actor found once a touch at its centre reaches it and its appear animation (and the
     * lock that holds) has run out.
     */
    private void tap(String what, Supplier<Actor> find) {
        // Waits until the actor exists and a stage hit at its centre lands on it or one of its
        // children (isDescendantOf counts the actor itself). A hit on another actor means
        // something covers it. find is called anew each time because the UI can replace the actor.
        assertTrue(what, until(() -> find.get() != null && GameBoot.hit(find.get()) != null && GameBoot.hit(find.get()).isDescendantOf(find.get())));
        // A reachable actor may not accept input yet, so 60 more frames, about two seconds, let
        // its appear animation and the lock it holds run out.
        for (int frame = 0; frame < 60; frame++) {
            frame();
        }
        // The actor is looked up again, so the tap goes to the current actor and not to one found
        // before the waiting frames.
        GameBoot.tap(find.get());
    }

    @Test
    public void runsStartedOnAndroidPlayUpToTheHordesGameOver() {
        // Plays through from home to a world run, back home, into horde mode up to its game over
        // and menus, then home again and into the settings.
        startGame();
        // A player past the forge tutorial, with the horde unlocked and the update notes read, as
        // the game's save holds them.
        ServiceProvider.get(UserExperienceManager.class).onLoad(new Json().fromJson(UserExperienceManager.UserExperienceManagerData.class, "{hordeModeLocked:false,sawForgeTutorial:true}"));
        // Both loads come after startGame, so they overwrite what the game read at start, when no
        // save file existed.
        ServiceProvider.get(UpdateManager.class).onLoad(new Json().fromJson(UpdateManager.UpdateData.class, "{lastRead:3}"));
        tap("tap to play", () -> HomeDriver.button(GameBoot.first(root(HDUIStage.class), HomeLevelResizable.class), Actor.class));
        assertTrue("the world run", until(() -> GameBoot.first(root(UIStage.class), RogueModeController.class) != null));
        // Tapping to play from the home starts the world mode, not the horde.
        assertEquals(GameMode.WORLD, ServiceProvider.get(RogueModeController.class).getMode());

        // Called directly rather than tapped, to go back home from the world run.
        ServiceProvider.get(MainStage.class).onHomeButtonHit();
        tap("the horde button", () -> button(text(i18n("hordeHeader").toUpperCase())));
        tap("play", () -> button(text(i18n("playLabel"))));
        Player player = player();
        // The hit is dealt only while the player is playing, and it repeats each frame until
        // isAlive turns false.
        assertTrue("a lethal blow", until(() -> {
            if (player.isPlaying()) player.hit(new Actor(), Direction.LEFT, 1000);
            return !player.isAlive();
        }));
        // Each tap waits for its own button to be reachable, so declining the revive, postponing
        // the rating and opening the rankings happen in the order the game shows them.
        tap("no revive", () -> button(icon("Hd/UI/Icons/btnIconCancel")));
        tap("rate us later", () -> button(text(i18n("laterButton"))));
        tap("rankings", () -> button(text(i18n("rankingsPrompt"))));
        // Runs the toast the refused leaderboard posted to the main thread, so it can be read; no
        // one is signed in.
        ShadowLooper.idleMainLooper();
        assertEquals("Log in to see the leaderboards.", ShadowToast.getTextOfLatestToast());

        tap("home", () -> button(icon("Hd/UI/Icons/bottom_icon_home")));
        tap("the settings gear", () -> button(icon("Hd/UI/Icons/outlined_settings")));
        // The top UI layer's text is read each frame until it holds the settings header.
        assertTrue("the settings", until(() -> HomeDriver.text(ServiceProvider.get(HDUIStage.class).getTopUILayer()).contains(i18n("settingsHeader"))));
    }

    @Test
    public void onCreateHandsMyGameItsRealServices() {
        MyGame game = startGame();
        assertTrue(game.getScreen() instanceof MainScreen);
        // Each service is looked up through ServiceProvider after the start, which shows the
        // Android implementations onCreate handed to MyGame.
        assertTrue(ServiceProvider.get(AdService.class) instanceof AndroidAdServiceIronsource);
        assertTrue(ServiceProvider.get(SocialServices.class) instanceof AndroidSocialServiceNew);
        assertTrue(ServiceProvider.get(FacebookService.class) instanceof AndroidFacebookService);
        assertTrue(ServiceProvider.get(LeaderboardService.class) instanceof AndroidLeaderboards);
        assertTrue(ServiceProvider.get(NotificationsScheduler.class) instanceof AndroidNotificationsScheduler);
        // The launcher itself serves as the OSManager.
        assertEquals(launcher, ServiceProvider.get(OSManager.class));
    }

    @Test
    public void aFaultInAFrameIsToldByToastAndClosesTheGame() {
        MyGame game = startGame();
        // Any screen whose render throws will do; the next drawn frame runs into it.
        game.setScreen(new ScreenAdapter() {
            @Override
            public void render(float delta) {
                throw new IllegalStateException("fault");
            }
        });
        frame();
        // The toast is posted to the main thread, so the looper runs it before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Sorry, Hair Dash encountered an error and has closed. Please restart the game.",
                ShadowToast.getTextOfLatestToast());
        // Finishing the activity is how the launcher closes the game.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        // A full press, down then up, as the system dispatches the back key.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit game", shadowOf(dialog).getTitle());
        assertEquals("Do you want to quit the game?", shadowOf(dialog).getMessage());
        assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // No dismisses the dialog, and the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(launcher.isFinishing());

        // onBackPressed opens the same dialog. Its Yes button finishes the activity.
        launcher.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void resumeCancelsScheduledAndShownNotifications() {
        // MyGame is handed its own scheduler, not the launcher's.
        AndroidNotificationsScheduler gameScheduler = new AndroidNotificationsScheduler(launcher);
        // Two scheduled notifications put two alarms into the AlarmManager.
        gameScheduler.scheduleNotification("Energy is full", 60_000);
        gameScheduler.scheduleNotification("Harvest is ready", 120_000);
        ShadowAlarmManager alarms = shadowOf(launcher.getSystemService(AlarmManager.class));
        // Delivers the next alarm's saved intent through the receiver, so a notification is also
        // shown before the resume.
        new NotificationReceiver().onReceive(launcher, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());

        // Pause then resume. After the resume, no alarm is left scheduled and no notification is
        // shown.
        controller.pause().resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(launcher.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void networkReceiverListensOnlyWhileStarted() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // With no active network, the connectivity broadcast is read as a disconnection.
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launcher.sendBroadcast(change);
        ShadowLooper.idleMainLooper();
        // The receiver's first log under its tag tells that the network is gone.
        assertEquals("Network disconnected", ShadowLog.getLogsForTag("NetworkChangeReceiver").get(0).msg);

        // Pause then stop unregisters the receiver. start registers a NetworkChangeReceiver for
        // the same action again.
        controller.pause().stop();
        assertFalse(shadowOf(launcher.getApplication()).hasReceiverForIntent(change));
        controller.start();
        assertTrue(shadowOf(launcher.getApplication()).getReceiversForIntent(change).get(0) instanceof NetworkChangeReceiver);
    }

    @Test
    public void googleSignInFailsAndNobodyIsSignedIn() {
        startGame();
        SocialServices social = ServiceProvider.get(SocialServices.class);
        PlayerMetadata metadata = ServiceProvider.get(PlayerMetadata.class);
        assertFalse(social.isSignedIn());
        assertFalse(metadata.isSocialAutoLogin());

        // The failed silent sign-in opened the account picker, which answers "cancelled".
        metadata.setSocialAutoLogin(true);
        // The picker is the activity the start opened for a result. Its component class is
        // checked, then a cancelled result is delivered back to the launcher.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(SignInStandInActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // The cancelled result turns off the auto-login flag set above, and nobody becomes signed
        // in.
        assertFalse(metadata.isSocialAutoLogin());
        assertFalse(social.isSignedIn());
    }

    @Test
    public void leaderboardNeedsASignIn() {
        startGame();
        shadowOf(launcher).getNextStartedActivityForResult(); // the sign-in picker the start opened
        LeaderboardService leaderboards = ServiceProvider.get(LeaderboardService.class);
        // A score submitted and the leaderboard asked for without a sign-in. Only the toast
        // follows; no activity is started for a result.
        leaderboards.submitScore(120);
        leaderboards.showInfiniteLeaderboard();
        ShadowLooper.idleMainLooper();
        assertEquals("Log in to see the leaderboards.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLoginFailsAndGameSparksNeverConnects() {
        startGame();
        FacebookService facebook = ServiceProvider.get(FacebookService.class);
        LeaderboardsPanel panel = mock(LeaderboardsPanel.class);
        Runnable connected = mock(Runnable.class);
        // The login fails at once, so the panel is told of the error.
        facebook.login(panel, connected);
        verify(panel).onLoginError();
        // After the failed login, toggle() reports false.
        assertFalse(facebook.toggle());

        FacebookShareObserver shared = mock(FacebookShareObserver.class);
        // likeUs tells the observer of the share and starts an activity for the page's address.
        facebook.likeUs(shared);
        verify(shared).onWebsiteShared();
        assertEquals(Uri.parse("https://www.facebook.com/examplestudio"), shadowOf(launcher).getNextStartedActivity().getData());

        // Calling the logged-in callback directly still does not run the connected runnable.
        launcher.onFacebookLoggedIn(connected);
        verify(connected, never()).run();
    }

    @Test
    public void adsAreNeverAvailable() {
        startGame();
        AdService ads = ServiceProvider.get(AdService.class);
        Runnable interstitialOver = mock(Runnable.class);
        // With no ad available, the interstitial's completion runs at once, so the game goes on.
        ads.showInterstitialVideoWithResizable(interstitialOver);
        verify(interstitialOver).run();

        Runnable rewarded = mock(Runnable.class);
        Runnable failed = mock(Runnable.class);
        ads.showRewardedVideoWithResizable(rewarded, failed);
        frame(); // the outcome is told on the render thread
        verify(failed).run();
        // Only the failure callback runs; the reward is never given.
        verify(rewarded, never()).run();

        AdAvailabilityObserver availability = mock(AdAvailabilityObserver.class);
        // Registering an observer reports the ad as unavailable immediately.
        ads.registerRewardedAdAvailabilityObserver(availability);
        verify(availability).onAdUnavailable();
    }

    @Test
    public void offlineRewardedVideoAsksForTheInternet() {
        startGame();
        // No active network, so the rewarded video cannot be fetched.
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Runnable failed = mock(Runnable.class);
        ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(mock(Runnable.class), failed);
        frame();
        // The frame delivers the failure on the render thread, then the looper shows the toast
        // posted to the main thread.
        ShadowLooper.idleMainLooper();
        verify(failed).run();
        assertEquals("Please connect to the internet.", ShadowToast.getTextOfLatestToast());
    }
}
