/*
 * Plays a first harvest through the village UI. It taps the tree's button, then the start control,
 * and checks that node 1 is collecting with a 3 s duration. An observer zeroes the timer so the
 * claimable control appears; that control is tapped and the screen closed. The test then checks
 * the rewards paid and the node 1 state in save block 27. The finally block restores currencies
 * and appointments and leaves the village.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.find;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tap;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tapWhenShown;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.timers.Timer;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class HarvestTest {

    private static Actor shown(String controlClass) {
        // State controls are matched by class simple name within the AppointmentStateControlsView.
        return GameBoot.shown(find(AppointmentStateControlsView.class), a -> a.getClass().getSimpleName().equals(controlClass));
    }

    @Test
    public void theVillageTreeStartsTheFirstHarvestAndCollectsItOnceItsTimeIsUp() {
        Village.enter();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        AppointmentManager appointments = ServiceProvider.get(AppointmentManager.class);
        AppointmentData before = new AppointmentData();
        appointments.onSave(before);
        int coins = stats.getCoins();
        int fruits = stats.getFruits();
        try {
            // The CustomButton inside the building is tapped, because Village.tap needs the stage
            // to hit it at its center.
            tap(GameBoot.shown(find(AppointmentButton.class), CustomButton.class::isInstance));
            tapWhenShown(() -> shown("AppointmentStateStartButton"));
            // The first node in iteration order is node 1 of the save.
            HarvestNode first = appointments.getNodes().iterator().next();
            assertEquals(AppointmentManager.NodeState.COLLECTING, first.getState());
            assertEquals(3, first.getCollectDuration());

            // Its 3 s go by.
            first.addObserver(new NodeObserver() {
                public void onStandingBy() { }
                // This relies on addObserver reporting the collecting phase at once, so the timer
                // is zeroed straight away.
                public void onCollecting(Timer timer) { timer.setRemainingMs(0); }
                public void onClaimable() { }
                public void onCooldown(Timer timer) { }
            });
            tapWhenShown(() -> shown("AppointmentStateClaimableButton"));
            // Extra frames let the claim finish before the screen is closed.
            Village.frames(12);
            Village.close();

            assertEquals(coins + 5, stats.getCoins());
            assertEquals(fruits + 1, stats.getFruits());
            AppointmentData.NodeData saved = Village.<AppointmentData>saved(27).getNodes().get("1");
            assertEquals(AppointmentManager.NodeState.STANDING_BY, saved.getState());
            // One collect used leaves 4, and the node stands by again after the claim.
            assertEquals(4, saved.getRemainingCollects());
        } finally {
            stats.setCoins(coins);
            stats.setFruits(fruits);
            appointments.onLoad(before);
            Village.leave();
        }
    }
}
