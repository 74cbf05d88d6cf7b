/*
 * Hex-encodes the SHA-1 digest of a string's UTF-8 bytes, and turns a missing algorithm into an
 * IllegalStateException.
 */
package com.valtetix.client.rest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public class SHA1 {

    /**
     * 字符串（路径或地址本身，不是文件内容）的 SHA-1，40 位小写十六进制
     */
    public static String SHA1Digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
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
