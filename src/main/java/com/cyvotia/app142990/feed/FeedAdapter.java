/*
 * Concrete feed row adapter for the feed_entry layout. It finds the row's child views once, when a
 * row is created. On every bind it shows or hides the movie, audio and map icons, the author and
 * the date, depending on whether the entry has a value, and it fills the title and summary. Text
 * colours come from the app config's theme.
 */
package com.cyvotia.app142990.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.config.AppConfig;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app142990.ui.ViewHolder;
import com.cyvotia.app142990.util.StringUtils;

public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

    public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
        super(context, callback);
    }
    
    @Override
    public View createView(LayoutInflater inflater) {
        // Inflating with a null parent means no layout parameters from a parent are applied to the
        // row root.
        return inflater.inflate(R.layout.feed_entry, null);
    }
    
    @Override
    public void initViewHolder(View v, ViewHolder holder) {
        // Each lookup yields null if the layout lacks that id; updateViewHolder checks each field
        // before use, while the colour lines below assume that summary, title and pubDate exist.
        holder.row = (ViewGroup)v.findViewById(R.id.list_row);
        holder.title = (TextView)v.findViewById(R.id.entryTitle);
        holder.summary = (TextView)v.findViewById(R.id.entryDescription);
        holder.authorName = (TextView)v.findViewById(R.id.authorName);
        holder.pubDate = (TextView)v.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView)v.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView)v.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView)v.findViewById(R.id.entryMovieIcon);
        
        // Theme colours are set here for new rows and again in updateViewHolder, so each bind uses
        // the theme current at that time.
        holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionColor());
        holder.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
        // The date colour is a fixed resource, not taken from the theme.
        holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        
        
    }

    @Override
    public void updateViewHolder(View v, ViewHolder holder, FeedEntry entry) {
        
        String audioUrl = entry.getPlayableAudioUrl();
        String movieUrl = entry.getPlayableVideoUrl();
        // Only the latitude decides whether the map icon shows.
        String geoPoint = entry.getGeoPointLat();
        
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
        
        /*
         * Display the media icons.
         */
        if (holder.movieIcon != null) {
    
            // Each toggle sets VISIBLE or GONE explicitly, because a recycled row keeps the
            // visibility left by the entry shown before.
            if (!StringUtils.isNull(movieUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }
        if (holder.audioIcon != null) {
    
            if (!StringUtils.isNull(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        if (holder.geoIcon != null) {
    
            if (!StringUtils.isNull(geoPoint)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }
        /*
         * Display the title.
         */
        if (holder.title != null) {
            holder.title.setText(entry
                    .getTitle());
            holder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
        }
        /*
         * Display the summary.
         */
        if (holder.summary != null) {
            holder.summary.setText(entry
                    .getSummary());
            
            holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
        }
        /*
         * Display the author.
         */
        if (holder.authorName != null) {
            // An empty author hides the field; the previous entry's text stays in it but is not
            // visible.
            if (!StringUtils.isNull(entry.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                
                holder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
                
                holder.authorName.setText(entry
                        .getAuthorName());
            } else {
                
                holder.authorName.setVisibility(View.GONE);
            }
        }
        /*
         * Display the published date.
         */
        if (holder.pubDate != null) {
            // The date string is shown as the entry holds it, without reformatting.
            if (!StringUtils.isNull(entry.getPubdate())) {
                holder.pubDate.setVisibility(View.VISIBLE);
                holder.pubDate
                        .setText(entry.getPubdate());
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
        
    }


    @Override
    public ImageView getImageView(View v) {
        // The row's image view, which the base adapter hides or fills with a thumbnail.
        return (ImageView)v.findViewById(R.id.entryIcon);
    }

    
}
