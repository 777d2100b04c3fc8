/*
 * Heads-up display of the player's level, showing a "LVL" label, the level number and an
 * experience gauge placed to the right of a profile background image. The constructor builds the
 * layout from the current PlayerStats and then registers itself as an observer, so
 * onExperienceUpdate moves the gauge and level number whenever experience changes until
 * unsubscribe is called. setGaugeTo lets callers drive the gauge directly, for example during a
 * reward sequence. The nested XPGauge layers a yellow-tinted progress bar over an offset shadow
 * bar.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.ui.NewCustomProgressBar;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.CurrencyTopBarResizable;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.ILabel;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PlayerLevelHUDHD extends Stack implements CurrencyTopBarResizable.CurrencyObserver, PlayerStats.ExperienceObserver {

    private static final float ANIMATE_DURATION = 0.3f;
    private static final String LEVEL = "LVL ";
    private final PlayerStats playerStats;
    private final ILabel levelLabel;
    private final ILabel levelValueLabel;
    private final TextureActor profileBkg;
    private final XPGauge gauge;

    public PlayerLevelHUDHD(PlayerStats playerStats) {
        this.playerStats = playerStats;
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        int currentLevel = playerStats.getLevel();

        // Profile image and level
        levelLabel = UIS.shadow(UIS.boldText40(LEVEL, HyperCasualStyle.WHITE_TEXT_COLOR));
        // The level number is drawn larger than the "LVL " prefix beside it.
        levelValueLabel = UIS.shadow(UIS.boldText70(currentLevel + "", HyperCasualStyle.WHITE_TEXT_COLOR));

        profileBkg = Layouts.actor(skin, "Hd/UI/CurrencyBar/user_info_profile_bg");
        // The gauge starts at the current level's completion ratio, in the 0 to 1 range of the
        // bar.
        gauge = new XPGauge(playerStats.getPlayerExperienceManager().currentLevelPercentCompletionXP());

        HorizontalGroup xAndLevel = Layouts.horizontalGroup(4, levelLabel.asActor(), levelValueLabel.asActor());
        Table leftCard = new Table();
        leftCard.add(xAndLevel).padBottom(4f).left().row();
        leftCard.add(gauge);

        Stack stack4 = new Stack();
        stack4.add(Layouts.container(profileBkg));

        Stack stack = new Stack();
        // The left pad of 15 plus the profile image's preferred width pushes the text and gauge
        // past the image, and the negative top pad of 30 lifts them.
        stack.add(Layouts.container(leftCard).left().pad(-30f , 15f + stack4.getPrefWidth(), 0, 0));
        stack.add(stack4);

        BaseGroup group = new BaseGroup();
        group.addActor(stack);
        // Validating first gives the stack its real height. Placing it at minus that height makes
        // the display hang downward from the group's origin.
        stack.validate();
        stack.setPosition(0, -stack.getHeight());

        add(group);

        // Registration comes last, once every field an update uses has been assigned.
        playerStats.addObserver(this);
    }

    @Override
    public void unsubscribe() {
        playerStats.removeObserver(this);
    }

    public static Stack createXPIcon() {
        HDSkin skin = ServiceProvider.get(HDSkin.class);
        Container txt = Layouts.textPad(Layouts.text("XP", 64, Color.WHITE));
        TextureActor bkg = Layouts.whiteSquare(skin, 64, 64, ColorConstants.WHITE_3);
        Stack stack = new Stack(bkg, txt);
        // Packing sizes the stack to its preferred size, the 64 by 64 square, since it has no
        // parent layout yet.
        stack.pack();
        return stack;
    }

    public Vector2 charmingImagePoint() {
        // A new vector is made per call, so callers may keep the returned stage point of the
        // profile image's origin.
        return profileBkg.localToStageCoordinates(new Vector2(profileBkg.getOriginX(), profileBkg.getOriginY()));
    }

    public void setGaugeTo(float targetPercent, int toLevel) {
        // The 0.3-second duration is passed to NewCustomProgressBar.instantPercent. A toLevel of
        // -1 or less leaves both labels unchanged.
        NewCustomProgressBar.instantPercent(gauge.progressBar, ANIMATE_DURATION, targetPercent);
        if (toLevel > -1) {
            levelLabel.setText(LEVEL);
            levelValueLabel.setText(toLevel + "");
        }
    }

    @Override
    public void onExperienceUpdate(int level, float percentLeveled, int xpForThisLevel) {
        updateGauge(percentLeveled, level);
    }

    public void updateGauge(float ratio, int toLevel) {
        // ProgressBar clamps the value to the bar's 0 to 1 range. Unlike setGaugeTo, this also
        // always rewrites the level number.
        gauge.progressBar.setValue(ratio);
        levelValueLabel.setText(toLevel + "");
    }

    @Override
    public Actor asActor() {
        return this;
    }

    static class XPGauge extends Stack {

        private final ProgressBar progressBar;

        XPGauge(float currentLevelRatio) {
            progressBar = UIS.bar(0, 1, "Hd/UI/CurrencyBar/charming_gauge",
                    "Hd/UI/CurrencyBar/charming_gauge_knob",
                    "Hd/UI/CurrencyBar/charming_gauge_bkg",
                    null,
                    ANIMATE_DURATION, Interpolation.exp5Out);

            // Tint
            progressBar.getStyle().knobBefore = ((NinePatchDrawable) progressBar.getStyle().knobBefore).tint(HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
            progressBar.getStyle().knob = ((NinePatchDrawable) progressBar.getStyle().knob).tint(HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

            // The shadow bar has only the fill drawable and a shadow colour, so it draws as a dark
            // copy of the fill.
            ProgressBar shadow = UIS.bar(0, 1, "Hd/UI/CurrencyBar/charming_gauge",
                    null,
                    null,
                    null,
                    ANIMATE_DURATION, Interpolation.exp5Out);
            shadow.setColor(HyperCasualStyle.SHADOW_COLOR);

            progressBar.setHeight(40f);
            shadow.setHeight(40f);

            // The shadow is added first so it draws behind the bar, and its negative bottom pad of
            // 9 drops it 9 units below. Both bars are 160 wide and left-aligned, so they stay
            // lined up.
            add(Layouts.container(shadow).width(160f).left().padBottom(-9f));
            add(Layouts.container(progressBar).width(160f).left());
            NewCustomProgressBar.instantPercent(progressBar, ANIMATE_DURATION, currentLevelRatio);
        }
    }




}
