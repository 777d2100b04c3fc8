/*
 * Follows skin renting from a first start. With fresh metadata and renting data, checkForRenting
 * answers at once after seven games. After the eighth it waits for the TripleSkinRentingPopup,
 * whose try button, once the queued runnables have run, rents a set, switches to its character and
 * equips its parts. The saved and live trigger data are compared with fixed strings, and a
 * standard manager built for the next start must load the same rented set. The data, character and
 * both characters' accessories captured first are restored in finally, and the save file is
 * deleted.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import static com.galrovel.hairdash.GameBoot.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.game.main.entities.saves.SaveManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class SkinRentingTest {

    @Test
    public void afterEightRoundsASetIsRentedForAVideoAndWornForFourRounds() {
        GameBoot.start();
        SkinRentingManager renting = ServiceProvider.get(SkinRentingManager.class);
        SkinsManager skins = ServiceProvider.get(SkinsManager.class);
        PlayerMetadata metadata = ServiceProvider.get(PlayerMetadata.class);
        SkinRentingData before = new SkinRentingData();
        renting.onSave(before);
        PlayerMetaDataData metadataBefore = Village.metadataNow();
        PlayerCharacter character = skins.getCurrentCharacter();
        Array<BaseCustomizationElement> charming = skins.getEquippedAccessories(PlayerCharacter.CHARMING);
        Array<BaseCustomizationElement> fury = skins.getEquippedAccessories(PlayerCharacter.FURY);
        // Counts calls of the callback given to checkForRenting. It is an array so the lambdas can
        // change it.
        int[] answered = {0};
        try {
            // From a first start: no game played, no renting yet.
            PlayerMetaDataData firstMetadata = new PlayerMetaDataData();
            firstMetadata.initializeDefaultValues();
            metadata.onLoad(firstMetadata);
            SkinRentingData firstRenting = new SkinRentingData();
            firstRenting.initializeDefaultValues();
            // The trigger data is set to the string "8:-1" before loading.
            firstRenting.setTriggerStrategyData("8:-1");
            renting.onLoad(firstRenting);
            for (int round = 0; round < 7; round++) {
                metadata.increaseNbGamesPlayed();
            }
            // After seven games checkForRenting calls the callback at once, so answered becomes 1.
            renting.checkForRenting(skins, () -> answered[0]++);
            assertEquals(1, answered[0]);
            metadata.increaseNbGamesPlayed();
            // After the eighth game the callback is held until the popup is answered, so answered
            // stays 1 until the tap.
            renting.checkForRenting(skins, () -> answered[0]++);
            // The boot's notice popup of the home is still over it in the shared game.
            Actor tryButton = Village.waitFor(() -> shown(shown(ServiceProvider.get(HDUIStage.class).getRoot(),
                    TripleSkinRentingPopup.class::isInstance), CustomButton.class::isInstance));
            // Twelve frames run before the tap.
            Village.frames(12);
            // The tap is followed by running the headless app's queued runnables and then eight
            // frames, before the answer is checked.
            GameBoot.tap(tryButton);
            // The video is over.
            ((HeadlessApplication) Gdx.app).executeRunnables();
            Village.frames(8);

            // The popup's answer is the callback's second call.
            assertEquals(2, answered[0]);
            CharacterSet rented = renting.getRentedSet();
            assertNotNull(rented);
            assertEquals(rented.getCharacter(), skins.getCurrentCharacter());
            for (BaseCustomizationElement part : rented.getParts().values()) {
                // contains with identity true requires the equipped parts to be the rented set's
                // own part objects.
                assertTrue(skins.getEquippedAccessories(rented.getCharacter()).contains(part, true));
            }
            ServiceProvider.get(SaveManager.class).save();
            // Right after the rent the saved trigger data reads "0:3". Four more games later the
            // live data reads "0:-1".
            SkinRentingData saved = Village.saved(20);
            assertEquals("0:3", saved.getTriggerStrategyData());
            for (int round = 0; round < 4; round++) {
                metadata.increaseNbGamesPlayed();
            }
            SkinRentingData over = new SkinRentingData();
            renting.onSave(over);
            assertEquals("0:-1", over.getTriggerStrategyData());
            // A manager from the standard factory, with an observer that does nothing, stands in
            // for the next start.
            SkinRentingManager nextStart = SkinRentingManager.createStandardSkinRentingManager(observer -> { });
            nextStart.onLoad(saved);
            assertEquals(rented, nextStart.getRentedSet());
        } finally {
            // The renting and metadata data go back first, then the character and each character's
            // accessories.
            renting.onLoad(before);
            metadata.onLoad(metadataBefore);
            skins.setCurrentCharacter(character);
            skins.setCurrentAccessories(PlayerCharacter.CHARMING, charming);
            skins.setCurrentAccessories(PlayerCharacter.FURY, fury);
            GameBoot.deleteSave();
        }
    }
}
