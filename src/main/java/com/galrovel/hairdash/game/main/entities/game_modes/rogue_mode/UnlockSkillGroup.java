/*
 * Reward-sequence step that reveals an unlocked skill: its name with a yellow "lvN" tag, a yellow
 * underline, and a description. The constructor builds these parts hidden and inserts them below a
 * white overlay; setSize centers them on the group. show() scales and fades the name in via a
 * stamp action, shakes the group, then slides the description up, grows the underline, and adds a
 * blinking "TAP!" label plus a full-size touch catcher. The first touch fades the group out,
 * removes it and runs the inherited onCompletion.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.game_modes.RogueModePlayerHUD;
import com.galrovel.hairdash.game.main.entities.skills.SkillsManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class UnlockSkillGroup extends ChestRewardGroup{
    /**
     * Topmost white layer, hidden at start; setSize makes it 100 units wider and taller than the
     * group.
     */
    private final Actor whiteOverlay;
    private BaseGroup levelGroup;
    private ScalableLabel descriptionLabel;
    private TextureActor horizontalLine;

    public UnlockSkillGroup(SkillsManager manager, SkillsManager.SkillID skill,int level,Skin skin){
        setTouchable(Touchable.enabled);
        whiteOverlay = TextureActor.of(skin,"UI/Rogue/GameOver/white_pixel");
        whiteOverlay.setVisible(false);
        addActor(whiteOverlay);
        FontManager fontManager = FontManager.getInstance();
        BitmapFontWrap levelAwesomeBitmapFont = fontManager.get("data/fonts/awesome_16_style1_complete.fnt");
        BitmapFontWrap nameBitmapFont = fontManager.get("data/fonts/awesome_16_style9_complete.fnt");
        ScalableLabel levelLabel = new ScalableLabel(levelAwesomeBitmapFont,40).setText("lv"+level);
        levelLabel.setColor(ColorConstants.FONT_YELLOW_1);
        ScalableLabel nameLabel = new ScalableLabel(nameBitmapFont,40).setText(skill.getName() + " ");
        // Width is name + 5 + level; with a 120-wide name and a 40-wide level that gives 165, and
        // the level label is right-aligned at x = 125 and raised 5 units.
        levelGroup = new BaseGroup(0,0,nameLabel.getWidth() + 5 + levelLabel.getWidth(),nameLabel.getHeight(), Touchable.disabled,false);
        levelGroup.addActor(nameLabel);
        levelGroup.addActor(levelLabel);
        levelLabel.setX(levelGroup.getWidth() - levelLabel.getWidth());
        levelLabel.moveBy(0,5);
        descriptionLabel = new ScalableLabel(levelAwesomeBitmapFont,20).setText(manager.getDescription(skill));
        descriptionLabel.setColor(ColorConstants.FONT_YELLOW_1);
        // Every frame the line is recentered on the group and then dropped 30 units, so it stays
        // centered while show() animates its size.
        horizontalLine = new TextureActor(skin.getRegion("UI/Rogue/GameOver/white_pixel")){
            @Override
            public void act(float delta) {
                super.act(delta);
                Layouts.center(this,UnlockSkillGroup.this);
                horizontalLine.moveBy(0,-30);
            }
        };
        horizontalLine.setColor(ColorConstants.FONT_YELLOW_1);
        levelGroup.setVisible(false);
        descriptionLabel.setVisible(false);
        horizontalLine.setVisible(false);
        // addActorBefore puts all three parts under the white overlay in draw order.
        addActorBefore(whiteOverlay, levelGroup);
        addActorBefore(whiteOverlay, horizontalLine);
        addActorBefore(whiteOverlay, descriptionLabel);
    }

    @Override
    public void show() {
        // Resets alpha to 0 and scale to 1.4 about the center so the stamp can animate them;
        // transform must be on for the scale to render.
        levelGroup.getColor().a = 0;
        levelGroup.setTransform(true);
        levelGroup.setOrigin(Align.center);
        levelGroup.setScale(1.4f);
        descriptionLabel.getColor().a = 0;
        horizontalLine.getColor().a = 0;
        levelGroup.setVisible(true);
        descriptionLabel.setVisible(true);
        horizontalLine.setVisible(true);
        levelGroup.setScale(1.4f);
        // Chain: stamp on the name group, then shake on the whole group, then the callback that
        // brings in the rest.
        levelGroup.addAction(ActionBuilders.stamp(() ->  addAction(ActionBuilders.shake(() ->{
            // Moved 40 down, then back up 40 over 0.5s while fading in over 0.4s, ending at the
            // position setSize gave it.
            descriptionLabel.moveBy(0,-40);
            descriptionLabel.addAction(Actions.parallel(Actions.moveBy(0,40,0.5f, Interpolation.pow2Out),Actions.fadeIn(.4f)));
            // The line waits 0.2s, then fades in over 0.2s while growing to 100 by 1 over 0.3s.
            horizontalLine.addAction(Actions.sequence(Actions.delay(0.2f),
                    Actions.parallel(
                            Actions.fadeIn(0.2f),
                            Actions.sizeTo(100,1,0.3f, Interpolation.circleOut))));
            ScalableLabel tapgate = new ScalableLabel(FontManager.getInstance().get("data/fonts/awesome_16_style6_complete.fnt"),30).setText("TAP!");
            addActor(tapgate);
            RogueModePlayerHUD.layoutTapLabelAndBlink(tapgate, this.getWidth());
            // Invisible group covering the full bounds so a touch anywhere on the step is caught.
            BaseGroup tapComp = new BaseGroup(0, 0, getWidth(), getHeight(), Touchable.enabled, false);
            addActor(tapComp);
            tapComp.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Disabled on the first touch so further taps cannot trigger completion again.
                    tapComp.setTouchable(Touchable.disabled);
                    Runnable openChest = () -> {
                        addAction(Actions.parallel(
                                Actions.sequence(
                                        Actions.fadeOut(.5f),
                                        Actions.removeActor()
                                )));
                        // The parent is ticked with zero delta before onCompletion runs.
                        getParent().act(0);
                        onCompletion.run();
                    };
                    // There is no chest effect to wait for, so the step advances at once.
                    openChest.run();
                    return true;
                }
            });
        }))));
    }
    @Override
    public void setSize(float w, float h) {
        // Bounds are reset to the origin, not only resized; after centering, the description is
        // placed 40 units below center.
        setBounds(0,0,w,h);
        whiteOverlay.setSize(w + 100,h + 100);
        Layouts.center(levelGroup,this);
        Layouts.center(horizontalLine,this);
        Layouts.center(descriptionLabel,this);
        descriptionLabel.moveBy(0,-40);
    }


}
