/*
 * Puts an "Adventure" button on the home screen that opens the stage tab. It also handles the
 * return from a level-mode game by reopening the level tab and, on a first-time win, playing the
 * completion animations. Each time the stage or level tab opens, a new currency top bar is stored
 * in the shared topBar field and shown with the tab on HDUIStage. Picking a stage strips the
 * current bar before the level tab builds its own. homeLock is locked during these transitions and
 * is unlocked by the close callback given to each tab's closeAction. onShow is the entry point
 * after a game: it reads the messages, resets them and picks either a plain reopen or the
 * ceremony.
 */
package com.galrovel.hairdash.game.main.entities.enemies.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.ControllerMessages;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.home.HomeButton;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * childrenOnly lets touches reach the home button while the stack itself ignores them.
 */
public class LevelsButtonController extends Stack {
    /**
     * Seconds between opening the level tab and starting its completion animation.
     */
    private static final float RESIZABLE_DELAY_TO_APPEAR = 0.5f;
    private static final float TIME_BEFORE_TUTORIAL_APPARITION = 1f;
    /**
     * Reassigned every time a tab opens. The lambdas that use it read the field when they run, so
     * they always act on the newest bar.
     */
    private CurrencyTopBarResizable topBar;
    private final Logger log = Utility.debugLog(LevelsButtonController.class);
    private final PlayerStats playerStats;
    private final BiConsumer<Integer, Integer> onStepBeaten;
    private final LevelsManager levelsManager;
    /**
     * Given by the caller. It guards the button's LockListener and is held while the home screen
     * is in a transition.
     */
    private final Lock homeLock;
    private final Runnable launchTutorialLevel;
    private final Function<Integer, LevelsResizable> showLevelTabWithHomeAnimation;
    private final Supplier<StagesResizable> showStageTabWithHomeAnimation;

    /**
     * stageClosedModalLock is created here and shared by every top bar's home button and by the
     * tutorial launcher.
     */
    public LevelsButtonController(BiConsumer<Integer, Integer> onStepBeaten, ProfileManager profileManager, BiConsumer<Integer, Integer> launchLevel, Lock homeLock) {
        Lock stageClosedModalLock = new Lock();
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        this.playerStats = profileManager.getPlayerStats();
        this.onStepBeaten = onStepBeaten;
        this.levelsManager = profileManager.getLevelsManager();
        this.homeLock = homeLock;
        // Launches stage 1, level 1, then takes both locks.
        launchTutorialLevel = () -> {
            launchLevel.accept(1, 1);
            stageClosedModalLock.lock();
            homeLock.lock();
        };
        Runnable onStageListenerShown = () -> this.homeLock.unlock();
        // The listener reads showStageTabWithHomeAnimation only when touched, so assigning that
        // field a few lines later is still in time.
        Actor actor = view(skin, createStageClickedListener());
        showLevelTabWithHomeAnimation = (currentStage) -> showLevelTab(levelsManager, playerStats, launchLevel, stageClosedModalLock, onStageListenerShown, currentStage);
        showStageTabWithHomeAnimation = () -> showStageTab(levelsManager, stageClosedModalLock, onStageListenerShown);
        add(actor);
        setTouchable(Touchable.childrenOnly);
    }

    /**
     * @param stageClosedModalLock lock handed to the home button of the top bar.
     */
    private LevelsResizable showLevelTab(LevelsManager levelsManager, PlayerStats playerStats, BiConsumer<Integer, Integer> launchLevel, Lock stageClosedModalLock, Runnable onStageShowListener, Integer stage) {
        topBar = new CurrencyTopBarResizable();
        BiConsumer<Integer, Integer> levelListenerWrapper = Utility.wrap(launchLevel, (theStage, theLevel) -> topBar.removeAndUnsubscribeCurrencies()); // Remove the top bar when launching a level
        LevelsResizable resizable = new LevelsResizable(stage, levelsManager, playerStats, levelListenerWrapper, topBar);
        // Closing the tab through the top bar runs closeAction with onStageShowListener, which
        // unlocks homeLock.
        Runnable removeResizable = () -> resizable.closeAction(onStageShowListener);
        configureTopBar(levelsManager.getEnergyManager(), stageClosedModalLock, topBar, removeResizable);
        ServiceProvider.get(HDUIStage.class).addHomeResizableAndShow(resizable);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(topBar);
        return resizable;
    }

