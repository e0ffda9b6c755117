/*
 * Thin front for HashUtil: md5 returns HashUtil.hash and md5Hex returns HashUtil.hashHex for the
 * same text, without changing either result.
 */
package net.jalmenix.lib.utils;

/**
 * MD5 of a text as 32 lowercase hex digits (passwords, signatures, config keys).
 */
public class Md5Util {

    private Md5Util() {
    }

    public static String md5(String text) {
        return HashUtil.hash(text);
    }

    public static String md5Hex(String text) {
        return HashUtil.hashHex(text);
    }
}
