/*
 * Buys one training level through the village UI rather than through TrainingManager calls. It
 * sets coins and fruits to exactly the first training's level-0 price (50 and 5), taps the dummy's
 * button and then the control view, and checks the save block, level, health and stats. The
 * finally block restores coins, fruits and training levels and leaves the village, because these
 * services are shared with other tests.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import static com.galrovel.hairdash.GameBoot.shown;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.find;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tap;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tapWhenShown;
import static org.junit.Assert.assertEquals;

import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class TrainingTest {

    @Test
    public void theVillageDummyTrainsWithCoinsAndFruitsRaisesHealthAndSavesTheLevel() {
        Village.enter();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        TrainingManager trainings = ServiceProvider.get(TrainingManager.class);
        TrainingData before = new TrainingData();
        // Snapshot of the current levels, reloaded in finally.
        trainings.onSave(before);
        int coins = stats.getCoins();
        int fruits = stats.getFruits();
        int health = stats.getPlayerMetaStats().getHealth();
        // Exactly the price, so a single purchase leaves both stats at 0, as the asserts at the
        // end check.
        stats.setCoins(50);
        stats.setFruits(5);
        try {
            // Among what find returns for TrainingButton, this taps the shown CustomButton, which
            // opens the training control.
            tap(shown(find(TrainingButton.class), CustomButton.class::isInstance));
            // Waits until the control view can be found and taps it, which buys one level.
            tapWhenShown(() -> find(TrainingControlView.class));
            // The level is already in save block 26 before Village.close runs.
            assertEquals(1, (int) Village.<TrainingData>saved(26).getTrainings().get("0"));
            Village.close();

            assertEquals(1, trainings.getTrainings().iterator().next().getLevel());
            // One level adds one health point.
            assertEquals(health + 1, stats.getPlayerMetaStats().getHealth());
            assertEquals(0, stats.getCoins());
            assertEquals(0, stats.getFruits());
        } finally {
            stats.setCoins(coins);
            stats.setFruits(fruits);
            trainings.onLoad(before);
            Village.leave();
        }
    }
}
