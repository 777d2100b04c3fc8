package com.galrovel.hairdash.game.transition;

import com.badlogic.gdx.Screen;

/**
 * Types of the screens a transition runs between.
 */
public final class TransitionScreens {

    private TransitionScreens() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * A screen that a transition draws while the curtain moves, and tells how far it has gone.
     */
    public interface TransitionScreen extends Screen {

        /**
         * The curtain covers the view and this screen is no longer drawn; an old screen disposes
         * itself here.
         */
        void onTransitionEnded();

        /**
         * The curtain is gone; the new screen takes the game's place of the transition.
         */
        void onMainScreenRequested();
    }
}
