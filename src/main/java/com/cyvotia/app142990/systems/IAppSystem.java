/*
 * Lifecycle hooks that each app system implements: create and destroy, start and stop, and pause
 * and resume. Each takes a Context and may throw.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;

public interface IAppSystem {

    void onCreate(Context context) throws Exception;

    void onDestroy(Context context) throws Exception;

    void onStart(Context context) throws Exception;

    void onStop(Context context) throws Exception;

    void onPause(Context context) throws Exception;

    void onResume(Context context) throws Exception;
}
