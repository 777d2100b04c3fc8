/*
 * Shows the stats on the left side of a training row; only a health bonus actor is displayed, and
 * onHpChanged passes each new value to it.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.training;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view.TrainingStatsHealthBonus;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;

class TrainingStatsView extends VerticalGroup {

    private final TrainingStatsHealthBonus hpStat;

    /**
     * Exposed so TrainingView can use it as the starting point of the reward hearts' flight.
     */
    public TrainingStatsHealthBonus getHpStat() {
        return hpStat;
    }

    TrainingStatsView(HDSkin skin) {
        hpStat = new TrainingStatsHealthBonus(1);

        addActor(hpStat);
    }

    void onAttackChanged(int attack) {
    }

    void onHpChanged(int hp) {
        hpStat.bonusUpdated(hp);
    }

    void onAttackBonusChanged(int bonus){

    }

    void onHpBonusChanged(int newHpBonus){

    }
}
