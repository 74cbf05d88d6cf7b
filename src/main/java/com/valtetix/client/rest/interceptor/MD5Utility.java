/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes, and turns a missing algorithm into an
 * IllegalStateException.
 */
package com.valtetix.client.rest.interceptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utility {

    /**
     * 字符串 UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x treats each byte as unsigned and pads it to two digits, so byte -1 gives
                // "ff" and byte 10 gives "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
