package com.cyvotia.app142990.util;

/**
 * String checks.
 */
public final class StringUtils {

    /**
     * True for null, blank text, or the text "null" that a JSON null turns into.
     */
    public static final boolean isNull(String s) {
        // Trimmed first, so " null " counts too, but "NULL" does not.
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /**
     * True for null or "".
     */
    public static final boolean isEmpty(String s) {
        // Unlike isNull, blank text such as " " is not empty here.
        return s == null || s.length() == 0;
    }
}
