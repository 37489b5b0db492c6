/*
 * Shows one cached feed entry as HTML in a WebView, or hands it off to another activity. onCreate
 * finds the feed by the "url" extra and the entry by "index". YouTube links and map-only entries
 * are opened with startActivityForResult, and onActivityResult then closes this screen. Otherwise
 * it loads the formatted entry with CSS and section snippets, and MediaLinkInterceptor routes the
 * playaudio, playvideo and showmap links. Audio runs on one BufferAwareMediaPlayer, which is set
 * up by enableAudio and tracked by an AudioProgressUpdater thread whose messages
 * handleThreadMessage applies to the seek bar.
 */
package com.cyvotia.app142990.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.config.Section;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.feed.FeedFormatter;
import com.cyvotia.app142990.feed.cache.FeedCacheRef;
import com.cyvotia.app142990.feed.components.Feed;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.media.BufferAwareMediaPlayer;
import com.cyvotia.app142990.media.MediaPlayerWatcher;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.DisplayUtils;
import com.cyvotia.app142990.util.IOUtils;
import com.cyvotia.app142990.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WebViewActivity extends BaseActivity {

	/**
	 * Message code sent by AudioProgressUpdater.onPositionChange and matched in
	 * handleThreadMessage; both sides must use this same value.
	 */
	private static final int MSG_UPDATE_AUDIO_PROGRESS = 10001;
	
	/**
	 * Request code for every hand-off started from onCreate; any result arriving with it finishes
	 * this activity.
	 */
	public static final int VIEW_DIRECT = 9000;
	
	/**
	 * Created in onCreate only when the entry has a playable audio URL, otherwise it stays null;
	 * stopped and released in onDestroy.
	 */
	BufferAwareMediaPlayer player = null;
	private View ad;
	
	/**
	 * Set by onPause so that onResume restarts only audio that was actually playing when the
	 * activity went to the background.
	 */
	private boolean wasPlaying = false;
	
	private FeedEntry feedEntry;
	private final FeedFormatter formatter = new FeedFormatter();
	
	/**
	 * Makes enableAudio wire the player and control bar once: repeated playaudio taps only re-show
	 * the bar, since setDataSource on an already configured MediaPlayer throws
	 * IllegalStateException.
	 */
	private boolean audioPlayerQueued = false;
	
	private WebView webview;

	/**
	 * Stays null until the player reports onPrepared, so callers outside the seek-bar listener
	 * check it first.
	 */
	private AudioProgressUpdater updater = null;
	
	private SeekBar audioProgressBar = null;
	
    /**
     * Handles links clicked inside the entry page; the custom scheme links carry no payload that
     * is used, because everything comes from the stored entry.
     */
    private class MediaLinkInterceptor extends WebViewClient {

    	private FeedEntry entry;
    	private Context context;
    	
    	public MediaLinkInterceptor(Context context, FeedEntry entry) {
    		this.entry = entry;
    		this.context = context;
    	}
    	
    	/**
    	 * Any resource load by the page pauses playing audio, so page media does not play over the
    	 * feed audio.
    	 */
    	@Override
    	public void onLoadResource(WebView view, String url) {
    		if (player != null && player.isPlaying()) {
    			player.pause();
    		}
    		super.onLoadResource(view, url);
    	}
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	String s = url.toLowerCase().trim();
        	if (s.startsWith("playaudio://")) {
        		showMediaBar(entry);
        	} else if (s.startsWith("playvideo://")) {
        		Intent intent = new Intent(context, VideoViewActivity.class);
        		intent.putExtra("url", entry.getPlayableVideoUrl());
        		startActivity(intent);
        	} else if (s.startsWith("showmap://")) {
        		Intent intent = new Intent(context, MapViewActivity.class);
        		intent.putExtra("lat", entry.getGeoPointLat());
        		intent.putExtra("long", entry.getGeoPointLong());
        		intent.putExtra("caption", entry.getTitle());
        		startActivity(intent);
        	} else {
        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        	}
           return true;
        }
  
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cleared so this instance sets up the audio bar on the first playaudio link.
		audioPlayerQueued = false;
		
		setContentView(R.layout.feed_web_view);
		this.webview = (WebView) this.findViewById(R.id.feed_entry_webview);
		
		WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setGeolocationEnabled(true);
		
		// Both extras are required: "url" is the key for the feed cache and for the section
		// config, and "index" picks the entry.
		String url = this.getIntent().getExtras().getString("url");
		int index = this.getIntent().getExtras().getInt("index");
		
		FeedCacheRef cacheRef = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url);
		if (cacheRef != null && cacheRef.getFeed() != null) {
			Feed feed = cacheRef.getFeed();
	    	List<FeedEntry> entries = feed.getEntries();
	    	// Only the upper bound is checked: with 3 entries, index 3 skips all setup and leaves
	    	// an empty page.
	    	if (entries != null && entries.size() > index) {
        		feedEntry = entries.get(index);
        		if (!StringUtils.isNull(feedEntry.getPlayableAudioUrl())) {
        			player = new BufferAwareMediaPlayer();
        		}
	    		FeedEntry entry = feedEntry;
	    		boolean okToGo = true;
	    		if (!StringUtils.isNull(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
	    			Uri location = Uri.parse(entry.getLink());
    				Intent intent = new Intent(Intent.ACTION_VIEW, location);
    				startActivityForResult(intent, VIEW_DIRECT);
    				okToGo = false;
	    		}
                // An entry with a latitude but no description is treated as map-only and opens
                // straight on the map.
                if (okToGo && !StringUtils.isNull(entry.getGeoPointLat()) && StringUtils.isNull(entry.getDescription())) {
                	Intent intent = new Intent(this, MapViewActivity.class);
                	intent.putExtra("lat", entry.getGeoPointLat());
                	intent.putExtra("long", entry.getGeoPointLong());
                	intent.putExtra("caption", entry.getTitle());
                	okToGo = false;
                	startActivityForResult(intent, VIEW_DIRECT);
                }
                if (okToGo) {
                	// The page is built in a fixed order: a style block from the main.css asset,
                	// the section CSS snippet, the section JS snippet, then the formatted entry.
                	String content = formatter.format(this, entry);
                	StringBuilder contentBuilder = new StringBuilder();
                	InputStream is = null;
                	try {
	                	is = this.getAssets().open("main.css");
	                	String css = IOUtils.read(is);
	                	contentBuilder.append("<style>");
	                	contentBuilder.append(css);
	                	contentBuilder.append("</style>");
	                	
	                	MediaLinkInterceptor linker = new MediaLinkInterceptor(this, entry);
	                    webview.setWebViewClient(linker);
                	} catch (IOException e) {
                		ErrorHandler.handleException(e);
                	} finally {
                		if (is != null) {
                			try {
                				is.close();
                			} catch (IOException e) {
                				ErrorHandler.handleException(e);
                			}
                		}
                	}
                	// Sections are keyed by the same feed url as the cache; no matching section
                	// just skips the snippets.
                	Section section = SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url);
                	if (section != null) {
                		if (!StringUtils.isEmpty(section.getCssSnippet())) {
                			contentBuilder.append(section.getCssSnippet());
                		}
                		if (!StringUtils.isEmpty(section.getJsSnippet())) {
                			contentBuilder.append(section.getJsSnippet());
                		}
                	}
                	contentBuilder.append(content);
                	
                	String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
                	
                	LinearLayout marker = (LinearLayout)this.findViewById(R.id.web_ad_marker);
                	// With ads on, the ad is added to the marker and the WebView's bottom margin
                	// grows by "ads.raw.height" dip (default 53), so the ad does not cover the
                	// content; with ads off the marker is removed from layout.
                	if (SystemManager.getInstance().getAdSystem().isEnabled()) {
                		ad = SystemManager.getInstance().getAdSystem().createAd(this, adType);
        		        marker.addView(ad);
        		        SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, adType);
        		        offsetView(webview, 0, 0, 0, SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("ads.raw.height", 53));
                	} else {
                		marker.setVisibility(View.GONE);
                	}
                	
                	// The feed's base URL is given so that relative links and images in the entry
                	// resolve against the feed's site.
                	webview.loadDataWithBaseURL(cacheRef.getFeed().getBaseUrl(), contentBuilder.toString(), "text/html", "utf-8", null);
                }
	    	}
		}
	}

	@Override
	protected void onDestroy() {
		if (updater != null) {
			updater.finish();
		}
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
		audioPlayerQueued = false;
		super.onDestroy();
	}

	/**
	 * Returns true if setup worked or was already done, and false only if an exception was caught.
	 * The seek bar stays disabled until onPrepared, so the updater exists before any seek-bar
	 * callback can run.
	 */
	private final boolean enableAudio(View layout, final BufferAwareMediaPlayer player, final String url) {
		boolean result = false;
		try {
			if (!audioPlayerQueued) {
				audioPlayerQueued = true;
				player.setDataSource(this, Uri.parse(url));
		        final ImageView play = (ImageView)layout.findViewById(R.id.audiobar_play);
		        final ImageView stop = (ImageView)layout.findViewById(R.id.audiobar_pause);
		        ImageView close = (ImageView)layout.findViewById(R.id.audiobar_close);
		        final ProgressBar spinner = (ProgressBar)layout.findViewById(R.id.audiobar_spinner);
		        audioProgressBar = (SeekBar)layout.findViewById(R.id.audiobar_progress);
		        audioProgressBar.setEnabled(false);
		        audioProgressBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						if (player.isPlaying()) {
							updater.pause();
						}
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						LogSystem.getLogger().info("Seek bar is at " + seekBar.getProgress());
						// Seeks are clamped to the buffered part. With max 1000 and progress 750,
						// iPercent is 75; if only 40% is buffered, percent becomes 0.40. A 200000
						// ms duration then seeks to 80000.
						float percent = (float)seekBar.getProgress() / (float)seekBar.getMax();
						int iPercent = (int)(percent * 100.0f);
						if (iPercent > player.getBufferedPercent()) {
							percent = (float)player.getBufferedPercent() / 100.0f;
						}
						if (!player.isPlaying()) {
							updater.unpause();
						}
						int seekPos = (int)(player.getDuration() * percent);
						LogSystem.getLogger().info("MediaPlayer seeking to " + seekPos);
						player.seekTo(seekPos);
					}
		        	
		        });
		        player.setOnSeekCompleteListener(new OnSeekCompleteListener() {

					@Override
					public void onSeekComplete(MediaPlayer mp) {
						updater.reset();
						updater.unpause();
					}
		        	
		        });
		        player.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// Only rising buffer percentages are kept. At 40% with a bar max of 1000,
						// secondary progress becomes 400.
						if (percent > player.getBufferedPercent()) {
							player.setBufferedPercent(percent);
							int progress = (int)((float)audioProgressBar.getMax() * ((float)percent / 100.0f));
							audioProgressBar.setSecondaryProgress(progress);
						}
					}
		        	
		        });
				player.setOnPreparedListener(new OnPreparedListener() {
	
					// Preparation done: the updater is built from the bar's max, play replaces the
					// spinner, seeking is enabled, and the watcher thread starts.
					public void onPrepared(MediaPlayer mp) {
						updater = new AudioProgressUpdater(mp, audioProgressBar);
						play.setVisibility(View.VISIBLE);
						spinner.setVisibility(View.GONE);
						audioProgressBar.setEnabled(true);
						updater.start();
					}
			        
		        });
		        player.prepareAsync();
		        
		        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		        final MediaPlayer mp = player;
		        // Play and pause swap visibility, so only one of the two buttons is shown at a
		        // time, and the updater is resumed or paused with the player.
		        play.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						mp.start();
						if (updater != null) {
							updater.unpause();
						}
						play.setVisibility(View.GONE);
						stop.setVisibility(View.VISIBLE);
					}
		        	
		        });
		        
		        stop.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						mp.pause();
						if (updater != null) {
							updater.pause();
						}
						play.setVisibility(View.VISIBLE);
						stop.setVisibility(View.GONE);
					}
		        	
		        });
		        
		        close.setOnClickListener(new OnClickListener() {
	
					public void onClick(View v) {
						hideMediaBar();
					}
		        	
		        });
			}
	        result = true;
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
        
        return result;
	}
	
	/**
	 * Slides the bar away with fillAfter, so it stays at the animation's end. Its visibility is
	 * unchanged and playback is not stopped.
	 */
	private final void hideMediaBar() {
		View mediaBar = this.findViewById(R.id.web_control_panel);
		Animation slideUp = AnimationUtils.loadAnimation(WebViewActivity.this, R.anim.slide_up);
		slideUp.setFillAfter(true);
		mediaBar.startAnimation(slideUp);
	}
	
	/**
	 * Brings the bar to the front and makes it visible before enableAudio. enableAudio sets up the
	 * player on the first call and does nothing after that, so showing the bar again is cheap.
	 */
	private final void showMediaBar(FeedEntry entry) {
		View mediaBar = this.findViewById(R.id.web_control_panel);
		mediaBar.getParent().bringChildToFront(mediaBar);
		mediaBar.setVisibility(View.VISIBLE);
		
		enableAudio(mediaBar, player, entry.getPlayableAudioUrl());
		
		Animation slideDown = AnimationUtils.loadAnimation(WebViewActivity.this, R.anim.slide_down);
		slideDown.setFillAfter(true);
		mediaBar.startAnimation(slideDown);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);
        
        //disable link and share if no link
        if (feedEntry == null || StringUtils.isNull(feedEntry.getLink())) {
        	menu.getItem(0).setEnabled(false);
        	menu.getItem(1).setEnabled(false);
        }
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.mnu_share: {
		        String appName = SystemManager.getInstance().getConfigSystem().getAppConfig().getAppName();
		        Intent msg = new Intent(Intent.ACTION_SEND);
		        msg.setType("text/plain");
		        msg.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
		        msg.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, feedEntry.getTitle(), feedEntry.getLink(), appName));
		        msg.putExtra(Intent.EXTRA_SUBJECT, feedEntry.getTitle());
		        startActivity(Intent.createChooser(msg, "Share"));
		        handled = true;
				break;
			}
			case R.id.mnu_link: {
				Uri intentUri = Uri.parse(feedEntry.getLink());
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(intentUri);
				startActivity(intent);
				handled = true;
				break;
			}
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VIEW_DIRECT) {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		if (player != null && player.isPlaying()) {
			wasPlaying = true;
			player.pause();
		} else {
			wasPlaying = false;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (player != null && wasPlaying) {
			player.start();
		}
		super.onResume();
	}

    /**
     * Copies the view's current params as RelativeLayout params, adds the offsets to each existing
     * margin, and converts every sum with dipToPixels before applying it.
     */
    private final void offsetView(View v, int left, int top, int right, int bottom) {
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getLayoutParams());
    	
    	left += params.leftMargin;
    	top += params.topMargin;
    	right += params.rightMargin;
    	bottom += params.bottomMargin;
    	
    	params.setMargins(DisplayUtils.dipToPixels(left), DisplayUtils.dipToPixels(top), DisplayUtils.dipToPixels(right), DisplayUtils.dipToPixels(bottom));
    	v.setLayoutParams(params);
    	
    	v.forceLayout();
    }
    
	@Override
	protected void handleThreadMessage(Message msg) {
		if (msg.what == MSG_UPDATE_AUDIO_PROGRESS) {
			if (audioProgressBar != null) {
				int progress = msg.getData().getInt("progress");
				LogSystem.getLogger().info("Setting audio progress to " + progress);
				audioProgressBar.setProgress(progress);
			}
		}
	}

	/**
	 * Watches the player with a sleep time of 1000 and turns each position fraction into a
	 * seek-bar value, sent back as a MSG_UPDATE_AUDIO_PROGRESS message.
	 */
	private final class AudioProgressUpdater extends MediaPlayerWatcher {

		/**
		 * This default is replaced in the constructor by the bar's own max, so progress values
		 * match the bar's scale.
		 */
		private int max = 1000;
		
		public AudioProgressUpdater(MediaPlayer mp, ProgressBar bar) {
			super(mp);
			this.max = bar.getMax();
			setSleepTime(1000);
		}
		
		@Override
		public void onPositionChange(float percentageComplete) {
			LogSystem.getLogger().info("audio percentageComplete is " + percentageComplete + ", max is " + max);
			// Rounded up: with max 1000 and 0.3333 complete, progress is ceil(333.3) = 334.
			int progress = (int) Math.ceil(max * percentageComplete);
			Message message = Message.obtain();
			message.what = MSG_UPDATE_AUDIO_PROGRESS;
			message.getData().putInt("progress", progress);
			getMessageHandler().sendMessage(message);
		}

	}
	
}
