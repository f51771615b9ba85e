/*
 * Static conversions between hex text, ASCII text and bytes, with no shared state.
 */
package com.cyvemex.luban.utils;

import java.nio.charset.StandardCharsets;

/**
 * Conversions for the lock's password, secret key and log output.
 */
public class ByteDataHelper {

    /**
     * "303030303030" gives {0x30, 0x30, 0x30, 0x30, 0x30, 0x30}; two hex digits per byte.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Digits may be upper or lower case; "0aFF" gives {0x0A, (byte) 0xFF}. An odd length
            // drops the last digit, and a non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * The secret key text is the key itself (16 ASCII characters), so its bytes are returned as
     * they stand. The only caller passes false and nothing gives the flag a meaning, so it is
     * unused.
     */
    public static byte[] convertStringToByteArray(String text, boolean unused) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public static String bytesToHexString(byte[] bytes) {
        // Delegates the formatting to IOUtil.
        return IOUtil.byteArray2HexString(bytes);
    }
}
