/*
 * Registers ad view factories under the keys "debug" and "millennial" at create time and passes ad
 * creation and refresh to the factory for the given ad type. Ads count as enabled when the sys
 * config's ads.enabled is true (default true) and the app config names an ad type. For an unknown
 * type, createAd returns an empty View and triggerUpdate does nothing.
 */
package com.cyvotia.app142990.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.ads.IAdViewFactory;
import com.cyvotia.app142990.ads.debug.DebugAdViewFactory;
import com.cyvotia.app142990.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app142990.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {

    private final Map<String, IAdViewFactory<?,?>> factories;

    /**
     * Starts true and is recomputed in doOnCreate, so it reads true until create runs.
     */
    private boolean enabled;

    public AdSystem() {
        factories = new TreeMap<String, IAdViewFactory<?,?>>();
        enabled = true;
    }

    protected void doOnCreate(Context context) throws Exception {
        factories.put("debug", new DebugAdViewFactory());
        factories.put("millennial", new MillennialAdViewFactory());
        enabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true) && !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
    }

    /**
     * Unchecked cast: the caller picks T and V, a mismatch shows up only when the factory is used,
     * and an unknown key returns null.
     */
    @SuppressWarnings("unchecked")
    public final <T, V extends View> IAdViewFactory<T, V> getFactory(String adType) {
        return (IAdViewFactory<T,V>) factories.get(adType);
    }

    public void triggerUpdate(Activity context, View view, String adType) {
        IAdViewFactory<Object,View> factory = getFactory(adType);
        if(factory != null) {
            factory.triggerUpdate(context, view);
        }
    }

    public View createAd(Activity context, String adType) {
        View adView = null;
        IAdViewFactory<Object,View> factory = getFactory(adType);
        if(factory != null) {
            // The factory builds the view using extras it computes itself for this activity.
            adView = factory.createAd(context, factory.getExtras(context));
        } else {
            adView = new View(context);
        }
        return adView;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
