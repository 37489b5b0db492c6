/*
 * Tracks the list's scroll state for the adapter. A fling turns reloads off, and every other state
 * turns them back on. Any reload requested in the meantime is then applied with one
 * notifyDataSetChanged.
 */
package com.cyvotia.app142990.feed;

import android.widget.AbsListView;

/**
 * Holds list reloads back while the list flings and does a pending reload once it stops.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {
    private AbstractFeedAdapter<?> adapter;

    public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only flinging blocks reloads; both touch scrolling and idle allow them.
        if (scrollState == SCROLL_STATE_FLING) {
            adapter.setCanReload(false);
        } else {
            adapter.setCanReload(true);
            // The pending flag is cleared before notifying, so the held reload runs once.
            if (adapter.isPendingReload()) {
                adapter.clearReloadPending();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
