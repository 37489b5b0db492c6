/*
 * Thin wrappers over java.util.Base64's basic encoder and decoder, which emit no line breaks.
 * decodeAsString reads the decoded bytes as UTF-8.
 */
package com.cyvotia.app142990.util;

import java.nio.charset.Charset;

/**
 * Base64 for the cache stores, without line breaks.
 */
public final class Base64 {

    /**
     * Throws IllegalArgumentException on text that is not valid Base64.
     */
    public static final byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }

    public static final String decodeAsString(String s) {
        return new String(decode(s), Charset.forName("UTF-8"));
    }

    public static final String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public static final byte[] encodeBytesToBytes(byte[] source) {
        return java.util.Base64.getEncoder().encode(source);
    }
}
