/*
 * Drives the village armory through Village's helpers in three cases. The first equips an owned
 * set, which must be saved on close and read back by a new SkinsManager. The second switches the
 * mode away and back, after which the customize label shows at alpha 0.62. The third buys the
 * armory chest with exactly 30 gems; this must add one owned part and one opened chest, and its
 * screens are then dismissed. Each test enters the village first and leaves it in finally, after
 * putting back what it changed.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.ui;

import static com.galrovel.hairdash.GameBoot.shown;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.find;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.frames;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tap;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.Village.tapWhenShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.main.HighestResolutionStage;
import com.galrovel.hairdash.game.main.TopLowResolutionStage;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData.PlayerCharacter;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.Village;
import com.galrovel.hairdash.game.main.entities.player.growth.village.armory.ArmoryButton;
import com.galrovel.hairdash.game.main.entities.saves.PlayerMetaDataData;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import org.junit.Test;

public class ArmoryTest {

    @Test
    public void theVillageArmoryEquipsAnOwnedSetAndSavesItOnClose() {
        Village.enter();
        SkinsManager skins = ServiceProvider.get(SkinsManager.class);
        // These are the accessories equipped on CHARMING before the test, and finally puts them
        // back.
        Array<BaseCustomizationElement> before = skins.getEquippedAccessories(PlayerCharacter.CHARMING);
        CharacterSet blue = skins.getSet(PlayerCharacter.CHARMING, "blue");
        // The blue set is unlocked so the armory can equip it, and finally marks its parts unowned
        // again.
        skins.unlockSet(blue);
        try {
            // The armory opens through the first shown CustomButton inside ArmoryButton.
            tap(shown(find(ArmoryButton.class), CustomButton.class::isInstance));
            // The mode switcher, then the set view, then the set's buttons are each tapped once
            // they are shown.
            tapWhenShown(() -> find(ArmoryModeSwitcher.class));
            tapWhenShown(() -> find(SetView.class));
            tapWhenShown(() -> shown(find(SetDetailsView.class), SetButtons.class::isInstance));
            Village.close();

            SkinsManager nextStart = new SkinsManager(ServiceProvider.get(Skin.class));
            // contains uses identity, so each blue part is matched in the fresh manager through
            // getPart by its ID.
            nextStart.onLoad(Village.saved(0));
            for (BaseCustomizationElement part : blue.getParts().values()) {
                assertTrue(skins.getEquippedAccessories(PlayerCharacter.CHARMING).contains(part, true));
                assertTrue(nextStart.getEquippedAccessories(PlayerCharacter.CHARMING).contains(nextStart.getPart(part.getID()), true));
            }
        } finally {
            for (BaseCustomizationElement part : blue.getParts().values()) {
                // Each blue part is marked unowned again.
                part.setOwned(false);
            }
            skins.setCurrentAccessories(PlayerCharacter.CHARMING, before);
            Village.leave();
        }
    }

    @Test
    public void backInCustomizationModeTheArmoryShowsItsLabel() {
        Village.enter();
        try {
            tap(shown(find(ArmoryButton.class), CustomButton.class::isInstance));
            tapWhenShown(() -> find(ArmoryModeSwitcher.class));
            // A second tap on the switcher returns the armory to customization mode.
            tapWhenShown(() -> find(ArmoryModeSwitcher.class));
            // Twelve frames run so that the label's colour is read after the switch.
            frames(12);
            String customize = TranslationManager.getTranslationBundle().get("customizeButton");
            // The mode switcher reads the same word, at another alpha.
            assertNotNull(shown(find(ArmoryLayout.class), a -> a instanceof Label && ((Label) a).getText().toString().equals(customize)
                    && a.getColor().a == 0.62f));
            Village.close();
        } finally {
            Village.leave();
        }
    }

    @Test
    public void theArmoryChestTakesThirtyGemsAndGivesAPartOnceOpened() {
        Village.enter();
        SkinsManager skins = ServiceProvider.get(SkinsManager.class);
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        PlayerMetadata metadata = ServiceProvider.get(PlayerMetadata.class);
        PlayerMetaDataData metadataBefore = Village.metadataNow();
        // These are the parts owned before the chest, and the purchase must add exactly one.
        Array<BaseCustomizationElement> owned = owned(skins);
        Array<BaseCustomizationElement> before = skins.getEquippedAccessories(skins.getCurrentCharacter());
        int gems = stats.getGolds();
        // Exactly 30 gems are set, so paying for the chest must leave 0.
        stats.setGolds(30);
        try {
            tap(shown(find(ArmoryButton.class), CustomButton.class::isInstance));
            tapWhenShown(() -> find(BuyChestArmoryButton.class));
            assertEquals(0, stats.getGolds());
            assertEquals(owned.size + 1, owned(skins).size);
            assertEquals(metadataBefore.getNumberOfChestsOpened() + 1, metadata.getNumberOfChestsOpened());

            // The chest's screens are searched for on the top low-resolution stage.
            Group chestScreen = ServiceProvider.get(TopLowResolutionStage.class).getRoot();
            // OpenChestGroup is matched by its simple class name, not by its type.
            tapWhenShown(() -> shown(chestScreen, a -> a.getClass().getSimpleName().equals("OpenChestGroup")));
            // Its part's screen, then the choice to equip it later, then no extra chest.
            I18NBundle texts = TranslationManager.getTranslationBundle();
            // The continue button is found on the highest-resolution stage, unlike the two choices
            // that follow it.
            tapWhenShown(() -> Village.button(ServiceProvider.get(HighestResolutionStage.class).getRoot(), texts.get("continueLabel")));
            // The later button's text is matched in upper case.
            tapWhenShown(() -> Village.button(chestScreen, texts.get("laterButton").toUpperCase()));
            tapWhenShown(() -> Village.button(chestScreen, texts.get("noThanksButton")));
            frames(4);
            // No ChestUnlockScreen left shown means the chain of chest screens was closed.
            assertNull(shown(chestScreen, ChestUnlockScreen.class::isInstance));
            Village.close();
        } finally {
            // Only the parts owned now are visited, and each one stays owned only if it was in the
            // earlier list, so the chest's new part is unowned again.
            for (BaseCustomizationElement part : owned(skins)) {
                part.setOwned(owned.contains(part, true));
            }
            skins.setCurrentAccessories(skins.getCurrentCharacter(), before);
            metadata.onLoad(metadataBefore);
            stats.setGolds(gems);
            Village.leave();
        }
    }

    /**
     * Collects every owned part across all arrays of getAllParts, in iteration order.
     */
    private static Array<BaseCustomizationElement> owned(SkinsManager skins) {
        Array<BaseCustomizationElement> owned = new Array<>();
        for (Array<BaseCustomizationElement> parts : skins.getAllParts().values()) {
            for (BaseCustomizationElement part : parts) {
                if (part.isOwned()) owned.add(part);
            }
        }
        return owned;
    }
}
