/*
 * Declares the logging calls the app uses, one per level, with error and warn also accepting a
 * throwable.
 */
package com.cyvotia.app142990.log;

public abstract class Logger {

    
    public abstract void debug(String msg);
    public abstract void error(String msg);
    public abstract void error(String msg, Throwable exception);
    public abstract void info(String msg);
    public abstract void warn(String msg);
    public abstract void warn(String msg, Throwable exception);

 
    
}
