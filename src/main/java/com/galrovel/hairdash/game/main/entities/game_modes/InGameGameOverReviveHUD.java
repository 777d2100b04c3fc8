/*
 * Game-over overlay that offers a revive through a potion button, a countdown bar, a revives-left
 * heart, the run's progress labels, a gem counter and an exit button. The constructor builds
 * everything hidden, resize lays it out, and show(callback) animates it in and about 1.04 s later
 * starts the bar emptying over lifeTimer seconds. Tapping the potion freezes the bar and plays a
 * rewarded video. If the video succeeds, the revive runs and the HUD is removed; if it fails, the
 * bar resumes from where it stopped. The bar running out or the exit button leads to
 * reviveDelayExpiredAction, which animates the HUD away and runs the callback given to show.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.currencies.views.GemsViewActor;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.AdService;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class InGameGameOverReviveHUD extends BaseGroup {

    /**
     * Full width of the countdown bar in pixels; remaining time maps to width by lifeTimer /
     * RESURRECT_TIMER, so 6 s of 6 gives 104 px.
     */
    private static final float LIFE_BAR_WIDTH = 104f;
    private static final float RESURRECT_TIMER = 6.0f;

    /**
     * Replaced by show() with the action to run once the revive window closes without a revive.
     */
    private Runnable startPlayerDeathNotRevived = Utility.nullRunnable();

    private float lifeTimer = RESURRECT_TIMER;
    /**
     * Set when the countdown starts and cleared on expiry. The ad-failure callback and the bar's
     * end-of-shrink check both read it, so a pending sizeTo action or a late ad result cannot
     * restart or re-expire a window that has already ended.
     */
    private boolean timerCanDecrease;
    /**
     * True from a potion tap until the rewarded video fails or is cancelled. While set, the
     * countdown is not started.
     */
    private boolean adShowing;

    private static final int HEIGHT = 320;

    private final ScalableLabel reviveLabel;
    private final TextureActor timerBar;
    private final Group timerGroup;

    private final Group mediumPotionGroup;
    private final BaseGroup potionPrice;
    private final GemsViewActor gemsViewActor;
    private final Runnable cleanGemObserver;
    private final Group revivesLeftLabel;
    private final Actor gameStateHUD;
    private final Actor exitButton;
    private final TextureActor godRays;

    InGameGameOverReviveHUD(Runnable triggerRevive,
                            int revivesLeft, AnalyticsManager analyticsManager,
                            PatternPoolsSequencer.PatternPoolConfiguration.GameMode mode, int gamelevel, int bestScore,
                            int level, int stage,
                            ProfileManager profileManager, Skin skin) {
        super(0, 0, 480, HEIGHT, Touchable.enabled, false);

        BitmapFontWrap fontWrap = FontManager.getInstance().get("data/fonts/awesome_16_style1_complete.fnt");

        gameStateHUD = createGameStateHUD(mode, gamelevel, bestScore, level, stage, fontWrap);

        ///////// MEDIUM POTION UI CREATION /////////////////

        mediumPotionGroup = new Group();

        AdService adPlayer = ServiceProvider.get(AdService.class);
        // Queried once at construction: the gem price under the potion is shown only when no video
        // ad is reported available.
        boolean isVideoAdAvailableForPlayer = adPlayer.isVideoAdAvailableOrFetch();
        TextureActor potionGlass = new TextureActor(skin.getRegion("UI/GameOver/Icons/Video/big"));
        potionGlass.setColor(ColorUtils.genColor("fffccb"));

        mediumPotionGroup.addActor(potionGlass);
        mediumPotionGroup.setSize(potionGlass.getWidth(), potionGlass.getHeight());

        // Used only for the displayed price text.
        int potionPriceValue = 50;

        TextureActor gem = new TextureActor(skin.getRegion("UI/GameUI/GlobalLayer/icon_gem_mini"));
        ScalableLabel priceLabel = new ScalableLabel(fontWrap, 25).setText(Integer.toString(potionPriceValue));
        // Price label
        potionPrice = new BaseGroup(0, 0,
                priceLabel.getWidth() + 2 + gem.getWidth(), gem.getHeight(), Touchable.disabled, false);
        potionPrice.addActor(gem);
        potionPrice.addActor(priceLabel);
        // The gem sits flush against the group's right edge; the number is offset left from the
        // group's centre and raised 3.5 px.
        gem.setX(potionPrice.getWidth() - gem.getWidth());
        priceLabel.setPosition(potionPrice.getWidth() / 2 - priceLabel.getWidth() - 3f, 3.5f);
        potionPrice.setVisible(!isVideoAdAvailableForPlayer);

//      add dance on medium potion to make it lively
        mediumPotionGroup.setOrigin(mediumPotionGroup.getWidth() / 2, mediumPotionGroup.getHeight() / 2 + 20);
        mediumPotionGroup.setTouchable(Touchable.enabled);
        // Shared by the potion listener and the exit button's listener. The ad callbacks lock it
        // for good after a revive and unlock it after a failed or cancelled video.
        Lock disableOnAdLock = new Lock();
        ((Group) mediumPotionGroup).addListener(new LockListener(disableOnAdLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                // The flag and clearActions freeze the bar at its current width for the length of
                // the video; the failure path turns the leftover width back into seconds.
                adShowing = true;
                timerBar.clearActions();
                adPlayer.showRewardedVideoWithResizable(
                        () -> {
                            // Success path: revive the player, detach the gem counter from the
                            // gems manager, remove this HUD from its parent and keep the lock held
                            // so neither button responds again.
                            triggerRevive.run();
                            cleanGemObserver.run();
                            delete();
                            lock.lock();
                        },
                        () -> {
                            // Failure or cancel path: clear the flag, release the lock and, if the
                            // countdown had already started, resume it for the time matching the
                            // frozen width. For example, 52 of 104 px left gives 6 * 52 / 104 = 3
                            // s.
                            adShowing = false;
                            lock.unlock();
                            if (timerCanDecrease) {
                                shrinkTimerBar(lifeTimer * timerBar.getWidth() / LIFE_BAR_WIDTH);
                            }
                        }
                );
            }
        });

        // Timer
        TextureActor timerFrame = new TextureActor(skin.getRegion("UI/Potions/timer_frame"));
        timerBar = new TextureActor(skin.getRegion("UI/Potions/timer_bar"));
        // Starts full: 104 * 6 / 6 = 104 px.
        timerBar.setWidth(LIFE_BAR_WIDTH * lifeTimer / RESURRECT_TIMER);
        timerGroup = new Group();
        timerGroup.setSize(timerFrame.getWidth(), timerFrame.getHeight());
        timerFrame.setPosition(0, 0);
        // Inset 3 px from the frame's corner so the bar draws inside the frame.
        timerBar.setPosition(3, 3);
        timerGroup.addActor(timerFrame);
        timerGroup.addActor(timerBar);

        godRays = new TextureActor(skin.getRegion("UI/GameOver/Resizables/Loot/champs_god_rays"));

        TranslationManager.getTranslationBundle();
        reviveLabel = new ScalableLabel(fontWrap, 45);
        reviveLabel.setText("REVIVE?");
        reviveLabel.setColor(ColorConstants.FONT_YELLOW_1);

