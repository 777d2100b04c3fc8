/*
 * Builds the level-complete popup and runs its staged reward animation, plus a separate bouncing
 * chest control. createCompleteScreen assembles a popup with a sub-header, time row, stars, XP
 * gauge and button row, hides it and registers onShow as its show animation. From there onShow,
 * onAppeared and updateGauge chain delays and CompletionBarrierAction locks so that the time row,
 * the stars, the gauge fill, the gem token burst and the buttons appear in that order. The two
 * barriers created up front are shared with createButtons: one reveals and enables the button row,
 * and the other switches the cosmetic button from the animated gold value to the player's real
 * gold. runTokensAnimation scatters icons and flies them to a target, reporting a running count so
 * the shown gold or the gauge updates as each token lands.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.game.main.entities.ProfileManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.RandomCosmeticButton;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.AnalyticsManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.FloatActionUtilities;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.PopupResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.text.NumberFormat;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.FloatActionUtilities.floatAction;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.actor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.addStrictLockTouchdownListener;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.horizontalGroup;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.scaleSize;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.verticalGroup;
import static com.galrovel.hairdash.utilities.scene2d.UIS.BEIGE_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.BLUE_BUTTON_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.GREYED_OUT_LABEL_COLOR;
import static com.galrovel.hairdash.utilities.scene2d.UIS.boldOutlineText70;

/**
 * Static builders only; the state for one popup lives in the locals and lambdas that
 * createCompleteScreen creates, so each call yields an independent popup.
 */
