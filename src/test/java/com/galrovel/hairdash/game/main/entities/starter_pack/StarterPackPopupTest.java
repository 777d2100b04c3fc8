/*
 * Opens the starter pack offer from the home stage and taps the first button of the newest popup.
 * On the desktop build this leaves coins unchanged and interstitials still enabled. The popup
 * closes and the offer stays available, not in its last chance. The pack is disabled at the end,
 * since the booted game is shared with other tests.
 */
package com.galrovel.hairdash.game.main.entities.starter_pack;

import static com.galrovel.hairdash.GameBoot.all;
import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.settle;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class StarterPackPopupTest {

    @Test
    public void theHomeOfferIsRefusedByTheDesktopStoreAndStaysOn() {
        GameBoot.start();
        StarterPackManager pack = ServiceProvider.get(StarterPackManager.class);
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        int coins = stats.getCoins();
        // As reaching the unlock level does.
        pack.start();
        // Lets the stage run so the started offer shows its home button before it is looked up.
        settle(4);

        tap(first(root(HDUIStage.class), StarterPackButton.class));
        // peek takes the last popup found, the one the tap just opened.
        PopupResizable offer = all(root(HDUIStage.class), PopupResizable.class).peek();
        tap(first(offer, CustomButton.class));
        // A null stage means the popup was removed.
        assertNull(offer.getStage());
        assertEquals(coins, stats.getCoins());
        assertFalse(ServiceProvider.get(InAppPurchasesManager.class).isInterstitialsDisabled());
        assertTrue(pack.isAvailable() && !pack.isLastChance());
        // Leaves the shared game without an active offer.
        pack.disable();
    }
}
