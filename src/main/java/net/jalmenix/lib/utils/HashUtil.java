/*
 * Turns strings into MD5 digests written as lowercase hex. hash encodes each digest byte through
 * byteToText and the nibble string table. hashHex goes through hashHexOfBytes, which fills a
 * 32-character array from the char table. Both give the same 32-character text for the same input,
 * but on failure hash returns the input unchanged while hashHex returns null.
 */
package net.jalmenix.lib.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.jalmenix.lib.log.LogUtil;

public class HashUtil {

    private static final String[] NIBBLE_STRINGS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a",
        "b", "c", "d", "e", "f" };

    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
        'c', 'd', 'e', 'f' };

    private static String byteToText(byte b) {
        // Maps a signed byte into 0..255: -1 becomes 255, which splits into high 15 and low 15 and
        // gives "ff"; 10 gives "0a".
        int unsigned = b < 0 ? b + 256 : b;
        int high = unsigned / 16;
        int low = unsigned % 16;
        return NIBBLE_STRINGS[high] + NIBBLE_STRINGS[low];
    }

    private static String bytesToText(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte value : bytes) {
            sb.append(byteToText(value));
        }
        return sb.toString();
    }

    /**
     * 计算摘要并转成字符串，算法不可用时返回原字符串
     */
    public static String hash(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes differently
            // when the charset differs.
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();
            return bytesToText(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.logException(e);
        }
        return input;
    }

    /**
     * 计算摘要的前16字节并转成小写十六进制字符串，失败时返回null
     */
    static String hashHex(String str) {
        try {
            return hashHexOfBytes(str.getBytes());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hashHexOfBytes(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(bytes);
            byte[] digest = md.digest();
            char[] hexChars = new char[32];
            int i = 0;
            int v;
            // An MD5 digest is 16 bytes long, so this loop covers all of it and fills exactly 32
            // characters.
            for (int j = 0; j < 16; j++) {
                v = digest[j];
                // Removes sign extension: the byte -86 becomes 170, which writes 'a' and then 'a'.
                v = v & 0xFF;
                hexChars[i++] = HEX_CHARS[v >>> 4 & 0xF];
                hexChars[i++] = HEX_CHARS[v & 0xF];
            }
            return new String(hexChars);
        } catch (Exception e) {
            return null;
        }
    }

}
