/*
 * Opens the shop from the home's currency view and taps a gems offer, a permanent offer and the
 * last button of the permanents tab. On the desktop store none of these taps changes the gem
 * count, leaves a gold chest or sets a purchase flag. The shop is then closed through its private
 * crossActor and must have left its stage.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import static com.galrovel.hairdash.GameBoot.all;
import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.settle;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.TopLowResolutionStage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.home.CurrencyViewHD;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.timed_chest.OpenGoldChestResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class ShopTest {

    @Test
    public void theTopBarOpensTheShopWhereTheDesktopStoreSellsAndRestoresNothing() {
        GameBoot.start();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        InAppPurchasesManager purchases = ServiceProvider.get(InAppPurchasesManager.class);
        // This is the gem count that the purchases must leave unchanged.
        int gems = stats.getGolds();

        tap(first(root(HDUIStage.class), CurrencyViewHD.class));
        // The shop is the first PopupResizable on the high-resolution stage, not on the HD UI
        // stage that received the tap. Its gems tab is shown first.
        PopupResizable shop = first(root(HighResolutionStage.class), PopupResizable.class);
        assertNotNull(first(shop, GemsTab.class));
        tap(first(first(shop, GemsEntry.class), CustomButton.class));
        tap(first(first(shop, PermanentEntry.class), CustomButton.class));
        // peek on a libGDX Array returns its last element, so this takes the last CustomButton
        // found in the permanents tab.
        tap(all(first(shop, PermanentsTab.class), CustomButton.class).peek());
        assertEquals(gems, stats.getGolds());
        // Checked on the top low-resolution stage; the free-gems test finds its chest on the
        // low-resolution stage instead.
        assertNull(first(root(TopLowResolutionStage.class), OpenGoldChestResizable.class));
        assertFalse(purchases.isInterstitialsDisabled() || purchases.isGoldMultiplier());

        // Each answer gave the shop back to the player, who can close it.
        tap(field(shop, "crossActor"));
        // After the tap on the private crossActor, half a second of frames lets the popup close.
        // An actor removed from its stage reports a null getStage().
        settle(0.5f);
        assertNull(shop.getStage());
    }
}
