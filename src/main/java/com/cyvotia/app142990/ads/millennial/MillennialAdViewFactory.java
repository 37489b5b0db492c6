package com.cyvotia.app142990.ads.millennial;

import android.app.Activity;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.ads.IAdViewFactory;
import com.cyvotia.app142990.config.SystemConfig;
import com.cyvotia.app142990.util.DisplayUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Ad view factory for Millennial ads. Extras passed in for ad view creation are of type MillennialExtras.
 */
public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

	@Override
	public MMAdView createAd(Activity context, MillennialExtras extras) {
		// Dereferences extras directly, so a null extras throws; pass the result of getExtras.
		return new MMAdView(context, extras.getAppId(),
				extras.getAdType(), extras.getRefreshInterval(), extras.isTestMode(), extras.getMetaData());
	}

	@Override
	public MillennialExtras getExtras(Activity context) {
		MillennialExtras extras = new MillennialExtras();
		SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem()
				.getSysConfig();
		String type = sysConfig.getStringProperty("ads.millennial.type",
				"MMBannerAdBottom");
		// Raw banner height, defaulting to 53 before it is scaled by density below.
		int height = sysConfig.getIntProperty("ads.raw.height", 53);
		String adTag = SystemManager.getInstance().getConfigSystem()
				.getAppConfig().getAdTag();

		extras.setAppId(adTag);
		extras.setAdType(type);
		// Test mode comes from "ads.millennial.test", off unless the system config turns it on.
		extras.setTestMode(sysConfig.getBooleanProperty("ads.millennial.test", false));

		Hashtable<String, String> hashtable = new Hashtable<String, String>();
		// Width is the full screen width in pixels, scaled by density like the height, so the
		// banner spans the display.
		hashtable.put("width",
				String.valueOf(DisplayUtils.dipToPixels(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
		hashtable.put("height", String.valueOf(DisplayUtils.dipToPixels(height)));

		extras.setMetaData(hashtable);
		return extras;
	}

	@Override
	public void triggerUpdate(Activity context, MMAdView adView) {
		// Requests a new ad from the existing view instead of building a new one.
		adView.callForAd();
	}
}
