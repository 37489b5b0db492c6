/*
 * Downloader contract: get copies a URL's body to a stream and returns a result code.
 */
package com.cyvotia.app142990.net;

import android.content.Context;

import com.cyvotia.app142990.event.ICallback;

import java.io.OutputStream;

public interface IDownloader {
    void init(Context context);

    void destroy(Context context);

    int get(String url, OutputStream out, ICallback<?> callback);
}
