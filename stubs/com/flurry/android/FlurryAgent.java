// Stand-in for the Flurry analytics SDK, which no registry serves: it sends nothing and only logs
// each call under the tag "FlurryAgent".
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.i(TAG, "onError " + errorId + " " + errorClass);
    }
}
