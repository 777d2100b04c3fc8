/*
 * Builds the level-up layer: a background, header, sub-header, level badge, a reward panel and a
 * blinking tap prompt, revealed one after another. Each piece waits on the previous piece's
 * CompletionBarrierAction through lock() and runs its own barrier as its last action, so show()
 * drives the chain header, sub-header, badge, reward panel, tap prompt. Once the prompt appears,
 * touch listeners are installed. With isInstant a tap closes the layer; otherwise a first tap
 * swaps the reward panel for the XP panel and a second tap closes it and runs exitCallback.
 */
package com.galrovel.hairdash.game.main.entities.player.experience;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class LevelUpResizable extends Layer.Resizable {
    private final CompletionBarrierAction showBarrier;

    public LevelUpResizable(PlayerLevelRewardBuilders.PlayerLevelReward reward,
                            int currentLevel,
                            int currentXP,
                            int levelXP,
                            boolean isInstant,
                            Runnable exitCallback) {
        // The same Lock goes to the touch listeners below and to reward.createAdditionalView, so
        // both use one instance.
        final Lock lock = new Lock();

        setTouchable(Touchable.enabled);

        // These six barriers set the reveal order. show() runs showBarrier, and each piece built
        // below waits on one barrier and then runs the next.
        showBarrier = new CompletionBarrierAction(1);  // enter transition
        final CompletionBarrierAction headerDone = new CompletionBarrierAction(1); // header
        final CompletionBarrierAction subHeaderDone = new CompletionBarrierAction(1); // subheader
        final CompletionBarrierAction countDone = new CompletionBarrierAction(1); // count transition
        final CompletionBarrierAction rewardDone = new CompletionBarrierAction(1); // remaining transition
        final CompletionBarrierAction tapLabelDone = new CompletionBarrierAction(1); // tap label transition

        // Filled only by createRewardGroup when isInstant is false, and run by the first tap to
        // swap the reward panel for the XP panel. In instant mode nothing is added to it here.
        final Mutables.MutableRunnable showRewardAnimations = new Mutables.MutableRunnable();

        final I18NBundle bundle = TranslationManager.getTranslationBundle();
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        TextureRegionDrawable background = new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background"));

        // header
        Actor header = createHeader(showBarrier, headerDone);

        // subheader
        Actor subHeader = createSubHeader(headerDone, subHeaderDone, skin);

        // level up badge
        Actor levelBadge = createLevelUpBadge(currentLevel, subHeaderDone, countDone, skin);

        // reward list

        Actor rewardContainer = createRewardGroup(reward, currentLevel, currentXP, levelXP, countDone, rewardDone, showRewardAnimations, isInstant, bundle, skin, lock);

        // tap label
        Actor tapLabel = createTapToContinue(rewardDone, tapLabelDone);

        VerticalGroup headerContainer = Layouts.verticalGroup(50, header, subHeader);
        Table backgroundTable = new Table();

        // Later Stack children draw on top, so the reward panel and tap prompt sit above the badge
        // and headers. Each child is placed with padding from the top or bottom of its container.
        Stack rootStack = new Stack();
        rootStack.add(backgroundTable);
        rootStack.add(Layouts.container(levelBadge));
        rootStack.add(Layouts.container(headerContainer).top().padTop(50));
        rootStack.add(Layouts.container(tapLabel).bottom().padBottom(30));
        rootStack.add(Layouts.container(rewardContainer).bottom().padBottom(150));

        Table rootTable = new Table(skin);
        rootTable.setFillParent(true);
        rootTable.background(background);
        rootTable.add(rootStack).grow();

        addActor(rootTable);

        // Waits for the tap prompt's barrier, so no listener for continuing or closing exists
        // until every piece has been revealed.
        addAction(Actions.sequence(
                tapLabelDone.lock(),
                Actions.run(() -> {
                    // Removes the empty touchdown listener added at the end of the constructor
                    // before the real listeners are installed.
                    clearListeners();

                    // Closing stage: a touchdown registered with the shared lock removes this
                    // layer from its parent, then runs exitCallback.
                    Runnable exit = () -> Layouts.addStrictLockTouchdownListener(this, lock, () -> {
                        remove();
                        exitCallback.run();
                    });

                    final Runnable touchToContinue = () -> Layouts.addStrictLockTouchdownListener(this, lock, () -> {
                        // Normal flow, we immediately show first animation on touchdown, then go to next screen
                        showRewardAnimations.run();

                        // Clearing here drops the first-tap listener so it cannot fire again. exit
                        // then installs the closing listener, so closing takes a second tap.
                        clearListeners();
                        lock.unlock(); // We only unlock once the animations have been started

                        exit.run();
                    });

                    if (isInstant) {
                        // Instant close
                        exit.run();
                    } else {
                        touchToContinue.run();
                    }
                })
        ));

        // Starts transparent so that the fadeIn in show() fades up from nothing; the children also
        // start at alpha 0 and wait on their barriers.
        getColor().a = 0f;

        // Listener with an empty body, present from construction until clearListeners runs once
        // the tap prompt has appeared.
        Layouts.addTouchdownListener(this, () -> {
            // pass
        });
    }

    @Override
    public void resize(float width, float height) {
        // Sets the layer's bounds to the whole size passed in, so its background and touch
        // listeners span that full area.
        setBounds(0, 0, width, height);
    }

    @Override
    public void show() {
        // Starts the reveal chain. showBarrier comes last, so the header only begins after the 0.1
        // s fade-in and the confetti spawn.
        addAction(Actions.sequence(
                Actions.fadeIn(0.1f),
                Actions.run(() -> UIS.spawnConfettis(this)),
                showBarrier
                )
        );
    }

    private static Actor createRewardGroup(PlayerLevelRewardBuilders.PlayerLevelReward reward, int currentLevel,
                                           int currentXP, int levelXP, CompletionBarrierAction countDone,
                                           CompletionBarrierAction rewardDone, Mutables.MutableRunnable showRewardAnimations,
                                           boolean isInstant, I18NBundle bundle, HDSkin skin, Lock lock) {
        // The reward supplies both a main view and an additional view; only the additional view
        // receives the shared lock.
        Actor rewardView = reward.createView(skin);

        {
            CustomLabel rewardDescription = UIS.regularText40(reward.getDescription(), UIS.GREYED_OUT_LABEL_COLOR);
            rewardDescription.align(Align.center);
            rewardDescription.setWrap(true);
            rewardDescription.setLineHeight(50);

            CustomLabel header = UIS.semiBoldText70(TranslationManager.getTranslationBundle().get("nextLable"), UIS.GREYED_OUT_LABEL_COLOR);
            header.align(Align.center);

            // Shows the level being worked toward: with currentLevel 3 the label is formatted with
            // 4.
            CustomLabel levelLabel = UIS.regularText60(TranslationManager.getTranslationBundle().format("playerLevelLabel", currentLevel + 1), UIS.GREYED_OUT_LABEL_COLOR);
            // Colour tags give the numbers and the XP suffix different colours, so currentXP 40
            // and levelXP 65 render as 40/65 XP. The tags only take effect because the next line
            // switches markup on in the font data of the label's style.
            CustomLabel xpLabel = UIS.regularText60("[#FFF4B6]" + currentXP + "/" + levelXP + " [#877862]XP", Color.WHITE);
            xpLabel.getStyle().font.getData().markupEnabled = true;
            Table xpTable = new Table();
            xpTable.add(levelLabel).left().expandX().padRight(50);
            xpTable.add(xpLabel);

            Actor levelReward = reward.createAdditionalView(skin, lock);

            Actor unlocked = UIS.label(TranslationManager.getTranslationBundle().get("unlockedLabel"));

            VerticalGroup rewardGroup = Layouts.verticalGroup(20, Layouts.container(rewardView), unlocked);

            Stack additional = new Stack(
                    UIS.switchBkg(skin),
                    Layouts.container(
                            Layouts.container(rewardGroup)
                    ).pad(0, 20, 20, 20)
            );

            // The description panel takes the reward panel's height and twice its width, so the
            // two line up in the row.
            Stack descriptionStack = new Stack(
                    UIS.switchBkg(skin),
                    Layouts.container(rewardDescription)
                    .fill()
                    .padLeft(30).padRight(30)
                    .height(Value.percentHeight(1f, additional))
                    .width(Value.percentWidth(2.0f, additional))
            );

            // The XP panel also takes the reward panel's height. It shares a stack cell with the
            // unlocked row and starts hidden, becoming visible only through showRewardAnimations.
            VerticalGroup xpVg = Layouts.verticalGroup(25, header, new Stack(
                    UIS.switchBkg(skin),
                    Layouts.container(
                        Layouts.container(xpTable).fillX()
                    )
                    .fillX()
                    .padLeft(30).padRight(30)
                    .height(Value.percentHeight(1f, additional))
            ));

            // levelReward's container takes the description panel's height, so all three panels in
            // the row share one height.
            HorizontalGroup rewardUnlockedGroup = Layouts.horizontalGroup(10,
                    additional,
                    descriptionStack,
                    Layouts.container(levelReward).fill().height(Value.percentHeight(1f, descriptionStack))
            );

            // Both panels sit in the same cell: the unlocked row shows first, and the XP panel
            // replaces it after the first tap.
            Stack stack = new Stack(
                    Layouts.container(xpVg),
                    Layouts.container(rewardUnlockedGroup)
                    );

            xpVg.getColor().a = 0f;
            stack.getColor().a = 0f;

            // Waits for the badge's barrier, then slides the panel in and releases rewardDone for
            // the tap prompt.
            stack.addAction(Actions.sequence(
                    countDone.lock(), // #1.CompletionBarrierAction
                    Actions.delay(0.3f),

                    ActionBuilders.slide(stack, 20, 0),

                    rewardDone // #2.CompletionBarrierAction
            ));

            if (!isInstant) {
                // The unlocked row moves 50 right while fading out over 0.1 s. The XP panel is
                // first shifted 50 left, so its moveBy of 50 ends back at its laid-out spot as it
                // fades in.
                showRewardAnimations.add(() -> {
                    rewardUnlockedGroup.addAction(Actions.sequence(Actions.parallel(
                            Actions.moveBy(50, 0, 0.1f),
                            Actions.fadeOut(0.1f)
                    )));

                    xpVg.moveBy(-50, 0);
                    xpVg.addAction(Actions.sequence(
                            Actions.parallel(
                                Actions.moveBy(50, 0, 0.1f),
                                Actions.fadeIn(0.1f)
                            ))
                    );
                });
            }

            return stack;
        }
    }

    private static Stack createLevelUpBadge(int currentLevel, CompletionBarrierAction start, CompletionBarrierAction done, HDSkin skin) {
        TextureActor badge = Layouts.actor(skin, "Hd/UI/Common/level_up_badge");
        CustomLabel levelLabel = UIS.boldText140(String.valueOf(currentLevel), ColorConstants.FONT_YELLOW_1);

        // Glow and godray get the same tint and centred origins, so the endless rotation below
        // turns the godray around its middle.
        TextureActor godray = Layouts.actor(skin, "Hd/UI/Chest/godray").color(ColorUtils.genColor("e09338"));
        TextureActor whiteGlow = Layouts.actor(skin, "Hd/UI/Chest/white_glow").color(ColorUtils.genColor("e09338"));
        godray.setOrigin(Align.center);
        whiteGlow.setOrigin(Align.center);

        Group group = new Group();
        group.addActor(whiteGlow);
        group.addActor(godray);
        Layouts.center(whiteGlow, group);
        Layouts.center(godray, group);

        // Turns 180 degrees every 25 seconds and never finishes, so it keeps running for as long
        // as the badge is shown.
        godray.addAction(Actions.forever(Actions.rotateBy(-180, 25.0f)));

        Stack stack = new Stack(
                Layouts.container(group).padBottom(50),
                Layouts.container(badge),
                Layouts.container(levelLabel).padBottom(90)
        );

        stack.getColor().a = 0f;
        // Waits for the sub-header, then reveals the badge and releases countDone, which the
        // reward panel waits on.
        stack.addAction(Actions.sequence(
           start.lock(), // #1.CompletionBarrierAction
           Actions.delay(0.3f),

           ActionBuilders.slide(stack, 0, 20),

           done // #2.CompletionBarrierAction
        ));

        return stack;
    }

    private static Actor createTapToContinue(CompletionBarrierAction waitOn, CompletionBarrierAction tapLabelDone) {
        CustomLabel tapToCloseLabel = UIS.semiBoldText70(TranslationManager.getTranslationBundle().get("tapToContinuePrompt"), UIS.BEIGE_LABEL_COLOR);
        // Disabled so the label itself does not take touches.
        tapToCloseLabel.setTouchable(Touchable.disabled);
        // Blink loop: jump to 0.8 alpha, hold for 0.5 s, fade out over 1 s with pow2In, then
        // repeat.
        RepeatAction action = Actions.forever(Actions.sequence(Actions.alpha(0.8f), Actions.delay(0.5f), Actions.fadeOut(1.0f, Interpolation.pow2In)));

        tapToCloseLabel.getColor().a = 0f;

        // tapLabelDone must come before the forever action, because a forever action never
        // finishes. If it were placed after, the barrier would never run and no listeners would be
        // installed.
        tapToCloseLabel.addAction(Actions.sequence(
                waitOn.lock(), // #1.CompletionBarrierAction
                Actions.delay(0.5f),

                tapLabelDone, // #2.CompletionBarrierAction
                action
        ));

        return tapToCloseLabel;
    }

    private static Stack createHeader(CompletionBarrierAction waitOn, CompletionBarrierAction headerDone) {
        NinePatchActor ribbon = UIS.createGreenRibbon();

        CustomLabel label = UIS.boldText70(TranslationManager.getTranslationBundle().get("congratulationsHeader"), UIS.GREEN_BUTTON_LABEL_COLOR);

        Stack header = new Stack();
        header.add(ribbon);
        header.add(Layouts.container(label).padBottom(40).padLeft(120).padRight(120));

        header.getColor().a = 0f;
        // First in the chain: waits on showBarrier, which show() runs after its fade-in and
        // confetti.
        header.addAction(Actions.sequence(
           waitOn.lock(), // #1.CompletionBarrierAction
           Actions.delay(0.3f),
           Actions.fadeIn(0.1f),

           headerDone // #2.CompletionBarrierAction
        ));

        return header;
    }

    private static Actor createSubHeader(CompletionBarrierAction start, CompletionBarrierAction done, HDSkin skin) {
        ShadowLabel label = UIS.shadow(
                UIS.extraBoldText100(TranslationManager.getTranslationBundle().get("levelUpHeader"), Color.GOLD),
                HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR
        );

        TextureActor laurelLeft = Layouts.actor(skin, "Hd/UI/GameOver/ribbon_deco_laurel_l");
        TextureActor laurelRight = Layouts.actor(skin, "Hd/UI/GameOver/ribbon_deco_laurel_r");

        HorizontalGroup layout = new HorizontalGroup().space(60);
        layout.addActor(laurelLeft);
        layout.addActor(label);
        layout.addActor(laurelRight);

        layout.getColor().a = 0f;
        // Waits for the header's barrier, then slides in and releases the barrier the badge waits
        // on.
        layout.addAction(Actions.sequence(
                start.lock(), // #1.CompletionBarrierAction
                Actions.delay(0.3f),
                ActionBuilders.slide(layout, 0, 20),

                done // #2.CompletionBarrierAction
        ));

        return layout;
    }
}
