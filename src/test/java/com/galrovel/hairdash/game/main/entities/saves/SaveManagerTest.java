/*
 * Exercises SaveManager against a fresh desktop game from DesktopGameServices, with nextStart
 * standing in for each new launch. Blocks are registered by hand at MyGame's indexes, 3 for player
 * metadata and 10 for purchases. The tests check that pausing writes an encrypted file the next
 * start reads back. They also check that load gives defaults for a missing, corrupt or older file
 * and throws on a saved block with nothing registered.
 */
package com.galrovel.hairdash.game.main.entities.saves;

import static com.galrovel.hairdash.GameBoot.saveFile;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.field;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.game;
import static com.galrovel.hairdash.game.main.entities.saves.DesktopGameServices.nextStart;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galrovel.hairdash.game.main.entities.game_over.menu.InAppPurchasesManager;
import com.galrovel.hairdash.game.main.entities.game_over.menu.PlayerMetadata;
import com.galrovel.hairdash.utilities.Encryptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SaveManagerTest {

    @Before
    public void setUp() {
        DesktopGameServices.start();
    }

    @After
    public void tearDown() {
        // Deletes the save and restores the previous ServiceProvider, so the next test starts from
        // scratch.
        DesktopGameServices.stop();
    }

    /** Registers the player metadata block as MyGame does. */
    private static PlayerMetadata metadata(SaveManager saveManager) {
        PlayerMetadata metadata = new PlayerMetadata(field(game, "osManager"));
        saveManager.register(PlayerMetaDataData.class, new PlayerMetaDataData(), 3, metadata);
        return metadata;
    }

    /** Registers the purchases block as MyGame does. */
    private static InAppPurchasesManager purchases(SaveManager saveManager) {
        InAppPurchasesManager purchases = new InAppPurchasesManager();
        saveManager.register(InAppPurchasesManager.InAppPurchasesData.class, new InAppPurchasesManager.InAppPurchasesData(), 10, purchases);
        return purchases;
    }

    @Test
    public void saveWrittenOnPauseIsReadBackEncryptedOnTheNextStart() {
        // nextStart also installs this SaveManager in the game, which is why game.pause below
        // writes through it.
        SaveManager saveManager = nextStart();
        PlayerMetadata metadata = metadata(saveManager);
        saveManager.load();
        metadata.toggleSfx(false);

        // Pausing the game is what writes the save here; the test never calls save itself.
        game.pause();

        String text = saveFile().readString();
        // The raw file does not show the field name, but the decrypted text does, so the content
        // is stored encrypted.
        assertFalse(text.contains("sfxEnabled"));
        assertTrue(Encryptor.getInstance().decrypt(text).contains("sfxEnabled"));
        // A second SaveManager plays the next start. It gets sfx off from the file, while music
        // keeps its default of true.
        SaveManager next = nextStart();
        PlayerMetadata loaded = metadata(next);
        next.load();
        assertFalse(loaded.isSfxEnabled());
        assertTrue(loaded.isMusicEnabled());
    }

    @Test
    public void missingCorruptOrOlderFilesGiveDefaultsAndAnUnregisteredIndexIsRefused() {
        SaveManager saveManager = nextStart();
        PlayerMetadata metadata = metadata(saveManager);
        saveManager.load();
        // Loading with no file present leaves a save file behind.
        assertTrue(saveFile().exists());
        assertTrue(metadata.isMusicEnabled() && metadata.isSfxEnabled() && metadata.isNotificationsEnabled());

        // After a corrupt file, load gives defaults (music back on) and the file is rewritten in
        // encrypted form.
        saveFile().writeString("not a save", false);
        metadata.toggleMusic(false);
        saveManager.load();
        assertTrue(metadata.isMusicEnabled());
        assertTrue(Encryptor.getInstance().decrypt(saveFile().readString()).contains("musicEnabled"));

        // A save from before a block existed: the new block keeps its defaults.
        metadata.toggleMusic(false);
        saveManager.save();
        SaveManager next = nextStart();
        PlayerMetadata loaded = metadata(next);
        InAppPurchasesManager purchases = purchases(next);
        // The flag is set before load, yet load puts it back to false because the save has no
        // block 10.
        purchases.setGoldMultiplier(true);
        next.load();
        assertFalse(loaded.isMusicEnabled());
        assertFalse(purchases.isGoldMultiplier());

        // A block the save holds but nothing registered.
        next.save();
        SaveManager last = nextStart();
        metadata(last);
        assertThrows(IllegalStateException.class, last::load);
    }
}
