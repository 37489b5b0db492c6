package com.cyvotia.app142990.util;

import com.cyvotia.app142990.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The static digest is shared, so getMd5Hash holds the class lock while it uses it.
 */
public final class HashUtils {

    static MessageDigest md = null;
    static {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }
    }

    /**
     * Returns the md5 hash for the input
     */
    public static synchronized String getMd5Hash(String input) {
        // If MD5 is unavailable, the input is returned unhashed.
        String hash = input;
        try {
            if (md == null) {
                // lazy init in case the static init failed
                md = MessageDigest.getInstance("MD5");
            }

            // getBytes uses the platform's default charset.
            byte[] messageDigest = md.digest(input.getBytes());
            BigInteger number = new BigInteger(1, messageDigest);
            hash = number.toString(16);

            // BigInteger drops leading zeros, so the hex is left-padded to 32 digits, the length
            // of 128 bits.
            while (hash.length() < 32) {
                // pad with 0's
                hash = "0" + hash;
            }
        } catch (NoSuchAlgorithmException e) {
            ErrorHandler.handleException(e);
        }

        return hash;
    }
}
