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
            // Log level 1 is set only once create has run.
            logger.setLogLevel(1);
        }
    }

    public static final Logger getLogger() {
        // 10 is the id under which the log system is registered
        LogSystem system = (LogSystem) SystemManager.getInstance().getSystem(10);
        // Throws ClassCastException or NullPointerException if something else, or nothing, is
        // registered at id 10.
        return system.logger;
    }
}
