/*
 * Builds and runs a full-screen popup offering either the regular reward or a multiplied one
 * gained by watching a rewarded video ad. The constructor chains three one-shot
 * CompletionBarrierAction objects so the entrance plays in a fixed order. show() hits the first
 * barrier, which releases the header stamp. The header's sequence ends by completing the second
 * barrier, which releases the reward slide-in. That slide-in completes the third barrier, which
 * releases both buttons. Both buttons share one Lock, and either claim path removes the popup
 * before handing the prepared reward actor to its consumer.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.appointment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class AppointmentExtraRewardPopup extends NonOpaqueResizable {

    /**
     * First barrier in the entrance chain; nothing animates until show() hits it, so building the
     * popup early does not start the animations.
     */
    private final CompletionBarrierAction showBarrier;

    public AppointmentExtraRewardPopup(Group rewardGroup, Consumer<Actor> onExtraClaimConsumer, Consumer<Actor> onClaimConsumer,
            AppointmentExtraRewardManager.ExtraRewardConfiguration configuration,
            HDSkin skin, Skin uiSkin) {
        setTouchable(Touchable.enabled);

        // One lock is shared by both buttons, so the two claim paths are guarded together rather
        // than separately.
        Lock lock = new Lock();

        showBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction animationsBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction buttonsBarrier = new CompletionBarrierAction(1);


        TextureActor backgroundActor = Layouts.actor(skin, "Hd/UI/Editor/white_pixel")
                .color(HyperCasualStyle.BLUE_TEXT_BKG_LAYER_67_COLOR);

        // The header's intro callback shakes the whole popup and spawns confetti on it, giving the
        // stamp its impact.
        Actor header = createHeader(showBarrier, animationsBarrier, () -> {
            addAction(ActionBuilders.hdShake());
            UIS.spawnConfettis(this);
        });
        // Wraps the caller's reward group with godrays; this wrapper, not the raw group, is what
        // both consumers receive.
        Actor preparedRewardGroup = createRewardGroup(rewardGroup, skin, animationsBarrier, buttonsBarrier);

        // remove() runs before the consumer so the popup is gone from the stage before the reward
        // actor is handed off.
        CustomButton claimExtraButton = createExtraClaimButton(() -> {
            remove();
            onExtraClaimConsumer.accept(preparedRewardGroup);
        }, configuration.getMultiplier(), lock, skin, buttonsBarrier);
        CustomButton claimButton = createRegularClaimButton(() -> {
            remove();
            onClaimConsumer.accept(preparedRewardGroup);
        }, lock, buttonsBarrier);

        // The negative left pad offsets the godrays' negative right pad inside the reward stack,
        // pulling the wrapped group back into place.
        VerticalGroup table = Layouts.verticalGroup(10,
                Layouts.container(header).padTop(20f),
                Layouts.container(preparedRewardGroup).padTop(180f).padLeft(-160f),
                Layouts.container(Layouts.container(claimExtraButton).height(150f).fill()).padTop(40f).padBottom(20f))
                .grow();

        Stack contentStack = new Stack(backgroundActor, table);

        Stack returnedStack = new Stack();
        // The regular claim button is added as a separate Stack layer rather than to the vertical
        // group, so it overlays the content at the bottom.
        returnedStack.add(Layouts.container(contentStack).fillX());
        returnedStack.add(Layouts.container(
                Layouts.container(claimButton)
                        .size(Value.percentWidth(1f, claimExtraButton), Value.percentHeight(1f, claimExtraButton))
                        .fill()
        ).bottom().padBottom(100f));

        // Fills the parent with a 70% opaque black backdrop behind the popup content.
        Table backgroundTable = new Table();
        backgroundTable.setFillParent(true);
        backgroundTable.background(Layouts.tableBackground(new Color(0, 0, 0, 0.7f), uiSkin));
        backgroundTable.add(returnedStack).grow();

        addActor(backgroundTable);
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs first, then the barrier hit starts the whole entrance chain.
        showBarrier.hit();
    }

    private static CustomButton createRegularClaimButton(Runnable onClaim, Lock buttonsLock,
            CompletionBarrierAction buttonsBarrier) {
        ShadowLabel labelActor = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle().get("claimSimpleButton"), Color.WHITE));
        CustomButton claimButton = UIS.blueCasual(labelActor, buttonsLock, onClaim);
        claimButton.setVisible(false);
        claimButton.addAction(Actions.sequence(
                buttonsBarrier.lock(),
                Actions.delay(1.6f),
                Actions.alpha(0f),
                Actions.visible(true),
                ActionBuilders.slide(claimButton, 0, 50)
        ));
        return claimButton;
    }

    private static CustomButton createExtraClaimButton(Runnable onClaim, int times, Lock buttonsLock,
            HDSkin skin, CompletionBarrierAction buttonsBarrier) {
        ShadowLabel labelActor = UIS.shadow(UIS.boldText70(TranslationManager.getTranslationBundle()
                .format("claimButtonWithMultiplier", times), Color.WHITE));
        TextureActor adIcon = Layouts.actor(skin, "Hd/UI/Chest/icon_video_ad");
        TextureActor adIconShadow = Layouts.actor(skin, "Hd/UI/Chest/icon_video_ad")
                .color(HyperCasualStyle.SHADOW_COLOR);
        // The tinted copy of the ad icon, pushed down by 6 px, sits behind the real icon and acts
        // as its drop shadow.
        Stack stack = new Stack(
                Layouts.container(adIconShadow).padBottom(-6f),
                adIcon
        );
        Group content = Layouts.horizontalGroup(10, stack, labelActor);

        // Pressing the button does not claim directly; it asks the ad service for a rewarded video
        // and passes onClaim as the first callback. The second callback unlocks the shared lock so
        // the buttons can be used again.
        CustomButton claimExtraButton = UIS.yellowCasual(content, buttonsLock,
                () -> ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(onClaim,
                        buttonsLock::unlock));
        // Transform must be on for the scale actions below to render. A bottom origin makes the
        // pulse grow upward from the baseline.
        claimExtraButton.setTransform(true);
        claimExtraButton.setOrigin(Align.bottom);
        claimExtraButton.setVisible(false);
        // After its slide-in the button pulses for as long as it exists, scaling from 1.0 to 1.1
        // and back with 1.5 s per half-cycle.
        claimExtraButton.addAction(Actions.sequence(
                buttonsBarrier.lock(),
                Actions.alpha(0f),
                Actions.visible(true),
                ActionBuilders.slide(claimExtraButton, 0, 50),
                Actions.forever(Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 1.5f),
                        Actions.scaleTo(1f, 1f, 1.5f)
                ))
        ));
        return claimExtraButton;
    }

    private static Actor createRewardGroup(Group rewardGroup, HDSkin skin, CompletionBarrierAction animationsBarrier,
            CompletionBarrierAction buttonsBarrier) {
        rewardGroup.setTransform(true);
        rewardGroup.setScale(1.5f);
        Group godrays = UIS.createGodrayGroup(skin, 0.9f, 1.1f, 0.6f, 0.6f);
        Stack temp = new Stack(
                Layouts.container(godrays).padTop(-170f).padRight(-160f),
                Layouts.container(rewardGroup)
        );

        // Starts fully transparent so the reward stays hidden until its sequence runs.
        temp.getColor().a = 0;
        temp.addAction(Actions.sequence(
                animationsBarrier.lock(),
                ActionBuilders.slide(temp, 0, 50),
                buttonsBarrier
        ));
        return temp;
    }

    private static Actor createHeader(CompletionBarrierAction actorsBarrier,
            CompletionBarrierAction rewardIntroAnimationBarrier, Runnable introAnimation) {
        ShadowLabel headerLabel = UIS.shadow(UIS.extraBold140(TranslationManager.getTranslationBundle()
                .get("harvestRewardHeader"), HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.ORANGE_TEXT_COLOR);
        CustomLabel subheaderLabel = UIS.semiBoldText60(TranslationManager.getTranslationBundle()
                .get("harvestRewardSubheader"), Color.WHITE);


        Container<CustomLabel> subheader = Layouts.container(subheaderLabel);
        // The container's 0.6 alpha multiplies with the label's own alpha, so once the label has
        // slid in, the subheader shows at 60% opacity.
        subheader.getColor().a = 0.6f;
        VerticalGroup verticalGroup = Layouts.verticalGroup(0, headerLabel, subheader);

        // Both labels start invisible; the stamp and slide actions bring them in.
        headerLabel.getColor().a = 0f;
        subheaderLabel.getColor().a = 0f;

        ActionBuilders.prepareStamp(headerLabel, 1.5f);
        headerLabel.addAction(Actions.sequence(
                actorsBarrier.lock(),
                ActionBuilders.stamp(introAnimation),
                Actions.run(() -> subheaderLabel.addAction(ActionBuilders.slide(subheaderLabel, 0, 50))),
                Actions.delay(0.1f),
                rewardIntroAnimationBarrier
        ));
        return verticalGroup;
    }
}
