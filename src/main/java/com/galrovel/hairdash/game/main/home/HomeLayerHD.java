/*
 * Builds the HD home screen from three resizables: a currency top bar with a settings button, a
 * world-level panel and a button panel, all guarded by one shared Lock. show() holds that lock
 * while a chained intro runs. After a 0.4 s delay and the game-flow return check, the update
 * manager, level panel, buttons, a 0.4 s pause and the tap-to-play prompt play in turn, each
 * waiting on the previous step's CompletionBarrierAction; only then is the top bar shown and the
 * lock released. runAfter and waitAfter build those chain links as actions on this layer. Picking
 * a world hides the buttons, starts world mode and reports launch analytics based on the world's
 * best score and rank.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldRank;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.options.SettingsPopupBuilder;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.game.main.gameflow.GameFlowObserver;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.LocalizedFontConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.UpdateManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HomeLayerHD extends Layer {

    private final ProfileManager profileManager;
    private final Consumer<Boolean> movingToHome;
    /**
     * Shared by the level panel, the button panel, the settings listener and the update manager.
     * It is held while the intro plays and while settings are open.
     */
    private final Lock localLock;
    private final ControllerMessages controllerMessages;
    private final CurrencyTopBarResizable topBar;
    private final HomeLevelResizable homeLevelResizable;
    private final HomeButtonsResizable homeButtonsResizable;
    private final UpdateManager updateManager;

    public HomeLayerHD(ProfileManager profileManager, MainStage mainStage, Consumer<Boolean> movingToHome, Runnable shouldRestartHomeForFontChange, Consumer<LocalizedFontConstants.LocalizationLanguage> languageLoader) {
        super(1920f, 1280f, Touchable.childrenOnly);

        this.profileManager = profileManager;
        this.movingToHome = movingToHome;

        HDSkin skin = ServiceProvider.get(HDSkin.class);

        localLock = new Lock();
        controllerMessages = profileManager.getControllerMessages();

        topBar = createTopBar(profileManager, movingToHome);
        topBar.setRightButton(createSettingButton(profileManager, movingToHome, shouldRestartHomeForFontChange, languageLoader, skin));
        topBar.currenciesPadRight(150);
        // Calling toFront every frame keeps the top bar above sibling actors added to the layer
        // later.
        topBar.addAction(Actions.forever(Actions.run(topBar::toFront)));

        // Choosing a world first leaves home mode, then hides the buttons and launches the world.
        homeLevelResizable = new HomeLevelResizable(profileManager.getWorldManager(),
                worldInt -> {
                    movingToHome.accept(false);
                    HomeLayerHD.createLaunchWorldConsumer(profileManager, mainStage, this::hideScreen).accept(worldInt);
                },
                localLock);
        homeButtonsResizable = new HomeButtonsResizable(profileManager, mainStage, localLock, skin, movingToHome);
        updateManager = ServiceProvider.get(UpdateManager.class);

        addResizable(topBar);
        addResizable(homeLevelResizable);
        addResizable(homeButtonsResizable);
    }

    private CurrencyTopBarResizable createTopBar(ProfileManager profileManager,
                                                 Consumer<Boolean> movingToHome) {
        CurrencyTopBarResizable topBarResizable = new CurrencyTopBarResizable();
        topBarResizable.addPlayerStats(new PlayerLevelHUDHD(profileManager.getPlayerStats()));

        topBarResizable.addCurrency(CurrencyButtonController.createGemView(profileManager.getPlayerStats(), movingToHome));

        topBarResizable.noBackground();
        topBarResizable.currenciesToTheRight();
        return topBarResizable;
    }

    void toggleUI(boolean on) {
        setVisible(on);
    }

    void hideScreen() {
        homeButtonsResizable.hideButtonsAction();
    }

    @Override
    public void show() {
        super.show();
        // Locked before the delayed chain starts, so lock-guarded taps during the intro are
        // ignored until the chain's last step releases it.
        localLock.lock();
        homeLevelResizable.prepareAnimation();

        addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(() -> {
            GameFlowObserver.onReturnedToHome(profileManager, controllerMessages.worldGameOverMessage(), controllerMessages, () -> {
                // Each call receives the previous step's barrier and returns the next one, so the
                // playback order is set by which barrier each call gets, not by the order of these
                // lines.
                CompletionBarrierAction firstBarrier = runAfter(CompletionBarrierAction.NULL_BARRIER, () -> updateManager.onShow(localLock));
                CompletionBarrierAction secondBarrier = homeLevelResizable.onShow(controllerMessages, firstBarrier);
                CompletionBarrierAction buttonsReady = homeButtonsResizable.onShow(secondBarrier);
                CompletionBarrierAction finish = waitAfter(buttonsReady, 0.4f);
                // Once tap-to-play is up, the top bar appears, controller messages are reset and
                // input is allowed again.
                runAfter(homeLevelResizable.showTapToPlay(finish), () -> {
                    topBar.show();
                    controllerMessages.reset();
                    localLock.unlock();
                });
            }, movingToHome);
        })));
    }

    /**
     * Adds a sequence that waits on previousAction, runs theNextAction, then reaches the new
     * one-hit barrier, so the returned barrier opens only after theNextAction has run. For
     * example, runAfter(a, r) followed by runAfter(result, s) runs s strictly after r.
     */
    public CompletionBarrierAction runAfter(CompletionBarrierAction previousAction, Runnable theNextAction) {
        CompletionBarrierAction justPassedTrough = new CompletionBarrierAction(1);
        addAction(Actions.sequence(previousAction.lock(), Actions.run(theNextAction), justPassedTrough));
        return justPassedTrough;
    }

    /**
     * Chains the same way as runAfter, with a delay of howLong seconds in place of a Runnable;
     * show() uses it for the 0.4 s pause before tap-to-play.
     */
    protected CompletionBarrierAction waitAfter(CompletionBarrierAction previousAction, float howLong) {
        CompletionBarrierAction justPassedTrough = new CompletionBarrierAction(1);
        addAction(Actions.sequence(previousAction.lock(), Actions.delay(howLong), justPassedTrough));
        return justPassedTrough;
    }

    @Override
    public boolean remove() {
        // Unsubscribes the top bar's currency views before the layer itself is removed.
        topBar.removeAndUnsubscribeCurrencies();
        return super.remove();
    }

    private Actor createSettingButton(ProfileManager profileManager, Consumer<Boolean> movingToHome,
                                      Runnable shouldRestartHomeForFontChange,
                                      Consumer<LocalizedFontConstants.LocalizationLanguage> languageLoader, HDSkin skin) {
        Container<Actor> settingsButton = Layouts.container(Layouts.actor(skin, "Hd/UI/Icons/outlined_settings"));
        LockListener settingsButtonListener = createSettingsListener(profileManager, movingToHome,
                shouldRestartHomeForFontChange, languageLoader, settingsButton);

        // The container is made touchable so that taps anywhere in its bounds, including the 40
        // units of left padding, reach the listener.
        settingsButton.setTouchable(Touchable.enabled);
        settingsButton.addListener(settingsButtonListener);
        settingsButton.padLeft(40);

        return settingsButton;
    }

    private LockListener createSettingsListener(ProfileManager profileManager,
                                                Consumer<Boolean> movingToHome,
                                                Runnable shouldRestartHomeForFontChange,
                                                Consumer<LocalizedFontConstants.LocalizationLanguage> languageLoader,
                                                Actor settingsActor) {
        // Built on localLock, which is released only through the popup's close callback; that
        // callback also restores home mode.
        return new LockListener(localLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                // Spins the icon once over 0.2 s while the popup opens.
                settingsActor.addAction(Actions.rotateBy(360, 0.2f, Interpolation.circle));
                movingToHome.accept(false);
                ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(
                        SettingsPopupBuilder.create(topBar, profileManager.getPlayerMetadata(), profileManager.getPlayerStats(),
                                () -> {
                                    movingToHome.accept(true);
                                    localLock.unlock();
                                }, shouldRestartHomeForFontChange, languageLoader));
            }
        };
    }

    /**
     * Locks input and hides the level panel and buttons; unlock reverses this.
     */
    public void lock() {
        localLock.lock();
        homeLevelResizable.setVisible(false);
        homeButtonsResizable.hideButtonsAction();
    }

    public void unlock() {
        localLock.unlock();
        homeLevelResizable.setVisible(true);
        // The buttons are prepared through onShow with NULL_BARRIER before their show action
        // plays.
        homeButtonsResizable.onShow(CompletionBarrierAction.NULL_BARRIER);
        homeButtonsResizable.showButtonsAction();
    }

    /**
     * hideScreen runs before world mode starts. The analytics events below are chosen from the
     * selected world's stored best score and rank.
     */
    private static Consumer<Integer> createLaunchWorldConsumer(ProfileManager profileManager, MainStage mainStage, Runnable hideScreen) {
        return selectedWorldInt -> {
            hideScreen.run();
            AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            mainStage.startWorldModeButtonHit(selectedWorldInt);
            analyticsManager.onWorldLaunched(selectedWorldInt);
            WorldManager worldManager = profileManager.getWorldManager();
            int bestScore = worldManager.getWorlds().get(selectedWorldInt).bestScore();
            WorldRank worldRank = worldManager.getWorlds().get(selectedWorldInt).rank();
            boolean hasAchievedSomeRank = worldRank != WorldRank.NONE;
            boolean hasAchievedA = worldRank == WorldRank.A_RANK;
            boolean worldIsPlaying = worldManager.getPlayingWorld() == selectedWorldInt;
            // A best score of 0 counts as the world's first start.
            if(bestScore == 0) {
                analyticsManager.onWorldStartedForTheFirstTime(selectedWorldInt);
            }
            // Example: rank B on a world that is not the playing one reports a score retry with 2,
            // and any other achieved rank besides A or B reports 1. If the selected world is the
            // playing one, no score retry is reported.
            if(hasAchievedSomeRank && !worldIsPlaying && !hasAchievedA) {
                analyticsManager.onWorldRetriedForScore(selectedWorldInt, worldRank == WorldRank.B_RANK ? 2 : 1);
            }
            // Rank A always reports a retry for fun, whether or not the world is the one being
            // played.
            if(hasAchievedA) {
                analyticsManager.onWorldRetriedForFun(selectedWorldInt);
            }
        };
    }
}
