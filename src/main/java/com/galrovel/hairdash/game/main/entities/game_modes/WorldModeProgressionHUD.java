/*
 * Builds the world-mode HUD, with a level caption pinned top-left and a large centred score across
 * the top. Both are added as children of this HUD. Each score update reads the previous total back
 * from the score label's text. It then spawns a gold "+diff" popup near the score that grows,
 * fades and removes itself, writes the new total and bounces the score label. The popup and the
 * bounce both grow with how far the gain exceeds scoreMultiplier, each under its own cap.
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
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class WorldModeProgressionHUD extends BaseProgressionHUD {

    /**
     * Baseline gain per score event; only the part of a gain above this value enlarges the popup
     * and the score bounce.
     */
    private final int scoreMultiplier;
    private final BitmapFontWrap fontForPoints;
    /**
     * Holds the displayed total, and its text is also the only record of the previous score that
     * updateScore reads back.
     */
    private final ScalableLabel score;
    private final CustomLabel gold;
    private final Table tableTop;

    WorldModeProgressionHUD(int world, int level, int scoreMultiplier, CompletionBarrierAction barrierAction, Skin mainSkin) {
        super();
        this.scoreMultiplier = scoreMultiplier;

        fontForPoints = FontManager.getInstance().get("changa_bold_outline_70.fnt");

        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        BitmapFontWrap scoreFont = FontManager.getInstance().get("changa_extrabold_outline_140.fnt");

        // level
        CustomLabel levelLabel = UIS
                                      .boldOutlineText70("Level " + world + "-" + level, ColorConstants.FONT_YELLOW_1);
        // score
        score = new ScalableLabel(scoreFont, scoreFont.getSize())
                                                                  .setText("0")
                                                                  .color(ColorConstants.FONT_YELLOW_1);
        score.setAlignment(Align.center);
        // Transform must be on for the scale set by the bounce actions to be applied when drawing,
        // and the bottom origin makes the bounce grow upward from the baseline rather than around
        // the centre.
        score.setTransform(true);
        score.setOrigin(Align.bottom);
        // gold

        gold = UIS
                     .boldOutlineText70("0", ColorConstants.FONT_YELLOW_1);

        Actor goldIcon = Layouts.actor(hdSkin, "Hd/UI/Common/icon_gold_no_shadow");
        goldIcon = Layouts.scaleSize(goldIcon, 0.7f);
        HorizontalGroup gold = new HorizontalGroup().space(15);
        gold.addActor(goldIcon);
        gold.addActor(Layouts.container(this.gold).padBottom(15));

        // level label in the top left corner
        Table tableLeftTop = new Table();
        tableLeftTop.setFillParent(true);
        tableLeftTop.left().top().padLeft(40).padTop(20);
        tableLeftTop.defaults().left().top();
        tableLeftTop.add(levelLabel);


        tableTop = new Table();
        tableTop.setFillParent(true);
        tableTop.top().padTop(20);
        tableTop.defaults().top();
        // growX lets the score cell span the table width, so the centred alignment keeps the
        // number in the middle whatever its length.
        tableTop.add(score).growX();
        tableTop.row();

        this.addActor(tableLeftTop);
        this.addActor(tableTop);

    }

    @Override
    public void updateScore(int newScore) {
        // The previous total comes from the label text, so that text must stay a plain integer;
        // anything else makes parseInt throw NumberFormatException.
        int oldScore = Integer.parseInt(score.getText());
        int diff = newScore - oldScore;
        int addedMultipliers = diff - scoreMultiplier;

        ScalableLabel particleScore = new ScalableLabel("+" + diff, fontForPoints,
                fontForPoints.getSize() + 30)
                                                                              .color(Color.GOLD);
        particleScore.setTransform(true);
        ActionBuilders.prepareBouncyGrowApparition(particleScore);
        addActor(particleScore);
        // The popup lands at a random spot from just left of the score to just right of it, and
        // from slightly below to slightly above its bottom edge, so quick successive gains do not
        // stack on one point.
        particleScore.setPosition(MathUtils.random(score.getX() - 10 - particleScore.getWidth(), score.getRight() + 10),
                MathUtils.random(score.getY() - 10, score.getY() + 30));

        // Example with scoreMultiplier 10: a gain of 30 gives 20 extra, scaleSize 0.5, a popup
        // peak of min(1.5, 1.5) = 1.5 and a score peak of min(1.6, 1.3) = 1.3. A gain of 14 gives
        // 0.1, so peaks of 1.1 and 1.2. A gain below the multiplier makes scaleSize negative, and
        // the popup peak drops under 1.
        final float scaleSize = addedMultipliers * 0.025f;
        particleScore.addAction(Actions.sequence(ActionBuilders.bouncyGrowApparition(Math.min(1 + scaleSize, 1.5f)),
                Actions.delay(0.1f),
                Actions.fadeOut(0.05f),
                Actions.removeActor()));
        // Cancelling the running bounce and resetting the scale makes rapid updates restart from
        // normal size instead of building on a half-finished bounce.
        score.clearActions();
        score.setScale(1f);
        score.setText(String.valueOf(newScore));
        // Laying out right after the text change resizes the score cell to the new text before the
        // bounce starts.
        tableTop.layout();
        score.addAction(ActionBuilders.fastBounceGrow(Math.min(1.1f + scaleSize, 1.3f), 1));
    }

    @Override
    public void onStageGoldUpdated(int newGold) {
        gold.setText(newGold);
    }

    @Override
    void onNewStage(int newStage) {
    }
}
