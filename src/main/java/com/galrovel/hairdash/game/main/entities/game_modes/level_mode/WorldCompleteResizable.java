/*
 * Builds a full-screen overlay shown when a world is completed: a green "Congratulations!" ribbon,
 * a laurel-framed "WORLD n COMPLETED!" title, a badge with spinning rays and a next-world message,
 * and a blinking "TAP TO CONTINUE". The parts appear one after another. Each part's action
 * sequence starts with the previous part's barrier lock() and ends with its own barrier, so show()
 * starts a chain: header, sub-header, badge, tap prompt, and finally the close listener. Until
 * that last step an empty touch-down listener blocks touches. Afterwards a touch removes the
 * overlay and runs onClose.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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
import com.galrovel.hairdash.game.main.entities.player.experience.PlayerLevelRewardBuilders;
import com.galrovel.hairdash.utilities.Mutables;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NinePatchActor;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class WorldCompleteResizable extends Layer.Resizable {

    /**
     * This is the first link of the chain; show() completes it after the fade-in, which lets the
     * header's sequence go on.
     */
    private final CompletionBarrierAction showBarrier;


    public WorldCompleteResizable(int completedWorld, String powerName, boolean hasNextWorld, Runnable onClose) {
        final Lock strictLock = new Lock();

        setTouchable(Touchable.enabled);

        showBarrier = new CompletionBarrierAction(1);

        final CompletionBarrierAction headerBarrier = new CompletionBarrierAction(1);
        final CompletionBarrierAction subHeaderBarrier = new CompletionBarrierAction(1);
        final CompletionBarrierAction congratulationBarrier = new CompletionBarrierAction(1);
        final CompletionBarrierAction rewardBarrier = new CompletionBarrierAction(1);
        final CompletionBarrierAction revealRewardBarrier = new CompletionBarrierAction(1);

        final Mutables.MutableRunnable rewardOnRevealTransition = new Mutables.MutableRunnable();

        final I18NBundle bundle = TranslationManager.getTranslationBundle();

        final HDSkin skin = ServiceProvider.get(HDSkin.class);
        final TextureRegionDrawable bkgDrawable = new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background"));
        // The barriers are passed as (previous, own) pairs, which sets the reveal order:
        // showBarrier, headerBarrier, subHeaderBarrier, congratulationBarrier,
        // revealRewardBarrier.
        final Stack header = createHeader(showBarrier, headerBarrier);
        final Actor subHeader = createSubHeader(headerBarrier, subHeaderBarrier, completedWorld, skin);
        final Stack congratsBadge = createCongratulationsBadge(completedWorld, subHeaderBarrier, hasNextWorld, congratulationBarrier, skin);
        final Actor tapToContinue = createTapToContinue(congratulationBarrier, revealRewardBarrier);

        final VerticalGroup titleGroup = Layouts.verticalGroup(50, header, subHeader);

        // The empty table is the first child of the stack; the badge, the titles and the tap
        // prompt are layered over it in that order.
        final Table table = new Table();
        final Stack main = new Stack();
        main.add(table);
        main.add(Layouts.container(congratsBadge));
        main.add(Layouts.container(titleGroup).top().padTop(50));
        main.add(Layouts.container(tapToContinue).bottom().padBottom(30));

        final Table container = new Table(skin);
        container.setFillParent(true);
        container.background(bkgDrawable);
        container.add(main).grow();
        addActor(container);

        // Runs only after the tap prompt has finished appearing. It drops the blocking listener
        // and installs the one that closes, so a tap made earlier cannot dismiss the screen before
        // its contents are shown.
        addAction(sequence(
                revealRewardBarrier.lock(),
                run(() -> {
                    clearListeners();
                    Layouts.addStrictLockTouchdownListener(this, strictLock, () -> {
                        remove();
                        onClose.run();
                    });
                })
        ));

        // The overlay stays invisible until show() fades it in over 0.1s.
        getColor().a = 0;

        // swallows touch-downs until the closing listener replaces it
        Layouts.addTouchdownListener(this, () -> {
        });
    }

    @Override
    public void resize(float width, float height) {
        // Covers the whole given area, so the background and the touch listener span the full
        // screen.
        setBounds(0, 0, width, height);
    }

    @Override
    public void show() {
        // The fade comes first, then the confetti spawn, then the barrier that starts the header.
        addAction(sequence(Actions.fadeIn(0.1f), run(() -> UIS.spawnConfettis(this)), showBarrier));
    }

    /**
     * Builds a reward panel: the reward view and "UNLOCKED" in one box, the description in a
     * second box, and the reward's additional view beside them. Above it sits a hidden "Next"
     * heading and a "Level/XP" row. The panel slides in after onShow and then completes onShown.
     */
    private static Actor createRewardGroup(PlayerLevelRewardBuilders.PlayerLevelReward reward, int powerLevel, int currentXp, int xpRequiredToReachNextLevel,
                                           CompletionBarrierAction onShow, CompletionBarrierAction onShown,
                                           Mutables.MutableRunnable completionRunnable, boolean force,
                                           I18NBundle bundle, HDSkin skin, Lock pauseLock
    ) {
        final Actor rewardView = reward.createView(skin);
        final CustomLabel description = UIS.regularText40(reward.getDescription(), UIS.GREYED_OUT_LABEL_COLOR);
        description.align(Align.center);
        description.setWrap(true);
        description.setLineHeight(50f);

        final CustomLabel next = UIS.semiBoldText70("Next", UIS.GREYED_OUT_LABEL_COLOR);
        next.align(Align.center);

        // Shows the level that follows powerLevel, so powerLevel 4 reads "Level 5".
        final CustomLabel level = UIS.regularText60("Level " + (powerLevel + 1), UIS.GREYED_OUT_LABEL_COLOR);
        final CustomLabel xp = UIS.regularText60("[#FFF4B6]" + currentXp + "/" + xpRequiredToReachNextLevel + " [#877862]XP", Color.WHITE);
        // The color tags in the XP string are parsed only once markup is enabled on the label's
        // font.
        xp.getStyle().font.getData().markupEnabled = true;

        final Table xpTable = new Table();
        xpTable.add(level).left().expandX().padRight(50);
        xpTable.add(xp);

        final Actor additionalView = reward.createAdditionalView(skin, pauseLock);

        final Actor unlocked = UIS.label("UNLOCKED");

        final VerticalGroup unlockedGroup = Layouts.verticalGroup(20,
                Layouts.container(rewardView),
                unlocked
        );

        final Stack rewardStack = new Stack(
                UIS.switchBkg(skin),
                Layouts.container(Layouts.container(unlockedGroup)).pad(0, 20, 20, 20));

        // The description box is as tall as the reward box and twice as wide, so all the boxes in
        // the row line up.
        final Stack descriptionStack = new Stack(
                UIS.switchBkg(skin),
                Layouts.container(description)
                        .fill()
                        .padLeft(30)
                        .padRight(30)
                        .height(Value.percentHeight(1f, rewardStack))
                        .width(Value.percentWidth(2f, rewardStack)));

        final Stack labelStack = new Stack(
                UIS.switchBkg(skin),
                Layouts.container(Layouts.container(xpTable).fillX())
                        .fillX()
                        .padLeft(30)
                        .padRight(30)
                        .height(Value.percentHeight(1f, rewardStack)));

        final VerticalGroup nextAndXp = Layouts.verticalGroup(25, next, labelStack);

        final HorizontalGroup rewardAndDescription = Layouts.horizontalGroup(10,
                rewardStack,
                descriptionStack,
                Layouts.container(additionalView).fill().height(Value.percentHeight(1f, descriptionStack)));


        final Stack rewardsWithTitle = new Stack(
                Layouts.container(nextAndXp),
                Layouts.container(rewardAndDescription)
        );

        // Both start transparent. The whole panel fades in by sliding, but nextAndXp stays at
        // alpha 0 until the completion transition below fades it in.
        nextAndXp.getColor().a = 0;
        rewardsWithTitle.getColor().a = 0;

        rewardsWithTitle.addAction(sequence(
                onShow.lock(),

                delay(0.3f),
                ActionBuilders.slide(rewardsWithTitle, 20, 0),
                onShown
        ));

        // When force is true, no transition is registered, and the "Next" row stays hidden.
        if (!force) {
            completionRunnable.add(() -> {
                rewardAndDescription.addAction(sequence(
                        parallel(
                                Actions.moveBy(50, 0, 0.1f),
                                fadeOut(0.1f)
                        )
                ));

                // Shifted 50 to the left first, so that the following 50-pixel move brings it back
                // to where the layout placed it as it fades in, while the reward row slides right
                // and fades out.
                nextAndXp.moveBy(-50, 0);
                nextAndXp.addAction(sequence(
                        parallel(
                                Actions.moveBy(50, 0, 0.1f),
                                fadeIn(0.1f)
                        )
                ));
            });
        }

        return rewardsWithTitle;
    }

    /**
     * For example, completedWorld 2 with a next world reads "Head to world 3". Without a next
     * world, the text announces a future update instead.
     */
    private static Stack createCongratulationsBadge(int completedWorld, CompletionBarrierAction onShow, boolean hasNextWorld, CompletionBarrierAction onShown, HDSkin skin) {
        final CustomLabel text = UIS.boldText70(
                (
                        hasNextWorld ? "You nailed it!\nHead to world " + (completedWorld + 1) + " for more rewards and new enemies!" :
                                "You nailed it!\nThe next world will be available soon in a future update!"
                ),
                ColorConstants.FONT_YELLOW_1
        );
        text.align(Align.center);

        final TextureActor godray = Layouts.actor(skin, "Hd/UI/Chest/godray").color(ColorUtils.genColor("e09338"));
        final TextureActor glow = Layouts.actor(skin, "Hd/UI/Chest/white_glow").color(ColorUtils.genColor("e09338"));
        // Centered origins make the rays spin around their middle rather than their corner.
        godray.setOrigin(Align.center);
        glow.setOrigin(Align.center);

        final Group ray = new Group();
        ray.addActor(glow);
        ray.addActor(godray);

        Layouts.center(glow, ray);
        Layouts.center(godray, ray);

        // Turns 180 degrees every 25 seconds, forever, so the rays spin slowly without stopping.
        godray.addAction(forever(Actions.rotateBy(-180, 25)));

        final Stack congratsStack = new Stack(
                Layouts.container(ray).padBottom(50),
                Layouts.container(text)
        );

        // Hidden until the sub-header barrier completes; then it slides in and completes onShown,
        // which lets the tap prompt appear.
        congratsStack.getColor().a = 0;
        congratsStack.addAction(sequence(
                onShow.lock(),

                delay(0.3f),
                ActionBuilders.slide(congratsStack, 0, 20),
                onShown
        ));

        return congratsStack;
    }

    private static Actor createTapToContinue(CompletionBarrierAction onShow, CompletionBarrierAction onShown) {
        final Actor tapToContinue = UIS.semiBoldText70("TAP TO CONTINUE", UIS.BEIGE_LABEL_COLOR);
        // With touch disabled, taps on the label reach the overlay's own listener.
        tapToContinue.setTouchable(Touchable.disabled);

        // Each cycle sets alpha to 0.8 at once, holds it 0.5s, then fades to 0 over 1s and starts
        // again.
        final RepeatAction loop = forever(sequence(
                alpha(0.8f),
                delay(0.5f),
                fadeOut(1.0f, Interpolation.pow2In))
        );

        tapToContinue.getColor().a = 0;

        // onShown comes before the endless loop; placed after it, the barrier would never complete
        // and the close listener would never be installed.
        tapToContinue.addAction(sequence(
                onShow.lock(),

                delay(0.5f),
                onShown,
                loop
        ));

        return tapToContinue;
    }

    /**
     * Stacks the given image over a gold glow at double size and 0.3 alpha, a yellow god ray
     * turning 180 degrees every 20 seconds, and chest particles.
     */
    private static Actor createItemSection(String rat, HDSkin skin) {
        TextureActor ratImage = Layouts.actor(skin, rat);
        Actor glow = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/white_glow").color(Color.GOLD).alphaChannel(0.3f), 2);
        TextureActor godRay = Layouts.actor(skin, "Hd/UI/Chest/godray").color(ColorConstants.FONT_YELLOW_1);
        godRay.setOrigin(Align.center);
        godRay.addAction(forever(Actions.rotateBy(180, 20)));

        Group innerGroup = new Group();
        innerGroup.addActor(glow);
        innerGroup.addActor(godRay);
        Layouts.centerInParent(glow, innerGroup);
        Layouts.centerInParent(godRay, innerGroup);
        innerGroup.addActor(ParticleManager.getInstance().createOldParticleV2("data/Particles/chest_particles.p"));

        Stack permanentBonus = new Stack();
        permanentBonus.add(Layouts.container(innerGroup));
        permanentBonus.add(Layouts.container(ratImage));
        return permanentBonus;
    }

    private static Stack createHeader(CompletionBarrierAction onShow, CompletionBarrierAction onShown) {
        final NinePatchActor greenLabel = UIS.createGreenRibbon();

        final CustomLabel congrats = UIS.boldText70("Congratulations!", UIS.GREEN_BUTTON_LABEL_COLOR);

        final Stack stack = new Stack();
        stack.add(greenLabel);
        // The padding keeps the text inside the ribbon's visible band: 120 on each side, and 50 up
        // from its bottom edge.
        stack.add(Layouts.container(congrats).padBottom(50).padLeft(120).padRight(120));

        stack.getColor().a = 0;

        // Fades in 0.3s after show() finishes, then completes onShown to start the sub-header.
        stack.addAction(sequence(
                onShow.lock(),

                delay(0.3f),
                fadeIn(0.1f),
                onShown
        ));

        return stack;
    }

    private static Actor createSubHeader(CompletionBarrierAction onShow, CompletionBarrierAction onShown, int completedWorld, HDSkin skin) {
        final CustomLabel greenLabel = UIS.boldText100("WORLD " + completedWorld + " COMPLETED!", Color.GOLD);

        final TextureActor barDecoLeft = Layouts.actor(skin, "Hd/UI/GameOver/ribbon_deco_laurel_l");
        final TextureActor barDecoRight = Layouts.actor(skin, "Hd/UI/GameOver/ribbon_deco_laurel_r");

        // The laurel images sit 60 pixels to each side of the title text.
        final HorizontalGroup title = new HorizontalGroup().space(60);
        title.addActor(barDecoLeft);
        title.addActor(greenLabel);
        title.addActor(barDecoRight);

        title.getColor().a = 0;

        // Slides in 0.3s after the header is shown; its onShown starts the congratulations badge.
        title.addAction(sequence(
                onShow.lock(),

                delay(0.3f),
                ActionBuilders.slide(title, 0, 20),
                onShown
        ));

        return title;
    }
}
