/*
 * Shows a golden gift button on the main menu when the daily free gems are ready and plays a
 * drop-and-bounce entrance for it. The button registers with DailyGemsManager, whose timer-end
 * callback runs updateVisual, which either hides the button or replays onShow. Tapping it opens
 * the shop under a shared lock and reports the free chest process as paused until the shop closes.
 * Static helpers build the bouncing and landing actions and the click handler that plays a
 * rewarded video, advances the chest timer and opens the gold chest reward.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.HDUIStage;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder;
import com.galrovel.hairdash.game.main.entities.player.GameStats;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * Layers a shadow, glow, godray and gift icon in one inner stack, with the notification dot over
 * its top-right corner.
 */
public class DailyGemsButton extends Stack {
    private static final Logger log = Utility.debugLog(DailyGemsButton.class);
    private final DailyGemsManager dailyGemsManager;
    private final Stack notification;
    private final Actor giftIcon;
    private final Actor shadow;
    private final Group glowGroup;
    private final Group godrayGroup;

    public DailyGemsButton(DailyGemsManager dailyGemsManager, ProfileManager profileManager,
                           Consumer<Boolean> onFreeChestProcessStateChanged, Lock shopOpeningLock) {

        Skin hdSkin = ServiceProvider.get(HDSkin.class);
        Skin scene2dSkin = ServiceProvider.get(Skin.class);
        AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);

        setTouchable(Touchable.enabled);
        this.dailyGemsManager = dailyGemsManager;
        // The manager holds a single callback, so this replaces any registered earlier.
        dailyGemsManager.registerCallback(() -> {
            log.debug("update visual from callback");
            updateVisual();
        });

        notification = UIS.createNotificationDot(hdSkin);

