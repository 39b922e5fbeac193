/*
 * Hashes text to an MD5 hex string.
 */
package com.fenrerex.tvhome.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    public static String getMd5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Sign 1 keeps the number positive, and the 032 width restores leading zeros: a digest
            // whose first byte is 0x0a still starts with "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Turned into an unchecked error, since every Java platform is required to provide
            // MD5.
            throw new IllegalStateException(e);
        }
    }
}
