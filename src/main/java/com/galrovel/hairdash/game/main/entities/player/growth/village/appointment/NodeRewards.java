/*
 * Holds an appointment's gold, fruit and upgrade-material rewards and builds a horizontal row of
 * reward badges from them. Lombok's @Value makes the fields private and final and adds getters,
 * equality and toString, while @NonFinal keeps the class open to subclassing. Each badge shows an
 * icon above an "x" count inside a fixed-size tinted circle, with an optional bold label above it.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.galrovel.hairdash.game.main.entities.player.growth.UpgradeMaterialPartReward;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.ForgeSetCostView;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
class NodeRewards {

	private final int goldReward;
	private final int fruitsReward;
	private final UpgradeMaterialPartReward upgradeMaterialPartReward;

	NodeRewardView createView(HDSkin skin) {
		// This always passes false, so the row has no labels and uses the tight spacing.
		return new NodeRewardView(goldReward, fruitsReward, upgradeMaterialPartReward, false, skin);
	}

	public static class NodeRewardView extends HorizontalGroup {

		private Actor goldRewardView = null;
		private Actor fruitsRewardView = null;
		private Actor upgradeMaterialRewardView = null;

		NodeRewardView(int goldReward, int fruitsReward, UpgradeMaterialPartReward upgradeMaterialPartReward, boolean shouldFetchLabels, HDSkin skin) {
			// Labelled badges are spaced 60 apart, and unlabelled ones 6 apart.
			space(shouldFetchLabels ? 60 : 6);

			// A gold or fruit reward of zero or less, or a null material reward, gets no badge,
			// and its getter then returns null.
			if (goldReward > 0) {
				addActor(goldRewardView = createGoldRewardView(goldReward, shouldFetchLabels, skin));
			}
			if (fruitsReward > 0) {
				addActor(fruitsRewardView = createFruitsRewardView(fruitsReward, shouldFetchLabels, skin));
			}
			if (upgradeMaterialPartReward != null) {
				addActor(upgradeMaterialRewardView = createUpgradeMaterialRewardView(upgradeMaterialPartReward, shouldFetchLabels, skin));
			}
		}

		public Actor getGoldRewardView() {
			return goldRewardView;
		}

		public Actor getFruitsRewardView() {
			return fruitsRewardView;
		}

		public Actor getUpgradeMaterialRewardView() {
			return upgradeMaterialRewardView;
		}

		private static Actor createGoldRewardView(int goldReward, boolean shouldFetchLabel, HDSkin skin) {
			// The coin icon is wrapped in an extra container and scaled to 0.8, while the apple
			// icon is scaled to 0.9 directly.
			return boxReward(
					Layouts.container(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_coin"), 0.8f)),
					UIS.shadow(UIS.semiBoldText40("x" + goldReward, Color.WHITE)),
					shouldFetchLabel,
					TranslationManager.getTranslationBundle().get("goldLabel"),
					skin
			);
		}

		private static Actor createFruitsRewardView(int fruitsReward, boolean shouldFetchLabel, HDSkin skin) {
			return boxReward(
					Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/outlined_apple"), 0.9f),
					UIS.shadow(UIS.semiBoldText40("x" + fruitsReward, Color.WHITE)),
					shouldFetchLabel,
					TranslationManager.getTranslationBundle().get("fruitsLabel"),
					skin
			);
		}

		private static Actor createUpgradeMaterialRewardView(UpgradeMaterialPartReward upgradeMaterialPartReward, boolean shouldFetchLabel, HDSkin skin) {
			// The scroll icon is chosen by the reward's level, and the count shows its quantity.
			return boxReward(
					ForgeSetCostView.ForgeSetScrollsCostView.createScrollIcon(upgradeMaterialPartReward.getLevel(), skin),
					UIS.shadow(UIS.semiBoldText40("x" + upgradeMaterialPartReward.getQuantity(), Color.WHITE)),
					shouldFetchLabel,
					TranslationManager.getTranslationBundle().get("metalLabel"),
					skin
			);
		}

		private static Actor boxReward(Actor icon, Actor number, boolean shouldFetchLabel, String label, HDSkin skin) {
			// The icon sits in an 89 by 104 box above the count, with -5 spacing so the two
			// overlap slightly. Both sit in a 151-unit square whose circle background is tinted
			// black at 0.16 alpha.
			Container<?> numberView = Layouts.container((
					Layouts.container(
							Layouts.verticalGroup(-5,
									Layouts.container(icon).size(89, 104),
									number)
					)
			)).size(151).background(UIS.backgroundPatch("Hd/UI/Common/node_reward_background_circle", new Color(0, 0, 0, 0.16f), skin));
			// Without labels the badge is returned as it is; otherwise the label is stacked above
			// it with 10 spacing.
			if (!shouldFetchLabel) {
				return numberView;
			} else {
				return Layouts.verticalGroup(10,
						UIS.boldText40(label, Color.WHITE),
						numberView);
			}
		}
	}


}
