/*
 * Builds a full-screen popup over a 70% opaque black background. It holds a speed-up icon, a
 * title, a description and two buttons. The yellow button asks AdService for a rewarded video and
 * runs onSpeedUp if the video succeeds. The blue button runs onCancel. One local Lock guards both
 * buttons, so a single tap is handled at a time.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Offers to cut a running collect by a share of its duration for a video. Both outcomes remove
 * the popup before running their callback; a video that fails leaves the popup open.
 */
class AppointmentSpeedUpPopup extends NonOpaqueResizable {

    /**
     * decreasePercent is read only when isSpeedUpFinal is false; a value of 30 is filled into the
     * speedUpPercentLabel pattern.
     */
    AppointmentSpeedUpPopup(Runnable onSpeedUp, Runnable onCancel, boolean isSpeedUpFinal, int decreasePercent,
                            HDSkin skin, Skin uiSkin) {
        // Makes the popup group itself a touch target, not only its buttons.
        setTouchable(Touchable.enabled);
        I18NBundle bundle = TranslationManager.getTranslationBundle();
        // Shared by both buttons; the video button gets it back when the video fails.
        Lock lock = new Lock();

        // A speed-up that ends the collect says so rather than giving the share of time removed.
        String description = isSpeedUpFinal ? bundle.get("speedUpFinishLabel")
                : bundle.format("speedUpPercentLabel", decreasePercent);

        TextureActor adIcon = Layouts.actor(skin, "Hd/UI/Chest/icon_video_ad");
        Group adContent = Layouts.horizontalGroup(10, adIcon,
                UIS.shadow(UIS.boldText70(bundle.get("adLabel"), Color.WHITE)));
        // The first callback handles success and the second, lock::unlock, handles failure.
        CustomButton speedUpButton = UIS.yellowCasual(adContent, lock,
                () -> ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(() -> {
                    remove();
                    onSpeedUp.run();
                }, lock::unlock));
        // Runs under the same lock as the video button, so cancelling cannot overlap a video
        // request.
        CustomButton cancelButton = UIS.blueCasual(
                UIS.shadow(UIS.boldText70(bundle.get("noThanksButton"), Color.WHITE)), lock, () -> {
                    remove();
                    onCancel.run();
                });

        // Top to bottom: the icon at 1.5 scale, the title in yellow with an orange shadow, the
        // description, then the two buttons, each 150 high and filling the container width.
        VerticalGroup content = Layouts.verticalGroup(40,
                Layouts.container(Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/speed_up_button"), 1.5f)),
                Layouts.container(UIS.shadow(UIS.extraBold140(bundle.get("speedUpButton"), HyperCasualStyle.YELLOW_TEXT_COLOR),
                        HyperCasualStyle.ORANGE_TEXT_COLOR)),
                Layouts.container(UIS.semiBoldText60(description, Color.WHITE)),
                Layouts.container(speedUpButton).height(150f).fill(),
                Layouts.container(cancelButton).height(150f).fill());

        // Fills the popup and paints the dim background over the whole popup area.
        Table backgroundTable = new Table();
        backgroundTable.setFillParent(true);
        backgroundTable.background(Layouts.tableBackground(new Color(0, 0, 0, 0.7f), uiSkin));
        // The content is wrapped in a Stack inside a container and grows into the table's only
        // cell.
        backgroundTable.add(new Stack(Layouts.container(content))).grow();

        // The table is the popup's only child.
        addActor(backgroundTable);
    }
}
