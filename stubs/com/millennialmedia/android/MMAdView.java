// Stand-in for the Millennial Media ad SDK, which no registry serves: a plain view that fetches no
// ad and only logs each request under the tag "MMAdView".
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
    private final String apid;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval, boolean testMode,
            Hashtable<String, String> metaData) {
        super(context);
        this.apid = apid;
    }

    public void callForAd() {
        Log.i("MMAdView", "callForAd " + apid);
    }
}
