/*
 * Sends log messages to the Android system log under one fixed tag, dropping any message whose
 * level is below the current threshold. Each method compares the threshold with its own level
 * constant, so raising the threshold with setLogLevel silences the lower levels.
 */
package com.cyvotia.app142990.log;

import android.util.Log;

public class AndroidLogger extends Logger {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	
	/**
	 * Threshold. A message is written only when this is at most its level, so the default DEBUG
	 * passes everything and ERROR keeps just errors.
	 */
	private int logLevel = DEBUG;
	private static final String defaultTag = "CyvoTia";
	
	@Override
	public void debug(String msg) {
		if(logLevel <= DEBUG) {
			Log.d(defaultTag, msg);
		}
	}
	@Override
	public void error(String msg) {
		if(logLevel <= ERROR) {
			Log.e(defaultTag, msg);
		}
	}
	@Override
	public void error(String msg, Throwable exception) {
		if(logLevel <= ERROR) {
			Log.e(defaultTag, msg, exception);
		}
		
	}
	@Override
	public void info(String msg) {
		if(logLevel <= INFO) {
			Log.i(defaultTag, msg);
		}
	}
	@Override
	public void warn(String msg) {
		if(logLevel <= WARN) {
			Log.w(defaultTag, msg);
		}
	}
	@Override
	public void warn(String msg, Throwable exception) {
		if(logLevel <= WARN) {
			Log.w(defaultTag, msg, exception);
		}
		
	}
	
	/**
	 * @return the logLevel
	 */
	public final int getLogLevel() {
		return logLevel;
	}
	/**
	 * @param logLevel the logLevel to set
	 */
	public final void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
	
	
	
}
