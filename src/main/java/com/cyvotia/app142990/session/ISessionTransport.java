/*
 * Declares one operation that sends a Session and reports the outcome as a boolean.
 */
package com.cyvotia.app142990.session;

import android.content.Context;

public interface ISessionTransport {

    boolean send(Context context, Session session) throws Exception;
}
