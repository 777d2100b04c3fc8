/*
 * Reads and writes the whole save as one local JSON file, encrypted through Encryptor unless the
 * game configuration reports development mode. load first makes sure the file exists, creating it
 * from SaveManager's default data, then parses it. If parsing fails or yields null, load
 * overwrites the file with defaults and parses once more. save serializes the given data and
 * overwrites the same file.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.StreamUtils;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.utilities.Encryptor;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

public class SaveParser {

    private static final Logger log = Utility.debugLog(SaveParser.class);

    private final Json json;
    private final Encryptor encryptor;

    public SaveParser() {
        json = new Json(JsonWriter.OutputType.json);
        // With prototypes off, libGDX Json writes every field even when it equals its default
        // value.
        json.setUsePrototypes(false);
        encryptor = Encryptor.getInstance();
    }

    private void checkIfSaveFileExists() {
        FileHandle file = Gdx.files.local("errors_188742974010.log");
        if (!file.exists()) {
            createDefaultSaveFile();
        }
    }

    private void createDefaultSaveFile() {
        log.debug("Entering create default save");

        FileHandle defaultSaveFile = Gdx.files.local("errors_188742974010.log");
        log.debug("Ready to create default save file");

        SaveManager saveManager = ServiceProvider.get(SaveManager.class);
        SaveFileData data = saveManager.createDefaultSaveFileData();

        log.debug("Created default save file");

        // Opened in overwrite mode, so any earlier file content is replaced entirely.
        Writer writer = defaultSaveFile.writer(false);
        try {
            String parsed = json.prettyPrint(data);

            log.debug("Displayed default save file");

            parsed = encryptIfNeeded(parsed);
            writer.write(parsed);
            try {
                writer.flush();
            } catch (IOException e) {
                log.debug("CRASHED " + Arrays.toString(e.getStackTrace()));

                throw new RuntimeException("Error writing the default save file to disk. stacktrace: \n" + Arrays.toString(e.getStackTrace()));
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            log.debug("CRASHED MEGA HARD");
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(writer);
        }


    }

    /**
     * Throws only if the freshly written default file also fails to parse or comes out null.
     */
    SaveFileData load() {
        checkIfSaveFileExists();
        try {
            SaveFileData parsedData = parseSaveFile();
            if (parsedData == null) {
                throw new SerializationException("Save file came out null, file must be empty.");
            }
            return parsedData;
        } catch (Exception e) {
            // the save file couldn't be parsed: recreate the default one and load again
            System.err.println("SERIALIZATION EXCEPTION");
            log.debug("SERIALIZATION EXCEPTION");
            e.printStackTrace();

            createDefaultSaveFile();
            // A second failure here is not caught and propagates to the caller.
            SaveFileData recreatedData = parseSaveFile();
            if (recreatedData == null) {
                throw new SerializationException("Save file came out null, file must be empty.");
            }
            return recreatedData;
        }
    }

    private SaveFileData parseSaveFile() {
        log.debug("PARSING SAVE FILE");
        FileHandle handle = Gdx.files.local("errors_188742974010.log");
        String saveFileText = handle.readString();

        log.debug("Save file parsed");

        saveFileText = decryptIfNeeded(saveFileText);

        log.debug("Decrypted file text");

        // The class argument fixes the root type. Nested save objects come back as the classes
        // recorded by ProfileData.write.
        SaveFileData data = json.fromJson(SaveFileData.class, saveFileText);

        log.debug("save file data parsed");

        return data;
    }

    private String encryptIfNeeded(String pText) {
        // decryptIfNeeded checks the same flag, so reading mirrors writing only while the setting
        // stays the same.
        if (ServiceProvider.get(GameConfiguration.class).isDevelopment()) {
            return pText;
        } else {
            return encryptor.encrypt(pText);
        }
    }

    private String decryptIfNeeded(String pText) {
        if (ServiceProvider.get(GameConfiguration.class).isDevelopment()) {
            return pText;
        } else {
            return encryptor.decrypt(pText);
        }
    }

    public void save(SaveFileData data) {
        FileHandle defaultSaveFile = Gdx.files.local("errors_188742974010.log");

        // toJson gives compact JSON, which prettyPrint then reformats before encryption, matching
        // the indented layout of the default file.
        String fileContent = json.toJson(data);

        fileContent = encryptIfNeeded(json.prettyPrint(fileContent));

        // Overwrites rather than appends. An IOException is rethrown as a RuntimeException
        // carrying the stack trace text.
        Writer writer = defaultSaveFile.writer(false);
        try {
            writer.write(fileContent);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            throw new RuntimeException("Error writing the default save file to disk. stacktrace: \n" + Arrays.toString(e.getStackTrace()));
        } finally {
            StreamUtils.closeQuietly(writer);
        }
    }
}
