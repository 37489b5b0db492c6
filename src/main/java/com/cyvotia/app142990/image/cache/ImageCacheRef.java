/*
 * Holds one cached image, keeping only a small thumbnail Bitmap in memory and writing the full
 * image and the thumbnail as PNG files next to each other on disk. loadFromLocalStore reads the
 * thumbnail from disk or rebuilds it from the full image. loadFromProvider downloads through the
 * cache's ImageProvider, writes both files and derives the thumbnail. Full-size bitmaps are
 * recycled right after use, and getImage decodes a fresh one from disk on each call. onRemove
 * frees the thumbnail and, when destroying, deletes its file.
 */
package com.cyvotia.app142990.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.cache.Result;
import com.cyvotia.app142990.cache.remote.RemoteCachePersistable;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.event.ICallback;
import com.cyvotia.app142990.image.provider.ImageProviderResult;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.ui.SafeBitmapDrawable;
import com.cyvotia.app142990.util.ImageUtils;
import com.cyvotia.app142990.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable
{
    /**
     * Set by ImageCache.put or ImageCacheRefFactory; loadFromProvider needs it to be non-null.
     */
    private ImageCache cache;
    
    /**
     * Built lazily from thumbnail by getThumbnail and cleared together with it in onRemove.
     */
    private SafeBitmapDrawable thumbnailDrawable;
    private Bitmap thumbnail;
    /**
     * These defaults hold only when the factory is not used, since the factory sets both sizes
     * from config.
     */
    private int thumbnailWidth = 100;
    private int thumbnailHeight = 100;
    /**
     * Width and height of the full image last decoded, filled by loadImage and loadFromProvider.
     */
    private Vector2D originalDimensions;
    
    /**
     * Decodes the full image from disk on every call and wraps it in a new drawable. Returns null
     * if the file is missing or decoding fails, and this ref keeps no reference to that bitmap.
     */
    public final SafeBitmapDrawable getImage(Context context)
    {
        Bitmap image = loadImage(context); 
        
        SafeBitmapDrawable imageDrawable = null; 
        
        if (image != null)
        {
            imageDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), image);
        }
        
        return imageDrawable;
    }

    public final SafeBitmapDrawable getThumbnail()
    {
        if (thumbnailDrawable == null && thumbnail != null)
        {
            thumbnailDrawable = new SafeBitmapDrawable(SystemManager.getInstance().getDeviceSystem().getResources(), thumbnail);
        }
        
        return thumbnailDrawable;
    }
    
    /**
     * Returns null when the image file is absent or when loading throws IOException or
     * OutOfMemoryError; those are reported to ErrorHandler rather than thrown.
     */
    private final Bitmap loadImage(Context context)
    {
        Bitmap image = null;
        File imageFile = getFile(context);
        
        if (imageFile.exists())
        {
            try
            {
                LogSystem.getLogger().info("Loading image from disk");
                // If it can be attained, get from local file cache/store
                image = ImageUtils.load(imageFile);
                
                setOriginalDimensions(image);
            }
            catch (IOException e)
            {
                ErrorHandler.handleException(e);
            }
            catch (OutOfMemoryError e)
            {
                ErrorHandler.handleException(e);
            }
        }
        
        return image;
    }

    /**
     * Only the thumbnail is persisted here, so this returns false when no thumbnail is in memory.
     */
    @Override
    public synchronized boolean save(Context context) throws Exception
    {
        return saveThumbnail(context);
    }
    
    public File getThumbnailFile(Context context)
    {
        // For example, an image file at /cache/abc gives /cache/abc_thumb.
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }
    
    private boolean saveThumbnail(Context context) throws IOException
    {
        boolean saved = false;
        
        if (thumbnail != null)
        {
            File file = getThumbnailFile(context);

            // An existing file counts as saved and is never overwritten, so a thumbnail rebuilt at
            // a new size keeps the old file.
            if (!file.exists())
            {
                OutputStream out = null;

                try
                {
                    if (thumbnail != null)
                    {
                        out = new FileOutputStream(file);
                        // PNG is lossless, so Bitmap.compress ignores the quality of 90.
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
    
                        saved = true;
                    }
                    else
                    {
                        LogSystem.getLogger().error("Thumbnail is null, but CANNOT BE!");
                    }
                }
                finally
                {
                    // Closing in finally releases the file even when compress throws; the
                    // exception still propagates to the caller.
                    if (out != null)
                        out.close();
                }
            }
            else
            {
                saved = true;
            }
        }
        
        return saved;
    }
    
    private boolean saveImage(Context context, Bitmap image) throws IOException
    {
        boolean saved = false;
        File file = getFile(context);
        
        // Same rule as saveThumbnail: an existing file is reported as saved and left untouched,
        // and a null image with no file gives false.
        if (!file.exists())
        {
            if (image != null)
            {
                OutputStream out = null;
                try
                {
                    out = new FileOutputStream(file);
                    image.compress(Bitmap.CompressFormat.PNG, 90, out);
                    
                    saved = true;
                }
                finally
                {
                    if (out != null)
                        out.close();
                }
            }
        }
        else
        {
            saved = true;
        }
        
        return saved;
    }
    
    
    @Override
    public boolean isDataLoaded(Context context)
    {
        // A recycled or cleared thumbnail counts as not loaded, so an entry emptied by onRemove
        // reports its data as missing.
        return thumbnail != null && !thumbnail.isRecycled();
    }


    @Override
    public synchronized boolean onRemove(Context context, boolean destroy)
    {
        if (thumbnail != null)
        {
            // recycle frees the pixel memory at once rather than waiting for garbage collection.
            // Nulling the field afterwards keeps isDataLoaded and getThumbnail away from the
            // recycled bitmap.
            thumbnail.recycle();
            thumbnail = null;
        }
        
        // Cleared as well, since this drawable would wrap the recycled bitmap.
        thumbnailDrawable = null;

        // Only a destroying removal deletes the thumbnail file; a plain removal leaves it for
        // loadFromLocalStore to read later.
        if (destroy)
        {
            File thumb = getThumbnailFile(context);
            if (thumb.exists())
                thumb.delete();
        }
        return super.onRemove(context, destroy);
    }


    @Override
    protected <T> int loadFromLocalStore(Context context, ICallback<T> callback)
    {
        // Stays RESULT_SUCCESS_FILE unless a branch or catch below sets a failure.
        int result = Result.RESULT_SUCCESS_FILE;
        
        File thumbFile = getThumbnailFile(context);
        
        try
        {
            // If it can be attained, get from local file cache/store
            Bitmap image = loadImage(context);
            
            try
            {
                // There are three cases. An existing thumbnail file is read directly. With no
                // thumbnail file and no image, the result is not found. With only the image, a
                // thumbnail is scaled from it and written. The full image is decoded in every
                // case, which also refreshes originalDimensions.
                if (thumbFile.exists())
                {
                    thumbnail = ImageUtils.load(thumbFile);
                }
                else if (image == null)
                {
                    // Neither the thumbnail nor the image is available locally.
                    result = Result.RESULT_FAIL_NOT_FOUND;
                }
                else
                {
                    // Thumbnail file missing, but we found our image,
                    // lets make sure our thumbnail is good in the cache
                    thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
                    // Writing the file lets the next local load take the cheaper first branch.
                    saveThumbnail(context);
                }
            }
            finally
            {
                // The full image is recycled on every path, leaving only the thumbnail in memory.
                if (image != null)
                {
                    image.recycle();
                }
            }
        }
        catch (IOException e)
        {
            // loadImage handles its own errors, so these catches cover reading the thumbnail file
            // and scaling and saving the thumbnail.
            result = Result.RESULT_FAIL_IO_ERROR;
            ErrorHandler.handleException(e);
        }
        catch (OutOfMemoryError e)
        {
            result = Result.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorHandler.handleException(e);
        }
        
        return result;
    }


    @Override
    protected <T> int loadFromProvider(Context context, ICallback<T> callback)
    {
        // Image not found on disk. Look online.
        int retVal;

        // Throws NullPointerException if no cache was set on this ref.
        if (cache.getImageProvider() != null)
        {
            // Attempt to hit the network
            LogSystem.getLogger().info("Loading image from provider");
            ImageProviderResult result = cache.getImageProvider().getData(context, this, callback);
            
            // The provider's result code is kept unless saving below fails and replaces it with
            // RESULT_FAIL_IO_ERROR.
            retVal = result.getResult();
            
            if (result.getData() != null)
            {
                Bitmap image = null;
                
                try
                {
                    image = result.getData();
                    
                    if (image != null)
                    {
                        setOriginalDimensions(image);
                        
                        // If a file already exists at getFile, for example one left by the
                        // download, saveImage leaves it as it is.
                        try
                        {
                            // Save to local file
                            saveImage(context, image);
                            
                            // Now create the thumbnail from the image
                            thumbnail = ImageUtils.getAsThumbnail(image, getThumbnailWidth(), getThumbnailHeight());
                            saveThumbnail(context);
                        }
                        catch (IOException e)
                        {
                            retVal = Result.RESULT_FAIL_IO_ERROR;
                            ErrorHandler.handleException(e);
                        }
                    }
                }
                finally
                {
                    // The downloaded image is recycled even when saving fails, so only the
                    // thumbnail stays in memory.
                    if (image != null)
                    {
                        image.recycle();
                    }
                }
            }
        }
        else
        {
            retVal = Result.RESULT_FAIL_NO_PROVIDER;
        }

        return retVal;
    }
    
    
    public final ImageCache getCache()
    {
        return cache;
    }

    /**
     * Protected so that ImageCache and the factory in this package can link the ref.
     */
    protected final void setCache(ImageCache cache)
    {
        this.cache = cache;
    }

    
    
    public int getThumbnailWidth()
    {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth)
    {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight()
    {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight)
    {
        this.thumbnailHeight = thumbnailHeight;
    }

    public final Vector2D getOriginalDimensions()
    {
        // Created empty on the first call, so callers never get null even before any image has
        // been decoded.
        if (originalDimensions == null)
            originalDimensions = new Vector2D();
        
        return originalDimensions;
    }

    private final void setOriginalDimensions(Bitmap image)
    {
        // A null image leaves any earlier dimensions unchanged.
        if (image != null)
        {
            if (originalDimensions == null)
                originalDimensions = new Vector2D();
            
            originalDimensions.x = image.getWidth();
            originalDimensions.y = image.getHeight();
        }
    }
}
