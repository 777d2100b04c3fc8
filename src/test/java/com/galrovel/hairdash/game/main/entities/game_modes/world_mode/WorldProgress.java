package com.galrovel.hairdash.game.main.entities.game_modes.world_mode;

import com.badlogic.gdx.utils.Json;
import com.galrovel.hairdash.GameBoot;
import com.galrovel.hairdash.game.main.entities.saves.ProfileData;
import com.galrovel.hairdash.game.main.entities.saves.SaveFileData;
import com.galrovel.hairdash.utilities.Encryptor;

/**
 * World progress as the save holds it: set through the manager's own load, read back from the
 * save file the game wrote.
 */
public final class WorldProgress {

    private WorldProgress() {
    }

    /**
     * Loads the manager's progress with the given world as the one being played.
     */
    public static void playingWorld(WorldManager worldManager, int world) {
        WorldManagerData data = new WorldManagerData();
        worldManager.onSave(data);
        data.currentWorld = world;
        worldManager.onLoad(data);
    }

    public static int savedPlayingWorld() {
        String text = Encryptor.getInstance().decrypt(GameBoot.saveFile().readString());
        ProfileData profile = (ProfileData) new Json().fromJson(SaveFileData.class, text).getProfile();
        return ((WorldManagerData) profile.getData().get(15)).currentWorld;
    }
}
