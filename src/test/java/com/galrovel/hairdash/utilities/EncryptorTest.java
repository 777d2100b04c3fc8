/*
 * Round-trips a JSON save, with non-ASCII text, through the shared Encryptor. It checks that the
 * output is new on each call and that bad input throws IllegalArgumentException.
 */
package com.galrovel.hairdash.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class EncryptorTest {
    /**
     * The same singleton serves both tests.
     */
    private final Encryptor encryptor = Encryptor.getInstance();

    @Test
    public void saveTextComesBackFromItsEncryption() {
        String save = "{\"profile\":{\"data\":{\"2\":{\"best\":1234}}},\"name\":\"é漢\"}";
        String once = encryptor.encrypt(save);
        String twice = encryptor.encrypt(save);
        assertFalse(once.contains("profile"));
        // Encrypting the same text twice gives different output, so saves must be compared after
        // decrypting, never as ciphertext.
        assertNotEquals(once, twice);
        assertEquals(save, encryptor.decrypt(once));
        // A trailing newline after the encrypted text is accepted.
        assertEquals(save, encryptor.decrypt(twice + "\n"));
    }

    /**
     * SaveParser falls back to a default save when decrypt throws; it must throw, not return text.
     */
    @Test
    public void garbageOrTamperedSaveIsRejected() {
        String encrypted = encryptor.encrypt("{\"profile\":{}}");
        // Drops the last four characters of a valid encryption.
        String cut = encrypted.substring(0, encrypted.length() - 4);
        // Plain, unencrypted save text is refused, not passed through.
        assertThrows(IllegalArgumentException.class, () -> encryptor.decrypt("{\"profile\":{}}"));
        assertThrows(IllegalArgumentException.class, () -> encryptor.decrypt(""));
        assertThrows(IllegalArgumentException.class, () -> encryptor.decrypt(cut));
    }
}
