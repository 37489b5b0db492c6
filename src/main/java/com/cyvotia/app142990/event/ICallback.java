package com.cyvotia.app142990.event;

/**
 * Result and status callback for asynchronous requests.
 */
public interface ICallback<T> {
    
    /**
     * requestId lets one callback tell apart the requests it was passed to.
     */
    public void onComplete(T response, Integer requestId);
    
    public void onMessage(String message);

}
