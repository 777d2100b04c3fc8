/*
 * Builds and animates the panel for one daily mission: a dark background, a description row with
 * an optional icon, a progress gauge, the reward view, and an exclamation badge overlaid at the
 * top right. The constructor lays these out in stacked layers, then applies the completed or
 * uncompleted look based on the progress value. complete() and unComplete() switch the badge and
 * overlay alpha, the text colors and the reward view together. completeAction() plays the reward's
 * animation and applies the completed look only when that animation finishes.
 */
package com.galrovel.hairdash.game.main.daily_missions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class MissionView extends Stack {
    /**
     * Mission identifier, only stored and returned by getId().
     */
    private final int id;

    private final Stack notificationIcon;
    private final CustomLabel description1;
    private final CustomLabel description2;
    /**
     * Solid green square stacked over the gauge; its alpha, either 0 or 1, is what marks the
     * mission as completed on top of the yellow progress bar.
     */
    private final TextureActor greenGauge;
    private final RewardViewFactory.MissionRewardView rewardView;

    public int getId() {
        return id;
    }

    MissionView(int id,
                Mission.MissionDescriptionData descriptionData,
                String currentDescription,
                String totalDescription,
                int gaugeProgress,
                RewardViewFactory.MissionRewardView rewardView
    ) {
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        Skin skin = ServiceProvider.get(Skin.class);
        this.id = id;
        // The reward view is assigned before the final complete()/unComplete() branch, because
        // both of those methods call into it.
        this.rewardView = rewardView;

        // Stack children are layered in the order they are added, so the background stays at the
        // back and the badge, added last, draws on top.
        this.add(UIS.darkBkg());

        notificationIcon = createNotificationIcon(hdSkin);
        // Only the first description goes through the translation bundle; the second text is shown
        // exactly as given.
        description1 = UIS.boldText40(TranslationManager.getTranslationBundle().get(descriptionData.getDescription1()), ColorConstants.FONT_YELLOW_1);
        // An empty icon name produces a bare Actor as a placeholder. Otherwise the icon comes from
        // the low-res or HD skin, as the description data requests, and is scaled by its icon
        // scale.
        Actor icon = Layouts.scaleSize(descriptionData.getIcon().equals("") ? new Actor() : Layouts.actor(descriptionData.isUseLowResSkin() ? skin : hdSkin, descriptionData.getIcon()), descriptionData.getIconScale());
        description2 = UIS.boldText40(descriptionData.getDescription2(), ColorConstants.FONT_YELLOW_1);
        HorizontalGroup horizontalGroup = Layouts.horizontalGroup(0,
                description1,
                icon,
                description2
        );
        greenGauge = Layouts.whiteSquare(skin, UIS.COMPLETED_GREEN);
        Stack gauge = createGauge(gaugeProgress, currentDescription, totalDescription);

        Table table = new Table();
        table.add(horizontalGroup).height(100).left().row();
        table.add(new Stack(gauge, greenGauge)).growX();

        Table mainTable = new Table();
        mainTable.defaults().padLeft(20).padRight(20).padBottom(20);
        mainTable.add(table).growX().padRight(50);
        // The negative bottom padding lets the reward view extend 20 units past the bottom of its
        // container.
        mainTable.add(Layouts.container(rewardView).width(200).padBottom(-20));

        this.add(mainTable);
        // Negative top and right padding push the badge 20 units beyond the panel's top-right
        // corner.
        this.add(Layouts.container(notificationIcon).top().right().padTop(-20).padRight(-20));

        // Progress is a percentage on the 0 to 100 gauge. A value of 100 or more starts the view
        // completed; 99, for example, starts it uncompleted with the badge visible.
        if (gaugeProgress >= 100) {
            complete();
        } else {
            unComplete();
        }
    }

    /**
     * Restores the in-progress look: visible badge, yellow texts, transparent green overlay and an
     * uncompleted reward view.
     */
    void unComplete() {
        notificationIcon.getColor().a = 1;
        description1.setColor(ColorConstants.FONT_YELLOW_1);
        description2.setColor(ColorConstants.FONT_YELLOW_1);
        greenGauge.getColor().a = 0;
        rewardView.unComplete();
    }

    /**
     * Resets only the reward view; the badge, text colors and overlay stay as they are.
     */
    void unCompleteForAction() {
        rewardView.unComplete();
    }

    private void complete() {
        notificationIcon.getColor().a = 0;
        description1.setColor(UIS.COMPLETED_GREEN);
        description2.setColor(UIS.COMPLETED_GREEN);
        greenGauge.getColor().a = 1;
        rewardView.complete();
    }

    /**
     * The completed look is applied only in the reward view's finish callback, so it follows the
     * effect. particlesFinished then runs half a second later as a delayed action on this view.
     */
    public void completeAction(Runnable particlesStarted, Runnable particlesFinished, Group particlesGroup, RewardViewFactory.MissionRewardEffectData effectData) {
        rewardView.completeAction(particlesStarted, () -> {
            complete();
            this.addAction(Actions.delay(0.5f, Actions.run(particlesFinished)));
        }, particlesGroup, effectData);
    }

    private static Stack createNotificationIcon(HDSkin hdSkin) {
        return new Stack(
                Layouts.container(Layouts.actor(hdSkin, "Hd/UI/Common/notification_bg_01")),
                Layouts.container(UIS.boldText50("!", Color.WHITE))
        );
    }

    /**
     * Builds a 0 to 100 flat bar filled to gaugeProgress, with a current/total label such as 3/5
     * layered over it and shifted down by 5 units.
     */
    private static Stack createGauge(int gaugeProgress, String currentDescription, String totalDescription) {
        ProgressBar flatBar = UIS.flatBar(0, 100, ColorConstants.FONT_YELLOW_1, UIS.GREYED_OUT_LABEL_COLOR, 0, Interpolation.linear);
        flatBar.setValue(gaugeProgress);
        flatBar.setHeight(40);

        CustomLabel label = UIS.semiBoldText40(currentDescription + "/" + totalDescription, UIS.DARK_GREY);

        return new Stack(flatBar, Layouts.container(label).padBottom(-5));
    }
}
