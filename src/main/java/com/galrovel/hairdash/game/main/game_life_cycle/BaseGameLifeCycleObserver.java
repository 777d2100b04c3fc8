package com.galrovel.hairdash.game.main.game_life_cycle;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Layer;

/**
 * Forwards every life-cycle event to the observers of the delegates array, in array order. A
 * release code handed to the delegates runs once the last of them has run it, so any delegate can
 * hold the game; with no delegate it runs at once. Subclasses override only the events they react
 * to.
 */
public class BaseGameLifeCycleObserver implements GameLifeCycleObserver {
    private final Array<? extends GameLifeCycleObserver> delegates;

    /**
     * No delegate: every event is ignored and every release code runs at once.
     */
    public BaseGameLifeCycleObserver() {
        this(new Array<GameLifeCycleObserver>());
    }

    /**
     * The array is kept by reference, so observers added to it later receive the later events.
     */
    public BaseGameLifeCycleObserver(Array<? extends GameLifeCycleObserver> delegates) {
        this.delegates = Utility.requireNonNull(delegates);
    }

    /**
     * A copy, so delegates added or removed by an event only count from the next event on.
     */
    private GameLifeCycleObserver[] delegates() {
        return delegates.toArray(GameLifeCycleObserver.class);
    }

    /**
     * Runs releaseCode once count calls of the returned runnable have come in, or at once when
     * count is 0. Calls beyond count are ignored.
     */
    private static Runnable releaseAfter(int count, Runnable releaseCode) {
        Utility.requireNonNull(releaseCode);
        int[] waiting = {count};
        if (count == 0) {
            releaseCode.run();
        }
        return () -> {
            waiting[0]--;
            if (waiting[0] == 0) {
                releaseCode.run();
            }
        };
    }

    /**
     * True only when there is at least one delegate and every delegate asks to be removed.
     */
    @Override
    public boolean removeDuringRestart() {
        GameLifeCycleObserver[] observers = delegates();
        for (GameLifeCycleObserver observer : observers) {
            if (!observer.removeDuringRestart()) {
                return false;
            }
        }
        return observers.length > 0;
    }

    @Override
    public void onCycleEnded() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onCycleEnded();
        }
    }

    @Override
    public void onPreHomeStarted() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPreHomeStarted();
        }
    }

    @Override
    public void onPostFirstHomeShown(Layer layer) {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPostFirstHomeShown(layer);
        }
    }

    @Override
    public void onPostHomeShown(Layer layer) {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPostHomeShown(layer);
        }
    }

    @Override
    public void onPostOpenHomeLayer() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPostOpenHomeLayer();
        }
    }

    @Override
    public void onPreRoundLoaded(MainStage.GameMode gameMode) {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPreRoundLoaded(gameMode);
        }
    }

    @Override
    public void onPreRoundStarted(Layer layer, Runnable releaseCode) {
        GameLifeCycleObserver[] observers = delegates();
        Runnable release = releaseAfter(observers.length, releaseCode);
        for (GameLifeCycleObserver observer : observers) {
            observer.onPreRoundStarted(layer, release);
        }
    }

    @Override
    public void onPostRoundStarted() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPostRoundStarted();
        }
    }

    @Override
    public void onInGamePause() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onInGamePause();
        }
    }

    @Override
    public void onInGameResume() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onInGameResume();
        }
    }

    @Override
    public void onPreRevive(Layer layer, Runnable releaseCode) {
        GameLifeCycleObserver[] observers = delegates();
        Runnable release = releaseAfter(observers.length, releaseCode);
        for (GameLifeCycleObserver observer : observers) {
            observer.onPreRevive(layer, release);
        }
    }

    @Override
    public void onPreGameOver(Layer layer, boolean revived, Runnable releaseCode) {
        GameLifeCycleObserver[] observers = delegates();
        Runnable release = releaseAfter(observers.length, releaseCode);
        for (GameLifeCycleObserver observer : observers) {
            observer.onPreGameOver(layer, revived, release);
        }
    }

    @Override
    public void onPostOpenGameOverLayer() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPostOpenGameOverLayer();
        }
    }

    @Override
    public void onPostGameOverShown() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPostGameOverShown();
        }
    }

    @Override
    public void onPostTransitionLayerStarted() {
        for (GameLifeCycleObserver observer : delegates()) {
            observer.onPostTransitionLayerStarted();
        }
    }
}
