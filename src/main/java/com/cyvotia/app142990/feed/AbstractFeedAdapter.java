/*
 * Base list adapter for feed rows: subclasses build and fill each row through four hooks, while
 * getView handles view recycling through a ViewHolder tag and the row thumbnail. Thumbnails come
 * from the image cache. A missing, recycled or too small bitmap triggers at most one asynchronous
 * request per URL, tracked in a set so that scrolling back does not request it again. The callback
 * given to the constructor receives each result, and reset empties the set so images can be
 * requested again. The reload flags are only stored here for callers.
 */
package com.cyvotia.app142990.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.feed.components.Feed;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.image.cache.ImageCacheRef;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.ui.ViewHolder;
import com.cyvotia.app142990.util.StringUtils;
import com.cyvotia.app142990.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * List view adapter for a feed
 *
 * @param <C> callback type for image loads
 */
public abstract class AbstractFeedAdapter <C extends ICallback<ImageCacheRef>> extends BaseAdapter {
    
    /**
     * Backing rows; may be null, in which case getCount reports 0 and getItem returns null.
     */
    private List<FeedEntry> entries;
    private C callback;
    /**
     * Flags read and written by callers; nothing in this class acts on them.
     */
    private boolean canReload = true;
    private boolean pendingReload = false;
    /**
     * URLs of images that have already been requested.
     */
    private Set<String> requests = null;
    private LayoutInflater inflater;
    private Feed feed;
    private String url;

    
    protected Context context;
    
    public AbstractFeedAdapter(Context context, C callback) {
        
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        // A TreeSet keeps each URL once, so adding the same URL twice leaves a single entry.
        this.requests = new TreeSet<String>();
        this.context = context;
    }
   
    public final List<FeedEntry> getEntries() {
        return entries;
    }

    public final void setEntries(List<FeedEntry> entries) {
        this.entries = entries;
    }

    /**
     * Gets the number of items in the list is determined by the number of entries 
     * in our feed.
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    public int getCount() {
        return entries == null ? 0 : entries.size();
    }

    public Object getItem(int i) {
        return entries == null ? null : entries.get(i);
    }

    public long getItemId(int position) {
        // Row ids are positions, so an id follows the position, not the entry, when entries are
        // reordered.
        return position;
    }

    public void reset() {
        LogSystem.getLogger().info("Adapter reset");
        if (requests != null) { 
            requests.clear();
        }
    }

    /**
     * Make a view to hold each row.
     * @param position
     *            position of item within adapter.
     * @param view
     *            the old view to reuse, if possible.
     * @param viewGroup
     *            ViewGroup container.
     */
    public View getView(int position, View view, ViewGroup viewGroup) {
        
        // Unlike getCount, this assumes entries is set; the list only asks for positions below
        // getCount.
        FeedEntry entry = entries.get(position);
        
        ViewHolder holder = null;
        
        // A null view means there is no recycled row. The subclass inflates one and binds its
        // child views into a new holder, which is stored as the view's tag so later reuse skips
        // the lookups.
        if (view == null) {
            view = createView(inflater);
            
            holder = new ViewHolder();
            
            initViewHolder(view, holder);
            
            
            holder.imageView = this.getImageView(view);
            // Hidden until a usable thumbnail is found further down.
            holder.imageView.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        holder.entry = entry;
        
        try {
            // Subclass binding errors go to ErrorHandler, so one bad entry does not stop the image
            // step or the return of the row.
            updateViewHolder(view, holder, entry );
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        /*
         * Display the image.
         */
        String url = entry.getThumbnailUrl();
        // The thumbnail URL wins; the full image URL is used only when no thumbnail URL is
        // present.
        if (StringUtils.isNull(url)) {
            url = entry.getImageUrl();
        }
        
        if (!StringUtils.isNull(url)) {                
            LogSystem.getLogger().debug("Feed entry has image [" + url +"]");
            
            ImageCacheRef thumb = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
            
            boolean okToDisplay = false;
            
            if (thumb != null) {
                if (thumb.getThumbnail() != null) {
                    // A recycled bitmap cannot be drawn, so its URL is dropped from the request
                    // set, letting the branch below request it again.
                    if (thumb.getThumbnail().isRecycled()) {
                        requests.remove(url);
                    }
                    else {
                        okToDisplay = true;
                    }
                }
            }
            
            // Keep tiny images out of the list: width plus height must be at least 100
            if(okToDisplay) {
            	Vector2D vector = thumb.getOriginalDimensions();
            	
            	// Example: 60 by 30 gives 90 and hides the image; 60 by 40 gives 100 and shows it.
            	int area = vector.x + vector.y;
            	
        		if(area >= 100) {
        			okToDisplay = true;
        		}
        		else {
        			okToDisplay = false;
        		}
            	
            	if( !okToDisplay ) {
            		LogSystem.getLogger().debug(
                        "image is too small [" + area + "], "
                        );
            	}
            }
            
            // Cleared first because a recycled row may still show the previous entry's image.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setVisibility(View.GONE);
            
            if (okToDisplay) {
                
                holder.imageView.setImageDrawable(thumb.getThumbnail());
                holder.imageView.setVisibility(View.VISIBLE);
            } else if (thumb != null && !this.requests.contains(url)) {
                
                LogSystem.getLogger().debug(
                        "No image for [" + url +"], last result was ["
                        + Result.decode(thumb.getLastResult())+"]. Requesting..."
                        );
                // Request the image for this entry
                this.requests.add(url);
                // A cached but too small image also reaches this branch once, because okToDisplay
                // is false and its URL is not yet in the set. After that the URL stays in the set
                // until reset, or until a recycled bitmap removes it. A missing cache record gets
                // no request, only the error log.
                SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
            } else if (thumb == null) {
                LogSystem.getLogger()
                        .error("No cache record for [" + url +"].  "
                        + "This should not happen. Check the cache factory for this type."); 
            }
        } else {
            LogSystem.getLogger().debug(
                    "Feed entry has NO image");
            // Clears any image left over from the row's previous use.
            holder.imageView.setImageBitmap(null);
            holder.imageView.setVisibility(View.GONE);
        }

        return view;
    }
    
    public final synchronized boolean isCanReload() {
        return canReload;
    }

    protected final synchronized void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }
    
    public synchronized void markReloadPending() {
        this.pendingReload = true;
    }
    
    public synchronized void clearReloadPending() {
        this.pendingReload = false;
    }
    
    public boolean isPendingReload() {
        return this.pendingReload;
    }
    
    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
    
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
    
    /**
     * Hooks called by getView: createView, initViewHolder and getImageView only when a new row is
     * built, updateViewHolder on every bind.
     */
    public abstract View createView(LayoutInflater inflater);
    
    public abstract void initViewHolder(View v, ViewHolder holder);
    
    public abstract void updateViewHolder(View v, ViewHolder holder, FeedEntry entry);
    
    public abstract ImageView getImageView(View v);
}
