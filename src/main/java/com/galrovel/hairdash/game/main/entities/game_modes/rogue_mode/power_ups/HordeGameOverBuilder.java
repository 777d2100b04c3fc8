/*
 * Builds the horde-mode game-over popup: a stage sub-header, the current character preview,
 * current and best stage, a daily-missions ladder with home and restart buttons, a rankings button
 * and a daily-gems button. Every section starts transparent, and its entry animation waits on a
 * CompletionBarrierAction that an earlier section releases. The show animation releases the
 * sub-header; the sub-header releases the character view and stats; the stats release the ladder;
 * the ladder's mission recap releases the buttons, the rankings button and the rate prompt. One
 * Lock is passed to the buttons, the rankings button and the daily-gems button.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsEndRecapBuilder;
import com.galrovel.hairdash.game.main.daily_missions.DailyMissionsManager;
import com.galrovel.hairdash.game.main.daily_missions.MissionView;
import com.galrovel.hairdash.game.main.daily_missions.RewardViewFactory;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.RateUsBuilder;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.game.main.entities.player.customization.skin_renting.SkinRentingManager;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsButton;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.galrovel.hairdash.utilities.social.SocialServices;

/**
 * Holds no state; each createScreen call builds a new actor tree and its own barriers and lock.
 */
public class HordeGameOverBuilder {
	/**
	 * The passed rewards array is changed in place, because a gold entry is appended when gold was
	 * earned. The returned popup's layout starts at alpha 0, and its show animation starts the
	 * barrier chain.
	 */
	public static PopupResizable createScreen(int stageNumber,
											  int stageReached,
											  int bestStageReached,
											  Array<RewardData> rewards,
											  int earnedGold,
											  Runnable onRetry,
											  Runnable onBack,
											  Runnable onClickLeaderBoard,
											  ProfileManager profileManager
	) {
		// Each barrier is built with 1. A sequence that begins with lock() waits until the barrier
		// is released, either by a hit() call or by reaching the barrier as a step at the end of
		// another sequence.
		CompletionBarrierAction subHeaderEnterBarrier = new CompletionBarrierAction(1);
		CompletionBarrierAction subHeaderExitBarrier = new CompletionBarrierAction(1);
		CompletionBarrierAction characterViewExitBarrier = new CompletionBarrierAction(1);
		CompletionBarrierAction statsPaneExitBarrier = new CompletionBarrierAction(1);
		CompletionBarrierAction buttonsPaneEnterBarrier = new CompletionBarrierAction(1);
		CompletionBarrierAction buttonsExitBarrier = new CompletionBarrierAction(1);

		HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
		Skin skin = ServiceProvider.get(Skin.class);
		// The check is strict, so reaching the same stage as the best (12 against 12) shows the
		// game-over header, not the new-best one.
		boolean isNewBest = stageReached > bestStageReached;
		Lock lock = new Lock();
		PopupResizable root = new PopupResizable();
		Mutables.MutableConsumer<String> onCharacterChanged = new Mutables.MutableConsumer<>();
		CurrencyTopBarResizable gemsTopBar = RogueModeController.configureGemsTopBar(profileManager);

		// With integer division and the clamp in getValue, 50 gold gives 0 and is shown as 1, 250
		// gives 2, and 900 gives 9 and is shown as 4. No entry is added for zero or negative gold.
		if (earnedGold > 0) {
			int value = earnedGold / 100; // it will be clamped between 1 - 4
			rewards.add(new RewardData() {
				@Override
				public Actor asActor() {
					return Layouts.actor(hdSkin, "Hd/UI/Common/icon_gold");
				}

				@Override
				public int getValue() {
					return MathUtils.clamp(value, 1, 4);
				}
			});
		}

		// Both runners call their argument at once, so setupButtonsActions reveals the buttons as
		// soon as their barrier opens.
		Consumer<Runnable> retryRunner = Runnable::run;
		Consumer<Runnable> backRunner = Runnable::run;

		Actor subHeader = createSubHeader(stageNumber, subHeaderEnterBarrier, subHeaderExitBarrier);

		// character and stats panes
		BaseGroup characterViewContainer = new BaseGroup(0, 0, 640, 408, Touchable.disabled, true);
		PlayerViewActor currentPlayerView = createViewActor(skin, profileManager.getSkinsManager());
		// The name shown is the current character's name at build time; onCharacterChanged can
		// replace it later.
		Actor characterView = createCharacterView(profileManager.getSkinsManager().getCurrentCharacter().displayableName(), subHeaderExitBarrier,
				characterViewExitBarrier, onCharacterChanged, skin, characterViewContainer, currentPlayerView);
		Actor stats = createSimplifiedPerformancesSection(stageReached, bestStageReached, subHeaderExitBarrier, statsPaneExitBarrier);

		// buttons
		Actor buttons = createButtonsFinal(onRetry, onBack, retryRunner, backRunner, buttonsPaneEnterBarrier, lock, hdSkin);
		Actor leaderBoardButton = createLeaderboardButton(onClickLeaderBoard, buttonsPaneEnterBarrier, lock, hdSkin);
		// The ladder waits for the stats to finish. Its mission recap is given
		// buttonsPaneEnterBarrier::hit, so the buttons and rankings button appear only after the
		// recap ends; root::spawnConfettis is used as the coin explosion.
		Actor ladder = createLadderSection(buttons, statsPaneExitBarrier, buttonsPaneEnterBarrier, buttonsExitBarrier, root::spawnConfettis, gemsTopBar, root,
				profileManager);

		// Shares the popup's lock, so a tap on it is held to the same one-at-a-time rule as the
		// other buttons.
		DailyGemsButton dailyGems = new DailyGemsButton(profileManager.getDailyGemsManager(), profileManager, Utility.nullConsumer(), lock);

		// header
		Table header = new Table();
		header.top().pad(34).padTop(135);
		header.add(subHeader);

		// content
		Table content = new Table();
		content.pad(34);

		VerticalGroup characterAndStats = new VerticalGroup();
		characterAndStats.space(70);

		characterAndStats.addActor(characterView);


		characterAndStats.addActor(Layouts.container(stats)
				.fill()
				.padRight(20));

		// Waits on the same barrier as the buttons, so the rate prompt and the tap-to-leaderboard
		// listener arrive only after the mission recap.
		characterAndStats.addAction(Actions.sequence(buttonsPaneEnterBarrier.lock(), Actions.run(() -> {
			System.out.println("bestScore = " + bestStageReached);
			PlayerMetadata playerMetadata = profileManager.getPlayerMetadata();
			// Like the header, onGameOver only gets true for a strictly higher stage.
			boolean onGameOver = playerMetadata.onGameOver(bestStageReached < stageReached);
			// With no previous best (0), the prompt is shown whatever onGameOver returns, but
			// onGameOver is still called first. On iOS the platform rating call is used; elsewhere
			// a RateUsBuilder popup is added to the UI stage.
			boolean show = bestStageReached == 0 ? true : onGameOver;

			if (show) {
				if (Gdx.app.getType() == Application.ApplicationType.iOS)
					ServiceProvider.get(SocialServices.class).rateGame();
				else
					ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(RateUsBuilder.create(playerMetadata, Utility.nullRunnable()));
			}

			// A tap on the character and stats area opens the leaderboard, then unlocks the lock
			// so other buttons respond again.
			Layouts.addStrictLockTouchdownListener(characterAndStats, lock, () -> {
				onClickLeaderBoard.run();
				lock.unlock();
			});
		})));

		content.add(characterAndStats)
				.left()
				.bottom()
				.padBottom(140);

		// The ladder fills the space to the right of the character column, with 200 padding on top
		// to clear the header.
		content.stack(Layouts.container(ladder).fill().padTop(200).padBottom(34).padRight(40))
				.padRight(20)
				.grow()
				.right();

		if (isNewBest) {
			root.addVictoryHeader(TranslationManager.getTranslationBundle().get("newBestHeader"));
		} else {
			root.addVictoryHeader(TranslationManager.getTranslationBundle().get("gameOverHeader"));
		}

		root.add(header);
		root.add(content);
		root.add(Layouts.container(leaderBoardButton).bottom().left().padBottom(64).padLeft(140));
		root.add(Layouts.container(dailyGems).top().right().padRight(-50).padTop(-50));

		// Added as an overlay because the mission reward effect aims at this bar's gem icon and
		// updates its count.
		root.addOverlay(gemsTopBar);

		root.layoutSize(1850, 1100);

		AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("ROUND_ENDED");
		// Hitting subHeaderEnterBarrier from the show animation is what starts the whole entry
		// chain.
		root.addShowAnimation(subHeaderEnterBarrier::hit, 0);
		root.getLayout().getColor().a = 0;
		return root;
	}

