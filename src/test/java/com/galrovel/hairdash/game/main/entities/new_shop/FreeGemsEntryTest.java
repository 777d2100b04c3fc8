/*
 * Drives the booted game's home. It starts the daily gems mechanism, taps the home's
 * DailyGemsButton to open the shop, then taps the claim button inside FreeGemsEntry. It checks
 * that 30 to 60 gems were won, that no gems remain available and that the entry is gone.
 * Afterwards it removes the chest actor left on the low-resolution stage and sets the gem count
 * back to the value read at the start.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import static com.galrovel.hairdash.GameBoot.all;
import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.settle;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsButton;
import com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsManager;
import com.galrovel.hairdash.game.main.entities.timed_chest.OpenGoldChestResizable;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class FreeGemsEntryTest {

    @Test
    public void theHomeGiftOpensTheShopWhereTheFreeGemsAreClaimed() {
        GameBoot.start();
        DailyGemsManager dailyGems = ServiceProvider.get(DailyGemsManager.class);
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        // This is the gem count before claiming, and the win is measured as the difference from
        // it.
        int gems = stats.getGolds();
        // As reaching the third world does.
        dailyGems.startGemsMechanism();
        // Four seconds of frames let the home finish its running actions before the first tap.
        settle(4);

        // The tap goes to the button's first child, not to the button itself.
        tap(first(root(HDUIStage.class), DailyGemsButton.class).getChildren().first());
        tap(first(first(root(HDUIStage.class), FreeGemsEntry.class), CustomButton.class));
        // One second of frames lets the claim finish before the count is read.
        settle(1);
        int won = stats.getGolds() - gems;
        // Only the range 30 to 60 inclusive is checked, not an exact amount.
        assertTrue(won >= 30 && won <= 60);
        assertFalse(dailyGems.areGemsAvailable());
        assertTrue(all(root(HDUIStage.class), FreeGemsEntry.class).isEmpty());

        // The claim leaves an OpenGoldChestResizable on the low-resolution stage, and it is
        // removed by hand here.
        first(root(LowResolutionStage.class), OpenGoldChestResizable.class).remove();
        stats.setGolds(gems);
    }
}
