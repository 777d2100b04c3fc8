/*
 * Builds the popup shown when a rented skin set has expired, offering to buy that set for real
 * money or to unequip it. create gets the purchase service and both skins from ServiceProvider. It
 * builds a rewards row (the animated set beside a gem counter), a set title, and a footer with buy
 * and unequip buttons, then places them in a 1200 by 900 PopupResizable that spawns confetti when
 * shown. Both buttons remove the popup before running the caller's callback, and a buy reaches
 * onBuy only after the purchase succeeds and the set has been unlocked.
 */
package com.galrovel.hairdash.game.main.entities.player.customization.skin_renting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterCustomizationData;
import com.galrovel.hairdash.game.main.entities.player.customization.CharacterSet;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.purchase.PurchaseSystemService;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public final class SkinRentingExpiredPopupBuilder {

    /**
     * Always throws, so the class is used only through its static create method.
     */
    private SkinRentingExpiredPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns the built popup without showing it. gems is only displayed in the counter, and onBuy
     * or onUnequip run after the popup has been removed.
     */
    public static PopupResizable create(SkinsManager skinsManager, CharacterSet characterSet, int gems, Runnable onBuy, Runnable onUnequip) {
        PurchaseSystemService shopService = ServiceProvider.get(PurchaseSystemService.class);
        Skin skin = ServiceProvider.get(Skin.class);
        HDSkin visuals = ServiceProvider.get(HDSkin.class);

        PopupResizable popup = new PopupResizable();

        // The buy and unequip buttons share one Lock. createBuyButton hands its unlock method to
        // the purchase as the second callback, so the lock is released on that path.
        Lock singleTouchLock = new Lock();
        final Actor rewardsGroup = createRewardsGroup(skinsManager, characterSet, gems, skin, visuals);
        Actor setLabel = UIS.boldText70(characterSet.getFormattedName() + " Pack", ColorConstants.FONT_YELLOW_1);
        // The popup is removed before onBuy runs, and createBuyButton calls this only after the
        // purchase succeeds and the set is unlocked.
        Actor buyButton = createBuyButton(characterSet, shopService, singleTouchLock, skinsManager, () -> {
            popup.remove();
            onBuy.run();
        });
        Actor unequipButton = UIS.brown(UIS.boldText70("Unequip", UIS.BROWN_BUTTON_LABEL_COLOR), singleTouchLock, () -> {
            popup.remove();
            onUnequip.run();
        });

        final Table footer = new Table();

        Actor gemsSale = UIS.semiBoldText60("50% OFF + FREE GEMS!", Color.GOLD);
        // The sale line spans both button columns and sits alone in the first row.
        footer.add(gemsSale).colspan(2).padBottom(10f).row();

        // growX and uniformX make the buy and unequip cells stretch to equal widths, with 20
        // pixels on each side of the gap between them.
        footer.defaults().growX().uniformX();
        footer.add(buyButton).padRight(20f);
        footer.add(unequipButton).padLeft(20f);

        popup.addVictoryHeader("SPECIAL OFFER!");
        // Negative paddings shift the rewards row right and up inside the popup.
        popup.add(Layouts.container(rewardsGroup).padRight(-250f).padTop(-40f));
        popup.add(Layouts.container(setLabel).top().padTop(150f));
        popup.add(Layouts.container(footer).fillX().bottom().padBottom(60f).padRight(50f).padLeft(50f));
        popup.layoutSize(1200, 900);
        popup.addShowAnimation(popup::spawnConfettis);
        return popup;
    }

    /**
     * Lays out the set actor over god rays, a plus sign and the gem reward in a row with 100-pixel
     * spacing.
     */
    private static HorizontalGroup createRewardsGroup(SkinsManager skinsManager, CharacterSet characterSet,
                                                      int gems,
                                                      Skin skin,
                                                      HDSkin visuals) {
        final PlayerViewActor setActor = UIS.createSetActor(skinsManager, characterSet, skin, 5f);
        // Loops the set's animations: attacking for 0.4 s, returning to idle for 0.02 s, then idle
        // for 1 s, so each cycle lasts 1.42 s.
        setActor.addAction(Actions.forever(Actions.sequence(
                Actions.run(() -> setActor.changeAnimation(Player.State.ATTACKING)),
                Actions.delay(0.4f),
                Actions.run(() -> setActor.changeAnimation(Player.State.RETURNING_TO_IDLE)),
                Actions.delay(0.02f),
                Actions.run(() -> setActor.changeAnimation(Player.State.IDLE)),
                Actions.delay(1f)
        )));

        Group godrayGroup = UIS.createGodrayGroup(visuals, 0.5f, 0.7f);

        // Stack draws in add order, so the god rays sit behind the set actor, and padLeft(-170)
        // shifts the rays left.
        Stack setGroup = new Stack(Layouts.container(godrayGroup).padLeft(-170f), Layouts.container(setActor));

        final Actor gemsGroup = createGemsGroup(gems, visuals);

        Actor plus = UIS.boldText140("+", ColorConstants.FONT_YELLOW_1);

        return Layouts.horizontalGroup(100, setGroup, plus, gemsGroup);
    }

    private static CustomButton createBuyButton(CharacterSet characterSet,
                                                PurchaseSystemService shopService,
                                                Lock singleTouchLock,
                                                SkinsManager skinsManager,
                                                Runnable onBuy) {
        // Legendary sets map to one product id and every other rarity to the other. The same
        // choice picks the price string passed along with it.
        String productName = characterSet.getRarity() == CharacterCustomizationData.SetRarity.LEGENDARY ? "legendary_cosmetic_purchase" : "epic_cosmetic_purchase";
        final CustomLabel buyButtonLabel = UIS.boldText70(
                shopService.getPriceFor(productName, (characterSet.getRarity() == CharacterCustomizationData.SetRarity.LEGENDARY ? "$5.99" : "$2.99")),
                UIS.GREEN_BUTTON_LABEL_COLOR
        );
        // The purchase runs while the lock is held. On success the set is unlocked through
        // SkinsManager before onBuy removes the popup, and the second callback only releases the
        // lock.
        return UIS.green(buyButtonLabel, singleTouchLock, () -> {
            shopService.purchase(
                    productName,
                    () -> {
                        skinsManager.unlockSet(characterSet);
                        onBuy.run();
                    },
                    singleTouchLock::unlock
            );
        });
    }

    /**
     * Stacks the gem image and its counter over a second god ray group that is lifted 60 pixels.
     */
    private static Actor createGemsGroup(int gems, HDSkin skin) {
        final Actor gem = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Shop/shop_img_gem_03"), 0.85f);
        final Actor gemsCounter = createGemsCounter(gems, skin);
        final Group gemGodrays = UIS.createGodrayGroup(skin, 0.5f, 0.7f);
        final VerticalGroup gemsContent = Layouts.verticalGroup(5, gem, gemsCounter);
        return new Stack(Layouts.container(gemGodrays).padTop(-60f), Layouts.container(gemsContent));
    }

    /**
     * Draws the gem count as text beside a half-size gem icon on a dark background, inset 20
     * pixels from the left.
     */
    private static Actor createGemsCounter(int gems, HDSkin skin) {
        Actor background = UIS.darkBkg();
        HorizontalGroup content = Layouts.horizontalGroup(
                10,
                UIS.semiBoldText60(String.valueOf(gems), UIS.BLUE_BUTTON_LABEL_COLOR),
                Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/icon_gem"), 0.5f)
        );
        return new Stack(background, Layouts.container(content).padLeft(20f));
    }
}