public final class LevelCompleteBuilderOld {
    /**
     * Throws so the class is reached only through its static methods.
     */
    private LevelCompleteBuilderOld(){throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");}

    /**
     * Returns the popup hidden, with the alpha and touchability its show animation later restores;
     * the staged reveal starts only when PopupResizable runs the registered animation.
     */
    public static PopupResizable createCompleteScreen(LevelGameOverConfiguration config) {
        // The same lock goes to the restart, home and cosmetic buttons of the bottom row.
        Lock lock = new Lock();
        PopupResizable popupResizable = new PopupResizable();

        // Both barriers are built with 1 and hit once from the gold phase in onAppeared: the
        // buttons barrier when that phase starts, and the cosmetics barrier after the gem label
        // has faded.
        CompletionBarrierAction buttonsCompletionBarrier = new CompletionBarrierAction(1);
        CompletionBarrierAction cosmeticsCompletionBarrier = new CompletionBarrierAction(1);
        // Shows the gold balance from before the reward, so the flying gem tokens can count it up
        // to the end value; with NONE the shown value is left alone.
        if (config.goldEvolution != PlayerStats.GoldEvolution.NONE) {
            config.updateGoldValue.accept(config.goldEvolution.getStartValue());
        }

        Actor subHeader = createSubHeader(config.stage, config.level);
        StarsView actualStars = new StarsView(config.nbStars, config.twoStars, config.threeStars);
        Actor timeLabels = createTimeSection(config.time);
        ProgressBar gauge = createGauge();
        LevelCompleteGoldGauge levelCompleteGoldGauge = new LevelCompleteGoldGauge(gauge, config.xpEvolution.getXpValue());
        // The retry icon pulses only for fewer than three stars on a reward not yet earned: 2
        // stars on a fresh reward gives true, while 3 stars, or a reward already earned, gives
        // false.
        Actor buttons = createButtons(config.profileManager, config.retryGame, config.home, config.onClose,
                buttonsCompletionBarrier, config.nbStars < 3 && !config.wasLevelRewardAlreadyEarned,
                config.visualGoldValueSupplier, config.updateGoldValue, cosmeticsCompletionBarrier, lock);

        Table topSection = new Table();
        // Content hangs from the top with 130 of padding, leaving room for the victory header
        // added below.
        topSection.top().padTop(130);
        topSection.add(subHeader).padBottom(70).row();
        topSection.add(timeLabels).row();
        topSection.add(actualStars).padBottom(50).row();
        topSection.add(levelCompleteGoldGauge).padBottom(10).growX().row();

        popupResizable.addVictoryHeader("Congratulation!");
        popupResizable.add(topSection);
        popupResizable.add(buttons);
        // Fixed layout size for the popup; the button row is positioned against it by the padding
        // set in createButtons.
        popupResizable.layoutSize(1200, 1050);

        // A plain new Actor is passed as the gem that the gold phase shows at the end, and
        // config.xpIconPosition becomes the stage-space target of the XP tokens.
        popupResizable.addShowAnimation(() -> onShow(popupResizable, actualStars, levelCompleteGoldGauge, subHeader, buttons, new Actor(),
                timeLabels, config.nbStars, config.wasLevelRewardAlreadyEarned, config.levelWasAlreadyCompleted,
                config.goldCurrencyPosition, config.updateGoldValue, config.goldEvolution,
                config.xpIconPosition, config.xpEvolution, config.updateGauge, config.addToTopBar,
                buttonsCompletionBarrier, cosmeticsCompletionBarrier));

        // All hidden at beginning
        popupResizable.getLayout().getColor().a = 0;
        levelCompleteGoldGauge.getColor().a = 0;
        buttons.getColor().a = 0;
        // Stays untouchable until the buttons barrier opens in createButtons, so taps cannot land
        // on the invisible row.
        buttons.setTouchable(Touchable.disabled);
        timeLabels.getColor().a = 0;
        actualStars.getColor().a = 0;

        // The music event fires while the popup is being built, not when it is shown.
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("ROUND_ENDED");
        return popupResizable;
    }

    /**
     * Builds the chest control and returns its outer container, which is also what function
     * receives when the chest stack is touched; noAdAvailable selects the badge-and-bounce variant
     * over the video-ad variant.
     */
    public static Container createChest(Lock lock, Consumer<Actor> function, boolean noAdAvailable) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Actor chest = scaleSize(actor(skin, "Hd/UI/Chest/luckybox_diamond"), 0.7f);
        Actor gem = scaleSize(actor(skin, "Hd/UI/Icons/notification_alert"), 1f);
        Actor godRay = scaleSize(actor(skin, "Hd/UI/Chest/godray"), 0.4f);
        Actor white = scaleSize(actor(skin, "Hd/UI/Chest/white_glow"), 0.6f);
        Actor darkBkg = UIS.darkBkg();
        Actor icon = scaleSize(actor(skin, "Hd/UI/Chest/icon_video_ad"), 1f);
        // Video-ad icon over a dark backdrop, overlaid on the middle of the chest.
        Stack stack = new Stack(darkBkg, icon);
        // Negative padding pushes the alert badge past the chest's top-right corner.
        Stack chestStack = new Stack(chest, container(gem).top().right().padTop(-40).padRight(-20), container(stack));

        // Layers from back to front: white glow, god ray, then the chest raised by 35.
        Stack completeChest = new Stack();
        completeChest.add(container(white));
        completeChest.add(container(godRay));
        completeChest.add(container(chestStack).padBottom(35));

        white.getColor().a = 0.5f;
        godRay.getColor().a = 0.7f;
        icon.setColor(ColorConstants.FONT_YELLOW_1);
        stack.getColor().a = 0.8f;

        godRay.setOrigin(Align.center);
        // 180 degrees every 10 s, one full turn per 20 s, around the center set on the line above.
        godRay.addAction(forever(rotateBy(180, 10)));
        // One bounce cycle lasts 1.4 s: up 10 in 0.2 s, back down in 0.2 s, then a 1 s pause.
        RepeatAction bounce = forever(sequence(moveBy(0, 10, 0.2f, Interpolation.exp5Out),
                moveBy(0, -10, .2f, Interpolation.exp5In), delay(1f)));
        // Without an ad, the ad icon is hidden and only the chest image bounces, so the badge
        // stays still; otherwise the badge is hidden and the whole chest stack, ad icon included,
        // bounces.
        if (noAdAvailable) {
            stack.setVisible(false);
            chest.addAction(bounce);
        } else {
            gem.setVisible(false);
            chestStack.addAction(bounce);
        }

        Container chestContainer = container(completeChest).top().right();
        // Only the chest stack listens, so touches on the glow or rays do nothing; the callback
        // gets the outer container so the caller can move or remove the whole chest.
        addStrictLockTouchdownListener(chestStack, lock, () -> function.accept(chestContainer));

        return chestContainer;
    }

