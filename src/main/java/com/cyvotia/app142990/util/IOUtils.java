/*
 * Reads a stream to its end and returns it either as one decoded string or as an array of lines.
 */
package com.cyvotia.app142990.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads streams into text. The streams are left open.
 */
public final class IOUtils {

    public static final String read(InputStream is) throws IOException {
        return read(is, "UTF-8");
    }

    public static final String read(InputStream is, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 only at the end of the stream, so a read of zero bytes just loops again.
        while ((read = is.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
        }
        // Decoding only after all bytes are collected keeps a multi-byte character intact even
        // when it spans two 4096-byte chunks.
        return out.toString(charset);
    }

    public static final String[] readLines(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        List<String> lines = new ArrayList<String>();
        String line;
        // readLine strips the line terminators; an empty stream gives an empty array.
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines.toArray(new String[lines.size()]);
    }
}
