/*
 * Builds readers whose settings differ only in cacheJSON and the arguments. A cached reader holds
 * every packed file once cacheAllJson has run. A single-file reader holds only the files it has
 * read so far.
 */
package com.galrovel.hairdash.utilities.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.galrovel.hairdash.GdxTestSupport;
import com.galrovel.hairdash.game.configuration.GameConfiguration;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop branches (the test backend reports itself as the desktop).
 */
public class JsonDataReaderTest {
    /**
     * A file that both readers must be able to serve.
     */
    private static final String FX = "Entities/FX/fx_animation_data.json";

    @BeforeClass
    public static void setUp() {
        GdxTestSupport.start();
    }

    private static JsonDataReader reader(boolean cacheJSON, String... args) {
        // The arguments come second; their first entry is the skin prefix. The other flags are the
        // same for every reader here.
        JsonDataReader reader = new JsonDataReader(new GameConfiguration(false, args, true, cacheJSON, false, true));
        // Called for both kinds. For the single-file reader it does not preload FX, as the asserts
        // below show.
        reader.cacheAllJson();
        return reader;
    }

    @Test
    public void cachedReaderHoldsThePackedFilesAndSingleFileReaderTheOnesItRead() {
        JsonDataReader cached = reader(true);
        JsonDataReader single = reader(false);
        assertTrue(cached.getAllDataWithPath(FX).containsKey(FX));
        // Before any read, the single-file reader does not have FX.
        assertFalse(single.getAllDataWithPath(FX).containsKey(FX));
        // Both readers give the same keys for the file.
        assertEquals(cached.getFloatArrays(FX).keySet(), single.getFloatArrays(FX).keySet());
        // After one read, the single-file reader keeps the file.
        assertTrue(single.getAllDataWithPath(FX).containsKey(FX));
    }

    /**
     * The skin prefix (first argument) is the folder the desktop reads single files from.
     */
    @Test
    public void singleFileIsReadUnderThePrefix() {
        // Under the prefix "missing/" there is no file to read, so the read throws
        // GdxRuntimeException.
        assertThrows(GdxRuntimeException.class, () -> reader(false, "missing/").getFloatArrays(FX));
    }
}
