/*
 * Base activity that hides the window title and routes every message posted to its Handler into
 * handleThreadMessage on the thread that created the activity. Subclasses override that method,
 * and getMessageHandler exposes the Handler so background work can post results.
 */
package com.cyvotia.app142990.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

    protected final Handler m_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleThreadMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void handleThreadMessage(Message msg) {
    }

    public final Handler getMessageHandler() {
        return m_Handler;
    }

}
