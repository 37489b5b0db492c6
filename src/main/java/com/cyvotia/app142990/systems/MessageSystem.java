/*
 * Sends each Android Message to a handler chosen by its msg.what code. doOnCreate builds one feed
 * adapter and one album adapter, each with its own image-loading callback. Each adapter is shared
 * by two handlers: the handler for its "loaded" message and the handler for its reload message, so
 * both act on the same list data. handleMessage reports whether a handler existed, so the caller
 * can deal with other codes. doOnCreate must run before handleMessage, because the map is null
 * until then.
 */
package com.cyvotia.app142990.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.album.AlbumAdapter;
import com.cyvotia.app142990.album.callback.AlbumLoadCallBack;
import com.cyvotia.app142990.feed.FeedAdapter;
import com.cyvotia.app142990.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app142990.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app142990.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app142990.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app142990.message.IMessageHandler;
import com.cyvotia.app142990.message.Messages;

import java.util.Map;
import java.util.TreeMap;

public final class MessageSystem extends BaseSystem {

    /**
     * Keyed by message code, with one handler per code; putting a code a second time replaces the
     * earlier handler.
     */
    private Map<Integer, IMessageHandler> handlers;

    @Override
    protected void doOnCreate(Context context) throws Exception {
        // setup the message handlers
        handlers = new TreeMap<Integer, IMessageHandler>();

        ThumbnailLoadCallBack thumbnailCallback = new ThumbnailLoadCallBack(context);
        AlbumLoadCallBack albumCallback = new AlbumLoadCallBack(context);

        // The same feedAdapter instance is passed to both the FEED_LOADED handler and the
        // LIST_ADAPTER_RELOAD handler, so a reload refreshes the list that the load filled.
        FeedAdapter feedAdapter = new FeedAdapter(context, thumbnailCallback);
        AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallback);

        // feed load error
        handlers.put(Messages.FEED_ERROR,
                        new FeedErrorMessageHandler());

        // feed loaded
        handlers.put(Messages.FEED_LOADED,
                        new FeedLoadMessageHandler(
                                        context,
                                        feedAdapter,
                                        ViewSystem.FEED));

        // album loaded
        handlers.put(Messages.ALBUM_LOADED,
                        new FeedLoadMessageHandler(
                                        context,
                                        albumAdapter,
                                        ViewSystem.ALBUM));

        // list refresh handlers
        handlers.put(Messages.LIST_ADAPTER_RELOAD,
                        new FeedListRefreshHandler(feedAdapter));
        // Reloads the album adapter created above, the same one used by the ALBUM_LOADED handler.
        handlers.put(Messages.ALBUM_ADAPTER_RELOAD,
                        new FeedListRefreshHandler(albumAdapter));
    }

    public final boolean handleMessage(BaseActivity activity, Message msg) {
        boolean handled = false;

        // msg.what is autoboxed for the lookup; an unregistered code gives null, and the method
        // returns false without calling anything.
        IMessageHandler h = handlers.get(msg.what);
        if (h != null) {
            h.handleMessage(activity, msg);
            handled = true;
        }

        return handled;
    }

}
