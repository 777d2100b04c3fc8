/*
 * getInstance creates one shared instance on first use, holding the key spec and a SecureRandom
 * that both methods use. encrypt writes the IV first and the cipher text after it. decrypt reads
 * the first 16 bytes back as the IV and deciphers the rest, so the two methods must agree on this
 * layout.
 */
package com.galrovel.hairdash.utilities;

import com.badlogic.gdx.utils.Base64Coder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the save file text with AES (CBC, PKCS5 padding) under the game's fixed key. The output
 * is Base64 text holding a fresh random IV followed by the cipher text; decrypt reverses it.
 */
public class Encryptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * An IV for CBC must be one AES block long, which is 16 bytes.
     */
    private static final int IV_LENGTH = 16;
    private static final byte[] KEY = {
            0x46, 0x29, 0x6c, 0x60, 0x1C, 0x08, 0x4f, 0x43,
            0x17, 0x5E, 0x72, 0x0B, 0x0B, 0x75, 0x75, 0x64
    };
    private static Encryptor INSTANCE;

    private final SecretKeySpec key;
    private final SecureRandom random;

    public static Encryptor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Encryptor();
        }
        return INSTANCE;
    }

    private Encryptor() {
        key = new SecretKeySpec(KEY, "AES");
        random = new SecureRandom();
    }

    public String encrypt(String text) {
        Utility.requireNonNull(text);
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on each call makes the same text encrypt to different output every time.
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // For example, 5 ASCII bytes are padded to one 16-byte block, which gives 32 bytes
            // with the IV and 44 Base64 characters.
            byte[] output = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, output, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, output, IV_LENGTH, encrypted.length);
            return new String(Base64Coder.encode(output));
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException("Could not encrypt the text.", e);
        }
    }

    /**
     * Throws IllegalArgumentException when the text is not one that encrypt produced.
     */
    public String decrypt(String encryptedText) {
        Utility.requireNonNull(encryptedText);
        // Trimming removes surrounding whitespace, such as a trailing newline in the stored file,
        // before decoding.
        byte[] input = Base64Coder.decode(encryptedText.trim());
        // Input of 16 bytes or fewer holds at most the IV and no cipher block.
        if (input.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Encrypted text is too short.");
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(input, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A wrong key or damaged data shows up as a padding failure here.
            throw new IllegalArgumentException("Could not decrypt the text.", e);
        }
    }
}
