package com.galrovel.hairdash.game.main.entities.game_modes;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.IntArray;

import org.junit.Test;

/**
 * The gold of a horde run: a stage's gold, doubled or not, joins the run's spendable gold in
 * the shop, and buying spends it without lowering the gold gathered.
 */
public class RogueDataTest {

    @Test
    public void aDoubledStageGoldJoinsTheRunGoldWhichBuyingSpends() {
        RogueModeController.RogueData gold = new RogueModeController.RogueData();
        IntArray shownTotals = new IntArray();
        gold.addGoldObserver(new RogueModeController.RogueData.GoldObserver() {
            @Override
            public void onStageGoldUpdated(int stageGold) {
            }

            @Override
            public void onTotalGoldUpdated(int totalGold) {
                shownTotals.add(totalGold);
            }
        });
        gold.shopGoldBonus(10);
        gold.addStageGold(40);
        gold.doubleStageGatheredGold();
        gold.computeEndStageGameGold();
        gold.decreaseGameGold(30);
        assertEquals(IntArray.with(60, 80, 0), IntArray.with(gold.getGameGolds(), gold.getCompoundGold(), gold.getStageGoldGathered()));
        assertEquals(IntArray.with(10, 90, 60), shownTotals);
    }
}
