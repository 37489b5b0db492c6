/*
 * Wraps two downloaders so a failed fetch is retried with the second. Primary output goes into an
 * in-memory buffer first, which keeps a failed partial download out of the caller's stream. init
 * and destroy are forwarded to both, primary first.
 */
package com.cyvotia.app142990.net;

import android.content.Context;

import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tries primary, then secondary on an error result; what primary wrote reaches the output stream
 * only when secondary is not tried.
 */
public class FallbackDownloader implements IDownloader {
    private IDownloader primary;
    private IDownloader secondary;

    public FallbackDownloader(IDownloader primary, IDownloader secondary) {
        super();
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public int get(String url, OutputStream out, ICallback<?> callback) {

        // Left as the unknown-failure code when primary throws.
        int result = Result.RESULT_FAIL_UNKNOWN;
        // The whole primary download is held in memory until the decision below.
        ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
        try {
            result = primary.get(url, primaryOut, callback);
        }
        catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        // fall back on errors, except when the data is too large or memory ran out
        if ((result & Result.MASK) == Result.RESULT_FAIL && result != Result.RESULT_FAIL_DATA_TOO_LARGE && result != Result.RESULT_FAIL_OUT_OF_MEMORY) {
            LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
            // Secondary writes straight into out, and its result replaces primary's.
            result = secondary.get(url, out, callback);
        }
        else {
            try {
                // Also reached for too-large and out-of-memory results, so a too-large primary
                // still passes on the bytes it copied before stopping.
                primaryOut.writeTo(out);
            }
            catch (IOException e) {
                ErrorHandler.handleException(e);
                // A failed copy overrides even a successful primary result.
                result = Result.RESULT_FAIL_IO_ERROR;
            }
        }
        return result;
    }

    @Override
    public void init(Context context) {
        primary.init(context);
        secondary.init(context);
    }

    @Override
    public void destroy(Context context) {
        primary.destroy(context);
        secondary.destroy(context);
    }

}
