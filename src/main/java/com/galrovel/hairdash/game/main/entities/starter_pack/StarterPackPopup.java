/*
 * Builds the starter pack offer popup: it looks up the game services, reads the store price, and
 * lays out a header, contents view, countdown and two buttons inside a PopupResizable. Whether the
 * offer is on its last chance decides the subheader, the countdown text, the decline wording and
 * how long the decline option stays hidden. A successful purchase grants two character sets plus
 * materials, coins and fruits, then disables the offer; a failed purchase or the decline label
 * records a decline instead. Each of these exits removes the popup and then runs closeRunnable.
 */
package com.galrovel.hairdash.game.main.entities.starter_pack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StarterPackPopup {

    /**
     * Throws, so even a reflective call cannot create an instance; callers only use the static
     * create.
     */
    private StarterPackPopup() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns the built popup without showing it; closeRunnable runs after the popup removes
     * itself on purchase, purchase failure or decline.
     */
    public static PopupResizable create(Runnable closeRunnable) {
        // The buy button and the decline listener both take this one Lock.
        final Lock lock = new Lock();
        StarterPackManager starterPackManager = ServiceProvider.get(StarterPackManager.class);
        PurchaseSystemService purchaseSystemService = ServiceProvider.get(PurchaseSystemService.class);
        SkinsManager skinsManager = ServiceProvider.get(SkinsManager.class);
        EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);
        PlayerStats playerStats = ServiceProvider.get(PlayerStats.class);
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        Skin skin = ServiceProvider.get(Skin.class);

        PopupResizable popup = new PopupResizable();

        CharacterSet characterSet1 = skinsManager.getSet(
                CharacterCustomizationData.PlayerCharacter.CHARMING,
                "paladin_gold");
        CharacterSet characterSet2 = skinsManager.getSet(
                CharacterCustomizationData.PlayerCharacter.FURY,
                "tahiti");

        // Uses "$3.99" when the store returns no price; the same text is shown on the buy button.
        String priceStr = purchaseSystemService.getPriceFor(PurchaseSystemService.InAppPurchase.STARTER_PACK.getIdentifier(), "$3.99");
        // Commas become dots so decimal-comma prices parse: "4,49 €" becomes "4.49 €", the regex
        // finds "4.49", and value is 4.49f.
        String normalizedPrice = priceStr.replace(",", ".");
        float value;
        final Pattern pattern = Pattern.compile("([0-9]*\\.?[0-9]+)");
        Matcher matcher = pattern.matcher(normalizedPrice);
        if (matcher.find()) {
            System.out.println("found");
            value = Float.parseFloat(matcher.group());
        } else {
            value = 3.99f;
            System.out.println("not found");
        }

        CustomLabel subHeaderLabel = starterPackManager.isLastChance() ? UIS.semiBoldText70(TranslationManager.getTranslationBundle().get("buyNowOrLoseIt"),  UIS.GREYED_OUT_LABEL_COLOR) : UIS.semiBoldText70(TranslationManager.getTranslationBundle().get("starterPackSubheader"), UIS.GREYED_OUT_LABEL_COLOR);

        Actor timedOfferDisplay = starterPackManager.isLastChance() ? UIS.semiBoldText70(TranslationManager.getTranslationBundle().get("timeIsUp"),  Color.WHITE) :
                Layouts.horizontalGroup(
                        10,
                        UIS.semiBoldText70(TranslationManager.getTranslationBundle().get("starterPackOfferEndsIn"), Color.WHITE),
                        UIS.semiBoldText70("00h00m00s", Color.WHITE).setOnAct(
                                (timeLabel) -> {
                                    timeLabel.setText(starterPackManager.formattedTimer());
                                }
                        )
                );
        ShadowLabel priceLabel = UIS.shadow(UIS.boldText70(priceStr, Color.WHITE));
        // The first callback runs on a successful purchase and the second on the other outcome;
        // both end by removing the popup and running closeRunnable.
        CustomButton buyButton = UIS.yellowCasual(priceLabel, lock, () ->
                purchaseSystemService.purchase(PurchaseSystemService.InAppPurchase.STARTER_PACK.getIdentifier(), () -> {
                    ServiceProvider.get(InAppPurchasesManager.class).setInterstitialsDisabled(true);
                    skinsManager.unlockSet(characterSet1);
                    skinsManager.unlockSet(characterSet2);
                    equipmentManager.addMaterials(200);
                    playerStats.setCoins(playerStats.getCoins() + 2000);
                    playerStats.setFruits(playerStats.getFruits() + 100);
                    starterPackManager.disable();
                    popup.remove();
                    closeRunnable.run();
                }, () -> {
                    // A failed purchase counts as a decline, the same as tapping the decline
                    // label.
                    starterPackManager.onDeclined();
                    popup.remove();
                    closeRunnable.run();
                })
        );
        final CustomLabel noThanksLabel;
        if (starterPackManager.isLastChance()) {
            noThanksLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("loseItButton"), ColorConstants.FONT_YELLOW_1);
        } else {
            noThanksLabel = UIS.boldText70(TranslationManager.getTranslationBundle().get("maybeLaterButton"), ColorConstants.FONT_YELLOW_1);
        }

        Table buttonsRow = new Table();
        buttonsRow.defaults().grow().padLeft(30).padRight(30);
        buttonsRow.add(buyButton);
        buttonsRow.add(Layouts.container(noThanksLabel));
        // Hidden here and revealed only by the show animation, so the decline option cannot be
        // tapped during the opening delay.
        noThanksLabel.setVisible(false);

        Table contentTable = new Table();
        contentTable.padTop(100);
        contentTable.add(subHeaderLabel).padBottom(10).row();
        // Receives both the parsed number and the raw price text.
        contentTable.add(new StarterPackContentsView(hdSkin, skin, characterSet1, characterSet2, value, priceStr)).padBottom(20).row();
        contentTable.add(timedOfferDisplay).padBottom(30).row();
        contentTable.add(buttonsRow).fill();

        popup.add(contentTable);
        popup.addVictoryHeader(TranslationManager.getTranslationBundle().get("starterPackHeader"));

        popup.layoutSize(1900, 1150);
        popup.padLayoutTop(150);

        popup.addShowAnimation(() -> {
            // Waits 2 seconds on the last-chance screen and 1 second otherwise, then sets alpha to
            // 0 before making the label visible, so the 0.1 second fade-in starts from
            // transparent.
            noThanksLabel.addAction(Actions.sequence(
                    Actions.delay(starterPackManager.isLastChance()?2f:1f),
                    Actions.alpha(0),
                    Actions.visible(true),
                    Actions.fadeIn(0.1f)
            ));
        });
        Layouts.addStrictLockTouchdownListener(noThanksLabel, lock, () -> {
            starterPackManager.onDeclined();
            popup.remove();
            closeRunnable.run();
        });

        return popup;
    }
}
