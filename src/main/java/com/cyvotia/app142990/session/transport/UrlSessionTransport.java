/*
 * Reports a session by HTTP GET to a URL that init builds once from the app config. The URL joins
 * the host, a configurable path, the device ID, the app ID, the build ID and an upper-case MD5
 * hash of a fixed key followed by the device and app IDs. init must run before send. When no host
 * is configured, send makes no request and returns true. A status other than 200 makes send return
 * false, and the session's contents are not part of the request.
 */
package com.cyvotia.app142990.session.transport;

import android.content.Context;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.config.AppConfig;
import com.cyvotia.app142990.session.ISessionTransport;
import com.cyvotia.app142990.session.Session;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.HashUtils;
import com.cyvotia.app142990.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {

    private String url;
    /**
     * init clears this when no host is configured, and while it is false send skips the request.
     */
    private boolean sendOk = true;

    public void init(Context context) {
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
        if (!StringUtils.isNull(appConfig.getCyvotiaHost())) {
            String key = "YOUR_MD5_SECRET";
            String udid = appConfig.getDeviceID();
            int appID = appConfig.getAppID();
            String build = appConfig.getBuildID();
            // The int appID is appended in decimal, so device ID "abc" and app ID 42 add "abc42"
            // after the key.
            String enc = key + udid + appID;
            String md5 = HashUtils.getMd5Hash(enc).toUpperCase();
            // The path defaults to /analytics/log_application_download when the sys config has no
            // session.url.root property.
            url = appConfig.getCyvotiaHost()
                    + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root","/analytics/log_application_download") + "?udid=" + udid + "&app=" + appID + "&build=" + build + "&k=" + md5;
        } else {
            sendOk = false;
        }
    }

    public boolean send(Context context, Session session) throws Exception {
        // Starts true, so a transport that init disabled reports success without sending anything.
        boolean send = true;
        if (sendOk) {
            HttpClient httpclient = new DefaultHttpClient();
            LogSystem.getLogger().info("Calling session api [" + url + "]");
            HttpGet httpget = new HttpGet(url);
            // A network failure propagates to the caller as an exception rather than as a false
            // return.
            HttpResponse response = httpclient.execute(httpget);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only the status is read; shutting the client down releases its connection.
            httpclient.getConnectionManager().shutdown();
            if (statusCode == 200) {
                send = true;
            } else {
                LogSystem.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
                send = false;
            }
        }
        return send;
    }
}
