/*
 * A home-screen button that shows a spinning gold gift chest while daily gems can be claimed. The
 * button hides itself whenever the gems manager reports none available; it re-checks through a
 * callback from the manager and when the shop closes. Touching it takes the parent lock and opens
 * the shop, and closing the shop releases the lock. A static helper builds the claim action: it
 * plays a rewarded video, restarts the chest timer and shows the opened chest.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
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
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.services.ServiceProvider.get;

public class ChestButton extends Stack {
    /**
     * Read by updateVisual to decide visibility; it also calls updateVisual back through the
     * callback registered in the constructor.
     */
    private final DailyGemsManager dailyGemsManager;

    public ChestButton(DailyGemsManager dailyGemsManager, ProfileManager profileManager, Lock parentLock) {
        HDSkin skin = get(HDSkin.class);
        this.setTouchable(Touchable.enabled);

        this.dailyGemsManager = dailyGemsManager;
        // The manager calls updateVisual when its state changes, so the button shows and hides
        // itself without the caller polling.
        dailyGemsManager.registerCallback(this::updateVisual);

        Actor exclamationMark = UIS.createNotificationDot(skin);
        Actor chestImage = actor(skin, "Hd/UI/Icons/icon_gift_golden");
        Actor godrayImage = actor(skin, "Hd/UI/Chest/godray");
        Actor whiteGlowImage = actor(skin, "Hd/UI/Chest/white_glow");

        scaleSize(godrayImage, 0.25f);
        scaleSize(whiteGlowImage, 0.5f);

        Group whiteGlowGroup = new Group();
        whiteGlowGroup.addActor(whiteGlowImage);
        Layouts.centerInParent(whiteGlowImage, whiteGlowGroup);

        Group godRayGroup = new Group();
        godRayGroup.addActor(godrayImage);
        Layouts.centerInParent(godrayImage, godRayGroup);

        Actor bkg = UIS.darkBkg();
        bkg.getColor().a = 0.7f;

        // Layers from back to front: a dark 70%-opaque backing, a yellow glow, the rotating god
        // rays, then the chest icon.
        Stack stack = new Stack();
        stack.add(bkg);
        stack.add(container(whiteGlowGroup));
        stack.add(container(godRayGroup));
        // A negative pad lets the chest icon spill 10 units past its cell on each side.
        stack.add(container(chestImage).pad(-10));

        whiteGlowImage.setColor(ColorConstants.FONT_YELLOW_1);
        whiteGlowImage.getColor().a = 0.3f;

        godrayImage.setColor(ColorConstants.FONT_YELLOW_1);
        // The origin must be centred before rotating, or the rays would turn around their
        // bottom-left corner.
        godrayImage.setOrigin(Align.center);
        // One half turn every 10 seconds, repeated with no end.
        godrayImage.addAction(Actions.forever(Actions.rotateBy(180, 10)));
        // The touch is taken only when the parent lock is acquired. The shop's close callback
        // refreshes visibility and releases that same lock, so other locked UI stays blocked while
        // the shop is open.
        Layouts.addStrictLockTouchdownListener(stack, parentLock, () -> {
            get(HDUIStage.class).addTopUIResizableAndShow(ShopBuilder.createShop(profileManager.getPlayerStats(), () -> {
                updateVisual();
                parentLock.unlock();
            }, 0, Utility.nullConsumer()));
        });

        this.add(stack);
        // The notification dot sits at the top-right corner, pushed 20 units outward on both axes.
        this.add(Layouts.container(exclamationMark).top().right().padTop(-20).padRight(-20));
        updateVisual();
        this.pack();
        // Runs after updateVisual, so a gems process that has not started keeps the button hidden
        // even when gems are reported available.
        if (!dailyGemsManager.isGemsProcessStarted()) {
            this.setVisible(false);
        }
    }

    /**
     * Returns a click action; its Runnable argument runs after the player dismisses the opened
     * chest. A completed rewarded video starts the next chest timer, shows the chest with a random
     * gold gift amount and releases the lock. A failed or skipped video only releases the lock.
     * The chest's dismiss callback logs analytics and releases the lock again before running the
     * Runnable.
     */
    public static Consumer<Runnable> createFreeDailyGemsOnClick(Lock lock, DailyGemsManager dailyGemsManager,
                                                                PlayerStats playerStats) {
        return x -> {
            Consumer<Boolean> onRewardEarned = unused -> {
                Integer gems = GameStats.RANDOM_GOLD_GIFT.get();
                LowResolutionStage stage = ServiceProvider.get(LowResolutionStage.class);
                OpenGoldChestResizable gemsResizable = new OpenGoldChestResizable(() -> {
                    ServiceProvider.get(AnalyticsManager.class).onDailyFreeGemsOpened(gems);
                    lock.unlock();
                    x.run();
                }, playerStats, gems, true, true, "dailyGems");
                stage.addResizable(gemsResizable);
            };
            AdService adService = ServiceProvider.get(AdService.class);
            adService.showRewardedVideoWithResizable(() -> {
                dailyGemsManager.startNextChestTimer();
                onRewardEarned.accept(true);
                lock.unlock();
            }, lock::unlock);
        };
    }


    /**
     * Visibility follows areGemsAvailable.
     */
    private void updateVisual() {
        if (dailyGemsManager.areGemsAvailable()) {
            this.setVisible(true);
        } else {
            this.setVisible(false);
        }
    }
}
