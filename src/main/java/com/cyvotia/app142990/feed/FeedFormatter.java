/*
 * Builds an HTML fragment for one feed entry to show in a WebView. The fragment holds a style
 * block, optional title, author and date paragraphs, optional audio, video and map buttons, and
 * then the description with plain web and e-mail addresses turned into links. Each optional part
 * appears only when StringUtils.isNull is false for its entry field.
 */
package com.cyvotia.app142990.feed;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.util.StringUtils;

/**
 * Convert a feed entry's description into formatted HTML
 * to be shown in an HTML WebView
 */
public class FeedFormatter {

    public String format(Context context, FeedEntry entry) {
        StringBuilder out = new StringBuilder();
        
        // The three header rules share one theme colour and differ only in font size, from 16pt
        // for the title down to 10pt for the date.
        out.append("<style>");
        
        out.append("#cyvotia-header-title {font-size:16pt;color:");
        out.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
        out.append("}");
        out.append("#cyvotia-header-author {font-size:12pt;color:");
        out.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
        out.append("}");
        out.append("#cyvotia-header-date {font-size:10pt;color:");
        out.append(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColorHTMLRGB());
        out.append("}");
        
        out.append("</style>");
        
        if (!StringUtils.isNull(entry.getTitle())) {
            // Header text is HTML-escaped, so a title such as a < b renders literally instead of
            // as markup.
            out
                    .append("<p id='cyvotia-header-title'>")
                    .append(TextUtils.htmlEncode(entry.getTitle()))
                    .append("</p>");
        }
        
        if (!StringUtils.isNull(entry.getAuthorName())) {
            out
                    .append("<p id='cyvotia-header-author'>")
                    .append(TextUtils.htmlEncode(entry.getAuthorName()))
                    .append("</p>");
        }
        
        if (!StringUtils.isNull(entry.getPubdate())) {
            out
                    .append("<p id='cyvotia-header-date'>")
                    .append(TextUtils.htmlEncode(entry.getPubdate()))
                    .append("</p>");
        }
        
        if (!StringUtils.isNull(entry.getPlayableAudioUrl())) {
            // The buttons link to the custom schemes playaudio, playvideo and showmap with
            // identical fixed host text, so only the scheme tells the three apart; label text
            // comes from string resources.
            out  
                .append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'>")
                .append("<span>").append(context.getString(R.string.button_audio)).append("</span>")
                .append("</a>");
        }
        
        if (!StringUtils.isNull(entry.getPlayableVideoUrl())) {
            out  
                .append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'>")
                .append("<span>").append(context.getString(R.string.button_video)).append("</span>")
                .append("</a>");
        }
        
        if (!StringUtils.isNull(entry.getGeoPointLat())) {
            out  
                .append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'>")
                .append("<span>").append(context.getString(R.string.button_map)).append("</span>")
                .append("</a>");
        }
        
        /*
         * Linkify
         */
        String content = entry.getDescription().replaceAll("\n", " ");
        
        // After newlines become spaces, Html.fromHtml parses the description and toString keeps
        // only its text, dropping the original tags and links.
        Spanned sp = Html.fromHtml(content);
        Spannable spannable = new SpannableString(sp.toString());
        // When Linkify finds at least one address, content becomes that plain text serialised
        // again with anchors. When it finds none, the original description HTML is kept, tags
        // included.
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
            content = Html.toHtml(spannable);
        }
        
        // The description is appended as HTML, unlike the escaped header fields.
        out.append(content);
        
        return out.toString();
    }
    
}
