/*
 * Callback that handles an Android message on behalf of an activity.
 */
package com.cyvotia.app142990.message;

import android.os.Message;

import com.cyvotia.app142990.activity.BaseActivity;

public interface IMessageHandler {
    void handleMessage(BaseActivity activity, Message message);

}
