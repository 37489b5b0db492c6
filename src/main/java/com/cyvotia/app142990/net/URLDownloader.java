/*
 * Fetches URLs with the platform's URLConnection for the shared download loop in
 * AbstractDownloader. doGet opens and connects with separate connect and read timeouts, 20000 ms
 * each unless the setters change them before a call. On success it returns the input stream with
 * no length, so progress shows as a running kilobyte count. init and destroy hold no resources and
 * do nothing.
 */
package com.cyvotia.app142990.net;

import android.content.Context;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class URLDownloader extends AbstractDownloader {
    private int connectionTimeout = 20000;
    private int readTimeout = 20000;

    public URLDownloader(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // nop
    }

    @Override
    public void destroy(Context context) {
        // nop
    }

    @Override
    protected GetResult doGet(String url, ICallback<?> callback) {
        GetResult result = new GetResult();
        try {
            LogSystem.getLogger().info("Opening URL [" + url + "]");
            URL aURL = new URL(url);
            URLConnection conn = aURL.openConnection();
            // A zero timeout means no limit to the platform, so setting either field to zero
            // removes that bound.
            conn.setConnectTimeout(connectionTimeout);
            conn.setReadTimeout(readTimeout);
            // Lets the platform serve a cached response when a cache is installed.
            conn.setUseCaches(true);
            LogSystem.getLogger().info("Connecting to URL [" + url + "]");
            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_connecting));
            }
            conn.connect();
            // For HTTP URLs, a 404 makes this throw FileNotFoundException and other error statuses
            // throw IOException. The catches below turn those into codes, since no status is
            // checked here.
            result.stream = conn.getInputStream();
            result.result = Result.RESULT_SUCCESS;
        }
        catch (MalformedURLException e) {
            // BAD_REQUEST
            ErrorHandler.handleWarning("Invalid URL " + url, e);
            result.result = Result.RESULT_FAIL_INVALID_URL;
        }
        catch (SocketTimeoutException e) {
            // Catches both connect and read timeouts, since the platform raises this exception for
            // either.
            ErrorHandler.handleWarning("Connection timeout " + url, e);
            result.result = Result.RESULT_FAIL_TIMEOUT;
        }
        catch (FileNotFoundException e) {
            ErrorHandler.handleWarning("Resource not found " + url, e);
            result.result = Result.RESULT_FAIL_NOT_FOUND;
        }
        catch (IOException e) {
            ErrorHandler.handleWarning("Connection failure " + url, e);
            result.result = Result.RESULT_FAIL_IO_ERROR;
        }
        return result;
    }

    /**
     * @return the connectionTimeout
     */
    public final int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * @param connectionTimeout the connectionTimeout to set
     */
    public final void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * @return the readTimeout
     */
    public final int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @param readTimeout the readTimeout to set
     */
    public final void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