	private static PlayerViewActor createViewActor(Skin skin, SkinsManager skinsManager) {
		return AccessoriesPane.createCurrentPreview(skin, skinsManager, Utility.nullConsumer());
	}

	private static Actor createLadderSection(Actor buttons, CompletionBarrierAction dailyMissionsEntry, CompletionBarrierAction buttonsEnter,
											 CompletionBarrierAction buttonsExit, Runnable coinsExplosion, CurrencyTopBarResizable gemsTopBar,
											 PopupResizable root,
											 ProfileManager profileManager) {
		// Three callbacks for the reward effect: the gem icon position converted to the popup's
		// local coordinates, a setter for the shown gem count, and a getter that parses the label
		// text as an int.
		RewardViewFactory.MissionRewardEffectData data = new RewardViewFactory.MissionRewardEffectData(() -> {
			return root.stageToLocalCoordinates(gemsTopBar.getComponent(CurrencyButtonController.class).iconImagePoint());
		}, integer -> {
			gemsTopBar.getComponent(CurrencyButtonController.class).setValue(integer);
		}, () -> {
			CurrencyButtonController component = gemsTopBar.getComponent(CurrencyButtonController.class);
			return Integer.parseInt(component.getValue());
		});

		CompletionBarrierAction dailyMissionEntryAnimationBarrier = new CompletionBarrierAction(1);

		Table missionLadder = new Table();

		DailyMissionsManager dailyMissionsManager = ServiceProvider.get(DailyMissionsManager.class);
		// Views are indexed by id for the recap. If two views share an id, the map keeps the later
		// one, but both are still added to the list.
		Array<MissionView> views = dailyMissionsManager.createViews();
		IntMap<MissionView> missionViewIntMap = new IntMap<>();
		VerticalGroup missionsScrollPane = new VerticalGroup().space(10).grow().bottom();
		for (MissionView view : views) {
			missionViewIntMap.put(view.getId(), view);
			missionsScrollPane.addActor(view);
		}


		missionLadder.add(missionsScrollPane).grow().row();
		missionLadder.stack(buttons).bottom().padTop(10).growX();

		missionLadder.getColor().a = 0;
		// After the stats finish: wait 0.3 s, enable touch, slide in from 50 px left, release the
		// local entry barrier, then run the mission recap.
		missionLadder.addAction(Actions.sequence(dailyMissionsEntry.lock(), Actions.delay(0.3f), Actions.touchable(Touchable.enabled),
				ActionBuilders.slide(missionLadder, -50, 0),
				dailyMissionEntryAnimationBarrier,
				Actions.run(
						() -> {
							// The shown gem count is read before the recap is built and written
							// back afterwards. Anything the builder sets on the counter is
							// replaced by the pre-recap value before processRunnable animates it.
							Integer value = data.getCurrentValue().get();
							Runnable processRunnable =
									DailyMissionsEndRecapBuilder.processMissionsCompletion(root, data, dailyMissionsManager, missionViewIntMap,
											buttonsEnter::hit,
											profileManager,
											coinsExplosion,
											new Actor());

							data.getUpdateValue().accept(value);
							processRunnable.run();
						})
				));

		// A second sequence waits on buttonsExit, then moves 50 px right while fading out over 0.1
		// s, and hides the ladder.
		missionLadder.addAction(Actions.sequence(buttonsExit.lock(), Actions.parallel(
				Actions.moveBy(50, 0, 0.1f, Interpolation.pow2In),
				Actions.fadeOut(0.1f)
		), Actions.visible(false)));

		return missionLadder;
	}

