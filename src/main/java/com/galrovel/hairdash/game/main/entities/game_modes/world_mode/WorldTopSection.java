/*
 * Builds the top block of one world's view: a world section on top and, only for playable worlds,
 * a row holding the rewards section and an optional ranks section over a tinted backdrop. For
 * locked worlds everything except the world section starts at alpha 0. lock() hides it again at
 * once, and unlock() reveals it with slide and fade actions. Score, rank and reward calls are
 * passed straight through to the world section or the rewards section, so callers never reach
 * those children directly.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * The top part of the {@link WorldView}, contains the {@link WorldSection}, {@link RewardsSection} and {@link RanksSection}.
 */
class WorldTopSection extends Table {

	/**
	 * Always constructed, but only placed in the layout for playable worlds. It receives the
	 * shared lock and the fly-effect callback.
	 */
	private final RewardsSection rewardSection;
	private final TextureActor leftVerticalLine;
	private final WorldSection worldSection;
	private final TextureActor rightVerticalLine;
	private final RanksSection ranksSection;
	/**
	 * Plain white actor tinted with a fixed hex colour. It is stacked behind the rewards and ranks
	 * table to act as its backdrop.
	 */
	private final Actor bkg;

	WorldTopSection(WorldsPane.WorldData worldData, HDSkin skin, Group callCountsGroup,
					WorldSelectionResizableOld.WorldUIRewardEffectData worldUIRewardEffectData,
					WorldSelectionResizableOld.WorldUIRewardEffectData customsEffectData,
					Lock lock, Runnable onFlyEffectDone) {
		// The default Skin from the service provider is used only for the plain rectangles below.
		// The sections themselves are built with the HDSkin.
		Skin defaultSkin = ServiceProvider.get(Skin.class);
		this.rewardSection = new RewardsSection(worldData, skin, callCountsGroup, worldUIRewardEffectData, customsEffectData, lock, onFlyEffectDone);
		// Separator of 4 by 250 that is stacked between the rewards and ranks cells when ranks are
		// shown.
		this.leftVerticalLine = Layouts.whiteSquare(defaultSkin, 4, 250, UIS.GREYED_OUT_LABEL_COLOR);
		this.worldSection = new WorldSection(worldData, skin);
		this.rightVerticalLine = Layouts.whiteSquare(defaultSkin, 2, 150, UIS.GREYED_OUT_LABEL_COLOR);
		this.ranksSection = new RanksSection(worldData, skin);
		this.bkg = UIS.whiteBkg();
		bkg.setColor(ColorUtils.genColor("3e382a"));

		top();
		// These defaults apply only to cells of this table, which is why the nested table below
		// sets the same 60 spacing again.
		defaults().spaceLeft(60).spaceRight(60);
		add(worldSection).padBottom(30).row();
		// Non-playable worlds show only the world section. The reward and rank actors are then
		// never added, though their alpha is still set below.
		if (worldData.isPlayable()) {
            Table t = new Table().top();
            t.defaults().spaceLeft(60).spaceRight(60);
			// uniformX here and on the ranks cell gives both columns the same width.
			t.add(rewardSection).growY().uniformX().pad(10);
			if (worldData.isShowSRanks()) {

				// stack() wraps the line in a cell so that growY can stretch it to the height of
				// the row.
				t.stack(leftVerticalLine).growY();
				t.add(ranksSection).grow().uniformX().padTop(20).row();
			} else {
				// Without a ranks column, the rewards section gets extra right padding in its
				// place.
				rewardSection.padRight(80);
			}
			add(new Stack(bkg, t)).row();
		}

		// Each hidden piece starts at alpha 1 when the world is unlocked and 0 otherwise, matching
		// the state that lock() produces.
		rewardSection.getColor().a = worldData.isUnlocked() ? 1 : 0;
		leftVerticalLine.getColor().a = worldData.isUnlocked() ? 1 : 0;
		rightVerticalLine.getColor().a = worldData.isUnlocked() ? 1 : 0;
		ranksSection.getColor().a = worldData.isUnlocked() ? 1 : 0;
		bkg.getColor().a = worldData.isUnlocked() ? 1 : 0;
	}

	/**
	 * Instant counterpart of unlock() with no animation. It is reached only through
	 * revertUnlock().
	 */
	private void lock() {
		worldSection.lock();
		rewardSection.getColor().a = 0;
		leftVerticalLine.getColor().a = 0;
		rightVerticalLine.getColor().a = 0;
		ranksSection.getColor().a = 0;
		bkg.getColor().a = 0;
	}

	/**
	 * Each piece gets a slide action with offsets (0, -50), while the backdrop fades in over 0.1
	 * seconds.
	 */
	void unlock() {
		worldSection.unlock();
		rewardSection.addAction(ActionBuilders.slide(rewardSection, 0, -50));
		leftVerticalLine.addAction(ActionBuilders.slide(leftVerticalLine, 0, -50));
		rightVerticalLine.addAction(ActionBuilders.slide(rightVerticalLine, 0, -50));
		ranksSection.addAction(ActionBuilders.slide(ranksSection, 0, -50));
		bkg.addAction(Actions.fadeIn(0.1f));
	}

	void unComplete(World.WorldRewardCondition worldRewardCondition) {
		rewardSection.unComplete(worldRewardCondition);
	}

	/**
	 * Both callbacks are forwarded unchanged to the rewards section's completeAction.
	 */
	void completeReward(World.WorldRewardCondition worldRewardCondition, Runnable onFlyEffectDone, Runnable onDone) {
		rewardSection.completeAction(worldRewardCondition, onFlyEffectDone, onDone);
	}

	void revertScore(int newScore) {
		worldSection.revertScore(newScore);
	}

	void revertRank(WorldRank worldRank) {
		worldSection.revertRank(worldRank);
	}

	void updateScore(int startingValue, Runnable onDone) {
		worldSection.updateScore(startingValue, onDone);
	}

	void updateRank(WorldRank startingRank, Runnable onDone) {
		worldSection.updateRank(startingRank, onDone);
	}

	/**
	 * Undoes unlock() instantly by delegating to the private lock().
	 */
	void revertUnlock() {
		lock();
	}

	void hideRewardsInfo() {
		rewardSection.hideBottomInfo();
	}

	void showRewardsInfo(Runnable onDone) {
		rewardSection.bottomInfoAppearAction(onDone);
	}

	/**
	 * WorldView feeds this value into the world dot's completion bar.
	 */
	int getRewardsPercentage() {
		return rewardSection.getRewardsPercentage();
	}
}
