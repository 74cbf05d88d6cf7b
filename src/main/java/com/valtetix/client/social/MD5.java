/*
 * Computes the MD5 digest of a byte array and writes it as lowercase hex, two digits per byte.
 */
package com.valtetix.client.social;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /** 字节数组的 MD5，32 位小写十六进制 */
    public static String getMessageDigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a negative byte as unsigned, so (byte) -1 becomes ff, and 16 digest
                // bytes give 32 characters.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
