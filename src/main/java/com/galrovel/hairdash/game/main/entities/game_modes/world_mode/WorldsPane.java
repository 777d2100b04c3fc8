/*
 * Builds a vertically scrolling world-selection screen. The constructor turns each World held by
 * the WorldManager into a WorldData, sorts them by world number and adds one WorldView page per
 * world to a MagneticVerticalScrollPane, with a WorldsDottedPath between neighbours and an empty
 * 640-high group at each end. Most other methods take a 1-based world number and forward it to the
 * view or path at index nb - 1, some after scrolling to that world. A number below 1 or above the
 * world count makes Array.get throw.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.ui.MagneticVerticalScrollPane;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import lombok.Value;
import lombok.experimental.NonFinal;

class WorldsPane extends Stack {
    private final MagneticVerticalScrollPane scrollPane;
    /**
     * Holds views in sorted order, so index i is the i-th lowest world number; paths holds one
     * fewer entry, and path i sits between views i and i + 1.
     */
    private final Array<WorldView> worldViews = new Array<>();
    private final Array<WorldsDottedPath> paths = new Array<>();

    WorldsPane(WorldManager worldManager, BiConsumer<Integer, Boolean> showWorldStats, boolean areScoresFromRemote, Lock worldsLock, HDSkin skin, Group parent, WorldSelectionResizableOld.WorldUIRewardEffectData rewardRefreshEffect, WorldSelectionResizableOld.WorldUIRewardEffectData rewardRefreshEffectForSlot) {
        Skin uiSkin = ServiceProvider.get(Skin.class);
        TextureActor background = Layouts.whiteSquare(uiSkin, ColorUtils.genColor("#F1DDAB"));
        TextureActor greyBar = Layouts.whiteSquare(uiSkin, UIS.GREYED_OUT_LABEL_COLOR);

        WorldModelViewFactory worldModelViewFactory = new WorldModelViewFactory();
        Array<WorldData> worldsData = new Array<>();


        // IntMap iteration does not follow key order, which is why the list is sorted afterwards.
        for (IntMap.Entry<World> entry : worldManager.getWorlds().entries()) {
            int worldNb = entry.key;
            World world = entry.value;
            // Every world up to the last world is unlocked, and only the last world itself is
            // current; with last world 3, worlds 1 to 3 are unlocked and only world 3 is current.
            boolean isUnlocked = worldNb <= worldManager.getLastWorld();
            boolean isCurrent = worldNb == worldManager.getLastWorld();
            WorldRank rank = world.rank();
            int score = world.bestScore();
            Array<Array<World.WorldRewardCondition>> conditions = new Array<>();
            Array<WorldModelViewFactory.WorldGameOverModelViews> modelViews = worldModelViewFactory.createViews(world);
            boolean isPlayable = world.playable();

            // The arguments follow WorldData's field order, which Lombok uses for the constructor;
            // conditions start empty, hasTutorial is false, the level and refresh suppliers return
            // 0, the timer returns an empty string, the state is IN_PROCESS and manual refresh
            // returns a new empty array.
            worldsData.add(new WorldData(
                    worldNb,
                    isUnlocked,
                    isCurrent,
                    rank,
                    score,
                    areScoresFromRemote,
                    conditions,
                    modelViews,
                    isPlayable,
                    false,
                    0,
                    () -> 0,
                    () -> 0,
                    () -> "",
                    () -> 0,
                    () -> WorldRewardConditionsState.IN_PROCESS,
                    Array::new,
                    world.ranks(),
                    world.showSRanks(),
                    world.difficulty()
            ));
        }
        worldsData.sort((a, b) -> Integer.compare(a.nb, b.nb));

        Stack rightPart = new Stack();
        scrollPane = new MagneticVerticalScrollPane(537, 50);
        scrollPane.addUncountedPage(new BaseGroup(0, 0, 0, 640, Touchable.disabled, false));

        for (int i = 0; i < worldsData.size; i++) {
            WorldData world = worldsData.get(i);

            // Copies the index so the lambda captures an effectively final value; stats are
            // reported with the 1-based list position i + 1, not WorldData.nb, and the two match
            // only while world numbers run 1, 2, 3 without gaps.
            int nb = i;
            Consumer<Boolean> showStats = b -> showWorldStats.accept(nb + 1, b);
            // Information actors are stacked in rightPart, which is padded left by 370 so they sit
            // to the right of the grey bar.
            Consumer<Actor> showInformation = rightPart::addActor;
            WorldView panel = new WorldView(world, this, worldsLock, skin, showStats, showInformation, parent, rewardRefreshEffect, rewardRefreshEffectForSlot);
            worldViews.add(panel);
            scrollPane.addPage(panel);

            // No path follows the last world.
            if (i != worldsData.size - 1) {
                WorldsDottedPath path = new WorldsDottedPath(skin);
                // A path starts unlocked when the world before it has any rank other than NONE.
                if (world.rank != WorldRank.NONE) {
                    path.unlock();
                }
                paths.add(path);
                scrollPane.addUncountedPage(path);
            }
        }
        scrollPane.addUncountedPage(new BaseGroup(0, 0, 0, 640, Touchable.disabled, false));

        add(background);
        add(Layouts.container(Layouts.container(greyBar).fill().width(370)).fillY().left());
        // The negative bottom pad lets the scroll pane reach 190 below the stack's bottom edge.
        add(Layouts.container(scrollPane).fill().padBottom(-190));
        add(Layouts.container(rightPart).fill().padLeft(370));
    }

    /**
     * Starts the view's completion action; its second callback, when the next world unlocks,
     * unlocks path worldNb - 1 and view worldNb + 1. For worldNb 2, path 1 and world 3 unlock,
     * then the pane focuses world 3 and shows world 2's reward info. A next world must exist when
     * doesNextWorldUnlock is true.
     */
    void completeCurrentWorld(int worldNb, boolean doesNextWorldUnlock, Runnable onCompleted, Runnable onScrolled) {
        worldViews.get(worldNb - 1).completeAction(onCompleted, () -> {
            if (!doesNextWorldUnlock) return;
            paths.get(worldNb - 1).unlock();
            // A zero delay defers the focus to the scroll pane's next act instead of running it
            // inside the unlock callback.
            unlockWorld(worldNb + 1, () -> scrollPane.addAction(Actions.delay(0, Actions.run(() -> {
                focusWorld(worldNb + 1, onScrolled);
                showRewardsInfo(worldNb, Utility.nullRunnable());
            }))));
        });
    }

    void disableDynamicInformation() {
        for (WorldView worldView : worldViews) worldView.disableDynamicInformation(false);
    }

    void completeWorld(int nb, boolean doesNextWorldUnlock, Runnable onCompleted, Runnable onScrolled) {
    }

    /**
     * Unlike completeReward, this leaves the pane where it is and starts the reward action at
     * once.
     */
    void completeRewardWithoutScrolling(int nb, World.WorldRewardCondition condition, Runnable onFinished, Runnable onComplete) {
        worldViews.get(nb - 1).completeRewardAction(condition, onFinished, onComplete);
    }

    void completeReward(int nb, World.WorldRewardCondition condition, Runnable onFinished, Runnable onComplete) {
        // The reward action starts only after focusWorld's one-second delay.
        focusWorld(nb, () -> worldViews.get(nb - 1).completeRewardAction(condition, onFinished, onComplete));
    }

    void unlockWorld(int nb, Runnable onFinished) {
        worldViews.get(nb - 1).unlockAction(onFinished);
    }

    void focusWorldInstant(int nb) {
        // Jumps without animation and without touching the views' dynamic information.
        scrollPane.focusPage(nb, true);
    }

    private void focusWorld(int nb, Runnable onFocused) {
        for (int i = 0; i < worldViews.size; i++) {
            WorldView w = worldViews.get(i);
            // Only the target view gets true, so it is treated differently from every other view
            // while the pane scrolls.
            w.disableDynamicInformation(i + 1 == nb);
            System.out.println("i = " + i);
        }
        scrollPane.focusPage(nb, false);
        // After one second all views get dynamic information back, and only then is onFocused run.
        scrollPane.addAction(Actions.delay(1, Actions.run(() -> {
            for (WorldView worldView : worldViews) worldView.enableDynamicInformation();
            onFocused.run();
        })));
    }

    void uncompleteReward(int nb, World.WorldRewardCondition condition) {
        worldViews.get(nb - 1).uncompleteReward(condition);
    }

    void hideRewardsInfo(int nb) {
        worldViews.get(nb - 1).hideRewardsInfo();
    }

    void revertScore(int nb, int lastScore) {
        worldViews.get(nb - 1).revertScore(lastScore);
    }

    void revertRank(int nb, WorldRank lastRank) {
        worldViews.get(nb - 1).revertRank(lastRank);
    }

    void updateScore(int i, int scoreToAdd, Runnable runnable) {
        worldViews.get(i - 1).updateScore(scoreToAdd, runnable);
    }

    void updateRank(int i, WorldRank rank, Runnable runnable) {
        worldViews.get(i - 1).updateRank(rank, runnable);
    }

    void revertSimpleCompletion(int nb) {
        worldViews.get(nb - 1).revertCompletion();
    }

    /**
     * Undoes completeCurrentWorld: locks the path after world nb, reverts world nb's completion
     * and re-locks world nb + 1, so world nb must not be the last one.
     */
    void revertCompletion(int nb) {
        paths.get(nb - 1).lock();
        worldViews.get(nb - 1).revertCompletion();
        worldViews.get(nb).revertUnlock();
    }

    void revertPlayUnlock(int nb) {
        worldViews.get(nb - 1).lockPlayButton();
    }

    void unlockPlay(int nb, Runnable onFinished) {
        worldViews.get(nb - 1).unlockPlayButtonAction(onFinished);
    }

    void showRewardsInfo(int nb, Runnable onComplete) {
        worldViews.get(nb - 1).showRewardsInfo(onComplete);
    }

    void hideNotificationDot(int nb) {
        worldViews.get(nb - 1).hideNotificationDot();
    }

    void showNotificationDot(int nb, Runnable onComplete) {
        worldViews.get(nb - 1).showNotificationDot();
        // onComplete fires after a fixed 0.6 seconds on this pane's own actions, whatever the dot
        // itself does.
        addAction(Actions.delay(0.6f, Actions.run(onComplete)));
    }

    @Value
    @NonFinal
    static class WorldData {
        int nb;
        boolean isUnlocked;
        boolean isCurrent;
        WorldRank rank;
        int score;
        /**
         * Set from areScoresFromRemote.
         */
        boolean submitScore;
        Array<Array<World.WorldRewardCondition>> allConditions;
        Array<WorldModelViewFactory.WorldGameOverModelViews> modelViews;
        boolean playable;
        boolean hasTutorial;
        int tutorialCompletedTimes;
        Supplier<Integer> rewardLevel;
        Supplier<Integer> maxRewardLevel;
        Supplier<String> rewardRefreshTimer;
        Supplier<Integer> rewardRefreshesLeft;
        Supplier<WorldRewardConditionsState> rewardState;
        Supplier<Array<World.WorldRewardCondition>> manualRefresh;

        OrderedMap<WorldRank, Integer> ranks;
        boolean showSRanks;
        int difficulty;
    }
}
