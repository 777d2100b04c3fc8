/*
 * Assembles the shop: a gems tab and a permanents tab stacked in one cell, a tab bar that shows
 * one of them and hides the other, and optional side shadows. createShop wraps all of this in a
 * popup with a close button. Each shop gets one Lock, which is handed to the tab buttons, both
 * tabs, the close button and the gem chest popup. Purchases route back through callbacks built
 * here: gem purchases open a chest popup, permanent purchases update InAppPurchasesManager, and in
 * the popup both also run the shop's close runnable. Analytics records entering the shop when it
 * is created and leaving it after the delayed close.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.TopLowResolutionStage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.entities.timed_chest.OpenGoldChestResizable;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class ShopBuilder {

    /**
     * The popup's layout width; the height of 1000 is given inline in createShop.
     */
    private static final int SHOP_WIDTH = 1880;

    private ShopBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static PopupResizable createShop(PlayerStats playerStats, Runnable onClose, int tabToGoIfGemsAreAvailable,
                                            Consumer<Boolean> interstitialsCallback) {
        DailyGemsManager dailyGemsManager = ServiceProvider.get(DailyGemsManager.class);
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        PopupResizable shopResizable = new PopupResizable();
        // A single lock for the whole shop, shared by every control that receives it.
        Lock lock = new Lock();
        // The same runnable is the close button's action and the callback run after any purchase,
        // so buying anything also closes the popup.
        Runnable onCloseShop = createCloseRunnable(onClose, shopResizable);
        // The popup variant: shadows on, the restore button lifted by -195, and nothing extra to
        // run when a permanent is bought.
        Stack shopTable = createShopContents(playerStats,
                tabToGoIfGemsAreAvailable,
                dailyGemsManager,
                skin,
                lock,
                onCloseShop,
                true, -195, Utility.nullRunnable(), interstitialsCallback);
        shopResizable.layoutSize(SHOP_WIDTH, 1000);
        shopResizable.add(shopTable);
        shopResizable.addShowAnimation(Utility.nullRunnable());
        shopResizable.setOnShow(Utility.nullRunnable());
        shopResizable.addCloseButton(lock, onCloseShop);

        // Paired with onExitedShop, which runs inside the delayed close action.
        ServiceProvider.get(AnalyticsManager.class).onEnteredShop();

        return shopResizable;
    }

    public static Stack createShopContents(PlayerStats playerStats,
                                           int tabToGoIfGemsAreAvailable,
                                           DailyGemsManager dailyGemsManager,
                                           HDSkin skin,
                                           Lock lock,
                                           Runnable onTopUpClosedOrGotChest,
                                           boolean addShadows,
                                           int permanentsTopPadding,
                                           Runnable onSpecialBought,
                                           Consumer<Boolean> interstitialsCallback) {
        Table tabsContainer = new Table();
        Consumer<Integer> onGemsBoughtCallback = createGoldBoughtCallback(playerStats, lock, onTopUpClosedOrGotChest);
        Consumer<PurchaseSystemService.InAppPurchase> onPermanentBoughtCallback = createPermanentBoughtCallback(onSpecialBought);

        GemsTab gemsTab = createGemsTab(onGemsBoughtCallback, skin, lock);
        // onTopUpClosedOrGotChest also goes to the permanents tab, where it runs before each
        // permanent purchase is applied.
        PermanentsTab permanentsTab = createPermanentsTab(onPermanentBoughtCallback, skin, lock, onTopUpClosedOrGotChest, permanentsTopPadding, interstitialsCallback);

        TabButton gemsTabButton = new TabButton(TranslationManager.getTranslationBundle().get("gemsTab"));
        TabButton permGemsButton = new TabButton(TranslationManager.getTranslationBundle().get("bonusTab"));
        NinePatchActor shadowRight = UIS.createHorizontalShadow(skin, "Hd/UI/Shop/common_shadow_right");
        NinePatchActor shadowLeft = UIS.createHorizontalShadow(skin, "Hd/UI/Shop/common_shadow_left");
        ShopTabs shopTabs = new ShopTabs();
        // Sets the index order for tabToGoIfGemsAreAvailable: 0 is the gems tab and 1 is the
        // permanents tab.
        TabButton[] tabButtons = {gemsTabButton, permGemsButton};

        // Permanents is added first, so its button sits left of the gems button in the tab bar.
        // The map decides which actor each button shows; the order of adding does not.
        shopTabs.addTab(permGemsButton, permanentsTab, lock);
        shopTabs.addTab(gemsTabButton, gemsTab, lock);
        // When daily gems are available, the gems tab is always chosen. Otherwise the index
        // chooses, and any value outside 0..1 throws ArrayIndexOutOfBoundsException. This call
        // also sets both buttons' colors and each tab's visibility for the first time.
        shopTabs.focusTab(dailyGemsManager.areGemsAvailable() ? gemsTabButton : tabButtons[tabToGoIfGemsAreAvailable]);

        tabsContainer.setFillParent(true);
        gemsTab.setFillParent(true);
        permanentsTab.setFillParent(true);

        gemsTab.padTop(50);
        permanentsTab.padTop(50);

        // With shadows, the side padding of 45 matches the 45 insets of the shadow containers.
        // Without shadows, a top padding of 100 is used instead.
        if (addShadows) {
            tabsContainer.padLeft(45).padRight(45);
        } else {
            tabsContainer.padTop(100);
        }
        // Both tabs share one cell. focusTab keeps only one of them visible, so they never draw
        // over each other.
        tabsContainer.stack(gemsTab, permanentsTab);

        // Children draw in the order they are added: the tab contents first, then the tab bar,
        // then the shadows over both.
        Stack stack = new Stack();
        stack.add(tabsContainer);
        stack.add(layoutTabs(shopTabs));

        if (addShadows) {
            stack.add(layoutShadowRight(shadowRight));
            stack.add(layoutShadowLeft(shadowLeft));
        }
        return stack;
    }

    /**
     * Maps a permanent purchase to its lasting effect: NO_ADS disables interstitials, GEMS_X2
     * turns on the gold multiplier, and any other product changes no flag. onPermanentBought runs
     * in every case, after the flags are set.
     */
    public static Consumer<PurchaseSystemService.InAppPurchase> createPermanentBoughtCallback(Runnable onPermanentBought) {
        return purchase -> {
            InAppPurchasesManager iapManager = ServiceProvider.get(InAppPurchasesManager.class);
            if (purchase == PurchaseSystemService.InAppPurchase.NO_ADS) {
                iapManager.setInterstitialsDisabled(true);
            }

            if (purchase == PurchaseSystemService.InAppPurchase.GEMS_X2) {
                iapManager.setGoldMultiplier(true);
            }

            onPermanentBought.run();
        };
    }

    /**
     * onTopUpClosedOrGotChest runs for every amount, including 0. For a nonzero amount, a gold
     * chest popup is added to the top low-resolution stage, and the lock is not released here; the
     * popup is given lock::unlock instead. In the shop popup, buying 100 gems therefore schedules
     * the shop's close and opens a chest for 100.
     */
    private static Consumer<Integer> createGoldBoughtCallback(PlayerStats playerStats, Lock lock, Runnable onTopUpClosedOrGotChest) {
        return gemsAmount -> {
            onTopUpClosedOrGotChest.run();

            // An amount of zero means there is nothing to grant, so no chest is shown.
            if (gemsAmount == 0) {
                return;
            }

            TopLowResolutionStage stage = ServiceProvider.get(TopLowResolutionStage.class);
            OpenGoldChestResizable chestResizable = new OpenGoldChestResizable(lock::unlock, playerStats, gemsAmount, false, false, "untracked");
            stage.addResizable(chestResizable);
        };
    }

    private static GemsTab createGemsTab(Consumer<Integer> onGoldBoughtCallback, Skin skin, Lock lock) {
        return new GemsTab(onGoldBoughtCallback, lock, skin);
    }

    private static PermanentsTab createPermanentsTab(Consumer<PurchaseSystemService.InAppPurchase> onPermanentBoughtCallback,
                                                     Skin skin, Lock lock,
                                                     Runnable onTopUpClosedOrGotChest,
                                                     int permanentsTopPadding,
                                                     Consumer<Boolean> interstitialsCallback) {
        // Wraps the permanent callback so that each purchase the tab reports first runs
        // onTopUpClosedOrGotChest.
        return new PermanentsTab(purchase -> {
            onTopUpClosedOrGotChest.run();
            onPermanentBoughtCallback.accept(purchase);
        }, lock, skin, permanentsTopPadding, interstitialsCallback);
    }

    private static Runnable createCloseRunnable(Runnable onClose, PopupResizable shopResizable) {
        return () -> {
            // remove the shop and run the close callback after a short delay
            Action setToFalseAndRunOnClose = Actions.sequence(Actions.delay(0.1f), Actions.run(() -> {
                shopResizable.remove();
                onClose.run();
                ServiceProvider.get(AnalyticsManager.class).onExitedShop();
            }));

            shopResizable.addAction(setToFalseAndRunOnClose);
        };
    }

    private static Container<NinePatchActor> layoutShadowLeft(NinePatchActor shadowLeft) {
        // padTop 50 matches the tabs' top padding, and padLeft 45 matches tabsContainer's left
        // padding when shadows are on.
        return Layouts.container(shadowLeft).fillY().left().padLeft(45).padTop(50).padBottom(54);
    }

    private static Container<NinePatchActor> layoutShadowRight(NinePatchActor shadowRight) {
        return Layouts.container(shadowRight).fillY().right().padRight(45).padTop(50).padBottom(54);
    }

    private static Container<ShopTabs> layoutTabs(ShopTabs tabs) {
        // The negative top padding raises the tab bar 40 above the top of the contents.
        return Layouts.container(tabs).top().padTop(-40);
    }

    /**
     * A tab header: a label on a nine-patch that swaps its background and label color between the
     * selected and unselected states.
     */
    private static class TabButton extends Stack {

        private static final Color SELECTED_COLOR = ColorUtils.genColor("e2c998");
        private static final Color UNSELECTED_COLOR = ColorUtils.genColor("887761");

        private final Label label;
        private final NinePatchDrawable selectedBkg;
        private final NinePatchDrawable unSelectedBkg;
        private final Container<Label> container;

        private TabButton(String tabName) {
            // The label starts white and the background starts unselected; the colors change only
            // when focusTab calls select or unselect.
            this.label = UIS.boldText70(tabName, Color.WHITE);
            this.selectedBkg = UIS.npDrawable("Hd/UI/Shop/shop_tab_s", 110, 110, 60, 59);
            this.unSelectedBkg = UIS.npDrawable("Hd/UI/Shop/shop_tab_n", 110, 110, 60, 59);

            this.container = new Container<>(label);
            this.container.background(unSelectedBkg);
            this.container.pad(0, 75, 0, 75);

            add(container);
        }

        private void unselect() {
            container.background(unSelectedBkg);
            label.setColor(UNSELECTED_COLOR);
        }

        private void select() {
            container.background(selectedBkg);
            label.setColor(SELECTED_COLOR);
        }
    }

    private static class ShopTabs extends HorizontalGroup {

        /**
         * Maps each tab button to the actor it shows; a capacity of 2 fits the gems and permanents
         * tabs.
         */
        final ObjectMap<TabButton, Actor> tabs = new ObjectMap<>(2);

        ShopTabs() {
            super();
            space(10);
        }

        /**
         * Registers the pair and adds a touch-down listener, guarded by the shared lock, that
         * focuses this tab and then unlocks. It then repacks so the group's size fits all buttons
         * added so far.
         */
        void addTab(TabButton button, Actor tabToFocusOnCheck, Lock lock) {
            tabs.put(button, tabToFocusOnCheck);

            Layouts.addStrictLockTouchdownListener(button, lock, () -> {
                focusTab(button, tabToFocusOnCheck);
                lock.unlock();
            });

            addActor(button);
            pack();
        }

        /**
         * Looks up the actor by its button. A button never passed to addTab gives null, and the
         * two-argument focusTab then fails with a NullPointerException when it makes that actor
         * visible.
         */
        void focusTab(TabButton button) {
            Actor tabToFocusOnCheck = tabs.get(button);
            focusTab(button, tabToFocusOnCheck);
        }

        /**
         * Hides every mapped tab and resets every button first, then selects the given button.
         * Afterwards the given actor is the only visible one among the mapped tabs.
         */
        void focusTab(TabButton tabButton, Actor tabToFocusOnCheck) {
            for (ObjectMap.Entry<TabButton, Actor> tabButtonEntry : tabs.entries()) {
                TabButton eachTabButton = tabButtonEntry.key;
                Actor eachTab = tabButtonEntry.value;

                eachTabButton.unselect();
                eachTab.setVisible(false);
            }

            tabButton.select();
            tabToFocusOnCheck.setVisible(true);
        }
    }
}
