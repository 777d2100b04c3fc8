/*
 * Shows kill progress toward a level's enemy target as a tinted progress bar from 0 to 1. Each
 * kill increments a counter, and the bar value is the counter divided by the target, capped at 1.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.UIS;

public class LevelProgressGauge extends Stack {
    static final float ANIMATE_DURATION = 0.3f;

    /**
     * The constructor always overwrites this default with its argument.
     */
    private int nbEnemies = 50;
    private int currentNbEnemies = 0;

    private final ProgressBar progressBar;

    LevelProgressGauge(int nbEnemies) {
        this.nbEnemies = nbEnemies;
        progressBar = UIS.bar(0, 1, "Hd/UI/CurrencyBar/charming_gauge", "Hd/UI/CurrencyBar/charming_gauge_knob", "Hd/UI/CurrencyBar/charming_gauge_bkg",
                null,
                ANIMATE_DURATION, Interpolation.exp5Out);
        // Both knob drawables are cast to NinePatchDrawable to tint them, so the bar style must
        // supply nine-patches for them.
        progressBar.getStyle().knobBefore = ((NinePatchDrawable) progressBar.getStyle().knobBefore).tint(HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);
        progressBar.getStyle().knob = ((NinePatchDrawable) progressBar.getStyle().knob).tint(HyperCasualStyle.YELLOW_DARKER_TEXT_COLOR);

        ProgressBar progressBarShadow = UIS.bar(0, 1, "Hd/UI/CurrencyBar/charming_gauge", null, null, null, ANIMATE_DURATION, Interpolation.exp5Out);
        progressBarShadow.setColor(HyperCasualStyle.SHADOW_COLOR);
        progressBar.setHeight(29);
        progressBarShadow.setHeight(20);

        // Only the main bar is added to the stack, at a fixed width of 410, aligned left.
        add(Layouts.container(progressBar).width(410).left());
    }


    public void enemyKilled() {
        currentNbEnemies++;
        updateBar();
    }

    public void updateBar() {
        // For example, 12 kills out of 40 gives 0.3. With a target of zero and at least one kill,
        // the float division gives infinity, which the cap turns into 1.
        float progressBarValue = (float) currentNbEnemies / this.nbEnemies;
        progressBar.setValue(Math.min(progressBarValue, 1));
    }

    public void setNbEnemies(int nbEnemies) {
        this.nbEnemies = nbEnemies;
        // A new target resets the kill count and redraws the bar only when some kills were
        // counted; with none, the bar is left unchanged.
        if (currentNbEnemies > 0) {
            currentNbEnemies = 0;
            updateBar();
        }
    }
}
