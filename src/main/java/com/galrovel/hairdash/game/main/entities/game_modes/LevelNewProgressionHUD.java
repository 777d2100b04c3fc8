/*
 * Draws the heads-up display for a level run: a level token, an enemy-kill gauge and a trophy
 * token on one row, with a score row below. When the level has ended, only the score row is shown,
 * in larger text with the target amount and a skill-point icon. Kill events advance the gauge, and
 * score updates replace the score text and play a bounce sized by how much the score rose. The
 * slide-in starts with the quit barrier's lock action.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class LevelNewProgressionHUD extends BaseProgressionHUD {
    /**
     * This is the last score shown, kept so updateScore can work out how much the score rose.
     */
    private int score = 0;

    private final ShadowLabel scoreLabel;
    private final CustomLabel levelLabel;
    private final LevelProgressGauge levelGauge;
    private final Table scoreHorizontalGroup;

    LevelNewProgressionHUD(int nbEnemies, int currentLevel, boolean isLevelEnded, int currencyToBeWon, CompletionBarrierAction quitLevel, Skin mainSkin) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        // Ended levels use larger fonts: 100 for the score and 80 for the target, against 70 and
        // 50 during play.
        scoreLabel = UIS.shadow(isLevelEnded ? UIS.boldText100("  0   ", Color.WHITE) : UIS.boldText70("  0   ", Color.WHITE));
        scoreLabel.setAlignment(Align.center);
        // Transform is enabled and the origin set to the bottom so the bounce scale in updateScore
        // grows the label upward from its base.
        scoreLabel.setTransform(true);
        scoreLabel.setOrigin(Align.bottom);

        ShadowLabel maxScoreLabel = UIS.shadow(isLevelEnded ? UIS.boldText80("/" + currencyToBeWon, Color.WHITE) : UIS.boldText50("/" + currencyToBeWon, Color.WHITE));

        Actor icon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/hypercasual_skill_points"), 1.2f);

        TextureActor levelTokenBkg = Layouts.actor(skin, "Hd/UI/Icons/level_progression_token_bkg");

        levelLabel = UIS.boldText50(String.valueOf(currentLevel), HyperCasualStyle.GREY_TEXT_COLOR);
        TextureActor levelTokenBkg2 = Layouts.actor(skin, "Hd/UI/Icons/level_progression_token_bkg");
        Actor trophyIcon = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Icons/btnIconTrophy").color(HyperCasualStyle.GREY_TEXT_COLOR), 0.8f);

        levelGauge = new LevelProgressGauge(nbEnemies);

        TextureActor whiteSquare = Layouts.whiteSquare(mainSkin, Color.WHITE);
        TextureActor blackSquare = Layouts.whiteSquare(mainSkin, HyperCasualStyle.SHADOW_COLOR);

        scoreHorizontalGroup = new Table();
        scoreHorizontalGroup.add(scoreLabel);
        // The target amount and icon appear only on the end screen; during play the score stands
        // alone.
        if (isLevelEnded) {
            scoreHorizontalGroup.add(maxScoreLabel);
            scoreHorizontalGroup.add(Layouts.container(icon).padLeft(40).padBottom(-6));
        }

        // The black square is padded six pixels below the white one, so it shows as a drop shadow
        // under the gauge panel.
        Stack levelProgression = new Stack(
                Layouts.container(blackSquare).fill().padBottom(-6),
                whiteSquare,
                Layouts.container(levelGauge).padTop(10).padBottom(10)
        );

        Stack levelToken = new Stack(
                Layouts.container(levelTokenBkg),
                Layouts.container(levelLabel).padBottom(10)
        );

        Stack levelTokenEnd = new Stack(
                Layouts.container(levelTokenBkg2),
                Layouts.container(trophyIcon)
        );

        Table container = new Table();
        container.setFillParent(true);
        container.top().padTop(20);
        // During play the token, gauge and trophy take three columns, which is why the score row
        // below spans three.
        if (!isLevelEnded) {
            container.add(levelToken);
            container.add(levelProgression).padRight(-12).padBottom(5);
            container.add(levelTokenEnd);
            container.row();
        }
        container.add(scoreHorizontalGroup).colspan(3).padTop(-15).row();
        addActor(container);

        // Both the container and the score row start fully transparent, so nothing shows before
        // the entry animation runs.
        container.getColor().a = 0;

        scoreHorizontalGroup.getColor().a = 0;

        // The quit barrier's lock action runs first; the panel then jumps 400 up, becomes opaque
        // and drops back in 0.1 s, and only after it lands does the score row get its own slide.
        container.addAction(Actions.sequence(
                quitLevel.lock(),
                Actions.moveBy(0, 400),
                Actions.fadeIn(0),
                Actions.moveBy(0, -400, 0.1f, Interpolation.pow2Out),
                Actions.run(() -> scoreHorizontalGroup.addAction(ActionBuilders.slide(scoreHorizontalGroup, 0, 20)))
        ));
    }


    @Override
    public void setLevelNumber(int levelNumber) {
        levelLabel.setText("" + levelNumber);
    }

    @Override
    public void setNbEnemies(int nbEnemies) {
        levelGauge.setNbEnemies(nbEnemies);
    }

    @Override
    public void onEnemyKilled(Quest.EnemyMessage killedEnemy) {
        // Projectiles and mages are not counted, so only other kill kinds advance the gauge.
        if (killedEnemy != Quest.EnemyMessage.PROJECTILE && killedEnemy != Quest.EnemyMessage.MAGE)
            levelGauge.enemyKilled();
    }

    @Override
    public void updateScore(int score) {
        int delta = score - this.score;
        this.score = score;
        // Scale is reset to 1 first so a new bounce starts from normal size even if the last one
        // was cut short.
        scoreLabel.setScale(1);
        scoreLabel.setText(String.valueOf(this.score));
        // The bounce peak grows by 0.025 per extra point and is capped at 1.3: a rise of 1 gives
        // 1.1, a rise of 5 gives 1.2, and a rise of 9 or more gives 1.3.
        scoreLabel.addAction(ActionBuilders.fastBounceGrow(Math.min(((delta - 1) * 0.025f) + 1.1f, 1.3f), 1));
    }

    @Override
    public void onStageGoldUpdated(int gold) {

    }

    @Override
    public void onSkillPointsScoreUpdated(int score) {
        // Skill-point totals are what this HUD displays as its score.
        updateScore(score);
    }

    @Override
    void onNewStage(int newStage) {
        // do nothing
    }
}
