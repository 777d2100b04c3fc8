/*
 * Shows one world: the view itself holds only the world dot, while a separate stack with the top
 * section and the tutorial and play buttons is handed to the caller through onBottomActor. On
 * every frame act() fades that top section and the buttons according to how far this view sits
 * from the vertical centre of the worlds pane, unless dynamic information has been switched off.
 * The play button keeps both a label and a lock icon and swaps which one is visible. Reward
 * completion and uncompletion refresh the dot's completion bar from the rewards percentage.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;

/**
 * The View used for 1 world, in this view we display a world dot, the {@link WorldTopSection}
 * and the 2 play buttons.
 */
class WorldView extends Stack {

	private final WorldDot worldDot;
	private final WorldTopSection topInformation;
	private final CustomLabel playLabel;
	private final Actor lockIcon;
	private final CustomButton playButton;
	private final WorldsPane worldsPane;
	/**
	 * While true, act() recomputes the alpha and touchability of the top section and buttons each
	 * frame. disableDynamicInformation() pins the alpha to a fixed value instead.
	 */
	private boolean dynamicInformation = true;
	private final HorizontalGroup buttons;

	WorldView(WorldsPane.WorldData worldData, WorldsPane worldsPane, Lock lock, HDSkin skin, Consumer<Boolean> onPlayButtonClick, Consumer<Actor> onBottomActor,
			  Group callCountsGroup, WorldSelectionResizableOld.WorldUIRewardEffectData worldUIRewardEffectData, WorldSelectionResizableOld.WorldUIRewardEffectData customsEffectData) {
		this.worldsPane = worldsPane;
		this.worldDot = createWorldDot(worldData, skin);
		// Passed on as the rewards fly-effect callback. It refreshes the notification dot, reverts
		// the dot's completion and empties its bar to 0.
		topInformation = new WorldTopSection(worldData, skin, callCountsGroup, worldUIRewardEffectData, customsEffectData, lock, () -> {
			worldDot.refreshNotificationDot();
			worldDot.revertCompletion();
			worldDot.updateCompletionBar(0);
		});

		// This must follow the construction of topInformation, since the starting bar value comes
		// from its rewards percentage.
		worldDot.updateCompletionBar(topInformation.getRewardsPercentage());

		worldDot.refreshNotificationDot();

		playLabel = UIS.extraBoldText100("PLAY!", UIS.GREEN_BUTTON_LABEL_COLOR);
		lockIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/icon_lock"), 0.7f);
		Group lockContainer = new Group();
		lockContainer.addActor(lockIcon);
		Layouts.centerInParent(lockIcon, lockContainer);
		// The label and the lock icon share one stack inside the button, and the lock and unlock
		// methods toggle which of them is visible.
		playButton = UIS.green(Layouts.container(new Stack(Layouts.container(playLabel), Layouts.container(lockContainer))).pad(20),
				lock, () -> onPlayButtonClick.accept(false));

		// A world with a tutorial that has been completed zero times starts with the play button
		// locked. Every other world starts with it unlocked.
		if (worldData.isHasTutorial() && worldData.getTutorialCompletedTimes() == 0) {
			//locked
			lockPlayButton();
		} else {
			unlockPlayButton();
		}
		CustomButton tutorialButton = UIS.purple(Layouts.container(UIS.boldText70("TUTORIAL", UIS.PURPLE_BUTTON_LABEL_COLOR))
						.pad(20),
				lock, () -> onPlayButtonClick.accept(true));

		buttons = Layouts.horizontalGroup(50, tutorialButton, playButton);
		Stack infos = new Stack();
		// infos is never added to this stack. The caller places it through onBottomActor, and the
		// buttons are included only for playable worlds.
		infos.add(Layouts.container(topInformation).top());
		if (worldData.isPlayable()) {
            infos.add(Layouts.container(buttons).bottom().right().pad(50));
        }
		add(Layouts.container(worldDot));
		onBottomActor.accept(infos);
		if (!worldData.isHasTutorial()) {
            tutorialButton.setVisible(false);
        }
		// Locked worlds ignore touch and hide the buttons until unlockAction() enables touch
		// again.
		if (!worldData.isUnlocked()) {
			setTouchable(Touchable.disabled);
			buttons.setVisible(false);
		}
	}


	/**
	 * Disables input, shows the lock icon and applies the disabled look. Its private counterpart
	 * is reached only from the constructor or through unlockPlayButtonAction().
	 */
	void lockPlayButton() {
		playButton.setTouchable(Touchable.disabled);
		playLabel.setVisible(false);
		lockIcon.setVisible(true);
		playButton.setVisualDisabled(true);
	}

	private void unlockPlayButton() {
		playButton.setTouchable(Touchable.enabled);
		playLabel.setVisible(true);
		lockIcon.setVisible(false);
		playButton.setVisualDisabled(false);
	}

