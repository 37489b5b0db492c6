/*
 * Fetches URLs with the Apache HTTP client for the shared download loop. init must run before any
 * get. It builds the parameters and a thread-safe connection manager over the http, feed and https
 * schemes, with connect and read timeouts taken from system config. doGet creates a client per
 * call on that shared manager and uses the device's default proxy when one is set. It maps the
 * response status and any exception onto result codes, and only a 200 within the size cap hands a
 * stream back. destroy shuts the manager down.
 */
package com.cyvotia.app142990.net;

import android.content.Context;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientDownloader extends AbstractDownloader {
    private ThreadSafeClientConnManager manager;
    private HttpParams httpParameters;

    public HttpClientDownloader(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // Each client made in doGet receives this same object, so the timeouts set at the end of
        // init apply to those clients.
        httpParameters = new BasicHttpParams();
        
        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used. 
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Values are milliseconds; 20000 is the default passed for each key.
        int timeoutConnection = SystemManager.getInstance().getConfigSystem().getSysConfig()
                .getIntProperty("net.connection.timeout", 20000);
        int timeoutSocket = SystemManager.getInstance().getConfigSystem().getSysConfig()
                .getIntProperty("net.data.timeout", 20000);
        
        // Create and initialize scheme registry 
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // The port numbers are the ones used when a URL names no port.
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        // 'feed' URLs are fetched over plain http
        schemeRegistry.register(
                new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));

        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // Create an HttpClient with the ThreadSafeClientConnManager.
        // This connection manager must be used if more than one thread will
        // be using the HttpClient.
        manager =  new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

    }

    @Override
    public void destroy(Context context) {
        if (manager != null) {
            // Closes the pooled connections; skipped when init never ran.
            manager.shutdown();
        }
    }

    @Override
    protected GetResult doGet(String url, ICallback<?> callback) throws IOException {
        GetResult result = new GetResult();
        try {
            // A new client per call, but its connections come from the shared manager built by
            // init.
            HttpClient httpclient = new DefaultHttpClient(manager, httpParameters);

            // When the device reports a default proxy host, requests go through it on the reported
            // port.
            if (!StringUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
                LogSystem.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                httpclient.getParams().setParameter("http.route.default-proxy", proxy);
            }

            LogSystem.getLogger().debug("Executing http get [" + url + "]");
            HttpGet httpget = new HttpGet(url);
            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_connecting));
            }
            HttpResponse response = httpclient.execute(httpget);
            int code = response.getStatusLine().getStatusCode();
            LogSystem.getLogger().debug("Got http response [" + code + "]");
            // Any status other than 200 and 404, for example 204 or 500, becomes the
            // unknown-failure code.
            if (code == 200) {
                // This is -1 when the server sends no length, which skips the early check and
                // makes the copy loop show kilobytes instead of a percentage.
                long estimatedSize = response.getEntity().getContentLength();
                // Rejects before reading any body when the declared length is over the cap, if
                // there is one.
                if (this.getMaxDataSizeBytes() > 0 && estimatedSize > this.getMaxDataSizeBytes()) {
                    // bail
                    result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
                }
                else {
                    result.result = Result.RESULT_SUCCESS;
                    result.totalBytes = estimatedSize;
                    // Left open for the copy loop in AbstractDownloader, which closes it.
                    result.stream = response.getEntity().getContent();
                }
            }
            else if (code == 404) {
                result.result = Result.RESULT_FAIL_NOT_FOUND;
            }
            else {
                result.result = Result.RESULT_FAIL_UNKNOWN;
            }
            // A body that is not handed on is not read; aborting releases its connection.
            if (result.stream == null) {
                httpget.abort();
            }

        }
        catch (OutOfMemoryError e) {
            // Turned into a result code, one that FallbackDownloader does not retry.
            result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorHandler.handleWarning("Out of memory loading image from " + url, e);
        }
        catch (MalformedURLException e) {
            // BAD_REQUEST
            ErrorHandler.handleWarning("Invalid URL " + url, e);
            result.result = Result.RESULT_FAIL_INVALID_URL;
        }
        catch (ConnectTimeoutException e) {
            ErrorHandler.handleWarning("Connection timeout " + url, e);
            // Covers only the connect phase; a read stall arrives as a plain IOException and is
            // mapped below to the I/O-error code.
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
}