        giftIcon = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Icons/icon_gift_golden_no_shadow"),
                1.3f);
        shadow = Layouts.scaleSize(Layouts.actor(
                scene2dSkin, "Entities/Shadows/shadow_big"), 4f);
        Actor godrayImage = Layouts.scaleSize(Layouts.actor(
                hdSkin, "Hd/UI/Chest/godray"), 0.4f);
        Actor whiteGlowImage = Layouts.scaleSize(Layouts.actor(
                hdSkin, "Hd/UI/Chest/white_glow"), 0.7f);

        glowGroup = new Group();
        glowGroup.addActor(whiteGlowImage);
        Layouts.centerInParent(whiteGlowImage, glowGroup);

        godrayGroup = new Group();
        godrayGroup.addActor(godrayImage);
        Layouts.centerInParent(godrayImage, godrayGroup);

        UIS.darkBkg().getColor().a = 0.7f;

        Stack buttonStack = new Stack();
        buttonStack.add(Layouts.container(shadow).bottom().padBottom(10));
        buttonStack.add(Layouts.container(glowGroup));
        buttonStack.add(Layouts.container(godrayGroup));
        // Negative padding lets the 1.3x scaled gift icon extend 30 units past its cell on each
        // side.
        buttonStack.add(Layouts.container(Layouts.container(giftIcon)).pad(-30));

        whiteGlowImage.setColor(ColorConstants.FONT_YELLOW_1);
        whiteGlowImage.getColor().a = 0.4f;

        godrayImage.setColor(ColorConstants.FONT_YELLOW_1);
        godrayImage.setOrigin(Align.center);
        // Spins the godray forever at 180 degrees per 10 seconds, independent of the show
        // animation.
        godrayImage.addAction(Actions.forever(Actions.rotateBy(180, 10)));


        Layouts.addStrictLockTouchdownListener(buttonStack, shopOpeningLock,
                () -> {
                    // Reports false while the shop is open; the shop's close callback reports true
                    // again, refreshes visibility and releases the lock taken by the touch
                    // listener.
                    onFreeChestProcessStateChanged.accept(false);
                    analyticsManager.onShopOpenedBecauseNoMoney("dailyGems");
                    analyticsManager.onScreenChanged("Shop");
                    ServiceProvider.get(HDUIStage.class).addTopUIResizableAndShow(ShopBuilder.createShop(profileManager.getPlayerStats(), () -> {
                                analyticsManager.onScreenChanged("MainMenu");
                                onFreeChestProcessStateChanged.accept(true);
                                log.debug("update visual from after shop");
                                DailyGemsButton.this.updateVisual();
                                shopOpeningLock.unlock();
                            }, 0, onFreeChestProcessStateChanged)
                    );
                });
        add(buttonStack);

        add(Layouts.container(notification).top().right().padTop(0).padRight(0));

        log.debug("update visual from construector");
        updateVisual();
        pack();
        // Whatever updateVisual just did, the button starts hidden after packing and becomes
        // visible on a later onShow.
        setVisible(false);
    }

    /**
     * One cycle rises 20 units in 0.1s, tilts -5, +10 and -5 degrees over 0.18s, drops 20 in 0.1s,
     * then rests 1s; net movement and rotation are zero, so repeating it forever never drifts.
     */
    static public Action createBouncingAction() {
        return Actions.sequence(
                Actions.moveBy(0, 20, 0.1f, Interpolation.pow2Out),
                Actions.rotateBy(-5, 0.06f, Interpolation.pow2Out),
                Actions.rotateBy(10, 0.06f, Interpolation.pow2In),
                Actions.rotateBy(-5, 0.06f, Interpolation.pow2),
                Actions.moveBy(0, -20, 0.1f, Interpolation.pow2In),
                Actions.delay(1)
        );
    }

    /**
     * Returns a handler taking a completion callback; onComplete runs only when the rewarded video
     * succeeds, while openingLock is released on both outcomes.
     */
    static public Consumer<Runnable> createFreeDailyGemsOnClick(Lock openingLock,
                                                                DailyGemsManager dailyGemsManager,
                                                                final PlayerStats playerStats) {
        return onComplete -> {
            Consumer<Boolean> onClosed = (watchedAd) -> {
                onComplete.run();
                // The reward amount is drawn once the ad succeeds and goes both to the chest view
                // and to analytics.
                Integer gems = GameStats.RANDOM_GOLD_GIFT.get();
                LowResolutionStage lowResolutionStage = ServiceProvider.get(LowResolutionStage.class);
                lowResolutionStage.addResizable(new OpenGoldChestResizable(
                        () -> {
                            ServiceProvider.get(AnalyticsManager.class).onDailyFreeGemsOpened(gems);
                            openingLock.unlock();
                        },
                        playerStats, gems, true, true, "dailyGems"));
            };
            AdService adService = ServiceProvider.get(AdService.class);
            adService.showRewardedVideoWithResizable(() -> {
                // Advances to the next chest delay before showing the reward, so the availability
                // check sees a fresh timer.
                dailyGemsManager.startNextChestTimer();
                onClosed.accept(true);
                // Releases the lock right after queuing the chest; the chest's own close callback
                // releases it again.
                openingLock.unlock();
            }, openingLock::unlock);
        };
    }

    static public SequenceAction createChestLandingAction(
            CompletionBarrierAction showCompleteAction,
            CompletionBarrierAction onCompleteShowAction) {
        // The 1500-unit drop matches the y of 1500 set in onShow, so the icon lands at 0 after
        // 0.2s; the two barriers then complete in order before the endless bouncing starts.
        return Actions.sequence(Actions.moveBy(0, -1500, 0.2f, Interpolation.linear),
                showCompleteAction,
                onCompleteShowAction,
                Actions.forever( createBouncingAction() ));
    }

    private void updateVisual() {
        if (dailyGemsManager.areGemsAvailable()) {
            log.debug("going for a onshow from updatevisual");
            // A fresh barrier of count 1 that no other action waits on, used when no caller needs
            // to know the show finished.
            onShow(new CompletionBarrierAction(1));
        } else {
            setVisible(false);
        }
    }

    public void onShow(final CompletionBarrierAction onCompleteShowAction) {
        // Nothing is animated in this case and visibility is left as it is.
        if (!dailyGemsManager.areGemsAvailable()) {
            //Make sure we let down the lock even in error scenarios.
            onCompleteShowAction.hit();
            return;
        }
        // Resetting actions, rotation, alphas and shadow scale lets repeated calls replay the
        // entrance from the same start.
        giftIcon.clearActions();
        giftIcon.setRotation(0);

        setVisible(true);
        final CompletionBarrierAction onCompleteLandingAction = new CompletionBarrierAction(1);

        notification.getColor().a = 0;

        godrayGroup.getColor().a = 0;
        glowGroup.getColor().a = 0;

        shadow.setOrigin(Align.center);
        shadow.setScale(0);

        giftIcon.setOrigin(Align.center);
        giftIcon.setPosition(0, 1500);
        giftIcon.addAction( createChestLandingAction(onCompleteLandingAction, onCompleteShowAction));
        // The shadow grows from 0 to full size over the same 0.2s as the drop.
        shadow.addAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.linear));
        // Godray, glow and dot each wait on the landing barrier, then 0.2s, then fade in over
        // 0.1s.
        godrayGroup.addAction(Actions.sequence( onCompleteLandingAction.lock(), Actions.delay(0.2f), Actions.fadeIn( 0.1f)));
        glowGroup.addAction(Actions.sequence( onCompleteLandingAction.lock(), Actions.delay(0.2f), Actions.fadeIn( 0.1f)));
        notification.addAction(Actions.sequence( onCompleteLandingAction.lock(), Actions.delay(0.2f), Actions.fadeIn( 0.1f)));
    }
}
