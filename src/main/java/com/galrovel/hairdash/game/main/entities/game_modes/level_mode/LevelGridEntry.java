/*
 * Builds one tile of the level grid. A locked face and an unlocked face are stacked, and only one
 * is visible at a time. A flash overlay, an optional boss banner and optional bobbing badges sit
 * on top. The constructor picks the starting face from the level data. unlockAction later flashes
 * the tile, breaks the lock and switches faces once the fade-in ends. setCurrent and
 * setDefaultAction swap the highlight frame, while onClick and showPostEventScreen open the
 * pre-level and post-level popups on the UI stage.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;

class LevelGridEntry extends Stack {

    private final LevelPreEventBuilder.LevelData levelData;

    private final NinePatchActor flashFrame;
    private final Actor currentFrame;
    private final Actor defaultFrame;

    private final Stack unlockedFrameStack;
    private final Stack lockedFrameStack;

    private final Consumer<Runnable> breakLock;

    /**
     * Changed only by lock() and unlock(). During unlockAction it stays true until the unlocked
     * face has finished fading in.
     */
    private boolean isLocked;

    boolean isLocked() {
        return isLocked;
    }

    LevelGridEntry(LevelPreEventBuilder.LevelData levelData, HDSkin skin) {
        this.levelData = levelData;

        flashFrame = UIS.levelWhiteBackground(skin);
        currentFrame = UIS.levelCurrentBackground(skin);
        defaultFrame = UIS.levelDefaultBackground(skin);

        CustomLabel levelLabel = UIS.boldText70(String.valueOf(levelData.getLevelNumber()), ColorConstants.FONT_YELLOW_1);

        ArrayList<Actor> starActors = new ArrayList<>();
        starActors.add(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Levels/icon_count_star"), 0.75f));
        starActors.add(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Levels/icon_count_star"), 0.75f));
        starActors.add(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Levels/icon_count_star"), 0.75f));

        HorizontalGroup stars = new HorizontalGroup();
        // Adds the first getNbStars() of the three prepared icons. The count must be within 0..3,
        // because a larger value indexes past the list.
        for (int i = 0; i < levelData.getNbStars(); ++i) {
            stars.addActor(starActors.get(i));
        }

        // defaultFrame and currentFrame share one slot. setCurrent and setDefaultAction switch
        // which of the two is visible.
        unlockedFrameStack = new Stack(defaultFrame, currentFrame);
        unlockedFrameStack.add(Layouts.container(levelLabel).top().padTop(20));
        unlockedFrameStack.add(Layouts.container(stars).bottom().padBottom(35));

        Actor bossBG = UIS.orangeLabel();
        CustomLabel bossText = UIS.boldText50("BOSS!", ColorConstants.FONT_YELLOW_1);

        Stack bossStack = new Stack(bossBG, Layouts.container(bossText).padLeft(60).padRight(60));

        NinePatchActor lockedFrame = UIS.levelLockedBackground(skin);

        Actor lockIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/LockBreak/lock"), 0.55f);
        Group lockIconContainer = new Group();
        // Both groups get the lock icon's size. The broken-lock group is added to this entry
        // itself rather than to the locked face, so the pieces stay on screen after the locked
        // face is hidden.
        Group brokenLockContainer = new Group();
        lockIconContainer.addActor(lockIcon);
        Layouts.copySize(lockIconContainer, lockIcon);
        Layouts.copySize(brokenLockContainer, lockIcon);

        CustomLabel lockedLevelLabel = UIS.boldText70(String.valueOf(levelData.getLevelNumber()), Color.LIGHT_GRAY);

        lockedFrameStack = new Stack(lockedFrame, Layouts.container(lockIconContainer).bottom().padBottom(22));
        lockedFrameStack.add(Layouts.container(lockedLevelLabel).top().padTop(20));

        // Deferred so the lock-break animation only runs when unlockAction calls it. onFinished is
        // passed through as that animation's completion callback.
        breakLock = onFinished -> UIS.breakLock(brokenLockContainer::addActor, lockIcon, Utility.nullRunnable(), onFinished, 0.55f, 0.5f);

        // Add order sets draw order, because later children draw on top. The flash covers both
        // faces, and the badges and boss banner sit above everything.
        add(lockedFrameStack);
        add(unlockedFrameStack);
        add(Layouts.container(brokenLockContainer).bottom().padBottom(22));
        add(flashFrame);
        if (levelData.isBossLevel()) {
            add(Layouts.container(bossStack).bottom().padBottom(-30).padLeft(-50).padRight(-50));
        }

        // A null from the supplier means there is no reward. The reward badge only appears while
        // the level has fewer than 3 stars.
        Actor level3StarsReward = levelData.getLevel3StarsRewardSupplier().apply(skin);
        if (level3StarsReward != null && levelData.getNbStars() != 3) {
            NinePatchActor whiteDot = UIS.createWhiteNotificationDot(skin);
            whiteDot.color(ColorConstants.FONT_YELLOW_1);

            Actor scaledLevel3StarRewardIcon = Layouts.scaleSize(level3StarsReward, 0.3f);
            Stack stackedIcon = new Stack(whiteDot, Layouts.container(scaledLevel3StarRewardIcon).pad(15));
            stackedIcon.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 12, 0.5f, Interpolation.exp5Out),
                    Actions.moveBy(0, -12, 0.5f, Interpolation.exp5In))));

            add(Layouts.container(stackedIcon).top().right().padTop(-20).padRight(-20));
        }

        // The horde badge only appears on levels with 0 stars. It uses the same top-right slot as
        // the reward badge, so if both apply they overlap.
        if (levelData.isUnlocksHorde() && levelData.getNbStars() == 0) {
            NinePatchActor whiteDot = UIS.createWhiteNotificationDot(skin);
            whiteDot.color(ColorConstants.FONT_YELLOW_1);

            Actor enemiesIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/menu_mission"), 0.3f);
            Stack stackedIcon = new Stack(whiteDot, Layouts.container(enemiesIcon).pad(15));
            stackedIcon.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 12, 0.5f, Interpolation.exp5Out),
                    Actions.moveBy(0, -12, 0.5f, Interpolation.exp5In))));

            add(Layouts.container(stackedIcon).top().right().padTop(-20).padRight(-20));
        }

        // The highlight stays hidden until setCurrent, and the flash stays transparent until
        // unlockAction.
        currentFrame.setVisible(false);
        flashFrame.getColor().a = 0;

        if (levelData.isLocked()) {
            lock();
        } else {
            unlock();
        }
    }

    void lock() {
        isLocked = true;
        unlockedFrameStack.setVisible(false);
        lockedFrameStack.setVisible(true);
    }

    private void unlock() {
        isLocked = false;
        unlockedFrameStack.setVisible(true);
        lockedFrameStack.setVisible(false);
    }

    void unlockAction(Runnable then) {
        // The flash jumps to half opacity and then fades out over 0.3 s, in parallel with the lock
        // break.
        flashFrame.getColor().a = 0.5f;
        flashFrame.addAction(Actions.fadeOut(0.3f));
        breakLock.accept(then);
        // The unlocked face is set transparent before it is made visible, so it does not pop in.
        // After 0.4 s plus a 0.1 s fade, unlock() hides the locked face and clears isLocked. The
        // caller's then runs when the lock-break finishes, not when this sequence does.
        unlockedFrameStack.addAction(Actions.sequence(Actions.alpha(0), Actions.visible(true), Actions.delay(0.4f), Actions.fadeIn(0.1f), Actions.run(LevelGridEntry.this::unlock)));
    }

    void onClick(Runnable beforeStartEvent, Runnable onCancelEvent, Consumer<Integer> onStartEvent) {
        // The level number given to onStartEvent comes from this entry's own level data.
        PopupResizable grid = LevelPreEventBuilder.create(levelData, beforeStartEvent, onCancelEvent, () -> onStartEvent.accept(levelData.getLevelNumber()));
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(grid);
    }

    void showPostEventScreen(LevelPostEventBuilder.LevelCompletionMessage completionMessage, Runnable onCloseEvent, Runnable onContinueEvent, Runnable onRetryEvent, ProfileManager profileManager) {
        PopupResizable grid = LevelPostEventBuilder.create(
                completionMessage,
                onCloseEvent,
                onContinueEvent,
                onRetryEvent,
                profileManager
                );
        ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(grid);
    }

    void setCurrent() {
        currentFrame.setVisible(true);
        defaultFrame.setVisible(false);
    }

    void setDefaultAction() {
        defaultFrame.setVisible(true);
        // defaultFrame shows at once underneath, and currentFrame is hidden only after its 0.1 s
        // fade.
        currentFrame.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(() -> currentFrame.setVisible(false))));
    }
}
