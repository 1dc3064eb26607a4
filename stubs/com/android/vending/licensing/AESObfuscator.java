/*
 * Stand-in for the Android License Verification Library (LVL)'s AES obfuscator. It really
 * encrypts: AES-GCM under a key made from the salt, the package name and the device id, with a
 * random nonce in front of each text, Base64 encoded. Text that is not Base64, too short, altered
 * or sealed under another key fails the GCM check and throws ValidationException.
 */
package com.android.vending.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESObfuscator implements Obfuscator {

    private static final String CIPHER = "AES/GCM/NoPadding";
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SecretKeySpec mKey;
    private final SecureRandom mRandom = new SecureRandom();

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            digest.update((applicationId + "|" + deviceId).getBytes(StandardCharsets.UTF_8));
            mKey = new SecretKeySpec(Arrays.copyOf(digest.digest(), 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String obfuscate(String original) {
        try {
            byte[] sealed = new byte[NONCE_LENGTH];
            mRandom.nextBytes(sealed);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, sealed));
            byte[] encrypted = cipher.doFinal(original.getBytes(StandardCharsets.UTF_8));
            sealed = Arrays.copyOf(sealed, NONCE_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, sealed, NONCE_LENGTH, encrypted.length);
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String unobfuscate(String obfuscated) throws ValidationException {
        try {
            byte[] sealed = Base64.decode(obfuscated, Base64.NO_WRAP);
            if (sealed.length < NONCE_LENGTH + TAG_BITS / 8) {
                throw new ValidationException("Obfuscated text is too short");
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, sealed, 0, NONCE_LENGTH));
            byte[] plain = cipher.doFinal(sealed, NONCE_LENGTH, sealed.length - NONCE_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new ValidationException("Cannot decode obfuscated text: " + e.getMessage());
        }
    }
}
