package com.galrovel.hairdash.game.main.entities.observers;

/**
 * Listens to what happens during a run: the player's plays on each side, points scored, the
 * pattern and cycle ends and the barrel boss kill. Every event does nothing here; subclasses
 * override the ones they react to.
 */
public abstract class GameObserver {

    public void onRightPlay() {
    }

    public void onLeftPlay() {
    }

    public void onPointsAddedToScore(int points) {
    }

    public void notifyPatternEnded() {
    }

    public void onCycleEnded() {
    }

    public void onBarrelBossKilled() {
    }
}
