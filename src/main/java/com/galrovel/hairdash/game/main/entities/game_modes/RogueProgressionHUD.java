/*
 * Rogue-mode HUD with the score centred at the top and the stage gold beside a gold icon on the
 * left. The top row stays transparent until the spawnKill barrier releases it, then fades in. Each
 * score update pops a "+diff" label at a random spot around the score, sized by how far the
 * difference exceeds scoreMultiplier. It then writes the new score and bounces it.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class RogueProgressionHUD extends BaseProgressionHUD {

    private final int scoreMultiplier;
    private final ShadowLabel score;
    private final ShadowLabel gold;
    private final Table tableTop;

    RogueProgressionHUD(int scoreMultiplier, CompletionBarrierAction spawnKill, Skin skin) {
        this.scoreMultiplier = scoreMultiplier;

        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        score = UIS.shadow(UIS.extraBold140("0", Color.WHITE));
        score.setAlignment(Align.center);
        score.setTransform(true);
        // Transform is enabled so the bounce scale is drawn, and the origin sits at the bottom so
        // the score grows upward from its base.
        score.setOrigin(Align.bottom);
        gold = UIS.shadow(UIS.boldText70("0", ColorConstants.FONT_YELLOW_1));

        Actor goldIcon = Layouts.scaleSize(Layouts.actor(hdSkin, "Hd/UI/Common/icon_gold_no_shadow"), 0.7f);
        HorizontalGroup goldRegion = new HorizontalGroup().space(15);
        goldRegion.addActor(goldIcon);
        goldRegion.addActor(Layouts.container(gold));

        Table tableLeft = new Table();
        tableLeft.setFillParent(true);
        tableLeft.left().top().padLeft(40).padTop(195);
        tableLeft.defaults().left().top();
        tableLeft.add(goldRegion).row();

        tableTop = new Table();
        tableTop.setFillParent(true);
        tableTop.top().padTop(20);
        tableTop.defaults().top();
        tableTop.add(score).growX().row();

        addActor(tableLeft);
        addActor(tableTop);

        // Alpha starts at 0 so the row stays hidden while the sequence waits on spawnKill; it then
        // fades in over 0.1 s.
        tableTop.getColor().a = 0;
        tableTop.addAction(Actions.sequence(spawnKill.lock(), Actions.fadeIn(0.1f)));
    }


    @Override
    public void updateScore(int newScore){
        // The previous score is read back from the label, which only ever holds an integer written
        // by this class; an unchanged score spawns nothing.
        int diff = newScore - Integer.parseInt(score.getText());
        if(diff == 0)
            return;

        // Example with scoreMultiplier 10, old 100, new 130: diff 30, addScore 20,
        // scoreDiffPercent 0.5, so the popup grows to min(1.5, 1.5) = 1.5 and the score bounces to
        // min(1.6, 1.3) = 1.3. A diff equal to the multiplier gives 1 and 1.1.
        int addScore = diff - scoreMultiplier;

        ShadowLabel addScoreLabel = UIS.shadow(UIS.boldText100("+" + diff, HyperCasualStyle.YELLOW_TEXT_COLOR), HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
        addScoreLabel.setTransform(true);
        ActionBuilders.prepareBouncyGrowApparition(addScoreLabel);
        addActor(addScoreLabel);
        // X ranges from one popup width plus 10 left of the score to 10 past its right edge; Y
        // ranges from 10 below to 30 above its bottom.
        addScoreLabel.setPosition(MathUtils.random(score.getX() - 10 - addScoreLabel.getWidth(), score.getRight() + 10), MathUtils.random(score.getY() - 10, score.getY() + 30));
        float scoreDiffPercent = addScore * 0.025f;
        addScoreLabel.addAction(Actions.sequence(
                ActionBuilders.bouncyGrowApparition(Math.min(scoreDiffPercent + 1, 1.5f)),
                Actions.delay(0.1f),
                Actions.fadeOut(0.05f),
                Actions.removeActor()
        ));

        // Stopping any running bounce and resetting the scale keeps rapid updates from stacking
        // scales. The table is laid out again so the score is positioned for its new text width
        // before the next bounce.
        score.clearActions();
        score.setScale(1);
        score.setText(String.valueOf(newScore));

        tableTop.layout();

        score.addAction(ActionBuilders.fastBounceGrow(Math.min(scoreDiffPercent + 1.1f, 1.3f), 1f));
    }

    @Override
    public void onStageGoldUpdated(int stageGold) {
        gold.setText(String.valueOf(stageGold));
    }

    @Override
    void onNewStage(int stageCount) {

    }
}
