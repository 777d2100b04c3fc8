/*
 * Wraps one parsed libGDX JsonValue and gives typed reads by key; the constructor is
 * package-private, and JsonDataReader builds these from the nodes it loads.
 */
package com.galrovel.hairdash.utilities.json;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Read-only wrapper around a parsed JSON node.
 */

public class JsonData {
    private final JsonValue data;

    JsonData(JsonValue data) {
        this.data = data;
    }

    public String getString(final String key) {
        return data.getString(key);
    }

    /**
     * True when a child with this key exists, whatever its value type.
     */
    public boolean hasString(final String key) {
        return data.has(key);
    }

    public int[] getIntArray(final String key) {
        return data.get(key).asIntArray();
    }

    public int getInt(final String key) {
        return data.getInt(key);
    }

    public float getFloat(final String key) {
        return data.getFloat(key);
    }
}
