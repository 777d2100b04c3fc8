package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.find;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.frames;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.region;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tap;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.player.growth.village.armory.ArmoryButton;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class ArmoryTest {

    @Test
    public void theVillageArmoryEquipsAnOwnedSetAndSavesItOnClose() {
        Village.enter();
        SkinsManager skins = ServiceProvider.get(SkinsManager.class);
        Array<BaseCustomizationElement> before = skins.getEquippedAccessories(PlayerCharacter.CHARMING);
        CharacterSet blue = skins.getSet(PlayerCharacter.CHARMING, "blue");
        skins.unlockSet(blue);
        try {
            tap(find(find(ArmoryButton.class), CustomButton.class::isInstance));
            frames(6);
            tap(find(ArmoryModeSwitcher.class));
            frames(4);
            tap(find(SetView.class));
            frames(4);
            tap(find(find(SetDetailsView.class), SetButtons.class::isInstance));
            tap(find(find(ArmoryLayout.class), region("Hd/UI/Icons/round_cross")));
            frames(4);

            SkinsManager nextStart = new SkinsManager(ServiceProvider.get(Skin.class));
            nextStart.onLoad(Village.saved(0));
            for (BaseCustomizationElement part : blue.getParts().values()) {
                assertTrue(skins.getEquippedAccessories(PlayerCharacter.CHARMING).contains(part, true));
                assertTrue(nextStart.getEquippedAccessories(PlayerCharacter.CHARMING).contains(nextStart.getPart(part.getID()), true));
            }
        } finally {
            for (BaseCustomizationElement part : blue.getParts().values()) {
                part.setOwned(false);
            }
            skins.setCurrentAccessories(PlayerCharacter.CHARMING, before);
            //Village.leave();
        }
    }
}
