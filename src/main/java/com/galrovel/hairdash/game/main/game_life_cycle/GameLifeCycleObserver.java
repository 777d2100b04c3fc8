package com.galrovel.hairdash.game.main.game_life_cycle;

import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.utilities.scene2d.Layer;

/**
 * Observer of the game's life cycle: home, round, revive, game over, pause and screen
 * transitions. The three "pre" events that carry a Runnable hold the game until the observer runs
 * it, so an observer that has nothing to show must run it at once.
 */
public interface GameLifeCycleObserver {

    /**
     * Asked when the game restarts (back home or retry). True lets the composite drop this
     * observer.
     */
    boolean removeDuringRestart();

    /**
     * Once per rendered frame, after every stage has acted.
     */
    void onCycleEnded();

    void onPreHomeStarted();

    /**
     * The home is shown for the first time since the game started.
     */
    void onPostFirstHomeShown(Layer layer);

    void onPostHomeShown(Layer layer);

    void onPostOpenHomeLayer();

    void onPreRoundLoaded(MainStage.GameMode gameMode);

    /**
     * The round starts once releaseCode has run.
     */
    void onPreRoundStarted(Layer layer, Runnable releaseCode);

    void onPostRoundStarted();

    void onInGamePause();

    void onInGameResume();

    /**
     * The revive offer is shown once releaseCode has run.
     */
    void onPreRevive(Layer layer, Runnable releaseCode);

    /**
     * The game over layer opens once releaseCode has run.
     */
    void onPreGameOver(Layer layer, boolean revived, Runnable releaseCode);

    void onPostOpenGameOverLayer();

    void onPostGameOverShown();

    void onPostTransitionLayerStarted();
}