	void unlockPlayButtonAction(Runnable onDone) {
		// The lock icon's stage position is taken when this is called, so the view must already be
		// on a stage because getStage() is dereferenced here. unlockPlayButton and onDone are
		// handed to breakLock together with 0.75 and 0.
		UIS.breakLock(getStage()::addActor, lockIcon.localToStageCoordinates(new Vector2(0, 0)), this::unlockPlayButton, onDone::run, 0.75f, 0);
	}

	/**
	 * For an unlocked world, the dot is marked complete only when every condition at the current
	 * reward level is completed. An empty condition list counts as all completed.
	 */
	private static WorldDot createWorldDot(WorldsPane.WorldData worldData, HDSkin skin) {
		WorldDot worldDot = new WorldDot(worldData.getNb(), worldData, skin);
		if (worldData.isUnlocked()) {
			worldDot.unlock();
			//noinspection unchecked
            Array<World.WorldRewardCondition> conditions = worldData.getAllConditions().get(worldData.getRewardLevel().get());
			boolean allCompleted = true;
			for (World.WorldRewardCondition wc : conditions) {
                if (!wc.completed) {
                    allCompleted = false;
                    break;
                }
            }
			if (allCompleted) {
                worldDot.complete();
            }
		}
		if (worldData.isCurrent()) {
            worldDot.showArrow();
        }
		return worldDot;
	}

	void disableDynamicInformation(boolean visible) {
		this.dynamicInformation = false;
		topInformation.getColor().a = visible ? 1 : 0;
	}

	void enableDynamicInformation() {
		this.dynamicInformation = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!dynamicInformation) {
            return;
        }
		// paneH/2 - h/2 is the local y at which this view is centred in the pane, so the absolute
		// term is the offset d. Alpha is then 1.2 - d/100: d ≤ 20 gives full alpha, d = 70 gives
		// 0.5, and d ≥ 120 gives 0 after the clamp.
		float percentage = 1.2f - Math.abs(worldsPane.getHeight() / 2 - getHeight() / 2 - localToAscendantCoordinates(worldsPane, new Vector2()).y) / 100;

		float a = MathUtils.clamp(percentage, 0, 1);
		topInformation.getColor().a = a;
		// At alpha 0 the top section is hidden and untouchable, while the buttons only lose touch.
		topInformation.setTouchable(a > 0 ? Touchable.enabled : Touchable.disabled);
		topInformation.setVisible(a > 0);
		buttons.getColor().a = a;
		buttons.setTouchable(a > 0 ? Touchable.enabled : Touchable.disabled);
	}

	void completeAction(Runnable onGrowBubbleDone, Runnable onDone) {
		worldDot.completeAction(onGrowBubbleDone, onDone);
	}

	void unlockAction(Runnable onDone) {
		// onDone and the top section's unlock are combined by Utility.wrap and run from the dot's
		// unlock animation. Touch and visibility, however, are restored immediately.
		worldDot.unlockAction(Utility.wrap(onDone, topInformation::unlock));
		setTouchable(Touchable.enabled);
		setVisible(true);
	}

	void completeRewardAction(World.WorldRewardCondition worldRewardCondition, Runnable onFlyEffectDone, Runnable onDone) {
		// The completion bar is refreshed from the new percentage before the caller's onDone runs.
		topInformation.completeReward(worldRewardCondition, onFlyEffectDone, () -> {
			worldDot.updateCompletionBar(topInformation.getRewardsPercentage());
			onDone.run();
		});
	}

	void uncompleteReward(World.WorldRewardCondition worldRewardCondition) {
		topInformation.unComplete(worldRewardCondition);
		// Unlike completion, this updates the bar synchronously with no callback.
		worldDot.updateCompletionBar(topInformation.getRewardsPercentage());
	}

	void revertScore(int newScore) {
		topInformation.revertScore(newScore);
	}

	void revertRank(WorldRank worldRank) {
		topInformation.revertRank(worldRank);
	}

	void updateScore(int startingValue, Runnable onDone) {
		topInformation.updateScore(startingValue, onDone);
	}

	void updateRank(WorldRank startingRank, Runnable onDone) {
		topInformation.updateRank(startingRank, onDone);
	}

	void revertCompletion() {
		worldDot.revertCompletion();
	}

	/**
	 * Both the dot and the top section return to their locked look.
	 */
	void revertUnlock() {
		worldDot.revertUnlock();
		topInformation.revertUnlock();
	}

	void hideRewardsInfo() {
		topInformation.hideRewardsInfo();
	}

	void showRewardsInfo(Runnable onDone) {
		topInformation.showRewardsInfo(onDone);
	}

	void hideNotificationDot() {
		worldDot.hideNotificationDot();
	}

	/**
	 * Refreshes the dot rather than forcing it visible, so it may stay hidden.
	 */
	void showNotificationDot() {
		worldDot.refreshNotificationDot();
	}
}
