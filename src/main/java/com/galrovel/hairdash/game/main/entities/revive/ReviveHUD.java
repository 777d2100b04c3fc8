/*
 * Shows a revive overlay after the player dies, with a countdown bar, a cancel button and up to
 * two ways to revive: spending gems (rogue mode only) or watching a rewarded ad (while ad revives
 * remain). The constructor builds the layout, combines each exit callback with unregistering the
 * ad availability observer, and registers that observer last. The panel stays transparent until
 * show() releases the completion barrier, which fades it in, slides the button stack and starts
 * the per-frame bar update. act() drains lifeTimer only while timerCanDecrease is set, and the ad
 * observer, both buttons and the shop callback toggle that flag. One shared Lock gates all touch
 * handlers, and paths that return to the panel unlock it.
 */
package com.galrovel.hairdash.game.main.entities.revive;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static com.galrovel.hairdash.game.main.entities.new_shop.ShopBuilder.createShop;
import static com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode.LEVEL;
import static com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE;
import static com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD;
import static com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer.PatternPoolConfiguration.GameMode.WORLD_TUTORIAL;
import static com.galrovel.hairdash.utilities.Utility.wrap;
import static com.galrovel.hairdash.utilities.constants.ColorConstants.FONT_YELLOW_1;
import static com.galrovel.hairdash.utilities.manager.TranslationManager.getTranslationBundle;
import static com.galrovel.hairdash.utilities.scene2d.ColorUtils.lighter;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.addStrictLockTouchdownListener;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.horizontalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.verticalGroup;
import static com.galrovel.hairdash.utilities.scene2d.UIS.BEIGE_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.GREEN_BUTTON_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText140;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldText70;
import static com.galrovel.hairdash.utilities.scene2d.UIS.green;
import static com.galrovel.hairdash.utilities.scene2d.UIS.semiBoldText70;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.HighResolutionStage;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.utilities.AdAvailabilityObserver;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ReviveHUD extends NonOpaqueResizable {

    /**
     * Full countdown length; the bar's width is lifeTimer as a fraction of this, and the timer is
     * refilled to it after the shop closes.
     */
    private static final float RESURRECT_TIMER = 6f; // In seconds

    /**
     * Barrier with a count of one, so the single hit() in show() releases both entrance sequences
     * waiting on it.
     */
    private final CompletionBarrierAction appeared;

    /**
     * Seconds left before the revive is cancelled; act() lowers it without clamping, and the bar
     * action ends the HUD once it reaches zero or below.
     */
    private float lifeTimer;
    /**
     * Gates the countdown so it only runs while an ad is available and no ad or shop is in
     * progress.
     */
    private boolean timerCanDecrease;

    private final TextureActor timerBar;
    /**
     * Full bar width chosen from the number of revive buttons shown.
     */
    private final float lifeBarWidth;

    private static final float LIFE_BAR_WIDTH = 1025f;
    private static final float SMALLER_LIFE_BAR_WIDTH = 490f;

    /**
     * Kept as a field so the timer expiry in startTimerBarReviveDelayAction runs the same wrapped
     * cancel as the cancel button.
     */
    private final Runnable cancelRevive;

    public ReviveHUD(Runnable reviveCallback,
                     Runnable cancelCallback,
                     Runnable restartCallback,
                     int reviveCount,
                     PatternPoolsSequencer.PatternPoolConfiguration.GameMode gameMode,
                     int score,
                     int highScore,
                     int level,
                     int highestLevel,
                     int rogueLevel,
                     int worldLevel,
                     PlayerStats playerStats) {

        // The HUD itself ignores touches; only its buttons receive them.
        setTouchable(Touchable.childrenOnly);

        // Shared by the cancel, restart and both green button handlers; paths that leave the HUD
        // open again must unlock it or every button stays dead.
        Lock lock = new Lock();

        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        Skin skin = ServiceProvider.get(Skin.class);
        AdService adService = ServiceProvider.get(AdService.class);

        final TextureActor adIcon = actor(hdSkin, "Hd/UI/Chest/icon_video_ad")
            .color(GREEN_BUTTON_LABEL_COLOR);

        Actor spinnerIcon = scaleSize(actor(UIS.hdSkin(), "Hd/UI/Common/spinner-circle")
            .color(GREEN_BUTTON_LABEL_COLOR), 0.4f);

        Container<Actor> spinner = container(spinnerIcon).padTop(-18f);
        spinnerIcon.setOrigin(Align.center);

        // Keeps the spinner rotating for as long as it is shown while an ad loads.
        spinnerIcon.addAction(forever(Actions.rotateBy(-180f, 1f)));

        Container<Stack> adIconStack = container(new Stack(
            container(adIcon),
            container(spinner)
        ));

        // Starts with the spinner shown and the ad icon hidden until the observer reports an
        // available ad.
        adIcon.setVisible(false);

        // Ties the countdown to ad availability: while no ad is loaded the timer is frozen, so the
        // player is not timed out waiting for the video option.
        AdAvailabilityObserver observer = new AdAvailabilityObserver() {
            @Override
            public void onAdAvailable() {
                timerCanDecrease = true;

                adIcon.setVisible(true);
                spinner.setVisible(false);
            }

            @Override
            public void onAdUnavailable() {
                timerCanDecrease = false;

                adIcon.setVisible(false);
                spinner.setVisible(true);
            }
        };

        // Each exit path is combined with removing the observer, so availability changes stop
        // reaching this HUD after it leaves.
        final Runnable revive = wrap(reviveCallback, () -> adService.removeRewardedAdAvailabilityObserver(observer));

        final Runnable cancel = wrap(cancelCallback, () -> adService.removeRewardedAdAvailabilityObserver(observer));

        final Runnable restart = wrap(restartCallback, () -> adService.removeRewardedAdAvailabilityObserver(observer));

        appeared = new CompletionBarrierAction(1);

        cancelRevive = cancel;

        // LEVEL mode shows level and highest level, other modes show score and best; these labels
        // are only placed in the layout in ROGUE mode.
        final CustomLabel title = boldText70(
            gameMode == LEVEL
                ? getTranslationBundle().get("levelLabel")
                : getTranslationBundle().get("scoreLabel"),
            BEIGE_LABEL_COLOR);

        final CustomLabel value = semiBoldText70(gameMode == LEVEL
                ? String.valueOf(level)
                : String.valueOf(score),
            BEIGE_LABEL_COLOR);

        final CustomLabel title2 = boldText70(
            gameMode == LEVEL
                ? getTranslationBundle().get("stageLabel")
                : getTranslationBundle().get("bestLabel"),
            BEIGE_LABEL_COLOR);

        final CustomLabel value2 = semiBoldText70(gameMode == LEVEL
                ? String.valueOf(highestLevel)
                : String.valueOf(highScore),
            BEIGE_LABEL_COLOR);

        final CustomLabel reviveMessage = boldText140(
            getTranslationBundle().get("reviveLabel"),
            FONT_YELLOW_1);

        final Actor cancelIcon = scaleSize(actor(hdSkin, "Hd/UI/Icons/btnIconCancel"), 1.5f);
        cancelIcon.setColor(FONT_YELLOW_1);
        // Cancel icon is drawn at half opacity on top of the yellow tint.
        cancelIcon.getColor().a = 0.5f;

        final Actor coinIcon = scaleSize(actor(hdSkin, "Hd/UI/Common/icon_gem"), 0.7f);

        // Uses the revive count as passed in, before it is overwritten below; e.g. count 3 costs
        // 90 gems.
        int price = computeRevivePrice(reviveCount);

        final CustomLabel priceLabel = boldText70(String.valueOf(price), GREEN_BUTTON_LABEL_COLOR);

        final Actor restartIcon = scaleSize(actor(
            hdSkin,
            "Hd/UI/Icons/btnIconReset")
            .color(GREEN_BUTTON_LABEL_COLOR), 2f);

        lifeTimer = RESURRECT_TIMER;

        timerBar = new TextureActor(skin.getRegion("UI/Potions/timer_bar"));

        Stack cancelButton = new Stack();
        cancelButton.add(container(cancelIcon).pad(5f));

        Stack timerButton = new Stack();
        timerButton.add(container(reviveMessage).padRight(215f).padLeft(215f));
        timerButton.add(container(cancelButton).right());

        // Removes the HUD before running cancel, and the shared lock keeps a second touch from
        // firing during this.
        addStrictLockTouchdownListener(cancelButton, lock, () -> {
            remove();
            cancelRevive.run();
        });

        int maxRevive = 2;
        // Converts the revive count into ad revives left: count 1 gives 2, count 2 gives 1, count
        // 3 gives 0, which hides the ad button; the label then reads " (1/2)" and so on.
        reviveCount = maxRevive - (reviveCount - 1);
        final Color lightGold = lighter(new Color(Color.GOLD), 0.1F);
        HorizontalGroup adLabelHorizontalGroup = horizontalGroup(0,
            boldText70(" (" + reviveCount, lightGold),
            boldText70("/" + maxRevive + ")", lightGold)
        );

        timerCanDecrease = false;
        HorizontalGroup contentVideoButton = horizontalGroup(20,
            adIconStack,
            container(
                boldText70(
                    getTranslationBundle().get("adLabel"),
                    GREEN_BUTTON_LABEL_COLOR)).padBottom(4f),
            adLabelHorizontalGroup);

        // Freezes the timer while the ad plays; the first callback logs analytics and revives, the
        // second unlocks and resumes the countdown. The rogue score ratio uses 1 when highScore is
        // 0 to avoid dividing by zero; e.g. score 150 with best 300 logs 0.5.
        CustomButton watchVideoButton = green(contentVideoButton, lock, () -> {
            timerCanDecrease = false;

            adService.showRewardedVideoWithResizable(() -> {
                if (gameMode == WORLD || gameMode == WORLD_TUTORIAL) {
                    ServiceProvider.get(AnalyticsManager.class).onRevivedWorldWithAd(score, worldLevel);
                } else if (gameMode == ROGUE) {
                    ServiceProvider.get(AnalyticsManager.class).onRevivedRogueWithAd(score, rogueLevel, highScore == 0 ? 1 : (float) score / highScore);
                }

                remove();
                revive.run();
            }, () -> {
                lock.unlock();
                timerCanDecrease = true;
            });
        });

        HorizontalGroup contentSimpleButton = horizontalGroup(20,
            coinIcon,
            container(priceLabel).padBottom(4f)
        );
        // Freezes the timer; without enough gems it opens the shop, whose close callback restores
        // the screen name, unlocks, refills the timer and resumes it, otherwise it logs, deducts
        // the price and revives.
        CustomButton simpleReviveButton = green(contentSimpleButton, lock, () -> {
            timerCanDecrease = false;

            AnalyticsManager analyticsManager = ServiceProvider.get(AnalyticsManager.class);
            if (playerStats.getGolds() < price) { // Cannot afford
                // TODO Extract constants!
                analyticsManager.onShopOpenedBecauseNoMoney(gameMode == ROGUE ? "reviveRogue" : "reviveWorld");
                analyticsManager.onScreenChanged("Shop");

                ServiceProvider.get(HighResolutionStage.class).addResizable(createShop(
                    playerStats,
                    () -> {
                        // TODO Extract constants!
                        analyticsManager.onScreenChanged(gameMode == ROGUE ? "RogueInGame" : "WorldInGame");

                        lock.unlock();
                        lifeTimer = RESURRECT_TIMER;
                        timerCanDecrease = true;
                    },
                    0,
                    Utility.nullConsumer()
                ));
            } else {
                if (gameMode == WORLD || gameMode == WORLD_TUTORIAL) {
                    analyticsManager.onRevivedWithGemsInWorld(price, worldLevel);
                } else if (gameMode == ROGUE) {
                    analyticsManager.onRevivedWithGemsInRogue(price, rogueLevel);
                }

                playerStats.setGolds(playerStats.getGolds() - price);

                remove();
                revive.run();
            }
        });

        addStrictLockTouchdownListener(restartIcon, lock, restart);

        Table buttons = new Table();
        buttons.defaults().pad(30f).grow().width(500f);

        // Counts the revive buttons added, which picks the bar width.
        int buttonCount = 0; // 1 = smaller, 2 = bigger

        // Rogue mode offers the gem revive; other modes instead pulse the ad button content from
        // full alpha to half over one second after a half-second hold.
        if (gameMode == ROGUE) {
            buttons.add(simpleReviveButton).uniform();
            buttonCount++;
        } else {
            contentVideoButton.addAction(forever(sequence(
                alpha(1),
                delay(0.5f),
                alpha(0.5f, 1f, Interpolation.pow2In))));
        }

        // The ad button appears only while ad revives remain.
        if (reviveCount > 0) {
            buttons.add(watchVideoButton).uniform().row();
            buttonCount++;
        }

        // Two buttons give 1025; one or none give 490.
        lifeBarWidth = buttonCount == 2 ? LIFE_BAR_WIDTH : SMALLER_LIFE_BAR_WIDTH;
        // lifeTimer is still full here, so this sets the full width.
        timerBar.setWidth(lifeTimer * lifeBarWidth / RESURRECT_TIMER);

        Stack stack = new Stack();
        Actor bkg = UIS.darkBkg();
        // Dims the backdrop to 75 percent opacity.
        bkg.getColor().a = 0.75f;

        stack.add(bkg);
        stack.add(verticalGroup(0,
            timerButton,
            timerBar,
            buttons
        ));

        Table buttonsTable = new Table();

        // Score and best labels are stacked above the panel only in rogue mode.
        if (gameMode == ROGUE) {
            buttonsTable.add(title).row();
            buttonsTable.add(value).padBottom(100f).row();

            buttonsTable.add(title2).row();
            buttonsTable.add(value2).padBottom(100f).row();
        }

        buttonsTable.add(stack).row();

        Table table = new Table();
        table.setFillParent(true);
        // Anchors the whole panel to the bottom-right of the screen.
        table.add(buttonsTable).bottom().right().padBottom(50f).padRight(100f).expand();

        // Both parts start transparent, and the stack is also hidden so its buttons cannot be
        // touched before it appears.
        buttonsTable.getColor().a = 0;
        stack.getColor().a = 0f;
        stack.setVisible(false);

        final ReviveHUD actor = this;

        // Both sequences wait on the barrier; the table fades in over 0.1s, while the stack waits
        // 0.4s, becomes visible, slides, then starts the bar update.
        buttonsTable.addAction(sequence(appeared.lock(), fadeIn(0.1f)));
        stack.addAction(sequence(
            appeared.lock(),
            delay(0.4f),
            visible(true),
            ActionBuilders.slide(stack, 0, -50),
            run(() -> actor.startTimerBarReviveDelayAction())
        ));

        addActor(table);

        // Registered only after every actor the observer touches exists.
        adService.registerRewardedAdAvailabilityObserver(observer);
    }

    /**
     * Price grows linearly with the revive count: 30 gems per revive.
     */
    private static int computeRevivePrice(int reviveCount) {
        // TODO Extract constants!
        return reviveCount * 30;
    }

    @Override
    public void act(float delta) {
        // Runs actions first, including the bar update, then lowers the timer if allowed.
        super.act(delta);

        if (!timerCanDecrease) {
            return;
        }

        lifeTimer -= delta;
    }

    /**
     * Resets the bar to full, then every frame sets its width to the remaining fraction; e.g. 3 of
     * 6 seconds on a 1025 bar gives 512.5. At zero it removes the HUD, cancels and clears the
     * bar's actions so the forever loop stops and cancel runs once.
     */
    private void startTimerBarReviveDelayAction() {
        timerBar.setWidth(lifeBarWidth);
        timerBar.addAction(forever(run(() -> {
            timerBar.setWidth(lifeBarWidth * lifeTimer / RESURRECT_TIMER);
            if (lifeTimer <= 0) {
                remove();
                cancelRevive.run();
                timerBar.clearActions();
            }
        })));
    }

    /**
     * Releases the barrier so the entrance animations and countdown bar begin.
     */
    @Override
    public void show() {
        appeared.hit();
    }
}
