/*
 * Builds the panel that offers a defeat-compensation bonus: an icon stack of shadow, godray, bonus
 * pot and video-ad badge, placed above a darkened caption that lists the bonus hearts and damage.
 * The constructor assembles the panel hidden. onShow resets it and plays the drop-in animation, in
 * which the caption and ad badge fade in only after a CompletionBarrierAction handed to the
 * landing action lets them through. The static createClickListener wires a touch to a rewarded
 * video whose success callback activates the bonus held by PlayerDefeatCompensationBonusManager.
 */
package com.galrovel.hairdash.game.main.entities.player.growth;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.timed_chest.DailyGemsButton.createChestLandingAction;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.horizontalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view.HeartsLayout;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class DefeatCompensationBonusView extends VerticalGroup {
    private static final float ICON_SCALE = 0.7f;
    private final VerticalGroup text;
    private final Stack iconStack;
    private final Actor shadow;
    private Actor icon;
    private final Actor adIcon;
    private final Actor verticalGodray;

    public DefeatCompensationBonusView(PlayerDefeatCompensationBonusManager.DefeatCompensationBonus bonus) {
        // Only REGULAR gets the plain pot; RARE, EPIC, LEGENDARY and any other value fall through
        // to the rare pot with godrays.
        switch (bonus) {
            case REGULAR:
                icon = createRegularCompensationBonus();
                break;
            case RARE:
            case EPIC:
            case LEGENDARY:
            default:
                icon = createRareCompensationBonus();
                break;
        }
        shadow = scaleSize(actor(ServiceProvider.get(Skin.class), "Entities/Shadows/shadow_big"), 4);
        Actor statsGroup = createStatsGroup(bonus);
        adIcon = scaleSize(actor(UIS.hdSkin(), "Hd/UI/Chest/icon_video_ad"), 1.2f);
        verticalGodray = scaleSize(actor(ServiceProvider.get(Skin.class), "UI/FX/light_4"), 5.8f);

        // A plain Group does not resize its children, so the godray keeps its own 5.8x scaled size
        // inside the stack.
        Group verticalGodrayHolder = new Group();
        verticalGodrayHolder.addActor(verticalGodray);

        iconStack = new Stack();
        // The negative pads let the shadow and godray extend past the icon cell, while the icon
        // gets a fixed 252x221 cell.
        iconStack.add(container(shadow).padBottom(-200));
        iconStack.add(container(verticalGodrayHolder).padLeft(-210).padBottom(-200));
        iconStack.add(container(container(icon).width(252).height(221)));
        iconStack.add(Layouts.container(adIcon).padTop(50));

        VerticalGroup textGroup = Layouts.verticalGroup(-20);
        textGroup.addActor(UIS.boldText50(TranslationManager.getTranslationBundle().get("oneRoundPowerName"),
                Color.WHITE));
        textGroup.addActor(statsGroup);

        Stack stack = new Stack();
        Actor darkBackground = UIS.darkBkg();
        // Only this background is made half transparent; the caption drawn over it stays opaque.
        darkBackground.getColor().a = 0.5f;
        stack.add(darkBackground);
        stack.add(Layouts.container(textGroup).pad(20f).padTop(25).padBottom(12f));

        text = Layouts.verticalGroup(0);
        text.addActor(stack);

        this.space(20f);
        this.addActor(Layouts.container(iconStack));
        this.addActor(text);
        // The panel stays hidden until onShow is called.
        this.setVisible(false);
    }


    /**
     * Every call first resets alpha, scale, rotation, position and pending actions, so the
     * entrance can be replayed on the same instance.
     */
    public void onShow(CompletionBarrierAction onDescentFinished) {
        verticalGodray.getColor().a = 0;
        verticalGodray.addAction(alpha(0.4f, 0.1f));
        icon.clearActions();
        icon.setRotation(0);
        // The text and ad-badge sequences begin with this barrier's lock(), so they wait until the
        // landing action it is given lets them through; the caller's onDescentFinished is passed
        // to the same landing action.
        CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);
        setVisible(true);
        shadow.setOrigin(Align.center);
        shadow.setScale(0);
        text.getColor().a = 0;
        adIcon.getColor().a = 0;
        icon.setOrigin(Align.center);
        // The icon starts 1500 units up and drops in after a 0.2 s delay, while the shadow grows
        // from scale 0 to 1 over that same 0.2 s.
        icon.setPosition(0, 1500);
        icon.addAction(sequence(delay(0.2f),
                createChestLandingAction(completionBarrierAction, onDescentFinished)));
        shadow.addAction(scaleTo(1, 1, 0.2f, Interpolation.linear));
        text.addAction(sequence(completionBarrierAction.lock(), delay(0.2f), fadeIn(0.5f)));
        // The ad badge fades only to 0.8 alpha, unlike the text, which fades to full.
        adIcon.addAction(sequence(completionBarrierAction.lock(), delay(0.2f), alpha(0.8f, 0.5f)));
    }

    private static Actor createRareCompensationBonus() {
        Actor icon = scaleSize(actor(UIS.hdSkin(), "Hd/UI/Icons/hearts_rare_pot"), ICON_SCALE);
        Group godray1 = UIS.createGodrayGroup(UIS.hdSkin(), 0.5f, 0.5f, 1f, 1f);
        Group godray2 = UIS.createGodrayGroup(UIS.hdSkin(), 0.5f, 0.5f, 1f, 1f);
        Stack stack = new Stack(container(godray1), container(godray2), container(icon));
        // Transform is enabled so that the rotation and scaling applied to the icon in onShow take
        // effect on this whole stack.
        stack.setTransform(true);
        return stack;
    }

    private static Actor createRegularCompensationBonus() {
        return scaleSize(actor(UIS.hdSkin(), "Hd/UI/Icons/hearts_pot"), ICON_SCALE);
    }

    private static Actor createStatsGroup(PlayerDefeatCompensationBonusManager.DefeatCompensationBonus bonus) {
        HorizontalGroup text = horizontalGroup(30);

        if (bonus.getNbHearts() > 0) {
            // The hearts count is divided by 4 with integer division and shown beside a four-heart
            // icon; for example, EPIC's 8 shows "+2" and REGULAR's 4 shows "+1".
            text.addActor(horizontalGroup(10, UIS.shadow(UIS.boldText60("+" + (bonus.getNbHearts() / 4),
                    HyperCasualStyle.WHITE_TEXT_COLOR)),
                    HeartsLayout.createWithNoBump(4)));
        }
        // The damage section is skipped when damage is 0, as it is for REGULAR.
        if (bonus.getNbDamage() > 0) {
            ShadowLabel damageBoostAmount = UIS.shadow(UIS.boldText60("+" + bonus.getNbDamage(),
                    HyperCasualStyle.WHITE_TEXT_COLOR));
            HorizontalGroup sword = horizontalGroup(-40);
            // The loop runs exactly once, adding a single sword icon.
            for (int i = 0; i < 1; i++) {
                sword.addActor(scaleSize(actor(UIS.hdSkin(), "Hd/UI/Icons/icon_sword_B"), 0.6f));
            }
            Actor damageBoost = horizontalGroup(-10, damageBoostAmount, sword);
            text.addActor(damageBoost);
        }
        // The fixed height of 108 keeps the caption the same height whichever sections are
        // present.
        return container(text).height(108);
    }

    /**
     * A touch-down is accepted only through the given lock, and lock::unlock is passed to the ad
     * service as the second callback.
     */
    public static void createClickListener(Actor container, Lock lock, BiConsumer<Integer, Integer> onWatchAd) {
        Layouts.addStrictLockTouchdownListener(container, lock, () -> ServiceProvider.get(AdService.class)
                .showRewardedVideoWithResizable(() -> {
                    PlayerDefeatCompensationBonusManager playerDefeatCompensationBonusManager =
                            ServiceProvider.get(PlayerDefeatCompensationBonusManager.class);
                    playerDefeatCompensationBonusManager.onBonusActivated();
                    PlayerDefeatCompensationBonusManager.DefeatCompensationBonus bonus =
                            playerDefeatCompensationBonusManager.getBonus();
                    ServiceProvider.get(AnalyticsManager.class).onAdWatchedForCompensationBonus(bonus);
                    // onWatchAd receives the raw bonus values, for example 8 hearts and 1 damage
                    // for EPIC, not the divided figure shown in the caption.
                    onWatchAd.accept(bonus.getNbHearts(), bonus.getNbDamage());
                    container.remove();
                }, lock::unlock));
    }
}
