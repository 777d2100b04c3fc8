/*
 * Builds one paid gem-pack card from an immutable GemsEntryConfiguration. The card stacks the pack
 * icon, a locale-formatted gem count and a bonus line over the card background. It puts hot and
 * best badges in the same top-right spot and a blue price button below. A click asks
 * PurchaseSystemService to buy the configured product identifier. The onGemsBought callback
 * receives the pack's gem value, and the lock's unlock method is handed to the service. Both
 * badges start transparent; the chained methods hideBonus, showHotLabel and showBestLabel only
 * change alpha, so each card's layout stays the same whichever ones are called.
 */
package com.galrovel.hairdash.game.main.entities.new_shop;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.text.NumberFormat;

import lombok.Value;

class GemsEntry extends VerticalGroup {

    /**
     * Kept as fields so the chained visibility methods can change their alpha after construction.
     */
    private final Label bonusLabel;
    private final Actor hotLabel;
    private final Actor bestLabel;

    GemsEntry(GemsEntryConfiguration configuration, Lock lock) {
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        Stack stack = new Stack();
        Table entrySection = new Table(hdSkin);
        entrySection.background(UIS.npDrawable("Hd/UI/Shop/shop_img_bg", 66, 68, 100, 48));

        // Formatting uses the default locale, so a value of 1720 shows as "1,720" in US English
        // and with other grouping elsewhere.
        String goldValue = NumberFormat.getInstance().format(configuration.getGemValue());
        Actor goldImage = createGoldView(configuration.getGemIconRegion(), hdSkin);
        Label gemLabel = UIS.semiBoldText60(goldValue, ColorConstants.TEXT_ORANGE);
        // The bonus integer, for example 10, is inserted into the "bonusGemsShop" translation
        // pattern.
        bonusLabel = UIS.regularText40(
                TranslationManager.getTranslationBundle().format(
                        "bonusGemsShop",
                        configuration.getBonus()),
                ColorUtils.genColor("e36e03"));
        // The Runnable drops any purchase result and always passes the configured gem value, for
        // example 290 for the second pack.
        Button buyButton = createBuyButton(configuration.getPrice(), configuration.getIdentifier(),
                () -> configuration.getOnGemsBought().accept(configuration.getGemValue()), lock);

        hotLabel = createHotLabel(hdSkin);
        bestLabel = createBestLabel(hdSkin);

        entrySection.pad(100).padBottom(50).padTop(50);
        entrySection.add(goldImage).padBottom(25).row();
        entrySection.add(gemLabel).row();
        entrySection.add(bonusLabel);

        stack.add(entrySection);
        stack.add(layoutLabel(hotLabel));
        // Both badges share the same anchor, so showing both on one card would draw them on top of
        // each other; the best badge is added last and so is drawn above.
        stack.add(layoutLabel(bestLabel));

        space(50);
        grow();
        addActor(stack);
        addActor(layoutBuyButton(buyButton));

        // Hidden only after the card is built; a caller must chain showHotLabel or showBestLabel
        // to reveal one.
        bestLabel.getColor().a = 0f;
        hotLabel.getColor().a = 0f;
    }

    private static Container<Table> layoutBuyButton(Button buyButton) {
        return Layouts.container(buyButton.padTop(15).padBottom(15))
                .fill().padLeft(50).padRight(50);
    }

    private static Container<Actor> layoutLabel(Actor label) {
        return Layouts.container(label)
                .top().right().padRight(35).padTop(-5);
    }

    private static Button createBuyButton(String price, String identifier, Runnable onGemsBought, Lock lock) {
        PurchaseSystemService purchaseSystemService = ServiceProvider.get(PurchaseSystemService.class);
        CustomLabel priceLabel = UIS.boldText70(price, UIS.BLUE_BUTTON_LABEL_COLOR);

        // The price string is shown exactly as given and is not parsed. The click starts the
        // purchase for this identifier and hands the lock's release to the purchase service
        // through lock::unlock.
        return UIS.blue(priceLabel, lock, () -> purchaseSystemService.purchase(identifier, onGemsBought, lock::unlock));
    }

    private Actor createGoldView(String gemIconRegion, Skin skin) {
        Actor goldImage = Layouts.actor(skin, gemIconRegion);

        return Layouts.container(goldImage)
                .width(343)
                .height(330);
    }

    private Actor createHotLabel(Skin skin) {
        String hotTranslation = TranslationManager.getTranslationBundle().get("hotLabel");
        TextureActor hotImage = Layouts.actor(skin, "Hd/UI/Shop/shop_label_red");
        Actor hotTextActor = UIS.boldText40(hotTranslation, ColorUtils.genColor("8a181a"));

        return new Stack(hotImage, Layouts.container(hotTextActor).padBottom(10).padRight(15).padLeft(15));
    }

    private Actor createBestLabel(Skin skin) {
        String bestTranslation = TranslationManager.getTranslationBundle().get("bestShopLabel");
        TextureActor bestImage = Layouts.actor(skin, "Hd/UI/Shop/shop_label_purple");
        Actor bestTextActor = UIS.boldText40(bestTranslation, ColorUtils.genColor("4b0ba1"));

        return new Stack(bestImage, Layouts.container(bestTextActor).padBottom(10).padLeft(15).padRight(15));
    }

    /**
     * Makes the bonus line transparent without removing it, so the card keeps the same height as
     * cards that show a bonus.
     */
    GemsEntry hideBonus() {
        bonusLabel.getColor().a = 0f;
        return this;
    }

    GemsEntry showHotLabel() {
        hotLabel.getColor().a = 1f;
        return this;
    }

    GemsEntry showBestLabel() {
        bestLabel.getColor().a = 1f;
        return this;
    }

    @Value
    static class GemsEntryConfiguration {
        String gemIconRegion;
        int gemValue;
        int bonus;
        String price;
        String identifier;
        Consumer<Integer> onGemsBought;
    }
}
