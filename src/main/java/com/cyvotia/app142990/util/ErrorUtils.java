/*
 * Turns a throwable's printed stack trace into a string, with an option to cut the result to a
 * maximum length.
 */
package com.cyvotia.app142990.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {

    /**
     * Cuts the result to at most maxLength characters: a 500-character trace with maxLength 200
     * gives its first 200 characters.
     */
    public static final String stackTraceToString(
                    Throwable o,
                    int maxLength) {
        String stack = stackTraceToString(o);
        if (stack != null && stack.length() > maxLength) {
            stack = stack.substring(0, maxLength);
        }

        return stack;
    }

    public static final String stackTraceToString(Throwable o) {
        // The message is returned only if flushing throws; otherwise the full printed trace
        // replaces it.
        String stack = o.getMessage();

        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result, true);
        o.printStackTrace(printWriter);

        try {
            printWriter.flush();

            result.flush();
            stack = result.toString();
        } catch (IOException e) {
            // do nothing
        }

        return stack;
    }

}
