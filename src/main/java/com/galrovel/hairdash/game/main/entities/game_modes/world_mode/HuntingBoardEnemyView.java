/*
 * Builds one enemy row of a hunting board: the enemy animation, its name, a count label,
 * difficulty stars, a description and a completion-state marker, laid out side by side over a dark
 * background. Every row starts in the dim "later" look. beat() and next() switch it at once to the
 * revealed or upcoming look by setting alphas and tints. unlockAction() and nextAction() animate
 * those changes instead. unlockAction() waits for the completion marker's beaten animation before
 * revealing the enemy, shaking, and calling back.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class HuntingBoardEnemyView extends Stack {

    /**
     * Called with true once the completion marker's beaten animation reports in during
     * unlockAction().
     */
    private final Consumer<Boolean> shake;
    private final HorizontalGroup difficultySection;
    private final CustomLabel description;
    private final CustomLabel incomingLabel;
    /**
     * The real name and a "?" share one spot in a Stack; each state makes exactly one of them
     * visible through alpha.
     */
    private final Actor enemyNameLabel;
    private final Actor enemyNameMysteryLabel;
    private final AnimationActor enemyActor;
    private final HuntingBoardEnemyCompletionStateView enemyCompletionState;

    HuntingBoardEnemyView(Quest.EnemyMessage message, float overallScale, int count, AnimationActor enemyActor, Skin uiSkin,
                          Consumer<Boolean> shake) {
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);
        I18NBundle bundle = TranslationManager.getTranslationBundle();
        this.shake = shake;

        this.enemyActor = enemyActor;
        // A bottom origin makes the overallScale scaling grow the sprite upward from its feet, so
        // it stays seated above the name plate.
        this.enemyActor.setOrigin(Align.bottom);
        this.enemyActor.setScale(overallScale);

        this.enemyNameLabel = UIS.semiBoldText40(message.getEnemyName(), UIS.GREYED_OUT_LABEL_COLOR);
        this.enemyNameMysteryLabel = UIS.semiBoldText40("?", UIS.GREYED_OUT_LABEL_COLOR);

        CustomLabel countLabel = UIS.regularText40(String.valueOf(count), UIS.GREYED_OUT_LABEL_COLOR);
        countLabel.getColor().a = 0.8f;

        TextureActor darkOutlineBackground = Layouts.whiteSquare(uiSkin, 320, 1f, UIS.GREYED_OUT_LABEL_COLOR);
        TextureActor enemyDivider = Layouts.whiteSquare(uiSkin, 6, 0,
                ColorUtils.genColor("#3E382A"));

        CustomLabel difficulty = UIS.boldText40("Difficulty:", UIS.GREYED_OUT_LABEL_COLOR);
        HorizontalGroup diffCount = new HorizontalGroup().space(-3);
        // Adds one star icon per difficulty point, so difficulty 3 gives three stars; the -3
        // spacing makes them overlap slightly.
        for (int i = 0; i < message.getDifficulty(); i++) {
            diffCount.addActor(Layouts.actor(hdSkin, "Hd/UI/Levels/icon_count_star"));
        }
        // Zero difficulty would leave the star group empty, so a dash stands in its place.
        if (message.getDifficulty() == 0) {
            diffCount.addActor(Layouts.container(UIS.semiBoldText40("-", UIS.GREYED_OUT_LABEL_COLOR)).padLeft(10));
        }
        difficultySection = Layouts.horizontalGroup(10, difficulty, diffCount);

        // The message carries a translation key, which is resolved through the bundle.
        this.description = UIS.regularText40(bundle.get(message.getDescription()), UIS.GREYED_OUT_LABEL_COLOR);
        this.description.setWrap(true);
        this.description.setLineHeight(45);

        incomingLabel = UIS.semiBoldText60("NEXT ENEMY\nBEAT IT IN LEVEL " + message.getEncounteredInLevel(), ColorConstants.FONT_YELLOW_1);
        incomingLabel.setLineHeight(65);
        incomingLabel.align(Align.center);

        // The description and the incoming label share one slot, with the incoming label lifted 80
        // px by negative padding; the states show only one of them at a time.
        Stack downSection = new Stack(description, Layouts.container(incomingLabel).padTop(-80));

        enemyCompletionState = new HuntingBoardEnemyCompletionStateView(hdSkin);
        Actor background = UIS.whiteSquareBkg(ColorUtils.genColor("#252219"));
        //Left section
        Stack enemySection = new Stack();
        enemySection.add(Layouts.container(this.enemyActor).bottom().padBottom(70));
        enemySection.add(Layouts.container(darkOutlineBackground).bottom().padBottom(60));
        enemySection.add(Layouts.container(new Stack(enemyNameLabel, Layouts.container(enemyNameMysteryLabel))).bottom().padBottom(10));
        enemySection.add(Layouts.container(countLabel).top().left().padLeft(0).padTop(8));

        //Right section
        Table rightSection = new Table();
        rightSection.top();
        rightSection.defaults().growX().left();
        rightSection.add(difficultySection).padTop(10).row();
        rightSection.add(downSection).growY();

        Table table = new Table();
        table.left();
        table.add(enemySection).growY().left().padLeft(25).padRight(25);
        table.add(enemyDivider).growY().padRight(25);
        table.add(rightSection).grow();
        // The completion marker gets a fixed 220 px column at the far right.
        table.add(Layouts.container(enemyCompletionState)).expandY().width(220);

        add(background);
        add(table);
        // Every row begins in the "later" look; callers move it on with beat(), next() or the
        // animated variants.
        later();
    }

    /**
     * Jumps to the beaten look with no animation: the enemy is untinted, the name, description and
     * difficulty are shown, and the "?" and incoming text are hidden.
     */
    void beat() {
        description.getColor().a = 1;
        incomingLabel.getColor().a = 0;
        difficultySection.getColor().a = 1;
        enemyActor.setColor(Color.WHITE);
        enemyNameLabel.getColor().a = 1;
        enemyNameMysteryLabel.getColor().a = 0;
        enemyCompletionState.setBeaten();
    }

    /**
     * Shows the upcoming enemy as a fully opaque black silhouette with "?" as its name, and puts
     * the incoming label in place of the description.
     */
    void next() {
        description.getColor().a = 0;
        incomingLabel.getColor().a = 1;
        difficultySection.getColor().a = 0;
        enemyActor.setColor(Color.BLACK);
        enemyActor.pause();
        enemyNameLabel.getColor().a = 0;
        enemyNameMysteryLabel.getColor().a = 1;
        enemyCompletionState.setNext();
    }

    private void later() {
        description.getColor().a = 0;
        incomingLabel.getColor().a = 0;
        difficultySection.getColor().a = 0;
        enemyActor.setColor(Color.BLACK);
        // This must follow setColor, because setColor(Color.BLACK) also sets alpha to 1; "later"
        // differs from next() by this 0.4 dimming.
        enemyActor.getColor().a = 0.4f;
        enemyActor.pause();
        enemyNameLabel.getColor().a = 0;
        enemyNameMysteryLabel.getColor().a = 1;
        enemyCompletionState.setLater();
    }


    /**
     * The sequence stalls at barrier.lock() until the single required hit arrives. That hit comes
     * from the completion marker's beaten callback. After it, a 0.4 s tint to white runs in
     * parallel with an immediate run step that swaps the labels.
     */
    void unlockAction(Runnable onEnd) {
        //Create sequence
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);
        //Add beaten action (barrier hit and shake)
        enemyCompletionState.beatenAction(() -> {
            // One hit is enough, because the barrier was created to need exactly 1.
            barrier.hit();
            shake.accept(true);
        });
        enemyActor.addAction(Actions.sequence(
                barrier.lock(),
                Actions.parallel(
                        //runs once the barrier is hit (in our case 1 hit, from the enemy state completion)
                        Actions.color(Color.WHITE, 0.4f, Interpolation.pow2),
                        Actions.delay(0, Actions.run(() -> {
                            enemyActor.resume();
                            enemyNameMysteryLabel.addAction(Actions.parallel(Actions.moveBy(0, 10, 0.1f), Actions.fadeOut(0.1f)));
                            enemyNameLabel.addAction(ActionBuilders.slide(enemyNameLabel, 0, -10));
                            incomingLabel.addAction(Actions.parallel(Actions.moveBy(0, 10, 0.1f), Actions.fadeOut(0.1f)));
                            description.addAction(ActionBuilders.slide(description, 0, -10));
                            difficultySection.addAction(ActionBuilders.slide(difficultySection, 0, -10));
                            // onEnd fires as soon as the reveal starts, not after the 0.4 s tint
                            // or the label slides have finished.
                            onEnd.run();
                        })))));
    }

    /**
     * Only the incoming label, fading in over 0.5 s, and the completion marker animate here; the
     * enemy tint and the name labels keep whatever look they already have.
     */
    void nextAction() {
        incomingLabel.addAction(Actions.fadeIn(0.5f));
        enemyCompletionState.nextAction(Utility.nullRunnable());
    }

}