	private static Actor createSimplifiedPerformancesSection(int stageReached, int bestStageReached, CompletionBarrierAction enterBarrier,
															 CompletionBarrierAction exitBarrier) {
		CustomLabel scoreText = UIS.boldText70(TranslationManager.getTranslationBundle().get("scoreLabel"),
				UIS.ORANGE_LABEL_COLOR);
		CustomLabel scoreValueText = UIS.semiBoldText60(String.valueOf(stageReached), UIS.BEIGE_LABEL_COLOR);
		CustomLabel bestScoreText = UIS.boldText70(TranslationManager.getTranslationBundle().get("bestLabel"),
				ColorUtils.genColor("877862"));
		CustomLabel bestScoreValueText = UIS.semiBoldText60(String.valueOf(bestStageReached),
				ColorUtils.genColor("d1af70"));

		VerticalGroup score = new VerticalGroup();
		score.addActor(scoreText);
		score.addActor(scoreValueText);

		VerticalGroup bestScore = new VerticalGroup();
		bestScore.addActor(bestScoreText);
		bestScore.addActor(bestScoreValueText);

		Table scores = new Table();
		// uniformX gives both columns the same width, so the 35 px paddings keep them symmetric
		// around the centre.
		scores.defaults().uniformX();
		scores.add(score).padRight(35);
		scores.add(bestScore).padLeft(35);

		scores.getColor().a = 0;
		// Starts after the sub-header finishes. Reaching exitBarrier at the end is what lets the
		// missions ladder begin.
		scores.addAction(Actions.sequence(
				enterBarrier.lock(),
				Actions.delay(0.1f),
				ActionBuilders.slide(scores, -50, 0),
				exitBarrier
		));

		return scores;
	}

