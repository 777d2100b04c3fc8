/*
 * Builds the "out of lives" popup. It holds one shop entry whose button plays a rewarded video ad.
 * On reward the energy is refilled to full, an analytics event is logged, the popup is hidden and
 * the caller's callback runs. Closing the popup also removes it and runs that same callback, so
 * the caller continues either way, but energy is untouched on close. One Lock is shared by the
 * refill button and the close button, and the ad-failure path unlocks it.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopEntry;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

final class DailyMissionNoMoreEnergyPopupBuilder {
    /**
     * Throwing here blocks instantiation, even by reflection.
     */
    private DailyMissionNoMoreEnergyPopupBuilder() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * refilledEnergy is the continuation for both the rewarded path and the close path.
     */
    static Layer.Resizable create(DailyMissionEnergyManager energyManager, Runnable refilledEnergy) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        PopupResizable popupResizable = new PopupResizable();
        // The same lock goes to the refill button and the close button below, so both use one lock
        // object.
        Lock lock = new Lock();


        // The refill action is built first because the entry's button needs it as its click
        // handler.
        ShopEntry plus2LivesEntry = createPlus2LivesEntry(skin, createPlus5EnergyCode(energyManager, lock, popupResizable, skin, refilledEnergy), lock);

        Stack spentInfo = createSpentInfo();


        Table shopEntries = new Table();
        shopEntries.center();
        // Table.pad takes top, left, bottom, right, so each entry gets 30 above and below and 200
        // on each side.
        shopEntries.defaults().center().uniform().grow().pad(30,200,30,200);
        shopEntries.add(plus2LivesEntry);

        Table table = new Table();
        table.pad(64).top().left();
        table.defaults().top().left();

        // Empty first row whose 40 bottom padding pushes the content down from the top edge.
        table.add().padBottom(40).row();

        // Both rows use expandY, so they split the spare height. The shop entries sit at the
        // bottom of their share.
        table.add(spentInfo).expandY().center().row();
        table.add(shopEntries).growX().expandY().center().bottom().row();


        popupResizable.add(table);
        // Layout size of 1100 by 1000 for this popup.
        popupResizable.layoutSize(1100,1000);
        popupResizable.addFancyHeader("LIVES");
        popupResizable.addCloseButton(lock, () -> {
            popupResizable.remove();
            refilledEnergy.run();
        });
        // Show animation with no completion work.
        popupResizable.addShowAnimation(Utility.nullRunnable());
        return popupResizable;
    }

    /**
     * The background is added to the Stack first, so it is drawn behind the two text lines.
     */
    private static Stack createSpentInfo() {
        CustomLabel title = UIS.semiBoldText40("Out of lives!", UIS.REGULAR_LABEL_COLOR);
        title.setLineHeight(36);
        CustomLabel description = UIS.semiBoldText40("Come back later when Charming is fully healed", UIS.REGULAR_LABEL_COLOR);
        NinePatchActor background = UIS.npSubBackground();
        VerticalGroup textGroup = new VerticalGroup();
        textGroup.space(4);
        textGroup.addActor(title);
        textGroup.addActor(description);
        Stack spentInfoGroup = new Stack();
        spentInfoGroup.add(background);
        spentInfoGroup.add(Layouts.container(textGroup).center().pad(0, 30, 10, 30));
        return spentInfoGroup;
    }

    private static ShopEntry createPlus2LivesEntry(Skin skin, Runnable refillEnergy, Lock lock) {
        // Gem image with 50 top padding, used as the entry's picture.
        Container heart = Layouts.container(Layouts.actor(skin, "Hd/UI/Energy/shop_img_soulgem_01")).padTop(50);
        Button refillWithAdButton = createButton(refillEnergy, lock, "Hd/UI/Chest/icon_video_ad", "", skin, ColorConstants.ButtonColor.BROWN, UIS.BROWN_BUTTON_LABEL_COLOR);
        CustomLabel plus5Lives = UIS.semiBoldText40("REFILL LIVES", UIS.HEART_RED_LABEL_COLOR);
        // The 50 bottom padding separates the caption from the button below it.
        Container childPlus2Lives = Layouts.container(plus5Lives).padBottom(50);
        VerticalGroup contentPlus2Lives = new VerticalGroup();
        contentPlus2Lives.addActor(childPlus2Lives);
        ShopEntry.ShopEntryConfiguration plus2LivesEntryConfiguration =
            new ShopEntry.ShopEntryConfiguration(
                heart, contentPlus2Lives,
                refillWithAdButton, Utility.nullRunnable());

        return new ShopEntry(plus2LivesEntryConfiguration);
    }

    private static Button createButton(Runnable refillEnergy, Lock lock, String icon, String text, Skin skin, ColorConstants.ButtonColor color, Color iconColor) {
        // The icon is tinted with iconColor and scaled by 1.5, then placed left of the "REFILL"
        // label inside a 420 by 160 container.
        Actor video = Layouts.actor(skin, icon).color(iconColor);
        Actor refillLabel = Layouts.scaleSize(video, 1.5f);
        CustomLabel plus5Lives = UIS.boldText70("REFILL", UIS.BROWN_BUTTON_LABEL_COLOR);
        HorizontalGroup refillWithAdContent = new HorizontalGroup();
        refillWithAdContent.center();
        refillWithAdContent.pad(25);
        refillWithAdContent.addActor(refillLabel);
        refillWithAdContent.addActor(plus5Lives);
        // The lock and click handler go to UIS.button, which wires the press.
        return UIS.button(color, Layouts.container(refillWithAdContent).size(420, 160), lock, refillEnergy);
    }

    private static Runnable createPlus5EnergyCode(DailyMissionEnergyManager energyManager, Lock lock, PopupResizable popupResizable, Skin skin, Runnable onEnergyRefilled) {
        return () -> {
            // Runs only when the ad reports a reward. The energy is refilled before the popup
            // hides and the callback runs, so the callback sees full energy.
            Runnable onRewarded = () -> {
                energyManager.replenishEnergy();

                ServiceProvider.get(AnalyticsManager.class).onRogueHeartsRefilledThroughRetryScreenAd();

                popupResizable.hide();
                onEnergyRefilled.run();
            };

            // On ad failure nothing is granted and only the lock is released.
            Runnable onAdFailed = lock::unlock;

            ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(onRewarded, onAdFailed);
        };
    }

}
