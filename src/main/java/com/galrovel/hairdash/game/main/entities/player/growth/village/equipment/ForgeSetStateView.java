/*
 * Shows the buy area for one equipment set as four stacked layers: a forged label, a lock icon, a
 * chapter-unlock message, and the cost and buy controls. forge, lock, unavailable and
 * fullyUnavailable each make exactly one of these layers visible. The constructor picks forge or
 * lock depending on whether the set is already forged, and both fall back to the unlock message
 * while the current chapter is below the set's unlock chapter. Coin and material observers feed
 * onCurrenciesUpdated, which recolours the costs and enables the button only when both prices are
 * covered. Buying spends the currencies, levels up, requests a save and opens a popup whose close
 * releases the lock; onRemove must run to detach the observers.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.MyGame;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.StatsBar;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ForgeSetStateView extends Stack {
    private final ForgeSetCostView costsView;
    private final ForgeSetBuyButtonView buyButtonView;
    private final CustomLabel forgedLabel;
    private final Actor lockIcon;
    private final ShadowLabel unlocksInLabel;
    private final VerticalGroup controlsGroup;

    /**
     * Chapter id from which the set can be bought; it is compared with the current chapter on each
     * state change.
     */
    private final int unlockLevel;

    /**
     * Built in the constructor so onRemove can detach the exact observer instances that were
     * registered.
     */
    private final Runnable removeScrollsObserverRunnable;
    private final Runnable removeCoinsObserverRunnable;

    public ForgeSetStateView(Equipment equipment, EquipmentManager equipmentManager, PlayerStats playerStats, StatsBar statsBar,
                             Runnable onEquipmentBought, Lock lock, HDSkin hdSkin, Skin skin) {
        unlockLevel = equipment.getUnlockChapter();

        final ForgeSetCostHeaderView costHeaderView = new ForgeSetCostHeaderView();

        // Level index of this equipment, passed to the cost view for its icon and to levelUp on
        // purchase.
        final int metadata = equipmentManager.equipmentToLevel(equipment);
        final Equipment.EquipmentPrice budget = equipment.getPrice();
        costsView = new ForgeSetCostView(budget, metadata, hdSkin);
        buyButtonView = new ForgeSetBuyButtonView(() -> {
            playerStats.setCoins(playerStats.getCoins() - budget.getGoldPrice());
            equipmentManager.addMaterials(-budget.getScrollsPrice());
            equipmentManager.levelUp(metadata);
            ServiceProvider.get(MyGame.class).requestSaving();
            ServiceProvider.get(HighResolutionStage.class)
                    .addResizable(new ForgeSetUnlockedPopup(equipment, hdSkin, skin, () -> {
                        statsBar.onAttackChanged(ServiceProvider.get(PlayerStats.class).getPlayerMetaStats().getDamage());
                        onEquipmentBought.run();
                        lock.unlock();
                    }));
        }, lock);

        forgedLabel = UIS.boldText70(
                TranslationManager.getTranslationBundle().get("forgedLabel"),
                HyperCasualStyle.YELLOW_TEXT_COLOR
        );

        lockIcon = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/btnIconLock"), 2f);

        unlocksInLabel = UIS.shadow(UIS.semiBoldText60(
                TranslationManager.getTranslationBundle().format("chapterUnlockLabel", unlockLevel),
                Color.WHITE
        ));
        unlocksInLabel.setAlignment(Align.center);

        controlsGroup = Layouts.verticalGroup(30,
                Layouts.container(costHeaderView).padTop(20f).padBottom(10f),
                Layouts.container(costsView),
                Layouts.container(buyButtonView).fill().padRight(48f).padLeft(48f)
        ).grow();

        add(Layouts.container(forgedLabel));
        add(Layouts.container(lockIcon));
        add(Layouts.container(unlocksInLabel));
        add(controlsGroup);

        // Already forged sets show the forged label and others show the buy controls, but in both
        // cases an early chapter shows the unlock message instead.
        if (equipmentManager.isEquipmentForged(equipment)) {
            forge();
        } else {
            lock();
        }

        final Equipment.EquipmentPrice currentPrice = budget;
        // Each observer fills in the other currency from its current source, so a change to either
        // currency re-evaluates both prices.
        final Consumer<Integer> onMaterialsUpdated = new Consumer<Integer>() {
            @Override
            public void accept(Integer newMaterials) {
                ForgeSetStateView.this.onCurrenciesUpdated(currentPrice, newMaterials, playerStats.getCoins());
            }
        };

        final Consumer<Integer> onCoinsUpdated = new Consumer<Integer>() {
            @Override
            public void accept(Integer newCoins) {
                ForgeSetStateView.this.onCurrenciesUpdated(currentPrice, equipmentManager.getNbMaterials(), newCoins);
            }
        };

        equipmentManager.addMaterialsObserver(onMaterialsUpdated);
        playerStats.addCoinsObserver(onCoinsUpdated);

        removeScrollsObserverRunnable = () -> equipmentManager.removeMaterialsObserver(onMaterialsUpdated);
        removeCoinsObserverRunnable = () -> playerStats.removeCoinsObserver(onCoinsUpdated);
    }

    private void onCurrenciesUpdated(Equipment.EquipmentPrice budget, int newMaterials, int newCoins) {
        // Example: a price of 100 gold and 5 scrolls, with 3 materials and 150 coins, gives
        // scrollsReady false and goldReady true, so "3/5" turns red, the gold stays white and the
        // button is disabled.
        final boolean scrollsReady = newMaterials >= budget.getScrollsPrice();
        final boolean goldReady = newCoins >= budget.getGoldPrice();

        costsView.updateScrollsValue(newMaterials, scrollsReady);
        costsView.toggleGoldReady(goldReady);

        buyButtonView.toggleActive(scrollsReady && goldReady);
    }

    void fullyUnavailable() {
        forgedLabel.setVisible(false);
        controlsGroup.setVisible(false);
        lockIcon.setVisible(false);
        unlocksInLabel.setVisible(true);
    }

    void forge() {
        // Example: with unlock chapter 3 and current chapter id 2, the set shows only the unlock
        // message.
        if (ServiceProvider.get(WorldManager.class).getCurrentChapter().getId() < unlockLevel) {
            fullyUnavailable();
            return;
        }

        forgedLabel.setVisible(true);
        controlsGroup.setVisible(false);
        lockIcon.setVisible(false);
        unlocksInLabel.setVisible(false);
    }

    void lock() {
        if (ServiceProvider.get(WorldManager.class).getCurrentChapter().getId() < unlockLevel) {
            fullyUnavailable();
            return;
        }

        forgedLabel.setVisible(false);
        controlsGroup.setVisible(true);
        lockIcon.setVisible(false);
        unlocksInLabel.setVisible(false);
    }

    /**
     * Shows only the lock icon, hiding the costs, the button and both labels.
     */
    void unavailable() {
        forgedLabel.setVisible(false);
        controlsGroup.setVisible(false);
        lockIcon.setVisible(true);
        unlocksInLabel.setVisible(false);
    }

    /**
     * Must be called when the view goes away; otherwise the managers keep these observers and keep
     * updating this view.
     */
    public void onRemove() {
        removeScrollsObserverRunnable.run();
        removeCoinsObserverRunnable.run();
    }
}
