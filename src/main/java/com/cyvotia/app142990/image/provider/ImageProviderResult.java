/*
 * Holds the Bitmap decoded by ImageProvider for ImageCacheRef.loadFromProvider, alongside the
 * result code kept in ProviderResult; the data stays null until setData is called.
 */
package com.cyvotia.app142990.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app142990.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap>
{
    private Bitmap image;
    
    public ImageProviderResult()
    {
        // Do nothing.
    }
    

    @Override
    public Bitmap getData()
    {
        return image;
    }
    
    public void setData(Bitmap data)
    {
        this.image = data;
    }
}
