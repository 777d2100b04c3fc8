/*
 * Shows a round star counter: a radial gauge filled from 0 to the total, under a star icon and a
 * ribbon that reads "current/total". The constructor and updateNbStars set the gauge with no
 * animation. updateNbStarsAction lets the 0.2s fill animation run and makes the count label blink
 * and jump. Only the current count changes after construction; the total label is fixed.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.level_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.ActionBuilders;
import com.galrovel.hairdash.utilities.scene2d.CustomLabel;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.RadialProgressBar;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class StarsGauge extends Stack {
    private final CustomLabel currentLabel;
    private final RadialProgressBar completionGauge;

    /**
     * Children are stacked back to front: yellow circle, gauge, circle background, star, then the
     * ribbon with the labels hanging below.
     */
    StarsGauge(int nbStars, int totalStars, HDSkin skin) {
        final Actor starImage = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/GameOver/complete_star"), 0.55f);
        final Actor circleBkg = Layouts.scaleSize(Layouts.actor(skin, "Hd/UI/Common/levelup_bg_01"), 0.66f);
        final TextureActor ribbon = Layouts.actor(skin, "Hd/UI/Common/brown_ribbon");

        // preparing text
        currentLabel = UIS.boldText40(String.valueOf(nbStars), ColorConstants.FONT_YELLOW_1);
        final CustomLabel totalLabel = UIS.boldText40("/" + totalStars, ColorConstants.FONT_YELLOW_1);
        final HorizontalGroup starsLabels = Layouts.horizontalGroup(0, Layouts.container(currentLabel), totalLabel);

        // preparing yellow gauge
        completionGauge = UIS.circularBar(0, totalStars, 0.2f, Interpolation.pow2Out);
        // The duration is set to zero only around the first setValue, so the gauge opens already
        // filled to nbStars instead of sweeping up from 0; later updates get 0.2s again.
        completionGauge.setAnimateDuration(0); // disabling gauge animation when initialising value
        completionGauge.setValue(nbStars);
        completionGauge.setAnimateDuration(0.2f);

        final Stack ribbonStack = new Stack(
                Layouts.container(ribbon),
                Layouts.container(starsLabels).padTop(-10));

        add(Layouts.container(Layouts.actor(skin, "Hd/UI/Common/yellow_circle")));
        add(Layouts.container(completionGauge).padTop(-7));
        add(Layouts.container(circleBkg));
        add(Layouts.container(starImage).padTop(-5));
        add(Layouts.container(ribbonStack).bottom().padBottom(-30));
    }

    /**
     * Animated update: the label blinks and the gauge sweeps over the restored 0.2s duration to
     * the new value, which is clamped by the bar's 0..totalStars range.
     */
    void updateNbStarsAction(int nbStars) {
        currentLabel.setText(nbStars);
        currentLabel.addAction(ActionBuilders.blinkAndJumpHdWithMoveTo(currentLabel.getColor()));
        completionGauge.setValue(nbStars);
    }

    /**
     * Instant update, for example when restoring a state, with no blink and no gauge sweep.
     */
    void updateNbStars(int nbStars) {
        currentLabel.setText(nbStars);
        completionGauge.setAnimateDuration(0); // disabling gauge animation while setting the value
        completionGauge.setValue(nbStars);
        completionGauge.setAnimateDuration(0.2f);
    }
}
