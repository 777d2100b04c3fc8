/*
 * Shows a life-points number as a shadowed label inside a Stack in a 25-high Container. The static
 * factories choose the text colour, the blink colour, the alignment and the font size. update sets
 * the number and plays a pop-and-blink, and appearAnimation briefly forces the label opaque before
 * fading it back to its earlier alpha.
 */
package com.galrovel.hairdash.game.main.entities.enemies.hp_2_numbers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.game.main.entities.Direction.RIGHT;
import static com.galrovel.hairdash.utilities.scene2d.ColorUtils.genColor;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.container;
import static com.galrovel.hairdash.utilities.scene2d.UIS.extraBold40;
import static com.galrovel.hairdash.utilities.scene2d.UIS.fixedBoldText32;
import static com.galrovel.hairdash.utilities.scene2d.UIS.shadow;

public class LifePointsView extends Container<Stack> {

    /**
     * These pale blink colours are used only by bigLeftVersion. RIGHT picks REDRED and any other
     * direction picks BLUEBLUE.
     */
    private static final Color REDRED = genColor("#ff9999");
    private static final Color BLUEBLUE= genColor("#bfc7ff");
    private final ShadowLabel lifePointsText;
    /**
     * The colour the text jumps to at the start of each update, before it eases back to white.
     */
    private final Color blinkColor;

    public static LifePointsView leftVersion() {
        return new LifePointsView(HyperCasualStyle.WHITE_TEXT_COLOR,Align.left);
    }

    public static LifePointsView bigLeftVersion(Direction side) {
        return new LifePointsView(HyperCasualStyle.WHITE_TEXT_COLOR,side==RIGHT?REDRED:BLUEBLUE ,Align.left,true);
    }

    public static LifePointsView rightVersion() {
        return new LifePointsView(HyperCasualStyle.WHITE_TEXT_COLOR, Align.right);
    }

    public static LifePointsView bigRightVersion() {
        return new LifePointsView(HyperCasualStyle.WHITE_TEXT_COLOR, HyperCasualStyle.WHITE_TEXT_COLOR,Align.right,true);
    }

    public static LifePointsView centerVersion() {
        return new LifePointsView(HyperCasualStyle.WHITE_TEXT_COLOR,
                HyperCasualStyle.WHITE_TEXT_COLOR,Align.center,true);
    }


    /**
     * The small variants blink white and use the 32 font.
     */
    private LifePointsView(Color textColor,int alignment) {
        this(textColor,HyperCasualStyle.WHITE_TEXT_COLOR,alignment,false);
    }

    private LifePointsView(Color textColor,Color blinkColor, int alignment, boolean bigNumber) {
        super(new Stack());
        this.blinkColor=blinkColor;
        // When bigNumber is true the 40 extra-bold font is used instead of the 32 fixed bold font.
        if (bigNumber)
            lifePointsText = shadow(extraBold40("",textColor));
        else
            lifePointsText = shadow(fixedBoldText32("",textColor));
        lifePointsText.getColor().a=1f;
        height(25f);
        // The bottom padding of 4 lifts the text inside the 25 height.
        getActor().add(container(lifePointsText).padBottom(4f));

        lifePointsText.setAlignment(alignment);
    }

    void setLifePoints(int lifePoints) {
        // Concatenation turns the int into text, so 12 becomes "12" and a negative value shows
        // with its sign.
        lifePointsText.setText(lifePoints + "");
    }

    public void update(int lifePoints) {
        setLifePoints(lifePoints);
        // Clearing cancels an unfinished pop or appear fade, so actions don't stack on rapid
        // updates. Alpha is reset in case that fade was cut short. Transform is enabled so the
        // scale actions take effect when the label is drawn.
        lifePointsText.clearActions();
        lifePointsText.getColor().a = 1f;
        lifePointsText.setTransform(true);

        // One branch scales from the current size to 1.4 in 0.1s and back to 1 in 0.1s, about 0.2s
        // in all, since delay(0) adds nothing. At the same time the colour snaps to blinkColor and
        // eases to white over 0.2s, so both branches end together.
        lifePointsText.addAction(sequence(parallel(
                sequence(Actions.scaleTo(1.4f, 1.4f,0.1f),
                        Actions.delay(0f),
                        Actions.scaleTo(1f, 1f,0.1f)
                        ),sequence(
                        Actions.color(blinkColor)
                        ,Actions.color(HyperCasualStyle.WHITE_TEXT_COLOR,0.2f)
                ))


        ));
    }


    void appearAnimation() {
        // The current alpha is saved, the label is shown fully opaque, and after 0.2s it fades
        // back to the saved value over 0.1s. If the alpha was 0, the number flashes for 0.2s and
        // then hides again.
        float currentAlpha = lifePointsText.getColor().a;
        lifePointsText.getColor().a=1f;
        lifePointsText.addAction(sequence(delay(0.2f,Actions.alpha(
                currentAlpha,0.1f
        ))));
    }
}
