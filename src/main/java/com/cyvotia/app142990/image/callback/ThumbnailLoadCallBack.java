package com.cyvotia.app142990.image.callback;

import android.content.Context;

import com.cyvotia.app142990.activity.BaseActivity;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.image.cache.ImageCacheRef;
import com.cyvotia.app142990.message.Messages;

/**
 * When loading finishes, posts LIST_ADAPTER_RELOAD to the activity; it does nothing when the
 * context is not a BaseActivity.
 */
public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef>
{
    private Context source;
    
    public ThumbnailLoadCallBack(Context source)
    {
        this.source = source;
    }

    /**
     * Progress messages are ignored.
     */
    @Override
    public final void onMessage(String message)
    {
        
    }

    @Override
    public void onComplete(ImageCacheRef object, Integer result)
    {
        if (source instanceof BaseActivity)
        {
            ((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
        }
    }

}
