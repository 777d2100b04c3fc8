package com.galrovel.hairdash.utilities.json;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Logger;

/**
 * Reading helpers for JSON files.
 */
public class JsonHelper {

    public static JsonValue parseJsonRoot(FileHandle handle) {
        return new JsonReader().parse(handle);
    }

    /**
     * The field's value as text, or defaultValue (logged) when the field is missing or null.
     */
    public static String getOr(JsonValue json, String field, String defaultValue, Logger log) {
        JsonValue value = json.get(field);
        if (value == null || value.isNull()) {
            log.debug("Field " + field + " missing, default used: " + defaultValue);
            return defaultValue;
        }
        return value.asString();
    }
}
