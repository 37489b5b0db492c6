package com.cyvotia.app142990.net;

import android.content.Context;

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

        // Used only if primary throws, so that case counts as a generic failure and falls back.
        int result = 268435712;
        ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
        try {
            result = primary.get(url, primaryOut, callback);
        }
        catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        // fall back on errors, except when the data is too large or memory ran out
        if ((result & 0x11000000) == 0x10000000 && result != 268439568 && result != 268435472) {
            LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
            result = secondary.get(url, out, callback);
        }
        else {
            try {
                primaryOut.writeTo(out);
            }
            catch (IOException e) {
                ErrorHandler.handleException(e);
                result = 268435473;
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