    private static Actor createSubHeader(int stage, int level) {
        return verticalGroup(-10, UIS.semiBoldText30("Stage " + stage, UIS.GREYED_OUT_LABEL_COLOR).setLineHeight(30),
                UIS.boldText50(" Level " + level, GREYED_OUT_LABEL_COLOR).setLineHeight(30));
    }

    private static Actor createTimeSection(float time) {
        CustomLabel time50 = UIS.boldText50("TIME", GREYED_OUT_LABEL_COLOR);
        // Copies the shared constant before lowering alpha, so the constant itself is not changed.
        Color currentColor = new Color(BEIGE_LABEL_COLOR);
        currentColor.a = 0.7f;
        // Formatting uses the default locale's NumberFormat, so 12.5 becomes "12.5s" in English
        // locales; grouping separators and decimals follow that locale.
        CustomLabel timeWrite70 = UIS.boldText70(NumberFormat.getInstance().format(time) + "s", currentColor);
        return horizontalGroup(30, time50, timeWrite70);
    }

    /**
     * Waits 0.2 s on the layout, then hands every argument to onAppeared; xpEvolution and
     * realGaugeStartPos swap places between the two signatures but are passed by name.
     */
    private static void onShow(PopupResizable popup, StarsView starsGroup, LevelCompleteGoldGauge gauge,
                               Actor subHeader, Actor buttons, Actor gameGem, Actor timeLabels,
                               int nbStars, boolean wasLevelRewardAlreadyEarned, boolean levelWasAlreadyCompleted,
                               Supplier<Vector2> goldCurrencyVisualPosition, Consumer<Integer> updateGoldValue, PlayerStats.GoldEvolution goldEvolution,
                               Supplier<Vector2> realGaugeStartPos, PlayerStats.PlayerStatXPEvolution xpEvolution, BiConsumer<Float, Integer> updateGauge,
                               Consumer<Actor> addToTopBar, CompletionBarrierAction buttonsCompletionBarrier, CompletionBarrierAction cosmeticsCompletionBarrier) {

        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Stack layout = popup.getLayout();

        Runnable run = () -> onAppeared(popup, starsGroup, gauge, subHeader, buttons, gameGem, timeLabels, nbStars, wasLevelRewardAlreadyEarned, levelWasAlreadyCompleted,
                goldCurrencyVisualPosition, updateGoldValue, goldEvolution, xpEvolution, realGaugeStartPos, updateGauge, layout, addToTopBar, buttonsCompletionBarrier, cosmeticsCompletionBarrier);

        layout.addAction(sequence(delay(0.2f), run(run)));
    }

