/*
 * Central handler for caught throwables. handleException first reports the throwable to the
 * analytics system when one is registered. It then logs through the log system's logger, or prints
 * the stack trace when no logger exists.
 */
package com.cyvotia.app142990.error;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.log.Logger;
import com.cyvotia.app142990.systems.LogSystem;

public final class ErrorHandler {

    public static final void handleException(Throwable e) {
        
        if (SystemManager.getInstance().getAnalyticsSystem() != null) {
            SystemManager.getInstance().getAnalyticsSystem().reportError(e);
        }
        
        final Logger logger = LogSystem.getLogger();
        
        if (logger != null) {
            logger.error(e.getMessage(), e);
        }
        else {
            e.printStackTrace();
        }
    }
    
    public static final void handleWarning(String message, Throwable t) {
        LogSystem.getLogger().warn(message, t);
    }
    
}
