/*
 * At create, loads the app config from the asset config.json and initialises the shared
 * SystemConfig singleton. At destroy, it drops both references. Other systems read them through
 * the getters, which return null before create and after destroy.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;

import com.cyvotia.app142990.config.AppConfig;
import com.cyvotia.app142990.config.AssetJSONConfigLoader;
import com.cyvotia.app142990.config.IConfigLoader;
import com.cyvotia.app142990.config.SystemConfig;

public final class ConfigSystem extends BaseSystem {

    private AppConfig appConfig;
    private SystemConfig sysConfig;

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        // Loads only when at least one of the two references is missing.
        if (appConfig == null || sysConfig == null) {
            appConfig = new AppConfig();
            IConfigLoader loader = new AssetJSONConfigLoader("config.json");
            loader.loadConfig(context, appConfig);
            sysConfig = SystemConfig.getInstance();
            sysConfig.init(context);
        }
    }

    @Override
    protected void doOnDestroy(final Context context) throws Exception {
        sysConfig = null;
        appConfig = null;
    }

    public final AppConfig getAppConfig() {
        return appConfig;
    }

    public final SystemConfig getSysConfig() {
        return sysConfig;
    }

}
