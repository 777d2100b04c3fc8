/*
 * Enters the village through the Village helpers with chosen currencies and material count. It
 * checks that each currency view shows its value and that the four building buttons are present.
 * It then locks the forge, leaves and re-enters, and checks that the forge button is gone while
 * training stays. The finally block restores coins, fruits and materials, then calls
 * Village.leave, which resets the lock flags and deletes the save.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.appointment.AppointmentButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.armory.ArmoryButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.ForgeButton;
import com.galrovel.hairdash.game.main.entities.player.growth.village.training.TrainingButton;
import com.galrovel.hairdash.game.main.ux.UserExperienceManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class VillageTest {

    private static String shown(VillageCurrenciesResizable.SimpleVillageCurrencyView currency) {
        // Reads the text of the first Label shown inside a currency view.
        return ((Label) GameBoot.shown(currency, Label.class::isInstance)).getText().toString();
    }

    @Test
    public void theVillageShowsTheCurrenciesAndTheBuildingsUnlockedAtEachEntry() {
        Village.enter();
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        EquipmentManager equipment = ServiceProvider.get(EquipmentManager.class);
        int coins = stats.getCoins();
        int fruits = stats.getFruits();
        try {
            stats.setCoins(123);
            stats.setFruits(45);
            // Materials take a delta rather than a value, so the expected count is read back from
            // the manager and the change is undone with −6.
            equipment.addMaterials(6);
            VillageCurrenciesResizable currencies = find(VillageCurrenciesResizable.class);
            assertEquals("123", shown(currencies.getGoldComponent()));
            assertEquals("45", shown(currencies.getFruitsComponent()));
            assertEquals(String.valueOf(equipment.getNbMaterials()), shown(currencies.getMaterialsComponent()));
            assertNotNull(find(AppointmentButton.class));
            assertNotNull(find(TrainingButton.class));
            assertNotNull(find(ForgeButton.class));
            assertNotNull(find(ArmoryButton.class));

            // Two toggles go to the battleground and back in, so the checks apply to the village
            // shown on a new entry with the forge locked.
            ServiceProvider.get(UserExperienceManager.class).setForgeLocked(true);
            Village.toggle();
            Village.toggle();
            assertNull(find(ForgeButton.class));
            assertNotNull(find(TrainingButton.class));
        } finally {
            stats.setCoins(coins);
            stats.setFruits(fruits);
            equipment.addMaterials(-6);
            Village.leave();
        }
    }
}
