/*
 * Callbacks through which a progression HUD receives score, blitz-level and skill-point updates.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

interface ProgressionHUD {

    void updateScore(int score);

    void updateBlitzLevel(RogueModeController.BlitzLevel level);

    void onSkillPointsScoreUpdated(int skillPoints);
}
