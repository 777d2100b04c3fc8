/*
 * Queues pop-ups and shows them one at a time on the layer passed in by life-cycle callbacks,
 * which also record the current GameState. Each shown builder gets a callback that drops it from
 * the open list and shows the next queued one. When popWaiting finds nothing open or queued, it
 * runs the stored release code and clears it, so a held step continues only after all pop-ups are
 * dismissed. The pre-revive moment has its own queue and release code, handled by parallel
 * methods.
 */
package com.galrovel.hairdash.game.main.pop_ups;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.game_life_cycle.GameLifeCycleObserver;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Layer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopUpManager implements GameLifeCycleObserver {

    /**
     * Only HOME, GAME_OVER and HOME_LAYER_OPENED are flagged safe, so a pop-up added through
     * addPopUpToSystem in any other state waits in the queue.
     */
    enum GameState {
        INITIALIZING_GAME(false),
        HOME(true),
        PRE_ROUND_LOADED(false),
        PRE_ROUND(false),
        IN_ROUND(false),
        PRE_REVIVE(false),
        PAUSE(false),
        PRE_GAME_OVER(false),
        GAME_OVER_LAYER_OPENED(false),
        GAME_OVER(true),
        TRANSITION(false),
        HOME_LAYER_OPENED(true);

        // whether pop-ups may be shown right away in this state
        private final boolean safe;

        GameState(boolean safe) {
            this.safe = safe;
        }
    }

    private GameState currentState = GameState.INITIALIZING_GAME;
    private Layer parent;
    /**
     * Cleared to null after popWaiting runs it, so a later drain through that path does not run it
     * a second time.
     */
    private Runnable normalReleaseCode;
    private Runnable preReviveReleaseCode;

    /**
     * A builder may sit in both queues; showing it from either queue removes it from the other, so
     * it is shown only once.
     */
    private final LinkedList<PopUpBuilder> waitingPopUps = new LinkedList<>();
    private final LinkedList<PopUpBuilder> waitingPreRevivePopUps = new LinkedList<>();
    private final List<PopUpBuilder> popped = new ArrayList<>();

    public PopUpManager(Skin skin) {
    }


    @Override
    public boolean removeDuringRestart() {
        return false;
    }

    @Override
    public void onCycleEnded() {

    }

    @Override
    public void onPreHomeStarted() {}

    @Override
    public void onPostFirstHomeShown(Layer parent) {
        currentState = GameState.HOME;
        this.parent = parent;
        popWaiting();
    }

    @Override
    public void onPreRoundStarted(Layer parent, Runnable releaseCode) {
        // With nothing queued the release code runs straight away; otherwise popWaiting shows the
        // queued pop-ups and runs it after the last one is dismissed.
        this.parent = Utility.requireNonNull(parent);
        currentState = GameState.PRE_ROUND;
        this.normalReleaseCode = Utility.requireNonNull(releaseCode);
        if (waitingPopUps.isEmpty()) {
            releaseCode.run();
        } else {
            popWaiting();
        }
    }

    @Override
    public void onPostHomeShown(Layer parent) {
        currentState = GameState.HOME;
        this.parent = parent;
        popWaiting();
    }

    @Override
    public void onPostRoundStarted() {
        currentState = GameState.IN_ROUND;
        parent = null;
    }

    @Override
    public void onPreRoundLoaded(MainStage.GameMode gameMode) {
        currentState = GameState.PRE_ROUND_LOADED;
        parent = null;
    }

    @Override
    public void onPostTransitionLayerStarted() {
        currentState = GameState.TRANSITION;
        parent = null;
    }

    @Override
    public void onPreGameOver(Layer parent, boolean wasVictory, Runnable releaseCode) {
        this.parent = Utility.requireNonNull(parent);
        currentState = GameState.PRE_GAME_OVER;
        this.normalReleaseCode = Utility.requireNonNull(releaseCode);
        if (waitingPopUps.isEmpty()) {
            releaseCode.run();
        } else {
            popWaiting();
        }
    }

    @Override
    public void onPostOpenGameOverLayer() {
        currentState = GameState.GAME_OVER_LAYER_OPENED;
    }

    @Override
    public void onPostOpenHomeLayer() {
        currentState = GameState.HOME_LAYER_OPENED;
        popWaiting();
    }

    @Override
    public void onPostGameOverShown() {
        currentState = GameState.GAME_OVER;
        popWaiting();
    }

    @Override
    public void onPreRevive(Layer parent, Runnable releaseCode) {
        this.parent = Utility.requireNonNull(parent);
        currentState = GameState.PRE_REVIVE;
        this.preReviveReleaseCode = releaseCode;
        if (waitingPreRevivePopUps.isEmpty()) {
            releaseCode.run();
        } else {
            popWaitingInPreRevive();
        }
    }

    @Override
    public void onInGamePause() {
        currentState = GameState.PAUSE;
    }

    @Override
    public void onInGameResume() {
        // Resuming is treated like a fresh round start: state returns to IN_ROUND and parent is
        // cleared.
        onPostRoundStarted();
    }

    /**
     * Shows the new builder at once only in a safe state with nothing open; otherwise it waits for
     * a later popWaiting call.
     */
    private void addPopUpToSystem(PopUpBuilder builder) {
        waitingPopUps.add(builder);
        if (currentState.safe && popped.isEmpty()) {
            popWaiting();
        }
    }

    private void popWaitingInPreRevive() {
        if (runPreReviveReleaseCode()) {
            return;
        }

        if (waitingPreRevivePopUps.isEmpty()) {
            return;
        }

        PopUpBuilder nextPopUp = waitingPreRevivePopUps.poll();
        waitingPopUps.remove(nextPopUp);
        popInPreRevive(nextPopUp);
    }

    private void popInPreRevive(PopUpBuilder nextPopUp) {
        popped.add(nextPopUp);
        nextPopUp.accept(parent, () -> {
            popped.remove(nextPopUp);
            popWaitingInPreRevive();
        });
    }

    /**
     * Returns true whenever nothing is open or waiting in the pre-revive queue, even if the
     * release code already ran and is null, so the caller stops.
     */
    private boolean runPreReviveReleaseCode() {
        if (!(popped.isEmpty() && waitingPreRevivePopUps.isEmpty())) {
            return false;
        }
        if (preReviveReleaseCode != null) {
            preReviveReleaseCode.run();
            preReviveReleaseCode = null;
        } return true;
    }

    /**
     * Example: with A and B queued and a release code stored, A is shown; its dismissal shows B;
     * B's dismissal finds both lists empty, runs the release code and clears it.
     */
    private void popWaiting() {
        if (popped.isEmpty() && waitingPopUps.isEmpty()) {
            if (normalReleaseCode != null) {
                normalReleaseCode.run();
                normalReleaseCode = null;
            }
            return;
        }

        // Reaching here with an empty queue means pop-ups are still open; their dismissal
        // callbacks call back into this method later.
        if (waitingPopUps.isEmpty()) {
            return;
        }

        PopUpBuilder nextPopUp = waitingPopUps.poll();
        waitingPreRevivePopUps.remove(nextPopUp);
        pop(nextPopUp);
    }

    private void pop(PopUpBuilder nextPopUp) {
        popped.add(nextPopUp);
        nextPopUp.accept(parent, () -> {
            popped.remove(nextPopUp);
            popWaiting();
        });
    }
}