	private static Actor createCharacterView(String currentCharacterName, CompletionBarrierAction enterBarrier, CompletionBarrierAction exitBarrier,
											 Mutables.MutableConsumer<String> onCharacterChanged, Skin skin, BaseGroup characterViewContainer,
											 PlayerViewActor playerViewActor) {
		// character name
		CustomLabel characterName = UIS.semiBoldText60(currentCharacterName, UIS.GREYED_OUT_LABEL_COLOR);
		// Each bar is 100 px wider than the name, so a 240 px name gives 340 px bars.
		TextureActor topBar = Layouts.whiteSquare(skin, characterName.getWidth() + 100, 3, UIS.GREYED_OUT_LABEL_COLOR);
		TextureActor bottomBar = Layouts.whiteSquare(skin, characterName.getWidth() + 100, 3, UIS.GREYED_OUT_LABEL_COLOR);
		VerticalGroup characterNameContainer = Layouts.verticalGroup(5,
				Layouts.container(topBar).padBottom(5),
				characterName,
				bottomBar);
		// The padding uses the preview's unscaled size, because setScale(8) comes later; a width
		// of 10 gives 280 px left padding.
		characterViewContainer.addActor(Layouts.container(playerViewActor)
				.padLeft(playerViewActor.getWidth() * 28)
				.padBottom(playerViewActor.getHeight() * 9));

		characterViewContainer.addActor(characterNameContainer);
		playerViewActor.changeAnimation(Player.State.IDLE);
		playerViewActor.setScale(8);

		Layouts.centerXInParent(characterName, characterViewContainer);
		Layouts.centerXInParent(topBar, characterViewContainer);
		Layouts.centerXInParent(bottomBar, characterViewContainer);
		// Moves the name plate 35 px down after centring; the centring only changes X.
		characterNameContainer.moveBy(0, -35);

		characterViewContainer.getColor().a = 0;
		// The instant -50 move followed by the animated +50 move leaves no net offset, so the view
		// slides in from the left while it fades in.
		characterViewContainer.addAction(Actions.sequence(
				enterBarrier.lock(),
				Actions.delay(0.1f),
				Actions.moveBy(-50, 0),
				Actions.parallel(
						Actions.fadeIn(0.1f),
						Actions.moveBy(50, 0, 0.1f, Interpolation.pow2Out)
				),
				exitBarrier
		));


		// Compares against the build-time name, not the name currently shown, and skips the update
		// only for that name.
		onCharacterChanged.add(newName -> {
			if (newName.equals(currentCharacterName)) return;
			characterName.setText(newName);
			// pack() comes before the widths are read, so the bars and the centring use the new
			// text size.
			characterName.pack();

			topBar.setWidth(characterName.getWidth() + 100);
			bottomBar.setWidth(characterName.getWidth() + 100);
			Layouts.centerXInParent(characterName, characterViewContainer);
			Layouts.centerXInParent(topBar, characterViewContainer);
			Layouts.centerXInParent(bottomBar, characterViewContainer);
		});
		return characterViewContainer;
	}

	/**
	 * score is the stage number, passed to the "stageNumber" translation format.
	 */
	private static Actor createSubHeader(int score, CompletionBarrierAction enterBarrier, CompletionBarrierAction exitBarrier) {
		CustomLabel text = UIS.boldText50(TranslationManager.getTranslationBundle().format("stageNumber", score), UIS.GREYED_OUT_LABEL_COLOR);
		setupSubHeaderActions(text, enterBarrier, exitBarrier);
		return text;
	}

	private static void setupSubHeaderActions(CustomLabel text, CompletionBarrierAction enterBarrier, CompletionBarrierAction exitBarrier) {
		// The upward 50 px move happens inside run(), so it is applied to the label's position at
		// animation time, after layout has placed it. The following -50 move brings it back down.
		text.getColor().a = 0;
		text.addAction(Actions.sequence(
				enterBarrier.lock(),
				Actions.delay(0.1f),
				Actions.run(() -> {
					text.moveBy(0, 50);
				}),
				Actions.parallel(
						Actions.fadeIn(0.1f),
						Actions.moveBy(0, -50, 0.1f, Interpolation.exp5Out)
				),
				exitBarrier
		));
	}

