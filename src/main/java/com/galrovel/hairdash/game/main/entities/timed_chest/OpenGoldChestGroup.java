/*
 * Plays the chest-opening reward sequence on a full-size group. A transparent backdrop blocks
 * touches to whatever lies behind. show() starts the falling-chest animation. After 0.3 s a tap
 * prompt appears, and the first tap bounces the chest and then replaces it with an opened chest, a
 * white flash, a pulsing god ray and a gem counter. A doubled reward first counts to half, then a
 * stamped "x2" counts on to the full amount. After about 1.3 s the chest fades and a button row
 * appears. "Continue" calls onCompletion. The rewarded-video button, when extraGoldEligible is
 * set, hides this group and shows a new OpenGoldChestResizable for the same amount.
 */
package com.galrovel.hairdash.game.main.entities.timed_chest;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.LowResolutionStage;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModeHUDFactories;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.ChestRewardGroup;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.IncrementalCounter;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.galrovel.hairdash.utilities.constants.ColorConstants.FONT_YELLOW_1;
import static com.galrovel.hairdash.utilities.constants.HyperCasualStyle.YELLOW_TEXT_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.bouncyGrowAndPeriodicSqueeze;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.prepareStamp;
import static com.galrovel.hairdash.utilities.scene2d.ActionBuilders.rotateLeftAndRight;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.addTouchdownListener;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.text;

public class OpenGoldChestGroup extends ChestRewardGroup {

    /**
     * When true, goldEarned already includes the doubling, and the counter first shows only half
     * of it.
     */
    private final boolean isDoubled;
    private final PlayerStats playerStats;

    /**
     * The white flash layer. Chest sprites are inserted beneath it with addActorBefore, so the
     * flash covers them while it fades.
     */
    private final Actor whiteOverlay;

    /**
     * A fully transparent layer that is kept at the group's size and consumes touches.
     */
    private final Actor transparentBackground;
    private final Container<Actor> exitButton;

    private final Skin skin;

    /**
     * These stay null until the first tap runs chestOpening(). The delayed fade in
     * triggerTapToClose relies on them being set by then.
     */
    private TextureActor chestOpened;
    private TextureActor chestGodray;

    private IncrementalCounter goldGroup;

    /**
     * Decides whether the double-reward button is shown and whether "Continue" is delayed behind
     * it.
     */
    private final boolean extraGoldEligible;
    /**
     * Compared with "dailyGems" to decide which analytics events fire.
     */
    private final String provenance;
    private final int goldEarned;

