/*
 * Builds one shop card for a permanent in-app purchase: an icon, a name and a wrapped description
 * on a nine-patch panel, with a buy button beneath them in a vertical column. The buy button
 * starts the store purchase through the purchase service and, on success, runs the configuration's
 * onBought callback. The shared Lock is released on both the success and the failure path.
 * PermanentEntryConfiguration is an immutable holder of the six values that the constructor reads.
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
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class PermanentEntry extends VerticalGroup {

    PermanentEntry(PermanentEntry.PermanentEntryConfiguration config, Lock lock) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // The icon actor is built first because its width also sets the description's wrap width
        // below.
        Actor permanentView = createPermanentView(config.iconRegion, skin);

        CustomLabel nameLabel = UIS.semiBoldText60(config.name, ColorConstants.TEXT_ORANGE);

        CustomLabel description = UIS.regularText40(config.description, ColorUtils.genColor("e36e03"));
        Button buyButton = createBuyButton(config.price, config.iap, config.onBought, lock);

        description.setWrap(true);
        description.setAlignment(Align.center);
        // A wrapping label needs a width to break its lines against, and the icon's width is used
        // for it.
        description.setWidth(permanentView.getWidth());

        Table background = new Table(skin);
        background.background(UIS.npDrawable("Hd/UI/Shop/shop_img_bg", 66, 68, 100, 48));
        // pad(100) sets all four sides, and the next line then overrides top and bottom, leaving
        // 100 on the left and right and 50 on the top and bottom; swapping the two lines would
        // give 100 on every side.
        background.pad(100);
        background.padBottom(50).padTop(50);
        background.add(permanentView).padBottom(25).row();
        background.add(nameLabel).row();
        background.add(description);

        Stack entryTable = new Stack();
        entryTable.add(background);

        // Leaves a gap of 50 between the panel and the buy button. grow() makes each child expand
        // and fill the column.
        space(50);
        grow();
        addActor(entryTable);
        addActor(layoutBuyButton(buyButton));
    }

    /**
     * Pads the button by 15 above and below its label. fill() lets the container stretch the
     * button across the available width, less 50 on each side.
     */
    private static Container<Table> layoutBuyButton(Button buyButton) {
        return Layouts.container(buyButton.padTop(15).padBottom(15))
                .fill()
                .padLeft(50)
                .padRight(50);
    }

    /**
     * The button's action calls purchase with two callbacks: success runs onBought and then
     * unlocks, and failure only unlocks. Because onBought runs before the unlock, its work
     * finishes while the lock is still held.
     */
    private Button createBuyButton(String priceStr,
                                   PurchaseSystemService.InAppPurchase iap,
                                   Runnable onBought,
                                   Lock lock) {
        PurchaseSystemService purchaseSystemService = ServiceProvider.get(PurchaseSystemService.class);

        // priceStr is already display text and is shown as given; no currency formatting happens
        // here.
        Label priceLabel = UIS.boldText70(priceStr, ColorUtils.genColor("dfffff"));

        return UIS.blue(priceLabel, lock, () ->
                purchaseSystemService.purchase(iap.getIdentifier(), () -> {
                    onBought.run();
                    lock.unlock();
                }, lock::unlock));
    }

    private Actor createPermanentView(String texture, Skin skin) {
        return Layouts.actor(skin, texture);
    }

    /**
     * Carries everything one card needs. price is display text, and iap is the store product whose
     * identifier is sent to the purchase service.
     */
    static final class PermanentEntryConfiguration {
        private final String iconRegion;
        private final String name;
        private final String description;
        private final String price;
        private final PurchaseSystemService.InAppPurchase iap;
        private final Runnable onBought;

        public PermanentEntryConfiguration(String iconRegion, String name, String description, String price, PurchaseSystemService.InAppPurchase iap, Runnable onBought) {
            this.iconRegion = iconRegion;
            this.name = name;
            this.description = description;
            this.price = price;
            this.iap = iap;
            this.onBought = onBought;
        }

        /**
         * Compares all six fields with null-safe equals. onBought is a Runnable, and lambdas keep
         * Object identity equality, so two configurations built with separate lambdas are unequal
         * even when all their text matches.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PermanentEntry.PermanentEntryConfiguration)) return false;
            final PermanentEntry.PermanentEntryConfiguration other = (PermanentEntry.PermanentEntryConfiguration) o;
            final Object this$iconRegion = this.getIconRegion();
            final Object other$iconRegion = other.getIconRegion();
            if (this$iconRegion == null ? other$iconRegion != null : !this$iconRegion.equals(other$iconRegion))
                return false;
            final Object this$name = this.getName();
            final Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
            final Object this$description = this.getDescription();
            final Object other$description = other.getDescription();
            if (this$description == null ? other$description != null : !this$description.equals(other$description))
                return false;
            final Object this$price = this.getPrice();
            final Object other$price = other.getPrice();
            if (this$price == null ? other$price != null : !this$price.equals(other$price)) return false;
            final Object this$iap = this.getIap();
            final Object other$iap = other.getIap();
            if (this$iap == null ? other$iap != null : !this$iap.equals(other$iap)) return false;
            final Object this$onBought = this.getOnBought();
            final Object other$onBought = other.getOnBought();
            if (this$onBought == null ? other$onBought != null : !this$onBought.equals(other$onBought))
                return false;
            return true;
        }

        /**
         * Mixes the six field hashes in field order, multiplying by 59 at each step and using 43
         * for a null field; with a null iconRegion the first step gives 1 * 59 + 43 = 102. Equal
         * fields always give equal hashes, which keeps it consistent with equals.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $iconRegion = this.getIconRegion();
            result = result * PRIME + ($iconRegion == null ? 43 : $iconRegion.hashCode());
            final Object $name = this.getName();
            result = result * PRIME + ($name == null ? 43 : $name.hashCode());
            final Object $description = this.getDescription();
            result = result * PRIME + ($description == null ? 43 : $description.hashCode());
            final Object $price = this.getPrice();
            result = result * PRIME + ($price == null ? 43 : $price.hashCode());
            final Object $iap = this.getIap();
            result = result * PRIME + ($iap == null ? 43 : $iap.hashCode());
            final Object $onBought = this.getOnBought();
            result = result * PRIME + ($onBought == null ? 43 : $onBought.hashCode());
            return result;
        }

        /**
         * Lists all six fields; onBought prints as the Runnable's default object text.
         */
        public String toString() {
            return "PermanentEntry.PermanentEntryConfiguration(iconRegion=" + this.getIconRegion() + ", name=" + this.getName() + ", description=" + this.getDescription() + ", price=" + this.getPrice() + ", iap=" + this.getIap() + ", onBought=" + this.getOnBought() + ")";
        }

        public String getIconRegion() {
            return this.iconRegion;
        }

        public String getName() {
            return this.name;
        }

        public String getDescription() {
            return this.description;
        }

        public String getPrice() {
            return this.price;
        }

        public PurchaseSystemService.InAppPurchase getIap() {
            return this.iap;
        }

        public Runnable getOnBought() {
            return this.onBought;
        }
    }
}