//        close button
        TextureActor continueButton = Layouts.actor(ServiceProvider.get(HDSkin.class),
                "Hd/UI/Icons/btnIconCancel");
        // Halves the cancel icon. The returned actor is the one that gets positioned and faded,
        // and its tap ends the revive window early through the same lock as the potion.
        exitButton = Layouts.scaleSize(continueButton, 1 / 2f);
        exitButton.setColor(ColorConstants.FONT_YELLOW_1);
        Layouts.addStrictLockTouchdownListener(exitButton, disableOnAdLock,
                () -> reviveDelayExpiredAction());

        // The placement callback pins the gem counter 4 px from this HUD's right edge and 8 px
        // below its top, reading this HUD's bounds when invoked rather than at construction.
        gemsViewActor = new GemsViewActor(g -> g.setPosition(
                getRight() - g.getWidth() - 4,
                getHeight() - g.getHeight() - 8f
        ), skin);
        profileManager.getGemsManager().addViewObserver(gemsViewActor);
        // Both ways out run this, the revive success callback and reviveDelayExpiredAction, so the
        // manager stops updating a counter that is going away.
        cleanGemObserver = () -> profileManager.getGemsManager().removeViewObserver(gemsViewActor);


        TextureActor heart = Layouts.actor(skin, "UI/Potions/heart");
        Layouts.scaleSize(heart, 3f);
        Container<ScalableLabel> lifesLabelContainer = Layouts.textPad(String.valueOf(revivesLeft),
                "data/fonts/awesome_16_style1_complete.fnt", 28, Color.TAN);
        revivesLeftLabel = new BaseGroup(0, 0, heart.getWidth(), heart.getHeight(), Touchable.disabled, false);
        revivesLeftLabel.addActor(heart);
        revivesLeftLabel.addActor(lifesLabelContainer);
        Layouts.centerInParent(lifesLabelContainer, revivesLeftLabel);
        lifesLabelContainer.moveBy(3f, 7f); // heart shaped label centering

        // Add order is draw order: the god rays go first so they render behind the timer and
        // potion, and the exit button goes last, on top.
        addActor(godRays);
        addActor(timerGroup);
        addActor(mediumPotionGroup);
        addActor(reviveLabel);
        addActor(revivesLeftLabel);
        addActor(gameStateHUD);
        addActor(exitButton);
        // Stays hidden until show() is called.
        setVisible(false);
    }

    /**
     * In rogue mode this shows the current value with "Best: n" beneath it; in any other mode it
     * shows "Level n" over "Stage n". Both labels are stacked in one vertical group.
     */
    private static Actor createGameStateHUD(PatternPoolsSequencer.PatternPoolConfiguration.GameMode mode, int value,
                                            int best, int level, int stage, BitmapFontWrap fontWrap) {
        // Game state label
        Container<ScalableLabel> progressLabel = Layouts
                .textPad(mode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE
                                ? String.valueOf(value) : "Level " + level,
                        "data/fonts/awesome_16_style1_complete.fnt", 40, ColorConstants.FONT_YELLOW_1);
        Container<ScalableLabel> bestLabel = Layouts.textPad(
                mode == PatternPoolsSequencer.PatternPoolConfiguration.GameMode.ROGUE
                        ? "Best: " + best : "Stage " + stage,
                "data/fonts/awesome_16_style1_complete.fnt", 20, ColorConstants.FONT_YELLOW_1);

        return Layouts.verticalGroup(0, progressLabel, bestLabel);
    }

    /**
     * Ends the revive window without a revive. Clearing timerCanDecrease keeps a still-attached
     * shrink action from calling this a second time. Disabling touch on the group blocks both
     * buttons while the parts animate out.
     */
    private void reviveDelayExpiredAction() {
        gemsViewActor.addAction(Actions.fadeOut(0.1f));
        cleanGemObserver.run();
        timerCanDecrease = false;
        setTouchable(Touchable.disabled);

        reviveLabel.clearActions();
        reviveLabel.addAction(Actions.fadeOut(0.2f));
        exitButton.addAction(Actions.fadeOut(0.2f));

        reviveLabel.addAction(Actions.fadeOut(0.2f));
        // The timer tips 40° clockwise about its top-left corner with a bouncing ease and fades
        // from 0.63 s; the rotation needs transform enabled on the group.
        timerBar.setWidth(0);
        timerGroup.setTransform(true);
        timerGroup.setOrigin(0, timerGroup.getHeight());
        timerGroup.addAction(Actions.parallel(Actions.rotateBy(-40, 0.9f, new Interpolation.BounceOut(5)),
                Actions.delay(0.63f, Actions.parallel(Actions.fadeOut(0.4f)))));
        // After 0.25 s the potion falls 200 px while spinning 540° and fading over 0.4 s.
        mediumPotionGroup.addAction(Actions.delay(0.25f,
                Actions.parallel(Actions.fadeOut(0.4f), Actions.moveBy(0, -200, 0.6f),
                        Actions.rotateBy(360 + 180, 0.6f))));
        potionPrice.addAction(Actions.fadeOut(0.1f));

        revivesLeftLabel.addAction(Actions.delay(0.25f, Actions.fadeOut(0.4f)));

        // The rays are made invisible after fading, so their endless spin no longer draws.
        godRays.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.visible(false)));

        // The zero delay defers the callback to this group's next act() instead of running it
        // inside the current touch or action callback.
        addAction(Actions.delay(0.0f, Actions.run(startPlayerDeathNotRevived)));
    }

    /**
     * Lays everything out for the new size. The potion is centred and then pushed right by a fifth
     * of the width (width 480 adds 96 px). The price uses the same offset, and the timer, heart,
     * exit button and god rays are placed relative to the potion.
     */
    public void resize(float width, float height) {
        setBounds(0, 0, width, height);
        float centerOffset = (width - mediumPotionGroup.getWidth()) / 2;
        float xOffset = width / 5;

        Layouts.centerXInParent(gameStateHUD, this);
        gameStateHUD.setY(height - gameStateHUD.getHeight());
        mediumPotionGroup.setPosition(centerOffset + xOffset, 90);
        potionPrice.setPosition((width - potionPrice.getWidth()) / 2 + xOffset,
                mediumPotionGroup.getY() - 8 - potionPrice.getHeight());
        timerGroup.setPosition(Layouts.getCenterX(timerGroup, mediumPotionGroup), 190);

        // Wraps at 1.5 times the bar's current width, e.g. 156 px when the bar is full, and is
        // centred above the timer with a 4 px gap.
        reviveLabel.setWrap(timerBar.getWidth() * 1.5f);
        reviveLabel.setAlignment(Align.center);
        reviveLabel.setPosition(Layouts.getCenterX(reviveLabel, timerGroup), timerGroup.getTop() + 4);
        revivesLeftLabel.
                setPosition(
                        (mediumPotionGroup.getX() + ((mediumPotionGroup.getWidth() - revivesLeftLabel.getWidth()) / 2)) + 50,
                        mediumPotionGroup.getY() - (revivesLeftLabel.getHeight() / 2) - 2);

        exitButton.setPosition(Layouts.getCenterX(exitButton, mediumPotionGroup), 15);
        Layouts.center(godRays, mediumPotionGroup);
        gemsViewActor.layout();
    }

    /**
     * Entered from show()'s entrance animation. If a video is already playing, the bar stays
     * frozen and the ad-failure callback starts it instead, because by then it sees
     * timerCanDecrease set.
     */
    private void startTimerBarReviveDelayAction() {
        timerCanDecrease = true;

        if (!adShowing) {
            timerBar.setWidth(LIFE_BAR_WIDTH);
            shrinkTimerBar(lifeTimer);
        }

        // Idle wiggle: after 0.9 s, three quick -5/+10/-5° shakes (net zero, 0.08 s each) and then
        // a 1 s rest, repeating forever.
        mediumPotionGroup.addAction(Actions.delay(0.90000004f,
                Actions.forever(Actions.sequence(
                        Actions.repeat(3, Actions.sequence(
                                Actions.rotateBy(-5, 0.02f),
                                Actions.rotateBy(10, 0.04f),
                                Actions.rotateBy(-5, 0.02f)
                        )),
                        Actions.delay(1.0f)
                ))
        ));
    }

    /**
     * Continues emptying the bar from its current width over the given seconds, then expires.
     */
    private void shrinkTimerBar(float duration) {
        // sizeTo animates from whatever width the bar has when the action starts, so passing the
        // seconds left keeps the same emptying speed of 104 px per 6 s.
        timerBar.addAction(Actions.sequence(
                Actions.sizeTo(0, timerBar.getHeight(), duration),
                Actions.run(() -> {
                    // skip if the revive delay was already ended
                    if (!timerCanDecrease) return;
                    reviveDelayExpiredAction();
                })));
    }

    public void show(Runnable startPlayerDeathNotRevived) {
        this.startPlayerDeathNotRevived = startPlayerDeathNotRevived;
        setTouchable(Touchable.enabled);
        setVisible(true);

        // Alphas go to zero and positions are offset so the entrance actions below can fade and
        // slide each part into place.
        mediumPotionGroup.getColor().a = 0.0f;          //  made invisible
        potionPrice.getColor().a = 0.0f;          //  made invisible
        revivesLeftLabel.getColor().a = 0.0f;     // made invisible
        exitButton.getColor().a = 0.0f;     // made invisible
        // The exit button stays untouchable until its fade-in ends 0.6 s later, so it cannot be
        // hit while invisible.
        exitButton.setTouchable(Touchable.disabled);
        potionPrice.addAction(Actions.fadeIn(0.1f));
        timerGroup.getColor().a = 0.0f;                 // timer invisible
        timerGroup.moveBy(0, 20);                 // timer higher by 20

        timerGroup.addAction(Actions.delay(0.2f,
                Actions.parallel(Actions.fadeIn(0.21f),
                        Actions.moveBy(0f, -20f, 1.2f, Interpolation.elasticOut))
        ));

        mediumPotionGroup.moveBy(0, 30);   //mediumPotion higher by 30

        godRays.getColor().a = 0f;

        // After 0.2 s the potion fades in, drops the 30 px back and then bobs 6 px forever. The
        // god rays start at 0.72 s and the countdown at 0.84 s, about 1.04 s after show().
        mediumPotionGroup.addAction(Actions.delay(0.2f,
                Actions.parallel(
                        Actions.forever(Actions.sequence(              // mediumPotion floating up and down
                                Actions.moveBy(0f, -6f, 1f, Interpolation.fade),
                                Actions.moveBy(0f, 6f, 1.2f, Interpolation.fade))
                        ),
                        Actions.fadeIn(0.6f, Interpolation.exp5Out),
                        Actions.moveBy(0f, -30, 0.6f, Interpolation.swingOut),
                        Actions.delay(0.60f * 1.2f, Actions.run(() -> godRays.addAction(
                                Actions.parallel(
                                        Actions.alpha(0.7f, 1.0f),
                                        Actions.forever(Actions.rotateBy(360, 2)))))
                        ),
                        Actions.delay(0.7f * 1.2f, Actions.run(this::startTimerBarReviveDelayAction)))
        ));

        revivesLeftLabel.addAction(Actions.delay(0.2f, Actions.fadeIn(0.1f)));
        exitButton.moveBy(0, -20);
        exitButton.addAction(
                Actions.delay(0.2f,
                        Actions.sequence(
                                Actions.delay(0.4f),
                                Actions.parallel(Actions.fadeIn(0.1f),
                                        Actions.moveBy(0, 20, 0.1f, Interpolation.exp5Out)),
                                Actions.run(() -> exitButton.setTouchable(Touchable.enabled)))));
    }

    /**
     * Disables input before detaching so no further touches reach the HUD; the revive success path
     * uses it.
     */
    void delete() {
        setTouchable(Touchable.disabled);
        remove();
    }
}
