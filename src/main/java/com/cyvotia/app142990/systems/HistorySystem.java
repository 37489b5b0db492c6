/*
 * Moves between feed, album and other views while keeping a History of visited locations. The
 * public go records a location and then shows it, while reload and the two back methods show a
 * location without recording it. The view ID decides what is shown: the feed view loads a feed and
 * returns its callback, the album view loads an album, and any other ID goes to the view system.
 * last holds the location from the latest recording go or back step.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.feed.FeedManager;
import com.cyvotia.app142990.feed.callback.FeedLoadCallBack;
import com.cyvotia.app142990.history.History;
import com.cyvotia.app142990.history.HistoryLocation;

public final class HistorySystem extends BaseSystem {

    private History history;

    private HistoryLocation last;

    public HistorySystem() {
    }

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        // create must run before any recording go. Until then history is null, so the back methods
        // return false.
        history = new History();
    }

    public boolean goToPrevious(BaseActivity source) {
        boolean success = false;
        if (history != null) {
            // Differs from sneakPrevious only in calling history.previous rather than
            // history.peekPrevious.
            HistoryLocation location = history.previous();
            if (location != null) {
                last = location;
                go(source, location.url, location.section, location.view, false);
                success = true;
            }
        }
        return success;
    }

    public boolean sneakPrevious(BaseActivity source) {
        boolean success = false;
        if (history != null) {
            HistoryLocation location= history.peekPrevious();
            if (location != null) {
                last = location;
                go(source, location.url, location.section, location.view, false);
                success =  true;
            }
        }
        return success;
    }

    public final FeedLoadCallBack go(BaseActivity source, HistoryLocation location) {

        // location must not be null, and its fields are recorded again as a new entry.
        return go(source, location.url, location.section, location.view);
    }

    public final FeedLoadCallBack reload(BaseActivity source, String url, String section, int view) {
        // Shows the location without recording it and leaves last unchanged.
        return go(source, url, section, view,false);
    }

    public final FeedLoadCallBack go(BaseActivity source, String url, String section, int view) {
        return go(source, url, section, view, true);
    }

    private final FeedLoadCallBack go(BaseActivity source, String url, String section, int view, boolean record) {

        FeedLoadCallBack cb = null;

        if (record) {
            // last takes whatever History.add returns.
            last = history.add(url, section, view);
        }

        // Only the feed view yields a callback; the album view and other IDs return null.
        switch(view) {
            case R.id.feedview:
                cb = FeedManager.getInstance().loadFeed(source, url, section);
                break;
            case R.id.albumview:
                FeedManager.getInstance().loadAlbum(source, url, section);
                break;
            default:
                SystemManager.getInstance().getViewSystem().showView(view);
                break;
        }

        return cb;
    }

    public final HistoryLocation getLast() {
        return last;
    }

}
