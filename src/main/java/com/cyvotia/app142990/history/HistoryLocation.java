package com.cyvotia.app142990.history;

/**
 * One visited place: the feed url, the section name shown for it and the view id it opens in.
 */
public class HistoryLocation {
    public String url;
    public String section;
    /**
     * 0 until set.
     */
    public int view;
}
