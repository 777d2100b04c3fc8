/*
 * Builds and animates the level-failed screen. It shows a game-over header with the stage and
 * level, a large heart, either a heart count or a spinning gold infinite heart, and home and retry
 * buttons. The constructor builds every actor at alpha zero, leaves the buttons untouchable and
 * prepares two runnables, the heart break and the post-break reveal. show() fades the screen in,
 * stamps the header, shakes the layout and slides the subheader in. A completion barrier holds the
 * heart break back until the subheader has landed. The heart break then calls the post-break
 * runnable, which reveals the buttons and the heart count and finally runs nbEnergyAnimation.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.audio_controllers.lords.CombatMusicAudioController;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomButton;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class LevelFailedResizable extends NonOpaqueResizable {
    /**
     * Starts as a no-op so the post-break sequence can always run it. Only createNbHeartsLabel
     * replaces it, so with infinite hearts nothing extra plays.
     */
    private Runnable nbEnergyAnimation = Utility.nullRunnable();

    private final TextureActor header;
    private final Actor subHeader;
    private final Runnable heartBreakRunnable;
    /**
     * Kept as a field so show() can shake all of the stacked content when the header stamp lands.
     */
    private final Stack layout;

    public LevelFailedResizable(Runnable homeRunnable, Runnable escapeRunnable, boolean isLimitedHeart, int heartsNumber, int maxHeartsNumber, int level, int subLevel) {
        setTouchable(Touchable.enabled);
        // One Lock is handed to both buttons, so they share it.
        final Lock lock = new Lock();
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        TextureRegionDrawable background = new TextureRegionDrawable(skin.getRegion("Hd/UI/Common/common_background"));

        //Header
        header = Layouts.actor(skin, "Hd/UI/StylizedText/game_over");
        subHeader = createSubHeader(level, subLevel);

        VerticalGroup heading = Layouts.verticalGroup(15, header, subHeader);

        //Heart
        Actor heartImage = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart"), 4);
        Actor heartLabel;
        // A limited heart count shows a number, while unlimited hearts show the gold heart with
        // its glow instead.
        if (isLimitedHeart) {
            heartLabel = createNbHeartsLabel(heartsNumber, maxHeartsNumber, skin);
        } else {
            heartLabel = createInfiniteHeart(skin);
        }

        // The retry button is added only when heartsNumber is not zero. With zero hearts, only the
        // home button appears.
        Actor bottomButtons = createButtons(homeRunnable, escapeRunnable, (heartsNumber == 0 ? false : true), lock, skin);
        // postHeartBreak must exist before the heart-break runnable that calls it. The table is
        // passed along so the broken heart pieces can be added to it.
        Runnable postHeartBreak = createPostHeartBreakRunnable(bottomButtons, heartLabel);
        Table table = new Table();
        heartBreakRunnable = createHeartBreakRunnable(table, heartImage, postHeartBreak, isLimitedHeart);

        table.add(heartImage);

        // The Stack layers its children over each other: the heart table, the centred heart count,
        // the heading at the top with 50 padding, and the buttons in an 800 by 150 box, 100 above
        // the bottom.
        layout = new Stack();
        layout.add(table);
        layout.add(Layouts.container(heartLabel));
        layout.add(Layouts.container(heading).top().padTop(50));
        layout.add(Layouts.container(Layouts.container(bottomButtons).height(150).width(800).fill()).bottom().padBottom(100));

        Table root = new Table(skin);
        root.setFillParent(true);
        root.background(background);
        root.add(layout).grow();

        addActor(root);

        // Everything starts invisible and is faded in later. The buttons stay untouchable until
        // the post-break runnable turns them on, so they cannot be pressed while hidden.
        getColor().a = 0;
        header.setAlpha(0);
        subHeader.getColor().a = 0;
        heartImage.getColor().a = 0;
        bottomButtons.getColor().a = 0;
        heartLabel.getColor().a = 0;
        bottomButtons.setTouchable(Touchable.disabled);

        // Tells the combat music controller the round ended as soon as the screen is built, not
        // when it is shown.
        AudioControllers.getINSTANCE().get(CombatMusicAudioController.class).onEvent("ROUND_ENDED");
    }

    /**
     * Stacks "Stage N" over " Level M", both greyed out with a line height of 50. The level line
     * is padded 20 on the right.
     */
    private static Actor createSubHeader(int level, int subLevel) {
        return Layouts.verticalGroup(0,
                UIS.semiBoldText60("Stage " + level, UIS.GREYED_OUT_LABEL_COLOR).setLineHeight(50),
                Layouts.container(UIS.boldText70(" Level " + subLevel, UIS.GREYED_OUT_LABEL_COLOR).setLineHeight(50)).padRight(20));
    }

    private static Actor createButtons(Runnable homeRunnable, Runnable escapeRunnable, boolean hasMoreHearts, Lock lock, Skin skin) {
        TextureActor retryImage = Layouts.actor(skin, "Hd/UI/GameOver/bottom_icon_restart");
        TextureActor homeImage = Layouts.actor(skin, "Hd/UI/Icons/bottom_icon_home");

        // The retry button runs escapeRunnable, and the home button runs homeRunnable.
        CustomButton restartButton = UIS.brown(retryImage, lock, escapeRunnable);
        CustomButton exitButton = UIS.brown(homeImage, lock, homeRunnable);

        retryImage.setColor(UIS.BROWN_BUTTON_LABEL_COLOR);
        homeImage.setColor(UIS.BROWN_BUTTON_LABEL_COLOR);

        Layouts.scaleSize(homeImage, 1.5f);
        Layouts.scaleSize(retryImage, 1.5f);

        Table t = new Table();
        t.setFillParent(true);
        // Every cell grows and gets 100 of spacing on each side. The exit button sits left and
        // restart sits right, if restart is present.
        t.defaults().grow().spaceLeft(100).spaceRight(100);
        t.add(exitButton).left();
        if (hasMoreHearts) {
            t.add(restartButton).right();
        }

        return t;
    }

    /**
     * With unlimited hearts, the break is skipped and postHeart runs at once. Otherwise the heart
     * starts 10 lower, rises 10 while fading in over 0.1 s, is broken into four pieces added to
     * the table, and postHeart runs 0.3 s later.
     */
    private static Runnable createHeartBreakRunnable(Table table, Actor heartImage, Runnable postHeart, boolean isLimitedHeart) {
        return () -> {
            if (!isLimitedHeart) {
                postHeart.run();
            } else {
                heartImage.moveBy(0, -10);
                heartImage.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(0, 10, .1f, Interpolation.exp5Out),
                                Actions.fadeIn(.1f)
                        ),
                        Actions.run(() -> UIS.breakHeart(table::addActor, heartImage, Utility.nullRunnable(), 4, 0.1f)),
                        Actions.delay(0.3f, Actions.run(postHeart))
                ));
            }
        };
    }

    /**
     * Not static, because it assigns nbEnergyAnimation. The current and max labels share one spot,
     * with current starting transparent. The animation drops max by 30 as it fades out and drops
     * current from 30 above into place as it fades in. For example, with 2 of 5 hearts the display
     * reads 5, then turns to 2.
     */
    private Actor createNbHeartsLabel(int nbHearts, int maxHearts, Skin skin) {
        CustomLabel currentHearts = UIS.boldText140(String.valueOf(nbHearts), UIS.BROWN_BUTTON_LABEL_COLOR);
        CustomLabel maxLabel = UIS.boldText140(String.valueOf(maxHearts), UIS.BROWN_BUTTON_LABEL_COLOR);

        Actor image = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart"), 2);

        currentHearts.getColor().a = 0;
        nbEnergyAnimation = () -> {
            currentHearts.moveBy(0, 30);
            maxLabel.addAction(Actions.parallel(Actions.moveBy(0, -30, .1f), Actions.fadeOut(0.1f)));
            currentHearts.addAction(Actions.parallel(Actions.moveBy(0, -30, .1f), Actions.fadeIn(0.1f)));
        };

        return Layouts.horizontalGroup(20, image,
                new Stack(Layouts.container(currentHearts), Layouts.container(maxLabel)));
    }

    /**
     * Puts a gold heart over a half-transparent glow and godray, both at half scale. The origin is
     * centred so the godray spins in place, turning 180 degrees every 10 seconds forever.
     */
    private static Stack createInfiniteHeart(Skin skin) {
        Actor heart = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Energy/HeartBreaking/heart_gold"), 2);
        Actor godray = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/godray").setAlpha(0.5f), 0.5f);
        Actor whiteGlow = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Chest/white_glow").setAlpha(0.5f), 0.5f);

        godray.setOrigin(Align.center);

        Group group = new Group();
        group.addActor(Layouts.container(whiteGlow));
        group.addActor(Layouts.container(godray));

        Stack result = new Stack(Layouts.container(group), heart);

        godray.addAction(Actions.forever(Actions.rotateBy(180, 10)));
        return result;
    }

    /**
     * The buttons are enabled before their fade-in starts. The buttons and the heart label each
     * start 50 lower, then rise 50 while fading in over 0.1 s. nbEnergyAnimation is read when this
     * runnable runs, which is after the constructor has set it.
     */
    private Runnable createPostHeartBreakRunnable(Actor bottomButtons, Actor nbHeartsLabel) {
        return () -> {
            bottomButtons.setTouchable(Touchable.enabled);
            bottomButtons.moveBy(0, -50);
            bottomButtons.addAction(Actions.parallel(
                    Actions.fadeIn(.1f),
                    Actions.moveBy(0, 50, .1f, Interpolation.exp5Out)));

            nbHeartsLabel.moveBy(0, -50);
            nbHeartsLabel.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.fadeIn(.1f),
                            Actions.moveBy(0, 50, .1f, Interpolation.exp5Out)),
                    Actions.run(nbEnergyAnimation)
            ));
        };
    }

    @Override
    public void show() {
        super.show();

        // Built with a count of 1, matching the single barrier action placed at the end of the
        // subheader sequence.
        final CompletionBarrierAction completionBarrierAction = new CompletionBarrierAction(1);

        // First sequence: wait 1 s, fade the screen in over 0.1 s, wait 0.1 s, then stamp the
        // header. The stamp's callback shakes the whole layout.
        addAction(Actions.sequence(
                Actions.delay(1), Actions.fadeIn(.1f), Actions.delay(0.1f),
                Actions.run(() -> {
                    ActionBuilders.prepareStamp(header, 1.5f);
                    header.addAction(ActionBuilders.stamp(() -> {
                        layout.addAction(ActionBuilders.hdShake());

                        // Moved up 50 first so that the -50 move in the sequence ends back at its
                        // laid-out position.
                        subHeader.moveBy(0, 50);
                        subHeader.addAction(Actions.sequence(
                                Actions.delay(0.1f,
                                        Actions.parallel(
                                                Actions.fadeIn(.1f),
                                                Actions.moveBy(0, -50, .1f, Interpolation.exp5Out)
                                        )),
                                completionBarrierAction));
                    }));
                })));

        // Added beside the first sequence, so both run at once. The lock step holds this one until
        // the subheader finishes, and only then does the heart break.
        addAction(Actions.sequence(
                completionBarrierAction.lock(),
                Actions.run(heartBreakRunnable)
        ));
    }
}
