/*
 * Groups every registered save object under an integer index and converts that map to and from
 * JSON by hand. write emits the version plus a "data" object keyed by each index as text. read
 * parses those keys back into integers and rebuilds each object, skipping entries the Json reader
 * rejects.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.val;

@Data
@EqualsAndHashCode(callSuper = true)
public class ProfileData extends SerializableSaveData {

    public static final int CURRENT_VERSION = 1;

    private final Map<Integer, SerializableSaveData> data;

    public ProfileData() {
        data = new HashMap<>();
    }

    @Override
    public void initializeDefaultValues() {
        version = CURRENT_VERSION;
    }

    @Override
    public void write(Json json) {
        json.writeValue("version", version);

        json.writeObjectStart("data");
        for (val entry : data.entrySet()) {
            Integer key = entry.getKey();
            val value = entry.getValue();
            // Passing the base type as the known type lets the Json writer record the concrete
            // class, which read relies on to recreate the right subclass.
            json.writeValue(String.valueOf(key), value, SerializableSaveData.class);
        }
        json.writeObjectEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        version = jsonData.getInt("version");

        JsonValue dataHolder = jsonData.get("data");
        for (JsonValue currentEntry = dataHolder.child; currentEntry != null; currentEntry = currentEntry.next) {
            // Key "3" becomes index 3. A non-numeric key throws NumberFormatException here,
            // outside the try.
            int saveIndex = Integer.parseInt(currentEntry.name);

            try {
                SerializableSaveData saveData = json.readValue(SerializableSaveData.class, null, currentEntry);
                data.put(saveIndex, saveData);
            }
            catch (SerializationException e) {
                // entries that can't be read as save data are skipped
            }
        }
    }

}
