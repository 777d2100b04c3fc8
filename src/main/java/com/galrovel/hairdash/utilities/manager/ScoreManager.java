/*
 * Keeps the best score, reads it from and writes it to ScoreData through the save observer calls,
 * and notifies registered observers when setNewScore beats it. A separate league best is raised by
 * setNewScore but is neither loaded nor saved.
 */
package com.galrovel.hairdash.utilities.manager;

import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.ScoreData;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for Score
 */
public class ScoreManager implements SaveDataIOObserver {
    private int bestScore;

    public void setBestScore(final int bestScore) {
        this.bestScore = bestScore;
    }

    @Override
    public void onLoad(final SerializableSaveData data) {
        ScoreData scoreData = (ScoreData) data;
        // Loading replaces the value without notifying observers; data must be a ScoreData or the
        // cast throws ClassCastException.
        bestScore = scoreData.getBest();
    }

    public int getBestScore() {
        return bestScore;
    }

    /**
     * Checks if best score was beaten
     *
     * @param score the score just reached
     */
    public void setNewScore(int score) {
        // Only a strictly higher score counts: with a best of 100, a score of 100 changes nothing,
        // while 101 stores 101 and notifies.
        if (score > getBestScore()) {
            this.setNewBestScore(score);
        }
        if(score > this.bestScoreLeague) {
            this.bestScoreLeague = score;
        }
    }

    public interface BestScoreObserver {
        /**
         * Triggers when the player beats his
         * previous best score
         *
         * @param bestScore the new best score by the player
         */
        void onNewBestScore(int bestScore);
    }

    private final List<BestScoreObserver> observers = new ArrayList<>(1);

    public void addNewBestScoreObserver(BestScoreObserver observer) {
        // Duplicates are allowed, so an observer added twice is notified twice, and one remove
        // call takes out only its first entry.
        observers.add(Utility.requireNonNull(observer));
    }

    public void removeNewBestScoreObserver(BestScoreObserver observer) {
        observers.remove(Utility.requireNonNull(observer));
    }

    private void setNewBestScore(int bestScore) {
        // Stored before notifying, so observers calling getBestScore see the new value. Observers
        // must not add or remove observers from onNewBestScore, or the ArrayList iteration throws
        // ConcurrentModificationException.
        this.bestScore = bestScore;
        for (BestScoreObserver observer : observers) {
            observer.onNewBestScore(bestScore);
        }
    }

    @Override
    public void onSave(final SerializableSaveData data) {
        ((ScoreData) data).setBest(bestScore);
    }

    private int bestScoreLeague;
}
