/*
 * Keeps the live save objects, each paired with an observer, under unique integer indexes and
 * moves them through SaveParser. save asks every observer to fill its object, then writes them all
 * into one profile. load reads the profile back, swaps in each loaded object by index, then
 * notifies every observer. Every index found in the file must be registered before load, or it
 * throws. SaveParser fetches this manager from ServiceProvider to build default data.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.utilities.Utility;

import java.util.HashMap;
import java.util.Map;

public class SaveManager {

    private final ObjectMap<Integer, SaveDataObserverCouple> data;
    /**
     * Only its keys are read, to reject a second registration of the same class.
     */
    private final Map<Class<? extends SerializableSaveData>, Integer> dataIntegerMapping;

    private final Logger log = Utility.debugLog(SaveManager.class);

    public SaveManager() {
        data = new ObjectMap<>();
        dataIntegerMapping = new HashMap<>();
    }

    public void register(
            Class<? extends SerializableSaveData> key,
            SerializableSaveData save, int saveIndex,
            SaveDataIOObserver observer) {

        if (dataIntegerMapping.containsKey(key)) {
            throw new IllegalStateException("Data already registered : " + save);
        }

        if (data.containsKey(saveIndex)) {
            throw new IllegalStateException("Index already registered : " + saveIndex + " for data " + data.get(saveIndex));
        }

        dataIntegerMapping.put(key, saveIndex);
        data.put(saveIndex, new SaveDataObserverCouple(observer, save));

    }

    /**
     * Builds the contents of a fresh save file: for each registered index, a new instance of the
     * registered object's runtime class, made through its no-argument constructor.
     */
    SaveFileData createDefaultSaveFileData() {
        SaveFileData saveFileData = new SaveFileData();

        ProfileData profileData = (ProfileData) saveFileData.getProfile();
        for (ObjectMap.Entry<Integer, SaveDataObserverCouple> pair : data) {
            SaveDataObserverCouple value = pair.value;
            Integer key = pair.key;

            try {
                // A class without an accessible no-argument constructor fails here and is reported
                // as an IllegalStateException.
                profileData.getData().put(key, value.getData().getClass().newInstance());
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Error while trying to instanciate new " + value.getData().getClass());
            }
        }

        return saveFileData;
    }

    public void save() {
        SaveFileData saveFileData = new SaveFileData();

        ProfileData profileData = (ProfileData) saveFileData.getProfile();
        for (ObjectMap.Entry<Integer, SaveDataObserverCouple> pair : data) {
            SaveDataObserverCouple c = pair.value;
            Integer saveIndex = pair.key;

            // update data
            c.getObserver().onSave(c.getData());

            // put in save file
            profileData.getData().put(saveIndex, c.getData());
        }

        SaveParser parser = new SaveParser();
        parser.save(saveFileData);
    }

    public void load() {
        SaveParser parser = new SaveParser();
        SaveFileData loadedData = parser.load();

        log.debug("Loaded savefile !");

        ProfileData profile = (ProfileData) loadedData.getProfile();
        Map<Integer, SerializableSaveData> profileData = profile.getData();

        for (Map.Entry<Integer, SerializableSaveData> integerSerializableSaveDataEntry : profileData.entrySet()) {
            Integer saveIndex = integerSerializableSaveDataEntry.getKey();
            SerializableSaveData saveData = integerSerializableSaveDataEntry.getValue();

            SaveDataObserverCouple couple = data.get(saveIndex);

            if (couple == null) {
                throw new IllegalStateException("There is no couple for a save index of " + saveIndex + " which should have held " + saveData);
            }

            // Loaded objects replace the registered ones by index. Indexes absent from the file
            // keep the object given at registration.
            couple.setData(saveData);
        }

        // Runs after all replacements, so every registered observer is notified, including those
        // whose index was absent from the file.
        for (SaveDataObserverCouple c : data.values()) {
            c.getObserver().onLoad(c.getData());
        }

        log.debug("Finished loading savefile");
    }

}
