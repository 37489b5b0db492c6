package com.cyvotia.app142990.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.config.Section;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;
import com.cyvotia.app142990.history.HistoryLocation;
import com.cyvotia.app142990.message.Messages;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.StringUtils;

public class SplashActivity extends BaseActivity {

	/**
	 * Written on the main thread and read by SplashTimer, with no synchronization.
	 */
	private long startTime;
	private volatile boolean callbackComplete = false;
	/**
	 * Set once the main activity is asked for, or the splash is gone; no later call asks again.
	 */
	private boolean done = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset on every create so an earlier load result cannot skip the wait.
		callbackComplete = false;
		try {

			// These systems start here before the splash reads config, history and cache, and
			// before MainActivity runs.
			SystemManager.getInstance().getLogSystem().onCreate(this);
			SystemManager.getInstance().getConfigSystem().onCreate(this);
			SystemManager.getInstance().getHistorySystem().onCreate(this);
			SystemManager.getInstance().getStorageSystem().onCreate(this);
			SystemManager.getInstance().getCacheSystem().onCreate(this);
			LogSystem.getLogger().info("Splash Activity Starting");
			String splashUrl = SystemManager.getInstance().getConfigSystem()
					.getAppConfig().getSplashUrl();
			if (!StringUtils.isNull(splashUrl)) {
				setContentView(R.layout.splash_screen);
				startTime = System.currentTimeMillis();
				// Longest time the splash waits for the feed, from "splash.max.ms" with a default
				// of 5000.
				int maxTime = SystemManager.getInstance().getConfigSystem()
						.getSysConfig().getIntProperty("splash.max.ms", 5000);
				HistoryLocation location = SystemManager.getInstance()
						.getHistorySystem().getLast();
				String url;
				if (location != null) {
					url = location.url;
				} else {
					Section homeSection = SystemManager.getInstance()
							.getConfigSystem().getAppConfig().getHomeSection();
					url = homeSection.getUrl();
				}
				CancelableLoadCallback callback = new CancelableLoadCallback();
				// Starts loading the feed that MainActivity will open first, so it is already
				// cached when the main screen appears.
				SystemManager.getInstance().getCacheSystem().getFeedCache()
						.get(url, callback);
				SplashTimer timer = new SplashTimer(maxTime, callback);
				// Runs as a daemon so it never keeps the process alive.
				timer.setDaemon(true);
				timer.start();
			} else {
				goToStart();
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			// Any startup failure still moves on to the main activity.
			goToStart();
		}
	}

	/**
	 * Cancels the feed load and moves on once the maximum splash time has passed.
	 */
	private final class SplashTimer extends Thread {

		int maxTime;
		CancelableLoadCallback callback;

		public SplashTimer(int maxTime, CancelableLoadCallback callback) {
			this.maxTime = maxTime;
			this.callback = callback;
		}

		@Override
		public void run() {
			long updated = System.currentTimeMillis();
			// Polls every 100 ms until the max time passes or the load reports completion; with
			// 5000 ms that is about 50 checks.
			while (updated - startTime < maxTime && !callbackComplete) {
				try {
					Thread.sleep(100);
					updated = System.currentTimeMillis();
				} catch (InterruptedException ie) {

				}
			}
			if (!callbackComplete) {
				SystemManager.getInstance().getCacheSystem().getFeedCache()
						.cancelLast();
				// Marked cancelled so a late load result does not open the main activity a second
				// time.
				callback.cancelled = true;
				// Called from the timer thread, not the main thread.
				goToStart();
			}

		}

	}

	private synchronized void goToStart() {
		// The timer and the load result can both get here; only the first opens the main activity.
		if (done) {
			return;
		}
		done = true;
		LogSystem.getLogger().info("Splash screen going to main...");
		Intent intent = new Intent(this, MainActivity.class);
		// Started for a result so that returning from MainActivity finishes the splash as well.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash ends the timer, and a late load result no longer opens the main
		// activity.
		synchronized (this) {
			done = true;
		}
		callbackComplete = true;
		super.onDestroy();
	}

	@Override
	protected void handleThreadMessage(Message msg) {
		switch (msg.what) {
		// Feed loaded: keep the splash up for at least the minimum time
		case Messages.FEED_LOADED:
			boolean waiting = false;
			try {
				callbackComplete = true;
				// Shortest splash time, from "splash.min.ms" with a default of 3000; for example,
				// a load finishing at 1200 ms waits another 1800 ms.
				int minTime = SystemManager.getInstance().getConfigSystem()
						.getSysConfig().getIntProperty("splash.min.ms", 3000);
				long current = System.currentTimeMillis();
				long diff = current - startTime;
				if (diff < minTime) {
					// The message comes again once that time has passed, so the main thread is not
					// blocked meanwhile.
					waiting = true;
					getMessageHandler().sendEmptyMessageDelayed(Messages.FEED_LOADED, minTime - diff);
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			} finally {
				// Runs in finally so the app moves on even if reading the config fails.
				if (!waiting) {
					goToStart();
				}
			}

			break;

		}
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Whatever animations are asked for, fade in and fade out are always used instead.
		super.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	private class CancelableLoadCallback implements ICallback<FeedCacheRef> {

		boolean cancelled = false;

		@Override
		public void onComplete(FeedCacheRef object, Integer result) {
			// After the timer cancels, a late result is ignored so goToStart runs only once.
			if (!cancelled) {
				getMessageHandler()
						.sendEmptyMessage(Messages.FEED_LOADED);
			}
		}

		@Override
		public void onMessage(String message) {
		}

	}

}