    private StagesResizable showStageTab(LevelsManager levelsManager, Lock stageClosedModalLock, Runnable onStageClosedListener) {
        topBar = new CurrencyTopBarResizable();
        Function<Integer, LevelsResizable> function = stage -> {
            topBar.removeAndUnsubscribeCurrencies(); // Remove the current top bar before showing the level tab
            return showLevelTabWithHomeAnimation.apply(stage);
        };
        StagesResizable resizable = new StagesResizable(topBar, levelsManager, function);
        Runnable removeResizable = () -> resizable.closeAction(onStageClosedListener);
        configureTopBar(levelsManager.getEnergyManager(), stageClosedModalLock, topBar, removeResizable);
        ServiceProvider.get(HDUIStage.class).addHomeResizableAndShow(resizable);
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(topBar);
        return resizable;
    }

    /**
     * Builds new player-level, energy and gem widgets on each call, so every top bar owns its
     * widgets. The gem view gets a no-op consumer. The home button runs removeResizable under
     * stageClosedModalLock.
     */
    private void configureTopBar(LevelsEnergyManager levelsEnergyManager, Lock stageClosedModalLock, CurrencyTopBarResizable topBar, Runnable removeResizable) {
        PlayerLevelHUDHD playerLevel = new PlayerLevelHUDHD(playerStats);
        EnergyButtonController energyButtonController = new EnergyButtonController(levelsEnergyManager);
        CurrencyButtonController gem = CurrencyButtonController.createGemView(playerStats, Utility.nullConsumer());
        topBar.addPlayerStats(playerLevel);
        topBar.addCurrency(energyButtonController);
        topBar.addCurrency(gem);
        topBar.setHomeButtonListener(removeResizable, stageClosedModalLock);
    }

    /**
     * Non-level results return before reset, so their messages are left as they were.
     */
    public void onShow(ControllerMessages events) {
        ControllerMessages.Message result = events.result();
        // Captured before events.reset runs below.
        int playedStage = events.playedStage();
        int completedLevel = events.completedLevel();

        if (events.gameMode() != ControllerMessages.Message.LEVEL_MODE) // Only results of the level mode are handled here
            return;

        events.reset();
        UserExperienceManager userExperienceManager = ServiceProvider.get(UserExperienceManager.class);
        boolean firstTimeLevelCompletionShown = userExperienceManager.firstTimeLevelCompletionShown(completedLevel, playedStage);
        // The ceremony plays only when the level was beaten and its completion was not shown
        // before. Otherwise the level tab simply reopens.
        if (result != ControllerMessages.Message.LEVEL_BEATEN || !firstTimeLevelCompletionShown) {
            postEventScreenShow(playedStage);
            return;
        }
        // Runs only on the ceremony path, just before the ceremony starts.
        userExperienceManager.showLevelCompletion(completedLevel, playedStage);
        postEventScreenNewLevelCompletedCeremony(completedLevel, playedStage, result);
    }

    /**
     * Locks home and covers the screen in black. After TIME_BEFORE_TUTORIAL_APPARITION seconds it
     * removes the cover and launches the tutorial level, which takes both locks again.
     */
    private void launchFirstTutorialTransition() {
        homeLock.lock();
        NonOpaqueResizable nonOpaqueResizable = addBlackLayer();

        addAction(Actions.delay(TIME_BEFORE_TUTORIAL_APPARITION, Actions.run(() -> {
            nonOpaqueResizable.remove();
            launchTutorialLevel.run();
            log.debug("First time ever opening the home, showing the stage panel.");
        })));
    }

    /**
     * The black full-screen table is added in show, so it appears once HDUIStage shows the layer.
     */
    private NonOpaqueResizable addBlackLayer() {
        NonOpaqueResizable nonOpaqueResizable = new NonOpaqueResizable() {
            @Override
            public void show() {
                super.show();
                Table background = new Table();
                background.setFillParent(true);
                background.setBackground(Layouts.tableBackground(Color.BLACK, ServiceProvider.get(Skin.class)));
                addActor(background);
            }
        };
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(nonOpaqueResizable);
        return nonOpaqueResizable;
    }

