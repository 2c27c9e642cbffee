/*
 * Returns the MD5 of the password's UTF-8 bytes as lower-case hex, or null on failure.
 */
package com.example.atm.buildingmaterials.utils;

/**
 * 密码 MD5，交给 MD5Util
 */
public class MD5Utils {
    public static String md5Password(String password) {
        return MD5Util.MD5Encode(password, "UTF-8");
    }
}
