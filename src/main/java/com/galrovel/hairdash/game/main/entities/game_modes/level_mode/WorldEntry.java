/*
 * Builds the scene2d card for one world of the level mode: a title, a separator line, the world
 * name, a grid of level entries seven per row and, unless the world is coming soon, a star gauge
 * pinned at the top right. Each level entry gets a touch-down listener tied to a shared Lock, and
 * both of its click paths release the lock or pass its release onward. showPostEventScreenFor
 * replays a finished level's result. It chains actions that wait on CompletionBarrierAction
 * barriers and caller-supplied hooks, flies star tokens into the gauge, may unlock the next level
 * (possibly in nextWorld) and a world-complete dialog, then releases the lock. Level entries are
 * found by level number minus one, so levels are 1-based and kept in list order.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;

public class WorldEntry extends Stack {
    /**
     * Grid entries in list order: index i holds level i + 1. showPostEventScreenFor reads it with
     * nb - 1, prepareNextLevel with nb, and the previous world reaches index 0 for its next level.
     */
    private final Array<LevelGridEntry> levels;
    private final WorldData worldData;
    private final StarsGauge starsGauge;
    private final int nb;

    /**
     * Row width of the grid; for example 16 levels give rows of 7, 7 and 2.
     */
    private static final int NB_LEVELS_PER_ROW = 7;

    WorldEntry(WorldData worldData, Lock mainLock, Consumer<Integer> startLevelCallback, HDSkin skin) {
        levels = new Array<>();
        nb = worldData.getNb();
        this.worldData = worldData;

        CustomLabel nbText = UIS.boldText140("World " + worldData.getNb(), UIS.GREYED_OUT_LABEL_COLOR);
        TextureActor line = Layouts.whiteSquare(ServiceProvider.get(Skin.class), 400, 2, UIS.GREYED_OUT_LABEL_COLOR);
        CustomLabel levelName = UIS.semiBoldText70(worldData.getName(), worldData.isComingSoon() ? Color.WHITE : UIS.GREYED_OUT_LABEL_COLOR);
        // Turns on libGDX colour markup for the font behind this label, so markup tags in the
        // world name are parsed instead of drawn as text.
        levelName.getStyle().font.getData().markupEnabled = true;
        // Also fills the levels array as a side effect, so the array is complete before the
        // constructor returns.
        Actor grid = createLevelsGrid(worldData.getLevels(), startLevelCallback, levels, mainLock, skin);

        // Stars earned so far, out of at most 3 per level: a world of 5 levels has a maximum of
        // 15.
        int nbStarsInWorld = worldData.getLevels().stream().mapToInt(LevelPreEventBuilder.LevelData::getNbStars).sum();
        int maxNbStarsInWorld = worldData.getLevels().size() * 3;
        // Keeps the gauge maximum positive when the world has no levels.
        if (maxNbStarsInWorld == 0) maxNbStarsInWorld = 1;
        starsGauge = new StarsGauge(nbStarsInWorld, maxNbStarsInWorld, skin);


        Table table = new Table();
        table.add(nbText).row();
        table.add(line).padBottom(8).row();
        table.add(levelName).padBottom(50).row();
        table.add(grid).expandY();
        add(table);

        // Coming-soon worlds get no gauge, though starsGauge is still built and kept in the field.
        if (!worldData.isComingSoon()) {
            add(container(starsGauge).top().right().padTop(100));
        }
    }

    WorldData getWorldData() {
        return worldData;
    }

    public int getNb() {
        return nb;
    }

    /**
     * Marks as current the last unlocked level that is followed directly by a locked one. For
     * example, with levels 1 to 3 unlocked and level 4 locked, level 3 is marked. If every level
     * is unlocked, or the first one is already locked, no level is marked here.
     */
    private static Actor createLevelsGrid(List<LevelPreEventBuilder.LevelData> levelData, Consumer<Integer> startLevelCallback, Array<LevelGridEntry> levels, Lock mainLock, HDSkin skin) {
        final VerticalGroup levelsGrid = new VerticalGroup().space(30);
        HorizontalGroup horizontalGroup = new HorizontalGroup().space(30);
        int currentLine = 0;

        LevelGridEntry previousLevel = null;
        for (LevelPreEventBuilder.LevelData data : levelData) {
            LevelGridEntry level = new LevelGridEntry(data, skin);
            if (previousLevel != null && data.isLocked() && !previousLevel.isLocked()) {
                previousLevel.setCurrent();
            }

            addLevelClickAction(startLevelCallback, mainLock, level);

            horizontalGroup.addActor(level);
            levels.add(level);
            currentLine++;
            // A full row is pushed into the vertical group and a fresh row is started for the next
            // level.
            if (currentLine == NB_LEVELS_PER_ROW) {
                levelsGrid.addActor(horizontalGroup);
                currentLine = 0;
                horizontalGroup = new HorizontalGroup().space(30);
            }

            previousLevel = level;
        }

        // Adds the last, partial row; when the count is an exact multiple of 7 there is none, and
        // no empty row is added.
        if (currentLine > 0) {
            levelsGrid.addActor(horizontalGroup);
        }

        return levelsGrid;
    }

    private static void addLevelClickAction(Consumer<Integer> startLevelCallback, Lock mainLock, LevelGridEntry level) {
        // The lock state is read when the touch happens, not when the listener is built, so a
        // level unlocked later takes the regular path.
        Layouts.addStrictLockTouchdownListener(level, mainLock, () -> {
            if (level.isLocked()) {
                addLockedClickAction(mainLock, level);
            } else {
                addRegularClickAction(startLevelCallback, mainLock, level);
            }
        });
    }

    /**
     * Bounces the entry 10 units down and back up, then hands the start callback and
     * mainLock::unlock to the entry's onClick.
     */
    private static void addRegularClickAction(Consumer<Integer> startLevelCallback, Lock mainLock, LevelGridEntry level) {
        level.addAction(sequence(
                Actions.moveBy(0, -10, 0.05f),
                Actions.moveBy(0, 10, 0.05f)
        ));

        level.onClick(Utility.nullRunnable(), mainLock::unlock, startLevelCallback);
    }

    /**
     * Shakes the entry by -10, +20 and -10 units, a net move of zero, then releases the lock at
     * once because nothing else follows.
     */
    private static void addLockedClickAction(Lock mainLock, LevelGridEntry level) {
        level.addAction(sequence(
                Actions.moveBy(-10, 0, 0.05f),
                Actions.moveBy(20, 0, 0.06f),
                Actions.moveBy(-10, 0, 0.05f)
        ));

        mainLock.unlock();
    }

    void showPostEventScreenFor(Lock mainLock, LevelPostEventBuilder.LevelCompletionMessage message,
                                BiConsumer<Integer, Integer> startLevelCallback,
                                ProfileManager profileManager,
                                Group parent, CompletionBarrierAction eventToWaitFor,
                                WorldEntry nextWorld, Runnable afterWorldComplete,
                                Consumer<Runnable> waitForBeforeAction, Consumer<Runnable> waitForAfterAction,
                                Consumer<Runnable> waitForUnlockWindow) {
        // Held from here until the chain below reaches afterUnlockRunnable or one of the
        // level-start paths.
        mainLock.lock();

        // Only a level's first star unlocks the next level; a better score on a level that already
        // had stars does not.
        boolean justGainedFirstStarOfLevel = message.getOldNbStars() == 0 && message.getNewNbStars() > 0;

        // Example: the stars summed here are 20, and the level went from 1 to 3 stars. Then 2 were
        // just gained and the gauge is rewound to 18.
        int totalNbStarsInWorldBeforeAction = worldData.getLevels().stream().mapToInt(LevelPreEventBuilder.LevelData::getNbStars).sum();
        int nbStarsJustGained = message.getNewNbStars() - message.getOldNbStars();
        int newTotalNbStarsInWorld = totalNbStarsInWorldBeforeAction - nbStarsJustGained;
        // Rewind the gauge to the count before this level's new stars; the token animation fills it back up
        if (message.isHasWon() && message.getOldNbStars() != message.getNewNbStars()) {
            starsGauge.updateNbStars(newTotalNbStarsInWorld);
        }

        LevelPreEventBuilder.LevelData levelData = message.getLevelData();
        int nb = levelData.getLevelNumber();
        int worldNb = levelData.getWorldNumber();
        // Level numbers are 1-based, so level 1 is index 0.
        LevelGridEntry levelEntry = levels.get(nb - 1);
        // True when this is the world's last level, for example level 7 of a 7-level world.
        boolean isLastLevelOfWorld = worldData.getLevels().size() == nb;
        boolean hasMoreWorlds = nextWorld != null;
        // Null only for the last level of the final world. If the first star was just earned, the
        // entry comes back locked and marked current, ready for its unlock animation.
        LevelGridEntry nextLevelEntry = prepareNextLevel(nextWorld, nb, isLastLevelOfWorld, hasMoreWorlds, levels, justGainedFirstStarOfLevel);

        // Token positions are the centres of the level entry and the gauge, converted to parent's
        // coordinates. When no star was gained, the callback runs at once without any animation.
        Consumer<Runnable> animateStars = (Runnable successCallback) -> {
            if (nbStarsJustGained > 0) {
                Vector2 starsSrc = levelEntry.localToAscendantCoordinates(parent, new Vector2(levelEntry.getWidth() / 2, levelEntry.getHeight() / 2));
                Vector2 starsDest = starsGauge.localToAscendantCoordinates(parent, new Vector2(starsGauge.getWidth() / 2, starsGauge.getHeight() / 2));
                addAction(Actions.sequence(UIS.floatingTokensAnimation(nbStarsJustGained, false, "Hd/UI/Levels/icon_count_star",
                        starsSrc.x, starsSrc.y, () -> starsDest, parent, starsGauge::updateNbStarsAction, newTotalNbStarsInWorld, 1f, 0.05f, 0.1f, 30, 70).lock(),
                        Actions.delay(0.4f),
                        Actions.run(() -> {
                            levelEntry.setDefaultAction();
                            successCallback.run();
                        })
                ));
            } else {
                successCallback.run();
            }
        };

        Consumer<Runnable> showWorldComplete = (Runnable afterWorldCompleteActionFinished) -> {
            WorldCompleteResizable worldCompleteDialog = new WorldCompleteResizable(worldNb, worldData.getName(), hasMoreWorlds, afterWorldCompleteActionFinished);
            ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(worldCompleteDialog);
        };

        // The lock is released only after the unlock-window hook calls back.
        Runnable afterUnlockRunnable = () -> waitForUnlockWindow.accept(mainLock::unlock);

        // Each barrier expects a single hit, which the matching wait hook gives when it calls
        // back.
        CompletionBarrierAction postEventCompleteBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction unlockCompleteBarrier = new CompletionBarrierAction(1);

        // Waits for eventToWaitFor, then for the before hook to hit postEventCompleteBarrier, and
        // only then opens the level's post-event screen with three callbacks.
        addAction(sequence(
                eventToWaitFor.lock(),
                Actions.run(() -> waitForBeforeAction.accept(postEventCompleteBarrier::hit)),
                postEventCompleteBarrier.lock(),
                Actions.run(() -> {
                    levelEntry.showPostEventScreen(message, () -> animateStars.accept(() -> {
                                // A non-null next entry together with a first star means the next
                                // level must play its unlock animation.
                                if (justGainedFirstStarOfLevel && nextLevelEntry != null) {
                                    // Crossing into the next world: the completion dialog comes
                                    // first, then after 0.5 s the next world's first level
                                    // unlocks.
                                    if (isLastLevelOfWorld) {
                                        showWorldComplete.accept(() -> {
                                            afterWorldComplete.run();
                                            nextLevelEntry.addAction(sequence(delay(0.5f), Actions.run(() -> nextLevelEntry.unlockAction(() -> {
                                                addAction(sequence(
                                                        Actions.run(() -> waitForAfterAction.accept(unlockCompleteBarrier::hit)),
                                                        unlockCompleteBarrier.lock(),
                                                        Actions.run(afterUnlockRunnable)));
                                            }))));
                                        });
                                    } else {
                                        nextLevelEntry.unlockAction(() -> {
                                            addAction(sequence(Actions.run(() -> waitForAfterAction.accept(unlockCompleteBarrier::hit)),
                                                    unlockCompleteBarrier.lock(),
                                                    Actions.run(afterUnlockRunnable)));
                                        });
                                    }
                                } else {
                                    // Reached either when no star was gained for the first time or
                                    // when there is no next entry at all.
                                    addAction(sequence(Actions.run(() -> waitForAfterAction.accept(unlockCompleteBarrier::hit)),
                                            unlockCompleteBarrier.lock(),
                                            Actions.run(() -> {
                                                // Here a first star means nextLevelEntry is null,
                                                // which only happens on the last level of the final
                                                // world, so the completion dialog is shown for it.
                                                if (justGainedFirstStarOfLevel) {
                                                    showWorldComplete.accept(() -> {
                                                        afterWorldComplete.run();
                                                        afterUnlockRunnable.run();
                                                    });
                                                } else {
                                                    afterUnlockRunnable.run();
                                                }
                                            })));
                                }
                            }), () -> {
                                // The second callback also animates stars, but it ends by arming
                                // the next level's click instead of releasing the lock directly.
                                animateStars.accept(() -> {
                                    Runnable afterStarsAnimationRunnable = () -> {
                                        addAction(sequence(Actions.run(() -> waitForAfterAction.accept(unlockCompleteBarrier::hit)),
                                                unlockCompleteBarrier.lock(),
                                                Actions.run(() -> {
                                                    if (nextLevelEntry == null) {
                                                        afterUnlockRunnable.run();
                                                    } else {
                                                        // After the world's last level, the next level
                                                        // belongs to the next world, so worldNb + 1 goes to
                                                        // the start callback.
                                                        nextLevelEntry.onClick(() -> waitForUnlockWindow.accept(Utility.nullRunnable()), mainLock::unlock, (lvlNumber) -> {
                                                            startLevelCallback.accept(isLastLevelOfWorld ? worldNb + 1 : worldNb, lvlNumber);
                                                        });
                                                    }
                                                })));
                                    };

                                    if (!justGainedFirstStarOfLevel) {
                                        afterStarsAnimationRunnable.run();
                                    } else {
                                        // A null entry here means the final world was just
                                        // completed, so only the dialog is shown before the lock
                                        // is released.
                                        if (nextLevelEntry == null) {
                                            addAction(sequence(
                                                    Actions.run(() -> waitForAfterAction.accept(unlockCompleteBarrier::hit)),
                                                    unlockCompleteBarrier.lock(),
                                                    Actions.run(() -> showWorldComplete.accept(() -> {
                                                        afterWorldComplete.run();
                                                        afterUnlockRunnable.run();
                                                    }))));
                                        } else if (isLastLevelOfWorld) {
                                            showWorldComplete.accept(() -> {
                                                afterWorldComplete.run();
                                                // Same 0.5 s delay as the first callback, so the
                                                // next world's first level unlocks after the dialog
                                                // is closed.
                                                nextLevelEntry.addAction(sequence(delay(0.5f), Actions.run(() -> nextLevelEntry.unlockAction(afterStarsAnimationRunnable))));
                                            });
                                        } else {
                                            nextLevelEntry.unlockAction(afterStarsAnimationRunnable);
                                        }
                                    }
                                });
                            },
                            () -> addAction(sequence(
                                    Actions.run(() -> waitForAfterAction.accept(unlockCompleteBarrier::hit)),
                                    unlockCompleteBarrier.lock(),
                                    Actions.run(() -> startLevelCallback.accept(worldNb, nb))
                            )), profileManager);
                }))
        );
    }

    private static LevelGridEntry prepareNextLevel(WorldEntry nextWorld, int nb, boolean isLastLevelOfWorld, boolean hasMoreWorlds, Array<LevelGridEntry> levels, boolean justGainedFirstStarOfLevel) {
        // The last level of the final world has no successor.
        if (isLastLevelOfWorld && !hasMoreWorlds) {
            return null;
        }

        // Needs nextWorld to be non-null with at least one level whenever this is the last level
        // of the world.
        LevelGridEntry nextLevelEntry = isLastLevelOfWorld ? nextWorld.levels.get(0) : levels.get(nb);
        if (justGainedFirstStarOfLevel) {
            // Relocked and marked current so the caller's unlockAction can animate it from the
            // locked state.
            nextLevelEntry.lock();
            nextLevelEntry.setCurrent();
        }
        return nextLevelEntry;
    }

    /**
     * Lombok adds the all-fields constructor, the getters (getNb, getName, isComingSoon,
     * getLevels), and equals, hashCode and toString.
     */
    @AllArgsConstructor
    @Data
    public static class WorldData {
        private final int nb;
        private final String name;
        private final boolean comingSoon;
        private final List<LevelPreEventBuilder.LevelData> levels;

        /**
         * Coming-soon worlds always count as playable; otherwise the first level must be unlocked,
         * and an empty levels list makes get(0) throw.
         */
        boolean isPlayable() {
            if (comingSoon) {
                return true;
            }
            return !levels.get(0).isLocked();
        }
    }
}
