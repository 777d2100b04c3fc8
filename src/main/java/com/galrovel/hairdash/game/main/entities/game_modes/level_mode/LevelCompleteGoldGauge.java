/*
 * Builds a panel that fills a progress bar one star at a time and then swaps it for a gold reward
 * counter. The constructor stacks the bar, a currency icon and a hint over a hidden counter. Each
 * incrementGauge call raises the bar, and the third call triggers the swap animation. displayHint
 * makes the hint visible and keeps it pulsing.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ResourceCounter;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

class LevelCompleteGoldGauge extends Table {

    private final ProgressBar gauge;
    /**
     * Stars counted so far. It starts at 0 and is pre-incremented, so the first call sets the bar
     * to 1 and the third sets it to 3.
     */
    private int nbStars;
    private final Container<ResourceCounter> goldCounter;
    private final CustomLabel hint;

    private final Stack gaugeStack;

    LevelCompleteGoldGauge(ProgressBar gauge, int goldReward) {
        HDSkin skin = ServiceProvider.get(HDSkin.class);

        this.gauge = gauge;

        Actor currencyActor = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/xp_token"), 2);

        goldCounter = Layouts.container(new ResourceCounter("Hd/UI/Common/xp_token", "+" + goldReward, UIS.ORANGE_GOLD_CURRENCIES_LABEL_COLOR, skin));

        hint = UIS.semiBoldText40("Get 3 stars to earn the reward!", UIS.GREYED_OUT_LABEL_COLOR);

        gaugeStack = new Stack();
        gaugeStack.add(gauge);
        gaugeStack.add(Layouts.container(currencyActor).right().padRight(-50));
        gaugeStack.add(Layouts.container(hint).top().padTop(-30));

        Stack counterStack = new Stack();
        counterStack.add(goldCounter);

        padLeft(400).padRight(400);

        this.stack(counterStack, gaugeStack).growX();

        // The counter and hint start fully transparent. The counter only appears through
        // swapVisuals, and the hint only through displayHint.
        goldCounter.getColor().a = 0;
        hint.getColor().a = 0;
    }

    void incrementGauge(){
        gauge.setDisabled(false);
        gauge.setValue(++nbStars);
        // The test is for exactly 3, so a fourth call moves the bar again but does not repeat the
        // swap.
        if (nbStars == 3)
            swapVisuals();
    }

    void displayHint(){
        // Alternates the hint between alpha 1 and 0.6, taking one second for each step. Nothing
        // here ever stops the loop.
        hint.addAction(Actions.forever(Actions.sequence(Actions.alpha(1f, 1f), Actions.alpha(0.6f, 1f))));
    }

    private void swapVisuals() {
        addAction(Actions.delay(0.25f, Actions.run(() -> {
            gaugeStack.addAction(Actions.parallel(Actions.fadeOut(0.15f), Actions.moveBy(200, 0, 0.15f)));
            // where they start
            goldCounter.getColor().a = 0;
            // Shifts the counter 200 left first, so its 200-right move lands it back where layout
            // put it, while the gauge stack slides the same 200 out.
            goldCounter.moveBy(-200, 0);
            goldCounter.addAction(Actions.parallel(Actions.fadeIn(0.15f), Actions.moveBy(200, 0, 0.15f)));
        })));
    }
}
