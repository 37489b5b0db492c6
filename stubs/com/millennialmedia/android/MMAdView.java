// Stand-in for the Millennial Media ad SDK, which no registry serves: a plain solid banner, sized
// from the metaData "width" and "height" (dip), that fetches no ad and only logs each request under
// the tag "MMAdView".
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
    private final String apid;
    private final int widthPixels;
    private final int heightPixels;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval, boolean testMode,
            Hashtable<String, String> metaData) {
        super(context);
        this.apid = apid;
        float density = context.getResources().getDisplayMetrics().density;
        widthPixels = (int) (Integer.parseInt(metaData.get("width")) * density);
        heightPixels = (int) (Integer.parseInt(metaData.get("height")) * density);
        setBackgroundColor(0xFFAD1457);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(widthPixels, widthMeasureSpec), resolveSize(heightPixels, heightMeasureSpec));
    }

    public void callForAd() {
        Log.i("MMAdView", "callForAd " + apid);
    }
}