    /**
     * Schedules the reveal as one sequence on the layout whose lock() steps pause until the
     * matching barrier is hit: the time row first, then the stars, then, once the stars report
     * back, an optional three-star celebration, the gauge phase and the gold phase.
     */
    private static void onAppeared(PopupResizable popup, StarsView starsGroup, LevelCompleteGoldGauge gauge,
                                   Actor subHeader, Actor buttons, Actor gameGem, Actor timeLabels,
                                   int nbStars, boolean wasLevelRewardAlreadyEarned, boolean levelWasAlreadyCompleted,
                                   Supplier<Vector2> goldCurrencyVisualPosition, Consumer<Integer> updateGoldValue, PlayerStats.GoldEvolution goldEvolution,
                                   PlayerStats.PlayerStatXPEvolution xpEvolution, Supplier<Vector2> realGaugeStartPos, BiConsumer<Float, Integer> updateGauge, Stack layout, Consumer<Actor> addToTopBar, CompletionBarrierAction buttonsCompletionBarrier, CompletionBarrierAction cosmeticsCompletionBarrier) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // timeTokenCompletion holds back the stars until the time row has finished moving, and
        // goldTokenCompletion holds back the cosmetics barrier until the gem label has faded.
        CompletionBarrierAction goldTokenCompletion = new CompletionBarrierAction(1);
        CompletionBarrierAction timeTokenCompletion = new CompletionBarrierAction(1);
        layout.addAction(sequence(run(() -> {
        }),
                delay(0.1f),
                run(() -> {
                    // Jumps up 70, then glides 10 more while fading in over 0.1 s, ending 80 above
                    // where it started.
                    timeLabels.moveBy(0, 70);
                    timeLabels.addAction(sequence(parallel(fadeIn(0.1f), moveBy(0, 10, .1f)), timeTokenCompletion));
                }),
                timeTokenCompletion.lock(),
                delay(0.15f),
                run(() -> starsGroup.addAction(fadeIn(0.1f))),
                delay(0.2f),
                run(() -> starsGroup.triggerStarsAppearance((perfect) -> {
                    // The shake plays each time the stars finish appearing, but every later step
                    // is scheduled only inside the branch where perfect is true.
                    popup.getLayout().addAction(ActionBuilders.hdShake());
                    if (perfect) {
                        // A local barrier lets both branches join one sequence: with 3 stars it
                        // waits for triggerPerfect's shake and confetti, otherwise it is hit at
                        // once.
                        CompletionBarrierAction perfectAnimationCompletion = new CompletionBarrierAction(1);
                        if (nbStars == 3) {
                            starsGroup.triggerPerfect(() -> {
                                popup.getLayout().addAction(ActionBuilders.hdShake());
                                popup.spawnConfettis();
                                perfectAnimationCompletion.hit();
                            });
                        } else {
                            perfectAnimationCompletion.hit();
                        }
                        layout.addAction(sequence(
                                perfectAnimationCompletion.lock(),
                                delay(0.2f),
                                run(() -> {
                                    // Built once and then either run directly or handed to
                                    // updateGauge as its onFinished.
                                    Runnable goldSequence = () -> {
                                        // A level already completed gets no gem tokens, so the
                                        // barrier is hit at once and the cosmetics barrier opens
                                        // straight after.
                                        if (levelWasAlreadyCompleted) {
                                            goldTokenCompletion.hit();
                                        } else {
                                            // The center of the time row in popup coordinates,
                                            // raised by 100, is the origin shared by the glow, the
                                            // gain label and the tokens.
                                            Vector2 tokenSecStart = timeLabels.localToAscendantCoordinates(popup, new Vector2());
                                            float posX = tokenSecStart.x + timeLabels.getWidth() / 2;
                                            float posY = tokenSecStart.y + timeLabels.getHeight() / 2 + 100;
                                            TextureActor actualActor = actor(skin, "Hd/UI/Chest/white_glow");
                                            // The gain is end minus start; for a start of 120 and
                                            // an end of 150 the label reads "+30".
                                            HorizontalGroup obtainedGold = horizontalGroup(5, container(boldOutlineText70("+" + (goldEvolution.getEndValue() - goldEvolution.getStartValue()), Color.WHITE)).padBottom(15),
                                                    actor(skin,"Hd/UI/Common/icon_gem"));

                                            addToTopBar.accept(actualActor);
                                            addToTopBar.accept(obtainedGold);
                                            // Both actors are centered on the computed point using
                                            // their own sizes.
                                            actualActor.setPosition(posX - actualActor.getWidth() / 2, posY - actualActor.getHeight() / 2);
                                            obtainedGold.setPosition(posX - obtainedGold.getWidth() / 2, posY - obtainedGold.getHeight() / 2);

                                            CompletionBarrierAction completionBarrier = new CompletionBarrierAction(1);
                                            actualActor.setAlpha(0);
                                            obtainedGold.getColor().a = 0;
                                            // Label and glow appear at 0.3 s, hold 0.2 s and fade
                                            // over 0.8 s; goldTokenCompletion is hit after the
                                            // label's fade, about 1.4 s in, on a timer of its own
                                            // rather than when the tokens land.
                                            obtainedGold.addAction(sequence(delay(0.3f), fadeIn(0.1f),completionBarrier, delay(0.2f,fadeOut(.8f)), goldTokenCompletion, removeActor()));
                                            actualActor.addAction(sequence(delay(0.3f), alpha(0.8f,0.1f), delay(0.2f,fadeOut(.8f)), removeActor()));
                                            // Tokens launch at 0.3 s toward a point 50 right of
                                            // and 900 below the origin, converted to stage space;
                                            // updateGoldValue counts up from the start value, e.g.
                                            // 121, 122 and so on up to 150.
                                            actualActor.addAction(sequence(delay(0.3f), run(() -> {
                                                runTokensAnimation(goldEvolution.getEndValue() - goldEvolution.getStartValue(), "Hd/UI/Common/icon_gem", posX - 30, posY,
                                                        () -> popup.localToStageCoordinates(new Vector2(posX + 50, posY - 900)), popup, updateGoldValue, goldEvolution.getStartValue(), addToTopBar);
                                                // The "x2" label appears only when the gold
                                                // multiplier is owned; it is moved in by
                                                // ActionBuilders.slide, held 1 s, faded and removed.
                                                if (ServiceProvider.get(InAppPurchasesManager.class).isGoldMultiplier()) {
                                                    CustomLabel timesTwo = boldOutlineText70("x2", BLUE_BUTTON_LABEL_COLOR);
                                                    addToTopBar.accept(timesTwo);
                                                    timesTwo.setPosition(posX + 100, 50 + posY);
                                                    timesTwo.getColor().a = 0;
                                                    timesTwo.addAction(sequence(ActionBuilders.slide(timesTwo, 0, -50), delay(1), fadeOut(.1f), removeActor()));
                                                }
                                            })));
                                        }

                                        // The cosmetic button switches to real gold only after the
                                        // gem label has faded.
                                        layout.addAction(sequence(goldTokenCompletion.lock(), run(cosmeticsCompletionBarrier::hit)));

                                        // The button row is released at the very start of the gold
                                        // phase; the gem follows one second later.
                                        popup.addAction(sequence(run(buttonsCompletionBarrier::hit), delay(1f), run(() -> {
                                            gameGem.setVisible(true);
                                            addToTopBar.accept(gameGem);
                                            // Depends on addToTopBar having given gameGem a
                                            // parent: it is placed 15 past that parent's right
                                            // edge and 100 below its top, then fades in after 0.6
                                            // s more.
                                            gameGem.setPosition(gameGem.getParent().getWidth() - gameGem.getWidth() + 15, gameGem.getParent().getHeight() - 100);
                                            gameGem.addAction(delay(0.6f, fadeIn(0.1f)));
                                        })));
                                    };
                                    // A reward already earned skips the gauge phase and goes
                                    // straight to gold.
                                    if (wasLevelRewardAlreadyEarned) {
                                        goldSequence.run();
                                    } else {
                                        updateGauge(popup, starsGroup, gauge, nbStars, goldSequence, xpEvolution, realGaugeStartPos, updateGauge, addToTopBar);
                                    }
                                })
                        ));
                    }
                }))));
    }

    /**
     * Runs the XP phase on the popup. With 2 stars: the gauge fades in at 0.1–0.2 s, stars flash
     * at 0.3 s and 0.6 s, the final block runs at 1.2 s, and onFinished runs at 2.2 s.
     */
    private static void updateGauge(PopupResizable layout, StarsView starsGroup, LevelCompleteGoldGauge gauge,
                                    int nbStars, Runnable onFinished, PlayerStats.PlayerStatXPEvolution xpEvolution, Supplier<Vector2> realGaugeStartPos,
                                    BiConsumer<Float, Integer> updateGauge, Consumer<Actor> addToTopBar) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        gauge.addAction(delay(0.1f, fadeIn(0.1f)));

        float delay = 0.3f;
        layout.addAction(delay(delay, run(() -> {
            // Each star gives one flash and one gauge increment, spaced 0.3 s apart; with 0 stars
            // none are scheduled.
            for (int i = 0; i < nbStars; i++) {
                int index = i;
                layout.addAction(delay(i * delay, run(() -> {
                    starsGroup.flash(index);
                    gauge.incrementGauge();
                })));
            }

            layout.addAction(delay((nbStars + 1) * delay, run(() -> {
                // The hint shows only for fewer than three stars.
                if (nbStars < 3) {
                    gauge.displayHint();
                }

                // onFinished runs 1 s after this block whether or not the XP tokens are still
                // flying.
                layout.addAction(delay(1f, run(onFinished)));

                Vector2 tokenXpStart = gauge.localToAscendantCoordinates(layout, new Vector2());
                // Tokens start from a point offset from the gauge's center in popup coordinates.
                float posX = tokenXpStart.x + gauge.getWidth() / 2 - 80;
                float posY = tokenXpStart.y + gauge.getHeight() / 2 - 55;

                // One token per XP point; each arrival pushes the same final percent and level and
                // ignores the count, and with 0 XP the consumer never runs.
                runTokensAnimation(xpEvolution.getXpValue(), "Hd/UI/Common/xp_token", posX, posY, realGaugeStartPos, layout, (tokensCompleted) -> {
                    updateGauge.accept(xpEvolution.getFinalGaugePercent(), xpEvolution.getFinalLevel());
                }, 0, addToTopBar);

            })));
        })));
    }

    /**
     * Launches nbTokens icons from (posX, posY) in the popup's local space and reports a running
     * count each time one lands; with nbTokens of zero or less nothing is created and
     * tokenTransferred is never called.
     */
    private static void runTokensAnimation(int nbTokens, String iconName, float posX, float posY, Supplier<Vector2> emptyGaugeStart, PopupResizable layout, Consumer<Integer> tokenTransferred, int tokenTrackerStart, Consumer<Actor> addToTopBar) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // A one-element array lets the lambdas share a mutable counter; arrivals pass
        // pre-incremented values, so a start of 0 with three tokens reports 1, 2 and 3.
        final int[] tokensCompleted = {tokenTrackerStart};
        for (int i = 0; i < nbTokens; i++) {
            // Each token is a new icon, scaled to 0.75 and wrapped for floatAction, and goes into
            // the top bar.
            FloatActionUtilities.FloatActor token = new FloatActionUtilities.FloatActor(scaleSize(actor(skin, iconName), 0.75f));
            addToTopBar.accept(token);
            Runnable onFinished = () -> {
                tokenTransferred.accept(++tokensCompleted[0]);
            };
            // The scatter point lies 30 to 130 from the origin at a random whole angle from 0 to
            // 360 degrees; an angle of 90 and a distance of 100 give (posX, posY + 100).
            int minDist = 30;
            int maxDist = 130;
            int tokenRandomDist = MathUtils.random(minDist, maxDist);
            int angle = MathUtils.random(360);
            float toX = MathUtils.cos(angle * MathUtils.degreesToRadians) * tokenRandomDist + posX;
            float toY = posY + tokenRandomDist * MathUtils.sin(angle * MathUtils.degreesToRadians);

            token.setPosition(posX, posY);
            // The token starts hidden at the origin.
            token.setVisible(false);
            // The token is removed before the count is reported.
            Runnable finally_ = () -> {
                token.remove();
                onFinished.run();
            };
            // The target is read from the supplier once per token and converted from stage to
            // popup-local coordinates, the same space as posX and posY.
            Vector2 emptyGaugeVec = layout.stageToLocalCoordinates(emptyGaugeStart.get());

            // The token index is passed along with the scatter point, the target and three timing
            // values.
            floatAction(i, token, finally_, toX, toY, emptyGaugeVec.x, emptyGaugeVec.y, 0.4f, 0.01f, 0.34f);
        }
    }

    /**
     * Builds the bottom row: restart, the cosmetic button with its glow, and home. The row stays
     * hidden until buttonsCompletionBarrier opens, and the cosmetic button uses the shown gold
     * until cosmeticsCompletionBarrier opens.
     */
    private static Actor createButtons(ProfileManager manager, Runnable retryGame, Runnable home,
                                       Runnable closeGameOver, CompletionBarrierAction buttonsCompletionBarrier, boolean displayVideoCue,
                                       Supplier<Integer> visualGoldValueSupplier, Consumer<Integer> updateGoldValue, CompletionBarrierAction cosmeticsCompletionBarrier, Lock lock) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        PlayerStats playerStats = manager.getPlayerStats();
        TextureActor restartIcon = actor(skin, "Hd/UI/GameOver/bottom_icon_restart");
        TextureActor resumeIcon = actor(skin, "Hd/UI/Icons/bottom_icon_resume");

        Actor godRays = scaleSize(actor(skin, "Hd/UI/Chest/godray"), 0.5f);
        Actor whiteGlow = scaleSize(actor(skin, "Hd/UI/Chest/white_glow"), 1f);
        // The glow group sits behind the cosmetic button in the middle cell; both layers are
        // centered in it and the rays turn once every 20 s.
        Group godRayGroup = new Group();
        godRayGroup.addActor(whiteGlow);
        godRayGroup.addActor(godRays);

        whiteGlow.getColor().a = 0.4f;
        godRays.getColor().a = 1f;
        godRays.setOrigin(Align.center);
        godRays.addAction(forever(rotateBy(180, 10)));
        centerInParent(whiteGlow, godRayGroup);
        centerInParent(godRays, godRayGroup);

        // Each side button runs its own action and then closeGameOver, with the shared lock passed
        // in.
        CustomButton restartButton = UIS.brown(restartIcon, lock, () -> {
            retryGame.run();
            closeGameOver.run();
        });
        CustomButton homeButton = UIS.blue(resumeIcon, lock, () -> {
            home.run();
            closeGameOver.run();
        });

        // refreshCosmetics is run by the cosmetic button's second handler and by the periodic
        // refresh below; goldAtStart is a one-element array that one handler fills with the
        // player's gold and another pushes back to the shown value.
        Mutables.MutableRunnable refreshCosmetics = new Mutables.MutableRunnable();
        int[] goldAtStart = new int[1];
        // The first handler shows the real gold and releases the lock 0.2 s later, timed by an
        // action on the restart button.
        RandomCosmeticButton cosmeticButton = new RandomCosmeticButton(manager, lock, skin, () -> {
            updateGoldValue.accept(playerStats.getGolds());
            restartButton.addAction(delay(0.2f, run(lock::unlock)));
        }, () -> {
            refreshCosmetics.run();
            lock.unlock();
        }, (element) -> {
            ServiceProvider.get(AnalyticsManager.class).onEquipmentEquipped(element.getID(), element.getPartType().getTypeAsName(), element.getName());
        }, visualGoldValueSupplier, () -> {
            goldAtStart[0] = playerStats.getGolds();
        }, () -> {
            updateGoldValue.accept(goldAtStart[0]);
        });
        restartIcon.setColor(UIS.BROWN_BUTTON_LABEL_COLOR);
        resumeIcon.setColor(UIS.BROWN_BUTTON_LABEL_COLOR);
        scaleSize(resumeIcon, 1.5f);
        scaleSize(restartIcon, 1.5f);
        // Glow only shows when enough gold is available for a random cosmetic
        godRayGroup.addAction(forever(run(() -> {
            // Checked every frame against 40: a shown value of 39 hides the glow, while 40 shows
            // it at full alpha.
            if (visualGoldValueSupplier.get() < 40) {
                godRayGroup.getColor().a = 0;
            } else {
                godRayGroup.getColor().a = 1;
            }
        })));
        // Runs whatever refreshCosmetics currently holds every 0.5 s.
        cosmeticButton.addAction(forever(sequence(delay(0.5f), run(refreshCosmetics))));
        // Until the cosmetics barrier opens, the button reads the shown gold, which trails the
        // token count; after that it reads the player's actual gold.
        cosmeticButton.addAction(sequence(cosmeticsCompletionBarrier.lock(), run(() -> cosmeticButton.setVisualGoldSupplier(() -> manager.getPlayerStats().getGolds()))));
        // One run now, so the first frame is already up to date.
        refreshCosmetics.run();
        Table table = new Table();
        table.defaults().growY().spaceLeft(20).spaceRight(20);

        table.add(restartButton).growX().uniformX();
        // The middle cell takes half the table width, and uniformX splits the rest equally between
        // the side buttons.
        table.add(new Stack(container(godRayGroup), cosmeticButton)).growX().width(Value.percentWidth(0.5f, table));
        table.add(homeButton).growX().uniformX();

        // Pinned to the bottom, 75 up, 100 in from each side and 175 tall.
        Container buttons = container(table).bottom().padBottom(75).fillX().padLeft(100).padRight(100).height(175);
        // When the buttons barrier opens, the row becomes visible, touchable and fades in, and the
        // side buttons follow 0.3 s later.
        buttons.addAction(sequence(buttonsCompletionBarrier.lock(), run(() -> {
            buttons.setVisible(true);
            restartButton.getColor().a = 0;
            homeButton.getColor().a = 0;
            buttons.setTouchable(Touchable.enabled);
            buttons.addAction(fadeIn(0.1f));
            restartButton.addAction(delay(0.3f, fadeIn(0.1f)));
            homeButton.addAction(delay(0.3f, fadeIn(0.1f)));
        })));
        if (displayVideoCue) {
            // The alpha eases down to 0.5 over 0.5 s and then snaps back to 1 in zero time,
            // repeating forever.
            restartIcon.addAction(forever(sequence(Actions.alpha(0.5f, 0.5f, Interpolation.pow2In), Actions.alpha(1f, 0f, Interpolation.pow2Out))));
        }
        return buttons;
    }

    private static ProgressBar createGauge() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        // A horizontal bar from 0 to 3 in steps of 0.2, animated with exp5Out, drawn at 1000 by
        // 100.
        ProgressBar bar = UIS.goldBar(0, 3, .2f, false, Interpolation.exp5Out);
        bar.setHeight(100);
        bar.setWidth(1000);
        bar.setDisabled(true);
        return bar;
    }

    /**
     * An immutable bundle of everything createCompleteScreen needs; as a nested class its private
     * fields are read directly by the outer class.
     */
    public static class LevelGameOverConfiguration {
        private final ProfileManager profileManager;
        /**
         * Drives the star display, the per-star gauge increments, the hint under three stars and
         * the three-star celebration.
         */
        private final int nbStars;
        private final float time;
        /**
         * Passed to StarsView together with nbStars.
         */
        private final float twoStars;
        private final float threeStars;
        /**
         * When true, no gem tokens or gain label are shown.
         */
        private final boolean levelWasAlreadyCompleted;
        /**
         * When true, the gauge phase is skipped and the retry icon does not pulse.
         */
        private final boolean wasLevelRewardAlreadyEarned;
        private final boolean goldMultiplied;
        private final int level;
        private final int stage;
        /**
         * The gold value currently on screen; it drives the 40-gold glow and the cosmetic button
         * until the cosmetics barrier opens.
         */
        private final Supplier<Integer> visualGoldValueSupplier;
        private final Supplier<Vector2> goldCurrencyPosition;
        /**
         * Receives each gold value to show: the start value at build time, then one value per
         * landed gem token.
         */
        private final Consumer<Integer> updateGoldValue;
        /**
         * A stage-space point that the XP tokens fly toward.
         */
        private final Supplier<Vector2> xpIconPosition;
        /**
         * Receives the final gauge percent and level once per landed XP token.
         */
        private final BiConsumer<Float, Integer> updateGauge;
        private final Runnable home;
        private final Runnable retryGame;
        private final Runnable onClose;
        /**
         * Receives every floating actor made for the animations: glows, labels, tokens, the "x2"
         * label and the end gem.
         */
        private final Consumer<Actor> addToTopBar;
        /**
         * Its XP value sets the XP token count and goes to the gold gauge wrapper; its final
         * percent and level go to updateGauge.
         */
        private final PlayerStats.PlayerStatXPEvolution xpEvolution;
        /**
         * Its start and end values set the shown starting gold, the "+N" label and the gem token
         * count.
         */
        private final PlayerStats.GoldEvolution goldEvolution;

        public LevelGameOverConfiguration(ProfileManager profileManager, int nbStars, float time, float twoStars, float threeStars, boolean levelWasAlreadyCompleted, boolean wasLevelRewardAlreadyEarned, boolean goldMultiplied, int level, int stage, Supplier<Integer> visualGoldValueSupplier, Supplier<Vector2> goldCurrencyPosition, Consumer<Integer> updateGoldValue, Supplier<Vector2> xpIconPosition, BiConsumer<Float, Integer> updateGauge, Runnable home, Runnable retryGame, Runnable onClose, Consumer<Actor> addToTopBar, PlayerStats.PlayerStatXPEvolution xpEvolution, PlayerStats.GoldEvolution goldEvolution) {
            this.profileManager = profileManager;
            this.nbStars = nbStars;
            this.time = time;
            this.twoStars = twoStars;
            this.threeStars = threeStars;
            this.levelWasAlreadyCompleted = levelWasAlreadyCompleted;
            this.wasLevelRewardAlreadyEarned = wasLevelRewardAlreadyEarned;
            this.goldMultiplied = goldMultiplied;
            this.level = level;
            this.stage = stage;
            this.visualGoldValueSupplier = visualGoldValueSupplier;
            this.goldCurrencyPosition = goldCurrencyPosition;
            this.updateGoldValue = updateGoldValue;
            this.xpIconPosition = xpIconPosition;
            this.updateGauge = updateGauge;
            this.home = home;
            this.retryGame = retryGame;
            this.onClose = onClose;
            this.addToTopBar = addToTopBar;
            this.xpEvolution = xpEvolution;
            this.goldEvolution = goldEvolution;
        }
    }
}
