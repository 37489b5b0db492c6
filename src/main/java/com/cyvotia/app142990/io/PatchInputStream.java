package com.cyvotia.app142990.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a stream for JPEG decoding: skip() keeps skipping until n bytes are skipped or the stream
 * ends, where a plain network stream may skip fewer.
 */
public class PatchInputStream extends FilterInputStream {

    public PatchInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        // An n of zero or less skips nothing and returns 0.
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step == 0) {
                // skip may return 0 before the end; read one byte to tell
                if (in.read() < 0) {
                    break;
                }
                // The byte that was read counts as one skipped byte. For example, with n 10, a
                // skip of 4 then 0 plus one read gives 5, and the loop goes on.
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }
}
