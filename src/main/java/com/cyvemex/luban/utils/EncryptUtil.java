/*
 * Encrypts or decrypts lock frames with a raw AES key. encrypt and decrypt only choose the cipher
 * mode and share crypt, which builds a fresh Cipher on every call, so no cipher state carries from
 * one frame to the next.
 */
package com.cyvemex.luban.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 over one 16-byte lock frame, ECB without padding (16 bytes in, 16 out). Any failure
 * (wrong key or frame length) gives null.
 */
public class EncryptUtil {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            // With NoPadding, doFinal throws unless the data length is a multiple of 16, and init
            // rejects keys that are not 16, 24 or 32 bytes; both cases end in the catch.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
