/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters, or null
 * if hashing fails.
 */
package com.cyvemex.luban.utils;

import java.security.MessageDigest;

public class MD5Util {
    public final static String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F'};
        String returnString;
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it. A null s throws here, is caught, and gives null.
            byte[] bytes = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Writes the high nibble, then the low nibble; masking with 0xf removes sign
                // extension, so byte 0xAB gives "AB".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            returnString = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return returnString;
    }
}
