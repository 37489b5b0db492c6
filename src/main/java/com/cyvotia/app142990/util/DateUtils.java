package com.cyvotia.app142990.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Convenience date/time handling for the RSS code.
 *
 */
public final class DateUtils {

    /**
     * A DateFormat class for parsing dates for RSS.
     */
    public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss zzz",
                    Locale.ENGLISH);

    /**
     * A DateFormat class for formatting the pubdate on an RSS entry.
     */
    public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat(
                    "dd MMM yyyy h:mm a");

    /**
     * A DateFormat class for formatting the pubdate on an RSS entry in the title.
     */
    public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat(
                    "h:mm a");

    /**
     * Like the other formats here, a shared SimpleDateFormat is not thread-safe.
     */
    public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat(
                    "MM/dd h:mm a");

}
