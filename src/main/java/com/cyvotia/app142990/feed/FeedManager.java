/*
 * Singleton that starts feed and album loads. Each load sets the slider text, shows the loader
 * view and asks the feed cache for the URL. The request carries a FeedLoadCallBack holding the
 * target view id and the message for completion. Only feed loads are tracked, so a new feed load
 * cancels the previous one, while album loads are never cancelled here. loadSections wires the
 * section list to a new SectionAdapter and the caller's click listener.
 */
package com.cyvotia.app142990.feed;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app142990.R;
import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.feed.callback.FeedLoadCallBack;
import com.cyvotia.app142990.message.Messages;
import com.cyvotia.app142990.section.SectionAdapter;
import com.cyvotia.app142990.systems.LogSystem;

/**
 * A class to manage feed loads and feed-related UI dispatching
 */
public final class FeedManager {
    
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final FeedManager instance = new FeedManager();

    /**
     * Last feed callback handed to the cache; replaced on each loadFeed and never cleared here.
     */
    private FeedLoadCallBack currentCallback;
    
    public static final FeedManager getInstance() {
        return instance;
    }
    
    public final FeedLoadCallBack loadFeed(BaseActivity source, String url, String section) {
        
        LogSystem.getLogger().info("Loading feed [" + url + "]");
        
        TextView txt = (TextView) source.findViewById(R.id.sliderText);
        txt.setText("Loading...");
        
            
        // The old load is cancelled on both the callback and the cache before the new get, so the
        // cache's last request is still the old one when cancelLast runs.
        if (currentCallback != null) {
            // Cancel the current request
            currentCallback.cancel();
            SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();
        }
        
        SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
        
        // The feed view and the FEED_LOADED message travel with the callback; loadAlbum uses the
        // album view and ALBUM_LOADED.
        currentCallback = new FeedLoadCallBack(source, url, section, R.id.feedview, Messages.FEED_LOADED);
        SystemManager.getInstance().getCacheSystem().getFeedCache().get(url, currentCallback);
        
        return currentCallback;
    }
    
    public final void loadAlbum(BaseActivity source, String url, String section) {
        
        LogSystem.getLogger().info("Loading album [" + url + "]");
        
        TextView txt = (TextView) source.findViewById(R.id.sliderText);
        txt.setText("Loading...");
        
        SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);
        
        FeedLoadCallBack callback = new FeedLoadCallBack(source, url, section, R.id.albumview, Messages.ALBUM_LOADED);
        SystemManager.getInstance().getCacheSystem().getFeedCache().get(url, callback);
    }
    
    public final void loadSections(BaseActivity source, AdapterView.OnItemClickListener clickListener) {
        ListView sectionList = (ListView) source.findViewById(R.id.section_list);
        SectionAdapter adapter = new SectionAdapter(source);
        sectionList.setAdapter(adapter);
        sectionList.setOnItemClickListener(clickListener);
    }

}
