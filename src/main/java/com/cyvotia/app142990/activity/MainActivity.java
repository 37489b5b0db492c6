/*
 * Main screen. onCreate starts SystemManager, applies the configured theme, and either adds an ad
 * or hides its slot. It then attaches click listeners to the album grid, feed list and error
 * button, loads the sections, and opens the last history location or, if there is none, the home
 * section. Each lifecycle callback forwards to SystemManager first and sends any exception to
 * ErrorHandler, so the super call still runs. Thread messages either update the status bar or go
 * to the message system. The back key steps through history, and the options menu offers refresh
 * and the sections drawer.
 */
package com.cyvotia.app142990.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app142990.config.AppConfig;
import com.cyvotia.app142990.config.Section;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.error.ErrorPageButtonClickListener;
import com.cyvotia.app142990.feed.FeedManager;
import com.cyvotia.app142990.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app142990.message.Messages;
import com.cyvotia.app142990.section.SectionOnClickListener;
import com.cyvotia.app142990.util.DisplayUtils;
import com.cyvotia.app142990.util.StringUtils;

/**
 * Main Activity class.  Handles System bootstrapping and the default menu's
 */
public class MainActivity extends BaseActivity {

    /**
     * Assigned in onCreate; STATUS_MSG handling writes to it.
     */
    private TextView statusBar;
    /**
     * Stays null when the ad system is disabled; the refresh menu checks for null, and the section
     * listener receives it as is.
     */
    private View ad;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate requests the no-title feature here, which must come before
        // setContentView below.
        super.onCreate(savedInstanceState);
        try {
            // Set the View Type
            setContentView(R.layout.main);
            // Tell the system we have started
            SystemManager.getInstance().onCreate(MainActivity.this);
            // First we apply the theme to this activity window
            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
            appConfig.getTheme().apply(this, appConfig.getAppName());
            // Find the marker for the ad
            LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
            // Find the status bar
            statusBar = (TextView) findViewById(R.id.sliderText);
            // Create the ad and add it, if configured to do so
            if (SystemManager.getInstance().getAdSystem().isEnabled()) {
                String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
                ad = SystemManager.getInstance().getAdSystem().createAd(this, adType);
                marker.addView(ad);
                // The ad is attached to the layout before its first update is triggered.
                SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, adType);
            }
            // Otherwise just hide it
            else {
                // Without an ad, the marker is hidden and the content flipper gets a 32 dip bottom
                // margin converted to pixels. The new FrameLayout params copy the existing width
                // and height, and the left, top and right margins are set to 0.
                marker.setVisibility(LinearLayout.GONE);
                ViewGroup flipperView = (ViewGroup) findViewById(R.id.main_content_flipper);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(flipperView.getLayoutParams());
                params.setMargins(0, 0, 0, DisplayUtils.dipToPixels(32));
                flipperView.setLayoutParams(params);
            }
            // Get the album view
            final GridView gridView = (GridView) findViewById(R.id.albumview);
            gridView.setOnItemClickListener(new AlbumThumbnailOnClickListener(MainActivity.this));
            // Get the feed view
            final ListView entryList = (ListView) findViewById(R.id.feedview);
            entryList.setOnItemClickListener(new FeedEntryOnClickListener(MainActivity.this));
            // Get the error view
            Button errorPageButton = (Button) findViewById(R.id.btn_errorview);
            errorPageButton.setOnClickListener(new ErrorPageButtonClickListener(this));
            // Create the section handler
            final SectionOnClickListener listener = new SectionOnClickListener(this, ad);
            // Load the sections
            FeedManager.getInstance().loadSections(MainActivity.this, listener);
            // Now Load the current page
            if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
                SystemManager.getInstance().getHistorySystem().go(MainActivity.this, SystemManager.getInstance().getHistorySystem().getLast());
            } else {
                Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
                int type = SystemManager.getInstance().getViewSystem().getViewForType(homeSection.getSectionType());
                SystemManager.getInstance().getHistorySystem().go(MainActivity.this, homeSection.getUrl(), homeSection.getSectionName(), type);
            }
        } catch (Exception e) {
            // Any setup failure goes to ErrorHandler, and the activity keeps whatever was set up
            // before the exception.
            ErrorHandler.handleException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleThreadMessage(Message msg) {
        // Status bar text update
        if (msg.what == Messages.STATUS_MSG) {
            // The message carries the new status text under the "text" key; empty text leaves
            // the status bar unchanged.
            String text = msg.getData().getString("text");
            if (!StringUtils.isEmpty(text)) {
                statusBar.setText(text);
            }
        } else {
            // Every message other than STATUS_MSG goes to the message system along with this
            // activity.
            SystemManager.getInstance().getMessageSystem().handleMessage(MainActivity.this, msg);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        try {
            // SystemManager is notified before the framework teardown; a failure here is handled
            // so that super.onDestroy still runs.
            SystemManager.getInstance().onDestroy(MainActivity.this);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        try {
            // The same pattern applies to every lifecycle callback: SystemManager first, errors
            // handled, then super, which Android requires to be called.
            SystemManager.getInstance().onPause(MainActivity.this);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        try {
            SystemManager.getInstance().onResume(MainActivity.this);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        try {
            SystemManager.getInstance().onStart(MainActivity.this);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        try {
            SystemManager.getInstance().onStop(MainActivity.this);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // goToPrevious returns whether history had an earlier entry to go to.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SystemManager.getInstance().getHistorySystem().goToPrevious(MainActivity.this)) {
                handled = true;
            }
        }
        // Back navigation within the history reports the key as not consumed
        if (handled) {
            return false;
        }
        // Other keys, and back with no earlier history entry, get the default key handling.
        return super.onKeyDown(keyCode, keyEvent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.context_menu, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.mnu_refresh: {
                // Refresh uses the last history location or, failing that, the home section, the
                // same as onCreate. It drops that url's feed cache entry, reloads the same url,
                // section and view, and updates the ad if there is one.
                String url = null;
                String section = null;
                int view = 0;
                if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
                    url = SystemManager.getInstance().getHistorySystem().getLast().url;
                    section = SystemManager.getInstance().getHistorySystem().getLast().section;
                    view = SystemManager.getInstance().getHistorySystem().getLast().view;
                } else {
                    Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
                    url = homeSection.getUrl();
                    section = homeSection.getSectionName();
                    view = SystemManager.getInstance().getViewSystem().getViewForType(homeSection.getSectionType());
                }
                // Clear feed Cache
                SystemManager.getInstance().getCacheSystem().getFeedCache().remove(url, true);
                // reload
                SystemManager.getInstance().getHistorySystem().reload(MainActivity.this, url, section, view);
                if (ad != null) {
                    SystemManager.getInstance().getAdSystem().triggerUpdate(MainActivity.this, ad, SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());
                }
                handled = true;
                break;
            }
            case R.id.mnu_sections: {
                SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
                // If the layout has no drawer, nothing opens, but the item still counts as
                // handled.
                if (slider != null) {
                    slider.animateOpen();
                }
                handled = true;
                break;
            }
            default:
                // Unknown items return false so default menu processing continues.
                handled = false;
        }
        return handled;
    }

}
