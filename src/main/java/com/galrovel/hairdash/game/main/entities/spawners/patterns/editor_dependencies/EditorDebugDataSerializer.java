package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

/**
 * Keeps the editor debug data in a local JSON file, next to the patterns dumped for test plays.
 */
public class EditorDebugDataSerializer {
    private static final String PATH = "data/files/TMP/editor_debug_data.json";

    private EditorDebugDataSerializer() {
    }

    public static void writeDataToJSON(EditorDebugData data) {
        Gdx.files.local(PATH).writeString(new Json().prettyPrint(data), false);
    }

    /**
     * Returns default data when nothing has been written yet.
     */
    public static EditorDebugData readDataFromJSON() {
        FileHandle file = Gdx.files.local(PATH);
        if (!file.exists()) {
            return new EditorDebugData();
        }
        return new Json().fromJson(EditorDebugData.class, file);
    }
}
