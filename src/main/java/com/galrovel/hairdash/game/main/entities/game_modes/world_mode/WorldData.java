/*
 * Save record for one world keyed by id, mirroring World's best score, rank, best stage and defeat
 * count, with a nested record holding reward refresh timers, remaining manual refreshes and reward
 * condition state.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.galrovel.hairdash.game.main.entities.timers.TimerSerializableData;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public class WorldData {
    int id;
    int bestScore;
    WorldRank rank;
    int bestStage;
    int defeatNumber;


    @NoArgsConstructor
    @AllArgsConstructor
    static class WorldRewardsStateData {
        TimerSerializableData automaticRefreshTimer, maxManualRefreshPerDayTimer;
        int manualRefreshRemaining;
        WorldRewardConditionsState rewardsState;
    }
}
