package com.galrovel.hairdash.game.main.entities.game_modes;

import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.entities.GameController;
import com.galrovel.hairdash.game.main.entities.road_icons.RoadManagerSequencers;
import com.galrovel.hairdash.game.main.entities.spawners.PatternPoolsSequencer;
import com.galrovel.hairdash.game.main.entities.spawners.SwordBonusSpawner;
import com.galrovel.hairdash.game.main.tutorial.FTUEController;

/**
 * Everything one run needs, built by GameModeFactory and read by EntitiesLayer when the run
 * launches: the mode, its controller, its spawning sequences and its tutorial.
 */
public interface GameModeConfiguration {

    MainStage.GameMode getGameMode();

    RoadManagerSequencers.RoadSequencer createRoadSequencer();

    GameController createGameController();

    SwordBonusSpawner getSwordBonusSpawner();

    PatternPoolsSequencer getPatternListSequencer();

    FTUEController getTutorialController();

    /**
     * Called once when the run launches, before anything is spawned.
     */
    void logScreenChange();
}
