package com.galrovel.hairdash.game.main.background;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * One animation of the background, spawned by a BackgroundAnimationSequencer: it puts its view on
 * the background, plays, and reports its end to the sequencer, which then removes it.
 */
public interface BackgroundAnimation {

    /**
     * Places the view on its layer of the background; called before start.
     */
    void addToBackground(BackgroundLayer layer);

    Actor getView();

    void start();

    /**
     * Takes the view off the background once the animation has finished.
     */
    void remove();
}
