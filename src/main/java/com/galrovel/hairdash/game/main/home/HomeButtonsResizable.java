/*
 * Lays out the home screen's side buttons and animates them in. The constructor builds the horde,
 * gems chest, daily gems and starter pack buttons around the parent lock and places each in its
 * own container on one Stack. onShow waits for the caller's barrier and reveals the horde button;
 * when a defeat bonus is available it also adds that bonus button. It then staggers each button's
 * show and returns a barrier sized to those calls. hideButtonsAction and showButtonsAction slide
 * buttons out and back, and createUnlockSetConsumer supplies gold-based set purchasing.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view.PlayerLifeResizable;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.HordePopupBuilder;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.GameStats;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.growth.DefeatCompensationBonusView;
import com.galrovel.hairdash.game.main.entities.player.growth.PlayerDefeatCompensationBonusManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageToggleButton;
import com.galrovel.hairdash.game.main.entities.starter_pack.StarterPackButton;
import com.galrovel.hairdash.game.main.entities.starter_pack.StarterPackPopup;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsButton;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HomeButtonsResizable extends NonOpaqueResizable {

    /**
     * Holds each button's container; onShow also adds the compensation bonus container here.
     */
    private final Stack contentsStack;
    private final StarterPackButton starterPackButton;
    /**
     * The lock passed to the buttons; the popups and scenarios opened from this class call unlock
     * on it when they close or end.
     */
    private final Lock parentLock;
    private final HomeChestButton randomChestButton;

    /**
     * Stays null until onShow finds a bonus available. Whether it is null sets both the barrier
     * count and the stagger delays.
     */
    private DefeatCompensationBonusView compensationBonusButton = null;
    private final VillageToggleButton hordeButton;
    private final DailyGemsButton dailyGemsButton;

    public HomeButtonsResizable(final ProfileManager profileManager, final MainStage mainStage, Lock lock, HDSkin skin, final Consumer<Boolean> interactionsVisibilitySetter) {
        parentLock = lock;
        // Only children take touches, so input on the empty area of this full-screen layer goes to
        // actors below it.
        setTouchable(Touchable.childrenOnly);

        // Re-skins the player entity with every accessory currently equipped on the character,
        // whichever element triggered the call.
        Consumer<BaseCustomizationElement> onCharacterChanged =
                bce -> mainStage.entitiesLayer.getPlayer().replaceSkinComposite(profileManager.getSkinsManager().getCurrentCharacterEquippedAccessories().toArray(BaseCustomizationElement.class));


        dailyGemsButton = new DailyGemsButton(profileManager.getDailyGemsManager(), profileManager, interactionsVisibilitySetter, lock);
        randomChestButton = HomeChestButton.createGemsChest(profileManager, lock, skin, onCharacterChanged, () -> interactionsVisibilitySetter.accept(true));
        hordeButton = createHordeButton(mainStage, lock, interactionsVisibilitySetter);
        // The popup unlocks the shared lock on close, which frees the other buttons.
        starterPackButton = new StarterPackButton(lock, () -> {
            ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(StarterPackPopup.create(lock::unlock));
        }, skin);

        VerticalGroup verticalGroup = Layouts.verticalGroup(60);
        verticalGroup.addActor(hordeButton);

        contentsStack = new Stack();
        // The notch size is added to the left and right padding so edge buttons stay clear of a
        // screen cutout.
        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();

        contentsStack.add(Layouts.container(verticalGroup).left().padLeft(notchSize + 10).padTop(500));

        // Negative right padding widens each container to the right, shifting its button right of
        // the stack's center. The larger -1350 places daily gems further right than the chest.
        contentsStack.add(Layouts.container(randomChestButton).padRight(-750).bottom().padBottom(360));
        contentsStack.add(Layouts.container(dailyGemsButton).padRight(-1350).bottom().padBottom(416));

        contentsStack.add(Layouts.container(starterPackButton).right().padRight(notchSize + 10));

        Table table = new Table();
        table.setFillParent(true);
        table.add(contentsStack).grow();
        addActor(table);
    }

    public CompletionBarrierAction onShow(CompletionBarrierAction barrierAction) {
        PlayerDefeatCompensationBonusManager compensationBonusManager = ServiceProvider.get(PlayerDefeatCompensationBonusManager.class);

        UserExperienceManager uxManager = ServiceProvider.get(UserExperienceManager.class);
        // The button is created hidden, so its visibility is decided on each show from the UX
        // manager.
        if (!uxManager.lockInfiniteButton()) {
            hordeButton.setVisible(true);
            hordeButton.showAction();
        } else {
            hordeButton.setVisible(false);
        }

        if (compensationBonusManager.isBonusAvailable()) {
            // A new view is created and added to the stack each time onShow finds a bonus
            // available.
            compensationBonusButton = compensationBonusManager.createView();
            contentsStack.add(Layouts.container(compensationBonusButton).padLeft(-800).padBottom(-330));
            DefeatCompensationBonusView.createClickListener(compensationBonusButton, parentLock, (first, second) -> {
                // The hearts shown are base health plus the bonus; for example, 3 unmodified
                // hearts and a 2-heart bonus display 5. The show scenario starts 0.1 s after the
                // resizable is added, and its end unlocks parentLock.
                PlayerLifeResizable playerLifeResizable = new PlayerLifeResizable(ServiceProvider.get(PlayerStats.class).getPlayerMetaStats().getUnmodifiedHealth() + compensationBonusManager.getBonus().getNbHearts(), Utility.nullConsumer());
                ServiceProvider.get(HighResolutionStage.class).addResizable(playerLifeResizable);
                playerLifeResizable.
                        addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(() -> playerLifeResizable.simpleShowScenario(parentLock::unlock))));
            });
        }

        // The count matches the onShow calls that pass this barrier: bonus, chest and gems give 3,
        // while chest and gems alone give 2. Callers waiting on the returned barrier depend on
        // this count matching.
        final CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(compensationBonusButton != null ? 3 : 2);
        // Nothing starts until the incoming barrier releases. With a bonus, its button shows
        // first, then the chest at 0.4 s and gems at 0.6 s. Without one, the chest shows at once
        // and gems at 0.2 s.
        this.addAction(Actions.sequence(barrierAction.lock(), Actions.run(() -> {
            if (compensationBonusButton != null) {
                compensationBonusButton.onShow(completionBarrierAction);
                randomChestButton.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(() -> randomChestButton.onShow(completionBarrierAction))));
                dailyGemsButton.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(() ->
                        dailyGemsButton.onShow(completionBarrierAction))));
            } else {
                randomChestButton.onShow(completionBarrierAction);
                dailyGemsButton.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(() -> dailyGemsButton.onShow(completionBarrierAction))));
            }
        })));
        // Returned so the caller can chain on every button having shown.
        return completionBarrierAction;
    }

    /**
     * Creates the horde button hidden. Pressing it logs the screen change, hides home interactions
     * and opens the horde popup. The popup's close callback logs the return to the main menu,
     * restores interactions and releases the lock.
     */
    private static VillageToggleButton createHordeButton(final MainStage mainStage, final Lock parentLock, final Consumer<Boolean> interactionsVisibilitySetter) {
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
        VillageToggleButton result = VillageToggleButton.toHordeButton(parentLock, () -> {
            analyticsManager.onScreenChanged("RoguePreEvent");
            interactionsVisibilitySetter.accept(false);
            PopupResizable popup = HordePopupBuilder.create(mainStage::startRogueModeButtonHit, () -> {
                analyticsManager.onScreenChanged("MainMenu");
                interactionsVisibilitySetter.accept(true);
                parentLock.unlock();
            });
            ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(popup);
        });
        result.setVisible(false);
        return result;
    }

    @SuppressWarnings("ConstantConditions")
    public static BiConsumer<CharacterSet, Runnable> createUnlockSetConsumer(ProfileManager profileManager) {
        // next is the character set and unlocked is the callback run after purchase, and the price
        // comes from the set's rarity. With too little gold the shop opens instead and is handed
        // unlocked; no gold is deducted and the set stays locked.
        return (next, unlocked) -> {
            int price = GameStats.SET_PRICES_SUPPLIER.apply(next.getRarity());
            final AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            SkinsManager skinsManager = profileManager.getSkinsManager();

            PlayerStats playerStats = profileManager.getPlayerStats();
            if (playerStats.getGolds() < price) {

                analyticsManager.onShopOpenedBecauseNoMoney("armorSet");
                ServiceProvider.get(HighResolutionStage.class).addResizable(ShopBuilder.createShop(playerStats, unlocked, 0, Utility.nullConsumer()));
                return;
            }

            // The ownership ratios are cast to float so they come out as fractions; for example, 2
            // of 4 parts owned gives 0.5 rather than integer 0.
            analyticsManager.onSetBought(price, next.getCharacter().getJsonKey() + "." + next.getName(),
                    ((float) next.nbOwned() / next.nbParts()), (float) skinsManager.getTotalOwnedPartsNb() / skinsManager.getTotalPartsNb(), next.getRarity().getJsonKey());
            // For example, 500 gold and a 300 price leave 200 before the set is unlocked and
            // unlocked runs.
            playerStats.setGolds(playerStats.getGolds() - price);

            skinsManager.unlockSet(next);
            unlocked.run();
        };
    }

    /**
     * The chest and gems buttons are hidden at once and the bonus view is removed from the stack.
     * Meanwhile the horde and starter pack buttons slide 300 units off their edges in 0.1 s.
     */
    public void hideButtonsAction() {
        Interpolation interpolation = Interpolation.pow2In;
        randomChestButton.setVisible(false);
        dailyGemsButton.setVisible(false);
        if (compensationBonusButton != null) {
            compensationBonusButton.remove();
        }
        hordeButton.addAction(Actions.moveBy(-300, 0, 0.1f, interpolation));
        starterPackButton.addAction(Actions.moveBy(300, 0, 0.1f, interpolation));
    }

    /**
     * Reverses only the two slides. The moves are relative, so calls must alternate with
     * hideButtonsAction, or the buttons drift 300 units with each extra call. The chest, gems and
     * bonus buttons stay as hideButtonsAction left them.
     */
    public void showButtonsAction() {
        Interpolation interpolation = Interpolation.pow2In;
        hordeButton.addAction(Actions.moveBy(300, 0, 0.1f, interpolation));
        starterPackButton.addAction(Actions.moveBy(-300, 0, 0.1f, interpolation));
    }
}
