package com.cyvotia.app142990.event;

/**
 * Result and status callback for asynchronous requests.
 */
public interface ICallback<T> {
    
    /**
     * result is the request's result code, one of the codes in Result.
     */
    public void onComplete(T response, Integer result);
    
    public void onMessage(String message);

}
