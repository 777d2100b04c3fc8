/*
 * Builds the world-selection screen: one page per world, with arrows, pagination dots and a chest
 * button, and sliding page transitions between worlds. The static helpers turn world containers
 * and per-level progress into WorldData lists, which the constructor turns into hidden WorldEntry
 * pages, showing only the focused one. When a LevelCompletionMessage is given, the completed
 * level's page shows its post-event screen, and three trigger callbacks queue popups around it.
 * Each popup step is a CompletionBarrierAction that the next step's action sequence waits on, so
 * the popups open one after another. Page changes, the armory button and the popups share one Lock
 * that touch handlers acquire and callbacks release.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginManager;
import com.galrovel.hairdash.game.main.daily_login.DailyLoginPopupBuilder;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.RateUsBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.LevelPostEventBuilder.LevelCompletionMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.LevelPreEventBuilder.LevelData;
import com.galrovel.hairdash.game.main.entities.game_modes.level_mode.WorldEntry.WorldData;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HordeModeUnlockedPopupBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager.HuntingBoardMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardPopupBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.World;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldContainer;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldRank;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldReward.WorldRewardMessage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldStarLevelRewards;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingManager;
import com.galrovel.hairdash.game.main.entities.timed_chest.ChestButton;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.InterstitialsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

public class WorldSelectionResizable extends Layer.Resizable {
    /**
     * Read only in fillLevelsList, where true replaces every level's best score with 0; it changes
     * neither the locked flag nor the stars.
     */
    private static final boolean FORCE_UNLOCK_ALL_LEVELS = false;

    /**
     * Pages in world order, so world N sits at index N - 1; filled by createWorlds during
     * construction.
     */
    private final Array<WorldEntry> worlds = new Array<>();
    /**
     * Hit once in show() and handed to the post-event screen, so that screen can sync with the
     * moment this layer is shown.
     */
    private final CompletionBarrierAction showBarrier = new CompletionBarrierAction(1);
    /**
     * Counts every WorldData passed in, including the trailing "coming soon" entry that
     * createWorldsData appends.
     */
    private final int totalNbWorlds;
    private final PaginationUI paginationUI;
    private final Actor prevPage, nextPage;
    /**
     * 1-based number of the visible world; moved by playWorldChangeAnimation before its slide
     * animation finishes.
     */
    private int focusedWorld;

    private WorldSelectionResizable(final List<WorldData> worldsData, LevelCompletionMessage message,
			HuntingBoardMessage huntingBoardMessage, int focusedWorld, ProfileManager playerData,
			BiConsumer<Integer, Integer> onLevelSelected, final Consumer<Runnable> showUpgradeAvailable,
			Runnable endMessage, Lock lock) {
		super();
		// Reports a screen change to analytics as soon as the layer is built, before it is shown.
		ServiceProvider.get(AnalyticsManager.class).onScreenChanged("WorldPreEvent");
		this.setTouchable(Touchable.enabled);
		totalNbWorlds = worldsData.size();
		this.focusedWorld = focusedWorld;
		// Removes this layer from its parent before forwarding the selection, so picking a level
		// always closes the world screen first.
		final BiConsumer<Integer, Integer> levelSelectedHandler = (worldNb, levelNb) -> {
			remove();
			onLevelSelected.accept(worldNb, levelNb);
		};
		HDSkin skin = ServiceProvider.get(HDSkin.class);
        TextureRegionDrawable background = new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background"));
        paginationUI = new PaginationUI(worldsData.size(), focusedWorld, skin);
        prevPage = createWorldChangeArrow(skin, "Hd/UI/Common/page_prev");
        // A delta of -1 moves to the previous world and +1 to the next; the arrows never skip
        // pages.
        addPageListener(lock, prevPage, -1);
        nextPage = createWorldChangeArrow(skin, "Hd/UI/Common/page_next");
        addPageListener(lock, nextPage, 1);
        final Stack worldsStack = createWorlds(worldsData, skin, lock, worlds, levelSelectedHandler, paginationUI);
        ChestButton chestButton = new ChestButton(playerData.getDailyGemsManager(), playerData, lock);
        final Stack layers = new Stack();
        // The negative bottom padding pushes both arrows below the vertical centre of the stack.
        layers.add(Layouts.container(prevPage).left().padLeft(10).padBottom(-200));
        layers.add(Layouts.container(nextPage).right().padRight(10).padBottom(-200));
        layers.add(Layouts.container(worldsStack).fillY().padBottom(100));
        layers.add(Layouts.container(paginationUI).bottom().padBottom(120));
        layers.add(Layouts.container(chestButton).top().left().padLeft(70).padTop(120));
        Table table = new Table(skin);
        table.padBottom(200);
        table.setFillParent(true);
        table.background(background);
        table.stack(Layouts.container(layers).fill().padTop(50)).grow();
        addActor(table);
        // focusedWorld is 1-based, so world 1 is index 0; every page stays hidden until this call,
        // so exactly one page starts visible.
        worlds.get(focusedWorld - 1).setVisible(true);
        layoutArrows();
        // Only the completion overload of create passes a message; the plain overload passes null
        // and skips all post-event popups.
        if (message != null) {
			processMessage(message, huntingBoardMessage, playerData, levelSelectedHandler, lock, showUpgradeAvailable,
					endMessage);
        }
	}

    /**
     * Builds a lucky-box button with a notification dot. The forever action re-checks gold on
     * every frame, so the dot appears as soon as the player holds 40 gold or more and hides again
     * when gold drops below 40.
     */
    private static Stack createArmoryButton(Runnable onClicked, ProfileManager playerData, HDSkin skin, Lock lock) {
        Actor armory = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/luckybox_diamond"), 0.4f);
        Stack notificationDot = UIS.createNotificationDot(skin);
        notificationDot.addAction(Actions.forever(Actions.run(() -> notificationDot.setVisible(playerData.getPlayerStats().getGolds() >= 40))));
        Actor bkg = UIS.darkBkg();
        bkg.getColor().a = 0.7f;
        Stack armoryButton = new Stack(
                bkg,
                Layouts.container(armory).pad(20),
                Layouts.container(notificationDot).top().right().padTop(-20).padRight(-20)
        );
        // Unlike the page arrows, this handler releases the lock itself right after running the
        // callback, because no animation follows.
        Layouts.addStrictLockTouchdownListener(armoryButton, lock, () -> {
            onClicked.run();
            lock.unlock();
        });
        return armoryButton;
    }

    private void processMessage(LevelCompletionMessage message, HuntingBoardMessage huntingMessage,
			ProfileManager playerData, BiConsumer<Integer, Integer> onLevelSelected, final Lock lock,
            Consumer<Runnable> showUnlockUpgradeAvailable, Runnable showGemsMessage) {
		// World numbers are 1-based while the worlds array is 0-based, hence the minus one.
		int worldNumber = message.getLevelData().getWorldNumber();
		int worldIndex = worldNumber - 1;
        // The armory unlocks only on the first time real level 2 earns any star; replaying level 2
        // or improving an existing star count does not qualify.
        boolean unlockArmory = message.getRealLevelNb() == 2 && message.getOldNbStars() == 0 && message.getNewNbStars() != 0;
        Consumer<Runnable> inBetweenScreensTrigger = createInBetweenScreensTrigger(message, playerData, unlockArmory, showUnlockUpgradeAvailable, showGemsMessage);
        Consumer<Runnable> beforeScreensTrigger = createBeforeScreensTrigger(huntingMessage);
        Consumer<Runnable> postCompletionTrigger = createPostScreensTrigger(message, playerData, unlockArmory);
        // No next world is passed when the following one is the last ("coming soon") entry
        worlds.get(worldIndex).showPostEventScreenFor(lock, message, onLevelSelected, playerData, this,
				showBarrier,
				worlds.size != worldIndex + 2 ? worlds.get(worldIndex + 1) : null,
				() -> playWorldChangeAnimation(1, lock), beforeScreensTrigger, inBetweenScreensTrigger,
				postCompletionTrigger);
	}

    /**
     * Returns the continuation run after all screens. Building the action chain queues the rating,
     * daily login and interstitial steps; each waits on the barrier passed in, and `after` runs
     * once the last one is hit.
     */
    private Consumer<Runnable> createPostScreensTrigger(LevelCompletionMessage message, ProfileManager playerData, boolean unlockArmory) {
        return after -> {
            CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);
            addAction(
                    Actions.sequence(
                            setupPostCompletionMechanics(completionBarrierAction, message, playerData, playerData.getPlayerMetadata(), unlockArmory).lock(),
                            Actions.run(after)
                    )
            );
            // Hitting the starting barrier after the sequence is queued releases the first step;
            // before this hit, nothing in the chain proceeds.
            completionBarrierAction.hit();
        };
    }

    /**
     * Returns the step run before the post-event screens: the hunting board popup when enemies
     * were encountered, otherwise `after` follows as soon as the starting barrier is hit.
     */
    private Consumer<Runnable> createBeforeScreensTrigger(HuntingBoardMessage huntingMessage) {
        return after -> {
            CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);
            addAction(
                    Actions.sequence(
                            setupHuntingBoardPopup(completionBarrierAction, huntingMessage).lock(),
                            Actions.run(after)
                    )
            );
            completionBarrierAction.hit();
        };
    }

    /**
     * Nesting runs innermost first: armory unlock, then horde-mode popup, then skin-expiry check,
     * then skin-renting check. Each setup call waits on the barrier returned by the call inside
     * it, and `after` waits on the outermost one. Skipped steps return their incoming barrier
     * unchanged, so the chain passes straight through them.
     */
    private Consumer<Runnable> createInBetweenScreensTrigger(LevelCompletionMessage message, ProfileManager playerData, boolean unlockArmory, Consumer<Runnable> showUnlockUpgradeAvailable, Runnable showGemsMessage) {
        return after -> {
            CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);
            addAction(
                    Actions.sequence(
                            setupSkinRentingPopup(
                                    setupSkinExpiredPopup(
                                            setupRogueUnlockedPopup(
                                                    setupArmoryUnlocked(completionBarrierAction, unlockArmory, showUnlockUpgradeAvailable),
                                                    message.isUnlockedHorde(),
                                                    showGemsMessage
                                            ),
                                            playerData
                                    ),
                                    playerData.getSkinsManager()).lock(),
                            Actions.run(after)
                    )
            );
            completionBarrierAction.hit();
        };
    }

    @Override
	public void show() {
		// The barrier is hit only after the parent's show logic has run, so anything waiting on it
		// starts once the layer is on screen.
		super.show();
		showBarrier.hit();
	}

	/**
	 * The touchdown listener acquires the lock; this handler does not release it, because
	 * playWorldChangeAnimation releases it when the incoming page finishes sliding in.
	 */
	private void addPageListener(Lock lock, Actor actor, int deltaPage) {
		Layouts.addStrictLockTouchdownListener(actor, lock, () -> {
			// A small 20-pixel dip and return, taking 0.1 seconds in total, as press feedback on
			// the arrow.
			actor.addAction(Actions.sequence(Actions.moveBy(0, -20, 0.05f), Actions.moveBy(0, 20, 0.05f)));
			playWorldChangeAnimation(deltaPage, lock);
		});
	}

	/**
	 * Slides the current page 500 pixels in the direction opposite to deltaPage while fading it
	 * out, then hides it and moves it back to its original position. The target page is placed 500
	 * pixels to the deltaPage side, at zero alpha, and slides and fades in over 0.1 seconds.
	 * Callers must keep the target in range; the arrows are hidden at the ends for this reason.
	 */
	private void playWorldChangeAnimation(int deltaPage, Lock lock) {
		WorldEntry currentPage = worlds.get(focusedWorld - 1);
		WorldEntry nextWorld = worlds.get(focusedWorld - 1 + deltaPage);
		int sideSize = 500;
		currentPage.addAction(
				Actions.sequence(
						Actions.touchable(Touchable.disabled),
						Actions.parallel(Actions.moveBy(deltaPage * -sideSize, 0, 0.1f, Interpolation.pow2Out),
								Actions.fadeOut(0.1f)),
						Actions.visible(false), Actions.touchable(Touchable.enabled),
						Actions.moveBy(deltaPage * sideSize, 0)
				)
		);
		nextWorld.addAction(
				Actions.sequence(
						Actions.fadeOut(0),
						Actions.visible(true), Actions.moveBy(deltaPage * sideSize, 0),
						Actions.parallel(Actions.moveBy(deltaPage * -sideSize, 0, 0.1f, Interpolation.pow2Out),
								Actions.fadeIn(0.1f)),
						Actions.run(lock::unlock)
				)
		);
		// State and indicators update at once, while the animations above are still running.
		focusedWorld += deltaPage;
		layoutArrows();
        paginationUI.light(focusedWorld);
    }

	/**
	 * Creates one hidden WorldEntry per WorldData and appends it both to the visual stack and to
	 * the worlds array, which keeps both in the same order. It also sets each world's pagination
	 * dot from its level data.
	 */
	private static Stack createWorlds(List<WorldData> worldsData, HDSkin skin, Lock lock, Array<WorldEntry> worlds,
			BiConsumer<Integer, Integer> onLevelSelected, PaginationUI paginationUI) {
		Stack worldsStack = new Stack();
		for (WorldData worldData : worldsData) {
			int wordNb = worldData.getNb();
			// wordNb is captured per loop iteration, so each entry reports its own world number
			// along with the chosen level.
			WorldEntry entry = new WorldEntry(worldData, lock, nb -> {
				onLevelSelected.accept(wordNb, nb);
			}, skin);
			worldsStack.add(entry);
			worlds.add(entry);
			int nbNoStar = 0;
			int nbPlayable = 0;
			entry.setVisible(false);
			List<LevelData> levels = worldData.getLevels();
			for (LevelData levelData : levels) {
				// nbNoStar counts levels holding at least one star, and nbPlayable counts levels
				// whose locked flag is set.
				if (levelData.getNbStars() > 0) {
					nbNoStar++;
				}
				if (levelData.isLocked()) {
					nbPlayable++;
				}
			}
			// Example: a 5-level world with stars on all 5 is marked completed; with all 5 locked
			// it is marked locked; any mix is marked current. An empty level list matches the
			// first test, with 0 == 0.
			if (nbNoStar == levels.size()) {
                paginationUI.setCompleted(wordNb);
            } else {
				if (nbPlayable == levels.size()) {
                    paginationUI.setLocked(wordNb);
                } else {
                    paginationUI.setCurrent(wordNb);
				}
			}
			// Runs after the branch above, so a coming-soon world, which has no levels and is
			// first marked completed, ends up locked.
			if (worldData.isComingSoon()) {
                paginationUI.setLocked(wordNb);
            }
        }
		return worldsStack;
    }

    private void layoutArrows() {
        // The previous arrow hides on world 1; the next arrow hides on the last page and when the
        // following world (index focusedWorld, one past the current 0-based index) is not
        // playable.
        prevPage.setVisible(focusedWorld != 1);
        nextPage.setVisible(focusedWorld != totalNbWorlds && worlds.get(focusedWorld).getWorldData().isPlayable());
	}

    @Override
	public void resize(float width, float height) {
		// The layer always spans the full viewport starting at the origin.
		setBounds(0, 0, width, height);
	}

	private static Stack createWorldChangeArrow(HDSkin skin, String image) {
		final Actor actor = Layouts.scaleSize(Layouts.actor(skin, image), 2f);
		// An invisible 150 by 800 actor stacked with the image makes the touch area of the arrow
		// much larger than the arrow graphic.
		Actor clickableArea = new Actor();
		clickableArea.setSize(150, 800);
		return new Stack(Layouts.container(actor), clickableArea);
	}

    /**
     * Opens the screen without a completion message: NULL_MESSAGE, a pass-through upgrade callback
     * and a no-op end callback stand in, and the constructor skips processMessage because the
     * message is null.
     */
    public static WorldSelectionResizable create(List<WorldData> levels, int focusedLevel, ProfileManager playerData,
                                                 BiConsumer<Integer, Integer> onLevelSelected, Lock lock) {
        return new WorldSelectionResizable(levels, null, HuntingBoardManager.NULL_MESSAGE, focusedLevel, playerData, onLevelSelected, Runnable::run, Utility.nullRunnable(), lock);
    }

    /**
     * Opens the screen on the world of the level just played and runs the post-event flow; message
     * must be non-null because its world number is read here.
     */
    public static WorldSelectionResizable create(List<WorldData> levels, LevelCompletionMessage message,
                                                 HuntingBoardMessage huntingBoardMessage, ProfileManager playerData,
                                                 BiConsumer<Integer, Integer> onLevelSelected, final Consumer<Runnable> showUpgradeAvailable,
                                                 Runnable endMessage, final Lock lock) {
        return new WorldSelectionResizable(levels, message, huntingBoardMessage, message.getLevelData().getWorldNumber(), playerData,
                onLevelSelected, showUpgradeAvailable, endMessage, lock);
    }

	/**
	 * Adds the sizes of all worlds before worldNumber, then adds levelNb. Example: sizes 10 and
	 * 12, world 3, level 4 gives 10 + 12 + 4 = 26; world 1 returns levelNb unchanged.
	 */
	public static int fromWorldAndLevelNbToRealLevelNb(Array<WorldContainer> worlds, Integer worldNumber, Integer levelNb) {
		int realNb = 0;
		for (int i = 0; i < worldNumber - 1; i++) {
			realNb += worlds.get(i).getWorldSize();
		}
		return realNb + levelNb;
	}

	/**
	 * Builds one WorldData per container, numbered from 1, with a single level counter running
	 * across worlds, so level keys in the IntMap are global (1, 2, 3, and so on). After the real
	 * worlds it appends one extra entry, numbered one past the last, with the flag set to true and
	 * no levels.
	 */
	public static List<WorldData> createWorldsData(Array<WorldContainer> worldContainers,
			IntMap<World> worlds, int maxLevel) {
		List<WorldData> worldsData = new ArrayList<>();
		int worldNb = 1;
		int levelNb = 1;
		for (WorldContainer worldContainer : worldContainers) {
			int sizeLevel = worldContainer.getWorldSize();
			ArrayList<LevelData> levelDatas = new ArrayList<>();
			// fillLevelsList returns the advanced counter, so the next world continues where this
			// one stopped.
			levelNb = fillLevelsList(worlds, maxLevel, levelNb, worldNb, sizeLevel, levelDatas);
			worldsData.add(new WorldData(worldNb, worldContainer.getName(), false, levelDatas));
			worldNb++;
		}
		worldsData.add(new WorldData(worldNb, "[#877862]COMING IN AN UPDATE VERY SOON!\n\n[GOLD]Don't forget to " +
				"rate us on the store!", true, new ArrayList<>()));
		return worldsData;
	}

	/**
	 * Looks up sizeLevel consecutive levels starting at global number levelNb, and builds a
	 * LevelData for each one with its rank thresholds, stars, summed completion rewards and reward
	 * icons. It returns the next unused global level number.
	 */
	private static int fillLevelsList(IntMap<World> worlds, int maxLevel, int levelNb, int worldNb, int sizeLevel,
			List<LevelData> levelDatas) {
		for (int i = 0; i < sizeLevel; i++) {
			// The post-increment reads the current global level before advancing the counter for
			// the next iteration.
			World level = worlds.get(levelNb++);
			int currentTimeBest = FORCE_UNLOCK_ALL_LEVELS? 0 : level.bestScore();
			// Thresholds are ordered C, B, then A rank, from the lowest rank to the highest.
			int[] thresholds = { level.ranks().get(WorldRank.C_RANK), level.ranks().get(WorldRank.B_RANK),
					level.ranks().get(WorldRank.A_RANK) };
			int nbStar = rankToStars(level.rank());
			boolean unlockedHordeMode = false;
			int gemsWon = 0;
			int xpWon = 0;
			WorldStarLevelRewards rewards = level.rewards();
			// Adds up gems and XP over every completion reward; any single reward that unlocks
			// horde mode marks the level as unlocking it.
			for (WorldReward reward : rewards.getCompletionRewards()) {
				WorldRewardMessage message = reward.gather();
				gemsWon += message.getGemWon();
				xpWon += message.getXpWon();
				if (message.isHordeModeUnlocked()) {
					unlockedHordeMode = true;
				}
			}
			Array<Function<HDSkin, Actor>> rewardsActors = new Array<>();
			// Reward icons are added only for non-zero totals, gems first, so a level with no
			// rewards gets an empty icon list.
			if (gemsWon > 0) {
				final int finalGemsWon = gemsWon;
				rewardsActors.add(skin -> LevelRewardWithNumber.gemsReward(finalGemsWon, skin));
			}
			if (xpWon > 0) {
				final int finalXpWon = xpWon;
				rewardsActors.add(skin -> LevelRewardWithNumber.xpReward(finalXpWon, skin));
			}

			// levelNb was already advanced, so the current level is levelNb - 1; levels beyond maxLevel are locked
			levelDatas.add(
					new LevelData(i == sizeLevel - 1, currentTimeBest, i + 1, worldNb,
							levelNb - 1 > maxLevel, unlockedHordeMode, gemsWon, xpWon, nbStar, thresholds, rewardsActors,
							skin -> {
								// The special-reward icon factory returns null when the level has
								// no special reward; the check runs each time the factory is
								// called with a skin.
								if (rewards.getSpecialReward() == null) {
									return null;
								}
								final Actor reward = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/luckybox_diamond"), 0.425f);
								return reward;
							})
			);
		}
		return levelNb;
	}

	/**
	 * Returns the incoming barrier untouched when no enemies were encountered, so the chain skips
	 * this step. Otherwise it queues the hunting board popup to open once the incoming barrier is
	 * passed, and returns a new barrier that the popup's close callback hits.
	 */
	private CompletionBarrierAction setupHuntingBoardPopup(CompletionBarrierAction completionBarrierAction, HuntingBoardMessage huntingMessage) {
	    CompletionBarrierAction barrier = new CompletionBarrierAction(1);
	    if (huntingMessage.getEncounteredEnemies().size == 0) {
	        return completionBarrierAction;
        }
        addAction(Actions.sequence(
                completionBarrierAction.lock(),
                Actions.run(() -> ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(
                        HuntingBoardPopupBuilder.create(huntingMessage, barrier::hit)
                ))
                )
        );
        return barrier;
    }


    /**
     * When the armory is not being unlocked, it passes the incoming barrier through. Otherwise it
     * hands showUnlockUpgradeAvailable a callback that hits the returned barrier, so the chain
     * continues only once that callback runs.
     */
    private CompletionBarrierAction setupArmoryUnlocked(CompletionBarrierAction completionBarrierAction,
                                                        boolean unlockArmory,
                                                        Consumer<Runnable> showUnlockUpgradeAvailable) {
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);
        if (!unlockArmory) {
            return completionBarrierAction;
        }
        addAction(
                Actions.sequence(
                        completionBarrierAction.lock(),
                        Actions.run(() -> showUnlockUpgradeAvailable.accept(barrier::hit))
                )
        );
        return barrier;
    }

    /**
     * Returns the incoming barrier when horde mode was not unlocked. The service updates below run
     * right away while the chain is being built, not when the popup opens.
     */
    private CompletionBarrierAction setupRogueUnlockedPopup(CompletionBarrierAction completionBarrierAction,
                                                            boolean roguemodeUnlocked,
                                                            Runnable showGemsMessage) {
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);
        if (!roguemodeUnlocked) {
            return completionBarrierAction;
        }

        UserExperienceManager ux = ServiceProvider.get(UserExperienceManager.class);
        ux.unlockInfiniteMode();
        ux.setFocusHordeButton(true);
        ServiceProvider.get(PlayerMetadata.class).triggerRatingCounter();

        // The popup's close callback first runs the gems message and then releases the next step
        // of the chain.
        addAction(
                Actions.sequence(
                        completionBarrierAction.lock(),
                        Actions.run(() -> ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(HordeModeUnlockedPopupBuilder.create(() -> {
                            showGemsMessage.run();
                            barrier.hit();
                        })))
                )
        );
        return barrier;
    }

    /**
     * Always queues a step, even when nothing has expired. The renting manager receives the
     * barrier's hit callback and must call it for the chain to go on.
     */
    private CompletionBarrierAction setupSkinExpiredPopup(CompletionBarrierAction completionBarrierAction,
                                                          ProfileManager manager) {
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);
        addAction(
                Actions.sequence(
                        completionBarrierAction.lock(),
                        Actions.run(() -> ServiceProvider.get(SkinRentingManager.class).checkForRentingTimeOut(manager, barrier::hit))
                )
        );
        return barrier;
    }

    /**
     * Always queued, like the expiry check; the chain continues only when checkForRenting calls
     * the hit callback.
     */
    private CompletionBarrierAction setupSkinRentingPopup(CompletionBarrierAction completionBarrierAction,
                                                          SkinsManager skinsManager) {
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);
        addAction(
                Actions.sequence(
                        completionBarrierAction.lock(),
                        Actions.run(() -> ServiceProvider.get(SkinRentingManager.class).checkForRenting(skinsManager, barrier::hit))
                )
        );
        return barrier;
    }

    private CompletionBarrierAction setupPostCompletionMechanics(CompletionBarrierAction completionBarrierAction,
                                                                 LevelCompletionMessage message,
                                                                 ProfileManager playerData,
                                                                 PlayerMetadata metadata,
                                                                 boolean unlockArmory) {
        // The return value of onGameOver, which receives whether the stars or the score improved,
        // sets the starting rate-us decision.
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);
        boolean showRateUs = metadata.onGameOver(message.getNewNbStars() > message.getOldNbStars() || message.getNewScore() > message.getOldScore());
        if (unlockArmory) {
            ServiceProvider.get(UserExperienceManager.class).unlockArmory();
        }
        // The first star ever earned on real level 5 starts the daily gems mechanism, and on real
        // level 7 it starts the daily login mechanic; later stars on these levels do nothing here.
        if (message.getRealLevelNb() == 5 && message.getOldNbStars() == 0 && message.getNewNbStars() != 0) {
            ServiceProvider.get(DailyGemsManager.class).startGemsMechanism();
        }
        if (message.getRealLevelNb() == 7 && message.getOldNbStars() == 0 && message.getNewNbStars() != 0) {
            ServiceProvider.get(DailyLoginManager.class).startDailyLoginMechanic();
            // The daily login popup opens 0.1 seconds after the barrier is passed and is given a
            // no-op callback, so it does not hold up the chain; the rate-us step queued below
            // releases the returned barrier.
            addAction(
                    Actions.sequence(
                            completionBarrierAction.lock(),
                            Actions.run(() -> addAction(
                                    Actions.delay(
                                            0.1f,
                                            Actions.run(() -> ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(DailyLoginPopupBuilder.create(playerData, Utility.nullRunnable())))
                                    ))
                            )
                    )
            );
            showRateUs = true;
        }
        // The first star on real level 22 always shows rate-us, whatever showRateUs says.
        // Otherwise rate-us appears when showRateUs is set, and if not, the interstitial manager
        // runs. Each branch hits the returned barrier when it finishes.
        if (message.getRealLevelNb() == 22 && message.getOldNbStars() == 0 && message.getNewNbStars() != 0) {
            addAction(
                    Actions.sequence(
                            completionBarrierAction.lock(),
                            Actions.run(() -> ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(RateUsBuilder.create(metadata, barrier::hit)))
                    )
            );
        } else if (showRateUs) {
            addAction(
                    Actions.sequence(
                            completionBarrierAction.lock(),
                            Actions.run(() -> ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(RateUsBuilder.create(metadata, barrier::hit))))
            );
        } else {
            addAction(
                    Actions.sequence(
                            completionBarrierAction.lock(),
                            Actions.run(() -> ServiceProvider.get(InterstitialsManager.class)
                                    .onRogueGameOver(message.getNewNbStars() > message.getOldNbStars(), barrier::hit))
                    )
            );
        }
        return barrier;
    }

    /**
     * Maps C, B and A rank to 1, 2 and 3 stars; every other rank, including any value added to
     * WorldRank later, falls into default and gives 0.
     */
    public static int rankToStars(WorldRank worldRank) {
        switch (worldRank) {
            default:
                return 0;
            case C_RANK:
                return 1;
            case B_RANK:
                return 2;
            case A_RANK:
                return 3;
        }
    }
}
