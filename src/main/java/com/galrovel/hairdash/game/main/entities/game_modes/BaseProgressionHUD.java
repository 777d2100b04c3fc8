/*
 * Abstract HUD base that takes progression and gold callbacks. Every hook is an empty no-op and it
 * holds no state, so a subclass overrides only the updates it actually shows.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.galrovel.hairdash.game.quests.Quest;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

/**
 * Package-private, so only HUDs in this package can extend it. It serves both as a ProgressionHUD
 * and as a gold observer for RogueData.
 */
abstract class BaseProgressionHUD extends NonOpaqueResizable implements ProgressionHUD,
													   RogueModeController.RogueData.GoldObserver
{

	//Controller messages

	void onGamemodeStarted()
	{

	}

	//Observers

	public void onEnemyKilled(Quest.EnemyMessage message)
	{

	}

	@Override
	public void onSkillPointsScoreUpdated(int score)
	{

	}

	public void setLevelNumber(int levelNumber)
	{

	}

	public void setNbEnemies(int nbEnemies)
	{

	}

	@Override
	public void onStageGoldUpdated(int gold)
	{

	}

	@Override
	public void onTotalGoldUpdated(int gold)
	{

	}

	void onNewStage(int stageNum)
	{

	}

	@Override
	public void updateBlitzLevel(RogueModeController.BlitzLevel level)
	{

	}

}
