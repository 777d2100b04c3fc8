/*
 * On the booted home screen, checks that the gem chest button hides below 30 gems and shows from
 * 30, and that tapping it spends the gems and opens a chest unlock screen. The end of the test
 * removes that screen and puts the gems back.
 */
package com.galrovel.hairdash.game.main.home;

import static com.galrovel.hairdash.GameBoot.first;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.root;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.settle;
import static com.galrovel.hairdash.game.main.entities.home.StageActors.tap;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.TopLowResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.ChestUnlockScreen;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class HomeChestButtonTest {

    @Test
    public void theLuckyBoxShowsFromThirtyGemsAndTradesThemForACosmeticChest() {
        GameBoot.start();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        int gems = stats.getGolds();
        HomeChestButton box = first(root(HDUIStage.class), HomeChestButton.class);
        stats.setGolds(29);
        // Four seconds of settling give the button time to hide at 29 gems; half a second is
        // enough for it to show at 30.
        settle(4);
        assertFalse(box.isVisible());
        stats.setGolds(30);
        settle(0.5f);
        assertTrue(box.isVisible());

        tap(box);
        // The tap takes all 30 gems, leaving 0.
        assertEquals(0, stats.getGolds());
        ChestUnlockScreen chest = first(root(TopLowResolutionStage.class), ChestUnlockScreen.class);
        assertNotNull(chest);

        // Leaves the home as it found it, without playing the whole chest opening.
        chest.remove();
        ((Lock) field(first(root(HDUIStage.class), HomeButtonsResizable.class), "parentLock")).unlock();
        // Restores the gem count read at the start, for the other tests on the same booted game.
        stats.setGolds(gems);
    }
}
