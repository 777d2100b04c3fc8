/*
 * Holds the outcome of the last game session (result, game mode, id, stage and level) and tutorial
 * trigger flags, exposed through Lombok's fluent, chainable accessors. As a save-data observer,
 * onSave copies these fields into a WorldControllerMessagesData. onLoad copies them back, unless
 * level-mode data lacks a stage or level or records a defeat, in which case it resets. The world
 * game-over message, hunting board message and lastTab exist only in memory. The nested data class
 * defaults stage and level to -1 and registers a version-1 command that restores its defaults.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.utils.Logger;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.HuntingBoardManager;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.WorldGameOverMessage;
import com.galrovel.hairdash.game.main.entities.saves.SaveDataIOObserver;
import com.galrovel.hairdash.game.main.entities.saves.SerializableSaveData;
import com.galrovel.hairdash.utilities.Utility;
import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

@Getter
@ToString
@Accessors(chain = true, fluent = true)
public class ControllerMessages implements SaveDataIOObserver {

    //messages from the game

    public enum Message {
        NONE,
        VICTORY,
        DEFEAT,
        MISSION,
        SHIP,
        CHALLENGE,
        LEVEL_BEATEN,
        OLD_LEVEL_BEATEN,
        LEVEL_MODE,
        WORLD_LEVEL_PLAYED
    }

    /**
     * Neither this nor huntingBoardMessage is saved or loaded. Both are set by setWorldLevelPlayed
     * and cleared by reset.
     */
    WorldGameOverMessage worldGameOverMessage;
    HuntingBoardManager.HuntingBoardMessage huntingBoardMessage;

    //updateable variables

    int lastTab = 2;
    @Setter Message result = Message.NONE;
    @Setter String id = Message.NONE.name();
    @Setter int playedStage;
    @Setter int completedLevel;

    /**
     * Game mode the other messages refer to.
     */
    @Setter private Message gameMode = Message.NONE;

    //Tutorial variables
    @Setter private boolean triggerForgeTutorial;
    @Setter private boolean triggerTrainingTutorial;
    @Setter private boolean triggerArmoryTutorial;
    @Setter private boolean triggerFuryTutorial;

    @Getter(AccessLevel.NONE)
    private final Logger log = Utility.debugLog(ControllerMessages.class);


    public void reset(){
        result = Message.NONE;
        id = Message.NONE.name();
        gameMode = Message.NONE;
        worldGameOverMessage = null;
        huntingBoardMessage = null;
        // lastTab returns to 2, the value setWorldLevelPlayed also uses, while setHordePlayed
        // picks 3. playedStage, completedLevel and the tutorial flags are left unchanged.
        lastTab = 2;
    }

    public void setWorldLevelPlayed(WorldGameOverMessage message){
        worldGameOverMessage = message;
        // Each world level played gets a new, empty hunting board message, replacing any earlier
        // one.
        huntingBoardMessage = new HuntingBoardManager.HuntingBoardMessage();
        result = Message.WORLD_LEVEL_PLAYED;
        lastTab = 2;
    }

    public void setHordePlayed(){
        lastTab = 3;
    }

    void setLevelDefeatState(int stage, int level ){
        playedStage = stage;
        completedLevel = level;
        result = ControllerMessages.Message.DEFEAT;
        gameMode = ControllerMessages.Message.LEVEL_MODE;
        id = "";
    }

    @Override
    public void onLoad(SerializableSaveData serializableSaveData) {
        // The save system must pass a WorldControllerMessagesData, or this cast throws
        // ClassCastException.
        WorldControllerMessagesData data = ((WorldControllerMessagesData)serializableSaveData);

        // -1 is the data class default, so level mode with either index at -1 means they were
        // never saved. For example, LEVEL_MODE with stage 3 and level -1 resets instead of
        // loading.
        if(data.gameMode == Message.LEVEL_MODE && (data.playedStage == -1 || data.completedLevel == -1)){
            log.error("Loading corrupted message: " + data + " Resetting the message.");
            reset();
        }else if (data.gameMode == Message.LEVEL_MODE && data.result == Message.DEFEAT){
            log.error("Loading a level defeat, resetting it.");
            reset();
        }else {
            //all is good, let's load the data
            id = data.id;
            result = data.result;
            gameMode = data.gameMode;

            playedStage = data.playedStage;
            completedLevel = data.completedLevel;

            triggerForgeTutorial = data.triggerForgeTutorial;
            triggerTrainingTutorial = data.triggerTrainingTutorial;
            triggerArmoryTutorial = data.triggerArmoryTutorial;
            triggerFuryTutorial = data.triggerFuryTutorial;
        }
    }

    @Override
    public void onSave(SerializableSaveData serializableSaveData) {
        // Writes only the fields onLoad reads back. Tab and world or hunting board messages are
        // not stored.
        WorldControllerMessagesData data = ((WorldControllerMessagesData)serializableSaveData);
        data.id = id;
        data.result = result;
        data.gameMode = gameMode;

        data.playedStage = playedStage;
        data.completedLevel = completedLevel;

        data.triggerForgeTutorial = triggerForgeTutorial;
        data.triggerTrainingTutorial = triggerTrainingTutorial;
        data.triggerArmoryTutorial = triggerArmoryTutorial;
        data.triggerFuryTutorial = triggerFuryTutorial;
    }

    @Data
    @Accessors(chain = true, fluent = true)
    @EqualsAndHashCode(callSuper = true)
    public static class WorldControllerMessagesData extends SerializableSaveData{
        /**
         * Stamped into version by initializeDefaultValues.
         */
        public static final int CURRENT_VERSION = 2;

        //updateable variables

        Message result = Message.NONE;
        String id = Message.NONE.name();

        Message gameMode = Message.NONE;

        /**
         * -1 marks an unset stage or level, which onLoad treats as corrupted in level mode.
         */
        int playedStage = -1;
        int completedLevel = -1;

        //Tutorial variables
        boolean triggerForgeTutorial = false;
        boolean triggerTrainingTutorial = false;
        boolean triggerArmoryTutorial = false;
        boolean triggerFuryTutorial = false;

        public WorldControllerMessagesData() {
            // Registers initializeDefaultValues as the command for version 1 with the base class.
            registerCommand(1, serializableSaveData -> initializeDefaultValues());
        }

        @Override
        public void initializeDefaultValues() {
            // Tutorial flags are not touched here and keep their current values.
            result = Message.NONE;
            id = Message.NONE.name();
            gameMode = Message.NONE;
            playedStage = -1;
            completedLevel = -1;
            version = CURRENT_VERSION;
        }
    }

}
