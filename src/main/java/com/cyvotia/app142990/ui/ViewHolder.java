/*
 * Mutable holder for the views of one list row, together with the feed entry and URL shown in that
 * row.
 */
package com.cyvotia.app142990.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app142990.feed.components.FeedEntry;

public final class ViewHolder {

    public ViewGroup row;
    public ImageView imageView;
    public TextView title;
    public TextView summary;
    public TextView pubDate;
    public TextView authorName;

    public FeedEntry entry;

    /**
     * Starts as an empty string rather than null.
     */
    public String url = "";
    public ImageView movieIcon;
    public ImageView audioIcon;
    public ImageView geoIcon;

}
