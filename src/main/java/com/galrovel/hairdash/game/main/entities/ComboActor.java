/*
 * Floats a combo count such as "+3" over an enemy and follows the enemy horizontally every frame.
 * updateComboCounter hides every prepared label and picks one by combo tier. It then sets that
 * label's text and tier-specific y offset and starts a colour flash unless the enemy died. act
 * keeps the group's width equal to the visible label and centres the group on the enemy. Static
 * helpers map a count to a score tier and its colour, and startDeadAction fades the group out.
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.LabelShaded;

public class ComboActor extends BaseGroup {
    private final Enemy enemy;
    private final EnemyViewActor tracked;
    private LabelShaded[] valueActors;
    private LabelShaded currentValueActor;

    private int lastComboCounter;
    /**
     * Per-tier y offsets indexed by computeComboIndex, one entry for each tier from 0 to 4.
     */
    private static final int[] COMBO_VALUE_ACTOR_DEFAULT_Y = new int[]{-3, -4, -4, -5, -7};
    private static final Color SHADOW_COLOR = new Color(0,0,0,0.2f);

    ComboActor(Enemy enemy, EnemyViewActor tracked) {
        super(0, 0, 0, 0, Touchable.disabled, false);
        this.enemy = enemy;
        this.tracked = tracked;
        FontManager.getInstance();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        layoutGroup();
        // Centres the group on the enemy: x is the enemy's x plus the tracked view's x, minus half
        // the group width.
        setX(enemy.getX() + tracked.getX() - getWidth() / 2);
    }

    private void layoutGroup() {
        if (currentValueActor == null)
            return;
        // Width follows the visible label's right edge; height is fixed at 14.
        setSize(currentValueActor.getRight(), 14);
    }

    void updateComboCounter(int comboCounter, boolean died, boolean hitByPlayer) {
        lastComboCounter = comboCounter;

        // A zero count, or a hit not made by the player, only hides the labels; currentValueActor
        // and its actions are left untouched here.
        if (comboCounter == 0 || !hitByPlayer) {
            for (LabelShaded valueActor : valueActors) {
                valueActor.setVisible(false);
            }
            return;
        }

        // Every label is hidden and stopped first, so only the chosen tier's label shows
        // afterwards.
        for (LabelShaded valueActor : valueActors) {
            valueActor.setVisible(false);
            valueActor.clearActions();
        }

        int comboIndex = computeComboIndex(comboCounter);

        currentValueActor = valueActors[comboIndex];
        currentValueActor.setRotation(0);
        currentValueActor.setVisible(true);
        currentValueActor.setText("+" + comboCounter);
        layoutGroup();
        currentValueActor.setPosition(0, COMBO_VALUE_ACTOR_DEFAULT_Y[comboIndex]);
        Color comboOutlineColor = Color.RED;

        currentValueActor.setColor(comboOutlineColor);

        // When the enemy died, the label keeps its plain red colour and no flash starts.
        if (died)
            return;

        currentValueActor.clearActions();

        float duration = 0.65f;
        float riseAmount = 0;

        currentValueActor.moveBy(0, 0);
        // The colour jumps to white at once and then fades back to red over 0.35s; the 0.65s move
        // has a rise of 0, so the label stays in place.
        currentValueActor.addAction(Actions.parallel(
                Actions.moveBy(0, -riseAmount, duration, Interpolation.swingOut),
                Actions.color(Color.WHITE),
                Actions.color(comboOutlineColor, 0.35f)
        ));
    }

    public static Color computeScoreValueColor(int scoreValue) {
        // Uses the wider score bands; for example, a value of 4 falls in tier 2 and gets
        // COMBO_COUNTER_LEVEL3.
        int index = computeScoreValueIndex(scoreValue);
        return getComputedValueColor(index);
    }

    /**
     * Shades run from pale red at 0 to full red from 3 upward; each call returns a new Color
     * instance.
     */
    static Color getComboOutlineColor(int comboCounter) {
        switch (comboCounter) {
            case 0 : return new Color(1f,0.85f,0.85f,1f);
            case 1 : return new Color(1f,0.65f,0.65f,1f);
            case 2 : return new Color(1f,0.35f,0.35f,1f);
            case 3 : return new Color(1f,0f,0f,1f);
            default: return new Color(1f,0f,0f,1f);
        }
    }

    private static Color getComputedValueColor(int index) {
        switch (index) {
            case 0 : return ColorConstants.COMBO_COUNTER_LEVEL1;
            case 1 : return ColorConstants.COMBO_COUNTER_LEVEL2;
            case 2 : return ColorConstants.COMBO_COUNTER_LEVEL3;
            case 3 : return ColorConstants.COMBO_COUNTER_LEVEL4;
            default: return ColorConstants.COMBO_COUNTER_LEVEL5;
        }
    }

    void startDeadAction() {
        clearActions();
        float riseTime = 0.3f;

        // The fade starts after 0.1s and lasts 0.1s; both moves have zero offset, so the group
        // does not shift.
        addAction(Actions.parallel(
                Actions.delay(0.1f,
                        Actions.fadeOut(.1f, Interpolation.circleOut)
                ),
                Actions.sequence(
                        Actions.moveBy(0, 0, riseTime, Interpolation.pow2Out),
                        Actions.moveBy(0, 0, 0, Interpolation.pow2Out)))
        );
    }
    void looseCombo() {
    }

    /**
     * One tier per count up to 4: counts of 1 or less give 0, 2 gives 1, 3 gives 2, 4 gives 3, and
     * 5 or more give 4.
     */
    private static int computeComboIndex(int comboCounter) {
        if (comboCounter <= 1) {
            return 0;
        } else if (comboCounter <= 2) {
            return 1;
        } else if (comboCounter <= 3) {
            return 2;
        } else if (comboCounter <= 4) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Bands are wider than computeComboIndex: up to 1, 2–3, 4–5, 6–9, then 10 and above; for
     * example, 7 gives tier 3.
     */
    public static int computeScoreValueIndex(int comboCounter) {
        if (comboCounter <= 1) {
            return 0;
        } else if (comboCounter <= 3) {
            return 1;
        } else if (comboCounter <= 5) {
            return 2;
        } else if (comboCounter <= 9) {
            return 3;
        } else {
            return 4;
        }
    }
}