    OpenGoldChestGroup(int goldEarned, boolean isDoubled, PlayerStats playerStats, boolean extraGoldEligible, String provenance, Skin skin) {

        this.goldEarned = goldEarned;
        this.isDoubled = isDoubled;
        this.playerStats = playerStats;
        this.extraGoldEligible = extraGoldEligible;
        this.provenance = provenance;

        // Makes the whole group touchable, so the backdrop's listener can catch touches across its
        // full area.
        setTouchable(Touchable.enabled);

        whiteOverlay = TextureActor.of(skin, "UI/Rogue/GameOver/white_pixel");

        transparentBackground = TextureActor.of(skin, "UI/Rogue/GameOver/white_pixel");
        transparentBackground.getColor().a = 0f;
        // Copies the group's size every frame, so the backdrop follows later resizes without any
        // explicit call.
        transparentBackground.addAction(Actions.forever(Actions.run(() -> {
            transparentBackground.setWidth(getWidth());
            transparentBackground.setHeight(getHeight());
        })));
        transparentBackground.setTouchable(Touchable.enabled);
        // Swallows touches so they don't reach the actors behind this group
        transparentBackground.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });

        // The cross is scaled by 4 inside a 60x60 container and hidden. setSize later places it in
        // the top-right corner.
        exitButton = container(scaleSize(actor(skin, "UI/GameOver/Resizables/cross"), 4f));
        exitButton.setSize(60f, 60f);
        exitButton.padLeft(30f).padBottom(30f);
        exitButton.setTouchable(Touchable.enabled);
        exitButton.setVisible(false);
        addTouchdownListener(exitButton, () -> onCompletion.run());

        this.skin = skin;

        whiteOverlay.setVisible(false);

        addActor(transparentBackground);
        // Added after the backdrop so the overlay draws above it. Actors added later with addActor
        // draw above the overlay.
        addActor(whiteOverlay);
    }

    /**
     * Centres the label horizontally at y = 150 and starts it at scale 0 with its origin at the
     * bottom, so it grows up from its baseline. Transform must be on for the scale and the wobble
     * rotation to render on a group.
     */
    private static void layoutTapLabelAndBlink(ScalableLabel tapLabel, float width) {
        tapLabel.setColor(FONT_YELLOW_1);

        tapLabel.setX((width - tapLabel.getWidth()) / 2);
        tapLabel.setY(150);
        tapLabel.setTransform(true);
        tapLabel.setScale(0f);
        tapLabel.setOrigin(Align.bottom);
        tapLabel.addAction(bouncyGrowAndPeriodicSqueeze(2.6f, 2f));
        tapLabel.addAction(rotateLeftAndRight());
    }

    @Override
    public void show() {
        // The frames come from the regions named "chest_falling" in the skin, at 0.07 s per frame.
        CustomDurationAnimationActor chestFalling = new CustomDurationAnimationActor(
                new CustomDurationAnimation(0.07f, TextureUtils.getAnimationsRegionsArray(
                        "UI/Rogue/GameOver/Chest/",
                        "chest_falling",
                        skin)), false, false, false, 0, false);
        // Inserted before the white overlay, so a later flash draws over the chest.
        addActorBefore(whiteOverlay, chestFalling);
        Layouts.centerXInParent(chestFalling, this);
        // The chest rests at y = 24, and the tap bounce below returns it to this same height.
        chestFalling.setY(24f);
        chestFalling.setOrigin(Align.bottom);
        chestFalling.startAnimation();

        // The tap prompt and the tap catcher appear only 0.3 s after the animation starts, so
        // earlier taps do nothing.
        chestFalling.addAction(Actions.delay(0.3f, Actions.run(() -> triggerTapToOpenAction(chestFalling))));
    }

    private void triggerTapToOpenAction(CustomDurationAnimationActor chestFalling) {
        ScalableLabel tapLabel = new ScalableLabel(FontManager.getInstance().get("COMSPOT_ULTRA_140"), 2).text(TranslationManager.getTranslationBundle().get("tapPrompt"));

        addActor(tapLabel);

        layoutTapLabelAndBlink(tapLabel, getWidth());

        // An invisible, touchable layer the size of the whole group, so a tap anywhere opens the
        // chest.
        BaseGroup tapGroup = new BaseGroup(0, 0, getWidth(), getHeight(), Touchable.enabled, false);

        addActor(tapGroup);

        tapGroup.addListener(new InputListener() {

            final int counter = 0;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Clears the falling animation's pending actions, including the delayed prompt
                // trigger, before the bounce is applied.
                chestFalling.clearActions();
                chestFalling.setScale(0.9f, 0.9f);
                // From a squash of 0.9 the chest grows to 1.05, rises from 24 to 32 and tilts 3
                // degrees in the first 0.1 s, then settles back over the next 0.1 s. The chest is
                // removed at the 0.1 s mark, so the settling half is mostly not seen.
                chestFalling.addAction(Actions.parallel(
                        Actions.sequence(
                                Actions.scaleTo(1.05f, 1.05f, 0.1f, Interpolation.pow2Out),
                                Actions.scaleTo(1, 1, 0.1f, Interpolation.pow2In)
                        ),
                        Actions.sequence(
                                Actions.moveTo(chestFalling.getX(), 32f, 0.1f, Interpolation.pow2Out),
                                Actions.moveTo(chestFalling.getX(), 24f, 0.1f, Interpolation.pow2In)
                        ),
                        Actions.sequence(
                                Actions.rotateTo(3, 0.05f, Interpolation.pow2Out),
                                Actions.delay(0.1f),
                                Actions.rotateTo(0, 0.05f, Interpolation.pow2In)

                        )
                ));
                // The chest swap is driven from the label's own action sequence. After 0.1 s the
                // chest is removed and the opened state is built, then the label fades for 0.1 s
                // and removes itself.
                tapLabel.addAction(Actions.sequence(
                        Actions.delay(0.1f, Actions.run(() -> {
                            chestFalling.remove();
                            chestOpening();
                        })),
                        Actions.fadeOut(0.1F),
                        Actions.removeActor()
                ));

                // Removing the catcher at once means only the first tap is handled. Returning true
                // keeps the touch from reaching other actors.
                tapGroup.remove();
                return true;
            }
        });
    }

    /**
     * Builds the final button row straight away but keeps it hidden. A timed sequence fades out
     * the opened chest and the god ray after 1.0 s and reveals the row 0.3 s later.
     */
    private void triggerTapToClose() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Lock lock = new Lock();
        // "Continue" gets its own new Lock rather than the one shared by the double-reward button.
        Group nextRewardButton = RogueModeHUDFactories.createButton(
                TranslationManager.getTranslationBundle().get("continueButton"),
                () -> {
                    // Fires the "didn't click extra daily gems" event only when the extra offer
                    // was available and the reward came from daily gems.
                    if (extraGoldEligible && provenance.equals("dailyGems")) {
                        ServiceProvider.get(AnalyticsManager.class).onDidntClickOnExtraDailyGems();
                    }
                    onCompletion.run();
                },
                new Color(0.2f, 0.2f, 0.2f, 1f),
                this.skin,
                new Lock(),
                true,
                new Color(0.5f, 0.5f, 0.5f, 1f)
                , 170, 50, 40
        );

        Color secondButtonColor = ColorUtils.darker(new Color(Color.GOLD), 0.2f);
        // The leading spaces in the caption leave room for the video icon that is added to this
        // button below.
        Group doubleRewardButton = RogueModeHUDFactories.createButton(
                "         " + TranslationManager.getTranslationBundle().get("doubleGemsButton"),
                () -> {
                    // The first callback runs when the rewarded video pays out. lock::unlock is
                    // passed as the second callback.
                    ServiceProvider.get(AdService.class).showRewardedVideoWithResizable(() -> {
                        if (provenance.equals("dailyGems")) {
                            ServiceProvider.get(AnalyticsManager.class).onClickedExtraDailyGems();
                            ServiceProvider.get(AnalyticsManager.class).onExtraDailyGemsThroughAd();
                        }

                        // Hides this group rather than removing it. The follow-up popup receives
                        // onCompletion, so the flow ends through that popup.
                        setVisible(false);

                        // The follow-up shows the same goldEarned, with both flags false and
                        // "untracked" provenance, so the daily-gems analytics branch cannot fire
                        // again.
                        ServiceProvider.get(LowResolutionStage.class).addResizable(new OpenGoldChestResizable(
                                () -> onCompletion.run(),
                                playerStats,
                                goldEarned,
                                false,
                                false,
                                "untracked"
                        ));
                    }, lock::unlock);
                },
                secondButtonColor,
                this.skin,
                lock,
                true,
                UIS.BROWN_BUTTON_LABEL_COLOR
                , 250, 50, 40
        );
        ScalableLabel tvLabel = text(TranslationManager.getTranslationBundle().get("bonusDoubleGemsLabel"), 20, Color.WHITE);
        tvLabel.setColor(YELLOW_TEXT_COLOR);

        Actor tvIcon = scaleSize(actor(skin, "Hd/UI/Chest/icon_video_ad"), 0.6f);
        tvIcon.setColor(UIS.BROWN_BUTTON_LABEL_COLOR);
        doubleRewardButton.addActor(tvIcon);
        doubleRewardButton.addActor(tvLabel);
        Layouts.centerYInParent(tvIcon, doubleRewardButton);
        // Places the bonus label 4 units above the button's top edge, outside the button's own
        // bounds.
        tvLabel.setY(doubleRewardButton.getHeight() + 4f);
        Layouts.centerXInParent(tvLabel, doubleRewardButton);

        HorizontalGroup horizontalGroup = new HorizontalGroup();
        horizontalGroup.addActor(doubleRewardButton);
        // An empty 20-wide actor acts as the gap. btnSize adds the same 20 to the two button
        // widths, so the row's preset width matches its contents.
        horizontalGroup.addActor(new BaseGroup(0, 0, 20, 0, Touchable.disabled, false));
        horizontalGroup.addActor(nextRewardButton);
        final float btnSize = doubleRewardButton.getWidth() + 20f + nextRewardButton.getWidth();
        horizontalGroup.setSize(btnSize, doubleRewardButton.getHeight());
        horizontalGroup.layout();

        addActor(horizontalGroup);
        Layouts.centerXInParent(horizontalGroup, this);
        horizontalGroup.setY(20f);
        horizontalGroup.setVisible(false);

        addAction(Actions.sequence(
                Actions.delay(1.0f),
                Actions.run(() -> {
                    chestOpened.addAction(Actions.fadeOut(0.3f));
                    chestGodray.clearActions();
                    chestGodray.addAction(Actions.fadeOut(0.3f));
                }),
                Actions.delay(0.3f),
                Actions.run(() -> {
                    horizontalGroup.setVisible(true);
                    // The row is made visible but fully transparent before the slide is added.
                    horizontalGroup.getColor().a = 0f;
                    nextRewardButton.getColor().a = 0f;
                    nextRewardButton.setVisible(false);

                    horizontalGroup.addAction(ActionBuilders.slide(horizontalGroup, 0, -10));
                    // With the extra offer, "Continue" appears 0.8 s after the row and fades in
                    // over 0.1 s, which gives the double-reward button the spotlight first.
                    // Without the offer it is shown at full alpha at once.
                    if (extraGoldEligible) {
                        nextRewardButton.addAction(Actions.sequence(
                                Actions.delay(0.8f),
                                Actions.visible(true),
                                Actions.fadeIn(0.1f)
                        ));
                    } else {
                        nextRewardButton.getColor().a = 1f;
                        nextRewardButton.setVisible(true);
                    }
                })
        ));

        // Without the offer only the double-reward button is hidden; it stays in the row.
        if (!extraGoldEligible) {
            doubleRewardButton.setVisible(false);
        }
    }

    /**
     * Runs once, from the first tap on the falling chest. It hides the level header, flashes the
     * white overlay from 0.5 alpha to clear over 0.8 s after a 0.05 s delay, and swaps in the
     * opened chest with its god ray. It then schedules the button row and counts the gem reward up
     * from zero.
     */
    private void chestOpening() {
        hideLevelHeader.run();
        whiteOverlay.getColor().a = 0.5f;
        whiteOverlay.setVisible(true);
        whiteOverlay.addAction(Actions.delay(0.05f, Actions.fadeOut(0.8f, Interpolation.circleOut)));

        chestOpened = TextureActor.of(skin, "UI/Rogue/GameOver/Chest/chest_opened");
        chestGodray = TextureActor.of(skin, "UI/Rogue/GameOver/Chest/chest_godray");

        addActorBefore(whiteOverlay, chestOpened);
        addActorBefore(whiteOverlay, chestGodray);

        // Called as soon as both sprites exist, because the sequence it schedules fades
        // chestOpened and chestGodray 1 s later.
        triggerTapToClose();

        Layouts.centerXInParent(chestOpened, this);
        Layouts.centerXInParent(chestGodray, this);

        chestOpened.setY(24f);
        chestGodray.setY(76f);

        // The opened chest and the ray are nudged right by different amounts, 15 and 9, after
        // centring.
        chestOpened.moveBy(15f, 0f);
        chestGodray.moveBy(9f, 0f);

        // The counter's first target is goldEarned halved when doubled, using integer division.
        // For goldEarned = 50 it counts 0 to 25 in 0.4 s. For an odd 51 it counts 0 to 25.
        goldGroup = new IncrementalCounter(null, 30, "+", skin.getRegion("UI/GameUI/GlobalLayer/icon_gem"), true, goldEarned / (isDoubled ? 2 : 1), 2f, -7);
        goldGroup.setStartValue(0).setEndValue(goldEarned / (isDoubled ? 2 : 1)).setDuration(0.4f);

        addActor(goldGroup);
        goldGroup.getColor().a = 0f;
        Layouts.centerXInParent(goldGroup, this);
        goldGroup.setY(130f);
        goldGroup.addAction(Actions.sequence(Actions.parallel(
                Actions.run(goldGroup::start),
                Actions.moveBy(0, 30, 0.1f),
                Actions.fadeIn(0.1f)
        )));

        if (isDoubled) {
            ScalableLabel doubleLabel = text("x2", 30, Color.GOLD);
            addActor(doubleLabel);
            // The "x2" stamp sits just off the counter's bottom-right corner, 10 left of its right
            // edge and 10 below it.
            doubleLabel.setPosition(goldGroup.getRight() - 10f, goldGroup.getY() - 10f);
            doubleLabel.setTransform(true);
            prepareStamp(doubleLabel, 1.5f);
            doubleLabel.addAction(Actions.sequence(
                    Actions.delay(0.4f),
                    ActionBuilders.stamp(() -> {
                        addAction(ActionBuilders.shake());
                        // After the 0.4 s delay, which matches the first count, the stamp shakes
                        // the group and restarts the counter from the half to the full amount. For
                        // 50 that is 25 to 50, and for 51 it is 25 to 51.
                        goldGroup.setStartValue(goldEarned / 2);
                        goldGroup.setEndValue(goldEarned);
                        goldGroup.start();
                    })
            ));
        }

        // The ray pulses between alpha 0.3 and 0.1 with 2 s per half-cycle, until the close
        // sequence clears its actions and fades it out.
        chestGodray.getColor().a = 0.3f;
        chestGodray.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.1f, 2f, Interpolation.pow2),
                Actions.alpha(0.3f, 2f, Interpolation.pow2)
        )));
    }

    /**
     * Uses setBounds, so the group is also pinned at 0,0. It then resizes the overlay and moves
     * the exit button to match the new size.
     */
    @Override
    public void setSize(float width, float height) {
        setBounds(0, 0, width, height);
        // The overlay is 100 larger than the group in each dimension, and it is not recentred.
        whiteOverlay.setSize(width + 100f, height + 100f);
        exitButton.setPosition(width - exitButton.getWidth(), height - exitButton.getHeight());
    }
}
