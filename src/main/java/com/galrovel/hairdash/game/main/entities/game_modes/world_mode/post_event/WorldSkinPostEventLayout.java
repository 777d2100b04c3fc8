/*
 * Lays out and sequences the skin-progress reward screen: a title, a skin progress view, and two
 * button/text pairs stacked in the same positions. animate() adds progress and then takes one of
 * two paths. If the set is complete, it plays the completion animation and confetti, then offers a
 * claim-by-video button with a lose-prize text. Otherwise it offers a video for more percent with
 * a no-thanks text. Each animation step returns a CompletionBarrierAction that the next step waits
 * on. The shared localLock is locked at construction and unlocked when an offer becomes active or
 * a video is cancelled.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class WorldSkinPostEventLayout extends ResizableLayout {

	private final PostEventResizableParameters parameters;
	private final Runnable spawnConfettis;
	private final Runnable leaveLayout;

	private final RewardTitle rewardTitle;
	private final SkinRewardView skinRewardView;
	private final RejectText noThanks;
	private final RewardVideoButton morePercentButton;
	private final RewardVideoButton claimSkinButton;
	private final RejectText losePrize;

	WorldSkinPostEventLayout(PostEventResizableParameters parameters, Runnable spawnConfettis, Runnable leaveCallback) {
		this.parameters = parameters;
		this.spawnConfettis = spawnConfettis;

		// Every exit from this screen also runs consumeSkinIfNeeded, so a set at 100 percent is
		// consumed whether it was claimed or declined.
		this.leaveLayout = Utility.wrap(leaveCallback, parameters.callbacks::consumeSkinIfNeeded);

		// Given to the title: it plays the layout's shake on this layout and then the given
		// barrier action.
		Consumer<CompletionBarrierAction> hdShake = action -> addAction(Actions.sequence(ActionBuilders.hdShake(),
				action));
		rewardTitle = new RewardTitle(hdShake);
		skinRewardView = new SkinRewardView(parameters.skinStartPercent);
		// Both pairs are built, but only the pair that matches the chosen scenario is started.
		noThanks = RejectText.noThanks(parameters.localLock, leaveLayout);
		morePercentButton = RewardVideoButton.skinPercent(parameters.skinPercentForRV, parameters.localLock,
				computeMorePercentListener());
		claimSkinButton = RewardVideoButton.claimSkin(parameters.localLock, computeClaimSkinListener());
		losePrize = RejectText.losePrize(parameters.localLock, leaveLayout);

		layoutActors();
		settingUpAnimation();
	}

	private void settingUpAnimation() {
		// Locked before anything is shown; each scenario unlocks it only after its progress
		// animation has finished.
		parameters.localLock.lock();

		rewardTitle.prepareAnimation();
		skinRewardView.prepareAnimation();
		noThanks.prepareAnimation();
		morePercentButton.prepareAnimation();
		claimSkinButton.prepareAnimation();
		losePrize.prepareAnimation();
	}

	void animate() {
		// onSkinIncreaseProgress adds progress for this event, and its result picks the scenario.
		parameters.callbacks.hideTopBar();

		if (parameters.callbacks.onSkinIncreaseProgress()) {
			proposeToClaimCompletedSkinScenario();
		} else {
			increaseSkinPercentThenProposeRVScenario();
		}
	}


	private void proposeToClaimCompletedSkinScenario() {
		completeAndProposeClaimAnimation(increaseVisualPercentAnimation());
	}

	private void increaseSkinPercentThenProposeRVScenario() {
		// The lock opens 0.65 s after the progress animation, then the more-percent button
		// appears. The no-thanks text waits a further 1.6 s, or none when interstitials are
		// disabled.
		CompletionBarrierAction percentIncreaseAnimationDone =
				runAfter(waitAfter(increaseVisualPercentAnimation(), 0.65f),
						Actions.run(parameters.localLock::unlock));

		CompletionBarrierAction morePercentButtonDone =
				waitAfter(morePercentButton.startAnimation(percentIncreaseAnimationDone),
						(ServiceProvider.get(InAppPurchasesManager.class).isInterstitialsDisabled()) ? 0.0f : 1.6f
				);

		noThanks.startAnimation(morePercentButtonDone);
	}

	private void increaseSkinAfterRVThenLeaveScenario() {
		// NULL_BARRIER makes the increase start right after the video. The layout leaves 0.4 s
		// after the increase, with no second offer.
		CompletionBarrierAction preLock = CompletionBarrierAction.NULL_BARRIER;
		CompletionBarrierAction percentIncreaseAnimationDone =
				waitAfter(skinRewardView.increasePercentAnimation(preLock, parameters.skinPercentUpdate), 0.4f);

		runAfter(percentIncreaseAnimationDone, Actions.run(leaveLayout));
	}


	/**
	 * Same immediate increase, but the now-completed set gets the claim offer.
	 */
	private void increaseSkinAfterRVThenProposeClaimScenario() {
		CompletionBarrierAction preLock = CompletionBarrierAction.NULL_BARRIER;
		CompletionBarrierAction percentIncreaseAnimationDone =
				skinRewardView.increasePercentAnimation(preLock, parameters.skinPercentUpdate);

		completeAndProposeClaimAnimation(percentIncreaseAnimationDone);
	}

	/**
	 * Order is title, 0.3 s, skin view entrance, 0.2 s, then the percent rises by
	 * skinPercentUpdate. The returned barrier completes when the rise ends.
	 */
	private CompletionBarrierAction increaseVisualPercentAnimation() {
		CompletionBarrierAction previousAction;
		previousAction = waitAfter(rewardTitle.startAnimation(), 0.3f);
		previousAction = waitAfter(skinRewardView.startAnimation(previousAction), 0.2f);

		return skinRewardView.increasePercentAnimation(previousAction, parameters.skinPercentUpdate);
	}

	private void completeAndProposeClaimAnimation(CompletionBarrierAction increasePercentDoneAction) {
		// The more-percent pair is cleared first, whichever path leads here.
		increasePercentDoneAction = runAfter(increasePercentDoneAction, Actions.run(() -> {
			morePercentButton.disappearAnimation();
			noThanks.setVisible(false);
		}));

		CompletionBarrierAction percentCompleteAnimation =
				skinRewardView.skinCompletedAnimation(increasePercentDoneAction);

		// Confetti and then the unlock run after the completion animation, so the claim button
		// responds only once the set shows as complete.
		percentCompleteAnimation =
				runAfter(runAfter(percentCompleteAnimation, Actions.run(spawnConfettis)),
						Actions.run(parameters.localLock::unlock));

		// The lose-prize text appears 1.6 s after the claim button has finished appearing.
		CompletionBarrierAction claimButtonDone =
				waitAfter(claimSkinButton.startAnimation(percentCompleteAnimation), 1.6f);

		losePrize.startAnimation(claimButtonDone);
	}

	private Runnable computeMorePercentListener() {
		// Hides the offer pair while the video plays; onVideoCancel brings it back.
		return () -> {
			noThanks.setVisible(false);
			morePercentButton.setVisible(false);

			triggerRVForPercentReward();
		};
	}

	private void triggerRVForPercentReward() {
		Runnable onVideoFinished = () -> {
			ServiceProvider.get(AnalyticsManager.class).onAdWatchedForSkinPercent();

			// Progress is added again as the video reward, and the result decides whether the set
			// is now complete.
			if (parameters.callbacks.onSkinIncreaseProgress()) {
				increaseSkinAfterRVThenProposeClaimScenario();
			} else {
				increaseSkinAfterRVThenLeaveScenario();
			}
		};
		// Cancelling restores the offer and releases the lock so the buttons respond again.
		Runnable onVideoCancel = () -> {
			noThanks.setVisible(true);
			morePercentButton.setVisible(true);
			parameters.localLock.unlock();
		};
		parameters.callbacks.onVideoAdRequested(onVideoFinished, onVideoCancel);
	}

	private Runnable computeClaimSkinListener() {
		return () -> {
			losePrize.setVisible(false);
			claimSkinButton.setVisible(false);

			triggerRVForClaimedSkin();
		};
	}

	private void triggerRVForClaimedSkin() {
		// The claim is applied only when the video finishes, and then the layout leaves through
		// leaveLayout.
		Runnable onVideoFinished = () -> {
			parameters.callbacks.onCompletedSkinClaimed();
			leaveLayout.run();
		};
		Runnable onVideoCancel = () -> {
			losePrize.setVisible(true);
			claimSkinButton.setVisible(true);
			parameters.localLock.unlock();
		};
		parameters.callbacks.onVideoAdRequested(onVideoFinished, onVideoCancel);
	}

	private void layoutActors() {
		// All six containers are stacked over the full parent. Each pair shares bottom padding of
		// 200 and 90, so a button overlaps its counterpart.
		this.setFillParent(true);

		stack(
				Layouts.container(rewardTitle)
						.top().padTop(100),

				Layouts.container(skinRewardView)
						.center().padBottom(60),

				Layouts.container(morePercentButton)
						.bottom().padBottom(200),

				Layouts.container(claimSkinButton)
						.bottom().padBottom(200),

				Layouts.container(noThanks)
						.fillX().center().bottom()
						.padBottom(90),

				Layouts.container(losePrize)
						.fillX().center().bottom()
						.padBottom(90)
		).grow();

		// Validated before settingUpAnimation runs, so the actors have their laid-out positions
		// when their animations are prepared.
		validate();
	}


}
