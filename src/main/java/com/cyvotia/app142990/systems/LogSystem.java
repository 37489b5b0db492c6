package com.cyvotia.app142990.systems;

import android.content.Context;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.log.AndroidLogger;
import com.cyvotia.app142990.log.Logger;

/**
 * Gives a shared logger that exists from construction, before create has run.
 */
public final class LogSystem extends BaseSystem {

    private AndroidLogger logger;

    public LogSystem() {
        logger = new AndroidLogger();
    }

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        if (logger != null) {
            // The DEBUG level is set only once create has run.
            logger.setLogLevel(AndroidLogger.DEBUG);
        }
    }

    public static final Logger getLogger() {
        LogSystem system = SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM);
        // Throws ClassCastException or NullPointerException if something else, or nothing, is
        // registered at LOG_SYSTEM.
        return system.logger;
    }
}
