package com.galrovel.hairdash.game.main.entities.speedmanager;

/**
 * A speed factor switched on and off by hand: start holds the given scale until reset, with no
 * duration running out.
 */
class ToggledScaledDelta extends ScaledDelta {

    void start(float scale) {
        reset();
        scaleType = ScaleType.SLOW_MOTION;
        slowMotionScale = scale;
    }

    boolean isActive() {
        return scaleType != ScaleType.IDLE;
    }

    /**
     * Nothing counts down, so the scale stays until reset.
     */
    @Override
    void update(float deltaTime) {
    }
}
