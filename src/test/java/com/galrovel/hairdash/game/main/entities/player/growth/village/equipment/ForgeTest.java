/*
 * Buys a forge level through the village UI. The shared equipment is loaded at level 1 with 8
 * scrolls, and gold is set to 24. The test taps the forge, then the buy button, and checks that
 * save block 25 already holds level 2. It then dismisses the popup with two taps and closes the
 * screen. Level 2, damage 3 and zero gold and scrolls show that this level costs exactly 24 gold
 * and 8 scrolls. The finally block restores gold and equipment and leaves.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import static com.galrovel.hairdash.GameBoot.shown;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.find;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tap;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tapWhenShown;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

import java.util.function.Supplier;

public class ForgeTest {

    @Test
    public void theVillageForgeBuysTheNextLevelWithGoldAndScrollsAndSavesIt() {
        Village.enter();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        EquipmentManager equipment = ServiceProvider.get(EquipmentManager.class);
        EquipmentManager.EquipmentData before = new EquipmentManager.EquipmentData();
        equipment.onSave(before);
        int coins = stats.getCoins();
        EquipmentManager.EquipmentData forged = new EquipmentManager.EquipmentData();
        forged.setLevel(1);
        forged.setMaterials(8);
        equipment.onLoad(forged);
        // Exactly the cost of level 2, so both counts end at zero.
        stats.setCoins(24);
        try {
            tap(shown(find(ForgeButton.class), CustomButton.class::isInstance));
            tapWhenShown(() -> find(ForgeSetBuyButtonView.class));
            // The save is written at the purchase, before the popup is dismissed.
            assertEquals(2, Village.<EquipmentManager.EquipmentData>saved(25).getLevel());
            // The popup takes taps once its animation is over: one for its sentence, one to leave.
            Supplier<Actor> popup = () -> shown(ServiceProvider.get(HighResolutionStage.class).getRoot(),
                    a -> a instanceof ForgeSetUnlockedPopup && a.getListeners().notEmpty());
            // The popup is matched only once it has listeners, so each wait ends when it takes
            // taps.
            tapWhenShown(popup);
            tapWhenShown(popup);
            Village.close();

            assertEquals(2, equipment.getCurrentLevel());
            // Level 2 brings the meta damage to 3.
            assertEquals(3, stats.getPlayerMetaStats().getDamage());
            assertEquals(0, stats.getCoins());
            assertEquals(0, equipment.getNbMaterials());
        } finally {
            stats.setCoins(coins);
            equipment.onLoad(before);
            Village.leave();
        }
    }
}
