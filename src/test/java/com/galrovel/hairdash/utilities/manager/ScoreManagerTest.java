/*
 * Loads a best score of 50, submits three scores, checks which ones are reported as new bests,
 * then saves.
 */
package com.galrovel.hairdash.utilities.manager;

import static org.junit.Assert.assertEquals;

import com.galrovel.hairdash.game.main.entities.saves.ScoreData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ScoreManagerTest {

    @Test
    public void onlyABetterScoreIsANewBestAndTheBestIsSaved() {
        ScoreManager scores = new ScoreManager();
        ScoreData loaded = new ScoreData();
        loaded.setBest(50);
        // The loaded best sets the mark that later scores must beat.
        scores.onLoad(loaded);
        List<Integer> bests = new ArrayList<>();
        scores.addNewBestScoreObserver(bests::add);
        scores.setNewScore(40);
        // A score of 40 is lower, and 50 only ties the best, so neither is reported.
        scores.setNewScore(50);
        // Only 70 beats 50, so the observer gets just 70.
        scores.setNewScore(70);
        assertEquals(List.of(70), bests);

        ScoreData saved = new ScoreData();
        scores.onSave(saved);
        // Saving writes the new best, 70, not the loaded 50.
        assertEquals(70, saved.getBest());
    }
}