	private static Actor createLeaderboardButton(Runnable onRankings, CompletionBarrierAction enterBarrier, Lock lock,
												 HDSkin skin) {
		CustomLabel rankings = UIS.semiBoldText40(TranslationManager.getTranslationBundle().get("rankingsPrompt"), UIS.GREYED_OUT_LABEL_COLOR);
		// The label is padded 8 px top and bottom and 20 px left and right over a dark background.
		Stack stack = new Stack(UIS.darkBkg(), Layouts.container(rankings).pad(8, 20, 8, 20));

		VerticalGroup rankingsGroup = new VerticalGroup();
		rankingsGroup.addActor(stack);

		// The action runs only if the shared lock can be taken; it is unlocked right after
		// onRankings runs.
		Layouts.addStrictLockTouchdownListener(rankingsGroup, lock, () -> {
			onRankings.run();
			lock.unlock();
		});
		// Plain run consumers, so the rankings button appears as soon as the barrier opens and the
		// 0.3 s delay ends.
		setupButtonsActions(rankingsGroup, Runnable::run, Runnable::run, enterBarrier);

		return rankingsGroup;
	}

	private static Actor createButtonsFinal(Runnable onRestart, Runnable onHome, Consumer<Runnable> onRestartConsumer,
											Consumer<Runnable> onHomeConsumer, CompletionBarrierAction enterBarrier, Lock lock, HDSkin skin) {
		DailyMissionsManager missionsManager = ServiceProvider.get(DailyMissionsManager.class);
		// Shows current energy over max, and the registered observer rewrites the text when energy
		// changes.
		CustomLabel text = UIS.boldText70(missionsManager.getCurrentEnergy() + "/" + missionsManager.getMaxEnergy(), UIS.PURPLE_BUTTON_LABEL_COLOR);
		missionsManager.registerEnergyViewObserver(text::setText);

		Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart");
		TextureActor restartImage = Layouts.actor(skin, "Hd/UI/GameOver/bottom_icon_restart");
		TextureActor homeImage = Layouts.actor(skin, "Hd/UI/Icons/bottom_icon_home");

		Layouts.scaleSize(homeImage, 1.4f);
		Layouts.scaleSize(restartImage, 1.4f);
		restartImage.setColor(UIS.PURPLE_BUTTON_LABEL_COLOR);
		homeImage.setColor(UIS.BROWN_BUTTON_LABEL_COLOR);

		CustomButton restart = UIS.purple(Layouts.horizontalGroup(10, restartImage), lock, onRestart);
		CustomButton home = UIS.brown(homeImage, lock, onHome);

		Table buttonsGroup = new Table();
		// Cells grow and have 35 px spacing on each side; home takes 35% and restart 60% of the
		// group width.
		buttonsGroup.defaults().grow().spaceLeft(35).spaceRight(35);

		buttonsGroup.add(home).width(Value.percentWidth(0.35f, buttonsGroup));
		buttonsGroup.add(restart).width(Value.percentWidth(0.6f, buttonsGroup));

		setupButtonsActions(buttonsGroup, onRestartConsumer, onHomeConsumer, enterBarrier);

		return buttonsGroup;
	}

	/**
	 * The actor starts hidden and transparent. After the barrier and 0.3 s, the reveal is passed
	 * through the restart consumer and then the home consumer, and it happens only if both call
	 * their argument.
	 */
	private static void setupButtonsActions(Actor buttons, Consumer<Runnable> onRestartConsumer, Consumer<Runnable> onHomeConsumer,
											CompletionBarrierAction enterBarrier) {
		buttons.getColor().a = 0;
		buttons.setVisible(false);
		buttons.addAction(Actions.sequence(enterBarrier.lock(), Actions.delay(0.3f),
				Actions.run(() -> {
					SkinRentingManager skinRentingManager = ServiceProvider.get(SkinRentingManager.class);
					onRestartConsumer.accept(() -> onHomeConsumer.accept(() -> {
						buttons.setVisible(true);
						// Drops 50 px and then animates back up over 0.1 s while fading in, so it
						// ends where layout placed it.
						buttons.moveBy(0, -50);
						buttons.addAction(Actions.parallel(
								Actions.fadeIn(0.1f),
								Actions.moveBy(0, 50, 0.1f, Interpolation.exp5Out)
						));
					}));
				})));
	}

	/**
	 * One reward entry: the icon to show and its amount. createScreen adds a gold entry whose
	 * amount is clamped to 1–4.
	 */
	public interface RewardData {
		Actor asActor();

		int getValue();
	}

}
