package com.galrovel.hairdash.utilities.graphics;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.utilities.Utility;

/**
 * Two animations played together, frame for frame: the main one and its "_blank" overlay.
 */
public class AnimationCouple {
    private final CustomDurationAnimation animation1;
    private final CustomDurationAnimation animation2;

    public AnimationCouple(CustomDurationAnimation animation1, CustomDurationAnimation animation2) {
        this.animation1 = Utility.requireNonNull(animation1);
        this.animation2 = Utility.requireNonNull(animation2);
    }

    public CustomDurationAnimation getAnimation1() {
        return animation1;
    }

    public CustomDurationAnimation getAnimation2() {
        return animation2;
    }

    /**
     * Sets the same play mode on both animations, so they stay in step.
     */
    public void setPlayMode(Animation.PlayMode playMode) {
        animation1.setPlayMode(playMode);
        animation2.setPlayMode(playMode);
    }
}