    /**
     * The button gets its own fresh Lock and a no-op runnable, so touches are handled by the added
     * LockListener, which is built on homeLock.
     */
    private Actor view(Skin skin, LockListener lockedAction) {
        HomeButton homeButton = new HomeButton(Layouts.actor(skin, "Hd/UI/Icons/menu_mission"), "Adventure", new Lock(), Utility.nullRunnable(), true);
        homeButton.addListener(lockedAction);
        return homeButton;
    }

    /**
     * stageCompleted compares the played stage with the manager's current stage after the game.
     * For example, played 2 and current 3 takes the stage path, while 2 and 2 takes the level
     * path.
     */
    private void postEventScreenNewLevelCompletedCeremony(int completedLevel, int playedStage, ControllerMessages.Message message) {
        homeLock.lock();
        int currentLevel = levelsManager.getCurrentLevel();
        boolean stageCompleted = playedStage != levelsManager.getCurrentStage();
        if (stageCompleted)
            postEventScreenLastLevelStageCompleted(completedLevel, playedStage, currentLevel, message);
        else
            postEventScreenLevelCompleted(completedLevel, playedStage, currentLevel, message);
    }

    /**
     * Reached from onShow only with LEVEL_BEATEN, so onStepBeaten runs on each ceremony.
     */
    private void postEventScreenLevelCompleted(int completedLevel, int playedStage, int currentLevel, ControllerMessages.Message message) {
        if (message == ControllerMessages.Message.LEVEL_BEATEN)
            onStepBeaten.accept(currentLevel, levelsManager.getCurrentStage());
        LevelsResizable resizable = showLevelTabWithHomeAnimation.apply(playedStage);

        // Prepared at once so the tab opens in its before-animation state. The animation itself
        // starts 0.5 s later.
        resizable.prepareLevelUpAnimation(completedLevel, currentLevel);
        addAction(Actions.delay(RESIZABLE_DELAY_TO_APPEAR, Actions.run(() -> resizable.levelCompletedAnimation(completedLevel, currentLevel))));
    }

    /**
     * The level tab opens for the played stage, and its stage-completed animation starts after 0.5
     * s. When that animation calls back, the stage tab opens 0.6 s later and plays the unlock from
     * playedStage to currentStage, receiving resizable::remove as the callback that removes the
     * level tab.
     */
    private void postEventScreenLastLevelStageCompleted(int completedLevel, int playedStage, int currentLevel, ControllerMessages.Message message) {
        int currentStage = levelsManager.getCurrentStage();
        if (message == ControllerMessages.Message.LEVEL_BEATEN)
            onStepBeaten.accept(currentLevel, currentStage);

        LevelsResizable resizable = showLevelTabWithHomeAnimation.apply(playedStage);
        resizable.prepareStageCompletedAnimation(completedLevel);
        Runnable stageCompletionCeremony = () -> {
            addAction(Actions.delay(0.6f, Actions.run(() -> {
                StagesResizable stage = showStageTabWithHomeAnimation.get();
                stage.prepareUnlockStageAnimation(playedStage, currentStage);
                stage.unlockStage(currentStage, playedStage, resizable::remove);
            })));
        };
        addAction(Actions.delay(RESIZABLE_DELAY_TO_APPEAR, Actions.run(() -> {
            resizable.stageCompletedAnimation(completedLevel, stageCompletionCeremony);
        })));
    }

    /**
     * homeLock is released by the action that follows the one opening the level tab.
     */
    private void postEventScreenShow(int playedStage) {
        homeLock.lock();
        addAction(Actions.sequence(Actions.run(() -> {
            LevelsResizable resizable = showLevelTabWithHomeAnimation.apply(playedStage);

        }), Actions.run(homeLock::unlock)));
    }

    /**
     * Built on homeLock. The override opens the stage tab and discards the StagesResizable it
     * returns.
     */
    private LockListener createStageClickedListener() {
        return new LockListener(homeLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                showStageTabWithHomeAnimation.get();
            }
        };
    }
}
