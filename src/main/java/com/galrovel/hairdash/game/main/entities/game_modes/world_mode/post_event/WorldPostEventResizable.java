/*
 * Runs the world-mode post-event reward flow on the top UI layer. It builds a hidden currency top
 * bar and shows the currency screen first, then swaps it for the skin screen when the currency
 * screen calls its completion callback. Both screens share one PostEventResizableParameters, which
 * holds a new Lock, the game-over message, the set-unlock percent and step, and the callbacks
 * object defined here. Those callbacks apply rewards to the profile and services: gems, XP with a
 * possible level-up popup, coins, materials and skin progress. They return
 * CompletionBarrierActions that the screens chain their animations on.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeController;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.home.CurrencyButtonController;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerLevelHUDHD;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.set_unlock.SetUnlockManager;
import com.galrovel.hairdash.game.main.entities.player.experience.LevelUpResizable;
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerExperienceManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class WorldPostEventResizable extends NonOpaqueResizable {

	/**
	 * Screen shown at the moment; setMainResizable uses it to remove the old screen before adding
	 * the next one.
	 */
	private Layer.Resizable currentResizable;
	/**
	 * Player whose skin composite is replaced after the level-up popup closes or a completed set
	 * is claimed.
	 */
	private final Player player;

	public WorldPostEventResizable(WorldGameOverMessage message, ProfileManager profileManager, Runnable leaveCallback,
								   Supplier<Actor> worldMap, Player player) {
		this.player = player;
		// The screens are put on the top layer beside this empty host, which goes over them: it
		// must let their touches through.
		setTouchable(Touchable.disabled);

		// The top bar starts hidden and becomes visible only when the callbacks run the show
		// lambda given to them below.
		final CurrencyTopBarResizable topBar = createTopBar(profileManager);

		// Leaving through the skin screen also removes the top bar and unsubscribes its
		// currencies, because Utility.wrap joins that to the caller's leave callback.
		Runnable callbackWithTopbar = Utility.wrap(topBar::removeAndUnsubscribeCurrencies, leaveCallback);

		WorldPostEventCallbacks callbacks = createWorldPostEventCallback(worldMap, profileManager, topBar);
		SetUnlockManager setUnlockManager = ServiceProvider.get(SetUnlockManager.class);
		// One parameter object, holding a single new Lock, is shared by both screens, so the lock
		// state carries from the coin screen to the skin screen. The set-unlock percent and step
		// are read only once, here, before this event adds any progress.
		PostEventResizableParameters parameters = PostEventResizableParameters.of(new Lock(), message, callbacks,
				setUnlockManager.getPercent(), setUnlockManager.getStep());

		// The skin screen is not built until the coin screen runs this callback. It then replaces
		// the coin screen through setMainResizable.
		Runnable skinCallback = () -> setMainResizable(new WorldSkinPostEventResizable(parameters, callbackWithTopbar));
		WorldCurrencyPostEventResizable coinResizable = new WorldCurrencyPostEventResizable(parameters, skinCallback);

		// The top bar is added once and is never stored in currentResizable, so swapping screens
		// leaves it on the stage.
		addResizable(topBar);
		setMainResizable(coinResizable);
	}

	private static CurrencyTopBarResizable createTopBar(ProfileManager profileManager) {
		CurrencyTopBarResizable topBar = RogueModeController.configureCurrenciesTopBarNoEnergy(profileManager);
		topBar.setVisible(false);
		return topBar;
	}

	/**
	 * Removes the previous screen, if there is one, before adding the new one, so only one main
	 * screen is shown at a time. On the first call currentResizable is null and nothing is
	 * removed.
	 */
	private void setMainResizable(Layer.Resizable resizable) {
		if (currentResizable != null) {
			currentResizable.remove();
		}

		this.currentResizable = resizable;
		addResizable(resizable);
	}

	/**
	 * The top bar, both screens and the level-up popup all go onto the HDUIStage top layer through
	 * this method, not into this group.
	 */
	private static void addResizable(Layer.Resizable resizable) {
		ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(resizable);
	}

	private WorldPostEventCallbacks createWorldPostEventCallback(Supplier<Actor> worldMap,
																 ProfileManager profileManager, CurrencyTopBarResizable topBar) {
		// The anonymous callbacks close over the top bar, the profile and the player. The second
		// and third constructor arguments show the top bar and tear it down.
		return new WorldPostEventCallbacks.BaseWorldPostEventCallbacks(worldMap, () -> topBar.setVisible(true),
				topBar::removeAndUnsubscribeCurrencies) {
			@Override
			public CompletionBarrierAction onGemCeremony(Vector2 startPoint, int gems, Group group) {
				// With the gold multiplier active the amount is doubled, so 15 gems become 30. The
				// same flag is also passed to the token animation.
				boolean hasGoldenGems = ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier();
				final int gemsToDistribute = gems * (hasGoldenGems ? 2 : 1);

				// Analytics receive the doubled amount, which is the same number the animation
				// hands out.
				ServiceProvider.get(AnalyticsManager.class).onGemsEarnedThroughWorldReward(gemsToDistribute);

				final PlayerStats playerStats = profileManager.getPlayerStats();
				final CurrencyButtonController currencyButtonController = topBar.getComponent(CurrencyButtonController.class);
				// Tokens fly from startPoint to the top bar's currency icon. The icon's point is
				// converted to group coordinates each time the supplier is called. getGolds() is
				// passed as the starting value and setGolds as the setter.
				return UIS.floatingTokensAnimation(gemsToDistribute, startPoint,
						() -> group.stageToLocalCoordinates(currencyButtonController.iconImagePoint()), group, playerStats::setGolds,
						"Hd/UI/Common/icon_gem", hasGoldenGems, playerStats.getGolds());
			}

			@Override
			public CompletionBarrierAction onXPCeremony(Vector2 startPoint, int xp, Group group) {
				PlayerStats playerStats = profileManager.getPlayerStats();
				// The level-up check runs before any XP is added, because the token animation adds
				// XP one unit at a time and would change the answer.
				boolean levelsUp = playerStats.doesLevelUp(xp);

				PlayerLevelHUDHD playerLevelHUDHD = topBar.getComponent(PlayerLevelHUDHD.class);
				// Each arriving token adds exactly one XP and moves the gauge to the resulting
				// percent and level, so xp units are added in total. The xpInOneUnit argument is
				// ignored.
				CompletionBarrierAction xpAction = UIS.floatingTokensAnimation(xp, startPoint,
						() -> group.stageToLocalCoordinates(playerLevelHUDHD.charmingImagePoint()), group,
						xpInOneUnit -> {
							PlayerStats.PlayerStatXPEvolution evolution = playerStats.addXP(1);

							playerLevelHUDHD.setGaugeTo(evolution.getFinalGaugePercent(), evolution.getFinalLevel());
						}, "Hd/UI/Icons/floating_xp_icon", false, 10);

				// Without a level-up, the token animation's barrier is the whole ceremony.
				if (!levelsUp) {
					return xpAction;
				}

				// With a level-up, callers wait instead on a separate one-hit barrier. It is hit
				// only when the level-up popup's close callback runs, not when the tokens land.
				final CompletionBarrierAction levelCompletion = new CompletionBarrierAction(1);
				// The sequence waits on xpAction.lock() before it opens the popup.
				addAction(Actions.sequence(xpAction.lock(), Actions.run(() -> {
					PlayerExperienceManager experienceManager = playerStats.getPlayerExperienceManager();
					// The level is read after all the XP has been added, so it is the final level.
					// Progress and span are both measured from getPreviousLevelXP: with previous
					// 200, current 350 and xp 260, the popup gets 60 out of 150.
					int maxLevel = experienceManager.getLevel();

					addResizable(new LevelUpResizable(experienceManager.getRewardForLevel(maxLevel), maxLevel,
							experienceManager.getXp() - experienceManager.getPreviousLevelXP(),
							experienceManager.getCurrentLevelXP() - experienceManager.getPreviousLevelXP(),
							experienceManager.isMaxLevel(),
							() -> {
								SkinsManager skinsManager = profileManager.getSkinsManager();
								// The player's skin is rebuilt from the accessories equipped now,
								// before the barrier is hit.
								player.replaceSkinComposite(skinsManager.getCurrentCharacterEquippedAccessories().toArray(
										BaseCustomizationElement.class));

								levelCompletion.hit();
							}));
				})));
				return levelCompletion;
			}

			@Override
			public CompletionBarrierAction onCoins(int coins) {
				// Coins are credited at once with no animation. NULL_BARRIER lets callers go on
				// without waiting.
				addCoinsToPlayerStats(coins, profileManager);
				return CompletionBarrierAction.NULL_BARRIER;
			}

			@Override
			public CompletionBarrierAction onWeaponScroll(int tier, int materials) {
				// Only materials reach the EquipmentManager; tier is not used.
				addScrollToEquipmentManager(materials);
				return CompletionBarrierAction.NULL_BARRIER;
			}

			@Override
			public void onVideoAdRequested(Runnable onReward, Runnable onCancel) {
				ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(onReward, onCancel);
			}

			@Override
			public boolean onSkinIncreaseProgress() {
				SetUnlockManager setUnlockManager = ServiceProvider.get(SetUnlockManager.class);
				return setUnlockManager.increaseProgress();
			}

			@Override
			public void onCompletedSkinClaimed() {
				// A non-null ongoing set is unlocked, equipped and applied to the player at once.
				// A null set means the prize is gems, which are added to the golds balance.
				CharacterSet claimedSet = ServiceProvider.get(SetUnlockManager.class).getOngoingSet();
				if (claimedSet != null) {
					ServiceProvider.get(AnalyticsManager.class).onAdWatchedForSkinClaiming(claimedSet.getName());

					SkinsManager manager = ServiceProvider.get(SkinsManager.class);
					manager.unlockAndEquipSet(claimedSet);
					BaseCustomizationElement[] newSkin =
							claimedSet.getParts().values().toArray(new BaseCustomizationElement[0]);
					player.replaceSkinComposite(newSkin);
				} else {
					int gems = ServiceProvider.get(SetUnlockManager.class).getOngoingGems();
					ServiceProvider.get(AnalyticsManager.class).onAdWatchedForSkinClaimingGems(gems);
					PlayerStats playerStats = profileManager.getPlayerStats();
					playerStats.setGolds(playerStats.getGolds() + gems);
				}
			}

			@Override
			public void consumeSkinIfNeeded() {
				SetUnlockManager setUnlockManager = ServiceProvider.get(SetUnlockManager.class);
				int percent = setUnlockManager.getPercent();
				// Progress is consumed only once it has reached 100 percent; below that, nothing
				// happens.
				if (percent >= 100) {
					setUnlockManager.consume();
				}
			}

			@Override
			public boolean weaponIsAvailable() {
				return ServiceProvider.get(EquipmentManager.class).canBuyNextWeapon();
			}
		};
	}

	/**
	 * These static helpers read the current total and add to it, with no dependency on this
	 * instance.
	 */
	public static void addScrollToEquipmentManager(int materials) {
		EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);
		equipmentManager.addMaterials(materials);
	}

	public static void addCoinsToPlayerStats(int coins, ProfileManager profileManager) {
		PlayerStats playerStats = profileManager.getPlayerStats();
		playerStats.setCoins(playerStats.getCoins() + coins);
	}
}
