/*
 * Plays a one-time animated intro for a level: the level title slides in, then three stars and a
 * goal time appear, then everything fades and a "go" image is stamped before the whole overlay
 * fades out and removes itself. The steps are chained by single-count CompletionBarrierAction
 * objects. Each barrier is placed directly in one actor's action sequence and waited on through
 * lock() in another's, so each actor starts only after the previous stage. Nothing runs until
 * show() hits the first barrier. The caller's onBeforeGo, onAfterFullyHidden and onGo hooks fire
 * around the stamp.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

class LevelStartHUD extends NonOpaqueResizable {

    /**
     * Kept as a field because show() must hit it; every other barrier is only reachable from the
     * action sequences built in the constructor.
     */
    private final CompletionBarrierAction onShowBarrier;

    LevelStartHUD(int levelNumber, float levelGoalSeconds, CompletionBarrierAction onBeforeGo,
                  CompletionBarrierAction onAfterFullyHidden, Runnable onGo) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        // released once the HUD is shown, starting the intro animations

        onShowBarrier = new CompletionBarrierAction(1);

        // Order of stages: onShowBarrier lets the title in, the title then passes onGoal to start
        // the goal group, the goal group passes onBeforeHide to fade the title and start the
        // stamp, and the stamp callback hits onHidden to end the whole overlay.
        CompletionBarrierAction onGoal = new CompletionBarrierAction(1);
        CompletionBarrierAction onBeforeHide = new CompletionBarrierAction(1);
        CompletionBarrierAction onHidden = new CompletionBarrierAction(1);

        Actor levelTitle = createLevelTitle(levelNumber, onShowBarrier, onGoal, onBeforeHide);
        Actor goal = createGoal(levelGoalSeconds, skin, onGoal, onBeforeHide);
        Actor stampedImage = createGo(onBeforeHide, onHidden, onBeforeGo, onAfterFullyHidden, onGo, skin);


        Table table = new Table();
        table.setFillParent(true);
        table.top().padTop(70f);
        table.defaults().top();

        table.add(levelTitle).padBottom(30f).row();

        table.add(goal).row();

        // The negative top pad pulls the stamp up by 350 units so it overlaps the title and goal
        // rows instead of sitting below them.
        table.add(stampedImage).padTop(-350);

        addActor(table);

        // The root waits for the stamp callback, then lingers 1.5 s, fades for 0.1 s and detaches
        // itself, so the overlay needs no external cleanup.
        addAction(Actions.sequence(
                onHidden.lock(),
                Actions.delay(1.5f),
                Actions.fadeOut(0.1f),
                Actions.removeActor()
        ));
    }

    private static Actor createLevelTitle(int levelNumber, CompletionBarrierAction onStart, CompletionBarrierAction onEnd,
                                          CompletionBarrierAction onStampCompleted) {
        ShadowLabel levelTitle = UIS.shadow(
                UIS.boldText140(TranslationManager.getTranslationBundle().format("levelNumber", levelNumber),
                        HyperCasualStyle.LIGHT_BLUE_TEXT_COLOR),
                HyperCasualStyle.DARK_BLUE_TEXT_COLOR);

        // Starts invisible so nothing shows before the barrier opens. The 200-unit upward offset
        // is applied inside a run action, after the table has laid the label out. The slide of
        // -200 over 0.1 s therefore ends exactly at its laid-out spot, and fadeIn(0) makes it
        // visible instantly as the slide begins.
        levelTitle.getColor().a = 0;
        levelTitle.addAction(Actions.sequence(
                onStart.lock(),
                Actions.run(() -> levelTitle.moveBy(0, 200)),
                Actions.parallel(Actions.moveBy(0, -200, 0.1f, Interpolation.exp5Out), Actions.fadeIn(0)),
                onEnd,
                onStampCompleted.lock(),
                Actions.fadeOut(0.1f)
        ));

        return levelTitle;
    }

    private Actor createGo(CompletionBarrierAction onBeforeStamp, CompletionBarrierAction onHidden,
                           CompletionBarrierAction onBeforeGo, CompletionBarrierAction onAfterFullyHidden,
                           Runnable onGo, HDSkin skin) {
        Actor stampedImage = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/StylizedText/go"), 2f);
        ActionBuilders.prepareStamp(stampedImage, 1.5f);

        // After the goal group reaches onBeforeHide, the stamp waits 0.3 s, passes the caller's
        // onBeforeGo, waits 0.5 s more and then stamps, so the stamp begins about 0.8 s after the
        // hide starts.
        stampedImage.addAction(Actions.sequence(
                onBeforeStamp.lock(),

                Actions.delay(0.3f),
                onBeforeGo,
                Actions.delay(0.5f),
                ActionBuilders.stamp(() -> {
                    onAfterFullyHidden.hit();
                    onGo.run();
                    onHidden.hit();
                })
        ));
        return stampedImage;
    }

    private Actor createGoal(float levelGoalSeconds, Skin skin, CompletionBarrierAction onPreShow,
                             CompletionBarrierAction onHideStart) {
        Actor stars = createStarsGroup(skin);

        // "0.##" keeps at most two decimals and drops trailing zeros, using the default locale's
        // symbols: 12.5f gives "12.5", 10f gives "10", 7.333f gives "7.33". The unit suffix is a
        // fixed string.
        String formattedTime = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance())
                .format(levelGoalSeconds) + " seconds";
        Actor icon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/icon_timer"), 0.8f);

        ShadowLabel timeLabel = UIS.shadow(UIS.boldText70(formattedTime, HyperCasualStyle.YELLOW_TEXT_COLOR),
                HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

        HorizontalGroup timeGroup = new HorizontalGroup();

        timeGroup.addActor(icon);
        timeGroup.addActor(timeLabel);

        VerticalGroup goalGroup = Layouts.verticalGroup(-15, stars, timeGroup);
        stars.getColor().a = 0;
        timeGroup.getColor().a = 0;

        // Timing after onGoal opens: the stars fade in at 0.3 s, the time row is offset at 0.5 s,
        // slides and fades in from 0.7 s to 0.8 s, and the hide stage starts about 1 s later.
        goalGroup.addAction(Actions.sequence(
                onPreShow.lock(),
                Actions.delay(0.3f),
                Actions.run(() -> stars.addAction(Actions.fadeIn(0.1f))),

                Actions.delay(0.2f),
                Actions.run(() -> {
                    timeGroup.moveBy(0, 100);
                    timeGroup.addAction(Actions.sequence(
                            Actions.delay(0.2f),
                            Actions.parallel(Actions.moveBy(0, -100f, 0.1f, Interpolation.exp5Out), Actions.fadeIn(0.1f)),

                            Actions.run(() -> goalGroup.addAction(Actions.sequence(
                                    Actions.delay(1f),
                                    onHideStart,
                                    Actions.fadeOut(0.1f)
                            )))
                    ));
                })));

        return goalGroup;
    }

    @Override
    public void show() {
        super.show();
        // Releases the first barrier, starting the whole chain; before this call every actor stays
        // parked on its lock.
        onShowBarrier.hit();
    }

    private Actor createStarsGroup(Skin skin) {
        return Layouts.horizontalGroup(5,
                Layouts.actor(skin, "Hd/UI/GameOver/complete_star"),
                Layouts.actor(skin, "Hd/UI/GameOver/complete_star"),
                Layouts.actor(skin, "Hd/UI/GameOver/complete_star"));
    }
}
