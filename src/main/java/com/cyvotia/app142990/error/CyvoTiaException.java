/*
 * Checked exception for the app's own errors; its constructors only pass a message and cause
 * through to Exception and add no state.
 */
package com.cyvotia.app142990.error;

public class CyvoTiaException extends Exception {

    private static final long serialVersionUID = 8306828300831427693L;

    public CyvoTiaException() {

    }
    
    public CyvoTiaException(String message, Throwable thrw) { 
        super(message, thrw);    
    }
    
    public CyvoTiaException(String message) {
        super(message);
    }
    
    public CyvoTiaException(Throwable t) {
        super(t);
    }
    
}
