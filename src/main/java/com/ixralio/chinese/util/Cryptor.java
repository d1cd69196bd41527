package com.ixralio.chinese.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The dictionary data's link format: the cross-links between data_en, data_mm and data_cn are
 * stored AES-encrypted and Base64-encoded. The cipher is deterministic, so an encrypted text can be
 * looked up with an equality query.
 */
public class Cryptor {
    private static final byte[] KEY = "ixralio-chinese!".getBytes(StandardCharsets.UTF_8);
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Cryptor INSTANCE = new Cryptor();

    private final SecretKeySpec key = new SecretKeySpec(KEY, "AES");

    public static Cryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null for null, and for any text that is not one of encrypt's outputs.
     */
    public String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
