package com.galrovel.hairdash.game.main.entities.saves;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.galrovel.hairdash.utilities.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Super class for the internal save data structures
 */

public abstract class SerializableSaveData implements Json.Serializable {
    protected int         version = 1;
    /**
     * transient keeps the command list out of the JSON written by writeFields.
     */
    protected final transient List<SaveDataCommand> commands;

    /**
     * The list is created before initializeDefaultValues runs, so a subclass may register commands
     * there. Subclass field initializers run after this constructor and would overwrite any
     * default set here.
     */
    protected SerializableSaveData() {
        this.commands = new ArrayList<>();
        initializeDefaultValues();
    }

    /**
     * Add a command to be run after the load of the save object
     */
    protected void registerCommand(int version, Consumer<SerializableSaveData> command){
        commands.add(new SaveDataCommand(version,command));
    }



    public abstract void initializeDefaultValues();


    @Override
    public void write(Json json) {
        json.writeFields(this);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        try{
            //Read all the fields of the class, ignoring the unknown ones
            json.setIgnoreUnknownFields(true);
            // Fields read before a failure are also reset by initializeDefaultValues below.
            json.readFields(this, jsonData);

        }catch(Exception e){
            e.printStackTrace();
            //if a breaking change occurred(anything that json did not properly ignore)
            //then set all the values to defaults
            initializeDefaultValues();
        }

        //then apply the registered commands to the loaded data
        for(SaveDataCommand command: commands) {
            command.applyCommand(this);
        }
    }
}
