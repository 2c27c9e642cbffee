/*
 * Hashes the string's bytes in the given charset, or in the platform default when the charset is
 * null or empty.
 */
package com.example.atm.buildingmaterials.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为小写十六进制
 */
public class MD5Util {
    public static String MD5Encode(String origin, String charsetname) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = charsetname == null || charsetname.isEmpty() ? origin.getBytes() : origin.getBytes(charsetname);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown charset or a null origin ends here, and the method returns null.
            return null;
        }
    }
}
